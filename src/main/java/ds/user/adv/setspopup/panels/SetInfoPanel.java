/*
 * Shows and edits one backup set's properties as a page of a tabbed dialog, in one of two modes
 * chosen by the constructor: a regular set or a continuous replication set. Both constructors
 * build the widgets, reload the set from the back end into the shared FilterSettings model, and
 * then fill the fields from model.options. In replication mode most backup statistics are hidden.
 * Edits to the name or the customer mark the page dirty and notify the parent dialog. isCommitted
 * saves a regular set only when it is dirty. For a replication set it first clears the existing
 * catalog entries, then saves the set if dirty, then resends every entry of newList together with
 * copies of originalList.
 */
package ds.user.adv.setspopup.panels;

import app.userapi.BackupListRequest;
import app.userapi.CatalogRecord;
import app.userapi.FiveFieldRecord;
import app.userapi.TimestampRecord;
import app.userapi.UserProfile2;
import app.userapi.UserRecord2;

import app.user.UserSession;
import ds.user.advanced.newset.panel.FilterSettings;
import ds.user.dialogs.newset.contiuousreplication.ContinuousReplicationDialog;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.ComboItem;
import ds.util.DateCell;
import ds.util.dialog.BasePage;
import ds.util.dialog.TabbedPageDialog;
import ds.util.dialog.WizardDialog;
import ds.util.locale.NumberFormats;

import widgets.beans.ShadedTextField;
import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

/**
 * Backup set information panel.
 */
public class SetInfoPanel extends BasePage {

    /**
     * Reference to the parent in case we need to display dialogs
     */
    final TabbedPageDialog parent;

    /**
     * Reference to the back-end
     */
    private final ApiManager api;
    /**
     * Reference to shared backup options.
     */
    public final FilterSettings model;
    /**
     * Raised by the name and customer handlers below. In regular mode it decides whether anything
     * is saved; in replication mode it gates only the save step, not the cleanup or the push.
     */
    boolean dirty = false; // set to true only if our value has been modified

    /**
     * Taken from the set passed to the constructor, not from the reloaded profile. isCommitted
     * replaces it with the saved name only after a regular save succeeds.
     */
    private String originalName;
    /**
     * Replication mode only: pushSets sends copies of these entries once for every new entry, and
     * overwrites the list's own version and category with the set id and name.
     */
    private CatalogRecord originalList;
    /**
     * Replication mode only: pushSets sends these entries one at a time, so it must be non-null
     * whenever isCommitted runs in that mode.
     */
    private CatalogRecord newList;
    /**
     * Fixed by whichever constructor ran. It selects both the early branch in populateFields and
     * the branch taken in isCommitted.
     */
    private boolean continuous = false;
    /**
     * When true, a replication commit is refused with a message before any back-end call is made.
     */
    private boolean inUse;
    /**
     * Zone value stamped on only the last new entry that pushSets sends, so exactly one of those
     * requests carries it.
     */
    private static String configuredStatus = "PILLARS_CONFIGURED";

    /**
     * Builds the page for a regular set. The shared model's options are first replaced by the
     * given set, then by whatever reloadSetInfo fetches.
     */
    public SetInfoPanel(TabbedPageDialog parent, ApiManager api, FilterSettings model, UserProfile2 set) {
        super();
        this.api = api;
        this.model = model;
        // Must come before reloadSetInfo, which reads model.options.createdTicks as the id of the
        // set to look up.
        model.options = set;
        this.parent = parent;

        initComponents();
        // Runs before populateFields so the fields show the copy fetched from the back end. If the
        // fetch fails, the passed-in set stays in model.options.
        reloadSetInfo();
        populateFields();
        originalName = set.owner;
    }

    /**
     * Panel for a continuous replication set.
     */
    public SetInfoPanel(TabbedPageDialog parent, ApiManager api, FilterSettings obj, UserProfile2 set,
            CatalogRecord originalList, CatalogRecord newList, long date, boolean inUse) {
        super();
        this.api = api;
        this.model = obj;
        model.options = set;
        this.parent = parent;
        this.originalList = originalList;
        this.newList = newList;
        this.inUse = inUse;

        // Set before initComponents and populateFields, because populateFields takes its
        // replication branch on this flag.
        continuous = true;

        initComponents();
        originalName = set.owner;
        // Visibility is set here before populateFields runs. Its replication branch returns before
        // the customer and local-storage code that would change visibility again, so these
        // settings last.
        backupSetInfoPanel.setVisible(continuous);
        backupSetNameLabel.setVisible(continuous);
        setNameField.setVisible(continuous);
        backupSetTypeLabel.setVisible(continuous);
        setTypeField.setVisible(continuous);

        this.backupInfoPanel.setVisible(!continuous);
        sizeField.setVisible(!continuous);
        backupSetIdLabel.setVisible(!continuous);
        // The type label and field stay visible in this mode; populateFields relabels them to show
        // the replication type.
        backupTypeLabel.setVisible(continuous);
        backupTypeField.setVisible(continuous);
        customerCombo.setVisible(!continuous);
        customerLabel.setVisible(!continuous);
        lastBackupLabel.setVisible(!continuous);
        lastBackupField.setVisible(!continuous);
        lastSyncLabel.setVisible(!continuous);
        lastSyncField.setVisible(!continuous);
        onlineAmountLabel.setVisible(!continuous);
        localStorageAmountLabel.setVisible(!continuous);
        onlineAmountField.setVisible(!continuous);
        localStorageAmountField.setVisible(!continuous);
        localStorageFilesLabel.setVisible(!continuous);
        localStorageFilesField.setVisible(!continuous);
        onlineFilesLabel.setVisible(!continuous);
        onlineFilesField.setVisible(!continuous);
        statusLabel.setVisible(!continuous);
        statusField.setVisible(!continuous);
        reloadSetInfo();
        populateFields();

    }

