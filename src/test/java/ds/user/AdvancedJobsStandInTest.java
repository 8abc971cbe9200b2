package ds.user;

import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.press;
import static ds.user.StandInWindow.pressShowing;
import static ds.user.StandInWindow.showing;
import static ds.user.StandInWindow.showingButton;
import static ds.user.StandInWindow.waitFor;
import static ds.user.StandInWindow.waitForWindow;
import static ds.user.StandInWindow.walkToFinish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.user.dialogs.globalreports.BackupItemDialog;
import app.user.dialogs.globalreports.ProgressListener;
import app.userapi.BackupListRequest;
import app.userapi.ExtraPage;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.userapi.UserRecord3;
import ds.errmsg.Messages;
import ds.user.adv.setspopup.SetPropertiesDialog;
import ds.user.advanced.newset.panel.SetTypePanel;
import ds.user.dialogs.restore.RestoreFromBlmDialog;
import ds.user.dialogs.restore.RestoreFromDiscTapeDialog;
import ds.user.print.reportrunner.ReportRunner;
import ds.user.tree.ColoredTreeNode;
import ds.user.tree.StatusTreeNode;
import ds.util.dialog.WizardDialog;
import standin.Answers;

/**
 * The advanced (Linux) jobs from the main window against the stand-in service (under Xvfb), on a
 * set of a Linux computer (platform bit 0x40): the popup's New backup set, Properties and Migrate
 * run the advanced wizards and dialog, the new set listed under its computer with the advanced
 * Properties, Backup now shows the window of the process it started; Restore from disc/tape and
 * from BLM reach the restore wizard's media and archive requests; the backup items report (behind
 * the global reports' licence check, opened by the test's own call) writes its data and fills its
 * template.
 */
public class AdvancedJobsStandInTest
{
    private StandInWindow standIn;
    private JavaUserAdvanced window;

