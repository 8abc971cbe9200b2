package ds.user;

import static ds.user.StandInWindow.label;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.press;
import static ds.user.StandInWindow.waitFor;
import static ds.user.StandInWindow.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import app.userapi.BackupListRequest;
import app.userapi.UserProfile2;
import ds.errmsg.Messages;
import ds.user.dialogs.delete.ConfirmDeleteDialog;
import ds.user.dialogs.delete.KeyConfirmDialog;

/**
 * Backup sets > Confirm deletion from the main window against the stand-in service (under Xvfb):
 * it asks on the selected set, warning of the set's deletions waiting for confirmation, then for
 * its key; "y" confirms the deletion and the set leaves the backup sets tree.
 */
public class ConfirmDeletionStandInTest
{
    private StandInWindow standIn;

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void confirmDeletionAsksOnTheSelectedSetThenForItsKeyAndDeletesIt() throws Exception
    {
        standIn = StandInWindow.loggedOn("[BackupListRequest]\ncreatedTicks=8\ntitle=HOST\ndescription=Host\nowner=Mail\ncode=Mail\n"
                + "[PendingDeletions 8]\nfee=2\ndurationMs=500\nelapsedMs=400\n");
        JavaUserAdvanced window = standIn.window;
        assertEquals(8, standIn.selectedSet().createdTicks);

        JMenuItem item = onEdt(() -> menuItem(window.getJMenuBar(), Messages.getString("javaUserAdvanced.menu.ConfirmDeletion")));
        SwingUtilities.invokeLater(() -> item.doClick());
        Window confirm = waitForWindow(ConfirmDeleteDialog.class, null);
        onEdt(() -> {
            assertEquals(Messages.format("dialogs.delete.RemoveWarningWindow.ConfirmDelete", "Mail"), ((JDialog) confirm).getTitle());
            // the warning of a set with deletions waiting for confirmation
            assertNotNull(label((Container) confirm, Messages.getString("dialogs.delete.panel.RemoveWarningPanel.warningLine1.wdrill")));
        });
        press(confirm, Messages.getString("button.ok"));
        KeyConfirmDialog key = (KeyConfirmDialog) waitForWindow(KeyConfirmDialog.class, null);
        SwingUtilities.invokeLater(() -> key.keyTyped(new KeyEvent(key, KeyEvent.KEY_TYPED, 0L, 0, KeyEvent.VK_UNDEFINED, 'y')));
        waitFor(() -> key.isConfirmed() && !key.isShowing());

        // the set is gone from the service and from the tree
        waitFor(() -> standIn.service.getStore().list(Integer.valueOf(new BackupListRequest().getId())).isEmpty());
        UserProfile2[] selected = {new UserProfile2()};
        waitFor(() -> (selected[0] = window.mainPanel.loadProfile(false, true)) == null);
    }

    private static JMenuItem menuItem(JMenuBar bar, String text)
    {
        for (int m = 0; m < bar.getMenuCount(); m++) {
            for (int i = 0; i < bar.getMenu(m).getItemCount(); i++) {
                JMenuItem item = bar.getMenu(m).getItem(i);
                if (item != null && text.equals(item.getText())) {
                    return item;
                }
            }
        }
        return null;
    }
}
