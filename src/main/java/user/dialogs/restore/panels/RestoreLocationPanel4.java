/*
 * A Swing wizard page for choosing where a restore goes: back to the original location, or to an
 * alternate location picked through selection dialogs. Connection, credential and offset values
 * live in the panel's fields. loadFromSettings fills them from the UserProfile2 settings, and
 * showPathDialog replaces them with what the user picks. The path table is rebuilt from the host
 * panel's selection, and applyOptions writes the fields and table rows into a UserProfile.
 * canEnter reloads everything whenever the host's change count moves. canGoNext validates the page
 * and can prompt for credentials before the wizard advances.
 */
package user.dialogs.restore.panels;

import app.userapi.ProfileRecord4;
import app.userapi.ServerEndpoint;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JOptionPane;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import ds.user.dialogs.restore.panels.celedit.LibraryListCellEditor;
import ds.user.dialogs.restore.panels.celedit.ServerInfo;
import app.user.dialogs.setspopup.CredentialsDialog;
import app.user.table.PathRow;
import app.user.table.PathTableModel;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.locale.DateFormatFactory;

/**
 * Implements the WizardPage callbacks; the wizard calls canEnter before showing the page, and
 * canGoNext or canGoBack before leaving it.
 */
public final class RestoreLocationPanel4 extends JPanel implements WizardPage {
    /**
     * Guards against opening a second modal dialog while one is showing. The full constructor
     * swaps it for the owner's guard, so the whole wizard shares one guard.
     */
    ReentryGuard lock = new ReentryGuard();
    ApiManager api;
    UserProfile2 restoreSettings;
    private RestoreSelectionPanel host;
    PathTableModel pathModel = new PathTableModel();
    WizardDialog owner;
    String dumpPath;
    String database;
    String userName;
    String password;
    String serverName;
    private String networkUser;
    private String networkPassword;
    /**
     * Credential mode, taken from the settings or from the selection dialog. It is forced to 1
     * when credentials are visible, and promptForDumpOptions overwrites it with the record's
     * pageCount.
     */
    int mode;
    private long startOffset;
    private long endOffset;
    private long fileSize;
    String alternatePath;
    boolean dumpFileOnly=false;
    boolean credentialsVisible=false;
    private LibraryListCellEditor cellEditor;
    /**
     * Host change count seen at the last reload. It starts at -1, so the first canEnter reloads
     * unless getChangeCount returns -1.
     */
    private long lastStamp=-1;
    private String title;

    @Override
    public final String getTitle() {
        // Returns a help-topic constant; the visible page text comes from getPageDescription and
        // the title field.
        return HelpTopics.selectDatabaseRestoreLocationSql;
    }

    /** Creates new form RestoreLocationPanel4 */
    public RestoreLocationPanel4() {
        // Sets up only the layout and mnemonics. api, restoreSettings, host and owner stay null,
        // and the column sizing and radio grouping in the other constructor are not applied.
        this.title = Messages.getString("dialogs.restore.panel.SelectAlternateSQL.RestoreLocation");
        initComponents();
        MnemonicSupport.applyMnemonics(this);
    }

    public RestoreLocationPanel4(final ApiManager api, final UserProfile2 restoreSettings, final RestoreSelectionPanel host, final WizardDialog owner) {
        this.title=Messages.getString("dialogs.restore.panel.SelectAlternateSQL.RestoreLocation");
        initComponents();
        this.restoreSettings = restoreSettings;
        this.api = api;
        this.host = host;
        this.owner = owner;
        // With no owner the panel keeps its own guard, but showPathDialog and access$500 still
        // dereference owner for the glass pane.
        if (this.owner != null) {
            lock = this.owner.getLock();
        }

        // Grouping makes the two radios mutually exclusive, so isAlternateSelected is the
        // complement of originalRadio.isSelected().
        final ButtonGroup group = new ButtonGroup();
        group.add(originalRadio);
        group.add(alternateRadio);
        // Column 0 is pinned to 20 pixels by equal preferred, max and min widths; this holds
        // because initComponents turns auto-resize off.
        pathTableView.getColumnModel().getColumn(0).setPreferredWidth(20);
        pathTableView.getColumnModel().getColumn(0).setMaxWidth(20);
        pathTableView.getColumnModel().getColumn(0).setMinWidth(20);
        pathTableView.getColumnModel().getColumn(1).setPreferredWidth(150);
        pathTableView.getColumnModel().getColumn(2).setPreferredWidth(170);
        // The options panel and network-credentials box start hidden, and the database-credentials
        // box cannot be toggled, so it stays selected as initComponents left it.
        optionsPanel.setVisible(false);
        askNetworkCredentials.setVisible(false);
        askDbCredentials.setEnabled(false);

        // originalRadio starts selected, so this call disables every alternate-location control
        // and makes the path table read-only.
        updateEnabledState();
    }

