package ds.user.dialogs.reports;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.PendingRequest;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import app.user.adv.beans.FlagItem;
import app.user.dialogs.reports.FileSummaryChartDialog;
import app.user.dialogs.reports.FileSummaryDetailDialog;
import ds.user.pictures.Icons;
import app.user.table.LongCellRenderer;
import app.user.table.filesum.FileSummaryFilterModel;
import app.user.table.filesum.FileSummaryGlobalModel;
import app.userapi.CounterRecord3;
import app.userapi.OrderRecord2;
import app.userapi.ProfileRecord6;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * File summary of the online storage by category: a global table (all files) and a filtered table
 * (file filter, duplication level, category). The service builds the summary while the dialog
 * shows its progress (a CounterRecord3 monitor polled by OClosure20) and the elapsed time
 * (OClosure). Requests are OrderRecord2 (firstTag) with status 110, as in the LAN file summary.
 */
public final class OnlineFileSummaryDlg extends QueuedDialog {

    @Override
    public final String getHelpTopic() {
        return HelpTopics.onlineLanFileSummary;
    }

    /**
     * The order is the category index used by flagsA and by the category combo box (offset by 1
     * for "All").
     */
    public static String[] categoryNames = {
        Messages.getString("dialogs.filesum.FileSummaryDlg.AllFiles"), Messages.getString("dialogs.filesum.FileSummaryDlg.DuplicateFiles"), Messages.getString("dialogs.filesum.FileSummaryDlg.DuplicateGroups"), Messages.getString("dialogs.filesum.FileSummaryDlg.ChangedNewFiles"), Messages.getString("dialogs.filesum.FileSummaryDlg.UnchangedFiles"), Messages.getString("dialogs.filesum.FileSummaryDlg.NotAccessedFiles") };

    ReentryGuard guard = new ReentryGuard();

    ApiManager api;

    /** True while a summary is being built; the timer thread runs as long as it is set. */
    volatile boolean busy = false;

    /** Seconds since the current load started. */
    volatile int progress = 0;

    /** Set by the progress poller when the service reports the task as done. */
    volatile boolean taskDone = false;

    /** True once a load was answered without error. */
    boolean resultsLoaded = false;

    /** Time of the last refresh and its duration, from the global category-0 record. */
    long lastRefresh = 0L;
    long lastDuration = 0L;

    GlassPane busyPane = new GlassPane();

    FileSummaryGlobalModel globalModel = new FileSummaryGlobalModel();
    TableSorter globalSorter = new TableSorter(globalModel);
    FileSummaryFilterModel filterModel = new FileSummaryFilterModel();
    TableSorter filterSorter = new TableSorter(filterModel);

    /** The last filtered request; detail and chart reuse its criteria. */
    OrderRecord2 lastRequest = new OrderRecord2();

    JTable lastFocusedTable = null;

    boolean allUsers = UserSession.isAllUsers();

    public OnlineFileSummaryDlg(Frame parent, boolean modal, ApiManager api) {
        super(parent, true);
        this.api = api;
        initComponents();
        setGlassPane(busyPane);
        GuiUtils.updateFieldWidth(duplicationSpinner);
        GuiUtils.updateFieldWidth(daysSpinner);
        daysSpinner.setValue(30.0);
        filterField.setText(allUsers ? "*" : "*.*");
        categoryBox.addItem(Messages.getString("dialogs.filesum.FileSummaryDlg.All"));
        for (int i = 0; i < categoryNames.length; i++)
            categoryBox.addItem(categoryNames[i]);
        globalTable.setModel(globalSorter);
        globalSorter.installOnTable(globalTable);
        globalTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        filteredTable.setModel(filterSorter);
        filterSorter.installOnTable(filteredTable);
        filteredTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        filteredTable.setDefaultRenderer(Long.class, new LongCellRenderer());
        globalTable.setDefaultRenderer(Long.class, new LongCellRenderer());
        FlagItem.addContextMenu(this, globalTable, "global_view");
        FlagItem.addContextMenu(this, filteredTable, "filter_view");
        pack();
        setResizable(true);
        updateButtons();
        GuiUtils.addRecenterListener(this);
        // The global summary is loaded as soon as the dialog is built.
        new OClosure12(this).start();
    }

    /** Starts or stops the elapsed-time display. */
    final void setBusy(boolean state) {
        if (state == busy)
            return;
        busy = state;
        if (state) {
            progress = 0;
            progressBar.setValue(0);
            new OClosure(this).start();
        }
    }