    @Override
    public final String getTitle() {
        // The tab title comes from a help topic constant, not from a message key.
        return HelpTopics.propertiesDialogSetInfoTab;
    }

    public final String getOriginalName() {
        // Holds the name captured at construction or after the last successful regular save.
        // Typing in the field does not change it.
        return originalName;
    }

    /**
     * Populate a text field with the set's entry information either the "Backup
     * Info" or "Continuous Replication Info"
     */
    private void populateFields() {
        int itemCount;
        int selectedIndex;

        String sType;

        // Replication mode fills only the name, type and id fields, then returns before any of the
        // regular-set lookups below.
        if (continuous) {
            backupSetTypeLabel.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.SetID"));
            backupTypeLabel.setText(Messages.getString("replicationType"));
            backupSetNameLabel.setText(Messages.getString("replicationSetName"));
            setNameField.setText(model.options.owner);
            backupTypeField.setText(Messages.getString("adv.setspopup.SetInfoPanel.Continuousreplication"));
            NumberFormat formatter = NumberFormats.getNumberFormat();
            // The id field shows createdTicks in the locale number format, so 1234567 may read as
            // 1,234,567 in an English locale.
            setTypeField.setText(formatter.format(model.options.createdTicks));
            setNameField.setCaretPosition(0);
            backupTypeField.setCaretPosition(0);
            setTypeField.setCaretPosition(0);
            backupTypeField.setEditable(false);
            setTypeField.setEditable(false);

            // Adding a component that is already in this container removes it and adds it again
            // with the new constraints. Both fields keep their cells; only their insets change,
            // gaining bottom and right margins.
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 2;
            gridBagConstraints2.gridy = 0;
            gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints2.weightx = 1.0;
            gridBagConstraints2.insets = new Insets(5, 0, 5, 10);
            backupSetInfoPanel.add(backupTypeField, gridBagConstraints2);
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 1;
            gridBagConstraints3.gridy = 2;
            gridBagConstraints3.gridwidth = 2;
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.weightx = 1.0;
            gridBagConstraints3.insets = new Insets(10, 0, 10, 10);
            backupSetInfoPanel.add(setTypeField, gridBagConstraints3);

            return;

        }

        // backup type
        switch (model.options.status) {
            // Maps the numeric status to a localized type name. Codes with no case here, such as
            // 2, 4 or 8, fall through to the default.
            case 0:
                sType = Messages.getString("adv.setspopup.SetInfoPanel.FileSystem");
                break;
            case 1:
                sType = Messages.getString("adv.setspopup.SetInfoPanel.MicrosoftSQLServer");
                break;
            case 3:
                sType = Messages.getString("adv.setspopup.SetInfoPanel.MicrosoftExchangeServer");
                break;
            case 5:
                sType = Messages.getString("adv.setspopup.SetInfoPanel.FilePermissions");
                break;
            case 6:
                sType = Messages.getString("adv.setspopup.SetInfoPanel.MS-ExchangeEmails");
                break;
            case 7:
                sType = Messages.getString("adv.setspopup.SetInfoPanel.MS-OutlookEmails");
                break;
            case 9:
                sType = Messages.getString("adv.setspopup.SetInfoPanel.AS400_SERVER");
                break;
            case 10:
                sType = Messages.getString("adv.setspopup.SetInfoPanel.MYSQL");
                break;
            case 11:
                sType = Messages.getString("adv.setspopup.SetInfoPanel.PGSQL");
                break;
            case 12:
                sType = Messages.getString("adv.setspopup.SetInfoPanel.OracleServer");
                break;
            case 15:
                sType = Messages.getString("adv.setspopup.SetInfoPanel.DB2Server");
                break;
            case 18:
                sType = Messages.getString("adv.setspopup.SetInfoPanel.SharePoint");
                break;
            case 20:
                sType = Messages.getString("adv.setspopup.SetInfoPanel.VMWare");
                break;
            case 21:
                sType = Messages.getString("adv.setspopup.setinfopanel.xenserver");
                break;
            case 22:
                sType = Messages.getString("adv.setspopup.SetInfoPanel.Sybase");
                break;
            case 27:
                sType = Messages.getString("adv.setspopup.SetInfoPanel.Oracle-SBT");
                break;
            case 29:
                sType = Messages.getString("adv.setspopup.SetInfoPanel.VMware-Vadp");
                break;
            case 38:
                sType = Messages.getString("adv.setspopup.SetInfoPanel.VM_Replication");
                break;
            case 41:
                // keep the current text
                sType = backupTypeField.getText();
                break;
            // Any unlisted status leaves sType empty, and the next check may replace that with the
            // DS-Sleeper label.
            default:
                sType = "";
        }
        // An empty type name becomes the DS-Sleeper label only when details holds text. With null
        // or empty details it stays empty. For example, status 4 with details "x" shows
        // DS-Sleeper.
        if (model.options.details == null || model.options.details.length() <= 0) {
        } else if (sType.length() == 0) // no-sleeper-set
        {
            sType = Messages.getString("adv.setspopup.SetInfoPanel.DS-Sleeper");
        }
        backupTypeField.setText(sType);

        // 0 shows Active, any odd value shows Suspended, and any other nonzero value shows
        // Unsynchronized. So priority 3 shows Suspended and priority 2 shows Unsynchronized.
        if (0 == model.options.priority) {
            sType = Messages.getString("adv.setspopup.SetInfoPanel.Active");
        } else if (0 != (model.options.priority & 1)) {
            sType = Messages.getString("adv.setspopup.SetInfoPanel.Suspended");
        } else {
            sType = Messages.getString("adv.setspopup.SetInfoPanel.Unsynchronized");
        }
        statusField.setText(sType);

        setNameField.setText(model.options.owner);
        setNameField.setCaretPosition(0);
        // weight is cast to int before the switch. Any value other than 0 through -3 shows the
        // AttachedTo message, built with model.options.secret.
        switch ((int) model.options.weight) {
            case 0:
                sType = Messages.getString("adv.setspopup.SetInfoPanel.Regular");
                break;
            case -1:
                sType = Messages.getString("adv.setspopup.SetInfoPanel.Shared");
                break;
            case -2:
                sType = Messages.getString("adv.setspopup.SetInfoPanel.StatisticalScanOnly");
                break;
            case -3:
                sType = Messages.getString("adv.setspopup.SetInfoPanel.StatisticalCalculate");
                break;
            default:
                sType = Messages.format("adv.setspopup.SetInfoPanel.AttachedTo", model.options.secret);

        }
        // The three flag checks override the weight-based text in order, so the last matching bit
        // wins. Flags 0x401000 end up as the localOnly text, and any value with 0x40000000 set
        // shows the settypelocalvdr text.
        if ((model.options.typeFlags & 0x1000L) != 0) {
            sType = Messages.getString("adv.setspopup.SetInfoPanel.SelfContained");
        }
        if ((model.options.typeFlags & 0x400000L) != 0) {
            sType = Messages.getString("adv.newset.panel.SetName.settypelocalOnly");
        }
        if ((model.options.typeFlags & 0x40000000L) != 0) {
            sType = Messages.getString("adv.newset.panel.SetName.settypelocalvdr");
        }
        setTypeField.setText(sType);

        setTypeField.setCaretPosition(0);

        DateCell dc;
        NumberFormat df;

        // Cleared first so the combo holds one default item with id 0, followed by the fetched
        // customers, with nothing left from an earlier fill.
        customerCombo.removeAllItems();
        customerCombo.addItem(new ComboItem(Messages.getString("common.DefaultCustomer"), 0L));

        // we got ourselves a customer
        if (UserSession.customersEnabled) {
            itemCount = 0;
            selectedIndex = 0;
            try {
                TimestampRecord request = new TimestampRecord();
                // Each response item is cast to FiveFieldRecord and adds one combo item, with its
                // street text as the label and its id as the value.
                api.execute(request, TimestampRecord.INFO_3);
                while (itemCount < request.responseItems.size()) {
                    // lookup by customer index for this one
                    FiveFieldRecord tmp = (FiveFieldRecord) request.responseItems.get(itemCount);
                    customerCombo.addItem(new ComboItem(tmp.street, tmp.id));
                    // The item was just appended after the default entry, so getItemCount()-1 is
                    // its index. With duplicate ids the last match wins; with no match the default
                    // at index 0 stays selected.
                    if (tmp.id == model.options.fee) {
                        selectedIndex = customerCombo.getItemCount() - 1;
                    }
                    ++itemCount;
                }
            }
            catch (Exception exception) {
                // On failure the items added so far remain and selectedIndex keeps its last value,
                // so the selection is still a valid index.
                ExceptionHandler.handle(exception);
            }
            customerCombo.setSelectedIndex(selectedIndex);
            customerLabel.setVisible(true);
            customerCombo.setVisible(true);
        } else {
            customerCombo.setSelectedIndex(0);
            customerLabel.setVisible(false);
            customerCombo.setVisible(false);
        }

        // expiryDate feeds the last-sync field and registeredDate feeds the last-backup field;
        // both are formatted through DateCell.
        dc = new DateCell(model.options.expiryDate.getTime());
        lastSyncField.setText(dc.toString());

        dc = new DateCell(model.options.registeredDate.getTime());
        lastBackupField.setText(dc.toString());

        int ivalue;
        // Converts bytes to whole megabytes with rounding. A balance of 3,670,016 gives 3.5, which
        // rounds to 4 MB.
        ivalue = (int) Math.round((1.0 * model.options.balance / 1048576));
        df = NumberFormats.getNumberFormat();
        // The field beside the set id label shows createdTicks, the same number sent as the set id
        // in every request on this page.
        sizeField.setText(df.format(model.options.createdTicks));
        onlineAmountField.setText(df.format(ivalue) + " MB");

        onlineFilesField.setText(df.format(model.options.quota));

        long incremental, total;
        incremental = model.options.interval;
        total = model.options.startOffset;
        // A zero startOffset triggers one more LIST_SETS lookup, limited to 16 results. The first
        // result's interval and startOffset are used for display and also written back into
        // model.options.
        if (total == 0) {
            try {
                BackupListRequest request = new BackupListRequest();
                request.setId = model.options.createdTicks;
                request.limit = 16;
                api.execute(request, BackupListRequest.LIST_SETS);

                // Here and throughout this class, a showError result of 1 is treated as failure;
                // any other result lets the response be read.
                if (1 != Dialogs.showError(parent, request)) {
                    if (request.responseItems.size() > 0) {
                        UserProfile2 csSet = (UserProfile2) request.responseItems.get(0);

                        // Store to the backup set as well
                        model.options.interval = csSet.interval;
                        model.options.startOffset = csSet.startOffset;

                        incremental = csSet.interval;
                        total = csSet.startOffset;
                    }
                }
            }
            catch (Exception exception) {
                ExceptionHandler.handle(exception);
            }
        }

        // Same megabyte rounding as the online amount, applied to interval: 1,572,864 bytes is 1.5
        // and shows as 2 MB.
        Double dLocal = Long.valueOf(incremental).doubleValue();
        long localAmount = Math.round(dLocal / 1048576);
        localStorageAmountField.setText(df.format(localAmount) + " MB");
        localStorageFilesField.setText(df.format(total));

        // The model fields agree with the locals at this point, because the refetch above updates
        // both together.
        if (model.options.interval == 0
                && model.options.startOffset == 0) {
            // hide the local storage fields when there is no data
            localStorageAmountField.setVisible(false);
            localStorageFilesField.setVisible(false);
            localStorageAmountLabel.setVisible(false);
            localStorageFilesLabel.setVisible(false);
        }
        // The mask covers both the 0x1000 and 0x400000 bits tested earlier, so either bit swaps
        // the online fields for the local ones. Because this runs last, it shows the local fields
        // again even if they were just hidden for having no data.
        if (0 != (model.options.typeFlags & 0x401000L)) {
            // Hide the online backup fields
            onlineAmountLabel.setVisible(false);
            onlineAmountField.setVisible(false);
            onlineFilesLabel.setVisible(false);
            onlineFilesField.setVisible(false);
            // Display the local ones
            localStorageAmountLabel.setVisible(true);
            localStorageAmountField.setVisible(true);
            localStorageFilesLabel.setVisible(true);
            localStorageFilesField.setVisible(true);
        }
    }

