package ds.user.dialogs.backup.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.BackupItem;
import app.userapi.OrderRecord;
import app.userapi.ProfileHeader;
import app.userapi.UserProfile2;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.util.dialog.WizardDialog;
import standin.StandInService;
import standin.Store;

/**
 * The demand backup's options page against the stand-in service: Finish sends the backup order
 * with one header per item of the item page, checked or not, and the options set for it there.
 */
public class DemandBackupOptionsStandInTest
{
    private StandInService service;
    private ApiManager api;

    @Before
    public void start() throws Exception
    {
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

    @Test
    public void finishSendsTheOrderWithTheItems() throws Exception
    {
        UserProfile2 set = new UserProfile2();
        set.createdTicks = 7;
        WizardDialog dialog = new WizardDialog((Frame) null, true);
        BackupOptionsPanel2 items = new BackupOptionsPanel2(set, api, dialog);
        // the item page waits on the event thread until it is on screen
        JFrame frame = new JFrame();
        frame.getContentPane().add(items);
        frame.pack();
        frame.setVisible(true);
        ArrayList rows = new ArrayList();
        BackupItem docs = new BackupItem();
        docs.path = "C:\\Docs\\*.*";
        docs.id = 11;
        docs.options = 4;
        BackupItem temp = new BackupItem();
        temp.path = "C:\\Temp\\*.*";
        temp.id = 12;
        rows.add(docs);
        rows.add(temp);
        items.itemTableModel.setItems(set, rows);
        items.itemTableModel.setValueAt(Boolean.FALSE, 1, 0);

        BackupOptionsPanel options = new BackupOptionsPanel(set, api, dialog);
        options.table = items;
        assertTrue(options.canGoNext());

        List sent = service.getStore().list(Integer.valueOf(new OrderRecord().getId()));
        assertEquals(2, sent.size());
        ProfileHeader first = (ProfileHeader) sent.get(0);
        assertEquals("C:\\Docs\\*.*", first.name);
        assertTrue(first.active);
        assertEquals(4, first.updatedAt);
        assertTrue(!((ProfileHeader) sent.get(1)).active);
        frame.dispose();
        dialog.dispose();
    }
}
