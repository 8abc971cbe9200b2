package ds.user;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.pressShowing;
import static ds.user.StandInWindow.waitFor;
import static ds.user.StandInWindow.waitForWindow;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.user.dialogs.setup.RepairOptionsDialog;
import app.user.dialogs.setup.SystemActivitiesDlg;
import ds.errmsg.Messages;
import ds.util.dialog.WizardDialog;

/**
 * Jobs of the main window's menus against the stand-in service (under Xvfb): Repair in the
 * system activities goes on to the repair options; the tape conversion wizard lists the
 * service's tapes, takes a backup path, sums up what it converts and sends the order.
 */
public class SetupMenuJobsStandInTest
{
    private static StandInWindow standIn;

    @BeforeClass
    public static void start() throws Exception
    {
        standIn = StandInWindow.loggedOn("[StringMessage]\ngivenName=G1\nfamilyName=TAPE-0001\nmiddleName=Payroll\nphone=D1\nactive=true\n"
                + "[StringLongMessage]\nline1=D1\nline2=Tape one\nverified=true\n"
                + "[KindRecord]\ntitle=\\\\nas\\converted\n");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void repairInSystemActivitiesOpensTheRepairOptions() throws Exception
    {
        standIn.openMenuItem("javaUserAdvanced.menu.Setup", "javaUserAdvanced.menu.SystemActivities");
        Window activities = waitForWindow(SystemActivitiesDlg.class, null);
        pressShowing(activities, Messages.getString("dialogs.setup.SystemActivitiesDlg.Repair"));
        Window options = waitForWindow(RepairOptionsDialog.class, null);
        pressShowing(options, Messages.getString("button.cancel"));
        waitFor(() -> !options.isShowing() && !activities.isShowing());
    }

    @Test
    public void tapeConversionSumsUpAndSendsTheOrder() throws Exception
    {
        standIn.openMenuItem("javaUserAdvanced.menu.BackupSets", "javaUserAdvanced.menu.TapeConversion");
        waitFor(() -> StandInWindow.showingWizard() != null);
        WizardDialog wizard = StandInWindow.showingWizard();
        JTree tapes = (JTree) find(wizard, JTree.class);
        waitFor(() -> tapes.getRowCount() == 2);
        SwingUtilities.invokeAndWait(() -> tapes.setSelectionRow(1));
        pressShowing(wizard, "Next");
        pressShowing(wizard, "Next");

        AbstractButton browse = button(wizard, ">>");
        SwingUtilities.invokeLater(() -> browse.doClick());
        JDialog picker = StandInWindow.waitForDialog(JTable.class);
        SwingUtilities.invokeAndWait(() -> ((JTable) find(picker, JTable.class)).setRowSelectionInterval(0, 0));
        pressShowing(picker, Messages.getString("button.ok"));
        SwingUtilities.invokeAndWait(() -> emptyField(wizard).setText("Session-1"));
        // later: a page that refuses Next shows a message box
        AbstractButton next = button(wizard, "Next");
        SwingUtilities.invokeLater(() -> next.doClick());
        waitFor(() -> find(wizard, JTextArea.class) != null && find(wizard, JTextArea.class).isShowing());

        String summary = ((JTextArea) find(wizard, JTextArea.class)).getText();
        assertTrue(summary, summary.contains("\\\\nas\\converted"));
        assertTrue(summary, summary.contains(Messages.format("dialogs.tapeconv.panels.TCSummary.BSName", "TAPE-0001")));
        pressShowing(wizard, "Finish");
        waitFor(() -> !wizard.isShowing());
    }

    /** The first showing, editable, empty text field that is not a password field. */
    private static JTextField emptyField(Container c)
    {
        for (Component child : c.getComponents()) {
            if (child instanceof JTextField && !(child instanceof JPasswordField) && child.isShowing()
                && ((JTextField) child).isEditable() && ((JTextField) child).getText().isEmpty()) {
                return (JTextField) child;
            }
            JTextField inner = child instanceof Container ? emptyField((Container) child) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
