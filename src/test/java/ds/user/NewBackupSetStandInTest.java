package ds.user;

import static ds.user.StandInWindow.editable;
import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.press;
import static ds.user.StandInWindow.pressShowing;
import static ds.user.StandInWindow.showing;
import static ds.user.StandInWindow.showingButton;
import static ds.user.StandInWindow.showingWizard;
import static ds.user.StandInWindow.waitFor;
import static ds.user.StandInWindow.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.user.UserSession;
import app.user.dialogs.misc.RegExEditDialog;
import app.user.dialogs.newset.panels.ItemPickerDialog;
import app.user.dialogs.newset.panels.EmailTypePanel;
import app.user.dialogs.setspopup.PropertiesDialog;
import app.userapi.BackupItem;
import app.userapi.BackupListRequest;
import app.userapi.DeviceInfo;
import app.userapi.UserProfile2;
import app.userapi.UserRecord;
import app.userapi.UserScores;
import ds.errmsg.Messages;
import ds.user.dialogs.newset.NewBackupSetDialog;
import ds.user.dialogs.newset.panels.prepost.PrePostDialog;
import ds.user.pictures.Icons;
import ds.util.dialog.WizardDialog;
import standin.Answers;
import standin.Store;
import widgets.beans.ShadedTextField;

/**
 * New backup set wizard from the main window against the stand-in service (under Xvfb): it opens
 * on the set type tree, Next enters the chosen type's own pages, and Cancel closes it without a
 * set; a file system set walked to Finish (computer typed, its first share added, a retention rule
 * chosen) is stored with that rule, its Properties > Share tab lists that share, and it shows in
 * the backup sets tree; a VSS set adds the component
 * chosen in its writers tree, survives Back and Next, and is stored with that item; its writers
 * tree is that of another computer typed after Back; a regular expression item shows its share on
 * the options page. The user is admin with the privileges word of stubs/standin.ini: it is offered
 * the e-mail set type, whose Exchange item names its mailbox in the list and on the options page, a
 * second mailbox being its own item, a regular expression on it listed as one and taken without
 * generations, and whose set walked to Finish is stored with both and with what its computer
 * supports (so its properties save), and shown, and the retention page's browse makes a rule the
 * page then uses; the MS SQL items page shows again after Back and Next, and follows a dump path
 * typed on a share the dump page lists.
 */
public class NewBackupSetStandInTest
{
    private static StandInWindow standIn;
    private static JavaUserAdvanced window;

    @BeforeClass
    public static void start() throws Exception
    {
        Store store = StandInWindow.store("[CounterRecord5]\nrecordId=1\nname=Keep 30 days\n\n"
            + "[CounterRecord5]\nrecordId=2\nname=Keep 7 versions\n\n"
            + "[ComponentListing]\nhost=master\npath=SQLSERVER\nsecure=true\n\n"
            + "[AccountInfo MAILHOST]\nmode=0\npayload=Alice\n\n[AccountInfo MAILHOST]\nmode=0\npayload=Bob\n\n"
            + "[AccountInfo SQLSERVER]\nmode=-1\ntopic=ProductVersion\nchannel=10.50\n\n[AccountInfo SQLSERVER]\ntopic=MSSQLSERVER\n\n"
            + "[AccountInfo SQLSERVER]\ntopic=SALES\n\n[AccountInfo ORASRV]\npayload=ORASRV\ntopic=ORCL\n\n"
            + "[AccountInfo ORASRV]\npayload=ORASRV\ntopic=SALES\n\n[AccountInfo MYSQLHOST]\nmode=-1\ntopic=ProductVersion\nchannel=5.7\n\n"
            + "[AccountInfo MYSQLHOST]\ntopic=shop\n\n[AccountInfo MYSQLHOST]\ntopic=wiki\n"
            + "\n[AccountInfo MAILHOST]\nchannel=6.5.7638\n\n[AccountInfo MAILHOST]\ntopic=First Storage Group\n\n[AccountInfo MAILHOST]\ntopic=Second Storage Group\n"
            + "\n[AccountInfo AS4HOST]\nmode=1\ntopic=Release\nchannel=V7R1M0\n\n[AccountInfo AS4HOST]\ntopic=PAYROLL\n\n[AccountInfo AS4HOST]\ntopic=SALESLIB\n"
            + "\n[AccountInfo SPSERVER]\nmode=0\nexpiresAt=0x40\npayload=Intranet\n\n[AccountInfo SPSERVER]\nmode=0\npayload=Documents\n\n[ProductDetails]\nkey=mail\n\n[ProductDetails]\nkey=names\n");
        // admin with the privileges word the stand-in's admin has (stubs/standin.ini)
        store.user("admin").record.offset = Store.load(new File("stubs/standin.ini")).user("admin").record.offset;
        // what a computer the stand-in holds no set of supports (the deadline the computer page
        // gives a new set): the same for every computer the tests' sets are made on
        store.set("Service", "Supports", "0x10");
        standIn = StandInWindow.open(store);
        standIn.logOn("admin", "admin");
        waitFor(() -> UserSession.isAuthenticated() && standIn.window.apiBackend != null);
        window = standIn.window;
    }

