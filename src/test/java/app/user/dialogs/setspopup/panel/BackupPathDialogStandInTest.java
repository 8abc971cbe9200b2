package app.user.dialogs.setspopup.panel;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.AccountRecord7;
import app.userapi.KindRecord;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.errmsg.Messages;
import standin.StandInService;
import standin.Store;

/**
 * The initial backup path picker of a set's options against the stand-in service: Delete removes
 * the selected path (named by its createdAt) from the service and from the list.
 */
public class BackupPathDialogStandInTest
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

    @Test
    public void deleteRemovesTheSelectedPath() throws Exception
    {
        Object paths = Integer.valueOf(new KindRecord().getId());
        AccountRecord7 path = new AccountRecord7();
        path.title = "\\\\nas\\initial";
        service.getStore().add(paths, Collections.singletonList(path));
        JDialog owner = new JDialog();
        BackupPathDialog dialog = new BackupPathDialog(owner, true, api, 0L);
        assertEquals(1, dialog.pathTable.getRowCount());

        dialog.pathTable.setRowSelectionInterval(0, 0);
        dialog.deleteButton.doClick();
        assertEquals(0, service.getStore().list(paths).size());
        assertEquals(0, dialog.pathTable.getRowCount());
        dialog.dispose();
        owner.dispose();
    }
}
