package ds.user;

import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.pressShowing;
import static ds.user.StandInWindow.showing;
import static ds.user.StandInWindow.showingButton;
import static ds.user.StandInWindow.showingWizard;
import static ds.user.StandInWindow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

import app.user.UserSession;
import app.user.table.ComponentTableModel;
import app.userapi.BackupListRequest;
import app.userapi.ComponentRecord;
import app.userapi.ExtraPage;
import app.userapi.UserProfile2;
import ds.user.dialogs.newset.MigrateBackupSetDialog;
import ds.user.tree.sqlsrv.SqlInstanceNode;
import ds.util.dialog.WizardDialog;
import standin.Store;

/**
 * Migrate of the SQL set of the stand-in's own seed (stubs/standin-seed.ini) to another computer
 * (under Xvfb): the instances page shows the set's server and offers the new computer's, the SQL
 * items page adds a database of it with the user's online count as generations, the options page
 * names it, and Finish files the set under the new computer with the name the migrate builds and
 * the new server's component. Its own class: it moves a set the seeded-sets tests read.
 */
public class SqlSetMigrateStandInTest
{
    @Test
    public void theSqlSetMovesToTheInstanceOfTheNewComputer() throws Exception
    {
        StandInWindow standIn = StandInWindow.open(Store.load(new File("stubs/standin.ini")));
        try {
            standIn.logOn("admin", "admin");
            waitFor(() -> UserSession.isAuthenticated() && standIn.window.apiBackend != null);
            Object sets = Integer.valueOf(new BackupListRequest().getId());
            UserProfile2 set = (UserProfile2) standIn.service.getStore().withKey(sets, 1004L).get(0);
            int[] result = { -1 };
            SwingUtilities.invokeLater(() -> result[0] = new MigrateBackupSetDialog().showMigrateDialog(standIn.window, standIn.window.apiBackend, set));
            WizardDialog[] wizard = new WizardDialog[1];
            waitFor(() -> (wizard[0] = showingWizard()) != null);
            SwingUtilities.invokeAndWait(() -> showing(wizard[0], JTextField.class).setText("SQLSERVER"));
            JTable[] table = new JTable[1];
            while (!onEdt(() -> (table[0] = (JTable) find(wizard[0].getContentPane(), JTable.class)) != null && table[0].isShowing())) {
                pressShowing(wizard[0], "Next");
            }
            assertEquals("FILESERVER (v 1.0)", onEdt(() -> table[0].getValueAt(0, 1)));
            SwingUtilities.invokeAndWait(() -> ((ComponentTableModel) table[0].getModel()).getCombo(0).setSelectedIndex(1));
            pressShowing(wizard[0], "Next");
            // the SQL items page: a database of the new server may be added
            assertTrue(onEdt(() -> {
                JTree tree = showing(wizard[0], JTree.class);
                for (int row = 0; row < tree.getRowCount(); row++) {
                    Object node = tree.getPathForRow(row).getLastPathComponent();
                    if (node instanceof SqlInstanceNode && ((SqlInstanceNode) node).instance.topic.equals("MSSQLSERVER")) {
                        tree.setSelectionRow(row);
                    }
                }
                return showingButton(wizard[0], "Add").isEnabled();
            }));
            pressShowing(wizard[0], "Add");
            pressShowing(wizard[0], "Next");
            // the database added comes with admin's online count (1) as generations
            assertEquals(Long.valueOf(1), onEdt(() -> {
                JTable items = showing(wizard[0], JTable.class);
                return items.getValueAt(items.getRowCount() - 1, 2);
            }));
            // the options page names the new server; Finish files the set under it by the name and
            // version the migrate gives it, with the new server's component (the Database tab's)
            String options = onEdt(() -> showing(wizard[0], JTextArea.class).getText());
            assertTrue(options, options.startsWith("Backup of MSSQL: SQLSERVER (v 10.),"));
            pressShowing(wizard[0], "Finish");
            waitFor(() -> result[0] != -1);
            assertEquals(1, result[0]);
            UserProfile2 moved = (UserProfile2) standIn.service.getStore().withKey(sets, 1004L).get(0);
            assertEquals("SQLSERVER", moved.title);
            assertEquals("SQLSERVER\\Microsoft SQL Server 10.50", moved.owner);
            List components = new ArrayList();
            for (Object c : standIn.service.getStore().list(Integer.valueOf(new ExtraPage().getId()))) {
                if (((ComponentRecord) c).setId == 1004L) {
                    components.add(((ComponentRecord) c).path);
                }
            }
            assertEquals(Arrays.asList("cp850\\nocase"), components);
        }
        finally {
            standIn.stop();
        }
    }
}
