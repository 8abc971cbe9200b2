package ds.user.dialogs.tapeconversion.panels;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import javax.swing.JDialog;

import app.userapi.AccountRecord7;
import app.userapi.KindRecord;
import ds.user.StandInWindow;

/**
 * The tape conversion's path picker against the stand-in service: a backup path the service
 * keeps is listed, and OK hands back its id and path.
 */
public class TapeConversionPickerStandInTest
{
    private StandInWindow standIn;

    @Before
    public void start() throws Exception
    {
        standIn = StandInWindow.connect(null);
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void storedPathIsListedAndChosen() throws Exception
    {
        KindRecord add = new KindRecord();
        AccountRecord7 entry = new AccountRecord7();
        entry.title = "\\\\nas\\converted";
        entry.description = "";
        entry.label = "";
        entry.region = "";
        entry.keyword = "";
        add.requestItems.add(entry);
        standIn.api.execute(add, KindRecord.KIND_A);

        onEdt(() -> {
            JDialog owner = new JDialog();
            TapeConversionPicker picker = new TapeConversionPicker(owner, true, standIn.api);
            assertEquals(1, picker.table.getRowCount());
            assertTrue(!picker.okButton.isEnabled());
            picker.table.setRowSelectionInterval(0, 0);
            assertTrue(picker.okButton.isEnabled());
            picker.okButton.doClick();
            assertEquals(1, picker.getDialogResult());
            assertEquals("\\\\nas\\converted", picker.getSelectedName());
            assertEquals(((AccountRecord7) add.responseItems.get(0)).createdAt, picker.getSelectedId());
            assertTrue(picker.getSelectedId() != 0L);
            owner.dispose();
        });
    }
}
