/*
 * Shows and edits one page of a retention rule wizard: a rule that removes deleted files after an
 * age, with a time unit and a keep count, and a stub rule with two modes. loadSettings fills the
 * controls from the AccountRecord5 flag bits and score fields. canEnter repeats that whenever the
 * record's recordId differs from the id last loaded. canGoNext checks the controls and writes them
 * back into the same record object, so edits land in place. buildLayout must run before either,
 * because both only touch the controls it creates.
 */
package ds.user.dialogs.retention.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.user.UserSession;
import app.userapi.AccountRecord5;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Retention rules panel.
 */
public final class RetentionPanel extends JPanel implements WizardPage {
  /**
   * Retention rule being edited.
   */
  private AccountRecord5 settings;

  /**
   * Owner window for the messages canGoNext shows; the no-argument constructor leaves it null.
   */
  private WizardDialog dialogParent;

  /**
   * Record id of the {@link #settings} at the time they were last loaded.
   */
  private long loadedVersion;

  /**
   * Holds the two stub-mode radio buttons so selecting one clears the other.
   */
  private ButtonGroup modeGroup;
  /**
   * These controls are package-visible, unlike the layout panels; loadSettings writes them and
   * canGoNext reads them.
   */
  JCheckBox removeDeletedCheck;
  JCheckBox stubDetectedCheck;
  /**
   * Items are the time-type names for codes 4 to 7 in that order, so the selected index plus 4 is
   * the code stored in scoreG.
   */
  JComboBox ageUnitCombo;
  JLabel keepLabel;
  JLabel afterLabel;
  /**
   * Written to scoreH when removal is selected.
   */
  NumericSpinner keepField;
  /**
   * Written to scoreF when removal is selected.
   */
  NumericSpinner afterField;
  private JPanel deletionPanel;
  private JPanel rulesPanel;
  private JPanel agePanel;
  /**
   * Selected means scoreE 0; allNonStubButton selected means scoreE 1.
   */
  JRadioButton allGenObsoleteButton;
  JRadioButton allNonStubButton;

  /**
   * Creates the panel.
   */
  public RetentionPanel() {
    new ReentryGuard();
    // -1 stands for not loaded yet; with a settings record set, canEnter then reloads on its
    // first call.
    loadedVersion = -1;
    buildLayout();
  }

  /**
   * Creates the panel and loads it from the given settings.
   */
  public RetentionPanel(AccountRecord5 settings, ApiManager p_move2, WizardDialog dialogParent) {
    new ReentryGuard();
    loadedVersion = -1;
    buildLayout();

    this.settings = settings;
    this.dialogParent = dialogParent;

    // Fills the controls now and stores recordId in loadedVersion, so a later canEnter for the
    // same id keeps the user's edits instead of reloading.
    loadSettings();
  }

  @Override
  public String getTitle() {
    return HelpTopics.retentionRuleWizardGenericRules;
  }

  @Override
  public String getPageDescription() {
    return Messages.getString("dialogs.retention.panel.GenericRetentionRules.Title");
  }

  @Override
  public JComponent getPanel() {
    return this;
  }

  @Override
  public void execute() {

  }

  @Override
  public boolean canGoNext() {
    // At least one rule must be on; otherwise the record would leave with neither flag 4 nor flag
    // 8 set.
    if (!stubDetectedCheck.isSelected() && !removeDeletedCheck.isSelected()) {
      Dialogs.showMessage(dialogParent, Messages.getString("dialogs.retention.panel.GenericRetentionRules.ErrChooseAtLeastOne"));
      stubDetectedCheck.requestFocus();
      return false;
    }

    // A false result from GuiUtils.validateInputs stops the page without a message from here.
    if (!GuiUtils.validateInputs(this)) {
      return false;
    }

    // This check runs whether or not removal is selected, so a negative age blocks the page even
    // when it would not be stored.
    if ((long) afterField.field.getValue() < 0L) {
      Dialogs.showMessage(dialogParent, Messages.getString("dialogs.retention.panel.GenericRetentionRules.ErrRemovedFileTime"));
      afterField.requestFocus();
      return false;
    }

    // bit 4: stub rule enabled; bit 8: removal of deleted files enabled
    if (stubDetectedCheck.isSelected()) {
      // Each flag is set or cleared rather than assigning scoreA, so bits other than 4 and 8 keep
      // their values. loadSettings never sets the hidden stub check for a limited user, so its
      // state here is whatever it last held, unselected when new.
      settings.scoreA |= 4L;
      // scoreE is 0 for allGenObsoleteButton and 1 for allNonStubButton, and it is reset to 0 when
      // the rule is off.
      settings.scoreE = allGenObsoleteButton.isSelected() ? 0L : 1L;
    } else {
      settings.scoreA &= ~4L;
      settings.scoreE = 0L;
    }

    if (removeDeletedCheck.isSelected()) {
      settings.scoreA |= 8L;
      settings.scoreF = (long) afterField.field.getValue();
      // Example: the third unit item, index 2, is stored as scoreG 6, the same code loadSettings
      // passes to getTimeTypeAltName to reselect it.
      settings.scoreG = ageUnitCombo.getSelectedIndex() + (long) 4;

      settings.scoreH = (long) keepField.field.getValue();
    } else {
      // With removal off its three values are zeroed, so the record carries no removal settings
      // while bit 8 is clear.
      settings.scoreA &= ~8L;

      settings.scoreF = 0;
      settings.scoreG = 0;

      settings.scoreH = 0;
    }

    return true;
  }

