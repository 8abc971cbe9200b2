package app.user.dialogs.setspopup;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.waitForWindow;
import static org.junit.Assert.assertEquals;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.UserProfile2;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.errmsg.Messages;
import ds.user.StandInWindow;

/**
 * Permissions of a backup set against the stand-in service (under Xvfb): Add lists the service's
 * accounts, the permission added is there when the dialog opens again, and Remove takes it away;
 * a permission can still be added after the list failed to load.
 */
public class SetPermissionsDialogStandInTest
{
    private StandInWindow standIn;
    private final JFrame owner = new JFrame();
    private final UserProfile2 set = new UserProfile2();

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect(null);
        standIn.service.getStore().addUser("viewer", "viewer", 0L);
        set.createdTicks = 9;
        set.alias = "PC1";
        set.owner = "Documents";
    }

    @After
    public void stop() throws Exception
    {
        SwingUtilities.invokeAndWait(owner::dispose);
        standIn.stop();
    }

    private SetPermissionsDialog open() throws Exception
    {
        return onEdt(() -> new SetPermissionsDialog(owner, true, set, standIn.api));
    }

    @Test
    public void anAddedPermissionIsKeptUntilRemoved() throws Exception
    {
        SetPermissionsDialog dialog = open();
        onEdt(() -> assertEquals(0, dialog.permissionTable.getRowCount()));
        SwingUtilities.invokeLater(() -> button(dialog, Messages.getString("button.add")).doClick());
        AddPermissionDialog[] add = {(AddPermissionDialog) waitForWindow(AddPermissionDialog.class, null)};
        SwingUtilities.invokeAndWait(() -> {
            // the service's two users
            assertEquals(2, add[0].permissionTable.getRowCount());
            for (int r = 0; r < 2; r++) {
                if ("viewer".equals(add[0].permissionTable.getValueAt(r, 1))) {
                    add[0].permissionTable.setRowSelectionInterval(r, r);
                }
            }
            add[0].backupCheckBox.doClick();
            button(add[0], Messages.getString("button.add")).doClick();
        });
        SwingUtilities.invokeAndWait(() -> dialog.dispose());

        SetPermissionsDialog again = open();
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(1, again.permissionTable.getRowCount());
            assertEquals("viewer", again.permissionTable.getValueAt(0, 1));
            again.permissionTable.setRowSelectionInterval(0, 0);
            button(again, Messages.getString("button.remove")).doClick();
            again.dispose();
        });
        onEdt(() -> assertEquals(0, open().permissionTable.getRowCount()));
    }

    @Test
    public void aPermissionEditCancelledLeavesThePermissionAsItWas() throws Exception
    {
        SetPermissionsDialog dialog = open();
        SwingUtilities.invokeLater(() -> button(dialog, Messages.getString("button.add")).doClick());
        AddPermissionDialog[] add = {(AddPermissionDialog) waitForWindow(AddPermissionDialog.class, null)};
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < add[0].permissionTable.getRowCount(); r++) {
                if ("viewer".equals(add[0].permissionTable.getValueAt(r, 1))) {
                    add[0].permissionTable.setRowSelectionInterval(r, r);
                }
            }
            add[0].backupCheckBox.doClick();
            button(add[0], Messages.getString("button.add")).doClick();
        });
        SwingUtilities.invokeAndWait(() -> dialog.dispose());

        SetPermissionsDialog again = open();
        long before = onEdt(() -> again.permissionTableModel.getPermission(0).score);
        // Delete ticked in the edit dialog, which is then cancelled
        SwingUtilities.invokeAndWait(() -> again.permissionTable.setRowSelectionInterval(0, 0));
        SwingUtilities.invokeLater(() -> button(again, Messages.getString("button.edit")).doClick());
        PermissionEditDialog edit = (PermissionEditDialog) waitForWindow(PermissionEditDialog.class, null);
        SwingUtilities.invokeAndWait(() -> {
            button(edit, Messages.getString("dialogs.setspopup.AddPermissionDlg.Delete")).doClick();
            button(edit, Messages.getString("button.cancel")).doClick();
        });
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(before, again.permissionTableModel.getPermission(0).score);
            again.dispose();
        });
    }

    @Test
    public void aPermissionCanBeAddedAfterTheListFailedToLoad() throws Exception
    {
        ApiManager stopped = RequestFlags.create(SocketConnection.open("127.0.0.1", standIn.service.getPort()));
        stopped.stop();
        SetPermissionsDialog dialog = onEdt(() -> new SetPermissionsDialog(owner, true, set, stopped));
        // the connection is back
        dialog.permissionApi = standIn.api;
        SwingUtilities.invokeLater(() -> button(dialog, Messages.getString("button.add")).doClick());
        AddPermissionDialog add = (AddPermissionDialog) waitForWindow(AddPermissionDialog.class, null);
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < add.permissionTable.getRowCount(); r++) {
                if ("viewer".equals(add.permissionTable.getValueAt(r, 1))) {
                    add.permissionTable.setRowSelectionInterval(r, r);
                }
            }
            add.backupCheckBox.doClick();
            button(add, Messages.getString("button.add")).doClick();
        });
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(1, dialog.permissionTable.getRowCount());
            dialog.dispose();
        });
    }
}
