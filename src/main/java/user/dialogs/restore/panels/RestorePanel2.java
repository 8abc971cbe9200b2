/*
 * Implements a restore wizard page where the user keeps the original location or picks an
 * alternate server, a dump path and per-library destinations in a table. Target settings are
 * copied from the options profile into the panel's fields by loadFromOptions, changed by the
 * server and dump-path dialogs, and written to a UserProfile by applyTo. The table is rebuilt from
 * the source panel's selection when the page is entered after that selection's change count moves.
 * Button handlers run under a reentry guard with the wizard's glass pane shown, and canGoNext
 * validates everything before asking for overwrite confirmation.
 */
package user.dialogs.restore.panels;

import app.userapi.ProfileRecord4;
import app.userapi.ServerEndpoint;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.user.UserSession;
import app.user.table.AS400LocationModel;
import app.user.table.TableEntry2;
import app.user.dialogs.setspopup.CredentialsDialog;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.GuiUtils;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.locale.NumberFormats;
import ds.util.windows.PendingAction;
import ds.help.HelpTopics;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import widgets.beans.FlatButton;
import ds.user.dialogs.restore.panels.celedit.CellEditorSettings;
import ds.user.dialogs.restore.panels.celedit.IbmLibraryCellEditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Iterator;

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

/**
 * Serves both as a wizard page and as a pending action; canEnter prepares it before display and
 * canGoNext gates leaving forward.
 */
public final class RestorePanel2 extends JPanel implements WizardPage, PendingAction {

    /** Help topic */
    @Override
    public final String getTitle() {
        return HelpTopics.selectAs400RestoreOptionsAndDestinationTab;
    }

    /**
     * Keeps the button handlers from overlapping; the constructor replaces this private guard with
     * the wizard's own lock whenever a wizard is given, so handlers share the wizard's busy state.
     */
    ReentryGuard busyState = new ReentryGuard();

    /** Connection */
    ApiManager connection;

    /** Options */
    UserProfile2 options;

    /** Source */
    private RestoreSelectionPanel restoreSource;

    /** Location model */
    private AS400LocationModel locationModel = new AS400LocationModel();

    /** Wizard */
    WizardDialog parentDialog;

    /** Location settings */
    String serverName;
    /**
     * The target fields below do not follow their names; check loadFromOptions and applyTo for
     * each mapping, e.g. userName is read from options.description and written to profile.company.
     */
    String userName;
    String dataPath;
    String catalogName;
    String groupName;
    private String dumpFolder;
    /**
     * Server type; passed to the cell editor settings and sent as pageCount when connecting for
     * the dump path.
     */
    int serverType;
    private long lastModified;
    private long fileSize;
    private long createdOn;
    /**
     * Stays true until canEnter has loaded from options once.
     */
    private boolean needsInit = true;
    /**
     * Dump path chosen in the dump-path dialog; null or empty means none, which canGoNext rejects
     * unless dumpFolder is set. Choosing a server clears it.
     */
    String filter;
    /**
     * When true, loading shows and ticks the credentials box, and switching to the alternate
     * location first opens the server dialog.
     */
    boolean askCredentials = false;

    /** Cell editor */
    private IbmLibraryCellEditor locationEditor;

    /** Page title */
    private String title =
        ds.errmsg.Messages
            .getString("dialogs.restore.panel.SelectEmailLocation.SelectLocation");

    /** Last seen change count of the source selection */
    private long lastVersion = -1L;

    /** Controls */
    private JButton browseButton;
    private JButton dumpBrowseButton;
    JCheckBox credentialsBox;
    private JCheckBox dumpOnlyBox;
    private JLabel restoreToLabel;
    private JPanel tablePanel;
    private JPanel spacerPanel;
    private JPanel optionsPanel;
    private JScrollPane tableScroll;
    private JLabel dumpLabel;
    private JRadioButton alternateRadio;
    JRadioButton originalRadio;
    private JTable locationTable;
    private JTextField dumpField;
    private JTextField alternateField;