    /**
     * Stores the flag that loadFromSettings, canGoNext, refreshLocationMode and access$100 read,
     * and shows or hides the credentials row right away. The authority argument is not read.
     */
    public final void setCredentialsVisible(final boolean b, final int authority) {
        credentialsVisible = b;
        credentialsBox.setVisible(b);
    }

    /**
     * Copies the panel's fields into the profile one by one, with no validation. It then
     * normalises the dump path and sets the option bits, and finally replaces the request items
     * with the table's endpoints.
     */
    public final void applyOptions(final UserProfile profile) {
        profile.street = this.serverName;
        profile.displayName = this.password;
        profile.phone = this.userName;
        profile.postalCode = this.networkPassword;
        profile.region = this.networkUser;
        profile.gender = this.mode;
        profile.country = this.alternatePath;
        final StringBuffer sBuf = new StringBuffer(this.dumpPath);
        // Strips every leading and trailing backslash, so "\\srv\\db\\" is stored as "srv\\db".
        // A null dumpPath fails here; an empty one, or one made only of backslashes, gives "".
        while (sBuf.length() > 0 && sBuf.charAt(0) == '\\') {
            sBuf.deleteCharAt(0);
        }
        while (sBuf.length() > 0 && sBuf.charAt(sBuf.length() - 1) == '\\') {
            sBuf.deleteCharAt(sBuf.length() - 1);
        }
        profile.firstName = sBuf.toString();
        profile.company = this.database;
        profile.points = this.startOffset;
        profile.level = this.endOffset;
        profile.score = this.fileSize;
        // Bit 0x100 is always set. Bit 1 tracks the dump-file-only box: flags 0x0 with the box
        // clear become 0x101, and flags 0x101 with the box checked become 0x100.
        profile.optionFlags |= 0x100;
        if (!dumpFileOnlyBox.isSelected()) {
            profile.optionFlags |= 1;
        } else {
            profile.optionFlags &= ~1;
        }
        // Clearing first keeps rows from an earlier call from being duplicated.
        profile.requestItems.clear();
        for (int i = 0; i < this.pathModel.getRowCount(); i++) {
            final PathRow row = this.pathModel.getRow(i);
            // The endpoint object shared with the row receives the row's edited path in scheme, so
            // the edit travels into the profile.
            row.endpoint.scheme = row.path;
            profile.requestItems.add(row.endpoint);
        }
    }

    /**
     * Rebuilds the table from the endpoints that the host panel puts into a fresh profile. With
     * clearPaths true, rows whose path has a bracketed prefix are left blank for the user to fill
     * in.
     */
    private void loadPaths(final boolean clearPaths) {
        final UserProfile profile = new UserProfile();
        this.pathModel.clear();
        // The model is cleared before the host is asked, so an exception thrown here leaves an
        // empty table.
        this.host.collectSelection(profile);
        for (final ServerEndpoint style : (ArrayList<ServerEndpoint>) profile.requestItems) {
            String hostName = null;
            StringBuffer stringBuff;
            String pathPrepend = null;
            stringBuff = new StringBuffer(style.path);

            // a leading "[...\...]" part names a prefix kept in front of the path
            if (stringBuff.toString().indexOf(']') >= 0) {
                hostName = stringBuff.substring(stringBuff.toString().indexOf('[') + 1, stringBuff.toString().indexOf(']'));
                stringBuff.delete(0, stringBuff.toString().indexOf(']') + 1);
                pathPrepend = hostName.substring(0, hostName.lastIndexOf('\\'));
            }
            // Trimming backslashes on both ends turns "\C\D\" into "C\D" before the first segment
            // is taken.
            while (stringBuff.charAt(0) == '\\') {
                stringBuff.deleteCharAt(0);
            }
            while (stringBuff.charAt(stringBuff.length() - 1) == '\\') {
                stringBuff.deleteCharAt(stringBuff.length() - 1);
            }
            final PathRow row = new PathRow();
            row.endpoint = style;
            // Blank paths are only produced for bracketed entries; plain entries always get their
            // first segment, even when clearPaths is true.
            if (pathPrepend != null && clearPaths) {
                row.path = "";
            } else {
                // Keeps only the text before the first backslash. "C\D" gives "C", which the
                // bracketed case turns into "[A]C"; a path without a backslash is kept whole.
                if (stringBuff.toString().indexOf('\\') >= 0) {
                    hostName = stringBuff.toString().substring(0, stringBuff.toString().indexOf('\\'));
                } else {
                    hostName = stringBuff.toString();
                }
                if (pathPrepend != null) {
                    hostName = "[" + pathPrepend + "]" + hostName;
                }
                row.path = hostName;
            }
            this.pathModel.addRow(row);
        }
    }

