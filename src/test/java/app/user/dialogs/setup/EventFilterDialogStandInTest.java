package app.user.dialogs.setup;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.errmsg.Messages;
import ds.user.StandInWindow;
import wire.api.NotificationRecord;

/**
 * Setup > Event filters against the stand-in service: what OK sends for the added, edited and
 * removed rows is what the dialog lists when it is opened again.
 */
public class EventFilterDialogStandInTest
{
    private StandInWindow standIn;
    private JFrame owner;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect(null);
        owner = new JFrame();
    }

    @After
    public void stop() throws Exception
    {
        SwingUtilities.invokeAndWait(owner::dispose);
        standIn.stop();
    }

    @Test
    public void addEditAndRemoveSurviveReopening() throws Exception
    {
        onEdt(() -> {
            EventFilterDialog dialog = open();
            assertEquals(0, dialog.filterTableModel.getRowCount());
            NotificationRecord filter = new NotificationRecord();
            filter.nonce = 4101;
            filter.retryCount = 1;
            filter.maxRetries = 2;
            filter.message = "";
            dialog.filterTableModel.addRow(filter);
            dialog.addedFilters.add(filter);
            ok(dialog);

            dialog = open();
            assertEquals(1, dialog.filterTableModel.getRowCount());
            NotificationRecord listed = dialog.filterTableModel.getRow(0);
            assertEquals(4101L, listed.nonce);
            listed.maxRetries = 3;
            dialog.editedFilters.add(listed);
            ok(dialog);

            dialog = open();
            assertEquals(1, dialog.filterTableModel.getRowCount());
            assertEquals(3, dialog.filterTableModel.getRow(0).maxRetries);
            dialog.removedFilters.add(dialog.filterTableModel.getRow(0));
            dialog.filterTableModel.removeRow(0);
            ok(dialog);

            assertEquals(0, open().filterTableModel.getRowCount());
        });
    }

    private EventFilterDialog open() throws Exception
    {
        return onEdt(() -> new EventFilterDialog(owner, true, standIn.api));
    }

    private static void ok(EventFilterDialog dialog) throws Exception
    {
        onEdt(() -> button(dialog.getContentPane(), Messages.getString("button.ok")).doClick());
    }
}
