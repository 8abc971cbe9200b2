/*
 * Shows a modal storage summary report built from a date range, a user or node set and a set of
 * backup set types. The refresh path hands the dialog to a new thread, where run() fills the
 * reused SessionRecord2 query, sends it through the ApiManager, puts the returned ProfileRecord5
 * records in ascending date order and passes them to loadReport. loadReport splits the range into
 * daily, weekly or monthly periods and turns each period into one point on each of fourteen
 * Series. A line chart and a bar chart share those Series, and the table gets the newest record
 * per name in each period. One scroll pane shows either chart or the table, and a seven-slot
 * legend maps its buttons to series through seriesIndexes. The report run and the user, close and
 * series handlers all go through busyGuard and raise the glass pane while they work.
 */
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
import app.user.UserSession;
import app.user.adv.beans.FlagItem;
import ds.user.dialogs.common.NodeSetDialog;
import ds.user.dialogs.reports.ParentPage;
import app.user.table.LongCellRenderer;
import app.user.table.StorageSummaryModel;
import app.userapi.ProfileRecord5;
import app.userapi.SessionRecord2;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.locale.NumberFormats;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Implements Runnable so that access$200 can pass the dialog itself to a new Thread and keep the
 * event handler short.
 */
public final class StorageSummaryDlg extends QueuedDialog implements Runnable
{
    /**
     * Shared by run(), the node set, close and series handlers, and both date fields through
     * setBusyIndicator. Each guarded handler returns without acting when enter() throws
     * ReentryException, and its finally block calls exit().
     */
    ReentryGuard busyGuard = new ReentryGuard();

    @Override
    public final String getHelpTopic()
    {
        return HelpTopics.storageSummary;
    }

    // The legend shows every selected series and fills the remaining of its seven slots
    // with unselected ones, in series order.
    final void initialize()
    {
        // Both arrays are in legend slot order. Slots 0 to 3 fill the top grid row from left to
        // right and slots 4 to 6 the bottom row, and each button sits directly left of its label.
        FlatButton aflatbutton[] = {
            sendColor, receiveColor, sendReceiveColor, cpuColor, memoryColor, memoryCommitColor, activitiesColor
        };
        JLabel ajlabel[] = {
            sendLabel, receiveLabel, sendReceiveLabel, cpuLoadLabel, memoryLoadLabel, memoryCommitLabel, activitiesLabel
        };
        // Counts the selected series. With the default selection of indexes 0, 2 and 7 this gives
        // 3.
        int i = 0;
        for(int j = 0; j < allSeries.length; j++)
            if(seriesSelected[j])
                i++;

        int i1 = 0;
        // k is the number of slots left for unselected series. Tracing the defaults: k starts at
        // 4, so the slots take series 0, 1, 2, 3, 4, 5 and 7. Series 1, 3, 4 and 5 are shown
        // disabled, and series 6 is skipped because k has reached 0 by then.
        int k = 7 - i;
        for(int j1 = 0; j1 < allSeries.length; j1++)
        {
            if(!seriesSelected[j1])
            {
                // Once the spare slots are used up, later unselected series are skipped, so they
                // can never take a slot that a selected series further on needs.
                if(k <= 0)
                    continue;
                k--;
            }
            // A disabled label marks a series that is listed in the legend but not drawn.
            ajlabel[i1].setEnabled(seriesSelected[j1]);
            ajlabel[i1].setText(Messages.getString(seriesKeys[j1]));
            aflatbutton[i1].setBackground(seriesColors[j1]);
            // The legend button handlers read this mapping to find the series for their slot, so
            // it must be rewritten whenever the selection changes.
            seriesIndexes[i1] = j1;
            i1++;
            // All seven slots are always filled. With at most seven selected, at least k
            // unselected series remain out of fourteen to take the spare slots. With more than
            // seven selected, the first seven selected series fill the slots and the rest get
            // none.
            if(i1 >= 7)
                return;
        }

    }

    /**
     * Builds the series data before initGUI runs, because initGUI calls initialize(), which reads
     * allSeries, seriesSelected, seriesKeys and seriesColors. reportservice is kept for run() and
     * the node set picker.
     */
    public StorageSummaryDlg(Frame frame, boolean flag, ApiManager reportservice)
    {
        super(frame, true);
        // Fourteen series. Their index order is shared by seriesColors, seriesSelected,
        // seriesKeys, the typed Series fields set in initGUI, and the boxes of the series
        // selection dialog. Changing one of these orders means changing all of them.
        allSeries = (new Series[] {
            new Series(), new Series(), new Series(), new Series(), new Series(), new Series(), new Series(), new Series(), 
            new Series(), new Series(), new Series(), new Series(), new Series(), new Series()
        });
        seriesColors = (new Color[] {
            Color.blue, Color.green, Color.red, Color.cyan, Color.magenta, Color.yellow, Color.white, new Color(0, 128, 128), new Color(128, 128, 0), new Color(128, 0, 128), Color.orange, Color.black, 
            Color.pink, Color.gray
        });
        Color[] legendColors = {
            Color.black, Color.black, Color.black, Color.black, Color.black, Color.black, Color.black
        };
        // Initially only indexes 0, 2 and 7 are drawn, which are the series keyed AverageTime,
        // TotalFiles and TotalOnline.
        seriesSelected = (new boolean[] {
            true, false, true, false, false, false, false, true, false, false, 
            false, false, false, false
        });
        // initialize() rewrites all seven entries during initGUI, before any legend button can be
        // pressed.
        seriesIndexes = (new int[] {
            0, 1, 2, 3, 4, 5, 6
        });
        seriesKeys = (new String[] {
            "dialogs.reports.StorageSummaryDlg.AverageTime", "dialogs.reports.StorageSummaryDlg.ActualTime", "dialogs.reports.StorageSummaryDlg.TotalFiles", "dialogs.reports.StorageSummaryDlg.IncFiles", "dialogs.reports.StorageSummaryDlg.NewFiles", "dialogs.reports.StorageSummaryDlg.BackupFiles", "dialogs.reports.StorageSummaryDlg.IncBackupFiles", "dialogs.reports.StorageSummaryDlg.TotalOnline", 
            "dialogs.reports.StorageSummaryDlg.IncOnline", "dialogs.reports.StorageSummaryDlg.NewOnline", "dialogs.reports.StorageSummaryDlg.Transmitted", "dialogs.reports.StorageSummaryDlg.IncTransmitted", "dialogs.reports.StorageSummaryDlg.OnlineBackup", "dialogs.reports.StorageSummaryDlg.IncOnlineBackup"
        });
        statChart = new BarChart();
        query = new SessionRecord2();
        // Kept false while initGUI runs. Handlers that test it, such as the type checkbox and
        // reload handlers, then ignore action events fired by setup code such as the combo boxes'
        // setSelectedIndex calls.
        initialized = false;
        // 0 means no user or node set has been picked. access$100 replaces it with the picker's
        // resultId, and run() sends it only when a user or node set text is present.
        selectedUserId = 0L;
        table = new JTable();
        tableModel = new StorageSummaryModel(false);
        // The table displays the sorter, which wraps tableModel. loadReport installs the sorter on
        // the table again after each load.
        sorter = new TableSorter(tableModel);
        // One DateAxisLabels instance formats both charts. loadReport sets its Calendar field and
        // start date before it adds points, so the labels step the same way as the periods.
        chartListener = new DateAxisLabels(this);
        reportService = reportservice;
        initGUI();
        GuiUtils.packAndCenter(this);
        initialized = true;
        FlagItem.addContextMenu(this, table, "storage.txt");
        // Limited users cannot include the local VDR backup type. The box is hidden, cleared and
        // disabled, so run() never adds its flag 32 and the default type flags total 27 instead of
        // 59.
        if(UserSession.isLimitedUser())
        {
            localVdrBox.setVisible(false);
            localVdrBox.setSelected(false);
            localVdrBox.setEnabled(false);
        }
    }

