package ds.user;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import app.user.TreeBrowser;
import app.user.UserSession;
import app.userapi.UserProfile2;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.errmsg.Messages;
import ds.main.Launcher;
import ds.plugin.SplashScreen;
import ds.util.AppContext;
import ds.util.dialog.WizardDialog;
import standin.StandInService;
import standin.Store;

/**
 * The stand-in service on a free port and the real main window, or an ApiManager, connected to it,
 * for the GUI tests (under Xvfb), with the helpers those tests share.
 */
public final class StandInWindow
{
    public final StandInService service;
    public final JavaUserAdvanced window;
    public final ApiManager api;

    private StandInWindow(StandInService service, JavaUserAdvanced window, ApiManager api)
    {
        this.service = service;
        this.window = window;
        this.api = api;
    }

    /** A store seeded from that seed text (as a seed file holds it), or an unseeded one when null. */
    public static Store store(String seed) throws Exception
    {
        Store store = Store.load(null);
        if (seed != null) {
            File file = File.createTempFile("standin-seed", ".ini");
            file.deleteOnExit();
            try (Writer w = new FileWriter(file)) {
                w.write(seed);
            }
            store.seed(file);
        }
        return store;
    }

    /** Starts the stand-in on that store and the main window, until its service table lists the stand-in. */
    public static StandInWindow open(Store store) throws Exception
    {
        StandInService service = new StandInService(store);
        service.start(0);
        System.setProperty("ds.service.port", String.valueOf(service.getPort()));
        System.setProperty("ds.service.hosts", "127.0.0.1");

        File ini = File.createTempFile("user", ".ini");
        ini.deleteOnExit();
        AppContext.register(ini.getPath(), "user");
        Launcher.splashWindow = new SplashScreen(5, true, false, "user\\splash.gif", "", "ds.user.JavaUserAdvanced");
        JavaUserAdvanced.main(new String[0]);
        JavaUserAdvanced window = UserSession.Application;
        waitFor(() -> window.serviceTableModel.getRowCount() == 1);
        return new StandInWindow(service, window, null);
    }

    /**
     * Starts the stand-in on a store seeded from that seed text (none when null) and connects an
     * ApiManager to it, without a window.
     */
    public static StandInWindow connect(String seed) throws Exception
    {
        StandInService service = new StandInService(store(seed));
        service.start(0);
        return new StandInWindow(service, null, RequestFlags.create(SocketConnection.open("127.0.0.1", service.getPort())));
    }

    /** Opens on a store seeded from that seed text (none when null) and logs on as admin. */
    public static StandInWindow loggedOn(String seed) throws Exception
    {
        StandInWindow standIn = open(store(seed));
        standIn.logOn("admin", "admin");
        waitFor(() -> UserSession.isAuthenticated() && standIn.window.apiBackend != null);
        return standIn;
    }

