package app.user.dialogs.logs.dialog;

import app.user.adv.beans.FlagItem;
import app.userapi.CounterRecord5;
import app.userapi.DetailRecord2;
import app.userapi.NamedIdRecord;
import app.userapi.ProfileRecord5;
import app.userapi.Schedule;
import app.userapi.ScheduleRequest;
import app.userapi.SessionRecord2;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.dialogs.common.NodeSetDialog;
import ds.user.dialogs.logs.table.ActivityLogTableModel;
import ds.user.pictures.Icons;
import ds.util.ComboItem;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;
import widgets.beans.DateField2;
import widgets.beans.FlatButton;
import widgets.beans.MaximizeButton;
import widgets.beans.ShadedTextField;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Activity log: the service's activities (connections, backups, restores, admin runs, ...) in a
 * period, filtered by type, user, description, schedule and retention rule. The rows are the
 * ProfileRecord5 items of a SessionRecord2 (KIND_SMALL) query. Details opens the detailed log of
 * the selected activity, Event log the events logged while it ran.
 */
public final class ActivityLogDialog extends QueuedDialog {

    ReentryGuard operationGuard = new ReentryGuard();

    ApiManager api;

    ActivityLogTableModel tableModel = new ActivityLogTableModel();

    TableSorter sorter = new TableSorter(tableModel, true);

    GlassPane glassPane = new GlassPane();

    public ActivityLogDialog(Frame parent, boolean modal, ApiManager api) {
        super(parent, true);
        this.api = api;
        initComponents();
        setGlassPane(glassPane);
        setTitle(Messages.getString("dialogs.logs.dialog.ActivityLog.title"));

        logTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        logTable.addMouseListener(new AClosure(this));
        logTable.addKeyListener(new AClosure11(this));
        logTable.getSelectionModel().addListSelectionListener(new AClosure12(this));
        sorter.installOnTable(logTable);
        FlagItem.addContextMenu(this, logTable, "activity.log");

        // The period starts a week ago and ends today.
        GregorianCalendar from = new GregorianCalendar();
        from.add(GregorianCalendar.DAY_OF_MONTH, -7);
        fromDatePicker.setDate(from.getTime());
        toDatePicker.setDate(new Date());
        fromDatePicker.setParentContainer(this);
        toDatePicker.setParentContainer(this);
        fromDatePicker.setBusyIndicator(operationGuard);
        toDatePicker.setBusyIndicator(operationGuard);
        addPendingAction(fromDatePicker);
        addPendingAction(toDatePicker);

        loadTypes();
        loadSchedules();
        loadRetentionRules();
        updateFilterState();
        updateSelectionState();

        pack();
        GuiUtils.addRecenterListener(this);
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.activityLogViewer;
    }

    /** Activity types of the type column; -1 lists every type. */
    private void loadTypes() {
        typeCombo.addItem(new ComboItem(Messages.getString("label.all"), -1L));
        typeCombo.addItem(new ComboItem(Messages.getString("dialogs.logs.table.Connection"), 0L));
        typeCombo.addItem(new ComboItem(Messages.getString("dialogs.logs.table.Backup"), 1L));
        typeCombo.addItem(new ComboItem(Messages.getString("dialogs.logs.table.Restore"), 2L));
        typeCombo.addItem(new ComboItem(Messages.getString("dialogs.logs.table.DailyAdmin"), 3L));
        typeCombo.addItem(new ComboItem(Messages.getString("dialogs.logs.table.Delete"), 4L));
        typeCombo.addItem(new ComboItem(Messages.getString("dialogs.logs.table.WeeklyAdmin"), 5L));
        typeCombo.addItem(new ComboItem(Messages.getString("dialogs.logs.table.Recovery"), 6L));
        typeCombo.addItem(new ComboItem(Messages.getString("dialogs.logs.table.Registration"), 7L));
        typeCombo.addItem(new ComboItem(Messages.getString("dialogs.logs.table.Synchronization"), 10L));
        typeCombo.addItem(new ComboItem(Messages.getString("dialogs.logs.table.Replication"), 26L));
        typeCombo.addItem(new ComboItem(Messages.getString("dialogs.logs.table.Validation"), 34L));
        typeCombo.addItem(new ComboItem(Messages.getString("dialogs.logs.table.Retention"), 40L));
    }

