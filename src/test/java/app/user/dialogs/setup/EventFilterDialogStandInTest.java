package app.user.dialogs.setup;

import static org.junit.Assert.assertEquals;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.errmsg.Messages;
import standin.StandInService;
import standin.Store;
import wire.api.NotificationRecord;

/**
 * Setup > Event filters against the stand-in service: what OK sends for the added, edited and
 * removed rows is what the dialog lists when it is opened again.
 */
public class EventFilterDialogStandInTest
{
    private StandInService service;
    private ApiManager api;
    private JFrame owner;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        service = new StandInService(Store.load(null));
        service.start(0);
        api = RequestFlags.create(SocketConnection.open("127.0.0.1", service.getPort()));
        owner = new JFrame();
    }

    @After
    public void stop() throws Exception
    {
        owner.dispose();
        api.stop();
        service.stop();
    }

    @Test
    public void addEditAndRemoveSurviveReopening() throws Exception
    {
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
    }

    private EventFilterDialog open() throws Exception
    {
        EventFilterDialog[] dialog = new EventFilterDialog[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = new EventFilterDialog(owner, true, api));
        return dialog[0];
    }

    private static void ok(EventFilterDialog dialog) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            for (java.awt.Component c : dialog.getContentPane().getComponents()) {
                if (c instanceof javax.swing.AbstractButton
                    && Messages.getString("button.ok").equals(((javax.swing.AbstractButton) c).getText())) {
                    ((javax.swing.AbstractButton) c).doClick();
                }
            }
        });
    }
}