    /**
     * Creates and lays out every component, then configures the charts, the table, the default
     * dates, the combo entries, the series colours and the label formatters. The order of these
     * steps matters. initialize() needs the legend labels and buttons to exist, and the typed
     * Series aliases must be set before their labelFormatter fields are assigned.
     */
    private void initGUI()
    {
        scrollPane = new JScrollPane();
        chartCanvas = new LineChart();
        selectPanel = new JPanel();
        fromLabel = new JLabel();
        toLabel = new JLabel();
        fromDate = new DateField2();
        toDate = new DateField2();
        userButton = new FlatButton();
        refreshButton = new FlatButton();
        userLabel = new JLabel();
        nodeSetLabel = new JLabel();
        nodeSetField = new JTextField();
        userField = new JTextField();
        closeButton = new FlatButton();
        seriesButton = new FlatButton();
        backupTypePanel = new JPanel();
        regularBox = new JCheckBox();
        statisticalBox = new JCheckBox();
        selfContainedBox = new JCheckBox();
        localOnlyBox = new JCheckBox();
        localVdrBox = new JCheckBox();
        chartTypePanel = new JPanel();
        chartTypeLabel = new JLabel();
        chartTypeCombo = new JComboBox();
        chartOptionsPanel = new JPanel();
        intervalLabel = new JLabel();
        intervalCombo = new JComboBox();
        viewLabel = new JLabel();
        viewCombo = new JComboBox();
        legendPanel = new JPanel();
        sendLabel = new JLabel();
        receiveLabel = new JLabel();
        sendReceiveLabel = new JLabel();
        cpuLoadLabel = new JLabel();
        memoryLoadLabel = new JLabel();
        memoryCommitLabel = new JLabel();
        activitiesLabel = new JLabel();
        receiveColor = new ToggleButton();
        sendReceiveColor = new ToggleButton();
        cpuColor = new ToggleButton();
        memoryColor = new ToggleButton();
        sendColor = new ToggleButton();
        memoryCommitColor = new ToggleButton();
        activitiesColor = new ToggleButton();
        setTitle(Messages.getString("dialogs.reports.StorageSummaryDlg.title"));
        setModal(true);
        addWindowListener(new VClosure(this));
        getContentPane().setLayout(new GridBagLayout());
        // The chart area sits in content row 1 across all four columns and takes all spare height
        // (weighty 1). The line chart, the bar chart or the table is swapped into this one
        // viewport.
        scrollPane.setPreferredSize(new Dimension(900, 300));
        scrollPane.setViewportView(chartCanvas);
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 1;
        gridbagconstraints.gridwidth = 4;
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        gridbagconstraints.weighty = 1.0D;
        gridbagconstraints.insets = new Insets(5, 3, 5, 3);
        getContentPane().add(scrollPane, gridbagconstraints);
        selectPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.reports.StorageSummaryDlg.SelectBy")));
        selectPanel.setLayout(new GridBagLayout());
        fromLabel.setLabelFor(fromDate);
        fromLabel.setText(Messages.getString("dialogs.reports.StorageSummaryDlg.From"));
        GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
        gridbagconstraints1.gridx = 0;
        gridbagconstraints1.gridy = 0;
        gridbagconstraints1.anchor = GridBagConstraints.WEST;
        gridbagconstraints1.insets = new Insets(0, 3, 0, 0);
        selectPanel.add(fromLabel, gridbagconstraints1);
        toLabel.setLabelFor(toDate);
        toLabel.setText(Messages.getString("dialogs.reports.StorageSummaryDlg.To"));
        GridBagConstraints gridbagconstraints2 = new GridBagConstraints();
        gridbagconstraints2.gridx = 0;
        gridbagconstraints2.gridy = 1;
        gridbagconstraints2.anchor = GridBagConstraints.WEST;
        gridbagconstraints2.insets = new Insets(0, 3, 0, 0);
        selectPanel.add(toLabel, gridbagconstraints2);
        GridBagConstraints gridbagconstraints3 = new GridBagConstraints();
        gridbagconstraints3.gridx = 1;
        gridbagconstraints3.gridy = 0;
        gridbagconstraints3.anchor = GridBagConstraints.WEST;
        selectPanel.add(fromDate, gridbagconstraints3);
        GridBagConstraints gridbagconstraints4 = new GridBagConstraints();
        gridbagconstraints4.gridx = 1;
        gridbagconstraints4.gridy = 1;
        gridbagconstraints4.anchor = GridBagConstraints.WEST;
        selectPanel.add(toDate, gridbagconstraints4);
        userButton.setText(">>");
        userButton.setMargin(new Insets(2, 2, 2, 2));
        userButton.addActionListener(new VClosure12(this));
        GridBagConstraints gridbagconstraints5 = new GridBagConstraints();
        gridbagconstraints5.gridx = 3;
        gridbagconstraints5.gridy = 3;
        gridbagconstraints5.anchor = GridBagConstraints.WEST;
        selectPanel.add(userButton, gridbagconstraints5);
        refreshButton.setIcon(PictureIcons.refreshIcon);
        refreshButton.setText(Messages.getString("button.refresh"));
        refreshButton.setDefaultCapable(false);
        refreshButton.setMargin(new Insets(2, 2, 2, 2));
        refreshButton.addActionListener(new VClosure23(this));
        GridBagConstraints gridbagconstraints6 = new GridBagConstraints();
        gridbagconstraints6.gridx = 3;
        gridbagconstraints6.gridy = 0;
        gridbagconstraints6.gridheight = 2;
        gridbagconstraints6.anchor = GridBagConstraints.EAST;
        selectPanel.add(refreshButton, gridbagconstraints6);
        // Because the label points at userButton, the mnemonic moves focus to that button rather
        // than to userField.
        userLabel.setDisplayedMnemonic('u');
        userLabel.setLabelFor(userButton);
        userLabel.setText(Messages.getString("dialogs.reports.User"));
        GridBagConstraints gridbagconstraints7 = new GridBagConstraints();
        gridbagconstraints7.gridx = 0;
        gridbagconstraints7.gridy = 2;
        gridbagconstraints7.anchor = GridBagConstraints.WEST;
        gridbagconstraints7.insets = new Insets(0, 3, 0, 3);
        selectPanel.add(userLabel, gridbagconstraints7);
        // This mnemonic focuses the node set text field directly.
        nodeSetLabel.setDisplayedMnemonic('n');
        nodeSetLabel.setLabelFor(nodeSetField);
        nodeSetLabel.setText(Messages.getString("dialogs.reports.NodeSet"));
        GridBagConstraints gridbagconstraints8 = new GridBagConstraints();
        gridbagconstraints8.gridx = 0;
        gridbagconstraints8.gridy = 3;
        gridbagconstraints8.insets = new Insets(0, 3, 0, 3);
        selectPanel.add(nodeSetLabel, gridbagconstraints8);
        GridBagConstraints gridbagconstraints9 = new GridBagConstraints();
        gridbagconstraints9.gridx = 1;
        gridbagconstraints9.gridy = 3;
        gridbagconstraints9.gridwidth = 2;
        gridbagconstraints9.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints9.weightx = 1.0D;
        selectPanel.add(nodeSetField, gridbagconstraints9);
        // userField sits in column 1 of row 2. nodeSetField spans columns 1 and 2 of row 3 and has
        // the weight, so it absorbs the panel's extra width, and userButton shares row 3 in column
        // 3.
        GridBagConstraints gridbagconstraints10 = new GridBagConstraints();
        gridbagconstraints10.gridx = 1;
        gridbagconstraints10.gridy = 2;
        gridbagconstraints10.fill = GridBagConstraints.HORIZONTAL;
        selectPanel.add(userField, gridbagconstraints10);
        // The select panel, options panel and backup type panel share content rows 3 and 4 in
        // columns 0 to 2, with the series and close buttons stacked in column 3. Only the select
        // panel has horizontal weight, so it takes any extra dialog width.
        GridBagConstraints gridbagconstraints11 = new GridBagConstraints();
        gridbagconstraints11.gridx = 0;
        gridbagconstraints11.gridy = 3;
        gridbagconstraints11.gridheight = 2;
        gridbagconstraints11.fill = GridBagConstraints.BOTH;
        gridbagconstraints11.weightx = 1.0D;
        gridbagconstraints11.insets = new Insets(5, 3, 5, 0);
        getContentPane().add(selectPanel, gridbagconstraints11);
        closeButton.setIcon(PictureIcons.cancelButtonIcon);
        closeButton.setText(Messages.getString("button.close"));
        closeButton.setDefaultCapable(false);
        closeButton.setMargin(new Insets(2, 2, 2, 2));
        closeButton.addActionListener(new VClosure30(this));
        GridBagConstraints gridbagconstraints12 = new GridBagConstraints();
        gridbagconstraints12.gridx = 3;
        gridbagconstraints12.gridy = 4;
        gridbagconstraints12.insets = new Insets(5, 0, 5, 3);
        getContentPane().add(closeButton, gridbagconstraints12);
        seriesButton.setIcon(PictureIcons.seriesIcon);
        seriesButton.setText(Messages.getString("dialogs.reports.StorageSummaryDlg.Series"));
        seriesButton.setDefaultCapable(false);
        seriesButton.setMargin(new Insets(2, 2, 2, 2));
        seriesButton.addActionListener(new VClosure31(this));
        GridBagConstraints gridbagconstraints13 = new GridBagConstraints();
        gridbagconstraints13.gridx = 3;
        gridbagconstraints13.gridy = 3;
        gridbagconstraints13.anchor = GridBagConstraints.SOUTH;
        gridbagconstraints13.insets = new Insets(16, 0, 0, 3);
        getContentPane().add(seriesButton, gridbagconstraints13);
        backupTypePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.reports.StorageSummaryDlg.BackupSetType")));
        backupTypePanel.setLayout(new GridBagLayout());
        // All backup set types start checked. A first refresh therefore sends type flags of 1 + 2
        // + 8 + 16 + 32 = 59.
        regularBox.setSelected(true);
        regularBox.setText(Messages.getString("dialogs.reports.Regular"));
        regularBox.addActionListener(new VClosure32(this));
        GridBagConstraints gridbagconstraints14 = new GridBagConstraints();
        gridbagconstraints14.gridx = 0;
        gridbagconstraints14.gridy = 0;
        gridbagconstraints14.anchor = GridBagConstraints.WEST;
        backupTypePanel.add(regularBox, gridbagconstraints14);
        statisticalBox.setSelected(true);
        statisticalBox.setText(Messages.getString("dialogs.reports.Statistical"));
        statisticalBox.addActionListener(new VClosure33(this));
        GridBagConstraints gridbagconstraints15 = new GridBagConstraints();
        gridbagconstraints15.gridx = 0;
        gridbagconstraints15.gridy = 1;
        gridbagconstraints15.anchor = GridBagConstraints.WEST;
        backupTypePanel.add(statisticalBox, gridbagconstraints15);
        selfContainedBox.setSelected(true);
        // These three type labels are read from the UserMsg bundle directly. The bundle loaded
        // here is reused for the local-only and local VDR boxes below.
        ResourceBundle resourcebundle;
        selfContainedBox.setText((resourcebundle = ResourceBundle.getBundle("ds/errmsg/UserMsg")).getString("dialogs.reports.SelfContained"));
        selfContainedBox.addActionListener(new VClosure34(this));
        GridBagConstraints gridbagconstraints16 = new GridBagConstraints();
        gridbagconstraints16.gridx = 0;
        gridbagconstraints16.gridy = 2;
        gridbagconstraints16.anchor = GridBagConstraints.WEST;
        backupTypePanel.add(selfContainedBox, gridbagconstraints16);
        localOnlyBox.setSelected(true);
        localOnlyBox.setText(resourcebundle.getString("dialogs.reports.LocalOnly"));
        localOnlyBox.addActionListener(new VClosure35(this));
        GridBagConstraints gridbagconstraints17 = new GridBagConstraints();
        gridbagconstraints17.gridx = 0;
        gridbagconstraints17.gridy = 3;
        gridbagconstraints17.anchor = GridBagConstraints.WEST;
        backupTypePanel.add(localOnlyBox, gridbagconstraints17);
        localVdrBox.setSelected(true);
        localVdrBox.setText(resourcebundle.getString("dialogs.reports.LocalVDR"));
        localVdrBox.addActionListener(new VClosure2(this));
        GridBagConstraints gridbagconstraints18 = new GridBagConstraints();
        gridbagconstraints18.gridx = 0;
        gridbagconstraints18.gridy = 4;
        gridbagconstraints18.anchor = GridBagConstraints.WEST;
        backupTypePanel.add(localVdrBox, gridbagconstraints18);
        GridBagConstraints gridbagconstraints19 = new GridBagConstraints();
        gridbagconstraints19.gridx = 2;
        gridbagconstraints19.gridy = 3;
        gridbagconstraints19.gridheight = 2;
        gridbagconstraints19.fill = GridBagConstraints.VERTICAL;
        gridbagconstraints19.insets = new Insets(5, 0, 5, 0);
        getContentPane().add(backupTypePanel, gridbagconstraints19);
        chartTypePanel.setLayout(new GridBagLayout());
        chartTypeLabel.setLabelFor(chartTypeCombo);
        chartTypeLabel.setText(Messages.getString("dialogs.reports.StorageSummaryDlg.ChartType"));
        GridBagConstraints gridbagconstraints20 = new GridBagConstraints();
        gridbagconstraints20.gridx = 0;
        gridbagconstraints20.gridy = 0;
        gridbagconstraints20.insets = new Insets(5, 5, 5, 5);
        chartTypePanel.add(chartTypeLabel, gridbagconstraints20);
        chartTypeCombo.addActionListener(new VClosure3(this));
        GridBagConstraints gridbagconstraints21 = new GridBagConstraints();
        gridbagconstraints21.gridx = 1;
        gridbagconstraints21.gridy = 0;
        gridbagconstraints21.insets = new Insets(5, 5, 5, 5);
        chartTypePanel.add(chartTypeCombo, gridbagconstraints21);
        GridBagConstraints gridbagconstraints22 = new GridBagConstraints();
        gridbagconstraints22.gridx = 0;
        gridbagconstraints22.gridy = 0;
        gridbagconstraints22.gridwidth = 4;
        gridbagconstraints22.anchor = GridBagConstraints.WEST;
        getContentPane().add(chartTypePanel, gridbagconstraints22);
        // The options panel holds the interval and view combos. Their items are added near the end
        // of initGUI, after the layout.
        chartOptionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.reports.StorageSummaryDlg.ChartOptions")));
        chartOptionsPanel.setLayout(new GridBagLayout());
        intervalLabel.setLabelFor(intervalCombo);
        intervalLabel.setText(Messages.getString("dialogs.reports.StorageSummaryDlg.Interval"));
        GridBagConstraints gridbagconstraints23 = new GridBagConstraints();
        gridbagconstraints23.anchor = GridBagConstraints.WEST;
        gridbagconstraints23.insets = new Insets(5, 0, 5, 0);
        chartOptionsPanel.add(intervalLabel, gridbagconstraints23);
        intervalCombo.addActionListener(new VClosure4(this));
        GridBagConstraints gridbagconstraints24 = new GridBagConstraints();
        gridbagconstraints24.gridx = 1;
        gridbagconstraints24.gridy = 0;
        gridbagconstraints24.anchor = GridBagConstraints.NORTHWEST;
        gridbagconstraints24.insets = new Insets(5, 5, 5, 0);
        chartOptionsPanel.add(intervalCombo, gridbagconstraints24);
        viewLabel.setLabelFor(viewCombo);
        viewLabel.setText(Messages.getString("dialogs.reports.StorageSummaryDlg.View"));
        GridBagConstraints gridbagconstraints25 = new GridBagConstraints();
        gridbagconstraints25.gridx = 0;
        gridbagconstraints25.gridy = 1;
        gridbagconstraints25.anchor = GridBagConstraints.WEST;
        gridbagconstraints25.insets = new Insets(5, 0, 5, 0);
        chartOptionsPanel.add(viewLabel, gridbagconstraints25);
        viewCombo.addActionListener(new VClosure5(this));
        GridBagConstraints gridbagconstraints26 = new GridBagConstraints();
        gridbagconstraints26.gridx = 1;
        gridbagconstraints26.gridy = 1;
        gridbagconstraints26.anchor = GridBagConstraints.NORTHWEST;
        gridbagconstraints26.insets = new Insets(5, 5, 5, 0);
        chartOptionsPanel.add(viewCombo, gridbagconstraints26);
        GridBagConstraints gridbagconstraints27 = new GridBagConstraints();
        gridbagconstraints27.gridx = 1;
        gridbagconstraints27.gridy = 3;
        gridbagconstraints27.gridheight = 2;
        gridbagconstraints27.fill = GridBagConstraints.VERTICAL;
        gridbagconstraints27.insets = new Insets(5, 0, 5, 0);
        getContentPane().add(chartOptionsPanel, gridbagconstraints27);
        legendPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.reports.StorageSummaryDlg.Legend")));
        legendPanel.setLayout(new GridBagLayout());
        // initialize(), called at the end of the layout, overwrites all seven legend label texts
        // with the names of the series assigned to each slot.
        sendLabel.setText(Messages.getString("dialogs.reports.StorageSummaryDlg.Send"));
        GridBagConstraints gridbagconstraints28 = new GridBagConstraints();
        gridbagconstraints28.gridx = 1;
        gridbagconstraints28.gridy = 0;
        gridbagconstraints28.anchor = GridBagConstraints.WEST;
        gridbagconstraints28.weightx = 1.0D;
        gridbagconstraints28.insets = new Insets(0, 0, 0, 4);
        legendPanel.add(sendLabel, gridbagconstraints28);
        receiveLabel.setText(Messages.getString("dialogs.reports.StorageSummaryDlg.Receive"));
        GridBagConstraints gridbagconstraints29 = new GridBagConstraints();
        gridbagconstraints29.gridx = 3;
        gridbagconstraints29.gridy = 0;
        gridbagconstraints29.anchor = GridBagConstraints.WEST;
        gridbagconstraints29.weightx = 1.0D;
        gridbagconstraints29.insets = new Insets(0, 0, 0, 4);
        legendPanel.add(receiveLabel, gridbagconstraints29);
        sendReceiveLabel.setText(Messages.getString("dialogs.reports.StorageSummaryDlg.SendReceive"));
        GridBagConstraints gridbagconstraints30 = new GridBagConstraints();
        gridbagconstraints30.gridx = 5;
        gridbagconstraints30.gridy = 0;
        gridbagconstraints30.anchor = GridBagConstraints.WEST;
        gridbagconstraints30.weightx = 1.0D;
        gridbagconstraints30.insets = new Insets(0, 0, 0, 4);
        legendPanel.add(sendReceiveLabel, gridbagconstraints30);
        cpuLoadLabel.setText(Messages.getString("dialogs.reports.StorageSummaryDlg.CPULoad"));
        GridBagConstraints gridbagconstraints31 = new GridBagConstraints();
        gridbagconstraints31.gridx = 7;
        gridbagconstraints31.gridy = 0;
        gridbagconstraints31.anchor = GridBagConstraints.WEST;
        gridbagconstraints31.weightx = 1.0D;
        gridbagconstraints31.insets = new Insets(0, 0, 0, 4);
        legendPanel.add(cpuLoadLabel, gridbagconstraints31);
        memoryLoadLabel.setText(Messages.getString("dialogs.reports.StorageSummaryDlg.MemoryLoad"));
        GridBagConstraints gridbagconstraints32 = new GridBagConstraints();
        gridbagconstraints32.gridx = 1;
        gridbagconstraints32.gridy = 1;
        gridbagconstraints32.anchor = GridBagConstraints.WEST;
        gridbagconstraints32.weightx = 1.0D;
        gridbagconstraints32.insets = new Insets(3, 0, 0, 4);
        legendPanel.add(memoryLoadLabel, gridbagconstraints32);
        memoryCommitLabel.setText(Messages.getString("dialogs.reports.StorageSummaryDlg.MemoryCommit"));
        GridBagConstraints gridbagconstraints33 = new GridBagConstraints();
        gridbagconstraints33.gridx = 3;
        gridbagconstraints33.gridy = 1;
        gridbagconstraints33.anchor = GridBagConstraints.WEST;
        gridbagconstraints33.weightx = 1.0D;
        gridbagconstraints33.insets = new Insets(3, 0, 0, 4);
        legendPanel.add(memoryCommitLabel, gridbagconstraints33);
        activitiesLabel.setText(Messages.getString("dialogs.reports.StorageSummaryDlg.Activities"));
        GridBagConstraints gridbagconstraints34 = new GridBagConstraints();
        gridbagconstraints34.gridx = 5;
        gridbagconstraints34.gridy = 1;
        gridbagconstraints34.anchor = GridBagConstraints.WEST;
        gridbagconstraints34.weightx = 1.0D;
        gridbagconstraints34.insets = new Insets(3, 0, 0, 4);
        legendPanel.add(activitiesLabel, gridbagconstraints34);
        // Each legend button gets its own listener. The slot handlers near the end of the file
        // bring the series mapped to a slot to the front of both charts.
        receiveColor.setMargin(new Insets(2, 2, 2, 2));
        receiveColor.addActionListener(new VClosure6(this));
        GridBagConstraints gridbagconstraints35 = new GridBagConstraints();
        gridbagconstraints35.gridx = 2;
        gridbagconstraints35.gridy = 0;
        gridbagconstraints35.insets = new Insets(0, 2, 0, 2);
        legendPanel.add(receiveColor, gridbagconstraints35);
        sendReceiveColor.setMargin(new Insets(2, 2, 2, 2));
        sendReceiveColor.addActionListener(new VClosure7(this));
        GridBagConstraints gridbagconstraints36 = new GridBagConstraints();
        gridbagconstraints36.gridx = 4;
        gridbagconstraints36.gridy = 0;
        gridbagconstraints36.insets = new Insets(0, 2, 0, 2);
        legendPanel.add(sendReceiveColor, gridbagconstraints36);
        cpuColor.setMargin(new Insets(2, 2, 2, 2));
        cpuColor.addActionListener(new VClosure8(this));
        GridBagConstraints gridbagconstraints37 = new GridBagConstraints();
        gridbagconstraints37.gridx = 6;
        gridbagconstraints37.gridy = 0;
        gridbagconstraints37.insets = new Insets(0, 2, 0, 2);
        legendPanel.add(cpuColor, gridbagconstraints37);
        memoryColor.setMargin(new Insets(2, 2, 2, 2));
        memoryColor.addActionListener(new VClosure9(this));
        GridBagConstraints gridbagconstraints38 = new GridBagConstraints();
        gridbagconstraints38.gridx = 0;
        gridbagconstraints38.gridy = 1;
        gridbagconstraints38.insets = new Insets(3, 2, 0, 2);
        legendPanel.add(memoryColor, gridbagconstraints38);
        sendColor.setMargin(new Insets(2, 2, 2, 2));
        sendColor.addActionListener(new VClosure10(this));
        GridBagConstraints gridbagconstraints39 = new GridBagConstraints();
        gridbagconstraints39.gridx = 0;
        gridbagconstraints39.gridy = 0;
        gridbagconstraints39.insets = new Insets(0, 2, 0, 2);
        legendPanel.add(sendColor, gridbagconstraints39);
        memoryCommitColor.setMargin(new Insets(2, 2, 2, 2));
        memoryCommitColor.addActionListener(new VClosure11(this));
        GridBagConstraints gridbagconstraints40 = new GridBagConstraints();
        gridbagconstraints40.gridx = 2;
        gridbagconstraints40.gridy = 1;
        gridbagconstraints40.insets = new Insets(3, 2, 0, 2);
        legendPanel.add(memoryCommitColor, gridbagconstraints40);
        activitiesColor.setMargin(new Insets(2, 2, 2, 2));
        activitiesColor.addActionListener(new VClosure13(this));
        GridBagConstraints gridbagconstraints41 = new GridBagConstraints();
        gridbagconstraints41.gridx = 4;
        gridbagconstraints41.gridy = 1;
        gridbagconstraints41.insets = new Insets(3, 2, 0, 2);
        legendPanel.add(activitiesColor, gridbagconstraints41);
        GridBagConstraints gridbagconstraints42 = new GridBagConstraints();
        gridbagconstraints42.gridx = 0;
        gridbagconstraints42.gridy = 2;
        gridbagconstraints42.gridwidth = 4;
        gridbagconstraints42.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints42.insets = new Insets(0, 5, 0, 5);
        getContentPane().add(legendPanel, gridbagconstraints42);
        // Runs after every legend label and button exists and sets their texts, enabled states and
        // colours from the default selection.
        initialize();
        pack();
        // chartView is the same LineChart that the scroll pane shows first. statChart is the
        // BarChart that refreshChart swaps in when the chart type is 1.
        chartView = chartCanvas;
        chartView.setOrigin(0L);
        statChart.setOrigin(0L);
        GuiUtils.addRecenterListener(this);
        // The table stays out of the viewport until the list view is chosen. Long columns use
        // LongCellRenderer.
        table.setModel(sorter);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setDefaultRenderer(java.lang.Long.class, new LongCellRenderer(true));
        addPendingAction(fromDate);
        addPendingAction(toDate);
        fromDate.setParentContainer(this);
        toDate.setParentContainer(this);
        fromDate.setBusyIndicator(busyGuard);
        toDate.setBusyIndicator(busyGuard);
        GregorianCalendar gregoriancalendar;
        (gregoriancalendar = new GregorianCalendar()).setTime(toDate.getDate());
        // The default range starts one month before the to-date.
        gregoriancalendar.add(Calendar.MONTH, -1);
        fromDate.setDate(gregoriancalendar.getTime());
        intervalCombo.addItem(Messages.getString("dialogs.reports.StorageSummaryDlg.Daily"));
        intervalCombo.addItem(Messages.getString("dialogs.reports.StorageSummaryDlg.Weekly"));
        intervalCombo.addItem(Messages.getString("dialogs.reports.StorageSummaryDlg.Monthly"));
        // Weekly is the default interval. loadReport maps indexes 0, 1 and 2 to the Calendar
        // fields DAY_OF_YEAR, WEEK_OF_YEAR and MONTH.
        intervalCombo.setSelectedIndex(1);
        viewCombo.addItem(Messages.getString("dialogs.reports.StorageSummaryDlg.view.chart"));
        viewCombo.addItem(Messages.getString("dialogs.reports.StorageSummaryDlg.view.list"));
        // Index 0 is the chart view and index 1 the list view.
        viewCombo.setSelectedIndex(0);
        // Typed aliases for the allSeries entries. loadReport fills the series through these
        // names, while selection, colours and the legend work by index, so each alias must keep
        // pointing at its matching index.
        averageTimeSeries = allSeries[0];
        actualTimeSeries = allSeries[1];
        totalFilesSeries = allSeries[2];
        incFilesSeries = allSeries[3];
        newFilesSeries = allSeries[4];
        backupFilesSeries = allSeries[5];
        incBackupFilesSeries = allSeries[6];
        totalOnlineSeries = allSeries[7];
        incOnlineSeries = allSeries[8];
        newOnlineSeries = allSeries[9];
        transmittedSeries = allSeries[10];
        incTransmittedSeries = allSeries[11];
        onlineBackupSeries = allSeries[12];
        incOnlineBackupSeries = allSeries[13];
        // Colour i goes to series i, which is also the colour initialize() gives the legend button
        // for that series.
        for(int i = 0; i < allSeries.length; i++)
            allSeries[i].setLineColor(seriesColors[i]);

        // The glass pane is shown while a report loads and while the node set and series dialogs
        // are open.
        setGlassPane(new GlassPane());
        chartView.setFormatter(chartListener);
        statChart.setFormatter(chartListener);
        chartTypeCombo.addItem(Messages.getString("dialogs.reports.LineChart"));
        chartTypeCombo.addItem(Messages.getString("dialogs.reports.BarChart"));
        chartView.setBottomMargin(85);
        statChart.setBottomMargin(85);
        statChart.setLeftMargin(100);
        chartView.setLeftMargin(100);
        // The line chart is the default chart type.
        chartTypeCombo.setSelectedIndex(0);
        // One NumberFormat, allowing up to 10 fraction digits and 30 integer digits, is shared by
        // all fourteen label formatters.
        NumberFormat numberformat;
        (numberformat = NumberFormats.getNumberFormat()).setMaximumFractionDigits(10);
        numberformat.setMaximumIntegerDigits(30);
        // Each series gets its own formatter object. loadReport attaches the period's
        // ProfileRecord5 to the points of plain series and an Increment holding the difference to
        // the points of inc series.
        averageTimeSeries.labelFormatter = new VClosure15(this, numberformat);
        actualTimeSeries.labelFormatter = new VClosure16(this, numberformat);
        totalFilesSeries.labelFormatter = new VClosure17(this, numberformat);
        incFilesSeries.labelFormatter = new VClosure18(this, numberformat);
        newFilesSeries.labelFormatter = new VClosure19(this, numberformat);
        backupFilesSeries.labelFormatter = new VClosure20(this, numberformat);
        incBackupFilesSeries.labelFormatter = new VClosure21(this, numberformat);
        totalOnlineSeries.labelFormatter = new VClosure22(this, numberformat);
        incOnlineSeries.labelFormatter = new VClosure24(this, numberformat);
        newOnlineSeries.labelFormatter = new VClosure25(this, numberformat);
        transmittedSeries.labelFormatter = new VClosure26(this, numberformat);
        incTransmittedSeries.labelFormatter = new VClosure27(this, numberformat);
        onlineBackupSeries.labelFormatter = new VClosure28(this, numberformat);
        incOnlineBackupSeries.labelFormatter = new VClosure29(this, numberformat);
    }

