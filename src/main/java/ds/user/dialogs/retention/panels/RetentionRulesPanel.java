/*
 * Edits the local-storage retention values of the shared AccountRecord5 as one wizard step. These
 * are how long to keep all versions, in one of three time units, and an optional removal of
 * deleted files after some days while keeping some versions. loadSettings fills the combo box and
 * spinners from scoreA and scoreJ to scoreN, or from defaults, and the combo listener keeps the
 * spinner maximum matched to the unit. canGoNext validates the inputs and writes them back. It
 * sets bits 128 and 256, and 512 when removal is ticked, which RetentionContentsPanel reads
 * through its 896 mask.
 */
package ds.user.dialogs.retention.panels;

import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.userapi.AccountRecord5;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class RetentionRulesPanel extends JPanel implements WizardPage {
    private final WizardDialog wizardDialog;
    private final AccountRecord5 retentionSettings;
    /**
     * recordId of the record last copied into the controls. It starts at -1 so the first reload
     * check in canEnter always differs from a real id.
     */
    private long loadedRecordId = -1;
    private JPanel timeBasedPanel;
    private JLabel keepLatestLabel;
    private JLabel keepAllLabel;
    /**
     * Spinner values are read through each spinner's field member in canGoNext and cast to long.
     */
    NumericSpinner keepAllSpinner;
    /**
     * Holds the names for time types 2, 3 and 4, in that order, so the stored type is the selected
     * index plus 2.
     */
    JComboBox timeTypeComboBox;
    private JPanel deleteOptionPanel;
    JCheckBox removeDeletedCheckBox;
    JLabel keepGenLabel;
    NumericSpinner afterSpinner;
    JLabel afterLabel;
    NumericSpinner keepGenSpinner;
    JLabel daysLabel;

    @Override
    public final String getTitle() {
        return HelpTopics.retentionRuleWizardLocalStorageOptions;
    }

    /**
     * Builds and lays out all controls, then stores the record and dialog before calling
     * loadSettings, which reads retentionSettings.
     */
    public RetentionRulesPanel(AccountRecord5 retentionSettings, WizardDialog wizardDialog) {
        new ReentryGuard();
        this.timeBasedPanel = new JPanel();
        this.keepLatestLabel = new JLabel();
        this.keepAllLabel = new JLabel();
        this.keepAllSpinner = new NumericSpinner();
        this.timeTypeComboBox = new JComboBox();
        this.deleteOptionPanel = new JPanel();
        this.removeDeletedCheckBox = new JCheckBox();
        this.afterLabel = new JLabel();
        this.afterSpinner = new NumericSpinner();
        this.keepGenLabel = new JLabel();
        this.keepGenSpinner = new NumericSpinner();
        this.daysLabel = new JLabel();
        this.setLayout(new GridBagLayout());
        this.timeBasedPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.retention.panel.GenericRetentionRules.TimeBasedRetention")));
        this.timeBasedPanel.setLayout(new GridBagLayout());
        this.keepLatestLabel.setText(Messages.getString("dialogs.retention.panel.GenericRetentionRules.KeepTheLatestGen"));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5, 30, 5, 5);
        this.timeBasedPanel.add(this.keepLatestLabel, constraints);
        this.keepAllLabel.setLabelFor(this.keepAllSpinner);
        this.keepAllLabel.setText(Messages.getString("dialogs.retention.panel.GenericRetentionRules.KeepAllGen"));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5, 30, 10, 5);
        this.timeBasedPanel.add(this.keepAllLabel, constraints);
        // Range limits on this spinner are checked again in canGoNext, which rejects negative
        // values and amounts above the unit's limit with a message.
        this.keepAllSpinner.setClampOnFocusLost(false);
        this.keepAllSpinner.setColumns(5);
        this.keepAllSpinner.setMinimum(1);
        this.keepAllSpinner.setMaxIntegerDigitsValue(5);
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5, 0, 10, 5);
        this.timeBasedPanel.add(this.keepAllSpinner, constraints);
        // the largest allowed value depends on the chosen time unit
        this.timeTypeComboBox.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                // Index 0 (type 2) allows 43200, index 1 (type 3) allows 720, and index 2 (type 4)
                // allows 30. Any other index, such as -1 with nothing selected, gives type 1 and a
                // maximum of 0.
                RetentionRulesPanel.this.keepAllSpinner.setMaximum(((long) RetentionRulesPanel.this.timeTypeComboBox.getSelectedIndex()) + 2 == 2 ? 43200 : ((long) RetentionRulesPanel.this.timeTypeComboBox.getSelectedIndex()) + 2 == 3 ? 720 : ((long) RetentionRulesPanel.this.timeTypeComboBox.getSelectedIndex()) + 2 == 4 ? 30 : 0);
            }
        });
        constraints = new GridBagConstraints();
        constraints.gridx = 2;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1.0d;
        constraints.insets = new Insets(5, 0, 10, 5);
        this.timeBasedPanel.add(this.timeTypeComboBox, constraints);
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5, 5, 5, 5);
        add(this.timeBasedPanel, constraints);
        this.deleteOptionPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.retention.panel.GenericRetentionRules.DeleteOption")));
        this.deleteOptionPanel.setLayout(new GridBagLayout());
        this.removeDeletedCheckBox.setText(Messages.getString("dialogs.retention.panel.GenericRetentionRules.RemoveDeletedFiles"));
        this.removeDeletedCheckBox.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                // All five dependent controls follow the box, so they are disabled whenever
                // removal is off. setSelected on the box does not fire this action listener, which
                // is why loadSettings sets the same enabled state itself.
                RetentionRulesPanel.this.afterSpinner.setEnabled(RetentionRulesPanel.this.removeDeletedCheckBox.isSelected());
                RetentionRulesPanel.this.daysLabel.setEnabled(RetentionRulesPanel.this.removeDeletedCheckBox.isSelected());
                RetentionRulesPanel.this.keepGenLabel.setEnabled(RetentionRulesPanel.this.removeDeletedCheckBox.isSelected());
                RetentionRulesPanel.this.afterLabel.setEnabled(RetentionRulesPanel.this.removeDeletedCheckBox.isSelected());
                RetentionRulesPanel.this.keepGenSpinner.setEnabled(RetentionRulesPanel.this.removeDeletedCheckBox.isSelected());
            }
        });
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 3;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.deleteOptionPanel.add(this.removeDeletedCheckBox, constraints);
        this.afterLabel.setLabelFor(this.afterSpinner);
        this.afterLabel.setText(Messages.getString("dialogs.retention.panel.LocalStorageRetentionRules.After"));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        // These labels sit right-aligned against their spinners.
        constraints.anchor = GridBagConstraints.EAST;
        constraints.insets = new Insets(0, 30, 5, 0);
        this.deleteOptionPanel.add(this.afterLabel, constraints);
        this.afterSpinner.setClampOnFocusLost(false);
        this.afterSpinner.setColumns(2);
        // After-days can go up to 30. No minimum is set here, so the negative check in canGoNext
        // covers the lower end.
        this.afterSpinner.setMaximum(30);
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.insets = new Insets(0, 5, 5, 5);
        this.deleteOptionPanel.add(this.afterSpinner, constraints);
        this.keepGenLabel.setLabelFor(this.keepGenSpinner);
        this.keepGenLabel.setText(Messages.getString("dialogs.retention.panel.GenericRetentionRules.KeepGen"));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.insets = new Insets(0, 30, 10, 0);
        this.deleteOptionPanel.add(this.keepGenLabel, constraints);
        this.keepGenSpinner.setClampOnFocusLost(false);
        this.keepGenSpinner.setColumns(4);
        // The kept-versions spinner is limited to four digits; it has no explicit minimum or
        // maximum.
        this.keepGenSpinner.setMaxIntegerDigitsValue(4);
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.gridwidth = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1.0d;
        constraints.insets = new Insets(0, 5, 10, 5);
        this.deleteOptionPanel.add(this.keepGenSpinner, constraints);
        // The unit label sits in column 2 of row 1, after the after-days spinner.
        this.daysLabel.setText(Messages.getString("constant.timetype.day"));
        constraints = new GridBagConstraints();
        constraints.gridx = 2;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.WEST;
        this.deleteOptionPanel.add(this.daysLabel, constraints);
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // Weighty 1.0 pushes the spare vertical space below this group.
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.weightx = 1.0d;
        constraints.weighty = 1.0d;
        constraints.insets = new Insets(5, 5, 5, 5);
        add(this.deleteOptionPanel, constraints);
        this.retentionSettings = retentionSettings;
        this.wizardDialog = wizardDialog;
        loadSettings();
    }

    /**
     * Checks run in this order and stop at the first failure: general input validation, keep-all
     * below 0, keep-all above the unit limit, after-days below 0. Each failure after the first
     * shows a message and focuses the spinner at fault. The record is written only when every
     * check passes.
     */
    @Override
    public final boolean canGoNext() {
        if (GuiUtils.validateInputs(this)) {
            if ((long) this.keepAllSpinner.field.getValue() < 0) {
                Dialogs.showMessage(this.wizardDialog, Messages.getString("dialogs.retention.panel.GenericRetentionRules.ErrAccurateTime"));
                this.keepAllSpinner.requestFocus();
                return false;
            }
            boolean z;
            // This range check reads the selected time type and the spinner value, which are
            // written to scoreK and scoreJ only further down.
            // The limits match those set on the spinner by the combo box listener: 43200, 720 and
            // 30.
            switch (this.timeTypeComboBox.getSelectedIndex() + 2) {
                case 2:
                    if ((long) this.keepAllSpinner.field.getValue() > 43200) {
                        z = true;
                        break;
                    }
                    z = false;
                    break;
                case 3:
                    if ((long) this.keepAllSpinner.field.getValue() > 720) {
                        z = true;
                        break;
                    }
                    z = false;
                    break;
                case 4:
                    if ((long) this.keepAllSpinner.field.getValue() > 30) {
                        z = true;
                        break;
                    }
                    z = false;
                    break;
                // Reached only with no selection (index -1, type 1), since loadSettings adds
                // exactly three items; the range check is then skipped.
                default:
                    z = false;
                    break;
            }
            if (z) {
                Dialogs.showMessage(this.wizardDialog, Messages.getString("dialogs.retention.panel.LocalStorageRetentionRules.ErrAccurateTimeTooBig"));
                this.keepAllSpinner.requestFocus();
                return false;
            } else if ((long) this.afterSpinner.field.getValue() < 0) {
                Dialogs.showMessage(this.wizardDialog, Messages.getString("dialogs.retention.panel.GenericRetentionRules.ErrAccurateTime"));
                this.afterSpinner.requestFocus();
                return false;
            } else {
                // Every successful pass sets bits 128 and 256 and makes scoreI 1. scoreK stores
                // the unit as index plus 2, which loadSettings turns back into a selection by
                // name.
                this.retentionSettings.scoreA |= 128;
                this.retentionSettings.scoreI = 1;
                this.retentionSettings.scoreA |= 256;
                this.retentionSettings.scoreJ = (long) this.keepAllSpinner.field.getValue();
                this.retentionSettings.scoreK = this.timeTypeComboBox.getSelectedIndex() + 2;
                // When removal is ticked with after 10 and keep 3, the result is scoreL 10, scoreM
                // 4 and scoreN 3. When it is off, bit 512 is cleared (-513 is ~512) and all three
                // values are reset to 0, so no stale day count stays in the record.
                if (this.removeDeletedCheckBox.isSelected()) {
                    this.retentionSettings.scoreA |= 512;
                    this.retentionSettings.scoreL = (long) this.afterSpinner.field.getValue();
                    this.retentionSettings.scoreM = 4;
                    this.retentionSettings.scoreN = (long) this.keepGenSpinner.field.getValue();
                } else {
                    this.retentionSettings.scoreA &= -513;
                    this.retentionSettings.scoreL = 0;
                    this.retentionSettings.scoreM = 0;
                    this.retentionSettings.scoreN = 0;
                }
                return true;
            }
        }
        // Returned when GuiUtils.validateInputs fails; this method shows no message of its own in
        // that case.
        return false;
    }

    @Override
    public final boolean canGoBack() {
        return true;
    }

    @Override
    public final boolean applyPage() {
        return true;
    }

    /**
     * Besides allowing entry, this evens out the three label widths and reloads the controls if
     * the wizard now points at a different record.
     */
    @Override
    public final boolean canEnter() {
        GuiUtils.equalizeLabelWidths(new JLabel[]{this.keepAllLabel, this.keepGenLabel, this.afterLabel});
        if (this.loadedRecordId != this.retentionSettings.recordId) {
            loadSettings();
        }
        return true;
    }

    @Override
    public final String getPageDescription() {
        return Messages.getString("dialogs.retention.panel.LocalStorageRetentionRules.Title");
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    @Override
    public final void execute() {
    }

    /**
     * Rebuilds the three unit items on every call and widens the combo box by 5 pixels over its
     * current preferred size. Selecting a unit below goes through the combo box, so the listener
     * also resets the keep-all maximum.
     */
    private void loadSettings() {
        boolean z = false;
        this.timeTypeComboBox.removeAllItems();
        this.timeTypeComboBox.addItem(GuiUtils.getTimeTypeName(2));
        this.timeTypeComboBox.addItem(GuiUtils.getTimeTypeName(3));
        this.timeTypeComboBox.addItem(GuiUtils.getTimeTypeName(4));
        Dimension preferredSize = this.timeTypeComboBox.getPreferredSize();
        preferredSize.width += 5;
        this.timeTypeComboBox.setPreferredSize(preferredSize);
        // With bit 256 set, the stored amount and unit are shown, and the unit is matched by its
        // display name. Otherwise the defaults are 7 in the third unit (index 2, type 4), within
        // that unit's limit of 30.
        if ((this.retentionSettings.scoreA & 256) != 0) {
            this.keepAllSpinner.setValue(this.retentionSettings.scoreJ);
            this.timeTypeComboBox.setSelectedItem(GuiUtils.getTimeTypeName((int) this.retentionSettings.scoreK));
        } else {
            this.keepAllSpinner.setValue(7.0);
            this.timeTypeComboBox.setSelectedIndex(2);
        }
        if ((this.retentionSettings.scoreA & 512) != 0) {
            z = true;
        }
        // Without bit 512, removal defaults to 30 days and 0 kept versions, and those controls are
        // shown disabled.
        if (z) {
            this.afterSpinner.setValue(this.retentionSettings.scoreL);
            this.keepGenSpinner.setValue(this.retentionSettings.scoreN);
        } else {
            this.afterSpinner.setValue(30.0);
            this.keepGenSpinner.setValue(0.0);
        }
        this.removeDeletedCheckBox.setSelected(z);
        this.afterSpinner.setEnabled(z);
        this.daysLabel.setEnabled(z);
        this.keepGenSpinner.setEnabled(z);
        this.keepGenLabel.setEnabled(z);
        this.afterLabel.setEnabled(z);
        // Remembered so that canEnter reloads only when the record identity changes.
        this.loadedRecordId = this.retentionSettings.recordId;
    }
}
