package user.dialogs.restore.panels;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import ds.user.dialogs.restore.panels.celedit.ComboBoxCellEditor;
import ds.user.dialogs.restore.panels.celedit.EditorParams;
import app.user.dialogs.setspopup.CredentialsDialog;
import ds.user.pictures.Icons;
import app.user.table.DatabaseLocationTableModel;
import app.user.table.LocationRow;
import ds.user.userutil.UserUtil;
import app.userapi.PersonName;
import app.userapi.ProfileRecord4;
import app.userapi.ServerEndpoint;
import app.userapi.UserNameRecord;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.locale.DateFormatFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JOptionPane;

public final class RestoreLocationPanel10
        extends JPanel
        implements WizardPage {
    /**
     * Stops a second dialog-opening handler from starting while one is running. When a parent
     * dialog is given, the full constructor replaces this private instance with the parent
     * dialog's lock, so the page and the dialog share one guard.
     */
    ReentryGuard reentryGuard = new ReentryGuard();
    /**
     * Used for every server request on this page, and handed to the computer dialog, the combo
     * cell editor and the dump path dialog; only the full constructor sets it.
     */
    ApiManager connection;
    /**
     * Settings of the backup being restored. loadFields copies most of it into the string and
     * number fields below, and canGoNext, chooseAlternateDb, performRestore and the location
     * handlers also read it directly.
     */
    UserProfile2 sourceInfo;
    /**
     * Earlier wizard page: its change count decides whether canEnter reloads, and collectSelection
     * supplies the databases that populateTable turns into rows.
     */
    private RestoreSelectionPanel restoreSource;
    /**
     * Table model behind restoreTableView. Its rows are LocationRow objects whose target is the
     * destination database that canGoNext checks, and column 1 gives each row's database name.
     */
    DatabaseLocationTableModel restoreTable = new DatabaseLocationTableModel();
    WizardDialog parentDialog;
    /**
     * File list fetched from the target computer by performRestore, which fetches only while the
     * list is empty. showLocationDialog replaces it with an empty record, so a newly chosen
     * computer is queried again.
     */
    private UserNameRecord serverFiles = new UserNameRecord();
    /**
     * Data and log file entries, two per database, built by collectRestoreEntries and possibly
     * replaced from the restore-path dialog. applyOptions folds each row's entries into its
     * request item. The record is emptied whenever the location or the source selection changes,
     * so paths from a previous choice are not sent.
     */
    UserNameRecord selectedFiles = new UserNameRecord();
    /**
     * The connection settings, from dumpPath through credentialMode plus the three numbers below,
     * are filled from sourceInfo by loadFields or from the computer dialog by showLocationDialog.
     * applyOptions then sends them out, and they are used to build the server requests. After the
     * computer dialog, dumpPath is held without a leading double backslash; performRestore adds it
     * back when missing.
     */
    String dumpPath;
    String restoreDbName;
    String loginName;
    String sourceServer;
    String account;
    private String userName;
    private String password;
    int credentialMode;
    private long fileSize;
    private long backupSize;
    private long position;
    /**
     * Dump destination as read by updateDumpPath. Null or empty means none has been chosen yet,
     * and canGoNext refuses it. A leading '*' means the client buffer, or the pipe when a '-'
     * follows the '*'. Any other value that contains '*' is shown with the part between its first
     * and last '*' removed.
     */
    String bufferSpec;
    /**
     * Follows the dump-file-only checkbox once it is clicked. loadFields resets it, and
     * showLocationDialog takes it from the dialog's cancelled flag. While it is true, canGoNext
     * skips the per-row checks, and the keep-location and restore-path controls are disabled.
     */
    boolean fileOnlyMode = false;
    /**
     * Set by setDumpPanelVisible. With the original location it shows the credential checkboxes
     * and makes canGoNext ask for network or database credentials.
     */
    boolean credentialsShown = false;
    /**
     * Combo editor on column 2, rebuilt by setupColumnEditor whenever the connection settings
     * change; for buffer dumps canGoNext asks it for a value per target name.
     */
    private ComboBoxCellEditor cellEditor;
    /**
     * Change count of the source page seen at the last canEnter; starting at -1 makes the first
     * entry reload, unless that page also reports -1.
     */
    private long lastStamp = -1L;
    private String title = Messages.getString("dialogs.restore.panel.SelectAlternateSQL.RestoreLocation");
    private JButton browseButton;
    private JButton browseDumpButton;
    FlatButton restorePathButton;
    private JCheckBox askDbCredentials;
    JCheckBox keepFileLocation;
    private JCheckBox askNetworkCredentials;
    JCheckBox dumpFileOnly;
    private JLabel restoreToLabel;
    private JPanel tablePanel;
    private JPanel credentialsPanel;
    private JPanel optionsPanel;
    private JScrollPane tableScroll;
    private JLabel dumpLabel;
    JPanel credentialsSubPanel;
    JRadioButton alternateLocation;
    JRadioButton originalLocation;
    JTable restoreTableView;
    JTextField dumpPathField;
    private JTextField alternateField;

    /**
     * Returns a help topic constant; the text shown as the page description comes from title
     * through getPageDescription.
     */
    @Override
    public final String getTitle() {
        return HelpTopics.selectDatabaseRestoreLocationSql;
    }

    /**
     * Builds the widgets and applies mnemonics only. Connection, sourceInfo, the source page and
     * the parent dialog stay null, and the two radio buttons are not put in a group.
     */
    public RestoreLocationPanel10() {
        this.initComponents();
        MnemonicSupport.applyMnemonics(this);
    }

    /**
     * Unlike the no-argument constructor, this one does not apply mnemonics. Page data is not
     * loaded here; canEnter loads it when the page is entered.
     */
    public RestoreLocationPanel10(ApiManager connection, UserProfile2 sourceInfo, RestoreSelectionPanel restoreSource, WizardDialog parentDialog) {
        this.initComponents();
        this.sourceInfo = sourceInfo;
        this.connection = connection;
        this.restoreSource = restoreSource;
        this.parentDialog = parentDialog;
        // Without a parent dialog the page keeps its own guard.
        if (this.parentDialog != null) {
            this.reentryGuard = this.parentDialog.getLock();
        }
        // Makes the two radio buttons exclusive; initComponents has already selected the original
        // location.
        ButtonGroup group = new ButtonGroup();
        group.add(this.originalLocation);
        group.add(this.alternateLocation);
        // Column 0 is pinned at 20 pixels by equal preferred, minimum and maximum widths. Columns
        // 1 and 2 only get preferred widths, and because initComponents turns auto-resize off, the
        // table scrolls sideways rather than squeezing them.
        this.restoreTableView.getColumnModel().getColumn(0).setPreferredWidth(20);
        this.restoreTableView.getColumnModel().getColumn(0).setMaxWidth(20);
        this.restoreTableView.getColumnModel().getColumn(0).setMinWidth(20);
        this.restoreTableView.getColumnModel().getColumn(1).setPreferredWidth(150);
        this.restoreTableView.getColumnModel().getColumn(2).setPreferredWidth(170);
        // Brings the enabled state of the alternate-location widgets in line with the preselected
        // original location.
        this.updateEnabledState();
    }

    /**
     * Stores the flag that canGoNext and the location handlers read, then shows or hides the
     * credential checkboxes at once.
     */
    public final void setDumpPanelVisible(boolean visible, int flags) {
        this.credentialsShown = visible;
        this.credentialsSubPanel.setVisible(visible);
    }

    /**
     * Writes this page's choices into options for the restore request: first the connection
     * fields, then the trimmed share path, the option bits and one request item per table row with
     * its target and an encoding of its file entries. For an alternate location it calls
     * performRestore first, which may query the server and rebuild selectedFiles. For the original
     * location it empties selectedFiles, so no file entries are encoded. dumpPath must already be
     * set, because the StringBuffer is built from it.
     */
    public final void applyOptions(UserProfile options) {
        int i;
        ServerEndpoint ei;
        options.user = this.account;
        options.displayName = this.sourceServer;
        options.phone = this.loginName;
        options.postalCode = this.password;
        options.region = this.userName;
        options.gender = this.credentialMode;
        options.country = this.bufferSpec;
        StringBuffer dumpPathBuffer = new StringBuffer(this.dumpPath);
        // Strips leading and trailing backslashes so the share path is stored bare, for example
        // "\\HOST\" becomes "HOST". An empty dumpPath, or one made only of backslashes, gives "".
        while (dumpPathBuffer.length() > 0 && dumpPathBuffer.charAt(0) == '\\') {
            dumpPathBuffer.deleteCharAt(0);
        }
        while (dumpPathBuffer.length() > 0 && dumpPathBuffer.charAt(dumpPathBuffer.length() - 1) == '\\') {
            dumpPathBuffer.deleteCharAt(dumpPathBuffer.length() - 1);
        }
        options.firstName = dumpPathBuffer.toString();
        options.company = this.restoreDbName;
        options.points = this.fileSize;
        options.level = this.backupSize;
        options.score = this.position;
        // Bit 0x100 is always set on the options. The two branches below set or clear only their
        // own bit, so every other bit in optionFlags is kept as it was.
        options.optionFlags |= 0x100L;
        // Worked example: starting from optionFlags 0 with neither box checked, the steps give
        // 0x100, then 0x101, and clearing 0x40000000 leaves 0x101. With both boxes checked the
        // result is 0x40000100.
        if (!this.dumpFileOnly.isSelected()) {
            options.optionFlags |= 1L;
        } else {
            options.optionFlags &= 0xFFFFFFFFFFFFFFFEL;
        }
        if (this.keepFileLocation.isSelected()) {
            options.optionFlags |= 0x40000000L;
        } else {
            options.optionFlags &= 0xFFFFFFFFBFFFFFFFL;
        }
        // If performRestore stops at its first error dialog, selectedFiles keeps its entries. If
        // it stops at the file list error, selectedFiles has already been replaced by an empty
        // record.
        if (this.alternateLocation.isSelected()) {
            this.performRestore();
        } else {
            this.selectedFiles.responseItems.clear();
        }
        // Request items are rebuilt on every call, one per table row in row order. Each row's info
        // is the ServerEndpoint that populateTable took from the source selection, so scheme and
        // digest are changed on that shared object.
        options.requestItems.clear();
        for (i = 0; i < this.restoreTable.getRowCount(); ++i) {
            LocationRow item = this.restoreTable.getRow(i);
            ei = item.info;
            item.info.scheme = item.target;
            // Resetting digest first stops repeated calls from appending file entries to the
            // previous result.
            ei.digest = "";
            // Column 1 holds the database name, which is matched against each entry's firstName.
            String toCompare = this.restoreTable.getValueAt(i, 1).toString();
            // each matching file entry is appended as "*data*<file>" or "*log*<file>"
            for (int j = 0; j < this.selectedFiles.responseItems.size(); ++j) {
                PersonName file = (PersonName) this.selectedFiles.responseItems.get(j);
                if (!file.firstName.equals(toCompare)) continue;
                // Worked example: a data entry named a.mdf followed by a log entry named a.ldf
                // first gives "data*a.mdf", then a '*' separator, then "log*a.ldf", for
                // "data*a.mdf*log*a.ldf". Bit 2 is tested before bit 1, so an entry with both bits
                // counts as data, and an entry with neither adds only '*' and its name.
                if (item.info.digest.length() > 0) {
                    ei = item.info;
                    ei.digest = new StringBuilder().append(ei.digest).append("*").toString();
                }
                if ((file.fileTypeFlags & 2L) != 0L) {
                    ei = item.info;
                    ei.digest = new StringBuilder().append(ei.digest).append("data").toString();
                } else if ((file.fileTypeFlags & 1L) != 0L) {
                    ei = item.info;
                    ei.digest = new StringBuilder().append(ei.digest).append("log").toString();
                }
                ei = item.info;
                ei.digest = new StringBuilder().append(ei.digest).append("*").toString();
                ei = item.info;
                ei.digest = new StringBuilder().append(ei.digest).append(file.middleName).toString();
            }
            options.requestItems.add(item.info);
        }
    }

    /**
     * Rebuilds the table with one row per database selected on the source page. Each row's target
     * is taken from the entry's path, which has the form "[instance\x]db\...". With
     * forceReload, rows that name an instance are left with an empty target, so the user has to
     * pick a new one.
     */
    private void populateTable(boolean forceReload) {
        int i;
        LocationRow row;
        // A fresh UserProfile serves only to hold the source page's selection; the table is
        // cleared first, so no rows from a previous call survive.
        UserProfile options = new UserProfile();
        this.restoreTable.clear();
        this.restoreSource.collectSelection(options);
        for (i = 0; i < options.requestItems.size(); ++i) {
            ServerEndpoint restoreInfo = (ServerEndpoint) options.requestItems.get(i);
            String instance = null;
            StringBuffer libSpec = new StringBuffer(restoreInfo.path);
            // a leading "[...]" part names the instance
            if (libSpec.toString().indexOf(93) >= 0) {
                // Worked example: the path "[inst\x]db\file" gives "inst\x" between the brackets
                // and leaves "db\file" after them; cutting at the last backslash keeps "inst", and
                // the target then becomes "[inst]db".
                instance = libSpec.substring(libSpec.toString().indexOf(91) + 1, libSpec.toString().indexOf(93));
                libSpec.delete(0, libSpec.toString().indexOf(93) + 1);
                instance = instance.substring(0, instance.lastIndexOf(92));
            }
            // Dropping leading and trailing backslashes leaves the first remaining backslash
            // marking the end of the database name. The path needs at least one character other
            // than a backslash here.
            while (libSpec.charAt(0) == '\\') {
                libSpec.deleteCharAt(0);
            }
            while (libSpec.charAt(libSpec.length() - 1) == '\\') {
                libSpec.deleteCharAt(libSpec.length() - 1);
            }
            row = new LocationRow();
            row.info = restoreInfo;
            if (instance != null && forceReload) {
                row.target = "";
            } else {
                // Only the part before the first remaining backslash becomes the target; a path
                // with no backslash is used whole.
                if (libSpec.toString().indexOf(92) >= 0) {
                    row.target = libSpec.toString().substring(0, libSpec.toString().indexOf(92));
                } else {
                    row.target = libSpec.toString();
                }
                if (instance != null) {
                    row.target = new StringBuilder().append("[").append(instance).append("]").append(row.target).toString();
                }
            }
            this.restoreTable.addRow(row);
        }
    }

    /**
     * Resets the page to the backup's own settings. It copies the connection fields from
     * sourceInfo, then shows the server name if UserUtil reports it as the local computer, or the
     * share path otherwise. It then rebuilds the rows without clearing instance targets, rebuilds
     * the column editor and refreshes the dump display. setupColumnEditor has to run after the
     * field copies because it reads them.
     */
    final void loadFields() {
        this.dumpPath = this.sourceInfo.title;
        this.restoreDbName = this.sourceInfo.description;
        this.account = this.sourceInfo.keyword;
        this.loginName = this.sourceInfo.region;
        this.sourceServer = this.sourceInfo.label;
        this.credentialMode = this.sourceInfo.level;
        this.fileSize = this.sourceInfo.revision;
        this.backupSize = this.sourceInfo.counter;
        this.position = this.sourceInfo.total;
        this.password = this.sourceInfo.nickname;
        this.userName = this.sourceInfo.category;
        this.bufferSpec = this.sourceInfo.token;
        if (UserUtil.isLocalComputerName(this.restoreDbName)) {
            this.alternateField.setText(this.restoreDbName);
        } else {
            this.alternateField.setText(this.dumpPath);
        }
        // Clearing file-only mode before updateDumpPath means its empty-spec and buffer branches
        // uncheck the checkbox; a path spec leaves the checkbox as it was.
        this.fileOnlyMode = false;
        this.populateTable(false);
        this.setupColumnEditor();
        this.updateDumpPath();
    }

    /**
     * Shows the dump destination for bufferSpec and decides whether dump-file-only may be used.
     * The checkbox is disabled and set from fileOnlyMode when there is no spec, forced off for the
     * buffer or the pipe, and enabled for a path spec. Example: the spec "AB*xyz*CD" is shown as
     * "ABCD". A non-empty spec without '*' changes neither the field nor the checkbox.
     */
    final void updateDumpPath() {
        if (this.bufferSpec == null || this.bufferSpec.length() == 0) {
            this.dumpPathField.setText("");
            this.dumpFileOnly.setEnabled(false);
            this.dumpFileOnly.setSelected(this.fileOnlyMode);
            return;
        }
        if (this.bufferSpec.charAt(0) == '*') {
            this.fileOnlyMode = false;
            this.dumpFileOnly.setEnabled(false);
            this.dumpFileOnly.setSelected(this.fileOnlyMode);
            // Only a '-' right after the leading '*' selects the pipe label; "*" alone or "*x"
            // shows the buffer.
            if (this.bufferSpec.length() == 1 || this.bufferSpec.charAt(1) != '-') {
                this.dumpPathField.setText(Messages.getString("label.DSClientBuffer"));
            } else {
                this.dumpPathField.setText(Messages.getString("label.DSClientPipe"));
            }
            // The buffer and the pipe turn file-only mode off, so keep-location and the
            // restore-path button may become usable again.
            this.updateKeepFileState();
        } else if (this.bufferSpec.indexOf(42) >= 0) {
            StringBuffer bufferName = new StringBuffer();
            bufferName.append(this.bufferSpec.substring(0, this.bufferSpec.indexOf(42)));
            bufferName.append(this.bufferSpec.substring(this.bufferSpec.lastIndexOf(42) + 1));
            this.dumpPathField.setText(bufferName.toString());
            this.dumpFileOnly.setEnabled(true);
        }
    }

    /**
     * Commits any cell being edited, so the model holds the typed target before the caller reads
     * it; the navigation checks and the location changes call this first. It also refreshes the
     * keep-location controls.
     */
    public final void stopEditing() {
        int tableRow = this.restoreTableView.getEditingRow();
        int col = this.restoreTableView.getEditingColumn();
        if (tableRow >= 0 && col >= 0) {
            this.restoreTableView.getCellEditor(tableRow, col).stopCellEditing();
        }
        this.updateKeepFileState();
    }

    public final boolean isAlternateLocation() {
        return this.alternateLocation.isSelected();
    }

    /**
     * Enables the computer and dump widgets only for an alternate location. The table can be
     * edited only for an alternate location while dump-file-only is unchecked.
     */
    final void updateEnabledState() {
        this.alternateField.setEnabled(this.alternateLocation.isSelected());
        this.browseButton.setEnabled(this.alternateLocation.isSelected());
        this.dumpLabel.setEnabled(this.alternateLocation.isSelected());
        this.browseDumpButton.setEnabled(this.alternateLocation.isSelected());
        this.dumpPathField.setEnabled(this.alternateLocation.isSelected());
        this.restoreTable.setEditable(this.alternateLocation.isSelected() && !this.dumpFileOnly.isSelected());
        this.updateKeepFileState();
    }

    /**
     * Creates a new combo editor for column 2 from the current connection fields, so its choices
     * follow the computer in use. Callers rebuild it after those fields change, and each new
     * editor gets its own listener.
     */
    private void setupColumnEditor() {
        EditorParams params = new EditorParams();
        params.code = this.credentialMode;
        params.folder = this.password;
        params.path = this.userName;
        params.domain = this.loginName;
        params.host = this.dumpPath;
        params.user = this.sourceServer;
        params.shareName = this.account;
        this.cellEditor = new ComboBoxCellEditor(this.connection, params);
        this.cellEditor.addActionListener(new OClosure13(this));
        this.restoreTableView.getColumnModel().getColumn(2).setCellEditor(this.cellEditor);
    }

    /**
     * Turns each row's target into a data entry and a log entry in selectedFiles, taking the file
     * names from serverFiles. Rows without a target are skipped. A database whose existing entry
     * already names the same target keeps its entries, so paths edited in the restore-path dialog
     * survive later calls. A row gets entries only when a data file name is found; the log name
     * falls back to the data name.
     */
    private void collectRestoreEntries() {
        block9: for (int i = 0; i < this.restoreTable.getRowCount(); ++i) {
            LocationRow location = this.restoreTable.getRow(i);
            String database = this.restoreTable.getValueAt(i, 1).toString();
            String target = location.target;
            if (target.length() == 0) continue;
            PersonName data = new PersonName();
            data.firstName = database;
            data.lastName = target;
            data.fileTypeFlags = 2L;
            PersonName log = new PersonName();
            log.firstName = database;
            log.lastName = target;
            log.fileTypeFlags = 1L;
            String instance = "";
            // A target such as "[HOST\INST]DB1" yields the instance "INST" and the target "DB1".
            // With no backslash inside the brackets, as in "[inst]db", the instance becomes empty.
            if (target.charAt(0) == '[') {
                int ix = target.indexOf(93);
                instance = target.substring(1, ix);
                target = target.substring(ix + 1);
                int separator = instance.indexOf(92);
                instance = separator > 0 ? instance.substring(separator + 1) : "";
            }
            // drop earlier entries for this database unless they already point at the same target
            for (int j = this.selectedFiles.responseItems.size() - 1; j >= 0; --j) {
                // The scan runs from the end so that removals do not shift entries not yet
                // visited. The raw target, brackets included, is what gets compared.
                PersonName selected = (PersonName) this.selectedFiles.responseItems.get(j);
                if (selected.firstName.equals(database)) {
                    if (selected.lastName.equals(log.lastName)) continue block9;
                    this.selectedFiles.responseItems.remove(j);
                }
            }
            // take file names from the target database, falling back to "model"
            for (int j = 0; j < this.serverFiles.responseItems.size(); ++j) {
                PersonName serverFile = (PersonName) this.serverFiles.responseItems.get(j);
                // A file from "model" supplies only a name, while a file from the target database
                // also supplies its type flags. When several files match, the last one in list
                // order sets the name.
                boolean sameDatabase = serverFile.firstName.compareTo(target) == 0;
                if (!sameDatabase && serverFile.firstName.compareTo("model") != 0) {
                    continue;
                }
                int slash = serverFile.lastName.indexOf(92);
                // A server entry whose lastName contains a backslash must name the same instance
                // after it; an entry without a backslash matches only when the instance is empty.
                if (slash >= 0 ? !instance.equals(serverFile.lastName.substring(slash + 1)) : instance.length() > 0) continue;
                // Entries without bit 2 are taken as log files.
                if ((serverFile.fileTypeFlags & 2L) != 0L) {
                    data.middleName = serverFile.middleName;
                    if (!sameDatabase) continue;
                    data.fileTypeFlags = serverFile.fileTypeFlags;
                    continue;
                }
                log.middleName = serverFile.middleName;
                if (!sameDatabase) continue;
                log.fileTypeFlags = serverFile.fileTypeFlags;
            }
            if (data.middleName == null || data.middleName.length() == 0) continue;
            if (log.middleName == null || log.middleName.length() == 0) {
                log.middleName = data.middleName;
            }
            this.selectedFiles.responseItems.add(data);
            this.selectedFiles.responseItems.add(log);
        }
    }

    /**
     * Checks the target computer with the connection settings, loads its file list once, then
     * rebuilds selectedFiles. Example: dumpPath "HOST" is sent as summary "\\HOST", and a path
     * that already starts with two backslashes is sent unchanged. A failed execute is handed to
     * ExceptionHandler and the error check still runs; a result of 1 from Dialogs.showError ends
     * the call.
     */
    final void performRestore() {
        ProfileRecord4 param = new ProfileRecord4();
        param.width = 3;
        param.optionFlags = 3;
        param.pageCount = this.credentialMode;
        param.title = this.restoreDbName;
        param.path = this.sourceServer;
        param.author = this.loginName;
        param.owner = this.account;
        if (this.dumpPath.startsWith("\\\\")) {
            param.summary = this.dumpPath;
        } else {
            param.summary = new StringBuilder().append("\\\\").append(this.dumpPath).toString();
        }
        if (this.originalLocation.isSelected()) {
            // Only the original location sends the source's typeFlags value on this request.
            param.version = this.sourceInfo.typeFlags;
        }
        try {
            this.connection.execute(param, ProfileRecord4.KIND_2);
        } catch (Exception s) {
            ExceptionHandler.handle(s);
        }
        if (Dialogs.showError(this, param) == 1) {
            return;
        }
        // The list is fetched only once per computer. Fetching resets selectedFiles, so entries
        // built from an earlier list are not mixed with the new one.
        if (this.serverFiles.responseItems.size() == 0) {
            this.selectedFiles = new UserNameRecord();
            this.serverFiles.firstName = this.dumpPath;
            this.serverFiles.lastName = this.userName;
            this.serverFiles.middleName = this.password;
            try {
                this.connection.execute(this.serverFiles, UserNameRecord.descriptor);
            } catch (Exception s) {
                ExceptionHandler.handle(s);
            }
            // This error path also hides the parent dialog's glass pane; the earlier error return
            // does not.
            if (Dialogs.showError(this, this.serverFiles) == 1) {
                this.parentDialog.getGlassPane().setVisible(false);
                return;
            }
        }
        this.collectRestoreEntries();
    }

    /**
     * Keeps the option controls consistent. Keep-location is unchecked for an alternate location
     * or in file-only mode, and is enabled only for the original location outside file-only mode.
     * The restore-path button works only for an alternate location, outside file-only mode, with
     * keep-location unchecked.
     */
    final void updateKeepFileState() {
        if (this.alternateLocation.isSelected() || this.fileOnlyMode) {
            this.keepFileLocation.setSelected(false);
        }
        this.keepFileLocation.setEnabled(this.originalLocation.isSelected() && !this.fileOnlyMode);
        this.restorePathButton.setEnabled(this.alternateLocation.isSelected() && !this.fileOnlyMode && !this.keepFileLocation.isSelected());
    }

    /**
     * Lays out the page on a GridBagLayout in seven rows: the caption, the original location, the
     * alternate location with its computer field and browse button, the dump destination with its
     * browse button, the table, the options box, and the credential checkboxes. Only the table
     * panel has vertical weight, so it takes any extra height.
     */
    private void initComponents() {
        this.restoreToLabel = new JLabel();
        this.originalLocation = new JRadioButton();
        this.alternateLocation = new JRadioButton();
        this.alternateField = new JTextField();
        this.browseButton = new FlatButton();
        this.dumpLabel = new JLabel();
        this.dumpPathField = new JTextField();
        this.tablePanel = new JPanel();
        this.tableScroll = new JScrollPane();
        this.restoreTableView = new JTable();
        this.optionsPanel = new JPanel();
        this.dumpFileOnly = new JCheckBox();
        this.restorePathButton = new FlatButton();
        this.keepFileLocation = new JCheckBox();
        this.browseDumpButton = new FlatButton();
        this.credentialsPanel = new JPanel();
        this.credentialsSubPanel = new JPanel();
        this.askDbCredentials = new JCheckBox();
        this.askNetworkCredentials = new JCheckBox();
        this.setLayout(new GridBagLayout());
        this.restoreToLabel.setText(Messages.getString("dialogs.restore.panel.SelectAlternateSQL.RestoreTo"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 5, 0, 2);
        this.add((Component)this.restoreToLabel, gridBagConstraints);
        this.originalLocation.setMnemonic('o');
        // The constructor's first enabled-state update relies on the original location starting
        // out selected.
        this.originalLocation.setSelected(true);
        this.originalLocation.setText(Messages.getString("dialogs.restore.panel.SelectAlternateSQL.OriginalLocation"));
        this.originalLocation.setMaximumSize(new Dimension(130, 20));
        this.originalLocation.setMinimumSize(new Dimension(130, 20));
        this.originalLocation.setPreferredSize(new Dimension(130, 20));
        this.originalLocation.addActionListener(new OClosure14(this));
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(0, 4, 0, 4);
        this.add((Component)this.originalLocation, gridBagConstraints2);
        this.alternateLocation.setMnemonic('a');
        this.alternateLocation.setText(Messages.getString("dialogs.restore.panel.SelectAlternateSQL.AlternateLocation"));
        this.alternateLocation.addActionListener(new OClosure15(this));
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        gridBagConstraints3.insets = new Insets(2, 5, 0, 5);
        this.add((Component)this.alternateLocation, gridBagConstraints3);
        // Stays disabled until the alternate location is chosen; updateEnabledState switches it
        // together with the browse button.
        this.alternateField.setEnabled(false);
        this.alternateField.setMaximumSize(new Dimension(Integer.MAX_VALUE, 24));
        this.alternateField.setName("");
        this.alternateField.setPreferredSize(new Dimension(57, 24));
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.insets = new Insets(2, 5, 0, 0);
        this.add((Component)this.alternateField, gridBagConstraints4);
        this.browseButton.setText(">>");
        this.browseButton.setEnabled(false);
        this.browseButton.setMaximumSize(new Dimension(50, 20));
        this.browseButton.setMinimumSize(new Dimension(50, 20));
        this.browseButton.setPreferredSize(new Dimension(50, 20));
        this.browseButton.addActionListener(new OClosure16(this));
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 2;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        gridBagConstraints5.insets = new Insets(2, 0, 0, 20);
        this.add((Component)this.browseButton, gridBagConstraints5);
        this.dumpLabel.setDisplayedMnemonic('d');
        // The mnemonic focuses the browse button; the dump field beside it is read-only and set
        // only by updateDumpPath.
        this.dumpLabel.setLabelFor(this.browseDumpButton);
        this.dumpLabel.setText(Messages.getString("dialogs.restore.panel.SelectAlternateSQL.DumpTo"));
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 3;
        gridBagConstraints6.anchor = GridBagConstraints.EAST;
        gridBagConstraints6.insets = new Insets(2, 0, 2, 12);
        this.add((Component)this.dumpLabel, gridBagConstraints6);
        this.dumpPathField.setEditable(false);
        this.dumpPathField.setPreferredSize(new Dimension(6, 24));
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 3;
        gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints7.weightx = 1.0;
        gridBagConstraints7.insets = new Insets(2, 5, 2, 0);
        this.add((Component)this.dumpPathField, gridBagConstraints7);
        this.tablePanel.setBorder(BorderFactory.createEtchedBorder());
        this.tablePanel.setLayout(new GridBagLayout());
        this.tableScroll.setMinimumSize(new Dimension(300, 120));
        this.tableScroll.setPreferredSize(new Dimension(300, 120));
        this.restoreTableView.setModel(this.restoreTable);
        this.restoreTableView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.restoreTableView.addKeyListener(new OClosure17(this));
        this.tableScroll.setViewportView(this.restoreTableView);
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 0;
        gridBagConstraints8.fill = GridBagConstraints.BOTH;
        gridBagConstraints8.weightx = 1.0;
        gridBagConstraints8.weighty = 1.0;
        gridBagConstraints8.insets = new Insets(5, 5, 5, 5);
        this.tablePanel.add((Component)this.tableScroll, gridBagConstraints8);
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 4;
        gridBagConstraints9.gridwidth = 3;
        gridBagConstraints9.fill = GridBagConstraints.BOTH;
        gridBagConstraints9.weightx = 1.0;
        gridBagConstraints9.weighty = 1.0;
        this.add((Component)this.tablePanel, gridBagConstraints9);
        this.optionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.panel.SelectAlternateSQL.RestoreOptions")));
        this.optionsPanel.setLayout(new GridBagLayout());
        this.dumpFileOnly.setMnemonic('r');
        this.dumpFileOnly.setText(Messages.getString("dialogs.restore.panel.SelectAlternateSQL.DumpFileOnly"));
        this.dumpFileOnly.setMaximumSize(new Dimension(189, 21));
        this.dumpFileOnly.setMinimumSize(new Dimension(189, 21));
        this.dumpFileOnly.setPreferredSize(new Dimension(189, 21));
        this.dumpFileOnly.addActionListener(new OClosure18(this));
        this.optionsPanel.add((Component)this.dumpFileOnly, new GridBagConstraints());
        this.restorePathButton.setIcon(Icons.restorePathIcon);
        this.restorePathButton.setText(Messages.getString("dialogs.restore.panel.SelectAlternateSQL.RestorePath"));
        this.restorePathButton.addActionListener(new OClosure19(this));
        this.optionsPanel.add((Component)this.restorePathButton, new GridBagConstraints());
        this.keepFileLocation.setMnemonic('r');
        this.keepFileLocation.setText(Messages.getString("dialogs.restore.panel.SelectAlternateSQL.KeepFileLocation"));
        this.keepFileLocation.setMaximumSize(new Dimension(189, 21));
        this.keepFileLocation.setMinimumSize(new Dimension(189, 21));
        this.keepFileLocation.setPreferredSize(new Dimension(189, 21));
        this.keepFileLocation.addActionListener(new OClosure20(this));
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 1;
        gridBagConstraints10.gridwidth = 2;
        gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.anchor = GridBagConstraints.WEST;
        gridBagConstraints10.weightx = 1.0;
        gridBagConstraints10.insets = new Insets(0, 3, 0, 0);
        this.optionsPanel.add((Component)this.keepFileLocation, gridBagConstraints10);
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 5;
        gridBagConstraints11.gridwidth = 3;
        gridBagConstraints11.fill = GridBagConstraints.BOTH;
        this.add((Component)this.optionsPanel, gridBagConstraints11);
        this.browseDumpButton.setText(">>");
        this.browseDumpButton.setMaximumSize(new Dimension(50, 20));
        this.browseDumpButton.setMinimumSize(new Dimension(50, 20));
        this.browseDumpButton.setPreferredSize(new Dimension(50, 20));
        this.browseDumpButton.addActionListener(new OClosure21(this));
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 2;
        gridBagConstraints12.gridy = 3;
        gridBagConstraints12.anchor = GridBagConstraints.WEST;
        gridBagConstraints12.insets = new Insets(2, 0, 2, 20);
        this.add((Component)this.browseDumpButton, gridBagConstraints12);
        this.credentialsPanel.setMinimumSize(new Dimension(20, 25));
        this.credentialsPanel.setPreferredSize(new Dimension(20, 25));
        this.credentialsPanel.setLayout(new GridBagLayout());
        this.credentialsSubPanel.setLayout(new GridBagLayout());
        this.askDbCredentials.setText(Messages.getString("label.AskDatabaseCredentials"));
        this.askDbCredentials.setMaximumSize(new Dimension(190, 21));
        this.askDbCredentials.setMinimumSize(new Dimension(190, 21));
        this.askDbCredentials.setPreferredSize(new Dimension(190, 21));
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 1;
        gridBagConstraints13.gridy = 0;
        gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints13.anchor = GridBagConstraints.WEST;
        gridBagConstraints13.weightx = 1.0;
        this.credentialsSubPanel.add((Component)this.askDbCredentials, gridBagConstraints13);
        // Network credentials start checked and database credentials unchecked, so by default
        // canGoNext asks only for network credentials when the credential panel is shown.
        this.askNetworkCredentials.setSelected(true);
        this.askNetworkCredentials.setText(Messages.getString("label.AskNetworkCredentials"));
        this.askNetworkCredentials.setMaximumSize(new Dimension(190, 21));
        this.askNetworkCredentials.setMinimumSize(new Dimension(190, 21));
        this.askNetworkCredentials.setPreferredSize(new Dimension(190, 21));
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 0;
        gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints14.weightx = 1.0;
        gridBagConstraints14.insets = new Insets(0, 0, 0, 3);
        this.credentialsSubPanel.add((Component)this.askNetworkCredentials, gridBagConstraints14);
        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridx = 0;
        gridBagConstraints15.gridy = 0;
        gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints15.anchor = GridBagConstraints.WEST;
        gridBagConstraints15.weightx = 1.0;
        gridBagConstraints15.insets = new Insets(0, 4, 0, 0);
        this.credentialsPanel.add((Component)this.credentialsSubPanel, gridBagConstraints15);
        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 0;
        gridBagConstraints16.gridy = 6;
        gridBagConstraints16.gridwidth = 3;
        gridBagConstraints16.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints16.anchor = GridBagConstraints.WEST;
        gridBagConstraints16.insets = new Insets(0, 1, 0, 1);
        this.add((Component)this.credentialsPanel, gridBagConstraints16);
    }

    /**
     * Opens the computer dialog. If the user accepts, it replaces all connection settings with the
     * dialog's choices, clears the dump spec, and rebuilds the rows, the editor and the server
     * file list for the new computer. Returns false when the guard is already held or the dialog
     * is declined. The finally block releases the guard and hides the glass pane on every exit.
     */
    final boolean showLocationDialog() {
        try {
            this.reentryGuard.enter();
            this.parentDialog.getGlassPane().setVisible(true);
            // Commits any cell edit before the table is rebuilt.
            this.stopEditing();
            SelectComputerDialog dialog = new SelectComputerDialog(this.parentDialog, true, this.sourceInfo, this.connection);
            dialog.setLocation(GuiUtils.getCenteredLocation(this.parentDialog, dialog));
            // The dialog is registered with the parent's pending actions only while it is shown.
            this.parentDialog.pendingActions.enqueue(dialog);
            dialog.show();
            this.parentDialog.pendingActions.cancel(dialog);
            if (dialog.getResult() == 1) {
                // Example: a selection of \\host is stored as HOST, the bare form that
                // performRestore prefixes again.
                this.dumpPath = dialog.selectedPath.toUpperCase();
                if (this.dumpPath.indexOf("\\\\") == 0) {
                    this.dumpPath = this.dumpPath.substring(2);
                }
                this.restoreDbName = dialog.serverName;
                this.account = dialog.account;
                this.loginName = dialog.loginName;
                this.sourceServer = dialog.domain;
                this.credentialMode = dialog.credentialMode;
                this.fileSize = dialog.dataSize;
                this.backupSize = dialog.startOffset;
                this.position = dialog.endOffset;
                this.password = dialog.password;
                this.userName = dialog.userName;
                if (UserUtil.isLocalComputerName(this.restoreDbName)) {
                    this.alternateField.setText(this.restoreDbName);
                } else {
                    this.alternateField.setText(this.dumpPath);
                }
                long fileSpec = dialog.dataSize;
                // Clearing the spec forces a new dump destination to be chosen: canGoNext refuses
                // an empty spec, and updateDumpPath now blanks the field.
                this.bufferSpec = null;
                this.fileOnlyMode = dialog.cancelled;
                // With true, rows that name an instance lose their target, so the user must pick
                // one on the new computer.
                this.populateTable(true);
                this.updateDumpPath();
                this.setupColumnEditor();
                // Runs after updateDumpPath, so it reads the dump-file-only checkbox as just
                // reset.
                this.restoreTable.setEditable(this.alternateLocation.isSelected() && !this.dumpFileOnly.isSelected());
                // An empty list makes the next performRestore query the new computer.
                this.serverFiles = new UserNameRecord();
            } else {
                return false;
            }
        }
        catch (ReentryException e) {
            return false;
        }
        finally {
            this.reentryGuard.exit();
            this.parentDialog.getGlassPane().setVisible(false);
        }
        return true;
    }

    /**
     * When the original location is selected, reloads the backup's own settings and shows the
     * credential checkboxes only if setDumpPanelVisible turned them on. Otherwise it just hides
     * them. Both paths end by refreshing all enabled states.
     */
    final void onOriginalLocationSelected() {
        this.stopEditing();
        if (this.originalLocation.isSelected()) {
            this.loadFields();
            this.credentialsSubPanel.setVisible(this.credentialsShown);
        } else {
            this.credentialsSubPanel.setVisible(false);
        }
        this.updateEnabledState();
    }

    /**
     * Runs its checks in order, and the first failure returns false. The computer must not read as
     * unknown, and credentials are asked for when configured. A dump spec must exist. Outside
     * file-only mode every row needs a target and, for a buffer dump, must pass the editor check.
     * A final overwrite confirmation must be answered yes.
     */
    @Override
    public final boolean canGoNext() {
        boolean useSqlBuffer;
        boolean valid;
        block16: {
            RestoreLocationPanel10 restoreLocationPanel;
            block15: {
                this.stopEditing();
                if (this.alternateField.getText().equals(Messages.getString("label.Unknown"))) {
                    Dialogs.showMessage(this, Messages.getString("dialogs.restore.panel.SelectAlternateSQL.InvalidProviderName"));
                    return false;
                }
                // Credentials are requested only for the original location with the credential
                // panel shown. Network credentials come first, and cancelling either dialog keeps
                // the user on the page.
                if (this.credentialsShown && this.originalLocation.isSelected()) {
                    if (this.askNetworkCredentials.isSelected() && !this.chooseAlternateDb()) {
                        return false;
                    }
                    if (this.askDbCredentials.isSelected()) {
                        RestoreLocationPanel10 restoreLocationPanel2 = this;
                        CredentialsDialog dialog = new CredentialsDialog(restoreLocationPanel2.parentDialog, true);
                        dialog.setLocationRelativeTo(restoreLocationPanel2.parentDialog);
                        dialog.hideServiceFields(false);
                        new ProfileRecord4();
                        restoreLocationPanel2.parentDialog.pendingActions.enqueue(dialog);
                        dialog.setTitle(Messages.getString("dialogs.restore.panel.SelectAlternateSQL.EnterDBCred"));
                        dialog.show();
                        restoreLocationPanel2.parentDialog.pendingActions.cancel(dialog);
                        boolean accepted;
                        // A result of 0 means the dialog was cancelled; otherwise the user name
                        // and the encoded password replace the stored ones.
                        if (dialog.getResult() == 0) {
                            accepted = false;
                        } else {
                            restoreLocationPanel2.userName = dialog.getUserName();
                            // applyOptions sends the user name as region and the encoded
                            // password as postalCode.
                            restoreLocationPanel2.password = StreamCodec.encodeString(dialog.getPassword());
                            accepted = true;
                        }
                        if (!accepted) {
                            return false;
                        }
                    }
                }
                restoreLocationPanel = this;
                // A missing spec sends focus to the dump browse button so the user can choose one.
                if (restoreLocationPanel.bufferSpec != null && restoreLocationPanel.bufferSpec.length() != 0) break block15;
                Dialogs.showMessage(restoreLocationPanel.parentDialog, Messages.getString("dialogs.restore.panel.SelectAlternateSQL.SelectDumpPath"));
                restoreLocationPanel.browseDumpButton.requestFocus();
                valid = false;
                break block16;
            }
            useSqlBuffer = restoreLocationPanel.bufferSpec.charAt(0) == '*';
            if (!restoreLocationPanel.fileOnlyMode) {
                // Each target is trimmed, so a target made only of spaces counts as missing.
                for (int i = 0; i < restoreLocationPanel.restoreTableView.getRowCount(); ++i) {
                    if (restoreLocationPanel.restoreTable.getRow(i).target.trim().length() == 0) {
                        Dialogs.showMessage(restoreLocationPanel.parentDialog, Messages.getString("dialogs.restore.panel.SelectAlternateSQL.SelectDestinationDB"));
                        valid = false;
                        break block16;
                    }
                    String dbName = restoreLocationPanel.restoreTable.getRow(i).target.trim();
                    // Only buffer dumps, whose spec starts with '*', are checked. The first row
                    // whose editor value is 589824 or more stops the page, with that database
                    // named in the message.
                    if (!useSqlBuffer || !(restoreLocationPanel.cellEditor.findValue(dbName) >= 589824L)) continue;
                    Dialogs.showMessage(restoreLocationPanel.parentDialog, Messages.format("dialogs.restore.panel.SelectAlternateSQL.RestoreToSQL2005WithBuffer", dbName));
                    valid = false;
                    break block16;
                }
            }
            valid = true;
        }
        if (!valid) {
            return false;
        }
        // The overwrite warning shown depends on "dump file only". Only a yes continues.
        useSqlBuffer = JOptionPane.YES_OPTION == Dialogs.confirm(this.parentDialog, Messages.getString(this.dumpFileOnly.isSelected() ? "dialogs.restore.OverWriteWarning" : "dialogs.restore.SQLOverwriteWarning"));
        if (!useSqlBuffer) {
            return false;
        }
        return true;
    }

    /**
     * Asks for network credentials until the server accepts them. Each pass rebuilds reply from
     * the dialog and runs it. Dialogs.showError returning 1 shows the dialog again, and cancelling
     * returns false. On success, the user name, the encoded password, the chosen service and the
     * computed mode replace the connection fields. Any exception in the loop is handed to
     * ExceptionHandler and returns false.
     */
    private boolean chooseAlternateDb() {
        CredentialsDialog dialog = new CredentialsDialog(this.parentDialog, true);
        dialog.setLocationRelativeTo(this.parentDialog);
        // The service list starts with the localised "none" entry, followed by each name in
        // UserSession.serviceNames, so it is one longer than that array.
        String[] items = new String[UserSession.serviceNames.length + 1];
        items[0] = Messages.getString("label.none");
        for (int i = 0; i < UserSession.serviceNames.length; ++i) {
            items[i + 1] = UserSession.serviceNames[i];
        }
        dialog.setServiceItems(items);
        // The value 4 is ORed into the source's flags before they configure the dialog.
        dialog.configureForMode(false, this.sourceInfo.flags | 4, this.sourceInfo.status);
        try {
            ProfileRecord4 reply = new ProfileRecord4();
            do {
                this.parentDialog.pendingActions.enqueue(dialog);
                dialog.show();
                this.parentDialog.pendingActions.cancel(dialog);
                if (dialog.getResult() == 0) {
                    return false;
                }
                reply.width = 0;
                reply.optionFlags = 3;
                reply.title = this.sourceInfo.description;
                reply.path = StreamCodec.encodeString(dialog.getPassword());
                reply.author = dialog.getUserName();
                reply.owner = dialog.getSelectedService().toString();
                reply.summary = this.sourceInfo.alias;
                // With the credential panel shown, the mode is computed. It is -1 for a local
                // computer name, and 1 for the service "." or any name in UserSession.serviceNames
                // matched without regard to case. It is 0 for "none" or for an unlisted service.
                // Without the panel, the source's own level is reused.
                if (this.credentialsShown) {
                    if (UserUtil.isLocalComputerName(reply.title)) {
                        reply.pageCount = -1;
                    } else if (reply.owner.equals(".")) {
                        reply.pageCount = 1;
                    } else {
                        reply.pageCount = 0;
                        if (!reply.owner.equalsIgnoreCase(Messages.getString("label.none"))) {
                            for (int i = 0; i < UserSession.serviceNames.length; ++i) {
                                if (!reply.owner.equalsIgnoreCase(UserSession.serviceNames[i])) continue;
                                reply.pageCount = 1;
                                break;
                            }
                        }
                    }
                } else {
                    reply.pageCount = this.sourceInfo.level;
                }
                this.connection.execute(reply, ProfileRecord4.KIND_2);
            } while (Dialogs.showError(this.parentDialog, reply) == 1);
            // These assignments run only after the server has accepted the credentials.
            this.loginName = dialog.getUserName();
            this.sourceServer = StreamCodec.encodeString(dialog.getPassword());
            this.account = dialog.getSelectedService().toString();
            this.credentialMode = reply.pageCount;
            return true;
        }
        catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }
    }

    /**
     * Accepts unconditionally; this page's data is written by applyOptions.
     */
    @Override
    public final boolean applyPage() {
        return true;
    }

    /**
     * Commits a pending cell edit before leaving; going back is never refused.
     */
    @Override
    public final boolean canGoBack() {
        this.stopEditing();
        return true;
    }

    /**
     * Reloads only when the source page's change count differs from the one seen last, so choices
     * made here survive moving back and forth when the selection is unchanged. A reload selects
     * the original location, reloads fields and rows, and drops any collected file entries.
     */
    @Override
    public final boolean canEnter() {
        if (this.lastStamp != this.restoreSource.getChangeCount()) {
            this.lastStamp = this.restoreSource.getChangeCount();
            this.originalLocation.setSelected(true);
            this.loadFields();
            this.populateTable(false);
            this.selectedFiles = new UserNameRecord();
            this.updateEnabledState();
        }
        return true;
    }

    @Override
    public final String getPageDescription() {
        return this.title;
    }

    public final void setTitle(String newTitle) {
        this.title = newTitle;
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    @Override
    public final void execute() {
    }

    /**
     * Delegates to onOriginalLocationSelected; the event is not used.
     */
    static void access$000(RestoreLocationPanel10 panel, ActionEvent event) {
        panel.onOriginalLocationSelected();
    }

    /**
     * Handles a location change. For the original location it reloads the backup's settings, as
     * onOriginalLocationSelected does. For an alternate location, the computer dialog is required
     * when the credential panel is shown or the source's typeFlags has bit 0x20000000 set. If that
     * dialog is declined, the original location is selected again and reloaded. Every other path
     * ends by dropping collected file entries and refreshing the enabled states.
     */
    static void access$100(RestoreLocationPanel10 panel, ActionEvent event) {
        panel.stopEditing();
        if (panel.originalLocation.isSelected()) {
            panel.loadFields();
            panel.credentialsSubPanel.setVisible(panel.credentialsShown);
        } else {
            if ((panel.credentialsShown || (panel.sourceInfo.typeFlags & 0x20000000L) != 0L) && !panel.showLocationDialog()) {
                panel.originalLocation.setSelected(true);
                panel.onOriginalLocationSelected();
                return;
            }
            panel.credentialsSubPanel.setVisible(false);
            // a pipe cannot be used for an alternate location, fall back to the buffer
            if (panel.dumpPathField.getText().equalsIgnoreCase(Messages.getString("label.DSClientPipe"))) {
                panel.dumpPathField.setText(Messages.getString("label.DSClientBuffer"));
                panel.bufferSpec = "*";
            }
        }
        panel.selectedFiles = new UserNameRecord();
        panel.updateEnabledState();
    }

    /**
     * Reopens the computer dialog; showLocationDialog itself applies every change, so its boolean
     * result is not needed.
     */
    static void access$200(RestoreLocationPanel10 panel, ActionEvent event) {
        panel.showLocationDialog();
    }

    /**
     * While a cell is being edited, a key press on the table moves focus into the editor
     * component.
     */
    static void access$300(RestoreLocationPanel10 panel, KeyEvent event) {
        if (panel.restoreTableView.isEditing()) {
            panel.restoreTableView.getEditorComponent().requestFocus();
        }
    }

    /**
     * Follows the dump-file-only checkbox: the table stays editable only for an alternate location
     * with the box unchecked. fileOnlyMode copies the box before the keep-location controls are
     * refreshed, because updateKeepFileState reads fileOnlyMode.
     */
    static void access$400(RestoreLocationPanel10 panel, ActionEvent event) {
        panel.restoreTable.setEditable(panel.alternateLocation.isSelected() && !panel.dumpFileOnly.isSelected());
        panel.fileOnlyMode = panel.dumpFileOnly.isSelected();
        panel.updateKeepFileState();
    }

    /**
     * Builds the file entries through performRestore and, if any exist, lets the user edit their
     * paths; an accepted dialog replaces the entries that applyOptions encodes. The early return
     * when nothing was collected still passes through finally, which releases the guard and hides
     * the glass pane.
     */
    static void access$500(RestoreLocationPanel10 panel, ActionEvent event) {
        try {
            panel.reentryGuard.enter();
            panel.parentDialog.getGlassPane().setVisible(true);
            panel.performRestore();
            if (panel.selectedFiles.responseItems.size() == 0) {
                return;
            }
            RestorePathDialog2 dialog = new RestorePathDialog2(panel.parentDialog, true, panel.selectedFiles);
            dialog.setLocation(GuiUtils.getCenteredLocation(panel.parentDialog, dialog));
            dialog.show();
            if (dialog.getResult() == 1) {
                panel.selectedFiles.responseItems = dialog.getPaths();
            }
        }
        catch (ReentryException e) {
            return;
        }
        finally {
            panel.reentryGuard.exit();
            panel.parentDialog.getGlassPane().setVisible(false);
        }
    }

    /**
     * Applies the same restore-path button rule as updateKeepFileState when keep-location is
     * toggled.
     */
    static void access$600(RestoreLocationPanel10 panel, ActionEvent event) {
        panel.restorePathButton.setEnabled(panel.alternateLocation.isSelected() && !panel.fileOnlyMode && !panel.keepFileLocation.isSelected());
    }

    /**
     * Lets the user browse for a dump destination. It first checks the computer with the same
     * request that performRestore sends, minus the source's typeFlags, and stops on an error. The
     * dialog gets the connection settings and the current directory of a buffer spec. An accepted
     * path becomes the new bufferSpec, unless it is longer than 255 characters; then a message is
     * shown and the old spec is kept.
     */
    static void access$700(RestoreLocationPanel10 panel, ActionEvent event) {
        try {
            panel.reentryGuard.enter();
            panel.parentDialog.getGlassPane().setVisible(true);
            ProfileRecord4 param = new ProfileRecord4();
            param.width = 3;
            param.optionFlags = 3;
            param.pageCount = panel.credentialMode;
            param.title = panel.restoreDbName;
            param.path = panel.sourceServer;
            param.author = panel.loginName;
            param.owner = panel.account;
            if (panel.dumpPath.startsWith("\\\\")) {
                param.summary = panel.dumpPath;
            } else {
                param.summary = new StringBuilder().append("\\\\").append(panel.dumpPath).toString();
            }
            try {
                panel.connection.execute(param, ProfileRecord4.KIND_2);
            } catch (Exception s) {
                ExceptionHandler.handle(s);
            }
            if (Dialogs.showError(panel, param) == 1) {
                panel.parentDialog.getGlassPane().setVisible(false);
                return;
            }
            RestoreOptions params = new RestoreOptions();
            params.mode = panel.sourceInfo.status;
            params.type = panel.credentialMode;
            // The server name is uppercased, matching the way showLocationDialog stores a chosen
            // computer.
            params.server = panel.dumpPath.toUpperCase();
            params.password = panel.restoreDbName;
            params.user = panel.sourceServer;
            params.domain = panel.loginName;
            params.library = panel.account;
            // a buffer spec "*?path" carries the current path after its first two characters
            String spec = panel.bufferSpec;
            params.directory = spec != null && spec.length() > 2 && spec.charAt(0) == '*' ? spec.substring(2) : "";
            SelectDumpPathDialog dialog = new SelectDumpPathDialog(panel.parentDialog, true, panel.connection, params);
            DateFormatFactory.getDateTimeFormat().format(panel.sourceInfo.backupTime);
            dialog.setLocation(GuiUtils.getCenteredLocation(panel.parentDialog, dialog));
            dialog.show();
            if (dialog.getResult() == 1) {
                String selectedPath = dialog.getSelectedPath();
                if (selectedPath.length() > 255) {
                    Dialogs.showMessage(panel, Messages.getString("dialogs.restore.panel.SelectAlternateSQL.TooLongPath"));
                } else {
                    panel.bufferSpec = selectedPath;
                    panel.updateDumpPath();
                }
            }
        }
        catch (ReentryException e) {
            return;
        }
        finally {
            panel.reentryGuard.exit();
            panel.parentDialog.getGlassPane().setVisible(false);
        }
    }
}
