/*
 * Wizard page that shows and stores backup-set parameters whose form depends on
 * model.backupSet.status. For status 34 it loads numbered settings from the service into spinners
 * and checkboxes and saves them back. For status 35 it shows the account in a read-only field, and
 * for 36 it loads nothing. For status 34, canEnter calls loadSettings to fetch items into
 * serviceBody and copy them into model.filteredItems, and later entries reuse the cached response
 * items; canGoNext validates the spinners, writes each control into the item with the matching
 * sequence and sends the list with SAVE_SETTINGS, while canGoBack empties the list. initialize and
 * setApiClient must run before canEnter or canGoNext, because both read model and serviceClient.
 */
package app.user.dialogs.newset.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import app.userapi.ExtendedRecord2;
import app.userapi.TradeRecord;
import app.userapi.UserDetails;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Acts as both a WizardStep and a WizardPage; getPanel returns the panel itself, so the wizard
 * shows this object directly.
 */
public final class ServiceSettingsPanel extends JPanel implements WizardStep, WizardPage {
    /**
     * Shared wizard state; canEnter, canGoNext and canGoBack read backupSet and rewrite
     * filteredItems, so initialize must set it first.
     */
    private WizardContext model;
    /**
     * Client for the load and save requests; while it is null, canEnter does not call
     * loadSettings.
     */
    private ApiManager serviceClient;
    /**
     * Request record reused for LOAD_SETTINGS; its responseItems persist across page entries and
     * decide in canEnter whether the service is asked again.
     */
    private TradeRecord serviceBody;

    // service types: 34 = Salesforce, 35 = Google Apps, 36 = Office 365
    @Override
    public final String getTitle() {
        // Returns a help-topic constant chosen by status, not display text; any status other than
        // 34, 35 or 36 gets an empty string.
        if (model.backupSet.status == 35) {
            return HelpTopics.backupFromCloudParametersTabGoogleApps;
        } else if (model.backupSet.status == 34) {
            return HelpTopics.backupFromCloudParametersTab;
        } else if (model.backupSet.status == 36) {
            return HelpTopics.backupFromCloudParametersTabOffice365;
        }
        return "";
    }

