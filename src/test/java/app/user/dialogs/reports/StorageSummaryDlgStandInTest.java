package app.user.dialogs.reports;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.waitFor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.errmsg.Messages;
import ds.user.StandInWindow;
import ds.user.dialogs.common.NodeSetDialog;

/**
 * The storage summary against the stand-in service: Refresh asks for the backups of the period
 * and lists them; the node-set picker fills Node set with the computer picked.
 */
public class StorageSummaryDlgStandInTest
{
    private StandInWindow standIn;
    private JFrame owner;
    private StorageSummaryDlg dialog;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        String yesterday = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 86400000L));
        standIn = StandInWindow.connect("[BackupListRequest]\ncreatedTicks=1001\ntitle=FILESERVER\nowner=Documents\ncode=Documents\n"
                + "[SessionRecord2]\ntype=1\nbirthDate=" + yesterday + "\nfullName=Documents\n");
        owner = new JFrame();
        dialog = new StorageSummaryDlg(owner, true, standIn.api);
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
        standIn.stop();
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
}
