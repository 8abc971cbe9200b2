package ds.user;

import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.pressShowing;
import static ds.user.StandInWindow.showing;
import static ds.user.StandInWindow.showingWizard;
import static ds.user.StandInWindow.waitFor;
import static ds.user.StandInWindow.waitForWindow;
import static ds.user.StandInWindow.walkToFinish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.user.UserSession;
import app.user.dialogs.setspopup.PropertiesDialog;
import app.userapi.BackupListRequest;
import app.userapi.ServerEndpoint;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.errmsg.Messages;
import ds.user.adv.newset.CloneBackupWizard;
import ds.user.dialogs.delete.AssistDeleteWizard;
import ds.user.dialogs.delete.DeleteRootNode;
import ds.user.dialogs.newset.CloneBackupSetWizard;
import ds.user.dialogs.newset.MigrateBackupSetDialog;
import ds.user.dialogs.restore.RestoreWizard2;
import ds.util.dialog.WizardDialog;
import standin.Answers;
import standin.Store;
import user.dialogs.restore.panels.ItemLocationPanel;
import user.dialogs.restore.panels.RestoreSelectionPanel;

/**
 * The sets of the stand-in's own seed (stubs/standin-seed.ini) from the main window (under Xvfb):
 * the advanced clones of the SQL set and of a file-system set are filed under the set's computer
 * with its items (their properties list them),
 * the SQL set's copies (advanced clone and clone) open their properties on its server's Database
 * tab, the SQL set's migrate shows the dump tree of that computer, a file-system set's migrate
 * lists the share the set backs up, its Backup now lists its items and its restore goes from its
 * items to the file location page, which offers their share, and on to the restore at the original
 * location, and the delete wizard offers the file-system sets with their
 * backed-up items; a set's properties show the server type of its computer.
 */
public class SeededSetsStandInTest
{
    private static StandInWindow standIn;
    private static JavaUserAdvanced window;

