package app.user.dialogs.setspopup;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.editable;
import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.label;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.press;
import static ds.user.StandInWindow.waitFor;
import static ds.user.StandInWindow.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.user.UserSession;
import app.user.dialogs.newset.panels.NotificationSettingsDialog;
import app.user.dialogs.misc.RegExEditDialog;
import app.user.dialogs.setspopup.panel.SettingsItemsDialog;
import user.dialogs.restore.panels.SelectDumpPathDialog;
import app.userapi.BackupItem;
import app.userapi.BackupListRequest;
import app.userapi.Schedule;
import app.userapi.ScheduleRequest;
import app.userapi.UserProfile2;
import app.userapi.UserScores;
import ds.api.abstractapi.StreamChannel;
import ds.errmsg.Messages;
import ds.user.StandInWindow;
import ds.user.pictures.Icons;
import standin.Store;

/**
 * The properties dialog of a file backup set against the stand-in service: it loads the set's
 * details and shows its tabs, the general ones first (the Share tab lists the share of the set's
 * items); a name changed on the Set info tab and a
 * retry count raised on the Options tab are stored by OK, the set keeping its type (named pipes
 * ticked there on a set whose type offers them are stored too; the Schedule
 * tab lists a suspended schedule as such, and describes one without dates without any); the
 * Items tab shows the set's own items, and a folder
 * the item editor adds from the computer's share, with the user's online count as generations,
 * is stored by OK and listed again, the set keeping its options; a second mailbox the Exchange
 * item editor adds is its own item, shown and stored; a regular expression the AS400 item editor
 * adds is listed as one (pattern icon), and one the file set's item editor adds is listed and
 * stored as one (disabled icon, no generations); an SQL set's Database tab shows the dump path
 * its dump page wrote, and a path chosen there is stored by OK; a Domino set's Connection tab shows its user, and
 * another user, let through by the connection test on the set's computer, is stored by OK.
 */
public class PropertiesDialogStandInTest
{
    private StandInWindow standIn;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect(null);
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void aFileSetShowsItsTabs() throws Exception
    {
        UserProfile2 set = new UserProfile2();
        set.status = 0;
        set.createdTicks = 7;
        set.alias = "PC1";
        set.owner = "Documents";
        onEdt(() -> {
            JFrame owner = new JFrame();
            PropertiesDialog dialog = new PropertiesDialog(owner, true, standIn.api, asReceived(set));
            List titles = new ArrayList();
            for (int i = 0; i < dialog.tabs.getTabCount(); i++) {
                titles.add(dialog.tabs.getTitleAt(i));
            }
            assertEquals(Messages.getString("dialogs.setspopup.PropertiesDlg.Items"), titles.get(0));
            assertTrue(titles.contains(Messages.getString("dialogs.setspopup.PropertiesDlg.Options")));
            assertTrue(titles.contains(Messages.getString("dialogs.setspopup.PropertiesDlg.Schedule")));
            assertTrue(titles.contains(Messages.getString("dialogs.setspopup.PropertiesDlg.Share")));
            assertEquals(Messages.format("dialogs.setspopup.PropertiesDlg.PropTitle", "PC1\\Documents"), dialog.getTitle());
            dialog.dispose();
            owner.dispose();
        });
    }

    @Test
    public void theNotificationTabListsTheSetsNotificationsAndOkRemovesOneAndAddsAnother() throws Exception
    {
        UserProfile2 set = seededSet("[BackupListRequest]\ncreatedTicks=25\ndeadline=0x10\ntitle=PC1\nowner=Documents\n\n"
            + "[UserScores 25]\ncomponentName=\\\\PC1\\C:\npath=\\Letters\\*.*\nlevel=1\n\n"
            + "[UserScores 25 notifications]\nrecipient=ops-desk\n");
        // the user's privileges word with feature bit 0, which the Notification tab needs
        long features = UserSession.featureFlags;
        standIn.service.getStore().user("admin").record.offset = 1L;
        UserSession.update(standIn.api, null);
        JFrame owner = new JFrame();
        List listed = new ArrayList();
        try {
            for (int pass = 0; pass < 2; pass++) {
                final boolean first = pass == 0;
                PropertiesDialog dialog = onEdt(() -> new PropertiesDialog(owner, true, standIn.api, set));
                SwingUtilities.invokeLater(() -> dialog.setVisible(true));
                waitFor(dialog::isShowing);
                SwingUtilities.invokeAndWait(() -> {
                    dialog.tabs.setSelectedIndex(dialog.tabs.indexOfTab(Messages.getString("dialogs.setspopup.PropertiesDlg.Notification")));
                    JTable table = (JTable) find((Container) dialog.tabs.getSelectedComponent(), JTable.class);
                    for (int row = 0; row < table.getRowCount(); row++) {
                        listed.add(table.getValueAt(row, 3));
                    }
                    if (first) {
                        table.setRowSelectionInterval(0, 0);
                        button(dialog, Messages.getString("dialogs.setspopup.panel.SelectNotification.DeleteButton")).doClick();
                    }
                });
                if (first) {
                    // and another added in the same change
                    SwingUtilities.invokeLater(() -> button(dialog, Messages.getString("dialogs.setspopup.panel.SelectNotification.AddButton")).doClick());
                    Window add = waitForWindow(NotificationSettingsDialog.class, JTextField.class);
                    SwingUtilities.invokeAndWait(() -> {
                        ((JTextField) find(add, JTextField.class)).setText("day-ops");
                        button(add, Messages.getString("button.ok")).doClick();
                    });
                }
                SwingUtilities.invokeAndWait(() -> button(dialog, Messages.getString("button.ok")).doClick());
            }
        }
        finally {
            UserSession.featureFlags = features;
            SwingUtilities.invokeAndWait(owner::dispose);
        }
        // listed when first opened, only the added one once OK removed it
        assertEquals(Arrays.asList("ops-desk", "day-ops"), listed);
    }

