/*
 * Wizard page for two backup-set settings, the pending IO size (spinner range 1 to 16, shown
 * default 2) and the read buffer size (range 16 to 65536, shown default 64), each either left at a
 * default or given as an explicit number. initialize stores the WizardContext and calls
 * refreshFromSettings, which turns a stored 0 into a selected default button with a disabled
 * spinner, and any other value into the spinner's value. canGoNext writes the choice back to
 * settings.backupSet, storing 0 for default, and keeps the wizard on this page when an explicit
 * entry fails validation. The radio listeners built in the constructor keep each pair of buttons
 * and its spinner in step.
 */
package app.user.dialogs.newset.panels;

import app.userapi.ExtendedRecord2;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.api.abstractapi.ApiManager;
import widgets.beans.NumericSpinner;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel that specifies performance-related options for a set.
 */
public final class PerformanceOptionsPanel extends JPanel implements WizardStep, WizardPage {

    /**
     * Null until initialize runs; refreshFromSettings checks for null, so calls made before then
     * leave the controls unchanged.
     */
    private WizardContext settings;
    private WizardDialog wizardDialog;
    @Override
    public final String getTitle() {
        return HelpTopics.propertiesDialogPerformanceTab;
    }

    @Override
    public final boolean canGoBack() {
        return true;
    }

    /**
     * Validates both settings in order and writes them as it goes, so it must run before the
     * wizard reads backupSet. If the read buffer entry fails, pendingIoSize has already been
     * updated.
     */
    @Override
    public final boolean canGoNext() {
        // If we're set to defaults, set the performance options to 0 (which signifies defaults) otherwise get values.

        if (pendingDefaultButton.isSelected()) {
            // Use defaults for pending IO sizes
            settings.backupSet.pendingIoSize = 0;
        } else {
            // Use specified pending IO sizes
            if (!pendingIoField.isValueValid()) {
                // The range in the message comes from the spinner, cast to int; for the pending IO
                // field it reads 1 and 16.
                Dialogs.showMessage(this, Messages.format("Please_enter_interger_range",
                        String.valueOf((int) pendingIoField.field.getMinimum()),
                        String.valueOf((int) pendingIoField.getMaximum())));

                // Focus returns to the rejected field, and returning false stops here, so
                // readBufSize is left unchanged.
                pendingIoField.requestFocus();
                return false;
            } else {
                settings.backupSet.pendingIoSize = (long) pendingIoField.field.getValue();
            }
        }

        // Same scheme as the pending IO block: 0 stands for the default, and any other value is an
        // explicit size.
        if (readBufDefaultButton.isSelected()) {
            // Use defaults for read buf size
            settings.backupSet.readBufSize = 0;
        } else {
            // Use specified read buf size
            if (!readBufField.isValueValid()) {
                Dialogs.showMessage(this, Messages.format("Please_enter_interger_range",
                        String.valueOf((int) readBufField.field.getMinimum()),
                        String.valueOf((int) readBufField.getMaximum())));

                // Returning false keeps the wizard on this page until the entry passes
                // isValueValid.
                readBufField.requestFocus();
                return false;
            } else {
                settings.backupSet.readBufSize = (long) readBufField.field.getValue();
            }
        }

        return true;
    }

    @Override
    public final boolean applyPage() {
        return true;
    }

    @Override
    public final boolean canEnter() {
        return true;
    }