    /**
     * Resets the page to the values saved in restoreSettings. It then rebuilds the table without
     * blanking any row, rebuilds the cell editor so it matches the restored credentials, and
     * refreshes the dump field.
     */
    final void loadFromSettings() {
        this.dumpPath = restoreSettings.title;
        this.database = restoreSettings.description;
        this.serverName = restoreSettings.keyword;
        this.userName = restoreSettings.region;
        this.password = restoreSettings.label;
        // When the credentials row is shown, the saved mode is ignored and 1 is used.
        if (!this.credentialsVisible) {
            this.mode = restoreSettings.level;
        } else {
            this.mode = 1;
        }
        this.startOffset = restoreSettings.revision;
        this.endOffset = restoreSettings.counter;
        this.fileSize = restoreSettings.total;
        this.networkPassword = restoreSettings.nickname;
        this.networkUser = restoreSettings.category;
        this.alternatePath = restoreSettings.token;
        alternateField.setText(this.dumpPath);

        // Clearing the flag before updateDumpField unlocks the dump-file-only box again for a
        // '*'-free path.
        this.dumpFileOnly = false;
        this.loadPaths(false);
        this.initCellEditor();
        this.updateDumpField();
    }

    /**
     * Shows alternatePath in the read-only dump field and sets whether the dump-file-only box can
     * be changed, according to where '*' appears in the path.
     */
    final void updateDumpField() {
        // With no dump path the box is disabled but still shows the current dumpFileOnly value.
        if (alternatePath == null || alternatePath.length() == 0) {
            dumpPathField.setText("");
            dumpFileOnlyBox.setEnabled(false);
            dumpFileOnlyBox.setSelected(dumpFileOnly);
            return;
        } else {
            // A leading '*' marks a special target: a lone "*" shows the buffer label, and any
            // longer value starting with '*' shows the pipe label. When dumpFileOnly is set, the
            // field keeps its previous text.
            if (this.alternatePath.charAt(0) == '*') {
                dumpFileOnlyBox.setEnabled(false);
                dumpFileOnlyBox.setSelected(dumpFileOnly);
                if (!dumpFileOnly) {
                    if (alternatePath.length() == 1) {
                        dumpPathField.setText(Messages.getString("label.DSClientBuffer"));
                    } else {
                        dumpPathField.setText(Messages.getString("label.DSClientPipe"));
                    }
                }
            } else {
                // A path with no '*' at all returns here, leaving the field text and box state
                // unchanged.
                if (this.alternatePath.indexOf('*') < 0) {
                    return;
                }
                // show the path without the part enclosed by '*'
                final StringBuffer buff = new StringBuffer();
                // Example: "C:\dump*tmp*\file.bak" keeps "C:\dump" and "\file.bak" and shows
                // "C:\dump\file.bak". Text between the first and last '*' is dropped.
                buff.append(this.alternatePath.substring(0, this.alternatePath.indexOf('*')));
                buff.append(this.alternatePath.substring(this.alternatePath.lastIndexOf('*') + 1));
                dumpPathField.setText(buff.toString());
                dumpFileOnlyBox.setEnabled(true);
            }
            // Dump-file-only, once set, locks the box checked whatever branch ran above.
            if (dumpFileOnly) {
                dumpFileOnlyBox.setEnabled(false);
                dumpFileOnlyBox.setSelected(true);
            }
        }
    }

    /**
     * Commits any edit still in progress so the model holds the typed text. It runs before
     * anything reads rows or opens a dialog.
     */
    public final void stopTableEditing() {
        final int r = pathTableView.getEditingRow();
        final int c = pathTableView.getEditingColumn();
        if (r >= 0 && c >= 0) {
            pathTableView.getCellEditor(r, c).stopCellEditing();
        }
    }

