package standin;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.BackupListRequest;
import app.userapi.UserProfile2;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.model.BackupTreeModel;

/**
 * The backup sets the stand-in holds, as the main window's backup sets tree loads them, against
 * the stand-in started in-process on a free port.
 */
public class StandInStoreTest
{
    private File seed;
    private StandInService service;
    private ApiManager api;

    @Before
    public void setUp() throws Exception
    {
        seed = File.createTempFile("standin-seed", ".ini");
        writeSeed("[BackupListRequest]\ncreatedTicks=11\ntitle=FILESERVER\ndescription=File server\nowner=Documents\n"
                  + "[BackupListRequest]\ncreatedTicks=12\ntitle=FILESERVER\ndescription=File server\nowner=Mail\n");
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

    private void writeSeed(String text) throws IOException
    {
        long before = seed.lastModified();
        Files.write(seed.toPath(), text.getBytes(StandardCharsets.UTF_8));
        seed.setLastModified(before + 2000L);
    }

    /** Computer, then its backup sets, as the tree shows them. */
    private static List shown(BackupTreeModel model)
    {
        List out = new ArrayList();
        TreeItem root = (TreeItem) model.getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            TreeItem computer = (TreeItem) root.getChildAt(i);
            out.add(computer.getText());
            for (int j = 0; j < computer.getChildCount(); j++) {
                out.add(computer.getText() + "/" + ((TreeItem) computer.getChildAt(j)).getText());
            }
        }
        return out;
    }

    @Test
    public void backupSetsTreeShowsTheSeededSets() throws Exception
    {
        BackupTreeModel model = new BackupTreeModel(null, api, false);
        assertEquals(List.of("FILESERVER", "FILESERVER/Documents", "FILESERVER/Mail"), shown(model));
    }

    @Test
    public void addedSetIsGivenTicksAndListed() throws Exception
    {
        UserProfile2 set = new UserProfile2();
        set.title = "LAPTOP-7";
        set.description = "Sales laptop";
        set.owner = "Home";
        BackupListRequest add = new BackupListRequest();
        add.requestItems.add(set);
        api.execute(add, BackupListRequest.ADD);
        assertEquals("", add.info.text);
        assertEquals(13L, ((UserProfile2) add.responseItems.get(0)).createdTicks);

        BackupTreeModel model = new BackupTreeModel(null, api, false);
        assertEquals(List.of("FILESERVER", "FILESERVER/Documents", "FILESERVER/Mail", "LAPTOP-7", "LAPTOP-7/Home"),
                     shown(model));
    }

    @Test
    public void changedSeedIsTakenOnRefreshAndStoredSetsStay() throws Exception
    {
        BackupTreeModel model = new BackupTreeModel(null, api, false);
        UserProfile2 mail = new UserProfile2();
        mail.createdTicks = 12L;
        mail.title = "MAILSERVER";
        mail.description = "Mail server";
        mail.owner = "Mail";
        BackupListRequest modify = new BackupListRequest();
        modify.requestItems.add(mail);
        api.execute(modify, BackupListRequest.SAVE_SET);
        assertEquals("", modify.info.text);

        writeSeed("[BackupListRequest]\ncreatedTicks=11\ntitle=FILESERVER\ndescription=File server\nowner=Projects\n");
        model.refresh(false);
        assertEquals(List.of("FILESERVER", "FILESERVER/Projects", "MAILSERVER", "MAILSERVER/Mail"), shown(model));
    }

    @Test
    public void loadedSetIsSelectedUnderItsOwnerAmongSetsOfOneRegion() throws Exception
    {
        writeSeed("[BackupListRequest]\ncreatedTicks=11\ntitle=FILESERVER\ndescription=File server\nowner=Documents\nregion=R1\ncode=Zeta\n"
                  + "[BackupListRequest]\ncreatedTicks=12\ntitle=FILESERVER\ndescription=File server\nowner=Documents\nregion=R1\ncode=Alpha\n");
        BackupTreeModel model = new BackupTreeModel(null, api, false);
        JTree[] tree = new JTree[1];
        SwingUtilities.invokeAndWait(() -> model.setTree(tree[0] = new JTree(model)));
        UserProfile2 set = new UserProfile2();
        set.createdTicks = 11L;
        set.title = "FILESERVER";
        set.owner = "Documents";
        set.region = "R1";
        SwingUtilities.invokeAndWait(() -> model.loadAccounts(set));
        TreePath[] selected = new TreePath[1];
        SwingUtilities.invokeAndWait(() -> selected[0] = tree[0].getSelectionPath());
        // the set's own folder, one level under its owner
        assertEquals("Zeta", selected[0].getLastPathComponent().toString());
        assertEquals("Documents", selected[0].getParentPath().getLastPathComponent().toString());
    }
}