  @Override
  public boolean canGoBack() {
    // Leaving backwards is always allowed; nothing is written on that path.
    return true;
  }

  @Override
  public boolean applyPage() {
    // Nothing to write here, because the record is updated only in canGoNext.
    return true;
  }

  @Override
  public boolean canEnter() {
    // Reloads only when recordId differs from the id of the last load. Coming back to the page for
    // the same id leaves the controls as the user left them.
    if (loadedVersion != settings.recordId) {
      loadSettings();
    }

    return true;
  }

  /**
   * Load the GUI from {@link #settings}.
   */
  private void loadSettings() {
    // Rebuilt on every load so repeated loads through canEnter do not add the items twice.
    ageUnitCombo.removeAllItems();
    // Codes 4 to 7 go in index order; canGoNext relies on this order when it adds 4 to the index.
    ageUnitCombo.addItem(GuiUtils.getTimeTypeAltName(4));
    ageUnitCombo.addItem(GuiUtils.getTimeTypeAltName(5));
    ageUnitCombo.addItem(GuiUtils.getTimeTypeAltName(6));
    ageUnitCombo.addItem(GuiUtils.getTimeTypeAltName(7));

    boolean removeDeleted = (settings.scoreA & 8L) != 0L;

    removeDeletedCheck.setSelected(removeDeleted);

    if (removeDeleted) {
      // scoreG is turned back into its display name, which is matched against the items just
      // added.
      afterField.setValue(settings.scoreF);
      ageUnitCombo.setSelectedItem(GuiUtils.getTimeTypeAltName((int) settings.scoreG));

      keepField.setValue(settings.scoreH);
    } else {
      // Defaults when removal is off: an age of 30 in the first unit and a keep count of 0. The
      // age matches the starting value set in buildLayout.
      afterField.setValue(30.0);
      ageUnitCombo.setSelectedItem(GuiUtils.getTimeTypeAltName(4));

      keepField.setValue(0.0);
    }

    // Enabling is set here as well as in the check box listener, because setSelected does not fire
    // an ActionEvent.
    afterField.setEnabled(removeDeleted);
    ageUnitCombo.setEnabled(removeDeleted);
    keepField.setEnabled(removeDeleted);
    keepLabel.setEnabled(removeDeleted);
    afterLabel.setEnabled(removeDeleted);

    boolean limited;
    // Limited users get no stub controls: the check box and radios are hidden and their state is
    // left untouched.
    if ((limited = UserSession.isLimitedUser())) {
      stubDetectedCheck.setVisible(false);
      allGenObsoleteButton.setVisible(false);
      allNonStubButton.setVisible(false);
    } else {
      boolean stubDetected = (settings.scoreA & 4L) != 0L;
      stubDetectedCheck.setSelected(stubDetected);

      // allNonStubButton is chosen only when the stub flag is set and scoreE is nonzero. Every
      // other case, including the stub rule being off, falls back to allGenObsoleteButton.
      if (stubDetected && settings.scoreE != 0L) {
        allNonStubButton.setSelected(true);
      } else {
        allGenObsoleteButton.setSelected(true);
      }

      // Mirrors the stub check box listener, again because setSelected fires no ActionEvent.
      allGenObsoleteButton.setEnabled(stubDetected);
      allNonStubButton.setEnabled(stubDetected);
    }

    // Recorded last, so a failure while filling the controls leaves the previous id in place and
    // canEnter will try loading again.
    loadedVersion = settings.recordId;
  }