    /**
     * Id of the customer selected in the combo box, 0 if there is none.
     */
    final int getSelectedCustomerId() {
        int customerId;

        // After a regular populate the combo always holds the default item. The 0 branch applies
        // to the replication layout, whose populate returns before the combo is filled.
        if (customerCombo.getItemCount() > 0) {
            customerId = (int) ((ComboItem) customerCombo.getSelectedItem()).getValue();
        } else {
            customerId = 0;
        }

        return customerId;
    }

    @Override
    public final boolean isPageReady() {
        // The page never blocks navigation; all checks happen in isCommitted.
        return true;
    }

    /**
     * Take the values from this panel and apply the display value to the user
     * class
     */
    @Override
    public final boolean isCommitted() {
        boolean isOK = true;
        // For a regular set nothing is sent unless the name or the customer changed.
        if (!continuous) {
            if (dirty) {
                try {
                    // fee is overwritten only when customers are enabled; otherwise the saved
                    // profile keeps the fee it was loaded with.
                    if (UserSession.customersEnabled) {
                        model.options.fee = getSelectedCustomerId();
                    }
                    BackupListRequest request = new BackupListRequest();
                    request.requestItems.clear();
                    // The trimmed name goes into the model before the blank check. A rejected
                    // blank name therefore leaves owner empty in model.options while focus returns
                    // to the field.
                    model.options.owner = setNameField.getText().trim();
                    if (0 == (setNameField.getText().trim().length())) {
                        Dialogs.showMessage(parent, Messages.getString("adv.setspopup.SetInfoPanel.EnterBackupSetName"));
                        setNameField.requestFocus();
                        isOK = false;
                        return isOK;
                    }
                    // The whole profile is sent with mode 1 and the set id. A reported error
                    // returns false so the page stays open.
                    request.requestItems.add(model.options);
                    request.mode = 1;
                    request.setId = model.options.createdTicks;
                    api.execute(request, BackupListRequest.SAVE_SET);

                    if (1
                            == Dialogs.showError(parent, request)) {
                        // if we got a problem
                        isOK = false;
                        return isOK;

                    }

                    // originalName is updated only after the save reports no error.
                    originalName = model.options.owner;

                }
                catch (Exception exception) {
                    // Any exception goes to ExceptionHandler and the commit fails.
                    ExceptionHandler.handle(exception);
                    isOK = false;
                    return isOK;
                }
            }
        } else {
            // A replication set that is in use is rejected before any entries are removed.
            if (inUse) {
                Dialogs.showMessage(parent, Messages.getString("adv.setspopup.SetInfoPanel.contreplicationset.inuse"));
                setNameField.requestFocus();
                isOK = false;
                return isOK;
            }

            // step 1. remove first 
            ApiManager api = this.api;
            WizardDialog progressDialog = this.model.progressDialog;
            // Cleanup runs on every replication commit, even when nothing was edited. If it fails,
            // the commit stops before anything is saved or pushed.
            if (false == cleanupReplication()) {
                return false;
            }

            // step 2. add next
            if (dirty) {
                try {
                    BackupListRequest request = new BackupListRequest();
                    // Unlike the regular branch, the name is taken untrimmed and with no blank
                    // check.
                    String tmp = setNameField.getText();
                    model.options.owner = tmp;
                    request.requestItems.clear();
                    request.requestItems.add(model.options);
                    request.mode = 1;
                    request.setId = model.options.createdTicks;
                    api.execute(request, BackupListRequest.SAVE_SET);
                    if (1
                            == Dialogs.showError(parent, request)) {
                        // if we got a problem
                        isOK = false;
                        return isOK;

                    }
                } catch (IOException ex) {
                    // An IO or API failure while saving is only logged, and the method goes on to
                    // pushSets.
                    Logger.getLogger(SetInfoPanel.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ApiException ex) {
                    Logger.getLogger(SetInfoPanel.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            // dirty is passed as pushSets' onlyName flag, which makes it set expiry to 1 on every
            // new entry.
            if (false == pushSets(api, progressDialog, dirty)) {
                isOK = false;
                return isOK;
            }
        }

        // The modified state is cleared only when every step succeeded; each failure path returns
        // before this point.
        setModified(false);
        return isOK;
    }

    private void initComponents() {
        rootPanel = new JPanel();
        backupSetInfoPanel = new JPanel();
        backupTypeLabel = new JLabel();
        backupTypeField = new JTextField();
        statusLabel = new JLabel();
        statusField = new JTextField();
        backupSetNameLabel = new JLabel();
        setNameField = new ShadedTextField();
        backupSetTypeLabel = new JLabel();
        setTypeField = new JTextField();
        backupSetIdLabel = new JLabel();
        sizeField = new JTextField();
        customerLabel = new JLabel();
        customerCombo = new JComboBox<>();
        backupInfoPanel = new JPanel();
        lastSyncLabel = new JLabel();
        lastSyncField = new JTextField();
        lastBackupLabel = new JLabel();
        lastBackupField = new JTextField();
        onlineAmountLabel = new JLabel();
        onlineAmountField = new JTextField();
        onlineFilesLabel = new JLabel();
        onlineFilesField = new JTextField();
        localStorageAmountLabel = new JLabel();
        localStorageAmountField = new JTextField();
        localStorageFilesLabel = new JLabel();
        localStorageFilesField = new JTextField();

        // The page holds one rootPanel that fills it in both directions. rootPanel stacks the
        // set-info box in row 0 and the backup-info box in row 1.
        setLayout(new GridBagLayout());

        rootPanel.setLayout(new GridBagLayout());

        backupSetInfoPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("backupSetInformation")));
        backupSetInfoPanel.setLayout(new GridBagLayout());

        // Row 0 of the set-info box: the type label spans columns 0-1, the type field sits in
        // column 2, and the status label and field sit in columns 3 and 4.
        backupTypeLabel.setText(Messages.getString("backupType").concat(":"));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 10, 0, 5);
        backupSetInfoPanel.add(backupTypeLabel, gridBagConstraints1);

        backupTypeField.setEditable(false);
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(5, 0, 0, 0);
        backupSetInfoPanel.add(backupTypeField, gridBagConstraints2);

        statusLabel.setText(Messages.getString("status").concat(":"));
        GridBagConstraints gridBagConstraints1b = new GridBagConstraints();
        gridBagConstraints1b.gridx = 3;
        gridBagConstraints1b.gridy = 0;
        gridBagConstraints1b.insets = new Insets(5, 5, 0, 5);
        backupSetInfoPanel.add(statusLabel, gridBagConstraints1b);

        statusField.setEditable(false);
        GridBagConstraints gridBagConstraints2b = new GridBagConstraints();
        gridBagConstraints2b.gridx = 4;
        gridBagConstraints2b.gridy = 0;
        gridBagConstraints2b.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2b.weightx = 1.0;
        gridBagConstraints2b.insets = new Insets(5, 0, 0, 10);
        backupSetInfoPanel.add(statusField, gridBagConstraints2b);

        // Row 1: the name label, then the editable name field spanning columns 1-4. Through
        // setLabelFor, the label's mnemonic moves focus to the field.
        backupSetNameLabel.setDisplayedMnemonic('s');
        backupSetNameLabel.setLabelFor(setNameField);
        backupSetNameLabel.setText(Messages.getString("backupSetName").concat(":"));
        GridBagConstraints gridBagConstraints3b = new GridBagConstraints();
        gridBagConstraints3b.gridx = 0;
        gridBagConstraints3b.gridy = 1;
        gridBagConstraints3b.anchor = GridBagConstraints.WEST;
        gridBagConstraints3b.insets = new Insets(5, 10, 0, 5);
        backupSetInfoPanel.add(backupSetNameLabel, gridBagConstraints3b);

        setNameField.setMaxLength(80);
        setNameField.addChangeListener(new MClosure(this));
        setNameField.addActionListener(new MClosure2(this));
        GridBagConstraints gridBagConstraints4b = new GridBagConstraints();
        gridBagConstraints4b.gridx = 1;
        gridBagConstraints4b.gridy = 1;
        gridBagConstraints4b.gridwidth = 4;
        gridBagConstraints4b.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4b.anchor = GridBagConstraints.WEST;
        gridBagConstraints4b.weightx = 1.0;
        gridBagConstraints4b.insets = new Insets(5, 0, 0, 10);
        backupSetInfoPanel.add(setNameField, gridBagConstraints4b);

        // Row 2: the read-only set type spans columns 1-2, then the set id label and the field
        // showing the id sit in columns 3 and 4.
        backupSetTypeLabel.setText(Messages.getString("backupSetType").concat(":"));
        GridBagConstraints gridBagConstraints1c = new GridBagConstraints();
        gridBagConstraints1c.gridx = 0;
        gridBagConstraints1c.gridy = 2;
        gridBagConstraints1c.anchor = GridBagConstraints.WEST;
        gridBagConstraints1c.insets = new Insets(5, 10, 0, 5);
        backupSetInfoPanel.add(backupSetTypeLabel, gridBagConstraints1c);

        setTypeField.setEditable(false);
        GridBagConstraints gridBagConstraints2c = new GridBagConstraints();
        gridBagConstraints2c.gridx = 1;
        gridBagConstraints2c.gridy = 2;
        gridBagConstraints2c.gridwidth = 2;
        gridBagConstraints2c.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2c.weightx = 1.0;
        gridBagConstraints2c.insets = new Insets(5, 0, 0, 0);
        backupSetInfoPanel.add(setTypeField, gridBagConstraints2c);

        backupSetIdLabel.setText(Messages.getString("backupSetId").concat(":"));
        GridBagConstraints gridBagConstraints1d = new GridBagConstraints();
        gridBagConstraints1d.gridx = 3;
        gridBagConstraints1d.gridy = 2;
        gridBagConstraints1d.insets = new Insets(5, 5, 0, 5);
        backupSetInfoPanel.add(backupSetIdLabel, gridBagConstraints1d);

        sizeField.setEditable(false);
        GridBagConstraints gridBagConstraints2d = new GridBagConstraints();
        gridBagConstraints2d.gridx = 4;
        gridBagConstraints2d.gridy = 2;
        gridBagConstraints2d.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2d.weightx = 1.0;
        gridBagConstraints2d.insets = new Insets(5, 0, 0, 10);
        backupSetInfoPanel.add(sizeField, gridBagConstraints2d);

        // Row 3: the customer label and a combo spanning columns 1-4. populateFields decides
        // whether this row is visible.
        customerLabel.setLabelFor(customerCombo);
        customerLabel.setText(Messages.getString("dialogs.newset.SelectBSName.Customer"));
        GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
        gridBagConstraints24.gridx = 0;
        gridBagConstraints24.gridy = 3;
        gridBagConstraints24.anchor = GridBagConstraints.WEST;
        gridBagConstraints24.insets = new Insets(5, 10, 5, 5);
        backupSetInfoPanel.add(customerLabel, gridBagConstraints24);

        // Fixed minimum and preferred sizes keep the combo's width independent of the customer
        // names loaded into it.
        customerCombo.setMinimumSize(new Dimension(200, 20));
        customerCombo.setPreferredSize(new Dimension(205, 22));

        customerCombo.addActionListener(new MClosure3(this));

        GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
        gridBagConstraints25.gridx = 1;
        gridBagConstraints25.gridy = 3;
        gridBagConstraints25.gridwidth = 4;
        gridBagConstraints25.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints25.weightx = 1.0;
        gridBagConstraints25.insets = new Insets(5, 0, 5, 10);
        backupSetInfoPanel.add(customerCombo, gridBagConstraints25);

        GridBagConstraints gridBagConstraints2a = new GridBagConstraints();
        gridBagConstraints2a.gridx = 0;
        gridBagConstraints2a.gridy = 0;
        gridBagConstraints2a.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2a.anchor = GridBagConstraints.NORTH;
        gridBagConstraints2a.weightx = 1.0;
        gridBagConstraints2a.weighty = 1.0;
        gridBagConstraints2a.insets = new Insets(10, 10, 10, 10);
        rootPanel.add(backupSetInfoPanel, gridBagConstraints2a);

        // The backup-info box has six label and field rows: last sync, last backup, online amount,
        // online files, local amount and local files. Its fields are right-aligned.
        backupInfoPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("backupInformation")));
        backupInfoPanel.setLayout(new GridBagLayout());