    public final boolean isAlternateSelected() {
        return alternateRadio.isSelected();
    }

    /**
     * Every alternate-location control, and editing of the table, follows the alternate radio.
     */
    final void updateEnabledState() {
        alternateField.setEnabled(alternateRadio.isSelected());
        alternateBrowseButton.setEnabled(alternateRadio.isSelected());
        dumpToLabel.setEnabled(alternateRadio.isSelected());
        dumpBrowseButton.setEnabled(alternateRadio.isSelected());
        dumpPathField.setEnabled(alternateRadio.isSelected());
        pathModel.setEditable(alternateRadio.isSelected());
    }
	/**
	 * Builds a fresh editor for column 2 from the api and the current network credentials and dump
	 * path. It is re-run after each reload so the editor never holds stale values; the other
	 * locals here are not passed on.
	 */
	private void initCellEditor() {
		final ServerInfo props = new ServerInfo();

		final int type = this.mode;
		props.path = this.networkPassword;
		props.user = this.networkUser;
		final String username = this.userName;
		props.host = dumpPath;
		final String password = this.password;
		final String serverName = this.serverName;

			this.cellEditor = new LibraryListCellEditor(this.api, props);
			cellEditor.addActionListener(new TClosure(this));
			this.pathTableView.getColumnModel().getColumn(2).setCellEditor(this.cellEditor);
	}