  /**
   * Create all the components.
   */
  private void buildLayout() {
    // Every component is created first, so the listeners and setLabelFor calls below can refer to
    // any of them.
    modeGroup = new ButtonGroup();
    deletionPanel = new JPanel();
    agePanel = new JPanel();
    keepLabel = new JLabel();
    keepField = new NumericSpinner();
    afterLabel = new JLabel();
    removeDeletedCheck = new JCheckBox();
    afterField = new NumericSpinner();
    ageUnitCombo = new JComboBox<>();
    rulesPanel = new JPanel();
    stubDetectedCheck = new JCheckBox();
    allGenObsoleteButton = new JRadioButton();
    allNonStubButton = new JRadioButton();
    GridBagConstraints gridBagConstraints;

    setLayout(new GridBagLayout());

    deletionPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.retention.panel.GenericRetentionRules.DeletionOfFiles")));
    deletionPanel.setLayout(new GridBagLayout());

    // Grid of agePanel: row 0 holds the removal check box across three columns, row 1 the age
    // label, spinner and unit combo, and row 2 the keep label with its spinner spanning two
    // columns.
    agePanel.setLayout(new GridBagLayout());

    keepLabel.setLabelFor(keepField);
    keepLabel.setText(Messages.getString("dialogs.retention.panel.GenericRetentionRules.KeepGen"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    // A left inset of 35 indents the labels under the check box text.
    gridBagConstraints.insets = new Insets(5, 35, 5, 5);
    agePanel.add(keepLabel, gridBagConstraints);

    keepField.setClampOnFocusLost(true);
    keepField.setColumns(4);
    keepField.setMaxIntegerDigitsValue(4);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.insets = new Insets(5, 0, 5, 5);
    agePanel.add(keepField, gridBagConstraints);

    afterLabel.setLabelFor(afterField);

    afterLabel.setText(Messages.getString("dialogs.retention.panel.GenericRetentionRules.After"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.insets = new Insets(5, 35, 5, 5);
    agePanel.add(afterLabel, gridBagConstraints);

    removeDeletedCheck.setText(Messages.getString("dialogs.retention.panel.GenericRetentionRules.RemoveDeletedFiles"));
    // Toggles all five removal controls together; loadSettings repeats this enabling for loads
    // done in code.
    removeDeletedCheck.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        afterField.setEnabled(removeDeletedCheck.isSelected());
        ageUnitCombo.setEnabled(removeDeletedCheck.isSelected());
        keepLabel.setEnabled(removeDeletedCheck.isSelected());
        afterLabel.setEnabled(removeDeletedCheck.isSelected());
        keepField.setEnabled(removeDeletedCheck.isSelected());
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    agePanel.add(removeDeletedCheck, gridBagConstraints);

    afterField.setClampOnFocusLost(true);
    afterField.setColumns(5);
    // Starting age of 30, matching the default loadSettings uses when removal is off.
    afterField.setValue(30.0);
    afterField.setMaxIntegerDigitsValue(5);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 0, 5, 5);
    agePanel.add(afterField, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 0, 5, 5);
    agePanel.add(ageUnitCombo, gridBagConstraints);

    // deletionPanel stacks agePanel in row 0 over rulesPanel in row 1, inside a titled border.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    deletionPanel.add(agePanel, gridBagConstraints);

    rulesPanel.setLayout(new GridBagLayout());

    stubDetectedCheck.setText(Messages.getString("dialogs.retention.panel.GenericRetentionRules.StubDetected"));
    stubDetectedCheck.setNextFocusableComponent(allGenObsoleteButton);
    // Both mode buttons are usable only while the stub check box is selected.
    stubDetectedCheck.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        allGenObsoleteButton.setEnabled(stubDetectedCheck.isSelected());
        allNonStubButton.setEnabled(stubDetectedCheck.isSelected());
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    rulesPanel.add(stubDetectedCheck, gridBagConstraints);

    // allGenObsoleteButton starts selected, so the group has a choice before any load.
    modeGroup.add(allGenObsoleteButton);
    allGenObsoleteButton.setSelected(true);
    allGenObsoleteButton.setText(Messages.getString("dialogs.retention.panel.GenericRetentionRules.AllGenObsolete"));
    allGenObsoleteButton.setLabel(Messages.getString("dialogs.retention.panel.GenericRetentionRules.AllGenObsolete"));
    allGenObsoleteButton.setNextFocusableComponent(allNonStubButton);
    allGenObsoleteButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    // A left inset of 30 indents the radios under the stub check box.
    gridBagConstraints.insets = new Insets(0, 30, 5, 5);
    rulesPanel.add(allGenObsoleteButton, gridBagConstraints);

    modeGroup.add(allNonStubButton);
    allNonStubButton.setText(Messages.getString("dialogs.retention.panel.GenericRetentionRules.AllNonStubGenObsolete"));
    allNonStubButton.setLabel(Messages.getString("dialogs.retention.panel.GenericRetentionRules.AllNonStubGenObsolete"));
    allNonStubButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 30, 5, 5);
    rulesPanel.add(allNonStubButton, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.weighty = 1;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    deletionPanel.add(rulesPanel, gridBagConstraints);

    // With weighty 1 and a NORTHWEST anchor, the bordered panel stays at the top left and extra
    // height goes below it.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.weighty = 1;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    add(deletionPanel, gridBagConstraints);
  }

}
