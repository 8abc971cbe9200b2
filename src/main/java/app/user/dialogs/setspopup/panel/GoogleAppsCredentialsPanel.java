/*
 * The panel shows a backup set's Google Apps account and client ID in read-only fields and lets
 * the user enter new credentials through a modal dialog. When it is built with a context,
 * populateFromSettings fills the fields from the set's path and from a list of UserDetails items
 * kept in the shared WizardContext. That list is fetched from the server when it is empty. The
 * ">>" button runs editCredentials, which opens the service or the client dialog depending on the
 * credential type read from that list, writes the result into the shared backup set and marks a
 * pending save. applyChanges later sends the backup set and the item list to the server, but only
 * while that save is pending.
 */
package app.user.dialogs.setspopup.panel;

import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.newset.panels.GoogleAppsClientDialog;
import app.user.dialogs.newset.panels.GoogleAppsServiceDialog;
import app.user.dialogs.setspopup.PropertiesDialog;
import app.user.dialogs.setspopup.SettingsTab;
import app.userapi.BackupListRequest;
import app.userapi.TradeRecord;
import app.userapi.UserDetails;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.PendingActionQueue;
import widgets.beans.FlatButton;
import ds.api.abstractapi.ApiManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Main support for retrieving Google Apps credentials for backup set edit/create dialogue
 */
public final class GoogleAppsCredentialsPanel extends JPanel implements SettingsTab {

    /**
     * Guards editCredentials against re-entry. The constructor replaces it with the owner's guard
     * when an owner is given, so the panel and the owner dialog share one busy state.
     */
    private ReentryGuard busy = new ReentryGuard();

    /**
     * Replaces the guard that editCredentials enters, including one taken from the owner in the
     * constructor.
     */
    public final void setBusy(final ReentryGuard busy) {
        this.busy = busy;
    }

    @Override
    public final String getTitle() {
        return HelpTopics.propertiesDialogApiAccessTab;
    }

    private PropertiesDialog owner;
    private ApiManager api;
    private WizardContext settings;
    private PendingActionQueue dialogHelper;

    /**
     * Set by editCredentials after credentials are accepted. Cleared by applyChanges only after
     * both of its server requests succeed.
     */
    private boolean pendingSave = false;
    /**
     * Lower-case domain taken from the set's path, then overwritten by any sequence-7 item in
     * populateFromSettings.
     */
    private String domain;

    /**
     * Whether service credentials are used instead of client credentials
     */
    private boolean useServiceCredentials = false;

    /**
     * Browse for User Credentials
     */
    private FlatButton selectButton;

    /**
     * Labels and display fields for selected users domain and Client ID
     * for use in backup set edit/create dialogues.
     */
    private JLabel accountLabel;
    private JLabel clientIdLabel;
    private JPanel credentialsPanel;

    private JTextField clientIdField;
    private JTextField accountField;

    /**
     * Constructor for Google Apps backup set with credentials storage and tracking
     *
     * @param owner      owning <code>PropertiesDialog</code>
     * @param api        <code>ApiManager</code> interface
     * @param settings   <code>WizardContext</code> pointer
     * @param dialogHelper <code>PendingActionQueue</code> interface
     */
    public GoogleAppsCredentialsPanel(final PropertiesDialog owner,
                                      final ApiManager api,
                                      final WizardContext settings,
                                      final PendingActionQueue dialogHelper) {
        // buildUi must run before populateFromSettings, because populateFromSettings writes into
        // the fields and panel that buildUi creates. A null owner leaves the panel's own guard in
        // place.
        super();
        this.api = api;
        this.settings = settings;
        this.owner = owner;
        if (this.owner != null) {
            this.busy = this.owner.getBusy();
        }
        this.dialogHelper = dialogHelper;
        buildUi();
        populateFromSettings();
    }

    /**
     * Builds the widgets only. No field is filled, and api, settings, owner and dialogHelper stay
     * null.
     */
    public GoogleAppsCredentialsPanel() {
        super();
        buildUi();
    }

