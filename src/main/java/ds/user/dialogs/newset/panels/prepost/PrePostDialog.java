/*
 * Edits the commands a backup set runs before and after a backup. These commands are stored as
 * entries in the requestItems list of the settings' backupInfo FlagMessage. show() decodes those
 * entries into checkboxes, radios, combos and spinners, and the OK handler encodes the controls
 * back through buildEntry, so both must use the same bit layout. updateCommandLabels,
 * updateBeforeState, updateAfterState and updateAfterVisibility recompute labels, enabled state
 * and visibility from the current selections, and static handlers rerun them when a control
 * changes. The Test buttons send one command plus a description of the set through the ApiManager
 * and report the outcome.
 */
package ds.user.dialogs.newset.panels.prepost;

import ds.util.GuiUtils;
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
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

/**
 * Modal dialog on QueuedDialog. The four- and five-argument constructors supply settings and api,
 * which show() needs to load anything. updateBeforeState and updateAfterState read
 * settings.backupSet directly.
 */
public final class PrePostDialog extends QueuedDialog {
    /**
     * Entered first by the handlers that open an editor, run a test, confirm or cancel. A
     * ReentryException from enter makes the handler return without acting. Each of those handlers
     * calls exit in its finally block.
     */
    ReentryGuard busyLock = new ReentryGuard();
    /**
     * Runs the test request in runTest and is passed on to ScriptCommandEditor.
     */
    ApiManager api;
    /**
     * Shared wizard state. backupSet supplies the flags, status, level and names read here, and
     * backupInfo holds the stored pre and post entries that OK replaces.
     */
    WizardContext settings;    
    /**
     * Installed as the dialog's glass pane in init. It is made visible while a test runs; the
     * editor handlers show the pane returned by getGlassPane() while an editor is open.
     */
    GlassPane glassPane = new GlassPane();

    /**
     * Set only by the restore constructor, just before it switches several texts to restore
     * wording.
     */
    private boolean localized = false;        
    /**
     * This field and the next three are derived in show from the set and session flags. The enable
     * and label rules read them later, so they hold meaningful values only after show has run with
     * settings present.
     */
    private boolean hasExtendedFlag = false;
    private boolean isNetWare = false;
    private boolean isNlm = false;
    private boolean isRestricted = false;
    private FlatButton cancelButton;
    private FlatButton okButton;
    private FlatButton testPostButton;
    private FlatButton testPreButton;
    /**
     * Package-visible because the static editor handlers read it. buildEntry stores its inverse:
     * the value-2 bit of optionFlags is set when the box is unticked.
     */
    JCheckBox executeRemoteCheck;
    private JLabel secondsLabel;
    private JPanel beforeCmdPanel;
    private JPanel afterCmdPanel;
    private JPanel spacerPanel;
    private JPanel exitCodePanel;
    private JPanel argPanel;
    private JPanel outputOptionPanel;
    private JPanel afterPanel;
    private JPanel beforePanel;
    private JPanel afterErrorPanel;
    private FlatButton afterButton;
    private JCheckBox incompleteCheck;
    private JCheckBox successfulCheck;
    private JCheckBox withErrorsCheck;
    private JRadioButton runCmdAfterRadio;
    private JRadioButton startServiceAfterRadio;
    private JRadioButton stopServiceAfterRadio;
    /**
     * Post-backup command text. It is package-visible so the editor handler can write the edited
     * command into it.
     */
    ShadedTextField afterCmdField;
    private FlatButton beforeButton;
    private JCheckBox delayCheck;
    private JCheckBox dontBackupCheck;
    private JCheckBox noPostCheck;
    private JCheckBox orExecFailCheck;
    /**
     * exitCodeCombo, fileExistCombo and outputCombo each hold "< >" at index 0 and "=" at index 1,
     * added in init. Index 1 on the combo of the selected condition becomes bit 0x80.
     */
    private JComboBox exitCodeCombo;
    private JComboBox fileExistCombo;
    private JComboBox outputCombo;
    private JRadioButton onExecFailRadio;
    private JRadioButton onExecSuccessRadio;
    private JRadioButton onExitCodeRadio;
    private JRadioButton onFileExistRadio;
    private JRadioButton onOutputRadio;
    private JRadioButton runCmdBeforeRadio;
    private JRadioButton startServiceBeforeRadio;
    private JRadioButton stopServiceBeforeRadio;
    /**
     * Pre-backup command text. If it is blank after trimming, buildEntry produces no pre entry and
     * the Test button sends nothing.
     */
    ShadedTextField beforeCmdField;
    /**
     * Saved in entry.status when the delay box is ticked and as 0 otherwise. Limited to four
     * integer digits in initComponents.
     */
    private NumericSpinner delaySpinner;
    /**
     * Saved in entry.endMillis. It accepts negative values and up to five integer digits.
     */
    private NumericSpinner exitCodeSpinner;
    /**
     * Saved in entry.address of the pre entry.
     */
    private ShadedTextField fileArgField;
    /**
     * Saved in entry.phone of the pre entry.
     */
    private ShadedTextField outputArgField;