    /** Ticks the service's row and fills the log-on prompt. */
    void logOn(String user, String password) throws Exception
    {
        SwingUtilities.invokeLater(() -> window.serviceTableModel.setValueAt(Boolean.TRUE, 0, 0));
        JDialog prompt = waitForDialog(JPasswordField.class);
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) find(prompt, JTextField.class)).setText(user);
            ((JPasswordField) find(prompt, JPasswordField.class)).setText(password);
            ((AbstractButton) find(prompt, AbstractButton.class)).doClick();
        });
    }

    /** The set selected in the backup sets tree, once the tree has one. */
    UserProfile2 selectedSet() throws Exception
    {
        UserProfile2[] set = new UserProfile2[1];
        waitFor(() -> (set[0] = window.mainPanel.loadProfile(false, true)) != null);
        return set[0];
    }

    /** Runs a backup-set popup item's handler, as its menu item does. */
    void popup(String handler) throws Exception
    {
        Method m = TreeBrowser.class.getDeclaredMethod(handler, TreeBrowser.class, ActionEvent.class);
        m.setAccessible(true);
        SwingUtilities.invokeLater(() -> {
            try {
                m.invoke(null, window.mainPanel, null);
            }
            catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Presses later (the dialog it opens is modal) the item of the window's menu, both named by their keys. */
    void openMenuItem(String menu, String item) throws Exception
    {
        onEdt(() -> openMenuItemLater(menu, item));
    }

    private void openMenuItemLater(String menu, String item)
    {
        for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++) {
            JMenu m = window.getJMenuBar().getMenu(i);
            for (int k = 0; m.getText().equals(Messages.getString(menu)) && k < m.getItemCount(); k++) {
                JMenuItem it = m.getItem(k);
                if (it != null && it.getText().equals(Messages.getString(item))) {
                    SwingUtilities.invokeLater(() -> it.doClick());
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /** The newest showing window of that type (holding a component of type part, when given). */
    public static Window waitForWindow(Class type, Class part) throws Exception
    {
        Window[] found = new Window[1];
        waitFor(() -> {
            Window[] all = Window.getWindows();
            for (int i = all.length - 1; i >= 0; i--) {
                if (type.isInstance(all[i]) && all[i].isShowing() && (part == null || find(all[i], part) != null)) {
                    found[0] = all[i];
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Closes the window, or the connection, and stops the stand-in. */
    public void stop() throws Exception
    {
        if (window != null) {
            SwingUtilities.invokeAndWait(() -> window.dispose());
        }
        if (api != null) {
            api.stop();
        }
        service.stop();
    }

    /** Presses Finish, or else Next, for up to six pages, and waits for the wizard to close. */
    public static void walkToFinish(WizardDialog wizard) throws Exception
    {
        for (int page = 0; page < 6 && onEdt(() -> wizard.isShowing()); page++) {
            AbstractButton press = onEdt(() -> button(wizard, "Finish") != null ? button(wizard, "Finish") : button(wizard, "Next"));
            waitFor(() -> press.isEnabled());
            SwingUtilities.invokeAndWait(() -> press.doClick());
            Thread.sleep(300);
        }
        waitFor(() -> !wizard.isShowing());
    }

    /** Waits for the showing button to be enabled and presses it, then lets the next page settle. */
    public static void pressShowing(Container c, String text) throws Exception
    {
        AbstractButton[] b = new AbstractButton[1];
        waitFor(() -> (b[0] = showingButton(c, text)) != null && b[0].isEnabled() && b[0].isShowing());
        SwingUtilities.invokeAndWait(() -> b[0].doClick());
        // The pages set their buttons through the event queue after they are shown.
        Thread.sleep(500);
    }

    /** Waits until the button is enabled and clicks it (a modal dialog it opens does not block). */
    public static void press(Window w, String text) throws Exception
    {
        AbstractButton[] b = new AbstractButton[1];
        waitFor(() -> (b[0] = button(w, text)) != null && b[0].isShowing() && b[0].isEnabled());
        SwingUtilities.invokeLater(() -> b[0].doClick());
        Thread.sleep(300);
    }

    public static WizardDialog showingWizard()
    {
        for (Window w : Window.getWindows()) {
            if (w instanceof WizardDialog && w.isShowing()) {
                return (WizardDialog) w;
            }
        }
        return null;
    }

    public static JDialog waitForDialog(Class part) throws Exception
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

    /** The first button with that text, depth first. */
    public static AbstractButton button(Container c, String text)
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

    /** The first showing button with that text, depth first. */
    public static AbstractButton showingButton(Container c, String text)
    {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()) && child.isShowing()) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton inner = showingButton((Container) child, text);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** The first component of that type, depth first. */
    public static Component find(Container c, Class type)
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

    /** The first showing component of that type, depth first. */
    public static <T extends Component> T showing(Container c, Class<T> type)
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

    /** The components of that type, depth first (not those inside one of them). */
    public static List findAll(Container c, Class type)
    {
        List out = new ArrayList();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                out.add(child);
            }
            else if (child instanceof Container) {
                out.addAll(findAll((Container) child, type));
            }
        }
        return out;
    }

    /** The first label with that text, depth first. */
    public static JLabel label(Container c, String text)
    {
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel && text.equals(((JLabel) child).getText())) {
                return (JLabel) child;
            }
            JLabel inner = child instanceof Container ? label((Container) child, text) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The first editable text component of that type holding that text, depth first. */
    public static Component editable(Container c, Class type, String text)
    {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && ((JTextComponent) child).isEditable() && text.equals(((JTextComponent) child).getText())) {
                return child;
            }
            if (child instanceof Container) {
                Component inner = editable((Container) child, type, text);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** Something a test does to Swing components. */
    public interface EdtRun
    {
        void run() throws Exception;
    }

    /** Does that on the event thread and waits for it, rethrowing what it threw. */
    public static void onEdt(EdtRun run) throws Exception
    {
        onEdt(() -> {
            run.run();
            return null;
        });
    }

    /** Computes that on the event thread and returns it, rethrowing what it threw. */
    public static <T> T onEdt(Callable<T> call) throws Exception
    {
        if (SwingUtilities.isEventDispatchThread()) {
            return call.call();
        }
        Object[] out = new Object[2];
        SwingUtilities.invokeAndWait(() -> {
            try {
                out[0] = call.call();
            }
            catch (Throwable t) {
                out[1] = t;
            }
        });
        if (out[1] instanceof Error) {
            throw (Error) out[1];
        }
        if (out[1] != null) {
            throw (Exception) out[1];
        }
        return (T) out[0];
    }

    /** Polls the condition, read on the event thread, for up to 15 seconds. */
    public static void waitFor(BooleanSupplier condition) throws Exception
    {
        long end = System.currentTimeMillis() + 15000;
        while (!onEdt(() -> condition.getAsBoolean())) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }
}
