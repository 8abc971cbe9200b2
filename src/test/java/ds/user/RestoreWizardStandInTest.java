package ds.user;

import static ds.user.StandInWindow.showingWizard;
import static ds.user.StandInWindow.waitFor;
import static ds.user.StandInWindow.walkToFinish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.userapi.UserProfile;
import ds.user.dialogs.restore.RestoreWizard2;
import ds.util.dialog.WizardDialog;
import standin.Answers;

/**
 * Restore now of a backup set from the main window against the stand-in service (under Xvfb):
 * the wizard opens on the set's backed-up items, Next walks its pages, and Finish sends the
 * restore request of that set.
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
                + "[SessionRecord2]\nbirthDate=2024-03-01\n"
                + "[UserOrderRecord]\nnote=Projects\nlabel=Projects\\Plans\nslot=1\n");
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
        SwingUtilities.invokeLater(() -> new RestoreWizard2().restoreNow(window, window.apiBackend, 8L));
        WizardDialog[] wizard = new WizardDialog[1];
        waitFor(() -> (wizard[0] = showingWizard()) != null);
        // the wizard fits a screen, so its button row shows
        assertTrue(wizard[0].getWidth() < 1280);
        walkToFinish(wizard[0]);

        List sent = standIn.service.getStore().list(Answers.PROCESSES);
        assertEquals(1, sent.size());
        UserProfile request = (UserProfile) sent.get(0);
        assertEquals(1, request.locale);
        assertEquals("Mail", request.remarks);
        assertEquals(1, wizard[0].getResult());
    }
}
