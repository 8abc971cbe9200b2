/*
 * Wizard page that picks where a SharePoint restore goes (the original server or an alternate
 * computer) and a dump directory, which is required. The constructor fills the table with one
 * fixed server row and seeds the controls from options.server, and canEnter loads the working
 * values on first display. The radio buttons, browse buttons and credentials checkbox update five
 * working fields: location, domain, username, password and dumpPath. canGoNext requires a dump
 * path, verifies the connection, then copies those fields back into options. Most handlers show
 * the owner's glass pane while they run, and two of them also hold the lock taken from the owner.
 */
package app.user.dialogs.restore.vss.sharepoint;

import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import user.dialogs.restore.panels.SelectComputerDialog;
import ds.user.dialogs.restore.vss.SelectDirectoryDialog;
import app.user.dialogs.setspopup.CredentialsDialog;
import app.user.table.FileLocationEntry2;
import app.user.table.FileTableModel2;
import app.userapi.ProfileRecord3;
import app.userapi.TextRecord;
import app.userapi.UserProfile2;
import ds.util.GuiUtils;
import ds.util.ReentryException;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public final class SharePointRestorePanel3 extends ds.util.dialog.BasePage2 {

    /**
     * Settings shared with the wizard. Its server profile supplies the default values, and
     * canGoNext writes the chosen location, credentials and dump path back into it.
     */
    RestoreSettings options;
    ds.api.abstractapi.ApiManager api;
    ds.util.dialog.WizardDialog owner;
    /**
     * Holds the single display-only server row built in the constructor.
     */
    app.user.table.FileLocationTableModel2 tableModel = new app.user.table.FileLocationTableModel2();
    /**
     * Working values for the current selection. loadSettings resets them from options.server, and
     * selectComputer and chooseCredentials overwrite them. A password that comes from the
     * credentials dialog is stored as the output of StreamCodec.encodeString.
     */
    String location;
    String username;
    String password;
    String domain;
    /**
     * Stays empty until a directory is chosen; canGoNext refuses to advance while it is null or
     * empty.
     */
    String dumpPath;
    /**
     * Set by setAskCredentials; updateControls uses it to show the checkbox again when the
     * original location is reselected.
     */
    private boolean askCredentials = false;
    /**
     * Lets canEnter do its initial load only once, so returning to this page keeps the user's
     * choices.
     */
    private boolean firstShow = true;
    private String title = ds.errmsg.Messages.getString("dialogs.restore.selectLocation");
    JButton browseButton;
    private JButton browseDumpButton;
    JCheckBox credentialsCheckBox;
    private JLabel selectLocationLabel;
    private JScrollPane tableScrollPane;
    private JLabel dumpLabel;
    JRadioButton alternateRadio;
    JRadioButton originalRadio;
    JTable table;
    JTextField dumpPathField;
    JTextField locationField;

    @Override
    public final String getTitle() {
        return HelpTopics.selectRestoreLocation;
    }

    /**
     * Builds only the layout, row height and mnemonics; api, options, owner and lock are left
     * unset.
     */
    public SharePointRestorePanel3() {
        this.initComponents();
        this.table.setRowHeight(20);
        MnemonicSupport.applyMnemonics(this);
    }

    public SharePointRestorePanel3(ds.util.dialog.WizardDialog parent, ds.api.abstractapi.ApiManager api, RestoreSettings options) {
        this.initComponents();
        this.table.setRowHeight(20);
        this.api = api;
        this.options = options;
        this.owner = parent;
        // The lock comes from the owner so that the reentry guards in the handlers are shared with
        // the rest of the wizard.
        if (this.owner != null) {
            this.lock = this.owner.getLock();
        }
        // Grouping the radios makes original and alternate mutually exclusive.
        ButtonGroup group = new ButtonGroup();
        group.add(this.originalRadio);
        group.add(this.alternateRadio);
        SharePointRestorePanel3 panel = this;
        // Builds the one fixed row: type id 24, size 0, source and destination both the server
        // name, restore target "\\".
        try {
            ArrayList<ServerInfo> serversList = new ArrayList<ServerInfo>();
            ServerInfo server = new ServerInfo();
            server.id = 24;
            server.name = "Microsoft SharePoint Server";
            server.size = 0;
            serversList.add(server);
            panel.tableModel.clear();
            FileLocationEntry2 fle = new FileLocationEntry2();
            // The icon is picked from the row's type id together with the server status from
            // options.
            fle.icon = FileTableModel2.iconFor(server.id, panel.options.server.status, 0L);
            fle.type = server.id;
            fle.size = 0L;
            fle.source = server.name;
            fle.destination = server.name;
            fle.restoreTo = "\\";
            panel.tableModel.addEntry(fle);
            // With the table disabled and the share path not editable, the row is display-only.
            panel.table.setEnabled(false);
            panel.tableModel.setSharePathEditable(false);
        }
        catch (Exception ex2) {
            ds.errmsg.ExceptionHandler.handle(ex2);
        }
        // setColumnWidths reads columns 0 to 4 from the column model, so it must run after
        // initComponents has attached the model.
        this.setColumnWidths();
        this.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.table.setEnabled(false);
        // The checkbox stays hidden until setAskCredentials(true). The level test below only sets
        // its enabled and checked state.
        this.credentialsCheckBox.setVisible(false);
        if (options.server.level < 0) {
            this.credentialsCheckBox.setEnabled(false);
            this.credentialsCheckBox.setSelected(false);
        } else {
            this.credentialsCheckBox.setEnabled(true);
            this.credentialsCheckBox.setSelected(true);
        }
        this.tableModel.setEditable(false);
        // Shows the server description at first; loadSettings later replaces it with the title or
        // computer label.
        this.locationField.setText(options.server.description);
        long rights = app.user.UserSession.flags;
        // The browse button is only shown when this rights flag is not set
        this.browseButton.setVisible((rights & 2097152L) == 0L);
    }

    /**
     * true shows and checks the checkbox; false only hides it and leaves its checked state.
     * Credential prompts in canGoNext and selectDumpLocation happen only while it is both visible
     * and checked. The int argument is not read.
     */
    public final void setAskCredentials(boolean flag, int n) {
        this.askCredentials = flag;
        if (flag) {
            this.credentialsCheckBox.setVisible(true);
            this.credentialsCheckBox.setSelected(true);
        } else {
            this.credentialsCheckBox.setVisible(false);
        }
    }

    /**
     * Discards any alternate choice and reloads location and credentials from options.server. It
     * also clears dumpPath, so a dump directory has to be chosen again after every reload.
     */
    final void loadSettings() {
        UserProfile2 config = this.options.server;
        this.location = config.title;
        this.domain = config.keyword;
        this.username = config.region;
        this.password = config.label;
        this.dumpPath = "";
        // For the local computer the field shows GuiUtils.getComputerLabel of the title rather
        // than the raw title; location itself keeps the raw title.
        if (ds.user.userutil.UserUtil.isLocalComputerName(config.description)) {
            this.locationField.setText(GuiUtils.getComputerLabel(config.title));
        } else {
            this.locationField.setText(this.location);
        }
        this.dumpPathField.setText(this.dumpPath);
        this.table.setEnabled(false);
    }

    /**
     * Collapses columns 3 and 4 to zero width so they are hidden, then sets columns 0, 1 and 2 to
     * 20, 250 and 250 pixels. The model must have at least five columns, otherwise getColumn
     * throws.
     */
    private void setColumnWidths() {
        int[] widths = new int[]{20, 250, 250};
        this.table.getColumnModel().getColumn(3).setMinWidth(0);
        this.table.getColumnModel().getColumn(3).setPreferredWidth(0);
        this.table.getColumnModel().getColumn(3).setMaxWidth(0);
        this.table.getColumnModel().getColumn(4).setMinWidth(0);
        this.table.getColumnModel().getColumn(4).setWidth(0);
        this.table.getColumnModel().getColumn(4).setMaxWidth(0);
        int i = 0;
        while (i < widths.length) {
            this.table.getColumnModel().getColumn(i).setWidth(widths[i]);
            this.table.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
            ++i;
        }
    }

    /**
     * Grid rows: 0 is the label, 1 the original radio, 3 the alternate radio with location field
     * and browse button, 4 the dump row, 5 the table, 7 the checkbox. Rows 2 and 6 are unused, and
     * GridBag places components only by relative gridy order.
     */
    private void initComponents() {
        this.selectLocationLabel = new JLabel();
        this.originalRadio = new JRadioButton();
        this.alternateRadio = new JRadioButton();
        this.locationField = new JTextField();
        this.browseButton = new FlatButton();
        this.tableScrollPane = new JScrollPane();
        this.table = new JTable();
        this.credentialsCheckBox = new JCheckBox();
        this.dumpLabel = new JLabel();
        this.dumpPathField = new JTextField();
        this.browseDumpButton = new FlatButton();
        this.setLayout(new GridBagLayout());
        this.selectLocationLabel.setText(ds.errmsg.Messages.getString("dialogs.restore.panel.SelectAllLocation.RestoreTo"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        this.add(this.selectLocationLabel, gridBagConstraints);
        this.originalRadio.setMnemonic('o');
        this.originalRadio.setSelected(true);
        this.originalRadio.setText(ds.errmsg.Messages.getString("dialogs.restore.panel.SelectAllLocation.OriginalLocation"));
        // Choosing the original location goes through updateControls, which reloads the saved
        // settings.
        this.originalRadio.addActionListener(new ActionListener(){

            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                SharePointRestorePanel3.this.updateControls();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        this.add(this.originalRadio, gridBagConstraints);
        this.alternateRadio.setMnemonic('a');
        this.alternateRadio.setText(ds.errmsg.Messages.getString("dialogs.restore.panel.SelectAllLocation.AlternateLocation"));
        // Goes through the locked handler. Because alternate is now selected, it hides the
        // checkbox and enables the location controls.
        this.alternateRadio.addActionListener(new ActionListener(){

            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                SharePointRestorePanel3.this.loadSettingsIfOriginalOrHide();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        this.add(this.alternateRadio, gridBagConstraints);
        // The location text is never typed; it changes only through the browse dialog or
        // loadSettings.
        this.locationField.setEditable(false);
        this.locationField.setEnabled(false);
        // Repeats the radio-based enabling whenever the field gains focus, so the controls match
        // the selected radio.
        this.locationField.addFocusListener(new FocusAdapter(){

            @Override
            public final void focusGained(FocusEvent focusEvent) {
                if (!SharePointRestorePanel3.this.originalRadio.isSelected()) {
                    SharePointRestorePanel3.this.credentialsCheckBox.setVisible(false);
                }
                SharePointRestorePanel3.this.locationField.setEnabled(SharePointRestorePanel3.this.alternateRadio.isSelected());
                SharePointRestorePanel3.this.browseButton.setEnabled(SharePointRestorePanel3.this.alternateRadio.isSelected());
                SharePointRestorePanel3.this.tableModel.setEditable(SharePointRestorePanel3.this.alternateRadio.isSelected());
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.add(this.locationField, gridBagConstraints);
        this.browseButton.setText(">>");
        // Stays disabled until the alternate radio is selected.
        this.browseButton.setEnabled(false);
        this.browseButton.setMaximumSize(new Dimension(50, 20));
        this.browseButton.setMinimumSize(new Dimension(50, 20));
        this.browseButton.setPreferredSize(new Dimension(50, 20));
        this.browseButton.addActionListener(new ActionListener(){

            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                SharePointRestorePanel3.this.selectComputer(actionEvent);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 0, 2, 20);
        this.add(this.browseButton, gridBagConstraints);
        this.tableScrollPane.setPreferredSize(new Dimension(300, 150));
        this.table.setModel(this.tableModel);
        // Turning off auto-resize keeps the fixed widths set by setColumnWidths; the scroll pane
        // scrolls horizontally instead.
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.tableScrollPane.setViewportView(this.table);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.add(this.tableScrollPane, gridBagConstraints);
        this.credentialsCheckBox.setMnemonic('s');
        this.credentialsCheckBox.setText(ds.errmsg.Messages.getString("label.AskNetworkCredentials"));
        // Unchecking restores the credentials from options.server. Checking changes nothing until
        // a prompt actually succeeds.
        this.credentialsCheckBox.addActionListener(new ActionListener(){

            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                if (!SharePointRestorePanel3.this.credentialsCheckBox.isSelected()) {
                    SharePointRestorePanel3.this.domain = SharePointRestorePanel3.this.options.server.keyword;
                    SharePointRestorePanel3.this.username = SharePointRestorePanel3.this.options.server.region;
                    SharePointRestorePanel3.this.password = SharePointRestorePanel3.this.options.server.label;
                }
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        this.add(this.credentialsCheckBox, gridBagConstraints);
        this.dumpLabel.setDisplayedMnemonic('d');
        this.dumpLabel.setText(ds.errmsg.Messages.getString("dialogs.restore.panel.SelectAlternateSQL.DumpTo"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 0, 2, 12);
        this.add(this.dumpLabel, gridBagConstraints);
        // Read-only; the value is set only through browseDumpButton.
        this.dumpPathField.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 0, 2, 0);
        this.add(this.dumpPathField, gridBagConstraints);
        this.browseDumpButton.setText(">>");
        this.browseDumpButton.setMaximumSize(new Dimension(50, 20));
        this.browseDumpButton.setMinimumSize(new Dimension(50, 20));
        this.browseDumpButton.setPreferredSize(new Dimension(50, 20));
        this.browseDumpButton.addActionListener(new ActionListener(){

            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                SharePointRestorePanel3.this.selectDumpLocation(actionEvent);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 0, 2, 20);
        this.add(this.browseDumpButton, gridBagConstraints);
    }

    /**
     * Shows the glass pane while it runs. With the original radio selected it reloads settings and
     * restores checkbox visibility from askCredentials. Location field, browse button and table
     * editing are enabled exactly when alternate is selected. Unlike loadSettingsIfOriginalOrHide,
     * it takes no lock.
     */
    final void updateControls() {
        this.owner.getGlassPane().setVisible(true);
        if (this.originalRadio.isSelected()) {
            this.loadSettings();
            this.credentialsCheckBox.setVisible(this.askCredentials);
        }
        this.locationField.setEnabled(this.alternateRadio.isSelected());
        this.browseButton.setEnabled(this.alternateRadio.isSelected());
        this.tableModel.setEditable(this.alternateRadio.isSelected());
        this.owner.getGlassPane().setVisible(false);
    }

    final boolean chooseCredentials() {
        CredentialsDialog dlg = new CredentialsDialog(this.owner, true);
        dlg.setLocationRelativeTo(this.owner);
        // The service list gets a localized "none" entry at index 0 ahead of the session's service
        // names; for example, 3 names give 4 items.
        String[] services = new String[app.user.UserSession.serviceNames.length + 1];
        services[0] = ds.errmsg.Messages.getString("label.none");
        System.arraycopy(app.user.UserSession.serviceNames, 0, services, 1, app.user.UserSession.serviceNames.length);
        dlg.setServiceItems(services);
        dlg.configureForMode(false, this.options.server.flags, this.options.server.status);
        try {
            // Repeats until the user cancels (result 0 gives false) or a connection test passes.
            // testConnection has already shown the error for a failed attempt, so the dialog
            // simply reopens. The fields are assigned only after a successful test.
            do {
                // Registering the modal dialog as a pending action with the owner covers the time
                // it is showing.
                this.owner.addPendingAction(dlg);
                dlg.show();
                this.owner.removePendingAction(dlg);
                if (dlg.getResult() == 0) {
                    return false;
                }
                String username = dlg.getUserName();
                // The password is encoded before the test and stored in that same encoded form.
                String password = ds.api.abstractapi.StreamCodec.encodeString(dlg.getPassword());
                String domain = dlg.getSelectedService().toString();
                if (!this.testConnection(this.location, username, password, domain)) continue;
                this.username = username;
                this.password = password;
                this.domain = domain;
                return true;
            } while (true);
        }
        catch (Exception ex) {
            ds.errmsg.ExceptionHandler.handle(ex);
            return false;
        }
    }

    @Override
    public final boolean canGoNext() {
        boolean connOk;
        try {
            // The dump path is checked before any connection attempt, and focus moves to its
            // browse button.
            if (this.dumpPath == null || this.dumpPath.length() == 0) {
                Dialogs.showMessage(this.owner, ds.errmsg.Messages.getString("dialogs.restore.panel.SelectAlternateSQL.SelectDumpPath"));
                GuiUtils.requestFocusDelayed(this.browseDumpButton);
                return false;
            }
            // Prompts for credentials when the checkbox is visible and checked; otherwise it tests
            // the current working values.
            connOk = this.credentialsCheckBox.isVisible() && this.credentialsCheckBox.isSelected() ? this.chooseCredentials() : this.testConnection(this.location, this.username, this.password, this.domain);
            if (connOk) {
                boolean configChanged;
                RestoreSettings config = this.options;
                // Compares the new values with the previous ones: location against backupName,
                // username against backupDescription, domain against fileName, password against
                // targetDir. Any difference sets all four flags below to true. A null working
                // field makes equals throw, and the catch then returns false.
                if (!this.location.equals(config.backupName)) {
                    configChanged = true;
                } else if (!this.username.equals(config.backupDescription)) {
                    configChanged = true;
                } else if (!this.domain.equals(config.fileName)) {
                    configChanged = true;
                } else if (!this.password.equals(config.targetDir)) {
                    configChanged = true;
                } else {
                    configChanged = false;
                }
                if (configChanged) {
                    this.options.replace = true;
                    this.options.checksum = true;
                    this.options.recovery = true;
                    this.options.statistics = true;
                }
                this.options.backupName = this.location;
                this.options.fileName = this.domain;
                this.options.backupDescription = this.username;
                this.options.targetDir = this.password;
                this.options.label = this.dumpPath;
                // Strip leading backslashes from the server name
                int i = 0;
                // For example, "\\\\SRV" gives i = 2 and "SRV". An empty name, or one made only of
                // backslashes, runs charAt past the end; the exception is caught and the page
                // refuses to advance without showing a message.
                while (this.options.backupName.charAt(i) == '\\') {
                    ++i;
                }
                if (i > 0) {
                    this.options.backupName = this.options.backupName.substring(i);
                }
            }
        }
        catch (Exception ex) {
            return false;
        }
        return connOk;
    }

    /**
     * Packs server, user, password, domain and server status into a TextRecord and executes it as
     * TYPE_ZERO. The test succeeds only when the record comes back with no message attached;
     * otherwise the message is reported to the user. Exceptions are passed to the handler, and
     * both failure paths return false.
     */
    private boolean testConnection(String srv, String user, String pass, String domain) {
        try {
            TextRecord input = new TextRecord();
            input.prefix = srv;
            input.body = user;
            input.suffix = pass;
            input.footer = domain;
            input.weight = this.options.server.status;
            this.api.execute(input, TextRecord.TYPE_ZERO);
            if (!Dialogs.hasMessage(input)) {
                return true;
            }
            Dialogs.reportError(this.owner, input);
        }
        catch (Exception ex) {
            ds.errmsg.ExceptionHandler.handle(ex);
        }
        return false;
    }

    @Override
    public final boolean canEnter() {
        // Only the first entry selects the original location and loads the settings; later entries
        // keep the current state. Entry is always allowed.
        if (this.firstShow) {
            this.firstShow = false;
            this.originalRadio.setSelected(true);
            this.loadSettings();
            this.updateControls();
        }
        return true;
    }

    @Override
    public final String getPageDescription() {
        return this.title;
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    /**
     * When the lock is already held, enter throws ReentryException and the method returns. The
     * finally block still calls lock.exit and hides the glass pane on that path.
     */
    private void loadSettingsIfOriginalOrHide() {
        try {
            this.lock.enter();
            this.owner.getGlassPane().setVisible(true);
            if (this.originalRadio.isSelected()) {
                this.loadSettings();
            } else {
                this.credentialsCheckBox.setVisible(false);
            }
            this.locationField.setEnabled(this.alternateRadio.isSelected());
            this.browseButton.setEnabled(this.alternateRadio.isSelected());
            this.tableModel.setEditable(this.alternateRadio.isSelected());
            // The table stays disabled whichever radio is selected.
            this.table.setEnabled(false);
        }
        catch (ReentryException res) {
            return;
        }
        finally {
            this.lock.exit();
            this.owner.getGlassPane().setVisible(false);
        }
    }

    /**
     * Takes no lock; only the glass pane is shown while the computer dialog is open.
     */
    private void selectComputer(ActionEvent ae) {
        try {
            this.owner.getGlassPane().setVisible(true);
            if (!this.originalRadio.isSelected()) {
                this.credentialsCheckBox.setVisible(false);
            }
            this.locationField.setEnabled(this.alternateRadio.isSelected());
            this.browseButton.setEnabled(this.alternateRadio.isSelected());
            SelectComputerDialog dlg = new SelectComputerDialog(this.owner, true, this.options.server, this.api);
            dlg.setLocationRelativeTo(this.owner);
            this.owner.addPendingAction(dlg);
            dlg.show();
            this.owner.removePendingAction(dlg);
            // A result of 1 means a computer was accepted.
            if (dlg.getResult() == 1) {
                // 92 is the backslash character. If one appears anywhere, the first two characters
                // are dropped, so "\\\\SRV" becomes "SRV".
                if (dlg.selectedPath.indexOf(92) >= 0) {
                    this.location = dlg.selectedPath.substring(2);
                } else {
                    this.location = dlg.selectedPath;
                }
                this.locationField.setText(this.location);
                // When the choice is the local computer, with or without a leading "\\\\", and the
                // dialog reports a server selection, the field shows dlg.serverName while location
                // keeps the bare name.
                if ((this.location.equals(app.user.UserSession.computerName) || "\\\\".concat(this.location).equals(app.user.UserSession.computerName)) && dlg.isServerSelected()) {
                    this.locationField.setText(dlg.serverName);
                }
                // Credentials are taken from the dialog's fields. dumpPath is cleared so that
                // canGoNext insists on a dump directory chosen for the newly selected computer.
                this.domain = dlg.account;
                this.username = dlg.loginName;
                this.password = dlg.domain;
                this.dumpPath = "";
                this.dumpPathField.setText(this.dumpPath);
            }
        }
        finally {
            this.owner.getGlassPane().setVisible(false);
        }
    }

    private void selectDumpLocation(ActionEvent ae) {
        try {
            this.lock.enter();
            this.owner.getGlassPane().setVisible(true);
            // When credentials are requested, a cancelled prompt ends the method before the
            // directory dialog opens; the finally block still runs.
            if (this.credentialsCheckBox.isVisible() && this.credentialsCheckBox.isSelected() && !this.chooseCredentials()) {
                return;
            }
            // The directory request uses the current location, credentials and server status, so
            // browsing happens against the selected computer.
            ProfileRecord3 request = new ProfileRecord3();
            request.status = this.options.server.status;
            request.server = this.location;
            request.userName = this.username;
            request.domain = this.domain;
            request.password = this.password;
            SelectDirectoryDialog dlg = new SelectDirectoryDialog(this.owner, true, this.api, request);
            dlg.setLocationRelativeTo(this.owner);
            this.owner.addPendingAction(dlg);
            dlg.show();
            this.owner.removePendingAction(dlg);
            if (dlg.getCloseResult() == 1) {
                String path = dlg.initialize();
                // Paths longer than 255 characters are rejected and dumpPath keeps its old value;
                // a 255-character path is accepted, a 256-character one is not.
                if (path.length() > 255) {
                    Dialogs.showMessage(this, ds.errmsg.Messages.getString("dialogs.restore.panel.SelectAlternateSQL.TooLongPath"));
                } else {
                    this.dumpPath = path;
                    this.dumpPathField.setText(this.dumpPath);
                }
            }
        }
        catch (ReentryException res) {
            return;
        }
        finally {
            this.lock.exit();
            this.owner.getGlassPane().setVisible(false);
        }
    }
}
