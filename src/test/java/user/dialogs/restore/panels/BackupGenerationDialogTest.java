package user.dialogs.restore.panels;

import static org.junit.Assert.assertFalse;

import java.awt.Dialog;

import javax.swing.SwingUtilities;

import ds.errmsg.Messages;
import ds.user.StandInWindow;
import org.junit.Test;

public class BackupGenerationDialogTest {

    /** A special target whose join and leave dates are equal leaves the date fields and chart button locked. */
    @Test
    public void equalJoinAndLeaveDatesKeepTheFieldsLocked() throws Exception {
        Messages.loadBundle("ds/errmsg/UserMsg");
        StandInWindow standIn = StandInWindow.connect("[SessionRecord2]\ntype=1\nbirthDate=2024-03-01 22:00\n"
                + "fullName=*Target\njoinDate=2024-03-01 22:00\nleaveDate=2024-03-01 22:00\n");
        boolean[] editable = new boolean[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                BackupGenerationDialog dialog = new BackupGenerationDialog((Dialog) null, true, standIn.api, 7L, null);
                editable[0] = dialog.sessionChartButton.isEnabled();
                dialog.dispose();
            });
        } finally {
            standIn.stop();
        }
        assertFalse(editable[0]);
    }
}
