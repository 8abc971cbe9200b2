/*
 * Lets the user choose where a database restore goes, either the original location or another
 * computer, and pick a dump path and restore options before the wizard moves on. canEnter reloads
 * the page only when the selection panel's change count moves. On reload, loadFromRestoreInfo
 * copies the shared UserProfile2 into working fields and loadFileTable rebuilds the table from the
 * panel's collected selection. The listener entry points at the bottom switch location, open
 * SelectComputerDialog or SelectDumpPathDialog, and keep the dump-only, pipe, buffer and temp-file
 * boxes consistent. canGoNext validates the page and, in oracle mode at the original location,
 * gathers credentials and checks them through backupService. fillRestoreOptions then writes the
 * working fields, option bits and table rows into the profile that is submitted.
 */
package user.dialogs.restore.panels;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import ds.errmsg.ExceptionHandler;
import ds.help.HelpTopics;
import app.user.UserSession;
import app.user.dialogs.setspopup.CredentialsDialog;
import app.user.table.PathRow;
import app.user.table.PathTableModel;
import app.userapi.AccountInfo;
import app.userapi.ProfileRecord4;
import app.userapi.ServerEndpoint;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

/**
 * The wizard drives the page through the WizardPage callbacks: canEnter before it is shown,
 * canGoNext or canGoBack when leaving, getPanel to place it and getPageDescription for its
 * heading.
 */