    @AfterClass
    public static void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void opensOnTheTypeTreeAndCancelCreatesNoSet() throws Exception
    {
        int[] result = { -1 };
        SwingUtilities.invokeLater(() -> result[0] = new NewBackupSetDialog().showNewBackupDialog(window, window.apiBackend));
        WizardDialog[] wizard = new WizardDialog[1];
        waitFor(() -> (wizard[0] = showingWizard()) != null);
        assertEquals("New backup set wizard", onEdt(() -> wizard[0].getTitle()));

        JTree types = onEdt(() -> (JTree) find(wizard[0].getContentPane(), JTree.class));
        waitFor(() -> types.getRowCount() > 0);
        AbstractButton next = onEdt(() -> showingButton(wizard[0], "Next"));
        waitFor(() -> next.isEnabled());
        SwingUtilities.invokeAndWait(() -> next.doClick());
        // The chosen type's first page replaces the type tree; Back leads to the tree again.
        waitFor(() -> !types.isShowing());
        waitFor(() -> showingButton(wizard[0], "Back").isEnabled());

        SwingUtilities.invokeAndWait(() -> showingButton(wizard[0], "Cancel").doClick());
        waitFor(() -> !wizard[0].isShowing());
        waitFor(() -> result[0] != -1);
        assertEquals(0, result[0]);
    }

    @Test
    public void fileSystemSetWalkedToFinishIsStoredAndShown() throws Exception
    {
        List sets = standIn.service.getStore().list(Integer.valueOf(new BackupListRequest().getId()));
        int before = sets.size();
        JTree setsTree = onEdt(() -> (JTree) find(window.getContentPane(), JTree.class));
        int rowsBefore = onEdt(() -> setsTree.getRowCount());
        int[] result = { -1 };
        WizardDialog[] wizard = { fileSystemSetWithItsFirstShare(result) };
        String useRule = Messages.getString("dialogs.setspopup.panel.RetentionPanel.UseRetentionRule");
        for (int page = 0; page < 10 && onEdt(() -> showingButton(wizard[0], "Finish")) == null; page++) {
            // The retention page: the second rule (by name) chosen.
            AbstractButton use = onEdt(() -> showingButton(wizard[0], useRule));
            if (use != null) {
                JComboBox rules = onEdt(() -> showing(wizard[0].getContentPane(), JComboBox.class));
                SwingUtilities.invokeAndWait(() -> {
                    use.doClick();
                    rules.setSelectedIndex(1);
                });
            }
            pressShowing(wizard[0], "Next");
        }
        finishAs(wizard[0], "Test set");
        waitFor(() -> result[0] != -1);
        assertEquals(1, result[0]);

        sets = standIn.service.getStore().list(Integer.valueOf(new BackupListRequest().getId()));
        assertEquals(before + 1, sets.size());
        assertEquals("Test set", ((UserProfile2) sets.get(before)).owner);
        assertEquals(2, ((UserProfile2) sets.get(before)).delta);
        // its Properties > Share tab lists the share its item names
        UserProfile2 made = (UserProfile2) sets.get(before);
        assertEquals(Integer.valueOf(1), onEdt(() -> {
            PropertiesDialog dialog = new PropertiesDialog(window, true, window.apiBackend, made);
            JTabbedPane tabs = (JTabbedPane) find(dialog.getContentPane(), JTabbedPane.class);
            tabs.setSelectedIndex(tabs.indexOfTab(Messages.getString("dialogs.setspopup.PropertiesDlg.Share")));
            dialog.dispose();
            return ((JComboBox) find((Container) tabs.getSelectedComponent(), JComboBox.class)).getItemCount();
        }));
        waitFor(() -> setsTree.getRowCount() > rowsBefore);
    }

    @Test
    public void vssSetAddsTheChosenComponentAndIsStored() throws Exception
    {
        List sets = standIn.service.getStore().list(Integer.valueOf(new BackupListRequest().getId()));
        int before = sets.size();
        WizardDialog[] wizard = { vssComputerPage() };
        // The writers tree: SQLHOST\..., SQLSERVER, master; master added.
        JTree[] writers = { writersOf(wizard[0], "SQLHOST") };
        SwingUtilities.invokeAndWait(() -> {
            writers[0].expandRow(1);
            writers[0].setSelectionRow(2);
        });
        pressShowing(wizard[0], "Add");
        AbstractButton next = onEdt(() -> showingButton(wizard[0], "Next"));
        waitFor(() -> next.isEnabled());
        pressShowing(wizard[0], "Back");
        pressShowing(wizard[0], "Next");
        waitFor(() -> showing(wizard[0].getContentPane(), JTree.class) != null);
        pressShowing(wizard[0], "Next");
        // The options page: the item's generations entered.
        JTable[] options = new JTable[1];
        waitFor(() -> (options[0] = showing(wizard[0].getContentPane(), JTable.class)) != null);
        SwingUtilities.invokeAndWait(() -> options[0].getModel().setValueAt(Integer.valueOf(3), 0, 2));
        for (int page = 0; page < 10 && onEdt(() -> showingButton(wizard[0], "Finish")) == null; page++) {
            pressShowing(wizard[0], "Next");
        }
        finishAs(wizard[0], "SQL set");
        assertEquals(1, wizard[0].getResult());

        sets = standIn.service.getStore().list(Integer.valueOf(new BackupListRequest().getId()));
        assertEquals(before + 1, sets.size());
        UserProfile2 set = (UserProfile2) sets.get(before);
        assertEquals("SQL set", set.owner);
        assertEquals(25, set.status);
        // The set's items, as its properties list them.
        assertEquals(1, standIn.service.getStore().list(Store.part(new UserScores().getId(), Long.valueOf(set.createdTicks))).size());
    }