    @Override
    public final boolean canGoNext() {
        // Only status 34 has editable options; other statuses advance without validating or
        // saving.
        if (model.backupSet.status == 34) {
            try {
                // Checks stop at the first bad spinner, which gets focus and a message, so later
                // spinners are not checked until it is fixed.
                if (!checkRange(timeoutField))
                    return false;

                if (!checkRange(bufferSizeField))
                    return false;

                if (!checkRange(queryBatchField))
                    return false;

                if (!checkRange(destBatchField))
                    return false;

                // Sequences 35 to 41 map to the controls below; each existing item in
                // filteredItems is updated in place, or a new one is appended when absent.
                // Sequence 40 has no case, so it is only added when missing and keeps the
                // description it was created with.
                for (int i = 35; i <= 41; i++) {
                    UserDetails setting = null;
                    // Linear search for the first item with this sequence; a duplicate later in
                    // the list is left unchanged.
                    for (int j = 0; j < this.model.filteredItems.size(); ++j) {
                        UserDetails option = (UserDetails) this.model.filteredItems.get(j);
                        if (option.sequence == i) {
                            setting = option;
                            break;
                        }
                    }

                    if (setting == null) {
                        setting = new UserDetails();
                        setting.sequence = i;
                        model.filteredItems.add(setting);
                    }

                    if (setting != null) {
                        switch (i) {
                            case 35: // keep DB
                                // Checkboxes are stored as the strings 1 and 0, which loadSettings
                                // reads back with Integer.parseInt and a non-zero test.
                                if (keepDbBox.isSelected())
                                    setting.description = "1"; //$NON-NLS-1$
                                else
                                    setting.description = "0"; //$NON-NLS-1$
                                break;

                            case 36: // timeout
                                // Spinner text is stored as typed, after passing checkRange above;
                                // a timeout of 250 is saved as description 250 on the item with
                                // sequence 36.
                                setting.description = timeoutField.field.getText();
                                break;

                            case 37: // buffer size
                                setting.description = bufferSizeField.field.getText();
                                break;

                            case 38: // query batch
                                setting.description = queryBatchField.field.getText();
                                break;

                            case 39: // destination batch
                                setting.description = destBatchField.field.getText();
                                break;

                            case 41: // include reference
                                if (includeRefBox.isSelected())
                                    setting.description = "1"; //$NON-NLS-1$
                                else
                                    setting.description = "0"; //$NON-NLS-1$
                                break;
                        }
                    }
                }

                if (this.model.filteredItems.isEmpty())
                    return false;

                // A separate record carries the save request, leaving serviceBody and its cached
                // response items as they are.
                TradeRecord requestBody = new TradeRecord();
                requestBody.createdAt = 30;
                // This cast needs filteredItems to be an ArrayList. canEnter and loadSettings
                // only ever create it as one.
                requestBody.requestItems = (ArrayList<UserDetails>) this.model.filteredItems;

                this.serviceClient.execute(requestBody, TradeRecord.SAVE_SETTINGS);
                // A zero result lets the wizard advance; any other value keeps the user on this
                // page.
                int status = Dialogs.showError(this, requestBody);
                if (0 == status)
                    return true;
                else
                    return false;
            } catch (Exception ex) {
                // Any exception while validating or saving is passed to ExceptionHandler and keeps
                // the user on this page.
                ExceptionHandler.handle(ex);
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean canGoBack() {
        // Going back empties filteredItems; for status 34 canEnter refills it on the next visit.
        if (model.filteredItems != null) {
            model.filteredItems.clear();
        }

        return true;
    }

    @Override
    public final boolean applyPage() {
        // Saving already happens in canGoNext, so nothing is left to apply here.
        return true;
    }

    @Override
    public final boolean canEnter() {
        // The options group is shown only for status 34.
        this.optionsPanel.setVisible(model.backupSet.status == 34);

        // Statuses 35 and 36 call loadSettings on every entry, which refreshes the account field
        // and border for 35.
        if (model.backupSet.status == 35 || model.backupSet.status == 36) {
            if (model != null && this.serviceClient != null)
                return loadSettings(model);
        } else if (model.backupSet.status == 34) {
            this.credentialsPanel.setVisible(false);
            // For status 34 the service is queried only while the cached response is empty, so an
            // empty response makes each entry query again. Otherwise filteredItems is rebuilt from
            // the cached items, which are the same objects canGoNext edits, so earlier edits
            // survive a trip back and forth.
            if (model != null && this.serviceClient != null && this.serviceBody.responseItems.size() == 0) {
                return loadSettings(model);
            } else {
                // filteredItems may still be null if loadSettings never ran, so it is created as
                // an ArrayList, which the cast in canGoNext relies on.
                if (this.model.filteredItems == null) {
                    this.model.filteredItems = new ArrayList<UserDetails>();
                }
                this.model.filteredItems.clear();
                this.model.filteredItems.addAll(this.serviceBody.responseItems);
            }
        }
        return true;
    }

    @Override
    public final String getPageDescription() {
        // Heading looked up in the message bundle for the current status; other statuses get an
        // empty string.
        if (model.backupSet.status == 35) {
            return Messages.getString("dialogs.setspopup.panel.GoogleAppsParam.Title");
        } else if (model.backupSet.status == 34) {
            return Messages.getString("dialogs.setspopup.panel.SalesforceParam.Title");
        } else if (model.backupSet.status == 36) {
            return Messages.getString("dialogs.setspopup.panel.Office365Param.Title");
        }
        return "";
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    @Override
    public final void execute() {
    }

    @Override
    public final void initialize(WizardContext model, ExtendedRecord2 backupSet) {
        // The backupSet argument is not kept; every status check reads model.backupSet instead.
        this.model = model;
    }

    @Override
    public final void setDialog(WizardDialog dlg) {
        // The dialog is only asked to refresh; no reference to it is kept.
        if (dlg != null) {
            dlg.refreshPage();
        }
    }

    @Override
    public final void setApiClient(ApiManager serv) {
        this.serviceClient = serv;
    }

    /**
     * serviceBody lives as long as the panel, so settings loaded once are reused on later visits
     * to the page.
     */
    public ServiceSettingsPanel() {
        new ReentryGuard();
        serviceBody = new TradeRecord();
        initComponents();
    }

    /**
     * Fills the page according to status and returns true unless the load reports an error or an
     * exception occurs. canEnter passes this.model, so the argument and the field are the same
     * object; backupSet is read from the field and filteredItems from the argument.
     */
    private boolean loadSettings(WizardContext model) {
        boolean res = false;

        try {
            if (this.model.backupSet.status == 35) {
                // User name and domain are joined by @; bit 0x200 of flags picks which of two
                // titled borders the credentials group gets.
                accountField.setText(this.model.backupSet.userName + "@" + this.model.backupSet.domain); //$NON-NLS-1$
                if ((this.model.backupSet.flags & 0x200L) != 0) {
                    credentialsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.newset.panel.EnterGoogleAppsServiceCredentials.Credentials"))); //$NON-NLS-1$
                } else {
                    credentialsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.newset.panel.EnterGoogleAppsClientCredentials.Credentials"))); //$NON-NLS-1$
                }
            } else if (this.model.backupSet.status == 34) {
                if (model == null)
                    return false;

                if (model.filteredItems == null) {
                    model.filteredItems = new ArrayList<UserDetails>();
                }
                // The list is emptied before the request, so a failed load leaves it empty rather
                // than holding earlier items.
                model.filteredItems.clear();

                // The load request names the backup set by its sequence; createdAt is 30, the same
                // value canGoNext uses for the save request.
                serviceBody.updatedAt = this.model.backupSet.sequence;
                serviceBody.createdAt = 30;

                this.serviceClient.execute(this.serviceBody, TradeRecord.LOAD_SETTINGS);
                int status = Dialogs.showError(this, this.serviceBody);
                // A non-zero result ends the load with false, which canEnter passes on to the
                // wizard.
                if (0 != status)
                    return false;

                // Each response item sets the control its sequence names; unknown sequences are
                // ignored here but still copied into filteredItems below. A description that is
                // not a whole number makes parseInt throw, leaving controls partly set and
                // filteredItems empty; the response stays cached, so the next canEnter takes those
                // items without asking again.
                for (int i = 0; i < this.serviceBody.responseItems.size(); ++i) {
                    UserDetails setting = this.serviceBody.getItem(i);

                    switch ((int) setting.sequence) {
                        case 35: // keep DB
                            this.keepDbBox.setSelected(Integer.parseInt(setting.description) != 0);
                            break;

                        case 36: // timeout
                            // Controls not named in the response keep their defaults from
                            // initComponents, such as 100 for the timeout.
                            this.timeoutField.setValue(Integer.parseInt(setting.description));
                            break;

                        case 37: // buffer size
                            this.bufferSizeField.setValue(Integer.parseInt(setting.description));
                            break;

                        case 38: // query batch
                            this.queryBatchField.setValue(Integer.parseInt(setting.description));
                            break;

                        case 39: // destination batch
                            this.destBatchField.setValue(Integer.parseInt(setting.description));
                            break;

                        case 41: // include reference
                            this.includeRefBox.setSelected(Integer.parseInt(setting.description) != 0);
                            break;
                    }
                }

                // filteredItems now holds the same item objects as the response, so edits made in
                // canGoNext change the cached items too.
                model.filteredItems.addAll(this.serviceBody.responseItems);
            } else if (this.model.backupSet.status == 36) {
                // no settings to load for this service
            } else {
                // Any other status marks the record with createdAt -1, and the method still
                // returns true.
                this.serviceBody.createdAt = -1;
            }

            res = true;
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }

        return res;
    }

    /**
     * Returns true when the spinner reports a valid value; otherwise shows a message with the
     * bounds cast to whole numbers, moves focus to the spinner and returns false. For the buffer
     * size spinner the message gets 1 and 128.
     */
    private boolean checkRange(NumericSpinner c) {
        if (!c.isValueValid()) {
            Dialogs.showMessage(
                    this,
                    Messages.format("Please_enter_interger_range", String
                            .valueOf((int) c.field.getMinimum()), String.valueOf((int) c.getMaximum())));
            c.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds two groups in a GridBagLayout: the options group has the checkboxes on rows 0 and 1
     * spanning both columns, then four label and spinner pairs on rows 2 to 5 with labels in
     * column 0; the credentials group below holds the account field.
     */
    private void initComponents() {
        optionsPanel = new JPanel();
        timeoutField = new NumericSpinner();
        timeoutLabel = new JLabel();
        keepDbBox = new JCheckBox();
        bufferSizeField = new NumericSpinner();
        bufferSizeLabel = new JLabel();
        queryBatchLabel = new JLabel();
        queryBatchField = new NumericSpinner();
        destBatchLabel = new JLabel();
        destBatchField = new NumericSpinner();
        includeRefBox = new JCheckBox();
        credentialsPanel = new JPanel();
        accountLabel = new JLabel();
        accountField = new JTextField();

        //======== this ========
        setLayout(new GridBagLayout());

        //======== optionsPanel ========
        {
            optionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.SalesforceParam.Option"))); //$NON-NLS-1$
            optionsPanel.setPreferredSize(new Dimension(311, 250));
            optionsPanel.setLayout(new GridBagLayout());

            //---- timeoutField ----
            timeoutField.setClampOnFocusLost(false);
            // Timeout accepts 1 to 1000 and starts at 100; with clamping on focus loss turned off,
            // out-of-range text stays in the field until checkRange rejects it in canGoNext.
            timeoutField.setMaximum(1000.0);
            timeoutField.setMaximumSize(new Dimension(70, 20));
            timeoutField.setMinimum(1.0);
            timeoutField.setMinimumSize(new Dimension(70, 20));
            timeoutField.setText("100"); //$NON-NLS-1$
            timeoutField.setMaxIntegerDigitsValue(4);
            optionsPanel.add(timeoutField, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(5, 5, 5, 11), 0, 0));

            //---- timeoutLabel ----
            timeoutLabel.setText(Messages.getString("dialogs.setspopup.panel.SalesforceParam.Timeout"));
            optionsPanel.add(timeoutLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(5, 11, 5, 5), 0, 0));
            timeoutLabel.getAccessibleContext().setAccessibleName(ResourceBundle.getBundle(
                    "ds/errmsg/UserMsg").getString("dialogs.setspopup.panel.SalesforceParam.Timeout"));

            //---- keepDbBox ----
            keepDbBox.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString(
                    "dialogs.setspopup.panel.SalesforceParam.KeepDB"));
            optionsPanel.add(keepDbBox, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(5, 11, 5, 5), 0, 0));

            //---- bufferSizeField ----
            bufferSizeField.setClampOnFocusLost(false);
            // Buffer size has the narrowest range, 1 to 128, and starts at 20.
            bufferSizeField.setMaximum(128.0);
            bufferSizeField.setMaximumSize(new Dimension(70, 20));
            bufferSizeField.setMinimum(1.0);
            bufferSizeField.setMinimumSize(new Dimension(70, 20));
            bufferSizeField.setValue(20.0);
            bufferSizeField.setMaxIntegerDigitsValue(4);
            optionsPanel.add(bufferSizeField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(5, 5, 5, 11), 0, 0));

            //---- bufferSizeLabel ----
            bufferSizeLabel.setText(Messages.getString("dialogs.setspopup.panel.SalesforceParam.BufferSize"));
            optionsPanel.add(bufferSizeLabel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(5, 11, 5, 5), 0, 0));

            //---- queryBatchLabel ----
            queryBatchLabel.setText(Messages.getString("dialogs.setspopup.panel.SalesforceParam.QueryBatch"));
            optionsPanel.add(queryBatchLabel, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(5, 11, 5, 5), 0, 0));

            //---- queryBatchField ----
            queryBatchField.setClampOnFocusLost(false);
            // Query batch accepts 1 to 1000 and starts at 200.
            queryBatchField.setMaximum(1000.0);
            queryBatchField.setMaximumSize(new Dimension(70, 20));
            queryBatchField.setMinimum(1.0);
            queryBatchField.setMinimumSize(new Dimension(70, 20));
            queryBatchField.setValue(200.0);
            queryBatchField.setMaxIntegerDigitsValue(4);
            optionsPanel.add(queryBatchField, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(5, 5, 5, 11), 0, 0));

