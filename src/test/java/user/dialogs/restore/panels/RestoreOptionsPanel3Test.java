package user.dialogs.restore.panels;

import static org.junit.Assert.assertEquals;

import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.errmsg.Messages;
import ds.util.GuiUtils;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class RestoreOptionsPanel3Test {

    @Test
    public void aChosenDatabaseActionIsKeptOnReturnAndSent() throws Exception {
        Messages.loadBundle("ds/errmsg/UserMsg");
        long[] sent = new long[1];
        SwingUtilities.invokeAndWait(() -> {
            RestoreOptionsPanel3 page = new RestoreOptionsPanel3(null, new UserProfile2(), null, null, null);
            page.setAdvanced(true);
            page.canEnter();
            ((JComboBox) GuiUtils.findComponentOfType(page, JComboBox.class)).setSelectedIndex(2);
            // The user leaves the page and comes back to it.
            page.canEnter();
            UserProfile job = new UserProfile();
            page.applyOptions(job);
            sent[0] = job.optionFlags & (3L << 25);
        });
        assertEquals(2L << 25, sent[0]);
    }
}
