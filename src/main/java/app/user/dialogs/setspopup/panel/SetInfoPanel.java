/*
 * Shows one backup set's properties in a dialog tab and saves changes to its name and customer.
 * The constructor builds the Swing form in initComponents, then populate fills it from
 * settings.backupSet and queries the server through api for the customer list and, while
 * startOffset is still 0, for the local amount and file count. nameField carries a GClosure key
 * listener and customerCombo a GClosure2 action listener. The static helpers at the end compare
 * the widgets against backupSet, set modified and call owner.enableApply. applyChanges writes the
 * name and customer into that same backupSet, sends it with SAVE_SET, and clears modified only
 * when nothing failed.
 */
package app.user.dialogs.setspopup.panel;

import app.userapi.UserProfile2;
import app.userapi.BackupListRequest;
import app.userapi.FiveFieldRecord;
import app.userapi.TimestampRecord;

import app.user.UserSession;
import app.user.dialogs.setspopup.PropertiesDialog;
import app.user.dialogs.setspopup.SettingsTab;
import ds.user.dialogs.newset.WizardContext;
import ds.util.windows.PendingActionQueue;
import ds.help.HelpTopics;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.util.ComboItem;
import ds.util.DateCell;
import ds.util.GuiUtils;
import ds.util.locale.NumberFormats;
import widgets.beans.ShadedTextField;
import ds.api.abstractapi.ApiManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class SetInfoPanel extends JPanel implements SettingsTab {

    @Override
    public final String getTitle() { return HelpTopics.propertiesDialogSetInfoTab; }

    /**
     * Builds the widgets only. owner, api and settings stay null and nothing is populated.
     */
    public SetInfoPanel() { initComponents(); }

    /**
     * Creates new form SetInfoPanel
     */
    public SetInfoPanel(PropertiesDialog owner, ApiManager api, WizardContext settings, PendingActionQueue pendingQueue) {
        // The fields are assigned before initComponents and populate because populate reads
        // settings and api directly and may pass owner to Dialogs.showError.
        this.api = api;
        this.settings = settings;
        this.owner = owner;
        initComponents();
        // populate is called only here, so the widgets show backupSet as it was when the panel was
        // built; seeing later server values needs a new panel.
        populate();
    }

    /**
     * Fills every display field from settings.backupSet in a fixed order: type, status, name,
     * description, customer list, dates, sizes, then local amounts. The widget visibility set by
     * the type switch can be overridden by the local-amount and typeFlags steps that run after it.
     * It can write interval and startOffset back into backupSet after a server lookup. Failures in
     * either server call go to ExceptionHandler, and the rest of the form is still filled.
     */
    private void populate() {
        // Maps the numeric status to a localized type name. Values with no case, such as 2 or 11,
        // fall to default and leave the type field blank rather than showing the number.
        switch(settings.backupSet.status) {
            case 0:     typeField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.FileSystem"));                 break;
            case 1:     typeField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.MicrosoftSQLServer"));         break;
            case 3:     typeField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.MicrosoftExchangeServer"));    break;
            case 4:     typeField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.OracleServer"));               break;
            case 5:     typeField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.FilePermissions"));            break;
            case 6:     typeField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.MSExchangeEmails"));           break;
            case 7:     typeField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.MSOutlookEmails"));            break;
            case 8:     typeField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.MSOfficeProductivity"));       break;
            case 9:     typeField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.AS400Server"));               break;
            case 10:    typeField.setText(Messages.getString("adv.setspopup.SetInfoPanel.MYSQL"));                               break;
            case 16:    typeField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.LotusEmails"));               break;
            case 17:    typeField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.GroupWiseEmails"));           break;
            case 18:    typeField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.SharePoint"));                break;
            case 23:    typeField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.Domino"));                     break;
            case 24:    typeField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.HyperV"));                     break;
            case 25:    typeField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.VSS_SQL"));                   break;
            case 26:    typeField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.VSS_Exchange"));              break;
            case 28:    typeField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.VSS_SharePoint"));            break;
            case 29:    typeField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.VMwareVADP"));                           break;
            case 32:    typeField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.ClusterHyperV"));             break;
            // Cases 33 and 40 use the same PTOV message and differ only in the literal suffix
            // appended after it.
            case 33:    typeField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.PTOV") + " (VMware)");        break;
            case 34:    typeField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.Salesforce"));                   break;
            case 35:    typeField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.GoogleApps"));                   break;
            case 36:    typeField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.Office365"));                    break;
            // Status 38 is the only case that changes more than the type text. It retitles the
            // backup box, renames the last-backup label and hides the online file-count row, so
            // the other cases keep the layout from initComponents.
            case 38:
                typeField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.VMReplication"));
                backupPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.ReplicationInformation")));
                onlineFilesLabel.setVisible(false);
                fileCountField.setVisible(false);
                lastBackupTimeLabel.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.lastReplicationTime"));
                break;
            case 40:    typeField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.PTOV") + " (Hyper V)");  break;
            default:    typeField.setText("");                                                                                      break;
        }
        // priority is read as a bit field. 0 gives Active. Any odd value, such as 1 or 3, gives
        // Suspended. Any other non-zero even value, such as 2 or 4, gives Synchronize.
        if (settings.backupSet.priority == 0) {
            statusField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.Active"));
        }
        else if ((settings.backupSet.priority & 1) != 0) {
            statusField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.Suspended"));
        }
        else {
            statusField.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.Synchronize"));
        }
        // The set's name is held in backupSet.owner. applyChanges writes it back there, and the
        // key-listener helper compares against it.
        nameField.setText(settings.backupSet.owner);
        nameField.setCaretPosition(0);               // keep the front visible
        String s;
        // weight is cast to int before the switch. -1, -2 and -3 are fixed kinds, and 0 is further
        // split by typeFlags. Any other value, such as 7, formats the AttachedTo message with
        // backupSet.secret.
        switch((int) settings.backupSet.weight) {
            case -1:    s = Messages.getString("dialogs.setspopup.panel.SetInfoPanel.Shared");                   break;
            case -2:    s = Messages.getString("dialogs.setspopup.panel.SetInfoPanel.StatisticalScanOnly");      break;
            case -3:    s = Messages.getString("dialogs.setspopup.panel.SetInfoPanel.CalculateTransmitAmount");  break;
            case 0:
                // The bits are tested in this order and the first match wins. With typeFlags
                // 0x401000 both 0x1000 and 0x400000 are set, and the result is SelfContained, not
                // LocalOnly.
                if ((settings.backupSet.typeFlags & 0x1000L) != 0L) {
                    s = Messages.getString("dialogs.setspopup.panel.SetInfoPanel.SelfContained");
                } else if ((settings.backupSet.typeFlags & 0x400000L) != 0L) {
                    s = Messages.getString("dialogs.setspopup.panel.SetInfoPanel.LocalOnly");
                } else if ((settings.backupSet.typeFlags & 0x40000000L) != 0L) {
                    s = Messages.getString("dialogs.setspopup.panel.SetInfoPanel.LocalDsVdr");
                } else if ((settings.backupSet.typeFlags & 0x800L) != 0L) {
                    s = Messages.getString("dialogs.setspopup.panel.SetInfoPanel.OfflineReplication");
                } else {
                    s = Messages.getString("dialogs.setspopup.panel.SetInfoPanel.Regular");
                }
                break;
            default:    s = Messages.format("dialogs.setspopup.panel.SetInfoPanel.AttachedTo", settings.backupSet.secret); break;
        }
        // Bit 0x40000 is checked outside the switch, so the LocalCache text is appended after
        // whichever description was chosen, including the AttachedTo one.
        if ((settings.backupSet.typeFlags & 0x40000L) != 0L) {
            s += " " + Messages.getString("dialogs.setspopup.panel.SetInfoPanel.LocalCache");
        }
        descriptionField.setText(s);
        descriptionField.setCaretPosition(0);     // keep the front visible
        // The list is rebuilt from empty, so item 0 is always the default customer with value 0,
        // and server customers follow in response order.
        customerCombo.removeAllItems();
        customerCombo.addItem(new ComboItem(Messages.getString("common.DefaultCustomer"), 0L));
        // With customers enabled, the list is fetched from the server and the set's current
        // customer (backupSet.fee) is preselected. Otherwise only the default item exists, and
        // both the label and the combo are hidden.
        if (UserSession.customersEnabled) {
            int selectIndex = 0;
            try {
                TimestampRecord cns = new TimestampRecord();
                // The INFO_3 call fills cns.responseItems; each item is cast to FiveFieldRecord,
                // with street used as the shown text and id as the value.
                api.execute(cns, TimestampRecord.INFO_3);
                for (int i = 0; i < cns.responseItems.size(); i++) {
                    FiveFieldRecord customer = (FiveFieldRecord) cns.responseItems.get(i);
                    customerCombo.addItem(new ComboItem(customer.street, customer.id));
                    // getItemCount() - 1 is the index of the item just added. If several ids equal
                    // fee, the last one wins. If none match, selectIndex stays 0, the default
                    // customer.
                    if (customer.id == settings.backupSet.fee) selectIndex = customerCombo.getItemCount() - 1;
                }
            } catch (Exception ex) {
                // A failed fetch or a bad cast still leaves the customers added so far in the
                // combo, and the selection below still runs.
                ExceptionHandler.handle(ex);
            }
            customerCombo.setSelectedIndex(selectIndex);
            customerLabel.setVisible(true);
            customerCombo.setVisible(true);
        } else {
            customerCombo.setSelectedIndex(0);
            customerLabel.setVisible(false);
            customerCombo.setVisible(false);
        }
        // expiryDate fills the last-backup-time field and registeredDate fills the last-successful
        // field; both are rendered through DateCell.toString().
        DateCell c = new DateCell(settings.backupSet.expiryDate.getTime());
        lastBackupTimeField.setText(c.toString());
        c = new DateCell(settings.backupSet.registeredDate.getTime());
        lastSuccessfulField.setText(c.toString());
        // balance is divided by 1,048,576 and rounded to whole MB. For example, 5,767,168 gives
        // 5.5, which rounds to 6, shown as "6 MB". The int cast caps values beyond
        // Integer.MAX_VALUE MB.
        int MB = (int) Math.round((1.0 * settings.backupSet.balance / 1.048576E06));
        NumberFormat numFmt = NumberFormats.getNumberFormat();
        // createdTicks fills the field placed beside the Set ID label, and quota fills the online
        // file count. Each number uses the locale's NumberFormat.
        setSizeField.setText(numFmt.format(settings.backupSet.createdTicks));
        sizeMbField.setText(numFmt.format(MB) + " MB");
        fileCountField.setText(numFmt.format(settings.backupSet.quota));
        // A startOffset of 0 means the local figures have not been loaded, so they are requested
        // from the server using createdTicks as the key.
        if (settings.backupSet.startOffset == 0) {
            // get additional data - from server
            try {
                BackupListRequest bsRequest = new BackupListRequest();
                bsRequest.createdTicks = settings.backupSet.createdTicks;
                // Up to 16 items are requested, but only the first one in the response is used.
                bsRequest.pageSize = 16;
                api.execute(bsRequest, BackupListRequest.LIST_SETS);
                // A showError result of 1 is treated as a failed call. An empty response also
                // leaves backupSet unchanged, so the local rows are hidden below.
                if (Dialogs.showError(owner, bsRequest) != 1 && bsRequest.responseItems.size() > 0) {
                    UserProfile2 bsInfo = (UserProfile2) bsRequest.responseItems.get(0);
                    // The fetched values are stored in the shared backupSet, not only shown. Once
                    // startOffset is non-zero, the check above skips this server call.
                    settings.backupSet.interval = bsInfo.interval;
                    settings.backupSet.startOffset = bsInfo.startOffset;
                }
            } catch (Exception ex) {
                ExceptionHandler.handle(ex);
            }
        }
        // startOffset is shown as the local file count and interval as the local amount, converted
        // to MB the same way as balance, for example 2,097,152 gives "2 MB".
        if (settings.backupSet.startOffset > 0) {
            MB = (int) Math.round((1.0 * settings.backupSet.interval / 1.048576E06));
            localSizeField.setText(numFmt.format(MB) + " MB");
            localFilesField.setText(numFmt.format(settings.backupSet.startOffset));
        } else {
            // With no local data, the fields get zero text and the whole local block is hidden.
            // The typeFlags check below can make it visible again with those zeros.
            localSizeField.setText("0 MB");
            localFilesField.setText(numFmt.format(0L));
            localSizeField.setVisible(false);
            localFilesField.setVisible(false);
            localAmountLabel.setVisible(false);
            localFilesLabel.setVisible(false);
        }
        // 0x401000 is 0x400000 | 0x1000, the same two bits that pick LocalOnly and SelfContained
        // above. For either kind, the online rows are swapped out for the local rows whatever the
        // startOffset branch decided.
        if ((settings.backupSet.typeFlags & 0x401000L) != 0L) {
            onlineAmountLabel.setVisible(false);
            onlineFilesLabel.setVisible(false);
            sizeMbField.setVisible(false);
            fileCountField.setVisible(false);
            localAmountLabel.setVisible(true);
            localFilesLabel.setVisible(true);
            localSizeField.setVisible(true);
            localFilesField.setVisible(true);
        }
        return;
    }

    /**
     * Returns the value of the selected ComboItem as an int. With the empty combo that
     * initComponents leaves behind, it returns 0, the same id as the default-customer item.
     */
    final int getSelectedCustomerId() {
        if (customerCombo.getItemCount() > 0) {
            return (int) ((ComboItem) customerCombo.getSelectedItem()).getValue();
        } else {
            return 0;
        }
    }

    /**
     * Saves only when one of the listener helpers has set modified; otherwise it just returns
     * true. Every false return leaves modified set, so the next apply tries again. On success,
     * modified is cleared and the dialog can treat the tab as saved.
     */
    @Override
    public final boolean applyChanges() {
        if (modified) {
            try {
                if (UserSession.customersEnabled) {
                    // The customer id is copied into backupSet before the name check, so it stays
                    // in backupSet even when the method returns false for a blank name.
                    settings.backupSet.fee = getSelectedCustomerId();
                }
                BackupListRequest request = new BackupListRequest();
                request.requestItems.clear();
                // The request carries the shared backupSet object itself, so the name assigned
                // below reaches the request even though it is set after this add.
                request.requestItems.add(settings.backupSet);
                // A name made only of spaces counts as empty. The method switches to this tab,
                // shows a message and puts focus on the name field before refusing.
                if (nameField.getText().trim().length() <= 0) {
                    GuiUtils.selectTabFor(nameField);
                    Dialogs.showMessage(owner, Messages.getString("dialogs.setspopup.panel.SetInfoPanel.PleaseChooseName"));
                    nameField.requestFocus();
                    return false;
                }
                // The name is stored untrimmed; only the emptiness test uses trim().
                settings.backupSet.owner = nameField.getText();
                request.action = 1;
                api.execute(request, BackupListRequest.SAVE_SET);
                // A showError result of 1 means the save failed. Returning false keeps modified
                // set so the user can retry.
                if (Dialogs.showError(owner, request) == 1) return false;
            } catch (Exception ex) {
                ExceptionHandler.handle(ex);
                return false;
            }
        }
        modified = false;
        return true;
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        // Every widget is created before any is configured or added, because later steps refer to
        // others: setNameLabel.setLabelFor needs nameField, and the GClosure listeners get this.
        setPanel = new JPanel();
        statusLabel = new JLabel();
        backupTypeLabel = new JLabel();
        setNameLabel = new JLabel();
        setTypeLabel = new JLabel();
        typeField = new JTextField();
        statusField = new JTextField();
        descriptionField = new JTextField();
        nameField = new ShadedTextField();
        setIdLabel = new JLabel();
        setSizeField = new JTextField();
        customerCombo = new JComboBox();
        customerLabel = new JLabel();
        backupPanel = new JPanel();
        lastBackupTimeLabel = new JLabel();
        lastSuccessfulLabel = new JLabel();
        onlineAmountLabel = new JLabel();
        onlineFilesLabel = new JLabel();
        lastBackupTimeField = new JTextField();
        lastSuccessfulField = new JTextField();
        sizeMbField = new JTextField();
        fileCountField = new JTextField();
        localFilesField = new JTextField();
        localSizeField = new JTextField();
        localAmountLabel = new JLabel();
        localFilesLabel = new JLabel();
        spacerPanel = new JPanel();

        // Both this panel and the two inner panels use GridBagLayout. setPanel has four rows with
        // five columns, and backupPanel has six rows with two columns.
        setLayout(new GridBagLayout());

        // Row 0 of setPanel puts the backup-type label across columns 0 and 1, the type field in
        // column 2, the status label in 3 and the status field in 4.
        setPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.SetInformation")));
        setPanel.setLayout(new GridBagLayout());

        statusLabel.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.Status"));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        setPanel.add(statusLabel, gridBagConstraints1);

        backupTypeLabel.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.BackupType"));
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(5, 10, 0, 5);
        setPanel.add(backupTypeLabel, gridBagConstraints2);

        // Together with setLabelFor, the 's' mnemonic moves focus to nameField.
        setNameLabel.setDisplayedMnemonic('s');
        setNameLabel.setLabelFor(nameField);
        setNameLabel.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.SetName"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(5, 10, 0, 5);
        setPanel.add(setNameLabel, gridBagConstraints2);

        setTypeLabel.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.SetType"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(5, 10, 10, 5);
        setPanel.add(setTypeLabel, gridBagConstraints2);

        typeField.setEditable(false);
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(5, 0, 0, 0);
        setPanel.add(typeField, gridBagConstraints2);

        statusField.setEditable(false);
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 4;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(5, 0, 0, 10);
        setPanel.add(statusField, gridBagConstraints2);

        descriptionField.setEditable(false);
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(5, 0, 10, 0);
        setPanel.add(descriptionField, gridBagConstraints2);

        // The name is capped at 80 characters by the field. The key listener is how edits reach
        // the modified flag, and applyChanges depends on that flag.
        nameField.setMaxLength(80);
        nameField.addKeyListener(new GClosure(this));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.gridwidth = 4;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(5, 0, 0, 10);
        setPanel.add(nameField, gridBagConstraints2);

        // Row 2 puts the set-type label and the description field, which spans columns 1 and 2,
        // beside the Set ID label and setSizeField in columns 3 and 4.
        setIdLabel.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.SetID"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 3;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.insets = new Insets(5, 5, 10, 5);
        setPanel.add(setIdLabel, gridBagConstraints2);

        setSizeField.setEditable(false);
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 4;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(5, 0, 10, 10);
        setPanel.add(setSizeField, gridBagConstraints2);

        // Explicit minimum and preferred sizes keep the combo at a fixed size inside its
        // four-column span, whatever the item texts are.
        customerCombo.setMinimumSize(new Dimension(200, 20));
        customerCombo.setPreferredSize(new Dimension(205, 22));
        // The GClosure2 action listener is how a customer change reaches the modified flag.
        customerCombo.addActionListener(new GClosure2(this));
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 3;
        gridBagConstraints3.gridwidth = 4;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        gridBagConstraints3.insets = new Insets(0, 0, 10, 10);
        setPanel.add(customerCombo, gridBagConstraints3);

        customerLabel.setText(Messages.getString("dialogs.newset.SelectBSName.Customer"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(0, 10, 10, 5);
        setPanel.add(customerLabel, gridBagConstraints2);

        // With gridx and gridy left at RELATIVE, setPanel is the first component added and lands
        // at the top of this panel's single column.
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.insets = new Insets(10, 10, 5, 10);
        add(setPanel, gridBagConstraints3);

        // The title and the last-backup label text set here are defaults that populate replaces
        // for status 38.
        backupPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.BackupInformation")));
        backupPanel.setLayout(new GridBagLayout());

        lastBackupTimeLabel.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.lastBackupTime"));
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        gridBagConstraints5.insets = new Insets(5, 10, 0, 5);
        backupPanel.add(lastBackupTimeLabel, gridBagConstraints5);

        lastSuccessfulLabel.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.LastSuccessful"));
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.anchor = GridBagConstraints.WEST;
        gridBagConstraints6.insets = new Insets(5, 10, 5, 5);
        backupPanel.add(lastSuccessfulLabel, gridBagConstraints6);

        onlineAmountLabel.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.OnlineAmount"));
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 2;
        gridBagConstraints7.anchor = GridBagConstraints.WEST;
        gridBagConstraints7.insets = new Insets(0, 10, 0, 5);
        backupPanel.add(onlineAmountLabel, gridBagConstraints7);

        onlineFilesLabel.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.OnlineFiles"));
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 3;
        gridBagConstraints8.anchor = GridBagConstraints.WEST;
        gridBagConstraints8.insets = new Insets(5, 10, 5, 5);
        backupPanel.add(onlineFilesLabel, gridBagConstraints8);

        lastBackupTimeField.setEditable(false);
        lastBackupTimeField.setHorizontalAlignment(JTextField.RIGHT);
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 1;
        gridBagConstraints9.gridy = 0;
        gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.weightx = 1.0;
        gridBagConstraints9.insets = new Insets(5, 0, 0, 10);
        backupPanel.add(lastBackupTimeField, gridBagConstraints9);

        lastSuccessfulField.setEditable(false);
        lastSuccessfulField.setHorizontalAlignment(JTextField.RIGHT);
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 1;
        gridBagConstraints10.gridy = 1;
        gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.insets = new Insets(5, 0, 5, 10);
        backupPanel.add(lastSuccessfulField, gridBagConstraints10);

        sizeMbField.setEditable(false);
        sizeMbField.setHorizontalAlignment(JTextField.RIGHT);
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 1;
        gridBagConstraints11.gridy = 2;
        gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.insets = new Insets(0, 0, 0, 10);
        backupPanel.add(sizeMbField, gridBagConstraints11);

        fileCountField.setEditable(false);
        fileCountField.setHorizontalAlignment(JTextField.RIGHT);
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 1;
        gridBagConstraints12.gridy = 3;
        gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints12.insets = new Insets(5, 0, 5, 10);
        backupPanel.add(fileCountField, gridBagConstraints12);

        // The local rows are 4 (amount) and 5 (files), below the online rows 2 and 3. populate
        // hides or shows the local rows as a group.
        localFilesField.setEditable(false);
        localFilesField.setHorizontalAlignment(JTextField.RIGHT);
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 1;
        gridBagConstraints13.gridy = 5;
        gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints13.insets = new Insets(5, 0, 5, 10);
        backupPanel.add(localFilesField, gridBagConstraints13);

        localSizeField.setEditable(false);
        localSizeField.setHorizontalAlignment(JTextField.RIGHT);
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 1;
        gridBagConstraints14.gridy = 4;
        gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints14.insets = new Insets(0, 0, 0, 10);
        backupPanel.add(localSizeField, gridBagConstraints14);

        localAmountLabel.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.LocalAmount"));
        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridx = 0;
        gridBagConstraints15.gridy = 4;
        gridBagConstraints15.anchor = GridBagConstraints.WEST;
        gridBagConstraints15.insets = new Insets(0, 10, 0, 5);
        backupPanel.add(localAmountLabel, gridBagConstraints15);

        localFilesLabel.setText(Messages.getString("dialogs.setspopup.panel.SetInfoPanel.LocalFiles"));
        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 0;
        gridBagConstraints16.gridy = 5;
        gridBagConstraints16.anchor = GridBagConstraints.WEST;
        gridBagConstraints16.insets = new Insets(5, 10, 5, 5);
        backupPanel.add(localFilesLabel, gridBagConstraints16);

        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new Insets(5, 10, 10, 10);
        add(backupPanel, gridBagConstraints3);

        // The empty spacer takes all extra vertical space through weighty 1.0, keeping the two
        // info panels at the top of the tab.
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.weighty = 1.0;
        add(spacerPanel, gridBagConstraints3);

    }

    // key listener of the name field: marks the panel modified once the name differs
    static void access$000(SetInfoPanel panel, KeyEvent evt)
    {
        // Any difference from the stored name marks the tab modified. Typing the name back to its
        // original value does not clear the flag, so Apply stays enabled until applyChanges runs.
        if (!panel.nameField.getText().equals(panel.settings.backupSet.owner)) {
            panel.modified = true;
            panel.owner.enableApply();
        }
    }

    // action listener of the customer combo: marks the panel modified once the customer differs
    static void access$100(SetInfoPanel panel, ActionEvent evt)
    {
        // The customer id is compared with backupSet.fee, which applyChanges only updates when
        // customers are enabled.
        if (panel.settings.backupSet.fee != panel.getSelectedCustomerId()) {
            panel.modified = true;
            panel.owner.enableApply();
        }
    }

    private JLabel backupTypeLabel;
    private JPanel backupPanel;
    private JTextField lastSuccessfulField;
    private JTextField lastBackupTimeField;
    private JTextField localSizeField;
    private JTextField localFilesField;
    private JTextField sizeMbField;
    private JTextField fileCountField;
    private JTextField setSizeField;
    /**
     * Left package-private because the static helper reads it through a SetInfoPanel parameter.
     */
    ShadedTextField nameField;
    private JLabel onlineAmountLabel;
    private JLabel onlineFilesLabel;
    private JLabel localAmountLabel;
    private JLabel customerLabel;
    private JLabel setIdLabel;
    private JComboBox customerCombo;
    private JLabel statusLabel;
    private JLabel setNameLabel;
    private JTextField descriptionField;
    private JTextField statusField;
    private JTextField typeField;
    private JLabel setTypeLabel;
    private JLabel localFilesLabel;
    private JLabel lastBackupTimeLabel;
    private JLabel lastSuccessfulLabel;
    private JPanel setPanel;
    private JPanel spacerPanel;

    PropertiesDialog owner;       // backpointer to our dialog

    private ApiManager api;
    /**
     * The shared context whose backupSet is read by populate and written by both populate and
     * applyChanges.
     */
    WizardContext settings;
    /**
     * Set only by the two static helpers, and cleared only by applyChanges when it returns true.
     */
    boolean modified = false;

}
