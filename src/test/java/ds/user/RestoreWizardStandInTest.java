package ds.user;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.editable;
import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.label;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.press;
import static ds.user.StandInWindow.pressShowing;
import static ds.user.StandInWindow.showing;
import static ds.user.StandInWindow.showingButton;
import static ds.user.StandInWindow.showingWizard;
import static ds.user.StandInWindow.waitFor;
import static ds.user.StandInWindow.waitForDialog;
import static ds.user.StandInWindow.waitForWindow;
import static ds.user.StandInWindow.walkToFinish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.userapi.DeviceInfo;
import app.userapi.ServerEndpoint;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.errmsg.Messages;
import ds.user.dialogs.restore.BlmRequestRestoreDialog;
import ds.user.dialogs.restore.NativeArchiveRestoreDialog;
import ds.user.dialogs.restore.RestoreResumeDialog;
import ds.user.dialogs.restore.RestoreWizard;
import ds.user.dialogs.newset.panels.prepost.PrePostDialog;
import ds.user.dialogs.restore.RestoreWizard2;
import ds.util.dialog.WizardDialog;
import standin.Answers;
import user.dialogs.restore.panels.FinishPanel;
import user.dialogs.restore.panels.OptionsFlagProvider;
import user.dialogs.restore.panels.RestoreItemsDialog;
import user.dialogs.restore.panels.RestoreSelectionPanel;
import user.dialogs.restore.panels.SelectComputerDialog;
import user.dialogs.restore.panels.SelectDirectoryDialog4;
import widgets.beans.ShadedTextField;

/**
 * Restore now of a backup set from the main window against the stand-in service (under Xvfb):
 * the wizard opens on the set's backed-up items, Next walks its pages, and Finish sends the
 * restore request of that set; the native archive restore looks up the set picked; restore
 * resume lists the interrupted restore and opens the window of the process it starts. On the
 * items page Select all and Clear all set the items' state, a click toggles one item, File info
 * opens on an item's entries, Cancel with nothing ticked closes the wizard, the advanced
 * options' OK applies the session's dates,
 * the location page lists the chosen items' shares and browses the folders of another computer's
 * share, and the summary lists what was chosen and the set's deletions waiting for confirmation;
 * the disc/tape and BLM requests work on the set picked, the BLM request's tree listing that
 * set's own items.
 */
public class RestoreWizardStandInTest
{
    private static StandInWindow standIn;
    private static JavaUserAdvanced window;

    @BeforeClass
    public static void start() throws Exception
    {
        standIn = StandInWindow.loggedOn("[BackupListRequest]\ncreatedTicks=7\ntitle=HOST\ndescription=Host\nowner=Projects\ncode=Projects\nstatus=1\n"
                + "[BackupListRequest]\ncreatedTicks=8\ntitle=HOST\ndescription=Host\nowner=Mail\ncode=Mail\nstatus=1\n"
                + "[BackupListRequest]\ncreatedTicks=9\ntitle=HOST\ndescription=Host\nowner=Items\ncode=Items\n"
                + "[SessionRecord2]\nbirthDate=2024-03-01\n"
                + "[UserOrderRecord 7]\nnote=Projects\nlabel=\\Plans\nslot=1\nownerId=100\nendTime=1\n"
                + "[FileListRequest MODE_CHILDREN 7 1]\nname=Budget.xls\nstreamSize=60\nlastModified=2024-02-01\n"
                + "[FileListRequest MODE_CHILDREN 7 1]\nname=Plan.doc\nstreamSize=40\nlastModified=2024-02-02\n"
                + "[UserOrderRecord 7]\nnote=Projects\nlabel=\\Reports\nslot=1\nownerId=200\n"
                + "[UserOrderRecord 8]\nnote=Mail\nlabel=\\Inbox\nslot=1\n"
                + "[UserOrderRecord 9]\nnote=Items\nlabel=\\Accounts\nslot=1\n"
                + "[UserCounterRecord]\ncode=DVD\ncount=1\n"
                + "[UserState]\nserial=1\nversion=1\nkind=HOST\\Projects\nhost=HOST\ndepth=1\n"
                + "[PendingDeletions 7]\nfee=2\ndurationMs=500\nelapsedMs=400\n");
        window = standIn.window;
    }

