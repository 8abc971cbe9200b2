package app.user.dialogs.newset.panels;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;

import javax.swing.JDialog;

import org.junit.Test;

import app.userapi.BackupItem;
import ds.errmsg.Messages;

/**
 * The notification entry editor: what an existing entry holds comes back out of it unchanged.
 */
public class NotificationSettingsDialogTest
{
    @Test
    public void anEditedBroadcastEntryKeepsItsRecipientTypeBits() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        BackupItem stored = new BackupItem();
        stored.method = 2;
        stored.recipient = "ops-desk";
        // a directory recipient (4) with its group bit (8), as the browse dialog sets them
        stored.options = 0x4L | 0x8L;
        long options = onEdt(() -> {
            JDialog owner = new JDialog();
            NotificationSettingsDialog dialog = new NotificationSettingsDialog(owner, true, null);
            dialog.applySettings(stored);
            long result = dialog.collectSettings().options;
            dialog.dispose();
            owner.dispose();
            return result;
        });
        assertEquals(0x4L | 0x8L, options);
    }
}
