/*
 * Shows a modal form for adding or editing a retention policy record and, on OK, sends it through
 * an ApiManager. Both constructors build the components with initialize, then load either default
 * texts or an existing ProfileRecord2 into six NumericSpinner fields and five two-item combos.
 * populateRetentionCombos decodes a bit mask into the combo selections, and buildPolicy reverses
 * it, packing the combos into retentionFlags while copying the spinners and trimmed name into a
 * fresh record. The OK listener validates ranges, builds the record, rejects an empty name, then
 * executes it inside a MarkerRecord and closes unless a check or the reported result stops it.
 */
package app.user.snapvault;

import wire.api.MarkerRecord;
import wire.api.ProfileRecord2;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.pictures.Icons;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * RetentionEditDialog lets the user add a new retention policy or edit an
 * existing one.
 *
 * <p>The following fields are required for a valid policy:
 * <li>Name
 * <p>All other fields are optional and take on default values if not specifically
 * set.
 */
public final class RetentionEditDialog extends QueuedDialog {
    /**
     * Receives the MarkerRecord built by the OK listener; it is assigned after initialize, which
     * works because it is only read when OK is pressed.
     */
    ApiManager callback;         // snapVault api manager

    /**
     * Supplies the id that buildPolicy copies into every record it builds. The add constructor
     * keeps this default record, and the edit constructor replaces it with the one passed in.
     */
    private ProfileRecord2 retention = new ProfileRecord2();

        // Dialog button definitions
    private JButton cancelButton;
    private JButton okButton;

    /**
     * After populateRetentionCombos has run, each of the five combos holds two ComboItems valued 0
     * and 1; a selection with a non-zero value sets that combo's bit in retentionFlags.
     */
    private JComboBox dayCombo;
    private JComboBox hourCombo;
    private JComboBox monthCombo;
    private JComboBox weekCombo;
    private JComboBox yearCombo;
    private JPanel buttonPanel;
    private JPanel formPanel;
    private JPanel fillerPanel;
    private JLabel dailyLabel;
    private JLabel hourlyLabel;
    private JLabel latestLabel;
    private JLabel monthlyLabel;
    private JLabel filerNameLabel;
    private JLabel snapshotLabel;
    private JLabel weeklyLabel;
    private JLabel yearlyLabel;
    /**
     * buildPolicy reads these spinners as numbers and truncates them to long, mapping latest to
     * height, yearly to depth, monthly to weight, weekly to rate, daily to limit and hourly to
     * offset.
     */
    private NumericSpinner dailyField;
    private NumericSpinner hourlyField;
    private NumericSpinner latestField;
    private NumericSpinner monthlyField;
    private NumericSpinner weeklyField;
    private NumericSpinner yearlyField;
    /**
     * Package-visible; the OK listener puts focus back here when the trimmed name is empty.
     */
    JTextField nameField;


    /**
     * Constructs a RetentionEditDialog for defining a NEW retention policy.
     *
     * @param parent  parent dialog who created this dialog.
     * @param callback - SnapVault callback mechanism
     */
    public RetentionEditDialog (Dialog parent, ApiManager callback) {
        // initialize must run before anything else touches the components, since every component
        // field used below stays null until it creates them.
        super(parent, true);
        initialize();
        this.callback = callback;
        setTitle(Messages.getString("snapvault.retention.add.title"));
        // The combos are empty after initialize; passing 0 fills them and selects index 0 in all
        // five, so buildPolicy finds a selection in each and a new policy starts with
        // retentionFlags of 0.
        populateRetentionCombos(0);
    }


    /**
     * Constructs a RetentionEditDialog for editing an existing retention policy.
     * The title of the JDialog includes the ID of the policy passed in.
     *
     * @param parent  parent dialog who created this dialog.
     * @param callback - SnapVault callback mechanism
     * @param retention      the policy that is to be edited.
     */
    public RetentionEditDialog (Dialog parent, ApiManager callback,
                                ProfileRecord2 retention  ) {

        super(parent, true);
        initialize();
        this.callback = callback;
        // Replacing the default record makes buildPolicy copy this policy's id, so OK sends
        // KIND_TWO when that id is above zero.
        this.retention = retention;


        // Overrides the add title set in initialize; the id is boxed only to turn it into text for
        // the message argument.
        setTitle(Messages.format("snapvault.retention.edit.title", 
                new Long(retention.id).toString()));
        nameField.setText(retention.name);
        // These setValue calls replace the starting texts that initialize put in the spinners, so
        // the dialog shows the stored values of the policy being edited.
        latestField.setValue(retention.height);
        // The retentionFlags field holds the five combo choices as bit flags, one bit per combo, and is
        // decoded by populateRetentionCombos.
        populateRetentionCombos(retention.retentionFlags);
        yearlyField.setValue(retention.depth);
        monthlyField.setValue(retention.weight);
        weeklyField.setValue(retention.rate);
        dailyField.setValue(retention.limit);
        hourlyField.setValue(retention.offset);
    }


