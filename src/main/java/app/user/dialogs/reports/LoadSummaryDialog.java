package app.user.dialogs.reports;

import ds.api.abstractapi.ApiManager;
import widgets.beans.DateField2;
import widgets.beans.FlatButton;
import widgets.beans.ToggleButton;
import ds.chart.BarChart;
import ds.chart.LineChart;
import ds.chart.base.DataPoint;
import ds.chart.base.Series;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.dialogs.reports.ExtraPage;
import app.userapi.ProfileRecord5;
import app.userapi.SessionRecord2;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Load summary of the service over a date range: send, receive, send+receive, CPU load, memory
 * load, memory commit and activities, as a line or bar chart. The samples come as ProfileRecord5
 * rows of a SessionRecord2 (KIND_SMALL); each chart point is the average of the samples inside one
 * interval (day, week or month).
 */
public final class LoadSummaryDialog extends ds.util.windows.QueuedDialog implements Runnable
{
    ReentryGuard busyGuard = new ReentryGuard();

    /** Series in the order of the series picker (ExtraPage.seriesBoxes). */
    private static final String[] seriesKeys = {
        "dialogs.reports.SelectLoadSeries.Send", "dialogs.reports.SelectLoadSeries.Receive", "dialogs.reports.SelectLoadSeries.SendReceive",
        "dialogs.reports.SelectLoadSeries.CPULoad", "dialogs.reports.SelectLoadSeries.MemoryLoad", "dialogs.reports.SelectLoadSeries.MemoryCommit",
        "dialogs.reports.SelectLoadSeries.Activities"
    };

    private static final Color[] seriesColors = {
        Color.blue, Color.green, Color.red, Color.cyan, Color.magenta, new Color(0, 128, 128), Color.orange
    };

    @Override
    public final String getHelpTopic()
    {
        return HelpTopics.loadSummarySeries;
    }

    public LoadSummaryDialog(Frame frame, boolean modal, ApiManager api)
    {
        super(frame, true);
        this.api = api;
        allSeries = new Series[seriesKeys.length];
        for(int i = 0; i < allSeries.length; i++)
        {
            allSeries[i] = new Series();
            allSeries[i].setLineColor(seriesColors[i]);
        }
        seriesSelected = new boolean[] { true, true, false, true, true, false, false };
        query = new SessionRecord2();
        axisLabels = new DateAxisLabels(null);
        initGUI();
        GuiUtils.packAndCenter(this);
        initialized = true;
    }

