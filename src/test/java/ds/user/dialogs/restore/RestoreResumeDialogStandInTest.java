package ds.user.dialogs.restore;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.util.List;

import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.UserState;
import ds.errmsg.Messages;
import ds.user.StandInWindow;
import ds.util.table.allsorter.TableSorter;
import standin.Answers;

/**
 * The restore resume dialog against the stand-in service: with the table sorted, the row selected
 * is the process whose parameters show and which Resume resumes.
 */
public class RestoreResumeDialogStandInTest
{
    private StandInWindow standIn;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect("[UserState]\nserial=1\nversion=1\nkind=A first\ndepth=1\ntrailer=first\n"
                + "[UserState]\nserial=2\nversion=1\nkind=B second\ndepth=1\ntrailer=second\n");
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void theSelectedRowOfTheSortedTableIsResumed() throws Exception
    {
        int before = standIn.service.getStore().list(Answers.PROCESSES).size();
        onEdt(() -> {
            RestoreResumeDialog dialog = new RestoreResumeDialog((Frame) null, true, standIn.api);
            // by name, descending: the second process is shown first
            ((TableSorter) dialog.processTable.getModel()).sortByColumn(0, false);
            dialog.processTable.setRowSelectionInterval(0, 0);
            assertEquals("second", ((JTextArea) find(dialog.getContentPane(), JTextArea.class)).getText());
            button(dialog.getContentPane(), Messages.getString("dialogs.restoreresume.Resume")).doClick();
            dialog.dispose();
        });
        List sent = standIn.service.getStore().list(Answers.PROCESSES);
        assertEquals(before + 1, sent.size());
        assertEquals(2, ((UserState) sent.get(before)).sessionId);
    }
}