    /**
     * Populates the various combos with text and selects the proper item
     * based on the supplied value.
     */
    private void populateRetentionCombos(long value) {

        // Clearing first lets the method run more than once without items piling up; each combo
        // gets the begin item at index 0 with value 0 and the end item at index 1 with value 1.
        yearCombo.removeAllItems();
        yearCombo.addItem(new ComboItem(
                Messages.getString("snapvault.retention.year.begin"), 0L));
        yearCombo.addItem(new ComboItem(
                Messages.getString("snapvault.retention.year.end"), 1L));
        // For value 0x05, yearCombo and weekCombo select index 1 and the other three select index
        // 0; bits above 0x10 have no effect on any combo.
        yearCombo.setSelectedIndex((value & 0x01) != 0 ? 1 : 0);

        monthCombo.removeAllItems();
        monthCombo.addItem(new ComboItem(
                Messages.getString("snapvault.retention.month.begin"), 0L));
        monthCombo.addItem(new ComboItem(
                Messages.getString("snapvault.retention.month.end"), 1L));
        monthCombo.setSelectedIndex((value & 0x02) != 0 ? 1 : 0);

        weekCombo.removeAllItems();
        weekCombo.addItem(new ComboItem(
                Messages.getString("snapvault.retention.week.begin"), 0L));
        weekCombo.addItem(new ComboItem(
                Messages.getString("snapvault.retention.week.end"), 1L));
        weekCombo.setSelectedIndex((value & 0x04) != 0 ? 1 : 0);

        dayCombo.removeAllItems();
        dayCombo.addItem(new ComboItem(
                Messages.getString("snapvault.retention.day.begin"), 0L));
        dayCombo.addItem(new ComboItem(
                Messages.getString("snapvault.retention.day.end"), 1L));
        dayCombo.setSelectedIndex((value & 0x08) != 0 ? 1 : 0);

        hourCombo.removeAllItems();
        hourCombo.addItem(new ComboItem(
                Messages.getString("snapvault.retention.hour.begin"), 0L));
        hourCombo.addItem(new ComboItem(
                Messages.getString("snapvault.retention.hour.end"), 1L));
        // The bit positions 0x01 to 0x10 match the 1, 2, 4, 8 and 16 that buildPolicy writes, so
        // decoding here and encoding there give back the same five bits.
        hourCombo.setSelectedIndex((value & 0x10) != 0 ? 1 : 0);
    }    


    /** Gets the help topic for this dialog.
     *
     * @return the help topic ID for the Online Help system, as a String
     */
    @Override
    public final String getHelpTopic() {
        // Both add and edit modes return this one topic.
        return HelpTopics.snapVaultEditNasRetention;
    }


