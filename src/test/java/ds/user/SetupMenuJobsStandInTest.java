package ds.user;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.findAll;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.press;
import static ds.user.StandInWindow.pressShowing;
import static ds.user.StandInWindow.waitFor;
import static ds.user.StandInWindow.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.user.dialogs.misc.CustomerMgmtDialog;
import app.user.dialogs.misc.EditUserDialog;
import app.user.dialogs.setup.RepairOptionsDialog;
import app.user.dialogs.setup.SystemActivitiesDlg;
import app.userapi.AccountMessage;
import app.userapi.Credentials;
import app.userapi.MultiFieldRecord;
import app.userapi.RecordList;
import ds.errmsg.Messages;
import ds.user.dialogs.newset.vmreplication.VmReplicationDialog;
import ds.util.dialog.WizardDialog;
import standin.Answers;

/**
 * Jobs of the main window's menus against the stand-in service (under Xvfb): Repair in the
 * system activities goes on to the repair options; the tape conversion wizard lists the
 * service's tapes, takes a backup path, sums up what it converts and sends the order, whose
 * process window shows the number of the process started, as the VM replication's fail back
 * does; a user mapping of the customer management (behind the edition check, opened by the
 * test's own call) changed is kept as one row.
 */
public class SetupMenuJobsStandInTest
{
    private static StandInWindow standIn;

    @BeforeClass
    public static void start() throws Exception
    {
        standIn = StandInWindow.loggedOn("[StringMessage]\ngivenName=G1\nfamilyName=TAPE-0001\nmiddleName=Payroll\nphone=D1\nactive=true\n"
                + "[StringLongMessage]\nline1=D1\nline2=Tape one\nverified=true\n"
                + "[KindRecord]\ntitle=\\\\nas\\converted\n"
                + "[RecordList]\nusername=jane\npassword=Acme\ntoken=old note\n"
                + "[ExtendedRecord2]\nclientName=ESX-PROD\nport=ESX-DR\n"
                + "[AccountMessage]\nlastName=VM1\nregion=vc/dc/VM1\ncountry=1\nverified=true\n");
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
        JTree tapes = onEdt(() -> (JTree) find(wizard, JTree.class));
        waitFor(() -> tapes.getRowCount() == 2);
        SwingUtilities.invokeAndWait(() -> tapes.setSelectionRow(1));
        pressShowing(wizard, "Next");
        pressShowing(wizard, "Next");

        AbstractButton browse = onEdt(() -> button(wizard, ">>"));
        SwingUtilities.invokeLater(() -> browse.doClick());
        JDialog picker = StandInWindow.waitForDialog(JTable.class);
        SwingUtilities.invokeAndWait(() -> ((JTable) find(picker, JTable.class)).setRowSelectionInterval(0, 0));
        pressShowing(picker, Messages.getString("button.ok"));
        SwingUtilities.invokeAndWait(() -> emptyField(wizard).setText("Session-1"));
        // later: a page that refuses Next shows a message box
        AbstractButton next = onEdt(() -> button(wizard, "Next"));
        SwingUtilities.invokeLater(() -> next.doClick());
        waitFor(() -> find(wizard, JTextArea.class) != null && find(wizard, JTextArea.class).isShowing());

        String summary = onEdt(() -> ((JTextArea) find(wizard, JTextArea.class)).getText());
        assertTrue(summary, summary.contains("\\\\nas\\converted"));
        assertTrue(summary, summary.contains(Messages.format("dialogs.tapeconv.panels.TCSummary.BSName", "TAPE-0001")));
        pressShowing(wizard, "Finish");
        waitFor(() -> !wizard.isShowing());

        waitForProcessWindow(MultiFieldRecord.class);
    }

    @Test
    public void vmFailBackShowsTheNumberOfItsProcess() throws Exception
    {
        standIn.openMenuItem("javaUserAdvanced.menu.BackupSets", "javaUserAdvanced.menu.VmReplication");
        Window dialog = waitForWindow(VmReplicationDialog.class, null);
        // the machine the service lists for fail back, in the lower table
        JTable[] failBack = new JTable[1];
        waitFor(() -> (failBack[0] = tableWithARow(dialog)) != null);
        SwingUtilities.invokeAndWait(() -> failBack[0].setValueAt(Boolean.TRUE, 0, 0));
        press(dialog, Messages.getString("button.trigger"));
        press(waitForWindow(JDialog.class, JOptionPane.class), "OK");
        waitForProcessWindow(AccountMessage.class);
        // failed back, the machine is listed once, in the upper table, for fail over
        List tables = onEdt(() -> findAll(dialog, JTable.class));
        tables.remove(failBack[0]);
        JTable failOver = (JTable) tables.get(0);
        waitFor(() -> failOver.getRowCount() == 1);
        onEdt(() -> {
            assertEquals("Fail Over", failOver.getValueAt(0, 8));
            assertEquals(0, failBack[0].getRowCount());
        });
        press(dialog, Messages.getString("button.close"));
    }

    @Test
    public void customerManagementKeepsAChangedMappingOnce() throws Exception
    {
        // the menu hides the item for the edition the stand-in reports: the test's own call opens it
        SwingUtilities.invokeLater(() -> JavaUserAdvanced.access$15400(standIn.window, null));
        Window dialog = waitForWindow(CustomerMgmtDialog.class, null);
        // the users table, the customers table listing none
        JTable users = onEdt(() -> tableWithARow(dialog));
        SwingUtilities.invokeAndWait(() -> users.setRowSelectionInterval(0, 0));
        press(dialog, Messages.getString("button.modify1"));
        Window editor = waitForWindow(EditUserDialog.class, null);
        SwingUtilities.invokeAndWait(() -> ((JTextArea) find((Container) editor, JTextArea.class)).setText("new note"));
        press(editor, Messages.getString("button.ok"));
        waitFor(() -> !editor.isShowing());

        List mappings = standIn.service.getStore().list(Integer.valueOf(new RecordList().getId()));
        assertEquals(1, mappings.size());
        assertEquals("new note", ((Credentials) mappings.get(0)).token);
        press(dialog, Messages.getString("button.close"));
    }

    /**
     * Waits for the stand-in to start a process for an order of that class and for the main
     * window's process window titled with that process's number.
     */
    private static void waitForProcessWindow(Class order) throws Exception
    {
        List[] started = new List[1];
        waitFor(() -> !(started[0] = standIn.service.getStore().list(Answers.PROCESSES)).isEmpty()
                && order.isInstance(started[0].get(started[0].size() - 1)));
        String title = Messages.format("javaUserAdvanced.ProcessTitle", String.valueOf(started[0].size()));
        JDesktopPane desktop = onEdt(() -> (JDesktopPane) find(standIn.window.getContentPane(), JDesktopPane.class));
        waitFor(() -> Arrays.stream(desktop.getAllFrames()).anyMatch(f -> title.equals(f.getTitle())));
    }

    /** The first table of the window that lists a row. */
    private static JTable tableWithARow(Container c)
    {
        for (Component child : c.getComponents()) {
            if (child instanceof JTable && ((JTable) child).getRowCount() > 0) {
                return (JTable) child;
            }
            JTable inner = child instanceof Container ? tableWithARow((Container) child) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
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
