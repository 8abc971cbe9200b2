package ds.user;

import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.waitFor;
import static ds.user.StandInWindow.waitForDialog;
import static ds.user.StandInWindow.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.user.UserSession;
import ds.multiconn.ServiceRow;
import ds.user.dialogs.restore.RestoreFromBlmDialog;
import standin.Answers;
import standin.Store;

/**
 * The program's start to the main window, then connecting to the stand-in service from the
 * service table and logging on in the prompt the main window shows (under Xvfb): the session
 * takes the user's number, privileges and defaults from the user's record; the stand-in's admin
 * (stubs/standin.ini) is shown the advanced file summary and Restore from BLM by its privileges.
 */
public class MainWindowLogOnTest
{
    private static StandInWindow standIn;
    private static JavaUserAdvanced window;

    @BeforeClass
    public static void start() throws Exception
    {
        // The stand-in's users (admin with its privileges word, viewer with none).
        Store store = Store.load(new File("stubs/standin.ini"));
        // viewer, the service's user 2, with the defaults the Defaults and Parameters pages save.
        Store.User viewer = store.user("viewer");
        viewer.record.total = 5L;
        viewer.record.salt = "D:\\Local";
        viewer.record.startTime = 2L;
        standIn = StandInWindow.open(store);
        window = standIn.window;
    }

    @AfterClass
    public static void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void startShowsTheWindowWithItsMenusAndTheServiceFound() throws Exception
    {
        onEdt(() -> {
            assertTrue(window.isShowing());
            assertTrue(window.getJMenuBar().getMenuCount() > 5);
            assertEquals(standIn.service.getPort(), window.serviceTableModel.getRow(0).getPort());
        });
    }

    @Test
    public void logOnUpdatesTheSessionAndDisconnectLeavesIt() throws Exception
    {
        standIn.logOn("viewer", "viewer");
        ServiceRow row = onEdt(() -> window.serviceTableModel.getRow(0));
        waitFor(() -> UserSession.isAuthenticated() && UserSession.flags == 0L);
        assertEquals("viewer", UserSession.userName);
        assertEquals(0L, UserSession.featureFlags);
        // The user's number and defaults come from the user's record.
        waitFor(() -> UserSession.userId == 2L);
        assertEquals(5L, UserSession.scheduleId);
        assertEquals("D:\\Local", UserSession.defaultPath);
        assertEquals(2L, UserSession.defaultCompression);
        assertEquals("viewer", row.getLabel());
        assertTrue(row.isOpen());
        assertTrue(window.getStatusCode() == 1);

        SwingUtilities.invokeAndWait(() -> window.serviceTableModel.disconnect(row));
        waitFor(() -> window.activeService == null);
        assertFalse(row.isOpen());
        assertFalse(UserSession.isAuthenticated());
    }

    @Test
    public void advancedFileSummaryShowsForAUserWithFeature10() throws Exception
    {
        standIn.logOn("admin", "admin");
        waitFor(() -> UserSession.isAuthenticated() && UserSession.userId == 1L);
        waitFor(() -> window.commercialMenu.isVisible());
        ServiceRow row = onEdt(() -> window.serviceTableModel.getRow(0));
        SwingUtilities.invokeAndWait(() -> window.serviceTableModel.disconnect(row));
        waitFor(() -> window.activeService == null);
    }

    @Test
    public void restoreFromBlmShowsForAUserWithFeature13AndOpensItsDialog() throws Exception
    {
        standIn.logOn("admin", "admin");
        waitFor(() -> UserSession.isAuthenticated() && UserSession.userId == 1L);
        waitFor(() -> window.alertDistributionItem.isVisible() && window.alertDistributionItem.isEnabled());
        SwingUtilities.invokeLater(() -> window.alertDistributionItem.doClick());
        JDialog dialog = (JDialog) waitForWindow(RestoreFromBlmDialog.class, null);
        SwingUtilities.invokeAndWait(() -> dialog.dispose());
        ServiceRow row = onEdt(() -> window.serviceTableModel.getRow(0));
        SwingUtilities.invokeAndWait(() -> window.serviceTableModel.disconnect(row));
        waitFor(() -> window.activeService == null);
    }

    @Test
    public void wrongPasswordShowsTheServiceTextAndDisconnects() throws Exception
    {
        refused("viewer", "wrong");
    }

    @Test
    public void aUserTheServiceDoesNotKnowIsRefused() throws Exception
    {
        // the stand-in's default user (admin) with its password, under another name
        refused("adminadmin", "admin");
    }

    private static void refused(String user, String password) throws Exception
    {
        standIn.logOn(user, password);
        JDialog message = waitForDialog(JOptionPane.class);
        assertEquals(Answers.BAD_LOGON, onEdt(() -> ((JOptionPane) find(message, JOptionPane.class)).getMessage()));
        SwingUtilities.invokeAndWait(() -> ((JButton) find(message, JButton.class)).doClick());
        waitFor(() -> !window.serviceTableModel.getRow(0).isOpen() && window.activeService == null);
        assertFalse(UserSession.isAuthenticated());
    }
}