    /**
     * Sums the records whose birthDate lies in [date, date1] with both ends inclusive, so a record
     * stamped exactly on a period boundary matches both neighbouring periods. credit, quota,
     * penalty, usage, debit and bonus are added up. updatedMillis, createdMillis and loginMillis
     * take the value of the last matching record in list order, which is the latest one because
     * run() arranges the list in ascending date order. A period without records returns the
     * freshly created record with nothing added.
     */
    private static ProfileRecord5 sumSamples(Date date, Date date1, SessionRecord2 report, Increment increment)
    {
        ProfileRecord5 profilerecord5 = new ProfileRecord5();
        Iterator iterator = report.responseItems.iterator();
        long l = date.getTime();
        long l1 = date1.getTime();
        // Counts the matching records, so only a non-empty period changes increment and triggers
        // the shifts.
        int i = 0;
        while(iterator.hasNext())
        {
            ProfileRecord5 profilerecord5_1;
            if((profilerecord5_1 = (ProfileRecord5)iterator.next()).birthDate.getTime() <= l1 && l <= profilerecord5_1.birthDate.getTime())
            {
                profilerecord5.updatedMillis = profilerecord5_1.updatedMillis;
                profilerecord5.credit += profilerecord5_1.credit;
                profilerecord5.createdMillis = profilerecord5_1.createdMillis;
                profilerecord5.quota += profilerecord5_1.quota;
                profilerecord5.penalty += profilerecord5_1.penalty;
                profilerecord5.loginMillis = profilerecord5_1.loginMillis;
                profilerecord5.usage += profilerecord5_1.usage;
                profilerecord5.debit += profilerecord5_1.debit;
                profilerecord5.bonus += profilerecord5_1.bonus;
                i++;
            }
        }
        if(i > 0)
        {
            // increment lives for one loadReport call, so its value is the number of non-empty
            // periods seen so far. loadReport uses it to zero the first differences.
            increment.value += 1L;
            // A right shift by 20 divides by 1,048,576 and drops the remainder: 3,000,000 becomes
            // 2. loginMillis, usage, debit and bonus are scaled this way, and the other fields are
            // not.
            profilerecord5.loginMillis >>= 20;
            profilerecord5.usage >>= 20;
            profilerecord5.debit >>= 20;
            profilerecord5.bonus >>= 20;
        }
        return profilerecord5;
    }