    @BeforeClass
    public static void start() throws Exception
    {
        standIn = StandInWindow.open(Store.load(new File("stubs/standin.ini")));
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
    public void theAdvancedClonesOfTheSqlAndAFileSystemSetAreFiledUnderTheirComputer() throws Exception
    {
        List clones = new ArrayList();
        for (String owner : new String[] {"Projects", "Documents"}) {
            UserProfile2 set = select(owner);
            UserProfile2 clone = cloned(() -> new CloneBackupWizard().runCloneWizard(window, window.apiBackend, set));
            assertEquals("Clone: " + owner, clone.owner);
            assertEquals("FILESERVER", clone.title);
            assertEquals(items(set), items(clone));
            clones.add(clone);
        }
        // the SQL set's advanced clone and its clone open their properties on the Database tab of
        // its server, as the set's own still do
        UserProfile2 projects = select("Projects");
        UserProfile2 copy = cloned(() -> new CloneBackupSetWizard().run(window, window.apiBackend, projects));
        for (Object c : new Object[] {clones.get(0), copy, projects}) {
            SwingUtilities.invokeAndWait(() -> {
                PropertiesDialog properties = new PropertiesDialog(window, true, window.apiBackend, (UserProfile2) c);
                JTabbedPane tabs = (JTabbedPane) find(properties, JTabbedPane.class);
                assertTrue(tabs.indexOfTab(Messages.getString("dialogs.setspopup.PropertiesDlg.Database")) >= 0);
                properties.dispose();
            });
        }
    }

    /** The items the Items tab of the set's properties lists. */
    private static List items(UserProfile2 set) throws Exception
    {
        List items = new ArrayList();
        SwingUtilities.invokeAndWait(() -> {
            PropertiesDialog properties = new PropertiesDialog(window, true, window.apiBackend, set);
            JTable table = (JTable) find(properties, JTable.class);
            for (int row = 0; row < table.getRowCount(); row++) {
                items.add(table.getValueAt(row, 1));
            }
            properties.dispose();
        });
        return items;
    }

    /** The set the wizard that opens stores when walked to its end. */
    private static UserProfile2 cloned(Runnable open) throws Exception
    {
        SwingUtilities.invokeLater(open);
        WizardDialog[] wizard = new WizardDialog[1];
        waitFor(() -> (wizard[0] = showingWizard()) != null);
        walkToFinish(wizard[0]);
        List sets = standIn.service.getStore().list(Integer.valueOf(new BackupListRequest().getId()));
        return (UserProfile2) sets.get(sets.size() - 1);
    }

    @Test
    public void aSeededSetsPropertiesShowTheServerTypeOfItsComputer() throws Exception
    {
        UserProfile2 set = select("Documents");
        String[] shown = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            PropertiesDialog properties = new PropertiesDialog(window, true, window.apiBackend, set);
            shown[0] = ((JTextArea) find(properties, JTextArea.class)).getText();
            properties.dispose();
        });
        assertEquals("Backup of files: Windows NT Server ", shown[0]);
    }

    @Test
    public void backupNowListsTheItemsOfAFileSystemSet() throws Exception
    {
        select("Mail");
        standIn.popup("access$800");
        WizardDialog wizard = (WizardDialog) waitForWindow(WizardDialog.class, JTable.class);
        JTable items = onEdt(() -> showing(wizard, JTable.class));
        waitFor(() -> items.getRowCount() == 1);
        assertEquals("\\\\FILESERVER\\C:\\Mail\\*.*", onEdt(() -> items.getValueAt(0, 2)));
        walkToFinish(wizard);
    }

    @Test
    public void aFileSystemSetsRestoreGoesFromItsItemsToTheFileLocationPage() throws Exception
    {
        long documents = select("Documents").createdTicks;
        SwingUtilities.invokeLater(() -> new RestoreWizard2().restoreNow(window, window.apiBackend, documents));
        WizardDialog[] wizard = new WizardDialog[1];
        RestoreSelectionPanel[] items = new RestoreSelectionPanel[1];
        waitFor(() -> (wizard[0] = showingWizard()) != null && (items[0] = showing(wizard[0], RestoreSelectionPanel.class)) != null);
        waitFor(() -> items[0].tree.getModel() == items[0].treeModel);
        pressShowing(wizard[0], "Select all");
        pressShowing(wizard[0], "Next");
        waitFor(() -> showing(wizard[0], ItemLocationPanel.class) != null);
        // the share of the item, restored to itself at its original location
        List shown = new ArrayList();
        SwingUtilities.invokeAndWait(() -> {
            JTable rows = showing(showing(wizard[0], ItemLocationPanel.class), JTable.class);
            for (int r = 0; r < rows.getRowCount(); r++) {
                shown.add(rows.getValueAt(r, 1) + " -> " + rows.getValueAt(r, 2));
            }
        });
        assertEquals(Arrays.asList("C: -> C:"), shown);
        int before = standIn.service.getStore().list(Answers.PROCESSES).size();
        walkToFinish(wizard[0]);
        UserProfile request = (UserProfile) standIn.service.getStore().list(Answers.PROCESSES).get(before);
        assertEquals("C:\\Documents\\Offer.doc", ((ServerEndpoint) request.requestItems.get(0)).path);
    }

    @Test
    public void theSqlSetsMigrateShowsTheDumpTreeOfItsComputer() throws Exception
    {
        WizardDialog wizard = migrate("Projects");
        JTree[] dumps = new JTree[1];
        waitFor(() -> (dumps[0] = showing(wizard, JTree.class)) != null && dumps[0].getRowCount() > 0
                && dumps[0].getPathForRow(0).getLastPathComponent().toString().equals("FILESERVER"));
        SwingUtilities.invokeAndWait(() -> wizard.dispose());
    }

    @Test
    public void aFileSystemSetsMigrateListsTheShareItBacksUp() throws Exception
    {
        WizardDialog wizard = migrate("Documents");
        JTable[] shares = new JTable[1];
        waitFor(() -> (shares[0] = showing(wizard, JTable.class)) != null && shares[0].getRowCount() == 1);
        assertEquals("\\\\FILESERVER\\C:", onEdt(() -> shares[0].getValueAt(0, 1)));
        SwingUtilities.invokeAndWait(() -> wizard.dispose());
    }

    @Test
    public void theDeleteWizardOffersTheFileSystemSetsWithTheirBackedUpItems() throws Exception
    {
        SwingUtilities.invokeLater(() -> new AssistDeleteWizard().showWizard(window, window.apiBackend));
        WizardDialog[] wizard = new WizardDialog[1];
        waitFor(() -> (wizard[0] = showingWizard()) != null);
        pressShowing(wizard[0], "Next");
        JTree[] tree = new JTree[1];
        waitFor(() -> (tree[0] = showing(wizard[0], JTree.class)) != null && tree[0].getRowCount() > 0);
        List<String> active = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < tree[0].getRowCount(); r++) {
                tree[0].expandRow(r);
            }
            for (int r = 0; r < tree[0].getRowCount(); r++) {
                Object node = tree[0].getPathForRow(r).getLastPathComponent();
                if (node instanceof DeleteRootNode && ((DeleteRootNode) node).state != 0) {
                    active.add(node.toString());
                }
            }
            wizard[0].dispose();
        });
        assertEquals(Arrays.asList("FILESERVER\\Documents", "FILESERVER\\Mail"), active);
    }

    /** The migrate wizard on the set of that name, past its computer page. */
    private static WizardDialog migrate(String owner) throws Exception
    {
        UserProfile2 set = select(owner);
        SwingUtilities.invokeLater(() -> new MigrateBackupSetDialog().showMigrateDialog(window, window.apiBackend, set));
        WizardDialog[] wizard = new WizardDialog[1];
        waitFor(() -> (wizard[0] = showingWizard()) != null);
        pressShowing(wizard[0], "Next");
        return wizard[0];
    }

    /** Selects the set of that name in the backup sets tree, as the popup's items take it. */
    private static UserProfile2 select(String owner) throws Exception
    {
        JTree tree = onEdt(() -> (JTree) find(window.getContentPane(), JTree.class));
        waitFor(() -> tree.getRowCount() > 1);
        UserProfile2[] set = new UserProfile2[1];
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
            }
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.setSelectionRow(row);
                set[0] = window.mainPanel.loadProfile(false, false);
                if (set[0] != null && owner.equals(set[0].owner)) {
                    return;
                }
            }
        });
        assertEquals(owner, set[0].owner);
        return set[0];
    }
}
