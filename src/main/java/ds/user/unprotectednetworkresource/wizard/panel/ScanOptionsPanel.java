/*
 * Builds one wizard page that collects scan options for unprotected computers or shares and writes
 * them into the shared resource's emailRequest. The constructor builds the Swing layout,
 * preselects controls from emailRequest.defaultFlags and the default e-mail, then fills the
 * schedule and owner combo boxes through ApiManager list calls. Two action listeners call back
 * into updateScheduleControls and updateEmailControls, so dependent controls follow their check
 * boxes. When the wizard calls canGoNext, the page validates the address, then copies each choice
 * into emailRequest's flags, email, scheduleId and ownerId before letting the user proceed.
 */
package ds.user.unprotectednetworkresource.wizard.panel;

import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.unprotectednetworkresource.NetworkResourceConfig;
import app.userapi.ConfigRecord;
import app.userapi.MetricRecord;
import app.userapi.Schedule;
import app.userapi.ScheduleRequest;
import ds.util.ComboItem;
import ds.util.EmailValidator;
import ds.util.dialog.SimplePage;
import ds.util.dialog.WizardDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class ScanOptionsPanel extends SimplePage {
  /**
   * Runs the list requests that fill the schedule and owner combo boxes.
   */
  private ApiManager serviceApi;
  /**
   * Parent for the message and error dialogs shown during validation and loading.
   */
  private WizardDialog dialog;
  /**
   * Shared wizard state: its emailRequest supplies the defaults read in the constructor and
   * receives the choices written in canGoNext.
   */
  private NetworkResourceConfig resource;
  private JCheckBox addServiceDatabaseCheckBox;
  private JCheckBox addSystemStateCheckBox;
  private ButtonGroup formatGroup;
  private JCheckBox createBackupSetCheckBox;
  private JPanel newComputerPanel;
  private JLabel emailLabel;
  private JTextField emailField;
  private JLabel formatLabel;
  private JRadioButton htmlFormatButton;
  private JComboBox ownerComboBox;
  private JLabel ownerLabel;
  private JRadioButton textFormatButton;
  private JComboBox scheduleComboBox;
  private JLabel scheduleLabel;
  private JCheckBox sendNotificationCheckBox;
  private JPanel emailPanel;

  /**
   * serviceApi and resource are dereferenced during construction, when the combo boxes load and
   * the defaults are read, so neither may be null.
   */
  public ScanOptionsPanel(ApiManager serviceApi, WizardDialog dialog, NetworkResourceConfig resource) {
    this.serviceApi = serviceApi;
    this.dialog = dialog;
    this.resource = resource;

    // Create controls
    formatGroup = new ButtonGroup();
    createBackupSetCheckBox = new JCheckBox();
    newComputerPanel = new JPanel();
    ownerLabel = new JLabel();
    ownerComboBox = new JComboBox();
    scheduleLabel = new JLabel();
    scheduleComboBox = new JComboBox();
    addSystemStateCheckBox = new JCheckBox();
    addServiceDatabaseCheckBox = new JCheckBox();
    sendNotificationCheckBox = new JCheckBox();
    emailPanel = new JPanel();
    emailLabel = new JLabel();
    formatLabel = new JLabel();
    emailField = new JTextField();
    htmlFormatButton = new JRadioButton();
    textFormatButton = new JRadioButton();

    // Set layout manager
    setLayout(new GridBagLayout());

    // Configure controls
    createBackupSetCheckBox.setText(Messages.getString("createNewBackupSetForUnprotectedComputersOrShares"));
    // The listener keeps this panel, so toggling the box re-runs updateScheduleControls.
    createBackupSetCheckBox.addActionListener(new BackupToggleListener(this));

    // Add controls to this panel
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    // weightx 1 gives column 0 the page's spare width, so the sub-panels placed below it can
    // stretch.
    add(createBackupSetCheckBox, gridBagConstraints);

    // Configure controls
    newComputerPanel.setBorder(BorderFactory.createTitledBorder(""));
    newComputerPanel.setLayout(new GridBagLayout());

    // Configure controls
    ownerLabel.setLabelFor(ownerComboBox);
    ownerLabel.setText(Messages.getString("owner") + ":");

    // Add controls to this panel
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    newComputerPanel.add(ownerLabel, gridBagConstraints);

    // Add controls to this panel
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    // No gridx or gridy is set, so RELATIVE placement puts the combo box to the right of the owner
    // label in the first row.
    newComputerPanel.add(ownerComboBox, gridBagConstraints);

    // Configure controls
    scheduleLabel.setLabelFor(scheduleComboBox);
    scheduleLabel.setText(Messages.getString("schedule") + ":");

    // Add controls to this panel
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 5, 0, 5);
    newComputerPanel.add(scheduleLabel, gridBagConstraints);

    // Add controls to this panel
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(0, 5, 0, 5);
    newComputerPanel.add(scheduleComboBox, gridBagConstraints);

    // Configure controls
    addSystemStateCheckBox.setText(Messages.getString("addSystemStateForNewComputer"));

    // Add controls to this panel
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    newComputerPanel.add(addSystemStateCheckBox, gridBagConstraints);

    // Configure controls
    addServiceDatabaseCheckBox.setText(Messages.getString("addServiceDatabaseForNewComputer"));

    // Add controls to this panel
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 5, 5, 5);
    newComputerPanel.add(addServiceDatabaseCheckBox, gridBagConstraints);

    // Add controls to this panel
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(0, 20, 0, 10);
    // A left inset of 20 indents the sub-panel under the check box that governs it, and fill BOTH
    // lets it stretch with the page.
    add(newComputerPanel, gridBagConstraints);

    // Configure controls
    sendNotificationCheckBox.setText(Messages.getString("sendNotification"));
    // Toggling notification re-runs updateEmailControls through the listener's reference to this
    // panel.
    sendNotificationCheckBox.addActionListener(new EmailToggleListener(this));

    // Add controls to this panel
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
    add(sendNotificationCheckBox, gridBagConstraints);

    // Configure controls
    emailPanel.setBorder(BorderFactory.createTitledBorder(""));
    emailPanel.setLayout(new GridBagLayout());

    // Configure controls
    emailLabel.setLabelFor(emailField);
    emailLabel.setText(Messages.getString("email") + ":");

    // Add controls to this panel
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    emailPanel.add(emailLabel, gridBagConstraints);

    // Configure controls
    formatLabel.setText(Messages.getString("format") + ":");

    // Add controls to this panel
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 5, 5, 5);
    emailPanel.add(formatLabel, gridBagConstraints);

    // Add controls to this panel
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    emailPanel.add(emailField, gridBagConstraints);

    // Add controls to group
    formatGroup.add(htmlFormatButton);

    // Configure controls
    htmlFormatButton.setSelected(true);
    // HTML starts selected, but the 0x10 default-flag check at the end of the constructor decides
    // the final choice, and the ButtonGroup keeps just one format selected.
    htmlFormatButton.setText(Messages.getString("common.email.format.html"));

    // Add controls to this panel
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.insets = new Insets(0, 5, 5, 5);
    emailPanel.add(htmlFormatButton, gridBagConstraints);

    // Add controls to group
    formatGroup.add(textFormatButton);

    // Configure controls
    textFormatButton.setText(Messages.getString("common.email.format.text"));

    // Add controls to this panel
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.insets = new Insets(0, 5, 5, 5);
    emailPanel.add(textFormatButton, gridBagConstraints);

    // Add controls to this panel
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    gridBagConstraints.weighty = 1;
    gridBagConstraints.insets = new Insets(0, 20, 0, 10);
    // weighty 1 with a NORTH anchor gives this last row all spare height while keeping the e-mail
    // panel at its top, so the rows above stay packed.
    add(emailPanel, gridBagConstraints);

    // Initialize controls
    // Flag bits: 1 = create backup set, 2 = add system state, 4 = add service database,
    // 8 = send notification, 0x10 = HTML e-mail format
    if ((resource.emailRequest.defaultFlags & 1L) != 0)
      createBackupSetCheckBox.setSelected(true);
    // Each default bit only sets a box; a clear bit leaves the box at its unchecked starting
    // state.
    if ((resource.emailRequest.defaultFlags & 2L) != 0)
      addSystemStateCheckBox.setSelected(true);
    if ((resource.emailRequest.defaultFlags & 4L) != 0)
      addServiceDatabaseCheckBox.setSelected(true);
    if ((resource.emailRequest.defaultFlags & 8L) != 0)
      sendNotificationCheckBox.setSelected(true);
    // The address is shown as given even when notification is off, because updateEmailControls
    // only disables the field.
    emailField.setText(resource.emailRequest.defaultEmail);
    if ((resource.emailRequest.defaultFlags & 0x10L) != 0)
      htmlFormatButton.setSelected(true);
    else
      textFormatButton.setSelected(true);
    // This must follow the check-box defaults: it reads createBackupSetCheckBox and, when that is
    // unchecked, clears system state and service database. Example: defaultFlags 0x06 checks both
    // boxes above, but bit 1 is clear, so this call unchecks them and canGoNext later stores
    // neither bit.
    updateScheduleControls();
    updateEmailControls();
    // Both loaders select the items that match the default schedule and owner IDs, so they run
    // after resource is set; their errors are handled inside and do not abort construction.
    loadSchedules();
    loadAccounts();
  }

  @Override
  public final String getTitle()
  {
    return HelpTopics.netResSelectOptions;
  }

  @Override
  public final String getPageDescription()
  {
    return Messages.getString("pleaseSetTheScanningOptions") + ":";
  }

  /**
   * Returns true if the user can continue the wizard.
   */
  @Override
  public final boolean canGoNext()
  {
    // Validates the address only when notification is selected; on failure it shows a message,
    // focuses the field and returns false. Otherwise it writes every option into
    // resource.emailRequest and returns true. Nothing is written before validation passes, so a
    // rejected page leaves emailRequest unchanged.
    String email;

    // Check email
    email = emailField.getText().trim();
    // The address is trimmed before both the empty check and storage, so an address of only spaces
    // counts as empty.
    if (sendNotificationCheckBox.isSelected()) {
      if (email.length() == 0) {
        Dialogs.showMessage(dialog, Messages.getString("pleaseInputTheEmailAddress"));
        emailField.requestFocus();
        return false;
      }
      // A non-empty address that EmailValidator rejects gets its own message.
      if (EmailValidator.isValid(email) == false) {
        Dialogs.showMessage(dialog, Messages.getString("pleaseInputAValidEmailAddress"));
        emailField.requestFocus();
        return false;
      }
    }
    // Each bit is set or cleared from its control, so bits stored on an earlier visit to this page
    // do not survive. Example: flags 0x1F with system state now unchecked becomes 0x1D.
    if (createBackupSetCheckBox.isSelected())
      resource.emailRequest.flags |= 1L;
    else
      resource.emailRequest.flags &= ~1L;
    if (addSystemStateCheckBox.isSelected())
      resource.emailRequest.flags |= 2L;
    else
      resource.emailRequest.flags &= ~2L;
    if (addServiceDatabaseCheckBox.isSelected())
      resource.emailRequest.flags |= 4L;
    else
      resource.emailRequest.flags &= ~4L;
    if (sendNotificationCheckBox.isSelected())
      resource.emailRequest.flags |= 8L;
    else
      resource.emailRequest.flags &= ~8L;
    // Both radio buttons share one ButtonGroup, so an unselected HTML button means text format and
    // clears 0x10.
    if (htmlFormatButton.isSelected())
      resource.emailRequest.flags |= 0x10L;
    else
      resource.emailRequest.flags &= ~0x10L;
    // Stored even when notification is off, so a typed address is kept.
    resource.emailRequest.email = email;

    // Reset first so that unchecking the backup set clears IDs chosen on an earlier pass; 0 is
    // also the value of the leading none schedule item.
    resource.emailRequest.scheduleId = 0;
    resource.emailRequest.ownerId = 0;
    ComboItem scheduleItem;
    // A null selection leaves scheduleId at 0, as does choosing the none item.
    if ((createBackupSetCheckBox.isSelected()) && ((scheduleItem = (ComboItem)scheduleComboBox.getSelectedItem()) != null))
      resource.emailRequest.scheduleId = scheduleItem.getValue();
    ComboItem ownerItem;
    // The owner box has no none entry, so with the backup set checked ownerId becomes the selected
    // account's rank; only an empty list leaves it at 0.
    if ((createBackupSetCheckBox.isSelected()) && ((ownerItem = (ComboItem)ownerComboBox.getSelectedItem()) != null))
      resource.emailRequest.ownerId = ownerItem.getValue();

    // Return
    return true;
  }

  /**
   * Rebuilds the schedule combo box: first a none item valued 0, then the listed schedules sorted
   * by name, skipping any whose id is already present.
   */
  private void loadSchedules()
  {
    Schedule schedule;
    ScheduleRequest schedules;
    int x;
    int y;
    ComboItem scheduleItem;
    boolean exists;

    try {
      scheduleComboBox.removeAllItems();
      // Adding to the empty box makes this item the selection unless a later schedule matches
      // defaultScheduleId.
      scheduleItem = new ComboItem(Messages.getString("label.none1"), 0);
      scheduleComboBox.addItem(scheduleItem);
      schedules = new ScheduleRequest();
      schedules.scope = -2L;
      serviceApi.execute(schedules, ScheduleRequest.COMMAND_LIST);
      // A message on the request is reported, but sorting and the loop below still run over
      // whatever responseItems holds.
      if (Dialogs.hasMessage(schedules))
        Dialogs.reportError(dialog, schedules);
      Collections.sort(schedules.responseItems, new ScheduleComparator(this));
      for (x=0;x<schedules.responseItems.size();x++) {
        schedule = (Schedule)schedules.responseItems.get(x);
        exists = false;
        // Linear scan of the items already added, so for duplicate ids only the first schedule in
        // sorted order is kept; a schedule with id 0 is also skipped because the none item already
        // holds 0.
        for (y=0;y<scheduleComboBox.getItemCount();y++) {
          scheduleItem = (ComboItem)scheduleComboBox.getItemAt(y);
          if (scheduleItem.getValue() == schedule.id) {
            exists = true;
            break;
          }
        }
        if (exists == false) {
          scheduleItem = new ComboItem(schedule.name, schedule.id);
          scheduleComboBox.addItem(scheduleItem);
          // Only newly added items can become the selection, matched against defaultScheduleId.
          if (schedule.id == resource.emailRequest.defaultScheduleId)
            scheduleComboBox.setSelectedItem(scheduleItem);
        }
      }
    }
    catch (IOException e) {
      // Failures go to ExceptionHandler instead of propagating, so the page still opens with
      // whatever items were added before the error.
      ExceptionHandler.handle(e);
    }
    catch (ApiException e) {
      ExceptionHandler.handle(e);
    }
    return;
  }

  /**
   * Rebuilds the owner combo box from the listed records; each item is labelled slug, backslash,
   * nickname, has the record's rank as its value, and the list is sorted with AccountComparator on
   * that same label.
   */
  private void loadAccounts()
  {
    MetricRecord record;
    ConfigRecord accountsRecord;
    int x;
    ComboItem ownerItem;

    try {
      ownerComboBox.removeAllItems();
      accountsRecord = new ConfigRecord();
      accountsRecord.label = "U";
      accountsRecord.timestamp = 0;
      serviceApi.execute(accountsRecord, ConfigRecord.COMMAND_LIST);
      if (Dialogs.hasMessage(accountsRecord))
        Dialogs.reportError(dialog, accountsRecord);
      Collections.sort(accountsRecord.responseItems, new AccountComparator(this));
      for (x=0;x<accountsRecord.responseItems.size();x++) {
        record = (MetricRecord)accountsRecord.responseItems.get(x);
        // The label format matches AccountComparator's sort key, so the box is ordered by the text
        // it shows.
        ownerItem = new ComboItem(record.slug + "\\" + record.nickname, record.rank);
        ownerComboBox.addItem(ownerItem);
        // With no match, the first account stays selected, because adding to an empty box selects
        // that item; an empty list leaves no selection, and canGoNext then keeps ownerId at 0.
        if (record.rank == resource.emailRequest.defaultOwnerId)
          ownerComboBox.setSelectedItem(ownerItem);
      }
    }
    catch (IOException e) {
      // As in loadSchedules, the error is handled here, so construction continues with a partly
      // filled or empty owner box.
      ExceptionHandler.handle(e);
    }
    catch (ApiException e) {
      ExceptionHandler.handle(e);
    }
    return;
  }

  /**
   * Enables the owner controls, the schedule controls and the two add-on check boxes only while
   * the backup set is checked. Unchecking also clears both add-on boxes, so checking the backup
   * set again shows them unchecked; the owner and schedule selections are kept.
   */
  final void updateScheduleControls()
  {
    boolean isEnabled;

    // Configure controls
    isEnabled = createBackupSetCheckBox.isSelected();
    addSystemStateCheckBox.setEnabled(isEnabled);
    addServiceDatabaseCheckBox.setEnabled(isEnabled);
    ownerLabel.setEnabled(isEnabled);
    ownerComboBox.setEnabled(isEnabled);
    scheduleLabel.setEnabled(isEnabled);
    scheduleComboBox.setEnabled(isEnabled);
    if (isEnabled == false) {
      addSystemStateCheckBox.setSelected(false);
      addServiceDatabaseCheckBox.setSelected(false);
    }
    return;
  }

  /**
   * Makes the address field, the format label and the format buttons follow the notification box;
   * nothing is cleared, so the address and format survive toggling and canGoNext still stores
   * them.
   */
  final void updateEmailControls()
  {
    boolean isEnabled;

    // Configure controls
    isEnabled = sendNotificationCheckBox.isSelected();
    emailLabel.setEnabled(isEnabled);
    formatLabel.setEnabled(isEnabled);
    emailField.setEnabled(isEnabled);
    htmlFormatButton.setEnabled(isEnabled);
    textFormatButton.setEnabled(isEnabled);
    return;
  }
}
