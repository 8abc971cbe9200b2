package app.user.dialogs.config.panels;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.ChunkRecord;
import app.userapi.UserRecord;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.user.dialogs.config.DialogContext;
import ds.util.dialog.TabbedPageDialog;
import ds.util.windows.PendingActionQueue;
import standin.StandInService;
import standin.Store;

/**
 * The configuration's notification page against the stand-in service: a test mail to the admin
 * address is an order, and leaves the user's saved record as it was.
 */
public class NotificationPageStandInTest
{
    private StandInService service;
    private ApiManager api;

    @Before
    public void start() throws Exception
    {
        service = new StandInService(Store.load(null));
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
    public void testMailKeepsTheSavedRecord() throws Exception
    {
        UserRecord saved = service.getStore().user("admin").record;
        ChunkRecord chunk = new ChunkRecord();
        api.cancelRequest(chunk, ChunkRecord.TYPE_FLAG);
        JDialog owner = new JDialog();
        DialogContext context = new DialogContext(new PendingActionQueue());
        context.dialog = new TabbedPageDialog(owner, true);
        context.api = (UserRecord) chunk.responseItems.get(0);
        NotificationPage page = new NotificationPage(api, context);
        page.adminEmailField.setText("ops@example.com");
        SwingUtilities.invokeLater(() -> NotificationPage.access$300(page, null));
        // the service's answer is shown in a message box once the order is sent
        JDialog[] shown = new JDialog[1];
        for (int i = 0; i < 150 && shown[0] == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w != owner && w != context.dialog && w.isShowing()) {
                    shown[0] = (JDialog) w;
                }
            }
        }
        assertTrue(shown[0] != null);
        SwingUtilities.invokeAndWait(() -> shown[0].dispose());

        assertSame(saved, service.getStore().user("admin").record);
        assertNull(saved.remark);
        owner.dispose();
    }
}
