package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.ChunkRecord;
import app.userapi.FlagRecord;
import app.userapi.ProfileRecord2;
import app.userapi.UserRecord;
import ds.user.StandInWindow;
import wire.api.DocumentRecord;

/**
 * Connecting and logging on, through the GUI's own request classes and ApiManager, against the
 * stand-in service started in-process on a free port.
 */
public class StandInLogOnTest
{
    private StandInWindow standIn;

    @Before
    public void setUp() throws Exception
    {
        standIn = StandInWindow.connect(null);
        standIn.service.getStore().addUser("viewer", "secret", 0L);
    }

    @After
    public void tearDown() throws Exception
    {
        standIn.stop();
    }

    private DocumentRecord logOn(String user, String password) throws Exception
    {
        DocumentRecord r = new DocumentRecord();
        r.payload = new byte[8];
        r.tag = "dsuser";
        r.token = user;
        r.key = password;
        standIn.api.execute(r, DocumentRecord.KIND_ZERO);
        return r;
    }

    private long accessWord() throws Exception
    {
        FlagRecord info = new FlagRecord();
        standIn.api.execute(info, FlagRecord.INFO);
        assertEquals("", info.info.text);
        return info.firstValue;
    }

    @Test
    public void logOnSwitchesTheConnectionToThatUser() throws Exception
    {
        assertEquals(1L, accessWord());
        DocumentRecord r = logOn("viewer", "secret");
        assertEquals("", r.info.text);
        assertEquals(0L, r.revision);
        assertEquals(0L, accessWord());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception
    {
        DocumentRecord r = logOn("viewer", "wrong");
        assertTrue(r.info.text.length() > 0);
        assertEquals(1L, accessWord());
    }

    @Test
    public void savedRegistrationComesBackAsTheClientRecord() throws Exception
    {
        ProfileRecord2 settings = new ProfileRecord2();
        settings.phone = "Customer A";
        settings.address = "acct-a";
        settings.city = "42";
        settings.email = "host1;host2\\;\\;";
        standIn.api.execute(settings, ProfileRecord2.TYPE_BASIC);
        assertEquals(1, settings.created);

        ChunkRecord chunk = new ChunkRecord();
        standIn.api.execute(chunk, ChunkRecord.TYPE_FLAG);
        UserRecord client = (UserRecord) chunk.responseItems.get(0);
        assertEquals("Customer A", client.title);
        assertEquals("acct-a", client.shortCode);
        assertEquals("42", client.phone);
        assertEquals("host1;host2", client.note1);
    }
}
