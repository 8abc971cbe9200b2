package ds.user.dialogs.restore;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.AccountSettings;
import app.userapi.UserTokenRecord;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.errmsg.Messages;
import standin.StandInService;
import standin.Store;

/**
 * The disc/tape orders dialog against the stand-in service: the orders the service keeps are
 * listed, one row each, with the order's id and backup set; Refresh lists an order added since.
 */
public class RestoreConfirmDialogStandInTest
{
    private StandInService service;
    private ApiManager api;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        service = new StandInService(Store.load(null));
        service.start(0);
        api = RequestFlags.create(SocketConnection.open("127.0.0.1", service.getPort()));
    }

    @After
    public void stop() throws Exception
    {
        api.stop();
        service.stop();
    }

    private static JTable findTable(Container c)
    {
        for (Component child : c.getComponents()) {
            if (child instanceof JTable) {
                return (JTable) child;
            }
            if (child instanceof Container) {
                JTable t = findTable((Container) child);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void storedOrdersAreListed() throws Exception
    {
        AccountSettings order = new AccountSettings();
        order.accountId = 5;
        order.region = "\\\\FILESERVER\\Documents";
        order.city = "03/15/2021 14:05:09";
        order.phone = "DVD";
        service.getStore().add(Integer.valueOf(new UserTokenRecord().getId()), Collections.singletonList(order));

        RestoreConfirmDialog dialog = new RestoreConfirmDialog((Frame) null, true, api);
        JTable table = findTable(dialog.getContentPane());
        assertEquals(1, table.getRowCount());
        assertEquals(Long.valueOf(5), table.getValueAt(0, 0));
        assertEquals("\\\\FILESERVER\\Documents", table.getValueAt(0, 1));

        AccountSettings next = new AccountSettings();
        next.accountId = 6;
        next.region = "\\\\FILESERVER\\Mail";
        next.city = "03/16/2021 09:00:00";
        next.phone = "Tape";
        service.getStore().add(Integer.valueOf(new UserTokenRecord().getId()), Collections.singletonList(next));
        findButton(dialog.getContentPane(), Messages.getString("button.refresh")).doClick();
        assertEquals(2, table.getRowCount());
        dialog.dispose();
    }

    private static AbstractButton findButton(Container c, String text)
    {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            AbstractButton b = child instanceof Container ? findButton((Container) child, text) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }
}
