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
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.user.UserSession;
import app.userapi.BackupListRequest;
import app.userapi.UserProfile2;
import app.user.table.ComponentTableModel;
import ds.main.Launcher;
import ds.plugin.SplashScreen;
import ds.user.dialogs.newset.MigrateBackupSetDialog;
import ds.util.AppContext;
import ds.util.dialog.WizardDialog;
import standin.StandInService;
import standin.Store;

/**
 * Migration of a backup set (backup-set popup, MigrateBackupSetDialog) against the stand-in
 * service (under Xvfb): the wizard opens on the set's computer, the set's share is mapped to a
 * share of the computer, Next walks the item pages, and Finish saves the set.
 */
public class MigrateBackupSetStandInTest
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
                    + "[ExtraPage]\nname=\\\\HOST\\C:\npath=\\\\HOST\\C:\n"
                    + "[UserScores]\ncomponentName=\\\\HOST\\C:\npath=\\Documents\\*.*\nincludeSubDirs=true\nlevel=1\n");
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
    public void finishSavesTheSetOnItsNewShare() throws Exception
    {
        UserProfile2[] set = new UserProfile2[1];
        waitFor(() -> {
            try {
                SwingUtilities.invokeAndWait(() -> set[0] = window.mainPanel.loadProfile(false, true));
            }
            catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return set[0] != null;
        });
        assertEquals("Documents", set[0].owner);
        int[] result = { -1 };
        SwingUtilities.invokeLater(() -> result[0] = new MigrateBackupSetDialog().showMigrateDialog(window, window.apiBackend, set[0]));
        WizardDialog[] wizard = new WizardDialog[1];
        waitFor(() -> (wizard[0] = showingWizard()) != null);
        press(wizard[0], "Next");
        // The share page: the set's share goes to the first share the computer offers.
        JTable[] table = new JTable[1];
        waitFor(() -> (table[0] = (JTable) find(wizard[0].getContentPane(), JTable.class)) != null
                && table[0].isShowing() && table[0].getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> ((ComponentTableModel) table[0].getModel()).getCombo(0).setSelectedIndex(1));

        for (int page = 0; page < 8 && button(wizard[0], "Finish") == null; page++) {
            press(wizard[0], "Next");
        }
        press(wizard[0], "Finish");
        waitFor(() -> !wizard[0].isShowing());
        waitFor(() -> result[0] != -1);
        assertEquals(1, result[0]);

        List sets = service.getStore().list(Integer.valueOf(new BackupListRequest().getId()));
        assertEquals(1, sets.size());
        assertEquals("\\\\HOST", ((UserProfile2) sets.get(0)).alias);
    }

    /** Waits for the showing button to be enabled and presses it, then lets the next page settle. */
    private static void press(Container c, String text) throws Exception
    {
        AbstractButton[] b = new AbstractButton[1];
        waitFor(() -> (b[0] = button(c, text)) != null && b[0].isEnabled());
        SwingUtilities.invokeAndWait(() -> b[0].doClick());
        Thread.sleep(500);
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
