package ds.user.adv.setspopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.SwingUtilities;

import org.junit.Test;

import app.userapi.ConfigRecord;
import app.userapi.MetricRecord;
import app.userapi.UserProfile2;
import ds.errmsg.Messages;
import ds.user.StandInWindow;

/**
 * The dialog that edits a permission of a set: a box toggled and then cancelled leaves the
 * permission as it was.
 */
public class PermissionDialogTest
{
    @Test
    public void cancelLeavesThePermissionAsItWas() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        MetricRecord permission = new MetricRecord();
        permission.nickname = "ops";
        permission.bio = "";
        // backup and restore
        permission.score = 3L;
        SwingUtilities.invokeAndWait(() -> {
            PermissionDialog dialog = new PermissionDialog(null, true, null, new UserProfile2(), new ConfigRecord(), permission);
            // delete ticked, then Cancel
            StandInWindow.button(dialog.getContentPane(), Messages.getString("dialogs.setspopup.AddPermissionDlg.Delete")).doClick();
            StandInWindow.button(dialog.getContentPane(), Messages.getString("button.cancel")).doClick();
            assertFalse(dialog.modified);
        });
        assertEquals(3L, permission.score);
    }
}