        lastSyncLabel.setText(Messages.getString("lastSynchronizationTime").concat(":"));
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        gridBagConstraints3.insets = new Insets(3, 10, 3, 2);
        backupInfoPanel.add(lastSyncLabel, gridBagConstraints3);

        lastSyncField.setEditable(false);
        lastSyncField.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.insets = new Insets(3, 5, 3, 10);
        backupInfoPanel.add(lastSyncField, gridBagConstraints4);

        lastBackupLabel.setText(Messages.getString("lastSuccessfulBackup").concat(":"));
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        gridBagConstraints5.insets = new Insets(3, 10, 3, 2);
        backupInfoPanel.add(lastBackupLabel, gridBagConstraints5);

        lastBackupField.setEditable(false);
        lastBackupField.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.weightx = 1.0;
        gridBagConstraints6.insets = new Insets(3, 5, 3, 10);
        backupInfoPanel.add(lastBackupField, gridBagConstraints6);

        onlineAmountLabel.setText(Messages.getString("onlineAmount").concat(":"));
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 2;
        gridBagConstraints7.anchor = GridBagConstraints.WEST;
        gridBagConstraints7.insets = new Insets(3, 10, 3, 2);
        backupInfoPanel.add(onlineAmountLabel, gridBagConstraints7);

        onlineAmountField.setEditable(false);
        onlineAmountField.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 2;
        gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.weightx = 1.0;
        gridBagConstraints8.insets = new Insets(3, 5, 3, 10);
        backupInfoPanel.add(onlineAmountField, gridBagConstraints8);