    @AfterClass
    public static void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void finishSendsTheRestoreRequestOfTheSet() throws Exception
    {
        int before = standIn.service.getStore().list(Answers.PROCESSES).size();
        SwingUtilities.invokeLater(() -> new RestoreWizard2().restoreNow(window, window.apiBackend, 8L));
        WizardDialog[] wizard = new WizardDialog[1];
        waitFor(() -> (wizard[0] = showingWizard()) != null);
        itemsLoaded(wizard[0]);
        // the wizard fits a screen, so its button row shows
        assertTrue(onEdt(() -> wizard[0].getWidth()) < 1280);
        walkToFinish(wizard[0]);

        List sent = standIn.service.getStore().list(Answers.PROCESSES);
        assertEquals(before + 1, sent.size());
        UserProfile request = (UserProfile) sent.get(before);
        assertEquals(1, request.locale);
        assertEquals("Mail", request.remarks);
        assertEquals(1, wizard[0].getResult());
    }

    @Test
    public void theNativeArchiveRestoreWorksOnThePickedSet() throws Exception
    {
        UserProfile2 mail = new UserProfile2();
        mail.createdTicks = 8L;
        mail.status = 1;
        SwingUtilities.invokeLater(() -> new NativeArchiveRestoreDialog().showDialog(window, window.apiBackend, mail));
        WizardDialog[] wizard = new WizardDialog[1];
        waitFor(() -> (wizard[0] = showingWizard()) != null);
        String title = onEdt(() -> wizard[0].getTitle());
        assertTrue(title, title.contains("\\\\HOST\\Mail"));
        SwingUtilities.invokeAndWait(() -> wizard[0].dispose());
    }

    @Test
    public void restoreResumeListsTheInterruptedRestoreAndFollowsItsProcess() throws Exception
    {
        int before = standIn.service.getStore().list(Answers.PROCESSES).size();
        SwingUtilities.invokeAndWait(() -> {
            RestoreResumeDialog dialog = new RestoreResumeDialog(window, true, window.apiBackend);
            JTable restores = (JTable) find(dialog, JTable.class);
            assertEquals(1, restores.getRowCount());
            assertEquals("HOST\\Projects", restores.getValueAt(0, 0));
            restores.setRowSelectionInterval(0, 0);
            button(dialog, Messages.getString("dialogs.restoreresume.Resume")).doClick();
            dialog.dispose();
        });
        String title = Messages.format("javaUserAdvanced.ProcessTitle", String.valueOf(before + 1));
        waitFor(() -> Arrays.stream(window.mainPanel.desktopPane.getAllFrames()).anyMatch(f -> title.equals(f.getTitle())));
    }
    @Test
    public void theItemsChosenOneByOneAreRestoredAndSummed() throws Exception
    {
        WizardDialog wizard = openOnProjects();
        RestoreSelectionPanel items = onEdt(() -> (RestoreSelectionPanel) find(wizard, RestoreSelectionPanel.class));
        act(() -> button(wizard, "Clear all").doClick());
        assertEquals(0, (long) onEdt(() -> items.getCount()));
        act(() -> button(wizard, "Select all").doClick());
        assertEquals(2, (long) onEdt(() -> items.getCount()));
        // the statistics give the size and the number of the items chosen
        assertNotNull(onEdt(() -> label(wizard, Messages.format("dialogs.restore.panel.SelectItems.Statistics", "300", "2"))));
        act(() -> button(wizard, "Clear all").doClick());
        // on, off again and on
        for (int click = 0; click < 3; click++) {
            act(() -> clickCheckBox(items.tree, "Plans"));
        }
        assertEquals(1, (long) onEdt(() -> items.getCount()));
        assertNotNull(onEdt(() -> label(wizard, Messages.format("dialogs.restore.panel.SelectItems.Statistics", "100", "1"))));
        for (int page = 0; page < 5 && onEdt(() -> find(wizard, FinishPanel.class)) == null; page++) {
            pressShowing(wizard, "Next");
        }
        String text = onEdt(() -> ((JTextArea) find((FinishPanel) find(wizard, FinishPanel.class), JTextArea.class)).getText());
        assertTrue(text, text.contains("Projects\\Plans") && !text.contains("Reports"));
        // the set's deletion waiting for confirmation
        assertTrue(text, text.contains(Messages.format("dialogs.restore.panels.FinishPanel.Archived", "500", "400")));
        int before = standIn.service.getStore().list(Answers.PROCESSES).size();
        pressShowing(wizard, "Finish");
        waitFor(() -> !wizard.isShowing());
        UserProfile request = (UserProfile) standIn.service.getStore().list(Answers.PROCESSES).get(before);
        assertEquals("Projects\\Plans", ((ServerEndpoint) request.requestItems.get(0)).path);
    }

