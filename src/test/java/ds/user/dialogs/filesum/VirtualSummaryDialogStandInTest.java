package ds.user.dialogs.filesum;

import static ds.user.StandInWindow.findAll;
import static ds.user.StandInWindow.waitFor;
import static org.junit.Assert.assertEquals;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.errmsg.Messages;
import ds.user.StandInWindow;

/**
 * The virtual summary against the stand-in service: Find lists the machines the service
 * discovers under the host entered, each as data center, path and machine.
 */
public class VirtualSummaryDialogStandInTest
{
    private StandInWindow standIn;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect("[ProfileRecord]\nlabel=\\\\VCENTER\\Datacenter\\FILESERVER-VM\n"
                + "[ProfileRecord]\nlabel=\\\\OTHER\\Lab\\TEST-VM\n");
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
        VirtualSummaryDialog dialog = new VirtualSummaryDialog(owner, true, standIn.api);
        // host, user name, password, status
        List fields = findAll(dialog, JTextField.class);
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) fields.get(0)).setText("VCENTER");
            ((JTextField) fields.get(1)).setText("root");
            ((JTextField) fields.get(2)).setText("secret");
            dialog.findButton.doClick();
        });
        waitFor(() -> dialog.findButton.isEnabled() && dialog.discoveredModel.getRowCount() != 0);
        assertEquals(1, dialog.discoveredModel.getRowCount());
        assertEquals("Datacenter", dialog.discoveredModel.getValueAt(0, 0));
        assertEquals("FILESERVER-VM", dialog.discoveredModel.getValueAt(0, 2));
        assertEquals(Messages.format("table.filesum.VirtualSummary.DiscoveredMachines", "1"), dialog.statusField.getText());
        SwingUtilities.invokeAndWait(() -> dialog.dispose());
        owner.dispose();
    }
}