    /**
     * Returns false only when the fetch request reports an error through Dialogs.showError. It
     * returns true otherwise, even after an exception has been passed to ExceptionHandler.
     */
    private boolean populateFromSettings() {
        accountField.setText("@company.example");
        clientIdField.setText(".apps.googleusercontent.com");
        // Drops the two-character prefix that editCredentials puts before the domain: a path of
        // two backslashes followed by EXAMPLE.ORG gives "example.org", so the account field shows
        // "@example.org". This line is outside the try block and needs a path of at least two
        // characters.
        domain = settings.backupSet.path.substring(2);
        domain = domain.toLowerCase();
        accountField.setText("@");
        accountField.setText(accountField.getText() + domain);

        // Makes sure the list exists, so the size check below can run.
        if (settings.filteredItems == null)
            settings.filteredItems = new ArrayList<UserDetails>();

        try {
            if (settings.filteredItems == null) {
                settings.filteredItems = new ArrayList<UserDetails>();
                settings.filteredItems.clear();
            }

            // The server is asked only when the shared list is empty, so a list already held in
            // the context is reused. The request carries the set's createdTicks and host. Its
            // response list is stored back in the context, so applyChanges later sends the same
            // items.
            if (settings.filteredItems.size() <= 0) {
                final TradeRecord request = new TradeRecord();
                request.createdAt = 0x21L;
                request.updatedAt = settings.backupSet.createdTicks;
                request.label = settings.backupSet.host;
                api.execute(request, TradeRecord.KIND_5);

                // A nonzero result means an error was shown. The fields then keep the values
                // derived from the path.
                if (Dialogs.showError(this, request) != 0) {
                    return false;
                }

                settings.filteredItems = request.responseItems;
            }

            UserDetails detail = null;
            String domain = "", account = "";
            boolean isBackingUp = false;

            for (int i = 0; i < settings.filteredItems.size(); i++) {
                detail = (UserDetails) settings.filteredItems.get(i);

                switch ((int) detail.sequence) {
                    case 1:
                        // user name
                        domain = detail.description;
                        account = accountField.getText(); // get old text field

                        accountField.setText(domain);

                        if (account.indexOf("@") >= 0) {
                            account = account.substring(account.indexOf("@")); // keep the @domain part
                            accountField.setText(accountField.getText() + account); // add @domain to text field
                        }

                        if (detail.description.isEmpty()) {
                            isBackingUp = true;
                        }

                        break;
                    case 2:
                        // client id
                        setClientId(detail.description);
                        break;
                    case 4:
                        setClientId(detail.description);

                        if (detail.description.isEmpty()) {
                            isBackingUp = true;
                        }

                        break;
                    case 5:
                    case 8:
                        if (detail.description.isEmpty()) {
                            isBackingUp = true;
                        }

                        break;
                    // The description must parse as an integer. A non-numeric value throws
                    // NumberFormatException, which is caught below, so the border and button setup
                    // after the loop is skipped. The flag changes only when createdTicks is
                    // nonzero, so otherwise it stays at its default of false.
                    case 6:
                        // whether service credentials are used
                        if (Integer.parseInt(detail.description) == 1 && settings.backupSet.createdTicks != 0)
                            useServiceCredentials = true;
                        else if (Integer.parseInt(detail.description) == 0 && settings.backupSet.createdTicks != 0)
                            useServiceCredentials = false;
                        break;
                    case 7:
                        // domain name
                        domain = detail.description;

                        if (accountField.getText().indexOf("@") >= 0) {
                            accountField.setText(accountField.getText().substring(0, accountField.getText().indexOf("@")));
                        }

                        accountField.setText(accountField.getText() + "@");
                        accountField.setText(accountField.getText() + domain);
                        // The local domain shadows the field, so the field is updated explicitly
                        // here.
                        this.domain = domain;

                        if (detail.description.isEmpty()) {
                            isBackingUp = true;
                        }

                        break;
                }
            }

            // title of the panel depends on the credential type
            if (useServiceCredentials) {
                // The border is chosen after the loop because the sequence-6 item can appear at
                // any position. It replaces the service title that buildUi sets.
                credentialsPanel.setBorder(BorderFactory.
                        createTitledBorder(
                                Messages.getString(
                                        "dialogs.newset.panel.EnterGoogleAppsServiceCredentials.Credentials")));
            } else {
                credentialsPanel.setBorder(BorderFactory.
                        createTitledBorder(
                                Messages.getString(
                                        "dialogs.newset.panel.EnterGoogleAppsClientCredentials.Credentials")));
            }

            // The button that opens the credentials dialog is shown only for service credentials,
            // or when at least one of the checked items had an empty description.
            selectButton.setVisible(useServiceCredentials || isBackingUp);
        } catch (final Exception e) {
            ExceptionHandler.handle(e);
        }

        return true;
    }

    /**
     * An empty text is ignored, so an earlier client ID stays. Text containing "@" keeps only the
     * part before it and appends the suffix: "abc@xyz" is shown as
     * "abc.apps.googleusercontent.com". Text without "@" is shown unchanged.
     */
    private void setClientId(final String text) {
        if (text.isEmpty())
            return;

        clientIdField.setText(text);

        // Keep only what's before the @ symbol
        String id = clientIdField.getText();

        if (id.indexOf("@") >= 0) {
            id = id.substring(0, id.indexOf("@"));
            clientIdField.setText(id + ".apps.googleusercontent.com");
        }
    }