    @Test
    public void theAdvancedOptionsOkAppliesTheSessionDates() throws Exception
    {
        WizardDialog wizard = openOnProjects();
        RestoreSelectionPanel items = onEdt(() -> (RestoreSelectionPanel) find(wizard, RestoreSelectionPanel.class));
        SwingUtilities.invokeLater(() -> button(wizard, "Advanced").doClick());
        JDialog options = waitForDialog(ShadedTextField.class);
        // the From and To fields show their dates
        assertTrue(onEdt(() -> find(options, ShadedTextField.class).getWidth()) > 60);
        SwingUtilities.invokeAndWait(() -> {
            button(options, "Selective data").doClick();
            button(options, "OK").doClick();
        });
        // OK's dates are applied once the dialog has closed, and the tree is then loaded again
        java.util.Date march = new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-01");
        waitFor(() -> march.equals(items.getFromDate()));
        SwingUtilities.invokeAndWait(() -> {});
        waitFor(() -> items.tree.getModel() == items.treeModel);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(1, items.restoreTree.getChildCount());
            wizard.dispose();
        });
    }

    @Test
    public void fileInfoListsTheEntriesOfTheItem() throws Exception
    {
        WizardDialog wizard = openOnProjects();
        RestoreSelectionPanel items = onEdt(() -> (RestoreSelectionPanel) find(wizard, RestoreSelectionPanel.class));
        SwingUtilities.invokeAndWait(() -> {
            items.tree.expandRow(0);
            items.tree.expandRow(1);
            items.tree.setSelectionRow(2);
        });
        SwingUtilities.invokeLater(() -> button(wizard, Messages.getString("dialogs.restore.panel.SelectItems.FileInfo")).doClick());
        // the dialog opens on the entries the service keeps for Plans
        RestoreItemsDialog dialog = (RestoreItemsDialog) waitForWindow(RestoreItemsDialog.class, null);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("Plans", items.tree.getSelectionPath().getLastPathComponent().toString());
            JTable entries = (JTable) find(dialog, JTable.class);
            assertEquals(2, entries.getRowCount());
            assertEquals(Arrays.asList("Budget.xls", 60L, "Plan.doc", 40L),
                         Arrays.asList(entries.getValueAt(0, 0), entries.getValueAt(0, 1), entries.getValueAt(1, 0), entries.getValueAt(1, 1)));
            dialog.dispose();
        });
        // the statistics still count Plans, now by its two files, with Reports by its totals
        act(() -> button(wizard, "Select all").doClick());
        assertNotNull(onEdt(() -> label(wizard, Messages.format("dialogs.restore.panel.SelectItems.Statistics", "300", "3"))));
        SwingUtilities.invokeAndWait(() -> wizard.dispose());
    }

    @Test
    public void cancelWithNothingTickedClosesTheWizard() throws Exception
    {
        WizardDialog wizard = openOnProjects();
        act(() -> button(wizard, "Clear all").doClick());
        press(wizard, "Cancel");
        waitFor(() -> !wizard.isShowing());
        assertNull(messageBox());
    }

    @Test
    public void theLocationPageListsTheSharesOfTheChosenItemsAndBrowsesAnotherComputer() throws Exception
    {
        WizardDialog wizard = openOnProjects();
        pressShowing(wizard, "Next");
        waitFor(() -> find(wizard, OptionsFlagProvider.class) != null);
        JTable rows = onEdt(() -> (JTable) find((Container) find(wizard, OptionsFlagProvider.class), JTable.class));
        onEdt(() -> {
            assertEquals(1, rows.getRowCount());
            assertEquals("Projects", rows.getValueAt(0, 1));
        });

        // another computer, its share "/" as the destination, a folder of it browsed for
        press(wizard, Messages.getString("dialogs.restore.panel.SelectAllLocation.AlternateLocation"));
        press(wizard, ">>");
        Window computer = waitForWindow(SelectComputerDialog.class, null);
        SwingUtilities.invokeAndWait(() -> showing(computer, JTextField.class).setText("RESTORE-HOST"));
        press(computer, Messages.getString("button.select"));
        waitFor(() -> !computer.isShowing());
        SwingUtilities.invokeAndWait(() -> {
            rows.setRowSelectionInterval(0, 0);
            rows.editCellAt(0, 2);
            ((JComboBox) rows.getEditorComponent()).setSelectedItem("/");
        });
        assertEquals("/", onEdt(() -> rows.getValueAt(0, 2)));
        SwingUtilities.invokeAndWait(() -> rows.editCellAt(0, 3));
        SwingUtilities.invokeLater(() -> button((Container) rows.getEditorComponent(), ">>").doClick());
        Window folders = waitForWindow(SelectDirectoryDialog4.class, JTree.class);
        JTree tree = onEdt(() -> (JTree) find((Container) folders, JTree.class));
        waitFor(() -> tree.getRowCount() == 2);
        SwingUtilities.invokeAndWait(() -> tree.expandRow(1));
        waitFor(() -> tree.getRowCount() > 2);
        String[] folder = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            tree.setSelectionRow(2);
            folder[0] = tree.getPathForRow(2).getLastPathComponent().toString();
        });
        press(folders, Messages.getString("button.select"));
        waitFor(() -> !folders.isShowing());
        assertEquals("\\" + folder[0], onEdt(() -> rows.getValueAt(0, 3)));
        SwingUtilities.invokeAndWait(() -> wizard.dispose());
    }

    @Test
    public void aComputerOfBackslashesOnlyLeavesTheComputerDialogUsable() throws Exception
    {
        WizardDialog wizard = openOnProjects();
        pressShowing(wizard, "Next");
        waitFor(() -> find(wizard, OptionsFlagProvider.class) != null);
        press(wizard, Messages.getString("dialogs.restore.panel.SelectAllLocation.AlternateLocation"));
        press(wizard, ">>");
        Window computer = waitForWindow(SelectComputerDialog.class, null);
        SwingUtilities.invokeAndWait(() -> showing(computer, JTextField.class).setText("\\\\"));
        press(computer, Messages.getString("button.select"));
        waitFor(() -> !computer.isShowing());
        SwingUtilities.invokeAndWait(() -> wizard.dispose());
    }

    @Test
    public void theDiscTapeRequestWorksOnThePickedSet() throws Exception
    {
        opensOnMail(() -> new RestoreWizard().showRestoreDialog(window, window.apiBackend, mail()));
    }

    @Test
    public void theBlmRequestWorksOnThePickedSetAndListsItsItems() throws Exception
    {
        SwingUtilities.invokeLater(() -> new BlmRequestRestoreDialog().showDialog(window, window.apiBackend, mail()));
        WizardDialog[] wizard = new WizardDialog[1];
        waitFor(() -> (wizard[0] = showingWizard()) != null && find(wizard[0], RestoreSelectionPanel.class) != null);
        String title = onEdt(() -> wizard[0].getTitle());
        assertTrue(title, title.contains("\\\\HOST\\Mail"));
        // the items tree lists Mail's own backed-up items, not those of Projects
        RestoreSelectionPanel items = onEdt(() -> (RestoreSelectionPanel) find(wizard[0], RestoreSelectionPanel.class));
        waitFor(() -> items.tree.getModel() == items.treeModel);
        List shown = new ArrayList();
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < items.tree.getRowCount(); r++) {
                items.tree.expandRow(r);
                shown.add(items.tree.getPathForRow(r).getLastPathComponent().toString());
            }
        });
        assertTrue(shown.toString(), shown.contains("Inbox") && !shown.contains("Plans"));
        SwingUtilities.invokeAndWait(() -> wizard[0].dispose());
    }

    @Test
    public void theRestorePrePostCommandShowsAgainAndIsSent() throws Exception
    {
        SwingUtilities.invokeLater(() -> new RestoreWizard2().restoreNow(window, window.apiBackend, 9L));
        WizardDialog[] wizard = new WizardDialog[1];
        waitFor(() -> (wizard[0] = showingWizard()) != null);
        itemsLoaded(wizard[0]);
        String prepost = Messages.getString("button.prepost");
        for (int page = 0; page < 4 && onEdt(() -> showingButton(wizard[0], prepost)) == null; page++) {
            pressShowing(wizard[0], "Next");
        }
        SwingUtilities.invokeAndWait(() -> showingButton(wizard[0], Messages.getString("dialogs.restore.Options.SkipPrePost")).doClick());
        SwingUtilities.invokeLater(() -> showingButton(wizard[0], prepost).doClick());
        PrePostDialog dialog = (PrePostDialog) waitForWindow(PrePostDialog.class, null);
        SwingUtilities.invokeAndWait(() -> ((ShadedTextField) editable(dialog, ShadedTextField.class, "")).setText("before.cmd"));
        press(dialog, Messages.getString("button.ok"));
        waitFor(() -> !dialog.isShowing());
        SwingUtilities.invokeLater(() -> showingButton(wizard[0], prepost).doClick());
        PrePostDialog reopened = (PrePostDialog) waitForWindow(PrePostDialog.class, null);
        assertNotNull(onEdt(() -> editable(reopened, ShadedTextField.class, "before.cmd")));
        press(reopened, Messages.getString("button.ok"));
        walkToFinish(wizard[0]);

        List commands = standIn.service.getStore().list(Answers.devicesOf(9L, true));
        assertEquals("before.cmd", ((DeviceInfo) commands.get(0)).name);
    }

    /** The set Mail as the backup sets tree holds it. */
    private static UserProfile2 mail()
    {
        UserProfile2 mail = new UserProfile2();
        mail.createdTicks = 8L;
        mail.title = "HOST";
        mail.description = "Host";
        mail.owner = "Mail";
        mail.status = 1;
        return mail;
    }

    /** The wizard that opens names the set Mail, not the first set. */
    private static void opensOnMail(Runnable open) throws Exception
    {
        SwingUtilities.invokeLater(open);
        WizardDialog[] wizard = new WizardDialog[1];
        waitFor(() -> (wizard[0] = showingWizard()) != null);
        String title = onEdt(() -> wizard[0].getTitle());
        assertTrue(title, title.contains("\\\\HOST\\Mail"));
        SwingUtilities.invokeAndWait(() -> wizard[0].dispose());
    }

    /** The restore wizard on the set Projects, once its items are loaded and shown. */
    private static WizardDialog openOnProjects() throws Exception
    {
        SwingUtilities.invokeLater(() -> new RestoreWizard2().restoreNow(window, window.apiBackend, 7L));
        WizardDialog[] wizard = new WizardDialog[1];
        waitFor(() -> (wizard[0] = showingWizard()) != null);
        itemsLoaded(wizard[0]);
        Thread.sleep(300);
        return wizard[0];
    }

    /** Waits for the items page's tree: Next or Finish before it is loaded finds nothing ticked. */
    private static void itemsLoaded(WizardDialog wizard) throws Exception
    {
        waitFor(() -> find(wizard, RestoreSelectionPanel.class) != null);
        RestoreSelectionPanel items = onEdt(() -> (RestoreSelectionPanel) find(wizard, RestoreSelectionPanel.class));
        waitFor(() -> items.tree.getModel() == items.treeModel);
    }

    /** A press on the check box part of the item's row, as the mouse gives it. */
    private static void clickCheckBox(JTree tree, String item)
    {
        for (int r = 0; r < tree.getRowCount(); r++) {
            tree.expandRow(r);
        }
        for (int r = 0; r < tree.getRowCount(); r++) {
            if (tree.getPathForRow(r).getLastPathComponent().toString().equals(item)) {
                Rectangle b = tree.getRowBounds(r);
                MouseEvent e = new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, b.x + 5, b.y + b.height / 2, 1, false);
                for (MouseListener l : tree.getMouseListeners()) {
                    l.mousePressed(e);
                }
            }
        }
    }

    /** Runs that on the event thread; no message box may come of it. */
    private static void act(Runnable action) throws Exception
    {
        SwingUtilities.invokeLater(action);
        Thread.sleep(500);
        assertNull(messageBox());
    }

    /** The message of a showing message box, which is closed. */
    private static Object messageBox() throws Exception
    {
        return onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && find((Container) w, JOptionPane.class) != null) {
                    Object message = ((JOptionPane) find((Container) w, JOptionPane.class)).getMessage();
                    w.dispose();
                    return message;
                }
            }
            return null;
        });
    }
}