    /**
     * Sets up the Swing components and builds the visual display.
     */
    private void initialize() {
        ButtonGroup intervalRadioButtons = new ButtonGroup();
        formPanel = new JPanel();
        filerNameLabel = new JLabel();
        nameField = new JTextField();
        snapshotLabel = new JLabel();
        latestLabel = new JLabel();
        latestField = new NumericSpinner();
        yearlyLabel = new JLabel();
        yearlyField = new NumericSpinner();
        yearCombo = new JComboBox();
        monthlyLabel = new JLabel();
        monthlyField = new NumericSpinner();
        monthCombo = new JComboBox();
        weeklyLabel = new JLabel();
        weeklyField = new NumericSpinner();
        weekCombo = new JComboBox();
        dailyLabel = new JLabel();
        dailyField = new NumericSpinner();
        dayCombo = new JComboBox();
        hourlyLabel = new JLabel();
        hourlyField = new NumericSpinner();
        hourCombo = new JComboBox();
        fillerPanel = new JPanel();
        buttonPanel = new JPanel();
        okButton = new FlatButton();
        cancelButton = new FlatButton();
        GridBagConstraints gridBagConstraints;
        ResourceBundle bundle;

        // Closing the window disposes it without calling the callback, the same outcome as Cancel.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(Messages.getString("snapvault.retention.add.title"));
        setName("EditNASFiler");
        getContentPane().setLayout(new GridBagLayout());

        formPanel.setBorder(BorderFactory.createEtchedBorder());
        formPanel.setLayout(new GridBagLayout());

        filerNameLabel.setText(Messages.getString("snapvault.filer.name.label"));
        // Row 0 holds the name label and field; the field spans columns 1 and 2 and takes the
        // horizontal slack through weightx 1.0.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(filerNameLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(nameField, gridBagConstraints);

        // The snapshot heading is read directly from the ds/errmsg/UserMsg bundle, unlike the
        // other labels which go through Messages; it spans all three columns on row 1.
        bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        snapshotLabel.setText(bundle.getString("snapvault.retention.snapshot.label"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(snapshotLabel, gridBagConstraints);

        latestLabel.setLabelFor(latestField);
        latestLabel.setText(Messages.getString("snapvault.retention.latest.label"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(latestLabel, gridBagConstraints);

        // latestField is the only spinner given a minimum, 1.0; all six have a maximum of 250.0.
        // The text 3 is the value shown in add mode.
        latestField.disableGrouping(false);
        latestField.setMaximum(250.0);
        latestField.setMinimum(1.0);
        latestField.setMinimumSize(new Dimension(80, 28));
        latestField.setText("3");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(latestField, gridBagConstraints);

        yearlyLabel.setLabelFor(yearlyField);
        yearlyLabel.setText(Messages.getString("snapvault.retention.yearly.label"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Rows come from gridy, not from the order of the add calls: hourly is row 3, daily 4,
        // weekly 5, monthly 6 and yearly 7, so yearly appears last though it is added first.
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(yearlyLabel, gridBagConstraints);

        yearlyField.disableGrouping(false);
        yearlyField.setMaximum(250.0);
        yearlyField.setMinimumSize(new Dimension(80, 28));
        yearlyField.setText("5");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(yearlyField, gridBagConstraints);

        // Setting the minimum and preferred size to the same 140 by 27 gives column 2 the same
        // size request for each combo, whatever the item text.
        yearCombo.setMinimumSize(new Dimension(140, 27));
        yearCombo.setPreferredSize(new Dimension(140, 27));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(yearCombo, gridBagConstraints);

        monthlyLabel.setLabelFor(monthlyField);
        monthlyLabel.setText(Messages.getString("snapvault.retention.monthly.label"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(monthlyLabel, gridBagConstraints);

        monthlyField.disableGrouping(false);
        monthlyField.setMaximum(250.0);
        monthlyField.setMinimumSize(new Dimension(80, 28));
        monthlyField.setText("12");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(monthlyField, gridBagConstraints);

        monthCombo.setMinimumSize(new Dimension(140, 27));
        monthCombo.setPreferredSize(new Dimension(140, 27));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(monthCombo, gridBagConstraints);

        weeklyLabel.setLabelFor(weeklyField);
        weeklyLabel.setText(Messages.getString("snapvault.retention.weekly.label"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(weeklyLabel, gridBagConstraints);

        weeklyField.disableGrouping(false);
        weeklyField.setMaximum(250.0);
        weeklyField.setMinimumSize(new Dimension(80, 28));
        weeklyField.setText("8");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(weeklyField, gridBagConstraints);

        weekCombo.setMinimumSize(new Dimension(140, 27));
        weekCombo.setPreferredSize(new Dimension(140, 27));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(weekCombo, gridBagConstraints);

        dailyLabel.setLabelFor(dailyField);
        dailyLabel.setText(Messages.getString("snapvault.retention.daily.label"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(dailyLabel, gridBagConstraints);

        dailyField.disableGrouping(false);
        dailyField.setMaximum(250.0);
        dailyField.setMinimumSize(new Dimension(80, 28));
        dailyField.setText("30");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(dailyField, gridBagConstraints);

        dayCombo.setMinimumSize(new Dimension(140, 27));
        dayCombo.setPreferredSize(new Dimension(140, 27));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(dayCombo, gridBagConstraints);

        hourlyLabel.setLabelFor(hourlyField);
        hourlyLabel.setText(Messages.getString("snapvault.retention.hourly.label"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(hourlyLabel, gridBagConstraints);

        hourlyField.disableGrouping(false);
        hourlyField.setMaximum(250.0);
        hourlyField.setMinimumSize(new Dimension(80, 28));
        hourlyField.setText("24");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(hourlyField, gridBagConstraints);

        hourCombo.setMinimumSize(new Dimension(140, 27));
        hourCombo.setPreferredSize(new Dimension(140, 27));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        formPanel.add(hourCombo, gridBagConstraints);

        // The empty filler on row 8 takes all extra height through weighty 1.0, which keeps the
        // rows above it at the top of formPanel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        formPanel.add(fillerPanel, gridBagConstraints);

        // formPanel fills the first cell of the content pane in both directions and takes all
        // spare space, while buttonPanel below stretches only horizontally.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(formPanel, gridBagConstraints);

        buttonPanel.setPreferredSize(new Dimension(450, 35));
        buttonPanel.setLayout(new GridBagLayout());

        okButton.setIcon(Icons.okIcon);
        okButton.setText(Messages.getString("button.ok"));
        // All work runs in one try block; an exception goes to ExceptionHandler and control then
        // falls through to close the dialog, whereas the early returns below leave it open.
        okButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                // validate all NumericSpinner fields to be valid before
                // allowing OK button to be pressed.
                try {

                    // verify all fields are OK.  Returns TRUE if no validation
                    // problems
                    boolean verifyOK = GuiUtils.validateRanges(
                            RetentionEditDialog.this,  true);
                    // A false result from GuiUtils.validateRanges returns before any record is
                    // built, so the user can correct the values and press OK again.
                    if (!verifyOK) {
                         return;
                    }

                    MarkerRecord  marker = new MarkerRecord();
                    // buildPolicy trims the name, so a name of only spaces arrives here as an
                    // empty string and is rejected below.
                    ProfileRecord2  retention = buildPolicy();

                    // check the name to see if it is empty, if so raise a warning
                    String  contents = retention.name;
                    if (contents.length() == 0) {
                        Dialogs.showMessage(RetentionEditDialog.this,
                                Messages.getString("snapvault.retention.name.empty"));
                        nameField.requestFocus();
                        return;
                    }

                    marker.requestItems.add(retention);
                    // An id above zero sends the record with KIND_TWO; zero or a negative id sends
                    // KIND_ZERO. With the edit constructor the id comes from the record passed in,
                    // so id 7 gives KIND_TWO; with the add constructor it comes from the default
                    // ProfileRecord2.
                    callback.execute(marker, (retention.id > 0) ?
                            MarkerRecord.KIND_TWO : 
                            MarkerRecord.KIND_ZERO );

                    // show the result

                    if (Dialogs.showError(RetentionEditDialog.this, marker) != 0) {
                        // A non-zero result from Dialogs.showError for this marker leaves the
                        // dialog open with the user's values intact.
                        return;
                    }

                } catch (Exception e) {
                    ExceptionHandler.handle(e);
                }

                // Reached after success or after a handled exception; both paths hide and dispose
                // the dialog.
                setVisible(false);
                dispose();
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(okButton, gridBagConstraints);

        cancelButton.setIcon(PictureIcons.cancelIcon);
        cancelButton.setText(Messages.getString("button.cancel"));
        // Cancel closes the dialog without building or sending a record.
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                setVisible(false);
                dispose();
            }
        });

        gridBagConstraints = new GridBagConstraints();
        // Columns 1 to 3 hold no components, so GridBagLayout gives them no width and the gap
        // between OK and Cancel comes only from the insets.
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(cancelButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(buttonPanel, gridBagConstraints);

        // pack sizes the dialog from the preferred sizes set above, including the 450 by 35 button
        // panel.
        pack();
    }

    /**
     * Builds a profileRecord based on the current field values
     */
    final ProfileRecord2 buildPolicy () {

        // A fresh record is filled rather than the retention field, so the record given to the
        // edit constructor is not changed here; only its id is read.
        ProfileRecord2 policy = new ProfileRecord2();

        // If any step throws, for example when a selection is not a ComboItem, the exception is
        // handled here and the partly filled record is still returned, holding only the fields set
        // before the failure.
        try  {
            policy.id = retention.id;
            policy.name   = nameField.getText().trim();
            // Each spinner value is wrapped in a Double and truncated by longValue, so 3.9 becomes
            // 3 and -0.5 becomes 0.
            policy.height = new Double(latestField.getValue()).longValue();
            policy.depth  = new Double(yearlyField.getValue()).longValue();
            policy.weight = new Double(monthlyField.getValue()).longValue();
            policy.rate   = new Double(weeklyField.getValue()).longValue();
            policy.limit  = new Double(dailyField.getValue()).longValue();
            policy.offset = new Double(hourlyField.getValue()).longValue();
            // Flags are rebuilt from zero from the five combos, not merged with the stored
            // retentionFlags. Selecting the end item in the yearly and daily combos gives 1 | 8 =
            // 9.
            policy.retentionFlags = 0;

            if (((ComboItem) yearCombo.getSelectedItem()).getValue() != 0) {
                policy.retentionFlags |= 1;
            }
            if (((ComboItem) monthCombo.getSelectedItem()).getValue() != 0) {
                policy.retentionFlags |= 2;
            }
            if (((ComboItem) weekCombo.getSelectedItem()).getValue() != 0) {
                policy.retentionFlags |= 4;
            }
            if (((ComboItem) dayCombo.getSelectedItem()).getValue() != 0) {
                policy.retentionFlags |= 8;
            }
            if (((ComboItem) hourCombo.getSelectedItem()).getValue() != 0) {
                policy.retentionFlags |= 16;
            }

        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }

        return policy;
    }
}
