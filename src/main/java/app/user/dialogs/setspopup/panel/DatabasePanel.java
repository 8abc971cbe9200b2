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
import user.dialogs.restore.panels.RestoreOptions;
import user.dialogs.restore.panels.SelectDumpPathDialog;
import app.user.dialogs.setspopup.CredentialsDialog;
import app.user.dialogs.setspopup.PropertiesDialog;
import app.user.dialogs.setspopup.SettingsTab;
import app.userapi.AccountInfo;
import app.userapi.BackupListRequest;
import app.userapi.ComponentRecord;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.PendingActionQueue;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class DatabasePanel extends JPanel implements
        SettingsTab {
    
    /** Used to disable this dialog while one of its sub-dialogs has focus. */
    ReentryGuard busyIndicator = new ReentryGuard();

    // Reference to parent:
    
    /** <code>PropertiesDialog</code> hosting this panel. */
    PropertiesDialog parentDialog;
    
    ApiManager apiClient;
    WizardContext newSet;
    PendingActionQueue windowManager;
    boolean dirty = false;
    boolean initializing = true;
    String dbPath;
    String connectAs;
    String encryptedPassword;
    String serviceName;
    String userName;
    String password;
    String dumpPath;
    boolean wasConnectEnabled = false;

    // UI variables:
    
    FlatButton connectAsButton;
    private FlatButton dumpButton;
    FlatButton dumpConnectButton;
    JCheckBox accessIntegrityBox;
    JCheckBox useClientAccountBox;
    private JLabel charSetLabel;
    private JLabel sortOrderLabel;
    private JLabel connectAsLabel;
    private JLabel dumpToLabel;
    private JLabel dumpConnectLabel;
    private JPanel dbInfoPanel;
    private JPanel dumpPanel;
    private JPanel spacerPanel;
    private JTextField leftPathField;
    JTextField accessNameField;
    JTextField dumpPathField;
    private JTextField dbNameField;
    private JTextField connectAsField;
    
    /**
     * Sets the handler to manage reentry on modal dialogs.
     * @param busyIndicator the handler
     */
    public final void setBusyIndicator(ReentryGuard busyIndicator) {
        this.busyIndicator = busyIndicator;
    }
    
    /**
     * Returns the help topic key for this panel.
     * @return the help topic key
     */
    @Override
    public final String getTitle() {
        return HelpTopics.propertiesDialogDatabaseTab;
    }

    /**
     *  Creates a new instance of DatabasePanel.
     */
    public DatabasePanel() {
        // Construct Swing components.
        initComponents();
        MnemonicSupport.applyMnemonics(this);
    }

    /**
     *  Creates a new instance of DatabasePanel.
     * @param parentDialog {@code PropertiesDialog} hosting this panel.
     * @param apiClient the proxy to the server
     * @param newSet the backup set definition
     * @param windowManager the handler for modal dialogs
     */
    public DatabasePanel(PropertiesDialog parentDialog,
        ApiManager apiClient, WizardContext newSet,
        PendingActionQueue windowManager) {
        
        String prefix;
        String suffix;
        
        // Store references.
        this.apiClient = apiClient;
        this.newSet = newSet;
        this.parentDialog = parentDialog;
        if (this.parentDialog != null) {
            busyIndicator = this.parentDialog.getBusy();
        }
        this.windowManager = windowManager;

        // Construct Swing components.
        initComponents();
        
        // Set label text for DB Info box.
        accessNameField.setText(newSet.backupSet.accessName);
        connectAsField.setText(newSet.backupSet.userName);
        
        // Save user name and password.
        userName = newSet.backupSet.userName;
        password = newSet.backupSet.password;
        // Save dump field.
        dumpPath = newSet.backupSet.dumpPath;
        // Save access name and encoded password.
        connectAs = newSet.backupSet.accessName;
        encryptedPassword = newSet.backupSet.encryptedPassword;
        serviceName = newSet.backupSet.serviceName;
        
        if (newSet.backupSet.mode == 10) {
            accessIntegrityBox.setVisible(false);
            dumpConnectButton.setVisible(false);
            
            connectAsField.setVisible(false);
            dumpConnectLabel.setVisible(false);
        } else {
        // Update Access Integrity settings.
        if (newSet.backupSet.accessName != null && 
            newSet.backupSet.accessName.length() != 0 && 
                (!newSet.backupSet.encryptedPassword.equals(newSet.backupSet.password)
                 || !newSet.backupSet.accessName.equals(newSet.backupSet.userName))) {
            accessIntegrityBox.setSelected(false);
            connectAsButton.setEnabled(true);
        } else {
            accessIntegrityBox.setSelected(true);
            connectAsButton.setEnabled(false);
            accessNameField.setText(newSet.backupSet.userName);
            connectAs = newSet.backupSet.userName;
            encryptedPassword = newSet.backupSet.password;
        }
        }
        // Set labels source and database.
        ComponentRecord item = (ComponentRecord) newSet.list.get(0);
        if (item.path.indexOf('\\') >= 0) {
            prefix = item.path.substring(0, item.path.indexOf('\\'));
            leftPathField.setText(prefix);
            suffix = item.path.substring(item.path.indexOf('\\') + 1);
            // Set database label.
            dbNameField.setText(suffix);
        }
        dbPath = newSet.backupSet.token;
        dumpPathField.setText(PropertiesDialog.buildLabel(dbPath));
        String dirs = dbPath;
        if (newSet.backupSet.mode == 4) {
            accessIntegrityBox.setEnabled(false);
            accessIntegrityBox.setSelected(false);
            connectAsButton.setEnabled(true);
            dumpButton.setEnabled(false);
        }
        initializing = false;
        boolean useClientAccount
                = (newSet.backupSet.options
                & 0x20000000L)
                != 0L;
        useClientAccountBox.setSelected(useClientAccount);
        wasConnectEnabled = dumpConnectButton.isEnabled();
        if (useClientAccount) {
            dumpConnectButton.setEnabled(false);
        }
        useClientAccountBox.setEnabled(newSet.backupSet.status < 0);
        useClientAccountBox.setVisible(newSet.backupSet.mode
                != 10
                && (UserSession.featureFlags
                & 0x100L) != 0L);
    }

    /**
     * Save the changes made in this panel.
     * @return true if no errors, else false
     */
    @Override
    public final boolean applyChanges() {
        if(!dirty) {
            return true;
        }
        newSet.backupSet.token = dbPath;
        newSet.backupSet.userName = userName;
        newSet.backupSet.password = password;
        if (dumpPath.compareTo(UserSession.installPath) == 0) {
            dumpPath = ".";
        }
        newSet.backupSet.dumpPath = dumpPath;
        if (accessIntegrityBox.isSelected()) {
            newSet.backupSet.accessName = newSet.backupSet.userName;
            newSet.backupSet.encryptedPassword = newSet.backupSet.password;
        } else {
            newSet.backupSet.accessName = accessNameField.getText();
            newSet.backupSet.encryptedPassword = encryptedPassword;
            newSet.backupSet.serviceName = serviceName;
        }
        if (dbPath.equals("*")) {
            newSet.backupSet.flags |= 1L;
        } else {
            newSet.backupSet.flags &= ~1L;
        }
        if (useClientAccountBox.isSelected()) {
            newSet.backupSet.options
                |= 0x20000000L;
        } else {
            newSet.backupSet.options
                &= ~0x20000000L;
        }
        try {
            BackupListRequest request = new BackupListRequest();
            request.setId = newSet.backupSet.createdTicks;
            request.requestItems.add(newSet.backupSet);
            apiClient.execute(request,
                    BackupListRequest.BACKUP_LIST);
            if (Dialogs.showError(parentDialog, request) == 1) {
                return false;
            }
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            return false;
        }
        dirty = false;
        return true;
    }

    /**
     *  This method is called from within the constructor to initialize the
     * JPanel.
     */
    private void initComponents() {
        dbInfoPanel = new javax.swing.JPanel();
        charSetLabel = new javax.swing.JLabel();
        sortOrderLabel = new javax.swing.JLabel();
        connectAsLabel = new javax.swing.JLabel();
        dbNameField = new javax.swing.JTextField();
        accessNameField = new javax.swing.JTextField();
        leftPathField = new javax.swing.JTextField();
        accessIntegrityBox = new javax.swing.JCheckBox();
        connectAsButton = new FlatButton();
        dumpPanel = new javax.swing.JPanel();
        dumpToLabel = new javax.swing.JLabel();
        dumpConnectLabel = new javax.swing.JLabel();
        connectAsField = new javax.swing.JTextField();
        dumpPathField = new javax.swing.JTextField();
        dumpButton = new FlatButton();
        dumpConnectButton = new FlatButton();
        useClientAccountBox = new javax.swing.JCheckBox();
        spacerPanel = new javax.swing.JPanel();

        setLayout(new java.awt.GridBagLayout());

        dbInfoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.DatabasePanel.DBInfo")));
        dbInfoPanel.setLayout(new java.awt.GridBagLayout());

        charSetLabel.setText(Messages.getString("dialogs.setspopup.panel.DatabasePanel.CharacterSet"));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 10, 5, 5);
        dbInfoPanel.add(charSetLabel, gridBagConstraints1);

        sortOrderLabel.setText(Messages.getString("dialogs.setspopup.panel.DatabasePanel.SortOrder"));
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(0, 10, 0, 5);
        dbInfoPanel.add(sortOrderLabel, gridBagConstraints2);

        connectAsLabel.setDisplayedMnemonic('n');
        connectAsLabel.setLabelFor(connectAsButton);
        connectAsLabel.setText(Messages.getString("dialogs.setspopup.panel.DatabasePanel.ConnectAs2"));
        connectAsLabel.setMaximumSize(new java.awt.Dimension(70, 14));
        connectAsLabel.setMinimumSize(new java.awt.Dimension(70, 14));
        connectAsLabel.setPreferredSize(new java.awt.Dimension(70, 14));
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints3.insets = new java.awt.Insets(5, 10, 5, 4);
        dbInfoPanel.add(connectAsLabel, gridBagConstraints3);

        dbNameField.setEditable(false);
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.gridwidth = 2;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new java.awt.Insets(0, 0, 0, 10);
        dbInfoPanel.add(dbNameField, gridBagConstraints4);

        accessNameField.setEditable(false);
        accessNameField.setMaximumSize(new java.awt.Dimension(220, 21));
        accessNameField.setMinimumSize(new java.awt.Dimension(220, 21));
        accessNameField.setPreferredSize(new java.awt.Dimension(220, 21));
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.insets = new java.awt.Insets(5, 0, 5, 0);
        dbInfoPanel.add(accessNameField, gridBagConstraints5);

        leftPathField.setEditable(false);
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.gridwidth = 2;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.insets = new java.awt.Insets(5, 0, 5, 10);
        dbInfoPanel.add(leftPathField, gridBagConstraints6);

        accessIntegrityBox.setMnemonic('g');
        accessIntegrityBox.setText(Messages.getString("dialogs.setspopup.panel.DatabasePanel.AccessInteg"));
        accessIntegrityBox.addActionListener(new BClosure(this));

        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 4;
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints7.insets = new java.awt.Insets(0, 0, 5, 0);
        dbInfoPanel.add(accessIntegrityBox, gridBagConstraints7);

        connectAsButton.setText(">>");
        connectAsButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        connectAsButton.setMaximumSize(new java.awt.Dimension(30, 21));
        connectAsButton.setMinimumSize(new java.awt.Dimension(30, 21));
        connectAsButton.setPreferredSize(new java.awt.Dimension(30, 21));
        connectAsButton.addActionListener(new BClosure2(this));

        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 2;
        gridBagConstraints8.gridy = 2;
        gridBagConstraints8.insets = new java.awt.Insets(5, 0, 5, 10);
        dbInfoPanel.add(connectAsButton, gridBagConstraints8);

        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints12.weightx = 1.0;
        gridBagConstraints12.insets = new java.awt.Insets(10, 20, 10, 20);
        add(dbInfoPanel, gridBagConstraints12);

        dumpPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.DatabasePanel.DumpLocation")));
        dumpPanel.setLayout(new java.awt.GridBagLayout());

        dumpToLabel.setDisplayedMnemonic('d');
        dumpToLabel.setLabelFor(dumpButton);
        dumpToLabel.setText(Messages.getString("dialogs.setspopup.panel.DatabasePanel.DumpTo"));
        dumpToLabel.setMaximumSize(new java.awt.Dimension(70, 70));
        dumpToLabel.setMinimumSize(new java.awt.Dimension(70, 14));
        dumpToLabel.setName("");
        dumpToLabel.setPreferredSize(new java.awt.Dimension(70, 14));
        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 0;
        gridBagConstraints9.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints9.insets = new java.awt.Insets(5, 10, 0, 5);
        dumpPanel.add(dumpToLabel, gridBagConstraints9);

        dumpConnectLabel.setDisplayedMnemonic('t');
        dumpConnectLabel.setLabelFor(dumpConnectButton);
        dumpConnectLabel.setText(Messages.getString("dialogs.setspopup.panel.DatabasePanel.ConnectAs"));
        dumpConnectLabel.setPreferredSize(new java.awt.Dimension(70, 14));
        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 1;
        gridBagConstraints10.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints10.insets = new java.awt.Insets(5, 10, 5, 5);
        dumpPanel.add(dumpConnectLabel, gridBagConstraints10);

        connectAsField.setEditable(false);
        connectAsField.setMaximumSize(new java.awt.Dimension(220, 21));
        connectAsField.setMinimumSize(new java.awt.Dimension(220, 21));
        connectAsField.setPreferredSize(new java.awt.Dimension(220, 21));
        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 1;
        gridBagConstraints11.gridy = 1;
        gridBagConstraints11.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.weightx = 1.0;
        gridBagConstraints11.insets = new java.awt.Insets(5, 0, 5, 0);
        dumpPanel.add(connectAsField, gridBagConstraints11);

        dumpPathField.setEditable(false);
        dumpPathField.setMaximumSize(new java.awt.Dimension(220, 21));
        dumpPathField.setMinimumSize(new java.awt.Dimension(220, 21));
        dumpPathField.setPreferredSize(new java.awt.Dimension(220, 21));
        java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.gridx = 1;
        gridBagConstraints13.gridy = 0;
        gridBagConstraints13.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints13.weightx = 1.0;
        gridBagConstraints13.insets = new java.awt.Insets(5, 0, 0, 0);
        dumpPanel.add(dumpPathField, gridBagConstraints13);

        dumpButton.setText(">>");
        dumpButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        dumpButton.setMaximumSize(new java.awt.Dimension(30, 27));
        dumpButton.setMinimumSize(new java.awt.Dimension(30, 21));
        dumpButton.setPreferredSize(new java.awt.Dimension(30, 21));
        dumpButton.addActionListener(new BClosure3(this));

        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.insets = new java.awt.Insets(5, 0, 0, 10);
        dumpPanel.add(dumpButton, gridBagConstraints14);

        dumpConnectButton.setText(">>");
        dumpConnectButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        dumpConnectButton.setMaximumSize(new java.awt.Dimension(30, 27));
        dumpConnectButton.setMinimumSize(new java.awt.Dimension(30, 21));
        dumpConnectButton.setPreferredSize(new java.awt.Dimension(30, 21));
        dumpConnectButton.addActionListener(new BClosure4(this));

        java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridx = 2;
        gridBagConstraints15.gridy = 1;
        gridBagConstraints15.insets = new java.awt.Insets(5, 0, 5, 10);
        dumpPanel.add(dumpConnectButton, gridBagConstraints15);

        useClientAccountBox.setMnemonic('e');
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("ds/errmsg/UserMsg"); //$NON-NLS-1$
        useClientAccountBox.setText(bundle.getString("label.UseClientAccount"));
        useClientAccountBox.addActionListener(new BClosure5(this));

        java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
        gridBagConstraints17.gridx = 1;
        gridBagConstraints17.gridy = 2;
        gridBagConstraints17.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints17.insets = new java.awt.Insets(5, 0, 5, 0);
        dumpPanel.add(useClientAccountBox, gridBagConstraints17);

        java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
        gridBagConstraints16.gridx = 0;
        gridBagConstraints16.gridy = 1;
        gridBagConstraints16.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints16.weightx = 1.0;
        gridBagConstraints16.insets = new java.awt.Insets(0, 20, 20, 20);
        add(dumpPanel, gridBagConstraints16);

        java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
        gridBagConstraints18.gridx = 0;
        gridBagConstraints18.gridy = 2;
        gridBagConstraints18.weighty = 1.0;
        add(spacerPanel, gridBagConstraints18);

    }

    /**
     * Handles the dump connect button.
     * @param panel the panel
     * @param event the event
     */
    static void access$300(DatabasePanel panel, ActionEvent event) {
        panel.promptCredentials();
    }

    
    /**
     * Asks for the dump credentials and checks them before accepting.
     * @return true if new credentials were accepted, else false
     */
    final boolean promptCredentials() {
        try {
            busyIndicator.enter();
            // Display glass pane.
            parentDialog.getGlassPane().setVisible(true);
            CredentialsDialog dialog = new CredentialsDialog(parentDialog,
                true);
            if ((newSet.backupSet.accessFlags & 2) == 0) {
                if ((newSet.backupSet.accessFlags &
                     (4))
                    != 0) {
                    dialog.addServiceItem(UserSession.SERVICE_NAME);
                }
                dialog.addServiceItem(Messages.getString("label.none"));
            }
            dialog.setTitle(Messages.
                getString("dialogs.setspopup.panel.DatabasePanel.ModifyDBCred"));
            dialog.setLocation(GuiUtils.getCenteredLocation(parentDialog, dialog));
            if (dumpPath.equals(".")) {
                dialog.fillCredentials(userName,
                    StreamCodec.decodeString(password),
                    UserSession.installPath);
            } else {
                dialog.fillCredentials(userName,
                    StreamCodec.decodeString(password),
                    dumpPath);
            }
            dialog.configureForMode(false,
                (int) newSet.backupSet.accessFlags,
                newSet.backupSet.mode);
            windowManager.enqueue(dialog);
            dialog.show();
            windowManager.cancel(dialog);
            while (dialog.getResult() > 0) {
                // Before accepting the new settings attempt to sign in.
                if (parentDialog.testConnection(dialog.getUserName(),
                    StreamCodec.encodeString(dialog.getPassword()),
                    (String) dialog.getSelectedService())) {
                    break;
                }
                windowManager.enqueue(dialog);
                dialog.show();
                windowManager.cancel(dialog);
            }
            if (dialog.getResult() > 0) {
                if (dialog.getUserName().length() == 0) {
                    busyIndicator.exit();
                    return false;
                }
                userName = dialog.getUserName();
                connectAsField.setText(userName);
                password = StreamCodec.encodeString(dialog.getPassword());
                dumpPath = (String) dialog.getSelectedService();
                dirty = true;
                if (accessIntegrityBox.isSelected()) {
                    accessNameField.setText(userName);
                    connectAs = userName;
                    encryptedPassword = password;
                }
                parentDialog.enableApply();
                return true;
            }
        } catch (ReentryException ex) {
            return false;
        } finally {
            parentDialog.getGlassPane().setVisible(false);
            busyIndicator.exit();
        }
        return false;
    }

    /**
     * Handles the use client account check box.
     * @param panel the panel
     * @param event the event
     */
    static void access$400(DatabasePanel panel, ActionEvent event) {
        if (!panel.useClientAccountBox.isSelected()) {
            panel.newSet.backupSet.options &=
                    ~0x20000000L;
            
            boolean cancelled = !panel.promptCredentials();
            if (cancelled) {
                panel.newSet.backupSet.options |=
                        0x20000000L;
                panel.useClientAccountBox.setSelected(true);
                return;
            }
        }
        panel.dumpConnectButton.setEnabled(!panel.useClientAccountBox.isSelected()
                && panel.wasConnectEnabled);
        panel.dirty = true;
        panel.parentDialog.enableApply();
    }

    /**
     * Handles the dump path button.
     * @param panel the panel
     * @param event the event
     */
    static void access$200(DatabasePanel panel, ActionEvent event) {
        try {
            panel.busyIndicator.enter();
            // Display glass pane.
            panel.parentDialog.getGlassPane().setVisible(true);
            RestoreOptions options = new RestoreOptions();
            options.domain = panel.userName;
            options.user = panel.password;
            options.library = panel.dumpPath;
            options.server = panel.newSet.backupSet.server;
            options.password = panel.newSet.backupSet.dbPassword;
            options.type = panel.newSet.backupSet.status;
            options.mode = panel.newSet.backupSet.mode;
            String dirs = panel.dbPath;
            if (dirs.length() > 2 && dirs.charAt(0) == '*') {
                dirs = dirs.substring(2);
            } else {
                dirs = "";
            }
            options.directory = dirs;
            options.readOnly = true;
            SelectDumpPathDialog dialog = new SelectDumpPathDialog(panel.parentDialog,
                true,
                panel.apiClient,
                options);
            dialog.setLocation(GuiUtils.getCenteredLocation(
                    panel.parentDialog, dialog));
            dialog.show();
            if (dialog.getResult() > 0) {
                panel.dbPath = dialog.getSelectedPath();
                String label = PropertiesDialog.buildLabel(panel.dbPath);
                if (label.length() <= UserSession.getMaxPathLength()) {
                    panel.dumpPathField.setText(label);
                    panel.dirty = true;
                    panel.parentDialog.enableApply();
                    return;
                }
                Dialogs.showMessage(panel, Messages.getString(
                        "dialogs.setspopup.panel.DatabasePanel.TooLongPath"));
            }
        } catch (ReentryException ex) {
        } finally {
            panel.parentDialog.getGlassPane().setVisible(false);
            panel.busyIndicator.exit();
        }
    }

    /**
     * Handles the access integrity check box.
     * @param panel the panel
     * @param event the event
     */
    static void access$000(DatabasePanel panel, ActionEvent event) {
        if (panel.accessIntegrityBox.isSelected()) {
            panel.connectAsButton.setEnabled(false);
            panel.accessNameField.setText(panel.userName);
            panel.connectAs = panel.userName;
            panel.encryptedPassword = panel.password;
        } else {
            panel.connectAsButton.setEnabled(true);
        }
        if (!panel.initializing) {
            panel.dirty = true;
            panel.parentDialog.enableApply();
        }
    }

    /**
     * Sends the current access credentials to the server for checking.
     * @param mode the backup set mode
     * @return true if the server reply was not reported as an error
     */
    private boolean sendRequest(int mode) {
        try {
            AccountInfo request = new AccountInfo();
            request.title = newSet.backupSet.sourcePath;
            int j = 0;
            while (request.title.charAt(j) == '\\') {
                j++;
            }
            if (j > 0) {
                request.title = request.title.substring(j);
            }
            request.code = encryptedPassword;
            request.subtitle = connectAs;
            if (mode == 3) {
                request.subtitle = "*" + newSet.backupSet.userName;
                request.note = newSet.backupSet.dumpPath;
                request.code = newSet.backupSet.password;
            }
            if (mode == 1) {
                request.note = "?";
                if (accessIntegrityBox.isSelected()) {
                    request.note += "?";
                } else {
                    request.note += "*";
                }
                ComponentRecord item = (ComponentRecord)
                        newSet.list.get(0);
                int k = item.name.indexOf('\\');
                if (k >= 0) {
                    request.note += item.name.substring(0, k);
                }
            }
            if (mode == 4) {
                request.note = "*" + serviceName;
            }
            if (mode == 10) {
                request.note = "\u0006";
            }
            apiClient.execute(request,
                    AccountInfo.HEADER_SPEC);
            if (Dialogs.showError(parentDialog, request)
                    != 1) {
                return true;
            }
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        return false;
    }

    /**
     * Handles the connect as button.
     * @param panel the panel
     * @param event the event
     */
    static void access$100(DatabasePanel panel, ActionEvent event) {
                                                
        try {
            panel.busyIndicator.enter();
            // Display glass pane.
            panel.parentDialog.getGlassPane().setVisible(true);
            CredentialsDialog dialog = new CredentialsDialog(panel.parentDialog,
                true);
            dialog.setLocation(GuiUtils.getCenteredLocation(panel.parentDialog, dialog));
            if (panel.newSet.backupSet.mode == 4) {
                dialog.setLabels(Messages.
                    getString("dialogs.setspopup.panel.DatabasePanel.ConnectAs"),
                    Messages.
                    getString("dialogs.setspopup.panel.DatabasePanel.Password"),
                    Messages.
                    getString("dialogs.setspopup.panel.DatabasePanel.Service"));
            } else {
                dialog.hideServiceFields(false);
            }
            dialog.fillCredentials(panel.connectAs,
                StreamCodec.decodeString(panel.encryptedPassword),
                panel.serviceName);
            dialog.setTitle(Messages.
                getString("dialogs.setspopup.panel.DatabasePanel.ModifyDBCred"));
            dialog.configureForMode(true,
                (int) panel.newSet.backupSet.accessFlags,
                panel.newSet.backupSet.mode);
            panel.windowManager.enqueue(dialog);
            dialog.show();
            panel.windowManager.cancel(dialog);
            while (dialog.getResult() > 0) {
                if (dialog.getUserName().length() == 0) {
                    return;
                }
                // Before accepting the new settings attempt to sign in.
                String prevAccessName = panel.connectAs;
                String prevEncodedPassword = panel.encryptedPassword;
                String prevService = panel.serviceName;
                panel.connectAs = dialog.getUserName();
                panel.encryptedPassword =
                    StreamCodec.encodeString(dialog.getPassword());
                panel.serviceName = dialog.getSelectedService().toString();
                if (panel.sendRequest(panel.newSet.backupSet.mode)) {
                    panel.dirty = true;
                    panel.accessNameField.setText(panel.connectAs);
                    panel.parentDialog.enableApply();
                    return;
                } else {
                    panel.connectAs = prevAccessName;
                    panel.encryptedPassword = prevEncodedPassword;
                    panel.serviceName = prevService;
                }
                panel.windowManager.enqueue(dialog);
                dialog.show();
                panel.windowManager.cancel(dialog);
            }
        } catch (ReentryException ex) {
        } finally {
            panel.parentDialog.getGlassPane().setVisible(false);
            panel.busyIndicator.exit();
        }
    }
}
