package app.user.dialogs.setspopup.panel;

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

/**
 * The initial backup path picker of a set's options against the stand-in service: Delete removes
 * the selected path (named by its createdAt) from the service and from the list.
 */
public class BackupPathDialogStandInTest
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
    public void deleteRemovesTheSelectedPath() throws Exception
    {
        Object paths = Integer.valueOf(new KindRecord().getId());
        AccountRecord7 path = new AccountRecord7();
        path.title = "\\\\nas\\initial";
        standIn.service.getStore().add(paths, Collections.singletonList(path));
        onEdt(() -> {
            JDialog owner = new JDialog();
            BackupPathDialog dialog = new BackupPathDialog(owner, true, standIn.api, 0L);
            assertEquals(1, dialog.pathTable.getRowCount());

            dialog.pathTable.setRowSelectionInterval(0, 0);
            dialog.deleteButton.doClick();
            assertEquals(0, standIn.service.getStore().list(paths).size());
            assertEquals(0, dialog.pathTable.getRowCount());
            dialog.dispose();
            owner.dispose();
        });
    }

    @Test
    public void deleteWorksOnceARowIsSelectedAfterAPressWithNoneSelected() throws Exception
    {
        Object paths = Integer.valueOf(new KindRecord().getId());
        AccountRecord7 path = new AccountRecord7();
        path.title = "\\\\nas\\initial";
        standIn.service.getStore().add(paths, Collections.singletonList(path));
        JDialog owner = onEdt(() -> new JDialog());
        BackupPathDialog dialog = onEdt(() -> new BackupPathDialog(owner, true, standIn.api, 0L));
        // Delete pressed with no row selected
        onEdt(() -> {
            dialog.pathTable.clearSelection();
            dialog.deleteButton.doClick();
        });
        // The button takes no second press within the same instant.
        Thread.sleep(50);
        // then a row selected and Delete pressed again
        onEdt(() -> {
            dialog.pathTable.setRowSelectionInterval(0, 0);
            dialog.deleteButton.doClick();
            assertEquals(0, standIn.service.getStore().list(paths).size());
            assertEquals(0, dialog.pathTable.getRowCount());
            dialog.dispose();
            owner.dispose();
        });
    }
}