    /** The schedules of the schedule filter, by name; 0 is any schedule. */
    private void loadSchedules() {
        scheduleCombo.addItem(new ComboItem(Messages.getString("label.all"), 0L));
        try {
            ScheduleRequest list = new ScheduleRequest();
            api.execute(list, ScheduleRequest.SCHEDULE_SPEC);
            if (Dialogs.showError(this, list) == 1) {
                return;
            }
            GuiUtils.sortList(list.responseItems, new AClosure13(this));
            for (int i = 0; i < list.responseItems.size(); i++) {
                Schedule schedule = (Schedule) list.responseItems.get(i);
                scheduleCombo.addItem(new ComboItem(schedule.name, schedule.id));
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /** The retention rules of the rule filter, by name; 0 is any rule. */
    private void loadRetentionRules() {
        ruleCombo.addItem(new ComboItem(Messages.getString("label.all"), 0L));
        try {
            CounterRecord5 rules = new CounterRecord5();
            api.execute(rules, CounterRecord5.SHORT_FORM);
            if (Dialogs.showError(this, rules) == 1) {
                return;
            }
            GuiUtils.sortList(rules.responseItems, new AClosure14(this));
            for (int i = 0; i < rules.responseItems.size(); i++) {
                NamedIdRecord rule = (NamedIdRecord) rules.responseItems.get(i);
                ruleCombo.addItem(new ComboItem(rule.name, rule.recordId));
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    private void initComponents() {
        filterPanel = new JPanel();
        fromCheckBox = new JCheckBox();
        toCheckBox = new JCheckBox();
        fromDatePicker = new DateField2();
        toDatePicker = new DateField2();
        typeLabel = new JLabel();
        typeCombo = new JComboBox();
        userLabel = new JLabel();
        userField = new ShadedTextField();
        userButton = new FlatButton();
        descriptionLabel = new JLabel();
        descriptionField = new ShadedTextField();
        scheduleLabel = new JLabel();
        scheduleCombo = new JComboBox();
        ruleLabel = new JLabel();
        ruleCombo = new JComboBox();
        hideCustomerBox = new JCheckBox();
        hideNodeIdBox = new JCheckBox();
        tableScrollPane = new JScrollPane();
        logTable = new JTable();
        buttonPanel = new JPanel();
        maximizeButton = new MaximizeButton();
        detailsButton = new FlatButton();
        eventLogButton = new FlatButton();
        findButton = new FlatButton();
        closeButton = new FlatButton();

        setMinimumSize(new Dimension(700, 450));
        addWindowListener(new AClosure15(this));
        getContentPane().setLayout(new GridBagLayout());

        filterPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.logs.dialog.ActivityLog.Filter")));
        filterPanel.setLayout(new GridBagLayout());

        findButton.setIcon(Icons.FIND);
        findButton.setMnemonic('n');
        findButton.setText(Messages.getString("button.find"));
        findButton.addActionListener(new AClosure16(this));
        closeButton.setIcon(Icons.CLOSE);
        closeButton.setMnemonic('c');
        closeButton.setText(Messages.getString("button.close"));
        closeButton.addActionListener(new AClosure17(this));
        eventLogButton.setIcon(Icons.eventLogSmallIcon);
        eventLogButton.setMnemonic('e');
        eventLogButton.setText(Messages.getString("dialogs.logs.dialog.ActivityLog.EventLog"));
        eventLogButton.addActionListener(new AClosure18(this));

        userLabel.setDisplayedMnemonic('u');
        userLabel.setLabelFor(userField);
        userLabel.setText(Messages.getString("dialogs.logs.dialog.ActivityLog.User"));
        addFilter(userLabel, 0, 1, 1);
        userField.setMaxLength(64);
        userField.addKeyListener(new AClosure2(this));
        addFilter(userField, 1, 1, 1);

        fromCheckBox.setSelected(true);
        fromCheckBox.setText(Messages.getString("dialogs.logs.dialog.ActivityLog.From"));
        fromCheckBox.addActionListener(new AClosure3(this));
        addFilter(fromCheckBox, 0, 0, 1);
        addFilter(fromDatePicker, 1, 0, 1);
        toCheckBox.setSelected(true);
        toCheckBox.setText(Messages.getString("dialogs.logs.dialog.ActivityLog.To"));
        toCheckBox.addActionListener(new AClosure4(this));
        addFilter(toCheckBox, 2, 0, 1);
        addFilter(toDatePicker, 3, 0, 1);

        userButton.setIcon(Icons.selectIcon);
        userButton.setToolTipText(Messages.getString("dialogs.logs.dialog.ActivityLog.SelectUser"));
        userButton.addActionListener(new AClosure5(this));
        addFilter(userButton, 2, 1, 1);

        descriptionLabel.setDisplayedMnemonic('d');
        descriptionLabel.setLabelFor(descriptionField);
        descriptionLabel.setText(Messages.getString("dialogs.logs.dialog.ActivityLog.Description"));
        addFilter(descriptionLabel, 0, 2, 1);
        descriptionField.setMaxLength(256);
        descriptionField.addKeyListener(new AClosure6(this));
        addFilter(descriptionField, 1, 2, 3);

        hideCustomerBox.setText(Messages.getString("dialogs.logs.dialog.ActivityLog.HideCustomer"));
        hideCustomerBox.addActionListener(new AClosure7(this));
        addFilter(hideCustomerBox, 4, 0, 1);
        hideNodeIdBox.setText(Messages.getString("dialogs.logs.dialog.ActivityLog.HideNodeId"));
        hideNodeIdBox.addActionListener(new AClosure8(this));
        addFilter(hideNodeIdBox, 4, 1, 1);

        detailsButton.setIcon(Icons.detailIcon);
        detailsButton.setMnemonic('t');
        detailsButton.setText(Messages.getString("dialogs.logs.dialog.ActivityLog.Details"));
        detailsButton.addActionListener(new AClosure9(this));

        typeLabel.setDisplayedMnemonic('y');
        typeLabel.setLabelFor(typeCombo);
        typeLabel.setText(Messages.getString("dialogs.logs.dialog.ActivityLog.Type"));
        addFilter(typeLabel, 0, 3, 1);
        typeCombo.addActionListener(new AClosure10(this));
        addFilter(typeCombo, 1, 3, 1);

        scheduleLabel.setText(Messages.getString("dialogs.logs.dialog.ActivityLog.Schedule"));
        addFilter(scheduleLabel, 2, 3, 1);
        addFilter(scheduleCombo, 3, 3, 1);
        ruleLabel.setText(Messages.getString("dialogs.logs.dialog.ActivityLog.RetentionRule"));
        addFilter(ruleLabel, 2, 4, 1);
        addFilter(ruleCombo, 3, 4, 1);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(filterPanel, gridBagConstraints);

        tableScrollPane.setPreferredSize(new Dimension(750, 300));
        logTable.setModel(sorter);
        // Auto resize is off so wide rows scroll horizontally.
        logTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tableScrollPane.setViewportView(logTable);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(tableScrollPane, gridBagConstraints);

        buttonPanel.setLayout(new GridBagLayout());
        maximizeButton.setToolTipText(Messages.getString("dialogs.logs.dialog.ActivityLog.Maximize"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        buttonPanel.add(maximizeButton, gridBagConstraints);
        JButton[] buttons = {detailsButton, eventLogButton, findButton, closeButton};
        for (int i = 0; i < buttons.length; i++) {
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = i + 1;
            gridBagConstraints.insets = new Insets(2, 2, 2, 2);
            buttonPanel.add(buttons[i], gridBagConstraints);
        }
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(buttonPanel, gridBagConstraints);
    }

    private void addFilter(java.awt.Component c, int x, int y, int width) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = x;
        gridBagConstraints.gridy = y;
        gridBagConstraints.gridwidth = width;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = c instanceof JLabel || c instanceof JCheckBox || c instanceof JButton ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 3, 2, 3);
        filterPanel.add(c, gridBagConstraints);
    }

    /** The activity of the selected row, or null. */
    final ProfileRecord5 selectedActivity() {
        int row = logTable.getSelectedRow();
        if (row < 0) {
            return null;
        }
        return tableModel.getEntry(sorter.convertRowIndexToModel(row));
    }

    /** Details and Event log work on the selected activity only. */
    final void updateSelectionState() {
        boolean selected = selectedActivity() != null;
        detailsButton.setEnabled(selected);
        eventLogButton.setEnabled(selected);
    }

    /**
     * The date pickers follow their check boxes; the schedule filter applies to backups and the
     * rule filter to retention runs (and both to all types).
     */
    final void updateFilterState() {
        fromDatePicker.setEnabled(fromCheckBox.isSelected());
        toDatePicker.setEnabled(toCheckBox.isSelected());
        ComboItem type = (ComboItem) typeCombo.getSelectedItem();
        long value = type == null ? -1L : type.getValue();
        scheduleCombo.setEnabled(value == -1L || value == 1L);
        ruleCombo.setEnabled(value == -1L || value == 40L);
    }

    /**
     * Builds the query from the filter, or returns null after a message when a date is missing or
     * the period ends before it starts. An unused bound is sent as the zero date.
     */
    final SessionRecord2 buildQuery() {
        if (fromCheckBox.isSelected() && !fromDatePicker.validateInput(this, Messages.getString("common.enter.fromdate"))) {
            return null;
        }
        if (toCheckBox.isSelected() && !toDatePicker.validateInput(this, Messages.getString("common.enter.todate"))) {
            return null;
        }
        SessionRecord2 query = new SessionRecord2();
        query.createdAt = new Date(0L);
        query.expiresAt = new Date(0L);
        if (fromCheckBox.isSelected()) {
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(fromDatePicker.getDate());
            calendar.set(GregorianCalendar.HOUR_OF_DAY, 0);
            calendar.set(GregorianCalendar.MINUTE, 0);
            calendar.set(GregorianCalendar.SECOND, 0);
            calendar.set(GregorianCalendar.MILLISECOND, 0);
            query.createdAt = calendar.getTime();
        }
        if (toCheckBox.isSelected()) {
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(toDatePicker.getDate());
            calendar.set(GregorianCalendar.HOUR_OF_DAY, 23);
            calendar.set(GregorianCalendar.MINUTE, 59);
            calendar.set(GregorianCalendar.SECOND, 59);
            calendar.set(GregorianCalendar.MILLISECOND, 999);
            query.expiresAt = calendar.getTime();
            if (fromCheckBox.isSelected() && query.createdAt.after(query.expiresAt)) {
                Dialogs.showMessage(this, Messages.getString("common.warning.todate.cannot.before.fromdate"));
                toDatePicker.requestFocus();
                return null;
            }
        }
        query.level = (int) ((ComboItem) typeCombo.getSelectedItem()).getValue();
        query.code = userField.getText().trim();
        query.title = descriptionField.getText().trim();
        query.label = "";
        query.offset = scheduleCombo.isEnabled() ? ((ComboItem) scheduleCombo.getSelectedItem()).getValue() : 0L;
        query.length = ruleCombo.isEnabled() ? ((ComboItem) ruleCombo.getSelectedItem()).getValue() : 0L;
        return query;
    }

    final void search() {
        try {
            operationGuard.enter();
            glassPane.setVisible(true);
            try {
                SessionRecord2 query = buildQuery();
                if (query == null) {
                    return;
                }
                api.execute(query, SessionRecord2.KIND_SMALL);
                if (Dialogs.showError(this, query) == 1) {
                    return;
                }
                tableModel.setEntries(query.responseItems);
                updateSelectionState();
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }
        } catch (ReentryException e) {
            // another operation is already running
        } finally {
            glassPane.setVisible(false);
            operationGuard.exit();
        }
    }

    /** Opens the detailed log (file actions) of the selected activity. */
    static void access$000(ActivityLogDialog dialog, ActionEvent event) {
        ProfileRecord5 activity = dialog.selectedActivity();
        if (activity == null) {
            return;
        }
        try {
            dialog.operationGuard.enter();
            DetailedLogDialog detail = new DetailedLogDialog(dialog, true, dialog.api, activity);
            detail.setLocation(GuiUtils.getCenteredLocation(dialog, detail));
            dialog.addPendingAction(detail);
            detail.show();
            dialog.removePendingAction(detail);
        } catch (ReentryException e) {
            // another operation is already running
        } finally {
            dialog.operationGuard.exit();
        }
    }

    static void access$200(ActivityLogDialog dialog, WindowEvent event) {
        dialog.setVisible(false);
        dialog.dispose();
    }

    static void access$300(ActivityLogDialog dialog, ActionEvent event) {
        dialog.search();
    }

    static void access$400(ActivityLogDialog dialog, ActionEvent event) {
        try {
            dialog.operationGuard.enter();
            dialog.setVisible(false);
            dialog.dispose();
        } catch (ReentryException e) {
            // another operation is already running
        } finally {
            dialog.operationGuard.exit();
        }
    }

    /** Opens the event log for the period and user of the selected activity. */
    static void access$500(ActivityLogDialog dialog, ActionEvent event) {
        ProfileRecord5 activity = dialog.selectedActivity();
        if (activity == null) {
            return;
        }
        try {
            dialog.operationGuard.enter();
            DetailRecord2 criteria = new DetailRecord2();
            criteria.dueDate = activity.joinDate;
            // A running activity has no end yet: its events go up to now.
            criteria.closeDate = activity.leaveDate == null || activity.leaveDate.getTime() <= 0L ? new Date() : activity.leaveDate;
            criteria.priority = 65535;
            criteria.index = 65535;
            criteria.name = activity.fullName;
            criteria.timestamp = -1L;
            EventLogDialog events = new EventLogDialog(dialog, true, dialog.api, criteria);
            events.setLocation(GuiUtils.getCenteredLocation(dialog, events));
            dialog.addPendingAction(events);
            events.show();
            dialog.removePendingAction(events);
        } catch (ReentryException e) {
            // another operation is already running
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        } finally {
            dialog.operationGuard.exit();
        }
    }

    /** Enter in the user field runs the query. */
    static void access$600(ActivityLogDialog dialog, KeyEvent event) {
        if (event.getKeyChar() == '\n') {
            dialog.search();
        }
    }

    static void access$700(ActivityLogDialog dialog, ActionEvent event) {
        dialog.updateFilterState();
    }

    static void access$800(ActivityLogDialog dialog, ActionEvent event) {
        dialog.updateFilterState();
    }

    /** Picks the user from the service's user and node-set tree. */
    static void access$900(ActivityLogDialog dialog, ActionEvent event) {
        try {
            dialog.operationGuard.enter();
            NodeSetDialog users = new NodeSetDialog(dialog, true, dialog.api);
            users.setLocation(GuiUtils.getCenteredLocation(dialog, users));
            dialog.addPendingAction(users);
            users.show();
            dialog.removePendingAction(users);
            if (users.getSelectedName() != null && users.getSelectedName().length() > 0) {
                dialog.userField.setText(users.getSelectedName());
            }
        } catch (ReentryException e) {
            // another operation is already running
        } finally {
            dialog.operationGuard.exit();
        }
    }

    /** Enter in the description field runs the query. */
    static void access$1000(ActivityLogDialog dialog, KeyEvent event) {
        if (event.getKeyChar() == '\n') {
            dialog.search();
        }
    }

    static void access$1100(ActivityLogDialog dialog, ActionEvent event) {
        dialog.tableModel.setHideCustomer(dialog.hideCustomerBox.isSelected());
    }

    static void access$1200(ActivityLogDialog dialog, ActionEvent event) {
        dialog.tableModel.setHideNodeId(dialog.hideNodeIdBox.isSelected());
    }

    static void access$1300(ActivityLogDialog dialog, ActionEvent event) {
        dialog.updateFilterState();
    }

    private JPanel filterPanel;
    JCheckBox fromCheckBox;
    JCheckBox toCheckBox;
    DateField2 fromDatePicker;
    DateField2 toDatePicker;
    private JLabel typeLabel;
    JComboBox typeCombo;
    private JLabel userLabel;
    ShadedTextField userField;
    private FlatButton userButton;
    private JLabel descriptionLabel;
    ShadedTextField descriptionField;
    private JLabel scheduleLabel;
    JComboBox scheduleCombo;
    private JLabel ruleLabel;
    JComboBox ruleCombo;
    JCheckBox hideCustomerBox;
    JCheckBox hideNodeIdBox;
    private JScrollPane tableScrollPane;
    JTable logTable;
    private JPanel buttonPanel;
    private MaximizeButton maximizeButton;
    FlatButton detailsButton;
    FlatButton eventLogButton;
    FlatButton findButton;
    FlatButton closeButton;
}
