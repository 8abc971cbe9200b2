package user.dialogs.restore.panels;

import static org.junit.Assert.assertFalse;

import app.user.adv.beans.ReplicationTablePanel;
import app.userapi.UserProfile2;
import ds.errmsg.Messages;
import java.awt.Component;
import java.awt.Rectangle;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class RestoreOptionsPanel5Test {

    @Test
    public void theOptionsTableDoesNotCoverTheOverwriteNotice() throws Exception {
        Messages.loadBundle("ds/errmsg/UserMsg");
        Rectangle[] bounds = new Rectangle[2];
        SwingUtilities.invokeAndWait(() -> {
            UserProfile2 set = new UserProfile2();
            set.kind = 29;
            RestoreOptionsPanel5 page = new RestoreOptionsPanel5(null, set, null, null, null);
            page.setSize(800, 600);
            page.doLayout();
            String notice = Messages.getString("dialogs.restore.OverWriteNotice");
            for (Component c : page.getComponents()) {
                if (c instanceof ReplicationTablePanel) {
                    bounds[0] = c.getBounds();
                } else if (c instanceof JLabel && notice.equals(((JLabel) c).getText())) {
                    bounds[1] = c.getBounds();
                }
            }
        });
        assertFalse(bounds[0] + " / " + bounds[1], bounds[0].intersects(bounds[1]));
    }
}