    private void initGUI()
    {
        scrollPane = new JScrollPane();
        chartView = new LineChart();
        statChart = new BarChart();
        selectPanel = new JPanel();
        fromLabel = new JLabel();
        toLabel = new JLabel();
        fromDate = new DateField2();
        toDate = new DateField2();
        refreshButton = new FlatButton();
        closeButton = new FlatButton();
        seriesButton = new FlatButton();
        chartTypeCombo = new JComboBox();
        intervalCombo = new JComboBox();
        legendPanel = new JPanel();
        colorButtons = new FlatButton[allSeries.length];
        legendLabels = new JLabel[allSeries.length];

        setTitle(Messages.getString("dialogs.reports.LoadSummaryDlg.title"));
        setModal(true);
        addWindowListener(new KClosure20(this));
        getContentPane().setLayout(new GridBagLayout());

        scrollPane.setPreferredSize(new Dimension(900, 300));
        scrollPane.setViewportView(chartView);
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 4;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(scrollPane, c);

        selectPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.reports.StorageSummaryDlg.SelectBy")));
        selectPanel.setLayout(new GridBagLayout());
        fromLabel.setLabelFor(fromDate);
        fromLabel.setText(Messages.getString("dialogs.reports.StorageSummaryDlg.From"));
        selectPanel.add(fromLabel, cell(0, 0));
        selectPanel.add(fromDate, cell(1, 0));
        toLabel.setLabelFor(toDate);
        toLabel.setText(Messages.getString("dialogs.reports.StorageSummaryDlg.To"));
        selectPanel.add(toLabel, cell(2, 0));
        selectPanel.add(toDate, cell(3, 0));
        refreshButton.setIcon(PictureIcons.refreshIcon);
        refreshButton.setText(Messages.getString("button.refresh"));
        refreshButton.setDefaultCapable(false);
        refreshButton.setMargin(new Insets(2, 2, 2, 2));
        refreshButton.addActionListener(new KClosure21(this));
        selectPanel.add(refreshButton, cell(4, 0));
        c = cell(0, 1);
        c.gridwidth = 2;
        c.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(selectPanel, c);

        closeButton.setIcon(PictureIcons.cancelButtonIcon);
        closeButton.setText(Messages.getString("button.close"));
        closeButton.setDefaultCapable(false);
        closeButton.setMargin(new Insets(2, 2, 2, 2));
        closeButton.addActionListener(new KClosure2(this));
        getContentPane().add(closeButton, cell(3, 1));

        seriesButton.setIcon(PictureIcons.seriesIcon);
        seriesButton.setText(Messages.getString("dialogs.reports.StorageSummaryDlg.Series"));
        seriesButton.setDefaultCapable(false);
        seriesButton.setMargin(new Insets(2, 2, 2, 2));
        seriesButton.addActionListener(new KClosure3(this));
        getContentPane().add(seriesButton, cell(2, 1));

        JPanel optionsPanel = new JPanel(new GridBagLayout());
        optionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.reports.StorageSummaryDlg.ChartOptions")));
        JLabel chartTypeLabel = new JLabel(Messages.getString("dialogs.reports.StorageSummaryDlg.ChartType"));
        chartTypeLabel.setLabelFor(chartTypeCombo);
        optionsPanel.add(chartTypeLabel, cell(0, 0));
        chartTypeCombo.addItem(Messages.getString("dialogs.reports.LineChart"));
        chartTypeCombo.addItem(Messages.getString("dialogs.reports.BarChart"));
        chartTypeCombo.setSelectedIndex(0);
        chartTypeCombo.addActionListener(new KClosure4(this));
        optionsPanel.add(chartTypeCombo, cell(1, 0));
        JLabel intervalLabel = new JLabel(Messages.getString("dialogs.reports.StorageSummaryDlg.Interval"));
        intervalLabel.setLabelFor(intervalCombo);
        optionsPanel.add(intervalLabel, cell(2, 0));
        intervalCombo.addItem(Messages.getString("dialogs.reports.StorageSummaryDlg.Daily"));
        intervalCombo.addItem(Messages.getString("dialogs.reports.StorageSummaryDlg.Weekly"));
        intervalCombo.addItem(Messages.getString("dialogs.reports.StorageSummaryDlg.Monthly"));
        intervalCombo.setSelectedIndex(0);
        intervalCombo.addActionListener(new KClosure5(this));
        optionsPanel.add(intervalCombo, cell(3, 0));
        c = cell(0, 2);
        c.gridwidth = 4;
        c.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(optionsPanel, c);

        legendPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.reports.StorageSummaryDlg.Legend")));
        legendPanel.setLayout(new GridBagLayout());
        java.awt.event.ActionListener[] colorListeners = {
            new KClosure6(this), new KClosure7(this), new KClosure8(this), new KClosure9(this), new KClosure10(this), new KClosure11(this), new KClosure13(this)
        };
        for(int i = 0; i < allSeries.length; i++)
        {
            colorButtons[i] = new ToggleButton();
            colorButtons[i].setMargin(new Insets(2, 2, 2, 2));
            colorButtons[i].addActionListener(colorListeners[i]);
            legendPanel.add(colorButtons[i], cell(2 * (i % 4), i / 4));
            legendLabels[i] = new JLabel();
            legendPanel.add(legendLabels[i], cell(2 * (i % 4) + 1, i / 4));
        }
        c = cell(0, 3);
        c.gridwidth = 4;
        c.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(legendPanel, c);
        initialize();
        pack();

        chartView.setOrigin(0L);
        statChart.setOrigin(0L);
        chartView.setBottomMargin(85);
        statChart.setBottomMargin(85);
        chartView.setLeftMargin(100);
        statChart.setLeftMargin(100);
        chartView.setFormatter(axisLabels);
        statChart.setFormatter(axisLabels);
        allSeries[0].labelFormatter = new KClosure18(this);
        allSeries[1].labelFormatter = new KClosure17(this);
        allSeries[2].labelFormatter = new KClosure19(this);
        allSeries[3].labelFormatter = new KClosure(this);
        allSeries[4].labelFormatter = new KClosure16(this);
        allSeries[5].labelFormatter = new KClosure15(this);
        allSeries[6].labelFormatter = new KClosure12(this);

        GuiUtils.addRecenterListener(this);
        addPendingAction(fromDate);
        addPendingAction(toDate);
        fromDate.setParentContainer(this);
        toDate.setParentContainer(this);
        fromDate.setBusyIndicator(busyGuard);
        toDate.setBusyIndicator(busyGuard);
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(toDate.getDate());
        // The default range is the week before the to-date.
        calendar.add(GregorianCalendar.DAY_OF_YEAR, -7);
        fromDate.setDate(calendar.getTime());
        setGlassPane(new GlassPane());
    }

