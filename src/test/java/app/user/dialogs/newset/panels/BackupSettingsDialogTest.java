package app.user.dialogs.newset.panels;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;

import java.util.Collections;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.AccountRecord7;
import app.userapi.KindRecord;
import ds.errmsg.Messages;
import ds.user.StandInWindow;
import ds.user.dialogs.newset.WizardContext;

/**
 * The backup path list of a new set against the stand-in service.
 */
public class BackupSettingsDialogTest
{
    private StandInWindow standIn;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect(null);
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void deleteWorksOnceARowIsSelectedAfterAPressWithNoneSelected() throws Exception
    {
        Object paths = Integer.valueOf(new KindRecord().getId());
        AccountRecord7 path = new AccountRecord7();
        path.title = "\\\\nas\\initial";
        standIn.service.getStore().add(paths, Collections.singletonList(path));
        JDialog owner = onEdt(() -> new JDialog());
        BackupSettingsDialog dialog = onEdt(() -> new BackupSettingsDialog(owner, true, standIn.api, new WizardContext()));
        // Delete pressed with no row selected
        onEdt(() -> {
            dialog.table.clearSelection();
            dialog.deleteButton.doClick();
        });
        // The button takes no second press within the same instant.
        Thread.sleep(50);
        // then a row selected and Delete pressed again
        onEdt(() -> {
            dialog.table.setRowSelectionInterval(0, 0);
            dialog.deleteButton.doClick();
            assertEquals(0, standIn.service.getStore().list(paths).size());
            assertEquals(0, dialog.table.getRowCount());
            dialog.dispose();
            owner.dispose();
        });
    }
}
