package ds.user;

import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.pressShowing;
import static ds.user.StandInWindow.showingButton;
import static ds.user.StandInWindow.showingWizard;
import static ds.user.StandInWindow.waitFor;
import static org.junit.Assert.assertEquals;

import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.userapi.BackupListRequest;
import app.userapi.UserProfile2;
import app.user.table.ComponentTableModel;
import ds.user.dialogs.newset.MigrateBackupSetDialog;
import ds.util.dialog.WizardDialog;

/**
 * Migration of a backup set (backup-set popup, MigrateBackupSetDialog) against the stand-in
 * service (under Xvfb): the wizard opens on the set's computer, the set's share is mapped to a
 * share of the computer, Next walks the item pages, and Finish saves the set.
 */
public class MigrateBackupSetStandInTest
{
    private static StandInWindow standIn;
    private static JavaUserAdvanced window;

    @BeforeClass
    public static void start() throws Exception
    {
        standIn = StandInWindow.loggedOn("[BackupListRequest]\ncreatedTicks=7\ntitle=HOST\ndescription=Host\nowner=Documents\ncode=Documents\n"
                + "[ExtraPage]\nname=\\\\HOST\\C:\npath=\\\\HOST\\C:\nsetId=7\n"
                + "[UserScores 7]\ncomponentName=\\\\HOST\\C:\npath=\\Documents\\*.*\nincludeSubDirs=true\nlevel=1\n");
        window = standIn.window;
    }

    @AfterClass
    public static void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void finishSavesTheSetOnItsNewShare() throws Exception
    {
        UserProfile2 set = standIn.selectedSet();
        assertEquals("Documents", set.owner);
        int[] result = { -1 };
        SwingUtilities.invokeLater(() -> result[0] = new MigrateBackupSetDialog().showMigrateDialog(window, window.apiBackend, set));
        WizardDialog[] wizard = new WizardDialog[1];
        waitFor(() -> (wizard[0] = showingWizard()) != null);
        pressShowing(wizard[0], "Next");
        // The share page: the set's share goes to the first share the computer offers.
        JTable[] table = new JTable[1];
        waitFor(() -> (table[0] = (JTable) find(wizard[0].getContentPane(), JTable.class)) != null
                && table[0].isShowing() && table[0].getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> ((ComponentTableModel) table[0].getModel()).getCombo(0).setSelectedIndex(1));

        for (int page = 0; page < 8 && onEdt(() -> showingButton(wizard[0], "Finish")) == null; page++) {
            pressShowing(wizard[0], "Next");
        }
        pressShowing(wizard[0], "Finish");
        waitFor(() -> !wizard[0].isShowing());
        waitFor(() -> result[0] != -1);
        assertEquals(1, result[0]);

        List sets = standIn.service.getStore().list(Integer.valueOf(new BackupListRequest().getId()));
        assertEquals(1, sets.size());
        assertEquals("\\\\HOST", ((UserProfile2) sets.get(0)).alias);
    }
}