    @Test
    public void theShareTabListsTheShareOfTheSetsItems() throws Exception
    {
        UserProfile2 set = seededSet("[BackupListRequest]\ncreatedTicks=23\ndeadline=0x10\ntitle=PC1\nowner=Documents\n\n"
            + "[ExtraPage]\nname=\\\\PC1\\C:\npath=\\\\PC1\\C:\nlabel=C:\nsetId=23\n\n"
            + "[UserScores 23]\ncomponentName=\\\\PC1\\C:\npath=\\Letters\\*.*\nlevel=1\n");
        JFrame owner = new JFrame();
        String[] listed = new String[2];
        SwingUtilities.invokeAndWait(() -> {
            PropertiesDialog dialog = new PropertiesDialog(owner, true, standIn.api, set);
            dialog.tabs.setSelectedIndex(dialog.tabs.indexOfTab(Messages.getString("dialogs.setspopup.PropertiesDlg.Share")));
            JComboBox shares = (JComboBox) find((Container) dialog.tabs.getSelectedComponent(), JComboBox.class);
            listed[0] = String.valueOf(shares.getItemCount());
            listed[1] = String.valueOf(shares.getSelectedItem());
            dialog.dispose();
            owner.dispose();
        });
        assertEquals("1 C:", listed[0] + " " + listed[1]);
    }

    @Test
    public void anExclusionAddedInThePermissionsItemEditorIsListedAsOneAndKeptByOk() throws Exception
    {
        JFrame owner = new JFrame();
        PropertiesDialog dialog = editItemsOfTheSeededSet(owner, "[BackupListRequest]\ncreatedTicks=25\ndeadline=0x10\nstatus=5\n"
            + "title=PC1\ncomputerName=\\\\PC1\nowner=Rights\n\n[UserScores 25]\npath=\\*.*\nincludeSubDirs=true\nlevel=1\n");
        // a folder below the computer's share, which the set's item covers, excluded
        Window editor = waitForWindow(SettingsItemsDialog.class, JTree.class);
        JTree shares = onEdt(() -> (JTree) find((Container) editor, JTree.class));
        waitFor(() -> shares.getRowCount() == 2);
        SwingUtilities.invokeAndWait(() -> shares.expandRow(1));
        waitFor(() -> shares.getRowCount() > 2);
        SwingUtilities.invokeAndWait(() -> shares.setSelectionRow(2));
        press(editor, Messages.getString("button.exclude"));
        // listed with its share
        assertTrue(assertListedAsOneAndKeptByOk(owner, dialog, editor, 25, 3).startsWith("\\\\PC1\\"));
    }

    @Test
    public void aRegularExpressionAddedInTheSharePointItemEditorIsListedAsOneAndKeptByOk() throws Exception
    {
        JFrame owner = new JFrame();
        PropertiesDialog dialog = editItemsOfTheSeededSet(owner, "[BackupListRequest]\ncreatedTicks=27\ndeadline=0x10\nstatus=18\n"
            + "title=SPSERVER\nsummary=\\\\SPSERVER\nowner=Sites\n\n[AccountInfo SPSERVER]\nmode=0\nexpiresAt=0x40\npayload=Intranet\n");
        // a regular expression on the server's site
        Window editor = waitForWindow(SettingsItemsDialog.class, JTree.class);
        JTree sites = onEdt(() -> (JTree) find((Container) editor, JTree.class));
        waitFor(() -> sites.getRowCount() == 2);
        SwingUtilities.invokeAndWait(() -> sites.setSelectionRow(1));
        addRegularExpression(editor, "dialogs.setspopup.panel.SelectDirFiles.RegEx", ".*\\.tmp");
        // listed with its site
        assertTrue(assertListedAsOneAndKeptByOk(owner, dialog, editor, 27, 4).startsWith("Intranet - "));
    }

    @Test
    public void aRegularExpressionAddedInTheDominoItemEditorIsListedAsOneAndKeptByOk() throws Exception
    {
        JFrame owner = new JFrame();
        PropertiesDialog dialog = editItemsOfTheSeededSet(owner, "[BackupListRequest]\ncreatedTicks=29\ndeadline=0x10\nstatus=23\n"
            + "title=NOTES01\nserverName=\\\\NOTES01\nowner=Mail\n");
        // a regular expression on the server's data directory
        Window editor = waitForWindow(SettingsItemsDialog.class, JTree.class);
        JTree folders = onEdt(() -> (JTree) find((Container) editor, JTree.class));
        waitFor(() -> folders.getRowCount() == 2);
        SwingUtilities.invokeAndWait(() -> folders.setSelectionRow(1));
        addRegularExpression(editor, "dialogs.setspopup.panel.SelectDirFiles.RegEx", ".*\\.ntf");
        // listed with its folder
        assertTrue(assertListedAsOneAndKeptByOk(owner, dialog, editor, 29, 4).startsWith("Lotus Domino Server - "));
    }

