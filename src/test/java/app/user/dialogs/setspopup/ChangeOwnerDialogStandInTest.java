package app.user.dialogs.setspopup;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.waitFor;
import static ds.user.StandInWindow.waitForWindow;
import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.BackupListRequest;
import app.userapi.UserProfile2;
import ds.errmsg.Messages;
import ds.user.StandInWindow;
import ds.user.dialogs.common.SelectUserGroupDialog;

/**
 * Change owner of a backup set against the stand-in service (under Xvfb): the user picked in the
 * user list becomes the set's owner when OK is pressed.
 */
public class ChangeOwnerDialogStandInTest
{
    private StandInWindow standIn;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect(null);
        standIn.service.getStore().addUser("viewer", "viewer", 0L);
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void okGivesTheSetToThePickedUser() throws Exception
    {
        UserProfile2 set = new UserProfile2();
        set.createdTicks = 9;
        set.title = "PC1";
        set.owner = "Documents";
        Object sets = Integer.valueOf(new BackupListRequest().getId());
        standIn.service.getStore().add(sets, Collections.singletonList(set));
        JFrame owner = new JFrame();
        ChangeOwnerDialog[] dialog = new ChangeOwnerDialog[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = new ChangeOwnerDialog(owner, true, standIn.api, (UserProfile2) standIn.service.getStore().list(sets).get(0)));
        SwingUtilities.invokeLater(() -> button(dialog[0], ">>").doClick());

        SelectUserGroupDialog picker = (SelectUserGroupDialog) waitForWindow(SelectUserGroupDialog.class, null);
        SwingUtilities.invokeAndWait(() -> {
            JTable table = (JTable) find(picker, JTable.class);
            for (int r = 0; r < table.getRowCount(); r++) {
                if ("viewer".equals(table.getValueAt(r, 1))) {
                    table.setRowSelectionInterval(r, r);
                }
            }
            for (KeyListener l : table.getKeyListeners()) {
                l.keyReleased(new KeyEvent(table, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
            }
            button(picker, Messages.getString("button.select")).doClick();
        });
        waitFor(() -> dialog[0].okButton.isEnabled());
        SwingUtilities.invokeAndWait(() -> dialog[0].okButton.doClick());

        List stored = standIn.service.getStore().list(sets);
        assertEquals(2L, ((UserProfile2) stored.get(0)).maxItems);
        assertEquals("viewer", ((UserProfile2) stored.get(0)).code);
        SwingUtilities.invokeAndWait(() -> {
            dialog[0].dispose();
            owner.dispose();
        });
    }
}
