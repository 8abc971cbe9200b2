package ds.user.tree.emailgroupwise;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.user.dialogs.newset.WizardContext;
import standin.StandInService;
import standin.Store;

/**
 * The GroupWise folder tree of the new-set wizard, built from the folder list the stand-in
 * (started in-process on a free port) answers.
 */
public class GroupWiseRootTest
{
    private File seed;
    private StandInService service;
    private ApiManager api;

    @Before
    public void setUp() throws Exception
    {
        seed = File.createTempFile("standin-seed", ".ini");
        Files.write(seed.toPath(), "[PaymentDetails]\nleft=Mailbox\n[PaymentDetails]\nleft=Archive\n"
                    .getBytes(StandardCharsets.UTF_8));
        Store store = Store.load(null);
        store.seed(seed);
        service = new StandInService(store);
        service.start(0);
        api = RequestFlags.create(SocketConnection.open(InetAddress.getLoopbackAddress().getHostAddress(),
                                                        service.getPort()));
    }

    @After
    public void tearDown() throws Exception
    {
        api.stop();
        service.stop();
        seed.delete();
    }

    @Test
    public void foldersCarryTheirPathAndThePathBelowTheirTopFolder() throws Exception
    {
        WizardContext settings = new WizardContext();
        settings.backupSet.fullPath = "\\\\MAILHOST";
        settings.backupSet.name = "";
        settings.backupSet.note = "";
        settings.backupSet.location = "";
        settings.backupSet.filter = "";

        GroupWiseRoot root = new GroupWiseRoot(null, api, settings);
        assertEquals("MAILHOST", root.getText());
        assertEquals(2, root.getChildCount());

        // sorted by name
        GroupWiseFolder top = (GroupWiseFolder) root.getChildAt(0);
        assertEquals("Archive", top.getText());
        assertEquals("Archive", top.path);
        assertEquals("", top.relativePath);

        GroupWiseFolder sub = (GroupWiseFolder) top.getChildAt(1);
        assertEquals("Archive\\Mailbox", sub.path);
        assertEquals("\\Mailbox", sub.relativePath);
        assertEquals(top, sub.getParent());
        assertEquals("Archive\\Mailbox\\Archive", ((GroupWiseFolder) sub.getChildAt(0)).path);
        assertEquals("\\Mailbox\\Archive", ((GroupWiseFolder) sub.getChildAt(0)).relativePath);
    }
}
