/*
 * Builds a wizard options panel and keeps its controls in step with a shared WizardContext. The
 * context holds bit flags in backupSet.flags, optionFlags and modeFlags, plus UserDetails entries
 * in model.filteredItems keyed by their sequence number. setData stores the context and, for
 * status 29 or 38, loads checkbox and spinner states from the matching filteredItems entries.
 * refresh then decodes the flags into the top controls and shows or hides the sub-panels according
 * to backupSet.status. The static access methods write control state back, either by setting or
 * clearing flag bits or by replacing the filteredItems entry with the same sequence (appending one
 * if none exists). setData must run before refresh and before the checkbox methods, since those
 * read model without a null check.
 */
package ds.user.dialogs.newset.panels.osubpanels;

import widgets.beans.NumericSpinner;
import ds.errmsg.Messages;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.newset.panels.PanelHost;
import app.userapi.ExtendedRecord2;
import app.userapi.UserDetails;
import ds.util.ComboItem;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;

/**
 * Implements SubPanel so the wizard can push data in through setData and redraw through refresh;
 * apart from its widgets the panel keeps no backup state, and reads and writes everything through
 * model.
 */
public final class AdditionalOptionsPanel extends JPanel implements SubPanel {

  /**
   * Null from construction until setData; the insert, lock and library combo methods are the only
   * ones that test it for null before use.
   */
  WizardContext model;
  /**
   * Used only to call setMainPanelsVisible with the LVDR state, so the main panels are shown when
   * lvdrCheck is selected and hidden when it is not.
   */
  PanelHost host;

  public JCheckBox backupMemCheck;
  JCheckBox        addLockCheck;
  JCheckBox        specificCheck;
  JCheckBox        verifySignatureCheck;
  
  /**
   * Lives in flrPanel, apart from flrCheck in vadpPanel; it writes backupSet.flags, while flrCheck
   * writes a sequence 17 entry and optionFlags.
   */
  JCheckBox        flrDialogCheck;
  
  /**
   * The item index encodes the lock mode: 0 sets 0x200000, 1 sets 0x2000000, 2 sets bit 31 and
   * every higher bit, 3 sets none; refresh decodes in the same order.
   */
  JComboBox        lockModeCombo;
  /**
   * Index 0 maps to bit 0x800000, 1 to 0x40000000 and 3 to 0x1000000, while 2 maps to none of
   * them, so index 2 is what refresh picks when no insert bit is set.
   */
  JComboBox        insertModeCombo;
  /**
   * Items carry ComboItem values 0, 3, 2, 1 in display order, so the stored version text is chosen
   * by the value, not by the index.
   */
  JComboBox        libraryVersionCombo;
  private JLabel   insertLabel;
  private JLabel   dumpLabel;

  private JPanel topPanel;
  private JPanel libraryPanel;
  JCheckBox        quiesceCheck;
  JCheckBox        snapshotAllCheck;
  /**
   * While verifySignatureCheck is selected, its value becomes the description of the sequence 19
   * entry.
   */
  NumericSpinner   memorySlider;
  JCheckBox        cbtCheck;
  JCheckBox        flrCheck;
  public JCheckBox        lvdrCheck;
  JLabel           libraryVersionLabel;
  private JPanel vadpPanel;
  private JPanel flrPanel;