    // Adds the newest record of each name within the period to the list.
    private void collectLatest(Date date, Date date1, List list)
    {
        // Period bounds in milliseconds, with the same inclusive test as sumSamples.
        long l = date.getTime();
        long l1 = date1.getTime();
        // Maps each fullName to the index of its newest record in the period. On equal birthDates
        // the later index wins because the test is <=.
        Hashtable hashtable = new Hashtable();
        // Reads the dialog's query rather than a parameter. Both shown callers of loadReport pass
        // that same query, so these are the records loadReport is summing.
        for(int i = 0; i < query.responseItems.size();)
        {
            ProfileRecord5 profilerecord5;
            if((profilerecord5 = (ProfileRecord5)query.responseItems.get(i)).birthDate.getTime() <= l1 && profilerecord5.birthDate.getTime() >= l)
            {
                Integer integer;
                if((integer = (Integer)hashtable.get(profilerecord5.fullName)) == null)
                    hashtable.put(profilerecord5.fullName, new Integer(i));
                else
                if(((ProfileRecord5)query.responseItems.get(integer.intValue())).birthDate.getTime() <= profilerecord5.birthDate.getTime())
                    hashtable.put(profilerecord5.fullName, new Integer(i));
            }
            i++;
        }

        // Hashtable enumeration order is unspecified, so one period's records are appended in no
        // fixed name order. The list is shared across periods and grows by one record per name per
        // period.
        Enumeration enumeration = hashtable.keys();
        while(enumeration.hasMoreElements())
        {
            Integer integer1 = (Integer)hashtable.get(enumeration.nextElement());
            list.add((ProfileRecord5)query.responseItems.get(integer1.intValue()));
        }
    }