    @Test
    public void vssWritersTreeIsTheComputerTypedAfterBack() throws Exception
    {
        WizardDialog wizard = vssComputerPage();
        JTree sql = writersOf(wizard, "SQLHOST");
        assertTrue(onEdt(() -> sql.getPathForRow(0).getLastPathComponent().toString().startsWith("SQLHOST")));
        pressShowing(wizard, "Back");
        JTree other = writersOf(wizard, "OTHERHOST");
        assertTrue(onEdt(() -> other.getPathForRow(0).getLastPathComponent().toString().startsWith("OTHERHOST")));
        pressShowing(wizard, "Cancel");
    }

    @Test
    public void regexItemShowsItsShareOnTheOptionsPage() throws Exception
    {
        int[] result = { -1 };
        WizardDialog wizard = fileSystemSetWithItsFirstShare(result);
        SwingUtilities.invokeLater(() -> showingButton(wizard, Messages.getString("dialogs.newset.SelectDirFiles.RegEx")).doClick());
        RegExEditDialog regex = (RegExEditDialog) waitForWindow(RegExEditDialog.class, null);
        SwingUtilities.invokeAndWait(() -> {
            showingButton(regex, Messages.getString("dialogs.misc.EditRegEx.Custom")).doClick();
            regex.regexField.setText(".*\\.log");
        });
        press(regex, Messages.getString("button.ok"));
        pressShowing(wizard, "Next");
        JTable[] options = new JTable[1];
        waitFor(() -> (options[0] = showing(wizard.getContentPane(), JTable.class)) != null && options[0].getRowCount() == 2);
        String text = onEdt(() -> {
            String found = "";
            for (int row = 0; row < 2; row++) {
                found = options[0].getValueAt(row, 1).toString().endsWith(" - .*\\.log") ? options[0].getValueAt(row, 1).toString() : found;
            }
            return found;
        });
        assertTrue(text, text.startsWith("\\\\FOO"));
        pressShowing(wizard, "Cancel");
    }

    @Test
    public void prePostCommandShowsAgainAndIsSentWithTheNewSet() throws Exception
    {
        int[] result = { -1 };
        WizardDialog wizard = fileSystemSetWithItsFirstShare(result);
        String prepost = Messages.getString("dialogs.newset.panel.osubpanels.PrePostButton.PrePost");
        for (int page = 0; page < 10 && onEdt(() -> showingButton(wizard, prepost)) == null; page++) {
            pressShowing(wizard, "Next");
        }
        SwingUtilities.invokeLater(() -> showingButton(wizard, prepost).doClick());
        PrePostDialog dialog = (PrePostDialog) waitForWindow(PrePostDialog.class, null);
        SwingUtilities.invokeAndWait(() -> ((ShadedTextField) editable(dialog, ShadedTextField.class, "")).setText("before.cmd"));
        press(dialog, Messages.getString("button.ok"));
        waitFor(() -> !dialog.isShowing());
        SwingUtilities.invokeLater(() -> showingButton(wizard, prepost).doClick());
        PrePostDialog reopened = (PrePostDialog) waitForWindow(PrePostDialog.class, null);
        assertNotNull(onEdt(() -> editable(reopened, ShadedTextField.class, "before.cmd")));
        press(reopened, Messages.getString("button.ok"));
        for (int page = 0; page < 10 && onEdt(() -> showingButton(wizard, "Finish")) == null; page++) {
            pressShowing(wizard, "Next");
        }
        finishAs(wizard, "Prepost set");

        List sets = standIn.service.getStore().list(Integer.valueOf(new BackupListRequest().getId()));
        UserProfile2 set = (UserProfile2) sets.get(sets.size() - 1);
        List commands = standIn.service.getStore().list(Answers.devicesOf(set.createdTicks, false));
        assertEquals("before.cmd", ((DeviceInfo) commands.get(0)).name);
    }

