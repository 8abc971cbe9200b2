/*
 * Edits the four pre/post command settings of one set: before backup, after backup, before restore
 * and after restore. The constructor loads the set's records from the server with a MetricSample
 * request and sorts them by commandType into four SegmentRecord fields. loadFromParams then copies
 * their flag bits, command text and timeout into the widgets. The update*Controls methods enable
 * dependent widgets from each command panel's state, and the listeners built in initComponents
 * call them again whenever that state changes. On OK the input is checked, and saveSettings packs
 * the widgets back into the same four records and sends them in one request; Cancel reloads the
 * widgets from the records and closes.
 */
package ds.user.adv.common;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.userapi.MetricSample;
import app.userapi.SegmentRecord;
import ds.util.ComboItem;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Supplies its own help topic to QueuedDialog. isConfirmed reports whether the last button press
 * was an OK that passed validation.
 */
public final class PrePostEditDialog extends QueuedDialog {

    /**
     * Connection used both to load the records in the constructor and to save them in
     * saveSettings; it stays null with the no-arg constructor.
     */
    private ApiManager serverApi;
    /**
     * Sent as sampleValue in both requests. saveFor swaps it for a moment, and a value of zero or
     * less makes saveSettings skip the server call.
     */
    private long setId;
    /**
     * Starts true and is cleared by saveSettings; from then on every show() reloads the widgets
     * from the four records.
     */
    private boolean initialized = true;
    /**
     * Package-visible; the OK listener sets it to true and the Cancel listener sets it to false.
     */
    boolean confirmed = false;
    /**
     * Each record is replaced by the server record of the matching commandType. saveSettings
     * writes into these same objects, so any field the dialog does not edit keeps its loaded value
     * when the record is sent back.
     */
    private SegmentRecord beforeBackup;
    private SegmentRecord beforeRestore;
    private SegmentRecord afterBackup;
    private SegmentRecord afterRestore;
    // Variables declaration - do not modify
    private FlatButton cancelButton;
    private FlatButton okButton;
    /**
     * Package-visible so the OK listener can read the check boxes for its validation rules.
     */
    JCheckBox doNotBackup;
    JCheckBox doNotPerformBackupPostAct;
    JCheckBox doNotPerformRestorePostAct;
    JCheckBox doNotRestore;
    JCheckBox onExitBeforeBackup;
    JCheckBox onExitBeforeRestore;
    private JCheckBox executeAfter;
    /**
     * Command panels, each wired to the connection, the set id and this dialog in the constructor.
     */
    PrePostCommandPanel afterBackupCommand;
    PrePostCommandPanel afterRestoreCommand;
    private PrePostCommandPanel beforeBackupCommand;
    private PrePostCommandPanel beforeRestoreCommand;
    /**
     * Each combo holds the two ComboItem entries added by fillExitCodeCombo; its selected value
     * becomes bit 4 of the record's flags.
     */
    private JComboBox backupExitCombo;
    private JComboBox restoreExitCombo;
    private JPanel beforeBackupPanel;
    private JPanel afterBackupPanel;
    private JPanel beforeRestorePanel;
    private JPanel afterRestorePanel;
    private JPanel buttonPanel;
    /**
     * Limited to three integer digits in initComponents; the value is stored in the record's end
     * field.
     */
    private NumericSpinner restoreTimeout;
    private NumericSpinner backupTimeout;
    // End of variables declaration

    @Override
    public final String getHelpTopic() {
        // Both this dialog and its callers see this help topic, whichever set is being edited.
        return HelpTopics.prePostExecutionLinux;
    }

    /**
     * Creates new form PrePostEditDialog
     */
    public PrePostEditDialog() {
        // Builds the widgets only; serverApi and the four records are left null.
        initComponents();

    }

    public final boolean isConfirmed() {
        return confirmed;
    }