        onlineFilesLabel.setText(Messages.getString("onlineFiles").concat(":"));
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 3;
        gridBagConstraints9.anchor = GridBagConstraints.WEST;
        gridBagConstraints9.insets = new Insets(3, 10, 3, 2);
        backupInfoPanel.add(onlineFilesLabel, gridBagConstraints9);

        onlineFilesField.setEditable(false);
        onlineFilesField.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 1;
        gridBagConstraints10.gridy = 3;
        gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.weightx = 1.0;
        gridBagConstraints10.insets = new Insets(3, 5, 3, 10);
        backupInfoPanel.add(onlineFilesField, gridBagConstraints10);

        localStorageAmountLabel.setText(Messages.getString("localStorageAmount").concat(":"));
        GridBagConstraints gridBagConstraints1a = new GridBagConstraints();
        gridBagConstraints1a.gridx = 0;
        gridBagConstraints1a.gridy = 4;
        gridBagConstraints1a.anchor = GridBagConstraints.WEST;
        gridBagConstraints1a.insets = new Insets(3, 10, 3, 2);
        backupInfoPanel.add(localStorageAmountLabel, gridBagConstraints1a);

        localStorageAmountField.setEditable(false);
        localStorageAmountField.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gridBagConstraints2a1 = new GridBagConstraints();
        gridBagConstraints2a1.gridx = 1;
        gridBagConstraints2a1.gridy = 4;
        gridBagConstraints2a1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2a1.weightx = 1.0;
        gridBagConstraints2a1.insets = new Insets(3, 5, 3, 10);
        backupInfoPanel.add(localStorageAmountField, gridBagConstraints2a1);

