package app.user.dialogs.setspopup;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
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
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.errmsg.Messages;
import ds.user.dialogs.common.SelectUserGroupDialog;
import standin.StandInService;
import standin.Store;

/**
 * Change owner of a backup set against the stand-in service (under Xvfb): the user picked in the
 * user list becomes the set's owner when OK is pressed.
 */
public class ChangeOwnerDialogStandInTest
{
    private StandInService service;
    private ApiManager api;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        service = new StandInService(Store.load(null));
        service.getStore().addUser("viewer", "viewer", 0L);
        service.start(0);
        api = RequestFlags.create(SocketConnection.open("127.0.0.1", service.getPort()));
    }

    @After
    public void stop() throws Exception
    {
        api.stop();
        service.stop();
    }

    @Test
    public void okGivesTheSetToThePickedUser() throws Exception
    {
        UserProfile2 set = new UserProfile2();
        set.createdTicks = 9;
        set.title = "PC1";
        set.owner = "Documents";
        Object sets = Integer.valueOf(new BackupListRequest().getId());
        service.getStore().add(sets, Collections.singletonList(set));
        JFrame owner = new JFrame();
        ChangeOwnerDialog[] dialog = new ChangeOwnerDialog[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = new ChangeOwnerDialog(owner, true, api, (UserProfile2) service.getStore().list(sets).get(0)));
        SwingUtilities.invokeLater(() -> PropertiesDialogStandInTest.button(dialog[0], ">>").doClick());

        SelectUserGroupDialog users = null;
        for (int i = 0; i < 100 && users == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof SelectUserGroupDialog && w.isShowing()) {
                    users = (SelectUserGroupDialog) w;
                }
            }
        }
        SelectUserGroupDialog picker = users;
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
            PropertiesDialogStandInTest.button(picker, Messages.getString("button.select")).doClick();
        });
        for (int i = 0; i < 100 && !dialog[0].okButton.isEnabled(); i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> dialog[0].okButton.doClick());

        List stored = service.getStore().list(sets);
        assertEquals(2L, ((UserProfile2) stored.get(0)).maxItems);
        assertEquals("viewer", ((UserProfile2) stored.get(0)).code);
        dialog[0].dispose();
        owner.dispose();
    }

    private static Component find(Container c, Class type)
    {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                return k;
            }
            Component r = k instanceof Container ? find((Container) k, type) : null;
            if (r != null) {
                return r;
            }
        }
        return null;
    }
}