    /** Loads the stored commands into the controls, then displays the dialog */
    @Override
    public final void show() {
        // A dialog built with the no-argument constructor has no settings, so loading is skipped
        // and the controls keep their defaults.
        if (settings != null) {
            // Creates the list that the loop and the OK handler use. The casts to FlagMessage
            // below rely on backupInfo holding one.
            if (settings.backupInfo == null)
                settings.backupInfo = new FlagMessage();

            // These three tests read the set's own flags even when createdTicks is negative. The
            // availability test below works on a masked copy instead.
            isNlm = (settings.backupSet.flags & 0x80L) != 0L;
            isNetWare = UserUtil.isNetWare(settings.backupSet.flags);
            hasExtendedFlag = (settings.backupSet.flags & 0x1000L) != 0L;   
            // Restricted mode needs both session bits 0x10 and 1. In that mode the run-command
            // radios stay usable with remote execution unticked.
            isRestricted = (UserSession.flags & 0x10L) != 0L 
                        && (UserSession.flags & 1L) != 0L; 
            
            // A negative createdTicks zeroes the flags used for availability, which makes
            // available false at once.
            long flags = settings.backupSet.createdTicks < 0 ? 0L : settings.backupSet.flags;
            // Remote execution needs non-zero flags, and a set with bit 0x80 also needs session
            // bit 0x40. Example: set flags 0x1080 with session flags 0x40 pass this step. They
            // fail the next one, because bit 0x1000 also needs session bit 0x200, so the checkbox
            // is disabled and unticked.
            boolean available = flags != 0L
                             && ((flags & 0x80L) == 0L
                                 || (UserSession.flags & 0x40L) != 0L);            

            available = available
                         && ((flags & 0x1000L) == 0L
                             || (UserSession.flags & 0x200L) != 0L);
            
            // Last, the set must be NetWare, NLM or carry the extended bit. These three come from
            // the unmasked flags.
            available = available
                         && (isNetWare || isNlm || hasExtendedFlag);
            
            if (!available) {
                executeRemoteCheck.setEnabled(false);
                executeRemoteCheck.setSelected(false);
            } else {
                executeRemoteCheck.setEnabled(true);
            }

            // A status of 10 re-enables the checkbox even when the tests above found it
            // unavailable.
            if (settings.backupSet.status == 10)
                executeRemoteCheck.setEnabled(true);
    
            // This runs after the status check. An NLM set at level 3 or lower therefore ends up
            // with the checkbox disabled and unticked, whatever its status.
            if (isNlm && settings.backupSet.level <= 3L) {
                executeRemoteCheck.setEnabled(false);
                executeRemoteCheck.setSelected(false);
            }
            else if (((FlagMessage) settings.backupInfo).responseItems.size() == 0 
                  && settings.backupSet.createdTicks >= 0
                  && (UserSession.flags & 0x200000L) == 0L) {
                executeRemoteCheck.setSelected(true);
                updateCommandLabels();
            }
    
            // Sets the delay spinner from the initial controls before stored values overwrite
            // them. updateBeforeState runs it again after the loop.
            initialize();
    
            // Each stored entry is routed by its kind bit 0x4000. If the list holds two entries
            // for the same side, the later one overwrites what the earlier one set.
            for (int i = 0; i < ((FlagMessage) settings.backupInfo).requestItems.size(); ++i) {
                DeviceInfo entry = (DeviceInfo) ((FlagMessage) settings.backupInfo).requestItems.get(i);
                // entries flagged with 0x4000 are the post-backup command
                if ((entry.kind & 0x4000) == 0) {
                    beforeCmdField.setText(entry.name);
                    fileArgField.setText(entry.address);
                    outputArgField.setText(entry.phone);
                    exitCodeSpinner.setValue(entry.endMillis);
                    // A status of 0 reads as no delay. This matches buildEntry, which writes 0
                    // when the delay box is unticked.
                    if (entry.status == 0) {
                        delayCheck.setSelected(false);
                        delaySpinner.setEnabled(false);
                    } else {
                        delayCheck.setSelected(true);
                        delaySpinner.setValue((double) entry.status);
                    }
        
                    // Kind 0 selects run command and kind 1 a service, with optionFlags value 1
                    // choosing start over stop. Any other kind selects none of the three radios
                    // here.
                    runCmdBeforeRadio.setSelected(entry.kind == 0);
                    stopServiceBeforeRadio.setSelected(entry.kind == 1 && (entry.optionFlags & 1L) == 0L);
                    startServiceBeforeRadio.setSelected(entry.kind == 1 && (entry.optionFlags & 1L) != 0L);
        
                    // bits 2-4 select the condition
                    long option = (entry.optionFlags >> 2) & 7L;
                    // The values match buildEntry's 0, 4, 8, 12 and 16. Example: optionFlags 0x45
                    // gives (0x45 >> 2) & 7 = 17 & 7 = 1, the file-exists condition. In the same
                    // value, bit value 1 picks start service and 0x40 ticks the don't-backup box.
                    onExitCodeRadio.setSelected(option == 0L);
                    onFileExistRadio.setSelected(option == 1L);
                    onOutputRadio.setSelected(option == 2L);
                    onExecSuccessRadio.setSelected(option == 3L);
                    onExecFailRadio.setSelected(option == 4L);

                    // A stored entry without the value-2 bit ticks remote execution, overriding
                    // the default chosen above. The checkbox's enabled state is left as set
                    // earlier.
                    executeRemoteCheck.setSelected((entry.optionFlags & 2L) == 0L);        
                    
                    noPostCheck.setSelected((entry.optionFlags & 0x20L) != 0L);
                    dontBackupCheck.setSelected((entry.optionFlags & 0x40L) != 0L);
                    orExecFailCheck.setSelected((entry.optionFlags & 0x100L) != 0L);
                    
                    // Only one 0x80 bit is stored, so all three combos are set together.
                    // buildEntry reads back only the combo of the selected condition.
                    if ((entry.optionFlags & 0x80L) != 0L) {
                        exitCodeCombo.setSelectedIndex(1);
                        fileExistCombo.setSelectedIndex(1);
                        outputCombo.setSelectedIndex(1);
                    } else {
                        exitCodeCombo.setSelectedIndex(0);
                        fileExistCombo.setSelectedIndex(0);
                        outputCombo.setSelectedIndex(0);
                    }
                } else {
                    // Post entries restore only the command, the type and the three skip boxes.
                    // The 0x10 bit that buildEntry writes is not read back.
                    afterCmdField.setText(entry.name);

                    // Removes the marker bit, leaving 0 for run command or 1 for a service.
                    int type = (entry.kind & ~0x4000);
                    runCmdAfterRadio.setSelected(type == 0);
                    stopServiceAfterRadio.setSelected(type == 1 && (entry.optionFlags & 1L) == 0L);
                    startServiceAfterRadio.setSelected(type == 1 && ((entry.optionFlags & 1L) != 0L));
        
                    long flag = entry.optionFlags;
                    // Each skip box follows its own bit, as written by buildEntry: 0x20
                    // successful, 0x40 with errors, 0x80 incomplete.
                    successfulCheck.setSelected((flag & 0x20L) == 32L);
                    withErrorsCheck.setSelected((flag & 0x40L) == 64L);
                    incompleteCheck.setSelected((flag & 0x80L) == 128L);
                }
            }
    
            // Runs after the loop so labels and states reflect the loaded selections. With remote
            // execution ticked on an NLM or NetWare set, it reselects the run-command radios over
            // the stored type. It also calls updateBeforeState and updateAfterState itself, which
            // the next two lines repeat.
            updateCommandLabels();
            updateBeforeState();
            updateAfterState();
            updateAfterVisibility();
        }
        
        // Shown even without settings, in which case only the default controls appear.
        super.show();
    }

    /**
     * Returns the help topic shown for this dialog.
     */
    @Override
    public final String getHelpTopic() { return HelpTopics.prePostExecution; }

    /**
     * The delay spinner and its label are usable only when the delay box is ticked and the pre
     * command is non-blank; a command of only spaces leaves them disabled. This runs last in
     * updateBeforeState so it can undo setBeforeEnabled(true) switching the spinner on.
     */
    final void initialize() {                                                                                
        boolean enabled = delayCheck.isSelected() && beforeCmdField.getText().trim().length() > 0;
        delaySpinner.setEnabled(enabled);
        secondsLabel.setEnabled(enabled);
    }