    /** GUI initialization */
    public RestorePanel2(
        ApiManager connection,
        UserProfile2 options,
        RestoreSelectionPanel restoreSource,
        WizardDialog parentDialog,
        boolean askCredentials)
    {

        /** Lay out controls */

        ButtonGroup buttonGroup = new ButtonGroup();

        // Controls are created first and then placed on the grid: first row the restore-to label,
        // rows 1 and 2 the radios with the alternate field and its button, row 3 the dump label,
        // field and button, row 4 the table, row 5 the options box, row 6 the credentials box.
        spacerPanel = new JPanel();
        restoreToLabel = new JLabel();
        originalRadio = new JRadioButton();
        alternateRadio = new JRadioButton();
        alternateField = new JTextField();
        browseButton = new FlatButton();
        credentialsBox = new JCheckBox();
        dumpBrowseButton = new FlatButton();
        dumpField = new JTextField();
        dumpLabel = new JLabel();
        tablePanel = new JPanel();
        tableScroll = new JScrollPane();
        locationTable = new JTable();
        optionsPanel = new JPanel();
        dumpOnlyBox = new JCheckBox();

        this.setLayout(new GridBagLayout());

        /** Spacer panel */

        spacerPanel.setMinimumSize(new Dimension(0, 0));
        spacerPanel.setPreferredSize(new Dimension(0, 0));
        // The spacer sits in row 4 with the table panel; its weighty of 1.0 gives that row the
        // extra height, since the table panel's constraints set only weightx.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.gridwidth = 3;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        this.add(spacerPanel, constraints);

        restoreToLabel.setText(
            ds.errmsg.Messages
                .getString("dialogs.restore.panel.SelectAllLocation.RestoreTo"));
        GridBagConstraints constraints1 = new GridBagConstraints();
        constraints1.gridwidth = 3;
        constraints1.anchor = GridBagConstraints.WEST;
        constraints1.insets = new Insets(5, 5, 0, 5);
        this.add(restoreToLabel, constraints1);

        originalRadio.setMnemonic('r');
        originalRadio.setSelected(true);
        originalRadio.setText(
            ds.errmsg.Messages.getString(
                "dialogs.restore.panel.SelectAllLocation.OriginalLocation"));
        originalRadio
            .addActionListener(new NClosure25(
                this));
        GridBagConstraints constraints2 = new GridBagConstraints();
        constraints2.gridx = 0;
        constraints2.gridy = 1;
        constraints2.gridwidth = 3;
        constraints2.anchor = GridBagConstraints.WEST;
        constraints2.insets = new Insets(0, 5, 0, 5);
        this.add(originalRadio, constraints2);

        alternateRadio.setMnemonic('l');
        alternateRadio.setText(
            ds.errmsg.Messages.getString(
                "dialogs.restore.panel.SelectAllLocation.AlternateLocation"));
        alternateRadio
            .addActionListener(new NClosure26(
                this));
        GridBagConstraints constraints3 = new GridBagConstraints();
        constraints3.gridx = 0;
        constraints3.gridy = 2;
        constraints3.anchor = GridBagConstraints.WEST;
        constraints3.insets = new Insets(0, 5, 5, 5);
        this.add(alternateRadio, constraints3);

        // Read-only and disabled at first; updateEnabled enables it only while the alternate radio
        // is selected, and its text changes only in loadFromOptions and after the server dialog.
        alternateField.setEditable(false);
        alternateField.setEnabled(false);
        alternateField.setMaximumSize(new Dimension(Integer.MAX_VALUE, 24));
        alternateField.setMinimumSize(new Dimension(4, 20));
        alternateField.setPreferredSize(new Dimension(57, 24));
        GridBagConstraints constraints4 = new GridBagConstraints();
        constraints4.gridx = 1;
        constraints4.gridy = 2;
        constraints4.fill = GridBagConstraints.HORIZONTAL;
        constraints4.weightx = 1.0;
        constraints4.insets = new Insets(5, 5, 5, 0);
        this.add(alternateField, constraints4);

        browseButton.setText(">>");
        browseButton.setPreferredSize(new Dimension(50, 20));
        browseButton.setMaximumSize(new Dimension(50, 20));
        browseButton.setMinimumSize(new Dimension(50, 20));
        // Disabled until updateEnabled sees the alternate radio selected.
        browseButton.setEnabled(false);
        browseButton
            .addActionListener(new NClosure27(
                this));
        GridBagConstraints constraints5 = new GridBagConstraints();
        constraints5.gridx = 2;
        constraints5.gridy = 2;
        constraints5.anchor = GridBagConstraints.WEST;
        constraints5.insets = new Insets(2, 0, 2, 20);
        this.add(browseButton, constraints5);

        credentialsBox.setMnemonic('k');
        credentialsBox.setText(
            ds.errmsg.Messages.getString("label.AskNetworkCredentials"));
        GridBagConstraints constraints6 = new GridBagConstraints();
        constraints6.gridx = 0;
        constraints6.gridy = 6;
        constraints6.gridwidth = 2;
        constraints6.anchor = GridBagConstraints.WEST;
        constraints6.insets = new Insets(0, 9, 10, 0);
        this.add(credentialsBox, constraints6);

        dumpBrowseButton.setText(">>");
        dumpBrowseButton.setMaximumSize(new Dimension(50, 20));
        dumpBrowseButton.setMinimumSize(new Dimension(50, 20));
        dumpBrowseButton.setPreferredSize(new Dimension(50, 20));
        dumpBrowseButton
            .addActionListener(new NClosure28(
                this));
        GridBagConstraints constraints7 = new GridBagConstraints();
        constraints7.gridx = 2;
        constraints7.gridy = 3;
        constraints7.anchor = GridBagConstraints.WEST;
        constraints7.insets = new Insets(2, 0, 2, 20);
        this.add(dumpBrowseButton, constraints7);

        // Read-only; updateDumpFields sets its text from filter.
        dumpField.setEditable(false);
        dumpField.setPreferredSize(new Dimension(6, 24));
        GridBagConstraints constraints8 = new GridBagConstraints();
        constraints8.gridx = 1;
        constraints8.gridy = 3;
        constraints8.fill = GridBagConstraints.HORIZONTAL;
        constraints8.weightx = 1.0;
        constraints8.insets = new Insets(2, 5, 2, 0);
        this.add(dumpField, constraints8);

        dumpLabel.setDisplayedMnemonic('d');
        dumpLabel.setText(
            ds.errmsg.Messages
                .getString("dialogs.restore.panel.SelectAllLocation.DumpTo"));
        GridBagConstraints constraints9 = new GridBagConstraints();
        constraints9.gridx = 0;
        constraints9.gridy = 3;
        constraints9.anchor = GridBagConstraints.EAST;
        constraints9.insets = new Insets(2, 0, 2, 12);
        this.add(dumpLabel, constraints9);

        tablePanel.setBorder(BorderFactory.createEtchedBorder());
        tablePanel.setLayout(new GridBagLayout());
        tableScroll.setMinimumSize(new Dimension(300, 120));
        tableScroll.setPreferredSize(new Dimension(300, 120));
        // AUTO_RESIZE_OFF keeps the column widths set below, so the 300-pixel scroll pane scrolls
        // sideways when the columns are wider.
        locationTable.setModel(locationModel);
        locationTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tableScroll.setViewportView(locationTable);
        GridBagConstraints constraints10 = new GridBagConstraints();
        constraints10.gridx = 0;
        constraints10.gridy = 0;
        constraints10.fill = GridBagConstraints.BOTH;
        constraints10.weightx = 1.0;
        constraints10.weighty = 1.0;
        constraints10.insets = new Insets(5, 5, 5, 5);
        tablePanel.add(tableScroll, constraints10);
        GridBagConstraints constraints11 = new GridBagConstraints();
        constraints11.gridx = 0;
        constraints11.gridy = 4;
        constraints11.gridwidth = 3;
        constraints11.fill = GridBagConstraints.BOTH;
        constraints11.weightx = 1.0;
        this.add(tablePanel, constraints11);

        optionsPanel.setBorder(
            BorderFactory.createTitledBorder(
                ds.errmsg.Messages
                    .getString("dialogs.restore.RestoreOptionTitle")));
        optionsPanel.setLayout(new GridBagLayout());

        dumpOnlyBox.setMnemonic('r');
        dumpOnlyBox.setText(
            ds.errmsg.Messages.getString(
                "dialogs.restore.panel.SelectOracleLocation.RestoreOnlyDumpFiles"));
        dumpOnlyBox.setMaximumSize(new Dimension(350, 20));
        dumpOnlyBox.setMinimumSize(new Dimension(290, 21));
        dumpOnlyBox.setPreferredSize(new Dimension(300, 21));
        GridBagConstraints constraints12 = new GridBagConstraints();
        constraints12.anchor = GridBagConstraints.WEST;
        constraints12.weightx = 1.0;
        constraints12.insets = new Insets(0, 3, 0, 0);
        optionsPanel.add(dumpOnlyBox, constraints12);
        GridBagConstraints constraints13 = new GridBagConstraints();
        constraints13.gridx = 0;
        constraints13.gridy = 5;
        constraints13.gridwidth = 3;
        constraints13.fill = GridBagConstraints.BOTH;
        this.add(optionsPanel, constraints13);

        /** Initial state */

        this.options = options;
        this.connection = connection;
        this.restoreSource = restoreSource;
        this.parentDialog = parentDialog;
        this.askCredentials = askCredentials;
        // Without a wizard the panel keeps its own guard.
        if (this.parentDialog != null) {
            this.busyState = this.parentDialog.getLock();
        }

        /** Radio buttons */

        ButtonGroup restoreToGroup = new ButtonGroup();
        // This group alone ties the two radios together, so selecting one clears the other.
        restoreToGroup.add(alternateRadio);
        restoreToGroup.add(originalRadio);

        long startTime = UserSession.startTime;

        // Column 0 is pinned at 20 pixels; columns 1 and 2 get preferred widths of 150 and 170.
        // Column 2 is the one installCellEditor gives the library editor.
        locationTable.getColumnModel().getColumn(0).setPreferredWidth(20);
        locationTable.getColumnModel().getColumn(0).setMaxWidth(20);
        locationTable.getColumnModel().getColumn(0).setMinWidth(20);
        locationTable.getColumnModel().getColumn(1).setPreferredWidth(150);
        locationTable.getColumnModel().getColumn(2).setPreferredWidth(170);

    }