public final class RestoreLocationPanel5 extends javax.swing.JPanel implements ds.util.dialog.WizardPage {
    /**
     * Only the flag is stored; the int argument is ignored. Call before the page is first shown,
     * since canEnter and loadFromRestoreInfo read oracleMode to decide credential visibility and
     * tempFileMode.
     */
    public final  void setOracleMode(boolean oracleMode, int mode) {
        this.oracleMode = oracleMode;
    }
    /**
     * Returns a help-topic constant, not the title field; the localized heading comes from
     * getPageDescription.
     */
    @Override
    public final  String getTitle() {
        return HelpTopics.selectDatabaseRestoreLocationOracle;
    }
    /**
     * Rows are rebuilt by loadFileTable, and each PathRow keeps the ServerEndpoint it was made
     * from; fillRestoreOptions sends those endpoints with the row text copied in.
     */
    private PathTableModel fileTableModel = new PathTableModel();
    private  javax.swing.JPanel tablePanel;
    javax.swing.JCheckBox useNamedPipeBox;
    private  javax.swing.JTextField alternatePathField;
    private  javax.swing.JPanel optionsPanel;
    private  javax.swing.JCheckBox askNetCredentialsBox;
    /**
     * Stops the dialog-opening handlers from running twice at once. The four-argument constructor
     * swaps in the parent dialog's lock, so the guard is shared with the rest of the wizard.
     * Handlers return early when ReentryException is raised and release the guard in finally.
     */
    ReentryGuard busyIndicator = new ReentryGuard();
    /**
     * The profile the page starts from; it is only read here. Changes made on the page live in the
     * working fields below until fillRestoreOptions copies them out.
     */
    UserProfile2 restoreInfo;
    RestoreSelectionPanel restoreSource;
    JTextField dumpPathField;
    ApiManager backupService;
    WizardDialog parentDialog;
    javax.swing.JCheckBox useBufferBox;
    /**
     * Computer path shown in alternatePathField. chooseAlternateLocation stores it without a
     * leading double backslash, the dump-path browse handler adds one back, and fillRestoreOptions
     * trims backslashes from both ends.
     */
    String sourcePath;
    String dumpDirectory;
    String userName;
    String serverName;
    JRadioButton originalLocationButton;
    String databaseName;
    private  String dbUserName;
    private  String dbPassword;
    /**
     * Credential mode, sent as userProfile.gender and used as pageCount or type when browsing for
     * a dump path. loadFromRestoreInfo takes restoreInfo.level, or 1 in oracle mode, and the
     * computer and credential dialogs overwrite it.
     */
    int tempFileMode;
    javax.swing.JCheckBox createTempFilesBox;
    private  String dbServiceName;
    private  javax.swing.JPanel credentialsWrapper;
    javax.swing.JPanel credentialsPanel;
    /**
     * Follows the dump-only box through its change listener and is also set from the computer
     * dialog's cancelled flag. While it is true, updateDumpPathField keeps the box selected and
     * disabled.
     */
    boolean dumpOnly = false;
    boolean oracleMode = false;
    javax.swing.JCheckBox dumpOnlyBox;
    long restoreSize;
    private  javax.swing.JButton browseDumpButton;
    /**
     * Starts at -1 so the first canEnter call always differs from the selection panel's change
     * count and loads the page.
     */
    private  long lastSourceVersion = -1;
    private  long startTime;
    private  long endTime;
    /**
     * Set in canEnter from bit 2048 of restoreInfo.revision. It decides whether the buffer and
     * pipe boxes show and whether fillRestoreOptions may set bits 2 and 4.
     */
    boolean namedPipeSupported = false;
    private  javax.swing.JScrollPane tableScrollPane;
    /**
     * Raw dump path, sent as userProfile.country. updateDumpPathField shows "*" and "*-" by their
     * buffer and pipe labels. A null or empty value means no path is chosen, and canGoNext then
     * refuses.
     */
    String dumpPath;
    private  javax.swing.JLabel dumpToLabel;
    private  javax.swing.JTable fileTable;
    private  javax.swing.JRadioButton alternateLocationButton;
    private  javax.swing.JButton browseDirButton;
    private  javax.swing.JCheckBox askDbCredentialsBox;
    /**
     * Localized heading returned by getPageDescription; setTitle replaces it.
     */
    private  String title = ds.errmsg.Messages.getString("dialogs.restore.panel.SelectOracleLocation.SelectDBRestoreLocation");
    private  javax.swing.JLabel restoreToLabel;
    /**
     * Enables the dump-only box unless the dump path field shows the pipe or buffer label,
     * restoreInfo.secret starts with "DS-PIPE", or restoreInfo.token is null, empty or begins with
     * '*'.
     */
    final  void updateDumpOnlyState() {
        boolean enabled = true;
        int n;
        // The null and empty checks on token come before charAt(0) in the short-circuit chain, so
        // a missing token disables the box instead of throwing; any true test yields n = 1.
        if ((n = 0 == dumpPathField.getText().compareTo(ds.errmsg.Messages.getString("tree.dump.dsclientPipe")) || 0 == dumpPathField.getText().compareTo(ds.errmsg.Messages.getString("tree.dump.dsclientBuffer")) || this.restoreInfo.secret.startsWith("DS-PIPE") || this.restoreInfo.token == null || 0 == this.restoreInfo.token.length() || '*' == this.restoreInfo.token.charAt(0) ? 1 : 0) != 0) {
            enabled = false;
        }
        this.dumpOnlyBox.setEnabled(enabled);
    }
    /**
     * Builds the components and applies mnemonics. It leaves restoreInfo, restoreSource,
     * backupService and parentDialog null, and skips the radio-button grouping and column setup
     * that the other constructor does.
     */
    public  RestoreLocationPanel5() {
        this.initComponents();
        ds.plugin.MnemonicSupport.applyMnemonics(this);
    }
    /**
     * Column 0 is pinned to 20 pixels by setting its preferred, minimum and maximum widths alike;
     * columns 1 and 2 only get a preferred width of 170. loadFileTable calls this again after
     * fireTableStructureChanged, because a structure change makes the JTable rebuild its columns
     * from the model and lose these widths.
     */
    private  void configureColumns() {
        this.fileTable.getColumnModel().getColumn(0).setPreferredWidth(20);
        this.fileTable.getColumnModel().getColumn(0).setMaxWidth(20);
        this.fileTable.getColumnModel().getColumn(0).setMinWidth(20);
        this.fileTable.getColumnModel().getColumn(1).setPreferredWidth(170);
        this.fileTable.getColumnModel().getColumn(2).setPreferredWidth(170);
    }
    /**
     * Stores the collaborators and builds the UI. The original-location button starts selected, so
     * updateEnabledStates leaves the alternate path, dump path and browse controls disabled.
     */
    public  RestoreLocationPanel5(ApiManager apiManager, UserProfile2 userProfile2, RestoreSelectionPanel restoreSelectionPanel, WizardDialog wizardDialog) {
        this.initComponents();
        this.fileTable.setRowHeight(20);
        this.restoreInfo = userProfile2;
        this.backupService = apiManager;
        this.restoreSource = restoreSelectionPanel;
        this.parentDialog = wizardDialog;
        // With no dialog, the default guard created at field initialization stays in use.
        if (this.parentDialog != null) {
            this.busyIndicator = this.parentDialog.getLock();
        }
        // Without the group both radio buttons could be selected together, and the listeners test
        // originalLocationButton alone to decide which mode applies.
        ButtonGroup buttonGroup;
        (buttonGroup = new ButtonGroup()).add(this.originalLocationButton);
        buttonGroup.add(this.alternateLocationButton);
        this.configureColumns();
        this.updateEnabledStates();
    }
    /**
     * Writes the page state into the profile that gets submitted. Bit 256 is always set. Bit 1 is
     * set when dump-only is off and cleared when it is on. Bits 2 and 4 are set only when named
     * pipes are supported and the matching box is checked. Bit 16777216 is set only with a control
     * file selected and temp files checked. Bits already set in optionFlags are otherwise kept.
     */
    public final  void fillRestoreOptions(UserProfile userProfile) {
        // Working fields are copied one to one under the profile's field names. For example,
        // serverName, which promptForCredentials fills with the encoded password, goes to
        // displayName.
        userProfile.street = this.databaseName;
        userProfile.displayName = this.serverName;
        userProfile.phone = this.userName;
        userProfile.postalCode = this.dbPassword;
        userProfile.region = this.dbUserName;
        userProfile.gender = this.tempFileMode;
        // Strips backslashes from both ends, so \\host\share\ becomes host\share. sourcePath must
        // hold a character other than a backslash; otherwise charAt runs past the emptied buffer
        // and throws StringIndexOutOfBoundsException.
        StringBuffer stringBuffer = new StringBuffer(this.sourcePath);
        while ('\\' == stringBuffer.charAt(0)) {
            stringBuffer.deleteCharAt(0);
        }
        while ('\\' == stringBuffer.charAt(stringBuffer.length() - 1)) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        userProfile.firstName = stringBuffer.toString();
        userProfile.company = this.dumpDirectory;
        userProfile.points = this.restoreSize;
        userProfile.level = this.startTime;
        userProfile.score = this.endTime;
        userProfile.country = this.dumpPath;
        userProfile.optionFlags |= 256L;
        userProfile.bio = this.dbServiceName;
        if (!this.dumpOnlyBox.isSelected()) {
            userProfile.optionFlags |= 1L;
        } else {
            // -2L has every bit set except the lowest, so this clears bit 1 and keeps the others;
            // for example, 257 becomes 256.
            userProfile.optionFlags &= -2L;
        }
        if (this.namedPipeSupported) {
            if (this.useBufferBox.isSelected()) {
                userProfile.optionFlags |= 2L;
            }
            if (this.useNamedPipeBox.isSelected()) {
                userProfile.optionFlags |= 4L;
            }
        }
        if (this.restoreSource.isControlFileSelected() && this.createTempFilesBox.isSelected()) {
            userProfile.optionFlags |= 16777216L;
        }
        // Cleared first so that a second call replaces the request list instead of appending
        // duplicates.
        userProfile.requestItems.clear();
        for (int i = 0; i < this.fileTableModel.getRowCount(); ++i) {
            PathRow fileRow;
            (fileRow = this.fileTableModel.getRow(i)).endpoint.scheme = fileRow.path;
            userProfile.requestItems.add(fileRow.endpoint);
        }
    }
    /**
     * Rebuilds the table from the selection panel. collectSelection fills a throwaway UserProfile,
     * and each of its request endpoints is rewritten in place and wrapped in a PathRow.
     */
    private  void loadFileTable() {
        UserProfile userProfile = new UserProfile();
        this.fileTableModel.clear();
        this.restoreSource.collectSelection(userProfile);
        Iterator iterator = userProfile.requestItems.iterator();
        while (iterator.hasNext()) {
            ServerEndpoint serverEndpoint;
            (serverEndpoint = (ServerEndpoint)iterator.next()).path = serverEndpoint.path.substring(serverEndpoint.path.indexOf('['));
            StringBuffer stringBuffer = new StringBuffer(serverEndpoint.path);
            while ('\\' == stringBuffer.charAt(0)) {
                stringBuffer.deleteCharAt(0);
            }
            while ('\\' == stringBuffer.charAt(stringBuffer.length() - 1)) {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
            PathRow fileRow = new PathRow();
            if (serverEndpoint.path.lastIndexOf(46) > 0) {
                serverEndpoint.path = serverEndpoint.path.substring(0, serverEndpoint.path.lastIndexOf(46));
            }
            int n;
            StringBuffer stringBuffer2 = new StringBuffer(serverEndpoint.path);
            int n2;
            // Strip the parent folder name where it repeats in the file name
            if ((n = stringBuffer2.lastIndexOf("\\")) > 0 && (n2 = stringBuffer2.lastIndexOf("\\", n - 1)) > 0) {
                String string = stringBuffer2.substring(n2 + 1, n);
                int n3 = 0;
                if ((n3 = stringBuffer2.indexOf(string, n)) > 0) {
                    stringBuffer2.delete(n3, n3 + string.length() + 1);
                    serverEndpoint.path = stringBuffer2.toString();
                }
            }
            fileRow.endpoint = serverEndpoint;
            fileRow.path = "[" + serverEndpoint.path.substring(serverEndpoint.path.indexOf(92) + 1);
            if (fileRow.path.charAt(fileRow.path.length() - 1) == '\\') {
                fileRow.path = fileRow.path.substring(0, fileRow.path.length() - 1);
            }
            serverEndpoint.path = "\\" + serverEndpoint.path;
            this.fileTableModel.addRow(fileRow);
        }
        // Signals a structure change so the table rebuilds its columns for the new rows, then
        // reapplies the widths that the rebuild discards.
        this.fileTableModel.fireTableStructureChanged();
        this.configureColumns();
    }
    /**
     * Resets the working fields from restoreInfo, refills the path field and the table, and
     * redraws the dump path. It runs when the original location is chosen again, so any values
     * taken from the computer dialog are discarded.
     */
    final  void loadFromRestoreInfo() {
        this.sourcePath = this.restoreInfo.sourcePath;
        this.dumpDirectory = this.restoreInfo.description;
        this.databaseName = this.restoreInfo.databaseName;
        this.userName = this.restoreInfo.userName;
        this.serverName = this.restoreInfo.serverName;
        // Oracle mode forces mode 1 regardless of restoreInfo.level; promptForCredentials may
        // later replace it with the checked value.
        if (!this.oracleMode) {
            this.tempFileMode = this.restoreInfo.level;
        } else {
            this.tempFileMode = 1;
        }
        this.restoreSize = this.restoreInfo.revision;
        this.dbServiceName = this.restoreInfo.secret;
        this.startTime = this.restoreInfo.startTime;
        this.endTime = this.restoreInfo.endTime;
        this.dbPassword = this.restoreInfo.dbUserName;
        this.dbUserName = this.restoreInfo.dbPassword;
        this.dumpPath = this.restoreInfo.token;
        this.alternatePathField.setText(this.sourcePath);
        this.loadFileTable();
        // Cleared before updateDumpPathField runs; otherwise a dump-only state left over from the
        // alternate location would keep the box forced on.
        this.dumpOnly = false;
        this.updateDumpPathField();
        // Credentials are asked for only in oracle mode, so the panel is hidden otherwise.
        this.credentialsPanel.setVisible(this.oracleMode);
    }
    /**
     * Turns dumpPath into the text shown and the dump-only box state. Null or empty shows nothing
     * and forces the box selected and disabled. "*" shows the buffer label and "*-" the pipe
     * label, with the box cleared. Any other value is shown with its starred part cut out. A true
     * dumpOnly overrides the box at the end, except in the empty case, which returns first.
     */
    final  void updateDumpPathField() {
        if (this.dumpPath == null || 0 == this.dumpPath.length()) {
            this.dumpPathField.setText("");
            this.dumpOnlyBox.setEnabled(false);
            this.dumpOnlyBox.setSelected(true);
            return;
        }
        this.updateDumpOnlyState();
        // compareTo returning 0 means an exact match, so only "*" and "*-" themselves pick these
        // labels; length 1 tells the two apart.
        if (0 == this.dumpPath.compareTo("*") || 0 == this.dumpPath.compareTo("*-")) {
            this.dumpOnlyBox.setSelected(false);
            if (1 == this.dumpPath.length()) {
                this.dumpPathField.setText(ds.errmsg.Messages.getString("label.DSClientBuffer"));
            } else {
                this.dumpPathField.setText(ds.errmsg.Messages.getString("label.DSClientPipe"));
            }
        } else {
            // Show the path without the part between the first and last '*'
            StringBuffer stringBuffer = new StringBuffer();
            // 42 is '*'. With ab*cd*ef the text shown is abef. With a single star the first and
            // last positions coincide, so ab*ef also shows abef.
            if (this.dumpPath.indexOf(42) >= 0) {
                stringBuffer.append(this.dumpPath.substring(0, this.dumpPath.indexOf(42)));
                stringBuffer.append(this.dumpPath.substring(this.dumpPath.lastIndexOf(42) + 1));
            } else {
                // A path without any '*' is cleared to empty and the field is left blank.
                this.dumpPath = "";
            }
            this.dumpPathField.setText(stringBuffer.toString());
            // The box is checked when the profile has a token and dumpPath differs from it
            // ignoring case, including a dumpPath just cleared to empty. A match or a missing
            // token leaves it clear.
            if (null != this.restoreInfo.token && this.restoreInfo.token.length() > 0 && !this.dumpPath.equalsIgnoreCase(this.restoreInfo.token)) {
                this.dumpOnlyBox.setSelected(true);
            } else {
                this.dumpOnlyBox.setSelected(false);
            }
            // At the original location the user may not change the dump-only choice made above.
            if (this.originalLocationButton.isSelected()) {
                this.dumpOnlyBox.setEnabled(false);
            }
        }
        // A dumpOnly flag set by the box or by the computer dialog's cancelled flag overrides the
        // choices made above.
        if (this.dumpOnly) {
            this.dumpOnlyBox.setEnabled(false);
            this.dumpOnlyBox.setSelected(true);
        }
    }
    /**
     * Commits a cell being edited so the typed text reaches the model before rows are read or the
     * page changes. getEditingRow and getEditingColumn return -1 when nothing is being edited.
     */
    final  void stopTableEditing() {
        int row = this.fileTable.getEditingRow();
        int column = this.fileTable.getEditingColumn();
        if (row >= 0 && column >= 0) {
            this.fileTable.getCellEditor(row, column).stopCellEditing();
        }
    }
    /**
     * Returns true when the alternate button is selected.
     */
    public final boolean isAlternateLocation() {
        return this.alternateLocationButton.isSelected();
    }
    /**
     * The alternate path field, the dump path field, their label and both browse buttons are
     * usable only while the alternate location is selected.
     */
    final  void updateEnabledStates() {
        boolean alternate = this.alternateLocationButton.isSelected();
        this.alternatePathField.setEnabled(alternate);
        this.browseDumpButton.setEnabled(alternate);
        this.dumpToLabel.setEnabled(alternate);
        this.browseDirButton.setEnabled(alternate);
        this.dumpPathField.setEnabled(alternate);
    }
    /**
     * Builds the layout on a GridBagLayout: the label and radio buttons in rows 0 to 2, the dump
     * path in row 3, the table in row 4, the options in row 5 and the credentials panel in row 7.
     * Each control gets fresh constraints, so settings from one add never leak into the next.
     */
    private  void initComponents() {
        this.restoreToLabel = new javax.swing.JLabel();
        this.originalLocationButton = new javax.swing.JRadioButton();
        this.alternateLocationButton = new javax.swing.JRadioButton();
        this.alternatePathField = new javax.swing.JTextField();
        this.browseDumpButton = new widgets.beans.FlatButton();
        this.dumpToLabel = new javax.swing.JLabel();
        this.dumpPathField = new javax.swing.JTextField();
        this.tablePanel = new javax.swing.JPanel();
        this.tableScrollPane = new javax.swing.JScrollPane();
        this.fileTable = new javax.swing.JTable();
        this.optionsPanel = new javax.swing.JPanel();
        this.dumpOnlyBox = new javax.swing.JCheckBox();
        this.useBufferBox = new javax.swing.JCheckBox();
        this.useNamedPipeBox = new javax.swing.JCheckBox();
        this.createTempFilesBox = new javax.swing.JCheckBox();
        this.browseDirButton = new widgets.beans.FlatButton();
        this.credentialsWrapper = new javax.swing.JPanel();
        this.credentialsPanel = new javax.swing.JPanel();
        this.askNetCredentialsBox = new javax.swing.JCheckBox();
        this.askDbCredentialsBox = new javax.swing.JCheckBox();
        this.setLayout(new java.awt.GridBagLayout());
        this.restoreToLabel.setText(ds.errmsg.Messages.getString("dialogs.restore.panel.SelectAllLocation.RestoreTo"));
        java.awt.GridBagConstraints gridBagConstraints;
        (gridBagConstraints = new java.awt.GridBagConstraints()).gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        this.add((java.awt.Component)this.restoreToLabel, (java.lang.Object)gridBagConstraints);
        this.originalLocationButton.setMnemonic('o');
        // The original location is the starting selection, matching what canEnter re-selects on
        // each reload.
        this.originalLocationButton.setSelected(true);
        this.originalLocationButton.setText(ds.errmsg.Messages.getString("dialogs.restore.panel.SelectAllLocation.OriginalLocation"));
        this.originalLocationButton.setMaximumSize(new java.awt.Dimension(130, 20));
        this.originalLocationButton.setMinimumSize(new java.awt.Dimension(130, 20));
        this.originalLocationButton.setPreferredSize(new java.awt.Dimension(130, 20));
        this.originalLocationButton.addActionListener((java.awt.event.ActionListener)new UClosure(this));
        (gridBagConstraints = new java.awt.GridBagConstraints()).gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        this.add((java.awt.Component)this.originalLocationButton, (java.lang.Object)gridBagConstraints);
        this.alternateLocationButton.setMnemonic('a');
        this.alternateLocationButton.setText(ds.errmsg.Messages.getString("dialogs.restore.panel.SelectAllLocation.AlternateLocation"));
        this.alternateLocationButton.setMaximumSize(new java.awt.Dimension(130, 20));
        this.alternateLocationButton.setMinimumSize(new java.awt.Dimension(130, 20));
        this.alternateLocationButton.setPreferredSize(new java.awt.Dimension(130, 20));
        this.alternateLocationButton.addActionListener((java.awt.event.ActionListener)new UClosure2(this));
        (gridBagConstraints = new java.awt.GridBagConstraints()).gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        this.add((java.awt.Component)this.alternateLocationButton, (java.lang.Object)gridBagConstraints);
        // Not editable: the text is set only from the profile or from the computer dialog.
        this.alternatePathField.setEditable(false);
        this.alternatePathField.setEnabled(false);
        this.alternatePathField.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 24));
        this.alternatePathField.setPreferredSize(new java.awt.Dimension(57, 24));
        (gridBagConstraints = new java.awt.GridBagConstraints()).gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 2, 0);
        this.add((java.awt.Component)this.alternatePathField, (java.lang.Object)gridBagConstraints);
        this.browseDumpButton.setText(">>");
        this.browseDumpButton.setMaximumSize(new java.awt.Dimension(50, 20));
        this.browseDumpButton.setMinimumSize(new java.awt.Dimension(50, 20));
        this.browseDumpButton.setPreferredSize(new java.awt.Dimension(50, 20));
        this.browseDumpButton.setEnabled(false);
        this.browseDumpButton.addActionListener((java.awt.event.ActionListener)new UClosure3(this));
        (gridBagConstraints = new java.awt.GridBagConstraints()).gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 3, 20);
        this.add((java.awt.Component)this.browseDumpButton, (java.lang.Object)gridBagConstraints);
        this.dumpToLabel.setDisplayedMnemonic('d');
        // Pressing the 'd' mnemonic moves focus to the dump browse button rather than to the
        // read-only field.
        this.dumpToLabel.setLabelFor(this.browseDirButton);
        this.dumpToLabel.setText(ds.errmsg.Messages.getString("dialogs.restore.panel.SelectAllLocation.DumpTo"));
        (gridBagConstraints = new java.awt.GridBagConstraints()).gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 8);
        this.add((java.awt.Component)this.dumpToLabel, (java.lang.Object)gridBagConstraints);
        this.dumpPathField.setEditable(false);
        this.dumpPathField.setPreferredSize(new java.awt.Dimension(6, 24));
        (gridBagConstraints = new java.awt.GridBagConstraints()).gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(1, 5, 5, 0);
        this.add((java.awt.Component)this.dumpPathField, (java.lang.Object)gridBagConstraints);
        this.tablePanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        this.tablePanel.setLayout(new java.awt.GridBagLayout());
        this.tableScrollPane.setMinimumSize(new java.awt.Dimension(300, 120));
        this.tableScrollPane.setPreferredSize(new java.awt.Dimension(300, 120));
        this.fileTable.setModel(this.fileTableModel);
        // With auto-resize off, the widths from configureColumns are kept and a wide table scrolls
        // sideways.
        this.fileTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        this.tableScrollPane.setViewportView(this.fileTable);
        (gridBagConstraints = new java.awt.GridBagConstraints()).gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        this.tablePanel.add((java.awt.Component)this.tableScrollPane, (java.lang.Object)gridBagConstraints);
        (gridBagConstraints = new java.awt.GridBagConstraints()).gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        this.add((java.awt.Component)this.tablePanel, (java.lang.Object)gridBagConstraints);
        this.optionsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(ds.errmsg.Messages.getString("dialogs.restore.RestoreOptionTitle")));
        this.optionsPanel.setLayout(new java.awt.GridBagLayout());
        this.dumpOnlyBox.setMnemonic('r');
        this.dumpOnlyBox.setText(ds.errmsg.Messages.getString("dialogs.restore.panel.SelectOracleLocation.RestoreOnlyDumpFiles"));
        // Starts disabled; updateDumpPathField and updateDumpOnlyState decide later whether it may
        // be used.
        this.dumpOnlyBox.setEnabled(false);
        this.dumpOnlyBox.addChangeListener((javax.swing.event.ChangeListener)new UClosure4(this));
        (gridBagConstraints = new java.awt.GridBagConstraints()).anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
        this.optionsPanel.add((java.awt.Component)this.dumpOnlyBox, (java.lang.Object)gridBagConstraints);
        this.useBufferBox.setMnemonic('u');
        this.useBufferBox.setText(ds.errmsg.Messages.getString("dialogs.restore.panel.SelectOracleLocation.UseBuffer"));
        // Enabled only once the named-pipe box is checked, either by canEnter or by the pipe box
        // listener.
        this.useBufferBox.setEnabled(false);
        (gridBagConstraints = new java.awt.GridBagConstraints()).gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        this.optionsPanel.add((java.awt.Component)this.useBufferBox, (java.lang.Object)gridBagConstraints);
        this.useNamedPipeBox.setMnemonic('m');
        this.useNamedPipeBox.setText(ds.errmsg.Messages.getString("dialogs.restore.panel.SelectOracleLocation.UseNamedPipe"));
        this.useNamedPipeBox.addActionListener((java.awt.event.ActionListener)new UClosure5(this));
        (gridBagConstraints = new java.awt.GridBagConstraints()).gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
        this.optionsPanel.add((java.awt.Component)this.useNamedPipeBox, (java.lang.Object)gridBagConstraints);
        this.createTempFilesBox.setMnemonic('c');
        this.createTempFilesBox.setText(ds.errmsg.Messages.getString("dialogs.restore.panel.SelectOracleLocation.CreateTempFiles"));
        (gridBagConstraints = new java.awt.GridBagConstraints()).gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        this.optionsPanel.add((java.awt.Component)this.createTempFilesBox, (java.lang.Object)gridBagConstraints);
        (gridBagConstraints = new java.awt.GridBagConstraints()).gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        this.add((java.awt.Component)this.optionsPanel, (java.lang.Object)gridBagConstraints);
        this.browseDirButton.setText(">>");
        this.browseDirButton.setMaximumSize(new java.awt.Dimension(50, 20));
        this.browseDirButton.setMinimumSize(new java.awt.Dimension(50, 20));
        this.browseDirButton.setPreferredSize(new java.awt.Dimension(50, 20));
        this.browseDirButton.addActionListener((java.awt.event.ActionListener)new UClosure6(this));
        (gridBagConstraints = new java.awt.GridBagConstraints()).gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 4, 20);
        this.add((java.awt.Component)this.browseDirButton, (java.lang.Object)gridBagConstraints);
        this.credentialsWrapper.setMinimumSize(new java.awt.Dimension(215, 25));
        this.credentialsWrapper.setPreferredSize(new java.awt.Dimension(215, 25));
        this.credentialsWrapper.setLayout(new java.awt.GridBagLayout());
        this.credentialsPanel.setLayout(new java.awt.GridBagLayout());
        this.askNetCredentialsBox.setMnemonic('k');
        this.askNetCredentialsBox.setSelected(true);
        this.askNetCredentialsBox.setText(ds.errmsg.Messages.getString("label.AskNetworkCredentials"));
        (gridBagConstraints = new java.awt.GridBagConstraints()).gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
        this.credentialsPanel.add((java.awt.Component)this.askNetCredentialsBox, (java.lang.Object)gridBagConstraints);
        this.askDbCredentialsBox.setMnemonic('a');
        // Selected, and nothing in this class enables it, so the user cannot uncheck the
        // database-credentials prompt.
        this.askDbCredentialsBox.setSelected(true);
        this.askDbCredentialsBox.setText(ds.errmsg.Messages.getString("label.AskDatabaseCredentials"));
        this.askDbCredentialsBox.setEnabled(false);
        (gridBagConstraints = new java.awt.GridBagConstraints()).gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        this.credentialsPanel.add((java.awt.Component)this.askDbCredentialsBox, (java.lang.Object)gridBagConstraints);
        (gridBagConstraints = new java.awt.GridBagConstraints()).gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 7, 0, 0);
        this.credentialsWrapper.add((java.awt.Component)this.credentialsPanel, (java.lang.Object)gridBagConstraints);
        (gridBagConstraints = new java.awt.GridBagConstraints()).gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        this.add((java.awt.Component)this.credentialsWrapper, (java.lang.Object)gridBagConstraints);
    }
    /**
     * Shows the modal computer chooser and, on OK, replaces the working fields with its answers.
     * Returns true only when the dialog ends with result 1; any other result, or a
     * ReentryException while another action holds the guard, gives false. The finally block
     * releases the guard and hides the glass pane on every path.
     */
    final boolean chooseAlternateLocation() {
        try {
            SelectComputerDialog computerDialog;
            this.busyIndicator.enter();
            this.parentDialog.setVisible(true);
            this.stopTableEditing();
            (computerDialog = new SelectComputerDialog(this.parentDialog, true, this.restoreInfo, this.backupService)).setLocation(ds.util.GuiUtils.getCenteredLocation(this.parentDialog, computerDialog));
            // The dialog is registered in pendingActions while shown and removed after show
            // returns, the same pattern the credential dialogs use.
            this.parentDialog.pendingActions.enqueue(computerDialog);
            computerDialog.show();
            this.parentDialog.pendingActions.cancel(computerDialog);
            if (computerDialog.getResult() == 1) {
                this.sourcePath = computerDialog.selectedPath;
                // A leading double backslash is stripped, so \\host becomes host; the dump browse
                // handler adds it back.
                if (this.sourcePath.indexOf("\\\\") == 0) {
                    this.sourcePath = this.sourcePath.substring(2);
                }
                this.alternatePathField.setText(this.sourcePath);
                this.dumpDirectory = computerDialog.serverName;
                this.databaseName = computerDialog.account;
                this.userName = computerDialog.loginName;
                this.serverName = computerDialog.domain;
                this.tempFileMode = computerDialog.credentialMode;
                this.restoreSize = computerDialog.dataSize;
                this.startTime = computerDialog.startOffset;
                this.endTime = computerDialog.endOffset;
                this.dbPassword = computerDialog.password;
                this.dbUserName = computerDialog.userName;
                this.dbServiceName = computerDialog.instanceName;
                long l = computerDialog.dataSize;
                // Clearing the dump path means canGoNext refuses until a new path is picked.
                // updateDumpPathField sees null, blanks the field and forces the dump-only box
                // selected and disabled.
                this.dumpPath = null;
                this.dumpPathField.setText("");
                this.dumpOnly = computerDialog.cancelled;
                this.updateDumpPathField();
                return true;
            }
        } catch (ReentryException reentryException) {
            return false;
        } finally {
            this.busyIndicator.exit();
            this.parentDialog.getGlassPane().setVisible(false);
        }
        return false;
    }
    /**
     * Commits any cell edit, reloads from restoreInfo only when the original location is selected,
     * and updates the enabled states in either case.
     */
    final  void refreshOnOriginal() {
        this.stopTableEditing();
        if (this.originalLocationButton.isSelected()) {
            this.loadFromRestoreInfo();
        }
        this.updateEnabledStates();
    }
    @Override
    public final boolean canGoNext() {
        this.stopTableEditing();
        // A path field holding the Unknown label text blocks the step with a message.
        if (this.alternatePathField.getText().equals(ds.errmsg.Messages.getString("label.Unknown"))) {
            ds.errmsg.Dialogs.showMessage(this, ds.errmsg.Messages.getString("dialogs.restore.panel.SelectOracleLocation.InvalidPrivderName"));
            return false;
        }
        // Credentials are requested only at the original location; choosing an alternate location
        // in oracle mode hides this panel and skips both prompts.
        if (this.oracleMode && this.originalLocationButton.isSelected()) {
            if (this.askNetCredentialsBox.isSelected() && !this.promptForCredentials()) {
                return false;
            }
            if (this.askDbCredentialsBox.isSelected()) {
                boolean accepted;
                RestoreLocationPanel5 restoreLocationPanel5 = this;
                CredentialsDialog credentialsDialog;
                (credentialsDialog = new CredentialsDialog(restoreLocationPanel5.parentDialog, true)).setLocationRelativeTo((java.awt.Component)restoreLocationPanel5.parentDialog);
                credentialsDialog.configureForMode(true, restoreLocationPanel5.restoreInfo.flags, restoreLocationPanel5.restoreInfo.status);
                credentialsDialog.setTitle(ds.errmsg.Messages.getString("dialogs.restore.panel.SelectOracleLocation.EnterDBCred"));
                ProfileRecord4 profileRecord4 = new ProfileRecord4();
                // Repeats until checkOverwrite accepts the entered credentials or the dialog
                // returns 0, which cancels. Each pass stores the user name, encoded password and
                // service name before checking, so a rejected attempt still leaves its values in
                // the fields.
                while (true) {
                    restoreLocationPanel5.parentDialog.pendingActions.enqueue(credentialsDialog);
                    credentialsDialog.show();
                    restoreLocationPanel5.parentDialog.pendingActions.cancel(credentialsDialog);
                    if (0 == credentialsDialog.getResult()) {
                        accepted = false;
                        break;
                    }
                    restoreLocationPanel5.dbUserName = credentialsDialog.getUserName();
                    restoreLocationPanel5.dbPassword = StreamCodec.encodeString(credentialsDialog.getPassword());
                    restoreLocationPanel5.dbServiceName = credentialsDialog.getSelectedService().toString();
                    if (restoreLocationPanel5.checkOverwrite()) {
                        accepted = true;
                        break;
                    }
                }
                if (!accepted) {
                    return false;
                }
            }
        }
        RestoreLocationPanel5 restoreLocationPanel52 = this;
        boolean hasDumpPath = false;
        // A missing dump path shows a message and moves focus to the browse button; a value such
        // as "*" counts as present.
        if (restoreLocationPanel52.dumpPath == null || 0 == restoreLocationPanel52.dumpPath.length()) {
            ds.errmsg.Dialogs.showMessage(restoreLocationPanel52.parentDialog, ds.errmsg.Messages.getString("dialogs.restore.panel.SelectOracleLocation.SelectDumpPath"));
            restoreLocationPanel52.browseDirButton.requestFocus();
        } else {
            hasDumpPath = true;
        }
        if (!hasDumpPath) {
            return false;
        }
        // Only an explicit YES continues; NO, cancel or closing the dialog keeps the user on this
        // page.
        if (javax.swing.JOptionPane.YES_OPTION != ds.errmsg.Dialogs.confirm(this.parentDialog, ds.errmsg.Messages.getString("dialogs.restore.OverWriteWarning"))) {
            return false;
        }
        return true;
    }
    /**
     * Tests the database credentials by sending an AccountInfo through backupService with
     * HEADER_SPEC. Returns false when showError reports 1 for the record, or when any exception is
     * raised (after handing it to ExceptionHandler); otherwise returns true.
     */
    private  boolean checkOverwrite() {
        try {
            int n;
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.title = this.restoreInfo.alias;
            // Skip leading backslashes
            for (n = 0; '\\' == accountInfo.title.charAt(n); ++n) {
            }
            // For example, \\db\inst becomes db\inst. An alias made only of backslashes makes
            // charAt run past the end, and the catch below turns that into false.
            if (n > 0) {
                accountInfo.title = accountInfo.title.substring(n);
            }
            accountInfo.code = this.dbPassword;
            accountInfo.subtitle = this.dbUserName;
            // The service name is sent with '*' in front, so svc becomes *svc.
            accountInfo.note = '*' + this.dbServiceName;
            this.backupService.execute(accountInfo, AccountInfo.HEADER_SPEC);
            // showError returning 1 counts as failure, which makes canGoNext show the database
            // credentials dialog again.
            if (ds.errmsg.Dialogs.showError(this.parentDialog, accountInfo) == 1) {
                return false;
            }
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
            return false;
        }
        return true;
    }
    /**
     * Asks for network credentials and verifies them through backupService with a ProfileRecord4
     * of KIND_2, retrying while showError returns 1. Cancel (result 0) or an exception gives
     * false. On success the user name, encoded password, service and checked mode are stored in
     * userName, serverName, databaseName and tempFileMode.
     */
    private  boolean promptForCredentials() {
        CredentialsDialog credentialsDialog;
        (credentialsDialog = new CredentialsDialog(this.parentDialog, true)).setLocationRelativeTo((java.awt.Component)this.parentDialog);
        String[] arrstring;
        (arrstring = new String[UserSession.serviceNames.length + 1])[0] = ds.errmsg.Messages.getString("label.none");
        for (int i = 0; i < UserSession.serviceNames.length; ++i) {
            arrstring[i + 1] = UserSession.serviceNames[i];
        }
        credentialsDialog.setServiceItems(arrstring);
        credentialsDialog.configureForMode(false, this.restoreInfo.flags, this.restoreInfo.status);
        try {
            ProfileRecord4 profileRecord4 = new ProfileRecord4();
            do {
                this.parentDialog.pendingActions.enqueue(credentialsDialog);
                credentialsDialog.show();
                this.parentDialog.pendingActions.cancel(credentialsDialog);
                if (0 == credentialsDialog.getResult()) {
                    return false;
                }
                // The same record is reused on each retry, but every field it sends is set again
                // from the dialog before execute.
                profileRecord4.width = 0;
                profileRecord4.optionFlags = 3;
                profileRecord4.title = this.restoreInfo.description;
                profileRecord4.path = StreamCodec.encodeString(credentialsDialog.getPassword());
                profileRecord4.author = credentialsDialog.getUserName();
                profileRecord4.owner = credentialsDialog.getSelectedService().toString();
                profileRecord4.summary = this.restoreInfo.alias;
                // Picks the mode. Outside oracle mode it is restoreInfo.level. In oracle mode it
                // is 1 for ".", otherwise 0 unless the service is not the none label, bit 4 of
                // restoreInfo.flags is set and the service matches a known name ignoring case. For
                // example, with flags 4 and a service equal to serviceNames[0] the mode is 1; with
                // flags 0 it is 0.
                if (!this.oracleMode) {
                    profileRecord4.pageCount = this.restoreInfo.level;
                } else {
                    if (profileRecord4.owner.equals(".")) {
                        profileRecord4.pageCount = 1;
                    } else {
                        profileRecord4.pageCount = 0;
                        if (!profileRecord4.owner.equalsIgnoreCase(ds.errmsg.Messages.getString("label.none")) && 0 != (this.restoreInfo.flags & 4)) {
                            for (int i = 0; i < UserSession.serviceNames.length; ++i) {
                                if (!profileRecord4.owner.equalsIgnoreCase(UserSession.serviceNames[i])) continue;
                                profileRecord4.pageCount = 1;
                                break;
                            }
                        }
                    }
                }
                // Sends the record, and the loop condition then passes the same record to
                // showError.
                this.backupService.execute(profileRecord4, ProfileRecord4.KIND_2);
            } while (ds.errmsg.Dialogs.showError(this.parentDialog, profileRecord4) == 1);
            // The encoded password is kept in serverName. The dump browse handler passes it as
            // ProfileRecord4.path, the same field that carried it here.
            this.userName = credentialsDialog.getUserName();
            this.serverName = StreamCodec.encodeString(credentialsDialog.getPassword());
            this.databaseName = credentialsDialog.getSelectedService().toString();
            this.tempFileMode = profileRecord4.pageCount;
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
            return false;
        }
        return true;
    }
    @Override
    public final  void execute() {
    }
    @Override
    public final boolean canGoBack() {
        this.stopTableEditing();
        return true;
    }
    @Override
    public final boolean applyPage() {
        return true;
    }
    @Override
    public final boolean canEnter() {
        if (this.lastSourceVersion != this.restoreSource.getChangeCount()) {
            this.lastSourceVersion = this.restoreSource.getChangeCount();
            this.originalLocationButton.setSelected(true);
            this.credentialsPanel.setVisible(this.oracleMode);
            // Tests a single revision bit; for example, revision 2049 gives true and revision 1
            // gives false.
            this.namedPipeSupported = 0L != (this.restoreInfo.revision & 2048L);
            this.useBufferBox.setVisible(this.namedPipeSupported);
            // Only status 4 offers the pipe box. Its state and the buffer box's state come from
            // restoreInfo.backupOptionFlags, and a checked pipe box enables the buffer box. Any
            // other status hides and clears the pipe box.
            if (this.restoreInfo.status == 4) {
                this.useNamedPipeBox.setVisible(this.namedPipeSupported);
                this.useBufferBox.setSelected(0L != (this.restoreInfo.backupOptionFlags & 1L));
                this.useNamedPipeBox.setSelected(0L != (this.restoreInfo.backupOptionFlags & 0xFFFFFFFF80000000L));
                if (this.useNamedPipeBox.isSelected()) {
                    this.useBufferBox.setEnabled(true);
                }
            } else {
                this.useNamedPipeBox.setVisible(false);
                this.useNamedPipeBox.setSelected(false);
            }
            // Temp-file creation applies only when the selection panel has a control file
            // selected.
            this.createTempFilesBox.setVisible(this.restoreSource.isControlFileSelected());
            this.loadFromRestoreInfo();
            this.loadFileTable();
        }
        return true;
    }
    @Override
    public final  String getPageDescription() {
        return this.title;
    }
    /**
     * Sets the text returned by getPageDescription.
     */
    public final  void setTitle(String string) {
        this.title = string;
    }
    @Override
    public final  javax.swing.JComponent getPanel() {
        return this;
    }

    // Entry points used by the UClosure listener classes
    static void access$000(RestoreLocationPanel5 panel, ActionEvent event) {
        // Delegates to refreshOnOriginal, which reloads from restoreInfo when the original
        // location is selected.
        panel.refreshOnOriginal();
    }

    /**
     * Handles a location change. The original location reloads from restoreInfo. An alternate
     * location in oracle mode opens the computer chooser, hiding the credentials panel on success
     * and falling back to the original location on cancel or re-entry. Outside oracle mode an
     * alternate choice only changes which controls are enabled. Enabled states and the dump-only
     * box are refreshed last on every path.
     */
    static void access$100(RestoreLocationPanel5 panel, ActionEvent event) {
        panel.stopTableEditing();
        if (panel.originalLocationButton.isSelected()) {
            panel.loadFromRestoreInfo();
        } else if (panel.oracleMode) {
            if (panel.chooseAlternateLocation()) {
                panel.credentialsPanel.setVisible(false);
            } else {
                panel.originalLocationButton.setSelected(true);
                panel.refreshOnOriginal();
            }
        }
        panel.updateEnabledStates();
        panel.updateDumpOnlyState();
    }

    /**
     * Opens the computer chooser and ignores whether it was accepted; on cancel the current values
     * stay.
     */
    static void access$200(RestoreLocationPanel5 panel, ActionEvent event) {
        panel.chooseAlternateLocation();
    }

    /**
     * Keeps the dependent boxes in line with dump-only. With named pipes supported, turning
     * dump-only on clears and disables both the pipe and buffer boxes, and turning it off
     * re-enables only the pipe box. With a control file selected, the temp-files box is enabled
     * only while dump-only is off and is unchecked when it is turned on.
     */
    static void access$300(RestoreLocationPanel5 panel, ChangeEvent event) {
        panel.dumpOnly = panel.dumpOnlyBox.isSelected();
        if (panel.namedPipeSupported) {
            if (!panel.dumpOnly) {
                panel.useNamedPipeBox.setEnabled(true);
            } else {
                panel.useNamedPipeBox.setEnabled(false);
                panel.useNamedPipeBox.setSelected(false);
                panel.useBufferBox.setEnabled(false);
                panel.useBufferBox.setSelected(false);
            }
        }
        if (panel.restoreSource != null && panel.restoreSource.isControlFileSelected()) {
            if (!panel.dumpOnly) {
                panel.createTempFilesBox.setEnabled(true);
                return;
            }
            panel.createTempFilesBox.setEnabled(false);
            panel.createTempFilesBox.setSelected(false);
        }
    }

    /**
     * The buffer box is usable only while the pipe box is checked. Unchecking the pipe also
     * unchecks the buffer, so fillRestoreOptions cannot send bit 2 without the pipe box checked.
     */
    static void access$400(RestoreLocationPanel5 panel, ActionEvent event) {
        if (panel.useNamedPipeBox.isSelected()) {
            panel.useBufferBox.setEnabled(true);
            return;
        }
        panel.useBufferBox.setEnabled(false);
        panel.useBufferBox.setSelected(false);
    }

    /**
     * Browses for a dump path: it checks the working credentials for the computer first, then
     * opens SelectDumpPathDialog and stores an accepted path. The glass pane is shown while it
     * works and hidden in finally on every path, including the early return and ReentryException.
     */
    static void access$500(RestoreLocationPanel5 panel, ActionEvent event) {
        try {
            panel.busyIndicator.enter();
            panel.parentDialog.getGlassPane().setVisible(true);
            ProfileRecord4 profileRecord4;
            (profileRecord4 = new ProfileRecord4()).width = 3;
            profileRecord4.optionFlags = 3;
            profileRecord4.pageCount = panel.tempFileMode;
            profileRecord4.title = panel.dumpDirectory;
            profileRecord4.path = panel.serverName;
            profileRecord4.author = panel.userName;
            profileRecord4.owner = panel.databaseName;
            // The computer path is sent with a leading double backslash, added when missing, so
            // host\share becomes \\host\share.
            if (panel.sourcePath.startsWith("\\\\")) {
                profileRecord4.summary = panel.sourcePath;
            } else {
                profileRecord4.summary = "\\\\" + panel.sourcePath;
            }
            // An exception from execute is reported but does not stop the handler; showError then
            // decides from the record whether to go on.
            try {
                panel.backupService.execute(profileRecord4, ProfileRecord4.KIND_2);
            } catch (Exception exception) {
                ExceptionHandler.handle(exception);
            }
            if (ds.errmsg.Dialogs.showError(panel, profileRecord4) == 1) {
                panel.parentDialog.getGlassPane().setVisible(false);
                return;
            }
            // An empty dump path field only shows a warning; the browse dialog still opens.
            if (panel.dumpPathField.getText().length() == 0) {
                ds.errmsg.Dialogs.showDialog(panel,
                        ds.errmsg.Messages.getString("dialogs.restore.panel.SelectOracleLocation.MustSpecifyOriginalPath"),
                        ds.errmsg.Messages.getString("label.dsuser"), javax.swing.JOptionPane.WARNING_MESSAGE);
            }
            RestoreOptions dumpBrowseInfo;
            (dumpBrowseInfo = new RestoreOptions()).mode = panel.restoreInfo.status;
            dumpBrowseInfo.type = panel.tempFileMode;
            dumpBrowseInfo.server = panel.sourcePath;
            dumpBrowseInfo.password = panel.dumpDirectory;
            dumpBrowseInfo.user = panel.serverName;
            dumpBrowseInfo.domain = panel.userName;
            dumpBrowseInfo.library = panel.databaseName;
            dumpBrowseInfo.size = panel.restoreSize;
            SelectDumpPathDialog dumpPathDialog = new SelectDumpPathDialog(panel.parentDialog, true, panel.backupService, dumpBrowseInfo);
            // Share nodes are removed when the profile token is non-empty and does not start with
            // '*', or when bit 2048 of revision is set.
            if (panel.restoreInfo.token != null && panel.restoreInfo.token.length() > 0 && panel.restoreInfo.token.charAt(0) != '*'
                    || (panel.restoreInfo.revision & 2048L) != 0L) {
                dumpPathDialog.removeShareNodes();
                dumpPathDialog.initialize();
            }
            dumpPathDialog.setLocation(ds.util.GuiUtils.getCenteredLocation(panel.parentDialog, dumpPathDialog));
            dumpPathDialog.show();
            if (dumpPathDialog.getResult() == 1) {
                String string;
                // A path longer than UserSession.getMaxPathLength() is rejected with a message and
                // dumpPath keeps its old value; otherwise the path is stored and shown through
                // updateDumpPathField.
                if ((string = dumpPathDialog.getSelectedPath()).length() > UserSession.getMaxPathLength()) {
                    ds.errmsg.Dialogs.showMessage(panel, ds.errmsg.Messages.getString("dialogs.restore.panel.SelectOracleLocation.TooLongPath"));
                } else {
                    panel.dumpPath = string;
                    panel.updateDumpPathField();
                }
            }
        } catch (ReentryException reentryException) {
            return;
        } finally {
            panel.busyIndicator.exit();
            panel.parentDialog.getGlassPane().setVisible(false);
        }
    }
}
