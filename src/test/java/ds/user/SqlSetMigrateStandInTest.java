package ds.user;

import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.pressShowing;
import static ds.user.StandInWindow.showing;
import static ds.user.StandInWindow.showingButton;
import static ds.user.StandInWindow.showingWizard;
import static ds.user.StandInWindow.waitFor;
import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import app.user.UserSession;
import app.user.table.ComponentTableModel;
import app.userapi.BackupListRequest;
import app.userapi.UserProfile2;
import ds.user.dialogs.newset.MigrateBackupSetDialog;
import ds.util.dialog.WizardDialog;
import standin.Store;

/**
 * Migrate of the SQL set of the stand-in's own seed (stubs/standin-seed.ini) to another computer
 * (under Xvfb): the instances page shows the set's server and offers the new computer's, and
 * Finish files the set under the new computer. Its own class: it moves a set the seeded-sets
 * tests read.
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
            for (int page = 0; page < 4 && onEdt(() -> showingButton(wizard[0], "Finish")) == null; page++) {
                pressShowing(wizard[0], "Next");
            }
            pressShowing(wizard[0], "Finish");
            waitFor(() -> result[0] != -1);
            assertEquals(1, result[0]);
            assertEquals("SQLSERVER", ((UserProfile2) standIn.service.getStore().withKey(sets, 1004L).get(0)).title);
        }
        finally {
            standIn.stop();
        }
    }
}
