package app.user.dialogs.config.panels;

import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.press;
import static ds.user.StandInWindow.waitFor;
import static ds.user.StandInWindow.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import app.user.UserSession;
import app.userapi.ChunkRecord;
import app.userapi.PlaceholderRecord;
import app.userapi.UserRecord;
import ds.errmsg.Messages;
import ds.user.StandInWindow;
import ds.user.dialogs.config.DialogContext;
import ds.util.dialog.TabbedPageDialog;
import ds.util.windows.PendingActionQueue;

/**
 * The configuration's Parameters page against the stand-in service: its save keeps the buffer
 * path it sends and leaves the fields of the other pages (the Setup tab's name, account and
 * number, the Defaults tab's online count) as they were, also when the Notification page or the
 * Connections page is saved after it in the same OK.
 */
public class ParametersPanelStandInTest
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
    public void saveKeepsTheOtherPagesFields() throws Exception
    {
        // the name the Setup tab shows and the online count the Defaults tab shows
        standIn.service.getStore().user("admin").record.title = "Acme";
        standIn.service.getStore().user("admin").record.level = 3;
        ChunkRecord chunk = new ChunkRecord();
        standIn.api.execute(chunk, ChunkRecord.TYPE_FLAG);
        UserRecord before = (UserRecord) chunk.responseItems.get(0);
        onEdt(() -> {
            JDialog owner = new JDialog();
            DialogContext context = new DialogContext(new PendingActionQueue());
            context.dialog = new TabbedPageDialog(owner, true);
            context.api = before;
            ParametersPanel page = new ParametersPanel(standIn.api, context);
            page.bufferPathField.setText("C:\\buf");
            assertTrue(page.isCommitted());

            UserRecord kept = standIn.service.getStore().user("admin").record;
            assertEquals("C:\\buf\\", kept.description);
            assertEquals("Acme", kept.title);
            assertEquals(before.shortCode, kept.shortCode);
            assertEquals(before.phone, kept.phone);
            assertEquals(3, kept.level);
            owner.dispose();
        });
    }

    @Test
    public void okWithTheNotificationPageKeepsTheBufferPath() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        long flags = UserSession.flags;
        JDialog[] owner = new JDialog[1];
        DialogContext context = loaded();
        // the pages as the Configuration dialog joins them: one context, Parameters before Notification
        try {
            SwingUtilities.invokeAndWait(() -> {
                owner[0] = new JDialog();
                TabbedPageDialog dialog = new TabbedPageDialog(owner[0], true);
                context.dialog = dialog;
                ParametersPanel parameters = new ParametersPanel(standIn.api, context);
                NotificationPage notification = new NotificationPage(standIn.api, context);
                dialog.addPage("Parameters", parameters);
                dialog.addPage("Notification", notification);
                parameters.bufferPathField.setText("F:\\newbuf");
                notification.adminEmailField.setText("ops@example.com");
                StandInWindow.button(dialog, Messages.getString("button.ok")).doClick();
            });
        }
        finally {
            // the notification page's save reads the session's access word again
            UserSession.applyFlags(flags);
        }

        DialogContext reopened = loaded();
        SwingUtilities.invokeAndWait(() -> {
            reopened.dialog = new TabbedPageDialog(owner[0], true);
            assertEquals("F:\\newbuf\\", new ParametersPanel(standIn.api, reopened).bufferPathField.getText());
            assertEquals("ops@example.com", new NotificationPage(standIn.api, reopened).adminEmailField.getText());
            owner[0].dispose();
        });
    }

    @Test
    public void okWithTheConnectionsPageKeepsBoth() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        JDialog[] owner = new JDialog[1];
        DialogContext context = loaded();
        // the pages as the Configuration dialog joins them: Parameters before Connections
        SwingUtilities.invokeAndWait(() -> {
            owner[0] = new JDialog();
            TabbedPageDialog dialog = new TabbedPageDialog(owner[0], true);
            context.dialog = dialog;
            ParametersPanel parameters = new ParametersPanel(standIn.api, context);
            ConnectionsPage connections = new ConnectionsPage(standIn.api, context);
            dialog.addPage("Parameters", parameters);
            dialog.addPage("Connections", connections);
            parameters.bufferPathField.setText("E:\\buf7");
            UserRecord entry = new UserRecord();
            entry.active = true;
            entry.note1 = "10.0.0.6;backup2.example.org";
            connections.connectionModel.addConnection(entry, null);
            connections.setModified(true);
            StandInWindow.button(dialog, Messages.getString("button.ok")).doClick();
        });
        // the same OK saved the proxy route, whose ports it reads as numbers
        assertEquals(1, standIn.service.getStore().list(Integer.valueOf(new PlaceholderRecord().getId())).size());

        DialogContext reopened = loaded();
        SwingUtilities.invokeAndWait(() -> {
            reopened.dialog = new TabbedPageDialog(owner[0], true);
            assertEquals("E:\\buf7\\", new ParametersPanel(standIn.api, reopened).bufferPathField.getText());
            assertEquals("10.0.0.6;backup2.example.org", new ConnectionsPage(standIn.api, reopened).connectionModel.getConnection(0).note1);
            owner[0].dispose();
        });
    }

    /** With no shares to browse, the buffer folder dialog offers no row that Select takes. */
    @Test
    public void browseWithoutSharesOffersNoFolder() throws Exception
    {
        // the computer the dialog browses; its share list can't be had
        String computer = UserSession.installPath;
        UserSession.installPath = "HOST";
        standIn.api.stop();
        try {
            SwingUtilities.invokeAndWait(() -> {
                JDialog owner = new JDialog();
                SelectDirectoryDialog browse = new SelectDirectoryDialog(owner, true, standIn.api);
                assertEquals(1, browse.tree.getRowCount());
                owner.dispose();
            });
        }
        finally {
            UserSession.installPath = computer;
        }
    }

    /** The context the Configuration dialog opens with: the user's record as the service sends it. */
    private DialogContext loaded() throws Exception
    {
        ChunkRecord chunk = new ChunkRecord();
        standIn.api.execute(chunk, ChunkRecord.TYPE_FLAG);
        DialogContext context = new DialogContext(new PendingActionQueue());
        context.api = (UserRecord) chunk.responseItems.get(0);
        return context;
    }

    @Test
    public void addingAnActiveConnectionKeepsTheOtherRowsAddress() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        // the first connection slot as the service stores it
        UserRecord stored = standIn.service.getStore().user("admin").record;
        stored.note1 = "10.0.0.5";
        stored.address1 = "gateway1";
        JDialog owner = onEdt(() -> new JDialog());
        DialogContext context = loaded();
        ConnectionsPage[] page = new ConnectionsPage[1];
        // a superuser, who may edit the connections
        long flags = UserSession.flags;
        UserSession.flags |= 1L;
        try {
            // the Configuration dialog open on the page, as the user sees it
            SwingUtilities.invokeAndWait(() -> {
                TabbedPageDialog dialog = new TabbedPageDialog(owner, true);
                context.dialog = dialog;
                page[0] = new ConnectionsPage(standIn.api, context);
                dialog.addPage("Connections", page[0]);
                dialog.pack();
            });
            SwingUtilities.invokeLater(() -> context.dialog.setVisible(true));
            waitForWindow(TabbedPageDialog.class, null);
            SwingUtilities.invokeLater(() -> StandInWindow.button(page[0], Messages.getString("button1.add")).doClick());
            ConnectionEntryDialog add = (ConnectionEntryDialog) waitForWindow(ConnectionEntryDialog.class, null);
            SwingUtilities.invokeAndWait(() -> {
                add.activeCheck.setSelected(true);
                add.addressArea.setText("10.0.0.6");
            });
            press(add, Messages.getString("button.ok"));
            waitFor(() -> page[0].connectionModel.getRowCount() == 2);
            SwingUtilities.invokeAndWait(() -> assertTrue(page[0].isCommitted()));

            UserRecord kept = standIn.service.getStore().user("admin").record;
            assertEquals("10.0.0.5", kept.note1);
            assertEquals("gateway1", kept.address1);
            assertEquals("10.0.0.6", kept.note2);
        }
        finally {
            UserSession.flags = flags;
            SwingUtilities.invokeAndWait(() -> {
                if (context.dialog != null) {
                    context.dialog.dispose();
                }
                owner.dispose();
            });
        }
    }
}
