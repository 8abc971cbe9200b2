package app.user.dialogs.misc;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.errmsg.Messages;
import standin.StandInService;
import standin.Store;

/**
 * The storage quota dialog against the stand-in service (under Xvfb): it shows the customer's
 * quota the seed file gives under the full name of its request, with the percentage used.
 */
public class ViewStorageQuotaDialogStandInTest
{
    @Test
    public void showsTheSeededCustomerQuota() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        File seed = File.createTempFile("standin-seed", ".ini");
        seed.deleteOnExit();
        try (Writer w = new FileWriter(seed)) {
            w.write("[wire.api.SessionRecord2]\nuptime=1\nbattery=100\ndepth=90\ncpuFreq=5368709120\n");
        }
        Store store = Store.load(null);
        store.seed(seed);
        StandInService service = new StandInService(store);
        service.start(0);
        ApiManager api = RequestFlags.create(SocketConnection.open("127.0.0.1", service.getPort()));
        JFrame owner = new JFrame();
        ViewStorageQuotaDialog[] dialog = new ViewStorageQuotaDialog[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = new ViewStorageQuotaDialog(owner, true, api));
        assertTrue(hasField(dialog[0], "100 GB"));
        assertTrue(hasField(dialog[0], "5.0 GB (5.0% of quota)"));
        SwingUtilities.invokeAndWait(() -> dialog[0].dispose());
        owner.dispose();
        api.stop();
        service.stop();
    }

    private static boolean hasField(Container c, String text)
    {
        for (Component k : c.getComponents()) {
            if (k instanceof JTextField && text.equals(((JTextField) k).getText())
                || k instanceof Container && hasField((Container) k, text)) {
                return true;
            }
        }
        return false;
    }
}
