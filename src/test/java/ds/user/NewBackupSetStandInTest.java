package ds.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.List;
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
import app.userapi.BackupListRequest;
import app.userapi.UserProfile2;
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
 * set; a file system set walked to Finish (computer typed, its first share added) is stored and
 * shows in the backup sets tree.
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

    @Test
    public void fileSystemSetWalkedToFinishIsStoredAndShown() throws Exception
    {
        List sets = service.getStore().list(Integer.valueOf(new BackupListRequest().getId()));
        int before = sets.size();
        JTree setsTree = (JTree) find(window.getContentPane(), JTree.class);
        int rowsBefore = setsTree.getRowCount();
        int[] result = { -1 };
        SwingUtilities.invokeLater(() -> result[0] = new NewBackupSetDialog().showNewBackupDialog(window, window.apiBackend));
        WizardDialog[] wizard = new WizardDialog[1];
        waitFor(() -> (wizard[0] = showingWizard()) != null);
        JTree types = (JTree) find(wizard[0].getContentPane(), JTree.class);
        waitFor(() -> types.getRowCount() > 0);
        SwingUtilities.invokeAndWait(() -> {
            for (int i = types.getRowCount() - 1; i >= 0; i--) {
                types.expandRow(i);
            }
            types.setSelectionRow(0);
        });
        press(wizard[0], "Next");

        // The computer page: a computer name typed in the path field.
        JTextField[] path = new JTextField[1];
        waitFor(() -> (path[0] = showing(wizard[0].getContentPane(), JTextField.class)) != null
                && path[0].isEditable() && path[0].getText().isEmpty());
        SwingUtilities.invokeAndWait(() -> {
            path[0].setText("FOO");
            for (KeyListener l : path[0].getKeyListeners()) {
                l.keyReleased(new KeyEvent(path[0], KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_O, 'O'));
            }
        });
        press(wizard[0], "Next");
        // The item page: the first share of the computer added.
        JTree[] shares = new JTree[1];
        waitFor(() -> (shares[0] = showing(wizard[0].getContentPane(), JTree.class)) != null
                && shares[0].getRowCount() > 1);
        SwingUtilities.invokeAndWait(() -> shares[0].setSelectionRow(1));
        press(wizard[0], "Add");
        for (int page = 0; page < 10 && button(wizard[0], "Finish") == null; page++) {
            press(wizard[0], "Next");
        }
        JTextField[] name = new JTextField[1];
        waitFor(() -> (name[0] = showing(wizard[0].getContentPane(), JTextField.class)) != null);
        SwingUtilities.invokeAndWait(() -> name[0].setText("Test set"));
        press(wizard[0], "Finish");
        waitFor(() -> !wizard[0].isShowing());
        waitFor(() -> result[0] != -1);
        assertEquals(1, result[0]);

        sets = service.getStore().list(Integer.valueOf(new BackupListRequest().getId()));
        assertEquals(before + 1, sets.size());
        assertEquals("Test set", ((UserProfile2) sets.get(before)).owner);
        waitFor(() -> setsTree.getRowCount() > rowsBefore);
    }

    /** Waits for the button to be enabled and presses it, then lets the next page settle. */
    private static void press(Container c, String text) throws Exception
    {
        AbstractButton[] b = new AbstractButton[1];
        waitFor(() -> (b[0] = button(c, text)) != null && b[0].isEnabled() && b[0].isShowing());
        SwingUtilities.invokeAndWait(() -> b[0].doClick());
        // The pages set their buttons through the event queue after they are shown.
        Thread.sleep(500);
    }

    /** The first showing component of that type, depth first. */
    private static <T extends Component> T showing(Container c, Class<T> type)
    {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && child.isShowing()) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T inner = showing((Container) child, type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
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
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()) && child.isShowing()) {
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
