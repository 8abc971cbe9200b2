package ds.user.dialogs.filesum;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.findAll;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.errmsg.Messages;
import ds.user.StandInWindow;
import ds.user.dialogs.filesum.advanced.TopFilesDialog;

/**
 * The virtual summary against the stand-in service: Find lists the machines the service
 * discovers under the host entered, each as data center, path and machine; the advanced file
 * summary's Top files lists the files of the share chosen.
 */
public class VirtualSummaryDialogStandInTest
{
    private StandInWindow standIn;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect("[ProfileRecord]\nlabel=\\\\VCENTER\\Datacenter\\FILESERVER-VM\n"
                + "[ProfileRecord]\nlabel=\\\\OTHER\\Lab\\TEST-VM\n"
                + "[ScheduleRecord KIND_A]\nfirstName=FILESERVER\nlastName=Documents\nsizeBytes=1\n"
                + "[ScheduleRecord KIND_A]\nfirstName=FILESERVER\nlastName=Mail\nsizeBytes=2\n"
                + "[ScheduleRecord KIND_F]\nemail=Offer.doc\nsizeBytes=1\ncreatedDate=2024-03-01\nexpiryDate=2024-03-01\n"
                + "[ScheduleRecord KIND_F]\nemail=Inbox.pst\nsizeBytes=2\ncreatedDate=2024-03-01\nexpiryDate=2024-03-01\n");
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void findListsTheMachinesOfTheHost() throws Exception
    {
        JFrame owner = new JFrame();
        VirtualSummaryDialog dialog = onEdt(() -> new VirtualSummaryDialog(owner, true, standIn.api));
        SwingUtilities.invokeAndWait(() -> {
            // host, user name, password, status
            List fields = findAll(dialog, JTextField.class);
            ((JTextField) fields.get(0)).setText("VCENTER");
            ((JTextField) fields.get(1)).setText("root");
            ((JTextField) fields.get(2)).setText("secret");
            dialog.findButton.doClick();
        });
        waitFor(() -> dialog.findButton.isEnabled() && dialog.discoveredModel.getRowCount() != 0);
        onEdt(() -> {
            assertEquals(1, dialog.discoveredModel.getRowCount());
            assertEquals("Datacenter", dialog.discoveredModel.getValueAt(0, 0));
            assertEquals("FILESERVER-VM", dialog.discoveredModel.getValueAt(0, 2));
            assertEquals(Messages.format("table.filesum.VirtualSummary.DiscoveredMachines", "1"), dialog.statusField.getText());
            dialog.dispose();
            owner.dispose();
        });
    }

    @Test
    public void topFilesListsTheFilesOfTheShareChosen() throws Exception
    {
        JFrame owner = new JFrame();
        TopFilesDialog dialog = onEdt(() -> new TopFilesDialog(owner, true, standIn.api));
        JTable files = onEdt(() -> (JTable) find(dialog, JTable.class));
        onEdt(() -> {
            JComboBox shares = (JComboBox) find(dialog, JComboBox.class);
            // All and the two shares
            assertEquals(3, shares.getItemCount());
            assertTrue(shares.getItemAt(2).toString().endsWith("Mail"));
            shares.setSelectedIndex(2);
            button(dialog, Messages.getString("button.find")).doClick();
        });
        waitFor(() -> files.getRowCount() != 0);
        onEdt(() -> {
            assertEquals(1, files.getRowCount());
            assertEquals("Inbox.pst", files.getValueAt(0, 2));
            dialog.dispose();
            owner.dispose();
        });
    }
}
