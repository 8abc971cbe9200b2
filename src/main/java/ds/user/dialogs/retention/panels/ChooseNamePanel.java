/*
 * Wizard page for the retention rule's name and its delete or move-to-BLM choice, kept in bit 0x20
 * of rule.scoreA, with the new-package box kept in bit 0x40. The rule and blmRule objects are the
 * same ones RetentionRulesWizard passes to its other steps, so bit changes made here reach them at
 * once. canEnter enables the options from other scoreA bits and redraws the summary. canGoNext
 * checks the name, may ask for e-mail validation, copies score fields onto request fields and
 * saves the rule with EXTENDED_FORM. Only after that is blmRule saved under the rule's id, which
 * is looked up by title when the save left it at 0.
 */
package ds.user.dialogs.retention.panels;

import app.user.UserSession;
import app.user.dialogs.setup.EmailValidationDialog;
import ds.user.userutil.UserUtil;
import app.userapi.AccountRecord5;
import app.userapi.CountedLongMessage;
import app.userapi.CounterRecord5;
import app.userapi.NamedIdRecord;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import widgets.beans.ShadedTextField;
import ds.api.abstractapi.ApiManager;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 
 *  Lets user to choose the retention rule's name.
 */
 public final class ChooseNamePanel extends JPanel implements WizardPage {

  // The API object used to send and receive objects.
  private ApiManager api;

  // The dialog showing this panel.
  private WizardDialog dialog;

  // The retention rule being edited.
  private AccountRecord5 rule;
  
  // The blm for 'move to blm' option
  private CountedLongMessage blmRule;

  /**
   * Evaluated once per panel from feature flag bit 0x2000 and the limited-user check, so a session
   * change after construction is not seen; canEnter uses it to gate the move-to-BLM option.
   */
  private boolean canUseBlm = ((UserSession.featureFlags & 0x2000L) != 0)
    && (!UserSession.isLimitedUser());

  /**
   * Starts at -1 so the first canEnter reloads the fields even for a new rule with id 0.
   */
  private long lastRuleId = -1;

  /**
   * Holds deleteButton, moveToBlmButton and hiddenButton, so selecting any one of them clears the
   * other two.
   */
  private ButtonGroup retentionGroup;
  
  /**
   * Mirrors bit 0x40 of rule.scoreA; updateNewPackageState enables it only when move-to-BLM is
   * selected or the rule has bit 0x400.
   */
  private JCheckBox newPackageBox;


  /**
   * Help topic of this page.
   */
  @Override
  public final String getTitle() {
    // Returns the help topic key, while the text shown for the page comes from getPageDescription.
    return HelpTopics.retentionRuleWizardChooseName;
  }


  /**
   * Empty constructor.
   */
  public ChooseNamePanel()
  {
    // With this constructor rule, blmRule, api and dialog stay null, so the page methods that read
    // them need the four-argument constructor.
    super();
    new ReentryGuard();
    initComponents();
  }


  /**
   * Main constructor.
   *
   * @param api The api used to save the rule.
   */
  public ChooseNamePanel(AccountRecord5 rule, CountedLongMessage blmRule, ApiManager api, WizardDialog dialog)
  {
    super();
    new ReentryGuard();
    initComponents();

    // Frequently used attributes of the rule.
    this.rule = rule;
    this.blmRule = blmRule;
    this.api = api;
    this.dialog = dialog;

    // Must follow initComponents, because it writes into nameField, the radio buttons and the
    // check box that initComponents creates.
    populateFromRule();
  }



  /**
   * Fill the fields to display with the information in the rule.
   */
  private void populateFromRule() {
    this.nameField.setText(this.rule.code);

    // Determine if this is a BLM rule.
    boolean blmRule = (this.rule.scoreA & 0x20L) != 0;
    // Both buttons are in retentionGroup, so selecting one deselects the other; a rule without bit
    // 0x20 starts on delete.
    if (blmRule) {
      this.moveToBlmButton.setSelected(true);
    }
    else {
      this.deleteButton.setSelected(true);
    }

    // Bit 0x40 only sets the box here; updateNewPackageState may still disable and clear it in
    // canEnter.
    boolean addToPackage = (this.rule.scoreA & 0x40L) != 0;
    this.newPackageBox.setSelected(addToPackage);

    // Records which rule the fields show, so canEnter can spot a different rule id.
    this.lastRuleId = this.rule.recordId;
  }

  /**
   * Verify if the panel is ready to continue.
   */
  @Override
  public final boolean canGoNext()
  {

    // A name must be provided.
    String name = this.nameField.getText().trim();
    // The text is trimmed first, so a name of only spaces counts as empty; focus returns to the
    // field and the wizard stays on this page.
    if (name.length() == 0) {
      Dialogs.showMessage(this.dialog, Messages.getString("dialogs.retention.panel.ChooseTheName.PleaseChooseName"));
      nameField.requestFocus();
      return false;
    }


    // If editing an existing rule, check for email validation.
    if (this.rule.recordId > 0) {
      // Only rules that already have a server id (recordId > 0) go through the e-mail check; a new
      // rule skips it.
      if (UserSession.requiresEmailCheck(this.api)) {
        // E-mail validation panel.
        EmailValidationDialog dialog2 = new EmailValidationDialog(this.dialog, true, this.api, false, 1);
        dialog2.setLocationRelativeTo(this.dialog);
        // The validation dialog is registered as pending only while the modal dialog is open; it is
        // removed as soon as setVisible returns.
        this.dialog.addPendingAction(dialog2);
        dialog2.setVisible(true);
        this.dialog.removePendingAction(dialog2);

        // A close result of 1 stores the value from dialog2.initialize() in rule.label; any other
        // result keeps the page open and saves nothing.
        if (dialog2.closeResult == 1) {
          this.rule.label = dialog2.initialize();
        }
        else {
          return false;
        }
      }
    }


    // Name must be OK. Save.
    this.rule.code = name;
    // Same bit updates as updateSummary, repeated just before saving so the sent scoreA matches
    // the controls as they stand now.
    if (this.moveToBlmButton.isSelected()) {
      this.rule.scoreA |= 0x20L;
    }
    else {
      this.rule.scoreA &= ~0x20L;
    }

    if (this.newPackageBox.isSelected()) {
      this.rule.scoreA |= 0x40L;
    }
    else {
      this.rule.scoreA &= ~0x40L;
    }
    // Runs after bits 0x20 and 0x40 are written, so createdTime receives the updated scoreA;
    // placed above them it would carry the old bits.
    this.rule.createdTime = this.rule.scoreA;

    // Actually send the rule to the server API.
    this.rule.title = this.rule.code;
    // Score fields B to N are copied pairwise in a fixed order: B to updatedTime, C to F to flagsA
    // to flagsD, G to J to quotaA to quotaD, and K to N to limitA to limitD.
    this.rule.updatedTime = this.rule.scoreB;
    this.rule.flagsA = this.rule.scoreC;
    this.rule.flagsB = this.rule.scoreD;
    this.rule.flagsC = this.rule.scoreE;
    this.rule.flagsD = this.rule.scoreF;
    this.rule.quotaA = this.rule.scoreG;
    this.rule.quotaB = this.rule.scoreH;
    this.rule.quotaC = this.rule.scoreI;
    this.rule.quotaD = this.rule.scoreJ;
    this.rule.limitA = this.rule.scoreK;
    this.rule.limitB = this.rule.scoreL;
    this.rule.limitC = this.rule.scoreM;
    this.rule.limitD = this.rule.scoreN;

    // Whatever responseItems holds at this point is what goes out as the request items.
    this.rule.requestItems = this.rule.responseItems;

    try {
      // A showError result of 1 is treated as a failed save: the whole name is selected and
      // focused so it can be retyped, and the page stays.
      this.api.execute(this.rule, AccountRecord5.EXTENDED_FORM);
      if (Dialogs.showError(this.dialog, this.rule) == 1) {
        this.nameField.setSelectionStart(0);
        this.nameField.setSelectionEnd(this.nameField.getText().length());
        this.nameField.requestFocus();
        return false;
      }
    }
    catch (Exception exception) {
      // Any exception from the save, checked or not, is reported and keeps the page open.
      ExceptionHandler.handle(exception);
      return false; // something went wrong
    }

    // The recordID may not come back filled if it was a new rule, going to find it out the hard way:
    if (this.rule.recordId == 0) {
      // For a new rule the id is recovered by listing the rules with SHORT_FORM and matching the
      // saved title.
      CounterRecord5 rules = new CounterRecord5();
      try {
        this.api.execute(rules, CounterRecord5.SHORT_FORM);
        if (Dialogs.showError(this.dialog, rules) == 1) {
          return false; // something went wrong
        }
        NamedIdRecord existing;
        // The loop runs from last to first without stopping, so with duplicate titles the earliest
        // entry wins: matches at indices 5 and 2 set the id from 5, then overwrite it with 2. With
        // no match recordId stays 0.
        for (int i = rules.responseItems.size() - 1; i>= 0; i--) {
            existing = (NamedIdRecord) rules.responseItems.get(i);
            // compareTo gives an exact, case-sensitive match against the title, which was set from
            // the trimmed name.
            if (this.rule.title.compareTo(existing.name) == 0) {
              this.rule.recordId = existing.recordId;
            }
        }

      }
      catch (Exception exception) {
        ExceptionHandler.handle(exception);
        return false; // something went wrong
      }
    }

    // Save the BLM settings of the rule.
    this.blmRule.count = this.rule.recordId;
    // blmRule is saved after the rule so that its count carries the rule's final id; it is saved
    // with FLAGS, while the wizard loads it with FLAGS_1.
    this.blmRule.requestItems = this.blmRule.responseItems;
    try {
      // A failure here returns false, but by this point the rule itself has already been saved.
      this.api.execute(this.blmRule, CountedLongMessage.FLAGS);
      if (Dialogs.showError(this.dialog, this.blmRule) == 1) {
        return false; // something went wrong
      }
    }
    catch (Exception exception) {
      ExceptionHandler.handle(exception);
      return false; // something went wrong
    }

    // Reached only when the name is set, any e-mail check has passed, and both the rule and its
    // BLM settings have been accepted.
    return true;
  }


  /**
   * Determines if previous steps are possible.
   */
  @Override
  public final boolean canGoBack() { return true; }


  /**
   * Always succeeds.
   */
  @Override
  public final boolean applyPage() { return true; }


  /**
   * Refresh the options and the summary from the rule; always returns true.
  */
  @Override
  public final boolean canEnter() {
    // Reload the fields if the rule changed.
    if (this.lastRuleId != this.rule.recordId) {
        // The constructor already set lastRuleId, so this reload only happens when something has
        // changed rule.recordId since then, and it replaces whatever the controls held.
        this.populateFromRule();
    }

    // determine if we support each option:
    boolean move = ((this.rule.scoreA & 0xcL) != 0) || ((this.rule.scoreA & 0x13L) != 0);
    // The two masks together cover bits 0x1 to 0x10, so scoreA = 0x8 makes move true, while scoreA
    // = 0x20 alone makes it false; moving to BLM also needs canUseBlm.
    boolean blmMove = move && this.canUseBlm;

    // Delete is enabled only when move is true, and the hidden button is never shown, whatever the
    // bits are.
    this.deleteButton.setEnabled(move);
    this.moveToBlmButton.setEnabled(blmMove);
    this.hiddenButton.setVisible(false);


    // Adjust our setting accordingly:
    if (!blmMove) {this.deleteButton.setSelected(true);} //reset selection in unsupported
    // Runs after delete was chosen for an unsupported BLM move, so with move false the hidden
    // button wins and no visible option stays selected; updateSummary then clears bit 0x20.
    if (!move) {this.hiddenButton.setSelected(true);} //reset selection in unsupported
    // Covers re-entry after an earlier visit selected the hidden button: once move becomes
    // possible, delete is selected again.
    if (move
        && (!this.moveToBlmButton.isSelected())
        && (!this.deleteButton.isSelected())) {this.deleteButton.setSelected(true);} //no visible option selected, fall back to delete
    
    // Runs before updateSummary so that a box cleared here is also cleared in bit 0x40 and in the
    // summary text.
    updateNewPackageState();
    updateSummary();

    // Always true, so this page never refuses entry; canEnter only adjusts the controls.
    return true;
  } // canEnter

  /**
   * Brief description.
   */
  @Override
  public final String getPageDescription() { return Messages.getString("dialogs.retention.panel.ChooseTheName.Title"); }



  /**
   * Get the component to be added to the main dialog.
   */
  @Override
  public final JComponent getPanel() { return this; }

  /**
   * Does nothing.
   */
  @Override
  public final void execute() {}

  /**
   * Enables the box when move-to-BLM is selected or the rule carries bit 0x400, the same bit
   * RetentionRulesWizard checks before loading blmRule; when disabled, the box is unchecked.
   */
  final void updateNewPackageState() {
    boolean blmRule = (this.rule.scoreA & 0x400L) != 0;
    boolean packageOptionEnabled = this.moveToBlmButton.isSelected() || blmRule;
    this.newPackageBox.setEnabled(packageOptionEnabled);
    if (!packageOptionEnabled) {
      this.newPackageBox.setSelected(false);
    }
  }

  /**
   * Writes the current choices straight into the shared rule.scoreA before any save, then rebuilds
   * the read-only text from UserUtil.describeRetention.
   */
  final void updateSummary() {
    if (this.moveToBlmButton.isSelected()) {
      this.rule.scoreA |= 0x20L;
    }
    else {
      this.rule.scoreA &= ~0x20L;
    }

    if (this.newPackageBox.isSelected()) {
      this.rule.scoreA |= 0x40L;
    }
    else {
      this.rule.scoreA &= ~0x40L;
    }

    this.summaryArea.setText(UserUtil.describeRetention(this.rule, this.blmRule));
  }

  /**
   * The layout places namePanel in row 0 across two columns, optionsPanel at column 0 and blmPanel
   * at column 1 of row 1, and summaryPanel in row 2 across two columns.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    retentionGroup = new javax.swing.ButtonGroup();
    summaryPanel = new javax.swing.JPanel();
    summaryScroll = new javax.swing.JScrollPane();
    summaryArea = new javax.swing.JTextArea();
    blmPanel = new javax.swing.JPanel();
    newPackageBox = new javax.swing.JCheckBox();
    optionsPanel = new javax.swing.JPanel();
    deleteButton = new javax.swing.JRadioButton();
    moveToBlmButton = new javax.swing.JRadioButton();
    hiddenButton = new javax.swing.JRadioButton();
    namePanel = new javax.swing.JPanel();
    nameField = new ShadedTextField();
    nameLabel = new javax.swing.JLabel();

    setLayout(new java.awt.GridBagLayout());

    summaryPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Messages.getString("dialogs.retention.panel.ChooseTheName.Summary")));
    summaryPanel.setAutoscrolls(true);
    summaryPanel.setFocusable(false);
    summaryPanel.setLayout(new java.awt.GridBagLayout());

    summaryScroll.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
    summaryArea.setEditable(false);
    summaryArea.setLineWrap(true);
    summaryArea.setWrapStyleWord(true);
    summaryArea.setOpaque(false);
    summaryScroll.setViewportView(summaryArea);

    java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
    summaryPanel.add(summaryScroll, gridBagConstraints1);

    java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 2;
    gridBagConstraints2.gridwidth = 2;
    gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints2.weightx = 1.0;
    gridBagConstraints2.weighty = 1.0;
    gridBagConstraints2.insets = new java.awt.Insets(0, 10, 10, 10);
    add(summaryPanel, gridBagConstraints2);

    // The BLM border title and the delete and move labels are read from the UserMsg bundle
    // directly; the other labels come through Messages.getString.
    java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("ds/errmsg/UserMsg");
    blmPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("dialogs.retention.panel.ChooseTheName.BLMOption")));
    blmPanel.setLayout(new java.awt.GridBagLayout());

    newPackageBox.setText(Messages.getString("dialogs.retention.panel.ChooseTheName.NewPackage"));
    // The check box only redraws the summary, while the radio buttons also recompute the check box
    // state before redrawing.
    newPackageBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        blmStateChanged(evt);
      }
    });

    java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
    gridBagConstraints11.gridx = 0;
    gridBagConstraints11.gridy = 0;
    gridBagConstraints11.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints11.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints11.weightx = 1.0;
    gridBagConstraints11.weighty = 1.0;
    gridBagConstraints11.insets = new java.awt.Insets(5, 5, 5, 5);
    blmPanel.add(newPackageBox, gridBagConstraints11);

    java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
    gridBagConstraints6.gridx = 1;
    gridBagConstraints6.gridy = 1;
    gridBagConstraints6.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints6.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints6.weightx = 1.0;
    gridBagConstraints6.insets = new java.awt.Insets(0, 0, 5, 10);
    add(blmPanel, gridBagConstraints6);

    optionsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Messages.getString("dialogs.retention.panel.ChooseTheName.RetentionOption")));
    optionsPanel.setAutoscrolls(true);
    optionsPanel.setFocusable(false);
    optionsPanel.setLayout(new java.awt.GridBagLayout());

    retentionGroup.add(deleteButton);
    deleteButton.setText(bundle.getString("dialogs.retention.panel.ChooseTheName.Delete"));
    deleteButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    deleteButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
    deleteButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        markOptionStateChanged(evt);
      }
    });

    java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
    gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints4.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints4.weightx = 1.0;
    gridBagConstraints4.insets = new java.awt.Insets(5, 5, 5, 5);
    optionsPanel.add(deleteButton, gridBagConstraints4);

    retentionGroup.add(moveToBlmButton);
    moveToBlmButton.setText(bundle.getString("dialogs.retention.panel.ChooseTheName.MoveToBLM"));
    moveToBlmButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    moveToBlmButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
    moveToBlmButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        markOptionStateChanged(evt);
      }
    });

    java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
    gridBagConstraints5.gridx = 0;
    gridBagConstraints5.gridy = 1;
    gridBagConstraints5.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints5.weightx = 1.0;
    gridBagConstraints5.weighty = 1.0;
    gridBagConstraints5.insets = new java.awt.Insets(0, 5, 5, 5);
    optionsPanel.add(moveToBlmButton, gridBagConstraints5);

    // The hidden button shares the group but cannot be focused or clicked, giving the group a
    // selected state in which neither visible option is checked.
    retentionGroup.add(hiddenButton);
    hiddenButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    hiddenButton.setEnabled(false);
    hiddenButton.setFocusable(false);
    hiddenButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
    hiddenButton.setRequestFocusEnabled(false);
    hiddenButton.setVerifyInputWhenFocusTarget(false);
    hiddenButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        hiddenButtonActionPerformed(evt);
      }
    });

    java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
    gridBagConstraints13.gridx = 0;
    gridBagConstraints13.gridy = 2;
    gridBagConstraints13.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints13.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints13.weightx = 1.0;
    gridBagConstraints13.insets = new java.awt.Insets(0, 5, 5, 5);
    optionsPanel.add(hiddenButton, gridBagConstraints13);

    java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 1;
    gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints3.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints3.weightx = 1.0;
    gridBagConstraints3.insets = new java.awt.Insets(0, 10, 5, 10);
    add(optionsPanel, gridBagConstraints3);

    namePanel.setAutoscrolls(true);
    namePanel.setFocusable(false);
    namePanel.setLayout(new java.awt.GridBagLayout());

    nameField.setMaxLength(64);
    java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
    gridBagConstraints12.gridx = 1;
    gridBagConstraints12.gridy = 0;
    gridBagConstraints12.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints12.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints12.weightx = 1.0;
    gridBagConstraints12.insets = new java.awt.Insets(5, 0, 5, 5);
    namePanel.add(nameField, gridBagConstraints12);

    nameLabel.setLabelFor(nameField);
    nameLabel.setText(Messages.getString("dialogs.retention.panel.ChooseTheName.Name"));
    java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
    gridBagConstraints9.gridx = 0;
    gridBagConstraints9.gridy = 0;
    gridBagConstraints9.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints9.insets = new java.awt.Insets(5, 5, 5, 5);
    namePanel.add(nameLabel, gridBagConstraints9);

    java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
    gridBagConstraints10.gridx = 0;
    gridBagConstraints10.gridy = 0;
    gridBagConstraints10.gridwidth = 2;
    gridBagConstraints10.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints10.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints10.weightx = 1.0;
    gridBagConstraints10.insets = new java.awt.Insets(10, 10, 10, 10);
    add(namePanel, gridBagConstraints10);

  }//GEN-END:initComponents

  /**
   * Shared by deleteButton and moveToBlmButton, because switching between them can enable or clear
   * the new-package box.
   */
  private void markOptionStateChanged(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_markOptionStateChanged
    updateNewPackageState();
    updateSummary();
  }//GEN-LAST:event_markOptionStateChanged

  private void hiddenButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_hiddenButtonActionPerformed
  }//GEN-LAST:event_hiddenButtonActionPerformed

  /**
   * Only the summary changes here, because checking the box never changes which radio button is
   * enabled.
   */
  private void blmStateChanged(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_blmStateChanged
    updateSummary();
  }//GEN-LAST:event_blmStateChanged


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JPanel blmPanel;
  /**
   * Selected means bit 0x20 is cleared in rule.scoreA.
   */
  private javax.swing.JRadioButton deleteButton;
  /**
   * Selected only by canEnter when no move option is supported.
   */
  private javax.swing.JRadioButton hiddenButton;
  /**
   * Read-only, line-wrapped text that only updateSummary rewrites.
   */
  private javax.swing.JTextArea summaryArea;
  /**
   * Selected means bit 0x20 is set in rule.scoreA; it is enabled only when canUseBlm holds.
   */
  private javax.swing.JRadioButton moveToBlmButton;
  private javax.swing.JPanel namePanel;
  private javax.swing.JScrollPane summaryScroll;
  private javax.swing.JLabel nameLabel;
  private ShadedTextField nameField;
  private javax.swing.JPanel optionsPanel;
  private javax.swing.JPanel summaryPanel;
  // End of variables declaration//GEN-END:variables

}
