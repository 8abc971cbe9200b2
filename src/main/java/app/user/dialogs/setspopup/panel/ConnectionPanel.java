package app.user.dialogs.setspopup.panel;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.setspopup.CredentialsDialog;
import app.user.dialogs.setspopup.PropertiesDialog;
import app.user.dialogs.setspopup.SettingsTab;
import app.userapi.AccountInfo;
import app.userapi.BackupListRequest;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.PendingActionQueue;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Connection info panel
 */
public final class ConnectionPanel extends JPanel implements SettingsTab {
    ReentryGuard busy = new ReentryGuard();
    PropertiesDialog owner; // Properties dialog
    private ApiManager api;
    WizardContext set;
    PendingActionQueue windowStack;
    boolean dirty = false;
    String dbUser;
    String dbPassword;
    String dbServer;
    String netUser;
    String netPassword;
    String netDomain;
    boolean passwordChanged = false;
    private FlatButton browseUserButton;
    private FlatButton browseNetButton;
    private JLabel dbUserLabel;
    private JLabel netUserLabel;
    private JPanel dbInfoPanel;
    private JPanel netInfoPanel;
    private JPanel spacerPanel;
    JTextField dbUserField;
    JTextField netUserField;

    public final void setBusy(final ReentryGuard busy) {
        this.busy = busy;
    }

    @Override
    public final String getTitle() {
        return HelpTopics.propertiesDialogEmailConnectionTab;
    }

    /** Creates an empty panel */
    public ConnectionPanel() {
        this.initComponents();
        MnemonicSupport.applyMnemonics(this);
    }

    /**
     * Create controls
     *
     * @param context Current set settings decorator
     */
    public ConnectionPanel(final PropertiesDialog owner, final ApiManager api, final WizardContext context, final PendingActionQueue windowStack) {
        this.api = api;
        this.set = context;
        this.owner = owner;

        if (this.owner != null) {
            this.busy = this.owner.getBusy();
        }

        this.windowStack = windowStack;
        this.initComponents();

        this.dbUserField.setText(context.backupSet.dbUser);
        this.netUserField.setText(context.backupSet.netUser);
        this.netUser = context.backupSet.netUser;
        this.netPassword = context.backupSet.netPassword;
        this.netDomain = context.backupSet.netDomain;

        this.dbUser = context.backupSet.dbUser;
        this.dbPassword = context.backupSet.dbPassword;
        this.dbServer = context.backupSet.dbServer;

        final boolean visible = context.backupSet.kind == 17;
        this.browseUserButton.setVisible(visible);
        this.dbUserField.setVisible(visible);
        this.dbUserLabel.setVisible(visible);
        this.dbInfoPanel.setVisible(visible);
    }