    /**
     * Transfer info to profile
     */
    public final void applyTo(UserProfile profile) {
        // Each field here comes from the options field loadFromOptions read, e.g. serverName is
        // read from options.title and written to profile.firstName.
        profile.street = groupName;
        profile.gender = serverType;
        profile.phone = dataPath;
        profile.points = lastModified;
        profile.level = fileSize;
        profile.score = createdOn;
        profile.firstName = serverName;
        profile.company = userName;
        profile.displayName = catalogName;
        profile.country = filter;
        profile.notes = dumpFolder;
        // Bit 0x01 of optionFlags is set when the dump-only box is cleared and cleared when it
        // is ticked; other bits are left as they were.
        if (!dumpOnlyBox.isSelected()) profile.optionFlags |= 0x01;
        else profile.optionFlags &= ~0x01;
        // Each response item's path gets a leading backslash, then the rows are scanned in order
        // and the first row whose path (of the form \LABEL\) occurs in it supplies the current row
        // label as the item's scheme. Example: 'A.LIB\X' becomes '\A.LIB\X', which contains
        // '\A.LIB\', so that row's label is used. An empty path matches no row, and unmatched
        // items keep their scheme.
        int rowCount = locationModel.getRowCount();
        Iterator i = profile.responseItems.iterator();
        while (i.hasNext()) {
            ServerEndpoint entryServer = (ServerEndpoint) i.next();
            if (entryServer.path.length() > 0) {
                if (entryServer.path.charAt(0) != '\\') {
                    entryServer.path = "\\" + entryServer.path;
                }
            }
            for (int k = 0; k < rowCount; k++) {
                TableEntry2 entry = locationModel.getLocation(k);
                if (entryServer.path.indexOf(entry.entry.path) >= 0) {
                    entryServer.scheme = entry.label;
                    break;
                }
            }
        }
    }

