package ds.user.dialogs.backup.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.OrderRecord;
import app.userapi.ProfileHeader;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.errmsg.Messages;
import ds.user.dialogs.backup.DemandBackupWizard;
import ds.util.dialog.WizardDialog;
import standin.StandInService;
import standin.Store;

/**
 * The demand backup wizard against the stand-in service (under Xvfb): it lists the set's items,
 * Next goes to the options page, and Finish sends the backup order with one header per item of the
 * item page, checked or not, and the options set for it there.
 */
public class DemandBackupOptionsStandInTest
{
    private StandInService service;
    private ApiManager api;

    @Before
    public void start() throws Exception
    {
        File seed = File.createTempFile("standin-seed", ".ini");
        seed.deleteOnExit();
        try (Writer w = new FileWriter(seed)) {
            w.write("[BackupListRequest]\ncreatedTicks=7\ntitle=HOST\nowner=Documents\ncode=Documents\n"
                    + "[UserScores 7]\npath=C:\\Docs\\*.*\noptions=4\n"
                    + "[UserScores 7]\npath=C:\\Temp\\*.*\n");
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
    public void finishSendsTheOrderWithTheItems() throws Exception
    {
        int[] result = {-1};
        SwingUtilities.invokeLater(() -> result[0] = new DemandBackupWizard().showBackupDialog(null, api, 7L));
        WizardDialog[] dialog = new WizardDialog[1];
        waitFor(() -> (dialog[0] = showingWizard()) != null);
        BackupOptionsPanel2 items = (BackupOptionsPanel2) find(dialog[0], BackupOptionsPanel2.class);
        waitFor(() -> items.itemTable.getRowCount() == 2);
        // the second item is left out of this backup
        SwingUtilities.invokeAndWait(() -> items.itemTableModel.setValueAt(Boolean.FALSE, 1, 0));
        press(dialog[0], Messages.getString("button.next"));
        press(dialog[0], Messages.getString("button.finish"));
        // the wizard's result is set on the event thread once the modal dialog has returned
        waitFor(() -> result[0] != -1);
        assertEquals(1, result[0]);

        List sent = service.getStore().list(Integer.valueOf(new OrderRecord().getId()));
        assertEquals(2, sent.size());
        ProfileHeader first = (ProfileHeader) sent.get(0);
        assertEquals("C:\\Docs\\*.*", first.name);
        assertTrue(first.active);
        assertEquals(4, first.updatedAt);
        assertTrue(!((ProfileHeader) sent.get(1)).active);
    }

    private static WizardDialog showingWizard()
    {
        for (Window w : Window.getWindows()) {
            if (w instanceof WizardDialog && w.isShowing()) {
                return (WizardDialog) w;
            }
        }
        return null;
    }

    /** Waits until the button is enabled and clicks it. */
    private static void press(Container c, String text) throws Exception
    {
        AbstractButton[] b = new AbstractButton[1];
        waitFor(() -> (b[0] = (AbstractButton) find(c, AbstractButton.class, text)) != null && b[0].isEnabled());
        SwingUtilities.invokeAndWait(() -> b[0].doClick());
    }

    private static Component find(Container c, Class type)
    {
        return find(c, type, null);
    }

    /** The first component of that type (a button: with that text), depth first. */
    private static Component find(Container c, Class type, String text)
    {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return child;
            }
            if (child instanceof Container) {
                Component inner = find((Container) child, type, text);
                if (inner != null) {
                    return inner;
                }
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