    /**
     * The item editor closed, the Items tab lists the item it added (the last row) as an exclusion
     * or expression (disabled icon, no generations to edit) and OK stores it with that action; the
     * row's text.
     */
    private String assertListedAsOneAndKeptByOk(JFrame owner, PropertiesDialog dialog, Window editor, long ticks, int action)
        throws Exception
    {
        press(editor, Messages.getString("button.close"));
        waitFor(() -> !editor.isShowing());
        JTable items = onEdt(() -> (JTable) find((Container) dialog.tabs.getComponentAt(0), JTable.class));
        int last = onEdt(() -> items.getRowCount()) - 1;
        assertEquals(Icons.disabledIcon, onEdt(() -> items.getValueAt(last, 0)));
        assertFalse(onEdt(() -> items.isCellEditable(last, 2)));
        String listed = String.valueOf(onEdt(() -> items.getValueAt(last, 1)));
        press(dialog, Messages.getString("button.ok"));
        Object kept = Store.part(new UserScores().getId(), Long.valueOf(ticks));
        waitFor(() -> standIn.service.getStore().list(kept).size() == last + 1);
        assertEquals(action, ((BackupItem) standIn.service.getStore().list(kept).get(last)).action);
        SwingUtilities.invokeAndWait(owner::dispose);
        return listed;
    }

    /** The editor's regular expression button (its label's key) pressed and the pattern given to its dialog. */
    private static void addRegularExpression(Window editor, String button, String pattern) throws Exception
    {
        press(editor, Messages.getString(button));
        RegExEditDialog regEx = (RegExEditDialog) waitForWindow(RegExEditDialog.class, null);
        SwingUtilities.invokeAndWait(() -> regEx.setFlags(0L, pattern));
        press(regEx, Messages.getString("button.ok"));
    }