    @Test
    public void emailSetTypeIsOfferedToAUserWithFeature7() throws Exception
    {
        // The typed sets are offered where the user's level has one of their bits (0x20 here, as
        // the Defaults page saves an online count of 32). An Exchange set of MAILHOST walked to
        // Finish is stored with its mailbox and what its computer supports, and shows in the tree.
        UserRecord user = standIn.service.getStore().user("admin").record;
        int level = user.level;
        user.level = 0x20;
        UserSession.update(window.apiBackend, UserSession.state);
        List sets = standIn.service.getStore().list(Integer.valueOf(new BackupListRequest().getId()));
        int before = sets.size();
        JTree setsTree = onEdt(() -> (JTree) find(window.getContentPane(), JTree.class));
        int rowsBefore = onEdt(() -> setsTree.getRowCount());
        try {
            SwingUtilities.invokeLater(() -> new NewBackupSetDialog().showNewBackupDialog(window, window.apiBackend));
            WizardDialog[] wizard = new WizardDialog[1];
            waitFor(() -> (wizard[0] = showingWizard()) != null);
            JTree types = onEdt(() -> (JTree) find(wizard[0].getContentPane(), JTree.class));
            waitFor(() -> types.getRowCount() > 1);
            String email = Messages.getString("dialogs.newset.EmailServer.choiceName");
            SwingUtilities.invokeAndWait(() -> {
                for (int i = 0; i < types.getRowCount(); i++) {
                    if (types.getPathForRow(i).getLastPathComponent().toString().endsWith(email)) {
                        types.setSelectionRow(i);
                    }
                }
            });
            pressShowing(wizard[0], "Next");
            waitFor(() -> showing(wizard[0].getContentPane(), EmailTypePanel.class) != null);
            // Exchange (the page's first choice), then the computer page: the mail server typed.
            pressShowing(wizard[0], "Next");
            JTextField[] path = new JTextField[1];
            waitFor(() -> (path[0] = showing(wizard[0].getContentPane(), JTextField.class)) != null && path[0].isEditable());
            SwingUtilities.invokeAndWait(() -> {
                path[0].setText("MAILHOST");
                for (KeyListener l : path[0].getKeyListeners()) {
                    l.keyReleased(new KeyEvent(path[0], KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_T, 'T'));
                }
            });
            pressShowing(wizard[0], "Next");
            // The mailboxes tree (the server's mailboxes): the first mailbox added, with the
            // user's generations the options page takes.
            JTree[] boxes = new JTree[1];
            waitFor(() -> (boxes[0] = showing(wizard[0].getContentPane(), JTree.class)) != null && boxes[0].getRowCount() > 0);
            SwingUtilities.invokeAndWait(() -> boxes[0].setSelectionRow(0));
            pressShowing(wizard[0], "Add");
            // The added item names its mailbox in the selected items list and on the options page.
            JList[] list = new JList[1];
            waitFor(() -> (list[0] = showing(wizard[0].getContentPane(), JList.class)) != null && list[0].getModel().getSize() == 1);
            assertEquals("Alice\\*.*", onEdt(() -> ((JLabel) list[0].getCellRenderer().getListCellRendererComponent(list[0], list[0].getModel().getElementAt(0), 0, false, false)).getText()));
            // The second mailbox is its own item, added beside the first.
            SwingUtilities.invokeAndWait(() -> boxes[0].setSelectionRow(1));
            pressShowing(wizard[0], "Add");
            waitFor(() -> list[0].getModel().getSize() == 2);
            // A regular expression on Bob: the list shows it as one, and the options page takes
            // it without generations (Next below).
            SwingUtilities.invokeLater(() -> showingButton(wizard[0], Messages.getString("dialogs.newset.SelectDirFiles.RegEx")).doClick());
            RegExEditDialog regex = (RegExEditDialog) waitForWindow(RegExEditDialog.class, null);
            SwingUtilities.invokeAndWait(() -> {
                showingButton(regex, Messages.getString("dialogs.misc.EditRegEx.Custom")).doClick();
                regex.regexField.setText(".*\\.tmp");
            });
            press(regex, Messages.getString("button.ok"));
            waitFor(() -> list[0].getModel().getSize() == 3);
            assertTrue(onEdt(() -> {
                for (int i = 0; i < 3; i++) {
                    JLabel row = (JLabel) list[0].getCellRenderer().getListCellRendererComponent(list[0], list[0].getModel().getElementAt(i), i, false, false);
                    if (row.getText().endsWith("Bob\\MS-Exchange Emails - .*\\.tmp") && row.getIcon() == Icons.patternItem) {
                        return true;
                    }
                }
                return false;
            }));
            pressShowing(wizard[0], "Next");
            JTable[] options = new JTable[1];
            waitFor(() -> (options[0] = showing(wizard[0].getContentPane(), JTable.class)) != null);
            // the regular expression first, then the mailboxes
            assertEquals("Alice\\*.*", onEdt(() -> options[0].getValueAt(1, 1)));
            for (int page = 0; page < 10 && onEdt(() -> showingButton(wizard[0], "Finish")) == null; page++) {
                pressShowing(wizard[0], "Next");
            }
            finishAs(wizard[0], "Mail set");

            sets = standIn.service.getStore().list(Integer.valueOf(new BackupListRequest().getId()));
            assertEquals(before + 1, sets.size());
            UserProfile2 set = (UserProfile2) sets.get(before);
            assertEquals("Mail set", set.owner);
            assertEquals(6, set.status);
            assertEquals(0x10, set.deadline);
            List items = standIn.service.getStore().list(Store.part(new UserScores().getId(), Long.valueOf(set.createdTicks)));
            assertEquals("Alice\\MS-Exchange Emails", ((BackupItem) items.get(1)).componentName);
            assertEquals("Bob\\MS-Exchange Emails", ((BackupItem) items.get(2)).componentName);
            waitFor(() -> setsTree.getRowCount() > rowsBefore);
        }
        finally {
            user.level = level;
            UserSession.update(window.apiBackend, UserSession.state);
        }
    }