  /**
   * Builds and lays out all widgets, attaches a listener object to each control, then fills the
   * combos last. Adding the first item to an empty JComboBox selects it and notifies its action
   * listeners while model is still null, which is why the combo methods test model.
   */
  public AdditionalOptionsPanel(PanelHost host) {
    this.topPanel = new JPanel();
    this.specificCheck = new JCheckBox();
    this.insertLabel = new JLabel();
    this.insertModeCombo = new JComboBox<>();
    this.addLockCheck = new JCheckBox();
    this.dumpLabel = new JLabel();
    this.lockModeCombo = new JComboBox<>();
    this.vadpPanel = new JPanel();
    this.quiesceCheck = new JCheckBox();
    this.cbtCheck = new JCheckBox();
    this.lvdrCheck = new JCheckBox();
    this.backupMemCheck = new JCheckBox();
    this.snapshotAllCheck = new JCheckBox();
    this.flrCheck = new JCheckBox();
    this.libraryPanel = new JPanel();
    this.libraryVersionLabel = new JLabel();
    this.libraryVersionCombo = new JComboBox<>();
    this.memorySlider = new NumericSpinner();
    this.verifySignatureCheck = new JCheckBox();
    this.flrPanel = new JPanel();
    this.flrDialogCheck = new JCheckBox();

    this.setBorder(BorderFactory.createTitledBorder(Messages.getString("adv.newset.panel.SelectAdditionalOption.AdditioalOptTitle")));
    this.addAncestorListener(new BClosure(this));
    this.setLayout(new GridBagLayout());
    this.topPanel.setLayout(new GridBagLayout());
    this.specificCheck.setMnemonic('e');
    this.specificCheck.setText(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.Specific"));
    this.specificCheck.setMargin(new Insets(0, 2, 0, 0));
    this.specificCheck.addActionListener(new BClosure8(this));

    // gridbag constraints for checkboxes
    GridBagConstraints cgb;
    cgb = new GridBagConstraints();
    cgb.gridx = 0;
    cgb.gridy = 2;
    cgb.gridwidth = 2;
    cgb.anchor = GridBagConstraints.WEST;
    cgb.weightx = 1;
    cgb.insets = new Insets(0, 5, 0, 0);
    this.topPanel.add(this.specificCheck, cgb);
    this.insertLabel.setLabelFor(this.insertModeCombo);
    this.insertLabel.setText(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.Insert"));
    GridBagConstraints ctb;
    ctb = new GridBagConstraints();
    ctb.gridx = 0;
    ctb.gridy = 3;
    ctb.anchor = GridBagConstraints.WEST;
    ctb.insets = new Insets(0, 7, 0, 4);
    this.topPanel.add(this.insertLabel, ctb);
    this.insertModeCombo.addActionListener(new BClosure9(this));

    // gridbag constraints for insert mode combo-box
    GridBagConstraints cg;
    cg = new GridBagConstraints();
    cg.gridx = 1;
    cg.gridy = 3;
    cg.anchor = GridBagConstraints.WEST;
    cg.weightx = 1;
    this.topPanel.add(this.insertModeCombo, cg);
    this.addLockCheck.setMnemonic('a');
    this.addLockCheck.setText(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.AddLock"));
    this.addLockCheck.setMargin(new Insets(0, 2, 0, 0));
    this.addLockCheck.addActionListener(new BClosure10(this));

    // gridbag constraints for addlock checkbox
    GridBagConstraints cgb1;
    cgb1 = new GridBagConstraints();
    cgb1.gridwidth = 4;
    cgb1.anchor = GridBagConstraints.WEST;
    cgb1.insets = new Insets(0, 5, 0, 0);
    this.topPanel.add(this.addLockCheck, cgb1);
    // Loaded once here and reused for the dump label and the VADP texts; the other texts come
    // through Messages.
    ResourceBundle msg = ResourceBundle.getBundle("ds/errmsg/UserMsg");
    this.dumpLabel.setLabelFor(this.lockModeCombo);
    this.dumpLabel.setText(msg.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.DumpOption"));
    GridBagConstraints cgd;
    cgd = new GridBagConstraints();
    cgd.gridx = 0;
    cgd.gridy = 4;
    cgd.anchor = GridBagConstraints.WEST;
    cgd.insets = new Insets(0, 7, 0, 4);
    this.topPanel.add(this.dumpLabel, cgd);
    this.lockModeCombo.addActionListener(new BClosure11(this));

    // gridbag constraints for lock mode combo-box
    GridBagConstraints cgl;
    cgl = new GridBagConstraints();
    cgl.gridx = 1;
    cgl.gridy = 4;
    cgl.anchor = GridBagConstraints.WEST;
    cgl.weightx = 1;
    this.topPanel.add(this.lockModeCombo, cgl);

    // topPanel, vadpPanel and flrPanel stack in rows 0, 1 and 2 of this panel; refresh decides
    // which of them are visible.
    GridBagConstraints vcgb = new GridBagConstraints();
    vcgb.gridx = 0;
    vcgb.gridy = 0;
    vcgb.anchor = GridBagConstraints.WEST;
    this.add(this.topPanel, vcgb);

    // vadpPanel rows, set by gridy rather than by the order of adding: flrCheck 0,
    // snapshotAllCheck 1, quiesceCheck 2, cbtCheck 3, lvdrCheck 4, backupMemCheck 5, libraryPanel
    // 6.
    this.vadpPanel.setMinimumSize(new Dimension(648, 235));
    this.vadpPanel.setLayout(new GridBagLayout());
    // Starts selected and disabled to match the default-selected lvdrCheck, since the LVDR method
    // forces quiesce on and locks it whenever LVDR is on.
    this.quiesceCheck.setSelected(true);
    this.quiesceCheck.setText(msg.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.QuiesceIO"));
    this.quiesceCheck.setEnabled(false);
    this.quiesceCheck.setMinimumSize(new Dimension(443, 23));
    this.quiesceCheck.setPreferredSize(new Dimension(443, 23));
    this.quiesceCheck.addActionListener(new BClosure12(this));
    GridBagConstraints qc;
    qc = new GridBagConstraints();
    qc.gridx = 0;
    qc.gridy = 2;
    qc.anchor = GridBagConstraints.WEST;
    qc.insets = new Insets(0, 5, 0, 0);
    this.vadpPanel.add(this.quiesceCheck, qc);
    this.cbtCheck.setText(msg.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.UseCBT"));
    this.cbtCheck.setMinimumSize(new Dimension(443, 23));
    this.cbtCheck.setPreferredSize(new Dimension(443, 23));
    this.cbtCheck.addActionListener(new BClosure13(this));
    GridBagConstraints cc;
    cc = new GridBagConstraints();
    cc.gridx = 0;
    cc.gridy = 3;
    cc.anchor = GridBagConstraints.WEST;
    cc.insets = new Insets(0, 5, 0, 0);
    this.vadpPanel.add(this.cbtCheck, cc);
    // Selected by default; setData overrides it from a sequence 3 entry, and refresh uses it to
    // decide which VADP controls are shown.
    this.lvdrCheck.setSelected(true);
    this.lvdrCheck.setText(msg.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.UseLVDR"));
    this.lvdrCheck.setMinimumSize(new Dimension(443, 23));
    this.lvdrCheck.setPreferredSize(new Dimension(443, 23));
    this.lvdrCheck.addActionListener(new BClosure14(this));
    GridBagConstraints lc;
    lc = new GridBagConstraints();
    lc.gridx = 0;
    lc.gridy = 4;
    lc.anchor = GridBagConstraints.WEST;
    lc.insets = new Insets(0, 5, 0, 0);
    this.vadpPanel.add(this.lvdrCheck, lc);

    this.backupMemCheck.setText(msg.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.BackupMachineMem"));
    this.backupMemCheck.addActionListener(new BClosure15(this));
    GridBagConstraints bc;
    bc = new GridBagConstraints();
    bc.gridx = 0;
    bc.gridy = 5;
    bc.fill = GridBagConstraints.HORIZONTAL;
    bc.anchor = GridBagConstraints.WEST;
    bc.insets = new Insets(0, 5, 0, 0);
    this.vadpPanel.add(this.backupMemCheck, bc);

    this.snapshotAllCheck.setText(msg.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.SnapshotAll"));
    this.snapshotAllCheck.addActionListener(new BClosure2(this));
    GridBagConstraints sc;
    sc = new GridBagConstraints();
    sc.gridx = 0;
    sc.gridy = 1;
    sc.fill = GridBagConstraints.HORIZONTAL;
    sc.anchor = GridBagConstraints.WEST;
    sc.insets = new Insets(0, 5, 0, 0);
    this.vadpPanel.add(this.snapshotAllCheck, sc);
    this.flrCheck.setText("Use FLR");
    this.flrCheck.addActionListener(new BClosure3(this));
    GridBagConstraints flrc;
    flrc = new GridBagConstraints();
    flrc.gridx = 0;
    flrc.gridy = 0;
    flrc.fill = GridBagConstraints.HORIZONTAL;
    flrc.anchor = GridBagConstraints.WEST;
    flrc.insets = new Insets(0, 5, 0, 0);
    this.vadpPanel.add(this.flrCheck, flrc);

    // libraryPanel grid: verifySignatureCheck at column 0 with memorySlider at column 1 on row 0,
    // then the version label and its combo on row 1.
    this.libraryPanel.setLayout(new GridBagLayout());
    this.libraryVersionLabel.setText(msg.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.LibraryVersion"));
    GridBagConstraints lvc;
    lvc = new GridBagConstraints();
    lvc.gridx = 0;
    lvc.gridy = 1;
    lvc.anchor = GridBagConstraints.WEST;
    lvc.insets = new Insets(0, 5, 0, 0);
    this.libraryPanel.add(this.libraryVersionLabel, lvc);
    this.libraryVersionCombo.addActionListener(new BClosure4(this));
    GridBagConstraints lvcc;
    lvcc = new GridBagConstraints();
    lvcc.gridx = 1;
    lvcc.gridy = 1;
    lvcc.fill = GridBagConstraints.HORIZONTAL;
    this.libraryPanel.add(this.libraryVersionCombo, lvcc);

    this.memorySlider.addActionListener(new BClosure5(this));
    GridBagConstraints mc;
    mc = new GridBagConstraints();
    mc.gridx = 1;
    mc.gridy = 0;
    mc.fill = GridBagConstraints.HORIZONTAL;
    mc.weightx = 1;
    this.libraryPanel.add(this.memorySlider, mc);
    // Selected by default; setData clears it when the stored sequence 19 description parses to 0
    // or less.
    this.verifySignatureCheck.setSelected(true);
    this.verifySignatureCheck.setText(
      Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VADP.verifySignature"));
    this.verifySignatureCheck.addActionListener(new BClosure6(this));
    GridBagConstraints lgb1;
    lgb1 = new GridBagConstraints();
    lgb1.gridx = 0;
    lgb1.gridy = 0;
    lgb1.anchor = GridBagConstraints.WEST;
    lgb1.insets = new Insets(2, 5, 2, 5);
    this.libraryPanel.add(this.verifySignatureCheck, lgb1);

    GridBagConstraints libc = new GridBagConstraints();
    libc.gridx = 0;
    libc.gridy = 6;
    libc.fill = GridBagConstraints.HORIZONTAL;
    libc.anchor = GridBagConstraints.WEST;
    this.vadpPanel.add(this.libraryPanel, libc);

    GridBagConstraints vadpcb = new GridBagConstraints();
    vadpcb.gridx = 0;
    vadpcb.gridy = 1;
    vadpcb.anchor = GridBagConstraints.NORTHWEST;
    vadpcb.weightx = 1;
    this.add(this.vadpPanel, vadpcb);
    // Hidden until refresh sees status 29 or 38.
    this.vadpPanel.setVisible(false);

    // Holds only flrDialogCheck; refresh hides it unless the status is 24 or 32.
    this.flrPanel.setMinimumSize(new Dimension(648, 235));
    this.flrPanel.setLayout(new GridBagLayout());
    this.flrDialogCheck.setText(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.UseFLR"));
    this.flrDialogCheck.addActionListener(new BClosure7(this));

    GridBagConstraints fcgb = new GridBagConstraints();
    fcgb.gridx = 0;
    fcgb.gridy = 0;
    fcgb.fill = GridBagConstraints.HORIZONTAL;
    fcgb.anchor = GridBagConstraints.WEST;
    fcgb.insets = new Insets(0, 5, 0, 0);
    this.flrPanel.add(this.flrDialogCheck, fcgb);

    GridBagConstraints fgb = new GridBagConstraints();
    fgb.gridx = 0;
    fgb.gridy = 2;
    fgb.anchor = GridBagConstraints.NORTHWEST;
    fgb.weightx = 1;
    this.add(this.flrPanel, fgb);
    this.vadpPanel.setVisible(false);

    this.host = host;

    // Order matters: refresh selects these indexes and the insert method switches on them, and the
    // Normal item at index 2 is the one with no flag bit.
    this.insertModeCombo.addItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.Extended"));
    this.insertModeCombo.addItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.Delayed"));
    this.insertModeCombo.addItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.Normal"));
    this.insertModeCombo.addItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.Complete"));
    // Indexes 0 to 3 match refresh's lock decoding and the lock method; the None item at index 3
    // leaves every lock bit cleared.
    this.lockModeCombo.addItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.LockTable"));
    this.lockModeCombo.addItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.SingleTran"));
    this.lockModeCombo.addItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.DoNotLockTable"));
    this.lockModeCombo.addItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.None"));
    // The long values are what the library method switches on: 0 stores Latest, 3 stores 6.5, 2
    // stores 6.0 and 1 stores 5.5, independent of item position.
    this.libraryVersionCombo.addItem(new ComboItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.LibraryVersion.Latest"), 0L));
    this.libraryVersionCombo.addItem(new ComboItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.LibraryVersion.Version65"), 3L));
    this.libraryVersionCombo.addItem(new ComboItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.LibraryVersion.Version60"), 2L));
    this.libraryVersionCombo.addItem(new ComboItem(Messages.getString("dialogs.newset.panel.osubpanels.AdditionalOptions.VMwareVADP.LibraryVersion.Version55"), 1L));
  }

  /**
   * Ties the spinner's enabled state to verifySignatureCheck, then re-saves the sequence 19 entry
   * so the model reflects the change at once.
   */
  final void updateControls() {
    if (this.verifySignatureCheck.isSelected()) {
      this.memorySlider.setEnabled(true);
    }
    else {
      this.memorySlider.setEnabled(false);
    }
    saveSignatureOption();
  }

  // save verify signature option in model.filteredItems
  final void saveSignatureOption() {
    // Creates the list on first use so the scan below starts on an empty list instead of null.
    if (this.model.filteredItems == null) {
      this.model.filteredItems = new ArrayList<>();
    }
    // Linear scan for the first sequence 19 entry; if none exists, i ends equal to size, which
    // marks an append.
    int i = 0;
    UserDetails option;
    while (i < this.model.filteredItems.size()) {
      if (((UserDetails) this.model.filteredItems.get(i)).sequence == 19) {
        break;
      }
      i++;
    }
    // A fresh entry replaces the old one entirely, so path is reset to empty and name to the
    // checkbox text on every save.
    option = new UserDetails();
    option.version = 0;
    option.sequence = 19;
    option.generation = 0;
    // Example: checked with the spinner at 512 stores "512", and unchecked stores "0"; setData
    // reads any value above 0 back as checked.
    if (this.verifySignatureCheck.isSelected()) {
      option.description = String.valueOf((int) this.memorySlider.field.getValue());
    }
    else {
      option.description = "0";
    }
    option.path = "";
    option.name = this.verifySignatureCheck.getText();
    // Only the first match is replaced; any later entries with sequence 19 stay in the list.
    if (i == this.model.filteredItems.size()) {
      this.model.filteredItems.add(option);
    }
    else {
      this.model.filteredItems.set(i, option);
    }

  }

  /**
   * Decodes backupSet.flags into the top controls for status 10 and sets panel visibility for
   * statuses 24, 32, 29 and 38; other statuses leave the top controls as they are. Needs model
   * from setData.
   */
  @Override
  public final void refresh() {
    boolean isGranularJob = false;
    boolean isW2KJob = false;
    // A copy is taken once. The setSelectedIndex calls below notify the combo listeners, which may
    // rewrite backupSet.flags, but decoding keeps reading this copy.
    long f = this.model.backupSet.flags;

    if (this.model.backupSet.status == 10) {
      isW2KJob = true;
    }
    if (isW2KJob) {
      this.specificCheck.setSelected((f & 0x400000) != 0);
      this.addLockCheck.setSelected((f & 0x100000) != 0);

      // Tested in priority order, so if several insert bits are set the first match wins; for
      // example f = 0x40800000 selects index 0 because 0x800000 is tested first.
      if ((f & 0x800000) != 0) {
        this.insertModeCombo.setSelectedIndex(0);
      }
      else if ((f & 0x40000000) != 0) {
        this.insertModeCombo.setSelectedIndex(1);
      }
      else if ((f & 0x1000000) != 0) {
        this.insertModeCombo.setSelectedIndex(3);
      }
      else {
        this.insertModeCombo.setSelectedIndex(2);
      }

      // Same priority rule for the lock bits: 0x200000 beats 0x2000000, which beats the high bits,
      // and with none of them set the result is index 3.
      if ((f & 0x200000) != 0) {
        this.lockModeCombo.setSelectedIndex(0);
      }
      else if ((f & 0x2000000) != 0) {
        this.lockModeCombo.setSelectedIndex(1);
      }
      else if ((f & ~0x7fffffffL) != 0) {
        this.lockModeCombo.setSelectedIndex(2);
      }
      else {
        this.lockModeCombo.setSelectedIndex(3); // none
      }
    }
    // File Level Restore
    if ((isGranularJob = ((this.model.backupSet.status == 24) || (this.model.backupSet.status == 32)))) {
      this.topPanel.setVisible(false);
      this.libraryPanel.setVisible(false);
      this.vadpPanel.setVisible(false);
      boolean flr = (isGranularJob && ((f & 0x40000000) !=0));
      this.flrDialogCheck.setSelected(flr);
    }
    else {
      // Any other status hides flrPanel, even when a branch below shows vadpPanel.
      this.flrPanel.setVisible(false);
    }
    // VMware VADP
    if (!UserSession.isLimitedUser() && this.model.backupSet.status == 29) {
      this.topPanel.setVisible(false);
      this.vadpPanel.setVisible(true);
      this.quiesceCheck.setEnabled(!this.lvdrCheck.isSelected());
      this.snapshotAllCheck.setEnabled(!this.lvdrCheck.isSelected());
      this.libraryVersionCombo.setVisible(!this.lvdrCheck.isSelected());
      this.libraryVersionLabel.setVisible(!this.lvdrCheck.isSelected());
      this.libraryVersionCombo.setEnabled(!this.lvdrCheck.isSelected());
      this.verifySignatureCheck.setVisible(!this.lvdrCheck.isSelected());
      this.verifySignatureCheck.setEnabled(!this.lvdrCheck.isSelected());
      this.memorySlider.setVisible(!lvdrCheck.isSelected());
      this.memorySlider.setEnabled(this.verifySignatureCheck.isSelected() && !this.lvdrCheck.isSelected());
      this.host.setMainPanelsVisible(this.lvdrCheck.isSelected());
    }
    // Status 38 reuses vadpPanel but leaves only quiesceCheck and cbtCheck showing, both disabled.
    // lvdrCheck is deselected through setSelected, which does not fire its action listeners,
    // before it is hidden.
    if (!UserSession.isLimitedUser() && this.model.backupSet.status == 38) {
      this.topPanel.setVisible(false);
      this.quiesceCheck.setEnabled(true);
      this.snapshotAllCheck.setEnabled(true);
      this.lvdrCheck.setSelected(false);
      this.flrCheck.setVisible(false);
      this.lvdrCheck.setVisible(false);
      this.vadpPanel.setVisible(true);
      this.cbtCheck.setEnabled(false);
      this.quiesceCheck.setEnabled(false);
      this.snapshotAllCheck.setVisible(false);
      this.backupMemCheck.setVisible(false);
      this.flrDialogCheck.setVisible(false);
      this.libraryVersionLabel.setVisible(false);
      this.libraryVersionCombo.setVisible(false);
      this.verifySignatureCheck.setVisible(false);
      this.memorySlider.setVisible(false);
    }
  }

  /**
   * Stores the context and, for non-limited users with status 29 or 38, copies saved options from
   * filteredItems into the checkboxes and the spinner. Descriptions are parsed as ints, so a
   * non-numeric description on any listed sequence throws NumberFormatException. Sequence 18,
   * whose description holds text such as "Latest", falls to default and is never parsed.
   */
  @Override
  public final void setData(WizardContext model, ExtendedRecord2 item) {
    this.model = model;
    // model is stored before this return, so refresh and the action methods still find it for
    // limited users.
    if (UserSession.isLimitedUser()) {
      return;
    }
    // Status 29 uses sequence codes 1 quiesce, 2 CBT, 3 LVDR, 4 machine memory, 14 snapshot-all,
    // 17 FLR and 19 signature.
    if (this.model.backupSet.status == 29) {
      if (this.model.filteredItems == null) {
        this.model.filteredItems = new ArrayList<>();
      }

      // If two entries share a sequence, the later one wins, because each match simply sets the
      // widget again.
      for (int i = 0; i < this.model.filteredItems.size(); i++) {
        switch ((int) ((UserDetails) this.model.filteredItems.get(i)).sequence) {

          case 19: // verify signature
            // Example: description "256" checks the box and sets the spinner to 256.0; "0" or "-1"
            // unchecks it, zeroes the spinner and disables it.
            if (Integer.parseInt(((UserDetails) this.model.filteredItems.get(i)).description) > 0) {
              this.verifySignatureCheck.setSelected(true);
              this.memorySlider.setValue((double) Integer.parseInt(((UserDetails) this.model.filteredItems.get(i)).description));
            }
            else {
              this.verifySignatureCheck.setSelected(false);
              this.memorySlider.setValue(0.0);
              this.memorySlider.setEnabled(false);
            }
            break;
          case 17: // use FLR
            // Only "1" selects; any other integer such as "0" or "2" deselects.
            this.flrCheck.setSelected(Integer.parseInt(((UserDetails) this.model.filteredItems.get(i)).description) == 1);
            break;
          case 14: // snapshot all volumes
            this.snapshotAllCheck.setSelected(Integer.parseInt(((UserDetails) this.model.filteredItems.get(i)).description) == 1);
            break;
          case 4: // backup machine mem
            this.backupMemCheck.setSelected(Integer.parseInt(((UserDetails) this.model.filteredItems.get(i)).description) == 1);
            break;
          case 3: // Use LVDR
            this.lvdrCheck.setSelected(Integer.parseInt(((UserDetails) this.model.filteredItems.get(i)).description) == 1);
            break;
          case 2: // use CBT
            this.cbtCheck.setSelected(Integer.parseInt(((UserDetails) this.model.filteredItems.get(i)).description) == 1);
            break;
          case 1: // quiesce IO
            this.quiesceCheck.setSelected(Integer.parseInt(((UserDetails) this.model.filteredItems.get(i)).description) == 1);
            break;
          default:
            break;
        }
      }
    }
    // Status 38 stores the same options under separate codes: 31 quiesce, 32 CBT, 34 machine
    // memory and 44 snapshot-all; LVDR, FLR, library and signature entries are not read here.
    if (this.model.backupSet.status == 38) {
      if (this.model.filteredItems == null) {
        this.model.filteredItems = new ArrayList<>();
      }

      for (int i = 0; i < this.model.filteredItems.size(); i++) {
        switch ((int) ((UserDetails) this.model.filteredItems.get(i)).sequence) {

          case 31: // quiesce IO
            this.quiesceCheck.setSelected(Integer.parseInt(((UserDetails) this.model.filteredItems.get(i)).description) == 1);
            break;
          case 44: // snapshot all volumes
            this.snapshotAllCheck.setSelected(Integer.parseInt(((UserDetails) this.model.filteredItems.get(i)).description) == 1);
            break;
          case 34: // backup machine mem
            this.backupMemCheck.setSelected(Integer.parseInt(((UserDetails) this.model.filteredItems.get(i)).description) == 1);
            break;
          case 32: // use CBT
            this.cbtCheck.setSelected(Integer.parseInt(((UserDetails) this.model.filteredItems.get(i)).description) == 1);
            break;
          default:
            break;
        }
      }
    }
  }

  static void access$000(AdditionalOptionsPanel panel, AncestorEvent event) {
  }

  // specific checkbox
  static void access$100(AdditionalOptionsPanel panel, ActionEvent event) {
    // Toggles bit 0x400000 in backupSet.flags, the bit refresh reads back into specificCheck for
    // status 10.
    if (panel.specificCheck.isSelected()) {
      panel.model.backupSet.flags |= 0x400000L;
      return;
    }
    panel.model.backupSet.flags &= ~0x400000L;
  }

  // insert mode combo-box
  static void access$200(AdditionalOptionsPanel panel, ActionEvent event) {
    if (panel.model != null) {
      // Clears all three insert bits (0x40000000, 0x1000000, 0x800000) first, so at most one
      // remains; index 2 and -1 (no selection) leave them all cleared.
      panel.model.backupSet.flags &= ~0x41800000L;
      switch (panel.insertModeCombo.getSelectedIndex()) {
        case 0:
          panel.model.backupSet.flags |= 0x800000L;
          return;
        case 1:
          panel.model.backupSet.flags |= 0x40000000L;
          return;
        case 3:
          panel.model.backupSet.flags |= 0x1000000L;
          break;
        default:
          break;
      }
    }
  }

  // addlock checkbox
  static void access$300(AdditionalOptionsPanel panel, ActionEvent event) {
    // Bit 0x100000 mirrors addLockCheck and is read back by refresh for status 10; model must
    // already be set.
    if (panel.addLockCheck.isSelected()) {
      panel.model.backupSet.flags |= 0x100000L;
      return;
    }
    panel.model.backupSet.flags &= ~0x100000L;
  }

  // lock mode combo-box
  static void access$400(AdditionalOptionsPanel panel, ActionEvent event) {
    if (panel.model != null) {
      // Mask 0x7ddfffffL clears 0x200000 and 0x2000000 and, since its upper 32 bits are zero, bit
      // 31 and every bit above it, removing any earlier lock choice before the new one is set.
      panel.model.backupSet.flags &= 0x7ddfffffL;
      switch (panel.lockModeCombo.getSelectedIndex()) {
        case 0:
          panel.model.backupSet.flags |= 0x200000L;
          return;
        case 1:
          panel.model.backupSet.flags |= 0x2000000L;
          return;
        case 2:
          // Sets bit 31 and all higher bits of the long; refresh detects index 2 by testing those
          // same bits.
          panel.model.backupSet.flags |= 0xffffffff80000000L;
          break;
        default:
          break;
      }
    }
  }

  // quiesce IO checkbox
  static void access$500(AdditionalOptionsPanel panel, ActionEvent event) {
    // Same find-or-append pattern as saveSignatureOption, but the search accepts code 1 or 31, so
    // an entry stored under the other status's code is replaced in place.
    if (panel.model.filteredItems == null) {
      panel.model.filteredItems = new ArrayList<>();
    }
    int i = 0;
    while (i < panel.model.filteredItems.size()) {
      long sequence = ((UserDetails) panel.model.filteredItems.get(i)).sequence;
      if (sequence == 1 || sequence == 31) {
        break;
      }
      i++;
    }
    UserDetails option = new UserDetails();
    option.version = 0;
    // Example: with status 38 and an entry of sequence 1 at index 2, that entry is replaced by one
    // with sequence 31 and the new state.
    if (panel.model.backupSet.status == 38) {
      option.sequence = 31;
    }
    else {
      option.sequence = 1;
    }
    option.generation = 0;
    option.description = panel.quiesceCheck.isSelected() ? "1" : "0";
    option.path = "";
    option.name = panel.quiesceCheck.getText();
    if (i == panel.model.filteredItems.size()) {
      panel.model.filteredItems.add(option);
      return;
    }
    panel.model.filteredItems.set(i, option);
  }

  // use CBT checkbox
  static void access$600(AdditionalOptionsPanel panel, ActionEvent event) {
    if (panel.model.filteredItems == null) {
      panel.model.filteredItems = new ArrayList<>();
    }
    // Matches code 2 or 32 and, as in the quiesce method, writes 32 for status 38 and 2 otherwise.
    int i = 0;
    while (i < panel.model.filteredItems.size()) {
      long sequence = ((UserDetails) panel.model.filteredItems.get(i)).sequence;
      if (sequence == 2 || sequence == 32) {
        break;
      }
      i++;
    }
    UserDetails option = new UserDetails();
    option.version = 0;
    if (panel.model.backupSet.status == 38) {
      option.sequence = 32;
    }
    else {
      option.sequence = 2;
    }
    option.generation = 0;
    option.description = panel.cbtCheck.isSelected() ? "1" : "0";
    option.path = "";
    option.name = panel.cbtCheck.getText();
    if (i == panel.model.filteredItems.size()) {
      panel.model.filteredItems.add(option);
    }
    else {
      panel.model.filteredItems.set(i, option);
    }
    // Signature verification is offered only when CBT is on and LVDR is off; updateControls then
    // sets the spinner from verifySignatureCheck and re-saves sequence 19.
    if (panel.cbtCheck.isSelected() && !panel.lvdrCheck.isSelected()) {
      panel.verifySignatureCheck.setEnabled(true);
      panel.memorySlider.setEnabled(true);
      panel.updateControls();
      return;
    }
    panel.verifySignatureCheck.setSelected(false);
    panel.verifySignatureCheck.setEnabled(false);
    panel.verifySignatureCheck.setEnabled(false);
    panel.memorySlider.setEnabled(false);
  }

  // use LVDR checkbox
  static void access$700(AdditionalOptionsPanel panel, ActionEvent event) {
    if (panel.model.filteredItems == null) {
      panel.model.filteredItems = new ArrayList<>();
    }
    // Selecting LVDR forces quiesce on, snapshot-all off and the library combo back to its first
    // item, Latest; that combo change notifies its action listeners.
    if (panel.lvdrCheck.isSelected()) {
      panel.quiesceCheck.setSelected(true);
      panel.snapshotAllCheck.setSelected(false);
      panel.libraryVersionCombo.setSelectedIndex(0);
    }
    // LVDR and FLR exclude each other: this branch clears and locks flrCheck, and the FLR method
    // does the same to lvdrCheck. CBT is cleared and locked along with LVDR.
    if (panel.lvdrCheck.isSelected()) {
      panel.flrCheck.setSelected(false);
      panel.flrCheck.setEnabled(false);
      panel.cbtCheck.setSelected(false);
      panel.cbtCheck.setEnabled(false);
    }
    else {
      panel.flrCheck.setEnabled(true);
      panel.cbtCheck.setEnabled(true);
    }
    // These are the same rules refresh applies for status 29, so toggling LVDR here and redrawing
    // the step give the same layout.
    panel.quiesceCheck.setEnabled(!panel.lvdrCheck.isSelected());
    panel.snapshotAllCheck.setEnabled(!panel.lvdrCheck.isSelected());
    panel.libraryVersionCombo.setVisible(!panel.lvdrCheck.isSelected());
    panel.libraryVersionLabel.setVisible(!panel.lvdrCheck.isSelected());
    panel.libraryVersionCombo.setEnabled(!panel.lvdrCheck.isSelected());
    panel.verifySignatureCheck.setVisible(!panel.lvdrCheck.isSelected());
    panel.verifySignatureCheck.setEnabled(!panel.lvdrCheck.isSelected());
    panel.memorySlider.setVisible(!panel.lvdrCheck.isSelected());
    panel.memorySlider.setEnabled(panel.verifySignatureCheck.isSelected() && !panel.lvdrCheck.isSelected());
    panel.host.setMainPanelsVisible(panel.lvdrCheck.isSelected());
    // LVDR is stored as sequence 3 only, with no separate code for status 38.
    int i = 0;
    while (i < panel.model.filteredItems.size()) {
      if (((UserDetails) panel.model.filteredItems.get(i)).sequence == 3) {
        break;
      }
      i++;
    }
    UserDetails option = new UserDetails();
    option.version = 0;
    option.sequence = 3;
    option.generation = 0;
    option.description = panel.lvdrCheck.isSelected() ? "1" : "0";
    option.path = "";
    option.name = panel.lvdrCheck.getText();
    if (i == panel.model.filteredItems.size()) {
      panel.model.filteredItems.add(option);
    }
    else {
      panel.model.filteredItems.set(i, option);
    }
    // LVDR also drives bit 0x40000000 of optionFlags and bit 0x20 of modeFlags, which are always
    // set or cleared together.
    if (panel.lvdrCheck.isSelected()) {
      panel.model.backupSet.optionFlags |= 0x40000000L;
      panel.model.backupSet.modeFlags |= 0x20;
      return;
    }
    panel.model.backupSet.optionFlags &= ~0x40000000L;
    panel.model.backupSet.modeFlags &= ~0x20;
  }

  // backup machine mem checkbox
  static void access$800(AdditionalOptionsPanel panel, ActionEvent event) {
    if (panel.model.filteredItems == null) {
      panel.model.filteredItems = new ArrayList<>();
    }
    // Matches code 4 or 34 and writes 34 for status 38, 4 otherwise.
    int i = 0;
    while (i < panel.model.filteredItems.size()) {
      long sequence = ((UserDetails) panel.model.filteredItems.get(i)).sequence;
      if (sequence == 4 || sequence == 34) {
        break;
      }
      i++;
    }
    UserDetails option = new UserDetails();
    option.version = 0;
    if (panel.model.backupSet.status == 38) {
      option.sequence = 34;
    }
    else {
      option.sequence = 4;
    }
    option.generation = 0;
    option.description = panel.backupMemCheck.isSelected() ? "1" : "0";
    option.path = "";
    if (i == panel.model.filteredItems.size()) {
      panel.model.filteredItems.add(option);
      return;
    }
    panel.model.filteredItems.set(i, option);
  }

  // snapshot all volumes checkbox
  static void access$900(AdditionalOptionsPanel panel, ActionEvent event) {
    if (panel.model.filteredItems == null) {
      panel.model.filteredItems = new ArrayList<>();
    }
    // Searches for and writes code 14 only, whatever the status.
    int i = 0;
    while (i < panel.model.filteredItems.size()) {
      if (((UserDetails) panel.model.filteredItems.get(i)).sequence == 14) {
        break;
      }
      i++;
    }
    UserDetails option = new UserDetails();
    option.version = 0;
    option.sequence = 14;
    option.generation = 0;
    option.description = panel.snapshotAllCheck.isSelected() ? "1" : "0";
    option.path = "";
    option.name = panel.snapshotAllCheck.getText();
    if (i == panel.model.filteredItems.size()) {
      panel.model.filteredItems.add(option);
      return;
    }
    panel.model.filteredItems.set(i, option);
  }

  // use FLR checkbox
  static void access$1000(AdditionalOptionsPanel panel, ActionEvent event) {
    if (panel.model.filteredItems == null) {
      panel.model.filteredItems = new ArrayList<>();
    }
    // Selecting FLR clears and disables lvdrCheck; clearing FLR enables it again but leaves it
    // unselected.
    if (panel.flrCheck.isSelected()) {
      panel.lvdrCheck.setSelected(false);
      panel.lvdrCheck.setEnabled(false);
    }
    else {
      panel.lvdrCheck.setEnabled(true);
    }
    // Sequence 17 holds the FLR state as "1" or "0", which setData reads back for status 29.
    int i = 0;
    while (i < panel.model.filteredItems.size()) {
      if (((UserDetails) panel.model.filteredItems.get(i)).sequence == 17) {
        break;
      }
      i++;
    }
    UserDetails option = new UserDetails();
    option.version = 0;
    option.sequence = 17;
    option.generation = 0;
    option.description = panel.flrCheck.isSelected() ? "1" : "0";
    option.path = "";
    option.name = panel.flrCheck.getText();
    if (i == panel.model.filteredItems.size()) {
      panel.model.filteredItems.add(option);
    }
    else {
      panel.model.filteredItems.set(i, option);
    }
    // The option flag 0x8000000 in optionFlags follows the FLR checkbox.
    if (panel.flrCheck.isSelected()) {
      panel.model.backupSet.optionFlags |= 0x8000000L;
    }
    else {
      panel.model.backupSet.optionFlags &= ~0x8000000L;
    }
  }

  // library version combo-box
  static void access$1100(AdditionalOptionsPanel panel, ActionEvent event) {
    // Does nothing while model is null, which covers the event fired when the constructor fills
    // the combo.
    if (panel.model != null) {
      if (panel.model.filteredItems == null) {
        panel.model.filteredItems = new ArrayList<>();
      }
      int i = 0;
      while (i < panel.model.filteredItems.size()) {
        if (((UserDetails) panel.model.filteredItems.get(i)).sequence == 18) {
          break;
        }
        i++;
      }
      UserDetails option = new UserDetails();
      option.version = 0;
      option.sequence = 18;
      option.generation = 0;
      // Example: picking the second item, whose value is 3, stores "6.5"; for a value outside 0 to
      // 3 no description is assigned here.
      switch ((int) ((ComboItem) panel.libraryVersionCombo.getSelectedItem()).getValue()) {
        case 0:
          option.description = "Latest";
          break;
        case 1:
          option.description = "5.5";
          break;
        case 2:
          option.description = "6.0";
          break;
        case 3:
          option.description = "6.5";
          break;
        default:
          break;
      }
      option.path = "";
      // The entry is named after the label text, not the text of the selected item.
      option.name = panel.libraryVersionLabel.getText();
      if (i == panel.model.filteredItems.size()) {
        panel.model.filteredItems.add(option);
        return;
      }
      panel.model.filteredItems.set(i, option);
    }
  }

  static void access$1200(AdditionalOptionsPanel panel, ActionEvent event) {
    // Re-saves the sequence 19 entry from the current checkbox and spinner, without changing the
    // spinner's enabled state.
    panel.saveSignatureOption();
  }

  static void access$1300(AdditionalOptionsPanel panel, ActionEvent event) {
    // Runs the full update: the spinner's enabled state from verifySignatureCheck, then the
    // sequence 19 save.
    panel.updateControls();
  }

  // FLR checkbox of the file level restore panel
  static void access$1400(AdditionalOptionsPanel panel, ActionEvent event) {
    // Acts only for status 24 or 32, the statuses for which refresh keeps flrPanel; for any other
    // status the checkbox changes nothing in the model.
    if (panel.model.backupSet.status == 24 || panel.model.backupSet.status == 32) {
      if (panel.flrDialogCheck.isSelected()) {
        // This is flags bit 0x40000000, which refresh reads as insert index 1 for status 10, so
        // its meaning depends on the status.
        panel.model.backupSet.flags |= 0x40000000L;
        return;
      }
      panel.model.backupSet.flags &= ~0x40000000L;
    }
  }

}
