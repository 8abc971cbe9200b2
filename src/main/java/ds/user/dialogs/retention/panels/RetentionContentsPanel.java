/*
 * Shows the first choice of a retention-rule wizard: which kinds of rule to include, as six check
 * boxes in three titled groups. loadSettings copies bits of the shared AccountRecord5's scoreA and
 * the session feature flags into the boxes. canGoNext writes the choices back into scoreA, then
 * inserts or removes the four follow-on wizard steps so that the step list matches the ticked
 * boxes. The record is shared with those steps; RetentionRulesPanel, for example, sets bits inside
 * the 896 mask that this page reads. canEnter reloads only when the record's recordId has changed
 * since the last load.
 */
package ds.user.dialogs.retention.panels;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.user.UserSession;
import app.userapi.AccountRecord5;
import app.userapi.CountedLongMessage;
import ds.util.ReentryGuard;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class RetentionContentsPanel extends JPanel implements WizardPage {
    private WizardDialog wizardDialog;
    private AccountRecord5 retentionSettings;
    /**
     * The four follow-on steps, in the order they sit after this page. Each starts null and is
     * captured from the wizard the first time its box is cleared, so the same panel can be
     * inserted again later.
     */
    private RetentionPanel retentionPanel = null;
    private RetentionSummaryPanel replicationLogPanel = null;
    private RetentionBlmPanel pushPanel = null;
    private RetentionRulesPanel localStoragePanel = null;
    /**
     * Whether each follow-on step is in the wizard right now. All start true, so the code requires
     * the wizard to hold all four steps, in this order, directly after this page. Because of that,
     * the first change for any step is a removal, and the removal fills the matching panel field
     * before any insert needs it.
     */
    private boolean retentionPanelShown = true;
    private boolean replicationLogShown = true;
    private boolean pushPanelShown = true;
    private boolean localStoragePanelShown = true;
    /**
     * recordId of the record at the last loadSettings call; -1 until the first load.
     */
    private long loadedRecordId = -1;
    private JCheckBox timeBasedCheckBox;
    private JCheckBox pageDeletionCheckBox;
    private JCheckBox deleteIncompleteCheckBox;
    private JCheckBox localStorageCheckBox;
    private JCheckBox timePushCheckBox;
    private JCheckBox deleteUnreferencedCheckBox;
    private JPanel onlineStorageGroup;
    private JPanel localStorageGroup;
    private JPanel vssOptionsGroup;

    /**
     * Builds the controls only. retentionSettings and wizardDialog stay unset and no settings are
     * loaded.
     */
    public RetentionContentsPanel() {
        new ReentryGuard();
        initComponents();
    }

    /**
     * initComponents must run before loadSettings, because loadSettings writes into the check
     * boxes it creates.
     */
    public RetentionContentsPanel(AccountRecord5 retentionSettings, CountedLongMessage countedLongMessage, ApiManager apiManager, WizardDialog parentDialog) {
        new ReentryGuard();
        initComponents();
        this.retentionSettings = retentionSettings;
        this.wizardDialog = parentDialog;
        loadSettings();
    }

    private void loadSettings() {
        boolean pushBackupEnabled;
        boolean localStorageEnabled;
        boolean z;
        // The push option needs the feature list to be loaded and bit 8192 of featureFlags;
        // otherwise its box is disabled. The local-storage test below checks only bit 256 and does
        // not look at featuresLoaded.
        if (UserSession.featuresLoaded) {
            pushBackupEnabled = (UserSession.featureFlags & 8192) != 0;
        } else {
            pushBackupEnabled = false;
        }
        this.timePushCheckBox.setEnabled(pushBackupEnabled);
        if ((UserSession.featureFlags & 256) != 0) {
            localStorageEnabled = true;
        } else {
            localStorageEnabled = false;
        }
        this.localStorageCheckBox.setEnabled(localStorageEnabled);
        // A box is ticked when any bit of its mask is set. 12 covers bits 4 and 8, and 19 covers
        // bits 1, 2 and 16, so scoreA 2 ticks the time-based box but not the page-deletion box.
        if ((this.retentionSettings.scoreA & 12) != 0) {
            z = true;
        } else {
            z = false;
        }
        this.pageDeletionCheckBox.setSelected(z);
        if ((this.retentionSettings.scoreA & 19) != 0) {
            z = true;
        } else {
            z = false;
        }
        this.timeBasedCheckBox.setSelected(z);
        // A disabled option is never shown ticked, even when its bits are set in the record (1024,
        // or any of 896 = 128|256|512).
        this.timePushCheckBox.setSelected(pushBackupEnabled && (this.retentionSettings.scoreA & 1024) != 0);
        this.localStorageCheckBox.setSelected(localStorageEnabled && (this.retentionSettings.scoreA & 896) != 0);
        boolean limitedMode = UserSession.isLimitedUser();
        // a new rule selects both VSS clean-up options by default unless in limited mode
        if (limitedMode || this.retentionSettings.recordId != 0) {
            z = false;
        } else {
            z = true;
        }
        // Either the new-rule default or bit 2048 ticks the box. An existing rule (recordId 5)
        // with scoreA 2048 gives true, and the same rule with scoreA 0 gives false.
        if (z || (this.retentionSettings.scoreA & 2048) != 0) {
            z = true;
        } else {
            z = false;
        }
        this.deleteUnreferencedCheckBox.setSelected(z);
        if (limitedMode || this.retentionSettings.recordId != 0) {
            z = false;
        } else {
            z = true;
        }
        // Same rule as above, using bit 4096 for the second VSS option.
        if (z || (this.retentionSettings.scoreA & 4096) != 0) {
            z = true;
        } else {
            z = false;
        }
        this.deleteIncompleteCheckBox.setSelected(z);
        // Recorded so that canEnter skips reloading while the wizard still edits the same record.
        this.loadedRecordId = this.retentionSettings.recordId;
        // Once hidden, the group is not made visible again by this class. Its two boxes still
        // count toward the at-least-one rule in canGoNext and still write bits 2048 and 4096.
        if (limitedMode || UserSession.profileType() == 115 || UserSession.profileType() == 116) {
            this.vssOptionsGroup.setVisible(false);
        }
    }

    /**
     * At least one of the six boxes must be ticked. Otherwise the method shows a message, leaves
     * scoreA and the step list untouched, and returns false.
     */
    @Override
    public final boolean canGoNext() {
        if (this.pageDeletionCheckBox.isSelected() || this.timeBasedCheckBox.isSelected() || this.timePushCheckBox.isSelected() || this.localStorageCheckBox.isSelected() || this.deleteUnreferencedCheckBox.isSelected() || this.deleteIncompleteCheckBox.isSelected()) {
            // Unticked types have their bits cleared with inverse masks: -13 is ~12, -20 is ~19,
            // -1025 is ~1024, -57345 is ~57344 (32768|16384|8192), and -897 is ~896. Ticked types
            // keep their bits unchanged here, because the later steps set them. The two VSS
            // options are the exception: they are set or cleared directly.
            if (!this.pageDeletionCheckBox.isSelected()) {
                this.retentionSettings.scoreA &= -13;
            }
            if (!this.timeBasedCheckBox.isSelected()) {
                this.retentionSettings.scoreA &= -20;
            }
            if (!this.timePushCheckBox.isSelected()) {
                this.retentionSettings.scoreA &= -1025;
                this.retentionSettings.scoreA &= -57345;
            }
            if (!this.localStorageCheckBox.isSelected()) {
                this.retentionSettings.scoreA &= -897;
            }
            if (this.deleteUnreferencedCheckBox.isSelected()) {
                this.retentionSettings.scoreA |= 2048;
            } else {
                this.retentionSettings.scoreA &= -2049;
            }
            if (this.deleteIncompleteCheckBox.isSelected()) {
                this.retentionSettings.scoreA |= 4096;
            } else {
                this.retentionSettings.scoreA &= -4097;
            }
            // add or remove the following wizard steps to match the chosen rule types
            Wizard wizard = (Wizard) this.wizardDialog.getPage();
            Wizard wizard2 = (Wizard) this.wizardDialog.getPage();
            // i starts at the slot just after this page. Each block below handles one step in the
            // fixed order and advances i only if that step stays, so i always points where the
            // next step belongs.
            int i = wizard2.index + 1;
            if (this.retentionPanelShown != this.pageDeletionCheckBox.isSelected()) {
                this.retentionPanelShown = !this.retentionPanelShown;
                if (this.retentionPanelShown) {
                    assert this.retentionPanel != null;
                    wizard.insertStep(i, this.retentionPanel);
                } else {
                    if (this.retentionPanel == null) {
                        // Capture relies on the step at slot i being of this type; a different
                        // step there makes the cast throw.
                        this.retentionPanel = (RetentionPanel) wizard.getStep(i);
                    }
                    wizard.removeStep(this.retentionPanel);
                }
            }
            if (this.retentionPanelShown) {
                i++;
            }
            // Example with all four steps shown and this page at index 3: i is 4, and
            // retentionPanel stays, so i becomes 5. Unticking the time-based box captures and
            // removes the summary step at slot 5, i stays 5, and the push step, now at slot 5, is
            // handled there.
            if (this.replicationLogShown != this.timeBasedCheckBox.isSelected()) {
                this.replicationLogShown = !this.replicationLogShown;
                if (this.replicationLogShown) {
                    assert this.replicationLogPanel != null;
                    wizard.insertStep(i, this.replicationLogPanel);
                } else {
                    if (this.replicationLogPanel == null) {
                        this.replicationLogPanel = (RetentionSummaryPanel) wizard.getStep(i);
                    }
                    wizard.removeStep(this.replicationLogPanel);
                }
            }
            if (this.replicationLogShown) {
                i++;
            }
            if (this.pushPanelShown != this.timePushCheckBox.isSelected()) {
                this.pushPanelShown = !this.pushPanelShown;
                if (this.pushPanelShown) {
                    assert this.pushPanel != null;
                    wizard.insertStep(i, this.pushPanel);
                } else {
                    if (this.pushPanel == null) {
                        this.pushPanel = (RetentionBlmPanel) wizard.getStep(i);
                    }
                    wizard.removeStep(this.pushPanel);
                }
            }
            if (this.pushPanelShown) {
                i++;
            }
            if (this.localStoragePanelShown != this.localStorageCheckBox.isSelected()) {
                this.localStoragePanelShown = !this.localStoragePanelShown;
                if (this.localStoragePanelShown) {
                    assert this.localStoragePanel != null;
                    wizard.insertStep(i, this.localStoragePanel);
                } else {
                    if (this.localStoragePanel == null) {
                        this.localStoragePanel = (RetentionRulesPanel) wizard.getStep(i);
                    }
                    wizard.removeStep(this.localStoragePanel);
                }
            }
            // The step list has already been changed by the time true is returned.
            return true;
        }
        Dialogs.showMessage(this.wizardDialog, Messages.getString("dialogs.retention.panel.contents.ChooseAtLeastOne"));
        return false;
    }

    @Override
    public final boolean canGoBack() {
        return true;
    }

    /**
     * Nothing to apply here; scoreA is written in canGoNext.
     */
    @Override
    public final boolean applyPage() {
        return true;
    }

    /**
     * Reloads only when the wizard now points at a record with another recordId. Boxes the user
     * changed are therefore kept when they come back to this page for the same record.
     */
    @Override
    public final boolean canEnter() {
        if (this.loadedRecordId != this.retentionSettings.recordId) {
            loadSettings();
        }
        return true;
    }

    @Override
    public final String getPageDescription() {
        return Messages.getString("dialogs.retention.panel.contents.Title");
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    @Override
    public final void execute() {
    }

    @Override
    public final String getTitle() {
        return HelpTopics.retentionRuleWizardContents;
    }

    /**
     * Stacks three titled groups in column 0: online storage at row 0 with three boxes, local
     * storage at row 1, and VSS options at row 2. Texts come from the ds/errmsg/UserMsg bundle, so
     * a missing key throws MissingResourceException during construction.
     */
    private void initComponents() {
        GridBagConstraints gridBagConstraints;
        new ButtonGroup();
        this.onlineStorageGroup = new JPanel();
        this.pageDeletionCheckBox = new JCheckBox();
        this.timeBasedCheckBox = new JCheckBox();
        this.timePushCheckBox = new JCheckBox();
        this.localStorageGroup = new JPanel();
        this.localStorageCheckBox = new JCheckBox();
        this.vssOptionsGroup = new JPanel();
        this.deleteUnreferencedCheckBox = new JCheckBox();
        this.deleteIncompleteCheckBox = new JCheckBox();
        setLayout(new GridBagLayout());
        ResourceBundle resourceBundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        this.onlineStorageGroup.setBorder(BorderFactory.createTitledBorder(resourceBundle.getString("dialogs.retention.panel.contents.onlinestorage")));
        this.onlineStorageGroup.setLayout(new GridBagLayout());
        this.pageDeletionCheckBox.setText(resourceBundle.getString("dialogs.retention.panel.contents.pagedeletion"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.onlineStorageGroup.add(this.pageDeletionCheckBox, gridBagConstraints);
        this.timeBasedCheckBox.setText(resourceBundle.getString("dialogs.retention.panel.contents.pageTimeBased"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.onlineStorageGroup.add(this.timeBasedCheckBox, gridBagConstraints);
        this.timePushCheckBox.setText(resourceBundle.getString("dialogs.retention.panel.contents.pageTimePush"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.onlineStorageGroup.add(this.timePushCheckBox, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(this.onlineStorageGroup, gridBagConstraints);
        this.localStorageGroup.setBorder(BorderFactory.createTitledBorder(resourceBundle.getString("dialogs.retention.panel.contents.localstorage")));
        this.localStorageGroup.setLayout(new GridBagLayout());
        this.localStorageCheckBox.setText(resourceBundle.getString("dialogs.retention.panel.contents.pageLocalStorage"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.localStorageGroup.add(this.localStorageCheckBox, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0d;
        // The local-storage and VSS groups both take weighty 1.0, so spare height is split between
        // rows 1 and 2.
        gridBagConstraints.weighty = 1.0d;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(this.localStorageGroup, gridBagConstraints);
        this.vssOptionsGroup.setBorder(BorderFactory.createTitledBorder(resourceBundle.getString("dialogs.retention.panel.contents.VssSetOptions")));
        this.vssOptionsGroup.setLayout(new GridBagLayout());
        this.deleteUnreferencedCheckBox.setText(resourceBundle.getString("dialogs.retention.panel.contents.delete_unreferenced"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.vssOptionsGroup.add(this.deleteUnreferencedCheckBox, gridBagConstraints);
        this.deleteIncompleteCheckBox.setText(resourceBundle.getString("dialogs.retention.panel.contents.delete_incomplete"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.vssOptionsGroup.add(this.deleteIncompleteCheckBox, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.weighty = 1.0d;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(this.vssOptionsGroup, gridBagConstraints);
    }
}
