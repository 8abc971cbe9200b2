/*
 * Edits one schedule in a modal Swing dialog: a name, a day-of-week bit mask and an hour-of-day
 * bit mask. The masks are shown as seven day checkboxes and twenty-four hour checkboxes spread
 * over three tabs. Both constructors call initialize first, which builds every component and
 * checks the defaults. The edit constructor then overwrites the name and the checkbox states from
 * the given record. On OK, access$000 calls buildSchedule to turn the checkbox states back into a
 * new record, rejects a blank name and sends the record through the ApiManager in a one-item
 * request whose kind depends on whether the key is positive. After that the dialog closes unless
 * showError returns nonzero; Cancel closes it without building or sending anything.
 */
package app.user.snapvault;

import ds.errmsg.Dialogs;
import wire.api.SeparatorRecord;
import wire.api.CounterRecord;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.pictures.Icons;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Modal dialog that creates or edits one schedule held in a CounterRecord. Its weekdays field carries
 * the weekday mask and its hours field the hour-of-day mask. The checkboxes are the only editor for
 * both masks, and buildSchedule turns their state back into a fresh record.
 */
public final class ScheduleDialog extends QueuedDialog {
  /**
   * Both constructors set this only after initialize has returned, so it is still null while the
   * components are built; within this class it is read only when OK is handled in access$000.
   */
  ApiManager apiClient;
  /**
   * Starts as an empty record so that buildSchedule can always read a key in add mode. The edit
   * constructor replaces it with the caller's record, which this class only reads: buildSchedule
   * copies the key into a new record and never writes back.
   */
  private CounterRecord schedule = new CounterRecord();
  private JButton cancelButton;
  private JButton okButton;
  private JCheckBox fridayBox;
  /**
   * hour<n>Box stands for bit n of the hours mask. The fields are declared in string order rather
   * than numeric order, so hour10Box comes before hour2Box here.
   */
  private JCheckBox hour0Box;
  private JCheckBox hour1Box;
  private JCheckBox hour10Box;
  private JCheckBox hour11Box;
  private JCheckBox hour12Box;
  private JCheckBox hour13Box;
  private JCheckBox hour14Box;
  private JCheckBox hour15Box;
  private JCheckBox hour16Box;
  private JCheckBox hour17Box;
  private JCheckBox hour18Box;
  private JCheckBox hour19Box;
  private JCheckBox hour2Box;
  private JCheckBox hour20Box;
  private JCheckBox hour21Box;
  private JCheckBox hour22Box;
  private JCheckBox hour23Box;
  private JCheckBox hour3Box;
  private JCheckBox hour4Box;
  private JCheckBox hour5Box;
  private JCheckBox hour6Box;
  private JCheckBox hour7Box;
  private JCheckBox hour8Box;
  private JCheckBox hour9Box;
  private JCheckBox mondayBox;
  private JCheckBox saturdayBox;
  private JCheckBox sundayBox;
  private JCheckBox thursdayBox;
  private JCheckBox tuesdayBox;
  private JCheckBox wednesdayBox;
  /**
   * The week tab holds weekdaysPanel and weekendPanel as two columns, and each hour tab holds two
   * columns of six boxes. The filler panels sit in a second row beneath the columns and take the
   * spare height.
   */
  private JPanel buttonPanel;
  private JPanel weekendPanel;
  private JPanel amHours1Panel;
  private JPanel amHours2Panel;
  private JPanel amFillerPanel;
  private JPanel pmHours1Panel;
  private JPanel pmHours2Panel;
  private JPanel pmFillerPanel;
  private JPanel mainPanel;
  private JPanel namePanel;
  private JPanel tabHolderPanel;
  private JPanel weekFillerPanel;
  private JPanel weekdaysPanel;
  private JPanel weekTabPanel;
  private JPanel amTabPanel;
  private JPanel pmTabPanel;
  private JTabbedPane tabbedPane;
  private JLabel nameLabel;
  /**
   * Package-private so the static access$000 can move focus back here after a blank name. Its
   * trimmed text becomes the schedule's tag.
   */
  JTextField nameField;

  /**
   * Add mode keeps the empty record from the field initializer and the checkbox defaults from
   * initialize. The add title set here replaces the edit title that initialize sets, so this call
   * has to come after initialize.
   */
  public ScheduleDialog(Dialog dialog, ApiManager api) {
    super(dialog, true);
    initialize();
    apiClient = api;
    setTitle(Messages.getString("snapvault.schedule.add.title"));
  }

