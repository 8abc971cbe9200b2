package ds.user;

import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.pressShowing;
import static ds.user.StandInWindow.showingWizard;
import static ds.user.StandInWindow.waitFor;

import javax.swing.SwingUtilities;

import org.junit.Test;

import app.user.UserSession;
import ds.user.dialogs.restore.RestoreWizard2;
import ds.util.dialog.WizardDialog;
import user.dialogs.restore.panels.VMwareVadpRestorePanel;

/** Restore now of a VMware set (status 29) from the main window, against the stand-in service. */
public class VMwareRestoreStandInTest
{
    /** With the feature on, the restore level page opens and Next passes it. */
    @Test
    public void theRestoreLevelPageOpensAndNextPassesIt() throws Exception
    {
        StandInWindow standIn = StandInWindow.loggedOn("[BackupListRequest]\ncreatedTicks=7\ntitle=HOST\ndescription=Host\nowner=VMs\ncode=VMs\nstatus=29\n"
                + "[SessionRecord2]\nbirthDate=2024-03-01\n[UserOrderRecord 7]\nnote=VMs\nlabel=\\VM1\nslot=1\n");
        long options = UserSession.options;
        try {
            UserSession.options |= 0x800000L;
            SwingUtilities.invokeLater(() -> new RestoreWizard2().restoreNow(standIn.window, standIn.window.apiBackend, 7L));
            WizardDialog[] wizard = new WizardDialog[1];
            waitFor(() -> (wizard[0] = showingWizard()) != null && find(wizard[0], VMwareVadpRestorePanel.class) != null);
            pressShowing(wizard[0], "Next");
            waitFor(() -> find(wizard[0], VMwareVadpRestorePanel.class) == null);
            SwingUtilities.invokeAndWait(() -> wizard[0].dispose());
        } finally {
            UserSession.options = options;
            standIn.stop();
        }
    }
}
