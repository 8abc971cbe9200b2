/*
 * Loads and saves a backup set's file-scan settings through service, keyed by
 * form.backupSet.createdTicks. The constructor hides the policy row (label, read-only field and
 * ">>" button), so only the virus-scan checkbox shows. loadFromSettings sends a KIND_C request and
 * fills the checkbox, the path field and scanPath from the first response entry. The browse
 * listener lets the user pick a policy in ScanPolicyDialog. The checkbox listener toggles bit 1 of
 * form.options.status at once. applyChanges sends one CodedRecord as KIND_B or KIND_A depending on
 * the checkbox. The caller must set service and call bind before loading or applying.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import app.user.dialogs.newset.panels.ScanPolicyDialog;
import app.user.dialogs.setspopup.PropertiesDialog;
import app.userapi.CodedRecord;
import app.userapi.ExtendedRecord2;
import app.userapi.ItemListRecord;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.dialogs.newset.WizardContext;
import widgets.beans.FlatButton;
import ds.api.abstractapi.ApiManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class FileScanPanel extends JPanel implements OptionsSubpanel {
  /**
   * Public and never assigned in this class; it must be set before loadFromSettings, applyChanges
   * or a browse click.
   */
  public ApiManager service;
  public WizardContext form;
  PropertiesDialog owner;
  public boolean dirty = false;
  /**
   * Starts true, so checkbox clicks are not counted as edits until loadFromSettings finishes.
   */
  boolean initializing = true;
  /**
   * Last policy name loaded, chosen or saved; it is passed to ScanPolicyDialog and compared
   * against the chosen name to detect a change.
   */
  String scanPath;
  private JLabel pathLabel = new JLabel();
  JTextField pathField = new JTextField();
  private JButton browseButton = new FlatButton();
  JCheckBox virusScanCheck = new JCheckBox();

  public FileScanPanel(PropertiesDialog baseDialog) {
    setBorder(BorderFactory.
              createTitledBorder(Messages.getString("cyber.storage.filescan.select.title")));
    setLayout(new GridBagLayout());
    pathLabel.setText(Messages.getString(
        "dialogs.newset.panel.SelectBSName.FileScanPolicyName"));
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.anchor = gridBagConstraints1.LINE_START;
    gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
    this.add(pathLabel, gridBagConstraints1);

    pathField.setEditable(false);
    pathField.setText(Messages.getString("cyber.storage.filescan.noscan"));
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 1;
    gridBagConstraints2.gridy = 0;
    gridBagConstraints2.fill = gridBagConstraints2.BOTH;
    gridBagConstraints2.weightx = 1.0;
    gridBagConstraints2.insets = new Insets(0, 2, 0, 5);
    this.add(pathField, gridBagConstraints2);

    browseButton.setText(">>");
    browseButton.addActionListener(new CActionListener());
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 2;
    gridBagConstraints3.gridy = 0;
    gridBagConstraints3.fill = gridBagConstraints3.VERTICAL;
    this.add(browseButton, gridBagConstraints3);

    virusScanCheck.setText(Messages.getString(
        "dialogs.newset.panel.SelectBSName.CyberVirusScan"));
    virusScanCheck.addActionListener(new CActionListener2());
    GridBagConstraints c6 = new GridBagConstraints();
    c6.gridx = 0;
    c6.gridy = 1;
    c6.gridwidth = 3;
    c6.anchor = c6.LINE_START;
    c6.weightx = 1.0;
    c6.insets = new Insets(2, 5, 2, 5);
    this.add(virusScanCheck, c6);
    this.owner = baseDialog;
    pathLabel.setVisible(false);
    pathField.setVisible(false);
    browseButton.setVisible(false);
    // The panel starts clean even though components were configured.
    dirty = false;
  }


  @Override
  public boolean applyChanges() {
    if (!dirty) return true;
    ItemListRecord req = new ItemListRecord();
    req.backupSetId = form.backupSet.createdTicks;
    CodedRecord r = new CodedRecord();

    r.message = pathField.getText();
    // The placeholder text is sent as an empty name, never as a policy name.
    if (r.message.equalsIgnoreCase(Messages.getString("cyber.storage.filescan.noscan")))
      r.message = "";
    // The record's code repeats the set key already used as backupSetId.
    r.code = form.backupSet.createdTicks;
    boolean cyber = virusScanCheck.isSelected();
    // Status bit 1 carries the virus-scan choice, the same bit that loadFromSettings reads back.
    if (cyber) r.status |= 1;
    req.requestItems.add(r);
    try {
      if (cyber) {
        service.execute(req, ItemListRecord.KIND_B);
      }
      else {
        service.execute(req, ItemListRecord.KIND_A);
      }
      // scanPath changes only after execute returns without throwing.
      scanPath = r.message;
    }
    catch (Exception ex) {
      ExceptionHandler.handle(ex);
      // dirty stays true on failure, so the next apply sends the request again.
      return false;
    }
    dirty = false;
    return true;
  }

  @Override
  public String getTitle(){
    return "Contents";
  }

  @Override
  public void loadFromSettings() {
//---- load filescan settings ------
    initializing = true;
    ItemListRecord req = new ItemListRecord();
    req.backupSetId = form.backupSet.createdTicks;
    try {
      service.execute(req, ItemListRecord.KIND_C);
      // With no response entry, only the path field is reset; the checkbox and scanPath keep their
      // previous values.
      if (req.responseItems.size() > 0) {
        CodedRecord r = req.getEntry(0);
        boolean cyber = (r.status & 1) != 0;
        virusScanCheck.setSelected(cyber);
        // A null or empty name shows the placeholder, but scanPath still takes the raw value.
        if (r.message != null && r.message.length() > 0) {
          pathField.setText(r.message);
        }
        else {
          pathField.setText(Messages.getString("cyber.storage.filescan.noscan"));
        }
        scanPath = r.message;
      } else {
        pathField.setText(Messages.getString("cyber.storage.filescan.noscan"));
      }
    }
    catch (Exception ex) {
      ExceptionHandler.handle(ex);
      // The guard is cleared on failure too, so later clicks still count; dirty is left as it was.
      initializing = false;
      return;
    }
    initializing = false;
    dirty = false;
  }

  @Override
  public void bind(WizardContext context, ExtendedRecord2 selection) {
    this.form = context;
  }


  //---- FILE SCAN ----------------
  class CActionListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
      try {
        // The glass pane covers the owner while the modal dialog is open, and the finally block
        // hides it again even if the dialog throws.
        owner.getGlassPane().setVisible(true);

        ScanPolicyDialog scanDialog = new ScanPolicyDialog(owner, true, service, scanPath);
        scanDialog.setLocationRelativeTo(owner);
        owner.addPendingAction(scanDialog);
        scanDialog.setVisible(true);

        owner.removePendingAction(owner);
        // Only an OK result (close result 1) with a different name is an edit; picking the same
        // policy again leaves dirty as it was.
        if (scanDialog.getCloseResult() == 1 && !scanDialog.getSelectedName().equals(scanPath)) {
          scanPath = scanDialog.getSelectedName();
          pathField.setText(scanPath);
          dirty = true;
          owner.enableApply();
        }
      }
      finally {
        owner.getGlassPane().setVisible(false);
      }
    }
  }

  class CActionListener2 implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
      boolean state = virusScanCheck.isSelected();
      // form.options.status follows the checkbox even while initializing; only the dirty marking
      // is guarded.
      if (state)
        form.options.status |= 1L;
      else
        form.options.status &= ~1L;
      if (!initializing) {
        dirty = true;
        owner.enableApply();
      }
    }
  }



}