    @Override
    public final boolean applyChanges() {
        // Nothing is sent unless editCredentials has marked a change, so applying an untouched
        // panel always succeeds.
        if (!pendingSave)
            return true;

        try {
            // The first request sends the backup set, as edited by editCredentials, keyed by its
            // createdTicks.
            final BackupListRequest request = new BackupListRequest();
            request.backupSetId = settings.backupSet.createdTicks;
            request.requestItems.add(settings.backupSet);
            api.execute(request, BackupListRequest.TYPE_LIST);
            // A failed first request stops the apply, so the item list is not sent and the change
            // stays pending.
            if (Dialogs.showError(owner, request) != 0)
                return false;

            // The item list is sent only when it has entries. The cast below needs the list to be
            // an ArrayList at runtime.
            if ((settings.filteredItems == null) || settings.filteredItems.isEmpty()) {
                System.out.println("info.setOptions is null or empty");
            } else {
                System.out.println("info.setOptions is not empty");
                final TradeRecord request2 = new TradeRecord();
                request2.updatedAt = settings.backupSet.createdTicks;
                request2.createdAt = 0x21L;
                request2.requestItems = (ArrayList<UserDetails>) settings.filteredItems;
                api.execute(request2, TradeRecord.KIND_0);
                if (Dialogs.showError(owner, request2) != 0)
                    return false;
            }
        } catch (final Exception e) {
            // Returning false here leaves pendingSave set, so a later apply sends both requests
            // again.
            ExceptionHandler.handle(e);
            return false;
        }

        pendingSave = false;
        return true;
    }