    /** Start of the day range: today minus the spinner's days, at midnight. */
    private Date startDate() {
        GregorianCalendar startDate = new GregorianCalendar();
        startDate.add(GregorianCalendar.DAY_OF_YEAR, -1 * (int) daysSpinner.getValue());
        startDate.set(GregorianCalendar.HOUR_OF_DAY, 0);
        startDate.set(GregorianCalendar.MINUTE, 0);
        startDate.set(GregorianCalendar.SECOND, 0);
        startDate.set(GregorianCalendar.MILLISECOND, 0);
        return startDate.getTime();
    }

    /**
     * Runs one summary request with its progress monitor and hands the answer to OClosure17 on the
     * event thread. filtered selects the filtered (false: global) criteria.
     */
    private void load(boolean filtered) {
        OrderRecord2 request = new OrderRecord2();
        request.status = 110;
        request.priority = 0;
        request.quantity = 0;
        request.createdAt = startDate();
        request.updatedAt = new Date();
        if (filtered) {
            request.weight = (int) duplicationSpinner.getValue();
            request.sku = filterField.getText();
            request.note = "";
            request.amount = 0L;
            lastRequest = request;
        }
        else {
            request.weight = 1L;
            request.sku = allUsers ? "*" : "*.*";
            request.note = "";
            request.amount = 0L;
        }
        GuiUtils.invokeLater(new Runnable() {
            @Override
            public final void run() {
                busyPane.setVisible(true);
                statusField.setText("");
                setBusy(true);
            }
        });
        PendingRequest monitor = null;
        try {
            monitor = api.sendRequest(new CounterRecord3(), CounterRecord3.TYPE_FLAGGED, false);
            new OClosure20(this, monitor).start();
        }
        catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        try {
            api.execute(request, OrderRecord2.firstTag);
        }
        catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        taskDone = true;
        // The global answer goes into the global table; the filtered one through fillTables.
        GuiUtils.invokeLater(new OClosure17(this, request, !filtered));
    }

    /** Loads the global summary (run on its own thread by OClosure12). */
    final void initialize() {
        load(false);
        GuiUtils.invokeLater(new Runnable() {
            @Override
            public final void run() {
                setBusy(false);
                busyPane.setVisible(false);
                updateButtons();
            }
        });
    }

    /** Adds an empty record for every category a group has no record for. */
    private static void addMissingCategories(OrderRecord2 response) {
        boolean[] done = new boolean[response.responseItems.size()];
        int count = response.responseItems.size();
        for (int i = 0; i < count; i++) {
            if (done[i])
                continue;
            ProfileRecord6 master = (ProfileRecord6) response.responseItems.get(i);
            boolean[] present = new boolean[categoryNames.length];
            for (int j = i; j < count; j++) {
                ProfileRecord6 child = (ProfileRecord6) response.responseItems.get(j);
                if (master.sequence != child.sequence)
                    continue;
                present[(int) child.flagsA] = true;
                done[j] = true;
            }
            for (int k = 0; k < present.length; k++) {
                if (present[k])
                    continue;
                ProfileRecord6 record = new ProfileRecord6();
                record.flagsA = k;
                record.sequence = master.sequence;
                record.query = master.query;
                response.responseItems.add(record);
            }
        }
    }

    /** Splits a filtered answer: rows of the category picked, without the global group. */
    final void fillTables(OrderRecord2 result) {
        boolean totalsOnly = totalsOnlyBox.isSelected();
        int categoryFilter = categoryBox.getSelectedIndex() - 1;
        ArrayList filtered = new ArrayList();
        for (int i = 0; i < result.responseItems.size(); i++) {
            ProfileRecord6 r = (ProfileRecord6) result.responseItems.get(i);
            if (totalsOnly && r.sequence != 0L)
                continue;
            if (categoryFilter != -1 && categoryFilter != r.flagsA)
                continue;
            filtered.add(r);
        }
        Collections.sort(filtered, new OClosure18(this));
        GuiUtils.invokeLater(new OClosure19(this, filtered));
        GuiUtils.invokeLater(new OClosure16(this));
    }

    /** The chart button needs a selection; the detail button a row with files. */
    final void updateButtons() {
        ProfileRecord6 record = selectedRecord();
        chartButton.setEnabled(record != null);
        detailButton.setEnabled(record != null && record.timeout > 0L);
    }

