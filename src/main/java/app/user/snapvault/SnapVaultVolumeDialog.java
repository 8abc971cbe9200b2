/*
 * Shows one volume's retention profile and schedule in a two-tab dialog, lets the user pick others
 * from two drop-downs, and sends the choice back through the ApiManager. The constructor builds
 * the widgets first, then loads both lists from the API, wraps the schedule table's renderers, and
 * calls initialize to set the Apply button. When a combo changes, its show...Details method
 * reruns, followed by initialize. Each "..." button opens a manager dialog and then reloads its
 * list while keeping the current selection. snapshotList and scheduleList hold the last API
 * responses, which the load and show methods share. Apply builds one EventRecord from the volume
 * and both selections and executes it.
 */
package app.user.snapvault;

import wire.api.CounterRecord;
import wire.api.EventRecord;
import wire.api.GroupRecord;
import wire.api.MarkerRecord;
import wire.api.ProfileRecord2;
import wire.api.SeparatorRecord;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.MaximizeButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.pictures.Icons;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

/**
 * The Dialog used to view and edit the SnapVault properties of a volume.
 */
public final class SnapVaultVolumeDialog extends QueuedDialog {

  /*==============================================================*/
  /* Variables                                                    */
  /*==============================================================*/

  ApiManager apiClient;
  /**
   * The volume being edited. Its createdAt and lastRun values seed the two combo selections and
   * are the baseline that initialize compares against. Its nextRun, parentId and parentName are
   * copied into the apply request.
   */
  SnapvaultEntry volume;

  /**
   * Reused for every retention load. After apiClient.execute, its responseItems are read as
   * ProfileRecord2 entries, and showSnapshotDetails searches those same entries by id. Details can
   * only be shown for items that a load has already placed here.
   */
  private MarkerRecord snapshotList = new MarkerRecord();
  /**
   * Reused for every schedule load. After apiClient.execute, its responseItems are read as
   * CounterRecord entries, and showScheduleDetails searches them by key.
   */
  private SeparatorRecord scheduleList = new SeparatorRecord();

  private JButton applyButton;
  private JButton cancelButton;
  private JButton snapshotBrowseButton;
  private JButton scheduleBrowseButton;
  private JTextField dayEndField;
  private JTextField hourEndField;
  private JTextField monthEndField;
  private JTextField weekEndField;
  private JTextField yearEndField;
  /**
   * Holds ComboItem entries whose value is a retention id. After a successful load, index 0 is the
   * "none" entry with value 0.
   */
  JComboBox snapshotCombo;
  /**
   * Holds ComboItem entries whose value is a schedule key, with the "none" entry of value 0 at
   * index 0 after a successful load.
   */
  JComboBox scheduleCombo;
  private JPanel snapshotPanel;
  private JPanel schedulePanel;
  private JPanel fillerPanel;
  private JPanel spacerPanel;
  private JPanel buttonPanel;
  private JTabbedPane tabbedPane;
  private JLabel dailyLabel;
  private JLabel hourlyLabel;
  private JLabel latestLabel;
  private JLabel monthlyLabel;
  private JLabel snapshotLabel;
  private JLabel weeklyLabel;
  private JLabel yearlyLabel;
  private JTextField dailyField;
  private JTextField hourlyField;
  private JTextField latestField;
  private JTextField monthlyField;
  private JTextField weeklyField;
  private JTextField yearlyField;
  private JPanel retentionPanel;
  private JPanel retentionGridPanel;
  private JPanel scheduleGroupPanel;
  private JPanel retentionTab;
  private JPanel scheduleTab;
  private JScrollPane scheduleScrollPane;
  private MaximizeButton maximizeButton;
  private JTable scheduleTable;

  /**
   * Model behind the schedule table, refilled by showScheduleDetails through setSchedule whenever
   * a schedule is selected.
   */
  private ScheduleTableModel2 scheduleModel = new ScheduleTableModel2();

