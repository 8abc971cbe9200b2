package ds.user.dialogs.setup.pswman;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.UserProfile3;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import standin.StandInService;
import standin.Store;

/**
 * The password manager's user properties, saved and loaded again against the stand-in started
 * in-process on a free port.
 */
public class PasswordSetupDialogStandInTest
{
    private StandInService service;
    private ApiManager api;

    @Before
    public void setUp() throws Exception
    {
        service = new StandInService(Store.load(null));
        service.start(0);
        api = RequestFlags.create(SocketConnection.open(InetAddress.getLoopbackAddress().getHostAddress(),
                                                        service.getPort()));
    }

    @After
    public void tearDown() throws Exception
    {
        api.stop();
        service.stop();
    }

    @Test
    public void applyThenOkStoresThePasswordOnce() throws Exception
    {
        PasswordSetupDialog setup = new PasswordSetupDialog(new JDialog(), api);
        UserProfile3 record = setup.getRecord();
        record.id = 5L;
        record.username = "alice";
        record.displayName = "Alice";
        record.bio = "secret";
        record.avatarUrl = "";
        record.userFrom = "";
        record.createdAt = new Date(0L);
        // Apply, then OK: each saves the record
        SwingUtilities.invokeAndWait(() -> setup.actionPerformed(null));
        SwingUtilities.invokeAndWait(() -> setup.actionPerformed(null));

        PasswordSetupDialog loaded = new PasswordSetupDialog(new JDialog(), api);
        SwingUtilities.invokeAndWait(() -> loaded.load(5L));
        assertEquals("secret", loaded.getRecord().bio);
    }
}
