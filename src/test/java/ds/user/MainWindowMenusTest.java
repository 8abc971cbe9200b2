package ds.user;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.user.dialogs.AdVerifyDialog;
import app.user.dialogs.misc.AboutDialog;
import app.user.dialogs.misc.UserInfoDialog;
import app.user.dialogs.reports.ExportBackupSetsDialog;
import app.user.monitors.BackupMonitor;
import app.user.monitors.ProcessMonitor;
import ds.errmsg.Messages;
import ds.ui.panel.ThemeConfigPanel;
import ds.ui.themes.KhakiMetalTheme;
import ds.user.dialogs.filesum.advanced.TopFilesDialog;
import ds.user.dialogs.restore.RestoreResumeDialog;
import ds.user.dialogs.setup.panels.DateFormatPanel;
import ds.user.dialogs.setup.panels.KeepAlivePanel;
import ds.user.dialogs.setup.panels.PluginSelectPanel;
import ds.util.AppContext;
import ds.util.dialog.TabbedPageDialog;

/**
 * The main window's set-up, window and help menus and its process windows, through the menu
 * items the window builds (under Xvfb).
 */
public class MainWindowMenusTest
{
    private static JavaUserAdvanced window;

    @BeforeClass
    public static void openWindow() throws Exception
    {
        if (AppContext.findStore("user") == null) {
            File ini = File.createTempFile("user", ".ini");
            ini.deleteOnExit();
            AppContext.register(ini.getPath(), "user");
        }
        Messages.loadBundle("ds/errmsg/UserMsg");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                window = new JavaUserAdvanced(AppContext.findStore("user"));
                window.pack();
                window.setVisible(true);
            }
        });
    }

    @AfterClass
    public static void closeWindow() throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { window.dispose(); }
        });
    }

    @After
    public void closeProcessWindows() throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JInternalFrame[] frames = window.mainPanel.desktopPane.getAllFrames();
                for (int i = 0; i < frames.length; i++) frames[i].dispose();
            }
        });
    }

    @Test
    public void lookAndFeelItemAppliesMetalWithTheStoredTheme() throws Exception
    {
        AppContext.getFirst().store.set("Cusotm L&F", "SelectedIndex", "4");
        final JMenuItem metal = onEdt(() -> item(window.getJMenuBar().getMenu(0),
                                     Messages.getString("javaUserAdvanced.menu.LookAndFeel"), "Metal"));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { metal.doClick(); }
        });
        assertTrue(UIManager.getLookAndFeel() instanceof MetalLookAndFeel);
        assertTrue(MetalLookAndFeel.getCurrentTheme() instanceof KhakiMetalTheme);
        assertEquals(MetalLookAndFeel.class.getName(), AppContext.getFirst().store.get("LookAndFeel", "lookandfeel"));
    }

    @Test
    public void initializationConfigurationShowsItsFourPagesAndCancelCloses() throws Exception
    {
        final JMenuItem open = onEdt(() -> item(window.getJMenuBar().getMenu(0),
                                    Messages.getString("javaUserAdvanced.menu.InitializationConfiguration"), null));
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { open.doClick(); }
        });
        TabbedPageDialog dialog = (TabbedPageDialog) waitForWindow(TabbedPageDialog.class, null);
        onEdt(() -> {
            JTabbedPane tabs = dialog.tabbedPane;
            assertEquals(4, tabs.getTabCount());
            assertTrue(tabs.getComponentAt(0) instanceof ThemeConfigPanel);
            assertTrue(tabs.getComponentAt(1) instanceof PluginSelectPanel);
            assertTrue(tabs.getComponentAt(2) instanceof KeepAlivePanel);
            assertTrue(tabs.getComponentAt(3) instanceof DateFormatPanel);
        });

        final AbstractButton cancel = onEdt(() -> button(dialog, Messages.getString("button.cancel")));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { cancel.doClick(); }
        });
        onEdt(() -> assertFalse(dialog.isShowing()));
    }

    @Test
    public void windowMenuListsTheProcessWindowsAndBringsOneToFront() throws Exception
    {
        final JInternalFrame[] frames = new JInternalFrame[11];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int i = 0; i < frames.length; i++) {
                    frames[i] = new JInternalFrame("Job " + i, true, true, true, true);
                    frames[i].setSize(200, 100);
                    window.registerWindow(frames[i]);
                }
                // The menu is refreshed as it opens.
                JavaUserAdvanced.access$16500(window, null);
            }
        });
        final WindowMenuEntry first = onEdt(() -> {
            assertEquals(11, window.windowEntries.size());
            // Ten entries get their own item; the rest are reached through "More windows".
            assertTrue(window.moreWindowsItem.isVisible());
            WindowMenuEntry entry = (WindowMenuEntry) window.windowEntries.get(0);
            assertTrue(entry.getText().startsWith("1 "));
            return entry;
        });

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                first.doClick();
            }
        });
        onEdt(() -> assertTrue(first.frame.isSelected()));

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                first.frame.dispose();
            }
        });
        onEdt(() -> {
            assertEquals(10, window.windowEntries.size());
            assertFalse(window.windowEntries.contains(first));
        });
    }

    @Test
    public void processWindowOpensInTheDesktopForTheJobKind() throws Exception
    {
        StandInWindow standIn = StandInWindow.connect(null);
        window.apiBackend = standIn.api;
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    window.updateProgress(5L, 104);
                    window.updateProgress(6L, 113, "Discovery");
                }
            });
            onEdt(() -> {
                JInternalFrame[] frames = window.mainPanel.desktopPane.getAllFrames();
                assertEquals(2, frames.length);
                int backup = frames[0] instanceof BackupMonitor ? 0 : 1;
                assertTrue(frames[backup] instanceof BackupMonitor);
                assertTrue(frames[1 - backup] instanceof ProcessMonitor);
                assertEquals("Discovery", frames[1 - backup].getTitle());
            });
        } finally {
            closeProcessWindows();
            window.apiBackend = null;
            standIn.stop();
        }
    }

    @Test
    public void helpContentsWritesTheHelpPageAndAboutInfoListsTheServiceMachine() throws Exception
    {
        String dir = System.getProperty("user.dir");
        File tmp = Files.createTempDirectory("help").toFile();
        System.setProperty("user.dir", tmp.getPath());
        try {
            final JMenu help = onEdt(() -> window.getJMenuBar().getMenu(window.getJMenuBar().getMenuCount() - 1));
            final JMenuItem contents = onEdt(() -> item(help, Messages.getString("javaUserAdvanced.menu.HelpContents"), null));
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { contents.doClick(); }
            });
            File page = new File(tmp, "help.html");
            assertTrue(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("index.html"));
            page.delete();
        } finally {
            System.setProperty("user.dir", dir);
            tmp.delete();
        }

        final JMenuItem about = onEdt(() -> item(window.getJMenuBar().getMenu(window.getJMenuBar().getMenuCount() - 1),
                                     Messages.getString("javaUserAdvanced.menu.About"), null));
        StandInWindow standIn = StandInWindow.connect(null);
        window.apiBackend = standIn.api;
        try {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { about.doClick(); }
            });
            final Window dialog = waitForWindow(AboutDialog.class, null);
            // Info lists the service's machine: its operating system under its label.
            final AbstractButton info = onEdt(() -> button(dialog, Messages.getString("dialogs.misc.UserAbout.Info")));
            SwingUtilities.invokeLater(() -> info.doClick());
            final Window infoDialog = waitForWindow(UserInfoDialog.class, null);
            onEdt(() -> {
                JTable table = (JTable) StandInWindow.find(infoDialog, JTable.class);
                int row = 0;
                while (row < table.getRowCount() && !Messages.getString("dialogs.misc.client.os").equals(table.getValueAt(row, 0))) row++;
                assertTrue("no operating system row", row < table.getRowCount());
                assertEquals(System.getProperty("os.name") + " " + System.getProperty("os.version"), table.getValueAt(row, 1));
                // and its total memory, the machine's, not a Java heap's
                row = 0;
                while (row < table.getRowCount() && !Messages.getString("dialogs.misc.client.total.memory").equals(table.getValueAt(row, 0))) row++;
                assertEquals(String.valueOf(((com.sun.management.OperatingSystemMXBean) java.lang.management.ManagementFactory
                    .getOperatingSystemMXBean()).getTotalPhysicalMemorySize()), table.getValueAt(row, 1));
            });
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { infoDialog.dispose(); dialog.dispose(); }
            });
        } finally {
            window.apiBackend = null;
            standIn.stop();
        }
    }

    @Test
    public void everyMenuItemHasAnActionAndJoinedItemsOpenTheirDialogs() throws Exception
    {
        onEdt(() -> {
            JMenuBar bar = window.getJMenuBar();
            for (int i = 0; i < bar.getMenuCount(); i++) assertEveryItemActs(bar.getMenu(i));
        });

        StandInWindow standIn = StandInWindow.connect(null);
        window.apiBackend = standIn.api;
        try {
            open(onEdt(() -> item(menu("javaUserAdvanced.menu.Setup"), Messages.getString("javaUserAdvanced.menu.AdVerify"), null)),
                 AdVerifyDialog.class);
            open(onEdt(() -> item(menu("javaUserAdvanced.menu.BackupSets"), Messages.getString("javaUserAdvanced.menu.RestoreResume"), null)),
                 RestoreResumeDialog.class);
            open(onEdt(() -> item(menu("javaUserAdvanced.menu.Reports"), Messages.getString("javaUserAdvanced.menu.ExportBackupSets"), null)),
                 ExportBackupSetsDialog.class);
            open(onEdt(() -> item(menu("javaUserAdvanced.menu.Reports"), Messages.getString("javaUserAdvanced.menu.AdvancedFileSummary"),
                      Messages.getString("dialogs.filesum.adv.TopFiles.title"))),
                 TopFilesDialog.class);
        } finally {
            window.apiBackend = null;
            standIn.stop();
        }
    }

    /** Every enabled item of menu and its submenus has a listener (the print status item waits for a report). */
    private static void assertEveryItemActs(JMenu menu)
    {
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            if (item instanceof JMenu) assertEveryItemActs((JMenu) item);
            else if (item != null && item.isEnabled())
                assertTrue(item.getText(), item.getActionListeners().length > 0);
        }
    }

    private static JMenu menu(String key)
    {
        JMenuBar bar = window.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++)
            if (Messages.getString(key).equals(bar.getMenu(i).getText())) return bar.getMenu(i);
        throw new AssertionError("no menu " + key);
    }

    /** Clicks item, waits for its dialog and closes it. */
    private static void open(final JMenuItem item, Class dialog) throws Exception
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { item.doClick(); }
        });
        final Window shown = waitForWindow(dialog, null);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { shown.dispose(); }
        });
    }

    /** The item of menu named text, or the item sub inside the submenu named text. */
    private static JMenuItem item(JMenu menu, String text, String sub)
    {
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            if (item != null && text.equals(item.getText()))
                return sub == null ? item : item((JMenu) item, sub, null);
        }
        throw new AssertionError("no menu item " + text);
    }
}