  /**
   * Edit mode. This must run initialize() first, because every checkbox is created there. Calling
   * setSelected before that would throw on a null field. The masks read below then replace the
   * defaults set in initialize. For example, weekdays = 0x15 (1|4|0x10) checks Monday, Wednesday and
   * Friday only.
   */
  public ScheduleDialog(Dialog dialog, ApiManager api, CounterRecord schedule) {
    super(dialog, true);
    initialize();
    apiClient = api;
    this.schedule = schedule;
    // The key is turned into decimal text and formatted into the edit title; for example, key 7
    // fills the pattern with "7".
    setTitle(Messages.format("snapvault.schedule.edit.title", (new Long(schedule.key)).toString()));
    // The tag is shown as stored, while buildSchedule trims it before it is checked or sent.
    nameField.setText(schedule.tag);
    // Day mask: bit 0 is Monday through bit 6 for Sunday
    mondayBox.setSelected((schedule.weekdays & 1L) != 0L);
    // Each box is set from its bit in both directions, so a clear bit unchecks a box that
    // initialize had checked. For example, weekdays = 0x60 leaves only Saturday and Sunday
    // checked.
    tuesdayBox.setSelected((schedule.weekdays & 2L) != 0L);
    wednesdayBox.setSelected((schedule.weekdays & 4L) != 0L);
    thursdayBox.setSelected((schedule.weekdays & 8L) != 0L);
    fridayBox.setSelected((schedule.weekdays & 0x10L) != 0L);
    saturdayBox.setSelected((schedule.weekdays & 0x20L) != 0L);
    sundayBox.setSelected((schedule.weekdays & 0x40L) != 0L);
    // Hour mask: bit n stands for hour n
    hour0Box.setSelected((schedule.hours & 1L) != 0L);
    // Only bits 0 to 23 are read here. Any higher bits in hours are never shown, and buildSchedule
    // drops them because it rebuilds the mask from zero.
    hour1Box.setSelected((schedule.hours & 2L) != 0L);
    hour2Box.setSelected((schedule.hours & 4L) != 0L);
    hour3Box.setSelected((schedule.hours & 8L) != 0L);
    hour4Box.setSelected((schedule.hours & 0x10L) != 0L);
    hour5Box.setSelected((schedule.hours & 0x20L) != 0L);
    hour6Box.setSelected((schedule.hours & 0x40L) != 0L);
    hour7Box.setSelected((schedule.hours & 0x80L) != 0L);
    hour8Box.setSelected((schedule.hours & 0x100L) != 0L);
    hour9Box.setSelected((schedule.hours & 0x200L) != 0L);
    hour10Box.setSelected((schedule.hours & 0x400L) != 0L);
    hour11Box.setSelected((schedule.hours & 0x800L) != 0L);
    hour12Box.setSelected((schedule.hours & 0x1000L) != 0L);
    hour13Box.setSelected((schedule.hours & 0x2000L) != 0L);
    hour14Box.setSelected((schedule.hours & 0x4000L) != 0L);
    hour15Box.setSelected((schedule.hours & 0x8000L) != 0L);
    hour16Box.setSelected((schedule.hours & 0x10000L) != 0L);
    hour17Box.setSelected((schedule.hours & 0x20000L) != 0L);
    hour18Box.setSelected((schedule.hours & 0x40000L) != 0L);
    hour19Box.setSelected((schedule.hours & 0x80000L) != 0L);
    hour20Box.setSelected((schedule.hours & 0x100000L) != 0L);
    hour21Box.setSelected((schedule.hours & 0x200000L) != 0L);
    hour22Box.setSelected((schedule.hours & 0x400000L) != 0L);
    hour23Box.setSelected((schedule.hours & 0x800000L) != 0L);
  }

  /**
   * Returns the same fixed help topic whether the dialog is adding or editing.
   */
  @Override
  public final String getHelpTopic() {
    return HelpTopics.snapVaultEditNasSchedule;
  }

