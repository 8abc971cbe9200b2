package ds.user.dialogs.filesum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.errmsg.Messages;
import standin.StandInService;
import standin.Store;

/**
 * The virtual summary against the stand-in service: Find lists the machines the service
 * discovers under the host entered, each as data center, path and machine.
 */
public class VirtualSummaryDialogStandInTest
{
    private StandInService service;
    private ApiManager api;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        File seed = File.createTempFile("standin-seed", ".ini");
        seed.deleteOnExit();
        try (Writer w = new FileWriter(seed)) {
            w.write("[ProfileRecord]\nlabel=\\\\VCENTER\\Datacenter\\FILESERVER-VM\n"
                    + "[ProfileRecord]\nlabel=\\\\OTHER\\Lab\\TEST-VM\n");
        }
        Store store = Store.load(null);
        store.seed(seed);
        service = new StandInService(store);
        service.start(0);
        api = RequestFlags.create(SocketConnection.open("127.0.0.1", service.getPort()));
    }

    @After
    public void stop() throws Exception
    {
        api.stop();
        service.stop();
    }

    @Test
    public void findListsTheMachinesOfTheHost() throws Exception
    {
        JFrame owner = new JFrame();
        VirtualSummaryDialog dialog = new VirtualSummaryDialog(owner, true, api);
        // host, user name, password, status
        List fields = fields(dialog);
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) fields.get(0)).setText("VCENTER");
            ((JTextField) fields.get(1)).setText("root");
            ((JTextField) fields.get(2)).setText("secret");
            dialog.findButton.doClick();
        });
        long end = System.currentTimeMillis() + 15000;
        while (!dialog.findButton.isEnabled() || dialog.discoveredModel.getRowCount() == 0) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
        assertEquals(1, dialog.discoveredModel.getRowCount());
        assertEquals("Datacenter", dialog.discoveredModel.getValueAt(0, 0));
        assertEquals("FILESERVER-VM", dialog.discoveredModel.getValueAt(0, 2));
        assertEquals(Messages.format("table.filesum.VirtualSummary.DiscoveredMachines", "1"), dialog.statusField.getText());
        SwingUtilities.invokeAndWait(() -> dialog.dispose());
        owner.dispose();
    }

    private static List fields(Container c)
    {
        List out = new ArrayList();
        for (Component k : c.getComponents()) {
            if (k instanceof JTextField) {
                out.add(k);
            }
            else if (k instanceof Container) {
                out.addAll(fields((Container) k));
            }
        }
        return out;
    }
}