    /**
     * Rebuilds every series and the table from a report whose responseItems are in ascending date
     * order. It walks from createdAt in steps of the chosen interval. For each period, plain
     * series get the summed record and inc series get the change from the previous period. Only
     * the selected series are then attached to both charts. A null report does nothing. Exceptions
     * go to ExceptionHandler, and the series keep whatever points they had reached.
     */
    private void loadReport(SessionRecord2 report)
    {
        if(report == null)
            return;
        try
        {
            GregorianCalendar gregoriancalendar = new GregorianCalendar();
            int i;
            // Maps the interval combo index to a Calendar field: 0 becomes 6 (DAY_OF_YEAR), 1
            // becomes 3 (WEEK_OF_YEAR), and any other index becomes 2 (MONTH).
            if((i = intervalCombo.getSelectedIndex()) == 0)
                i = 6;
            else
            if(i == 1)
                i = 3;
            else
                i = 2;
            // Periods start at the report's start, not at calendar week or month boundaries.
            gregoriancalendar.setTime(report.createdAt);
            // Each series is detached from both charts and emptied first, so a reload replaces its
            // points instead of appending to the last run.
            for(int j = 0; j < allSeries.length; j++)
            {
                chartView.removeSeries(allSeries[j]);
                statChart.removeSeries(allSeries[j]);
                allSeries[j].points.clear();
            }

            chartListener.calendarField = i;
            chartListener.startDate = report.createdAt;
            // profilerecord5 holds the previous period's record. It is set to the current record
            // on the first period, so every difference there is zero.
            ProfileRecord5 profilerecord5 = null;
            ArrayList arraylist = new ArrayList();
            // Moves the end back one second on the report's own Date object. Each further call
            // with the same report, such as an interval change through access$1100, takes off
            // another second.
            report.expiresAt.setTime(report.expiresAt.getTime() - 1000L);
            Increment increment = new Increment(this, 0L);
            // A new period starts while its start is before the adjusted end, so the last period
            // may run past the range. Stepping 30 days weekly gives starts at days 0, 7, 14, 21
            // and 28: five periods, the last one ending at day 35.
            while(gregoriancalendar.getTime().before(report.expiresAt)) 
            {
                Date date = gregoriancalendar.getTime();
                gregoriancalendar.add(i, 1);
                Date date2 = gregoriancalendar.getTime();
                ProfileRecord5 profilerecord5_1 = sumSamples(date, date2, report, increment);
                // Collects, into the shared list, the newest record per name inside this same
                // period.
                collectLatest(date, date2, arraylist);
                if(profilerecord5 == null)
                    profilerecord5 = profilerecord5_1;
                // Division by 60 in long arithmetic drops the remainder, so 150 gives 2 before the
                // value becomes a double.
                averageTimeSeries.addPoint(new DataPoint(profilerecord5_1.updatedMillis / 60L, profilerecord5_1));
                actualTimeSeries.addPoint(new DataPoint(profilerecord5_1.credit / 60L, profilerecord5_1));
                totalFilesSeries.addPoint(new DataPoint(profilerecord5_1.createdMillis, profilerecord5_1));
                // While at most one non-empty period has been seen, the difference is forced to 0.
                // After that it is the current total minus the previous one, and an empty previous
                // period counts as the fresh record from sumSamples.
                if(increment.value <= 1L)
                    incFilesSeries.addPoint(new DataPoint(0.0D, new Increment(this, 0L)));
                else
                    incFilesSeries.addPoint(new DataPoint(profilerecord5_1.createdMillis - profilerecord5.createdMillis, new Increment(this, profilerecord5_1.createdMillis - profilerecord5.createdMillis)));
                newFilesSeries.addPoint(new DataPoint(profilerecord5_1.quota, profilerecord5_1));
                backupFilesSeries.addPoint(new DataPoint(profilerecord5_1.penalty, profilerecord5_1));
                if(increment.value <= 1L)
                    incBackupFilesSeries.addPoint(new DataPoint(0.0D, new Increment(this, 0L)));
                else
                    incBackupFilesSeries.addPoint(new DataPoint(profilerecord5_1.penalty - profilerecord5.penalty, new Increment(this, profilerecord5_1.penalty - profilerecord5.penalty)));
                totalOnlineSeries.addPoint(new DataPoint(profilerecord5_1.loginMillis, profilerecord5_1));
                if(increment.value <= 1L)
                    incOnlineSeries.addPoint(new DataPoint(0.0D, new Increment(this, 0L)));
                else
                    incOnlineSeries.addPoint(new DataPoint(profilerecord5_1.loginMillis - profilerecord5.loginMillis, new Increment(this, profilerecord5_1.loginMillis - profilerecord5.loginMillis)));
                newOnlineSeries.addPoint(new DataPoint(profilerecord5_1.usage, profilerecord5_1));
                transmittedSeries.addPoint(new DataPoint(profilerecord5_1.debit, profilerecord5_1));
                // These two inc series test == 1 instead of <= 1. Before any non-empty period they
                // take the plain difference, which then compares two periods with no records.
                if(increment.value == 1L)
                    incTransmittedSeries.addPoint(new DataPoint(0.0D, new Increment(this, 0L)));
                else
                    incTransmittedSeries.addPoint(new DataPoint(profilerecord5_1.debit - profilerecord5.debit, new Increment(this, profilerecord5_1.debit - profilerecord5.debit)));
                onlineBackupSeries.addPoint(new DataPoint(profilerecord5_1.bonus, profilerecord5_1));
                if(increment.value == 1L)
                    incOnlineBackupSeries.addPoint(new DataPoint(0.0D, new Increment(this, 0L)));
                else
                    incOnlineBackupSeries.addPoint(new DataPoint(profilerecord5_1.bonus - profilerecord5.bonus, new Increment(this, profilerecord5_1.bonus - profilerecord5.bonus)));
                // The current period becomes the base for the next period's differences.
                profilerecord5 = profilerecord5_1;
            }
            // The table now lists the per-period newest records gathered by collectLatest,
            // replacing the raw response that run() gave it.
            tableModel.setRecords(arraylist);
            // Series are attached in index order, and only those marked in seriesSelected.
            for(int k = 0; k < allSeries.length; k++)
                if(seriesSelected[k])
                {
                    chartView.addSeries(allSeries[k]);
                    statChart.addSeries(allSeries[k]);
                }

            // The sorter is installed on the table again after the model receives its new records.
            sorter.installOnTable(table);
            return;
        }
        catch(Exception exception)
        {
            ExceptionHandler.handle(exception);
        }
    }

