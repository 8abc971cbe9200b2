package app.user.dialogs.reports;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.errmsg.Messages;
import ds.user.dialogs.common.NodeSetDialog;
import standin.StandInService;
import standin.Store;

/**
 * The storage summary against the stand-in service: Refresh asks for the backups of the period
 * and lists them; the node-set picker fills Node set with the computer picked.
 */
public class StorageSummaryDlgStandInTest
{
    private StandInService service;
    private ApiManager api;
    private JFrame owner;
    private StorageSummaryDlg dialog;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        String yesterday = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 86400000L));
        File seed = File.createTempFile("standin-seed", ".ini");
        seed.deleteOnExit();
        try (Writer w = new FileWriter(seed)) {
            w.write("[BackupListRequest]\ncreatedTicks=1001\ntitle=FILESERVER\nowner=Documents\ncode=Documents\n"
                    + "[SessionRecord2]\ntype=1\nbirthDate=" + yesterday + "\nfullName=Documents\n");
        }
        Store store = Store.load(null);
        store.seed(seed);
        service = new StandInService(store);
        service.start(0);
        api = RequestFlags.create(SocketConnection.open("127.0.0.1", service.getPort()));
        owner = new JFrame();
        dialog = new StorageSummaryDlg(owner, true, api);
        // The dialog is modal: shown from the event queue, it runs its own loop there.
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        waitFor(() -> dialog.isShowing());
    }

    @After
    public void stop() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
        api.stop();
        service.stop();
    }

    @Test
    public void refreshListsTheBackupsOfThePeriod() throws Exception
    {
        button(dialog, Messages.getString("button.refresh")).doClick();
        waitFor(() -> dialog.table.getRowCount() == 1);
    }

    @Test
    public void pickingAComputerFillsNodeSet() throws Exception
    {
        SwingUtilities.invokeLater(() -> button(dialog, ">>").doClick());
        NodeSetDialog[] picker = new NodeSetDialog[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof NodeSetDialog && w.isShowing()) {
                    picker[0] = (NodeSetDialog) w;
                }
            }
            return picker[0] != null && ((JTree) find(picker[0], JTree.class)).getRowCount() > 0;
        });
        // The first row is the computer of the set (outside Windows sessions without \\).
        SwingUtilities.invokeAndWait(() -> {
            ((JTree) find(picker[0], JTree.class)).setSelectionRow(0);
            button(picker[0], Messages.getString("button.select")).doClick();
        });
        waitFor(() -> texts(dialog).contains("FILESERVER"));
    }

    private static List texts(Container c)
    {
        List out = new ArrayList();
        for (Component k : c.getComponents()) {
            if (k instanceof JTextField) {
                out.add(((JTextField) k).getText());
            }
            if (k instanceof Container) {
                out.addAll(texts((Container) k));
            }
        }
        return out;
    }

    private static Component find(Container c, Class type)
    {
        for (Component k : c.getComponents()) {
            Component f = type.isInstance(k) ? k : k instanceof Container ? find((Container) k, type) : null;
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private static AbstractButton button(Container c, String text)
    {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) {
                return (AbstractButton) k;
            }
            AbstractButton b = k instanceof Container ? button((Container) k, text) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws Exception
    {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }
}
