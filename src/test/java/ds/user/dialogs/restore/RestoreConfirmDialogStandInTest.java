package ds.user.dialogs.restore;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.util.Collections;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.AccountSettings;
import app.userapi.UserTokenRecord;
import ds.errmsg.Messages;
import ds.user.StandInWindow;

/**
 * The disc/tape orders dialog against the stand-in service: the orders the service keeps are
 * listed, one row each, with the order's id and backup set; Refresh lists an order added since.
 */
public class RestoreConfirmDialogStandInTest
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
    public void storedOrdersAreListed() throws Exception
    {
        AccountSettings order = new AccountSettings();
        order.accountId = 5;
        order.region = "\\\\FILESERVER\\Documents";
        order.city = "03/15/2021 14:05:09";
        order.phone = "DVD";
        standIn.service.getStore().add(Integer.valueOf(new UserTokenRecord().getId()), Collections.singletonList(order));

        onEdt(() -> {
            RestoreConfirmDialog dialog = new RestoreConfirmDialog((Frame) null, true, standIn.api);
            JTable table = (JTable) find(dialog.getContentPane(), JTable.class);
            assertEquals(1, table.getRowCount());
            assertEquals(Long.valueOf(5), table.getValueAt(0, 0));
            assertEquals("\\\\FILESERVER\\Documents", table.getValueAt(0, 1));

            AccountSettings next = new AccountSettings();
            next.accountId = 6;
            next.region = "\\\\FILESERVER\\Mail";
            next.city = "03/16/2021 09:00:00";
            next.phone = "Tape";
            standIn.service.getStore().add(Integer.valueOf(new UserTokenRecord().getId()), Collections.singletonList(next));
            button(dialog.getContentPane(), Messages.getString("button.refresh")).doClick();
            assertEquals(2, table.getRowCount());
            dialog.dispose();
        });
    }
}