    /**
     * Lays out seven grid rows on the panel: the title label, the original radio, the alternate
     * radio with its field and button, the dump row, the path table, the options panel and the
     * credentials row.
     */
    private void initComponents() {

        java.awt.GridBagConstraints gridBagConstraints;

        restoreToLabel = new javax.swing.JLabel();
        originalRadio = new javax.swing.JRadioButton();
        alternateRadio = new javax.swing.JRadioButton();
        alternateField = new javax.swing.JTextField();
        alternateBrowseButton = new FlatButton();
        dumpToLabel = new javax.swing.JLabel();
        dumpPathField = new javax.swing.JTextField();
        alternatePanel = new javax.swing.JPanel();
        this.pathScroll = new JScrollPane();
        pathTableView = new javax.swing.JTable();
        optionsPanel = new javax.swing.JPanel();
        dumpFileOnlyBox = new javax.swing.JCheckBox();
        dumpBrowseButton = new FlatButton();
        credentialsHolder = new JPanel();
        credentialsBox = new JPanel();

        askDbCredentials = new JCheckBox();
        askNetworkCredentials = new JCheckBox();

        setLayout(new java.awt.GridBagLayout());

        restoreToLabel.setText(Messages.getString("dialogs.restore.panel.SelectAlternateSQL.RestoreTo"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 5, 0, 2);
        add(restoreToLabel, gridBagConstraints);

        originalRadio.setMnemonic('o');
        // The original location is the default choice; updateEnabledState relies on this at
        // construction.
        originalRadio.setSelected(true);
        originalRadio.setText(Messages.getString("dialogs.restore.panel.SelectAlternateSQL.OriginalLocation"));
        originalRadio.setMaximumSize(new java.awt.Dimension(130, 20));
        originalRadio.setMinimumSize(new java.awt.Dimension(130, 20));
        originalRadio.setPreferredSize(new java.awt.Dimension(130, 20));
        originalRadio.addActionListener(new TClosure2(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        add(originalRadio, gridBagConstraints);

        alternateRadio.setMnemonic('a');
        alternateRadio.setText(Messages.getString("dialogs.restore.panel.SelectAlternateSQL.AlternateLocation"));
        alternateRadio.addActionListener(new TClosure3(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 5, 0, 5);
        add(alternateRadio, gridBagConstraints);

        // The alternate field is never typed into; only loadFromSettings and showPathDialog set
        // its text.
        alternateField.setEditable(false);
        alternateField.setEnabled(false);
        alternateField.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 24));
        alternateField.setPreferredSize(new java.awt.Dimension(57, 24));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 5, 0, 0);
        add(alternateField, gridBagConstraints);

        alternateBrowseButton.setText(">>");
        alternateBrowseButton.setMaximumSize(new java.awt.Dimension(50, 20));
        alternateBrowseButton.setMinimumSize(new java.awt.Dimension(50, 20));
        alternateBrowseButton.setPreferredSize(new java.awt.Dimension(50, 20));
        alternateBrowseButton.setEnabled(false);
        alternateBrowseButton.addActionListener(new TClosure4(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 20);
        add(alternateBrowseButton, gridBagConstraints);

        dumpToLabel.setDisplayedMnemonic('d');
        dumpToLabel.setLabelFor(dumpBrowseButton);
        dumpToLabel.setText(Messages.getString("dialogs.restore.panel.SelectAlternateSQL.DumpTo"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 2, 12);
        add(dumpToLabel, gridBagConstraints);

        dumpPathField.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 5, 2, 0);
        add(dumpPathField, gridBagConstraints);

        alternatePanel.setBorder(BorderFactory.createEtchedBorder());
        alternatePanel.setLayout(new java.awt.GridBagLayout());

        pathScroll.setMinimumSize(new java.awt.Dimension(300, 120));
        pathScroll.setPreferredSize(new java.awt.Dimension(300, 120));
        pathTableView.setModel(pathModel);
        pathTableView.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        pathTableView.addKeyListener(new TClosure5(this));

        pathScroll.setViewportView(pathTableView);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        alternatePanel.add(pathScroll, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        add(alternatePanel, gridBagConstraints);

        optionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.panel.SelectAlternateSQL.RestoreOptions")));
        optionsPanel.setLayout(new java.awt.GridBagLayout());

        dumpFileOnlyBox.setMnemonic('r');
        dumpFileOnlyBox.setText(Messages.getString("dialogs.restore.panel.SelectAlternateSQL.DumpFileOnly"));
        dumpFileOnlyBox.setMaximumSize(new java.awt.Dimension(189, 21));
        dumpFileOnlyBox.setMinimumSize(new java.awt.Dimension(189, 21));
        dumpFileOnlyBox.setPreferredSize(new java.awt.Dimension(189, 21));
        dumpFileOnlyBox.addActionListener(new TClosure6(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
        optionsPanel.add(dumpFileOnlyBox, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        add(optionsPanel, gridBagConstraints);

        dumpBrowseButton.setText(">>");
        dumpBrowseButton.setMaximumSize(new java.awt.Dimension(50, 20));
        dumpBrowseButton.setMinimumSize(new java.awt.Dimension(50, 20));
        dumpBrowseButton.setPreferredSize(new java.awt.Dimension(50, 20));
        dumpBrowseButton.addActionListener(new TClosure7(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 2, 20);
        add(dumpBrowseButton, gridBagConstraints);

        credentialsHolder.setMinimumSize(new java.awt.Dimension(20, 25));
        credentialsHolder.setPreferredSize(new java.awt.Dimension(20, 25));
        credentialsHolder.setLayout(new java.awt.GridBagLayout());

        credentialsBox.setLayout(new java.awt.GridBagLayout());

        // Selected and disabled, so canGoNext always prompts for database credentials when the
        // credentials branch runs.
        askDbCredentials.setSelected(true);
        askDbCredentials.setText(Messages.getString("label.AskDatabaseCredentials"));
        askDbCredentials.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        credentialsBox.add(askDbCredentials, gridBagConstraints);

        askNetworkCredentials.setText(Messages.getString("label.AskNetworkCredentials"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        credentialsBox.add(askNetworkCredentials, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        credentialsHolder.add(credentialsBox, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 1, 0, 1);
        add(credentialsHolder, gridBagConstraints);

    }

    /**
     * Opens the computer-selection dialog modally and, on result 1, replaces the location fields
     * and reloads the table, dump field and cell editor. It returns true only in that case.
     */
    final boolean showPathDialog(){
	try {
	    this.lock.enter();
	    // The glass pane blocks input to the wizard while the dialog is up; the finally block
	    // hides it on every exit path.
	    this.owner.getGlassPane().setVisible(true);
	    stopTableEditing();
	    final SelectComputerDialog dialog = new SelectComputerDialog(this.owner, true, this.restoreSettings, this.api);
	    dialog.setLocation(GuiUtils.getCenteredLocation(this.owner, dialog));
	    // The dialog is registered with the owner's pending actions while it is showing and
	    // removed once show returns.
	    this.owner.pendingActions.enqueue(dialog);
	    dialog.show();
	    this.owner.pendingActions.cancel(dialog);
	    if(dialog.getResult()==1){
		this.dumpPath = dialog.selectedPath;
		// Drops a leading pair of backslashes only when it sits at index 0: "\\srv\db" becomes
		// "srv\db".
		if (this.dumpPath.indexOf("\\\\") == 0) {
		    this.dumpPath = this.dumpPath.substring(2);
		}
		this.alternateField.setText(this.dumpPath);
		this.database = dialog.serverName;
		this.serverName = dialog.account;
		this.userName = dialog.loginName;
		this.password = dialog.domain;
		this.mode = dialog.credentialMode;
		this.startOffset = dialog.dataSize;
		this.endOffset = dialog.startOffset;
		this.fileSize = dialog.endOffset;
		this.networkPassword = dialog.password;
		this.networkUser = dialog.userName;
		final long dumpFileSize = dialog.dataSize;
		// A new location clears the chosen dump path, so canGoNext refuses to continue until one
		// is picked again.
		this.alternatePath=null;
		this.dumpFileOnly = dialog.cancelled;
		boolean clearPaths = true;

		// Passing true blanks the bracketed rows so the user has to choose their destinations for
		// the new location.
		this.loadPaths(clearPaths);
		this.updateDumpField();
		this.initCellEditor();
		// When the dialog reports dump-file-only, the destinations cannot be edited.
		this.pathModel.setEditable(!this.dumpFileOnly);
		return true;
	    }
	} catch (final ReentryException e) {
	    return false;
	} finally {
	    this.lock.exit();
	    this.owner.getGlassPane().setVisible(false);
	}
	return false;
    }
    /**
     * Re-syncs the page with the radio choice. Original reloads the saved settings and restores
     * the credentials row, while alternate only hides that row and keeps the current fields.
     */
    final void refreshLocationMode() {
        this.stopTableEditing();
        if (this.originalRadio.isSelected()) {
            loadFromSettings();
            this.credentialsBox.setVisible(this.credentialsVisible);
        } else {
            this.credentialsBox.setVisible(false);
        }
        this.updateEnabledState();
    }
    /**
     * Checks in a fixed order, stopping at the first failure. It rejects an unknown provider name,
     * then runs the credential prompts (original location only), then requires a dump path, then
     * rejects blank destination rows unless dump-file-only is set, and last asks for overwrite
     * confirmation.
     */
    @Override
    public final boolean canGoNext() {
        this.stopTableEditing();
        // Compares against the localized "Unknown" label, so a location that came back unresolved
        // blocks the page.
        if(alternateField.getText().equals(Messages.getString("label.Unknown"))){
            Dialogs.showMessage(this, Messages.getString("dialogs.restore.panel.SelectAlternateSQL.InvalidProviderName"));
            return false;
        }

        // Network credentials are asked only if that box is ticked, which it never is while the
        // box stays hidden; database credentials are asked whenever their box is selected.
        if(this.credentialsVisible && this.originalRadio.isSelected()){
            if(this.askNetworkCredentials.isSelected() && !this.promptForDumpOptions())
                return false;

            if(this.askDbCredentials.isSelected()){
                final CredentialsDialog dialog=new CredentialsDialog(owner, true);
                dialog.setLocationRelativeTo(owner);
                dialog.hideServiceFields(false);
                this.owner.pendingActions.enqueue(dialog);
                dialog.setTitle(Messages.getString("dialogs.restore.panel.SelectAlternateSQL.EnterDBCred"));
                dialog.show();
                this.owner.pendingActions.cancel(dialog);
                // A result of 0 is treated as cancel; any other result stores the user name and
                // the encoded password.
                if(dialog.getResult()!=0){
                        networkUser=dialog.getUserName();
                        networkPassword=StreamCodec.encodeString(dialog.getPassword());
                } else {
                    return false;
                }
            }
        }
        // Both null and "" count as no dump path, and focus moves to the dump browse button.
        if (this.alternatePath==null || alternatePath.length()==0 ) {
            Dialogs.showMessage(this.owner, Messages.getString("dialogs.restore.panel.SelectAlternateSQL.SelectDumpPath"));
            this.dumpBrowseButton.requestFocus();
            return false;
        } else if (!this.dumpFileOnly) {
	    // Rows are counted from the view but read from the model. Whitespace-only paths count as
	    // blank.
	    for (int i = 0; i < this.pathTableView.getRowCount(); i++) {
		if (this.pathModel.getRow(i).path.trim().length() == 0) {
		    Dialogs.showMessage(this.owner, Messages.getString("dialogs.restore.panel.SelectAlternateSQL.SelectDestinationDB"));
		    return false;
		}
	    }
        }
        // Every path that reaches this point still needs an explicit YES; any other answer,
        // including closing the dialog, returns false.
        final int result2 = Dialogs.confirm(this.owner, Messages.getString("dialogs.restore.OverWriteWarning"));
        if (result2 != JOptionPane.YES_OPTION) {
            return false;
        }
        return true;
    }

    /**
     * Asks for service credentials and checks them by sending a ProfileRecord4 request, repeating
     * while the error dialog returns 1. It stores the accepted credentials and mode, and returns
     * false on cancel or on any exception.
     */
    private boolean promptForDumpOptions(){
        final CredentialsDialog dialog=new CredentialsDialog(owner, true);
        dialog.setLocationRelativeTo(owner);
        String[] items;
        // The choice list has one more slot than the known services: the localized "none" entry
        // first, then each service name in order.
        items = new String[UserSession.serviceNames.length+1];
        items[0] = Messages.getString("label.none");
        for(int i = 0; i < UserSession.serviceNames.length; i++) {
            items[i+1] = UserSession.serviceNames[i];
        }
        dialog.setServiceItems(items);
        dialog.configureForMode(false, this.restoreSettings.status, this.restoreSettings.flags);
        try {
            final ProfileRecord4 rec = new ProfileRecord4();
	    // Each pass refills the same record from the dialog's latest input before sending it
	    // again.
	    do{

		this.owner.pendingActions.enqueue(dialog);

		dialog.show();
		this.owner.pendingActions.cancel(dialog);
		if(dialog.getResult()==0){
		    return false;
		}

		rec.width=0;
		rec.optionFlags=3;
		rec.title=this.restoreSettings.description;
		rec.path=StreamCodec.encodeString(dialog.getPassword());
		rec.author=dialog.getUserName();
		rec.owner=dialog.getSelectedService().toString();
		rec.summary=restoreSettings.alias;
                // pageCount 1 is used for the service ".", or for a name matching a known service
                // ignoring case. The "none" entry or any other name gives 0, and with credentials
                // hidden the saved level is used instead.
                if (!this.credentialsVisible) {
                    rec.pageCount = this.restoreSettings.level;
                } else if(rec.owner.equals(".")){
		    rec.pageCount=0x0001;
		}else{
		    rec.pageCount=0x0000;
		    if(!rec.owner.equalsIgnoreCase(Messages.getString("label.none"))){
			for(int i = 0; i < UserSession.serviceNames.length; i++) {
			    if (rec.owner.equalsIgnoreCase(UserSession.serviceNames[i])) {
				rec.pageCount=0x0001;
				break;
			    }

			}
		    }
		}
		// The loop condition passes the record to the error dialog after this call, and a return
		// of 1 shows the credential dialog again.
		this.api.execute(rec, ProfileRecord4.REQUEST);
	    }while (Dialogs.showError(this.owner, rec)==1);
	    // Only credentials that got past the retry loop are kept; the password is stored encoded,
	    // as in canGoNext.
	    this.userName=dialog.getUserName();
	    this.password=StreamCodec.encodeString(dialog.getPassword());
	    this.serverName=dialog.getSelectedService().toString();
	    this.mode=rec.pageCount;
	    return true;
        } catch (final Exception e1) {
            ExceptionHandler.handle(e1);
            return false;
        }
    }



    /**
     * Going back is always allowed, but any open edit is committed first so it is not lost.
     */
    @Override
    public final boolean canGoBack() {
        this.stopTableEditing();
        return true;
    }

    /**
     * No work is done on apply; the caller collects the values through applyOptions.
     */
    @Override
    public final boolean applyPage() {
        return true;
    }

    private javax.swing.JButton alternateBrowseButton;
    private javax.swing.JButton dumpBrowseButton;
    private javax.swing.JCheckBox askDbCredentials;
    private javax.swing.JCheckBox askNetworkCredentials;

    javax.swing.JCheckBox dumpFileOnlyBox;
    private javax.swing.JLabel restoreToLabel;
    private javax.swing.JPanel alternatePanel;
    private javax.swing.JPanel credentialsHolder;
    private javax.swing.JPanel optionsPanel;
    private javax.swing.JScrollPane pathScroll;
    private javax.swing.JLabel dumpToLabel;
    javax.swing.JPanel credentialsBox;
    private javax.swing.JRadioButton alternateRadio;
    javax.swing.JRadioButton originalRadio;
    javax.swing.JTable pathTableView;
    private javax.swing.JTextField dumpPathField;
    private javax.swing.JTextField alternateField;

    /**
     * Reloads only when the host's change count differs from the last one seen, so returning to
     * the page with an unchanged selection keeps the user's edits.
     */
    @Override
    public final boolean canEnter() {
        if(this.lastStamp!=this.host.getChangeCount()){
            this.lastStamp=this.host.getChangeCount();
            // Selecting the original radio programmatically fires no action event, so
            // loadFromSettings is called explicitly.
            originalRadio.setSelected(true);
            this.loadFromSettings();
            // loadFromSettings has already called loadPaths(false), so this second call rebuilds
            // the same rows again.
            this.loadPaths(false);
        }
        return true;
    }
    @Override
    public final String getPageDescription() {
        return this.title;
    }
    public final void setTitle(final String title) {
        this.title = title;
    }
    @Override
    public final JComponent getPanel() {
        return this;
    }
    /**
     * Nothing happens on execute; this page only gathers input.
     */
    @Override
    public final void execute() {
    }

    /**
     * Static handler that re-syncs the page with the current radio choice.
     */
    static void access$000(final RestoreLocationPanel4 panel, final ActionEvent evt) {
        panel.refreshLocationMode();
    }

    /**
     * Static handler for a radio change. It matches refreshLocationMode except that choosing
     * alternate with credentials visible opens the path dialog, and a cancelled dialog switches
     * back to original.
     */
    static void access$100(final RestoreLocationPanel4 panel, final ActionEvent evt) {
        panel.stopTableEditing();
        if (panel.originalRadio.isSelected()) {
            panel.loadFromSettings();
            panel.credentialsBox.setVisible(panel.credentialsVisible);
        } else {
            // switching to an alternate location needs one to be chosen; fall back otherwise
            if (panel.credentialsVisible && !panel.showPathDialog()) {
                panel.originalRadio.setSelected(true);
                panel.refreshLocationMode();
                return;
            }
            panel.credentialsBox.setVisible(false);
        }
        panel.updateEnabledState();
    }

    /**
     * Static handler that opens the computer-selection dialog; its boolean result is ignored here.
     */
    static void access$200(final RestoreLocationPanel4 panel, final ActionEvent evt) {
        panel.showPathDialog();
    }

    /**
     * Static handler that, while a cell is being edited, moves keyboard focus into the editor
     * component.
     */
    static void access$300(final RestoreLocationPanel4 panel, final KeyEvent evt) {
        if (panel.pathTableView.isEditing()) {
            panel.pathTableView.getEditorComponent().requestFocus();
        }
    }

    /**
     * Static handler keeping the table's editability and the dumpFileOnly field in step with the
     * checkbox; a checked box makes the table read-only.
     */
    static void access$400(final RestoreLocationPanel4 panel, final ActionEvent evt) {
        panel.pathModel.setEditable(!panel.dumpFileOnlyBox.isSelected());
        panel.dumpFileOnly = panel.dumpFileOnlyBox.isSelected();
    }

    /**
     * Static handler that opens the dump-path dialog using the current connection values, guarded
     * by the shared lock and with the glass pane up. It stores an accepted path and refreshes the
     * dump field.
     */
    static void access$500(final RestoreLocationPanel4 panel, final ActionEvent evt) {
        try {
            panel.lock.enter();
            panel.owner.getGlassPane().setVisible(true);
            final RestoreOptions options = new RestoreOptions();
            options.mode = panel.restoreSettings.flags;
            options.type = panel.mode;
            options.server = panel.dumpPath;
            options.password = panel.database;
            options.user = panel.password;
            options.domain = panel.userName;
            options.library = panel.serverName;
            final SelectDumpPathDialog dialog = new SelectDumpPathDialog(panel.owner, true, panel.api, options);
            DateFormatFactory.getDateTimeFormat().format(panel.restoreSettings.timestamp);
            dialog.setLocation(GuiUtils.getCenteredLocation(panel.owner, dialog));
            dialog.show();
            if (dialog.getResult() == 1) {
                final String selected = dialog.getSelectedPath();
                // Paths longer than 255 characters are refused with a message, and the previous
                // alternatePath is kept.
                if (selected.length() > 255) {
                    Dialogs.showMessage(panel, Messages.getString("dialogs.restore.panel.SelectAlternateSQL.TooLongPath"));
                } else {
                    panel.alternatePath = selected;
                    panel.updateDumpField();
                }
            }
        } catch (final ReentryException e) {
            return;
        } finally {
            panel.lock.exit();
            panel.owner.getGlassPane().setVisible(false);
        }
    }

}