    private static GridBagConstraints cell(int x, int y)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(4, 4, 4, 4);
        return c;
    }

    /** Legend: label text, enabled state and colour of each series. */
    final void initialize()
    {
        for(int i = 0; i < allSeries.length; i++)
        {
            legendLabels[i].setText(Messages.getString(seriesKeys[i]));
            legendLabels[i].setEnabled(seriesSelected[i]);
            colorButtons[i].setBackground(seriesColors[i]);
        }
    }

    /** The value each series shows for one averaged sample. */
    static double seriesValue(int series, ProfileRecord5 sample)
    {
        switch(series)
        {
        case 0:
            return sample.usage;
        case 1:
            return sample.limit;
        case 2:
            return sample.usage + sample.limit;
        case 3:
            return sample.rank;
        case 4:
            return sample.score;
        case 5:
            // kilobytes shown as megabytes
            return sample.debit / 1024.0;
        default:
            return sample.sessionCount;
        }
    }

    /**
     * Averages the samples whose birthDate lies in [from, to). count receives the number of samples
     * found; with none, an all-zero record is returned.
     */
    static ProfileRecord5 averageSamples(Date from, Date to, java.util.List samples, LoadSummaryHolder count)
    {
        ProfileRecord5 sum = new ProfileRecord5();
        count.value = 0;
        for(Iterator iterator = samples.iterator(); iterator.hasNext();)
        {
            ProfileRecord5 sample = (ProfileRecord5)iterator.next();
            if(sample.birthDate == null || sample.birthDate.before(from) || !sample.birthDate.before(to))
                continue;
            sum.usage += sample.usage;
            sum.limit += sample.limit;
            sum.rank += sample.rank;
            sum.score += sample.score;
            sum.debit += sample.debit;
            sum.sessionCount += sample.sessionCount;
            count.value++;
        }
        if(count.value > 0)
        {
            sum.usage /= count.value;
            sum.limit /= count.value;
            sum.rank /= count.value;
            sum.score /= count.value;
            sum.debit /= count.value;
            sum.sessionCount /= count.value;
        }
        sum.birthDate = from;
        return sum;
    }

    /** Rebuilds every series from the query's samples, one point per interval. */
    final void loadReport()
    {
        if(query.createdAt == null || query.expiresAt == null)
            return;
        int field;
        if(intervalCombo.getSelectedIndex() == 0)
            field = GregorianCalendar.DAY_OF_YEAR;
        else
        if(intervalCombo.getSelectedIndex() == 1)
            field = GregorianCalendar.WEEK_OF_YEAR;
        else
            field = GregorianCalendar.MONTH;
        for(int i = 0; i < allSeries.length; i++)
        {
            chartView.removeSeries(allSeries[i]);
            statChart.removeSeries(allSeries[i]);
            allSeries[i].points.clear();
        }
        axisLabels.calendarField = field;
        axisLabels.startDate = query.createdAt;
        LoadSummaryHolder count = new LoadSummaryHolder(this);
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(query.createdAt);
        while(calendar.getTime().before(query.expiresAt))
        {
            Date from = calendar.getTime();
            calendar.add(field, 1);
            ProfileRecord5 sample = averageSamples(from, calendar.getTime(), query.responseItems, count);
            for(int i = 0; i < allSeries.length; i++)
                allSeries[i].addPoint(new DataPoint(seriesValue(i, sample), sample));
        }
        for(int i = 0; i < allSeries.length; i++)
            if(seriesSelected[i])
            {
                chartView.addSeries(allSeries[i]);
                statChart.addSeries(allSeries[i]);
            }
        chartView.repaint();
        statChart.repaint();
    }

    /** Shows the line or the bar chart, keeping the scroll position. */
    final void refreshChart()
    {
        Point point = scrollPane.getViewport().getViewPosition();
        statChart.hideTooltip();
        chartView.hideTooltip();
        if(chartTypeCombo.getSelectedIndex() == 1)
            scrollPane.setViewportView(statChart);
        else
            scrollPane.setViewportView(chartView);
        scrollPane.getViewport().setViewPosition(point);
    }

    @Override
    public final void run()
    {
        try
        {
            busyGuard.enter();
            getGlassPane().setVisible(true);
            try
            {
                if(!fromDate.validateInput(this, Messages.getString("common.enter.fromdate")))
                    return;
                if(!toDate.validateInput(this, Messages.getString("common.enter.todate")))
                    return;
                if(fromDate.getDate().after(toDate.getDate()))
                {
                    Dialogs.showMessage(this, Messages.getString("common.warning.todate.cannot.before.fromdate"));
                    toDate.requestFocus();
                    return;
                }
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTime(fromDate.getDate());
                calendar.set(GregorianCalendar.HOUR_OF_DAY, 0);
                calendar.set(GregorianCalendar.MINUTE, 0);
                calendar.set(GregorianCalendar.SECOND, 0);
                calendar.set(GregorianCalendar.MILLISECOND, 0);
                query.createdAt = calendar.getTime();
                calendar.setTime(toDate.getDate());
                calendar.set(GregorianCalendar.HOUR_OF_DAY, 23);
                calendar.set(GregorianCalendar.MINUTE, 59);
                calendar.set(GregorianCalendar.SECOND, 59);
                calendar.set(GregorianCalendar.MILLISECOND, 999);
                query.expiresAt = calendar.getTime();
                query.requestItems.clear();
                query.responseItems.clear();
                api.execute(query, SessionRecord2.KIND_SMALL);
                Dialogs.showError(this, query);
                Collections.sort(query.responseItems, new KClosure14(this));
                loadReport();
            }
            catch(Exception exception)
            {
                ExceptionHandler.handle(exception);
            }
            finally
            {
                getGlassPane().setVisible(false);
            }
        }
        catch(ReentryException reentryexception)
        {
            return;
        }
        finally
        {
            busyGuard.exit();
        }
    }

    final void bringToFront(int series)
    {
        if(seriesSelected[series])
        {
            chartView.bringToFront(allSeries[series]);
            statChart.bringToFront(allSeries[series]);
        }
    }

    static void access$000(LoadSummaryDialog dlg, WindowEvent event)
    {
        dlg.setVisible(false);
        dlg.dispose();
    }

    static void access$100(LoadSummaryDialog dlg, ActionEvent event)
    {
        new Thread(dlg).start();
    }

    static void access$200(LoadSummaryDialog dlg, ActionEvent event)
    {
        try
        {
            dlg.busyGuard.enter();
            dlg.setVisible(false);
            dlg.dispose();
        }
        catch(ReentryException reentryexception)
        {
            return;
        }
        finally
        {
            dlg.busyGuard.exit();
        }
    }

    static void access$300(LoadSummaryDialog dlg, ActionEvent event)
    {
        try
        {
            dlg.busyGuard.enter();
            dlg.getGlassPane().setVisible(true);
            ExtraPage seriesDialog = new ExtraPage(dlg, true);
            for(int i = 0; i < dlg.seriesSelected.length; i++)
                seriesDialog.seriesBoxes[i].setSelected(dlg.seriesSelected[i]);
            seriesDialog.setLocation(GuiUtils.getCenteredLocation(dlg, seriesDialog));
            dlg.addPendingAction(seriesDialog);
            seriesDialog.show();
            dlg.removePendingAction(seriesDialog);
            if(seriesDialog.result == 1)
            {
                for(int i = 0; i < dlg.seriesSelected.length; i++)
                {
                    dlg.seriesSelected[i] = seriesDialog.seriesBoxes[i].isSelected();
                    dlg.chartView.removeSeries(dlg.allSeries[i]);
                    dlg.statChart.removeSeries(dlg.allSeries[i]);
                    if(dlg.seriesSelected[i])
                    {
                        dlg.chartView.addSeries(dlg.allSeries[i]);
                        dlg.statChart.addSeries(dlg.allSeries[i]);
                    }
                }
                dlg.initialize();
                dlg.chartView.repaint();
                dlg.statChart.repaint();
            }
        }
        catch(ReentryException reentryexception)
        {
            return;
        }
        finally
        {
            dlg.busyGuard.exit();
            dlg.getGlassPane().setVisible(false);
        }
    }

    static void access$400(LoadSummaryDialog dlg, ActionEvent event)
    {
        dlg.refreshChart();
    }

    static void access$500(LoadSummaryDialog dlg, ActionEvent event)
    {
        try
        {
            if(dlg.initialized)
            {
                dlg.getGlassPane().setVisible(true);
                dlg.loadReport();
                dlg.getGlassPane().setVisible(false);
            }
        }
        catch(Exception exception)
        {
            ExceptionHandler.handle(exception);
        }
    }

    static void access$600(LoadSummaryDialog dlg, ActionEvent event)
    {
        dlg.bringToFront(0);
    }

    static void access$700(LoadSummaryDialog dlg, ActionEvent event)
    {
        dlg.bringToFront(1);
    }

    static void access$800(LoadSummaryDialog dlg, ActionEvent event)
    {
        dlg.bringToFront(2);
    }

    static void access$900(LoadSummaryDialog dlg, ActionEvent event)
    {
        dlg.bringToFront(3);
    }

    static void access$1000(LoadSummaryDialog dlg, ActionEvent event)
    {
        dlg.bringToFront(4);
    }

    static void access$1100(LoadSummaryDialog dlg, ActionEvent event)
    {
        dlg.bringToFront(5);
    }

    static void access$1200(LoadSummaryDialog dlg, ActionEvent event)
    {
        dlg.bringToFront(6);
    }

    Series allSeries[];
    boolean seriesSelected[];
    final SessionRecord2 query;
    boolean initialized;
    final ApiManager api;
    private final DateAxisLabels axisLabels;
    LineChart chartView;
    BarChart statChart;
    JScrollPane scrollPane;
    private JPanel selectPanel;
    private JLabel fromLabel;
    private JLabel toLabel;
    private DateField2 fromDate;
    private DateField2 toDate;
    private JButton refreshButton;
    private JButton closeButton;
    private JButton seriesButton;
    JComboBox chartTypeCombo;
    JComboBox intervalCombo;
    private JPanel legendPanel;
    private FlatButton[] colorButtons;
    private JLabel[] legendLabels;

}