    /** Builds the command entry from the controls; null if no command is given */
    private DeviceInfo buildEntry(boolean before) {
        // A pre entry carries the command, the file and output arguments, the exit code, the delay
        // and packed optionFlags. A post entry carries only the command, its kind with marker
        // 0x4000 and its own flags. show decodes both, so any change to a bit here needs the
        // matching change there.
        DeviceInfo entry = new DeviceInfo();
        if (before) {
            // Blankness is tested after trimming, but the untrimmed text is what gets stored.
            if (beforeCmdField.getText().trim().length() == 0)
                return null;

            entry.name = beforeCmdField.getText();
            entry.address = fileArgField.getText();
            entry.phone = outputArgField.getText();
            entry.endMillis = (int) exitCodeSpinner.getValue();
            // A delay of 0 means no delay, and show reads it back as an unticked delay box.
            entry.status = delayCheck.isSelected() ? ((int) delaySpinner.getValue()) : 0;

            // Both service radios give kind 1. Start versus stop is carried by optionFlags value 1
            // below.
            entry.kind = (runCmdBeforeRadio.isSelected() ? 0 : 1);
            // The condition index is stored times four in bits 2 to 4: exit code 0, file exists 4,
            // output 8, success 12, failure 16. The button group set up in init keeps exactly one
            // of these radios selected.
            if (onExitCodeRadio.isSelected()) entry.optionFlags = 0L;
            else if (onFileExistRadio.isSelected()) entry.optionFlags = 4L;
            else if (onOutputRadio.isSelected()) entry.optionFlags = 8L;
            else if (onExecSuccessRadio.isSelected()) entry.optionFlags = 12L;
            else if (onExecFailRadio.isSelected()) entry.optionFlags = 16L;

            // Example: start service with the file-exists condition, don't-backup ticked and
            // remote ticked gives 4 | 1 | 0x40 = 0x45.
            if (startServiceBeforeRadio.isSelected()) entry.optionFlags |= 1L;
            // Stored inverted: value 2 means remote execution was unticked.
            if (!executeRemoteCheck.isSelected()) entry.optionFlags |= 2L;

            if (dontBackupCheck.isSelected()) entry.optionFlags |= 0x40L;
            if (noPostCheck.isSelected()) entry.optionFlags |= 0x20L;
            if (orExecFailCheck.isSelected()) entry.optionFlags |= 0x100L;

            // The 0x80 bit records "=" (index 1) only for the combo of the selected condition.
            // With the success or failure condition no combo applies, so the bit stays clear.
            if ((onExitCodeRadio.isSelected() && exitCodeCombo.getSelectedIndex() == 1)
             || (onFileExistRadio.isSelected() && fileExistCombo.getSelectedIndex() == 1)
             || (onOutputRadio.isSelected() && outputCombo.getSelectedIndex() == 1)) {
                entry.optionFlags |= 0x80L;
            }
        } else {
            // Same blank rule as the pre command, tested after trimming.
            if (afterCmdField.getText().trim().length() == 0)
                return null;

            entry.name = afterCmdField.getText();
            // 16384 is the 0x4000 marker that show uses to tell a post entry from a pre entry. It
            // is added to 0 for run command or 1 for a service.
            entry.kind = (16384
                       + (runCmdAfterRadio.isSelected() ? 0 : 1));

            // Bit 0x10 is set only when none of the three "don't perform" boxes is ticked, and
            // cleared otherwise. Each box bit is also explicitly set or cleared, so every bit
            // follows its control whatever optionFlags held before.
            boolean hasCondition = true;
            if (successfulCheck.isSelected()) {
                entry.optionFlags |= 0x20L;
                hasCondition = false;
            } else {
                entry.optionFlags &= ~0x20L;
            }

            if (withErrorsCheck.isSelected()) {
                entry.optionFlags |= 0x40L;
                hasCondition = false;
            } else {
                entry.optionFlags &= ~0x40L;
            }

            if (incompleteCheck.isSelected()) {
                entry.optionFlags |= 0x80L;
                hasCondition = false;
            } else {
                entry.optionFlags &= ~0x80L;
            }

            // Example: with only "with errors" ticked the flags hold 0x40 with 0x10 cleared. With
            // no box ticked they hold 0x10 alone, before the service and remote bits are added
            // below.
            if (hasCondition)
                entry.optionFlags |= 0x10L;
            else
                entry.optionFlags &= ~0x10L;

            // Value 1 and value 2 have the same meanings as in the pre entry.
            if (startServiceAfterRadio.isSelected()) entry.optionFlags |= 1L;
            if (!executeRemoteCheck.isSelected()) entry.optionFlags |= 2L;
        }
        
        return entry;
    }

    /**
     * Shows each pre-backup condition's combo and argument control only while that condition is
     * selected. The or-exec-fail box is hidden while execution failure is itself the chosen
     * condition.
     */
    final void updateAfterVisibility() {
        exitCodeCombo.setVisible(onExitCodeRadio.isSelected());
        exitCodeSpinner.setVisible(onExitCodeRadio.isSelected());
        fileExistCombo.setVisible(onFileExistRadio.isSelected());
        fileArgField.setVisible(onFileExistRadio.isSelected());
        outputCombo.setVisible(onOutputRadio.isSelected());
        outputArgField.setVisible(onOutputRadio.isSelected());
        orExecFailCheck.setVisible(!onExecFailRadio.isSelected());
    }

    /**
     * Without remote execution and outside restricted mode, run command is disabled and a selected
     * run-command radio moves to stop service. The button group then deselects run, so the test
     * below takes the else branch and leaves the controls enabled.
     */
    final void updateBeforeState() {
        if (executeRemoteCheck.isSelected()) {
            runCmdBeforeRadio.setEnabled(true);
        } else {
            if (!isRestricted) {
                runCmdBeforeRadio.setEnabled(false);
                if (runCmdBeforeRadio.isSelected()) {
                    stopServiceBeforeRadio.setSelected(true);
                    beforeCmdField.setEnabled(true);
                }
            }
        }
        
        // In restricted mode, run command without remote execution keeps its controls and field
        // enabled; the next branch disables them both.
        if (runCmdBeforeRadio.isSelected() 
        && !executeRemoteCheck.isSelected())       
            if (isRestricted) {
                setBeforeEnabled(true);
                beforeCmdField.setEnabled(true);
            } else {
                setBeforeEnabled(false);
                beforeCmdField.setEnabled(false);
            }
        else {
            setBeforeEnabled(true);
            beforeCmdField.setEnabled(true);
        }

        // The >> editor button is offered only for the service types. It also needs the set to
        // have bit 0x1000, to have no flags at all, or remote execution to be unticked.
        beforeButton.setEnabled(!runCmdBeforeRadio.isSelected()
                && ((settings.backupSet.flags & 0x1000L) != 0L
                    || settings.backupSet.flags == 0L
                    || !executeRemoteCheck.isSelected()));
        // Checks the raw text length. An empty field disables the condition controls and the Test
        // button even when they were enabled just above.
        if (beforeCmdField.getText().length() == 0)
            setBeforeEnabled(false);
        
        // Must come after setBeforeEnabled, which switches the delay spinner on regardless of the
        // delay box. initialize switches it off again when the box is unticked or the command is
        // blank.
        initialize();
    }

