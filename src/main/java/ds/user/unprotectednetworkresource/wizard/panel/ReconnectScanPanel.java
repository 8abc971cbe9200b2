/*
 * Builds a wizard page for entering reconnect attempts, the reconnect interval in minutes and a
 * scan thread count, plus a start-now checkbox. The constructor lays the controls out in a titled
 * GridBagLayout box and seeds the spinners from the stored values in the shared configuration's
 * emailRequest. Nothing reaches the configuration until canGoNext runs. That method validates the
 * inputs first, then copies the three spinner values and the checkbox state back into the
 * configuration.
 */
package ds.user.unprotectednetworkresource.wizard.panel;

import widgets.beans.NumericSpinner;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.unprotectednetworkresource.NetworkResourceConfig;
import ds.util.GuiUtils;
import ds.util.dialog.SimplePage;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class ReconnectScanPanel extends SimplePage {
    /**
     * Shared configuration. The constructor reads its stored* fields, and canGoNext writes the
     * chosen values into its emailRequest and its modified flag.
     */
    private NetworkResourceConfig app;
    private JLabel reconnectLabel;
    private NumericSpinner reconnectAttemptsField;
    private JLabel minutesLabel;
    private JLabel threadsLabel;
    private NumericSpinner threadsField;
    private JPanel paramsPanel;
    private JCheckBox startNowCheckBox;
    private JLabel timesAtLabel;
    private NumericSpinner intervalField;

    public ReconnectScanPanel(NetworkResourceConfig config) {
        this.app = config;
        ReconnectScanPanel panel = this;
        paramsPanel = new JPanel();
        panel.reconnectLabel = new JLabel();
        panel.reconnectAttemptsField = new NumericSpinner();
        panel.timesAtLabel = new JLabel();
        panel.intervalField = new NumericSpinner();
        panel.minutesLabel = new JLabel();
        panel.threadsLabel = new JLabel();
        panel.threadsField = new NumericSpinner();
        panel.startNowCheckBox = new JCheckBox();
        // The page has two rows: the titled parameter box on row 0 and the checkbox on row 1.
        panel.setLayout(new GridBagLayout());
        panel.paramsPanel.setBorder(BorderFactory.createTitledBorder(""));
        panel.paramsPanel.setLayout(new GridBagLayout());
        panel.reconnectLabel.setLabelFor(panel.reconnectAttemptsField);
        panel.reconnectLabel.setText(Messages.getString("attemptToReconnect"));
        GridBagConstraints reconnectLabelConstraints;
        (reconnectLabelConstraints = new GridBagConstraints()).anchor = 17;
        reconnectLabelConstraints.insets = new Insets(3, 5, 3, 5);
        panel.paramsPanel.add(panel.reconnectLabel, reconnectLabelConstraints);
        // Reconnect attempts are limited to 1 through 99.
        panel.reconnectAttemptsField.setMaximum(99.0);
        panel.reconnectAttemptsField.setMinimum(1.0);
        panel.reconnectAttemptsField.setMinimumSize(new Dimension(50, 22));
        panel.reconnectAttemptsField.setPreferredSize(new Dimension(50, 22));
        panel.reconnectAttemptsField.setMaxIntegerDigitsValue(3);
        GridBagConstraints attemptsConstraints;
        (attemptsConstraints = new GridBagConstraints()).anchor = 17;
        attemptsConstraints.insets = new Insets(3, 0, 3, 0);
        panel.paramsPanel.add(panel.reconnectAttemptsField, attemptsConstraints);
        panel.timesAtLabel.setLabelFor(panel.intervalField);
        panel.timesAtLabel.setText(Messages.getString("timesAt"));
        GridBagConstraints timesAtConstraints;
        (timesAtConstraints = new GridBagConstraints()).gridx = 2;
        timesAtConstraints.gridy = 0;
        timesAtConstraints.anchor = GridBagConstraints.WEST;
        timesAtConstraints.insets = new Insets(2, 2, 2, 2);
        panel.paramsPanel.add(panel.timesAtLabel, timesAtConstraints);
        // The interval spinner allows 1 to 60, in the minutes named by the trailing label.
        panel.intervalField.setMaximum(60.0);
        panel.intervalField.setMinimum(1.0);
        panel.intervalField.setMinimumSize(new Dimension(50, 22));
        panel.intervalField.setPreferredSize(new Dimension(50, 22));
        panel.intervalField.setMaxIntegerDigitsValue(3);
        GridBagConstraints intervalConstraints;
        (intervalConstraints = new GridBagConstraints()).gridx = 3;
        intervalConstraints.gridy = 0;
        intervalConstraints.anchor = GridBagConstraints.WEST;
        intervalConstraints.insets = new Insets(3, 0, 3, 0);
        panel.paramsPanel.add(panel.intervalField, intervalConstraints);
        panel.minutesLabel.setText(Messages.getString("minuteIntervals"));
        GridBagConstraints minutesConstraints;
        (minutesConstraints = new GridBagConstraints()).gridx = 4;
        minutesConstraints.gridy = 0;
        minutesConstraints.anchor = GridBagConstraints.WEST;
        // Only this last column of row 0 has weightx, so it takes all spare width and the cells
        // before it stay packed to the left.
        minutesConstraints.weightx = 1.0;
        minutesConstraints.insets = new Insets(2, 2, 2, 2);
        panel.paramsPanel.add(panel.minutesLabel, minutesConstraints);
        panel.threadsLabel.setLabelFor(panel.threadsField);
        panel.threadsLabel.setText(Messages.getString("numberOfThreadsForScanning") + ":");
        GridBagConstraints threadsLabelConstraints;
        (threadsLabelConstraints = new GridBagConstraints()).gridx = 0;
        threadsLabelConstraints.gridy = 1;
        // The threads label spans columns 0 to 2, which puts its spinner in column 3, directly
        // under the interval spinner.
        threadsLabelConstraints.gridwidth = 3;
        threadsLabelConstraints.anchor = GridBagConstraints.WEST;
        threadsLabelConstraints.insets = new Insets(3, 5, 3, 5);
        panel.paramsPanel.add(panel.threadsLabel, threadsLabelConstraints);
        // The thread count is limited to 5 through 255.
        panel.threadsField.setMaximum(255.0);
        panel.threadsField.setMinimum(5.0);
        panel.threadsField.setMinimumSize(new Dimension(50, 22));
        panel.threadsField.setPreferredSize(new Dimension(50, 22));
        panel.threadsField.setMaxIntegerDigitsValue(3);
        GridBagConstraints threadsConstraints;
        (threadsConstraints = new GridBagConstraints()).gridx = 3;
        threadsConstraints.gridy = 1;
        threadsConstraints.gridwidth = 2;
        threadsConstraints.anchor = GridBagConstraints.WEST;
        threadsConstraints.insets = new Insets(3, 0, 3, 0);
        panel.paramsPanel.add(panel.threadsField, threadsConstraints);
        GridBagConstraints paramsConstraints;
        (paramsConstraints = new GridBagConstraints()).gridx = 0;
        paramsConstraints.gridy = 0;
        // The titled parameter box stretches over the page width.
        paramsConstraints.fill = GridBagConstraints.BOTH;
        paramsConstraints.weightx = 1.0;
        paramsConstraints.insets = new Insets(5, 5, 5, 5);
        panel.add(panel.paramsPanel, paramsConstraints);
        // The checkbox starts selected. Its state reaches the configuration only through
        // canGoNext.
        panel.startNowCheckBox.setSelected(true);
        panel.startNowCheckBox.setText(Messages.getString("startScanNow"));
        GridBagConstraints startNowConstraints;
        (startNowConstraints = new GridBagConstraints()).gridx = 0;
        startNowConstraints.gridy = 1;
        // With weighty 1.0 this row soaks up spare height, keeping the
        // checkbox at the top left.
        startNowConstraints.anchor = GridBagConstraints.NORTHWEST;
        startNowConstraints.weighty = 1.0;
        startNowConstraints.insets = new Insets(20, 5, 5, 5);
        panel.add(panel.startNowCheckBox, startNowConstraints);
        // Only the stored* fields are read here. canGoNext writes the separate reconnectAttempts,
        // reconnectInterval and threadCount fields and never touches the stored ones.
        this.reconnectAttemptsField.setValue(config.emailRequest.storedReconnectAttempts);
        this.intervalField.setValue(config.emailRequest.storedReconnectInterval);
        this.threadsField.setValue(config.emailRequest.storedThreadCount);
    }

    @Override // ds.util.dialog.SimplePage
    public final String getTitle() {
        return HelpTopics.netResSelectParam;
    }

    @Override // ds.util.dialog.SimplePage
    public final String getPageDescription() {
        return Messages.getString("pleaseSetTheScanningParameters") + ":";
    }

    @Override // ds.util.dialog.SimplePage
    public final boolean canGoNext() {
        // When validation fails, the method returns false before any write, so emailRequest keeps
        // whatever values it held before.
        if(!GuiUtils.validateInputs(this)) {
            return false;
        }
        // Each spinner value is cast to int before it is stored.
        this.app.emailRequest.reconnectAttempts = (int)this.reconnectAttemptsField.field.getValue();
        this.app.emailRequest.reconnectInterval = (int)this.intervalField.field.getValue();
        this.app.emailRequest.threadCount = (int)this.threadsField.field.getValue();
        // The checkbox state is copied into app.modified as is, so an unchecked box writes false.
        this.app.modified = this.startNowCheckBox.isSelected();
        return true;
    }
}
