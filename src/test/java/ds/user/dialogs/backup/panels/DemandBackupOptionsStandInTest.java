package ds.user.dialogs.backup.panels;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.showingWizard;
import static ds.user.StandInWindow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.OrderRecord;
import app.userapi.ProfileHeader;
import ds.errmsg.Messages;
import ds.user.StandInWindow;
import ds.user.dialogs.backup.DemandBackupWizard;
import ds.util.dialog.WizardDialog;

/**
 * The demand backup wizard against the stand-in service (under Xvfb): it opens on the set asked
 * for and lists its items, Next goes to the options page, and Finish sends the backup order with
 * one header per item of the item page, checked or not, and the options set for it there.
 */
public class DemandBackupOptionsStandInTest
{
    private StandInWindow standIn;

    @Before
    public void start() throws Exception
    {
        standIn = StandInWindow.connect("[BackupListRequest]\ncreatedTicks=6\ntitle=HOST\nowner=Mail\ncode=Mail\n"
                + "[BackupListRequest]\ncreatedTicks=7\ntitle=HOST\nowner=Documents\ncode=Documents\n"
                + "[UserScores 7]\npath=C:\\Docs\\*.*\noptions=4\n"
                + "[UserScores 7]\npath=C:\\Temp\\*.*\n");
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void finishSendsTheOrderWithTheItems() throws Exception
    {
        int[] result = {-1};
        SwingUtilities.invokeLater(() -> result[0] = new DemandBackupWizard().showBackupDialog(null, standIn.api, 7L));
        WizardDialog[] dialog = new WizardDialog[1];
        waitFor(() -> (dialog[0] = showingWizard()) != null);
        // on the set asked for, not the first one
        String title = onEdt(() -> dialog[0].getTitle());
        assertTrue(title, title.endsWith("\\\\HOST\\Documents"));
        BackupOptionsPanel2 items = onEdt(() -> (BackupOptionsPanel2) find(dialog[0], BackupOptionsPanel2.class));
        waitFor(() -> items.itemTable.getRowCount() == 2);
        // the second item is left out of this backup
        SwingUtilities.invokeAndWait(() -> items.itemTableModel.setValueAt(Boolean.FALSE, 1, 0));
        press(dialog[0], Messages.getString("button.next"));
        press(dialog[0], Messages.getString("button.finish"));
        // the wizard's result is set on the event thread once the modal dialog has returned
        waitFor(() -> result[0] != -1);
        assertEquals(1, result[0]);

        List sent = standIn.service.getStore().list(Integer.valueOf(new OrderRecord().getId()));
        assertEquals(2, sent.size());
        ProfileHeader first = (ProfileHeader) sent.get(0);
        assertEquals("C:\\Docs\\*.*", first.name);
        assertTrue(first.active);
        assertEquals(4, first.updatedAt);
        assertTrue(!((ProfileHeader) sent.get(1)).active);
    }

    /** Waits until the button is enabled and clicks it. */
    private static void press(Container c, String text) throws Exception
    {
        AbstractButton[] b = new AbstractButton[1];
        waitFor(() -> (b[0] = button(c, text)) != null && b[0].isEnabled());
        SwingUtilities.invokeAndWait(() -> b[0].doClick());
    }
}
