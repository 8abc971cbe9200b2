package app.user.dialogs.setup;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.JDialog;

import org.junit.Test;

import app.userapi.BackupListRequest;
import app.userapi.UserProfile2;
import ds.errmsg.Messages;
import ds.user.StandInWindow;

/**
 * The recovery information dialog of the backup set recovery (under Xvfb): a Save that does not
 * pass validation leaves the caller's backup as it was.
 */
public class RecoveryInfoDialogTest
{
    @Test
    public void refusedSaveLeavesTheBackupAsItWas() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        onEdt(() -> {
            UserProfile2 backup = entry("Documents", "Provider A", 3L, 7L, "alice");
            // A backup with a batch size cannot be saved here.
            backup.batchSize = 1;
            UserProfile2 other = entry("Documents", "Provider B", 4L, 8L, "bob");
            BackupListRequest database = new BackupListRequest();
            database.responseItems.add(backup);
            database.responseItems.add(other);
            JDialog parent = new JDialog();
            RecoveryInfoDialog dialog = new RecoveryInfoDialog(parent, true, database, backup);
            dialog.nameField.setText("Renamed");
            dialog.providerBox.setSelectedIndex(dialog.providerBox.getItemCount() - 1);
            StandInWindow.button(dialog, Messages.getString("dialogs.setup.RecoveryInfoDlg.Save")).doClick();

            assertFalse(dialog.saved);
            assertEquals("Documents", backup.owner);
            assertEquals("Provider A", backup.description);
            assertEquals(3L, backup.offset);
            assertEquals(7L, backup.ratio);
            dialog.dispose();
            parent.dispose();
        });
    }

    private static UserProfile2 entry(String owner, String description, long offset, long ratio, String code)
    {
        UserProfile2 p = new UserProfile2();
        p.title = "HOST";
        p.owner = owner;
        p.description = description;
        p.offset = offset;
        p.ratio = ratio;
        p.code = code;
        p.createdTicks = 5L;
        return p;
    }
}
