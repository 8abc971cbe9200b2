package app.user.dialogs.reports;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.label;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.waitFor;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.chart.LineChart;
import ds.chart.base.Series;
import ds.errmsg.Messages;
import ds.user.StandInWindow;
import ds.user.dialogs.common.NodeSetDialog;

/**
 * The storage summary against the stand-in service: Refresh asks for the backups of the period
 * and lists them, and the weekly chart shows the files of each week's last backup; the node-set
 * picker fills Node set with the computer picked.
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
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 9 * 86400000L));
        // and, in an earlier week, a day's backups of two sets: Mail's (150 files), then Documents' (160)
        standIn = StandInWindow.connect("[BackupListRequest]\ncreatedTicks=1001\ntitle=FILESERVER\nowner=Documents\ncode=Documents\n"
                + "[SessionRecord2]\ntype=1\nbirthDate=" + yesterday + "\nfullName=Documents\n"
                + "[SessionRecord2]\ntype=1\nbirthDate=" + day + " 08:00\nfullName=Mail\ncreatedMillis=150\n"
                + "[SessionRecord2]\ntype=1\nbirthDate=" + day + " 20:00\nfullName=Documents\ncreatedMillis=160\n");
        owner = new JFrame();
        dialog = onEdt(() -> new StorageSummaryDlg(owner, true, standIn.api));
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
        onEdt(() -> button(dialog, Messages.getString("button.refresh")).doClick());
        // the latest of each set in each week
        waitFor(() -> dialog.table.getRowCount() == 3);
    }

    /** The weekly chart (the dialog's first interval) shows the files of the week's last backup. */
    @Test
    public void weeklyChartShowsTheFilesOfTheLastBackup() throws Exception
    {
        onEdt(() -> button(dialog, Messages.getString("button.refresh")).doClick());
        // the table is filled before the chart's series are added
        waitFor(() -> dialog.table.getRowCount() == 3 && ((LineChart) find(dialog, LineChart.class)).getSeriesCount() > 1);
        onEdt(() -> {
            // the selected series in their order: average time, total files, total online
            Series files = ((LineChart) find(dialog, LineChart.class)).getSeries(1);
            double shown = 0;
            for (int i = 0; i < files.points.size(); i++) {
                shown = Math.max(shown, files.getPoint(i).value);
            }
            assertEquals(160.0, shown, 0.0);
        });
    }

    /** Hovering the point of the week's last backup on the files line shows its files. */
    @Test
    public void hoveringAPointShowsItsLabel() throws Exception
    {
        onEdt(() -> button(dialog, Messages.getString("button.refresh")).doClick());
        // the table is filled before the chart's series are added
        waitFor(() -> dialog.table.getRowCount() == 3 && ((LineChart) find(dialog, LineChart.class)).getSeriesCount() > 1);
        onEdt(() -> {
            LineChart chart = (LineChart) find(dialog, LineChart.class);
            Series files = chart.getSeries(1);
            int i = 0;
            while (files.getPoint(i).value != 160.0) {
                i++;
            }
            chart.mouseMoved(new MouseEvent(chart, MouseEvent.MOUSE_MOVED, 0, 0, chart.indexToPixel(i), chart.valueToY(160), 0, false));
        });
        String text = Messages.format("dialogs.reports.StorageSummaryDlg.Files_Data", "160") + " ";
        waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> label(w, text) != null));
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
