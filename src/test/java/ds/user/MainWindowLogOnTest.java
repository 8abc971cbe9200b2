package ds.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.user.UserSession;
import ds.main.Launcher;
import ds.multiconn.ServiceRow;
import ds.plugin.SplashScreen;
import ds.util.AppContext;
import standin.Answers;
import standin.StandInService;
import standin.Store;

/**
 * The program's start to the main window, then connecting to the stand-in service from the
 * service table and logging on in the prompt the main window shows (under Xvfb).
 */
public class MainWindowLogOnTest
{
    private static StandInService service;
    private static JavaUserAdvanced window;

    @BeforeClass
    public static void start() throws Exception
    {
        Store store = Store.load(null);
        store.addUser("viewer", "secret", 0L);
        service = new StandInService(store);
        service.start(0);
        System.setProperty("ds.service.port", String.valueOf(service.getPort()));
        System.setProperty("ds.service.hosts", "127.0.0.1");

        File ini = File.createTempFile("user", ".ini");
        ini.deleteOnExit();
        AppContext.register(ini.getPath(), "user");
        Launcher.splashWindow = new SplashScreen(5, true, false, "user\\splash.gif", "", "ds.user.JavaUserAdvanced");
        JavaUserAdvanced.main(new String[0]);
        window = UserSession.Application;
        waitFor(() -> window.serviceTableModel.getRowCount() == 1);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> window.dispose());
        service.stop();
    }

    @Test
    public void startShowsTheWindowWithItsMenusAndTheServiceFound()
    {
        assertTrue(window.isShowing());
        assertTrue(window.getJMenuBar().getMenuCount() > 5);
        assertEquals(service.getPort(), window.serviceTableModel.getRow(0).getPort());
    }

    @Test
    public void logOnUpdatesTheSessionAndDisconnectLeavesIt() throws Exception
    {
        connectAndLogOn("viewer", "secret");
        ServiceRow row = window.serviceTableModel.getRow(0);
        waitFor(() -> UserSession.isAuthenticated() && UserSession.flags == 0L);
        assertEquals("viewer", UserSession.userName);
        assertEquals("viewer", row.getLabel());
        assertTrue(row.isOpen());
        assertTrue(window.getStatusCode() == 1);

        SwingUtilities.invokeAndWait(() -> window.serviceTableModel.disconnect(row));
        waitFor(() -> window.activeService == null);
        assertFalse(row.isOpen());
        assertFalse(UserSession.isAuthenticated());
    }

    @Test
    public void wrongPasswordShowsTheServiceTextAndDisconnects() throws Exception
    {
        connectAndLogOn("viewer", "wrong");
        JDialog message = waitForDialog(JOptionPane.class);
        JOptionPane pane = (JOptionPane) find(message, JOptionPane.class);
        assertEquals(Answers.BAD_LOGON, pane.getMessage());
        SwingUtilities.invokeAndWait(() -> ((JButton) find(message, JButton.class)).doClick());
        waitFor(() -> !window.serviceTableModel.getRow(0).isOpen() && window.activeService == null);
        assertFalse(UserSession.isAuthenticated());
    }

    /** Ticks the service's row and fills the log-on prompt. */
    private static void connectAndLogOn(String user, String password) throws Exception
    {
        SwingUtilities.invokeLater(() -> window.serviceTableModel.setValueAt(Boolean.TRUE, 0, 0));
        JDialog prompt = waitForDialog(JPasswordField.class);
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) find(prompt, JTextField.class)).setText(user);
            ((JPasswordField) find(prompt, JPasswordField.class)).setText(password);
            ((JButton) find(prompt, JButton.class)).doClick();
        });
    }

    private static JDialog waitForDialog(Class part) throws Exception
    {
        JDialog[] found = new JDialog[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && find((Container) w, part) != null) {
                    found[0] = (JDialog) w;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The first component of that type, depth first. */
    private static Component find(Container c, Class type)
    {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return child;
            }
            if (child instanceof Container) {
                Component inner = find((Container) child, type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws Exception
    {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }
}