    /** The selected row of the table that last had focus, else of whichever table has one. */
    final ProfileRecord6 selectedRecord() {
        if (lastFocusedTable == filteredTable && filteredTable.getSelectedRow() >= 0)
            return filterModel.getItem(filterSorter.convertRowIndexToModel(filteredTable.getSelectedRow()));
        if (globalTable.getSelectedRow() >= 0)
            return globalModel.getItem(globalSorter.convertRowIndexToModel(globalTable.getSelectedRow()));
        if (filteredTable.getSelectedRow() >= 0)
            return filterModel.getItem(filterSorter.convertRowIndexToModel(filteredTable.getSelectedRow()));
        return null;
    }

    final boolean isGlobalSelection() {
        return !(lastFocusedTable == filteredTable && filteredTable.getSelectedRow() >= 0) && globalTable.getSelectedRow() >= 0;
    }

    /** Opens the file list of the selected category. */
    final void openDetail() {
        ProfileRecord6 record = selectedRecord();
        if (record == null || record.timeout == 0L)
            return;
        boolean global = isGlobalSelection();
        OrderRecord2 request = new OrderRecord2();
        request.amount = record.sequence;
        request.quantity = -1;
        // 100 plus the category index, as in the LAN file summary.
        request.status = 100 + (int) record.flagsA;
        request.createdAt = global ? startDate() : lastRequest.createdAt;
        request.updatedAt = new Date();
        request.priority = 0;
        if (global) {
            request.note = "";
            request.sku = allUsers ? "*" : "*.*";
            request.weight = 1L;
        }
        else {
            request.note = lastRequest.note;
            request.sku = lastRequest.sku;
            request.weight = lastRequest.weight;
        }
        if (request.status == 101)
            request.weight = (request.weight > 2L ? request.weight : 2L);
        FileSummaryDetailDialog dlg = new FileSummaryDetailDialog(this, true, api, record, request);
        dlg.setLocationRelativeTo(this);
        addPendingAction(dlg);
        dlg.show();
        removePendingAction(dlg);
    }

    /* Listener targets, in the order the listeners are created */

    /** Takes in an answer: error check, then percentages of each group's first-category totals. */
    static void access$100(OnlineFileSummaryDlg dlg, OrderRecord2 result) {
        dlg.resultsLoaded = Dialogs.showError(dlg, result) == 0;
        if (!dlg.resultsLoaded) {
            dlg.setBusy(false);
            dlg.busyPane.setVisible(false);
            return;
        }
        for (int i = 0; i < result.responseItems.size(); i++) {
            ProfileRecord6 record = (ProfileRecord6) result.responseItems.get(i);
            if (record.flagsA != 0L)
                continue;
            record.flagsC = 100L;
            record.port = 100L;
            long bytes = record.timeout;
            long count = record.flagsB;
            if (bytes == 0L)
                continue;
            for (int j = 0; j < result.responseItems.size(); j++) {
                ProfileRecord6 r2 = (ProfileRecord6) result.responseItems.get(j);
                if (j == i || r2.sequence != record.sequence)
                    continue;
                r2.flagsC = 100L * r2.timeout / bytes;
                r2.port = (count != 0L) ? 100L * r2.flagsB / count : r2.flagsC;
            }
        }
        addMissingCategories(result);
    }

    static void access$1000(OnlineFileSummaryDlg dlg, WindowEvent event) {
        dlg.busy = false;
        dlg.setVisible(false);
        dlg.dispose();
    }

    static void access$1100(OnlineFileSummaryDlg dlg, MouseEvent event) {
        if (event.getClickCount() == 2)
            dlg.openDetail();
    }

    static void access$1200(OnlineFileSummaryDlg dlg, MouseEvent event) {
        dlg.filteredTable.clearSelection();
        dlg.updateButtons();
    }

    static void access$1300(OnlineFileSummaryDlg dlg, FocusEvent event) {
        dlg.lastFocusedTable = dlg.globalTable;
    }

    static void access$1400(OnlineFileSummaryDlg dlg, KeyEvent event) {
        dlg.filteredTable.clearSelection();
        dlg.updateButtons();
    }

    static void access$1500(OnlineFileSummaryDlg dlg, FocusEvent event) {
        dlg.lastFocusedTable = dlg.filteredTable;
    }

    static void access$1600(OnlineFileSummaryDlg dlg, KeyEvent event) {
        dlg.globalTable.clearSelection();
        dlg.updateButtons();
    }

    static void access$1700(OnlineFileSummaryDlg dlg, MouseEvent event) {
        dlg.globalTable.clearSelection();
        dlg.updateButtons();
    }

    static void access$1800(OnlineFileSummaryDlg dlg, MouseEvent event) {
        if (event.getClickCount() == 2)
            dlg.openDetail();
    }