    /**
     * Swaps the chart chosen in chartTypeCombo into the scroll pane and puts back the previous
     * viewport position, so switching between line and bar chart keeps the same scroll offset.
     * Tooltips on both charts are hidden before the swap. An index other than 0 or 1 leaves the
     * current view in place.
     */
    final void refreshChart()
    {
        Point point;
        point = scrollPane.getViewport().getViewPosition();
        statChart.hideTooltip();
        chartView.hideTooltip();
        switch(chartTypeCombo.getSelectedIndex())
        {
        case 0:
            scrollPane.setViewportView(chartView);
            break;

        case 1:
            scrollPane.setViewportView(statChart);
            break;

        default:
            break;
        }
        scrollPane.getViewport().setViewPosition(point);
    }

    /**
     * access$200 runs this on a new thread. Once both date fields validate and the from-date is
     * not after the to-date (equal dates give one day), it fills the query, executes it, orders
     * the response and calls loadReport. Every early return still passes through both finally
     * blocks, so the glass pane is hidden and busyGuard is exited. If building or executing the
     * query throws, the error is reported and loadReport still runs on the query as it then
     * stands.
     */
    @Override
    public final void run()
    {
        try
        {
            busyGuard.enter();
            getGlassPane().setVisible(true);
            try
            {
                // A failed check ends the run before any query is built or sent.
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
                try
                {
                    // The same query object serves every refresh, so its request list is cleared
                    // before it is refilled.
                    query.requestItems.clear();
                    GregorianCalendar gregoriancalendar;
                    (gregoriancalendar = new GregorianCalendar()).setTime(fromDate.getDate());
                    // The range runs from 00:00:00.001 on the from-day to 23:59:59.001 on the
                    // to-day.
                    gregoriancalendar.set(Calendar.HOUR_OF_DAY, 0);
                    gregoriancalendar.set(Calendar.MINUTE, 0);
                    gregoriancalendar.set(Calendar.SECOND, 0);
                    gregoriancalendar.set(Calendar.MILLISECOND, 1);
                    query.createdAt = gregoriancalendar.getTime();
                    gregoriancalendar.setTime(toDate.getDate());
                    gregoriancalendar.set(Calendar.HOUR_OF_DAY, 23);
                    gregoriancalendar.set(Calendar.MINUTE, 59);
                    gregoriancalendar.set(Calendar.SECOND, 59);
                    gregoriancalendar.set(Calendar.MILLISECOND, 1);
                    query.expiresAt = gregoriancalendar.getTime();
                    // Checked backup set types are sent as bit flags.
                    query.count = 0;
                    // For example, regular and self-contained only give 1 + 8 = 9, and all five
                    // boxes give 59.
                    if(regularBox.isSelected())
                        query.count++;
                    if(statisticalBox.isSelected())
                        query.count += 2;
                    if(selfContainedBox.isSelected())
                        query.count += 8;
                    if(localOnlyBox.isSelected())
                        query.count += 16;
                    if(localVdrBox.isSelected())
                        query.count += 32;
                    // The user name and node set path are sent as typed. The picked id is sent
                    // only when at least one of them is non-empty, otherwise 0.
                    query.code = userField.getText();
                    query.title = nodeSetField.getText();
                    if(query.code.length() == 0 && query.title.length() == 0)
                        query.sizeBytes = 0L;
                    else
                        query.sizeBytes = selectedUserId;
                    query.enabled = false;
                    // A blocking server call on this worker thread. The casts to ProfileRecord5
                    // below and in loadReport depend on the response items being of that type.
                    reportService.execute(query, SessionRecord2.KIND_LARGE);
                    Dialogs.showError(this, query);
                    // The table first shows the response as received. loadReport later replaces it
                    // with the per-period newest records.
                    tableModel.setRecords(query.responseItems);
                    // After the comparator sort, only the first two records are compared. If the
                    // first is later than the second, the list is taken as descending and copied
                    // in reverse into a new list, which becomes query.responseItems. Lists of zero
                    // or one record are left as they are.
                    Collections.sort(query.responseItems, new VClosure14(this));
                    // Keep the records in ascending date order.
                    if(query.responseItems.size() > 1)
                    {
                        ProfileRecord5 profilerecord5 = (ProfileRecord5)query.responseItems.get(0);
                        ProfileRecord5 profilerecord5_1 = (ProfileRecord5)query.responseItems.get(1);
                        if(profilerecord5.birthDate.after(profilerecord5_1.birthDate))
                        {
                            List list = query.responseItems;
                            query.responseItems = new ArrayList(list.size());
                            for(int i = 0; i < list.size(); i++)
                                query.responseItems.add(i, list.get(list.size() - i - 1));
                        }
                    }
                }
                catch(Exception exception)
                {
                    ExceptionHandler.handle(exception);
                }
                loadReport(query);
            }
            catch(Exception exception1)
            {
                ExceptionHandler.handle(exception1);
            }
            finally
            {
                getGlassPane().setVisible(false);
            }
        }
        catch(ReentryException reentryexception)
        {
            // The refresh is skipped when busyGuard refuses entry.
            return;
        }
        finally
        {
            busyGuard.exit();
        }
    }

