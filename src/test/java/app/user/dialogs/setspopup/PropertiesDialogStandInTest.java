package app.user.dialogs.setspopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.UserProfile2;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.api.abstractapi.StreamChannel;
import ds.errmsg.Messages;
import standin.StandInService;
import standin.Store;

/**
 * The properties dialog of a file backup set against the stand-in service: it loads the set's
 * details and shows its tabs, the general ones first.
 */
public class PropertiesDialogStandInTest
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
    public void aFileSetShowsItsTabs() throws Exception
    {
        UserProfile2 set = new UserProfile2();
        set.status = 0;
        set.createdTicks = 7;
        set.alias = "PC1";
        set.owner = "Documents";
        JFrame owner = new JFrame();
        PropertiesDialog dialog = new PropertiesDialog(owner, true, api, asReceived(set));
        List titles = new ArrayList();
        for (int i = 0; i < dialog.tabs.getTabCount(); i++) {
            titles.add(dialog.tabs.getTitleAt(i));
        }
        assertEquals(Messages.getString("dialogs.setspopup.PropertiesDlg.Items"), titles.get(0));
        assertTrue(titles.contains(Messages.getString("dialogs.setspopup.PropertiesDlg.Options")));
        assertTrue(titles.contains(Messages.getString("dialogs.setspopup.PropertiesDlg.Schedule")));
        assertTrue(titles.contains(Messages.getString("dialogs.setspopup.PropertiesDlg.Share")));
        assertEquals(Messages.format("dialogs.setspopup.PropertiesDlg.PropTitle", "PC1\\Documents"), dialog.getTitle());
        dialog.dispose();
        owner.dispose();
    }

    /** The set as the tree has it: read back from the wire, as the service lists it. */
    private static UserProfile2 asReceived(UserProfile2 set) throws Exception
    {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        StreamChannel out = new StreamChannel(new ByteArrayInputStream(new byte[0]), wire, null);
        set.send(out);
        out.flush();
        UserProfile2 back = new UserProfile2();
        back.receive(new StreamChannel(new ByteArrayInputStream(wire.toByteArray()), new ByteArrayOutputStream(), null));
        return back;
    }
}
