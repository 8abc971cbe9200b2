package app.user.dialogs.misc;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.errmsg.Messages;
import standin.StandInService;
import standin.Store;

/**
 * The initial backup status dialogs against the stand-in service (under Xvfb): opening the
 * dialog by computer adds no set, and a set marked completed keeps its name.
 */
public class InitBackupStatusDialogStandInTest
{
    @Test
    public void markCompletedKeepsTheSetAsItWas() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        File seed = File.createTempFile("standin-seed", ".ini");
        seed.deleteOnExit();
        try (Writer w = new FileWriter(seed)) {
            w.write("[BackupListRequest]\ncreatedTicks=7\ntitle=HOST\nowner=Documents\nbytesSent=0x800\n");
        }
        Store store = Store.load(null);
        store.seed(seed);
        StandInService service = new StandInService(store);
        service.start(0);
        ApiManager api = RequestFlags.create(SocketConnection.open("127.0.0.1", service.getPort()));
        JFrame owner = new JFrame();
        SwingUtilities.invokeAndWait(() -> new InitBackupStatusDialog2(owner, true, api).dispose());

        InitBackupStatusDialog[] dialog = new InitBackupStatusDialog[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = new InitBackupStatusDialog(owner, true, api));
        assertEquals(1, dialog[0].table.getRowCount());
        SwingUtilities.invokeLater(() -> {
            dialog[0].table.setRowSelectionInterval(0, 0);
            button(dialog[0], Messages.getString("dialogs.misc.InitBackupStatus.ButtonMarkCompleted")).doClick();
        });
        AbstractButton found = null;
        for (int i = 0; i < 100 && found == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && find(w) != null) {
                    found = button(w, Messages.getString("option.yes"));
                }
            }
        }
        AbstractButton yes = found;
        SwingUtilities.invokeAndWait(yes::doClick);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(1, dialog[0].table.getRowCount());
            assertEquals("Documents", dialog[0].table.getValueAt(0, 3));
            assertEquals(Messages.getString("table.InitBackupStatusModel.Completed"), dialog[0].table.getValueAt(0, 4));
            dialog[0].dispose();
        });
        owner.dispose();
        api.stop();
        service.stop();
    }

    private static JOptionPane find(Container c)
    {
        for (Component k : c.getComponents()) {
            JOptionPane p = k instanceof JOptionPane ? (JOptionPane) k : k instanceof Container ? find((Container) k) : null;
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    private static AbstractButton button(Container c, String text)
    {
        for (Component k : c.getComponents()) {
            AbstractButton b = k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()) ? (AbstractButton) k
                : k instanceof Container ? button((Container) k, text) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }
}