    /**
     * Window-closing path. It hides and disposes the dialog without the busy check that the close
     * button applies.
     */
    static void access$000(StorageSummaryDlg dlg, WindowEvent event)
    {
        dlg.setVisible(false);
        dlg.dispose();
    }

    /**
     * Opens the node set picker while the glass pane is up. A non-null selected name fills the
     * user field and puts the path into the node set field, with the caret at 0 so the start of
     * the path is visible. It also stores resultId for run() to send. A null name leaves both
     * fields and the id unchanged.
     */
    static void access$100(StorageSummaryDlg dlg, ActionEvent event)
    {
        try
        {
            dlg.busyGuard.enter();
            dlg.getGlassPane().setVisible(true);
            NodeSetDialog nodeSetDialog;
            (nodeSetDialog = new NodeSetDialog(dlg, true, dlg.reportService)).setLocation(GuiUtils.getCenteredLocation(dlg, nodeSetDialog));
            // The picker is registered as a pending action only around its show() call and removed
            // right after.
            dlg.addPendingAction(nodeSetDialog);
            nodeSetDialog.show();
            dlg.removePendingAction(nodeSetDialog);
            if(nodeSetDialog.getSelectedName() != null)
            {
                dlg.userField.setText(nodeSetDialog.getSelectedName());
                dlg.nodeSetField.setText(nodeSetDialog.getSelectedPath());
                dlg.nodeSetField.setCaretPosition(0);
                dlg.selectedUserId = nodeSetDialog.resultId;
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

    /**
     * Hands the dialog to a new thread so the event handler returns at once while the report is
     * fetched and built.
     */
    static void access$200(StorageSummaryDlg dlg, ActionEvent event)
    {
        new Thread(dlg).start();
    }

    /**
     * Close button. When busyGuard.enter() throws ReentryException, the dialog stays open.
     */
    static void access$300(StorageSummaryDlg dlg, ActionEvent event)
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

    /**
     * Seeds the series dialog's boxes from seriesSelected, one box per series index, so
     * seriesBoxes must have at least fourteen entries. Only result 1 applies the choice. All
     * series are detached from both charts, the selected ones are attached again in index order,
     * and initialize() reassigns the legend slots. The points are not rebuilt, so a newly selected
     * series shows the data of the last load straight away.
     */
    static void access$400(StorageSummaryDlg dlg, ActionEvent event)
    {
        try
        {
            dlg.busyGuard.enter();
            dlg.getGlassPane().setVisible(true);
            ParentPage seriesDialog = new ParentPage(dlg, true);
            for(int i = 0; i < dlg.seriesSelected.length; i++)
                seriesDialog.seriesBoxes[i].setSelected(dlg.seriesSelected[i]);
            seriesDialog.setLocation(GuiUtils.getCenteredLocation(dlg, seriesDialog));
            dlg.addPendingAction(seriesDialog);
            seriesDialog.show();
            dlg.removePendingAction(seriesDialog);
            if(seriesDialog.result == 1)
            {
                for(int i = 0; i < dlg.seriesSelected.length; i++)
                    dlg.seriesSelected[i] = seriesDialog.seriesBoxes[i].isSelected();
                for(int i = 0; i < dlg.seriesSelected.length; i++)
                {
                    dlg.chartView.removeSeries(dlg.allSeries[i]);
                    dlg.statChart.removeSeries(dlg.allSeries[i]);
                }
                for(int i = 0; i < dlg.seriesSelected.length; i++)
                {
                    if(dlg.seriesSelected[i])
                    {
                        dlg.chartView.addSeries(dlg.allSeries[i]);
                        dlg.statChart.addSeries(dlg.allSeries[i]);
                    }
                }
                dlg.initialize();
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

    /**
     * Handler for the regular box, and the model for the next four type handlers. It does nothing
     * before construction finishes. While any type box is still checked, the dialog is repacked
     * and recentred. If the click cleared the last one, a message is shown and this box is checked
     * again, so run() never sends zero type flags.
     */
    static void access$500(StorageSummaryDlg dlg, ActionEvent event)
    {
        try
        {
            if(!dlg.initialized)
                return;
            if(dlg.regularBox.isSelected() || dlg.statisticalBox.isSelected() || dlg.selfContainedBox.isSelected() || dlg.localOnlyBox.isSelected()
                    || dlg.localVdrBox.isSelected())
            {
                GuiUtils.packAndCenter(dlg);
                return;
            }
            Dialogs.showMessage(dlg, Messages.getString("dialogs.reports.StorageSummaryDlg.MustSelectOne"));
            dlg.regularBox.setSelected(true);
        }
        catch(Exception exception)
        {
            ExceptionHandler.handle(exception);
        }
    }

    /**
     * Same rule for the statistical box. This box is checked again when it was the last one
     * cleared.
     */
    static void access$600(StorageSummaryDlg dlg, ActionEvent event)
    {
        try
        {
            if(!dlg.initialized)
                return;
            if(dlg.regularBox.isSelected() || dlg.statisticalBox.isSelected() || dlg.selfContainedBox.isSelected() || dlg.localOnlyBox.isSelected()
                    || dlg.localVdrBox.isSelected())
            {
                GuiUtils.packAndCenter(dlg);
                return;
            }
            Dialogs.showMessage(dlg, Messages.getString("dialogs.reports.StorageSummaryDlg.MustSelectOne"));
            dlg.statisticalBox.setSelected(true);
        }
        catch(Exception exception)
        {
            ExceptionHandler.handle(exception);
        }
    }

    /**
     * Same rule for the self-contained box.
     */
    static void access$700(StorageSummaryDlg dlg, ActionEvent event)
    {
        try
        {
            if(!dlg.initialized)
                return;
            if(dlg.regularBox.isSelected() || dlg.statisticalBox.isSelected() || dlg.selfContainedBox.isSelected() || dlg.localOnlyBox.isSelected()
                    || dlg.localVdrBox.isSelected())
            {
                GuiUtils.packAndCenter(dlg);
                return;
            }
            Dialogs.showMessage(dlg, Messages.getString("dialogs.reports.StorageSummaryDlg.MustSelectOne"));
            dlg.selfContainedBox.setSelected(true);
        }
        catch(Exception exception)
        {
            ExceptionHandler.handle(exception);
        }
    }

    /**
     * Same rule for the local-only box.
     */
    static void access$800(StorageSummaryDlg dlg, ActionEvent event)
    {
        try
        {
            if(!dlg.initialized)
                return;
            if(dlg.regularBox.isSelected() || dlg.statisticalBox.isSelected() || dlg.selfContainedBox.isSelected() || dlg.localOnlyBox.isSelected()
                    || dlg.localVdrBox.isSelected())
            {
                GuiUtils.packAndCenter(dlg);
                return;
            }
            Dialogs.showMessage(dlg, Messages.getString("dialogs.reports.StorageSummaryDlg.MustSelectOne"));
            dlg.localOnlyBox.setSelected(true);
        }
        catch(Exception exception)
        {
            ExceptionHandler.handle(exception);
        }
    }

    /**
     * Same rule for the local VDR box. For limited users this box is disabled and unchecked, so
     * its click path is not reachable for them.
     */
    static void access$900(StorageSummaryDlg dlg, ActionEvent event)
    {
        try
        {
            if(!dlg.initialized)
                return;
            if(dlg.regularBox.isSelected() || dlg.statisticalBox.isSelected() || dlg.selfContainedBox.isSelected() || dlg.localOnlyBox.isSelected()
                    || dlg.localVdrBox.isSelected())
            {
                GuiUtils.packAndCenter(dlg);
                return;
            }
            Dialogs.showMessage(dlg, Messages.getString("dialogs.reports.StorageSummaryDlg.MustSelectOne"));
            dlg.localVdrBox.setSelected(true);
        }
        catch(Exception exception)
        {
            ExceptionHandler.handle(exception);
        }
    }

    /**
     * Re-applies the chosen chart type through refreshChart without reloading any data.
     */
    static void access$1000(StorageSummaryDlg dlg, ActionEvent event)
    {
        dlg.refreshChart();
    }

    /**
     * Rebuilds all points from the cached query with the currently chosen interval, without
     * contacting the server. It does nothing before construction finishes.
     */
    static void access$1100(StorageSummaryDlg dlg, ActionEvent event)
    {
        try
        {
            if(dlg.initialized)
            {
                dlg.getGlassPane().setVisible(true);
                dlg.loadReport(dlg.query);
                dlg.getGlassPane().setVisible(false);
            }
        }
        catch(Exception exception)
        {
            ExceptionHandler.handle(exception);
        }
    }

    /**
     * The chart type panel is visible only in chart view. Chart view shows the chosen chart again,
     * and list view puts the table into the shared viewport.
     */
    static void access$1200(StorageSummaryDlg dlg, ActionEvent event)
    {
        dlg.chartTypePanel.setVisible(dlg.viewCombo.getSelectedIndex() == 0);
        dlg.chartView.hideTooltip();
        dlg.statChart.hideTooltip();
        if(dlg.viewCombo.getSelectedIndex() == 0)
        {
            dlg.refreshChart();
            return;
        }
        dlg.scrollPane.setViewportView(dlg.table);
    }

    /**
     * Legend slot 1. If the series mapped to this slot is drawn, it is raised to the front in both
     * charts. An unselected series in the slot is ignored.
     */
    static void access$1300(StorageSummaryDlg dlg, ActionEvent event)
    {
        if(dlg.seriesSelected[dlg.seriesIndexes[1]])
        {
            dlg.chartView.bringToFront(dlg.allSeries[dlg.seriesIndexes[1]]);
            dlg.statChart.bringToFront(dlg.allSeries[dlg.seriesIndexes[1]]);
        }
    }

    /**
     * Same for legend slot 2.
     */
    static void access$1400(StorageSummaryDlg dlg, ActionEvent event)
    {
        if(dlg.seriesSelected[dlg.seriesIndexes[2]])
        {
            dlg.chartView.bringToFront(dlg.allSeries[dlg.seriesIndexes[2]]);
            dlg.statChart.bringToFront(dlg.allSeries[dlg.seriesIndexes[2]]);
        }
    }

    /**
     * Same for legend slot 3.
     */
    static void access$1500(StorageSummaryDlg dlg, ActionEvent event)
    {
        if(dlg.seriesSelected[dlg.seriesIndexes[3]])
        {
            dlg.chartView.bringToFront(dlg.allSeries[dlg.seriesIndexes[3]]);
            dlg.statChart.bringToFront(dlg.allSeries[dlg.seriesIndexes[3]]);
        }
    }

    /**
     * Same for legend slot 4, the first slot of the bottom legend row.
     */
    static void access$1600(StorageSummaryDlg dlg, ActionEvent event)
    {
        if(dlg.seriesSelected[dlg.seriesIndexes[4]])
        {
            dlg.chartView.bringToFront(dlg.allSeries[dlg.seriesIndexes[4]]);
            dlg.statChart.bringToFront(dlg.allSeries[dlg.seriesIndexes[4]]);
        }
    }

    /**
     * Same for legend slot 0, the top-left slot.
     */
    static void access$1700(StorageSummaryDlg dlg, ActionEvent event)
    {
        if(dlg.seriesSelected[dlg.seriesIndexes[0]])
        {
            dlg.chartView.bringToFront(dlg.allSeries[dlg.seriesIndexes[0]]);
            dlg.statChart.bringToFront(dlg.allSeries[dlg.seriesIndexes[0]]);
        }
    }

    /**
     * Same for legend slot 5.
     */
    static void access$1800(StorageSummaryDlg dlg, ActionEvent event)
    {
        if(dlg.seriesSelected[dlg.seriesIndexes[5]])
        {
            dlg.chartView.bringToFront(dlg.allSeries[dlg.seriesIndexes[5]]);
            dlg.statChart.bringToFront(dlg.allSeries[dlg.seriesIndexes[5]]);
        }
    }

    /**
     * Same for legend slot 6, the last slot.
     */
    static void access$1900(StorageSummaryDlg dlg, ActionEvent event)
    {
        if(dlg.seriesSelected[dlg.seriesIndexes[6]])
        {
            dlg.chartView.bringToFront(dlg.allSeries[dlg.seriesIndexes[6]]);
            dlg.statChart.bringToFront(dlg.allSeries[dlg.seriesIndexes[6]]);
        }
    }

    /**
     * Series in index order, shared by both charts. loadReport refills their points, and the
     * series handler attaches and detaches them.
     */
    Series allSeries[];
    private Series averageTimeSeries;
    private Series actualTimeSeries;
    private Series totalFilesSeries;
    private Series incFilesSeries;
    private Series newFilesSeries;
    private Series backupFilesSeries;
    private Series incBackupFilesSeries;
    private Series totalOnlineSeries;
    private Series incOnlineSeries;
    private Series newOnlineSeries;
    private Series transmittedSeries;
    private Series incTransmittedSeries;
    private Series onlineBackupSeries;
    private Series incOnlineBackupSeries;
    /**
     * Line colour per series index. initialize() also paints each legend button with the colour of
     * its slot's series.
     */
    private Color seriesColors[];
    /**
     * Which series are drawn, by index. After construction only a confirmed series dialog changes
     * it.
     */
    boolean seriesSelected[];
    /**
     * Legend slot to series index, seven entries, written by initialize().
     */
    int seriesIndexes[];
    /**
     * Message keys for the legend label texts, by series index.
     */
    private String seriesKeys[];
    /**
     * The same LineChart object that chartView refers to after initGUI.
     */
    private LineChart chartCanvas;
    LineChart chartView;
    BarChart statChart;
    /**
     * The one query reused for every refresh. Its responseItems, after run() orders them, are also
     * what a reload through access$1100 works from.
     */
    SessionRecord2 query;
    boolean initialized;
    ApiManager reportService;
    long selectedUserId;
    JTable table;
    private StorageSummaryModel tableModel;
    private TableSorter sorter;
    /**
     * Axis formatter shared by both charts. Its period field and start date come from the last
     * loadReport call.
     */
    private DateAxisLabels chartListener;
    private JPanel backupTypePanel;
    private JButton refreshButton;
    private JButton seriesButton;
    private FlatButton userButton;
    private JLabel intervalLabel;
    private JComboBox intervalCombo;
    private JLabel viewLabel;
    /**
     * Index 0 shows a chart and index 1 the table.
     */
    JComboBox viewCombo;
    private JLabel chartTypeLabel;
    private JComboBox chartTypeCombo;
    private JLabel fromLabel;
    private JLabel toLabel;
    private DateField2 fromDate;
    private DateField2 toDate;
    private JLabel nodeSetLabel;
    private JLabel userLabel;
    private JButton closeButton;
    /**
     * Filled by the node set picker but editable. run() sends its text as the node set path.
     */
    JTextField nodeSetField;
    /**
     * Filled by the node set picker but editable. run() sends its text as the user name.
     */
    JTextField userField;
    private JPanel legendPanel;
    private FlatButton sendColor;
    private FlatButton receiveColor;
    private FlatButton sendReceiveColor;
    private FlatButton cpuColor;
    private FlatButton memoryColor;
    private FlatButton memoryCommitColor;
    private FlatButton activitiesColor;
    private JLabel sendLabel;
    private JLabel receiveLabel;
    private JLabel sendReceiveLabel;
    private JLabel cpuLoadLabel;
    private JLabel memoryLoadLabel;
    private JLabel memoryCommitLabel;
    private JLabel activitiesLabel;
    private JPanel selectPanel;
    /**
     * Hidden while the list view is shown.
     */
    JPanel chartTypePanel;
    private JPanel chartOptionsPanel;
    /**
     * One viewport whose view is the line chart, the bar chart or the table.
     */
    JScrollPane scrollPane;
    /**
     * Backup set type filters. run() turns them into flags 1, 2, 8, 16 and 32 in this field order,
     * and the type handlers keep at least one of them checked.
     */
    JCheckBox regularBox;
    JCheckBox statisticalBox;
    JCheckBox selfContainedBox;
    JCheckBox localOnlyBox;
    JCheckBox localVdrBox;

}
