package ds.user.dialogs.retention;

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
import ds.util.ComboItem;
import standin.StandInService;
import standin.Store;

/**
 * The retention rules dialog against the stand-in service: it lists the service's rules by name,
 * and Edit and Delete work on the selected rule only.
 */
public class RetentionActionsStandInTest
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
            w.write("[CounterRecord5]\nrecordId=2\nname=Zeta\n[CounterRecord5]\nrecordId=1\nname=Alpha\n");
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
    public void listsTheRulesByName() throws Exception
    {
        JFrame owner = new JFrame();
        RetentionActions dialog = new RetentionActions(owner, true, api);
        assertEquals(2, dialog.ruleModel.size());
        assertEquals("Alpha", dialog.ruleModel.get(0).toString());
        assertEquals(2L, ((ComboItem) dialog.ruleModel.get(1)).getValue());
        assertTrue(!dialog.editButton.isEnabled() && !dialog.deleteButton.isEnabled());
        dialog.ruleList.setSelectedIndex(1);
        assertTrue(dialog.editButton.isEnabled() && dialog.deleteButton.isEnabled());
        owner.dispose();
    }
}
