package ds.user;

import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.pressShowing;
import static ds.user.StandInWindow.showingWizard;
import static ds.user.StandInWindow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.user.dialogs.restore.RestoreWizard2;
import ds.util.dialog.WizardDialog;
import user.dialogs.restore.panels.RestoreLocationPanel5;
import user.dialogs.restore.panels.RestoreSelectionPanel;

/**
 * Restore now of an SQL set from the main window against the stand-in service (under Xvfb): the
 * location page lists the database chosen on the items page.
 */
public class SqlRestoreWizardStandInTest
{
    private StandInWindow standIn;

    @Before
    public void start() throws Exception
    {
        standIn = StandInWindow.loggedOn("[BackupListRequest]\ncreatedTicks=10\ntitle=HOST\ndescription=Host\nowner=Sales\ncode=Sales\nstatus=3\n"
            + "[SessionRecord2]\nbirthDate=2024-03-01\n"
            + "[UserOrderRecord 10]\nnote=Sales\nlabel=[SRV\\\\INST]\\\\Sales\nslot=1\n");
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void theLocationPageListsTheChosenDatabase() throws Exception
    {
        SwingUtilities.invokeLater(() -> new RestoreWizard2().restoreNow(standIn.window, standIn.window.apiBackend, 10L));
        WizardDialog[] wizard = new WizardDialog[1];
        waitFor(() -> (wizard[0] = showingWizard()) != null && find(wizard[0], RestoreSelectionPanel.class) != null);
        // the items tree is attached once its worker has loaded it
        RestoreSelectionPanel items = onEdt(() -> (RestoreSelectionPanel) find(wizard[0], RestoreSelectionPanel.class));
        waitFor(() -> items.tree.getModel() == items.treeModel);
        Thread.sleep(300);
        pressShowing(wizard[0], "Next");
        waitFor(() -> find(wizard[0], RestoreLocationPanel5.class) != null);
        JTable rows = onEdt(() -> (JTable) find((Container) find(wizard[0], RestoreLocationPanel5.class), JTable.class));
        int count = onEdt(() -> rows.getRowCount());
        String database = onEdt(() -> String.valueOf(count == 1 ? rows.getValueAt(0, 1) : null));
        SwingUtilities.invokeAndWait(() -> wizard[0].dispose());
        assertEquals(1, count);
        assertTrue(database, database.endsWith("Sales"));
    }
}
