package ds.user;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.showingWizard;
import static ds.user.StandInWindow.waitFor;
import static ds.user.StandInWindow.walkToFinish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.errmsg.Messages;
import ds.user.dialogs.restore.NativeArchiveRestoreDialog;
import ds.user.dialogs.restore.RestoreResumeDialog;
import ds.user.dialogs.restore.RestoreWizard2;
import ds.util.dialog.WizardDialog;
import standin.Answers;

/**
 * Restore now of a backup set from the main window against the stand-in service (under Xvfb):
 * the wizard opens on the set's backed-up items, Next walks its pages, and Finish sends the
 * restore request of that set; the native archive restore looks up the set picked; restore
 * resume lists the interrupted restore and opens the window of the process it starts.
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
                + "[UserOrderRecord]\nnote=Projects\nlabel=Projects\\Plans\nslot=1\n"
                + "[UserState]\nserial=1\nversion=1\nkind=HOST\\Projects\nhost=HOST\ndepth=1\n");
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
        // the wizard fits a screen, so its button row shows
        assertTrue(wizard[0].getWidth() < 1280);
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
        assertTrue(wizard[0].getTitle(), wizard[0].getTitle().contains("\\\\HOST\\Mail"));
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
}
