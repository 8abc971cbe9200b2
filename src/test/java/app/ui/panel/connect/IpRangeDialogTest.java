package app.ui.panel.connect;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ds.errmsg.Messages;
import ds.user.StandInWindow;

/**
 * The IP range dialog: a range lists every address from its start to its end.
 */
public class IpRangeDialogTest
{
    @Test(timeout = 30000)
    public void rangeFromTheLastAddressOfASubnetEndsAtItsEnd() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        JDialog owner = onEdt(() -> new JDialog());
        try {
            List addresses = onEdt(() -> {
                IpRangeDialog dialog = new IpRangeDialog(owner, "");
                StandInWindow.button(dialog, Messages.getString("edit.ip.range")).doClick();
                dialog.fromField.setText("192.168.0.255");
                dialog.toField.setText("192.168.1.2");
                List list = dialog.collectAddresses();
                dialog.dispose();
                return list;
            });
            assertEquals(Arrays.asList("192.168.0.255", "192.168.1.1", "192.168.1.2"), addresses);
        }
        finally {
            SwingUtilities.invokeLater(owner::dispose);
        }
    }
}