    /**
     * Applies the same rules to the post-backup radios, command field and >> button. With no delay
     * control on this side, nothing is re-evaluated afterwards.
     */
    final void updateAfterState() {
        if (executeRemoteCheck.isSelected()) {
            runCmdAfterRadio.setEnabled(true);
        } else {
            if (!isRestricted) {
                runCmdAfterRadio.setEnabled(false);
                if (runCmdAfterRadio.isSelected()) {
                    stopServiceAfterRadio.setSelected(true);
                    afterCmdField.setEnabled(true);
                }
            }
        }
        
        if (runCmdAfterRadio.isSelected() 
        && !executeRemoteCheck.isSelected())
            if (isRestricted) {
                setAfterEnabled(true);
                afterCmdField.setEnabled(true);
            } else {
                setAfterEnabled(false);
                afterCmdField.setEnabled(false);
            }
        else {
            setAfterEnabled(true);
            afterCmdField.setEnabled(true);
        }

        // Same rule as the pre-backup >> button, applied to the post-backup type radios.
        afterButton.setEnabled(!runCmdAfterRadio.isSelected()
                && ((settings.backupSet.flags & 0x1000L) != 0L
                    || settings.backupSet.flags == 0L
                    || !executeRemoteCheck.isSelected()));
        // An empty post command disables the three skip boxes and the post Test button.
        if (afterCmdField.getText().length() == 0)
            setAfterEnabled(false);
    }

    /**
     * Switches every pre-backup condition control and the pre Test button together. The command
     * field and type radios are handled by the callers.
     */
    private void setBeforeEnabled(boolean enabled) {
        onExitCodeRadio.setEnabled(enabled);
        onFileExistRadio.setEnabled(enabled);
        onOutputRadio.setEnabled(enabled);
        onExecSuccessRadio.setEnabled(enabled);
        onExecFailRadio.setEnabled(enabled);
        orExecFailCheck.setEnabled(enabled);
        noPostCheck.setEnabled(enabled);
        dontBackupCheck.setEnabled(enabled);
        delayCheck.setEnabled(enabled);
        secondsLabel.setEnabled(enabled);
        exitCodeCombo.setEnabled(enabled);
        fileExistCombo.setEnabled(enabled);
        outputCombo.setEnabled(enabled);
        delaySpinner.setEnabled(enabled);
        exitCodeSpinner.setEnabled(enabled);
        outputArgField.setEnabled(enabled);
        fileArgField.setEnabled(enabled);
        testPreButton.setEnabled(enabled);
    }

    /**
     * Switches the three skip boxes and the post Test button together.
     */
    private void setAfterEnabled(boolean enabled) {
        withErrorsCheck.setEnabled(enabled);
        successfulCheck.setEnabled(enabled);
        incompleteCheck.setEnabled(enabled);
        testPostButton.setEnabled(enabled);        
    }