    /**
     * Load settings from options
     */
    final void loadFromOptions() {
        // Resets the page to the original location and copies every target field from options;
        // buildLocations, updateDumpFields and installCellEditor then work from those values, and
        // updateEnabled runs last because it reads filter and dumpFolder.
        originalRadio.setSelected(true);
        alternateField.setText(options.title);
        serverName = options.title;
        userName = options.description;
        serverType = options.level;
        dataPath = options.region;
        groupName = options.keyword;
        catalogName = options.label;
        lastModified = options.revision;
        fileSize = options.counter;
        createdOn = options.total;
        dumpFolder = options.details;
        // The credentials box is shown and ticked only when askCredentials is set.
        credentialsBox.setVisible(askCredentials);
        credentialsBox.setSelected(askCredentials);
        filter = options.token;
        buildLocations();
        updateDumpFields();
        installCellEditor();
        updateEnabled();
    }

    /**
     * Build location list
     */
    private void buildLocations() {
        // Rebuilds the table from scratch: the source panel fills a fresh profile's requestItems
        // and each item yields at most one row, keyed by its library name.
        UserProfile transfer = new UserProfile();
        locationModel.clear();
        restoreSource.collectSelection(transfer);
        Iterator i = transfer.requestItems.iterator();
        while (i.hasNext()) {
            ServerEndpoint entry1 = (ServerEndpoint) i.next();
            TableEntry2 entry2 = new TableEntry2();
            entry2.entry = new ServerEndpoint();
            String path = entry1.path;
            // Reduce the path to its library part
            if (path.indexOf("\\Configuration\\") >= 0)
                path = "Configuration";
            else if (path.indexOf("\\UserProfiles\\") >= 0)
                path = "UserProfiles";
            else {
                // Other paths are cut right after the last '.LIB', e.g. '\QSYS\ABC.LIB\F.FILE'
                // becomes '\QSYS\ABC.LIB'; a path without '.LIB\' is kept whole.
                int slashIndex = path.lastIndexOf(".LIB\\");
                if (slashIndex >= 0) {
                    path = path.substring(0, slashIndex + 4);
                }
            }
            entry2.entry.digest = entry1.digest;
            entry2.entry.filter = entry1.filter;
            entry2.entry.kind = entry1.kind;
            // The label is the text after the last backslash, e.g. 'ABC.LIB', or the whole path
            // such as 'Configuration'; the row path then becomes '\ABC.LIB\', the form applyTo
            // searches for.
            if (path.lastIndexOf('\\') >= 0) {
                entry2.label = path.substring(path.lastIndexOf('\\') + 1);
            } else {
                entry2.label = path;
            }
            entry2.entry.path = "\\" + entry2.label + "\\";
            // Rows are deduplicated by path, ignoring case: a repeat adds no row, but its
            // non-empty digest overwrites the existing row's digest.
            boolean addToTable = true;
            int rowCount = locationModel.getRowCount();
            for (int j = 0; j < rowCount; j++) {
                TableEntry2 originalEntry = locationModel.getLocation(j);
                if (originalEntry.entry.path
                    .compareToIgnoreCase(entry2.entry.path) == 0) {
                    if (entry2.entry.digest != null
                        && entry2.entry.digest.length() > 0) {
                        originalEntry.entry.digest = entry2.entry.digest;
                    }
                    addToTable = false;
                    break;
                }
            }
            if (addToTable) {
                locationModel.addLocation(entry2);
            }
        }
    }

