/*
 * A setup page that edits three keep-alive settings held in static fields of ConnectionManager:
 * the idle time, the retry interval in seconds and the number of retries. The byte constructor
 * builds the form and then loads the current static values into three numeric spinners. Any action
 * on a spinner sets the page's modified flag. isCommitted does nothing while that flag is clear;
 * otherwise it validates the inputs, writes all three values back, saves them under "user" and
 * clears the flag. The form is a titled inner panel in a three-row grid, each row holding a label,
 * a spinner and a unit label.
 */
package ds.user.dialogs.setup.panels;

import widgets.beans.NumericSpinner;
import ds.util.AppContext;
import ds.util.GuiUtils;
import ds.util.dialog.BasePage;
import ds.help.HelpTopics;
import ds.errmsg.Messages;
import ds.api.abstractapi.ConnectionManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class KeepAlivePanel extends BasePage {
    private JLabel idleLabel;
    private JLabel idleSecondsLabel;
    private JLabel sendLabel;
    private JLabel sendSecondsLabel ;
    private JLabel terminateLabel ;
    private JLabel timesLabel ;
    private JPanel panel ;
    private NumericSpinner sendField ;
    private NumericSpinner idleField ;
    private NumericSpinner terminateField ;

    @Override
    public final String getTitle() {
        // The page title is a help-topic constant, so the page and its help entry share one key.
        return HelpTopics.initializationConfigurationKeepAlive;
    }

    /**
     * Builds the form only, so the spinners keep the texts set in initComponents: "30" for idle,
     * "3" for terminate, and none for send.
     */
    public KeepAlivePanel() {
        initComponents();
    }

    /**
     * initComponents must run first, because the spinner fields are null until it creates them.
     * The static ints are cast to double because the spinners take double values.
     */
    public KeepAlivePanel(byte variant) {
        initComponents();
        this.idleField.setValue((double)ConnectionManager.idleSeconds);
        this.sendField.setValue((double)ConnectionManager.retryIntervalSeconds);
        this.terminateField.setValue((double)ConnectionManager.maxRetries);
    }

    @Override
    public final boolean isCommitted() {
        // nothing to store when the page was not changed
        if (!this.modified)
            return true;
        // When validation fails, ConnectionManager is left untouched and the modified flag stays
        // set, so the page can be committed again after the input is corrected.
        if (!GuiUtils.validateInputs(this))
            return false;
        // Each spinner's value is converted to int before it replaces the static setting.
        ConnectionManager.idleSeconds = (int)this.idleField.field.getValue();
        ConnectionManager.retryIntervalSeconds = (int)this.sendField.field.getValue();
        ConnectionManager.maxRetries = (int)this.terminateField.field.getValue();
        // Saving happens only after all three assignments, so the stored settings always hold the
        // three new values together.
        AppContext.saveKeepAliveSettings("user");
        // Clearing the flag makes a later isCommitted return true at once, without writing or
        // saving again until a spinner fires another action.
        setModified(false);
        return true;
    }

    private void initComponents() {
        this.panel = new JPanel();
        this.idleLabel = new JLabel();
        this.idleField = new NumericSpinner();
        this.idleSecondsLabel = new JLabel();
        this.sendLabel = new JLabel();
        this.sendField = new NumericSpinner();
        this.sendSecondsLabel = new JLabel();
        this.terminateLabel = new JLabel();
        this.terminateField = new NumericSpinner();
        this.timesLabel = new JLabel();
        setLayout(new GridBagLayout());
        this.panel.setLayout(new GridBagLayout());
        this.panel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setup.panel.KeepAliveSetting.PanelTitle")));
        this.idleLabel.setDisplayedMnemonic('S');
        this.idleLabel.setLabelFor(this.idleField);
        this.idleLabel.setText(Messages.getString("dialogs.setup.panel.KeepAliveSetting.WhenConnIdle"));
        GridBagConstraints constraints;
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5, 5, 5, 5);
        this.panel.add(this.idleLabel, constraints);
        // The idle spinner accepts 10 to 300. The initial text of 30 lies in that range, and three
        // integer digits are enough for the maximum of 300.
        this.idleField.setMaximum(300.0);
        this.idleField.setMinimum(10.0);
        this.idleField.setMinimumSize(new Dimension(65, 21));
        this.idleField.setPreferredSize(new Dimension(65, 21));
        this.idleField.setText("30");
        this.idleField.setMaxIntegerDigitsValue(3);
        // This listener is the only place the page becomes modified; without it, isCommitted would
        // skip every edit made in this spinner.
        this.idleField.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                setModified(true);
            }
        });

        GridBagConstraints constraints1;
        (constraints1 = new GridBagConstraints()).gridx = 1;
        constraints1.gridy = 0;
        constraints1.anchor = GridBagConstraints.WEST;
        constraints1.insets = new Insets(5, 5, 5, 5);
        this.panel.add(this.idleField, constraints1);
        this.idleSecondsLabel.setText(Messages.getString("dialogs.setup.panel.KeepAliveSetting.Seconds1"));
        GridBagConstraints constraints2;
        (constraints2 = new GridBagConstraints()).gridx = 2;
        constraints2.gridy = 0;
        constraints2.anchor = GridBagConstraints.WEST;
        // weightx 1.0 gives all spare width to the unit column, so the label and spinner stay
        // packed at the left of the row.
        constraints2.weightx = 1.0;
        constraints2.insets = new Insets(5, 5, 5, 5);
        this.panel.add(this.idleSecondsLabel, constraints2);
        this.sendLabel.setDisplayedMnemonic('d');
        this.sendLabel.setLabelFor(this.sendField);
        this.sendLabel.setText(Messages.getString("dialogs.setup.panel.KeepAliveSetting.SendEvery"));
        GridBagConstraints constraints3;
        (constraints3 = new GridBagConstraints()).gridx = 0;
        constraints3.gridy = 1;
        constraints3.anchor = GridBagConstraints.WEST;
        constraints3.insets = new Insets(5, 5, 5, 5);
        this.panel.add(this.sendLabel, constraints3);
        // The send spinner accepts 30 to 300. It gets no initial text here, so its starting value
        // comes from the byte constructor or from the spinner's own default.
        this.sendField.setMaximum(300.0);
        this.sendField.setMinimum(30.0);
        this.sendField.setMinimumSize(new Dimension(65, 21));
        this.sendField.setPreferredSize(new Dimension(65, 21));
        this.sendField.setMaxIntegerDigitsValue(3);
        this.sendField.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                setModified(true);
            }
        });
        GridBagConstraints constraints4;
        (constraints4 = new GridBagConstraints()).gridx = 1;
        constraints4.gridy = 1;
        constraints4.anchor = GridBagConstraints.WEST;
        constraints4.insets = new Insets(5, 5, 5, 5);
        this.panel.add(this.sendField, constraints4);
        this.sendSecondsLabel.setText(Messages.getString("dialogs.setup.panel.KeepAliveSetting.Seconds"));
        GridBagConstraints constraints5;
        (constraints5 = new GridBagConstraints()).gridx = 2;
        constraints5.gridy = 1;
        constraints5.anchor = GridBagConstraints.WEST;
        constraints5.weightx = 1.0;
        constraints5.insets = new Insets(5, 5, 5, 5);
        this.panel.add(this.sendSecondsLabel, constraints5);
        this.terminateLabel.setDisplayedMnemonic('T');
        this.terminateLabel.setLabelFor(this.terminateField);
        this.terminateLabel.setText(Messages.getString("dialogs.setup.panel.KeepAliveSetting.Terminate"));
        GridBagConstraints constraints6;
        (constraints6 = new GridBagConstraints()).gridx = 0;
        constraints6.gridy = 2;
        constraints6.anchor = GridBagConstraints.WEST;
        constraints6.insets = new Insets(5, 5, 5, 5);
        this.panel.add(this.terminateLabel, constraints6);
        // Only a minimum of 1 and a digit setting of 5 are applied to the terminate spinner; no
        // maximum is set.
        this.terminateField.setMinimum(1.0);
        this.terminateField.setMinimumSize(new Dimension(65, 21));
        this.terminateField.setPreferredSize(new Dimension(65, 21));
        this.terminateField.setText("3");
        this.terminateField.setMaxIntegerDigitsValue(5);
        this.terminateField.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                setModified(true);
            }
        });
        GridBagConstraints constraints7;
        (constraints7 = new GridBagConstraints()).gridx = 1;
        constraints7.gridy = 2;
        constraints7.anchor = GridBagConstraints.WEST;
        constraints7.insets = new Insets(5, 5, 5, 5);
        this.panel.add(this.terminateField, constraints7);
        this.timesLabel.setText(Messages.getString("dialogs.setup.panel.KeepAliveSetting.Times"));
        GridBagConstraints constraints8;
        (constraints8 = new GridBagConstraints()).gridx = 2;
        constraints8.gridy = 2;
        constraints8.anchor = GridBagConstraints.WEST;
        constraints8.insets = new Insets(5, 5, 5, 5);
        this.panel.add(this.timesLabel, constraints8);
        GridBagConstraints constraints9;
        (constraints9 = new GridBagConstraints()).fill = 2;
        // Anchor NORTH with fill HORIZONTAL keeps the group at the top with full width
        // while extra height stays empty.
        constraints9.anchor = GridBagConstraints.NORTH;
        // weighty 1.0 gives the inner panel all spare height of the page, which the existing NORTH
        // anchor leaves empty below the group.
        constraints9.weightx = 1.0;
        constraints9.weighty = 1.0;
        constraints9.insets = new Insets(5, 5, 5, 5);
        this.add(this.panel, constraints9);
    }

}