    /** Sends the command together with the backup set description for a test run and shows the result */
    final void runTest(final boolean before) {
        // The request carries two items in this order: the command entry from buildEntry, then a
        // description of the backup set. The result is read from the first response item. Any
        // exception on the way goes to ExceptionHandler.handle instead of escaping to the button
        // handler.
        try {
            DeviceInfo entry;
            FlagMessage info = new FlagMessage();
            // buildEntry returns null for a blank command, so nothing is executed or shown.
            if ((entry = buildEntry(before)) == null)
                return;
            info.requestItems.add(entry);

            // Reuses the variable for the set description: size holds the set flags, name the
            // title, phone the file name and address the label.
            entry = new DeviceInfo();
            entry.size = settings.backupSet.flags;
            entry.phone = settings.backupSet.baseName;
            entry.name = settings.backupSet.title;
            // A missing or empty extension falls back to the session default, so phone always
            // contains the dot added here.
            if (settings.backupSet.extension == null || settings.backupSet.extension.length() == 0)
                entry.phone = settings.backupSet.baseName + '.' + UserSession.defaultExtension;
            else
                entry.phone  = settings.backupSet.baseName + '.' + settings.backupSet.extension;

            // endMillis starts as the base name's length and drops by one for each leading
            // backslash removed below, so it keeps matching the base part of phone. Example: base
            // "\set" (length 4) with extension "bak" gives "\set.bak" and 4; one pass leaves
            // "set.bak" and 3.
            entry.endMillis = settings.backupSet.baseName.length();
            if (settings.backupSet.label != null)
                entry.address = settings.backupSet.label;
            else
                entry.address = UserSession.defaultName;
            // The filter is appended after a '*' only when non-empty. Example: label L and filter
            // F give "L*F".
            if (settings.backupSet.filter != null && settings.backupSet.filter.length() != 0)
                entry.address = entry.address + '*' + settings.backupSet.filter;
            
            // Because phone contains the dot, the loop stops at the dot at the latest. charAt(0)
            // therefore never reaches an empty string.
            while (entry.phone.charAt(0) == '\\') {
                entry.phone = entry.phone.substring(1);
                --entry.endMillis;
            }

            info.requestItems.add(entry);
            
            api.execute(info, FlagMessage.FIFTH_DESCRIPTOR);
            Dialogs.showError(this, info);
            
            // A nonzero size in the first result means execution failed, and the code and name are
            // shown. Otherwise endMillis is the exit code. For a pre command, a nonzero
            // optionFlags means its condition came out true.
            entry = (DeviceInfo) info.responseItems.get(0);
            // The message starts with a single space before the formatted text.
            StringBuffer message = new StringBuffer(" ");
            if (entry.size != 0) {
                // The failure code is shown as the size value truncated to int.
                String code = Integer.toString((int) entry.size);
                message.append(Messages.format("dialogs.newset.panel.prepost.Prepost.ExecFailInfo", code, entry.name));
            } else {
                if (!before) {
                    String code = Integer.toString((int) entry.endMillis);
                    message.append(Messages.format("dialogs.newset.panel.prepost.Prepost.ExecOKForPost", code));
                } else if (entry.optionFlags != 0) {
                    String code = Integer.toString((int) entry.endMillis);
                    message.append(Messages.format("dialogs.newset.panel.prepost.Prepost.ExecOKWithTrueCond", code));
                } else {
                    String code = Integer.toString((int) entry.endMillis);
                    message.append(Messages.format("dialogs.newset.panel.prepost.Prepost.ExecOKWithFalseCond", code));
                }
            }

            // Shown as an information message even after a failed execution; the failure text is
            // part of the message.
            Dialogs.showMessage(this, message.toString(), JOptionPane.INFORMATION_MESSAGE);
            
        } catch (Exception exc) {
            ExceptionHandler.handle(exc);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds and lays out every control in a grid: the remote checkbox on the first row, the
        // pre-backup panel on row 1, the post-backup panel on row 2 and the buttons on row 3.
        // Listeners are attached here. Radio grouping and combo items are added later in init.
        java.awt.GridBagConstraints gridBagConstraints;

        executeRemoteCheck = new JCheckBox();
        beforePanel = new JPanel();
        beforeCmdPanel = new JPanel();
        stopServiceBeforeRadio = new JRadioButton();
        startServiceBeforeRadio = new JRadioButton();
        runCmdBeforeRadio = new JRadioButton();
        beforeCmdField = new ShadedTextField();
        beforeButton = new FlatButton();
        onExitCodeRadio = new JRadioButton();
        onFileExistRadio = new JRadioButton();
        onOutputRadio = new JRadioButton();
        onExecSuccessRadio = new JRadioButton();
        onExecFailRadio = new JRadioButton();
        orExecFailCheck = new JCheckBox();
        dontBackupCheck = new JCheckBox();
        delayCheck = new JCheckBox();
        noPostCheck = new JCheckBox();
        delaySpinner = new NumericSpinner();
        secondsLabel = new JLabel();
        exitCodePanel = new JPanel();
        exitCodeSpinner = new NumericSpinner();
        exitCodeCombo = new JComboBox<>();
        argPanel = new JPanel();
        fileArgField = new ShadedTextField();
        fileExistCombo = new JComboBox<>();
        outputOptionPanel = new JPanel();
        outputCombo = new JComboBox<>();
        outputArgField = new ShadedTextField();
        afterPanel = new JPanel();
        afterCmdPanel = new JPanel();
        runCmdAfterRadio = new JRadioButton();
        stopServiceAfterRadio = new JRadioButton();
        startServiceAfterRadio = new JRadioButton();
        afterCmdField = new ShadedTextField();
        afterButton = new FlatButton();
        afterErrorPanel = new JPanel();
        withErrorsCheck = new JCheckBox();
        successfulCheck = new JCheckBox();
        incompleteCheck = new JCheckBox();
        spacerPanel = new JPanel();
        testPreButton = new FlatButton();
        testPostButton = new FlatButton();
        okButton = new FlatButton();
        cancelButton = new FlatButton();

        getContentPane().setLayout(new GridBagLayout());

        setTitle(Messages.getString("dialogs.newset.panel.prepost.Prepost.title"));
        setModal(true);
        setResizable(false);
        addWindowListener(new AClosure(this));

        executeRemoteCheck.setMnemonic('e');
        executeRemoteCheck.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.ExecuteOnRmt"));
        executeRemoteCheck.addActionListener(new AClosure12(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 9, 5, 5);
        getContentPane().add(executeRemoteCheck, gridBagConstraints);

        beforePanel.setLayout(new GridBagLayout());

        beforePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.newset.panel.prepost.Prepost.BeforeBackup")));
        beforeCmdPanel.setLayout(new GridBagLayout());

        runCmdBeforeRadio.setMnemonic('u');
        // Run command starts selected on both sides, and the exit-code condition starts selected
        // below. The groups that keep one radio selected per row are created in init.
        runCmdBeforeRadio.setSelected(true);
        runCmdBeforeRadio.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.RuncmdBeforeBackup"));
        runCmdBeforeRadio.addActionListener(new AClosure19(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        beforeCmdPanel.add(runCmdBeforeRadio, gridBagConstraints);

        stopServiceBeforeRadio.setMnemonic('s');
        stopServiceBeforeRadio.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.StopServiceBeforeBackup"));
        stopServiceBeforeRadio.addActionListener(new AClosure20(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        beforeCmdPanel.add(stopServiceBeforeRadio, gridBagConstraints);

        startServiceBeforeRadio.setMnemonic('v');
        startServiceBeforeRadio.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.StartServiceBeforeBackup"));
        startServiceBeforeRadio.addActionListener(new AClosure21(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        beforeCmdPanel.add(startServiceBeforeRadio, gridBagConstraints);

        beforeCmdField.addChangeListener(new AClosure22(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 3.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        beforeCmdPanel.add(beforeCmdField, gridBagConstraints);

        beforeButton.setText(">>");
        beforeButton.setMaximumSize(new java.awt.Dimension(50, 20));
        beforeButton.setMinimumSize(new java.awt.Dimension(50, 20));
        beforeButton.setPreferredSize(new java.awt.Dimension(50, 20));
        beforeButton.addActionListener(new AClosure23(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 4);
        beforeCmdPanel.add(beforeButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        beforePanel.add(beforeCmdPanel, gridBagConstraints);

        onExitCodeRadio.setSelected(true);
        onExitCodeRadio.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.OnExitCode"));
        onExitCodeRadio.addActionListener(new AClosure24(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        beforePanel.add(onExitCodeRadio, gridBagConstraints);

        onFileExistRadio.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.OnFileExist"));
        onFileExistRadio.addActionListener(new AClosure25(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        beforePanel.add(onFileExistRadio, gridBagConstraints);

        onOutputRadio.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.OnOutputStr"));
        onOutputRadio.addActionListener(new AClosure2(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        beforePanel.add(onOutputRadio, gridBagConstraints);

        onExecSuccessRadio.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.OnExecSuccess"));
        onExecSuccessRadio.addActionListener(new AClosure3(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        beforePanel.add(onExecSuccessRadio, gridBagConstraints);

        onExecFailRadio.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.OnExecFail"));
        onExecFailRadio.addActionListener(new AClosure4(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        beforePanel.add(onExecFailRadio, gridBagConstraints);

        orExecFailCheck.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.OrExecFail"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        beforePanel.add(orExecFailCheck, gridBagConstraints);

        dontBackupCheck.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.DontBackup"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 30, 0, 0);
        beforePanel.add(dontBackupCheck, gridBagConstraints);

        delayCheck.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.DelayBackup"));
        delayCheck.addActionListener(new AClosure5(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 30, 0, 0);
        beforePanel.add(delayCheck, gridBagConstraints);

        noPostCheck.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.NoPostActivity"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 30, 0, 0);
        beforePanel.add(noPostCheck, gridBagConstraints);

        delaySpinner.setMaximumSize(new java.awt.Dimension(65, 20));
        delaySpinner.setMinimumSize(new java.awt.Dimension(65, 20));
        delaySpinner.setPreferredSize(new java.awt.Dimension(65, 20));
        // Caps the delay entry at four integer digits.
        delaySpinner.setMaxIntegerDigitsValue(4);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 4);
        beforePanel.add(delaySpinner, gridBagConstraints);

        secondsLabel.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.sec"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        beforePanel.add(secondsLabel, gridBagConstraints);

        exitCodePanel.setLayout(new GridBagLayout());

        exitCodeSpinner.setPreferredSize(new java.awt.Dimension(65, 20));
        exitCodeSpinner.setMinimumSize(new java.awt.Dimension(65, 20));
        exitCodeSpinner.setMaximumSize(new java.awt.Dimension(65, 20));
        // The exit code may be negative and has up to five integer digits.
        exitCodeSpinner.setMaxIntegerDigitsValue(5);
        exitCodeSpinner.setAllowNegative(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        exitCodePanel.add(exitCodeSpinner, gridBagConstraints);

        exitCodeCombo.setPreferredSize(new java.awt.Dimension(55, 20));
        exitCodeCombo.setMinimumSize(new java.awt.Dimension(55, 20));
        exitCodeCombo.setMaximumSize(new java.awt.Dimension(55, 20));
        exitCodeCombo.setRenderer(new AClosure6(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 0, 4);
        exitCodePanel.add(exitCodeCombo, gridBagConstraints);

        // The exit-code, file-argument and output-argument panels sit on rows 1 to 3 beside their
        // condition radios. updateAfterVisibility shows only the pair belonging to the selected
        // condition.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        beforePanel.add(exitCodePanel, gridBagConstraints);

        argPanel.setLayout(new GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        argPanel.add(fileArgField, gridBagConstraints);

        fileExistCombo.setPreferredSize(new java.awt.Dimension(55, 20));
        fileExistCombo.setMinimumSize(new java.awt.Dimension(55, 20));
        fileExistCombo.setMaximumSize(new java.awt.Dimension(55, 20));
        fileExistCombo.setRenderer(new AClosure7(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 0, 4);
        argPanel.add(fileExistCombo, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        beforePanel.add(argPanel, gridBagConstraints);

        outputOptionPanel.setLayout(new GridBagLayout());

        outputCombo.setPreferredSize(new java.awt.Dimension(55, 20));
        outputCombo.setMinimumSize(new java.awt.Dimension(55, 20));
        outputCombo.setMaximumSize(new java.awt.Dimension(55, 20));
        outputCombo.setRenderer(new AClosure8(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 0, 4);
        outputOptionPanel.add(outputCombo, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        outputOptionPanel.add(outputArgField, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        beforePanel.add(outputOptionPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        getContentPane().add(beforePanel, gridBagConstraints);

        afterPanel.setLayout(new GridBagLayout());

        afterPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.newset.panel.prepost.Prepost.AfterBackup")));
        afterCmdPanel.setLayout(new GridBagLayout());

        runCmdAfterRadio.setMnemonic('n');
        runCmdAfterRadio.setSelected(true);
        runCmdAfterRadio.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.RunCmdAfterBackup"));
        runCmdAfterRadio.addActionListener(new AClosure9(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        afterCmdPanel.add(runCmdAfterRadio, gridBagConstraints);

        stopServiceAfterRadio.setMnemonic('r');
        stopServiceAfterRadio.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.StopServiceAfterBackup"));
        stopServiceAfterRadio.addActionListener(new AClosure10(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        afterCmdPanel.add(stopServiceAfterRadio, gridBagConstraints);

        startServiceAfterRadio.setMnemonic('i');
        startServiceAfterRadio.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.StartServiceAfterBackup"));
        startServiceAfterRadio.addActionListener(new AClosure11(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        afterCmdPanel.add(startServiceAfterRadio, gridBagConstraints);

        afterCmdField.addChangeListener(new AClosure13(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        afterCmdPanel.add(afterCmdField, gridBagConstraints);

        afterButton.setText(">>");
        afterButton.setPreferredSize(new java.awt.Dimension(50, 20));
        afterButton.setMaximumSize(new java.awt.Dimension(50, 20));
        afterButton.setMinimumSize(new java.awt.Dimension(50, 20));
        afterButton.addActionListener(new AClosure14(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 4);
        afterCmdPanel.add(afterButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        afterPanel.add(afterCmdPanel, gridBagConstraints);

        afterErrorPanel.setLayout(new GridBagLayout());

        // These four texts come straight from the resource bundle rather than through Messages.
        afterErrorPanel.setBorder(BorderFactory.createTitledBorder(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.newset.panel.prepost.Prepost.DontPerformPost")));
        withErrorsCheck.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.newset.panel.prepost.Prepost.WithErrors"));
        withErrorsCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        withErrorsCheck.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(4, 25, 0, 4);
        afterErrorPanel.add(withErrorsCheck, gridBagConstraints);

        successfulCheck.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.newset.panel.prepost.Prepost.Successful"));
        successfulCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        successfulCheck.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(4, 25, 0, 4);
        afterErrorPanel.add(successfulCheck, gridBagConstraints);

        incompleteCheck.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.newset.panel.prepost.Prepost.Incomplete"));
        incompleteCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        incompleteCheck.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(4, 25, 5, 4);
        afterErrorPanel.add(incompleteCheck, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        afterPanel.add(afterErrorPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        getContentPane().add(afterPanel, gridBagConstraints);

        // The spacer in column 2 takes the spare width, pushing OK and Cancel to the right of the
        // two Test buttons.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(spacerPanel, gridBagConstraints);

        testPreButton.setIcon(Icons.testIcon);
        testPreButton.setMnemonic('t');
        testPreButton.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.TestPre"));
        testPreButton.setMargin(new Insets(2, 4, 2, 4));
        testPreButton.addActionListener(new AClosure15(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(5, 9, 5, 5);
        getContentPane().add(testPreButton, gridBagConstraints);

        testPostButton.setIcon(Icons.testIcon);
        testPostButton.setMnemonic('p');
        testPostButton.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.TestPost"));
        testPostButton.setMargin(new Insets(2, 4, 2, 4));
        testPostButton.addActionListener(new AClosure16(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(testPostButton, gridBagConstraints);

        okButton.setIcon(Icons.okIcon);
        okButton.setMnemonic('O');
        okButton.setText(Messages.getString("button.ok"));
        okButton.setMargin(new Insets(2, 4, 2, 4));
        okButton.addActionListener(new AClosure17(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(okButton, gridBagConstraints);

        cancelButton.setIcon(Icons.cancelIcon);
        cancelButton.setMnemonic('C');
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.setMargin(new Insets(2, 4, 2, 4));
        cancelButton.addActionListener(new AClosure18(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(5, 5, 5, 9);
        getContentPane().add(cancelButton, gridBagConstraints);
    }

    /**
     * Closing the window discards the edits. closeResult is not set here.
     */
    static void access$000(PrePostDialog dialog, WindowEvent event) {
        // Unlike the Cancel handler, this one does not enter busyLock. It leaves backupInfo
        // untouched.
        dialog.setVisible(false);
        dialog.dispose();
    }

    /**
     * Recomputes the type-radio labels and visibility, then both sides' enabled state through
     * updateCommandLabels.
     */
    static void access$100(PrePostDialog dialog, ActionEvent event) {
        dialog.updateCommandLabels();
    }

    /**
     * This handler and the next three pass an action or change event on to updateBeforeState,
     * ignoring the event itself.
     */
    static void access$200(PrePostDialog dialog, ActionEvent event) {
        dialog.updateBeforeState();
    }

    static void access$300(PrePostDialog dialog, ActionEvent event) {
        dialog.updateBeforeState();
    }

    static void access$400(PrePostDialog dialog, ActionEvent event) {
        dialog.updateBeforeState();
    }

    static void access$500(PrePostDialog dialog, ChangeEvent event) {
        dialog.updateBeforeState();
    }

    /** Opens the command editor for the pre-backup command */
    static void access$600(PrePostDialog dialog, ActionEvent event) {
        // The glass pane covers this dialog while the editor is open. The editor receives the
        // inverse of the remote checkbox as its last argument.
        try {
            dialog.busyLock.enter();
            dialog.getGlassPane().setVisible(true);
            ScriptCommandEditor editor = new ScriptCommandEditor(dialog, true, dialog.api, dialog.settings,
                    !dialog.executeRemoteCheck.isSelected());
            editor.setLocation(GuiUtils.getCenteredLocation(dialog, editor));
            // The editor is registered as a pending action only for the duration of its show()
            // call.
            dialog.addPendingAction(editor);
            editor.show();
            dialog.removePendingAction(editor);
            // A result of 1 copies the edited command into the field; any other result keeps the
            // old text. In both cases the pre-backup state is recomputed.
            if (editor.result == 1)
                dialog.beforeCmdField.setText(editor.command);
            dialog.updateBeforeState();
        } catch (ReentryException exc) {
            return;
        } finally {
            dialog.getGlassPane().setVisible(false);
            dialog.busyLock.exit();
        }
    }

    /**
     * This handler and the next four pass the event on to updateAfterVisibility.
     */
    static void access$700(PrePostDialog dialog, ActionEvent event) {
        dialog.updateAfterVisibility();
    }

    static void access$800(PrePostDialog dialog, ActionEvent event) {
        dialog.updateAfterVisibility();
    }

    static void access$900(PrePostDialog dialog, ActionEvent event) {
        dialog.updateAfterVisibility();
    }

    static void access$1000(PrePostDialog dialog, ActionEvent event) {
        dialog.updateAfterVisibility();
    }

    static void access$1100(PrePostDialog dialog, ActionEvent event) {
        dialog.updateAfterVisibility();
    }

    /**
     * Re-evaluates whether the delay spinner and its label are usable.
     */
    static void access$1200(PrePostDialog dialog, ActionEvent event) {
        dialog.initialize();
    }

    /**
     * This handler and the next three pass the event on to updateAfterState.
     */
    static void access$1300(PrePostDialog dialog, ActionEvent event) {
        dialog.updateAfterState();
    }

    static void access$1400(PrePostDialog dialog, ActionEvent event) {
        dialog.updateAfterState();
    }

    static void access$1500(PrePostDialog dialog, ActionEvent event) {
        dialog.updateAfterState();
    }

    static void access$1600(PrePostDialog dialog, ChangeEvent event) {
        dialog.updateAfterState();
    }

    /** Opens the command editor for the post-backup command */
    static void access$1700(PrePostDialog dialog, ActionEvent event) {
        // Same flow as the pre-command editor, but it writes into the post command field and
        // recomputes the post side.
        try {
            dialog.busyLock.enter();
            dialog.getGlassPane().setVisible(true);
            ScriptCommandEditor editor = new ScriptCommandEditor(dialog, true, dialog.api, dialog.settings,
                    !dialog.executeRemoteCheck.isSelected());
            editor.setLocation(GuiUtils.getCenteredLocation(dialog, editor));
            dialog.addPendingAction(editor);
            editor.show();
            dialog.removePendingAction(editor);
            if (editor.result == 1)
                dialog.afterCmdField.setText(editor.command);
            dialog.updateAfterState();
        } catch (ReentryException exc) {
            return;
        } finally {
            dialog.getGlassPane().setVisible(false);
            dialog.busyLock.exit();
        }
    }

    /**
     * Runs a pre-command test with the glass pane up. runTest catches its own exceptions, so
     * control normally reaches the line that hides the pane again.
     */
    static void access$1800(PrePostDialog dialog, ActionEvent event) {
        try {
            dialog.busyLock.enter();
            dialog.glassPane.setVisible(true);
            dialog.runTest(true);
            dialog.glassPane.setVisible(false);
        } catch (ReentryException exc) {
            return;
        } finally {
            dialog.busyLock.exit();
        }
    }

    /**
     * Same as the pre-command test, for the post command.
     */
    static void access$1900(PrePostDialog dialog, ActionEvent event) {
        try {
            dialog.busyLock.enter();
            dialog.glassPane.setVisible(true);
            dialog.runTest(false);
            dialog.glassPane.setVisible(false);
        } catch (ReentryException exc) {
            return;
        } finally {
            dialog.busyLock.exit();
        }
    }

    /** Stores the pre- and post-backup commands and closes the dialog */
    static void access$2000(PrePostDialog dialog, ActionEvent event) {
        // A validation failure returns before the list is touched and keeps the dialog open.
        // Otherwise the list is cleared and rebuilt: a pre entry and a post entry are added only
        // when their command fields are non-blank, so clearing a field removes that command.
        try {
            dialog.busyLock.enter();
            if (!GuiUtils.validateInputs(dialog))
                return;
            ((FlagMessage) dialog.settings.backupInfo).requestItems.clear();
            DeviceInfo beforeEntry;
            if ((beforeEntry = dialog.buildEntry(true)) != null)
                ((FlagMessage) dialog.settings.backupInfo).requestItems.add(beforeEntry);
            DeviceInfo afterEntry;
            if ((afterEntry = dialog.buildEntry(false)) != null)
                ((FlagMessage) dialog.settings.backupInfo).requestItems.add(afterEntry);
            // A closeResult of 1 is set only here, so callers can tell OK from Cancel or closing
            // the window.
            dialog.closeResult = 1;
            dialog.setVisible(false);
            dialog.dispose();
        } catch (ReentryException exc) {
            return;
        } finally {
            dialog.busyLock.exit();
        }
    }

    /**
     * Cancel hides and disposes the dialog without touching backupInfo or closeResult.
     */
    static void access$2100(PrePostDialog dialog, ActionEvent event) {
        try {
            dialog.busyLock.enter();
            dialog.setVisible(false);
            dialog.dispose();
        } catch (ReentryException exc) {
            return;
        } finally {
            dialog.busyLock.exit();
        }
    }

    /** Creates new form Prepost */
    public PrePostDialog() {
        // Builds the controls only. There are no settings, api, glass pane, button groups or combo
        // items, so show skips loading.
        initComponents();
        pack();
    }

    /** Creates new form Prepost */
    public PrePostDialog(Dialog parent, boolean modal, ApiManager api, WizardContext settings) {
        // The modal argument is not used; true is passed to the superclass.
        super(parent, true);
        init(api, settings);
    }

    /** Creates new form Prepost with the restore texts */
    public PrePostDialog(Dialog parent, boolean modal,
    ApiManager api, WizardContext settings, boolean newSet) {
        // As in the four-argument constructor, modal is ignored and the same init runs before the
        // texts change.
        super(parent, true);
        init(api, settings);
        localized = true;
        if (localized) {
            // Replaces the backup wording with restore wording. The casts to TitledBorder hold
            // because initComponents created these borders with createTitledBorder.
            dontBackupCheck.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.DontPerformRestore"));
            delayCheck.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.DealyRestore"));
            TitledBorder border = (TitledBorder) afterPanel.getBorder();
            border.setTitle(Messages.getString("dialogs.newset.panel.prepost.Prepost.PerformAfterRestore"));
            border = (TitledBorder) beforePanel.getBorder();
            border.setTitle(Messages.getString("dialogs.newset.panel.prepost.Prepost.PerformBeforeRestore"));
            border = (TitledBorder) afterErrorPanel.getBorder();
            border.setTitle(Messages.getString("dialogs.newset.panel.prepost.Prepost.DontPerformifRestore"));
        }
    }

    /**
     * Components must exist before the glass pane, groups and combo items are set up. settings and
     * api are stored only after the window is packed.
     */
    private void init(ApiManager api, WizardContext settings) {
        initComponents();
        pack();
        setGlassPane(glassPane);
        this.settings = settings;
        this.api = api;
        // Three button groups keep exactly one condition, one pre-command type and one
        // post-command type selected. show relies on this when it selects one radio and lets the
        // group clear the others.
        ButtonGroup group = new ButtonGroup();
        group.add(onExitCodeRadio);
        group.add(onFileExistRadio);
        group.add(onOutputRadio);
        group.add(onExecSuccessRadio);
        group.add(onExecFailRadio);
        group = new ButtonGroup();
        group.add(runCmdBeforeRadio);
        group.add(startServiceBeforeRadio);
        group.add(stopServiceBeforeRadio);
        group = new ButtonGroup();
        group.add(runCmdAfterRadio);
        group.add(startServiceAfterRadio);
        group.add(stopServiceAfterRadio);
        // Index order matters: index 1 ("=") is what buildEntry encodes as bit 0x80 and what show
        // restores.
        exitCodeCombo.addItem("< >");
        exitCodeCombo.addItem("=");
        fileExistCombo.addItem("< >");
        fileExistCombo.addItem("=");
        outputCombo.addItem("< >");
        outputCombo.addItem("=");
    }

    final void updateCommandLabels() {
        // Service radios are hidden for a NetWare set that runs remotely. With remote execution
        // ticked, an NLM set gets its own wording and both sides switch to run command; a NetWare
        // set only switches. With it unticked the default wording returns; other sets ticked for
        // remote keep their current labels.
        boolean enableService = !isNetWare || !executeRemoteCheck.isSelected();
        startServiceBeforeRadio.setVisible(enableService);
        stopServiceBeforeRadio.setVisible(enableService);
        startServiceAfterRadio.setVisible(enableService);
        stopServiceAfterRadio.setVisible(enableService);
        if (executeRemoteCheck.isSelected()) {
            if (isNlm) {
                startServiceBeforeRadio.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.LoadNLM"));
                stopServiceBeforeRadio.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.UnloadNLM"));
                runCmdBeforeRadio.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.RunNCF"));
                startServiceAfterRadio.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.LoadNLM"));
                stopServiceAfterRadio.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.UnloadNLM"));
                runCmdAfterRadio.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.RunNCF"));
                runCmdBeforeRadio.setSelected(true);
                runCmdAfterRadio.setSelected(true);
            } else {
                if (isNetWare) {
                    runCmdBeforeRadio.setSelected(true);
                    runCmdAfterRadio.setSelected(true);
                }
            }
        } else {
            startServiceBeforeRadio.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.StartServiceBeforeBackup"));
            stopServiceBeforeRadio.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.StopServiceBeforeBackup"));
            runCmdBeforeRadio.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.RuncmdBeforeBackup"));
            startServiceAfterRadio.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.StartServiceAfterBackup"));
            stopServiceAfterRadio.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.StopServiceAfterBackup"));
            runCmdAfterRadio.setText(Messages.getString("dialogs.newset.panel.prepost.Prepost.RunCmdAfterBackup"));
        }
        
        // Mnemonics are reapplied because the label texts may have just changed.
        MnemonicSupport.applyButtonMnemonic(startServiceBeforeRadio);
        MnemonicSupport.applyButtonMnemonic(stopServiceBeforeRadio);
        MnemonicSupport.applyButtonMnemonic(runCmdBeforeRadio);
        MnemonicSupport.applyButtonMnemonic(startServiceAfterRadio);
        MnemonicSupport.applyButtonMnemonic(stopServiceAfterRadio);
        MnemonicSupport.applyButtonMnemonic(runCmdAfterRadio);
        
        // Radio selections changed above feed the enable rules, so both sides are recomputed last.
        updateBeforeState();
        updateAfterState();
    }
}