    /**
     * Stop editing row
     */
    public final void stopTableEditing() {
        // Commits any open cell edit so the model holds the typed label; called before dialogs,
        // refresh and validation so they read the edited value.
        int row = locationTable.getEditingRow();
        int col = locationTable.getEditingColumn();
        if (row >= 0 && col >= 0) {
            locationTable.getCellEditor(row, col).stopCellEditing();
        }
    }

    /**
     * Create cell editor
     */
    private void installCellEditor() {
        // Builds a new editor from the current target fields on every call and replaces the one on
        // column 2, so it must run again after those fields change.
        CellEditorSettings editorSettings = new CellEditorSettings();
        editorSettings.type = serverType;
        String filterCopy = this.filter;
        editorSettings.domain = dataPath;
        editorSettings.host = serverName;
        editorSettings.user = catalogName;
        editorSettings.password = groupName;
        editorSettings.path = dumpFolder;
        locationEditor =
            new IbmLibraryCellEditor(
                connection,
                editorSettings,
                locationTable);
        locationEditor
            .addActionListener(new NClosure24(
                this));
        locationTable.getColumnModel().getColumn(2).setCellEditor(
            locationEditor);
    }

    /**
     * Alternate location selected?
     */
    public final boolean isAlternateSelected() {
        return alternateRadio.isSelected();
    }

    /**
     * Update controls
     */
    final void updateEnabled() {
        // Alternate and dump controls follow the alternate radio. Rows are editable only with the
        // alternate radio selected and either a non-blank filter or a non-empty dumpFolder; with
        // the original radio the table is read-only whatever the dump path.
        alternateField.setEnabled(alternateRadio.isSelected());
        browseButton.setEnabled(alternateRadio.isSelected());
        dumpLabel.setEnabled(alternateRadio.isSelected());
        dumpBrowseButton.setEnabled(alternateRadio.isSelected());
        dumpField.setEnabled(alternateRadio.isSelected());
        locationModel
            .setEditable(
                alternateRadio.isSelected()
                    && ((filter != null && filter.trim().length() > 0) || (dumpFolder != null && dumpFolder
                        .length() > 0)));
    }