    @Test
    public void okStoresTheNameChangedOnTheSetInfoTab() throws Exception
    {
        UserProfile2 set = new UserProfile2();
        set.createdTicks = 9;
        set.title = "PC1";
        set.owner = "Documents";
        set.deadline = 0x10;
        Object sets = Integer.valueOf(new BackupListRequest().getId());
        standIn.service.getStore().add(sets, Collections.singletonList(asReceived(set)));
        JFrame owner = new JFrame();
        PropertiesDialog[] dialog = new PropertiesDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new PropertiesDialog(owner, true, standIn.api, (UserProfile2) standIn.service.getStore().list(sets).get(0));
            for (int i = 0; i < dialog[0].tabs.getTabCount(); i++) {
                dialog[0].tabs.setSelectedIndex(i);
            }
            dialog[0].tabs.setSelectedIndex(dialog[0].tabs.indexOfTab(Messages.getString("dialogs.setspopup.PropertiesDlg.SetInfo")));
            JTextField name = (JTextField) editable((Container) dialog[0].tabs.getSelectedComponent(), JTextField.class, "Documents");
            name.setText("Letters");
            for (KeyListener l : name.getKeyListeners()) {
                l.keyReleased(new KeyEvent(name, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_S, 's'));
            }
            button(dialog[0], Messages.getString("button.ok")).doClick();
        });
        onEdt(() -> assertFalse(dialog[0].isDisplayable()));
        assertEquals("Letters", ((UserProfile2) standIn.service.getStore().list(sets).get(0)).owner);
        SwingUtilities.invokeAndWait(owner::dispose);
    }

    @Test
    public void okStoresTheRetryCountAndKeepsTheSetType() throws Exception
    {
        UserProfile2 set = new UserProfile2();
        set.createdTicks = 11;
        set.title = "PC1";
        set.owner = "Documents";
        set.deadline = 0x10;
        Object sets = Integer.valueOf(new BackupListRequest().getId());
        standIn.service.getStore().add(sets, Collections.singletonList(asReceived(set)));
        Schedule weekend = new Schedule();
        weekend.id = 2;
        weekend.name = "Weekend";
        weekend.description = "Saturdays";
        standIn.service.getStore().add(Integer.valueOf(new ScheduleRequest().getId()), Collections.singletonList(weekend));
        JFrame owner = new JFrame();
        PropertiesDialog[] dialog = new PropertiesDialog[1];
        String[] listed = new String[1];
        String[] described = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new PropertiesDialog(owner, true, standIn.api, (UserProfile2) standIn.service.getStore().list(sets).get(0));
            dialog[0].tabs.setSelectedIndex(dialog[0].tabs.indexOfTab(Messages.getString("dialogs.setspopup.PropertiesDlg.Schedule")));
            JComboBox schedules = (JComboBox) find((Container) dialog[0].tabs.getSelectedComponent(), JComboBox.class);
            listed[0] = schedules.getItemAt(0).toString();
            // a schedule without dates is described without any
            described[0] = ((JTextArea) find((Container) dialog[0].tabs.getSelectedComponent(), JTextArea.class)).getText();
            dialog[0].tabs.setSelectedIndex(dialog[0].tabs.indexOfTab(Messages.getString("dialogs.setspopup.PropertiesDlg.Options")));
            // Retry's up arrow pressed three times.
            JLabel retry = label((Container) dialog[0].tabs.getSelectedComponent(), Messages.getString("dialogs.setspopup.panel.osubpanels.OpenFiles.Retry"));
            JSpinner arrows = (JSpinner) ((Container) retry.getLabelFor()).getComponent(0);
            for (int i = 0; i < 3; i++) {
                arrows.setValue(Integer.valueOf(1));
            }
            button(dialog[0], Messages.getString("button.ok")).doClick();
        });
        onEdt(() -> assertFalse(dialog[0].isDisplayable()));
        UserProfile2 stored = (UserProfile2) standIn.service.getStore().list(sets).get(0);
        assertEquals(3, stored.retries);
        assertEquals(0, stored.status);
        assertEquals("Suspended Weekend", listed[0]);
        assertEquals("Saturdays ( - )", described[0]);
        SwingUtilities.invokeAndWait(owner::dispose);
    }

    @Test
    public void okStoresNamedPipesTickedOnTheOptionsTab() throws Exception
    {
        // a database set whose type offers named pipes (option bit 0x800)
        UserProfile2 set = seededSet("[BackupListRequest]\ncreatedTicks=27\ndeadline=0x10\nstatus=4\noptionFlags=0x800\ntitle=DBHOST\n"
            + "owner=Databases\n\n[ExtraPage]\nname=Microsoft SQL Server\ntype=4\nkind=4\nsetId=27\n");
        Object sets = Integer.valueOf(new BackupListRequest().getId());
        JFrame owner = new JFrame();
        PropertiesDialog[] dialog = new PropertiesDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new PropertiesDialog(owner, true, standIn.api, set);
            dialog[0].tabs.setSelectedIndex(dialog[0].tabs.indexOfTab(Messages.getString("dialogs.setspopup.PropertiesDlg.Options")));
            button((Container) dialog[0].tabs.getSelectedComponent(), Messages.getString("dialogs.setspopup.panel.osubpanels.SetOptions.UseNamedPipe")).doClick();
            button(dialog[0], Messages.getString("button.ok")).doClick();
        });
        onEdt(() -> assertFalse(dialog[0].isDisplayable()));
        // the named-pipe choice is the high bit of flags
        assertTrue(((UserProfile2) standIn.service.getStore().list(sets).get(0)).flags < 0);
        SwingUtilities.invokeAndWait(owner::dispose);
    }

    @Test
    public void aFolderAddedInTheItemEditorIsStoredByOk() throws Exception
    {
        UserProfile2 set = new UserProfile2();
        set.createdTicks = 13;
        set.title = "PC1";
        set.computerName = "\\\\PC1";
        set.owner = "Documents";
        set.deadline = 0x10;
        // Detailed log and Pre scan ticked on the Options tab
        set.flags = 0x10002000;
        Object sets = Integer.valueOf(new BackupListRequest().getId());
        standIn.service.getStore().add(sets, Collections.singletonList(asReceived(set)));
        // the editor gives a new item the user's defaults: its online count as generations
        standIn.service.getStore().user("admin").record.level = 5;
        UserSession.update(standIn.api, null);
        JFrame owner = new JFrame();
        PropertiesDialog[] dialog = new PropertiesDialog[1];
        UserProfile2 stored = (UserProfile2) standIn.service.getStore().list(sets).get(0);
        SwingUtilities.invokeAndWait(() -> dialog[0] = new PropertiesDialog(owner, true, standIn.api, stored));
        SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
        press(dialog[0], Messages.getString("dialogs.setspopup.panel.ItemsPanel.Edit"));
        // the editor browses the computer: a folder below its share "/" added
        Window editor = waitForWindow(SettingsItemsDialog.class, JTree.class);
        JTree shares = onEdt(() -> (JTree) find((Container) editor, JTree.class));
        waitFor(() -> shares.getRowCount() == 2);
        SwingUtilities.invokeAndWait(() -> shares.expandRow(1));
        waitFor(() -> shares.getRowCount() > 2);
        String[] folder = new String[2];
        SwingUtilities.invokeAndWait(() -> {
            shares.setSelectionRow(2);
            folder[0] = shares.getPathForRow(2).getLastPathComponent().toString();
            folder[1] = shares.getPathForRow(1).getLastPathComponent().toString();
        });
        press(editor, Messages.getString("button.add"));
        press(editor, Messages.getString("button.close"));
        waitFor(() -> !editor.isShowing());
        JTable items = onEdt(() -> (JTable) find((Container) dialog[0].tabs.getComponentAt(0), JTable.class));
        // listed with its share
        assertEquals("\\\\PC1\\" + folder[1] + "\\" + folder[0] + "\\*.*", onEdt(() -> items.getValueAt(0, 1)));
        // its generations, which OK checks against the spinner's range
        assertEquals(Long.valueOf(5), onEdt(() -> items.getValueAt(0, 2)));
        press(dialog[0], Messages.getString("button.ok"));
        Object kept = Store.part(new UserScores().getId(), Long.valueOf(13));
        waitFor(() -> standIn.service.getStore().list(kept).size() == 1);
        assertEquals("\\" + folder[0] + "\\*.*", ((BackupItem) standIn.service.getStore().list(kept).get(0)).path);
        // the options untouched by the item editor
        waitFor(() -> !dialog[0].isShowing());
        assertEquals(0x10002000, ((UserProfile2) standIn.service.getStore().list(sets).get(0)).flags);
        // reopened, the properties list it
        assertEquals(1, itemRows(13));
        SwingUtilities.invokeAndWait(owner::dispose);
    }

    @Test
    public void aSecondMailboxAddedInTheExchangeItemEditorIsStoredByOk() throws Exception
    {
        JFrame owner = new JFrame();
        PropertiesDialog dialog = editItemsOfTheSeededSet(owner, "[BackupListRequest]\ncreatedTicks=15\ndeadline=0x10\nstatus=6\ntitle=MAILHOST\n"
            + "fullPath=\\\\MAILHOST\nowner=Mail\n\n[AccountInfo MAILHOST]\nmode=0\npayload=Alice\n\n"
            + "[AccountInfo MAILHOST]\nmode=0\npayload=Bob\n\n[UserScores 15]\ncomponentName=Alice\\MS-Exchange Emails\n"
            + "path=\\*.*\nkind=14\ncategory=14\nincludeSubDirs=true\nlevel=1\n");
        // the server's mailboxes: Bob added beside Alice, whom the set already backs up
        Window editor = waitForWindow(SettingsItemsDialog.class, JTree.class);
        JTree boxes = (JTree) find((Container) editor, JTree.class);
        waitFor(() -> boxes.getRowCount() == 2);
        SwingUtilities.invokeAndWait(() -> boxes.setSelectionRow(1));
        press(editor, Messages.getString("button.add"));
        press(editor, Messages.getString("button.close"));
        waitFor(() -> !editor.isShowing());
        JTable items = (JTable) find((Container) dialog.tabs.getComponentAt(0), JTable.class);
        assertEquals("Bob\\*.*", onEdt(() -> items.getValueAt(1, 1)));
        press(dialog, Messages.getString("button.ok"));
        Object kept = Store.part(new UserScores().getId(), Long.valueOf(15));
        waitFor(() -> standIn.service.getStore().list(kept).size() == 2);
        assertEquals("Bob\\MS-Exchange Emails", ((BackupItem) standIn.service.getStore().list(kept).get(1)).componentName);
        owner.dispose();
    }

    @Test
    public void aMailboxFolderExcludedInTheExchangeItemEditorIsListedAsAnExclusionAndStoredByOk() throws Exception
    {
        JFrame owner = new JFrame();
        PropertiesDialog dialog = editItemsOfTheSeededSet(owner, "[BackupListRequest]\ncreatedTicks=16\ndeadline=0x10\nstatus=6\ntitle=MAILHOST\n"
            + "fullPath=\\\\MAILHOST\nowner=Mail\n\n[AccountInfo MAILHOST]\nmode=0\npayload=Alice\n\n"
            + "[AccountInfo MAILHOST]\nmode=0\npayload=Bob\n\n[UserScores 16]\ncomponentName=Alice\\MS-Exchange Emails\n"
            + "path=\\*.*\nkind=14\ncategory=14\nincludeSubDirs=true\nlevel=1\n\n[PaymentDetails]\nleft=Inbox\n");
        // Alice's Inbox excluded
        Window editor = waitForWindow(SettingsItemsDialog.class, JTree.class);
        JTree boxes = onEdt(() -> (JTree) find((Container) editor, JTree.class));
        waitFor(() -> boxes.getRowCount() == 2);
        SwingUtilities.invokeAndWait(() -> boxes.expandRow(0));
        waitFor(() -> boxes.getRowCount() == 3);
        SwingUtilities.invokeAndWait(() -> boxes.setSelectionRow(1));
        press(editor, Messages.getString("dialogs.setspopup.panel.SelectExchangeDirEmails.Exclude"));
        // listed as an exclusion
        assertEquals("Alice\\Inbox\\*.*", assertListedAsOneAndKeptByOk(owner, dialog, editor, 16, 3));
    }

    @Test
    public void aRegularExpressionAddedInTheLotusItemEditorIsListedAsOneAndStoredByOk() throws Exception
    {
        JFrame owner = new JFrame();
        PropertiesDialog dialog = editItemsOfTheSeededSet(owner, "[BackupListRequest]\ncreatedTicks=18\ndeadline=0x10\nstatus=16\n"
            + "title=NOTES01\nfullPath=\\\\NOTES01\nowner=Mail\n\n[PaymentDetails]\nleft=Inbox\n");
        // a regular expression on the Inbox folder
        Window editor = waitForWindow(SettingsItemsDialog.class, JTree.class);
        JTree folders = onEdt(() -> (JTree) find((Container) editor, JTree.class));
        waitFor(() -> folders.getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> folders.setSelectionRow(0));
        addRegularExpression(editor, "dialogs.newset.SelectDirFiles.RegEx", ".*\\.tmp");
        // listed as an expression of its folder, and stored with its pattern
        assertEquals("Inbox - .*\\.tmp", assertListedAsOneAndKeptByOk(owner, dialog, editor, 18, 4));
        assertEquals(".*\\.tmp", ((BackupItem) standIn.service.getStore().list(Store.part(new UserScores().getId(), Long.valueOf(18))).get(0)).path);
    }

    @Test
    public void aFolderAndARegularExpressionAddedInTheOutlookItemEditorAreListedAndStoredByOk() throws Exception
    {
        JFrame owner = new JFrame();
        PropertiesDialog dialog = editItemsOfTheSeededSet(owner, "[BackupListRequest]\ncreatedTicks=19\ndeadline=0x10\nstatus=7\n"
            + "title=PC1\nfullPath=\\\\PC1\nowner=Mail\n\n[PaymentDetails]\nleft=Inbox\n");
        // the Inbox folder added, and a regular expression on it
        Window editor = waitForWindow(SettingsItemsDialog.class, JTree.class);
        JTree folders = onEdt(() -> (JTree) find((Container) editor, JTree.class));
        waitFor(() -> folders.getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> folders.setSelectionRow(0));
        press(editor, Messages.getString("button.add"));
        addRegularExpression(editor, "dialogs.newset.SelectDirFiles.RegEx", ".*\\.pst");
        press(editor, Messages.getString("button.close"));
        waitFor(() -> !editor.isShowing());
        // the folder with its mailbox and the user's generations, the expression as one
        JTable items = onEdt(() -> (JTable) find((Container) dialog.tabs.getComponentAt(0), JTable.class));
        assertEquals(Arrays.asList("Inbox - .*\\.pst", false, "Inbox\\*.*", Long.valueOf(UserSession.getCurrentUser().level)),
            onEdt(() -> Arrays.asList(items.getValueAt(0, 1), items.isCellEditable(0, 2), items.getValueAt(1, 1), items.getValueAt(1, 2))));
        press(dialog, Messages.getString("button.ok"));
        Object kept = Store.part(new UserScores().getId(), Long.valueOf(19));
        waitFor(() -> standIn.service.getStore().list(kept).size() == 2);
        assertEquals(4, ((BackupItem) standIn.service.getStore().list(kept).get(0)).action);
        owner.dispose();
    }

    @Test
    public void aRegularExpressionAddedInTheAs400ItemEditorIsListedAsOne() throws Exception
    {
        JFrame owner = new JFrame();
        editItemsOfTheSeededSet(owner, "[BackupListRequest]\ncreatedTicks=17\ndeadline=0x10\nstatus=9\ntitle=AS4\n"
            + "serverName=AS4\nowner=Libs\n\n[AccountInfo AS4]\nmode=0\ntopic=QGPL\n");
        // a regular expression on Libraries
        Window editor = waitForWindow(SettingsItemsDialog.class, JTree.class);
        JTree libraries = (JTree) find((Container) editor, JTree.class);
        waitFor(() -> libraries.getRowCount() == 6);
        SwingUtilities.invokeAndWait(() -> libraries.setSelectionRow(4));
        addRegularExpression(editor, "dialogs.newset.panel.SleeperSelectItems.RegEx", "QGPL.*");
        JList selected = (JList) find((Container) editor, JList.class);
        waitFor(() -> selected.getModel().getSize() == 1);
        assertEquals(Icons.patternItem, onEdt(() -> ((JLabel) selected.getCellRenderer()
            .getListCellRendererComponent(selected, selected.getModel().getElementAt(0), 0, false, false)).getIcon()));
        SwingUtilities.invokeAndWait(owner::dispose);
    }

    @Test
    public void theDumpPathIsShownOnTheDatabaseTabAndAChangeIsStoredByOk() throws Exception
    {
        UserProfile2 set = seededSet("[BackupListRequest]\ncreatedTicks=19\ndeadline=0x10\nstatus=1\ntitle=SQLSERVER\nserver=\\\\SQLSERVER\nowner=Sales DBs\n"
            + "token=\\\\SQLSERVER\\D$*Data*\\dumps\\\n\n[ExtraPage]\nname=Microsoft SQL Server\ntype=4\nkind=4\nsetId=19\n");
        Object sets = Integer.valueOf(new BackupListRequest().getId());
        JFrame owner = new JFrame();
        PropertiesDialog[] dialog = new PropertiesDialog[1];
        JLabel[] dumpTo = new JLabel[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new PropertiesDialog(owner, true, standIn.api, set);
            dialog[0].tabs.setSelectedIndex(dialog[0].tabs.indexOfTab(Messages.getString("dialogs.setspopup.PropertiesDlg.Database")));
            dumpTo[0] = label((Container) dialog[0].tabs.getSelectedComponent(), Messages.getString("dialogs.setspopup.panel.DatabasePanel.DumpTo"));
        });
        // the path the set's dump page wrote, as the field shows it (share and folder)
        assertTrue(onEdt(() -> texts(dumpTo[0].getParent())).contains("\\\\SQLSERVER\\D$\\dumps\\"));
        // changed to the pipe in the dump path dialog, then OK
        SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
        waitFor(() -> dialog[0].isShowing());
        SwingUtilities.invokeLater(() -> ((javax.swing.AbstractButton) dumpTo[0].getLabelFor()).doClick());
        Window paths = waitForWindow(SelectDumpPathDialog.class, JTree.class);
        JTree tree = (JTree) find((Container) paths, JTree.class);
        waitFor(() -> tree.getRowCount() > 1);
        SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(tree.getRowCount() - 1));
        press(paths, Messages.getString("button.select"));
        waitFor(() -> !paths.isShowing());
        press(dialog[0], Messages.getString("button.ok"));
        waitFor(() -> !dialog[0].isDisplayable());
        assertEquals(Messages.getString("label.DSClientPipe"), PropertiesDialog.buildLabel(((UserProfile2) standIn.service.getStore().list(sets).get(0)).token));
        SwingUtilities.invokeAndWait(owner::dispose);
    }

    @Test
    public void aDominoSetsConnectionTabChangesItsUserAfterTestingTheSetsComputer() throws Exception
    {
        UserProfile2 set = seededSet("[BackupListRequest]\ncreatedTicks=21\ndeadline=0x10\nstatus=23\ntitle=NOTES01\n"
            + "sourcePath=\\\\NOTES01\nuserName=notesadm\nowner=Mail\n");
        Object sets = Integer.valueOf(new BackupListRequest().getId());
        JFrame owner = new JFrame();
        PropertiesDialog[] dialog = new PropertiesDialog[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = new PropertiesDialog(owner, true, standIn.api, set));
        SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
        waitFor(() -> dialog[0].isShowing());
        Container tab = onEdt(() -> {
            dialog[0].tabs.setSelectedIndex(dialog[0].tabs.indexOfTab(Messages.getString("dialogs.setspopup.PropertiesDlg.Connection")));
            return (Container) dialog[0].tabs.getSelectedComponent();
        });
        assertTrue("Connect as shown", onEdt(() -> label(tab, Messages.getString("dialogs.setspopup.panel.DatabasePanel.ConnectAs2")).isShowing()));
        JTextField connectAs = onEdt(() -> (JTextField) find(tab, JTextField.class));
        assertEquals("notesadm", onEdt(() -> connectAs.getText()));
        // >>: another user, whom the connection test on the set's computer lets through
        assertTrue(">> shown", onEdt(() -> button(tab, ">>").isShowing()));
        SwingUtilities.invokeLater(() -> button(tab, ">>").doClick());
        Window credentials = waitForWindow(CredentialsDialog.class, JTextField.class);
        onEdt(() -> {
            ((JTextField) editable((Container) credentials, JTextField.class, "notesadm")).setText("notesops");
            ((JTextField) find((Container) credentials, JPasswordField.class)).setText("Spring26");
        });
        press(credentials, Messages.getString("button.ok"));
        waitFor(() -> "notesops".equals(connectAs.getText()));
        press(dialog[0], Messages.getString("button.ok"));
        waitFor(() -> !dialog[0].isDisplayable());
        assertEquals("notesops", ((UserProfile2) standIn.service.getStore().list(sets).get(0)).userName);
        SwingUtilities.invokeAndWait(owner::dispose);
    }

    /** The texts of the text fields in that container. */
    private static List texts(Container c)
    {
        List texts = new ArrayList();
        for (Object field : StandInWindow.findAll(c, JTextField.class)) {
            texts.add(((JTextField) field).getText());
        }
        return texts;
    }

    @Test
    public void eachSetShowsItsOwnItems() throws Exception
    {
        File seed = File.createTempFile("standin-seed", ".ini");
        seed.deleteOnExit();
        Files.write(seed.toPath(), "[UserScores 9]\npath=C:\\Letters\\*.*\n".getBytes(StandardCharsets.UTF_8));
        standIn.service.getStore().seed(seed);
        assertEquals(1, itemRows(9));
        assertEquals(0, itemRows(7));
    }

    /** The rows of the Items tab of the properties of the set of those ticks. */
    private int itemRows(long ticks) throws Exception
    {
        UserProfile2 set = new UserProfile2();
        set.createdTicks = ticks;
        set.alias = "PC1";
        set.owner = "Documents";
        UserProfile2 received = asReceived(set);
        JFrame owner = new JFrame();
        int[] rows = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            PropertiesDialog dialog = new PropertiesDialog(owner, true, standIn.api, received);
            rows[0] = ((JTable) find((Container) dialog.tabs.getComponentAt(0), JTable.class)).getRowCount();
            dialog.dispose();
            owner.dispose();
        });
        return rows[0];
    }

    /** The set as the tree has it: read back from the wire, as the service lists it. */
    private static UserProfile2 asReceived(UserProfile2 set) throws Exception
    {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        StreamChannel out = new StreamChannel(new ByteArrayInputStream(new byte[0]), wire, null);
        set.send(out);
        out.flush();
        UserProfile2 back = new UserProfile2();
        back.receive(new StreamChannel(new ByteArrayInputStream(wire.toByteArray()), new ByteArrayOutputStream(), null));
        return back;
    }

    /** The first set the stand-in lists once the seed text is its seed, as the GUI receives it. */
    private UserProfile2 seededSet(String seedText) throws Exception
    {
        File seed = File.createTempFile("standin-seed", ".ini");
        seed.deleteOnExit();
        Files.write(seed.toPath(), seedText.getBytes(StandardCharsets.UTF_8));
        standIn.service.getStore().seed(seed);
        return asReceived((UserProfile2) standIn.service.getStore().list(Integer.valueOf(new BackupListRequest().getId())).get(0));
    }

    /**
     * The Properties of the set the seed text gives (the first set listed), shown, with Edit
     * pressed on its items tab.
     */
    private PropertiesDialog editItemsOfTheSeededSet(JFrame owner, String seedText) throws Exception
    {
        UserProfile2 set = seededSet(seedText);
        UserSession.update(standIn.api, null);
        PropertiesDialog[] dialog = new PropertiesDialog[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = new PropertiesDialog(owner, true, standIn.api, set));
        SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
        press(dialog[0], Messages.getString("dialogs.setspopup.panel.ItemsPanel.Edit"));
        return dialog[0];
    }

    @Test
    public void aRegularExpressionAddedInTheItemEditorIsListedAsOneAndStoredByOk() throws Exception
    {
        JFrame owner = new JFrame();
        PropertiesDialog dialog = editItemsOfTheSeededSet(owner, "[BackupListRequest]\ncreatedTicks=21\ndeadline=0x10\n"
            + "title=PC1\ncomputerName=\\\\PC1\nowner=Documents\n");
        // a regular expression on a folder below the computer's share
        Window editor = waitForWindow(SettingsItemsDialog.class, JTree.class);
        JTree shares = onEdt(() -> (JTree) find((Container) editor, JTree.class));
        waitFor(() -> shares.getRowCount() == 2);
        SwingUtilities.invokeAndWait(() -> shares.expandRow(1));
        waitFor(() -> shares.getRowCount() > 2);
        SwingUtilities.invokeAndWait(() -> shares.setSelectionRow(2));
        addRegularExpression(editor, "dialogs.setspopup.panel.SelectDirFiles.RegEx", ".*\\.bak");
        // the Items tab lists it as an expression
        assertListedAsOneAndKeptByOk(owner, dialog, editor, 21, 4);
    }

    @Test
    public void theEmailsOfATopLevelFolderOpenFromTheOutlookItemEditor() throws Exception
    {
        JFrame owner = new JFrame();
        editItemsOfTheSeededSet(owner, "[BackupListRequest]\ncreatedTicks=31\ndeadline=0x10\nstatus=7\n"
            + "title=PC1\nfullPath=\\\\PC1\nowner=Mail\n\n[PaymentDetails]\nleft=Inbox\n");
        // Emails pressed on the top-level Inbox folder
        Window editor = waitForWindow(SettingsItemsDialog.class, JTree.class);
        JTree folders = onEdt(() -> (JTree) find((Container) editor, JTree.class));
        waitFor(() -> folders.getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> folders.setSelectionRow(0));
        press(editor, Messages.getString("dialogs.setspopup.panel.SelectOutlookDirEmails.Emails"));
        // the email dialog opens on the folder's path
        Window emails = waitForWindow(app.user.dialogs.newset.panels.EmailSelectDialog.class, null);
        assertEquals(Messages.format("dialogs.newset.SelectEmails.EmailForDir", "Inbox\\*.*"), onEdt(() -> ((JDialog) emails).getTitle()));
        SwingUtilities.invokeAndWait(emails::dispose);
        SwingUtilities.invokeAndWait(owner::dispose);
    }

    @Test
    public void theItemEditorKeepsTheSetsTypeBitsThatOkStores() throws Exception
    {
        JFrame owner = new JFrame();
        // a case sensitive set (bits 2)
        PropertiesDialog dialog = editItemsOfTheSeededSet(owner, "[BackupListRequest]\ncreatedTicks=33\ndeadline=0x10\nbits=2\n"
            + "title=PC1\ncomputerName=\\\\PC1\nowner=Documents\n");
        // a folder below the computer's share added in the item editor
        Window editor = waitForWindow(SettingsItemsDialog.class, JTree.class);
        JTree shares = onEdt(() -> (JTree) find((Container) editor, JTree.class));
        waitFor(() -> shares.getRowCount() == 2);
        SwingUtilities.invokeAndWait(() -> shares.expandRow(1));
        waitFor(() -> shares.getRowCount() > 2);
        SwingUtilities.invokeAndWait(() -> shares.setSelectionRow(2));
        press(editor, Messages.getString("button.add"));
        press(editor, Messages.getString("button.close"));
        waitFor(() -> !editor.isShowing());
        // then a name changed on the Set info tab and OK pressed
        SwingUtilities.invokeAndWait(() -> {
            dialog.tabs.setSelectedIndex(dialog.tabs.indexOfTab(Messages.getString("dialogs.setspopup.PropertiesDlg.SetInfo")));
            JTextField name = (JTextField) editable((Container) dialog.tabs.getSelectedComponent(), JTextField.class, "Documents");
            name.setText("Letters");
            for (KeyListener l : name.getKeyListeners()) {
                l.keyReleased(new KeyEvent(name, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_S, 's'));
            }
        });
        press(dialog, Messages.getString("button.ok"));
        waitFor(() -> !dialog.isDisplayable());
        UserProfile2 kept = (UserProfile2) standIn.service.getStore().list(Integer.valueOf(new BackupListRequest().getId())).get(0);
        assertEquals("Letters", kept.owner);
        assertEquals(2L, kept.bits);
        SwingUtilities.invokeAndWait(owner::dispose);
    }
}