    /**
     * The order matters. The widgets must exist before the panels are wired. The combos must be
     * filled before loadFromParams selects index 0 or 1, because JComboBox.setSelectedIndex throws
     * on an index that is out of range.
     */
    public PrePostEditDialog(Dialog parent, ApiManager connection, long setId) {
        super(parent, true);
        this.serverApi = connection;
        this.setId = setId;
        this.initComponents();
        // Gives every command panel the same connection, set id and owning dialog.
        PrePostCommandPanel panels[] = new PrePostCommandPanel[]{afterBackupCommand, afterRestoreCommand, beforeBackupCommand, beforeRestoreCommand};
        for (int i = 0; i < panels.length; i++) {
            panels[i].setConnection(serverApi);
            panels[i].setContextId(this.setId);
            panels[i].attachDialog(this);
        }
        // Sets the enabling for the still-empty panels; loadFromParams runs the same methods again
        // once the real values are in place.
        updateBeforeBackupControls();
        updateRestoreControls();
        updateAfterBackupControls();
        fillExitCodeCombo(this.backupExitCombo);
        fillExitCodeCombo(this.restoreExitCombo);
        // Alias of this, used for all record and request access below.
        final PrePostEditDialog self = this;
        try {
            // Fresh records, so that a type the server does not return still has a record to load
            // from and to save into.
            self.beforeBackup = new SegmentRecord();
            self.beforeRestore = new SegmentRecord();
            self.afterBackup = new SegmentRecord();
            self.afterRestore = new SegmentRecord();
            MetricSample request;
            (request = new MetricSample()).sampleValue = self.setId;
            // Loading uses KIND_MID, while saveSettings uses KIND_LOW.
            self.serverApi.execute(request, MetricSample.KIND_MID);
            // The return value of showError is ignored here; the response items are read in any
            // case.
            Dialogs.showError(self, request);
            SegmentRecord context;
            // Items of any other commandType are skipped. If two items share a type, the later one
            // wins.
            for (int i = 0; i < request.responseItems.size(); i++) {
                // The commandType field tells the four records apart: 1 is before backup, 2 is after
                // backup, 3 is before restore and 4 is after restore. saveSettings writes the same
                // numbers back, so the two methods must keep this mapping in step.
                if ((context = (SegmentRecord) request.responseItems.get(i)).commandType == 1L) {
                    self.beforeBackup = context;
                } else if (context.commandType == 3L) {
                    self.beforeRestore = context;
                } else if (context.commandType == 2L) {
                    self.afterBackup = context;
                } else if (context.commandType == 4L) {
                    self.afterRestore = context;
                }
            }
            // Reached only when the request and the loop did not throw; otherwise the handler runs
            // and the widgets keep the state they were built with.
            self.loadFromParams();
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
    }

    /**
     * Clears the combo first, so calling this again leaves two items, not four.
     */
    private static void fillExitCodeCombo(JComboBox combo) {
        combo.removeAllItems();
        // The item value is ORed straight into the flags bit mask on save. "=" contributes bit 4
        // and "<>" contributes nothing, so loadFromParams reads bit 4 set as index 0 and bit 4
        // clear as index 1. Changing the order or values here means changing both methods.
        combo.addItem(new ComboItem("=", 4L));
        combo.addItem(new ComboItem("<>", 0L));
    }

    /**
     * Enabling happens in two steps. The on-exit box follows the command panel. The four dependent
     * widgets need the on-exit box to be both selected and enabled, so disabling the command also
     * disables them even while on-exit stays checked. Selections are kept, so saveSettings still
     * writes their bits.
     */
    final void updateBeforeBackupControls() {
        boolean b = this.beforeBackupCommand.isCommandEnabled();
        this.onExitBeforeBackup.setEnabled(b);
        b = this.onExitBeforeBackup.isSelected() && this.onExitBeforeBackup.isEnabled();
        this.doNotPerformBackupPostAct.setEnabled(b);
        this.doNotBackup.setEnabled(b);
        this.backupExitCombo.setEnabled(b);
        this.backupTimeout.setEnabled(b);
    }

    /**
     * Same two-step enabling as updateBeforeBackupControls, for the before-restore group.
     */
    final void updateRestoreControls() {
        boolean b = this.beforeRestoreCommand.isCommandEnabled();
        this.onExitBeforeRestore.setEnabled(b);
        b = this.onExitBeforeRestore.isSelected() && this.onExitBeforeRestore.isEnabled();
        this.doNotPerformRestorePostAct.setEnabled(b);
        this.doNotRestore.setEnabled(b);
        this.restoreExitCombo.setEnabled(b);
        this.restoreTimeout.setEnabled(b);
    }

    /**
     * Only the execute-after box depends on the after-backup command; the after-restore group has
     * no dependent widget.
     */
    final void updateAfterBackupControls() {
        boolean b = this.afterBackupCommand.isCommandEnabled();
        this.executeAfter.setEnabled(b);
    }

    /**
     * Bit layout of flags: 1 means the command is enabled, 2 the on-exit check, 4 the "="
     * comparison, 8 do-not-backup or do-not-restore, 0x10 skip the post action, and 0x20
     * execute-after (after backup only). kind carries the command text and end the timeout.
     * Example: before-backup flags 0x1B (1+2+8+0x10) enables the command, ticks on-exit,
     * do-not-backup and do-not-perform, and selects "<>" because bit 4 is clear.
     */
    final void loadFromParams() {
        this.beforeBackupCommand.setCommandEnabled((beforeBackup.flags & 1L) != 0);
        this.beforeBackupCommand.setCommand(beforeBackup.kind);
        this.onExitBeforeBackup.setSelected((beforeBackup.flags & 2L) != 0);
        if ((beforeBackup.flags & 4L) != 0) {
            this.backupExitCombo.setSelectedIndex(0);
        } else {
            this.backupExitCombo.setSelectedIndex(1);
        }
        // The timeout is read from end and placed in the spinner as a long.
        long l = beforeBackup.end;
        this.backupTimeout.setValue(l);
        this.doNotPerformBackupPostAct.setSelected((beforeBackup.flags & 0x10L) != 0);
        this.doNotBackup.setSelected((beforeBackup.flags & 8L) != 0);
        // Runs after all of the group's widgets are set, so the enabling matches the loaded
        // values.
        this.updateBeforeBackupControls();
        this.beforeRestoreCommand.setCommandEnabled((beforeRestore.flags & 1L) != 0);
        this.beforeRestoreCommand.setCommand(beforeRestore.kind);
        this.onExitBeforeRestore.setSelected((beforeRestore.flags & 2L) != 0);
        if ((beforeRestore.flags & 4L) != 0) {
            this.restoreExitCombo.setSelectedIndex(0);
        } else {
            this.restoreExitCombo.setSelectedIndex(1);
        }
        this.restoreTimeout.setValue(beforeRestore.end);
        this.doNotPerformRestorePostAct.setSelected((beforeRestore.flags & 0x10L) != 0);
        this.doNotRestore.setSelected((beforeRestore.flags & 8L) != 0);
        this.updateRestoreControls();
        this.afterBackupCommand.setCommandEnabled((afterBackup.flags & 1L) != 0);
        this.afterBackupCommand.setCommand(afterBackup.kind);
        // Read whatever the state of bit 1, though saveSettings writes 0x20 only for an enabled
        // command.
        this.executeAfter.setSelected((afterBackup.flags & 0x20L) != 0);
        this.updateAfterBackupControls();
        this.afterRestoreCommand.setCommandEnabled((afterRestore.flags & 1L) != 0);
        this.afterRestoreCommand.setCommand(afterRestore.kind);
    }

    /**
     * Saves the current widget state under another set id, then puts back the dialog's own id. An
     * id of zero or less returns true without sending anything.
     */
    public final boolean saveFor(long id) {
        long pid = this.setId;
        this.setId = id;
        boolean b = this.saveSettings();
        this.setId = pid;
        return b;
    }

    /**
     * Clears initialized, then rebuilds each record's flags from zero, so only bits that have a
     * widget survive. Returns true when no request is sent, or when showError returns 0 after the
     * save; otherwise it returns false.
     */
    final boolean saveSettings() {
        initialized = false;
        // commandType is written again so that records created fresh in the constructor carry the
        // right type when sent.
        beforeBackup.commandType = 1L;
        beforeBackup.kind = this.beforeBackupCommand.getCommand();
        beforeBackup.flags = 0;
        if (this.beforeBackupCommand.isCommandEnabled()) {
            beforeBackup.flags |= 1L;
        }
        if (this.onExitBeforeBackup.isSelected()) {
            beforeBackup.flags |= 2L;
        }
        if (this.doNotBackup.isSelected()) {
            beforeBackup.flags |= 8L;
        }
        if (this.doNotPerformBackupPostAct.isSelected()) {
            beforeBackup.flags |= 0x10L;
        }
        // The exit-code choice is carried by bit 4 from the combo value, not by an if block like
        // the other flags. With "=" and on-exit and do-not-backup all selected on an enabled
        // command, flags is 1|2|4|8 = 15.
        beforeBackup.flags |= ((ComboItem) this.backupExitCombo.getSelectedItem()).getValue();
        // The spinner value is cast to int before it is stored in end.
        beforeBackup.end = (int) this.backupTimeout.getValue();
        beforeRestore.commandType = 3L;
        beforeRestore.kind = beforeRestoreCommand.getCommand();
        beforeRestore.flags = 0;
        if (this.beforeRestoreCommand.isCommandEnabled()) {
            beforeRestore.flags |= 1L;
        }
        if (this.onExitBeforeRestore.isSelected()) {
            beforeRestore.flags |= 2L;
        }
        if (this.doNotRestore.isSelected()) {
            beforeRestore.flags |= 8L;
        }
        if (this.doNotPerformRestorePostAct.isSelected()) {
            beforeRestore.flags |= 0x10L;
        }
        // Same combo rule as for backup: "=" adds 4 and "<>" adds nothing.
        beforeRestore.flags |= ((ComboItem) this.restoreExitCombo.getSelectedItem()).getValue();
        beforeRestore.end = (int) this.restoreTimeout.getValue();
        // Bit 0x20 is nested inside the enabled check, so a disabled command with execute-after
        // ticked saves flags 0.
        afterBackup.commandType = 2L;
        afterBackup.kind = this.afterBackupCommand.getCommand();
        afterBackup.flags = 0;
        if (this.afterBackupCommand.isCommandEnabled()) {
            afterBackup.flags |= 1L;
            if (this.executeAfter.isSelected()) {
                afterBackup.flags |= 0x20L;
            }
        }
        // The after-restore record carries only the enabled bit and the command text.
        afterRestore.commandType = 4L;
        afterRestore.kind = afterRestoreCommand.getCommand();
        afterRestore.flags = 0;
        if (this.afterRestoreCommand.isCommandEnabled()) {
            afterRestore.flags |= 1L;
        }
        // With no positive set id the records are filled in memory only. Callers such as
        // saveFor with id 0 get true back, and no request is sent.
        if (setId <= 0) {
            return true;
        }
        MetricSample request;
        (request = new MetricSample()).requestItems.add(beforeBackup);
        request.requestItems.add(beforeRestore);
        request.requestItems.add(afterBackup);
        request.requestItems.add(afterRestore);
        request.sampleValue = setId;
        try {
            this.serverApi.execute(request, MetricSample.KIND_LOW);
            // Any result of showError other than 0 falls through to return false, so the OK
            // listener keeps the dialog open.
            if (Dialogs.showError(this, request) == 0) {
                return true;
            }
        } catch (Exception ex) {
            Dialogs.showError(this, request);
        }
        return false;
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents

    private void initComponents() {
        // Content pane rows: before backup is row 0, after backup row 1, before restore row 2,
        // after restore row 3 and the buttons row 4. In the two "before" panels the command spans
        // three columns in row 0. Row 1 holds the on-exit box, the combo and the timeout, and rows
        // 2 and 3 hold the two "do not" boxes, indented 30 pixels.
        this.beforeBackupPanel = new JPanel();
        this.beforeBackupCommand = new PrePostCommandPanel();
        this.onExitBeforeBackup = new JCheckBox();
        this.backupExitCombo = new JComboBox<Object>();
        this.backupTimeout = new NumericSpinner();
        this.doNotBackup = new JCheckBox();
        this.doNotPerformBackupPostAct = new JCheckBox();
        this.afterBackupPanel = new JPanel();
        this.afterBackupCommand = new PrePostCommandPanel();
        this.executeAfter = new JCheckBox();
        this.beforeRestorePanel = new JPanel();
        this.beforeRestoreCommand = new PrePostCommandPanel();
        this.restoreTimeout = new NumericSpinner();
        this.restoreExitCombo = new JComboBox<Object>();
        this.onExitBeforeRestore = new JCheckBox();
        this.doNotRestore = new JCheckBox();
        this.doNotPerformRestorePostAct = new JCheckBox();
        this.afterRestorePanel = new JPanel();
        this.afterRestoreCommand = new PrePostCommandPanel();
        this.buttonPanel = new JPanel();
        this.okButton = new FlatButton();
        this.cancelButton = new FlatButton();
        this.setTitle(Messages.getString("adv.common.PrePostEdit.title"));
        this.setResizable(false);
        // Closing the window hides and disposes the dialog without reloading or touching
        // confirmed, so confirmed keeps its last value.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public final void windowClosing(WindowEvent evt) {
                PrePostEditDialog.this.setVisible(false);
                PrePostEditDialog.this.dispose();
            }
        });
        this.getContentPane().setLayout(new GridBagLayout());
        this.beforeBackupPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("adv.common.PrePostEdit.beforeBackup")));
        this.beforeBackupPanel.setLayout(new GridBagLayout());
        this.beforeBackupCommand.setPreferredSize(new Dimension(400, 26));
        // Any change in the command panel runs the enabling for the before-backup group again.
        this.beforeBackupCommand.addChangeListener(new ChangeListener() {
            @Override
            public final void stateChanged(ChangeEvent evt) {
                PrePostEditDialog.this.updateBeforeBackupControls();
            }
        });
        GridBagConstraints gridBagConstraints;
        (gridBagConstraints = new GridBagConstraints()).gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        this.beforeBackupPanel.add(this.beforeBackupCommand, gridBagConstraints);
        this.onExitBeforeBackup.setText(Messages.getString("adv.common.PrePostEdit.OnExitCode"));
        // Ticking on-exit turns the exit combo, the timeout and both "do not" boxes on or off.
        this.onExitBeforeBackup.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent evt) {
                PrePostEditDialog.this.updateBeforeBackupControls();
            }
        });
        GridBagConstraints gridBagConstraints2;
        (gridBagConstraints2 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.insets = new Insets(0, 2, 0, 3);
        this.beforeBackupPanel.add(this.onExitBeforeBackup, gridBagConstraints2);
        this.backupExitCombo.setMaximumSize(new Dimension(Short.MAX_VALUE, 20));
        this.backupExitCombo.setMinimumSize(new Dimension(60, 20));
        this.backupExitCombo.setPreferredSize(new Dimension(60, 20));
        GridBagConstraints gridBagConstraints3;
        (gridBagConstraints3 = new GridBagConstraints()).gridx = 1;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.insets = new Insets(0, 2, 0, 2);
        this.beforeBackupPanel.add(this.backupExitCombo, gridBagConstraints3);
        this.backupTimeout.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
        this.backupTimeout.setMinimumSize(new Dimension(100, 20));
        this.backupTimeout.setPreferredSize(new Dimension(100, 20));
        // Three integer digits limit the timeout to at most 999.
        this.backupTimeout.setMaxIntegerDigitsValue(3);
        GridBagConstraints gridBagConstraints4;
        (gridBagConstraints4 = new GridBagConstraints()).gridx = 2;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.insets = new Insets(0, 2, 0, 0);
        this.beforeBackupPanel.add(this.backupTimeout, gridBagConstraints4);
        this.doNotBackup.setText(Messages.getString("adv.common.PrePostEdit.DoNotBackup"));
        GridBagConstraints gridBagConstraints5;
        (gridBagConstraints5 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.gridwidth = 3;
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        gridBagConstraints5.insets = new Insets(0, 30, 0, 0);
        this.beforeBackupPanel.add(this.doNotBackup, gridBagConstraints5);
        this.doNotPerformBackupPostAct.setText(Messages.getString("adv.common.PrePostEdit.DoNotPerformBackupPostAct"));
        GridBagConstraints gridBagConstraints6;
        (gridBagConstraints6 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints6.gridy = 3;
        gridBagConstraints6.gridwidth = 3;
        gridBagConstraints6.anchor = GridBagConstraints.WEST;
        gridBagConstraints6.insets = new Insets(0, 30, 0, 0);
        this.beforeBackupPanel.add(this.doNotPerformBackupPostAct, gridBagConstraints6);
        GridBagConstraints gridBagConstraints7;
        (gridBagConstraints7 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.fill = GridBagConstraints.BOTH;
        gridBagConstraints7.weightx = 1.0;
        gridBagConstraints7.weighty = 1.0;
        gridBagConstraints7.insets = new Insets(3, 3, 3, 3);
        this.getContentPane().add(this.beforeBackupPanel, gridBagConstraints7);
        this.afterBackupPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("adv.common.PrePostEdit.afterBackup")));
        this.afterBackupPanel.setLayout(new GridBagLayout());
        this.afterBackupCommand.setPreferredSize(new Dimension(400, 26));
        // Enabling or disabling the after-backup command turns the execute-after box on or off.
        this.afterBackupCommand.addChangeListener(new ChangeListener() {
            @Override
            public final void stateChanged(ChangeEvent evt) {
                PrePostEditDialog.this.updateAfterBackupControls();
            }
        });
        GridBagConstraints gridBagConstraints8;
        (gridBagConstraints8 = new GridBagConstraints()).gridwidth = 2;
        gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.weightx = 1.0;
        this.afterBackupPanel.add(this.afterBackupCommand, gridBagConstraints8);
        this.executeAfter.setText(Messages.getString("adv.common.PrepostEdit.ExecuteAfter"));
        GridBagConstraints gridBagConstraints9;
        (gridBagConstraints9 = new GridBagConstraints()).gridx = 1;
        gridBagConstraints9.gridy = 1;
        gridBagConstraints9.anchor = GridBagConstraints.WEST;
        gridBagConstraints9.insets = new Insets(3, 0, 0, 0);
        this.afterBackupPanel.add(this.executeAfter, gridBagConstraints9);
        GridBagConstraints gridBagConstraints10;
        (gridBagConstraints10 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints10.gridy = 1;
        gridBagConstraints10.fill = GridBagConstraints.BOTH;
        gridBagConstraints10.weightx = 1.0;
        gridBagConstraints10.weighty = 1.0;
        gridBagConstraints10.insets = new Insets(3, 3, 3, 3);
        this.getContentPane().add(this.afterBackupPanel, gridBagConstraints10);
        this.beforeRestorePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("adv.common.PrePostEdit.beforeRestore")));
        this.beforeRestorePanel.setLayout(new GridBagLayout());
        this.beforeRestoreCommand.setPreferredSize(new Dimension(400, 26));
        // Same wiring as for the before-backup panel, calling updateRestoreControls.
        this.beforeRestoreCommand.addChangeListener(new ChangeListener() {
            @Override
            public final void stateChanged(ChangeEvent evt) {
                PrePostEditDialog.this.updateRestoreControls();
            }
        });
        GridBagConstraints gridBagConstraints11;
        (gridBagConstraints11 = new GridBagConstraints()).gridwidth = 3;
        gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.weightx = 1.0;
        gridBagConstraints11.insets = new Insets(0, 2, 0, 0);
        this.beforeRestorePanel.add(this.beforeRestoreCommand, gridBagConstraints11);
        this.restoreTimeout.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
        this.restoreTimeout.setMinimumSize(new Dimension(100, 20));
        this.restoreTimeout.setPreferredSize(new Dimension(100, 20));
        this.restoreTimeout.setMaxIntegerDigitsValue(3);
        GridBagConstraints gridBagConstraints12;
        (gridBagConstraints12 = new GridBagConstraints()).gridx = 2;
        gridBagConstraints12.gridy = 1;
        gridBagConstraints12.anchor = GridBagConstraints.WEST;
        gridBagConstraints12.weightx = 1.0;
        gridBagConstraints12.insets = new Insets(0, 2, 0, 0);
        this.beforeRestorePanel.add(this.restoreTimeout, gridBagConstraints12);
        this.restoreExitCombo.setMaximumSize(new Dimension(Short.MAX_VALUE, 20));
        this.restoreExitCombo.setMinimumSize(new Dimension(60, 20));
        this.restoreExitCombo.setPreferredSize(new Dimension(60, 20));
        GridBagConstraints gridBagConstraints13;
        (gridBagConstraints13 = new GridBagConstraints()).gridx = 1;
        gridBagConstraints13.gridy = 1;
        gridBagConstraints13.insets = new Insets(0, 2, 0, 2);
        this.beforeRestorePanel.add(this.restoreExitCombo, gridBagConstraints13);
        this.onExitBeforeRestore.setText(Messages.getString("adv.common.PrePostEdit.OnExitCode"));
        this.onExitBeforeRestore.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent evt) {
                PrePostEditDialog.this.updateRestoreControls();
            }
        });
        GridBagConstraints gridBagConstraints14;
        (gridBagConstraints14 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints14.gridy = 1;
        gridBagConstraints14.insets = new Insets(0, 2, 0, 3);
        this.beforeRestorePanel.add(this.onExitBeforeRestore, gridBagConstraints14);
        this.doNotRestore.setText(Messages.getString("adv.common.PrePostEdit.DoNotRestore"));
        GridBagConstraints gridBagConstraints15;
        (gridBagConstraints15 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints15.gridy = 2;
        gridBagConstraints15.gridwidth = 3;
        gridBagConstraints15.anchor = GridBagConstraints.WEST;
        gridBagConstraints15.insets = new Insets(0, 30, 0, 0);
        this.beforeRestorePanel.add(this.doNotRestore, gridBagConstraints15);
        this.doNotPerformRestorePostAct.setText(Messages.getString("adv.common.PrePostEdit.DoNotPerformRestorePostAct"));
        GridBagConstraints gridBagConstraints16;
        (gridBagConstraints16 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints16.gridy = 3;
        gridBagConstraints16.gridwidth = 3;
        gridBagConstraints16.anchor = GridBagConstraints.WEST;
        gridBagConstraints16.insets = new Insets(0, 30, 0, 0);
        this.beforeRestorePanel.add(this.doNotPerformRestorePostAct, gridBagConstraints16);
        GridBagConstraints gridBagConstraints17;
        (gridBagConstraints17 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints17.gridy = 2;
        gridBagConstraints17.fill = GridBagConstraints.BOTH;
        gridBagConstraints17.weightx = 1.0;
        gridBagConstraints17.weighty = 1.0;
        gridBagConstraints17.insets = new Insets(3, 3, 3, 3);
        this.getContentPane().add(this.beforeRestorePanel, gridBagConstraints17);
        this.afterRestorePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("adv.common.PrePostEdit.afterRestore")));
        this.afterRestorePanel.setLayout(new GridBagLayout());
        // No listener here, because the after-restore group has no dependent widget.
        this.afterRestoreCommand.setPreferredSize(new Dimension(400, 26));
        GridBagConstraints gridBagConstraints18;
        (gridBagConstraints18 = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints18.weightx = 1.0;
        this.afterRestorePanel.add(this.afterRestoreCommand, gridBagConstraints18);
        GridBagConstraints gridBagConstraints19;
        (gridBagConstraints19 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints19.gridy = 3;
        gridBagConstraints19.fill = GridBagConstraints.BOTH;
        gridBagConstraints19.weightx = 1.0;
        gridBagConstraints19.weighty = 1.0;
        gridBagConstraints19.insets = new Insets(3, 3, 3, 3);
        this.getContentPane().add(this.afterRestorePanel, gridBagConstraints19);
        this.okButton.setIcon(PictureIcons.okIcon);
        this.okButton.setText(Messages.getString("button.ok"));
        this.okButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent evt) {
                PrePostEditDialog dialog = PrePostEditDialog.this;
                // First rule: any enabled command with empty text blocks the save.
                if (dialog.isBeforeBackupCommandEmpty() || dialog.isBeforeRestoreCommandEmpty() || (dialog.afterBackupCommand.isCommandEnabled() && dialog.afterBackupCommand.getCommand().length() == 0) || (dialog.afterRestoreCommand.isCommandEnabled() && dialog.afterRestoreCommand.getCommand().length() == 0)) {
                    Dialogs.showMessage(dialog, Messages.getString("adv.common.PrePostEdit.HaveToEnterCommand"), JOptionPane.ERROR_MESSAGE);
                } else if ((!dialog.isBeforeBackupCommandEmpty() && dialog.onExitBeforeBackup.isSelected() && !dialog.doNotBackup.isSelected() && !dialog.doNotPerformBackupPostAct.isSelected()) || (!dialog.isBeforeRestoreCommandEmpty() && dialog.onExitBeforeRestore.isSelected() && !dialog.doNotRestore.isSelected() && !dialog.doNotPerformRestorePostAct.isSelected())) {
                    Dialogs.showMessage(dialog, Messages.getString("adv.common.PrePostEdit.HaveToChooseAction"), JOptionPane.ERROR_MESSAGE);
                } else {
                    // The dialog closes only when the save returns true; confirmed becomes true
                    // once validation has passed.
                    if (dialog.saveSettings()) {
                        dialog.setVisible(false);
                        dialog.dispose();
                    }
                    dialog.confirmed = true;
                }
            }
        });
        this.buttonPanel.add(this.okButton);
        this.cancelButton.setIcon(PictureIcons.cancelIcon);
        this.cancelButton.setText(Messages.getString("button.cancel"));
        this.cancelButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent evt) {
                // Discards the edits by reloading from the records, which change only in
                // saveSettings and so hold the last loaded or saved values.
                PrePostEditDialog.this.loadFromParams();
                PrePostEditDialog.this.setVisible(false);
                PrePostEditDialog.this.dispose();
                PrePostEditDialog.this.confirmed = false;
            }
        });
        this.buttonPanel.add(this.cancelButton);
        GridBagConstraints gridBagConstraints20;
        (gridBagConstraints20 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints20.gridy = 4;
        gridBagConstraints20.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints20.weightx = 1.0;
        this.getContentPane().add(this.buttonPanel, gridBagConstraints20);
        this.pack();
    }//GEN-END:initComponents

    /**
     * True only for an enabled command with empty text; a disabled panel with empty text does not
     * count as empty.
     */
    final boolean isBeforeBackupCommandEmpty() {
        if (this.beforeBackupCommand.isCommandEnabled() && this.beforeBackupCommand.getCommand().length() == 0) {
            return true;
        }
        return false;
    }

    final boolean isBeforeRestoreCommandEmpty() {
        if (this.beforeRestoreCommand.isCommandEnabled() && this.beforeRestoreCommand.getCommand().length() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final void show() {
        super.show();
        if (!this.initialized) {
            this.loadFromParams();
        }
    }
}
