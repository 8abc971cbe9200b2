package app.user.dialogs.config.panels;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.press;
import static ds.user.StandInWindow.waitFor;
import static ds.user.StandInWindow.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.user.UserSession;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.errmsg.Messages;
import ds.user.JavaUserAdvanced;
import ds.user.StandInWindow;
import ds.user.dialogs.config.DialogContext;
import ds.util.dialog.TabbedPageDialog;
import ds.util.windows.PendingActionQueue;

/**
 * The configuration's Roles page after logging on from the main window against the stand-in
 * service: Add offers the service's computer in its From list, OK keeps the role, and once saved
 * Modify opens it again from that computer.
 */
public class UserRolesPanelStandInTest
{
    private StandInWindow standIn;
    private ApiManager api;
    private final long savedFlags = UserSession.flags;
    private final JavaUserAdvanced savedWindow = UserSession.Application;
    private final JDialog owner = new JDialog();

    @Before
    public void start() throws Exception
    {
        standIn = StandInWindow.loggedOn(null);
        // the page's own connection to the service the window logged on to
        api = RequestFlags.create(SocketConnection.open("127.0.0.1", standIn.service.getPort()));
    }

    @After
    public void stop() throws Exception
    {
        // the pages of later tests read the access word the log-on set and the window's platform
        UserSession.flags = savedFlags;
        UserSession.Application = savedWindow;
        owner.dispose();
        api.stop();
        standIn.stop();
    }

    @Test
    public void addedRoleFromTheServiceComputerIsModifiedAgain() throws Exception
    {
        DialogContext context = new DialogContext(new PendingActionQueue());
        context.dialog = new TabbedPageDialog(owner, true);
        UserRolesPanel[] page = new UserRolesPanel[1];
        SwingUtilities.invokeAndWait(() -> page[0] = new UserRolesPanel(api, context));
        SwingUtilities.invokeLater(() -> button(page[0], Messages.getString("button1.add")).doClick());
        UserGroupEditDialog add = (UserGroupEditDialog) waitForWindow(UserGroupEditDialog.class, null);
        assertTrue(add.fromCombo.getItemCount() > 0);
        SwingUtilities.invokeAndWait(() -> {
            add.nameField.setText("jsmith");
            add.fromCombo.setSelectedItem(UserSession.computerName);
            add.roleCombo.setSelectedIndex(1);
        });
        press(add, Messages.getString("button.ok"));
        waitFor(() -> page[0].roleModel.getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> page[0].isCommitted());

        SwingUtilities.invokeAndWait(() -> {
            page[0] = new UserRolesPanel(api, context);
            page[0].roleTable.setRowSelectionInterval(0, 0);
        });
        SwingUtilities.invokeLater(() -> button(page[0], Messages.getString("button.modify")).doClick());
        UserGroupEditDialog modify = (UserGroupEditDialog) waitForWindow(UserGroupEditDialog.class, null);
        assertEquals("jsmith", modify.nameField.getText());
        assertEquals(UserSession.computerName, modify.fromCombo.getSelectedItem());
        assertEquals(1, modify.roleCombo.getSelectedIndex());
        press(modify, Messages.getString("button.cancel"));
    }
}
