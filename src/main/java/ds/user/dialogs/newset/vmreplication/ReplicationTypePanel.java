/*
 * Wizard page where the user picks a replication type from radio buttons for VM snapshot,
 * continuous and Hyper-V snapshot. Snapshot is preselected and continuous is hidden. initialize
 * supplies the wizard context and the record, and setState supplies the ReplicationSet whose
 * wizard steps canGoNext edits. canGoBack and canEnter always return true, and execute and
 * setApiClient do nothing.
 */
package ds.user.dialogs.newset.vmreplication;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import app.userapi.ExtendedRecord2;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class ReplicationTypePanel extends JPanel
  implements WizardStep, WizardPage {
  private ExtendedRecord2 record;
  private WizardContext context;
  /**
   * Source of the wizard and of the step panels that canGoNext inserts or removes.
   */
  private ReplicationSet replicationSet;
  private JDialog dialog;
  private ButtonGroup buttonGroup;
  private JPanel contentPanel;

  private JPanel optionsPanel;
  private JRadioButton snapshotButton;
  private JRadioButton continuousButton;
  private JRadioButton hyperVSnapshotButton;

  /**
   * Supplies the set used by canGoNext; replacing it later changes which wizard the next Next
   * press edits.
   */
  public final void setState(ReplicationSet replicationSet)
  {
    this.replicationSet = replicationSet;
  }

  public ReplicationTypePanel()
  {
    new ReentryGuard();
    this.buttonGroup = new ButtonGroup();
    this.contentPanel = new JPanel();
    this.optionsPanel = new JPanel();
    this.snapshotButton = new JRadioButton();
    this.continuousButton = new JRadioButton();
    this.hyperVSnapshotButton = new JRadioButton();

    setLayout(new BorderLayout());
    this.contentPanel.setLayout(new BorderLayout());
    this.optionsPanel.setLayout(new GridBagLayout());
    // The button group allows at most one selected choice, and preselecting snapshot means one is
    // selected from the start.
    this.buttonGroup.add(this.snapshotButton);
    this.snapshotButton.setMnemonic('e');
    this.snapshotButton.setSelected(true);
    this.snapshotButton.setText(Messages.getString("dialogs.newset.SelectVMRType.VMSnapShot"));
    GridBagConstraints constraints;
    (constraints = new GridBagConstraints()).anchor = GridBagConstraints.WEST;
    constraints.insets = new Insets(4, 4, 4, 4);
    this.optionsPanel.add(this.snapshotButton, constraints);

    // The remaining texts come from this bundle directly; getString throws
    // MissingResourceException if a key is absent.
    ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
    this.snapshotButton.getAccessibleContext().setAccessibleName(bundle.getString("dialogs.newset.SelectVMRType.VMSnapShot"));
    this.buttonGroup.add(this.continuousButton);
    this.continuousButton.setMnemonic('o');
    this.continuousButton.setText(bundle.getString("dialogs.newset.SelectVMRType.VMContinuous"));
    this.continuousButton.setActionCommand(bundle.getString("dialogs.newset.SelectVMRType.VMContinuous"));
    GridBagConstraints constraints1;
    (constraints1 = new GridBagConstraints()).gridx = 0;
    constraints1.gridy = 1;
    constraints1.anchor = GridBagConstraints.WEST;
    constraints1.insets = new Insets(4, 4, 4, 4);
    this.optionsPanel.add(this.continuousButton, constraints1);

    this.buttonGroup.add(this.hyperVSnapshotButton);
    this.hyperVSnapshotButton.setMnemonic('o');
    this.hyperVSnapshotButton.setText(bundle.getString("dialogs.newset.SelectVMRType.HVSnapShot"));
    this.hyperVSnapshotButton.setActionCommand(bundle.getString("dialogs.newset.SelectVMRType.HVSnapShot"));
    GridBagConstraints constraints2;
    (constraints2 = new GridBagConstraints()).gridx = 0;
    constraints2.gridy = 2;
    constraints2.anchor = GridBagConstraints.WEST;
    constraints2.insets = new Insets(4, 4, 4, 4);
    this.optionsPanel.add(this.hyperVSnapshotButton, constraints2);

    // West inside North keeps the buttons at their preferred size in the top-left corner.
    this.contentPanel.add(this.optionsPanel, "West");
    add(this.contentPanel, "North");

    // Hidden, so the user cannot choose continuous here. It is still in the group, and canGoNext
    // still tests it.
    this.continuousButton.setVisible(false);

    MnemonicSupport.applyMnemonics(this);
  }

  @Override
  public final boolean canGoBack()
  {
    return true;
  }

  @Override
  public final boolean applyPage()
  {
    return true;
  }

  /**
   * Moving forward makes the set a VM replication set (type 38) of the chosen hypervisor (the
   * options page reads it), stores the chosen type code (snapshot 4, continuous 2, Hyper-V
   * snapshot 3) in both record fields, then updates the set's list. Needs initialize and setState
   * to have run first.
   */
  @Override
  public final boolean canGoNext()
  {
    this.context.backupSet.status = 38;
    // The hypervisor is HYPERV only for the Hyper-V button; snapshot and continuous both give
    // VMWARE.
    this.context.backupSet.hypervisor = this.hyperVSnapshotButton.isSelected() ? "HYPERV" : "VMWARE";
    if (this.snapshotButton.isSelected())
      this.record.expiresAt = (this.record.sourceVersion = 4L);
    else if (this.continuousButton.isSelected())
      this.record.expiresAt = (this.record.sourceVersion = 2L);
    else if (this.hyperVSnapshotButton.isSelected())
      this.record.expiresAt = (this.record.sourceVersion = 3L);
    ReplicationSet set = this.replicationSet;
    boolean continuous = this.continuousButton.isSelected();

    // Keep exactly one of the continuous and snapshot items in the list, matching the selection.
    int continuousIndex = set.wizard.indexOf(set.rpoOptionsPanel);
    int snapshotIndex = set.wizard.indexOf(set.schedulePanel);
    // If specifyOptionsPanel were not in the wizard its index would be -1, and -1 + 1 puts the
    // step at position 0.
    if ((continuous) && (continuousIndex < 0))
      set.wizard.insertStep(set.wizard.indexOf(set.specifyOptionsPanel) + 1, set.rpoOptionsPanel);
    if ((!continuous) && (continuousIndex >= 0))
      set.wizard.removeStep(set.rpoOptionsPanel);
    if ((!continuous) && (snapshotIndex < 0))
      set.wizard.insertStep(set.wizard.indexOf(set.notificationPanel) + 1, set.schedulePanel);
    if ((continuous) && (snapshotIndex >= 0))
      set.wizard.removeStep(set.schedulePanel);
    // Next is never refused.
    return true;
  }

  @Override
  public final boolean canEnter()
  {
    return true;
  }

  @Override
  public final void execute()
  {
  }

  @Override
  public final JComponent getPanel()
  {
    return this;
  }

  @Override
  public final void initialize(WizardContext context, ExtendedRecord2 record)
  {
    this.context = context;
    this.record = record;
  }

  @Override
  public final String getPageDescription()
  {
    return Messages.getString("dialogs.newset.SelectVMRType.Desc");
  }

  @Override
  public final void setApiClient(ApiManager apiManager)
  {
  }

  @Override
  public final String getTitle()
  {
    return HelpTopics.selectVmrType;
  }

  /**
   * getLock is called only for a non-null dialog; its result is not kept.
   */
  @Override
  public final void setDialog(WizardDialog dialog) {
    this.dialog = dialog;
    if (this.dialog != null)
      dialog.getLock();
  }
}
