/*
 * Builds the wizard page where an on-demand backup of one backup set is scheduled and tuned: start
 * now or at a chosen time, optional stop-after hours, priority, optional file scan policy and
 * retry count. The constructor lays out the controls and syncs their enabled state. The first
 * entry into the page loads the set's scan policy from the service. Finishing validates the
 * values, then sends one order that holds them plus a header for every row of the item page's
 * table. The public table field must be assigned before canGoNext runs, because it is read without
 * a null check.
 */
package ds.user.dialogs.backup.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.DateField2;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import app.user.dialogs.newset.panels.ScanPolicyDialog;
import ds.user.userutil.UserUtil;
import app.userapi.BackupItem;
import app.userapi.CodedRecord;
import app.userapi.ItemListRecord;
import app.userapi.OrderRecord;
import app.userapi.ProfileHeader;
import app.userapi.UserProfile2;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.border.TitledBorder;

public final class BackupOptionsPanel
extends ds.util.dialog.BasePage2 implements WizardPage
{
  /** The item page of the wizard; its items go with the order, marked as checked there. */
  public BackupOptionsPanel2 table;

  /**
   * The set being backed up; its createdTicks is used both as the scan query's set id and as the
   * order's startTime.
   */
  private UserProfile2 backupSet;
  /**
   * Runs the scan policy query and the backup order, and is handed on to the policy dialog.
   */
  private ApiManager api;
  /**
   * Owner for error and message dialogs; its glass pane and pending actions are used while the
   * policy dialog is open.
   */
  private WizardDialog dialog;
  /** Set once the set's scan policy was read, so a return to the page keeps the choice. */
  private boolean policyLoaded = false;

  private javax.swing.JRadioButton startNowRadio;
  private javax.swing.JRadioButton startAtRadio;
  /**
   * Read only when startAtRadio is selected; otherwise the order starts at the moment of
   * finishing.
   */
  DateField2 startDateField;
  private javax.swing.JCheckBox stopAfterBox;
  /**
   * Hours, kept in the range 1 to 999 with a default of 8; canGoNext converts the value to
   * seconds.
   */
  NumericSpinner stopAfterSpinner;
  private javax.swing.JLabel hoursLabel;
  private javax.swing.JLabel priorityLabel;
  /**
   * Holds ComboItems whose values are 0, 1 and 2; the order takes the value, not the index.
   */
  javax.swing.JComboBox priorityCombo;
  private javax.swing.JCheckBox scanBox;
  /**
   * Not editable; text comes only from loadScanPolicy or the browse dialog, and its trimmed text
   * becomes the order's note.
   */
  ShadedTextField scanPolicyField;
  FlatButton scanBrowseButton;
  private javax.swing.JCheckBox retryBox;
  /**
   * Retry count, kept in the range 1 to 99 with a default of 3.
   */
  NumericSpinner retrySpinner;
  private javax.swing.JPanel startPanel;
  private javax.swing.JPanel optionsPanel;

  public BackupOptionsPanel(UserProfile2 backupSet, ApiManager api, WizardDialog dialog)
  {
    this.backupSet = backupSet;
    this.api = api;
    this.dialog = dialog;
    // Components must exist before mnemonics are applied and before updateControls reads them;
    // with Start now selected and every box unchecked, this first sync disables the date, policy
    // and spinner inputs.
    buildLayout();
    MnemonicSupport.applyMnemonics(this);
    updateControls();
  }

  private void buildLayout()
  {
    startPanel = new javax.swing.JPanel(new java.awt.GridBagLayout());
    optionsPanel = new javax.swing.JPanel(new java.awt.GridBagLayout());
    startNowRadio = new javax.swing.JRadioButton();
    startAtRadio = new javax.swing.JRadioButton();
    startDateField = new DateField2();
    stopAfterBox = new javax.swing.JCheckBox();
    stopAfterSpinner = new NumericSpinner();
    hoursLabel = new javax.swing.JLabel();
    priorityLabel = new javax.swing.JLabel();
    priorityCombo = new javax.swing.JComboBox();
    scanBox = new javax.swing.JCheckBox();
    scanPolicyField = new ShadedTextField();
    scanBrowseButton = new FlatButton();
    retryBox = new javax.swing.JCheckBox();
    retrySpinner = new NumericSpinner();
    setLayout(new java.awt.GridBagLayout());

    // The group makes the two radios mutually exclusive; it stays alive because the buttons'
    // models keep a reference to it.
    javax.swing.ButtonGroup startGroup = new javax.swing.ButtonGroup();
    startGroup.add(startNowRadio);
    startGroup.add(startAtRadio);
    startPanel.setBorder(BorderFactory.createTitledBorder(null,
        Messages.getString("dialogs.backup.panel.BackupOptions.StartTitle"),
        TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION));
    startNowRadio.setText(Messages.getString("dialogs.backup.panel.BackupOptions.StartNow"));
    startNowRadio.setSelected(true);
    startNowRadio.addActionListener(new AClosure(this));
    startPanel.add(startNowRadio, constraints(0, 0, 2));
    startAtRadio.setText(Messages.getString("dialogs.backup.panel.BackupOptions.StartAt"));
    startAtRadio.addActionListener(new AClosure2(this));
    startPanel.add(startAtRadio, constraints(0, 1, 1));
    // The start time starts one hour from now.
    GregorianCalendar calendar = new GregorianCalendar();
    // Adding to the hour carries into the date, so 23:30 becomes 00:30 on the next day.
    calendar.add(GregorianCalendar.HOUR_OF_DAY, 1);
    startDateField.setDate(calendar.getTime());
    startDateField.setPreferredSize(new java.awt.Dimension(160, 21));
    startDateField.addActionListener(new AClosure3(this));
    startPanel.add(startDateField, constraints(1, 1, 1));

    optionsPanel.setBorder(BorderFactory.createTitledBorder(null,
        Messages.getString("dialogs.backup.panel.BackupOptions.OptionsTitle"),
        TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION));
    stopAfterBox.setText(Messages.getString("dialogs.backup.panel.BackupOptions.StopAfter"));
    stopAfterBox.addActionListener(new AClosure4(this));
    optionsPanel.add(stopAfterBox, constraints(0, 0, 1));
    stopAfterSpinner.getField().setMinimum(1);
    stopAfterSpinner.getField().setMaximum(999);
    stopAfterSpinner.getField().setValue(8);
    stopAfterSpinner.setPreferredSize(new java.awt.Dimension(70, 21));
    stopAfterSpinner.getField().addActionListener(new AClosure5(this));
    optionsPanel.add(stopAfterSpinner, constraints(1, 0, 1));
    hoursLabel.setText(Messages.getString("dialogs.backup.panel.BackupOptions.Hours"));
    optionsPanel.add(hoursLabel, constraints(2, 0, 1));

    priorityLabel.setText(Messages.getString("dialogs.backup.panel.BackupOptions.Priority"));
    optionsPanel.add(priorityLabel, constraints(0, 1, 1));
    // Low, Normal and High map to the values 0, 1 and 2; index 1 selects Normal as the default.
    DefaultComboBoxModel priorities = new DefaultComboBoxModel();
    priorities.addElement(new ComboItem(Messages.getString("dialogs.backup.panel.BackupOptions.PriorityLow"), 0));
    priorities.addElement(new ComboItem(Messages.getString("dialogs.backup.panel.BackupOptions.PriorityNormal"), 1));
    priorities.addElement(new ComboItem(Messages.getString("dialogs.backup.panel.BackupOptions.PriorityHigh"), 2));
    priorityCombo.setModel(priorities);
    priorityCombo.setSelectedIndex(1);
    priorityCombo.addActionListener(new AClosure6(this));
    optionsPanel.add(priorityCombo, constraints(1, 1, 2));

    scanBox.setText(Messages.getString("dialogs.backup.panel.BackupOptions.FileScan"));
    scanBox.addActionListener(new AClosure7(this));
    optionsPanel.add(scanBox, constraints(0, 2, 1));
    scanPolicyField.setEditable(false);
    scanPolicyField.setPreferredSize(new java.awt.Dimension(160, 21));
    optionsPanel.add(scanPolicyField, constraints(1, 2, 2));
    // Opens the scan policy chooser.
    scanBrowseButton.setText(">>");
    scanBrowseButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
    scanBrowseButton.addActionListener(new AClosure8(this));
    optionsPanel.add(scanBrowseButton, constraints(3, 2, 1));

    retryBox.setText(Messages.getString("dialogs.backup.panel.BackupOptions.Retries"));
    retryBox.addActionListener(new AClosure9(this));
    optionsPanel.add(retryBox, constraints(0, 3, 1));
    retrySpinner.getField().setMinimum(1);
    retrySpinner.getField().setMaximum(99);
    retrySpinner.getField().setValue(3);
    retrySpinner.setPreferredSize(new java.awt.Dimension(70, 21));
    optionsPanel.add(retrySpinner, constraints(1, 3, 1));

    // Both titled panels stretch horizontally; the options panel also takes all extra height and
    // anchors at the top left, so leftover space falls below it and neither panel is centred
    // vertically.
    java.awt.GridBagConstraints c = constraints(0, 0, 1);
    c.fill = java.awt.GridBagConstraints.HORIZONTAL;
    c.weightx = 1.0;
    add(startPanel, c);
    c = constraints(0, 1, 1);
    c.fill = java.awt.GridBagConstraints.HORIZONTAL;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = java.awt.GridBagConstraints.NORTHWEST;
    add(optionsPanel, c);
  }

  private static java.awt.GridBagConstraints constraints(int x, int y, int width)
  {
    // Every cell is anchored west with 3-pixel vertical and 5-pixel horizontal insets; callers
    // that need fill or weights change the returned object.
    java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
    c.gridx = x;
    c.gridy = y;
    c.gridwidth = width;
    c.anchor = java.awt.GridBagConstraints.WEST;
    c.insets = new java.awt.Insets(3, 5, 3, 5);
    return c;
  }

  /** Enables each value with its check box or radio button. */
  final void updateControls()
  {
    startDateField.setEnabled(startAtRadio.isSelected());
    // The spinners are switched with setEditing, while the other inputs use setEnabled.
    stopAfterSpinner.setEditing(stopAfterBox.isSelected());
    scanPolicyField.setEnabled(scanBox.isSelected());
    scanBrowseButton.setEnabled(scanBox.isSelected());
    retrySpinner.setEditing(retryBox.isSelected());
  }

  /**
   * Reads the set's scan policy once (the file scan the set runs with its backups).
   */
  final void loadScanPolicy()
  {
    if (policyLoaded)
      return;
    // The flag is set before the request, so a failed or empty query is not repeated on later
    // entries, and a user's own choice survives a return to the page.
    policyLoaded = true;
    try
    {
      ItemListRecord scanRequest = new ItemListRecord();
      scanRequest.backupSetId = backupSet.createdTicks;
      api.execute(scanRequest, ItemListRecord.KIND_C);
      // The result of showError is ignored here, so the response items are still inspected.
      Dialogs.showError(dialog, scanRequest);
      // Only the first entry counts; an empty or null message leaves the scan box unchecked.
      if (scanRequest.responseItems.size() > 0)
      {
        CodedRecord policy = scanRequest.getEntry(0);
        if (policy.message != null && policy.message.length() > 0)
        {
          scanPolicyField.setText(policy.message);
          scanBox.setSelected(true);
        }
      }
    }
    catch (Exception e)
    {
      // After an exception the control states are still refreshed by the line below.
      ExceptionHandler.handle(e);
    }
    updateControls();
  }

  @Override
  public final String getTitle()
  {
    return HelpTopics.selectItemsForDemandBackup;
  }

  @Override
  public final String getPageDescription()
  {
    return Messages.getString("dialogs.backup.panel.BackupOptions.Desc");
  }

  @Override
  public final JComponent getPanel()
  {
    return this;
  }

  /** Entering the page reads the set's scan policy the first time. */
  @Override
  public final boolean canEnter()
  {
    loadScanPolicy();
    return true;
  }

  /**
   * Finish: checks the values, then asks the service to back up the items checked on the item
   * page (the order carries every item with its check) and opens the backup's process window.
   */
  @Override
  public final boolean canGoNext()
  {
    // Defaults to the current time, which is used when Start now is selected.
    Date start = new Date();
    if (startAtRadio.isSelected())
    {
      // A false return keeps the wizard on this page. The checks run in order and stop at the
      // first failure.
      if (!startDateField.validateInput(dialog, Messages.getString("dialogs.backup.panel.BackupOptions.ErrStartTime")))
        return false;
      start = startDateField.getDate();
    }
    if (stopAfterBox.isSelected() && !stopAfterSpinner.isValueValid())
    {
      stopAfterSpinner.requestFocus();
      return false;
    }
    if (retryBox.isSelected() && !retrySpinner.isValueValid())
    {
      retrySpinner.requestFocus();
      return false;
    }
    // A checked scan box with a blank policy is refused, because the note would otherwise be
    // empty.
    if (scanBox.isSelected() && scanPolicyField.getText().trim().length() == 0)
    {
      Dialogs.showMessage(dialog, Messages.getString("dialogs.backup.panel.BackupOptions.ErrNoScanPolicy"));
      return false;
    }

    OrderRecord request = new OrderRecord();
    request.startTime = backupSet.createdTicks;
    request.dueDate = start;
    // the backup stops after this many seconds; 0 lets it run to the end
    request.endTime = stopAfterBox.isSelected() ? (long) stopAfterSpinner.getField().getValue() * 3600L : 0L;
    // The model always has a selection, because the constructor selects index 1.
    request.priority = (int) ((ComboItem) priorityCombo.getSelectedItem()).getValue();
    // An unchecked retry box sends 0 retries, whatever the spinner shows.
    request.retryCount = retryBox.isSelected() ? (int) retrySpinner.getField().getValue() : 0;
    // An unchecked scan box sends an empty note even if a policy name is shown.
    request.note = scanBox.isSelected() ? scanPolicyField.getText().trim() : "";
    // One header per item of the item page: its path, whether it is checked, its id and the
    // options set for it there.
    for (int i = 0; i < table.itemTableModel.getRowCount(); i++)
    {
      BackupItem item = table.itemTableModel.getItem(i);
      ProfileHeader header = new ProfileHeader();
      header.name = item.path;
      // Column 0 holds the Boolean check, so unchecked rows are still sent, with active set to
      // false.
      header.active = ((Boolean) table.itemTableModel.getValueAt(i, 0)).booleanValue();
      header.count = item.type;
      header.createdAt = item.id;
      header.updatedAt = item.options;
      request.requestItems.add(header);
    }
    try
    {
      api.execute(request, OrderRecord.KIND_0);
      // A result of 1 from showError is treated as failure, and the page stays open.
      if (Dialogs.showError(dialog, request) == 1)
        return false;
      JavaUserAdvanced application = UserSession.Application;
      // Without an application in the session, no progress entry is added.
      if (application != null)
        application.updateProgress(request.lastSeen, 101,
            Messages.format("dialogs.backup.panel.BackupOptions.ProcessTitle",
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(start)));
    }
    catch (Exception e)
    {
      ExceptionHandler.handle(e);
      // Any exception keeps the wizard on this page.
      return false;
    }
    return true;
  }

  /** Now: the date field is disabled. */
  static void access$000(BackupOptionsPanel panel, ActionEvent event)
  {
    panel.updateControls();
  }

  /** At a time: the date field is enabled. */
  static void access$100(BackupOptionsPanel panel, ActionEvent event)
  {
    panel.updateControls();
    // Focus is requested after updateControls, once the date field has been enabled.
    panel.startDateField.requestFocus();
  }

  /** A date was picked. */
  static void access$200(BackupOptionsPanel panel, ActionEvent event)
  {
    panel.updateControls();
  }

  static void access$300(BackupOptionsPanel panel, ActionEvent event)
  {
    panel.updateControls();
  }

  /** Enter in the hours field moves on to the priority. */
  static void access$400(BackupOptionsPanel panel, ActionEvent event)
  {
    // Only focus moves; the enabled states do not change.
    panel.priorityCombo.requestFocus();
  }

  /** The priority is read when the backup is started. */
  static void access$500(BackupOptionsPanel panel, ActionEvent event)
  {
  }

  static void access$600(BackupOptionsPanel panel, ActionEvent event)
  {
    panel.updateControls();
  }

  /** Choose the scan policy. */
  static void access$700(BackupOptionsPanel panel, ActionEvent event)
  {
    try
    {
      // The glass pane blocks input to the wizard while the policy dialog is up; the finally block
      // hides it again even after an early return or an exception.
      panel.dialog.getGlassPane().setVisible(true);
      String text = panel.scanPolicyField.getText();
      // The current policy name is passed so the dialog can start from it.
      ScanPolicyDialog policyDialog = new ScanPolicyDialog(panel.dialog, true, panel.api, text);
      policyDialog.setLocation(GuiUtils.getCenteredLocation(panel.dialog, policyDialog));
      // The dialog is registered with the wizard as pending only while it is visible.
      panel.dialog.addPendingAction(policyDialog);
      policyDialog.setVisible(true);
      panel.dialog.removePendingAction(policyDialog);
      // Any close result other than 1 leaves the previous policy text unchanged.
      if (policyDialog.getCloseResult() != 1)
        return;
      // Choosing a policy does not check the scan box; the user still has to tick it for the name
      // to be sent.
      panel.scanPolicyField.setText(policyDialog.getSelectedName());
    }
    finally
    {
      panel.dialog.getGlassPane().setVisible(false);
    }
  }

  static void access$800(BackupOptionsPanel panel, ActionEvent event)
  {
    panel.updateControls();
  }
}
