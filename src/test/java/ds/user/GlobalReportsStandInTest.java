package ds.user;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.user.dialogs.globalreports.BackupItemDialog;
import app.user.dialogs.globalreports.GlobalReportsDialog;
import app.user.dialogs.globalreports.GlobalReportsDialog2;
import app.user.dialogs.globalreports.ReportDialogSpec;
import app.user.dialogs.globalreports.RestorableReportDialog;
import ds.user.print.reportrunner.ReportRunner;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * The global reports behind their licence check, begun as their run dialog goes on once it holds
 * a client's connection (here the stand-in's): each dialog's report runner writes the sets the
 * service lists and its template fills from them.
 */
public class GlobalReportsStandInTest
{
    private static final String SEED =
        "[UserAccountRecord]\npublisher=FILESERVER\nsummary=\\Projects\nlanguage=projects\ntitle=1\n"
        + "author=admin\nwordCount=120\nrating=120\nviews=100\npublishedDate=2024-03-01 22:00\n"
        + "[UserAccountRecord]\npublisher=FILESERVER\nsummary=\\Plans\nlanguage=projects\ntitle=1\n"
        + "author=admin\nwordCount=30\nrating=30\nviews=30\npublishedDate=2024-03-02 22:00\n"
        + "[UserAccountRecord]\npublisher=LAPTOP-7\nsummary=\\Users\nlanguage=jane\ntitle=1\n"
        + "author=jane\nwordCount=7\nrating=7\nviews=7\npublishedDate=2024-03-03 22:00\n"
        + "[BackupListRequest]\ncreatedTicks=1001\ntitle=FILESERVER\nowner=Documents\ncode=Documents\n"
        + "[ItemDetailRequest 1001]\ntitle=C:\\Documents\nenabled=true\n";

    private StandInWindow standIn;

    @Before
    public void open() throws Exception
    {
        standIn = StandInWindow.loggedOn(SEED);
    }

    @After
    public void close() throws Exception
    {
        standIn.stop();
    }

    // A runner that fails reports it in a modal message: the timeouts end the wait.
    @Test(timeout = 60000)
    public void backupSetsListsEachSet() throws Exception
    {
        String text = fill(onEdt(() -> new GlobalReportsDialog2(standIn.window, true)));
        assertTrue(text, text.contains("FILESERVER") && text.contains("Projects") && text.contains("Plans"));
        assertTrue(text, text.contains("|120|") && text.contains("|30|") && text.contains("|157|"));
    }

    @Test(timeout = 60000)
    public void backupGroupJoinsTheSetsOfAUser() throws Exception
    {
        String text = fill(onEdt(() -> new GlobalReportsDialog(standIn.window, true)));
        // the two sets of "projects" in group FILESERVER make one row of 150 files
        assertTrue(text, text.contains("|FILESERVER|") && text.contains("|projects|") && text.contains("|150|"));
        assertTrue(text, text.contains("|LAPTOP-7|") && text.contains("|jane|") && text.contains("|7|"));
    }

    @Test(timeout = 60000)
    public void restorableListsEachSet() throws Exception
    {
        String text = fill(onEdt(() -> new RestorableReportDialog(standIn.window, true)));
        assertTrue(text, text.contains("Users") && text.contains("|100|") && text.contains("|137|"));
    }

    @Test(timeout = 60000)
    public void backupItemsListsEachSetWithItsItems() throws Exception
    {
        String text = fill(onEdt(() -> new BackupItemDialog(standIn.window, true)));
        assertTrue(text, text.contains("FILESERVER") && text.contains("|++|C:\\Documents|"));
    }

    /** The dialog's report for the stand-in's connection, filled, as its text elements joined by |. */
    private String fill(ReportDialogSpec dialog) throws Exception
    {
        List reports = new ArrayList();
        dialog.generateReport(standIn.window.apiBackend, reports, null);
        SwingUtilities.invokeAndWait(() -> ((java.awt.Window) dialog).dispose());
        assertEquals(1, reports.size());
        JasperPrint print = ((ReportRunner) reports.get(0)).fillReport();
        StringBuilder text = new StringBuilder("|");
        for (Object page : print.getPages()) {
            for (Object e : ((JRPrintPage) page).getElements()) {
                if (e instanceof JRPrintText) {
                    text.append(((JRPrintText) e).getFullText()).append('|');
                }
            }
        }
        return text.toString();
    }
}
