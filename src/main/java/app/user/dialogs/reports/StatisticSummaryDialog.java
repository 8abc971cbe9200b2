/*
 * Collects the options for a statistics summary report in a modal dialog and hands them back
 * through getters once it closes. The constructor adjusts which set-type boxes are shown or locked
 * for the session, fills the customer list and shows the server's last statistics date. The static
 * access$ methods hold the bodies for window close, Select, customer change, OK and Cancel.
 * Select, OK and Cancel enter the shared busyGuard and return quietly on ReentryException, so a
 * second click while one of them runs is dropped. OK checks the choices, may ask for an XML output
 * file and may start a server-side statistics gather before it sets returnStatus to 1 and stores
 * the customer.
 */
package app.user.dialogs.reports;

import app.userapi.DatedRecord;
import app.userapi.FiveFieldRecord;
import app.userapi.TimestampRecord;
import ds.util.ReentryException;
import ds.util.ReentryGuard;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import ds.api.abstractapi.ApiManager;
import widgets.beans.DateField2;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import ds.user.dialogs.common.NodeSetDialog;
import ds.user.pictures.Icons;
import ds.util.AppContext;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.locale.DateFormatFactory;
import ds.util.windows.QueuedDialog;

public final class StatisticSummaryDialog extends QueuedDialog {

    /**
     * Entered by the Select, OK and Cancel handlers and given to both date fields as their busy
     * indicator, so these actions share one guard.
     */
    ReentryGuard busyGuard = new ReentryGuard();
    private FlatButton cancelButton;
    JCheckBox exportXmlCheckBox;
    /**
     * Absolute path of the chosen XML export file, ending in .xml when set by OK; reset to null
     * when the user backs out of the chooser or the overwrite prompt.
     */
    String outputXmlPath;
    JCheckBox gatherStatCheckBox;
    private FlatButton okButton;
    private FlatButton selectButton;
    private ButtonGroup groupByGroup;
    JCheckBox localOnlyCheckBox;
    JCheckBox localVdrCheckBox;
    private JLabel statsUpdatedLabel;
    private JTextField lastUpdatedField;
    private JPanel mainPanel;
    private JPanel selectionPanel;
    private JPanel groupByPanel;
    private JPanel typePanel;
    private JPanel updateStatPanel;
    private JRadioButton backupSetRadio;
    private JRadioButton computerRadio;
    private JRadioButton userRadio;
    JCheckBox regularCheckBox;
    JCheckBox selfContainedCheckBox;
    JCheckBox statisticalCheckBox;
    JComboBox<ComboItem> customerComboBox;
    private JLabel customerLabel;
    DateField2 fromDateField;
    private JLabel fromDateLabel;
    private JLabel nodeSetLabel;
    DateField2 toDateField;
    private JLabel toDateLabel;
    private JLabel userLabel;
    ShadedTextField nodeSetField;
    ShadedTextField userField;
    /**
     * Server connection used for the customer list, the statistics date, the statistics gather and
     * the node-set picker; the no-argument constructor leaves it null and makes no server calls.
     */
    ApiManager serverApi;
    int returnStatus;
    /**
     * Id returned by the node-set picker; reset to 0 when the node-set or user text no longer
     * matches the pick on OK, or when the customer changes.
     */
    long selectedUserId;
    /**
     * Customer id in force when the user was picked, compared with the combo by the
     * customer-change handler.
     */
    long selectedUserCustomerId;
    /**
     * Name and path of the last pick, kept so OK can tell whether the text fields were edited by
     * hand afterwards.
     */
    String selectedUserName;
    String selectedNodeSet;
    /**
     * Epoch 0 until the server returns the last statistics date.
     */
    private Date statsUpdatedDate;
    /**
     * Copied from the combo only when OK succeeds; 0 means all customers.
     */
    long customerId;
    String customerName;

    /**
     * Builds the layout only, without the session-based adjustments, the customer listing or the
     * statistics date; pack sizes the window to the components.
     */
    public StatisticSummaryDialog() {
        this.selectedUserId = 0;
        this.selectedUserCustomerId = 0;
        this.statsUpdatedDate = new Date(0);
        this.customerId = 0;
        this.customerName = "";
        initComponents();
        pack();
    }

