package app.user.dialogs.schedule;

import app.userapi.BackupListRequest;
import app.userapi.ProfileRecord5;
import app.userapi.ScheduleRequest;
import app.userapi.SessionRecord2;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import ds.user.tree.ReferenceTreeNode;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.util.ComboItem;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;
import widgets.beans.DateField2;
import widgets.beans.FlatButton;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Schedule calendar: which backup sets the schedules start in each hour of a week. The runs of
 * the week are the ProfileRecord5 items of a SessionRecord2 (KIND_ACCOUNT) query for the week
 * (score = schedule id, penalty = the set's createdTicks). The tree shows the schedules, machines,
 * owners and sets of the selected hour (of the whole week when no hour is selected); selecting a
 * schedule in the tree marks its hours in bold.
 */
public final class ScheduleCalendarDialog extends QueuedDialog {
    final ReentryGuard guard = new ReentryGuard();
    final ApiManager api;
    final GlassPane glassPane = new GlassPane();
    final ScheduleCalendarTableModel tableModel = new ScheduleCalendarTableModel();
    final ScheduleCalendarTreeModel treeModel;

    /** Sets with their priorities and the schedules, loaded with the week's runs. */
    BackupListRequest priorityList;
    ScheduleRequest scheduleList;

    public ScheduleCalendarDialog(Frame parent, boolean modal, ApiManager api) {
        super(parent, true);
        this.api = api;
        this.treeModel = new ScheduleCalendarTreeModel(this, api);
        initComponents();
        setGlassPane(glassPane);
        setTitle(Messages.getString("dialogs.schedule.ScheduleCalendar.title"));

        calendarTable.setModel(tableModel);
        calendarTable.setDefaultRenderer(String.class, new PriorityCellRenderer());
        calendarTable.setDefaultRenderer(Object.class, new PriorityCellRenderer());
        calendarTable.setCellSelectionEnabled(true);
        calendarTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        calendarTable.getTableHeader().setReorderingAllowed(false);
        setsTree.setModel(treeModel);
        setsTree.setCellRenderer(new TreeItemRenderer());
        setsTree.setShowsRootHandles(true);
        treeModel.setTree(setsTree);

        // The week starts on the locale's first day of week of the current week.
        Calendar start = new GregorianCalendar();
        while (start.get(Calendar.DAY_OF_WEEK) != start.getFirstDayOfWeek())
            start.add(Calendar.DAY_OF_MONTH, -1);
        weekPicker.setDate(start.getTime());
        weekPicker.setParentContainer(this);
        weekPicker.setBusyIndicator(guard);
        addPendingAction(weekPicker);

        pack();
        GuiUtils.addRecenterListener(this);
        load();
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.backupSchedulesTab;
    }

    private void initComponents() {
        topPanel = new JPanel();
        weekLabel = new JLabel();
        weekPicker = new DateField2();
        previousButton = new FlatButton();
        nextButton = new FlatButton();
        refreshButton = new FlatButton();
        modeLabel = new JLabel();
        modeCombo = new JComboBox();
        adminBox = new JCheckBox();
        splitPane = new JSplitPane();
        tableScrollPane = new JScrollPane();
        calendarTable = new JTable();
        treeScrollPane = new JScrollPane();
        setsTree = new JTree();
        closeButton = new FlatButton();

        setMinimumSize(new Dimension(760, 480));
        addWindowListener(new CClosure5(this));
        getContentPane().setLayout(new GridBagLayout());
        topPanel.setLayout(new GridBagLayout());

        modeLabel.setText(Messages.getString("dialogs.schedule.ScheduleCalendar.Show"));
        modeLabel.setLabelFor(modeCombo);
        addTop(modeLabel, 5);
        modeCombo.addItem(new ComboItem(Messages.getString("dialogs.schedule.ScheduleCalendar.RunCount"), 0L));
        modeCombo.addItem(new ComboItem(Messages.getString("dialogs.schedule.ScheduleCalendar.ScheduleNames"), 1L));
        modeCombo.addItemListener(new CClosure6(this));
        addTop(modeCombo, 6);

        refreshButton.setIcon(Icons.refreshIcon);
        refreshButton.setMnemonic('r');
        refreshButton.setText(Messages.getString("button.refresh"));
        refreshButton.addActionListener(new CClosure7(this));
        addTop(refreshButton, 4);

        adminBox.setText(Messages.getString("dialogs.schedule.ScheduleCalendar.AdminProcess"));
        adminBox.addItemListener(new CClosure8(this));
        addTop(adminBox, 7);

        calendarTable.addKeyListener(new CClosure9(this));
        calendarTable.addMouseListener(new CClosure10(this));
        calendarTable.setRowHeight(20);
        tableScrollPane.setPreferredSize(new Dimension(520, 400));
        tableScrollPane.setViewportView(calendarTable);
        setsTree.addTreeSelectionListener(new CClosure11(this));
        treeScrollPane.setPreferredSize(new Dimension(230, 400));
        treeScrollPane.setViewportView(setsTree);
        splitPane.setLeftComponent(tableScrollPane);
        splitPane.setRightComponent(treeScrollPane);
        splitPane.setResizeWeight(1.0);

        closeButton.setIcon(Icons.CLOSE);
        closeButton.setMnemonic('c');
        closeButton.setText(Messages.getString("button.close"));
        closeButton.addActionListener(new CClosure12(this));

        previousButton.setText("<");
        previousButton.setToolTipText(Messages.getString("dialogs.schedule.ScheduleCalendar.PreviousWeek"));
        previousButton.addActionListener(new CClosure2(this));
        nextButton.setText(">");
        nextButton.setToolTipText(Messages.getString("dialogs.schedule.ScheduleCalendar.NextWeek"));
        nextButton.addActionListener(new CClosure3(this));

        weekLabel.setText(Messages.getString("dialogs.schedule.ScheduleCalendar.Week"));
        weekLabel.setLabelFor(weekPicker);
        addTop(weekLabel, 0);
        addTop(previousButton, 1);
        // Only the first day of a week can be picked.
        weekPicker.validator = new CClosure4(this);
        addTop(weekPicker, 2);
        addTop(nextButton, 3);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(topPanel, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        splitPane.setBorder(BorderFactory.createEmptyBorder());
        getContentPane().add(splitPane, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        getContentPane().add(closeButton, gridBagConstraints);
    }

    private void addTop(java.awt.Component c, int x) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = x;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 0, 3);
        if (x == 7)
            gridBagConstraints.weightx = 1.0;
        topPanel.add(c, gridBagConstraints);
    }

    /** The week shown: from the picked day at 00:00 for seven days. */
    final Date weekStart() {
        Calendar start = new GregorianCalendar();
        start.setTime(weekPicker.getDate());
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start.getTime();
    }

    /** Loads the runs of the week, the sets and the schedules, then fills table and tree. */
    final void load() {
        try {
            guard.enter();
            glassPane.setVisible(true);
            try {
                if (!weekPicker.validateInput(this, Messages.getString("dialogs.schedule.ScheduleCalendar.EnterWeek")))
                    return;
                Date start = weekStart();
                Calendar end = new GregorianCalendar();
                end.setTime(start);
                end.add(Calendar.DAY_OF_MONTH, 7);
                end.add(Calendar.MILLISECOND, -1);
                SessionRecord2 query = new SessionRecord2();
                query.createdAt = start;
                query.expiresAt = end.getTime();
                query.title = "";
                query.code = "";
                query.label = "";
                api.execute(query, SessionRecord2.KIND_ACCOUNT);
                if (Dialogs.showError(this, query) == 1)
                    return;
                priorityList = new BackupListRequest();
                api.execute(priorityList, BackupListRequest.KIND);
                if (Dialogs.showError(this, priorityList) == 1)
                    return;
                scheduleList = new ScheduleRequest();
                api.execute(scheduleList, ScheduleRequest.KIND);
                if (Dialogs.showError(this, scheduleList) == 1)
                    return;
                GuiUtils.sortList(scheduleList.responseItems, new CClosure(this));
                tableModel.setEntries(start, query.responseItems, scheduleList.responseItems);
                calendarTable.getColumnModel().getColumn(0).setPreferredWidth(50);
                updateTree();
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }
        } catch (ReentryException e) {
            // another operation is already running
        } finally {
            glassPane.setVisible(false);
            guard.exit();
        }
    }

    /** The tree shows the runs of the selected hour, or of the whole week when none is selected. */
    final void updateTree() {
        int row = calendarTable.getSelectedRow();
        int col = calendarTable.getSelectedColumn();
        ProfileRecord5[] runs = row >= 0 && col >= 1 ? tableModel.getRuns(row, col) : tableModel.getAllRuns();
        treeModel.load(runs, priorityList, scheduleList, adminBox.isSelected());
        if (adminBox.isSelected())
            treeModel.addAdminProcess();
    }

    final void moveWeek(int weeks) {
        Calendar start = new GregorianCalendar();
        start.setTime(weekStart());
        start.add(Calendar.DAY_OF_MONTH, 7 * weeks);
        weekPicker.setDate(start.getTime());
        load();
    }

    static void access$000(ScheduleCalendarDialog dialog, WindowEvent event) {
        dialog.setVisible(false);
        dialog.dispose();
    }

    static void access$100(ScheduleCalendarDialog dialog, ItemEvent event) {
        if (event.getStateChange() != ItemEvent.SELECTED)
            return;
        dialog.tableModel.setDisplayMode((int) ((ComboItem) dialog.modeCombo.getSelectedItem()).getValue());
    }

    static void access$200(ScheduleCalendarDialog dialog, ActionEvent event) {
        dialog.load();
    }

    static void access$300(ScheduleCalendarDialog dialog, ItemEvent event) {
        dialog.updateTree();
    }

    /** Moving through the hours with the keys shows the sets of the new hour. */
    static void access$400(ScheduleCalendarDialog dialog, KeyEvent event) {
        dialog.updateTree();
    }

    static void access$500(ScheduleCalendarDialog dialog, MouseEvent event) {
        dialog.updateTree();
    }

    /** Marks the hours of the schedule the selected tree branch belongs to. */
    static void access$600(ScheduleCalendarDialog dialog, TreeSelectionEvent event) {
        long schedule = 0L;
        TreePath path = dialog.setsTree.getSelectionPath();
        if (path != null) {
            for (TreeNode node = (TreeNode) path.getLastPathComponent(); node != null; node = node.getParent()) {
                if (node instanceof ReferenceTreeNode) {
                    schedule = ((ReferenceTreeNode) node).reference;
                    break;
                }
            }
        }
        dialog.tableModel.setSelectedSchedule(schedule);
    }

    static void access$700(ScheduleCalendarDialog dialog, ActionEvent event) {
        try {
            dialog.guard.enter();
            dialog.setVisible(false);
            dialog.dispose();
        } catch (ReentryException e) {
            // another operation is already running
        } finally {
            dialog.guard.exit();
        }
    }

    static void access$800(ScheduleCalendarDialog dialog, ActionEvent event) {
        dialog.moveWeek(-1);
    }

    static void access$900(ScheduleCalendarDialog dialog, ActionEvent event) {
        dialog.moveWeek(1);
    }

    private JPanel topPanel;
    private JLabel weekLabel;
    DateField2 weekPicker;
    private FlatButton previousButton;
    private FlatButton nextButton;
    private FlatButton refreshButton;
    private JLabel modeLabel;
    JComboBox modeCombo;
    JCheckBox adminBox;
    private JSplitPane splitPane;
    private JScrollPane tableScrollPane;
    JTable calendarTable;
    private JScrollPane treeScrollPane;
    JTree setsTree;
    private FlatButton closeButton;
}
