package app.user.dialogs.setspopup.panel;

import app.user.dialogs.setspopup.PropertiesDialog;
import app.user.dialogs.setspopup.SettingsTab;
import app.userapi.BackupListRequest;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.dialogs.newset.WizardContext;
import ds.util.ReentryGuard;
import ds.util.windows.PendingActionQueue;
import widgets.beans.NumericSpinner;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Performance tab of the set properties: pending IO count and read buffer size, each either the
 * default (stored as 0) or a specific value. The same controls as the new-set wizard's
 * performance page; here the values are sent to the service when the dialog applies its tabs.
 */
public final class PerformancePanel extends JPanel implements SettingsTab {

    ReentryGuard busyGuard = new ReentryGuard();
    PropertiesDialog owner;
    ApiManager api;
    WizardContext settings;
    PendingActionQueue pendingActions;
    boolean modified = false;

    final NumericSpinner pendingIoField = new NumericSpinner();
    final JRadioButton pendingDefaultButton = new JRadioButton();
    final JRadioButton pendingSpecificButton = new JRadioButton();
    final NumericSpinner readBufField = new NumericSpinner();
    final JRadioButton readBufDefaultButton = new JRadioButton();
    final JRadioButton readBufSpecificButton = new JRadioButton();
    private final JPanel pendingIoPanel = new JPanel();
    private final JPanel readBufPanel = new JPanel();
    private final JPanel performancePanel = new JPanel();

    public final void setBusyGuard(ReentryGuard guard) {
        this.busyGuard = guard;
    }

    @Override
    public final String getTitle() {
        return HelpTopics.propertiesDialogPerformanceTab;
    }

    public PerformancePanel(PropertiesDialog owner, ApiManager api, WizardContext settings, PendingActionQueue pendingActions) {
        this.owner = owner;
        this.api = api;
        this.settings = settings;
        this.pendingActions = pendingActions;
        initComponents();
        refreshFromSettings();
    }

    /**
     * Moves the stored values into the controls. A zero means the default: the field then shows
     * the default value (2 pending IOs, 64 for the read buffer) and is disabled.
     */
    private void refreshFromSettings() {
        boolean pendingDefault = settings.backupSet.pendingIoSize == 0;
        pendingDefaultButton.setSelected(pendingDefault);
        pendingSpecificButton.setSelected(!pendingDefault);
        pendingIoField.setValue(pendingDefault ? 2.0 : settings.backupSet.pendingIoSize);
        pendingIoField.setEnabled(!pendingDefault);

        boolean readBufDefault = settings.backupSet.readBufSize == 0;
        readBufDefaultButton.setSelected(readBufDefault);
        readBufSpecificButton.setSelected(!readBufDefault);
        readBufField.setValue(readBufDefault ? 64.0 : settings.backupSet.readBufSize);
        readBufField.setEnabled(!readBufDefault);
    }

    /**
     * Checks both values against their spinner ranges, writes them into the set and sends the set
     * once. A value out of range keeps the dialog open with focus on the field.
     */
    @Override
    public final boolean applyChanges() {
        if (!modified) {
            return true;
        }
        if (pendingSpecificButton.isSelected() && !pendingIoField.isValueValid()) {
            Dialogs.showMessage(this, Messages.format("Please_enter_interger_range",
                    String.valueOf((int) pendingIoField.getMinimum()),
                    String.valueOf((int) pendingIoField.getMaximum())));
            pendingIoField.requestFocus();
            return false;
        }
        if (readBufSpecificButton.isSelected() && !readBufField.isValueValid()) {
            Dialogs.showMessage(this, Messages.format("Please_enter_interger_range",
                    String.valueOf((int) readBufField.getMinimum()),
                    String.valueOf((int) readBufField.getMaximum())));
            readBufField.requestFocus();
            return false;
        }
        settings.backupSet.pendingIoSize = pendingDefaultButton.isSelected() ? 0 : (long) pendingIoField.getValue();
        settings.backupSet.readBufSize = readBufDefaultButton.isSelected() ? 0 : (long) readBufField.getValue();
        try {
            BackupListRequest listRequest = new BackupListRequest();
            listRequest.backupSetId = settings.backupSet.createdTicks;
            listRequest.requestItems.clear();
            listRequest.requestItems.add(settings.backupSet);
            api.execute(listRequest, BackupListRequest.DESCRIPTOR);
            if (Dialogs.showError(owner, listRequest) == 1) {
                return false;
            }
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            return false;
        }
        modified = false;
        return true;
    }

    final void changed() {
        modified = true;
        owner.enableApply();
    }

    private void initComponents() {
        setLayout(new GridBagLayout());
        performancePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.PerformancePanel.Options")));
        performancePanel.setLayout(new GridBagLayout());

        pendingIoPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.PerformancePanel.PendingIOTitle")));
        pendingIoPanel.setLayout(new GridBagLayout());
        pendingIoField.setClampOnFocusLost(false);
        pendingIoField.setMinimum(1.0);
        pendingIoField.setMaximum(16.0);
        pendingIoField.setMaxIntegerDigits(4);
        pendingIoField.setMinimumSize(new Dimension(70, 23));
        pendingIoField.setMaximumSize(new Dimension(70, 23));
        pendingDefaultButton.setText(Messages.getString("dialogs.setspopup.panel.PerformancePanel.UseDefault1"));
        pendingSpecificButton.setText(Messages.getString("dialogs.setspopup.panel.PerformancePanel.PendingIOUseSpecific"));
        addChoice(pendingIoPanel, pendingDefaultButton, pendingSpecificButton, pendingIoField);

        readBufPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.PerformancePanel.ReadBufSizeTitle")));
        readBufPanel.setLayout(new GridBagLayout());
        readBufField.setClampOnFocusLost(false);
        readBufField.setMinimum(16.0);
        readBufField.setMaximum(65536.0);
        readBufField.setMaxIntegerDigits(5);
        readBufField.setMinimumSize(new Dimension(70, 23));
        readBufField.setMaximumSize(new Dimension(70, 23));
        readBufDefaultButton.setText(Messages.getString("dialogs.setspopup.panel.PerformancePanel.UseDefault2"));
        readBufSpecificButton.setText(Messages.getString("dialogs.setspopup.panel.PerformancePanel.ReadBufUseSpecific"));
        addChoice(readBufPanel, readBufDefaultButton, readBufSpecificButton, readBufField);

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1.0;
        c.insets = new Insets(5, 10, 5, 5);
        performancePanel.add(pendingIoPanel, c);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(5, 10, 5, 5);
        performancePanel.add(readBufPanel, c);
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(10, 20, 10, 20);
        add(performancePanel, c);
    }

    /**
     * One group: the default button in row 0, the specific button with its field in row 1. The
     * buttons are not in a ButtonGroup; each sets both, and only the specific one enables the field.
     */
    private void addChoice(JPanel panel, final JRadioButton defaultButton, final JRadioButton specificButton, final NumericSpinner field) {
        defaultButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                field.setEnabled(false);
                defaultButton.setSelected(true);
                specificButton.setSelected(false);
                changed();
            }
        });
        specificButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                field.setEnabled(true);
                defaultButton.setSelected(false);
                specificButton.setSelected(true);
                changed();
            }
        });
        field.field.addKeyListener(new KeyAdapter() {
            @Override
            public final void keyReleased(KeyEvent e) {
                changed();
            }
        });
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        panel.add(defaultButton, c);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weighty = 1.0;
        panel.add(specificButton, c);
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0;
        c.weighty = 1.0;
        panel.add(field, c);
    }
}