            //---- destBatchLabel ----
            destBatchLabel.setText(Messages.getString("dialogs.setspopup.panel.SalesforceParam.DestBatch"));
            optionsPanel.add(destBatchLabel, new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(5, 11, 5, 5), 0, 0));

            //---- destBatchField ----
            destBatchField.setClampOnFocusLost(false);
            // Destination batch accepts 1 to 1000 and, like the timeout, starts from the text 100.
            destBatchField.setMaximum(1000.0);
            destBatchField.setMaximumSize(new Dimension(70, 20));
            destBatchField.setMinimum(1.0);
            destBatchField.setMinimumSize(new Dimension(70, 20));
            destBatchField.setText("100"); //$NON-NLS-1$
            destBatchField.setMaxIntegerDigitsValue(4);
            optionsPanel.add(destBatchField, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(5, 5, 5, 11), 0, 0));

            //---- includeRefBox ----
            includeRefBox.setText(Messages.getString("dialogs.setspopup.panel.SalesforceParam.IncludeRef"));
            optionsPanel.add(includeRefBox, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(5, 11, 5, 5), 0, 0));
        }
        add(optionsPanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(10, 20, 10, 20), 0, 0));

        //======== credentialsPanel ========
        {
            // This border title is only a starting value; loadSettings replaces it for status 35
            // based on the flags bit.
            credentialsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.newset.panel.EnterGoogleAppsServiceCredentials.Credentials"))); //$NON-NLS-1$
            credentialsPanel.setLayout(new GridBagLayout());

            //---- accountLabel ----
            accountLabel.setDisplayedMnemonic('n');
            accountLabel.setText(Messages.getString("dialogs.newset.panel.EnterGoogleAppsServiceCredentials.Account"));
            credentialsPanel.add(accountLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(10, 10, 0, 5), 0, 0));

            //---- accountField ----
            accountField.setEditable(false);
            // The account field cannot be edited and is filled only by loadSettings for status 35.
            accountField.setMinimumSize(new Dimension(200, 21));
            accountField.setPreferredSize(new Dimension(200, 21));
            credentialsPanel.add(accountField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 0, 0, 0), 0, 0));
        }
        // Row 1 puts the credentials group under the options group, which takes the first cell
        // through RELATIVE placement.
        add(credentialsPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(15, 15, 15, 15), 0, 0));

        //---- mnemonics ----
        MnemonicSupport.applyMnemonics(this);
    }

    /**
     * Controls created in initComponents; the four spinners map to setting sequences 36 to 39,
     * keepDbBox to 35 and includeRefBox to 41 in both loadSettings and canGoNext.
     */
    private JPanel optionsPanel;
    private NumericSpinner timeoutField;
    private JLabel timeoutLabel;
    private JCheckBox keepDbBox;
    private NumericSpinner bufferSizeField;
    private JLabel bufferSizeLabel;
    private JLabel queryBatchLabel;
    private NumericSpinner queryBatchField;
    private JLabel destBatchLabel;
    private NumericSpinner destBatchField;
    private JCheckBox includeRefBox;
    private JPanel credentialsPanel;
    private JLabel accountLabel;
    private JTextField accountField;

}
