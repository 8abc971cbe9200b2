/*
 * Modal dialog where the user picks how old files are left out: no exclusion, older than a period,
 * or older than a date. show() loads the current choice from settings.options and selects the
 * matching radio, and initialize() turns the selected radio into the mode and enables its
 * controls. The OK handler checks the input for that mode, writes the result back into
 * settings.options and sets confirmed before disposing. Cancel and the window close button dispose
 * without writing. The caller reads isConfirmed() once the dialog has closed.
 */
package ds.user.advanced.newset.panel;

import widgets.beans.DateField2;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import ds.util.GlassPane;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class ExcludeOldDialog extends QueuedDialog {
    /**
     * The OK and Cancel handlers enter this guard first and return when enter throws
     * ReentryException, so a click that arrives while a handler is still running is dropped.
     */
    ReentryGuard busyGuard = new ReentryGuard();
    FilterSettings settings;
    GlassPane glassPane = new GlassPane();
    /**
     * 0 means no exclusion, 1 means older than a period and 2 means older than a date. show() and
     * initialize() set it from the radios, and the OK handler branches on it.
     */
    long mode = 0;
    /**
     * Index into unitCombo. The items are added in the order years, months, weeks, days, so 0 is
     * years and 3 is days.
     */
    private int unitIndex = 0;
    /**
     * Only the OK handler sets this, and only after it has written the settings.
     */
    boolean confirmed = false;
    private JButton cancelButton;
    private JButton okButton;
    JComboBox unitCombo;
    DateField2 dateChooser;
    private JRadioButton dateRadio;
    private JRadioButton periodRadio;
    private JRadioButton noExclusionRadio;
    private JPanel optionsPanel;
    NumericSpinner periodField;

    /**
     * Lays out three rows in the options panel. Row 0 holds the no-exclusion radio; row 1 holds
     * the period radio, the number field in column 1 and the unit combo in column 2; row 2 holds
     * the date radio with the date field spanning columns 1 and 2. The panel spans both columns of
     * the content pane above the OK and Cancel buttons.
     */
    public ExcludeOldDialog(Dialog parent, boolean modal, FilterSettings settings) {
        super(parent, true);
        this.optionsPanel = new JPanel();
        this.noExclusionRadio = new JRadioButton();
        this.periodRadio = new JRadioButton();
        this.unitCombo = new JComboBox();
        this.periodField = new NumericSpinner();
        this.dateRadio = new JRadioButton();
        this.dateChooser = new DateField2();
        this.okButton = new FlatButton();
        this.cancelButton = new FlatButton();
        this.setTitle(Messages.getString("adv.newset.panel.OldExclude.title"));
        this.setResizable(false);
        // Closing the window disposes the dialog without touching settings, so confirmed stays
        // false, just as with Cancel.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public final void windowClosing(WindowEvent e) {
                ExcludeOldDialog.this.setVisible(false);
                ExcludeOldDialog.this.dispose();
            }
        });
        this.getContentPane().setLayout(new GridBagLayout());
        this.optionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("adv.newset.panel.OldExclude.PanelTitle")));
        this.optionsPanel.setLayout(new GridBagLayout());
        this.noExclusionRadio.setMnemonic('N');
        this.noExclusionRadio.setSelected(true);
        this.noExclusionRadio.setText(Messages.getString("adv.newset.panel.OldExclude.NoExclusion"));
        // Every radio calls initialize(), so the mode and the enabled controls follow the click at
        // once.
        this.noExclusionRadio.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                ExcludeOldDialog.this.initialize();
            }
        });
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        this.optionsPanel.add(this.noExclusionRadio, gridBagConstraints);
        this.periodRadio.setMnemonic('E');
        this.periodRadio.setText(Messages.getString("adv.newset.panel.OldExclude.olderthan"));
        this.periodRadio.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                ExcludeOldDialog.this.initialize();
            }
        });
        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        this.optionsPanel.add(this.periodRadio, gridBagConstraints1);
        this.unitCombo.setLightWeightPopupEnabled(false);
        GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 1;
        this.optionsPanel.add(this.unitCombo, gridBagConstraints2);
        this.periodField.setClampOnFocusLost(true);
        this.periodField.setColumns(3);
        this.periodField.setMinimum(1.0);
        this.periodField.setMaxIntegerDigitsValue(3);
        GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 1;
        this.optionsPanel.add(this.periodField, gridBagConstraints3);
        this.dateRadio.setMnemonic('d');
        this.dateRadio.setText(Messages.getString("adv.newset.panel.OldExclude.olderthan"));
        this.dateRadio.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                ExcludeOldDialog.this.initialize();
            }
        });
        GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.insets = new Insets(0, 5, 0, 0);
        this.optionsPanel.add(this.dateRadio, gridBagConstraints4);
        GridBagConstraints gridBagConstraints5;
        gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.gridwidth = 2;
        this.optionsPanel.add(this.dateChooser, gridBagConstraints5);
        GridBagConstraints gridBagConstraints6;
        gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.gridwidth = 2;
        gridBagConstraints6.fill = GridBagConstraints.BOTH;
        gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
        this.getContentPane().add(this.optionsPanel, gridBagConstraints6);
        this.okButton.setIcon(Icons.OK);
        this.okButton.setMnemonic('o');
        this.okButton.setText(Messages.getString("button.ok"));
        // Validates the input for the current mode and stores it in settings.options. It leaves
        // the dialog open when the input is rejected, or when the user declines a future date.
        this.okButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                try {
                    ExcludeOldDialog.this.busyGuard.enter();
                    try {
                        ExcludeOldDialog.this.glassPane.setVisible(true);
                        // A true flag here means rejection, despite its name. Empty text, any
                        // character outside '0' to '9', or a value of 0 or less rejects the entry.
                        // For example "12" passes, while "1.5" and "" show the MustIntForInterval
                        // message and return focus to the field.
                        if (ExcludeOldDialog.this.mode == 1) {
                            String value = ExcludeOldDialog.this.periodField.getText();
                            boolean isValid = false;
                            if (value.length() == 0) {
                                isValid = true;
                            }
                            for (int i = 0; i < value.length(); ++i) {
                                if (value.charAt(i) >= 48 && value.charAt(i) <= 57) continue;
                                isValid = true;
                            }
                            if (ExcludeOldDialog.this.periodField.getValue() <= 0.0) {
                                isValid = true;
                            }
                            if (isValid) {
                                Dialogs.showMessage(ExcludeOldDialog.this, Messages.getString("adv.newset.panel.ExcludeOld.MustIntForInterval"));
                                ExcludeOldDialog.this.periodField.requestFocus();
                                ExcludeOldDialog.this.busyGuard.exit();
                                return;
                            }
                            // Only one criterion is kept: the date is cleared. The period is
                            // stored as the digits, a space and the unit label, for example "3 "
                            // followed by the months label. show() later splits this at the first
                            // space.
                            ExcludeOldDialog.this.settings.options.updatedDate = null;
                            ExcludeOldDialog.this.settings.options.zipCode = ExcludeOldDialog.this.periodField.getText() + " " + ExcludeOldDialog.this.unitCombo.getSelectedItem().toString();
                        } else if (ExcludeOldDialog.this.mode == 2) {
                            // When the date field rejects its input, focus goes back to it and the
                            // dialog stays open.
                            if (!ExcludeOldDialog.this.dateChooser.validateInput(ExcludeOldDialog.this, Messages.getString("adv.newset.panel.ExcludeOld.InvalidDate"))) {
                                ExcludeOldDialog.this.dateChooser.requestFocus();
                                ExcludeOldDialog.this.busyGuard.exit();
                                return;
                            }
                            // When the date's time is 0 or less, neither field is written, so the
                            // previous criterion stays while the dialog still confirms.
                            if (ExcludeOldDialog.this.dateChooser.getDate().getTime() > 0) {
                                Calendar now = Calendar.getInstance();
                                Calendar selected = Calendar.getInstance();
                                selected.setTime(ExcludeOldDialog.this.dateChooser.getDate());
                                // The Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and
                                // MILLISECOND, so the chosen day becomes 00:00:00.001. Picking
                                // today gives a time before now and no prompt. Picking tomorrow
                                // gives a time after now, which triggers the confirmation below.
                                selected.set(11, 0);
                                selected.set(12, 0);
                                selected.set(13, 0);
                                selected.set(14, 1);
                                // For a future date, any answer other than YES keeps the dialog
                                // open and nothing is stored.
                                if (selected.getTime().compareTo(now.getTime()) > 0 && Dialogs.confirm(ExcludeOldDialog.this, Messages.getString("adv.newset.panel.ExcludeOld.WrongExcludeDate")) != JOptionPane.YES_OPTION) {
                                    ExcludeOldDialog.this.busyGuard.exit();
                                    return;
                                }
                                // The period is cleared so that only the date applies. show()
                                // would prefer the date anyway.
                                ExcludeOldDialog.this.settings.options.zipCode = null;
                                ExcludeOldDialog.this.settings.options.updatedDate = selected.getTime();
                            }
                        } else {
                            // No exclusion clears both criteria.
                            ExcludeOldDialog.this.settings.options.zipCode = null;
                            ExcludeOldDialog.this.settings.options.updatedDate = null;
                        }
                        // Reached only after one of the branches above has finished; disposing the
                        // dialog ends its modal show.
                        ExcludeOldDialog.this.confirmed = true;
                        ExcludeOldDialog.this.dispose();
                    }
                    catch (Exception ex) {
                        // Any other failure is reported through ExceptionHandler, and the dialog
                        // stays open and unconfirmed.
                        ExceptionHandler.handle(ex);
                    }
                }
                catch (ReentryException e1) {
                    return;
                }
                finally {
                    // Runs on every path, including the early returns, so the glass pane that
                    // blocked input during validation never stays visible.
                    ExcludeOldDialog.this.glassPane.setVisible(false);
                    ExcludeOldDialog.this.busyGuard.exit();
                }
            }
        });
        GridBagConstraints gridBagConstraints7;
        gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.weightx = 1.0;
        gridBagConstraints7.insets = new Insets(5, 0, 5, 0);
        this.getContentPane().add(this.okButton, gridBagConstraints7);
        this.cancelButton.setIcon(Icons.CANCEL);
        this.cancelButton.setMnemonic('C');
        this.cancelButton.setText(Messages.getString("button.cancel"));
        // Cancel disposes without writing settings, so isConfirmed() stays false.
        this.cancelButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                try {
                    ExcludeOldDialog.this.busyGuard.enter();
                    ExcludeOldDialog.this.setVisible(false);
                    ExcludeOldDialog.this.dispose();
                }
                catch (ReentryException busy) {
                    return;
                }
                finally {
                    ExcludeOldDialog.this.busyGuard.exit();
                }
            }
        });
        GridBagConstraints gridBagConstraints8;
        gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 1;
        gridBagConstraints8.weightx = 1.0;
        gridBagConstraints8.insets = new Insets(5, 0, 5, 0);
        this.getContentPane().add(this.cancelButton, gridBagConstraints8);
        this.pack();
        // Installs the glass pane that the OK handler shows while it works, so clicks elsewhere in
        // the dialog are blocked.
        this.setGlassPane(this.glassPane);
        // show() skips loading when this is null, but the OK handler writes into settings.options,
        // so a dialog the user can confirm needs non-null settings.
        this.settings = settings;
        // Grouping the radios makes them mutually exclusive, which initialize() relies on when it
        // reads which one is selected.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(this.noExclusionRadio);
        buttonGroup.add(this.periodRadio);
        buttonGroup.add(this.dateRadio);
        // This order fixes the unitIndex mapping used by show(): 0 is years, 1 months, 2 weeks and
        // 3 days.
        this.unitCombo.addItem(Messages.getString("adv.newset.panel.OldExclude.years"));
        this.unitCombo.addItem(Messages.getString("adv.newset.panel.OldExclude.months"));
        this.unitCombo.addItem(Messages.getString("adv.newset.panel.OldExclude.weeks"));
        this.unitCombo.addItem(Messages.getString("adv.newset.panel.OldExclude.days"));
        // Packed again so that the layout accounts for the unit labels just added to the combo.
        this.pack();
    }

    public final boolean isConfirmed() {
        return this.confirmed;
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.excludeOldFiles;
    }

    /**
     * Resets to defaults on every show: unit years, period 1, and the date one year before now. It
     * then overrides them from settings. A stored date with a positive time wins over a stored
     * period.
     */
    @Override
    public final void show() {
        Calendar calendar = Calendar.getInstance();
        this.unitIndex = 0;
        this.periodField.setValue(1.0);
        calendar.add(Calendar.YEAR, -1);
        this.dateChooser.setDate(calendar.getTime());
        if (this.settings != null) {
            if (this.settings.options.updatedDate != null && this.settings.options.updatedDate.getTime() > 0) {
                this.mode = 2;
                this.dateChooser.setDate(this.settings.options.updatedDate);
            } else if (this.settings.options.zipCode != null && this.settings.options.zipCode.length() > 0) {
                this.mode = 1;
                // Relies on the format the OK handler writes, with a space followed by the unit
                // label. For "6 Months", index is 1 and the character at 2 is 'M', so unitIndex
                // becomes 1 and the field gets "6". Any first letter other than Y, M or W maps to
                // days.
                int index = this.settings.options.zipCode.indexOf(32);
                switch (this.settings.options.zipCode.charAt(index + 1)) {
                    case 'Y': 
                    case 'y': {
                        this.unitIndex = 0;
                        break;
                    }
                    case 'M': 
                    case 'm': {
                        this.unitIndex = 1;
                        break;
                    }
                    case 'W': 
                    case 'w': {
                        this.unitIndex = 2;
                        break;
                    }
                    default: {
                        this.unitIndex = 3;
                    }
                }
                this.periodField.setText(this.settings.options.zipCode.substring(0, index));
            } else {
                this.mode = 0;
            }
        }
        // The radios mirror the loaded mode. initialize() then derives the mode back from them and
        // enables the matching controls before the dialog appears.
        this.noExclusionRadio.setSelected(this.mode == 0);
        this.periodRadio.setSelected(this.mode == 1);
        this.dateRadio.setSelected(this.mode == 2);
        this.unitCombo.setSelectedIndex(this.unitIndex);
        this.initialize();
        super.show();
    }

    /**
     * Reads the selected radio, sets mode to match and enables only that mode's inputs. The period
     * field and unit combo go with mode 1, the date field with mode 2, and nothing with mode 0.
     */
    final void initialize() {
        if (this.dateRadio.isSelected()) {
            this.mode = 2;
            this.periodField.setEnabled(false);
            this.unitCombo.setEnabled(false);
            this.dateChooser.setEnabled(true);
        } else if (this.periodRadio.isSelected()) {
            this.mode = 1;
            this.periodField.setEnabled(true);
            this.unitCombo.setEnabled(true);
            this.dateChooser.setEnabled(false);
        } else {
            this.mode = 0;
            this.periodField.setEnabled(false);
            this.unitCombo.setEnabled(false);
            this.dateChooser.setEnabled(false);
        }
    }
}
