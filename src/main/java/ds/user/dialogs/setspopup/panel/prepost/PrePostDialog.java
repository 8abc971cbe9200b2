/*
 * Edits the commands a backup set runs before and after its backup, in a modal dialog. show()
 * decodes the DeviceInfo entries in item.backupInfo.requestItems into radio buttons, check boxes,
 * spinners and text fields. createEntry() encodes those controls back into one DeviceInfo per
 * section, marking the post entry with kind bit 0x4000 and packing the action, condition and
 * options into flag bits. updateLabels, updateBeforeSection, updateAfterSection and initialize
 * recompute labels, visibility and enablement from the remote check box, the set's flags and the
 * session flags, and are run again after each user change. The test buttons send one entry plus a
 * description of the target host through ApiManager and report the result, and OK replaces the
 * stored entries; the button handlers share a ReentryGuard, and a ReentryException from it makes a
 * handler return without acting.
 */
package ds.user.dialogs.setspopup.panel.prepost;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import app.userapi.DeviceInfo;
import app.userapi.FlagMessage;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;

/**
 * A QueuedDialog whose working state lives in its Swing controls between show() and OK. It writes
 * to item.backupInfo.requestItems only on OK, and also sets closeResult there. It clears
 * item.backupSet.command before each service browse, and show() creates item.backupInfo when it is
 * null.
 */