    @Test
    public void retentionBrowseMakesTheRuleThePageUses() throws Exception
    {
        int[] result = { -1 };
        WizardDialog wizard = fileSystemSetWithItsFirstShare(result);
        String useRule = Messages.getString("dialogs.setspopup.panel.RetentionPanel.UseRetentionRule");
        for (int page = 0; page < 10 && onEdt(() -> showingButton(wizard, useRule)) == null; page++) {
            pressShowing(wizard, "Next");
        }
        SwingUtilities.invokeAndWait(() -> showingButton(wizard, useRule).doClick());
        // The browse opens the retention rules wizard; a new rule made there is the page's rule.
        SwingUtilities.invokeLater(() -> showingButton(wizard, "...").doClick());
        WizardDialog[] rules = new WizardDialog[1];
        waitFor(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof WizardDialog && w != wizard && w.isShowing()) {
                    rules[0] = (WizardDialog) w;
                }
            }
            return rules[0] != null && showing(rules[0].getContentPane(), JComboBox.class) != null;
        });
        SwingUtilities.invokeAndWait(() -> showing(rules[0].getContentPane(), JComboBox.class).setSelectedIndex(0));
        pressShowing(rules[0], "Next");
        pressShowing(rules[0], "Next");
        finishAs(rules[0], "Quarterly");
        JComboBox ruleCombo = onEdt(() -> showing(wizard.getContentPane(), JComboBox.class));
        waitFor(() -> "Quarterly".equals(String.valueOf(ruleCombo.getSelectedItem())));
        pressShowing(wizard, "Cancel");
        waitFor(() -> result[0] != -1);
    }

    @Test
    public void msSqlSetWalkedToFinishIsStoredWithItsInstances() throws Exception
    {
        // Past the computer page (the dump page compares what it wrote), the instances added
        // show by name, and the set is stored as an MS SQL set with both.
        UserProfile2 set = databaseSetToFinish("dialogs.newset.sql.MsSQLServer.choiceName", "SQLSERVER", 1, "MSSQLSERVER", "SALES");
        assertEquals(1, set.status);
        assertTrue(optionsHeader, optionsHeader.startsWith("Backup of MSSQL: Microsoft SQL Server, "));
    }

    @Test
    public void msSqlItemsPageShowsAgainAfterBackAndNext() throws Exception
    {
        asDba(() -> {
            WizardDialog wizard = wizardPastTheType("dialogs.newset.sql.MsSQLServer.choiceName");
            JTree dump = writersOf(wizard, "SQLSERVER");
            SwingUtilities.invokeAndWait(() -> dump.setSelectionRow(dump.isExpanded(1) ? 2 : dump.getRowCount() - 1));
            pressShowing(wizard, "Next");
            waitFor(() -> showing(wizard.getContentPane(), JList.class) != null);
            pressShowing(wizard, "Back");
            pressShowing(wizard, "Next");
            // the items page again (it compared the computer page's values with those it loaded)
            waitFor(() -> showing(wizard.getContentPane(), JList.class) != null);
            pressShowing(wizard, "Cancel");
            return null;
        });
    }

    @Test
    public void msSqlDumpPathTypedOnAListedShareIsTaken() throws Exception
    {
        asDba(() -> {
            WizardDialog wizard = wizardPastTheType("dialogs.newset.sql.MsSQLServer.choiceName");
            JTree dump = writersOf(wizard, "SQLSERVER");
            // the computer's first share as the dump tree lists it; the pipe chosen, then the path
            // typed on that share
            SwingUtilities.invokeAndWait(() -> dump.expandRow(0));
            waitFor(() -> dump.getRowCount() > 3);
            String share = onEdt(() -> dump.getPathForRow(1).getLastPathComponent().toString());
            SwingUtilities.invokeAndWait(() -> dump.setSelectionRow(dump.getRowCount() - 1));
            JTextField path = onEdt(() -> showing(wizard.getContentPane(), JTextField.class));
            waitFor(() -> path.getText().length() > 0);
            SwingUtilities.invokeAndWait(() -> path.setText("\\\\SQLSERVER\\" + share + "\\dumps"));
            pressShowing(wizard, "Next");
            // the items page
            waitFor(() -> showing(wizard.getContentPane(), JList.class) != null);
            pressShowing(wizard, "Cancel");
            return null;
        });
    }

    @Test
    public void oracleSetWalkedToFinishIsStoredWithItsDatabases() throws Exception
    {
        UserProfile2 set = databaseSetToFinish("dialogs.newset.oracle.choiceName", "ORASRV", 1, "[ORASRV]ORCL", "[ORASRV]SALES");
        assertEquals(4, set.status);
        assertTrue(optionsHeader, optionsHeader.startsWith("Backup of oracle: ORASRV\\Oracle Server, "));
        List items = standIn.service.getStore().list(Store.part(new UserScores().getId(), Long.valueOf(set.createdTicks)));
        assertEquals("ORASRV\\Oracle Server", ((BackupItem) items.get(1)).componentName);
    }

    @Test
    public void mySqlSetWalkedToFinishIsStoredWithItsDatabases() throws Exception
    {
        assertEquals(10, databaseSetToFinish("dialogs.newset.sql.MySQLServer.choiceName", "MYSQLHOST", 1, "shop", "wiki").status);
        assertEquals("Backup of my SQL: MySQL Server", optionsHeader);
    }

    @Test
    public void exchangeSetWalkedToFinishIsStoredWithItsStorageGroups() throws Exception
    {
        UserProfile2 set = databaseSetToFinish("dialogs.newset.ExchangeServer.choiceName", "MAILHOST", 1, "First Storage Group\\*", "Second Storage Group\\*");
        assertEquals(3, set.status);
        // its Properties name the server's component as the options page did
        String header = onEdt(() -> {
            PropertiesDialog dialog = new PropertiesDialog(window, true, window.apiBackend, set);
            dialog.dispose();
            return ((JTextArea) find(dialog.getContentPane(), JTextArea.class)).getText();
        });
        assertTrue(header, header.startsWith("Backup of MS exchange: MS exchange server, "));
    }

    @Test
    public void as400SetWalkedToFinishIsStoredWithItsLibraries() throws Exception
    {
        assertEquals(9, databaseSetToFinish("dialogs.newset.AS400Server.choiceName", "AS4HOST", 5, "\\PAYROLL\\*.*", "\\SALESLIB\\*.*").status);
    }

    /** The options page's header of the set databaseSetToFinish walked last. */
    private static String optionsHeader;

    /**
     * A set of that type (offered by the level word of stubs/standin.ini's dba) of that computer
     * walked to Finish: the dump page's pipe, the items page's two rows from that row added (the
     * selected items list shows them as given), their generations 3 (the page's header kept in
     * optionsHeader): the stored set, with two items.
     */
    private static UserProfile2 databaseSetToFinish(String type, String computer, int row, String first, String second) throws Exception
    {
        return asDba(() -> {
            WizardDialog[] wizard = { wizardPastTheType(type) };
            JTree dump = writersOf(wizard[0], computer);
            SwingUtilities.invokeAndWait(() -> dump.setSelectionRow(dump.isExpanded(1) ? 2 : dump.getRowCount() - 1));
            pressShowing(wizard[0], "Next");
            JTree[] items = new JTree[1];
            JList[] list = new JList[1];
            waitFor(() -> (items[0] = showing(wizard[0].getContentPane(), JTree.class)) != dump && items[0].getRowCount() > 1
                    && (list[0] = showing(wizard[0].getContentPane(), JList.class)) != null);
            // the row above the two opened (AS400: its Libraries)
            SwingUtilities.invokeAndWait(() -> items[0].expandRow(row - 1));
            waitFor(() -> items[0].getRowCount() > row + 1);
            for (int i = row; i < row + 2; i++) {
                int r = i;
                SwingUtilities.invokeAndWait(() -> items[0].setSelectionRow(r));
                pressShowing(wizard[0], "Add");
            }
            waitFor(() -> list[0].getModel().getSize() == 2);
            List<String> listed = rendered(list[0]);
            assertEquals(first, listed.get(0));
            assertEquals(second, listed.get(1));
            pressShowing(wizard[0], "Next");
            JTable[] options = new JTable[1];
            waitFor(() -> (options[0] = showing(wizard[0].getContentPane(), JTable.class)) != null && options[0].getRowCount() == 2);
            optionsHeader = onEdt(() -> showing(wizard[0].getContentPane(), JTextArea.class).getText());
            SwingUtilities.invokeAndWait(() -> {
                options[0].getModel().setValueAt(Integer.valueOf(3), 0, 2);
                options[0].getModel().setValueAt(Integer.valueOf(3), 1, 2);
            });
            for (int page = 0; page < 10 && onEdt(() -> showingButton(wizard[0], "Finish")) == null; page++) {
                pressShowing(wizard[0], "Next");
            }
            finishAs(wizard[0], computer + " set");
            List sets = standIn.service.getStore().list(Integer.valueOf(new BackupListRequest().getId()));
            UserProfile2 set = (UserProfile2) sets.get(sets.size() - 1);
            assertEquals(computer + " set", set.owner);
            assertEquals(2, standIn.service.getStore().list(Store.part(new UserScores().getId(), Long.valueOf(set.createdTicks))).size());
            return set;
        });
    }

    @Test
    public void sharePointSetOfTwoSitesIsStored() throws Exception
    {
        UserProfile2 set = typedSetToFinish("dialogs.newset.SharePoint.choiceName", "SPSERVER", false);
        assertEquals(18, set.status);
        assertEquals("[Intranet \\*.*, Documents \\*.*]", itemsOf(set));
        // the items page's list and the options page (as the set's Properties) name each site
        assertEquals("[Intranet\\*.*, Documents\\*.*, Intranet\\*.*, Documents\\*.*]", shown.toString());
        // the name page offered the items page's default name
        assertEquals("Backup of share point", offered);
    }

    @Test
    public void sharePointExpressionTakesNoGenerationsOnTheOptionsPage() throws Exception
    {
        asDba(() -> {
            WizardDialog wizard = wizardPastTheType("dialogs.newset.SharePoint.choiceName");
            JTree sites = writersOf(wizard, "SPSERVER");
            SwingUtilities.invokeAndWait(() -> sites.setSelectionRow(2));
            pressShowing(wizard, "Add");
            // a regular expression on the other site
            SwingUtilities.invokeAndWait(() -> sites.setSelectionRow(1));
            SwingUtilities.invokeLater(() -> showingButton(wizard, Messages.getString("dialogs.newset.SelectDirFiles.RegEx")).doClick());
            RegExEditDialog regex = (RegExEditDialog) waitForWindow(RegExEditDialog.class, null);
            SwingUtilities.invokeAndWait(() -> {
                showingButton(regex, Messages.getString("dialogs.misc.EditRegEx.Custom")).doClick();
                regex.regexField.setText(".*\\.tmp");
            });
            press(regex, Messages.getString("button.ok"));
            pressShowing(wizard, "Next");
            JTable[] options = new JTable[1];
            waitFor(() -> (options[0] = showing(wizard.getContentPane(), JTable.class)) != null && options[0].getRowCount() == 2);
            // the options page takes it as an expression, with no generations to edit
            onEdt(() -> {
                int expressions = 0;
                for (int row = 0; row < 2; row++) {
                    boolean expression = options[0].getValueAt(row, 1).toString().endsWith(" - .*\\.tmp");
                    expressions += expression ? 1 : 0;
                    assertEquals(!expression, options[0].isCellEditable(row, 2));
                }
                assertEquals(1, expressions);
                return null;
            });
            pressShowing(wizard, "Cancel");
            return null;
        });
    }

    @Test
    public void dominoSetOfTwoFoldersIsStored() throws Exception
    {
        UserProfile2 set = typedSetToFinish("dialogs.newset.domino.DominoServer.choiceName", "NOTES01", true);
        assertEquals(23, set.status);
        assertEquals("[Lotus Domino Server \\mail\\*.*, Lotus Domino Server \\names\\*.*]", itemsOf(set));
    }

    @Test
    public void permissionsSetOfTwoFoldersIsStored() throws Exception
    {
        UserProfile2 set = typedSetToFinish("dialogs.newset.permissions.PermissionsOnly", "FILESERVER", true);
        assertEquals(5, set.status);
        assertTrue(itemsOf(set), itemsOf(set).matches("\\[\\\\\\\\FILESERVER\\\\/ \\\\\\w+\\\\\\*\\.\\*, .*\\]"));
    }

    /** The new-set wizard (its result in result) on a file system set of FOO with its first share added. */
    private static WizardDialog fileSystemSetWithItsFirstShare(int[] result) throws Exception
    {
        SwingUtilities.invokeLater(() -> result[0] = new NewBackupSetDialog().showNewBackupDialog(window, window.apiBackend));
        WizardDialog[] wizard = new WizardDialog[1];
        waitFor(() -> (wizard[0] = showingWizard()) != null);
        JTree types = onEdt(() -> (JTree) find(wizard[0].getContentPane(), JTree.class));
        waitFor(() -> types.getRowCount() > 0);
        SwingUtilities.invokeAndWait(() -> {
            for (int i = types.getRowCount() - 1; i >= 0; i--) {
                types.expandRow(i);
            }
            types.setSelectionRow(0);
        });
        pressShowing(wizard[0], "Next");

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
        pressShowing(wizard[0], "Next");
        // The item page: the first share of the computer added.
        JTree[] shares = new JTree[1];
        waitFor(() -> (shares[0] = showing(wizard[0].getContentPane(), JTree.class)) != null
                && shares[0].getRowCount() > 1);
        SwingUtilities.invokeAndWait(() -> shares[0].setSelectionRow(1));
        pressShowing(wizard[0], "Add");
        return wizard[0];
    }

    /** The new-set wizard on a VSS set (SQL server), at its computer page. */
    private static WizardDialog vssComputerPage() throws Exception
    {
        SwingUtilities.invokeLater(() -> new NewBackupSetDialog().showNewBackupDialog(window, window.apiBackend));
        WizardDialog[] wizard = new WizardDialog[1];
        waitFor(() -> (wizard[0] = showingWizard()) != null);
        JTree types = onEdt(() -> (JTree) find(wizard[0].getContentPane(), JTree.class));
        waitFor(() -> types.getRowCount() > 1);
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < types.getRowCount(); i++) {
                if (types.getPathForRow(i).getLastPathComponent().toString().endsWith("VSS")) {
                    types.setSelectionRow(i);
                }
            }
        });
        // The VSS type page (SQL server chosen), then the computer page.
        pressShowing(wizard[0], "Next");
        pressShowing(wizard[0], "Next");
        return wizard[0];
    }

    /** Types the computer on the computer page and presses Next: the next page's tree (writers, dump), once loaded. */
    private static JTree writersOf(WizardDialog wizard, String computer) throws Exception
    {
        JTextField[] path = new JTextField[1];
        waitFor(() -> (path[0] = showing(wizard.getContentPane(), JTextField.class)) != null && path[0].isEditable());
        SwingUtilities.invokeAndWait(() -> {
            path[0].setText(computer);
            for (KeyListener l : path[0].getKeyListeners()) {
                l.keyReleased(new KeyEvent(path[0], KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_T, 'T'));
            }
        });
        pressShowing(wizard, "Next");
        JTree[] writers = new JTree[1];
        waitFor(() -> (writers[0] = showing(wizard.getContentPane(), JTree.class)) != null && writers[0].getRowCount() > 0);
        // A tree of the computer alone (the AS400 dump page's) opened to its first share's folders
        for (int row = 0; row < 2 && onEdt(() -> writers[0].getRowCount()) == row + 1; row++) {
            int r = row;
            SwingUtilities.invokeAndWait(() -> writers[0].expandRow(r));
            waitFor(() -> writers[0].getRowCount() > r + 1);
        }
        return writers[0];
    }

    /** The two items as typedSetToFinish saw them: in the items page's list, then the options page's. */
    private static final List<String> shown = new java.util.ArrayList<>();

    /** The name the name page offered in the walk typedSetToFinish made last. */
    private static String offered;

    /**
     * A set of the type (as the dba user of stubs/standin.ini, whose level offers it) of the typed
     * computer walked to Finish: on its items page the first two entries below the computer (with
     * expand, the first two below its first entry) added, each kept three generations.
     */
    private static UserProfile2 typedSetToFinish(String type, String computer, boolean expand) throws Exception
    {
        return asDba(() -> {
            WizardDialog[] wizard = { wizardPastTheType(type) };
            JTree items = writersOf(wizard[0], computer);
            int first = expand ? 2 : 1;
            if (expand) {
                SwingUtilities.invokeAndWait(() -> items.expandRow(1));
                waitFor(() -> items.getRowCount() > 3);
            }
            for (int row = first; row < first + 2; row++) {
                int r = row;
                SwingUtilities.invokeAndWait(() -> items.setSelectionRow(r));
                pressShowing(wizard[0], "Add");
            }
            JList list = onEdt(() -> showing(wizard[0].getContentPane(), JList.class));
            waitFor(() -> list.getModel().getSize() == 2);
            shown.clear();
            shown.addAll(rendered(list));
            for (int page = 0; page < 10 && onEdt(() -> showingButton(wizard[0], "Finish")) == null; page++) {
                JTable[] options = new JTable[1];
                if (page == 1) {
                    waitFor(() -> (options[0] = showing(wizard[0].getContentPane(), JTable.class)) != null);
                    SwingUtilities.invokeAndWait(() -> {
                        for (int r = 0; r < 2; r++) {
                            shown.add(String.valueOf(options[0].getValueAt(r, 1)));
                            options[0].getModel().setValueAt(Integer.valueOf(3), r, 2);
                        }
                    });
                }
                pressShowing(wizard[0], "Next");
            }
            offered = onEdt(() -> showing(wizard[0].getContentPane(), JTextField.class).getText());
            finishAs(wizard[0], computer + " set");
            List sets = standIn.service.getStore().list(Integer.valueOf(new BackupListRequest().getId()));
            UserProfile2 set = (UserProfile2) sets.get(sets.size() - 1);
            assertEquals(computer + " set", set.owner);
            assertEquals("\\\\" + computer, set.alias);
            return set;
        });
    }

    /** The set's items as the stand-in keeps them: each its component and path. */
    private static String itemsOf(UserProfile2 set)
    {
        List<String> items = new java.util.ArrayList<>();
        for (Object o : standIn.service.getStore().list(Store.part(new UserScores().getId(), Long.valueOf(set.createdTicks)))) {
            items.add(((BackupItem) o).componentName + " " + ((BackupItem) o).path);
        }
        return items.toString();
    }

    /** Names the set on the last page and presses Finish, until the wizard closes. */
    private static void finishAs(WizardDialog wizard, String name) throws Exception
    {
        JTextField[] field = new JTextField[1];
        waitFor(() -> (field[0] = showing(wizard.getContentPane(), JTextField.class)) != null);
        SwingUtilities.invokeAndWait(() -> field[0].setText(name));
        pressShowing(wizard, "Finish");
        waitFor(() -> !wizard.isShowing());
    }

    /** What the call gives, made while the user holds the level (set types) of stubs/standin.ini's dba. */
    private static <T> T asDba(Callable<T> call) throws Exception
    {
        UserRecord user = standIn.service.getStore().user("admin").record;
        int level = user.level;
        user.level = Store.load(new File("stubs/standin.ini")).user("dba").record.level;
        UserSession.update(window.apiBackend, UserSession.state);
        try {
            return call.call();
        }
        finally {
            user.level = level;
            UserSession.update(window.apiBackend, UserSession.state);
        }
    }

    /** The texts the list's renderer gives its entries. */
    private static List<String> rendered(JList list) throws Exception
    {
        return onEdt(() -> {
            List<String> texts = new java.util.ArrayList<>();
            for (int r = 0; r < list.getModel().getSize(); r++) {
                texts.add(((JLabel) list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(r), r, false, false)).getText());
            }
            return texts;
        });
    }

    /** The new-set wizard with the type of that name chosen and Next pressed. */
    private static WizardDialog wizardPastTheType(String type) throws Exception
    {
        SwingUtilities.invokeLater(() -> new NewBackupSetDialog().showNewBackupDialog(window, window.apiBackend));
        WizardDialog[] wizard = new WizardDialog[1];
        waitFor(() -> (wizard[0] = showingWizard()) != null);
        JTree types = onEdt(() -> (JTree) find(wizard[0].getContentPane(), JTree.class));
        waitFor(() -> types.getRowCount() > 1);
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < types.getRowCount(); i++) {
                if (types.getPathForRow(i).getLastPathComponent().toString().endsWith(Messages.getString(type))) {
                    types.setSelectionRow(i);
                }
            }
        });
        pressShowing(wizard[0], "Next");
        return wizard[0];
    }

    @Test
    public void filesOfAFolderListItsFilesAndThePickedOneIsAdded() throws Exception
    {
        File folder = java.nio.file.Files.createTempDirectory("files").toFile();
        folder.deleteOnExit();
        File picked = new File(folder, "picked.txt");
        java.nio.file.Files.write(picked.toPath(), "data".getBytes());
        picked.deleteOnExit();
        WizardDialog wizard = wizardPastTheType("dialogs.newset.filesystem.choiceName");
        JTree tree = writersOf(wizard, "FOO");
        // the share (/), then each folder of the temp folder's path, chosen and opened in the tree
        for (String name : ("/," + folder.getPath().substring(1).replace('/', ',')).split(",")) {
            int[] at = { -1 };
            waitFor(() -> {
                for (int r = 0; r < tree.getRowCount(); r++) {
                    at[0] = tree.getPathForRow(r).getLastPathComponent().toString().equals(name) ? r : at[0];
                }
                return at[0] >= 0;
            });
            SwingUtilities.invokeAndWait(() -> {
                tree.setSelectionRow(at[0]);
                tree.expandRow(at[0]);
            });
        }
        SwingUtilities.invokeLater(() -> showingButton(wizard, Messages.getString("dialogs.newset.SelectDirFiles.Files")).doClick());
        ItemPickerDialog picker = (ItemPickerDialog) waitForWindow(ItemPickerDialog.class, null);
        JTable files = onEdt(() -> (JTable) find(picker.getContentPane(), JTable.class));
        waitFor(() -> files.getRowCount() == 1 && "picked.txt".equals(files.getValueAt(0, 0)));
        SwingUtilities.invokeAndWait(() -> files.setRowSelectionInterval(0, 0));
        press(picker, Messages.getString("button.add"));
        JList list = onEdt(() -> showing(wizard.getContentPane(), JList.class));
        waitFor(() -> list.getModel().getSize() == 1);
        assertEquals("[" + folder.getPath().replace('/', '\\') + "\\picked.txt (picked.txt)]", rendered(list).toString());
        pressShowing(wizard, "Cancel");
    }
}
