package ds.user.dialogs.retention.panels;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.AccountInfo2;
import app.userapi.SessionInfo2;
import ds.errmsg.Messages;
import ds.user.StandInWindow;

/**
 * The file filter rule editor against the stand-in service: OK sends the rule's name and filters,
 * and editing the rule again loads the filters back.
 */
public class RetentionRuleEditDialogStandInTest
{
    private StandInWindow standIn;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect(null);
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void okSavesTheFilters() throws Exception
    {
        onEdt(() -> {
            JDialog owner = new JDialog();
            RetentionRuleEditDialog dialog = new RetentionRuleEditDialog(owner, standIn.api, 0L);
            SessionInfo2 filter = new SessionInfo2();
            filter.limit = 1L;
            filter.offset = 1L;
            filter.description = "\\Documents\\*.doc";
            dialog.tableModel.addRow(filter);
            dialog.nameField.setText("Documents");
            dialog.save();
            assertTrue(dialog.confirmed);
            List stored = standIn.service.getStore().list(Integer.valueOf(new AccountInfo2().getId()));
            assertEquals(1, stored.size());
            assertEquals("\\Documents\\*.doc", ((SessionInfo2) stored.get(0)).description);

            RetentionRuleEditDialog edit = new RetentionRuleEditDialog(owner, standIn.api, 5L);
            assertEquals(1, edit.tableModel.getRowCount());
            owner.dispose();
        });
    }
}