public final class PrePostDialog
extends QueuedDialog {
    /**
     * Package-visible and read by almost every update method. When it is cleared, createEntry sets
     * flag bit 2 on both entries. On load, show() selects it if any stored entry lacks that bit.
     */
    JCheckBox executeOnRemoteCheck;
    /**
     * Label after the delay spinner; it is enabled and disabled together with the other pre-backup
     * option controls in setBeforeEnabled.
     */
    private JLabel secLabel;
    private JPanel beforePanel;
    private JPanel afterPanel;
    private JPanel beforeCommandPanel;
    private JPanel afterCommandPanel;
    private JPanel filler;
    /**
     * Titled panel that groups the three post-backup check boxes, whose states map to flag bits
     * 32, 64 and 128 of the post entry.
     */
    private JPanel dontPerformPanel;
    private JPanel exitCodeCondPanel;
    private JPanel fileCondPanel;
    private JPanel outputCondPanel;
    private FlatButton afterBrowseButton;
    /**
     * Post-backup check encoded as flag bit 128 of the post entry; in a pre entry the same bit
     * means the "=" operator instead.
     */
    private JCheckBox incompleteCheck;
    private JCheckBox successCheck;
    private JCheckBox errorsCheck;
    private JRadioButton runCommand2Radio;
    private JRadioButton startService2Radio;
    private JRadioButton stopService2Radio;
    /**
     * Its text becomes the name of the post entry. If the text is empty after trimming,
     * createEntry emits a placeholder entry with size -1 instead of a command.
     */
    ShadedTextField afterCommandField;
    private FlatButton beforeBrowseButton;
    /**
     * When selected, the delay spinner value is stored as the entry's delay; when cleared, delay 0
     * is stored, which show() reads back as "no delay".
     */
    private JCheckBox delayBackupCheck;
    private JCheckBox notBackupCheck;
    private JCheckBox notPerformPostCheck;
    private JCheckBox orExecFailureCheck;
    /**
     * Index 0 holds "< >" and index 1 holds "=", as filled by the four-argument constructor. Index
     * 1 sets flag 128 only while exitCodeRadio is the chosen condition.
     */
    private JComboBox exitCodeOperator;
    private JComboBox fileOperator;
    private JComboBox outputOperator;
    /**
     * The five condition radios map to condition codes 0 to 4, stored in flag bits 2 to 4 of the
     * pre entry.
     */
    private JRadioButton execFailureRadio;
    private JRadioButton execSuccessRadio;
    private JRadioButton exitCodeRadio;
    private JRadioButton fileExistenceRadio;
    private JRadioButton outputStringRadio;
    private JRadioButton runCommand1Radio;
    private JRadioButton startService1Radio;
    private JRadioButton stopService1Radio;
    /**
     * Its text becomes the name of the pre entry; the empty-after-trim rule for placeholders
     * applies here as for the post field.
     */
    ShadedTextField beforeCommandField;
    private FlatButton cancelButton;
    /**
     * Stored as the pre entry's delay only while delayBackupCheck is selected.
     */
    private NumericSpinner delaySpinner;
    /**
     * Configured to accept negative values; its value is stored in the pre entry's status field
     * and restored from it.
     */
    private NumericSpinner exitCodeSpinner;
    private ShadedTextField fileField;
    private ShadedTextField outputField;
    private FlatButton okButton;
    private FlatButton testPostButton;
    private FlatButton testPreButton;
    /**
     * Shared by the browse, test, OK and cancel handlers so that while one of them runs, another
     * click on any of them returns at once through the ReentryException path.
     */
    ReentryGuard busyGuard;
    /**
     * Used only by runTest to execute TEST_COMMAND; it stays null when the no-argument constructor
     * is used.
     */
    ApiManager api;
    /**
     * Supplies backupSet (flags, status, version, createdTicks, host, domain, user fields) for the
     * rules, and backupInfo as the list this dialog edits.
     */
    WizardContext item;
    /**
     * The four-argument constructor installs this as the glass pane, so getGlassPane() in the
     * browse handlers and waitPane in the test handlers are then the same object.
     */
    GlassPane waitPane;
    /**
     * Set in show() from bit 4096 of the set's flags; when remote execution is on and this is
     * false, updateLabels disables the service radios.
     */
    private boolean canStartService;
    /**
     * Set in show() from UserUtil.isNetWare. While remote execution is on, it hides the service
     * radios and forces the run-command radios.
     */
    private boolean isNetWareSystem;
    /**
     * Set in show() from bit 128 of the set's flags. It switches the radio labels to the
     * LoadNLM/UnloadNLM/RunNCF texts, and together with version 3 or lower it blocks remote
     * execution.
     */
    private boolean isNcfMode;
    /**
     * True only when session flag bits 16 and 1 are both set. Without it, the run-command radios
     * are disabled for local execution.
     */
    private boolean hasPrivilege;

    /**
     * Loads the stored entries and the set's rules into the controls, then opens the dialog. The
     * loading must precede super.show so that the first paint shows the stored state.
     */
    @Override
    public final void show() {
        // With a null item nothing is loaded and the dialog opens with the defaults chosen in
        // initComponents.
        if (this.item != null) {
            // Later code reads the lists of backupInfo, so an empty message is created when none
            // is set.
            if (this.item.backupInfo == null) {
                this.item.backupInfo = new FlagMessage();
            }
            PrePostDialog prePostDialog = this;
            // Bit 128 of the set's flags; a set with flags 128 gets isNcfMode true and
            // canStartService false.
            boolean ncfMode = (this.item.backupSet.flags & 128) != 0L;
            prePostDialog.isNcfMode = ncfMode;
            // Computed from the same flags word by UserUtil.isNetWare.
            this.isNetWareSystem = UserUtil.isNetWare(this.item.backupSet.flags);
            long l = this.item.backupSet.flags;
            // Bit 4096 of the set's flags; this bit also enables the browse buttons in the section
            // update methods while remote is on.
            boolean serviceFlag = (l & 4096) != 0L;
            prePostDialog.canStartService = serviceFlag;
            // Both session bits are required: session flags of 17 give true, while 16 or 1 alone
            // give false.
            this.hasPrivilege = (UserSession.flags & 16) != 0L && (UserSession.flags & 1) != 0L;
            // A negative createdTicks forces l to 0, which makes remoteAllowed false below. For
            // example, createdTicks -1 makes l 0 whatever the flags are, so the box ends up
            // disabled and cleared.
            l = this.item.backupSet.createdTicks < 0 ? 0L : this.item.backupSet.flags;
            // Requires a nonzero flags word, and each of bits 128 and 4096, when set, needs its
            // session capability bit (64 and 512). For example, flags 4096 with capabilities 512
            // gives true; flags 4096 with capabilities 0 gives false; flags 0 always gives false.
            boolean remoteAllowed = l != 0L && ((l & 128) == 0L || (UserSession.capabilities & 64) != 0L) && ((l & 4096) == 0L || (UserSession.capabilities & 512) != 0L);
            // Even an allowed set keeps the box disabled unless at least one of isNetWareSystem,
            // isNcfMode or canStartService holds.
            if (!remoteAllowed || !this.isNetWareSystem && !this.isNcfMode && !this.canStartService) {
                this.executeOnRemoteCheck.setEnabled(false);
                this.executeOnRemoteCheck.setSelected(false);
            } else {
                this.executeOnRemoteCheck.setEnabled(true);
            }
            // Status 10 re-enables the box whatever the two checks above decided; the version test
            // that follows can still disable it again.
            if (this.item.backupSet.status == 10) {
                this.executeOnRemoteCheck.setEnabled(true);
            }
            // Sets in ncf mode at version 3 or lower lose remote execution outright. Otherwise, a
            // set with no response items and non-negative createdTicks starts with remote
            // selected, and updateLabels re-labels the radios to match.
            if (this.isNcfMode && this.item.backupSet.version <= 3L) {
                this.executeOnRemoteCheck.setEnabled(false);
                this.executeOnRemoteCheck.setSelected(false);
            } else if (this.item.backupInfo.responseItems.size() == 0 && this.item.backupSet.createdTicks >= 0) {
                this.executeOnRemoteCheck.setSelected(true);
                this.updateLabels();
            }
            // Each pre entry and each post entry overwrites the same controls, so when the list
            // holds several entries of one kind the last one wins.
            ArrayList arrayList = this.item.backupInfo.requestItems;
            PrePostDialog dialog = this;
            boolean anyRemote = false;
            for (int i = 0; i < arrayList.size(); ++i) {
                DeviceInfo entry = (DeviceInfo) arrayList.get(i);
                // entries without the 0x4000 type bit belong to the pre-backup command
                if ((entry.kind & 16384) == 0) {
                    // For a pre entry, address carries the file-condition text, phone carries the
                    // output-condition text, and status carries the exit code to compare against.
                    dialog.beforeCommandField.setText(entry.name);
                    dialog.fileField.setText(entry.address);
                    dialog.outputField.setText(entry.phone);
                    dialog.exitCodeSpinner.selectFrom(entry.status);
                    // Delay 0 means no delay, which createEntry writes when the check box is off,
                    // so the state survives a save and reload. In that case the spinner keeps the
                    // value it already had.
                    if (entry.delay == 0) {
                        dialog.delayBackupCheck.setSelected(false);
                        dialog.delaySpinner.setEnabled(false);
                    } else {
                        dialog.delayBackupCheck.setSelected(true);
                        dialog.delaySpinner.setValue((double)entry.delay);
                    }
                    // Kind 0 is a plain command and kind 1 a service, with flag bit 1 choosing
                    // start (set) over stop (clear). For kind 0 or 1, exactly one of the three
                    // calls passes true.
                    dialog.runCommand1Radio.setSelected(entry.kind == 0);
                    dialog.stopService1Radio.setSelected(entry.kind == 1 && (entry.flags & 1L) == 0L);
                    dialog.startService1Radio.setSelected(entry.kind == 1 && (entry.flags & 1L) != 0L);
                    // bits 2-4 of the flags hold the condition kind
                    l = entry.flags >> 2 & 7L;
                    // createEntry writes 0, 4, 8, 12 or 16 for the five condition radios. For
                    // example, flags 8 decode as (8 >> 2) & 7 = 2, which selects
                    // outputStringRadio.
                    dialog.exitCodeRadio.setSelected(l == 0L);
                    dialog.fileExistenceRadio.setSelected(l == 1L);
                    dialog.outputStringRadio.setSelected(l == 2L);
                    dialog.execSuccessRadio.setSelected(l == 3L);
                    dialog.execFailureRadio.setSelected(l == 4L);
                    // Bit 2 is set only when the entry was saved with remote cleared, so one entry
                    // without it is enough to select remote after the loop.
                    anyRemote = anyRemote || (entry.flags & 2L) == 0L;
                    // Bits 32, 64 and 256 restore the three option boxes; they are the same bits
                    // createEntry sets from them.
                    dialog.notPerformPostCheck.setSelected((entry.flags & 32L) != 0L);
                    dialog.notBackupCheck.setSelected((entry.flags & 64L) != 0L);
                    dialog.orExecFailureCheck.setSelected((entry.flags & 256L) != 0L);
                    // Bit 128 selects "=" in all three operator boxes, while createEntry sets it
                    // only from the box of the condition that is chosen.
                    if ((entry.flags & 128L) != 0L) {
                        dialog.exitCodeOperator.setSelectedIndex(1);
                        dialog.fileOperator.setSelectedIndex(1);
                        dialog.outputOperator.setSelectedIndex(1);
                        // Ends the pre-entry branch; the code below runs only for entries that
                        // carry bit 0x4000.
                        continue;
                    }
                    dialog.exitCodeOperator.setSelectedIndex(0);
                    dialog.fileOperator.setSelectedIndex(0);
                    dialog.outputOperator.setSelectedIndex(0);
                    continue;
                }
                dialog.afterCommandField.setText(entry.name);
                // The mask clears only bit 0x4000. For example, kind 16385 gives 1 and selects a
                // service radio, while kind 16384 gives 0 and selects the run-command radio.
                int postType = entry.kind & 0xFFFFBFFF;
                dialog.runCommand2Radio.setSelected(postType == 0);
                dialog.stopService2Radio.setSelected(postType == 1 && (entry.flags & 1L) == 0L);
                dialog.startService2Radio.setSelected(postType == 1 && (entry.flags & 1L) != 0L);
                l = entry.flags;
                // In a post entry, bits 32, 64 and 128 mean the three "don't perform" checks, not
                // the options those bits mean in a pre entry.
                dialog.successCheck.setSelected((l & 32L) == 32L);
                dialog.errorsCheck.setSelected((l & 64L) == 64L);
                dialog.incompleteCheck.setSelected((l & 128L) == 128L);
                anyRemote = anyRemote || (entry.flags & 2L) == 0L;
            }
            // With no stored entries, the remote choice made above stays. Otherwise it is replaced
            // by anyRemote, and labels and enablement are recomputed for it.
            if (arrayList.size() > 0) {
                dialog.executeOnRemoteCheck.setSelected(anyRemote);
                dialog.updateLabels();
            }
            // These must follow the loading, because they read the loaded command text and radio
            // selections. initialize then shows only the input widgets of the selected condition.
            this.updateBeforeSection();
            this.updateAfterSection();
            this.initialize();
        }
        super.show();
    }

    /**
     * Builds one entry from the current controls: the pre entry when before is true, the post
     * entry otherwise. Every path returns the new object. Both OK and the test buttons use it, so
     * a test sends exactly what OK would store.
     */
    private DeviceInfo createEntry(boolean before) {
        DeviceInfo deviceInfo = new DeviceInfo();
        if (before) {
            // An empty (after trimming) pre command gives a placeholder entry: size -1, and flags
            // ORed with -2147483648L, which in a long sets bit 31 and every bit above it. Bit 2 is
            // added when remote is cleared. No name or condition data are written.
            if (this.beforeCommandField.getText().trim().length() == 0) {
                deviceInfo.size = -1L;
                deviceInfo.flags |= -2147483648L;
                if (!this.executeOnRemoteCheck.isSelected()) {
                    deviceInfo.flags |= 2L;
                }
                return deviceInfo;
            }
            // For a real command, flags start from 0, and each branch below either assigns the
            // condition code or ORs in an option bit.
            deviceInfo.size = 0L;
            deviceInfo.flags = 0L;
            // The name is stored as typed, so leading and trailing spaces are kept; only the
            // emptiness test trims.
            deviceInfo.name = this.beforeCommandField.getText();
            deviceInfo.address = this.fileField.getText();
            deviceInfo.phone = this.outputField.getText();
            deviceInfo.status = (int) this.exitCodeSpinner.getValue();
            deviceInfo.delay = this.delayBackupCheck.isSelected() ? (int) this.delaySpinner.getValue() : 0;
            // Kind 0 for the run-command radio and 1 for either service radio; start versus stop
            // is carried by flag bit 1 below.
            deviceInfo.kind = this.runCommand1Radio.isSelected() ? 0 : 1;
            // These assignments replace flags rather than OR into them, so they must come before
            // the option bits. The codes are the condition index shifted left by two, matching the
            // decode in show().
            if (this.exitCodeRadio.isSelected()) {
                deviceInfo.flags = 0L;
            } else if (this.fileExistenceRadio.isSelected()) {
                deviceInfo.flags = 4L;
            } else if (this.outputStringRadio.isSelected()) {
                deviceInfo.flags = 8L;
            } else if (this.execSuccessRadio.isSelected()) {
                deviceInfo.flags = 12L;
            } else if (this.execFailureRadio.isSelected()) {
                deviceInfo.flags = 16L;
            }
            // Option bits are ORed on top of the condition code. For example: exit-code condition,
            // start service, remote cleared and "don't back up" checked give 0 | 1 | 2 | 64 = 67.
            if (this.startService1Radio.isSelected()) {
                deviceInfo.flags |= 1L;
            }
            if (!this.executeOnRemoteCheck.isSelected()) {
                deviceInfo.flags |= 2L;
            }
            if (this.notBackupCheck.isSelected()) {
                deviceInfo.flags |= 64L;
            }
            if (this.notPerformPostCheck.isSelected()) {
                deviceInfo.flags |= 32L;
            }
            if (this.orExecFailureCheck.isSelected()) {
                deviceInfo.flags |= 256L;
            }
            // Only the operator box of the chosen condition counts, and the two execution-result
            // conditions never set the bit. For example, file existence with fileOperator at "="
            // gives 4 | 128 = 132.
            if (this.exitCodeRadio.isSelected() && this.exitCodeOperator.getSelectedIndex() == 1 || this.fileExistenceRadio.isSelected() && this.fileOperator.getSelectedIndex() == 1 || this.outputStringRadio.isSelected() && this.outputOperator.getSelectedIndex() == 1) {
                deviceInfo.flags |= 128L;
            }
        } else {
            // The post placeholder matches the pre one, but it also gets kind 16384 so that show()
            // still routes it to the post section.
            if (this.afterCommandField.getText().trim().length() == 0) {
                deviceInfo.size = -1L;
                deviceInfo.flags |= -2147483648L;
                if (!this.executeOnRemoteCheck.isSelected()) {
                    deviceInfo.flags |= 2L;
                }
                deviceInfo.kind = 16384;
                return deviceInfo;
            }
            deviceInfo.size = 0L;
            deviceInfo.flags = 0L;
            deviceInfo.name = this.afterCommandField.getText();
            // 16384 marks the post entry; 0 or 1 is added for command versus service, so a service
            // entry gets kind 16385.
            deviceInfo.kind = 16384 + (this.runCommand2Radio.isSelected() ? 0 : 1);
            // Tracks whether any of the three "don't perform" boxes is checked; bit 16 below
            // records the case where none is.
            boolean noneSelected = true;
            // The clearing branches keep each bit off when its box is unchecked.
            if (this.successCheck.isSelected()) {
                deviceInfo.flags |= 32L;
                noneSelected = false;
            } else {
                deviceInfo.flags &= ~0x20L;
            }
            if (this.errorsCheck.isSelected()) {
                deviceInfo.flags |= 64L;
                noneSelected = false;
            } else {
                deviceInfo.flags &= ~0x40L;
            }
            if (this.incompleteCheck.isSelected()) {
                deviceInfo.flags |= 128L;
                noneSelected = false;
            } else {
                deviceInfo.flags &= ~0x80L;
            }
            // Example: only errorsCheck checked gives 64; nothing checked gives 16; nothing
            // checked plus start service with remote cleared gives 16 | 1 | 2 = 19.
            if (noneSelected) {
                deviceInfo.flags |= 16L;
            } else {
                deviceInfo.flags &= ~0x10L;
            }
            if (this.startService2Radio.isSelected()) {
                deviceInfo.flags |= 1L;
            }
            if (!this.executeOnRemoteCheck.isSelected()) {
                deviceInfo.flags |= 2L;
            }
        }
        return deviceInfo;
    }

    /**
     * Builds and packs the controls only. item and api stay null, and no glass pane, button groups
     * or operator items are set up, so show() loads nothing.
     */
    public PrePostDialog() {
        this.busyGuard = new ReentryGuard();
        this.waitPane = new GlassPane();
        this.canStartService = false;
        this.isNetWareSystem = false;
        this.isNcfMode = false;
        this.hasPrivilege = false;
        this.initComponents();
        this.pack();
    }

    /**
     * Passes true for modality to the superclass. Components must exist before they are grouped
     * and filled, which is why initComponents and pack come first.
     */
    public PrePostDialog(Dialog dialog, boolean modal, ApiManager api, WizardContext wizardContext) {
        super(dialog, true);
        this.busyGuard = new ReentryGuard();
        this.waitPane = new GlassPane();
        this.canStartService = false;
        this.isNetWareSystem = false;
        this.isNcfMode = false;
        this.hasPrivilege = false;
        this.item = wizardContext;
        this.api = api;
        PrePostDialog prePostDialog = this;
        prePostDialog.initComponents();
        prePostDialog.pack();
        // After this call the wait pane covers the dialog whenever the browse or test handlers
        // make it visible.
        this.setGlassPane(prePostDialog.waitPane);
        // Three groups: the five condition radios, the three pre action radios, and the three post
        // action radios. Selecting one button in a group clears the others, and show() and the
        // update methods rely on this when they call setSelected(true).
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(prePostDialog.exitCodeRadio);
        buttonGroup.add(prePostDialog.fileExistenceRadio);
        buttonGroup.add(prePostDialog.outputStringRadio);
        buttonGroup.add(prePostDialog.execSuccessRadio);
        buttonGroup.add(prePostDialog.execFailureRadio);
        buttonGroup = new ButtonGroup();
        buttonGroup.add(prePostDialog.runCommand1Radio);
        buttonGroup.add(prePostDialog.startService1Radio);
        buttonGroup.add(prePostDialog.stopService1Radio);
        buttonGroup = new ButtonGroup();
        buttonGroup.add(prePostDialog.runCommand2Radio);
        buttonGroup.add(prePostDialog.startService2Radio);
        buttonGroup.add(prePostDialog.stopService2Radio);
        // The order of the items fixes the indexes that show() and createEntry use: 0 is "< >" and
        // 1 is "=".
        prePostDialog.exitCodeOperator.addItem("< >");
        prePostDialog.exitCodeOperator.addItem("=");
        prePostDialog.fileOperator.addItem("< >");
        prePostDialog.fileOperator.addItem("=");
        prePostDialog.outputOperator.addItem("< >");
        prePostDialog.outputOperator.addItem("=");
    }

    /**
     * Links the dialog to the pre/post execution help page.
     */
    @Override
    public final String getHelpTopic() {
        return HelpTopics.prePostExecution;
    }

    /**
     * Shows only the inputs of the chosen condition. For example, with fileExistenceRadio
     * selected, fileOperator and fileField are visible and the exit-code and output widgets are
     * hidden. The extra execution-failure option is hidden while execution failure is itself the
     * condition.
     */
    final void initialize() {
        this.exitCodeOperator.setVisible(this.exitCodeRadio.isSelected());
        this.exitCodeSpinner.setVisible(this.exitCodeRadio.isSelected());
        this.fileOperator.setVisible(this.fileExistenceRadio.isSelected());
        this.fileField.setVisible(this.fileExistenceRadio.isSelected());
        this.outputOperator.setVisible(this.outputStringRadio.isSelected());
        this.outputField.setVisible(this.outputStringRadio.isSelected());
        this.orExecFailureCheck.setVisible(!this.execFailureRadio.isSelected());
    }

    /**
     * Applies the pre-section enablement rules. It must run again after any change to the remote
     * box, the pre action radios or the pre command text.
     */
    final void updateBeforeSection() {
        // With remote selected, a plain command is always permitted.
        if (this.executeOnRemoteCheck.isSelected()) {
            this.runCommand1Radio.setEnabled(true);
        } else if (!this.hasPrivilege) {
            this.runCommand1Radio.setEnabled(false);
            if (this.runCommand1Radio.isSelected()) {
                this.stopService1Radio.setSelected(true);
                this.beforeCommandField.setEnabled(true);
            }
        }
        // Disables the option controls and the field only while a plain local command without
        // privilege is still selected.
        if (this.runCommand1Radio.isSelected() && !this.executeOnRemoteCheck.isSelected() && !this.hasPrivilege) {
            this.setBeforeEnabled(false);
            this.beforeCommandField.setEnabled(false);
        } else {
            this.setBeforeEnabled(true);
            this.beforeCommandField.setEnabled(true);
        }
        // Enabled only for a service action, and then only when the set's flags have bit 4096, the
        // flags are all zero, or execution is local. For example, flags 128 with remote on gives
        // disabled; the same flags with remote off gives enabled.
        this.beforeBrowseButton.setEnabled(!this.runCommand1Radio.isSelected() && ((this.item.backupSet.flags & 4096) != 0L || this.item.backupSet.flags == 0L || !this.executeOnRemoteCheck.isSelected()));
        // An empty field disables the condition and option controls but leaves the field itself
        // editable. Length here is taken without trimming, unlike the emptiness test in
        // createEntry.
        if (this.beforeCommandField.getText().length() == 0) {
            this.setBeforeEnabled(false);
        }
    }

    /**
     * Same rules as updateBeforeSection, applied to the post radios, the post field and the post
     * browse button.
     */
    final void updateAfterSection() {
        if (this.executeOnRemoteCheck.isSelected()) {
            this.runCommand2Radio.setEnabled(true);
        } else if (!this.hasPrivilege) {
            this.runCommand2Radio.setEnabled(false);
            if (this.runCommand2Radio.isSelected()) {
                this.stopService2Radio.setSelected(true);
                this.afterCommandField.setEnabled(true);
            }
        }
        if (this.runCommand2Radio.isSelected() && !this.executeOnRemoteCheck.isSelected() && !this.hasPrivilege) {
            this.setAfterEnabled(false);
            this.afterCommandField.setEnabled(false);
        } else {
            this.setAfterEnabled(true);
            this.afterCommandField.setEnabled(true);
        }
        this.afterBrowseButton.setEnabled(!this.runCommand2Radio.isSelected() && ((this.item.backupSet.flags & 4096) != 0L || this.item.backupSet.flags == 0L || !this.executeOnRemoteCheck.isSelected()));
        if (this.afterCommandField.getText().length() == 0) {
            this.setAfterEnabled(false);
        }
    }

    /**
     * Switches every pre-section condition and option control, plus the pre test button, as one
     * group, so a test can only start while its section is fully enabled.
     */
    private void setBeforeEnabled(boolean enabled) {
        this.exitCodeRadio.setEnabled(enabled);
        this.fileExistenceRadio.setEnabled(enabled);
        this.outputStringRadio.setEnabled(enabled);
        this.execSuccessRadio.setEnabled(enabled);
        this.execFailureRadio.setEnabled(enabled);
        this.orExecFailureCheck.setEnabled(enabled);
        this.notPerformPostCheck.setEnabled(enabled);
        this.notBackupCheck.setEnabled(enabled);
        this.delayBackupCheck.setEnabled(enabled);
        this.secLabel.setEnabled(enabled);
        this.exitCodeOperator.setEnabled(enabled);
        this.fileOperator.setEnabled(enabled);
        this.outputOperator.setEnabled(enabled);
        this.delaySpinner.setEnabled(enabled);
        this.exitCodeSpinner.setEnabled(enabled);
        this.fileField.setEnabled(enabled);
        this.outputField.setEnabled(enabled);
        this.testPreButton.setEnabled(enabled);
    }

    /**
     * Switches the three "don't perform" boxes and the post test button; the post command field
     * and radios are handled by the caller.
     */
    private void setAfterEnabled(boolean enabled) {
        this.successCheck.setEnabled(enabled);
        this.errorsCheck.setEnabled(enabled);
        this.incompleteCheck.setEnabled(enabled);
        this.testPostButton.setEnabled(enabled);
    }

    /**
     * Sends a test request whose first item is the entry from createEntry(before) and whose second
     * item describes the target host. It then shows either the error or a message built from the
     * first response item. Any exception thrown inside goes to ExceptionHandler, so callers never
     * see one.
     */
    final void runTest(boolean before) {
        try {
            FlagMessage flagMessage = new FlagMessage();
            DeviceInfo entry = this.createEntry(before);
            if (entry == null) {
                return;
            }
            flagMessage.requestItems.add(entry);
            // second entry describes the machine the command runs on
            entry = new DeviceInfo();
            // The target entry reuses DeviceInfo fields: lastSeen is copied, size carries the
            // set's flags word, and name carries backupSet.command, which the browse handlers set
            // to an empty string.
            entry.lastSeen = this.item.backupSet.lastSeen;
            entry.size = this.item.backupSet.flags;
            entry.phone = this.item.backupSet.host;
            entry.name = this.item.backupSet.command;
            // The host is qualified with the set's domain when one is given, otherwise with the
            // session default domain; for example, host srv with no domain and default domain corp
            // gives srv.corp.
            if (this.item.backupSet.domain != null && this.item.backupSet.domain.length() != 0) {
                entry.phone = this.item.backupSet.host + "." + this.item.backupSet.domain;
            } else {
                entry.phone = this.item.backupSet.host + "." + UserSession.defaultDomain;
            }
            // Status holds the host length, so the receiver can tell where the host ends inside
            // the qualified phone string.
            entry.status = this.item.backupSet.host.length();
            // Uses the set's user or the session default user, and appends the suffix after "*"
            // when one is set; for example, user admin with suffix a gives admin*a.
            if (this.item.backupSet.userName != null) {
                entry.address = this.item.backupSet.userName;
            } else {
                entry.address = UserSession.defaultUser;
            }
            if (this.item.backupSet.userSuffix != null && this.item.backupSet.userSuffix.length() != 0) {
                entry.address = entry.address + "*" + this.item.backupSet.userSuffix;
            }
            // Strips leading backslashes from the qualified host and lowers the host length once
            // for each. For example, a host of two backslashes followed by srv has length 5; with
            // domain corp it becomes srv.corp with status 3.
            while (entry.phone.charAt(0) == '\\') {
                entry.phone = entry.phone.substring(1);
                entry.status -= 1L;
            }
            flagMessage.requestItems.add(entry);
            // The request list order matters: the command entry first, then the target entry. The
            // result is read from the first response item.
            this.api.execute(flagMessage, FlagMessage.TEST_COMMAND);
            Dialogs.showError(this, flagMessage);
            entry = (DeviceInfo) flagMessage.responseItems.get(0);
            StringBuffer stringBuffer = new StringBuffer("");
            // A nonzero size reports failure with its code and name. Otherwise a post test reports
            // its exit status, and a pre test also reports whether its condition came out true
            // (nonzero flags) or false.
            if (entry.size != 0L) {
                stringBuffer.append(Messages.format("dialogs.newset.panel.prepost.Prepost.ExecFailInfo", Integer.toString((int) entry.size), entry.name));
            } else if (!before) {
                stringBuffer.append(Messages.format("dialogs.newset.panel.prepost.Prepost.ExecOKForPost", Integer.toString(entry.status)));
            } else if (entry.flags != 0L) {
                stringBuffer.append(Messages.format("dialogs.newset.panel.prepost.Prepost.ExecOKWithTrueCond", Integer.toString(entry.status)));
            } else {
                stringBuffer.append(Messages.format("dialogs.newset.panel.prepost.Prepost.ExecOKWithFalseCond", Integer.toString(entry.status)));
            }
            Dialogs.showMessage(this, stringBuffer.toString(), 1);
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
        }
    }

    /**
     * Creates every control and lays it out in GridBagLayouts. Content pane rows: 0 holds the
     * remote box, 1 the pre panel, 2 the post panel, and 3 the test, OK and Cancel buttons. It
     * runs once per constructor, before pack and before the button groups are built.
     */
    private void initComponents() {
        this.executeOnRemoteCheck = new JCheckBox();
        this.beforePanel = new JPanel();
        this.beforeCommandPanel = new JPanel();
        this.runCommand1Radio = new JRadioButton();
        this.stopService1Radio = new JRadioButton();
        this.startService1Radio = new JRadioButton();
        this.beforeCommandField = new ShadedTextField();
        this.beforeBrowseButton = new FlatButton();
        this.exitCodeRadio = new JRadioButton();
        this.fileExistenceRadio = new JRadioButton();
        this.outputStringRadio = new JRadioButton();
        this.execSuccessRadio = new JRadioButton();
        this.execFailureRadio = new JRadioButton();
        this.orExecFailureCheck = new JCheckBox();
        this.notBackupCheck = new JCheckBox();
        this.delayBackupCheck = new JCheckBox();
        this.notPerformPostCheck = new JCheckBox();
        this.delaySpinner = new NumericSpinner();
        this.secLabel = new JLabel();
        this.exitCodeCondPanel = new JPanel();
        this.exitCodeSpinner = new NumericSpinner();
        this.exitCodeOperator = new JComboBox();
        this.fileCondPanel = new JPanel();
        this.fileField = new ShadedTextField();
        this.fileOperator = new JComboBox();
        this.outputCondPanel = new JPanel();
        this.outputOperator = new JComboBox();
        this.outputField = new ShadedTextField();
        this.afterPanel = new JPanel();
        this.afterCommandPanel = new JPanel();
        this.runCommand2Radio = new JRadioButton();
        this.stopService2Radio = new JRadioButton();
        this.startService2Radio = new JRadioButton();
        this.afterCommandField = new ShadedTextField();
        this.afterBrowseButton = new FlatButton();
        this.dontPerformPanel = new JPanel();
        this.successCheck = new JCheckBox();
        this.errorsCheck = new JCheckBox();
        this.incompleteCheck = new JCheckBox();
        this.filler = new JPanel();
        this.testPreButton = new FlatButton();
        this.testPostButton = new FlatButton();
        this.okButton = new FlatButton();
        this.cancelButton = new FlatButton();
        this.getContentPane().setLayout(new GridBagLayout());
        // The dialog is modal and fixed in size, so the grid constraints below determine its final
        // layout through pack().
        this.setTitle(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.title"));
        this.setModal(true);
        this.setResizable(false);
        // Handles window closing; the listener receives this dialog, as do the other listener
        // objects created below.
        this.addWindowListener(new AClosure(this));
        this.executeOnRemoteCheck.setMnemonic('e');
        this.executeOnRemoteCheck.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.ExecuteOnRmt"));
        this.executeOnRemoteCheck.addActionListener(new AClosure12(this));
        // The remote box spans five columns on the top row, above both section panels.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 9, 5, 5);
        this.getContentPane().add(this.executeOnRemoteCheck, gridBagConstraints);
        this.beforePanel.setLayout(new GridBagLayout());
        this.beforePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.BeforeBackup")));
        this.beforeCommandPanel.setLayout(new GridBagLayout());
        this.runCommand1Radio.setMnemonic('u');
        // The run-command and exit-code radios are selected by default, so a set with no stored
        // entries starts as a plain command conditioned on its exit code.
        this.runCommand1Radio.setSelected(true);
        this.runCommand1Radio.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.RunCommand1"));
        this.runCommand1Radio.addActionListener(new AClosure18(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        this.beforeCommandPanel.add(this.runCommand1Radio, gridBagConstraints);
        this.stopService1Radio.setMnemonic('s');
        this.stopService1Radio.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.StopService1"));
        this.stopService1Radio.addActionListener(new AClosure19(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        this.beforeCommandPanel.add(this.stopService1Radio, gridBagConstraints);
        this.startService1Radio.setMnemonic('v');
        this.startService1Radio.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.StartService1"));
        this.startService1Radio.addActionListener(new AClosure20(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        this.beforeCommandPanel.add(this.startService1Radio, gridBagConstraints);
        // A change listener on the command field keeps enablement in step with typing, for example
        // re-enabling the condition controls once the field is no longer empty.
        this.beforeCommandField.addChangeListener(new AClosure21(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 3.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        this.beforeCommandPanel.add(this.beforeCommandField, gridBagConstraints);
        // Fixed-size browse button to the right of the command field; it opens the service
        // selector.
        this.beforeBrowseButton.setText(">>");
        this.beforeBrowseButton.setPreferredSize(new Dimension(50, 20));
        this.beforeBrowseButton.setMaximumSize(new Dimension(50, 20));
        this.beforeBrowseButton.setMinimumSize(new Dimension(50, 20));
        this.beforeBrowseButton.addActionListener(new AClosure22(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 4);
        this.beforeCommandPanel.add(this.beforeBrowseButton, gridBagConstraints);
        // The pre command panel spans all six columns of the pre panel, above the condition rows.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        this.beforePanel.add(this.beforeCommandPanel, gridBagConstraints);
        this.exitCodeRadio.setSelected(true);
        this.exitCodeRadio.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.OnExitCode"));
        this.exitCodeRadio.addActionListener(new AClosure23(this));
        // The condition radios fill column 0 of rows 1 to 6. The exit-code, file and output input
        // panels sit in column 1 of rows 1 to 3, each beside its radio.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        this.beforePanel.add(this.exitCodeRadio, gridBagConstraints);
        this.fileExistenceRadio.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.OnFileExistence"));
        this.fileExistenceRadio.addActionListener(new AClosure24(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        this.beforePanel.add(this.fileExistenceRadio, gridBagConstraints);
        this.outputStringRadio.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.OnOutputString"));
        this.outputStringRadio.addActionListener(new AClosure2(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        this.beforePanel.add(this.outputStringRadio, gridBagConstraints);
        this.execSuccessRadio.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.OnExecutionSuccess"));
        this.execSuccessRadio.addActionListener(new AClosure3(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        this.beforePanel.add(this.execSuccessRadio, gridBagConstraints);
        this.execFailureRadio.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.OnExecutionFailure"));
        this.execFailureRadio.addActionListener(new AClosure4(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        this.beforePanel.add(this.execFailureRadio, gridBagConstraints);
        this.orExecFailureCheck.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.OrExecutionFailure"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        this.beforePanel.add(this.orExecFailureCheck, gridBagConstraints);
        // The option boxes sit in column 2 of rows 4 to 6 with a 30-pixel indent; the delay
        // spinner and its seconds label follow in columns 4 and 5 of row 6.
        this.notBackupCheck.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.NotBackup"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 30, 0, 0);
        this.beforePanel.add(this.notBackupCheck, gridBagConstraints);
        this.delayBackupCheck.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.DelayBackup"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 30, 0, 0);
        this.beforePanel.add(this.delayBackupCheck, gridBagConstraints);
        this.notPerformPostCheck.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.NotPerformPost"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 30, 0, 0);
        this.beforePanel.add(this.notPerformPostCheck, gridBagConstraints);
        this.delaySpinner.setPreferredSize(new Dimension(65, 20));
        this.delaySpinner.setMinimumSize(new Dimension(65, 20));
        this.delaySpinner.setMaximumSize(new Dimension(65, 20));
        this.delaySpinner.setMaxIntegerDigitsValue(4);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 4);
        this.beforePanel.add(this.delaySpinner, gridBagConstraints);
        this.secLabel.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.Sec"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        this.beforePanel.add(this.secLabel, gridBagConstraints);
        this.exitCodeCondPanel.setLayout(new GridBagLayout());
        this.exitCodeSpinner.setPreferredSize(new Dimension(65, 20));
        this.exitCodeSpinner.setMinimumSize(new Dimension(65, 20));
        this.exitCodeSpinner.setMaximumSize(new Dimension(65, 20));
        // Negative exit codes are accepted so that they can be stored in status and compared.
        this.exitCodeSpinner.setAllowNegative(true);
        this.exitCodeSpinner.setMaxIntegerDigitsValue(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        this.exitCodeCondPanel.add(this.exitCodeSpinner, gridBagConstraints);
        this.exitCodeOperator.setPreferredSize(new Dimension(55, 20));
        this.exitCodeOperator.setMinimumSize(new Dimension(55, 20));
        this.exitCodeOperator.setMaximumSize(new Dimension(55, 20));
        // Each operator box gets its own renderer object bound to this dialog.
        this.exitCodeOperator.setRenderer(new AClosure5(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 0, 4);
        this.exitCodeCondPanel.add(this.exitCodeOperator, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        this.beforePanel.add(this.exitCodeCondPanel, gridBagConstraints);
        this.fileCondPanel.setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        this.fileCondPanel.add(this.fileField, gridBagConstraints);
        this.fileOperator.setPreferredSize(new Dimension(55, 20));
        this.fileOperator.setMinimumSize(new Dimension(55, 20));
        this.fileOperator.setMaximumSize(new Dimension(55, 20));
        this.fileOperator.setRenderer(new AClosure6(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 0, 4);
        this.fileCondPanel.add(this.fileOperator, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        this.beforePanel.add(this.fileCondPanel, gridBagConstraints);
        this.outputCondPanel.setLayout(new GridBagLayout());
        this.outputOperator.setPreferredSize(new Dimension(55, 20));
        this.outputOperator.setMinimumSize(new Dimension(55, 20));
        this.outputOperator.setMaximumSize(new Dimension(55, 20));
        this.outputOperator.setRenderer(new AClosure7(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 0, 4);
        this.outputCondPanel.add(this.outputOperator, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        this.outputCondPanel.add(this.outputField, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        this.beforePanel.add(this.outputCondPanel, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        this.getContentPane().add(this.beforePanel, gridBagConstraints);
        // Post panel: the command panel on row 0, and the "don't perform" panel on row 1 below it.
        this.afterPanel.setLayout(new GridBagLayout());
        this.afterPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.AfterBackup")));
        this.afterCommandPanel.setLayout(new GridBagLayout());
        this.runCommand2Radio.setMnemonic('n');
        this.runCommand2Radio.setSelected(true);
        this.runCommand2Radio.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.RunCommand2"));
        this.runCommand2Radio.addActionListener(new AClosure8(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        this.afterCommandPanel.add(this.runCommand2Radio, gridBagConstraints);
        this.stopService2Radio.setMnemonic('r');
        this.stopService2Radio.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.StopService2"));
        this.stopService2Radio.addActionListener(new AClosure9(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        this.afterCommandPanel.add(this.stopService2Radio, gridBagConstraints);
        this.startService2Radio.setMnemonic('i');
        this.startService2Radio.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.StartService2"));
        this.startService2Radio.addActionListener(new AClosure10(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        this.afterCommandPanel.add(this.startService2Radio, gridBagConstraints);
        // Same typing-driven refresh as the pre field, but for the post section.
        this.afterCommandField.addChangeListener(new AClosure11(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        this.afterCommandPanel.add(this.afterCommandField, gridBagConstraints);
        this.afterBrowseButton.setText(">>");
        this.afterBrowseButton.setPreferredSize(new Dimension(50, 20));
        this.afterBrowseButton.setMaximumSize(new Dimension(50, 20));
        this.afterBrowseButton.setMinimumSize(new Dimension(50, 20));
        this.afterBrowseButton.addActionListener(new AClosure13(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 4);
        this.afterCommandPanel.add(this.afterBrowseButton, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        this.afterPanel.add(this.afterCommandPanel, gridBagConstraints);
        this.dontPerformPanel.setLayout(new GridBagLayout());
        // These four texts come straight from the UserMsg bundle through ResourceBundle.getBundle,
        // which throws MissingResourceException when the bundle or a key is absent.
        this.dontPerformPanel.setBorder(BorderFactory.createTitledBorder(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.setspopup.panel.prepost.PrePost.DontPerform")));
        this.successCheck.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.setspopup.panel.prepost.PrePost.Successful"));
        this.successCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.successCheck.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 25, 0, 0);
        this.dontPerformPanel.add(this.successCheck, gridBagConstraints);
        this.errorsCheck.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.setspopup.panel.prepost.PrePost.WithErrors"));
        this.errorsCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.errorsCheck.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 25, 0, 0);
        this.dontPerformPanel.add(this.errorsCheck, gridBagConstraints);
        this.incompleteCheck.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.setspopup.panel.prepost.PrePost.Incomplete"));
        this.incompleteCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.incompleteCheck.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 25, 5, 0);
        this.dontPerformPanel.add(this.incompleteCheck, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        this.afterPanel.add(this.dontPerformPanel, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        this.getContentPane().add(this.afterPanel, gridBagConstraints);
        // The empty filler in column 2 takes all extra width (weightx 1.0), pushing OK and Cancel
        // to the right of the two test buttons.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.weightx = 1.0;
        this.getContentPane().add(this.filler, gridBagConstraints);
        // Test buttons for each section; setBeforeEnabled and setAfterEnabled turn them off
        // together with their section's controls.
        this.testPreButton.setIcon(Icons.TEST);
        this.testPreButton.setMnemonic('t');
        this.testPreButton.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.TestPre"));
        this.testPreButton.setMargin(new Insets(2, 4, 2, 4));
        this.testPreButton.addActionListener(new AClosure14(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(5, 9, 5, 5);
        this.getContentPane().add(this.testPreButton, gridBagConstraints);
        this.testPostButton.setIcon(Icons.TEST);
        this.testPostButton.setMnemonic('p');
        this.testPostButton.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.TestPost"));
        this.testPostButton.setMargin(new Insets(2, 4, 2, 4));
        this.testPostButton.addActionListener(new AClosure15(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.getContentPane().add(this.testPostButton, gridBagConstraints);
        this.okButton.setIcon(Icons.OK);
        this.okButton.setMnemonic('o');
        this.okButton.setText(Messages.getString("button.ok"));
        this.okButton.setMargin(new Insets(2, 4, 2, 4));
        this.okButton.addActionListener(new AClosure16(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.getContentPane().add(this.okButton, gridBagConstraints);
        this.cancelButton.setIcon(Icons.CANCEL);
        this.cancelButton.setMnemonic('C');
        this.cancelButton.setText(Messages.getString("button.cancel"));
        this.cancelButton.setMargin(new Insets(2, 4, 2, 4));
        this.cancelButton.addActionListener(new AClosure17(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(5, 5, 5, 9);
        this.getContentPane().add(this.cancelButton, gridBagConstraints);
    }

    /**
     * Recomputes radio visibility, labels and enablement for the current remote choice, then runs
     * both section updates. show() calls it during loading, and the remote box calls it on every
     * toggle.
     */
    final void updateLabels() {
        // The service radios are hidden only when isNetWareSystem holds and remote is selected.
        boolean showServices = !this.isNetWareSystem || !this.executeOnRemoteCheck.isSelected();
        this.startService1Radio.setVisible(showServices);
        this.stopService1Radio.setVisible(showServices);
        this.startService2Radio.setVisible(showServices);
        this.stopService2Radio.setVisible(showServices);
        if (this.executeOnRemoteCheck.isSelected()) {
            // In ncf mode the same six radios stay visible but get the LoadNLM, UnloadNLM and
            // RunNCF texts for both sections.
            if (this.isNcfMode) {
                this.startService1Radio.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.LoadNLM"));
                this.stopService1Radio.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.UnloadNLM"));
                this.runCommand1Radio.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.RunNCF"));
                this.startService2Radio.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.LoadNLM"));
                this.stopService2Radio.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.UnloadNLM"));
                this.runCommand2Radio.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.RunNCF"));
            } else if (this.isNetWareSystem) {
                this.runCommand1Radio.setSelected(true);
                this.runCommand2Radio.setSelected(true);
            } else if (!this.canStartService) {
                this.startService1Radio.setEnabled(false);
                this.stopService1Radio.setEnabled(false);
                this.startService2Radio.setEnabled(false);
                this.stopService2Radio.setEnabled(false);
            }
        } else {
            this.startService1Radio.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.StartService1"));
            this.stopService1Radio.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.StopService1"));
            this.runCommand1Radio.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.RunCommand1"));
            this.startService2Radio.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.StartService2"));
            this.stopService2Radio.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.StopService2"));
            this.runCommand2Radio.setText(Messages.getString("dialogs.setspopup.panel.prepost.PrePost.RunCommand2"));
        }
        // Mnemonics are applied again because the texts above may have changed.
        MnemonicSupport.applyButtonMnemonic(this.startService1Radio);
        MnemonicSupport.applyButtonMnemonic(this.stopService1Radio);
        MnemonicSupport.applyButtonMnemonic(this.runCommand1Radio);
        MnemonicSupport.applyButtonMnemonic(this.startService2Radio);
        MnemonicSupport.applyButtonMnemonic(this.stopService2Radio);
        MnemonicSupport.applyButtonMnemonic(this.runCommand2Radio);
        // Both section updates run last, since they depend on the radio selections this method may
        // have changed.
        this.updateBeforeSection();
        this.updateAfterSection();
    }

    /**
     * Window-closing handler: it hides and disposes the dialog without touching closeResult or the
     * stored entries, the same outcome as Cancel.
     */
    static void access$000(PrePostDialog dialog, WindowEvent event) {
        dialog.setVisible(false);
        dialog.dispose();
    }

    /**
     * Remote box handler: it refreshes labels, and through them both sections, because flag bit 2
     * and the permitted actions depend on the box.
     */
    static void access$100(PrePostDialog dialog, ActionEvent event) {
        dialog.updateLabels();
    }

    /**
     * Pre action radio and pre command text handlers all refresh only the pre section.
     */
    static void access$200(PrePostDialog dialog, ActionEvent event) {
        dialog.updateBeforeSection();
    }

    static void access$300(PrePostDialog dialog, ActionEvent event) {
        dialog.updateBeforeSection();
    }

    static void access$400(PrePostDialog dialog, ActionEvent event) {
        dialog.updateBeforeSection();
    }

    static void access$500(PrePostDialog dialog, ChangeEvent event) {
        dialog.updateBeforeSection();
    }

    /**
     * Pre browse handler. It covers the dialog with the glass pane, opens the service selector,
     * and copies the chosen service into the pre command field when the selector's result is 1.
     */
    static void access$600(PrePostDialog dialog, ActionEvent event) {
        try {
            dialog.busyGuard.enter();
            dialog.getGlassPane().setVisible(true);
            // Clears the set's command before browsing; runTest later sends this field as the
            // target entry's name.
            dialog.item.backupSet.command = "";
            // The last argument is true when execution is local, that is, when the remote box is
            // cleared.
            SelectServiceDialog selectServiceDialog = new SelectServiceDialog(dialog, true, dialog.api, dialog.item, !dialog.executeOnRemoteCheck.isSelected());
            selectServiceDialog.setLocation(GuiUtils.getCenteredLocation(dialog, selectServiceDialog));
            // The selector is registered as pending only while its show() call runs.
            dialog.addPendingAction(selectServiceDialog);
            selectServiceDialog.show();
            dialog.removePendingAction(selectServiceDialog);
            // Any result other than 1 leaves the field unchanged.
            if (selectServiceDialog.result == 1) {
                dialog.beforeCommandField.setText(selectServiceDialog.selectedService);
            }
            // The section is refreshed because the command text may have gone from empty to
            // filled.
            dialog.updateBeforeSection();
        } catch (ReentryException reentryException) {
            return;
        } finally {
            dialog.getGlassPane().setVisible(false);
            dialog.busyGuard.exit();
        }
    }

    /**
     * Condition radio handlers all call initialize, which only changes which condition inputs are
     * visible.
     */
    static void access$700(PrePostDialog dialog, ActionEvent event) {
        dialog.initialize();
    }

    static void access$800(PrePostDialog dialog, ActionEvent event) {
        dialog.initialize();
    }

    static void access$900(PrePostDialog dialog, ActionEvent event) {
        dialog.initialize();
    }

    static void access$1000(PrePostDialog dialog, ActionEvent event) {
        dialog.initialize();
    }

    static void access$1100(PrePostDialog dialog, ActionEvent event) {
        dialog.initialize();
    }

    /**
     * Post action radio and post command text handlers refresh only the post section.
     */
    static void access$1200(PrePostDialog dialog, ActionEvent event) {
        dialog.updateAfterSection();
    }

    static void access$1300(PrePostDialog dialog, ActionEvent event) {
        dialog.updateAfterSection();
    }

    static void access$1400(PrePostDialog dialog, ActionEvent event) {
        dialog.updateAfterSection();
    }

    static void access$1500(PrePostDialog dialog, ChangeEvent event) {
        dialog.updateAfterSection();
    }

    /**
     * Post browse handler: the same steps as the pre one, but it fills afterCommandField and
     * refreshes the post section.
     */
    static void access$1600(PrePostDialog dialog, ActionEvent event) {
        try {
            dialog.busyGuard.enter();
            dialog.getGlassPane().setVisible(true);
            dialog.item.backupSet.command = "";
            SelectServiceDialog selectServiceDialog = new SelectServiceDialog(dialog, true, dialog.api, dialog.item, !dialog.executeOnRemoteCheck.isSelected());
            selectServiceDialog.setLocation(GuiUtils.getCenteredLocation(dialog, selectServiceDialog));
            dialog.addPendingAction(selectServiceDialog);
            selectServiceDialog.show();
            dialog.removePendingAction(selectServiceDialog);
            if (selectServiceDialog.result == 1) {
                dialog.afterCommandField.setText(selectServiceDialog.selectedService);
            }
            dialog.updateAfterSection();
        } catch (ReentryException reentryException) {
            return;
        } finally {
            dialog.getGlassPane().setVisible(false);
            dialog.busyGuard.exit();
        }
    }

    /**
     * Pre test handler. runTest catches its own exceptions, so the wait pane is normally hidden
     * again after the result message closes.
     */
    static void access$1700(PrePostDialog dialog, ActionEvent event) {
        try {
            dialog.busyGuard.enter();
            dialog.waitPane.setVisible(true);
            dialog.runTest(true);
            dialog.waitPane.setVisible(false);
        } catch (ReentryException reentryException) {
            return;
        } finally {
            dialog.busyGuard.exit();
        }
    }

    /**
     * Post test handler: the same steps as the pre one with before set to false.
     */
    static void access$1800(PrePostDialog dialog, ActionEvent event) {
        try {
            dialog.busyGuard.enter();
            dialog.waitPane.setVisible(true);
            dialog.runTest(false);
            dialog.waitPane.setVisible(false);
        } catch (ReentryException reentryException) {
            return;
        } finally {
            dialog.busyGuard.exit();
        }
    }

    /**
     * OK replaces the stored entries: pre first, then post. closeResult = 1 marks the dialog as
     * confirmed. A failed validation keeps the dialog open and the old entries untouched.
     */
    static void access$1900(PrePostDialog dialog, ActionEvent event) {
        try {
            dialog.busyGuard.enter();
            // Validation runs before the list is cleared.
            if (!GuiUtils.validateInputs(dialog)) {
                return;
            }
            // createEntry returns an entry on every path, so both entries are stored, and an empty
            // command is saved as its size -1 placeholder.
            dialog.item.backupInfo.requestItems.clear();
            DeviceInfo deviceInfo = dialog.createEntry(true);
            if (deviceInfo != null) {
                dialog.item.backupInfo.requestItems.add(deviceInfo);
            }
            deviceInfo = dialog.createEntry(false);
            if (deviceInfo != null) {
                dialog.item.backupInfo.requestItems.add(deviceInfo);
            }
            dialog.closeResult = 1;
            dialog.setVisible(false);
            dialog.dispose();
        } catch (ReentryException reentryException) {
            return;
        } finally {
            dialog.busyGuard.exit();
        }
    }

    /**
     * Cancel handler: it closes without touching the stored entries or closeResult.
     */
    static void access$2000(PrePostDialog dialog, ActionEvent event) {
        try {
            dialog.busyGuard.enter();
            dialog.setVisible(false);
            dialog.dispose();
        } catch (ReentryException reentryException) {
            return;
        } finally {
            dialog.busyGuard.exit();
        }
    }

}