  /**
   * Builds the three tabs: week, hours 0 to 11 and hours 12 to 23, each split into two columns. It
   * also sets the defaults that a new schedule starts with: every day checked, and hours 0, 8, 12
   * and 18 checked. With nothing changed, OK produces weekdays = 0x7F and hours = 0x41101
   * (1|0x100|0x1000|0x40000).
   */
  private void initialize() {
    ButtonGroup buttonGroup = new ButtonGroup();
    mainPanel = new JPanel();
    namePanel = new JPanel();
    nameLabel = new JLabel();
    nameField = new JTextField();
    tabHolderPanel = new JPanel();
    tabbedPane = new JTabbedPane();
    weekTabPanel = new JPanel();
    weekdaysPanel = new JPanel();
    mondayBox = new JCheckBox();
    tuesdayBox = new JCheckBox();
    wednesdayBox = new JCheckBox();
    thursdayBox = new JCheckBox();
    weekendPanel = new JPanel();
    fridayBox = new JCheckBox();
    saturdayBox = new JCheckBox();
    sundayBox = new JCheckBox();
    weekFillerPanel = new JPanel();
    amTabPanel = new JPanel();
    amHours1Panel = new JPanel();
    hour0Box = new JCheckBox();
    hour1Box = new JCheckBox();
    hour2Box = new JCheckBox();
    hour3Box = new JCheckBox();
    hour4Box = new JCheckBox();
    hour5Box = new JCheckBox();
    amHours2Panel = new JPanel();
    hour6Box = new JCheckBox();
    hour7Box = new JCheckBox();
    hour8Box = new JCheckBox();
    hour9Box = new JCheckBox();
    hour10Box = new JCheckBox();
    hour11Box = new JCheckBox();
    amFillerPanel = new JPanel();
    pmTabPanel = new JPanel();
    pmHours1Panel = new JPanel();
    hour12Box = new JCheckBox();
    hour13Box = new JCheckBox();
    hour14Box = new JCheckBox();
    hour15Box = new JCheckBox();
    hour16Box = new JCheckBox();
    hour17Box = new JCheckBox();
    pmHours2Panel = new JPanel();
    hour18Box = new JCheckBox();
    hour19Box = new JCheckBox();
    hour20Box = new JCheckBox();
    hour21Box = new JCheckBox();
    hour22Box = new JCheckBox();
    hour23Box = new JCheckBox();
    pmFillerPanel = new JPanel();
    buttonPanel = new JPanel();
    okButton = new FlatButton();
    cancelButton = new FlatButton();
    // Closing the window frees it the same way the Cancel button does.
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    // Both constructors replace this title right after initialize returns; the add constructor
    // uses its own key and the edit constructor adds the schedule key.
    setTitle(Messages.getString("snapvault.schedule.edit.title"));
    // Sets the component name used to look the window up by name; it is not shown to the user.
    setName("EditNASFiler");
    getContentPane().setLayout(new GridBagLayout());
    mainPanel.setBorder(BorderFactory.createEtchedBorder());
    mainPanel.setLayout(new GridBagLayout());
    namePanel.setLayout(new GridBagLayout());
    nameLabel.setText(Messages.getString("snapvault.filer.name.label"));
    GridBagConstraints constr;
    (constr = new GridBagConstraints()).gridx = 0;
    // Each component below gets a freshly built GridBagConstraints, so no setting left on one
    // object carries over to the next component.
    constr.gridy = 0;
    // WEST left-aligns the label. The same value is used for every checkbox below.
    constr.anchor = GridBagConstraints.WEST;
    namePanel.add(nameLabel, constr);
    (constr = new GridBagConstraints()).gridx = 1;
    constr.gridy = 0;
    // The name field stretches across the row because its weightx is 1.
    constr.fill = GridBagConstraints.HORIZONTAL;
    constr.anchor = GridBagConstraints.WEST;
    constr.weightx = 1.0D;
    // The five-pixel left inset is the only gap between the label and the field.
    constr.insets = new Insets(0, 5, 0, 0);
    namePanel.add(nameField, constr);
    (constr = new GridBagConstraints()).gridx = 0;
    constr.gridy = 0;
    constr.fill = GridBagConstraints.HORIZONTAL;
    constr.weightx = 1.0D;
    constr.insets = new Insets(5, 5, 5, 5);
    mainPanel.add(namePanel, constr);
    // Setting both the minimum and the preferred size fixes the tab area at 300 by 240 when pack
    // runs, instead of letting the tab contents decide.
    tabHolderPanel.setMinimumSize(new Dimension(300, 240));
    tabHolderPanel.setPreferredSize(new Dimension(300, 240));
    tabHolderPanel.setLayout(new GridBagLayout());
    weekTabPanel.setLayout(new GridBagLayout());
    weekdaysPanel.setLayout(new GridBagLayout());
    mondayBox.setSelected(true);
    // Checkbox and tab labels come straight from this bundle, while the other text goes through
    // Messages. ResourceBundle.getBundle and getString throw MissingResourceException when the
    // bundle or a key is absent, and that stops the dialog from being built.
    ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
    mondayBox.setText(bundle.getString("snapvault.schedule.monday.label"));
    GridBagConstraints gridBagConstraints47;
    (gridBagConstraints47 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints47.gridy = 0;
    gridBagConstraints47.anchor = GridBagConstraints.WEST;
    // Insets follow one pattern in every column: the first box has a top inset of 5, the middle
    // boxes 3, and the last box a bottom inset of 5, so each column has even padding at top and
    // bottom.
    gridBagConstraints47.insets = new Insets(5, 5, 2, 5);
    weekdaysPanel.add(mondayBox, gridBagConstraints47);
    tuesdayBox.setSelected(true);
    tuesdayBox.setText(bundle.getString("snapvault.schedule.tuesday.label"));
    GridBagConstraints gridBagConstraints48;
    (gridBagConstraints48 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints48.gridy = 1;
    gridBagConstraints48.anchor = GridBagConstraints.WEST;
    gridBagConstraints48.insets = new Insets(3, 5, 2, 5);
    weekdaysPanel.add(tuesdayBox, gridBagConstraints48);
    wednesdayBox.setSelected(true);
    wednesdayBox.setText(bundle.getString("snapvault.schedule.wednesday.label"));
    GridBagConstraints gridBagConstraints49;
    (gridBagConstraints49 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints49.gridy = 2;
    gridBagConstraints49.anchor = GridBagConstraints.WEST;
    gridBagConstraints49.insets = new Insets(3, 5, 2, 5);
    weekdaysPanel.add(wednesdayBox, gridBagConstraints49);
    thursdayBox.setSelected(true);
    thursdayBox.setText(bundle.getString("snapvault.schedule.thursday.label"));
    GridBagConstraints gridBagConstraints50;
    (gridBagConstraints50 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints50.gridy = 3;
    gridBagConstraints50.anchor = GridBagConstraints.WEST;
    gridBagConstraints50.insets = new Insets(3, 5, 5, 5);
    weekdaysPanel.add(thursdayBox, gridBagConstraints50);
    (constr = new GridBagConstraints()).gridx = 0;
    constr.gridy = 0;
    // The two column panels share the tab width equally because each has weightx 1.
    constr.fill = GridBagConstraints.BOTH;
    constr.weightx = 1.0D;
    constr.insets = new Insets(5, 5, 5, 5);
    weekTabPanel.add(weekdaysPanel, constr);
    weekendPanel.setLayout(new GridBagLayout());
    fridayBox.setSelected(true);
    fridayBox.setText(bundle.getString("snapvault.schedule.friday.label"));
    GridBagConstraints gridBagConstraints51;
    (gridBagConstraints51 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints51.gridy = 0;
    gridBagConstraints51.anchor = GridBagConstraints.WEST;
    gridBagConstraints51.insets = new Insets(5, 5, 2, 5);
    weekendPanel.add(fridayBox, gridBagConstraints51);
    saturdayBox.setSelected(true);
    saturdayBox.setText(bundle.getString("snapvault.schedule.saturday.label"));
    GridBagConstraints gridBagConstraints52;
    (gridBagConstraints52 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints52.gridy = 1;
    gridBagConstraints52.anchor = GridBagConstraints.WEST;
    gridBagConstraints52.insets = new Insets(3, 5, 2, 5);
    weekendPanel.add(saturdayBox, gridBagConstraints52);
    sundayBox.setSelected(true);
    sundayBox.setText(bundle.getString("snapvault.schedule.sunday.label"));
    GridBagConstraints gridBagConstraints53;
    (gridBagConstraints53 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints53.gridy = 2;
    gridBagConstraints53.anchor = GridBagConstraints.WEST;
    gridBagConstraints53.insets = new Insets(3, 5, 5, 5);
    weekendPanel.add(sundayBox, gridBagConstraints53);
    (constr = new GridBagConstraints()).gridx = 1;
    constr.gridy = 0;
    constr.fill = GridBagConstraints.BOTH;
    constr.weightx = 1.0D;
    constr.insets = new Insets(5, 5, 5, 5);
    weekTabPanel.add(weekendPanel, constr);
    (constr = new GridBagConstraints()).gridx = 0;
    // This filler spans both columns (gridwidth 2) and takes all the extra height (weighty 1).
    // That keeps the checkboxes packed at the top of the tab instead of centered vertically. The
    // same layout is repeated for the two hour tabs.
    constr.gridy = 1;
    constr.gridwidth = 2;
    constr.weightx = 1.0D;
    constr.weighty = 1.0D;
    weekTabPanel.add(weekFillerPanel, constr);
    // Tabs are added in this order: week, then hours 0 to 11, then hours 12 to 23.
    tabbedPane.addTab(bundle.getString("snapvault.schedule.tab.week.title"), weekTabPanel);
    amTabPanel.setLayout(new GridBagLayout());
    amHours1Panel.setLayout(new GridBagLayout());
    // Hour 0 is checked by default and gives bit 0x1 of the default hours mask.
    hour0Box.setSelected(true);
    hour0Box.setText(bundle.getString("snapvault.schedule.hour.0.label"));
    GridBagConstraints gridBagConstraints78;
    (gridBagConstraints78 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints78.gridy = 0;
    gridBagConstraints78.anchor = GridBagConstraints.WEST;
    gridBagConstraints78.insets = new Insets(5, 5, 2, 5);
    amHours1Panel.add(hour0Box, gridBagConstraints78);
    // Hour boxes without a setSelected call start unchecked, so only hours 0, 8, 12 and 18 are on
    // for a new schedule.
    hour1Box.setText(bundle.getString("snapvault.schedule.hour.1.label"));
    GridBagConstraints gridBagConstraints79;
    (gridBagConstraints79 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints79.gridy = 1;
    gridBagConstraints79.anchor = GridBagConstraints.WEST;
    gridBagConstraints79.insets = new Insets(3, 5, 2, 5);
    amHours1Panel.add(hour1Box, gridBagConstraints79);
    hour2Box.setText(bundle.getString("snapvault.schedule.hour.2.label"));
    GridBagConstraints gridBagConstraints80;
    (gridBagConstraints80 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints80.gridy = 2;
    gridBagConstraints80.anchor = GridBagConstraints.WEST;
    gridBagConstraints80.insets = new Insets(3, 5, 2, 5);
    amHours1Panel.add(hour2Box, gridBagConstraints80);
    hour3Box.setText(bundle.getString("snapvault.schedule.hour.3.label"));
    GridBagConstraints gridBagConstraints81;
    (gridBagConstraints81 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints81.gridy = 3;
    gridBagConstraints81.anchor = GridBagConstraints.WEST;
    gridBagConstraints81.insets = new Insets(3, 5, 2, 5);
    amHours1Panel.add(hour3Box, gridBagConstraints81);
    hour4Box.setText(bundle.getString("snapvault.schedule.hour.4.label"));
    GridBagConstraints gridBagConstraints82;
    (gridBagConstraints82 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints82.gridy = 4;
    gridBagConstraints82.anchor = GridBagConstraints.WEST;
    gridBagConstraints82.insets = new Insets(3, 5, 2, 5);
    amHours1Panel.add(hour4Box, gridBagConstraints82);
    hour5Box.setText(bundle.getString("snapvault.schedule.hour.5.label"));
    GridBagConstraints gridBagConstraints83;
    (gridBagConstraints83 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints83.gridy = 5;
    gridBagConstraints83.anchor = GridBagConstraints.WEST;
    gridBagConstraints83.insets = new Insets(3, 5, 5, 5);
    amHours1Panel.add(hour5Box, gridBagConstraints83);
    (constr = new GridBagConstraints()).gridx = 0;
    constr.gridy = 0;
    constr.fill = GridBagConstraints.BOTH;
    constr.weightx = 1.0D;
    constr.insets = new Insets(5, 5, 5, 5);
    amTabPanel.add(amHours1Panel, constr);
    amHours2Panel.setLayout(new GridBagLayout());
    hour6Box.setText(bundle.getString("snapvault.schedule.hour.6.label"));
    GridBagConstraints gridBagConstraints84;
    (gridBagConstraints84 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints84.gridy = 0;
    gridBagConstraints84.anchor = GridBagConstraints.WEST;
    gridBagConstraints84.insets = new Insets(5, 5, 2, 5);
    amHours2Panel.add(hour6Box, gridBagConstraints84);
    hour7Box.setText(bundle.getString("snapvault.schedule.hour.7.label"));
    GridBagConstraints gridBagConstraints85;
    (gridBagConstraints85 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints85.gridy = 1;
    gridBagConstraints85.anchor = GridBagConstraints.WEST;
    gridBagConstraints85.insets = new Insets(3, 5, 2, 5);
    amHours2Panel.add(hour7Box, gridBagConstraints85);
    // Hour 8 is checked by default and gives bit 0x100.
    hour8Box.setSelected(true);
    hour8Box.setText(bundle.getString("snapvault.schedule.hour.8.label"));
    GridBagConstraints gridBagConstraints86;
    (gridBagConstraints86 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints86.gridy = 2;
    gridBagConstraints86.anchor = GridBagConstraints.WEST;
    gridBagConstraints86.insets = new Insets(3, 5, 2, 5);
    amHours2Panel.add(hour8Box, gridBagConstraints86);
    hour9Box.setText(bundle.getString("snapvault.schedule.hour.9.label"));
    GridBagConstraints gridBagConstraints87;
    (gridBagConstraints87 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints87.gridy = 3;
    gridBagConstraints87.anchor = GridBagConstraints.WEST;
    gridBagConstraints87.insets = new Insets(3, 5, 2, 5);
    amHours2Panel.add(hour9Box, gridBagConstraints87);
    hour10Box.setText(bundle.getString("snapvault.schedule.hour.10.label"));
    GridBagConstraints gridBagConstraints88;
    (gridBagConstraints88 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints88.gridy = 4;
    gridBagConstraints88.anchor = GridBagConstraints.WEST;
    gridBagConstraints88.insets = new Insets(3, 5, 2, 5);
    amHours2Panel.add(hour10Box, gridBagConstraints88);
    hour11Box.setText(bundle.getString("snapvault.schedule.hour.11.label"));
    GridBagConstraints gridBagConstraints89;
    (gridBagConstraints89 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints89.gridy = 5;
    gridBagConstraints89.anchor = GridBagConstraints.WEST;
    gridBagConstraints89.insets = new Insets(3, 5, 5, 5);
    amHours2Panel.add(hour11Box, gridBagConstraints89);
    (constr = new GridBagConstraints()).gridx = 1;
    constr.gridy = 0;
    constr.fill = GridBagConstraints.BOTH;
    constr.weightx = 1.0D;
    constr.insets = new Insets(5, 5, 5, 5);
    amTabPanel.add(amHours2Panel, constr);
    (constr = new GridBagConstraints()).gridx = 0;
    constr.gridy = 1;
    constr.gridwidth = 2;
    constr.weightx = 1.0D;
    constr.weighty = 1.0D;
    amTabPanel.add(amFillerPanel, constr);
    tabbedPane.addTab(bundle.getString("snapvault.schedule.tab.am.title"), amTabPanel);
    pmTabPanel.setLayout(new GridBagLayout());
    pmHours1Panel.setLayout(new GridBagLayout());
    // Hour 12 is checked by default and gives bit 0x1000.
    hour12Box.setSelected(true);
    hour12Box.setText(bundle.getString("snapvault.schedule.hour.12.label"));
    GridBagConstraints gridBagConstraints90;
    (gridBagConstraints90 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints90.gridy = 0;
    gridBagConstraints90.anchor = GridBagConstraints.WEST;
    gridBagConstraints90.insets = new Insets(5, 5, 2, 5);
    pmHours1Panel.add(hour12Box, gridBagConstraints90);
    hour13Box.setText(bundle.getString("snapvault.schedule.hour.13.label"));
    GridBagConstraints gridBagConstraints91;
    (gridBagConstraints91 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints91.gridy = 1;
    gridBagConstraints91.anchor = GridBagConstraints.WEST;
    gridBagConstraints91.insets = new Insets(3, 5, 2, 5);
    pmHours1Panel.add(hour13Box, gridBagConstraints91);
    hour14Box.setText(bundle.getString("snapvault.schedule.hour.14.label"));
    GridBagConstraints gridBagConstraints92;
    (gridBagConstraints92 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints92.gridy = 2;
    gridBagConstraints92.anchor = GridBagConstraints.WEST;
    gridBagConstraints92.insets = new Insets(3, 5, 2, 5);
    pmHours1Panel.add(hour14Box, gridBagConstraints92);
    hour15Box.setText(bundle.getString("snapvault.schedule.hour.15.label"));
    GridBagConstraints gridBagConstraints93;
    (gridBagConstraints93 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints93.gridy = 3;
    gridBagConstraints93.anchor = GridBagConstraints.WEST;
    gridBagConstraints93.insets = new Insets(3, 5, 2, 5);
    pmHours1Panel.add(hour15Box, gridBagConstraints93);
    hour16Box.setText(bundle.getString("snapvault.schedule.hour.16.label"));
    GridBagConstraints gridBagConstraints94;
    (gridBagConstraints94 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints94.gridy = 4;
    gridBagConstraints94.anchor = GridBagConstraints.WEST;
    gridBagConstraints94.insets = new Insets(3, 5, 2, 5);
    pmHours1Panel.add(hour16Box, gridBagConstraints94);
    hour17Box.setText(bundle.getString("snapvault.schedule.hour.17.label"));
    GridBagConstraints gridBagConstraints95;
    (gridBagConstraints95 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints95.gridy = 5;
    gridBagConstraints95.anchor = GridBagConstraints.WEST;
    gridBagConstraints95.insets = new Insets(3, 5, 5, 5);
    pmHours1Panel.add(hour17Box, gridBagConstraints95);
    (constr = new GridBagConstraints()).gridx = 0;
    constr.gridy = 0;
    constr.fill = GridBagConstraints.BOTH;
    constr.weightx = 1.0D;
    constr.insets = new Insets(5, 5, 5, 5);
    pmTabPanel.add(pmHours1Panel, constr);
    pmHours2Panel.setLayout(new GridBagLayout());
    // Hour 18 is checked by default and gives bit 0x40000.
    hour18Box.setSelected(true);
    hour18Box.setText(bundle.getString("snapvault.schedule.hour.18.label"));
    GridBagConstraints gridBagConstraints96;
    (gridBagConstraints96 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints96.gridy = 0;
    gridBagConstraints96.anchor = GridBagConstraints.WEST;
    gridBagConstraints96.insets = new Insets(5, 5, 2, 5);
    pmHours2Panel.add(hour18Box, gridBagConstraints96);
    hour19Box.setText(bundle.getString("snapvault.schedule.hour.19.label"));
    GridBagConstraints gridBagConstraints97;
    (gridBagConstraints97 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints97.gridy = 1;
    gridBagConstraints97.anchor = GridBagConstraints.WEST;
    gridBagConstraints97.insets = new Insets(3, 5, 2, 5);
    pmHours2Panel.add(hour19Box, gridBagConstraints97);
    hour20Box.setText(bundle.getString("snapvault.schedule.hour.20.label"));
    GridBagConstraints gridBagConstraints98;
    (gridBagConstraints98 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints98.gridy = 2;
    gridBagConstraints98.anchor = GridBagConstraints.WEST;
    gridBagConstraints98.insets = new Insets(3, 5, 2, 5);
    pmHours2Panel.add(hour20Box, gridBagConstraints98);
    hour21Box.setText(bundle.getString("snapvault.schedule.hour.21.label"));
    GridBagConstraints gridBagConstraints99;
    (gridBagConstraints99 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints99.gridy = 3;
    gridBagConstraints99.anchor = GridBagConstraints.WEST;
    gridBagConstraints99.insets = new Insets(3, 5, 2, 5);
    pmHours2Panel.add(hour21Box, gridBagConstraints99);
    hour22Box.setText(bundle.getString("snapvault.schedule.hour.22.label"));
    GridBagConstraints gridBagConstraints100;
    (gridBagConstraints100 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints100.gridy = 4;
    gridBagConstraints100.anchor = GridBagConstraints.WEST;
    gridBagConstraints100.insets = new Insets(3, 5, 2, 5);
    pmHours2Panel.add(hour22Box, gridBagConstraints100);
    hour23Box.setText(bundle.getString("snapvault.schedule.hour.23.label"));
    GridBagConstraints gridBagConstraints101;
    (gridBagConstraints101 = new GridBagConstraints()).gridx = 0;
    gridBagConstraints101.gridy = 5;
    gridBagConstraints101.anchor = GridBagConstraints.WEST;
    gridBagConstraints101.insets = new Insets(3, 5, 5, 5);
    pmHours2Panel.add(hour23Box, gridBagConstraints101);
    (constr = new GridBagConstraints()).gridx = 1;
    constr.gridy = 0;
    constr.fill = GridBagConstraints.BOTH;
    constr.weightx = 1.0D;
    constr.insets = new Insets(5, 5, 5, 5);
    pmTabPanel.add(pmHours2Panel, constr);
    (constr = new GridBagConstraints()).gridx = 0;
    constr.gridy = 1;
    constr.gridwidth = 2;
    constr.weightx = 1.0D;
    constr.weighty = 1.0D;
    pmTabPanel.add(pmFillerPanel, constr);
    tabbedPane.addTab(bundle.getString("snapvault.schedule.tab.pm.title"), pmTabPanel);
    (constr = new GridBagConstraints()).gridx = 0;
    constr.gridy = 0;
    constr.fill = GridBagConstraints.BOTH;
    constr.weightx = 1.0D;
    constr.weighty = 1.0D;
    // The tabbed pane fills the fixed-size holder panel in both directions.
    tabHolderPanel.add(tabbedPane, constr);
    (constr = new GridBagConstraints()).gridx = 0;
    constr.gridy = 1;
    constr.fill = GridBagConstraints.BOTH;
    constr.weightx = 1.0D;
    constr.weighty = 1.0D;
    constr.insets = new Insets(5, 5, 5, 5);
    mainPanel.add(tabHolderPanel, constr);
    (constr = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
    // These constraints leave gridx and gridy as RELATIVE, and mainPanel is the first component
    // added, so it takes the first cell. Its weighty of 1 gives it all the extra height when the
    // dialog is enlarged, while the button row below keeps its own height.
    constr.weightx = 1.0D;
    constr.weighty = 1.0D;
    constr.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(mainPanel, constr);
    // When this 450-pixel row is wider than the main panel, it decides the dialog width that pack
    // computes.
    buttonPanel.setPreferredSize(new Dimension(450, 35));
    buttonPanel.setLayout(new GridBagLayout());
    okButton.setIcon(Icons.okIcon);
    okButton.setText(Messages.getString("button.ok"));
    // The OK listener is built with this dialog instance; the actions run on OK are in access$000
    // below.
    okButton.addActionListener(new CClosure(this));
    (constr = new GridBagConstraints()).gridx = 0;
    constr.gridy = 0;
    constr.insets = new Insets(5, 5, 5, 5);
    buttonPanel.add(okButton, constr);
    cancelButton.setIcon(PictureIcons.cancelIcon);
    cancelButton.setText(Messages.getString("button.cancel"));
    cancelButton.addActionListener(new CClosure2(this));
    (constr = new GridBagConstraints()).gridx = 4;
    // Grid columns 1 to 3 hold nothing, and GridBagLayout gives empty columns zero width, so the
    // two buttons sit next to each other with only their insets between them. With no weights, the
    // pair is centered in the panel.
    constr.gridy = 0;
    constr.insets = new Insets(5, 5, 5, 5);
    buttonPanel.add(cancelButton, constr);
    (constr = new GridBagConstraints()).gridx = 0;
    constr.gridy = 1;
    constr.fill = GridBagConstraints.HORIZONTAL;
    constr.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(buttonPanel, constr);
    // pack sizes the window from the preferred sizes set above. The constructors change only text
    // and selection after this call.
    pack();
  }

  /**
   * Builds a new record from the dialog's current state: the key from the held schedule, the tag
   * from the trimmed name, and each mask rebuilt from zero by OR-ing one bit for each checked box.
   * For example, Saturday and Sunday checked with hours 9 and 17 gives weekdays 0x20|0x40 = 0x60
   * and hours 0x200|0x20000 = 0x20200. The held record is never changed, so a cancelled edit
   * leaves the caller's object as it was.
   */
  final CounterRecord buildSchedule() {
    CounterRecord schedule = new CounterRecord();

    try {
      // Copying the key keeps an edited schedule tied to its existing entry. In add mode the key
      // is whatever value a fresh CounterRecord starts with.
      schedule.key = this.schedule.key;
      // trim removes leading and trailing whitespace, so "  nightly " becomes "nightly" and an
      // all-blank name becomes empty, which access$000 then rejects.
      schedule.tag = nameField.getText().trim();
      // Starting from zero means an unchecked box leaves its bit clear, and no bit above Sunday's
      // 0x40 is carried over from the held record.
      schedule.weekdays = 0L;
      if (mondayBox.isSelected()) {
        schedule.weekdays |= 1L;
      }
      if (tuesdayBox.isSelected()) {
        schedule.weekdays |= 2L;
      }
      if (wednesdayBox.isSelected()) {
        schedule.weekdays |= 4L;
      }
      if (thursdayBox.isSelected()) {
        schedule.weekdays |= 8L;
      }
      if (fridayBox.isSelected()) {
        schedule.weekdays |= 0x10L;
      }
      if (saturdayBox.isSelected()) {
        schedule.weekdays |= 0x20L;
      }
      if (sundayBox.isSelected()) {
        schedule.weekdays |= 0x40L;
      }
      // The hour mask is rebuilt from zero in the same way, so only bits 0 to 23 can be set.
      schedule.hours = 0L;
      if (hour0Box.isSelected()) {
        schedule.hours |= 1L;
      }
      if (hour1Box.isSelected()) {
        schedule.hours |= 2L;
      }
      if (hour2Box.isSelected()) {
        schedule.hours |= 4L;
      }
      if (hour3Box.isSelected()) {
        schedule.hours |= 8L;
      }
      if (hour4Box.isSelected()) {
        schedule.hours |= 0x10L;
      }
      if (hour5Box.isSelected()) {
        schedule.hours |= 0x20L;
      }
      if (hour6Box.isSelected()) {
        schedule.hours |= 0x40L;
      }
      if (hour7Box.isSelected()) {
        schedule.hours |= 0x80L;
      }
      if (hour8Box.isSelected()) {
        schedule.hours |= 0x100L;
      }
      if (hour9Box.isSelected()) {
        schedule.hours |= 0x200L;
      }
      if (hour10Box.isSelected()) {
        schedule.hours |= 0x400L;
      }
      if (hour11Box.isSelected()) {
        schedule.hours |= 0x800L;
      }
      if (hour12Box.isSelected()) {
        schedule.hours |= 0x1000L;
      }
      if (hour13Box.isSelected()) {
        schedule.hours |= 0x2000L;
      }
      if (hour14Box.isSelected()) {
        schedule.hours |= 0x4000L;
      }
      if (hour15Box.isSelected()) {
        schedule.hours |= 0x8000L;
      }
      if (hour16Box.isSelected()) {
        schedule.hours |= 0x10000L;
      }
      if (hour17Box.isSelected()) {
        schedule.hours |= 0x20000L;
      }
      if (hour18Box.isSelected()) {
        schedule.hours |= 0x40000L;
      }
      if (hour19Box.isSelected()) {
        schedule.hours |= 0x80000L;
      }
      if (hour20Box.isSelected()) {
        schedule.hours |= 0x100000L;
      }
      if (hour21Box.isSelected()) {
        schedule.hours |= 0x200000L;
      }
      if (hour22Box.isSelected()) {
        schedule.hours |= 0x400000L;
      }
      if (hour23Box.isSelected()) {
        schedule.hours |= 0x800000L;
      }
    } catch (Exception caughtException) {
      // If any step throws, the exception goes to ExceptionHandler and the partly filled record is
      // still returned, holding whatever fields were set before the failure.
      ExceptionHandler.handle(caughtException);
    }
    return schedule;
  }

  // OK button: validates the name, sends an add or update request and closes on success
  static void access$000(ScheduleDialog dialog, ActionEvent event) {
    // The calls below run in this order: build the record, check the name, send the request, check
    // its result, then close. Every early return leaves the dialog open with the user's input
    // intact.
    try {
      SeparatorRecord request = new SeparatorRecord();
      CounterRecord schedule;
      // The length check runs on the trimmed tag, so a name made only of spaces is refused as
      // well. Nothing is sent, and focus goes back to the name field for correction.
      if ((schedule = dialog.buildSchedule()).tag.length() == 0) {
        Dialogs.showMessage(dialog, Messages.getString("snapvault.schedule.name.empty"));
        dialog.nameField.requestFocus();
        return;
      }
      // Only the one record built above goes into the request's item list.
      request.requestItems.add(schedule);
      // an existing schedule has a positive key and is updated, otherwise it is added
      dialog.apiClient.execute(request, schedule.key > 0L ? SeparatorRecord.KIND_TWO : SeparatorRecord.KIND_ZERO);
      // showError is given the request after execute has run. A nonzero result returns before the
      // close calls, so the dialog stays open and the user can retry.
      if (Dialogs.showError(dialog, request) != 0) {
        return;
      }
    } catch (Exception caughtException) {
      // After the exception is handled, control falls through to the close calls below, so the
      // dialog also closes in this case.
      ExceptionHandler.handle(caughtException);
    }
    // Hiding and then disposing frees the window's resources; nothing in this dialog is reused
    // after it closes.
    dialog.setVisible(false);
    dialog.dispose();
  }

  // Cancel button: closes without saving
  static void access$100(ScheduleDialog dialog, ActionEvent event) {
    // Nothing is built or sent on this path, and the record given to the edit constructor stays
    // unchanged.
    dialog.setVisible(false);
    dialog.dispose();
  }
}