    /**
     * Update dump fields
     */
    final void updateDumpFields() {
        // A dumpFolder takes precedence over filter: the dump controls are hidden and rows made
        // editable without looking at filter.
        if (dumpFolder != null && dumpFolder.length() > 0) {
            dumpLabel.setVisible(false);
            dumpField.setVisible(false);
            dumpBrowseButton.setVisible(false);
            installCellEditor();
            locationModel.setEditable(true);
            return;
        }
        dumpLabel.setVisible(true);
        dumpField.setVisible(true);
        dumpBrowseButton.setVisible(true);
        // With no filter the field is cleared and rows locked.
        if (filter == null || filter.length() == 0) {
            dumpField.setText("");
            locationModel.setEditable(false);
            return;
        }
        // A filter starting with '*', or one containing no '*', leaves the field text and
        // editability as they were.
        if (filter.charAt(0) == '*') {
            return;
        }
        // Show the filter without its wildcard part
        if (filter.indexOf('*') >= 0) {
            // Text before the first '*' is joined with text after the last, e.g. 'DUMP*.SAV' is
            // shown as 'DUMP.SAV'.
            StringBuffer buffer = new StringBuffer();
            buffer.append(filter.substring(0, filter.indexOf('*')));
            buffer.append(filter.substring(filter.lastIndexOf('*') + 1));
            dumpField.setText(buffer.toString());
            installCellEditor();
            locationModel.setEditable(true);
        }
    }