    @Override
    public final String getPageDescription() {
        return Messages.getString("dialogs.newset.PerformanceOptions.Desc");
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    @Override
    public final void execute() {
    }

    /**
     * Maps the stored values onto the controls. For example, pendingIoSize 0 selects the default
     * button, shows 2 and disables the spinner, while pendingIoSize 8 shows 8 and enables it.
     */
    private void refreshFromSettings() {
        if (settings != null) {
            if (settings.backupSet.pendingIoSize == 0) {
                // Use defaults
                pendingDefaultButton.setSelected(true);
                // Matches the constructor's initial value, so switching to a specific value starts
                // from the same number.
                pendingIoField.setValue(2.0); // Default value
                pendingIoField.setEnabled(false);
            } else {
                // Use specified value
                pendingDefaultButton.setSelected(false);
                pendingIoField.setValue(settings.backupSet.pendingIoSize);
                pendingIoField.setEnabled(true);
            }

            if (settings.backupSet.readBufSize == 0) {
                // Use defaults
                readBufDefaultButton.setSelected(true);
                readBufField.setValue(64.0); // Default value
                readBufField.setEnabled(false);
            } else {
                // Use specified value
                readBufDefaultButton.setSelected(false);
                readBufField.setValue(settings.backupSet.readBufSize);
                readBufField.setEnabled(true);
            }
        }
    }

    @Override
    public final void initialize(WizardContext settings, ExtendedRecord2 persistSet) {
        this.settings = settings;
        // The context must be stored before refreshing, because refreshFromSettings does nothing
        // while settings is null.
        refreshFromSettings();
    }

    @Override
    public final void setDialog(WizardDialog dialog) {
        wizardDialog = dialog;
        if (wizardDialog != null) {
            wizardDialog.getLock();
        }
    }

    @Override
    public final void setApiClient(ApiManager apiClient) {
        // Only re-syncs the controls with the current settings; the ApiManager argument is not
        // kept.
        refreshFromSettings();
    }
    /**
     * Package-visible, unlike the layout panels, so other classes in this package can reach the
     * controls.
     */
    final NumericSpinner pendingIoField;
    final JRadioButton pendingSpecificButton;
    final JRadioButton pendingDefaultButton;
    private final JPanel pendingIoPanel;
    final JRadioButton readBufSpecificButton;
    final JRadioButton readBufDefaultButton;
    final NumericSpinner readBufField;
    private final JPanel readBufPanel;
    private final JPanel performancePanel;

    public PerformanceOptionsPanel() {
        new ReentryGuard();
        this.performancePanel = new JPanel();
        this.readBufPanel = new JPanel();
        this.readBufField = new NumericSpinner();
        this.readBufDefaultButton = new JRadioButton();
        this.readBufSpecificButton = new JRadioButton();
        this.pendingIoPanel = new JPanel();
        this.pendingIoField = new NumericSpinner();
        this.pendingDefaultButton = new JRadioButton();
        this.pendingSpecificButton = new JRadioButton();

        // Layout tree: this panel holds performancePanel, which stacks pendingIoPanel in row 0
        // above readBufPanel in row 1. Each of those puts its default button at (0,0), its
        // specific button at (0,1) and its spinner at (1,1).
        setLayout(new GridBagLayout());
        this.performancePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.PerformancePanel.Options")));
        this.performancePanel.setPreferredSize(new Dimension(311, 250));
        this.performancePanel.setLayout(new GridBagLayout());
        this.readBufPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.PerformancePanel.ReadBufSizeTitle")));
        this.readBufPanel.setPreferredSize(new Dimension(311, 250));
        this.readBufPanel.setLayout(new GridBagLayout());
        // Because clamping on focus loss is off, an out-of-range entry is caught by canGoNext's
        // isValueValid check.
        this.readBufField.setClampOnFocusLost(false);
        // Bounds 16 to 65536; five integer digits are enough to type the largest value.
        this.readBufField.setMaximum(65536.0);
        this.readBufField.setMaximumSize(new Dimension(70, 23));
        this.readBufField.setMinimum(16.0);
        this.readBufField.setMinimumSize(new Dimension(70, 23));
        // The same 64 that refreshFromSettings shows when the stored size is 0.
        this.readBufField.setValue((double) 64);
        this.readBufField.setMaxIntegerDigitsValue(5);
        this.readBufField.addItemListener(new ItemListener() {
            @Override
            public final void itemStateChanged(ItemEvent e) {
            }
        });
        this.readBufField.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        this.readBufPanel.add(this.readBufField, gridBagConstraints);
        // Preselected so the page shows the default state even before initialize runs.
        this.readBufDefaultButton.setSelected(true);
        ResourceBundle resource = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        this.readBufDefaultButton.setText(resource.getString("dialogs.setspopup.panel.PerformancePanel.UseDefault2"));
        // The buttons share no ButtonGroup, so each listener sets both buttons itself to keep
        // exactly one selected. It also disables the spinner, whose value canGoNext then ignores.
        this.readBufDefaultButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                PerformanceOptionsPanel.this.readBufField.setEnabled(false);
                PerformanceOptionsPanel.this.readBufDefaultButton.setSelected(true);
                PerformanceOptionsPanel.this.readBufSpecificButton.setSelected(false);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        this.readBufPanel.add(this.readBufDefaultButton, gridBagConstraints);
        this.readBufSpecificButton.setText(resource.getString("dialogs.setspopup.panel.PerformancePanel.ReadBufUseSpecific"));
        // Enabling the spinner makes its value the one canGoNext validates and stores.
        this.readBufSpecificButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                PerformanceOptionsPanel.this.readBufField.setEnabled(true);
                PerformanceOptionsPanel.this.readBufDefaultButton.setSelected(false);
                PerformanceOptionsPanel.this.readBufSpecificButton.setSelected(true);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        this.readBufPanel.add(this.readBufSpecificButton, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The left inset of 10 indents both sub-panels equally inside the titled border.
        gridBagConstraints.insets = new Insets(5, 10, 5, 5);
        this.performancePanel.add(this.readBufPanel, gridBagConstraints);
        this.pendingIoPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.PerformancePanel.PendingIOTitle")));
        this.pendingIoPanel.setPreferredSize(new Dimension(311, 250));
        this.pendingIoPanel.setLayout(new GridBagLayout());
        this.pendingIoField.setClampOnFocusLost(false);
        // Bounds 1 to 16. Four integer digits allow entries above 16, which canGoNext rejects.
        this.pendingIoField.setMaximum(16.0);
        this.pendingIoField.setMaximumSize(new Dimension(70, 23));
        this.pendingIoField.setMinimum(1.0);
        this.pendingIoField.setMinimumSize(new Dimension(70, 23));
        // The same 2 that refreshFromSettings shows when the stored size is 0.
        this.pendingIoField.setValue((double) 2);
        this.pendingIoField.setMaxIntegerDigitsValue(4);
        this.pendingIoField.addItemListener(new ItemListener() {
            @Override
            public final void itemStateChanged(ItemEvent e) {
            }
        });
        this.pendingIoField.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        this.pendingIoPanel.add(this.pendingIoField, gridBagConstraints);
        this.pendingDefaultButton.setSelected(true);
        this.pendingDefaultButton.setText(resource.getString("dialogs.setspopup.panel.PerformancePanel.UseDefault1"));
        // Mirrors the read buffer default listener: it selects this button, clears the other one
        // and disables the pending IO spinner.
        this.pendingDefaultButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                PerformanceOptionsPanel.this.pendingIoField.setEnabled(false);
                PerformanceOptionsPanel.this.pendingDefaultButton.setSelected(true);
                PerformanceOptionsPanel.this.pendingSpecificButton.setSelected(false);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        this.pendingIoPanel.add(this.pendingDefaultButton, gridBagConstraints);
        this.pendingSpecificButton.setText(resource.getString("dialogs.setspopup.panel.PerformancePanel.PendingIOUseSpecific"));
        // Mirrors the read buffer specific listener: it enables the spinner so canGoNext reads its
        // value.
        this.pendingSpecificButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                PerformanceOptionsPanel.this.pendingIoField.setEnabled(true);
                PerformanceOptionsPanel.this.pendingDefaultButton.setSelected(false);
                PerformanceOptionsPanel.this.pendingSpecificButton.setSelected(true);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        this.pendingIoPanel.add(this.pendingSpecificButton, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // This sub-panel has no weighty, unlike readBufPanel below it, so extra height goes to the
        // lower row.
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 10, 5, 5);
        this.performancePanel.add(this.pendingIoPanel, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // performancePanel fills the whole page apart from a 10-pixel margin at the top and bottom
        // and 20 pixels at the sides.
        gridBagConstraints.insets = new Insets(10, 20, 10, 20);
        add(this.performancePanel, gridBagConstraints);

        // Called last, after every button has its text and all components are added.
        MnemonicSupport.applyMnemonics(this);
    }
}
