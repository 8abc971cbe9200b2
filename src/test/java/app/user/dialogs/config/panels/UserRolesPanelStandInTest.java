package app.user.dialogs.config.panels;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.onEdt;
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
 * Modify opens it again from that computer; the role changed there and saved shows changed when
 * the page is opened again, and once deleted and saved it is gone.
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
        // the service's built-in role (stamp 1), as the stand-in's seed holds it
        standIn = StandInWindow.loggedOn("[TwoStringRecord]\nstamp=1\nmode=1\nalias=Administrators\nnote=.\nflags=1\n");
        // the page's own connection to the service the window logged on to
        api = RequestFlags.create(SocketConnection.open("127.0.0.1", standIn.service.getPort()));
    }

    @After
    public void stop() throws Exception
    {
        // the pages of later tests read the access word the log-on set and the window's platform
        UserSession.flags = savedFlags;
        UserSession.Application = savedWindow;
        SwingUtilities.invokeAndWait(owner::dispose);
        api.stop();
        standIn.stop();
    }

    @Test
    public void addedRoleFromTheServiceComputerIsModifiedAgain() throws Exception
    {
        DialogContext context = new DialogContext(new PendingActionQueue());
        context.dialog = onEdt(() -> new TabbedPageDialog(owner, true));
        UserRolesPanel[] page = new UserRolesPanel[1];
        SwingUtilities.invokeAndWait(() -> page[0] = new UserRolesPanel(api, context));
        SwingUtilities.invokeLater(() -> button(page[0], Messages.getString("button1.add")).doClick());
        UserGroupEditDialog add = (UserGroupEditDialog) waitForWindow(UserGroupEditDialog.class, null);
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(add.fromCombo.getItemCount() > 0);
            add.nameField.setText("jsmith");
            add.fromCombo.setSelectedItem(UserSession.computerName);
            add.roleCombo.setSelectedIndex(1);
        });
        press(add, Messages.getString("button.ok"));
        waitFor(() -> page[0].roleModel.getRowCount() == 2);
        SwingUtilities.invokeAndWait(() -> page[0].isCommitted());

        // reopened, the role is modified and saved, then reopened again and deleted
        reopenOnJsmith(page, context);
        SwingUtilities.invokeLater(() -> button(page[0], Messages.getString("button.modify")).doClick());
        UserGroupEditDialog modify = (UserGroupEditDialog) waitForWindow(UserGroupEditDialog.class, null);
        onEdt(() -> {
            assertEquals("jsmith", modify.nameField.getText());
            assertEquals(UserSession.computerName, modify.fromCombo.getSelectedItem());
            assertEquals(1, modify.roleCombo.getSelectedIndex());
            modify.roleCombo.setSelectedIndex(2);
        });
        press(modify, Messages.getString("button.ok"));
        waitFor(() -> !modify.isShowing());
        SwingUtilities.invokeAndWait(() -> page[0].isCommitted());

        reopenOnJsmith(page, context);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(3, page[0].roleModel.getRow(page[0].sorter.convertRowIndexToModel(page[0].roleTable.getSelectedRow())).flags);
            button(page[0], Messages.getString("dialogs.config.DefaultsPage.Delete")).doClick();
            page[0].isCommitted();
            page[0] = new UserRolesPanel(api, context);
        });
        onEdt(() -> assertEquals(1, page[0].roleModel.getRowCount()));
    }

    /** A new Roles page, as the dialog opened again shows it, with the role jsmith selected. */
    private void reopenOnJsmith(UserRolesPanel[] page, DialogContext context) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            page[0] = new UserRolesPanel(api, context);
            for (int r = 0; r < page[0].roleTable.getRowCount(); r++) {
                if (page[0].roleModel.getRow(page[0].sorter.convertRowIndexToModel(r)).alias.equals("jsmith")) {
                    page[0].roleTable.setRowSelectionInterval(r, r);
                }
            }
        });
    }
}