    /**
     * Lays out a two-row grid inside the titled credentials panel. Row 0 holds the account label,
     * the account field spanning columns 1 and 2, and the button in column 3. Row 1 holds the
     * client ID label and field. Both fields are read-only, so their values change only through
     * populateFromSettings and editCredentials.
     */
    private void buildUi() {
        credentialsPanel = new JPanel();
        accountLabel = new JLabel();
        accountField = new JTextField();
        selectButton = new FlatButton();
        clientIdField = new JTextField();
        clientIdLabel = new JLabel();

        setLayout(new GridBagLayout());

        credentialsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString(
                "dialogs.newset.panel.EnterGoogleAppsServiceCredentials.Credentials")));
        credentialsPanel.setLayout(new GridBagLayout());

        accountLabel.setDisplayedMnemonic('n');
        // The account label's mnemonic moves focus to the select button, because the account field
        // is not editable.
        accountLabel.setLabelFor(selectButton);
        accountLabel.setText(Messages.getString(
                "dialogs.newset.panel.EnterGoogleAppsServiceCredentials.Account"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 10, 0, 5);
        credentialsPanel.add(accountLabel, gridBagConstraints);

        accountField.setEditable(false);
        accountField.setMinimumSize(new Dimension(200, 21));
        accountField.setPreferredSize(new Dimension(200, 21));
        gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        credentialsPanel.add(accountField, gridBagConstraints);

        selectButton.setText(">>");
        selectButton.setMargin(new Insets(2, 2, 2, 2));
        selectButton.setMaximumSize(new Dimension(30, 21));
        selectButton.setMinimumSize(new Dimension(30, 21));
        selectButton.setPreferredSize(new Dimension(30, 21));
        selectButton.setPreferredSize(new Dimension(30, 21));
        // The boolean result of editCredentials is ignored here.
        selectButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(final ActionEvent event) {
                editCredentials();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(10, 0, 0, 10);
        credentialsPanel.add(selectButton, gridBagConstraints);

        clientIdField.setEditable(false);
        clientIdField.setMinimumSize(new Dimension(200, 21));
        clientIdField.setPreferredSize(new Dimension(200, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        credentialsPanel.add(clientIdField, gridBagConstraints);

        clientIdLabel.setDisplayedMnemonic('n');
        clientIdLabel.setLabelFor(clientIdField);
        clientIdLabel.setText(Messages.getString(
                "dialogs.newset.panel.EnterGoogleAppsClientCredentials.ID"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 10, 0, 5);
        credentialsPanel.add(clientIdLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(15, 15, 15, 15);
        // The weights let the credentials panel stretch horizontally. The NORTH anchor keeps it at
        // the top when the tab is taller than needed.
        add(credentialsPanel, gridBagConstraints);
    }

    /**
     * Instantiate appropriate dialogue window for gathering credentials
     * for use by back up set dialogue boxes
     *
     * @return false if the dialogue was cancelled or the change was rejected
     */
    final boolean editCredentials() {
        // If the guard is already held, enter throws ReentryException, and the method returns true
        // without opening a dialog. The glass pane blocks input to the owner while a dialog is
        // open, and the finally block hides it again on every path.
        try {
            busy.enter();
            owner.getGlassPane().setVisible(true);

            // Gives the set at least the two-character prefix that populateFromSettings strips
            // with substring(2).
            if (settings.backupSet.path == null || (settings.backupSet.path.length() < 2)) {
                settings.backupSet.path = "\\\\";
            }

            // instantiate and initialize appropriate credentials wizard
            if (useServiceCredentials) {
                final GoogleAppsServiceDialog serviceDialog =
                        new GoogleAppsServiceDialog(owner, true);
                serviceDialog.setLocation(GuiUtils.getCenteredLocation(owner, serviceDialog));
                serviceDialog.setTitle(Messages.getString(
                        "dialogs.newset.SelectNetwork.EnterGoogleAppsCred"));

                // An initialization failure returns false before the dialog is shown or queued.
                if (!serviceDialog.initialize(api, settings))
                    return false;

                // The dialog is registered with the queue only around show, and is removed again
                // once show returns.
                dialogHelper.enqueue(serviceDialog);
                serviceDialog.show();
                dialogHelper.cancel(serviceDialog);

                // A result of 0 is treated as a cancel, and the backup set is left untouched.
                if (serviceDialog.getResult() == 0)
                    return false;

                settings.backupSet.userName = serviceDialog.getUserName();
                settings.backupSet.userNameAlt = serviceDialog.getUserName();
                settings.backupSet.domainName = serviceDialog.getDomain();
                settings.backupSet.domainNameAlt = serviceDialog.getDomain();
                // The service path sets bit 0x200 and the client path clears it, so the set's
                // flags follow the chosen credential type. Host and path get the upper-case
                // domain: "example.org" becomes host "EXAMPLE.ORG" and path two backslashes plus
                // "EXAMPLE.ORG".
                settings.backupSet.flags |= 0x200L;
                settings.backupSet.host = serviceDialog.getDomain().toUpperCase();
                settings.backupSet.path = "\\\\" + serviceDialog.getDomain().toUpperCase();
                settings.backupSet.loginName = serviceDialog.getUserName();
            } else {
                final GoogleAppsClientDialog clientDialog =
                        new GoogleAppsClientDialog(owner, true);
                clientDialog.setLocation(GuiUtils.getCenteredLocation(owner, clientDialog));
                clientDialog.setTitle(Messages.getString(
                        "dialogs.newset.SelectNetwork.EnterGoogleAppsCred"));

                if (!clientDialog.initialize(api, settings)) {
                    return false;
                }

                dialogHelper.enqueue(clientDialog);
                clientDialog.show();
                dialogHelper.cancel(clientDialog);

                if (clientDialog.getResult() == 0) {
                    return false;
                }

                // A set with an existing host must keep the same domain. The check only applies
                // when the host is known.
                if (settings.backupSet.host.length() > 0 && !settings.backupSet.host.equalsIgnoreCase("<Unknown>")) {
                    if (!clientDialog.getDomain().equalsIgnoreCase(settings.backupSet.host)) {
                        Dialogs.showMessage(this, Messages.getString(
                                "dialogs.newset.panel.EnterGoogleAppsServiceCredentials.DomainChange"));
                        return false;
                    }
                }

                // The user-name check applies only when the host is "<Unknown>" and the set
                // already has a user name. A different name is rejected with a message, and
                // nothing is written.
                if (settings.backupSet.userName.length() > 0 && settings.backupSet.host.equalsIgnoreCase("<Unknown>")) {
                    if (!clientDialog.getUserName().equalsIgnoreCase(settings.backupSet.userName)) {
                        Dialogs.showMessage(this, Messages.getString(
                                "dialogs.newset.panel.EnterGoogleAppsServiceCredentials.UserChange"));
                        return false;
                    }

                }
                settings.backupSet.userName = clientDialog.getUserName();
                settings.backupSet.userNameAlt = clientDialog.getUserName();
                settings.backupSet.domainName = clientDialog.getDomain();
                settings.backupSet.domainNameAlt = clientDialog.getDomain();
                settings.backupSet.flags &= ~0x200L;
                settings.backupSet.host = clientDialog.getDomain().toUpperCase();
                settings.backupSet.path = "\\\\" + clientDialog.getDomain().toUpperCase();
                settings.backupSet.loginName = clientDialog.getUserName();
            }

            // After new credentials are accepted, these fields of the set are reset to empty
            // strings or zero before the change is marked.
            settings.backupSet.comment = "";
            settings.backupSet.note = "";
            settings.backupSet.tag = "";
            settings.backupSet.status = 0;
            settings.backupSet.size = 0;
            settings.backupSet.created = 0;
            settings.backupSet.modified = 0;
            settings.backupSet.secret = "";
            settings.backupSet.status = 0;

            // This marks the change for applyChanges. owner.enableApply then enables the dialog's
            // Apply button.
            pendingSave = true;
            owner.enableApply();
        } catch (final ReentryException e) {
            return true;
        } finally {
            owner.getGlassPane().setVisible(false);
            busy.exit();
        }

        return true;
    }
}