  /**
   * The table is given this sorter as its model rather than scheduleModel directly, so
   * scheduleTable.getModel() returns the sorter.
   */
  private TableSorter sorter = new TableSorter(scheduleModel);

  /*==============================================================*/
  /* Constructors                                                 */
  /*==============================================================*/

  /**
   * Constructs the Dialog used to view and edit the SnapVault properties of 
   * a volume.
   * 
   * @param dialog The dialog displaying this dialog.
   * @param apiClient The API client to execute commands through.
   * @param volume The volume to view and edit the properties of.
   */
  public SnapVaultVolumeDialog(Dialog dialog, ApiManager apiClient, SnapvaultEntry volume) {
    // Everything up to pack only creates and lays out widgets. apiClient and volume are assigned
    // only after pack, and the loads that follow depend on both.
    super(dialog, true);

    tabbedPane = new JTabbedPane();
    retentionTab = new JPanel();
    snapshotPanel = new JPanel();
    snapshotBrowseButton = new JButton();
    snapshotCombo = new JComboBox();
    retentionPanel = new JPanel();
    retentionGridPanel = new JPanel();
    snapshotLabel = new JLabel();
    latestLabel = new JLabel();
    latestField = new JTextField();
    yearlyLabel = new JLabel();
    yearlyField = new JTextField();
    yearEndField = new JTextField();
    monthlyLabel = new JLabel();
    monthlyField = new JTextField();
    monthEndField = new JTextField();
    weeklyLabel = new JLabel();
    weeklyField = new JTextField();
    weekEndField = new JTextField();
    dailyLabel = new JLabel();
    dailyField = new JTextField();
    dayEndField = new JTextField();
    hourlyLabel = new JLabel();
    hourlyField = new JTextField();
    hourEndField = new JTextField();
    fillerPanel = new JPanel();
    scheduleTab = new JPanel();
    schedulePanel = new JPanel();
    scheduleBrowseButton = new JButton();
    scheduleCombo = new JComboBox();
    scheduleGroupPanel = new JPanel();
    scheduleScrollPane = new JScrollPane();
    scheduleTable = new JTable();
    buttonPanel = new JPanel();
    applyButton = new FlatButton();
    cancelButton = new FlatButton();
    spacerPanel = new JPanel();
    maximizeButton = new MaximizeButton();
    // Closing from the window frame disposes the dialog, the same end state as Cancel.
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    this.setTitle(Messages.getString("snapvault.volume.property.title"));
    this.setName("EditNASFiler");
    this.getContentPane().setLayout(new GridBagLayout());
    tabbedPane.setBorder(BorderFactory.createEtchedBorder());
    // Equal minimum and preferred sizes of 400 by 400 keep pack from shrinking the tabs below that
    // size while the lists are still empty.
    tabbedPane.setMinimumSize(new Dimension(400, 400));
    tabbedPane.setPreferredSize(new Dimension(400, 400));
    retentionTab.setLayout(new GridBagLayout());
    snapshotPanel.setLayout(new GridBagLayout());
    snapshotBrowseButton.setText("...");
    snapshotBrowseButton.addActionListener(new LClosure3(this));

    GridBagConstraints gridBagConstraints;
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    snapshotPanel.add(snapshotBrowseButton, gridBagConstraints);

    // The listener is attached before any items exist. The removeAllItems, addItem and
    // setSelectedIndex calls in loadSnapshots change the selection and can therefore fire it
    // during loading.
    snapshotCombo.addActionListener(new LClosure4(this));

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    snapshotPanel.add(snapshotCombo, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    retentionTab.add(snapshotPanel, gridBagConstraints);

    // The retention tab stacks the combo row at grid row 0 above this titled panel at row 1. Only
    // the titled panel has weighty, so it takes the extra height.
    retentionPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.RetentionPanel.Description")));
    retentionPanel.setLayout(new GridBagLayout());
    retentionGridPanel.setBorder(null);
    retentionGridPanel.setLayout(new GridBagLayout());

    ResourceBundle bundle;
    // Some texts come from this bundle directly and others through Messages, so each key must
    // exist in whichever source its line reads.
    bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");

    // Grid rows run top-down: 1 is this heading spanning three columns, then 2 latest, 3 hourly, 4
    // daily, 5 weekly, 6 monthly and 7 yearly. Column 0 holds the labels, column 1 the counts and
    // column 2 the begin/end text. The code adds the period rows from yearly upward, but gridy
    // alone decides their position.
    snapshotLabel.setText(bundle.getString("snapvault.retention.snapshot.label"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    retentionGridPanel.add(snapshotLabel, gridBagConstraints);

    latestLabel.setText(Messages.getString("snapvault.retention.latest.label"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    retentionGridPanel.add(latestLabel, gridBagConstraints);

    // Count fields are read-only, right-aligned and fixed at 80 pixels wide. Only
    // showSnapshotDetails writes them.
    latestField.setEditable(false);
    latestField.setHorizontalAlignment(SwingConstants.TRAILING);
    latestField.setMinimumSize(new Dimension(80, 27));
    latestField.setPreferredSize(new Dimension(80, 27));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    retentionGridPanel.add(latestField, gridBagConstraints);

    yearlyLabel.setText(Messages.getString("snapvault.retention.yearly.label"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    retentionGridPanel.add(yearlyLabel, gridBagConstraints);

    yearlyField.setEditable(false);
    yearlyField.setHorizontalAlignment(SwingConstants.TRAILING);
    yearlyField.setMinimumSize(new Dimension(80, 27));
    yearlyField.setPreferredSize(new Dimension(80, 27));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    retentionGridPanel.add(yearlyField, gridBagConstraints);

    // The begin/end text fields are 120 pixels wide. Their weightx of 1 gives column 2 any spare
    // width, so the label and count columns keep their natural size.
    yearEndField.setEditable(false);
    yearEndField.setMinimumSize(new Dimension(120, 27));
    yearEndField.setPreferredSize(new Dimension(120, 27));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    retentionGridPanel.add(yearEndField, gridBagConstraints);

    monthlyLabel.setText(Messages.getString("snapvault.retention.monthly.label"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    retentionGridPanel.add(monthlyLabel, gridBagConstraints);

    monthlyField.setEditable(false);
    monthlyField.setHorizontalAlignment(SwingConstants.TRAILING);
    monthlyField.setMinimumSize(new Dimension(80, 27));
    monthlyField.setPreferredSize(new Dimension(80, 27));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    retentionGridPanel.add(monthlyField, gridBagConstraints);

    monthEndField.setEditable(false);
    monthEndField.setMinimumSize(new Dimension(120, 27));
    monthEndField.setPreferredSize(new Dimension(120, 27));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    retentionGridPanel.add(monthEndField, gridBagConstraints);

    weeklyLabel.setText(Messages.getString("snapvault.retention.weekly.label"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    retentionGridPanel.add(weeklyLabel, gridBagConstraints);

    weeklyField.setEditable(false);
    weeklyField.setHorizontalAlignment(SwingConstants.TRAILING);
    weeklyField.setMinimumSize(new Dimension(80, 27));
    weeklyField.setPreferredSize(new Dimension(80, 27));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    retentionGridPanel.add(weeklyField, gridBagConstraints);

    weekEndField.setEditable(false);
    weekEndField.setMinimumSize(new Dimension(120, 27));
    weekEndField.setPreferredSize(new Dimension(120, 27));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    retentionGridPanel.add(weekEndField, gridBagConstraints);

    dailyLabel.setText(Messages.getString("snapvault.retention.daily.label"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    retentionGridPanel.add(dailyLabel, gridBagConstraints);

    dailyField.setEditable(false);
    dailyField.setHorizontalAlignment(SwingConstants.TRAILING);
    dailyField.setMinimumSize(new Dimension(80, 27));
    dailyField.setPreferredSize(new Dimension(80, 27));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    retentionGridPanel.add(dailyField, gridBagConstraints);

    dayEndField.setEditable(false);
    dayEndField.setMinimumSize(new Dimension(120, 27));
    dayEndField.setPreferredSize(new Dimension(120, 27));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    retentionGridPanel.add(dayEndField, gridBagConstraints);

    hourlyLabel.setText(Messages.getString("snapvault.retention.hourly.label"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    retentionGridPanel.add(hourlyLabel, gridBagConstraints);

    hourlyField.setEditable(false);
    hourlyField.setHorizontalAlignment(SwingConstants.TRAILING);
    hourlyField.setMinimumSize(new Dimension(80, 27));
    hourlyField.setPreferredSize(new Dimension(80, 27));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    retentionGridPanel.add(hourlyField, gridBagConstraints);

    hourEndField.setEditable(false);
    hourEndField.setMinimumSize(new Dimension(120, 27));
    hourEndField.setPreferredSize(new Dimension(120, 27));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    retentionGridPanel.add(hourEndField, gridBagConstraints);

    // Row 8 is an empty filler with weighty 1 that absorbs spare height, keeping rows 1 to 7
    // packed at the top.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 8;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    retentionGridPanel.add(fillerPanel, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    retentionPanel.add(retentionGridPanel, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    retentionTab.add(retentionPanel, gridBagConstraints);

    // The tab title comes from the bundle, unlike the panel border above, which uses Messages.
    tabbedPane.addTab(bundle.getString("snapvault.volume.property.tab.retention.title"), retentionTab);

    scheduleTab.setLayout(new GridBagLayout());
    schedulePanel.setLayout(new GridBagLayout());
    scheduleBrowseButton.setText("...");
    scheduleBrowseButton.addActionListener(new LClosure5(this));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    schedulePanel.add(scheduleBrowseButton, gridBagConstraints);

    // As with the retention combo, this listener exists before loadSchedules fills the combo, so
    // the loading steps can trigger it.
    scheduleCombo.addActionListener(new LClosure6(this));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    schedulePanel.add(scheduleCombo, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    scheduleTab.add(schedulePanel, gridBagConstraints);

    scheduleGroupPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.RetentionPanel.Description")));
    scheduleGroupPanel.setLayout(new GridBagLayout());
    // With auto row sorting on, JTable installs its own row sorter for whatever model is set next,
    // here the TableSorter wrapper.
    scheduleTable.setAutoCreateRowSorter(true);
    scheduleTable.setModel(sorter);
    scheduleTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    // Only one contiguous block of rows can be selected at a time.
    scheduleTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    scheduleScrollPane.setViewportView(scheduleTable);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    scheduleGroupPanel.add(scheduleScrollPane, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    scheduleTab.add(scheduleGroupPanel, gridBagConstraints);

    tabbedPane.addTab(bundle.getString("snapvault.volume.property.tab.schedule.title"), scheduleTab);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    this.getContentPane().add(tabbedPane, gridBagConstraints);

    // Button row columns: 0 is the maximize button, 1 a spacer whose weightx of 1 pushes Apply at
    // 2 and Cancel at 3 to the right edge.
    buttonPanel.setPreferredSize(new Dimension(450, 35));
    buttonPanel.setLayout(new GridBagLayout());
    applyButton.setIcon(Icons.applyIcon);
    applyButton.setText(Messages.getString("button.apply"));
    applyButton.addActionListener(new LClosure7(this));

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    buttonPanel.add(applyButton, gridBagConstraints);

    cancelButton.setIcon(PictureIcons.cancelIcon);
    cancelButton.setText(Messages.getString("button.cancel"));
    cancelButton.addActionListener(new LClosure8(this));

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    buttonPanel.add(cancelButton, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    buttonPanel.add(spacerPanel, gridBagConstraints);

    maximizeButton.setToolTipText(Messages.getString("dialogs.logs.dialog.ActivityLog.Maximize"));

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    buttonPanel.add(maximizeButton, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    this.getContentPane().add(buttonPanel, gridBagConstraints);

    // The dialog is packed before any data arrives, so its size is based on the empty combos and
    // table plus the 400 by 400 tab minimum.
    this.pack();
    this.apiClient = apiClient;
    this.volume = volume;

    // This replaces the title set earlier with a formatted one built from destination + ":/vol/" +
    // parentName. For example, destination "filer1" and parentName "data" pass "filer1:/vol/data"
    // as the format argument.
    this.setTitle(Messages.format("snapvault.volume.property.title", this.volume.destination + ":/vol/" + this.volume.parentName));

    // Snapshots load before schedules. The boolean results are not checked, so the dialog still
    // opens if either load fails or is cancelled, showing whatever its combo holds.
    loadSnapshots();
    loadSchedules();

    // Starting at index 1 leaves column 0 with its own renderer. Every other column keeps its
    // existing renderer inside a HighlightCellRenderer, and this runs after loadSchedules has
    // filled the model.
    for (int i = 1; i < this.scheduleTable.getModel().getColumnCount(); i++) {
      TableColumn column = scheduleTable.getColumnModel().getColumn(i);
      column.setCellRenderer(new HighlightCellRenderer(column.getCellRenderer()));
    }

    // Runs last so the Apply state reflects the preselected items. If both lists preselect the
    // volume's own ids, both comparisons are equal and Apply starts disabled.
    initialize();
  }

  /**
   * Returns the ID of the help topic for this dialog.
   * 
   * @return The ID of the help topic for this dialog.
   */
  @Override
  public final String getHelpTopic() {
    // The help ID is fixed and does not depend on the volume or the selected tab.
    return HelpTopics.snapVaultNasVolumeProperty;
  }

  /**
   * Enables the apply button when the selected retention or schedule 
   * differs from the volume's current settings.
   */
  final void initialize() {
    /*-- Get Retention --*/
    long retention = 0;

    // An empty combo counts as 0, the same value as the "none" entry, so an unloaded list compares
    // like "none".
    if (snapshotCombo.getItemCount() > 0) {
      retention = ((ComboItem)snapshotCombo.getSelectedItem()).getValue();
    }

    /*-- Get Schedule --*/
    long schedule = 0;

    // Worked case: volume.createdAt 7 and lastRun 0, with retention 7 and schedule "none"
    // selected, gives 7 == 7 and 0 == 0, so Apply is disabled. Selecting retention 9 makes the
    // first test differ and enables it.
    if (scheduleCombo.getItemCount() > 0) {
      schedule = ((ComboItem)scheduleCombo.getSelectedItem()).getValue();
    }

    /*-- Check Changes --*/
    applyButton.setEnabled((volume.createdAt != retention) || (volume.lastRun != schedule));
  }

  /**
   * Loads the snapshots into the retention drop down.
   * 
   * @return True if successful, else false.
   */
  final boolean loadSnapshots() {
    try {
      // The same snapshotList object is executed again on every reload, and its responseItems are
      // then read as the current list.
      apiClient.execute(snapshotList, MarkerRecord.KIND_THREE);

      /*-- Show Errors and Check Cancel --*/
      if (Dialogs.showError(this, snapshotList) == 1) {
        // When showError returns 1, the method returns false and leaves the combo and details
        // exactly as they were.
        return false;
      }

      /*-- Build Retention List --*/
      long id = volume.createdAt;

      // On a reload, the user's current selection wins over volume.createdAt, so a choice made
      // before opening the manager survives. On the first load the combo is empty and the volume's
      // stored id is used.
      if (snapshotCombo.getItemCount() > 0) {
        id = ((ComboItem)snapshotCombo.getSelectedItem()).getValue();
      }

      // Clearing first means the rebuilt combo holds only "none" plus the freshly loaded items,
      // with no duplicates from earlier loads.
      snapshotCombo.removeAllItems();
      // The response list is sorted in place with the given comparator. The combo order therefore
      // matches it, and showSnapshotDetails later walks this same sorted list.
      GuiUtils.sortList(snapshotList.responseItems, new LClosure(this));
      // The "none" entry always takes index 0 with value 0, which is also the value initialize and
      // apply use for an empty combo.
      snapshotCombo.addItem(new ComboItem(Messages.getString("label.none"), (long)0));

      for (int i = 0; i < snapshotList.responseItems.size(); i++) {
        ProfileRecord2 item = (ProfileRecord2)snapshotList.responseItems.get(i);
        // Each profile appears under its name and carries its id as the value that apply sends.
        snapshotCombo.addItem(new ComboItem(item.name, item.id));
      }

      // The first entry whose value equals id is selected. If none matches, for example because
      // the profile was deleted in the manager, the selection stays on the first item added after
      // the clear, which is "none".
      for (int i = 0; i < snapshotCombo.getItemCount(); i++) {
        if (id == ((ComboItem)snapshotCombo.getItemAt(i)).getValue()) {
          snapshotCombo.setSelectedIndex(i);

          break;
        }
      }

      // Called explicitly so the fields match the final selection even if no listener ran.
      showSnapshotDetails();

      return true;
    } catch (Exception e) {
      // Any failure in the request or list building is passed to the handler, and the method
      // returns false.
      ExceptionHandler.handle(e);
    }

    return false;
  }

  /**
   * Shows the details of the currently selected retention.
   * 
   * @return True if successful, else false.
   */
  final boolean showSnapshotDetails() {
    // The grid is hidden first, so it stays hidden when "none" is selected or the id is missing
    // from the list, unless some listed item happens to have id 0.
    retentionGridPanel.setVisible(false);

    if (snapshotCombo.getItemCount() > 0) {
      // The selected value is matched against item.id in snapshotList, the same list the combo was
      // built from.
      long id = ((ComboItem)snapshotCombo.getSelectedItem()).getValue();

      for (int i = 0; i < snapshotList.responseItems.size(); i++) {
        ProfileRecord2 item = (ProfileRecord2)snapshotList.responseItems.get(i);

        if (id == item.id) {
          // MessageFormat formats the Long with the default locale's number style; in an English
          // locale, 1500 shows as "1,500". The same applies to the five counts below.
          latestField.setText(MessageFormat.format("{0}", new Object[] {new Long(item.height)}));

          // The low five bits of retentionFlags choose, per period, between the "end" and "begin" texts:
          // 0x01 year, 0x02 month, 0x04 week, 0x08 day, 0x10 hour. For example, flags 0x05 shows
          // "end" for year and week and "begin" for the rest.
          long flags = item.retentionFlags;

          yearEndField.setText(Messages.getString((flags & 0x01) != 0 ? "snapvault.retention.year.end" : "snapvault.retention.year.begin"));
          monthEndField.setText(Messages.getString((flags & 0x02) != 0 ? "snapvault.retention.month.end" : "snapvault.retention.month.begin"));
          weekEndField.setText(Messages.getString((flags & 0x04) != 0 ? "snapvault.retention.week.end" : "snapvault.retention.week.begin"));
          dayEndField.setText(Messages.getString((flags & 0x08) != 0 ? "snapvault.retention.day.end" : "snapvault.retention.day.begin"));
          hourEndField.setText(Messages.getString((flags & 0x10) != 0 ? "snapvault.retention.hour.end" : "snapvault.retention.hour.begin"));
          // The counts map from the record as follows: yearly from depth, monthly from weight,
          // weekly from rate, daily from limit, and hourly from offset.
          yearlyField.setText(MessageFormat.format("{0}", new Object[] {new Long(item.depth)}));
          monthlyField.setText(MessageFormat.format("{0}", new Object[] {new Long(item.weight)}));
          weeklyField.setText(MessageFormat.format("{0}", new Object[] {new Long(item.rate)}));
          dailyField.setText(MessageFormat.format("{0}", new Object[] {new Long(item.limit)}));
          hourlyField.setText(MessageFormat.format("{0}", new Object[] {new Long(item.offset)}));

          // The grid is shown again only after every field has been written for this item.
          retentionGridPanel.setVisible(true);

          return true;
        }
      }
    }

    // Also returns true when nothing matched; in that case the grid is simply left hidden.
    return true;
  }

  /**
   * Loads the schedules into the schedule drop down.
   * 
   * @return True if successful, else false.
   */
  final boolean loadSchedules() {
    try {
      // As with snapshots, the same scheduleList object is re-executed, and its responseItems
      // become the current schedule list.
      apiClient.execute(scheduleList, SeparatorRecord.KIND_THREE);

      /*-- Show Errors and Check Cancel --*/
      if (Dialogs.showError(this, scheduleList) == 1) {
        // A return value of 1 from showError leaves the schedule combo and table unchanged and
        // yields false.
        return false;
      }

      /*-- Build Schedule List --*/
      long id = volume.lastRun;

      // An existing selection is kept across reloads; only the first load falls back to
      // volume.lastRun.
      if (scheduleCombo.getItemCount() > 0) {
        id = ((ComboItem)scheduleCombo.getSelectedItem()).getValue();
      }

      scheduleCombo.removeAllItems();
      // The list is sorted in place, and showScheduleDetails searches this same sorted list by
      // key.
      GuiUtils.sortList(scheduleList.responseItems, new LClosure2(this));
      // Index 0 is "none" with value 0, matching the default used by initialize and apply.
      scheduleCombo.addItem(new ComboItem(Messages.getString("label.none"), (long)0));

      for (int i = 0; i < scheduleList.responseItems.size(); i++) {
        CounterRecord item = (CounterRecord)scheduleList.responseItems.get(i);
        // Each schedule is listed by its tag and carries its key as the value.
        scheduleCombo.addItem(new ComboItem(item.tag, item.key));
      }

      // Selects the entry whose value equals id. If the key is gone, the selection falls to
      // "none", the first item added after removeAllItems.
      for (int i = 0; i < scheduleCombo.getItemCount(); i++) {
        if (id == ((ComboItem)scheduleCombo.getItemAt(i)).getValue()) {
          scheduleCombo.setSelectedIndex(i);

          break;
        }
      }

      // Refreshes the table explicitly so it matches the selection chosen above.
      showScheduleDetails();

      return true;
    } catch (Exception e) {
      // Exceptions go to the handler, and the method reports false.
      ExceptionHandler.handle(e);
    }

    return false;
  }

  /**
   * Shows the details of the currently selected schedule.
   * 
   * @return True if successful, else false.
   */
  final boolean showScheduleDetails() {
    // The table is hidden until a listed schedule matches. "None", or a key not in the list,
    // leaves it hidden.
    scheduleScrollPane.setVisible(false);

    if (scheduleCombo.getItemCount() > 0) {
      long id = ((ComboItem)scheduleCombo.getSelectedItem()).getValue();

      for (int i = 0; i < scheduleList.responseItems.size(); i++) {
        CounterRecord item = (CounterRecord)scheduleList.responseItems.get(i);

        // Compares the selected combo value with each record's key, the same field used as the
        // combo value in loadSchedules.
        if (id == item.key) {
          // The table model is refilled from the schedule's weekdays and hours values.
          scheduleModel.setSchedule(item.weekdays, item.hours);
          // The table is made visible only after its model has been refilled for this schedule.
          scheduleScrollPane.setVisible(true);

          return true;
        }
      }
    }

    // Returns true whether or not a schedule matched.
    return true;
  }

  /**
   * Opens the retention manager for the same apiClient, wrapped in addPendingAction and
   * removePendingAction. Once show returns, the list is reloaded, so the manager's changes appear
   * while the current selection is kept if its id still exists.
   */
  void browseForSnapshots_actionPerformed(ActionEvent e) {
    RetentionManagerDialog dialog;
    dialog = new RetentionManagerDialog(this, true, this.apiClient);
    dialog.setLocationRelativeTo(this);
    addPendingAction(dialog);
    dialog.show();
    removePendingAction(dialog);
    loadSnapshots();
  }

  /**
   * Updates the shown details first, then recomputes whether Apply should be enabled for the new
   * selection.
   */
  void snapshotCombo_actionPerformed(ActionEvent e) {
    showSnapshotDetails();
    initialize();
  }

  /**
   * Same pattern as the retention browse: show the schedule manager, then reload schedules keeping
   * the current key when possible.
   */
  void browseForSchedules_actionPerformed(ActionEvent e) {
    ScheduleManagerDialog dialog;
    dialog = new ScheduleManagerDialog(this, true, this.apiClient);
    dialog.setLocationRelativeTo(this);
    addPendingAction(dialog);
    dialog.show();
    removePendingAction(dialog);
    loadSchedules();
  }

  /**
   * Refreshes the schedule table, then recomputes the Apply state.
   */
  void scheduleCombo_actionPerformed(ActionEvent e) {
    showScheduleDetails();
    initialize();
  }

  /**
   * The request carries one EventRecord: start from volume.nextRun, stop from parentId, label from
   * parentName, delay from the selected retention id and period from the selected schedule key.
   */
  void apply_actionPerformed(ActionEvent e) {
    try {
      /*-- Build Action --*/
      GroupRecord action = new GroupRecord();
      EventRecord detail = new EventRecord();

      detail.start = volume.nextRun;
      detail.stop = volume.parentId;
      detail.label = volume.parentName;
      // Defaults to 0, the "none" value, when the retention combo is empty.
      detail.delay = 0;

      if (snapshotCombo.getItemCount() > 0) {
        detail.delay = ((ComboItem)snapshotCombo.getSelectedItem()).getValue();
      }

      // Defaults to 0 when the schedule combo is empty, like delay above.
      detail.period = 0;

      if (scheduleCombo.getItemCount() > 0) {
        detail.period = ((ComboItem)scheduleCombo.getSelectedItem()).getValue();
      }

      // Only this single detail is sent with the action.
      action.requestItems.add(detail);

      /*-- Execute Action --*/
      apiClient.execute(action, GroupRecord.KIND_TWO);

      /*-- Show Errors and Check Cancel --*/
      if (Dialogs.showError(this, action) != 0) {
        // Any nonzero result from showError keeps the dialog open so the user can change the
        // selection and try again.
        return;
      }
    } catch (Exception ex) {
      ExceptionHandler.handle(ex);
    }

    // Hides and then releases the dialog once the request has gone through.
    setVisible(false);
    dispose();
  }

  /**
   * Closes without sending anything, so the volume keeps its current retention and schedule.
   */
  void cancel_actionPerformed(ActionEvent e) {
    setVisible(false);
    dispose();
  }

  /*-- Entry points for the listener classes --*/

  static void access$000(SnapVaultVolumeDialog dialog, ActionEvent event) {
    // Each static forwarder takes a dialog and an event and calls one package-private handler on
    // that dialog.
    dialog.browseForSnapshots_actionPerformed(event);
  }

  static void access$100(SnapVaultVolumeDialog dialog, ActionEvent event) {
    dialog.snapshotCombo_actionPerformed(event);
  }

  static void access$200(SnapVaultVolumeDialog dialog, ActionEvent event) {
    dialog.browseForSchedules_actionPerformed(event);
  }

  static void access$300(SnapVaultVolumeDialog dialog, ActionEvent event) {
    dialog.scheduleCombo_actionPerformed(event);
  }

  static void access$400(SnapVaultVolumeDialog dialog, ActionEvent event) {
    dialog.apply_actionPerformed(event);
  }

  static void access$500(SnapVaultVolumeDialog dialog, ActionEvent event) {
    dialog.cancel_actionPerformed(event);
  }
}