    /**
     * Builds the layout, then adjusts it to the session and the server in a fixed order; super
     * receives true, so the dialog is modal.
     */
    public StatisticSummaryDialog(final Frame owner, final boolean modal, final ApiManager apiBackend) {
        super(owner, true);
        this.selectedUserId = 0;
        this.selectedUserCustomerId = 0;
        this.statsUpdatedDate = new Date(0);
        this.customerId = 0;
        this.customerName = "";
        this.serverApi = apiBackend;
        initComponents();
        pack();
        GuiUtils.equalizeButtonSizes(new JButton[]{this.okButton, this.cancelButton});
        this.regularCheckBox.setSelected(true);
        // The date fields become pending actions of this dialog and get busyGuard as busy
        // indicator, the same guard the button handlers enter.
        this.addPendingAction(this.fromDateField);
        this.addPendingAction(this.toDateField);
        this.fromDateField.setParentContainer(this);
        this.toDateField.setParentContainer(this);
        this.fromDateField.setBusyIndicator(this.busyGuard);
        this.toDateField.setBusyIndicator(this.busyGuard);
        // Default start date: first day of the current month
        final GregorianCalendar g = new GregorianCalendar();
        // Field 5 is Calendar.DAY_OF_MONTH; the time of day stays at now, and getFromDate clears
        // it later.
        g.set(5, 1);
        this.fromDateField.setDate(g.getTime());
        // The self-contained box stays visible for privileged sessions or when bit 0x1000 of the
        // session flags is set; otherwise it is hidden, with its selection left unchecked.
        if (!UserSession.isPrivileged() && (UserSession.flags & 0x1000L) == 0x0L) {
            this.selfContainedCheckBox.setVisible(false);
        }
        // In a nonzero OEM mode only statistical and self-contained remain: the other three are
        // cleared and disabled, so getSetFlags returns 2 + 8 = 10, and self-contained is selected
        // even if the check above hid it.
        if (UserSession.oemMode != 0) {
            this.regularCheckBox.setSelected(false);
            this.regularCheckBox.setEnabled(false);
            this.selfContainedCheckBox.setSelected(true);
            this.statisticalCheckBox.setSelected(true);
            this.localOnlyCheckBox.setSelected(false);
            this.localOnlyCheckBox.setEnabled(false);
            this.localVdrCheckBox.setSelected(false);
            this.localVdrCheckBox.setEnabled(false);
        }
        // Runs after the OEM block, so a session with VDR disabled also hides the box that block
        // only disabled.
        if (UserSession.isVdrDisabled()) {
            this.localVdrCheckBox.setVisible(false);
            this.localVdrCheckBox.setSelected(false);
            this.localVdrCheckBox.setEnabled(false);
        }
        // The export checkbox stays visible only when this entry, read with false as its default,
        // differs from exactly the string false.
        final String isShow = AppContext.getFirst().store.getOrDefault("DEBUG", "ExportXMLButton", "false");
        if (isShow.equals("false")) {
            this.exportXmlCheckBox.setVisible(false);
        }
        // Add customers to select
        this.customerComboBox.removeAllItems();
        // Index 0 is the all-customers entry with value 0, so getSelectedCustomerId returns 0 for
        // it and getCustomerName returns an empty string.
        this.customerComboBox.addItem(new ComboItem(Messages.getString("common.AllCustomer"), 0L));
        // Customers are listed only when a server is present and the session enables customers;
        // otherwise the customer row is hidden and only the all-customers entry remains.
        if (this.serverApi != null && UserSession.customersEnabled) {
            try {
                final TimestampRecord customerRecord = new TimestampRecord();
                this.serverApi.execute(customerRecord, TimestampRecord.LIST_CUSTOMERS);
                // Each response item is cast to FiveFieldRecord; its street field becomes the
                // display text and its id the item value.
                for (int i = 0; i < customerRecord.responseItems.size(); ++i) {
                    final FiveFieldRecord customer = (FiveFieldRecord)customerRecord.responseItems.get(i);
                    this.customerComboBox.addItem(new ComboItem(customer.street, customer.id));
                }
            }
            catch (Exception e) {
                // A failed listing is reported but does not stop construction; entries added
                // before the failure stay in the combo.
                ExceptionHandler.handle(e);
            }
            this.customerComboBox.setSelectedIndex(0);
            this.customerLabel.setVisible(true);
            this.customerComboBox.setVisible(true);
        }
        else {
            this.customerComboBox.setSelectedIndex(0);
            this.customerLabel.setVisible(false);
            this.customerComboBox.setVisible(false);
        }
        // Show date of the last statistics update
        this.pack();
        try {
            final DatedRecord dr = new DatedRecord();
            this.serverApi.execute(dr, DatedRecord.GET_STATS_DATE);
            // A result of 1 ends the constructor here, leaving the field blank and
            // statsUpdatedDate at epoch 0.
            if (Dialogs.showError(this, dr) == 1) {
                return;
            }
            // The reply carries the date in expiryDate; it is shown in the locale date-time
            // format.
            this.statsUpdatedDate = dr.expiryDate;
            this.lastUpdatedField.setText(DateFormatFactory.getDateTimeFormat().format(this.statsUpdatedDate));
        }
        catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Start of the chosen from-day in the default time zone: fields 11 to 14 are HOUR_OF_DAY,
     * MINUTE, SECOND and MILLISECOND, so 14:35:12.250 on that day becomes 00:00:00.000.
     */
    public final Date getFromDate() {
        final GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(this.fromDateField.getDate());
        gc.set(11, 0);
        gc.set(12, 0);
        gc.set(13, 0);
        gc.set(14, 0);
        return gc.getTime();
    }

    /**
     * End of the chosen to-day in the default time zone: 08:00:00.000 on that day becomes
     * 23:59:59.000.
     */
    public final Date getToDate() {
        final GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(this.toDateField.getDate());
        gc.set(11, 23);
        gc.set(12, 59);
        gc.set(13, 59);
        gc.set(14, 0);
        return gc.getTime();
    }

    /**
     * Adds one value per checked box: regular 1, statistical 2, self-contained 8, local only 16,
     * local VDR 32, so 4 is never added. Regular plus local only gives 1 + 16 = 17; no box gives
     * 0, which the OK handler refuses.
     */
    public final int getSetFlags() {
        int sw = 0;
        if (this.regularCheckBox.isSelected()) {
            ++sw;
        }
        if (this.statisticalCheckBox.isSelected()) {
            sw += 2;
        }
        if (this.selfContainedCheckBox.isSelected()) {
            sw += 8;
        }
        if (this.localOnlyCheckBox.isSelected()) {
            sw += 16;
        }
        if (this.localVdrCheckBox.isSelected()) {
            sw += 32;
        }
        return sw;
    }

    /**
     * Maps the radio group to 0 for computer, 1 for backup set and 2 otherwise, which is the user
     * radio since the group starts with computer selected.
     */
    public final int getGroupByMode() {
        if (this.computerRadio.isSelected()) {
            return 0;
        }
        if (this.backupSetRadio.isSelected()) {
            return 1;
        }
        return 2;
    }

    /**
     * Non-zero only when a user was picked and the node-set and user texts still matched that pick
     * when OK was pressed.
     */
    public final long getSelectedUserId() {
        return this.selectedUserId;
    }

    /**
     * Returns the text as typed, so it may name a user that was never picked and has no id.
     */
    public final String getUserName() {
        return this.userField.getText();
    }

    public final String getNodeSetName() {
        return this.nodeSetField.getText();
    }

    /**
     * Set only by a successful OK; 0 before that.
     */
    public final long getCustomerId() {
        return this.customerId;
    }

    /**
     * Empty for all customers, otherwise the display text captured on OK.
     */
    public final String getCustomerName() {
        if (this.customerId == 0) {
            return "";
        }
        return this.customerName;
    }

    /**
     * Starts a server statistics gather with level 12 and then shows a WaitingDialog built from
     * the reply stamp; true only when the request raised no error and the wait was not cancelled.
     * Errors are shown here, so the caller only needs the boolean.
     */
    final boolean prepareReport() {
        try {
            final DatedRecord r = new DatedRecord();
            r.level = 12;
            this.serverApi.execute(r, DatedRecord.GATHER_STATS);
            if (Dialogs.showError(this, r) == 1) {
                return false;
            }
            // The stamp from the gather reply is handed to the WaitingDialog along with the server
            // connection.
            final WaitingDialog wd = new WaitingDialog(this, this.serverApi, r.stamp);
            wd.setLocationRelativeTo(this);
            wd.setVisible(true);
            // cancelled is read after setVisible returns; a cancelled wait keeps the OK handler
            // from closing this dialog.
            if (wd.cancelled) {
                return false;
            }
            return true;
        }
        catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.STATISTIC_SUMMARY;
    }

    /** 1 when the dialog was closed with OK, 0 after Cancel or the close box. */
    public final int getReturnStatus() {
        return this.returnStatus;
    }

    public final String getOutputXmlPath() {
        return this.outputXmlPath;
    }

    /**
     * Creates every component and places it with GridBagLayout; the selection panel rows are 0
     * node set, 1 user with Select, 2 from date, 3 to date, 5 set types, 6 group-by, 7 statistics
     * update and 8 customer, so row numbers, not the order of adding, decide the order on screen.
     */
    private void initComponents() {
        this.groupByGroup = new ButtonGroup();
        this.mainPanel = new JPanel();
        this.selectionPanel = new JPanel();
        this.nodeSetLabel = new JLabel();
        this.userLabel = new JLabel();
        this.fromDateLabel = new JLabel();
        this.toDateLabel = new JLabel();
        this.nodeSetField = new ShadedTextField();
        this.userField = new ShadedTextField();
        this.fromDateField = new DateField2();
        this.toDateField = new DateField2();
        this.selectButton = new FlatButton();
        this.groupByPanel = new JPanel();
        this.computerRadio = new JRadioButton();
        this.backupSetRadio = new JRadioButton();
        this.userRadio = new JRadioButton();
        this.typePanel = new JPanel();
        this.regularCheckBox = new JCheckBox();
        this.statisticalCheckBox = new JCheckBox();
        this.selfContainedCheckBox = new JCheckBox();
        this.localOnlyCheckBox = new JCheckBox();
        this.localVdrCheckBox = new JCheckBox();
        this.updateStatPanel = new JPanel();
        this.statsUpdatedLabel = new JLabel();
        this.lastUpdatedField = new JTextField();
        this.gatherStatCheckBox = new JCheckBox();
        this.customerLabel = new JLabel();
        this.customerComboBox = new JComboBox<ComboItem>();
        this.okButton = new FlatButton();
        this.cancelButton = new FlatButton();
        this.exportXmlCheckBox = new JCheckBox();
        this.setTitle(Messages.getString("dialogs.reports.StatisticSummary.title"));
        this.setResizable(false);
        this.addWindowListener(new UClosure2(this));
        this.getContentPane().setLayout(new GridBagLayout());
        this.mainPanel.setLayout(new GridBagLayout());
        this.selectionPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Messages.getString("dialogs.reports.ReportSelectionTitle")));
        this.selectionPanel.setMinimumSize(new Dimension(285, 155));
        this.selectionPanel.setLayout(new GridBagLayout());
        this.nodeSetLabel.setDisplayedMnemonic('n');
        this.nodeSetLabel.setLabelFor(this.nodeSetField);
        this.nodeSetLabel.setText(Messages.getString("dialogs.reports.NodeSet"));
        GridBagConstraints gridBagConstraints;
        (gridBagConstraints = new GridBagConstraints()).anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 0);
        this.selectionPanel.add(this.nodeSetLabel, gridBagConstraints);
        this.userLabel.setDisplayedMnemonic('u');
        this.userLabel.setLabelFor(this.userField);
        this.userLabel.setText(Messages.getString("dialogs.reports.User"));
        GridBagConstraints gridBagConstraints2;
        (gridBagConstraints2 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(2, 2, 2, 0);
        this.selectionPanel.add(this.userLabel, gridBagConstraints2);
        this.fromDateLabel.setDisplayedMnemonic('f');
        this.fromDateLabel.setLabelFor(this.fromDateField);
        this.fromDateLabel.setText(Messages.getString("dialogs.reports.FromDate"));
        GridBagConstraints gridBagConstraints3;
        (gridBagConstraints3 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        gridBagConstraints3.insets = new Insets(2, 2, 2, 0);
        this.selectionPanel.add(this.fromDateLabel, gridBagConstraints3);
        this.toDateLabel.setDisplayedMnemonic('t');
        this.toDateLabel.setLabelFor(this.toDateField);
        this.toDateLabel.setText(Messages.getString("dialogs.reports.ToDate"));
        GridBagConstraints gridBagConstraints4;
        (gridBagConstraints4 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints4.gridy = 3;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.insets = new Insets(2, 2, 2, 0);
        this.selectionPanel.add(this.toDateLabel, gridBagConstraints4);
        GridBagConstraints gridBagConstraints5;
        (gridBagConstraints5 = new GridBagConstraints()).gridwidth = 2;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
        this.selectionPanel.add(this.nodeSetField, gridBagConstraints5);
        GridBagConstraints gridBagConstraints6;
        (gridBagConstraints6 = new GridBagConstraints()).gridx = 1;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.insets = new Insets(2, 2, 2, 0);
        this.selectionPanel.add(this.userField, gridBagConstraints6);
        GridBagConstraints gridBagConstraints7;
        (gridBagConstraints7 = new GridBagConstraints()).gridx = 1;
        gridBagConstraints7.gridy = 2;
        gridBagConstraints7.insets = new Insets(2, 2, 2, 0);
        this.selectionPanel.add(this.fromDateField, gridBagConstraints7);
        GridBagConstraints gridBagConstraints8;
        (gridBagConstraints8 = new GridBagConstraints()).gridx = 1;
        gridBagConstraints8.gridy = 3;
        gridBagConstraints8.insets = new Insets(2, 2, 2, 0);
        this.selectionPanel.add(this.toDateField, gridBagConstraints8);
        this.selectButton.setIcon(PictureIcons.okIcon);
        this.selectButton.setMnemonic('s');
        this.selectButton.setText(Messages.getString("button.select"));
        this.selectButton.addActionListener(new UClosure3(this));
        GridBagConstraints gridBagConstraints9;
        (gridBagConstraints9 = new GridBagConstraints()).gridx = 2;
        // Column 2 of row 1 puts Select beside the user field, under the end of the wider node-set
        // field.
        gridBagConstraints9.gridy = 1;
        gridBagConstraints9.anchor = GridBagConstraints.WEST;
        gridBagConstraints9.insets = new Insets(2, 0, 2, 0);
        this.selectionPanel.add(this.selectButton, gridBagConstraints9);
        this.groupByPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("report.statsum.group_group")));
        this.groupByPanel.setLayout(new GridBagLayout());
        this.groupByGroup.add(this.computerRadio);
        // Computer is the initial group-by choice, so getGroupByMode returns 0 until the user
        // changes it.
        this.computerRadio.setSelected(true);
        final ResourceBundle messages = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        this.computerRadio.setText(messages.getString("dialogs.reports.StatisticSummary.Groupby.computer"));
        this.computerRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        GridBagConstraints gridBagConstraints10;
        (gridBagConstraints10 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints10.gridy = 0;
        gridBagConstraints10.insets = new Insets(0, 0, 5, 5);
        this.groupByPanel.add(this.computerRadio, gridBagConstraints10);
        this.groupByGroup.add(this.backupSetRadio);
        this.backupSetRadio.setText(messages.getString("dialogs.reports.StatisticSummary.Groupby.backupset"));
        this.backupSetRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        GridBagConstraints gridBagConstraints11;
        (gridBagConstraints11 = new GridBagConstraints()).gridx = 1;
        gridBagConstraints11.gridy = 0;
        gridBagConstraints11.insets = new Insets(0, 5, 5, 5);
        this.groupByPanel.add(this.backupSetRadio, gridBagConstraints11);
        this.groupByGroup.add(this.userRadio);
        this.userRadio.setText(messages.getString("dialogs.reports.StatisticSummary.Groupby.user"));
        this.userRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        GridBagConstraints gridBagConstraints12;
        (gridBagConstraints12 = new GridBagConstraints()).anchor = GridBagConstraints.WEST;
        gridBagConstraints12.weightx = 1.0;
        gridBagConstraints12.insets = new Insets(0, 5, 5, 5);
        this.groupByPanel.add(this.userRadio, gridBagConstraints12);
        GridBagConstraints gridBagConstraints13;
        (gridBagConstraints13 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints13.gridy = 6;
        gridBagConstraints13.gridwidth = 3;
        gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints13.anchor = GridBagConstraints.WEST;
        this.selectionPanel.add(this.groupByPanel, gridBagConstraints13);
        this.typePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("report.statsum.type_group")));
        this.typePanel.setLayout(new GridBagLayout());
        // Regular starts checked, so even the no-argument constructor starts with getSetFlags
        // returning 1.
        this.regularCheckBox.setSelected(true);
        this.regularCheckBox.setText(Messages.getString("dialogs.reports.Regular"));
        GridBagConstraints gridBagConstraints14;
        (gridBagConstraints14 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints14.gridy = 0;
        gridBagConstraints14.anchor = GridBagConstraints.WEST;
        gridBagConstraints14.insets = new Insets(2, 0, 2, 2);
        this.typePanel.add(this.regularCheckBox, gridBagConstraints14);
        this.statisticalCheckBox.setMnemonic('a');
        this.statisticalCheckBox.setText(Messages.getString("dialogs.reports.Statistical"));
        GridBagConstraints gridBagConstraints15;
        (gridBagConstraints15 = new GridBagConstraints()).gridx = 1;
        gridBagConstraints15.gridy = 0;
        gridBagConstraints15.anchor = GridBagConstraints.WEST;
        gridBagConstraints15.insets = new Insets(2, 2, 2, 2);
        this.typePanel.add(this.statisticalCheckBox, gridBagConstraints15);
        this.selfContainedCheckBox.setText(Messages.getString("dialogs.reports.SelfContained"));
        GridBagConstraints gridBagConstraints16;
        (gridBagConstraints16 = new GridBagConstraints()).gridx = 2;
        gridBagConstraints16.gridy = 0;
        gridBagConstraints16.anchor = GridBagConstraints.WEST;
        gridBagConstraints16.insets = new Insets(2, 2, 2, 2);
        this.typePanel.add(this.selfContainedCheckBox, gridBagConstraints16);
        this.localOnlyCheckBox.setText(messages.getString("dialogs.reports.LocalOnly"));
        GridBagConstraints gridBagConstraints17;
        (gridBagConstraints17 = new GridBagConstraints()).gridx = 3;
        gridBagConstraints17.gridy = 0;
        gridBagConstraints17.anchor = GridBagConstraints.WEST;
        gridBagConstraints17.insets = new Insets(2, 2, 2, 2);
        this.typePanel.add(this.localOnlyCheckBox, gridBagConstraints17);
        this.localVdrCheckBox.setText(messages.getString("dialogs.reports.LocalVDR"));
        GridBagConstraints gridBagConstraints18;
        (gridBagConstraints18 = new GridBagConstraints()).gridx = 4;
        gridBagConstraints18.gridy = 0;
        gridBagConstraints18.anchor = GridBagConstraints.WEST;
        gridBagConstraints18.weightx = 1.0;
        gridBagConstraints18.insets = new Insets(2, 2, 2, 2);
        this.typePanel.add(this.localVdrCheckBox, gridBagConstraints18);
        GridBagConstraints gridBagConstraints19;
        (gridBagConstraints19 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints19.gridy = 5;
        gridBagConstraints19.gridwidth = 3;
        gridBagConstraints19.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints19.weightx = 1.0;
        gridBagConstraints19.insets = new Insets(4, 0, 0, 0);
        this.selectionPanel.add(this.typePanel, gridBagConstraints19);
        this.updateStatPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("report.statsum.update_stat_group")));
        this.updateStatPanel.setLayout(new GridBagLayout());
        this.statsUpdatedLabel.setText(Messages.getString("report.statsum.stat_updated"));
        GridBagConstraints gridBagConstraints20;
        (gridBagConstraints20 = new GridBagConstraints()).insets = new Insets(0, 3, 3, 3);
        this.updateStatPanel.add(this.statsUpdatedLabel, gridBagConstraints20);
        // Read-only: it only displays the statistics date set by the constructor.
        this.lastUpdatedField.setEditable(false);
        this.lastUpdatedField.setMinimumSize(new Dimension(220, 21));
        this.lastUpdatedField.setPreferredSize(new Dimension(220, 21));
        GridBagConstraints gridBagConstraints21;
        (gridBagConstraints21 = new GridBagConstraints()).anchor = GridBagConstraints.WEST;
        gridBagConstraints21.weightx = 1.0;
        gridBagConstraints21.insets = new Insets(0, 3, 3, 3);
        this.updateStatPanel.add(this.lastUpdatedField, gridBagConstraints21);
        // Gathering is on by default, so OK runs prepareReport unless the user clears this box.
        this.gatherStatCheckBox.setSelected(true);
        this.gatherStatCheckBox.setText(Messages.getString("report.statsum.gather_stat"));
        this.gatherStatCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        GridBagConstraints gridBagConstraints22;
        (gridBagConstraints22 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints22.gridy = 1;
        gridBagConstraints22.gridwidth = 2;
        gridBagConstraints22.anchor = GridBagConstraints.WEST;
        gridBagConstraints22.weightx = 1.0;
        gridBagConstraints22.insets = new Insets(3, 3, 3, 3);
        this.updateStatPanel.add(this.gatherStatCheckBox, gridBagConstraints22);
        GridBagConstraints gridBagConstraints23;
        (gridBagConstraints23 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints23.gridy = 7;
        gridBagConstraints23.gridwidth = 3;
        // Weighty 1.0 lets the update panel take the spare vertical space of
        // the selection panel.
        gridBagConstraints23.fill = GridBagConstraints.BOTH;
        gridBagConstraints23.weighty = 1.0;
        this.selectionPanel.add(this.updateStatPanel, gridBagConstraints23);
        this.customerLabel.setLabelFor(this.customerComboBox);
        this.customerLabel.setText(Messages.getString("dialogs.reports.statisticssummary.Customer"));
        GridBagConstraints gridBagConstraints24;
        (gridBagConstraints24 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints24.gridy = 8;
        gridBagConstraints24.anchor = GridBagConstraints.WEST;
        gridBagConstraints24.insets = new Insets(2, 2, 2, 0);
        this.selectionPanel.add(this.customerLabel, gridBagConstraints24);
        this.customerComboBox.setMinimumSize(new Dimension(200, 20));
        this.customerComboBox.setPreferredSize(new Dimension(205, 22));
        this.customerComboBox.addActionListener(new UClosure4(this));
        GridBagConstraints gridBagConstraints25;
        (gridBagConstraints25 = new GridBagConstraints()).gridx = 1;
        gridBagConstraints25.gridy = 8;
        gridBagConstraints25.gridwidth = 2;
        gridBagConstraints25.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints25.anchor = GridBagConstraints.WEST;
        gridBagConstraints25.insets = new Insets(2, 2, 2, 2);
        this.selectionPanel.add(this.customerComboBox, gridBagConstraints25);
        GridBagConstraints gridBagConstraints26;
        (gridBagConstraints26 = new GridBagConstraints()).gridheight = 3;
        gridBagConstraints26.fill = GridBagConstraints.BOTH;
        gridBagConstraints26.weightx = 1.0;
        gridBagConstraints26.weighty = 1.0;
        gridBagConstraints26.insets = new Insets(0, 5, 0, 0);
        this.mainPanel.add(this.selectionPanel, gridBagConstraints26);
        this.okButton.setIcon(Icons.OK_ICON);
        this.okButton.setMnemonic('o');
        this.okButton.setText(Messages.getString("button.ok"));
        this.okButton.addActionListener(new UClosure5(this));
        GridBagConstraints gridBagConstraints27;
        (gridBagConstraints27 = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints27.insets = new Insets(5, 5, 5, 5);
        this.mainPanel.add(this.okButton, gridBagConstraints27);
        this.cancelButton.setIcon(Icons.CANCEL_ICON);
        this.cancelButton.setMnemonic('c');
        this.cancelButton.setText(Messages.getString("button.cancel"));
        this.cancelButton.addActionListener(new UClosure6(this));
        GridBagConstraints gridBagConstraints28;
        (gridBagConstraints28 = new GridBagConstraints()).gridx = 1;
        gridBagConstraints28.gridy = 1;
        gridBagConstraints28.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints28.insets = new Insets(5, 5, 5, 5);
        this.mainPanel.add(this.cancelButton, gridBagConstraints28);
        this.exportXmlCheckBox.setText(messages.getString("common.report.exportdata.only"));
        GridBagConstraints gridBagConstraints29;
        (gridBagConstraints29 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints29.gridy = 3;
        gridBagConstraints29.anchor = GridBagConstraints.WEST;
        gridBagConstraints29.insets = new Insets(5, 5, 5, 5);
        this.mainPanel.add(this.exportXmlCheckBox, gridBagConstraints29);
        GridBagConstraints gridBagConstraints30;
        (gridBagConstraints30 = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
        gridBagConstraints30.weightx = 1.0;
        gridBagConstraints30.weighty = 1.0;
        gridBagConstraints30.insets = new Insets(10, 10, 10, 10);
        this.getContentPane().add(this.mainPanel, gridBagConstraints30);
    }

    /**
     * Reads the value of the selected combo item, 0 for all customers; an empty combo also gives
     * 0.
     */
    final int getSelectedCustomerId() {
        int cid = 0;
        if (this.customerComboBox.getItemCount() > 0) {
            cid = (int)((ComboItem)this.customerComboBox.getSelectedItem()).getValue();
        }
        return cid;
    }

    // Window closed: treat as cancel
    static void access$000(final StatisticSummaryDialog dialog, final WindowEvent event) {
        dialog.returnStatus = 0;
        dialog.setVisible(false);
        dialog.dispose();
    }

    // Select button: pick node set and user
    static void access$100(final StatisticSummaryDialog dialog, final ActionEvent event) {
        try {
            // Entering while another handler holds the guard raises ReentryException, caught
            // below, so a double click opens one picker.
            dialog.busyGuard.enter();
            // The glass pane covers the dialog while the picker is open; the inner catch handles
            // picker failures first, so the pane is hidden again in both cases.
            dialog.getGlassPane().setVisible(true);
            try {
                // The customer goes back to all customers before picking, which the comment at the
                // customer-id assignment relies on.
                dialog.customerComboBox.setSelectedIndex(0);
                final NodeSetDialog selectDialog = new NodeSetDialog(dialog, true, dialog.serverApi);
                selectDialog.setLocation(GuiUtils.getCenteredLocation(dialog, selectDialog));
                // The picker is a pending action of this dialog only while it is shown and is
                // removed again after show returns.
                dialog.addPendingAction(selectDialog);
                selectDialog.show();
                dialog.removePendingAction(selectDialog);
                // A null path means nothing was picked, and the earlier selection stays as it was.
                if (selectDialog.getSelectedPath() != null) {
                    dialog.selectedUserName = selectDialog.getSelectedName();
                    dialog.selectedNodeSet = selectDialog.getSelectedPath();
                    dialog.nodeSetField.setText(selectDialog.getSelectedPath());
                    dialog.nodeSetField.setCaretPosition(0);
                    // A null name clears the user field, so a node set picked without a user
                    // leaves it empty.
                    if (selectDialog.getSelectedName() != null) {
                        dialog.userField.setText(selectDialog.getSelectedName());
                    }
                    else {
                        dialog.userField.setText("");
                    }
                    dialog.selectedUserId = selectDialog.resultId;
                    // The node-set picker carries no customer, so the customer in force while
                    // picking (the "all customers" entry set above) is remembered; a later change of
                    // customer then clears this user.
                    dialog.selectedUserCustomerId = dialog.getSelectedCustomerId();
                }
            }
            catch (Exception e) {
                ExceptionHandler.handle(e);
            }
            dialog.getGlassPane().setVisible(false);
        }
        catch (ReentryException e) {
            return;
        }
        finally {
            dialog.busyGuard.exit();
        }
    }

    // Customer changed: drop a selected user that belongs to another customer
    static void access$200(final StatisticSummaryDialog dialog, final ActionEvent event) {
        // Only a picked user is cleared, and only when the selected customer differs from the one
        // stored at pick time; a user picked under all customers (0) is dropped when customer 7 is
        // chosen but kept when all customers is chosen again. The node-set text is cleared with
        // it.
        if (dialog.selectedUserId != 0L && dialog.selectedUserCustomerId != dialog.getSelectedCustomerId()) {
            dialog.selectedUserName = "";
            dialog.selectedNodeSet = "";
            dialog.nodeSetField.setText("");
            dialog.nodeSetField.setCaretPosition(0);
            dialog.userField.setText("");
            dialog.selectedUserId = 0L;
            dialog.selectedUserCustomerId = 0L;
        }
    }

    // OK button: validate input, optionally choose XML file and gather statistics, then close
    static void access$300(final StatisticSummaryDialog dialog, final ActionEvent event) {
        try {
            dialog.busyGuard.enter();
            try {
                // At least one set type must be checked, so getSetFlags is never 0 after a
                // successful OK.
                if (!dialog.regularCheckBox.isSelected() && !dialog.statisticalCheckBox.isSelected() && !dialog.selfContainedCheckBox.isSelected()
                        && !dialog.localOnlyCheckBox.isSelected() && !dialog.localVdrCheckBox.isSelected()) {
                    Dialogs.showMessage(dialog, Messages.getString("dialogs.reports.PleaseSelectSetType"));
                    dialog.busyGuard.exit();
                    return;
                }
                // A false result returns with the dialog still open.
                if (!GuiUtils.validateDateRange(dialog, dialog.fromDateField, dialog.toDateField)) {
                    return;
                }
                // Both texts are trimmed and compared with the last pick ignoring case; any edit
                // drops the picked id, so a typed user reaches the caller only through
                // getUserName. Before any pick the stored values are null and never match.
                if (!dialog.nodeSetField.getText().trim().equalsIgnoreCase(dialog.selectedNodeSet)
                        || !dialog.userField.getText().trim().equalsIgnoreCase(dialog.selectedUserName)) {
                    dialog.selectedUserId = 0L;
                }
                // false only when the user backs out of the file chooser or the overwrite prompt.
                boolean accepted;
                if (!dialog.exportXmlCheckBox.isSelected()) {
                    accepted = true;
                }
                else {
                    final JFileChooser chooser = new JFileChooser();
                    chooser.setDialogTitle(Messages.getString("common.report.select.xml.file"));
                    chooser.addChoosableFileFilter(new UClosure(dialog));
                    // Any result other than APPROVE_OPTION means the user left the chooser,
                    // and the dialog stays open.
                    if (chooser.showSaveDialog(dialog) != JFileChooser.APPROVE_OPTION) {
                        accepted = false;
                    }
                    else {
                        File selectedFile = chooser.getSelectedFile();
                        // The .xml suffix is added when missing, so a chosen report becomes
                        // report.xml; the check is case-sensitive.
                        if (!selectedFile.getAbsolutePath().endsWith(".xml")) {
                            selectedFile = new File(selectedFile.getAbsolutePath() + ".xml");
                        }
                        // An existing file is overwritten only after the user confirms with Yes.
                        // Any other answer keeps the dialog open.
                        if (selectedFile.exists() && Dialogs.confirm(dialog,
                                Messages.format("common.overwrite.file", selectedFile.getAbsolutePath())) != JOptionPane.YES_OPTION) {
                            accepted = false;
                        }
                        else {
                            dialog.outputXmlPath = selectedFile.getAbsolutePath();
                            accepted = true;
                        }
                    }
                }
                // Backing out clears outputXmlPath and returns, leaving the dialog open for
                // another try.
                if (!accepted) {
                    dialog.outputXmlPath = null;
                    return;
                }
                // With gathering off the dialog closes at once; with it on, it closes only when
                // prepareReport returns true and otherwise stays open.
                if (!dialog.gatherStatCheckBox.isSelected() || dialog.prepareReport()) {
                    // Customer id and name are captured only here, so getCustomerId and
                    // getCustomerName reflect the combo at the moment OK succeeded.
                    dialog.customerId = dialog.getSelectedCustomerId();
                    if (dialog.customerComboBox.getItemCount() > 0) {
                        dialog.customerName = ((ComboItem)dialog.customerComboBox.getSelectedItem()).toString();
                    }
                    else {
                        dialog.customerName = "";
                    }
                    // returnStatus becomes 1 only on this path.
                    dialog.returnStatus = 1;
                    dialog.setVisible(false);
                    dialog.dispose();
                }
            }
            catch (Exception e) {
                ExceptionHandler.handle(e);
            }
        }
        catch (ReentryException e) {
            return;
        }
        finally {
            dialog.busyGuard.exit();
        }
    }

    // Cancel button
    static void access$400(final StatisticSummaryDialog dialog, final ActionEvent event) {
        try {
            // Cancel enters the guard too, so it cannot close the dialog while Select or OK is
            // still running.
            dialog.busyGuard.enter();
            dialog.returnStatus = 0;
            dialog.setVisible(false);
            dialog.dispose();
        }
        catch (ReentryException e) {
            return;
        }
        finally {
            dialog.busyGuard.exit();
        }
    }
}
