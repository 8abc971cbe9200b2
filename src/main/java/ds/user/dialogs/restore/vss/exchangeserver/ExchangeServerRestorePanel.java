package ds.user.dialogs.restore.vss.exchangeserver;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import user.dialogs.restore.panels.SelectComputerDialog;
import ds.user.dialogs.restore.vss.ResultCallback;
import app.user.dialogs.setspopup.CredentialsDialog;
import app.userapi.AccountInfo;
import app.userapi.ProfileRecord4;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class ExchangeServerRestorePanel extends BasePage2 implements ResultCallback {
    String casDomain;
    String casGuid;
    String casServer;
    String casSite;
    boolean credentialsPromptAllowed;
    String dsrDomain;
    String dsrGuid;
    String dsrServer;
    String dsrSite;
    String originalDomain;
    String originalGuid;
    String originalServer;
    String originalSite;
    private String title;
    JButton mailboxBrowseButton;
    JRadioButton alternateLocationRadio;
    JCheckBox askCredentialsCheckBox;
    UserProfile2 sourceInfo;
    RestoreOptions restoreTarget;
    ApiManager apiClient;
    WizardDialog dialogParent;
    private JPanel casPanel;
    private JCheckBox casSameCheckBox;
    private JButton casBrowseButton;
    JTextField casServerFField;
    private JPanel dsrPanel;
    private JCheckBox dsrSameCheckBox;
    JTextField dsrServerField;
    private JButton dsrBrowseButton;
    private JPanel mailboxPanel;
    private JRadioButton originalLocationRadio;
    JTextField mailboxServerField;
    private ButtonGroup locationGroup;

    public ExchangeServerRestorePanel() { this.credentialsPromptAllowed = false; this.title = Messages.getString("dialogs.restore.panel.SelectAlternateSQL.RestoreLocation"); this.initComponents(); MnemonicSupport.applyMnemonics(this); }

    public ExchangeServerRestorePanel(final ApiManager client, final UserProfile2 source, final WizardDialog wizard, final RestoreOptions target) { this.credentialsPromptAllowed = false; this.title = Messages.getString("dialogs.restore.panel.SelectAlternateSQL.RestoreLocation"); this.initComponents(); this.sourceInfo = source; this.apiClient = client; this.dialogParent = wizard; this.restoreTarget = target; if (this.dialogParent != null) { this.lock = this.dialogParent.getLock(); } this.dsrSameCheckBox.setSelected(true); this.dsrSameCheckBox.setEnabled(false); this.syncDsrFields(); }

    @Override
    public final String getTitle() { return HelpTopics.vssExchangeGranularRestoreServerLocation; }

    @Override
    public final void accept(final UserProfile profile) { profile.firstName = this.casServer; profile.street = this.casDomain; profile.displayName = this.casGuid; profile.phone = this.casSite; profile.signature = this.dsrServer; profile.department = this.dsrDomain; profile.zipCode = this.dsrGuid; profile.nationality = this.dsrSite; profile.region = this.originalGuid; profile.country = this.originalDomain; profile.postalCode = this.originalSite; profile.email = this.originalServer; profile.optionFlags |= 0x100L; }

    public final void setCredentialsPromptAllowed(final boolean allowed, final int sonType) { this.credentialsPromptAllowed = allowed; if (allowed) { this.askCredentialsCheckBox.setVisible(true); this.askCredentialsCheckBox.setSelected(true); } else { this.askCredentialsCheckBox.setVisible(false); } }

    private void initComponents() {
        this.locationGroup = new ButtonGroup();
        this.mailboxPanel = new JPanel();
        this.originalLocationRadio = new JRadioButton();
        this.alternateLocationRadio = new JRadioButton();
        this.mailboxServerField = new JTextField();
        this.mailboxBrowseButton = new FlatButton();
        this.askCredentialsCheckBox = new JCheckBox();
        this.casPanel = new JPanel();
        this.casSameCheckBox = new JCheckBox();
        this.casServerFField = new JTextField();
        this.casBrowseButton = new FlatButton();
        this.dsrPanel = new JPanel();
        this.dsrSameCheckBox = new JCheckBox();
        this.dsrServerField = new JTextField();
        this.dsrBrowseButton = new FlatButton();
        this.setLayout(new GridBagLayout());
        this.mailboxPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("exchange.server.granular.restore.mailbox.server")));
        this.mailboxPanel.setLayout(new GridBagLayout());
        this.locationGroup.add(this.originalLocationRadio);
        this.originalLocationRadio.setSelected(true);
        this.originalLocationRadio.setText(Messages.getString("dialogs.restore.panel.SelectAlternateSQL.OriginalLocation"));
        this.originalLocationRadio.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent evt) { final ExchangeServerRestorePanel panel = ExchangeServerRestorePanel.this; panel.syncOriginalFields(); }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 5, 5);
        this.mailboxPanel.add(this.originalLocationRadio, gridBagConstraints);
        this.locationGroup.add(this.alternateLocationRadio);
        this.alternateLocationRadio.setText(Messages.getString("dialogs.restore.panel.SelectAlternateSQL.AlternateLocation"));
        this.alternateLocationRadio.addActionListener(new ActionListener() { public void actionPerformed(final ActionEvent evt) { final ExchangeServerRestorePanel panel = ExchangeServerRestorePanel.this; final boolean isAlternate = panel.alternateLocationRadio.isSelected(); panel.mailboxBrowseButton.setEnabled(isAlternate); panel.mailboxServerField.setEnabled(isAlternate); panel.askCredentialsCheckBox.setVisible(panel.credentialsPromptAllowed && !isAlternate); } });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 5, 5);
        this.mailboxPanel.add(this.alternateLocationRadio, gridBagConstraints);
        this.mailboxServerField.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.mailboxPanel.add(this.mailboxServerField, gridBagConstraints);
        this.mailboxBrowseButton.setText(">>");
        this.mailboxBrowseButton.setMargin(new Insets(2, 5, 2, 5));
        this.mailboxBrowseButton.setMaximumSize(new Dimension(50, 20));
        this.mailboxBrowseButton.setMinimumSize(new Dimension(50, 20));
        this.mailboxBrowseButton.setPreferredSize(new Dimension(50, 20));
        this.mailboxBrowseButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                final ExchangeServerRestorePanel panel = ExchangeServerRestorePanel.this;
                try {
                    panel.lock.enter();
                    panel.dialogParent.getGlassPane().setVisible(true);
                    final SelectComputerDialog dialog = new SelectComputerDialog(panel.dialogParent, true, panel.restoreTarget.context, panel.apiClient);
                    dialog.setTitle(Messages.getString("exchange.server.granular.restore.mailbox.server"));
                    dialog.setLocationRelativeTo(panel.dialogParent);
                    panel.dialogParent.addPendingAction(dialog);
                    dialog.show();
                    panel.dialogParent.removePendingAction(dialog);
                    if (dialog.getResult() == 1) {
                        String string = dialog.selectedPath;
                        // drop the leading "\\" of a UNC computer name
                        if (string.indexOf(92) >= 0) {
                            string = string.substring(2);
                        }
                        panel.originalServer = string;
                        panel.originalSite = dialog.account;
                        panel.originalDomain = dialog.loginName;
                        panel.originalGuid = dialog.domain;
                        panel.mailboxServerField.setText(panel.originalServer);
                        panel.syncCasFields();
                    }
                }
                catch (ReentryException ex) {}
                finally {
                    panel.lock.exit();
                    panel.dialogParent.getGlassPane().setVisible(false);
                }
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.mailboxPanel.add(this.mailboxBrowseButton, gridBagConstraints);
        this.askCredentialsCheckBox.setMnemonic('s');
        this.askCredentialsCheckBox.setText(Messages.getString("label.AskNetworkCredentials"));
        this.askCredentialsCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                final ExchangeServerRestorePanel panel = ExchangeServerRestorePanel.this;
                if (!panel.askCredentialsCheckBox.isSelected()) {
                    panel.originalSite = panel.sourceInfo.keyword;
                    panel.originalDomain = panel.sourceInfo.region;
                    panel.originalGuid = panel.sourceInfo.label;
                    panel.syncCasFields();
                    panel.syncDsrFields();
                }
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        this.mailboxPanel.add(this.askCredentialsCheckBox, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.add(this.mailboxPanel, gridBagConstraints);
        this.casPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("exchange.server.granular.restore.ClientAccessServer")));
        this.casPanel.setLayout(new GridBagLayout());
        this.casSameCheckBox.setText(Messages.getString("exchange.server.granular.restore.client.access.server.same"));
        this.casSameCheckBox.addActionListener(new ActionListener() { public void actionPerformed(final ActionEvent evt) { final ExchangeServerRestorePanel panel = ExchangeServerRestorePanel.this; panel.syncCasFields(); } });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 2, 5, 5);
        this.casPanel.add(this.casSameCheckBox, gridBagConstraints);
        this.casServerFField.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.casPanel.add(this.casServerFField, gridBagConstraints);
        this.casBrowseButton.setText(">>");
        this.casBrowseButton.setMargin(new Insets(2, 5, 2, 5));
        this.casBrowseButton.setMaximumSize(new Dimension(50, 20));
        this.casBrowseButton.setMinimumSize(new Dimension(50, 20));
        this.casBrowseButton.setPreferredSize(new Dimension(50, 20));
        this.casBrowseButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                final ExchangeServerRestorePanel panel = ExchangeServerRestorePanel.this;
                try {
                    panel.lock.enter();
                    panel.dialogParent.getGlassPane().setVisible(true);
                    final SelectComputerDialog dialog = new SelectComputerDialog(panel.dialogParent, true, panel.restoreTarget.context, panel.apiClient);
                    dialog.setTitle(Messages.getString("exchange.server.granular.restore.ClientAccessServer"));
                    dialog.setLocationRelativeTo(panel.dialogParent);
                    panel.dialogParent.addPendingAction(dialog);
                    dialog.show();
                    panel.dialogParent.removePendingAction(dialog);
                    if (dialog.getResult() == 1) {
                        String string = dialog.selectedPath;
                        // drop the leading "\\" of a UNC computer name
                        if (string.indexOf(92) >= 0) {
                            string = string.substring(2);
                        }
                        panel.casServer = string.toUpperCase();
                        panel.casDomain = dialog.account;
                        panel.casSite = dialog.loginName;
                        panel.casGuid = dialog.domain;
                        panel.casServerFField.setText(panel.casServer);
                        panel.syncDsrFields();
                    }
                }
                catch (ReentryException ex) {}
                finally {
                    panel.lock.exit();
                    panel.dialogParent.getGlassPane().setVisible(false);
                }
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.casPanel.add(this.casBrowseButton, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.add(this.casPanel, gridBagConstraints);
        this.dsrPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("exchange.server.granulary.restore.DSRecoveryTools")));
        this.dsrPanel.setLayout(new GridBagLayout());
        this.dsrSameCheckBox.setText(Messages.getString("exchange.server.granular.restore.dsrtools.same"));
        this.dsrSameCheckBox.addActionListener(new ActionListener() { public void actionPerformed(final ActionEvent evt) { final ExchangeServerRestorePanel panel = ExchangeServerRestorePanel.this; panel.syncDsrFields(); } });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 2, 5, 5);
        this.dsrPanel.add(this.dsrSameCheckBox, gridBagConstraints);
        this.dsrServerField.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.dsrPanel.add(this.dsrServerField, gridBagConstraints);
        this.dsrBrowseButton.setText(">>");
        this.dsrBrowseButton.setMargin(new Insets(2, 5, 2, 5));
        this.dsrBrowseButton.setMaximumSize(new Dimension(50, 20));
        this.dsrBrowseButton.setMinimumSize(new Dimension(50, 20));
        this.dsrBrowseButton.setPreferredSize(new Dimension(50, 20));
        this.dsrBrowseButton.addActionListener(new CClosure8(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.dsrPanel.add(this.dsrBrowseButton, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.add(this.dsrPanel, gridBagConstraints);
    }

    final void syncDsrFields() {
        final boolean same = this.dsrSameCheckBox.isSelected();
        this.dsrBrowseButton.setEnabled(!same);
        this.dsrServerField.setEnabled(!same);
        if (same) {
            this.dsrServer = this.casServer;
            this.dsrDomain = this.casSite;
            this.dsrSite = this.casDomain;
            this.dsrGuid = this.casGuid;
            this.dsrServerField.setText(this.dsrServer);
        }
    }

    final void syncCasFields() {
        final boolean same = this.casSameCheckBox.isSelected();
        this.casBrowseButton.setEnabled(!same);
        this.casServerFField.setEnabled(!same);
        if (same) {
            this.casServer = this.originalServer;
            this.casSite = this.originalDomain;
            this.casDomain = this.originalSite;
            this.casGuid = this.originalGuid;
            this.casServerFField.setText(this.casServer);
            this.syncDsrFields();
        }
    }

    final void syncOriginalFields() {
        final boolean original = this.originalLocationRadio.isSelected();
        this.mailboxBrowseButton.setEnabled(!original);
        this.mailboxServerField.setEnabled(!original);
        if (original) {
            this.originalServer = this.sourceInfo.title;
            this.originalDomain = this.sourceInfo.region;
            this.originalSite = this.sourceInfo.keyword;
            this.originalGuid = this.sourceInfo.label;
            this.mailboxServerField.setText(this.originalServer);
            this.askCredentialsCheckBox.setVisible(this.credentialsPromptAllowed && original);
            this.syncCasFields();
        }
    }

    final boolean registerServer(final String alias, final String name, final String email, final String server) {
        try {
            final AccountInfo message = new AccountInfo();
            message.title = alias;
            message.subtitle = name;
            message.code = email;
            message.note = new StringBuilder().append('\u0001').append(server).toString();
            this.apiClient.execute(message, AccountInfo.HEADER_SPEC);
            if (!Dialogs.hasMessage(message)) {
                return true;
            }
            Dialogs.reportError(this.dialogParent, message);
            return false;
        }
        catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }
    }

    private boolean selectSleeperSets() {
        try {
            final CredentialsDialog dlg = new CredentialsDialog(this.dialogParent, true);
            dlg.setLocationRelativeTo(this.dialogParent);
            final String[] serviceNames = new String[UserSession.serviceNames.length + 1];
            serviceNames[0] = Messages.getString("label.none");
            for (int index = 0; index < UserSession.serviceNames.length; ++index) {
                serviceNames[index + 1] = UserSession.serviceNames[index];
            }
            dlg.setServiceItems(serviceNames);
            dlg.configureForMode(false, this.sourceInfo.flags, this.sourceInfo.status);
            final ProfileRecord4 servicesReq = new ProfileRecord4();
            String userName;
            String password;
            String serviceName;
            // ask again until the credentials are accepted or the dialog is cancelled
            while (true) {
                this.dialogParent.addPendingAction(dlg);
                dlg.show();
                this.dialogParent.removePendingAction(dlg);
                if (dlg.getResult() == 0) {
                    return false;
                }
                userName = dlg.getUserName();
                password = StreamCodec.encodeString(dlg.getPassword());
                serviceName = dlg.getSelectedService().toString();
                servicesReq.width = 3;
                servicesReq.optionFlags = 3;
                servicesReq.title = this.sourceInfo.description;
                servicesReq.path = password;
                servicesReq.author = userName;
                servicesReq.owner = serviceName;
                servicesReq.summary = this.originalServer;
                if (this.sourceInfo.level < 0) {
                    servicesReq.pageCount = this.sourceInfo.level;
                }
                else if (servicesReq.owner.equals(".")) {
                    servicesReq.pageCount = 1;
                }
                else {
                    servicesReq.pageCount = 0;
                    if (!servicesReq.owner.equalsIgnoreCase("None") && (this.sourceInfo.flags & 0x4) != 0x0) {
                        for (int i = 0; i < UserSession.serviceNames.length; ++i) {
                            if (servicesReq.owner.equalsIgnoreCase(UserSession.serviceNames[i])) {
                                servicesReq.pageCount = 1;
                                break;
                            }
                        }
                    }
                }
                this.apiClient.execute(servicesReq, ProfileRecord4.KIND_2);
                if (!Dialogs.hasMessage(servicesReq)) {
                    break;
                }
                Dialogs.reportError(this.dialogParent, servicesReq);
            }
            this.originalDomain = userName;
            this.originalGuid = password;
            this.originalSite = serviceName;
            this.syncCasFields();
            this.syncDsrFields();
            this.askCredentialsCheckBox.setVisible(false);
            return true;
        }
        catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }
    }

    @Override
    public final boolean canGoNext() {
        if (this.mailboxServerField.getText().isEmpty()) {
            Dialogs.showMessage(this, Messages.getString("exchange.server.granular.restore.select.mailbox.server"));
            GuiUtils.requestFocusDelayed(this.mailboxBrowseButton);
            return false;
        }
        if (this.askCredentialsCheckBox.isVisible() && this.askCredentialsCheckBox.isSelected() && !this.selectSleeperSets()) {
            return false;
        }
        if (this.casServerFField.getText().isEmpty()) {
            Dialogs.showMessage(this, Messages.getString("exchange.server.granular.restore.select.cas"));
            GuiUtils.requestFocusDelayed(this.casBrowseButton);
            return false;
        }
        if (this.dsrServerField.getText().isEmpty()) {
            Dialogs.showMessage(this, Messages.getString("common.select.recovery.tools"));
            GuiUtils.requestFocusDelayed(this.dsrBrowseButton);
            return false;
        }
        // any value missing or different from the stored options counts as a change
        final boolean settingsChanged = (this.casServer == null || !this.casServer.equals(this.restoreTarget.userName)) || (this.casDomain == null || !this.casDomain.equals(this.restoreTarget.domain)) || (this.casGuid == null || !this.casGuid.equals(this.restoreTarget.storageGroup)) || (this.casSite == null || !this.casSite.equals(this.restoreTarget.password)) || (this.dsrServer == null || !this.dsrServer.equals(this.restoreTarget.serverName)) || (this.dsrDomain == null || !this.dsrDomain.equals(this.restoreTarget.backupSetName)) || (this.dsrGuid == null || !this.dsrGuid.equals(this.restoreTarget.sourcePath)) || (this.dsrSite == null || !this.dsrSite.equals(this.restoreTarget.destinationPath)) || (this.originalServer == null || !this.originalServer.equals(this.restoreTarget.mailboxDatabase)) || (this.originalDomain == null || !this.originalDomain.equals(this.restoreTarget.logPath)) || (this.originalSite == null || !this.originalSite.equals(this.restoreTarget.systemPath)) || (this.originalGuid == null || !this.originalGuid.equals(this.restoreTarget.recoveryFolder));
        if (settingsChanged) {
            this.restoreTarget.busy = true;
            this.restoreTarget.autoMount = true;
        }
        this.restoreTarget.userName = this.casServer;
        this.restoreTarget.domain = this.casDomain;
        this.restoreTarget.storageGroup = this.casGuid;
        this.restoreTarget.password = this.casSite;
        this.restoreTarget.serverName = this.dsrServer;
        this.restoreTarget.backupSetName = this.dsrDomain;
        this.restoreTarget.sourcePath = this.dsrGuid;
        this.restoreTarget.destinationPath = this.dsrSite;
        this.restoreTarget.mailboxDatabase = this.originalServer;
        this.restoreTarget.logPath = this.originalDomain;
        this.restoreTarget.systemPath = this.originalSite;
        this.restoreTarget.recoveryFolder = this.originalGuid;
        return true;
    }

    @Override
    public final boolean canGoBack() { return true; }

    @Override
    public final boolean applyPage() { return true; }

    @Override
    public final boolean canEnter() { this.syncOriginalFields(); return true; }

    @Override
    public final void execute() { }

    @Override
    public final String getPageDescription() { return this.title; }

    @Override
    public final JComponent getPanel() { return this; }

    static void access$700(final ExchangeServerRestorePanel panel, final ActionEvent evt) {
        try {
            panel.lock.enter();
            panel.dialogParent.getGlassPane().setVisible(true);
            final SelectComputerDialog dialog = new SelectComputerDialog(panel.dialogParent, true, panel.restoreTarget.context, panel.apiClient);
            dialog.setTitle(Messages.getString("dialogs.newset.SelectSleeper.SelectSleeper"));
            dialog.setLocationRelativeTo(panel.dialogParent);
            panel.dialogParent.addPendingAction(dialog);
            dialog.show();
            panel.dialogParent.removePendingAction(dialog);
            if (dialog.getResult() == 1) {
                String string = dialog.selectedPath;
                // drop the leading "\\" of a UNC computer name
                if (string.indexOf(92) >= 0) {
                    string = string.substring(2);
                }
                if (panel.registerServer(string, dialog.loginName, dialog.domain, dialog.account)) {
                    panel.dsrServer = string;
                    panel.dsrSite = dialog.account;
                    panel.dsrDomain = dialog.loginName;
                    panel.dsrGuid = dialog.domain;
                    panel.dsrServerField.setText(panel.dsrServer);
                }
            }
        }
        catch (ReentryException ex) {}
        finally {
            panel.lock.exit();
            panel.dialogParent.getGlassPane().setVisible(false);
        }
    }
}
