package app.user.dialogs.config.panels;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.ChunkRecord;
import app.userapi.UserRecord;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.user.StandInWindow;
import ds.user.dialogs.config.DialogContext;
import ds.util.dialog.TabbedPageDialog;
import ds.util.windows.PendingActionQueue;

/**
 * The configuration's notification page against the stand-in service: a test mail to the admin
 * address is an order, and leaves the user's saved record as it was.
 */
public class NotificationPageStandInTest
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
    public void testMailKeepsTheSavedRecord() throws Exception
    {
        UserRecord saved = standIn.service.getStore().user("admin").record;
        ChunkRecord chunk = new ChunkRecord();
        standIn.api.execute(chunk, ChunkRecord.TYPE_FLAG);
        JDialog owner = new JDialog();
        onEdt(() -> {
            DialogContext context = new DialogContext(new PendingActionQueue());
            context.dialog = new TabbedPageDialog(owner, true);
            context.api = (UserRecord) chunk.responseItems.get(0);
            NotificationPage page = new NotificationPage(standIn.api, context);
            page.adminEmailField.setText("ops@example.com");
            SwingUtilities.invokeLater(() -> NotificationPage.access$300(page, null));
        });
        // the service's answer is shown in a message box once the order is sent
        Window answer = StandInWindow.waitForWindow(JDialog.class, JOptionPane.class);
        SwingUtilities.invokeAndWait(() -> {
            answer.dispose();
            owner.dispose();
        });

        assertSame(saved, standIn.service.getStore().user("admin").record);
        assertNull(saved.remark);
    }

    @Test
    public void saveOnALostConnectionIsNotCommitted() throws Exception
    {
        ChunkRecord chunk = new ChunkRecord();
        standIn.api.execute(chunk, ChunkRecord.TYPE_FLAG);
        // the page's own connection, lost before OK
        ApiManager lost = RequestFlags.create(SocketConnection.open("127.0.0.1", standIn.service.getPort()));
        JDialog owner = new JDialog();
        onEdt(() -> {
            DialogContext context = new DialogContext(new PendingActionQueue());
            context.dialog = new TabbedPageDialog(owner, true);
            context.api = (UserRecord) chunk.responseItems.get(0);
            NotificationPage page = new NotificationPage(lost, context);
            page.adminEmailField.setText("ops@example.com");
            page.setModified(true);
            lost.stop();
            try {
                assertFalse(page.isCommitted());
                assertTrue(page.isModified());
            }
            finally {
                owner.dispose();
            }
        });
    }
}
