package ds.user.dialogs.reports;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.waitFor;
import static ds.user.StandInWindow.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import app.user.dialogs.reports.FileSummaryChartDialog;
import ds.chart.pie.PieChart;
import ds.errmsg.Messages;
import ds.user.StandInWindow;

/**
 * The file summary against the stand-in service: the chart of a share's row in the filtered view
 * of one category draws that category's share of the share's files.
 */
public class OnlineFileSummaryDlgStandInTest
{
    private StandInWindow standIn;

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
    public void chartOfAFilteredCategoryDrawsItsShare() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        // the share Docs: 40 files in all (category 0), 10 of them duplicates (category 1)
        standIn = StandInWindow.connect("[OrderRecord2]\nsequence=5\nquery=Docs\nflagsA=0\ntimeout=40\nflagsB=4000\n"
                + "[OrderRecord2]\nsequence=5\nquery=Docs\nflagsA=1\ntimeout=10\nflagsB=1000\n");
        OnlineFileSummaryDlg dialog = onEdt(() -> new OnlineFileSummaryDlg(new JFrame(), true, standIn.api));
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        // the global summary, loaded as the dialog is built, done before Find
        waitFor(() -> dialog.isShowing() && dialog.taskDone && !dialog.busy);

        // the filtered view of the duplicate files
        SwingUtilities.invokeAndWait(() -> {
            dialog.categoryBox.setSelectedItem(OnlineFileSummaryDlg.categoryNames[1]);
            dialog.findButton.doClick();
        });
        waitFor(() -> dialog.filteredTable.getRowCount() == 1 && !dialog.busy);
        SwingUtilities.invokeAndWait(() -> {
            dialog.filteredTable.setRowSelectionInterval(0, 0);
            dialog.updateButtons();
        });
        SwingUtilities.invokeLater(() -> button(dialog, Messages.getString("dialogs.filesummary.Chart")).doClick());
        Window chart = waitForWindow(FileSummaryChartDialog.class, PieChart.class);

        // the duplicates' slice (red) is drawn
        BufferedImage image = onEdt(() -> {
            PieChart pie = (PieChart) find((FileSummaryChartDialog) chart, PieChart.class);
            BufferedImage drawn = new BufferedImage(pie.getWidth(), pie.getHeight(), BufferedImage.TYPE_INT_RGB);
            pie.paint(drawn.getGraphics());
            return drawn;
        });
        int red = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (image.getRGB(x, y) == Color.red.getRGB()) {
                    red++;
                }
            }
        }
        assertTrue("no slice drawn", red > 0);
    }

    /** The chart's list holds the categories it charts: duplicate, changed and new, unchanged. */
    @Test
    public void chartListsTheCategoriesItCharts() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        // all shares: 40 files
        standIn = StandInWindow.connect("[OrderRecord2]\nsequence=0\nflagsA=0\ntimeout=40\n");
        OnlineFileSummaryDlg dialog = onEdt(() -> new OnlineFileSummaryDlg(new JFrame(), true, standIn.api));
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        waitFor(() -> dialog.isShowing() && !dialog.busy && dialog.globalTable.getRowCount() > 0);
        SwingUtilities.invokeAndWait(() -> {
            dialog.globalTable.setRowSelectionInterval(0, 0);
            dialog.updateButtons();
        });
        SwingUtilities.invokeLater(() -> button(dialog, Messages.getString("dialogs.filesummary.Chart")).doClick());
        Window chart = waitForWindow(FileSummaryChartDialog.class, PieChart.class);
        String[] names = OnlineFileSummaryDlg.categoryNames;
        List items = new ArrayList();
        onEdt(() -> {
            JComboBox list = (JComboBox) find((FileSummaryChartDialog) chart, JComboBox.class);
            for (int i = 0; i < list.getItemCount(); i++) {
                items.add(list.getItemAt(i));
            }
        });
        assertEquals(Arrays.asList(names[1], names[3], names[4]), items);
    }
}
