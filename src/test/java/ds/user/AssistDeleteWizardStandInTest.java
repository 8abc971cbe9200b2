package ds.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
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
import app.userapi.UserProfile;
import ds.main.Launcher;
import ds.plugin.SplashScreen;
import ds.user.dialogs.delete.AssistDeleteWizard;
import ds.user.dialogs.delete.DeleteRootNode;
import ds.util.AppContext;
import ds.util.dialog.WizardDialog;
import standin.Answers;
import standin.StandInService;
import standin.Store;

/**
 * Assisted delete from the backup-set popup against the stand-in service (under Xvfb): on the
 * selection page the sets are cleared, one is checked by a click on its check box, and Finish
 * sends the stand-in the delete request of that set alone.
 */
public class AssistDeleteWizardStandInTest
{
    private static StandInService service;
    private static JavaUserAdvanced window;

    @BeforeClass
    public static void start() throws Exception
    {
        File seed = File.createTempFile("standin-seed", ".ini");
        seed.deleteOnExit();
        try (Writer w = new FileWriter(seed)) {
            w.write("[BackupListRequest]\ncreatedTicks=7\ntitle=HOST\ndescription=Host\nowner=Documents\ncode=Documents\n"
                    + "[BackupListRequest]\ncreatedTicks=8\ntitle=HOST\ndescription=Host\nowner=Mail\ncode=Mail\n"
                    + "[UserOrderRecord]\nnote=\\\\HOST\\C$\nlabel=Letters\\Offer.doc\nslot=5\nownerId=2048\n"
                    + "openedDate=2024-02-01 22:00\nclosedDate=2024-02-01 22:05\n");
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
        JDialog[] prompt = new JDialog[1];
        waitFor(() -> (prompt[0] = (JDialog) showing(JDialog.class, JPasswordField.class)) != null);
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) find(prompt[0], JTextField.class)).setText("admin");
            ((JPasswordField) find(prompt[0], JPasswordField.class)).setText("admin");
            ((AbstractButton) find(prompt[0], AbstractButton.class)).doClick();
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
    public void finishDeletesTheCheckedSet() throws Exception
    {
        // as the backup-set popup's Delete opens it
        SwingUtilities.invokeLater(() -> new AssistDeleteWizard().showWizard(window, window.apiBackend));
        WizardDialog[] wizard = new WizardDialog[1];
        waitFor(() -> (wizard[0] = (WizardDialog) showing(WizardDialog.class, null)) != null);
        AbstractButton next = button(wizard[0], "Next");
        waitFor(() -> next.isEnabled());
        SwingUtilities.invokeAndWait(() -> next.doClick());
        waitFor(() -> button(wizard[0], "Finish") != null && button(wizard[0], "Finish").isShowing());

        SwingUtilities.invokeAndWait(() -> {
            JTree tree = (JTree) find(wizard[0], JTree.class);
            for (int r = 0; r < tree.getRowCount(); r++) {
                tree.expandRow(r);
            }
            for (int r = 0; r < tree.getRowCount(); r++) {
                Object node = tree.getPathForRow(r).getLastPathComponent();
                if (node instanceof DeleteRootNode) {
                    DeleteRootNode set = (DeleteRootNode) node;
                    boolean wanted = set.toString().equals("HOST\\Documents");
                    if ((set.state != 0) != wanted) {
                        clickCheckBox(tree, r);
                    }
                    assertEquals(wanted, set.state != 0);
                }
            }
        });
        AbstractButton finish = button(wizard[0], "Finish");
        SwingUtilities.invokeAndWait(() -> finish.doClick());
        waitFor(() -> !wizard[0].isShowing());

        List sent = service.getStore().list(Answers.PROCESSES);
        assertEquals(1, sent.size());
        assertEquals(7L, ((UserProfile) sent.get(0)).createdTime);
    }

    /** A click within 14 pixels of the row's left edge: the check box of the row. */
    private static void clickCheckBox(JTree tree, int row)
    {
        Rectangle r = tree.getRowBounds(row);
        MouseEvent e = new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + r.height / 2, 1, false);
        for (MouseListener l : tree.getMouseListeners()) {
            l.mouseClicked(e);
        }
    }

    /** A showing window of that type holding a component of the part type (any, when null). */
    private static Window showing(Class type, Class part)
    {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing() && (part == null || find(w, part) != null)) {
                return w;
            }
        }
        return null;
    }

    private static AbstractButton button(Container c, String text)
    {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            AbstractButton inner = child instanceof Container ? button((Container) child, text) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static Component find(Container c, Class type)
    {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return child;
            }
            Component inner = child instanceof Container ? find((Container) child, type) : null;
            if (inner != null) {
                return inner;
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