    /**
     * If panel has modified some settings, these settings must be verified
     * and saved
     *
     * @return true if OK, data is correct and front end may be closed
     *         false if data is wrong and dialog may not be closed
     */
    @Override
    public final boolean applyChanges() {
        // If the dirty flag is clean, there is nothing to do here
        if (!this.dirty) {
            return true;
        }

        if (this.passwordChanged) {
            if (!this.checkCredentials(this.set.backupSet.kind)) {
                return false;
            } else {
                this.passwordChanged = false;
            }
        }
        this.set.backupSet.netUser = this.netUser;
        this.set.backupSet.netPassword = this.netPassword;

        if (this.netDomain.compareTo(UserSession.computerName) == 0) {
            this.netDomain = ".";
        }

        this.set.backupSet.netDomain = this.netDomain;

        this.set.backupSet.dbUser = this.dbUserField.getText();
        this.set.backupSet.dbPassword = this.dbPassword;

        try {
            final BackupListRequest request = new BackupListRequest();
            request.backupSetId = this.set.backupSet.createdTicks;
            request.requestItems.add(this.set.backupSet);

            this.api.execute(request, BackupListRequest.LIST_COMMAND);
            if (Dialogs.showError(owner, request) == 1) {
                return false;
            }

        } catch (final Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }

        this.dirty = false;

        return true;
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        dbInfoPanel = new JPanel();
        dbUserLabel = new JLabel();
        dbUserField = new JTextField();
        browseUserButton = new FlatButton();
        netInfoPanel = new JPanel();
        netUserLabel = new JLabel();
        netUserField = new JTextField();
        browseNetButton = new FlatButton();
        spacerPanel = new JPanel();

        setLayout(new GridBagLayout());

        dbInfoPanel.setLayout(new GridBagLayout());

        dbInfoPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.DatabasePanel.DBInfo")));
        dbUserLabel.setDisplayedMnemonic('n');
        dbUserLabel.setLabelFor(browseUserButton);
        dbUserLabel.setText(Messages.getString("dialogs.setspopup.panel.DatabasePanel.ConnectAs2"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 5, 4);
        dbInfoPanel.add(dbUserLabel, gridBagConstraints);

        dbUserField.setEditable(false);
        dbUserField.setMaximumSize(new Dimension(220, 21));
        dbUserField.setMinimumSize(new Dimension(220, 21));
        dbUserField.setPreferredSize(new Dimension(220, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        dbInfoPanel.add(dbUserField, gridBagConstraints);

        browseUserButton.setText(">>");
        browseUserButton.setMargin(new Insets(2, 2, 2, 2));
        browseUserButton.setMaximumSize(new Dimension(30, 21));
        browseUserButton.setMinimumSize(new Dimension(30, 21));
        browseUserButton.setPreferredSize(new Dimension(30, 21));
        browseUserButton.addActionListener(new ActionListener() {
            public final void actionPerformed(final ActionEvent e) {
                browseUserButtonActionPerformed(e);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(5, 0, 5, 10);
        dbInfoPanel.add(browseUserButton, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 20, 20, 20);
        add(dbInfoPanel, gridBagConstraints);

        netInfoPanel.setLayout(new GridBagLayout());
        netInfoPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.ExchangePanel.ConnectionInfo")));
        netUserLabel.setDisplayedMnemonic('t');
        netUserLabel.setLabelFor(browseNetButton);
        netUserLabel.setText(Messages.getString("dialogs.setspopup.panel.DatabasePanel.ConnectAs"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 5, 5);
        netInfoPanel.add(netUserLabel, gridBagConstraints);

        netUserField.setEditable(false);
        netUserField.setMaximumSize(new Dimension(220, 21));
        netUserField.setMinimumSize(new Dimension(220, 21));
        netUserField.setPreferredSize(new Dimension(220, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        netInfoPanel.add(netUserField, gridBagConstraints);

        browseNetButton.setText(">>");
        browseNetButton.setMargin(new Insets(2, 2, 2, 2));
        browseNetButton.setMaximumSize(new Dimension(30, 27));
        browseNetButton.setMinimumSize(new Dimension(30, 21));
        browseNetButton.setPreferredSize(new Dimension(30, 21));
        browseNetButton.addActionListener(new ActionListener() {
            public final void actionPerformed(final ActionEvent e) {
                browseNetButtonActionPerformed(e);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 0, 5, 10);
        netInfoPanel.add(browseNetButton, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 20, 10, 20);
        add(netInfoPanel, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.weighty = 1.0;
        add(spacerPanel, gridBagConstraints);
    }

    /**
     * Show dialog to enter and verify new connection credentials
     *
     * @param event Reference to event object
     */
    private void browseUserButtonActionPerformed(final ActionEvent event) {
        // Enter busy state
        try {
            this.busy.enter();
            this.owner.getGlassPane().setVisible(true);

            CredentialsDialog dialog = new CredentialsDialog(this.owner, true);

            dialog.setLocation(GuiUtils.getCenteredLocation(this.owner, dialog));
            dialog.hideServiceFields(false);
            dialog.fillCredentials(this.dbUser, StreamCodec.decodeString(this.dbPassword), this.dbServer);
            dialog.setTitle(Messages.getString("dialogs.setspopup.panel.DatabasePanel.ModifyDBCred"));
            dialog.configureForMode(true, this.set.backupSet.flags, this.set.backupSet.kind);

            this.windowStack.enqueue(dialog);
            dialog.show();
            this.windowStack.cancel(dialog);

            while (dialog.getResult() > 0) {
                if (dialog.getUserName().length() == 0) {
                    break;
                }

                final String oldUser = this.dbUser;
                final String oldPassword = this.dbPassword;
                final String oldServer = this.dbServer;

                this.dbUser = dialog.getUserName();
                this.dbPassword = StreamCodec.encodeString(dialog.getPassword());
                this.dbServer = dialog.getSelectedService().toString();

                if (this.checkCredentials(this.set.backupSet.kind)) {
                    this.dirty = true;
                    this.dbUserField.setText(this.dbUser);
                    this.owner.enableApply();
                    break;
                } else {
                    this.dbUser = oldUser;
                    this.dbPassword = oldPassword;
                    this.dbServer = oldServer;
                }

                this.windowStack.enqueue(dialog);
                dialog.show();
                this.windowStack.cancel(dialog);
            }
        } catch (final ReentryException ignored) {
            return;
        } finally {
            this.owner.getGlassPane().setVisible(false);
            this.busy.exit();
        }
    }

    /**
     * Show credentials dialog to enter new user login info
     *
     * @param event Reference to event object
     */
    private void browseNetButtonActionPerformed(final ActionEvent event) {
        // Enter busy state
        try {
            this.busy.enter();
            this.owner.getGlassPane().setVisible(true);

            CredentialsDialog dialog = new CredentialsDialog(this.owner, true);

            if (((this.set.backupSet.flags & 2) == 0) && ((this.set.backupSet.flags & 4) != 0)) {
                dialog.hideServiceFields(UserSession.HIDE_SERVICE_FIELDS);
            }

            dialog.setTitle(Messages.getString("dialogs.setspopup.panel.ExchangePanel.ModifyNetCred"));
            dialog.setLocation(GuiUtils.getCenteredLocation(this.owner, dialog));

            if (this.netDomain.equals(".")) {
                dialog.fillCredentials(this.netUser, StreamCodec.decodeString(this.netPassword), UserSession.computerName);
            } else {
                dialog.fillCredentials(this.netUser, StreamCodec.decodeString(this.netPassword), this.netDomain);
            }

            this.windowStack.enqueue(dialog);
            dialog.show();
            this.windowStack.cancel(dialog);

            while (true) {
                // Reopen the dialog until the connection test succeeds or the user cancels
                if (dialog.getResult() > 0) {
                    if (!this.owner.testConnection(dialog.getUserName(), StreamCodec.encodeString(dialog.getPassword()), (String) dialog.getSelectedService())) {
                        this.windowStack.enqueue(dialog);
                        dialog.show();
                        this.windowStack.cancel(dialog);
                        continue;
                    }
                }

                if (dialog.getResult() > 0) {
                    if (dialog.getUserName().length() == 0) {
                        this.busy.exit();
                        return;
                    }

                    this.netUser = dialog.getUserName();
                    this.netUserField.setText(this.netUser);
                    this.netPassword = StreamCodec.encodeString(dialog.getPassword());
                    this.netDomain = (String) dialog.getSelectedService();
                    this.dirty = true;
                    this.passwordChanged = true;
                    this.owner.enableApply();
                }
                break;
            }
        } catch (final ReentryException ignored) {
            return;
        } finally {
            this.owner.getGlassPane().setVisible(false);
            this.busy.exit();
        }
    }

    /**
     * Validate user login and password before applying changes to backup set
     *
     * @param kind Backup set type. Login verification way depends on set type
     */
    private boolean checkCredentials(final int kind) {
        try {
            final AccountInfo request = new AccountInfo();
            request.title = this.set.backupSet.path;
            int n = 0;

            while (request.title.charAt(n) == '\\') {
                n++;
            }

            if (n > 0) {
                request.title = request.title.substring(n);
            }

            request.subtitle = this.netUser;
            request.code = this.netPassword;

            // The domain is prefixed with a marker depending on the set type
            if (kind == 6) {
                request.note = "\u0001" + this.netDomain;
            }

            if (kind == 7) {
                request.note = "\u0002" + this.netDomain;
            }

            if (kind == 16) {
                request.note = "\u0004" + this.netDomain;
            }

            if (kind == 17) {
                request.token = this.dbPassword;
                request.region = this.dbUser;
                request.note = "\u0005" + this.netDomain;
            }

            this.api.execute(request, AccountInfo.HEADER_SPEC);

            final int result = Dialogs.showError(this.owner, request);

            if (result == 1) {
                return false;
            } else {
                return true;
            }
        } catch (final Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }
    }
}