    static void access$1900(OnlineFileSummaryDlg dlg, KeyEvent event) {
        if (dlg.filterField.getText().isEmpty())
            dlg.filterField.setText("*");
    }

    static void access$2000(OnlineFileSummaryDlg dlg, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_ENTER)
            dlg.findButton.doClick();
    }

    /** Find: loads the filtered summary on its own thread. */
    static void access$2100(final OnlineFileSummaryDlg dlg, ActionEvent event) {
        if (dlg.busy || !GuiUtils.validateInputs(dlg))
            return;
        new Thread() {
            @Override
            public final void run() {
                dlg.load(true);
            }
        }.start();
    }

    static void access$2200(OnlineFileSummaryDlg dlg, ActionEvent event) {
        try {
            dlg.guard.enter();
            dlg.openDetail();
        }
        catch (ReentryException e) {
            return;
        }
        finally {
            dlg.guard.exit();
        }
    }

    /** Chart of the selected group: the global rows, or the last filtered answer. */
    static void access$2300(OnlineFileSummaryDlg dlg, ActionEvent event) {
        try {
            dlg.guard.enter();
            FileSummaryChartDialog chart;
            if (dlg.isGlobalSelection()) {
                OrderRecord2 totals = new OrderRecord2();
                for (int i = 0; i < dlg.globalModel.getRowCount(); i++)
                    totals.responseItems.add(dlg.globalModel.getItem(i));
                chart = new FileSummaryChartDialog(dlg, true, totals, 0L);
            }
            else {
                ProfileRecord6 record = dlg.selectedRecord();
                chart = new FileSummaryChartDialog(dlg, true, dlg.lastRequest, record == null ? 0L : record.sequence);
                chart.setTitle(Messages.getString("dialogs.reports.OnlineFileSummaryDlg.FilteredView") + ": " + chart.getTitle());
            }
            chart.setLocationRelativeTo(dlg);
            dlg.addPendingAction(chart);
            chart.show();
            dlg.removePendingAction(chart);
        }
        catch (ReentryException e) {
            return;
        }
        finally {
            dlg.guard.exit();
        }
    }

    /** Category or totals-only changed: the last filtered answer is split again. */
    static void access$2400(OnlineFileSummaryDlg dlg, ActionEvent event) {
        if (dlg.busy || !dlg.resultsLoaded || dlg.lastRequest.responseItems.isEmpty())
            return;
        dlg.fillTables(dlg.lastRequest);
    }

    /** Refresh: loads the global summary again. */
    static void access$2500(OnlineFileSummaryDlg dlg, ActionEvent event) {
        if (dlg.busy)
            return;
        new OClosure12(dlg).start();
    }

    static void access$2600(OnlineFileSummaryDlg dlg, ActionEvent event) {
        dlg.busy = false;
        dlg.setVisible(false);
        dlg.dispose();
    }

    private static GridBagConstraints cell(int x, int y) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(4, 4, 4, 4);
        return c;
    }

    private static GridBagConstraints fill(int x, int y, int width) {
        GridBagConstraints c = cell(x, y);
        c.gridwidth = width;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        return c;
    }

    private void initComponents() {
        globalTable = new JTable();
        filteredTable = new JTable();
        filterField = new JTextField(12);
        daysSpinner = new NumericSpinner();
        duplicationSpinner = new NumericSpinner();
        categoryBox = new JComboBox();
        totalsOnlyBox = new JCheckBox(Messages.getString("dialogs.filesummary.totalsonly"));
        timerField = new JTextField(8);
        timerField.setEditable(false);
        statusField = new JTextField(30);
        statusField.setEditable(false);
        progressBar = new JProgressBar(0, 100);
        findButton = new FlatButton();
        detailButton = new FlatButton();
        chartButton = new FlatButton();
        refreshButton = new FlatButton();
        closeButton = new FlatButton();

        setTitle(Messages.getString("dialogs.filesum.FileSummaryDlg.title"));
        setModal(true);
        addWindowListener(new OClosure21(this));
        getContentPane().setLayout(new GridBagLayout());

        JPanel globalPanel = new JPanel(new GridBagLayout());
        globalPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.filesum.FileSummaryDlg.GlobalView")));
        JScrollPane globalScroll = new JScrollPane(globalTable);
        globalScroll.setPreferredSize(new java.awt.Dimension(700, 140));
        globalTable.addMouseListener(new OClosure22(this));
        globalTable.addFocusListener(new OClosure2(this));
        globalTable.addKeyListener(new OClosure3(this));
        globalPanel.add(globalScroll, fill(0, 0, 4));
        globalPanel.add(new JLabel(Messages.getString("dialogs.filesum.FileSummaryDlg.Last")), cell(0, 1));
        globalPanel.add(daysSpinner, cell(1, 1));
        globalPanel.add(new JLabel(Messages.getString("dialogs.filesum.FileSummaryDlg.days")), cell(2, 1));
        getContentPane().add(globalPanel, fill(0, 0, 2));

        JPanel filteredPanel = new JPanel(new GridBagLayout());
        filteredPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.reports.OnlineFileSummaryDlg.FilteredView")));
        JScrollPane filteredScroll = new JScrollPane(filteredTable);
        filteredScroll.setPreferredSize(new java.awt.Dimension(700, 140));
        filteredTable.addFocusListener(new OClosure4(this));
        filteredTable.addKeyListener(new OClosure5(this));
        filteredTable.addMouseListener(new OClosure6(this));
        filteredPanel.add(filteredScroll, fill(0, 0, 6));
        filteredPanel.add(new JLabel(Messages.getString("dialogs.filesummary.filter")), cell(0, 1));
        filterField.addKeyListener(new OClosure7(this));
        filteredPanel.add(filterField, cell(1, 1));
        filteredPanel.add(new JLabel(Messages.getString("dialogs.filesummary.duplication")), cell(2, 1));
        duplicationSpinner.addKeyListener(new OClosure8(this));
        filteredPanel.add(duplicationSpinner, cell(3, 1));
        filteredPanel.add(new JLabel(Messages.getString("dialogs.filesummary.category")), cell(4, 1));
        categoryBox.addActionListener(new OClosure13(this));
        filteredPanel.add(categoryBox, cell(5, 1));
        totalsOnlyBox.addActionListener(new OClosure13(this));
        filteredPanel.add(totalsOnlyBox, cell(1, 2));
        getContentPane().add(filteredPanel, fill(0, 1, 2));

        JPanel statusPanel = new JPanel(new GridBagLayout());
        statusPanel.add(progressBar, cell(0, 0));
        statusPanel.add(timerField, cell(1, 0));
        statusPanel.add(statusField, cell(2, 0));
        GridBagConstraints c = cell(0, 2);
        c.gridwidth = 2;
        getContentPane().add(statusPanel, c);

        JPanel buttons = new JPanel(new GridBagLayout());
        findButton.setIcon(Icons.findIcon);
        findButton.setText(Messages.getString("dailogs.filesummary.Find"));
        findButton.addActionListener(new OClosure9(this));
        buttons.add(findButton, cell(0, 0));
        detailButton.setIcon(Icons.detailIcon);
        detailButton.setText(Messages.getString("dialogs.filesummary.detail"));
        detailButton.addActionListener(new OClosure10(this));
        buttons.add(detailButton, cell(0, 1));
        chartButton.setIcon(PictureIcons.chartsIcon);
        chartButton.setText(Messages.getString("dialogs.filesummary.Chart"));
        chartButton.addActionListener(new OClosure11(this));
        buttons.add(chartButton, cell(0, 2));
        refreshButton.setIcon(PictureIcons.refreshIcon);
        refreshButton.setText(Messages.getString("button.refresh"));
        refreshButton.addActionListener(new OClosure14(this));
        buttons.add(refreshButton, cell(0, 4));
        closeButton.setIcon(Icons.closeIcon);
        closeButton.setText(Messages.getString("dialogs.filesummary.Close"));
        closeButton.addActionListener(new OClosure15(this));
        buttons.add(closeButton, cell(0, 5));
        c = cell(2, 0);
        c.gridheight = 2;
        c.anchor = GridBagConstraints.NORTH;
        getContentPane().add(buttons, c);
        for (FlatButton b : new FlatButton[] { findButton, detailButton, chartButton, refreshButton, closeButton })
            b.setMargin(new Insets(2, 2, 2, 2));
    }

    JTable globalTable;
    JTable filteredTable;
    JTextField filterField;
    NumericSpinner daysSpinner;
    NumericSpinner duplicationSpinner;
    JComboBox categoryBox;
    JCheckBox totalsOnlyBox;
    JTextField timerField;
    JTextField statusField;
    JProgressBar progressBar;
    FlatButton findButton;
    private FlatButton detailButton;
    private FlatButton chartButton;
    private FlatButton refreshButton;
    private FlatButton closeButton;
}