        localStorageFilesLabel.setText(Messages.getString("localStorageFiles").concat(":"));
        GridBagConstraints gridBagConstraints1a2 = new GridBagConstraints();
        gridBagConstraints1a2.gridx = 0;
        gridBagConstraints1a2.gridy = 5;
        gridBagConstraints1a2.anchor = GridBagConstraints.WEST;
        gridBagConstraints1a2.insets = new Insets(3, 10, 3, 2);
        backupInfoPanel.add(localStorageFilesLabel, gridBagConstraints1a2);

        localStorageFilesField.setEditable(false);
        localStorageFilesField.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gridBagConstraints2a2 = new GridBagConstraints();
        gridBagConstraints2a2.gridx = 1;
        gridBagConstraints2a2.gridy = 5;
        gridBagConstraints2a2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2a2.weightx = 1.0;
        gridBagConstraints2a2.insets = new Insets(3, 5, 7, 10);
        backupInfoPanel.add(localStorageFilesField, gridBagConstraints2a2);
        localStorageFilesField.getAccessibleContext().setAccessibleName("");

        // Both boxes have weighty 1.0, so any extra height is split between them and each box
        // stays anchored to its top.
        GridBagConstraints gridBagConstraints2a3 = new GridBagConstraints();
        gridBagConstraints2a3.gridx = 0;
        gridBagConstraints2a3.gridy = 1;
        gridBagConstraints2a3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2a3.anchor = GridBagConstraints.NORTH;
        gridBagConstraints2a3.weightx = 1.0;
        gridBagConstraints2a3.weighty = 1.0;
        gridBagConstraints2a3.insets = new Insets(10, 10, 10, 10);
        rootPanel.add(backupInfoPanel, gridBagConstraints2a3);

