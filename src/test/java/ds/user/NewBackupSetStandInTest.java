package ds.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.user.UserSession;
import ds.main.Launcher;
import ds.plugin.SplashScreen;
import ds.user.dialogs.newset.NewBackupSetDialog;
import ds.util.AppContext;
import ds.util.dialog.WizardDialog;
import standin.StandInService;
import standin.Store;

/**
 * New backup set wizard from the main window against the stand-in service (under Xvfb): it opens
 * on the set type tree, Next enters the chosen type's own pages, and Cancel closes it without a
 * set.
 */
public class NewBackupSetStandInTest
{
    private static StandInService service;
    private static JavaUserAdvanced window;

    @BeforeClass
    public static void start() throws Exception
    {
        service = new StandInService(Store.load(null));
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
        SwingUtilities.invokeLater(() -> window.serviceTableModel.setValueAt(Boolean.TRUE, 0, 0));
        JDialog prompt = waitForDialog(JPasswordField.class);
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) find(prompt, JTextField.class)).setText("admin");
            ((JPasswordField) find(prompt, JPasswordField.class)).setText("admin");
            ((AbstractButton) find(prompt, AbstractButton.class)).doClick();
        });
        waitFor(() -> UserSession.isAuthenticated() && window.apiBackend != null);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> window.dispose());
        service.stop();
    }

    @Test
    public void opensOnTheTypeTreeAndCancelCreatesNoSet() throws Exception
    {
        int[] result = { -1 };
        SwingUtilities.invokeLater(() -> result[0] = new NewBackupSetDialog().showNewBackupDialog(window, window.apiBackend));
        WizardDialog[] wizard = new WizardDialog[1];
        waitFor(() -> (wizard[0] = showingWizard()) != null);
        assertEquals("New backup set wizard", wizard[0].getTitle());

        JTree types = (JTree) find(wizard[0].getContentPane(), JTree.class);
        waitFor(() -> types.getRowCount() > 0);
        AbstractButton next = button(wizard[0], "Next");
        waitFor(() -> next.isEnabled());
        SwingUtilities.invokeAndWait(() -> next.doClick());
        // The chosen type's first page replaces the type tree; Back leads to the tree again.
        waitFor(() -> !types.isShowing());
        waitFor(() -> button(wizard[0], "Back").isEnabled());

        SwingUtilities.invokeAndWait(() -> button(wizard[0], "Cancel").doClick());
        waitFor(() -> !wizard[0].isShowing());
        waitFor(() -> result[0] != -1);
        assertEquals(0, result[0]);
    }

    private static WizardDialog showingWizard()
    {
        for (Window w : Window.getWindows()) {
            if (w instanceof WizardDialog && w.isShowing()) {
                return (WizardDialog) w;
            }
        }
        return null;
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

    private static AbstractButton button(Container c, String text)
    {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton inner = button((Container) child, text);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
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