    /**
     * Select AS/400 location
     */
    final boolean chooseAs400Location() {
        // The modal server dialog is registered as a pending action with the wizard only while it
        // is shown.
        stopTableEditing();
        SelectComputerDialog dialog =
            new SelectComputerDialog(
                parentDialog,
                true,
                options,
                connection);
        dialog.setLocation(GuiUtils.getCenteredLocation(parentDialog, dialog));
        dialog.setTitle(
            ds.errmsg.Messages
                .getString("dialogs.restore.panel.SelectAlternateAS400.SelectAS400Server"));
        parentDialog.pendingActions.enqueue(dialog);
        dialog.show();
        parentDialog.pendingActions.cancel(dialog);
        // A result of 1 accepts: all target fields take the dialog's values, and dumpFolder is
        // taken from it only when sleeperSelected is set, otherwise cleared. filter is cleared so
        // an earlier dump path no longer applies, then the table and editor are rebuilt; any other
        // result leaves every field unchanged and returns false.
        if (dialog.getResult() == 1) {
            serverName = dialog.selectedPath;
            alternateField.setText(serverName);
            userName = dialog.serverName;
            groupName = dialog.account;
            dataPath = dialog.loginName;
            catalogName = dialog.domain;
            serverType = dialog.credentialMode;
            lastModified = dialog.dataSize;
            fileSize = dialog.startOffset;
            createdOn = dialog.endOffset;
            long byteCount = dialog.dataSize;
            if (dialog.sleeperSelected) {
                dumpFolder = dialog.hostPath;
            } else {
                dumpFolder = null;
            }
            locationModel.setEditable(false);
            filter = null;
            buildLocations();
            updateDumpFields();
            installCellEditor();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Refresh controls
     */
    final void refresh() {
        // Only with the original radio are settings reloaded, which discards alternate choices;
        // with the alternate radio only the enabling is recomputed.
        stopTableEditing();
        if (originalRadio.isSelected()) loadFromOptions();
        updateEnabled();
    }

    /** WizardPage ***************************************** */

    /**
     * Can advance to next page
     */
    @Override
    public final boolean canGoNext() {
        // Checks run in order and stop at the first failure: a dump path or dump folder must exist
        // (even with the original radio), the alternate field must not show the Unknown label,
        // every row needs a non-blank label, credentials must succeed when asked for, and the
        // overwrite prompt must return 0.
        stopTableEditing();
        if ((filter == null || filter.length() == 0)
            && (dumpFolder == null || dumpFolder.length() == 0)) {
            ds.errmsg.Dialogs.showMessage(
                parentDialog,
                ds.errmsg.Messages
                    .getString(
                        "dialogs.restore.panel.SelectAlternateSQL.SelectDumpPath"));
            dumpBrowseButton.requestFocus();
            return false;
        }
        if (alternateField.getText().equals(
            ds.errmsg.Messages.getString("label.Unknown"))) {
            ds.errmsg.Dialogs
                .showMessage(
                    this,
                    ds.errmsg.Messages
                        .getString(
                            "dialogs.restore.panel.SelectAlternateSQL.InvalidProviderName"));
            return false;
        }
        for (int i = 0; i < locationModel.getRowCount(); i++) {
            TableEntry2 entry = locationModel.getLocation(i);
            if (entry.label == null || entry.label.trim().length() == 0) {
                ds.errmsg.Dialogs
                    .showMessage(
                        parentDialog,
                        ds.errmsg.Messages
                            .getString(
                                "dialogs.restore.panel.SelectAlternateAS400.SelectLibrary"));
                return false;
            }
        }
        // Credentials are requested only when askCredentials is set, the original radio is
        // selected and the box is ticked; cancelling blocks the move.
        if (askCredentials && originalRadio.isSelected()
            && credentialsBox.isSelected()) {
            if (!chooseSets()) return false;
        }
        int confirmation =
            ds.errmsg.Dialogs
                .confirm(
                    parentDialog,
                    ds.errmsg.Messages
                        .getString("dialogs.restore.OverWriteWarning"));
        return (confirmation == 0);
    }

    /**
     * Can go back
     */
    @Override
    public final boolean canGoBack() {
        return true;
    }

    /**
     * Always accepts; validation is done in canGoNext.
     */
    @Override
    public final boolean applyPage() {
        return true;
    }

    /**
     * Page title
     */
    @Override
    public final String getPageDescription() {
        return title;
    }

    /**
     * Set title
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reload settings on first use or when the source selection changed
     */
    @Override
    public final boolean canEnter() {
        // The first entry loads options; later, a new source change count reloads, resetting the
        // page to the original location and rebuilding the table. As lastVersion starts at -1, the
        // first entry also reloads on the change check unless the count is -1.
        if (needsInit) {
            loadFromOptions();
            needsInit = false;
        }
        if (lastVersion != restoreSource.getChangeCount()) {
            lastVersion = restoreSource.getChangeCount();
            loadFromOptions();
        }
        return true;
    }

    /**
     * Get panel
     */
    @Override
    public final JComponent getPanel() {
        return this;
    }

    /**
     * Does nothing; this page's settings leave through applyTo.
     */
    @Override
    public final void execute() {}

    /**
     * Ask for network credentials
     */
    private boolean chooseSets() {
        // Shows the credentials dialog with a copy of UserSession.serviceNames as its service
        // list, set up from options.flags and options.status.
        CredentialsDialog credentialsDialog =
            new CredentialsDialog(parentDialog, true);
        credentialsDialog.setLocationRelativeTo(parentDialog);
        String[] names = new String[UserSession.serviceNames.length];
        int i = 0;
        while (i < UserSession.serviceNames.length) {
            names[i] = UserSession.serviceNames[i];
            i++;
        }
        credentialsDialog.setServiceItems(names);
        credentialsDialog.configureForMode(
            false,
            options.flags,
            options.status);
        try {
            ProfileRecord4 request = new ProfileRecord4();
            // Each accepted entry sends a kind-2 ProfileRecord4 built from the entered name,
            // encoded password and service plus the options' level, description and alias; the
            // dialog reappears while showError on that request returns 1, and a dialog result of 0
            // cancels with false.
            do {
                // Show dialog
                parentDialog.pendingActions.enqueue(credentialsDialog);
                credentialsDialog.show();
                parentDialog.pendingActions
                    .cancel(credentialsDialog);
                if (credentialsDialog.getResult() == 0) {
                    return false;
                }
                request.width = 0;
                request.optionFlags = 3;
                request.pageCount = options.level;
                request.title = options.description;
                request.path =
                    StreamCodec.encodeString(credentialsDialog.getPassword());
                request.author = credentialsDialog.getUserName();
                request.owner = credentialsDialog.getSelectedService()
                    .toString();
                request.summary = options.alias;
                connection.execute(
                    request,
                    ProfileRecord4.KIND_2);
            } while (ds.errmsg.Dialogs.showError(parentDialog, request) == 1);
            // On success the entered name, encoded password and service are kept in dataPath,
            // catalogName and groupName; any exception goes to the handler and yields false.
            dataPath = credentialsDialog.getUserName();
            catalogName =
                StreamCodec.encodeString(credentialsDialog.getPassword());
            groupName = credentialsDialog.getSelectedService().toString();
            return true;
        } catch (Exception e) {
            ds.errmsg.ExceptionHandler.handle(e);
            return false;
        }
    }

    /**
     * Refreshes the panel in response to an action event.
     */
    static void access$000(RestorePanel2 panel, ActionEvent event) {
        panel.refresh();
    }

    /** Switch to the alternate location */
    static void access$100(RestorePanel2 panel, ActionEvent event) {
        // Runs under the busy guard with the glass pane shown; if enter throws ReentryException
        // the method returns at once, and finally runs on every path, calling exit and hiding the
        // pane.
        try {
            panel.busyState.enter();
            panel.parentDialog.getGlassPane().setVisible(true);
            panel.stopTableEditing();
            // When credentials are required the server dialog opens first; cancelling it reverts
            // to the original radio and refreshes, still passing through finally.
            if (panel.askCredentials && !panel.chooseAs400Location()) {
                panel.originalRadio.setSelected(true);
                panel.refresh();
                return;
            }
            if (panel.originalRadio.isSelected()) {
                panel.loadFromOptions();
            }
            // Past that check the credentials box is hidden and cleared, so canGoNext will not ask
            // for credentials.
            panel.credentialsBox.setVisible(false);
            panel.credentialsBox.setSelected(false);
            panel.updateEnabled();
        } catch (ReentryException e) {
            return;
        } finally {
            panel.busyState.exit();
            panel.parentDialog.getGlassPane().setVisible(false);
        }
    }

    /** Choose another AS/400 server */
    static void access$200(RestorePanel2 panel, ActionEvent event) {
        // Same guard and glass-pane pattern around the server dialog; whether a server was chosen
        // changes nothing further here.
        try {
            panel.busyState.enter();
            panel.parentDialog.getGlassPane().setVisible(true);
            panel.stopTableEditing();
            panel.chooseAs400Location();
        } catch (ReentryException e) {
            return;
        } finally {
            panel.busyState.exit();
            panel.parentDialog.getGlassPane().setVisible(false);
        }
    }

    /** Connect to the server and choose the dump path */
    static void access$300(RestorePanel2 panel, ActionEvent event) {
        // Connects to the chosen server with a kind-2 ProfileRecord4 built from the target fields,
        // then lets the user pick a dump path on it.
        try {
            panel.busyState.enter();
            panel.parentDialog.getGlassPane().setVisible(true);
            panel.stopTableEditing();
            ProfileRecord4 request = new ProfileRecord4();
            request.width = 3;
            request.optionFlags = 3;
            request.pageCount = panel.serverType;
            request.title = panel.userName;
            request.path = panel.catalogName;
            request.author = panel.dataPath;
            request.owner = panel.groupName;
            // Two backslashes are prefixed unless already present, e.g. 'SRV' is sent as '\\SRV'.
            if (panel.serverName.startsWith("\\\\")) {
                request.summary = panel.serverName;
            } else {
                request.summary = "\\\\" + panel.serverName;
            }
            // A failed execute goes to the exception handler and is then also reported through
            // showError on the request; a showError result of 1 hides the pane and stops.
            try {
                panel.connection.execute(request, ProfileRecord4.KIND_2);
            } catch (Exception e) {
                ds.errmsg.ExceptionHandler.handle(e);
            }
            if (ds.errmsg.Dialogs.showError(panel, request) == 1) {
                panel.parentDialog.getGlassPane().setVisible(false);
                return;
            }
            // The dialog settings take the target fields as assigned here, e.g. settings.password
            // receives userName and settings.user receives catalogName.
            RestoreOptions settings = new RestoreOptions();
            settings.mode = panel.options.status;
            settings.type = panel.serverType;
            settings.server = panel.serverName;
            settings.password = panel.userName;
            settings.user = panel.catalogName;
            settings.domain = panel.dataPath;
            settings.library = panel.groupName;
            SelectDumpPathDialog dialog =
                new SelectDumpPathDialog(panel.parentDialog, true, panel.connection, settings);
            NumberFormats.getNumberFormat().format(panel.options.dataSize);
            dialog.removeShareNodes();
            dialog.initialize();
            dialog.setLocation(GuiUtils.getCenteredLocation(panel.parentDialog, dialog));
            dialog.show();
            // An accepted path longer than 255 characters is refused with a message and filter
            // keeps its old value; otherwise it becomes filter and the dump controls are updated.
            if (dialog.getResult() == 1) {
                String path = dialog.getSelectedPath();
                if (path.length() > 255) {
                    ds.errmsg.Dialogs.showMessage(
                        panel,
                        ds.errmsg.Messages
                            .getString("dialogs.restore.panel.SelectAlternateSQL.TooLongPath"));
                } else {
                    panel.filter = path;
                    panel.updateDumpFields();
                }
            }
        } catch (ReentryException e) {
            return;
        } finally {
            panel.busyState.exit();
            panel.parentDialog.getGlassPane().setVisible(false);
        }
    }
}
