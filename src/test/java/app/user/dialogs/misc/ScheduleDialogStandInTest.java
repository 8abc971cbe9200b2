package app.user.dialogs.misc;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import javax.swing.JDialog;

import ds.user.StandInWindow;

/**
 * The schedule editor against the stand-in service: a new schedule is stored with a fresh id,
 * and opening it again for editing shows what was stored.
 */
public class ScheduleDialogStandInTest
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
    public void newScheduleIsStoredAndLoadsForEditing() throws Exception
    {
        onEdt(() -> {
            JDialog owner = new JDialog();
            ScheduleDialog dialog = new ScheduleDialog(owner, true, standIn.api);
            dialog.prepareNew();
            assertTrue(!dialog.okButton.isEnabled());
            dialog.nameField.setText("Lunch");
            dialog.periodCombo.setSelectedIndex(2);
            dialog.activeCheck.setSelected(false);
            dialog.okButton.doClick();
            long id = dialog.getScheduleId();
            assertTrue(id > 0);

            ScheduleDialog edit = new ScheduleDialog(owner, true, standIn.api);
            edit.loadSchedule(id);
            assertEquals("Lunch", edit.nameField.getText());
            assertEquals(2, edit.periodCombo.getSelectedIndex());
            assertTrue(!edit.activeCheck.isSelected());
            assertEquals(id, edit.getScheduleId());
            owner.dispose();
        });
    }
}