    @Before
    public void start() throws Exception
    {
        standIn = StandInWindow.loggedOn("[EmptyRecord]\ntype=0\ntitle=File system\npriority=1\n"
                + "[BackupListRequest]\ncreatedTicks=9\nplatformFlags=0x40\ntitle=LINUXBOX\ndescription=Linux\nmachine=LINUXBOX\nowner=Home\ncode=Home\n"
                + "[ItemDetailRequest 9]\ntitle=tmp\\*\ncount=3\n[UserOrderRecord 9]\nnote=Home\nlabel=\\tmp\nslot=1\n"
                + "[ExtraPage]\nname=\\\\FILESERVER\\C:\npath=\\\\FILESERVER\\C:\nsetId=1\n");
        window = standIn.window;
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void newSetOnTheLinuxComputerIsStored() throws Exception
    {
        select(9);
        standIn.popup("access$700");
        WizardDialog wizard = (WizardDialog) waitForWindow(WizardDialog.class, SetTypePanel.class);
        pressShowing(wizard, "Next");
        JTextField path = onEdt(() -> showing(wizard, JTextField.class));
        SwingUtilities.invokeAndWait(() -> path.setText("Linux\\LINUXBOX"));
        pressShowing(wizard, "Next");
        // the item page browses the computer's folders
        JTree[] folders = new JTree[1];
        waitFor(() -> (folders[0] = showing(wizard, JTree.class)) != null && row(folders[0], "tmp") >= 0);
        SwingUtilities.invokeAndWait(() -> folders[0].setSelectionRow(row(folders[0], "tmp")));
        pressShowing(wizard, "Add");
        pressShowing(wizard, "Next");
        SwingUtilities.invokeAndWait(() -> showing(wizard, JTable.class).setValueAt(Integer.valueOf(3), 0, 2));
        while (onEdt(() -> showingButton(wizard, "Finish")) == null) {
            pressShowing(wizard, "Next");
        }
        // the name page proposes a name of its own first
        JTextField name = onEdt(() -> (JTextField) editable(wizard));
        SwingUtilities.invokeAndWait(() -> name.setText("Linux tmp"));
        pressShowing(wizard, "Finish");
        waitFor(() -> !wizard.isShowing());

        UserProfile2 created = (UserProfile2) last(new BackupListRequest().getId());
        assertEquals("Linux tmp", created.owner);
        assertEquals("Linux\\LINUXBOX", created.token);
        // listed under its computer, and its Properties are the advanced dialog
        select(created.createdTicks);
        onEdt(() -> {
            JTree sets = (JTree) find(window.getContentPane(), JTree.class);
            assertTrue(sets.getSelectionPath().getPathComponent(1).toString().equals("LINUXBOX"));
        });
        standIn.popup("access$1100");
        press(waitForWindow(SetPropertiesDialog.class, JTable.class), "Cancel");
    }

    @Test
    public void propertiesSaveTheItemsGenerations() throws Exception
    {
        select(9);
        standIn.popup("access$1100");
        Window dialog = waitForWindow(SetPropertiesDialog.class, JTable.class);
        JTable items = onEdt(() -> showing((Container) dialog, JTable.class));
        waitFor(() -> items.getRowCount() > 0);
        SwingUtilities.invokeAndWait(() -> items.setValueAt(Integer.valueOf(5), 0, 2));
        press(dialog, "OK");
        // no backup of the set runs, so OK closes without the running-backup warning
        waitFor(() -> !dialog.isShowing());

        // reopened, the item is listed once, with its new generations
        standIn.popup("access$1100");
        Window again = waitForWindow(SetPropertiesDialog.class, JTable.class);
        JTable reread = onEdt(() -> showing((Container) again, JTable.class));
        waitFor(() -> reread.getRowCount() > 0);
        onEdt(() -> {
            assertEquals(1, reread.getRowCount());
            assertEquals(Integer.valueOf(5), reread.getValueAt(0, 2));
            // the set's option values saved are not listed as connection settings of its computer
            assertEquals(0, StandInWindow.findAll((Container) again, JCheckBox.class).stream()
                    .filter(b -> ((JCheckBox) b).getText().endsWith(":^")).count());
        });
        press(again, "Cancel");
    }

    @Test
    public void migrateMovesTheSetToTheNewComputer() throws Exception
    {
        select(9);
        standIn.popup("access$1300");
        WizardDialog wizard = (WizardDialog) waitForWindow(WizardDialog.class, JTree.class);
        JTextField path = onEdt(() -> showing(wizard, JTextField.class));
        SwingUtilities.invokeAndWait(() -> path.setText("Linux\\NEWBOX"));
        pressShowing(wizard, "Next");
        // the shares of this set's items, not the share of another set
        JTable shares = onEdt(() -> showing(wizard, JTable.class));
        waitFor(() -> shares.getRowCount() > 0);
        assertEquals(1, (int) onEdt(() -> shares.getRowCount()));
        // the share "tmp" of the items maps to the new computer's folder of that name
        while (onEdt(() -> showingButton(wizard, "Finish")) == null) {
            pressShowing(wizard, "Next");
        }
        pressShowing(wizard, "Finish");
        waitFor(() -> !wizard.isShowing());

        Object moved = standIn.service.getStore().list(Integer.valueOf(new BackupListRequest().getId())).stream()
                .filter(o -> ((UserProfile2) o).createdTicks == 9).findFirst().get();
        assertEquals("Linux\\NEWBOX", ((UserProfile2) moved).os);
        // the tree files the set, under its name, under the new computer
        assertEquals("NEWBOX", ((UserProfile2) moved).title);
        assertEquals("Home", ((UserProfile2) moved).owner);
    }

    @Test
    public void migrateStaysOnTheComputerPageWhenTheSharesCannotBeListed() throws Exception
    {
        select(9);
        standIn.popup("access$1300");
        WizardDialog wizard = (WizardDialog) waitForWindow(WizardDialog.class, JTree.class);
        JTextField path = onEdt(() -> showing(wizard, JTextField.class));
        SwingUtilities.invokeAndWait(() -> path.setText("Linux\\NEWBOX"));
        // the service cannot list the set's components: it holds a record that is none
        standIn.service.getStore().add(Integer.valueOf(new ExtraPage().getId()), Arrays.asList(new UserRecord3()));
        AbstractButton next = onEdt(() -> showingButton(wizard, "Next"));
        SwingUtilities.invokeLater(() -> next.doClick());
        press(waitForWindow(JDialog.class, JOptionPane.class), "OK");
        onEdt(() -> null);
        Thread.sleep(500);
        // the error keeps the wizard on the page before the shares
        assertTrue(onEdt(() -> path.isShowing() && showing(wizard, JTable.class) == null));
        press(wizard, "Cancel");
    }

    @Test
    public void backupNowShowsTheProcessItStarted() throws Exception
    {
        int before = standIn.service.getStore().list(Answers.PROCESSES).size();
        select(9);
        standIn.popup("access$800");
        WizardDialog wizard = (WizardDialog) waitForWindow(WizardDialog.class, JTable.class);
        StandInWindow.walkToFinish(wizard);
        // the process window follows the process the order started, by its number
        String title = Messages.format("javaUserAdvanced.ProcessTitle", String.valueOf(before + 1));
        waitFor(() -> Arrays.stream(window.mainPanel.desktopPane.getAllFrames()).anyMatch(f -> title.equals(f.getTitle())));
    }

    @Test
    public void restoreFromDiscTapeAsksForTheMediaOfTheChosenDirectory() throws Exception
    {
        standIn.popup("access$600");
        Window dialog = waitForWindow(RestoreFromDiscTapeDialog.class, null);
        press(dialog, ">>");
        Window computer = waitForWindow(JDialog.class, JTree.class);
        SwingUtilities.invokeAndWait(() -> showing(computer, JTextField.class).setText("\\\\LINUXBOX"));
        press(computer, "Select");
        // the directory on the media: the computer's share "/"
        Window directory = chooseDirectory(dialog);
        press(directory, "Select");
        Window media = waitForWindow(JDialog.class, JOptionPane.class);
        assertEquals(Messages.format("dialogs.restore.SelectDiscTapeDirectoryDlg.InsertMedia", "000"),
                onEdt(() -> ((JOptionPane) find((Container) media, JOptionPane.class)).getMessage()));
        press(media, "Cancel");
        press(directory, "Cancel");
        press(dialog, "Cancel");
    }

    @Test
    public void restoreFromBlmOpensTheRestoreWizardOfTheArchive() throws Exception
    {
        SwingUtilities.invokeLater(() -> JavaUserAdvanced.access$15000(window, null));
        Window dialog = waitForWindow(RestoreFromBlmDialog.class, null);
        press(dialog, ">>");
        Window computer = waitForWindow(JDialog.class, JTree.class);
        SwingUtilities.invokeAndWait(() -> showing(computer, JTextField.class).setText("\\\\LINUXBOX"));
        press(computer, "Select");
        Window directory = chooseDirectory(dialog);
        press(directory, "Select");
        press(dialog, "OK");
        WizardDialog wizard = (WizardDialog) waitForWindow(WizardDialog.class, null);
        // the archive of the set of that computer, whose items the wizard restores in an order
        assertEquals(Messages.format("dialogs.restore.RestoreWizard.BLMtitle", "\\\\LINUXBOX\\Home\\Home"), onEdt(() -> wizard.getTitle()));
        int before = standIn.service.getStore().list(Answers.PROCESSES).size();
        pressShowing(wizard, "Select all");
        walkToFinish(wizard);
        UserProfile order = (UserProfile) standIn.service.getStore().list(Answers.PROCESSES).get(before);
        assertEquals("Home", order.remarks);
        assertEquals(9L, order.balance);
    }

    @Test
    public void backupItemsReportWritesTheSetsAndFillsItsTemplate() throws Exception
    {
        SwingUtilities.invokeLater(() -> JavaUserAdvanced.access$16300(window, null));
        BackupItemDialog dialog = (BackupItemDialog) waitForWindow(BackupItemDialog.class, null);
        List reports = new ArrayList();
        dialog.generateReport(window.apiBackend, reports, new ProgressListener() {
            public void report(String client, String text, boolean error) {}
            public boolean isFinished() { return true; }
        });
        press(dialog, "Cancel");

        assertEquals(1, reports.size());
        assertNotNull(((ReportRunner) reports.get(0)).fillReport());
    }

    /** Opens the directory selection of the restore dialog and selects the computer's share. */
    private Window chooseDirectory(Window dialog) throws Exception
    {
        List buttons = new ArrayList();
        onEdt(() -> collect((Container) dialog, ">>", buttons));
        SwingUtilities.invokeLater(() -> ((AbstractButton) buttons.get(1)).doClick());
        Window directory = waitForWindow(JDialog.class, JTree.class);
        JTree shares = onEdt(() -> (JTree) find((Container) directory, JTree.class));
        waitFor(() -> row(shares, "/") >= 0);
        SwingUtilities.invokeAndWait(() -> shares.setSelectionRow(row(shares, "/")));
        return directory;
    }

    private static void collect(Container c, String text, List found)
    {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                found.add(child);
            }
            if (child instanceof Container) {
                collect((Container) child, text, found);
            }
        }
    }

    /** Selects the set of that id in the backup sets tree. */
    private void select(long id) throws Exception
    {
        JTree sets = onEdt(() -> (JTree) find(window.getContentPane(), JTree.class));
        boolean[] found = new boolean[1];
        waitFor(() -> {
            for (int i = 0; i < sets.getRowCount(); i++) {
                sets.expandRow(i);
                Object node = sets.getPathForRow(i).getLastPathComponent();
                UserProfile2 set = node instanceof ColoredTreeNode ? ((ColoredTreeNode) node).itemInfo
                        : node instanceof StatusTreeNode ? ((StatusTreeNode) node).itemInfo : null;
                if (set != null && set.createdTicks == id) {
                    sets.setSelectionRow(i);
                    found[0] = true;
                }
            }
            return found[0];
        });
    }

    private Object last(int request)
    {
        List kept = standIn.service.getStore().list(Integer.valueOf(request));
        return kept.get(kept.size() - 1);
    }

    /** The row of the tree whose node reads that text, or -1. */
    private static int row(JTree tree, String text)
    {
        for (int i = 0; i < tree.getRowCount(); i++) {
            if (text.equals(tree.getPathForRow(i).getLastPathComponent().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** The first showing, editable and enabled text field, depth first. */
    private static Component editable(Container c)
    {
        for (Component child : c.getComponents()) {
            if (child instanceof JTextField && child.isShowing() && child.isEnabled() && ((JTextField) child).isEditable()) {
                return child;
            }
            Component inner = child instanceof Container ? editable((Container) child) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void backupNowOfTheSecondItemAloneSendsThatItemsFlags() throws Exception
    {
        // the set's seeded item with flags 0x20, and a second item with flags 0x40
        List items = standIn.service.getStore().list(standin.Store.part(new app.userapi.ItemDetailRequest().getId(), Long.valueOf(9)));
        ((app.userapi.UserRecord3) items.get(0)).size = 0x20L;
        app.userapi.UserRecord3 second = new app.userapi.UserRecord3();
        second.title = "home\\*";
        second.author = "";
        second.count = 3;
        second.enabled = true;
        second.size = 0x40L;
        standIn.service.getStore().add(standin.Store.part(new app.userapi.ItemDetailRequest().getId(), Long.valueOf(9)), Arrays.asList(second));
        int before = standIn.service.getStore().list(Integer.valueOf(new app.userapi.CounterMessage().getId())).size();
        select(9);
        standIn.popup("access$800");
        WizardDialog wizard = (WizardDialog) waitForWindow(WizardDialog.class, JTable.class);
        JTable table = onEdt(() -> showing(wizard, JTable.class));
        waitFor(() -> table.getRowCount() == 2);
        // the first item is left out of this backup
        SwingUtilities.invokeAndWait(() -> table.setValueAt(Boolean.FALSE, 0, 0));
        walkToFinish(wizard);

        List sent = standIn.service.getStore().list(Integer.valueOf(new app.userapi.CounterMessage().getId()));
        assertEquals(before + 1, sent.size());
        app.userapi.UserSettings item = (app.userapi.UserSettings) sent.get(before);
        assertEquals("home\\*", item.label);
        assertEquals(0x40L, item.createdAt & 0x60L);
    }

    @Test
    public void applyInThePropertiesLeavesTheSetsLabelInTheClear() throws Exception
    {
        select(9);
        UserProfile2 set = onEdt(() -> {
            Object node = ((JTree) find(window.getContentPane(), JTree.class)).getSelectionPath().getLastPathComponent();
            return node instanceof ColoredTreeNode ? ((ColoredTreeNode) node).itemInfo : ((StatusTreeNode) node).itemInfo;
        });
        set.label = "admin";
        standIn.popup("access$1100");
        SetPropertiesDialog dialog = (SetPropertiesDialog) waitForWindow(SetPropertiesDialog.class, JTable.class);
        // Apply twice: each sends the label encrypted once, and the set keeps it in the clear
        SwingUtilities.invokeAndWait(() -> dialog.applyChanges());
        SwingUtilities.invokeAndWait(() -> dialog.applyChanges());
        assertEquals("admin", set.label);
        press(dialog, "Cancel");
    }

    @Test
    public void removeInTheNewSetsItemsSortedDownwardsRemovesTheSelectedItem() throws Exception
    {
        select(9);
        standIn.popup("access$700");
        WizardDialog wizard = (WizardDialog) waitForWindow(WizardDialog.class, SetTypePanel.class);
        pressShowing(wizard, "Next");
        JTextField path = onEdt(() -> showing(wizard, JTextField.class));
        SwingUtilities.invokeAndWait(() -> path.setText("Linux\\LINUXBOX"));
        pressShowing(wizard, "Next");
        // two folders of the computer added
        JTree[] folders = new JTree[1];
        waitFor(() -> (folders[0] = showing(wizard, JTree.class)) != null && row(folders[0], "tmp") >= 0 && row(folders[0], "usr") >= 0);
        for (String folder : new String[] {"tmp", "usr"}) {
            SwingUtilities.invokeAndWait(() -> folders[0].setSelectionRow(row(folders[0], folder)));
            pressShowing(wizard, "Add");
        }
        ds.user.advanced.newset.panel.SelectItemsPanel page = onEdt(() -> (ds.user.advanced.newset.panel.SelectItemsPanel) find(wizard, ds.user.advanced.newset.panel.SelectItemsPanel.class));
        waitFor(() -> page.itemTable.getRowCount() == 2);
        // listed by path downwards, the second item is on the first row; it is selected and removed
        SwingUtilities.invokeAndWait(() -> {
            page.sortedModel.sortByColumn(1, false);
            for (int r = 0; r < page.itemTable.getRowCount(); r++) {
                if (String.valueOf(page.itemTable.getValueAt(r, 1)).contains("usr")) {
                    page.itemTable.setRowSelectionInterval(r, r);
                }
            }
        });
        SwingUtilities.invokeAndWait(() -> page.removeButton.doClick());
        onEdt(() -> {
            assertEquals(1, page.settings.items.size());
            assertTrue(page.settings.items.getEntry(0).name, page.settings.items.getEntry(0).name.contains("tmp"));
        });
        press(wizard, "Cancel");
    }
}
