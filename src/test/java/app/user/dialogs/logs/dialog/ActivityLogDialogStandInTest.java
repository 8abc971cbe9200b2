package app.user.dialogs.logs.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.errmsg.Messages;
import standin.StandInService;
import standin.Store;

/**
 * The activity log against the stand-in service: Find lists the activities the service keeps,
 * and selecting one enables its detailed log and event log.
 */
public class ActivityLogDialogStandInTest
{
    private StandInService service;
    private ApiManager api;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        File seed = File.createTempFile("standin-seed", ".ini");
        seed.deleteOnExit();
        try (Writer w = new FileWriter(seed)) {
            w.write("[SessionRecord2]\ntype=1\nbirthDate=2024-03-01 22:00\nfullName=Projects\n");
        }
        Store store = Store.load(null);
        store.seed(seed);
        service = new StandInService(store);
        service.start(0);
        api = RequestFlags.create(SocketConnection.open("127.0.0.1", service.getPort()));
    }

    @After
    public void stop() throws Exception
    {
        api.stop();
        service.stop();
    }

    @Test
    public void findListsTheActivities() throws Exception
    {
        JFrame owner = new JFrame();
        ActivityLogDialog dialog = new ActivityLogDialog(owner, true, api);
        assertTrue(!dialog.detailsButton.isEnabled());
        dialog.findButton.doClick();
        assertEquals(1, dialog.tableModel.getRowCount());
        assertEquals("Projects", dialog.tableModel.getValueAt(0, 1));
        assertEquals("Backup", dialog.tableModel.getValueAt(0, 2));
        dialog.logTable.setRowSelectionInterval(0, 0);
        assertTrue(dialog.detailsButton.isEnabled());
        assertTrue(dialog.eventLogButton.isEnabled());
        owner.dispose();
    }
}
