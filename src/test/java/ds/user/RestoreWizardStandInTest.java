package ds.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.user.UserSession;
import app.userapi.UserProfile;
import ds.main.Launcher;
import ds.plugin.SplashScreen;
import ds.user.dialogs.restore.RestoreWizard2;
import ds.util.AppContext;
import ds.util.dialog.WizardDialog;
import standin.Answers;
import standin.StandInService;
import standin.Store;

/**
 * Restore now of a backup set from the main window against the stand-in service (under Xvfb):
 * the wizard opens on the set's backed-up items, Next walks its pages, and Finish sends the
 * restore request of that set.
 */
public class RestoreWizardStandInTest
{
    private static StandInService service;
    private static JavaUserAdvanced window;

    @BeforeClass
    public static void start() throws Exception
    {
        File seed = File.createTempFile("standin-seed", ".ini");
        seed.deleteOnExit();
        try (Writer w = new FileWriter(seed)) {
            w.write("[BackupListRequest]\ncreatedTicks=7\ntitle=HOST\ndescription=Host\nowner=Projects\ncode=Projects\nstatus=1\n"
                    + "[BackupListRequest]\ncreatedTicks=8\ntitle=HOST\ndescription=Host\nowner=Mail\ncode=Mail\nstatus=1\n"
                    + "[SessionRecord2]\nbirthDate=2024-03-01\n"
                    + "[UserOrderRecord]\nnote=Projects\nlabel=Projects\\Plans\nslot=1\n");
        }
        Store store = Store.load(null);
        store.seed(seed);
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
    public void finishSendsTheRestoreRequestOfTheSet() throws Exception
    {
        SwingUtilities.invokeLater(() -> new RestoreWizard2().restoreNow(window, window.apiBackend, 8L));
        WizardDialog[] wizard = new WizardDialog[1];
        waitFor(() -> (wizard[0] = showingWizard()) != null);
        // the wizard fits a screen, so its button row shows
        assertTrue(wizard[0].getWidth() < 1280);

        for (int page = 0; page < 6 && wizard[0].isShowing(); page++) {
            AbstractButton finish = button(wizard[0], "Finish");
            AbstractButton press = finish != null ? finish : button(wizard[0], "Next");
            waitFor(() -> press.isEnabled());
            SwingUtilities.invokeAndWait(() -> press.doClick());
            Thread.sleep(300);
        }
        waitFor(() -> !wizard[0].isShowing());

        List sent = service.getStore().list(Answers.PROCESSES);
        assertEquals(1, sent.size());
        UserProfile request = (UserProfile) sent.get(0);
        assertEquals(1, request.locale);
        assertEquals("Mail", request.remarks);
        assertEquals(1, wizard[0].getResult());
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