        GridBagConstraints gridBagConstraints1a3 = new GridBagConstraints();
        gridBagConstraints1a3.gridx = 0;
        gridBagConstraints1a3.gridy = 0;
        gridBagConstraints1a3.fill = GridBagConstraints.BOTH;
        gridBagConstraints1a3.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1a3.weightx = 1.0;
        gridBagConstraints1a3.weighty = 1.0;
        add(rootPanel, gridBagConstraints1a3);
    }

    /**
     * Initialize the set-props field
     */
    private void reloadSetInfo() {
        try {
            // Lists sets by the current set id. requestItems is cleared so only the id selects the
            // result.
            BackupListRequest request = new BackupListRequest();
            request.requestItems.clear();
            request.setId = model.options.createdTicks;
            api.execute(request, BackupListRequest.LIST_SETS);
            // On a reported error, model.options keeps the profile it already held.
            if (1 == Dialogs.showError(parent, request)) {
                return;
            }

            int itemCount;

            itemCount = 0;
            // Each returned profile replaces model.options in turn, so the last one wins. An empty
            // response leaves the model unchanged.
            while (itemCount < request.responseItems.size()) {
                model.options = (UserProfile2) request.responseItems.get(itemCount);
                ++itemCount;
            }
        }
        catch (Exception exception) {
            // An exception also leaves model.options as it was.
            ExceptionHandler.handle(exception);
        }
    }

    /**
     * Sends the entries of the new list and then the entries of the original
     * list for the replication set.
     */
    private boolean pushSets(ApiManager api,
            Component parent, boolean onlyName) {
        // isOK is never set to false; every failure returns false directly.
        boolean isOK = true;
        int versions;

        CatalogRecord hostC = new CatalogRecord();
        UserRecord2 hostU;

        // originalList takes the set id and name, but below only its entries' fields are read.
        originalList.version = model.options.createdTicks;
        originalList.category = model.options.owner;
        // hostC is reused for every request. height and the set id and name stay fixed, while
        // width and the entries change on each pass.
        hostC.version = model.options.createdTicks;
        hostC.category = model.options.owner;
        hostC.height = 0;

        // part1. Add the entries in the new list
        versions = 0;
        // With 2 new entries and 3 original ones, this makes 2 KIND_A calls of one entry each and
        // 2 KIND_D calls of 3 copies each, strictly alternating.
        while (versions < newList.requestItems.size()) {

            try {
                hostC.requestItems.clear();
                hostU = newList.getEntry(versions);

                // width takes the current new entry's port before that entry is sent.
                hostC.width = hostU.port;

                hostU.version = model.options.createdTicks;
                hostU.host = model.options.owner;
                if (onlyName) {
                    hostU.expiry = 1;
                }
                // Only the final new entry carries configuredStatus. With 3 entries, indices 0 and
                // 1 get an empty zone and index 2 gets the status.
                hostU.zone = (versions == newList.requestItems.size() - 1)
                        ? configuredStatus : "";
                hostC.requestItems.add(hostU);
                api.execute(hostC, CatalogRecord.KIND_A);
                // The first reported error stops the push. Entries sent before it stay sent.
                if (Dialogs.hasMessage(hostC)) {
                    Dialogs.reportError(parent, hostC);
                    return false;
                }
                // Cleared so the KIND_A entry is not sent again along with the copies.
                hostC.requestItems.clear();
                // part 2. send copies of the original entries
                int entry = 0;
                while (entry < originalList.requestItems.size())
                {
                    UserRecord2 lhsUser = originalList.getEntry(entry);

                    // Each copy is a fresh UserRecord2, so the original entries are not altered.
                    // Fields are copied one by one, then version, title, size and owner are
                    // replaced from the set and the current new entry.
                    UserRecord2 hostTmp = new UserRecord2();
                    hostTmp.version = lhsUser.version;
                    hostTmp.port = lhsUser.port;
                    hostTmp.retries = lhsUser.retries;
                    hostTmp.path = lhsUser.path;
                    hostTmp.query = lhsUser.query;
                    hostTmp.agent = lhsUser.agent;
                    hostTmp.zone = lhsUser.zone;
                    hostTmp.platform = lhsUser.platform;
                    hostTmp.model = lhsUser.model;
                    hostTmp.sequence = lhsUser.sequence;
                    hostTmp.owner = lhsUser.owner;
                    hostTmp.group = lhsUser.group;
                    hostTmp.role = lhsUser.role;
                    hostTmp.token = lhsUser.token;
                    hostTmp.session = lhsUser.session;
                    hostTmp.address = lhsUser.address;
                    hostTmp.email = lhsUser.email;
                    hostTmp.phone = lhsUser.phone;
                    hostTmp.street = lhsUser.street;
                    hostTmp.city = lhsUser.city;
                    hostTmp.country = lhsUser.country;
                    hostTmp.postcode = lhsUser.postcode;
                    hostTmp.orderNumber = lhsUser.orderNumber;
                    hostTmp.level = lhsUser.level;
                    hostTmp.signature = lhsUser.signature;
                    hostTmp.extra = lhsUser.extra;

                    hostTmp.version = model.options.createdTicks;

                    hostTmp.title = hostU.title;
                    hostTmp.size = hostU.size;
                    hostTmp.owner = hostU.owner;

                    // Only a new entry whose device is exactly "d" rewrites platform. For example,
                    // path C:, platform vol and original street file give C:\vol\file.
                    if (hostU.device.compareTo("d") == 0) {
                        // device "d": build the platform path from the new entry
                        hostTmp.platform = hostU.path
                                + "\\" + hostU.platform + "\\" + hostTmp.street;
                    }

                    hostC.requestItems.add(hostTmp);
                    entry++;
                }

                // One KIND_D call carries all the copies for this new entry. An empty originalList
                // still makes the call, with no items.
                api.execute(hostC, CatalogRecord.KIND_D);
                if (Dialogs.hasMessage(hostC)) {
                    Dialogs.reportError(parent, hostC);
                    return false;
                }

            } catch (IOException ex) {
                // An IO or API exception is logged and skips all remaining entries.
                Logger.getLogger(SetInfoPanel.class.getName()).log(Level.SEVERE, null, ex);
                return false;
            } catch (ApiException ex) {
                Logger.getLogger(SetInfoPanel.class.getName()).log(Level.SEVERE, null, ex);
                return false;
            }
            versions++;
        }

        return isOK;

    }

    private boolean cleanupReplication() {
        try {
            // Lists the current entries through KIND_N, passing the set id in width and 1 in
            // version.
            CatalogRecord request = new CatalogRecord();
            request.width = model.options.createdTicks;
            request.version = 1;
            api.execute(request, CatalogRecord.KIND_N);
            // A showError result of 1 aborts; 0 or any other value continues.
            switch (Dialogs.showError(this, request)) {
                case 0:
                    break;
                case 1:
                    return false;
            }

            // Each listed entry is sent back alone through KIND_E with version 0, stamped with the
            // set id and current name. The last one gets the PILLARS_CLEANEDUP zone. An empty list
            // means no calls and a true result.
            int id = 0;
            // The size is read again on every pass, after each KIND_E execute on the same request
            // object.
            while (id < request.responseItems.size()) {
                request.requestItems.clear();
                UserRecord2 userInfo = (UserRecord2) request.responseItems.get(id);
                userInfo.version = model.options.createdTicks;
                userInfo.host = model.options.owner;
                userInfo.zone = (id == request.responseItems.size() - 1)
                        ? "PILLARS_CLEANEDUP" : "";

                request.version = 0;
                request.requestItems.add(userInfo);
                api.execute(request, CatalogRecord.KIND_E);
                switch (Dialogs.showError(this, request)) {
                    case 0:
                        break;
                    case 1:
                        return false;
                }
                ++id;
            }
            return true;
        } catch (IOException ex) {
            // Exceptions are logged under the ContinuousReplicationDialog logger name and the
            // method returns false.
            Logger.getLogger(ContinuousReplicationDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ApiException ex) {
            Logger.getLogger(ContinuousReplicationDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

    /**
     * Name handler: if the trimmed text differs from the model's owner, the page is marked dirty
     * and modified and the parent dialog is told. With owner "Docs", the text " Docs " changes
     * nothing.
     */
    static void access$000(SetInfoPanel panel, ChangeEvent event) {
        if (!panel.setNameField.getText().trim().equals(panel.model.options.owner)) {
            panel.dirty = true;
            panel.setModified(true);
            panel.parent.onModifiedChanged();
        }
    }

    /**
     * Receives the event and does nothing with it.
     */
    static void access$100(SetInfoPanel panel, ActionEvent event) {}

    /**
     * Customer handler: marks the page the same way when the selected customer id differs from
     * model.options.fee. With the default item selected, the id compared is 0.
     */
    static void access$200(SetInfoPanel panel, ActionEvent event) {
        if (panel.model.options.fee != panel.getSelectedCustomerId()) {
            panel.dirty = true;
            panel.setModified(true);
            panel.parent.onModifiedChanged();
        }
    }

    private JPanel backupInfoPanel;
    private JLabel backupSetIdLabel;
    /**
     * Shows createdTicks, next to the set id label.
     */
    private JTextField sizeField;
    private JPanel backupSetInfoPanel;
    private JLabel backupSetNameLabel;
    /**
     * Package-private so the static handlers above can read its text.
     */
    ShadedTextField setNameField;
    private JLabel backupSetTypeLabel;
    private JTextField setTypeField;
    private JLabel backupTypeLabel;
    private JTextField backupTypeField;
    /**
     * Raw combo of ComboItem values, each holding a customer id; the first item is always the
     * default customer with id 0 once a regular populate has run.
     */
    private JComboBox customerCombo;
    private JLabel customerLabel;
    private JPanel rootPanel;
    private JLabel lastBackupLabel;
    private JTextField lastBackupField;
    private JLabel lastSyncLabel;
    private JTextField lastSyncField;
    private JLabel localStorageAmountLabel;
    private JTextField localStorageAmountField;
    private JLabel localStorageFilesLabel;
    private JTextField localStorageFilesField;
    private JLabel onlineAmountLabel;
    private JTextField onlineAmountField;
    private JLabel onlineFilesLabel;
    private JTextField onlineFilesField;
    private JLabel statusLabel;
    private JTextField statusField;

}
