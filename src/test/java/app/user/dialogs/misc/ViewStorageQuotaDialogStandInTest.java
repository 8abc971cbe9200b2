package app.user.dialogs.misc;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ds.errmsg.Messages;
import ds.user.StandInWindow;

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
        StandInWindow standIn = StandInWindow.connect("[wire.api.SessionRecord2]\nuptime=1\nbattery=100\ndepth=90\ncpuFreq=5368709120\n");
        JFrame owner = new JFrame();
        ViewStorageQuotaDialog[] dialog = new ViewStorageQuotaDialog[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = new ViewStorageQuotaDialog(owner, true, standIn.api));
        onEdt(() -> {
            assertTrue(hasField(dialog[0], "100 GB"));
            assertTrue(hasField(dialog[0], "5.0 GB (5.0% of quota)"));
            dialog[0].dispose();
            owner.dispose();
        });
        standIn.stop();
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

    @Test
    public void noLocalOnlyQuotaShowsNoSampleValues() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        StandInWindow standIn = StandInWindow.connect("[wire.api.SessionRecord2]\nuptime=1\nbattery=100\ndepth=90\ncpuFreq=5368709120\n");
        JFrame owner = new JFrame();
        ViewStorageQuotaDialog[] dialog = new ViewStorageQuotaDialog[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = new ViewStorageQuotaDialog(owner, true, standIn.api));
        onEdt(() -> {
            // The stand-in holds no local-only quota, so its fields must not keep the sizing text.
            for (String name : new String[] {"localOnlyQuotaField", "localOnlyBasisField", "localOnlyUsedField"}) {
                java.lang.reflect.Field field = ViewStorageQuotaDialog.class.getDeclaredField(name);
                field.setAccessible(true);
                assertEquals(name, "", ((JTextField) field.get(dialog[0])).getText());
            }
            dialog[0].dispose();
            owner.dispose();
        });
        standIn.stop();
    }
}
