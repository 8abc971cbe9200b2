/*
 * Provides the restore wizard page that chooses where selected virtual machine entries are written
 * back: either each entry's original location or an alternate location that the user browses to.
 * The page keeps one table of location rows with a datacenter in column 1, a folder path in column
 * 2, a name in column 3, a host in column 4 and a datastore in column 5. The rows are filled from
 * server requests sent through apiConnection.execute. Changing a row's datacenter or host reloads
 * the dependent host and datastore choices. canEnter builds the table once, on the first entry to
 * the page. canGoNext can then block until network credentials are accepted, and it writes them
 * onto restoreJob. The shared state is the table model, the acl, name and datacenter collections,
 * and the flags aclEnabled and originalLocation, which together decide how each row is validated.
 */
package user.dialogs.restore.panels;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.user.UserSession;
import ds.user.dialogs.newset.contiuousreplication.ValueChooser;
import ds.user.dialogs.restore.panels.celedit.CredentialEditor;
import ds.user.dialogs.restore.panels.celedit.PathCellEditor;
import ds.user.dialogs.restore.wizardpagemanager.RestoreOptionsPages;
import app.user.dialogs.setspopup.CredentialsDialog;
import ds.user.dialogs.setspopup.panel.osubpanels.MessageDialog;
import app.user.table.FileTableModel2;
import app.user.table.LocationRow2;
import app.user.table.MailboxPickerDialog;
import app.userapi.DateRecord;
import app.userapi.FileListRequest;
import app.userapi.ItemRecord2;
import app.userapi.NameCount;
import app.userapi.ProductDetails;
import app.userapi.ProfileRecord4;
import app.userapi.UserProfile2;
import app.userapi.ServerEndpoint;
import app.userapi.UserProfile;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.dstype.EntryKeyComparator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.JOptionPane;

public final class RestoreLocationPanel9 extends JPanel implements ValueChooser, WizardPage {
    /**
     * Guards the browse action: access$400 enters it before opening the location dialog and
     * returns quietly when entering raises a ReentryException.
     */
    ReentryGuard dialogStack = new ReentryGuard();
    private String title;

    /**
     * Table model behind locationTable; canEnter also hands the same instance to
     * wizardState.locationPage, so later pages see these rows.
     */
    MailboxPickerDialog locationTableModel;

    /**
     * The earlier selection page; it supplies the selected entries through fillSelection, the file
     * or directory mode, the selection mode and the last row count.
     */
    RestoreSelectionPanel restoreOptions;

    /**
     * Job profile; its basePath, userName and domainName are read here, and they are overwritten
     * by the browse action and by accepted credentials in canGoNext.
     */
    UserProfile2 restoreJob;

    WizardDialog parentDialog;

    /**
     * Copied from restoreJob at construction; loadVmEntries prefixes each lookup title with it and
     * a backslash.
     */
    private String basePath;

    ApiManager apiConnection;

    private String userName;

    private String domainName;

    /**
     * Set through setCredentialsOptions; canEnter uses it to decide whether the credentials
     * checkbox is visible and ticked.
     */
    private boolean askCredentials = false;

    /**
     * Passed to the table model's setMode while the original-location rows are loaded; canEnter
     * then switches the model to defaultMode.
     */
    private int entryCount;

    /**
     * True until an alternate location is chosen; while true, refreshLocations keeps each row's
     * own datacenter and host and skips the fallback and validation steps.
     */
    boolean originalLocation;

    /**
     * Mirrored into dataCenterEditor.busy whenever it is set.
     */
    boolean overrideCells;

    CredentialEditor dataCenterEditor;

    private DefaultCellEditor datastoreEditor;

    DefaultCellEditor hostEditor;

    private PathCellEditor pathEditor;

    /**
     * Items whose path matches a row's datacenter text are dropped by canEnter; refreshLocations
     * clears this list before rebuilding rows.
     */
    private List excludedItems;

    /**
     * Keyed by an item timestamp (the endpoint window); each value maps a disk name to its
     * datastore name. loadAclEntries fills it and refreshLocations reads it.
     */
    private Map aclMap;

    /**
     * Maps an item timestamp to the object name from a code 1 response item; refreshLocations uses
     * that name as the row host in original mode.
     */
    private Map objectNames;

    /**
     * Names collected by loadDataStores from NameCount keys; they are the choices given to the
     * datacenter editor and the fallback datacenter for rows whose own datacenter is not listed.
     */
    private List dataStores;

    /**
     * One bit per table row index, set for rows whose kind is non-zero; refreshLocations clears
     * and resets it on each rebuild.
     */
    private BitSet flaggedRows;

    /**
     * Taken from the server reply in loadDataStores; it controls whether paths and hosts are
     * editable and whether folder paths are reset to the root.
     */
    private boolean aclEnabled;

    /**
     * Mode passed to SelectDirectoryDialog3 and applied to the table model once canEnter has built
     * the rows.
     */
    private int defaultMode;

    /**
     * Makes canEnter build the table only on the first entry to the page.
     */
    private boolean initialized = false;

    private final RestoreOptionsPages wizardState;

    /**
     * Filled by canGoNext before the AnClosure2 thread starts; Dialogs.showError then inspects it
     * to decide whether the credentials were accepted.
     */
    public ProfileRecord4 credentialRequest = new ProfileRecord4();

    /**
     * Recreated on every credentials attempt in canGoNext; its close result of 0 ends the attempt
     * with a refusal.
     */
    MessageDialog connectingDialog = null;

    JButton browseButton;

    private ButtonGroup locationGroup;

    private JLabel restoreToLabel;

    private JScrollPane tableScroll;

    JRadioButton alternateRadio;

    private JRadioButton originalRadio;

    private JScrollPane messageScroll;

    JTable locationTable;

    JTextField alternatePathField;

    private JTextArea messageArea;

    JCheckBox credentialsCheck;

    /**
     * The constructor builds a GridBag layout and then wires the table editors. The label sits in
     * row 0, the two radios in rows 1 and 2, the path field and browse button in row 3, and the
     * table in row 4 across three columns. The message area sits in column 2 over rows 0 to 3, and
     * the checkbox in row 8. Original location starts selected, so the path controls start
     * disabled.
     */
    public RestoreLocationPanel9(ApiManager apiConnection, UserProfile2 restoreJob,
                                 RestoreSelectionPanel restoreOptions, WizardDialog parentDialog, RestoreOptionsPages wizardState) {
        this.title = Messages.getString("dialogs.restore.selectLocation");
        this.locationTableModel = new MailboxPickerDialog();
        this.originalLocation = true;
        this.overrideCells = true;
        this.excludedItems = new ArrayList();
        this.aclMap = new HashMap();
        this.objectNames = new HashMap();
        this.dataStores = new ArrayList();
        this.flaggedRows = new BitSet();
        // Starting value for defaultMode; it is used only once canEnter has built the rows.
        this.defaultMode = 1;
        this.locationGroup = new ButtonGroup();
        this.tableScroll = new JScrollPane();
        this.locationTable = new JTable();
        this.restoreToLabel = new JLabel();
        this.originalRadio = new JRadioButton();
        this.alternateRadio = new JRadioButton();
        this.alternatePathField = new JTextField();
        this.browseButton = new FlatButton();
        this.messageScroll = new JScrollPane();
        this.messageArea = new JTextArea();
        this.credentialsCheck = new JCheckBox();
        setLayout(new GridBagLayout());
        this.tableScroll.setPreferredSize(new Dimension(300, 150));
        // The model must be set before the editors are installed below, because
        // getColumnModel().getColumn(n) reads the columns created from this model, and those calls
        // need at least six columns.
        this.locationTable.setModel(this.locationTableModel);
        // With auto-resize off, the table keeps the preferred widths set by applyColumnWidths and
        // refreshLocations and scrolls horizontally inside tableScroll.
        this.locationTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.locationTable.setRowHeight(20);
        this.tableScroll.setViewportView(this.locationTable);
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 4;
        gridBagConstraints8.gridwidth = 3;
        gridBagConstraints8.fill = GridBagConstraints.BOTH;
        gridBagConstraints8.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints8.weightx = 1.0D;
        gridBagConstraints8.weighty = 1.0D;
        gridBagConstraints8.insets = new Insets(5, 5, 5, 5);
        add(this.tableScroll, gridBagConstraints8);
        this.restoreToLabel.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.RestoreTo"));
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints3.insets = new Insets(5, 5, 0, 100);
        add(this.restoreToLabel, gridBagConstraints3);
        this.locationGroup.add(this.originalRadio);
        this.originalRadio.setMnemonic('o');
        this.originalRadio.setSelected(true);
        this.originalRadio.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.OriginalLocation"));
        this.originalRadio.addActionListener(new AnClosure3(this));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        add(this.originalRadio, gridBagConstraints1);
        this.locationGroup.add(this.alternateRadio);
        this.alternateRadio.setMnemonic('a');
        this.alternateRadio.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.AlternateLocation"));
        this.alternateRadio.addActionListener(new AnClosure4(this));
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.ipadx = 25;
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints2.insets = new Insets(5, 5, 0, 0);
        add(this.alternateRadio, gridBagConstraints2);
        // The path field is never user-editable; its text comes from basePath or from the browse
        // dialog, and it is only enabled in alternate mode.
        this.alternatePathField.setEditable(false);
        this.alternatePathField.setEnabled(false);
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 3;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints5.insets = new Insets(5, 5, 0, 0);
        add(this.alternatePathField, gridBagConstraints5);
            this.browseButton.setText(">>");
        this.browseButton.setEnabled(false);
        this.browseButton.addActionListener(new AnClosure5(this));
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 3;
        gridBagConstraints6.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints6.insets = new Insets(5, 5, 0, 0);
        add(this.browseButton, gridBagConstraints6);
        this.messageScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.messageScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        this.messageScroll.setMinimumSize(new Dimension(280, 34));
        this.messageScroll.setPreferredSize(new Dimension(280, 34));
        this.messageScroll.setVisible(false);
        this.messageArea.setColumns(20);
        this.messageArea.setEditable(false);
        // The message area uses red text so notices stand out next to the location controls.
        this.messageArea.setForeground(new Color(255, 0, 0));
        this.messageArea.setLineWrap(true);
            this.messageArea.setRows(2);
        this.messageArea.setTabSize(0);
        this.messageArea.setWrapStyleWord(true);
        this.messageArea.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
        this.messageArea.setMinimumSize(new Dimension(260, 17));
            this.messageScroll.setViewportView(this.messageArea);
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 2;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.gridheight = 4;
        gridBagConstraints7.fill = GridBagConstraints.BOTH;
        gridBagConstraints7.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints7.insets = new Insets(5, 5, 0, 5);
        add(this.messageScroll, gridBagConstraints7);
        this.credentialsCheck.setMnemonic('s');
        this.credentialsCheck.setText(Messages.getString("label.AskNetworkCredentials"));
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 8;
        gridBagConstraints9.gridwidth = 3;
        gridBagConstraints9.anchor = GridBagConstraints.WEST;
        gridBagConstraints9.insets = new Insets(5, 5, 5, 0);
        add(this.credentialsCheck, gridBagConstraints9);
        this.wizardState = wizardState;
        this.restoreOptions = restoreOptions;
        this.parentDialog = parentDialog;
        this.restoreJob = restoreJob;
        this.apiConnection = apiConnection;
        // Rows are first counted from the selection page's last row; canEnter and loadVmEntries
        // may later replace this value.
        this.entryCount = restoreOptions.getLastRow();
        this.locationTableModel.setMode(this.entryCount);
        this.userName = this.restoreJob.userName;
        this.domainName = this.restoreJob.domainName;
        this.basePath = this.restoreJob.basePath;
        long revision = this.restoreJob.revision;
        this.locationTable.getTableHeader().setReorderingAllowed(false);
        this.locationTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The path editor for column 2 is given this panel as its ValueChooser, whose choose()
        // method opens the folder picker for a row.
        this.pathEditor = new PathCellEditor(this);
        this.locationTable.getColumnModel().getColumn(2).setCellEditor(this.pathEditor);
        this.pathEditor.addCellEditorListener(new AnClosure(this));

        // The datacenter editor for column 1 starts from the job's root path; refreshLocations
        // later sets its item list and subPath.
        this.dataCenterEditor = new CredentialEditor(this.apiConnection, this.restoreJob.rootPath);
        this.dataCenterEditor.addActionListener(new AnClosure6(this));

        this.locationTable.getColumnModel().getColumn(1).setCellEditor(this.dataCenterEditor);
        // The host editor wraps the model's column 4 combo box; its listener AnClosure7 is
        // attached to that combo directly.
        this.hostEditor = new DefaultCellEditor(this.locationTableModel.getComboBox(4));
        ((JComboBox) this.hostEditor.getComponent()).addActionListener(new AnClosure7(this));
        this.locationTable.getColumnModel().getColumn(4).setCellEditor(this.hostEditor);
        this.datastoreEditor = new DefaultCellEditor(this.locationTableModel.getComboBox(5));
        this.locationTable.getColumnModel().getColumn(5).setCellEditor(this.datastoreEditor);
        this.alternatePathField.setText(this.basePath);
        this.locationTable.getTableHeader().setReorderingAllowed(false);
        this.locationTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With the extra wizard step, every location control is hidden and only the credentials
        // checkbox stays, so the page then serves only to ask for credentials.
        if (this.wizardState.hasExtraStep) {
            this.browseButton.setVisible(false);
            this.restoreToLabel.setVisible(false);
            this.tableScroll.setVisible(false);
            this.alternateRadio.setVisible(false);
            this.originalRadio.setVisible(false);
            this.messageScroll.setVisible(false);
            this.locationTable.setVisible(false);
            this.alternatePathField.setVisible(false);
            this.messageArea.setVisible(false);
        }
    }

    /**
     * Called before the page is shown; canEnter() uses askCredentials to decide whether the
     * credentials checkbox is shown and ticked.
     */
    public final void setCredentialsOptions(boolean askCredentials, int entryCount) {
        this.askCredentials = askCredentials;
        this.entryCount = entryCount;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public static void noop() {
    }

    /**
     * Validates the folder path of the selected row. Nothing happens when no row is selected or
     * the row is null. A path that is empty or lacks a leading backslash triggers a notice and is
     * then rewritten.
     */
    public final void ensureLeadingBackslash() {
        int selectedRow;
        if ((selectedRow = this.locationTable.getSelectedRow()) < 0)
            return;
        LocationRow2 locationRow2;
        String str;
        if ((locationRow2 = this.locationTableModel.getRow(selectedRow)) != null) {
            str = locationRow2.folderPath.toString().trim();
            if (str.length() == 0 || str.charAt(0) != '\\') {
                Dialogs.showMessage(this.parentDialog, Messages
                        .getString("dialogs.restore.panel.SelectLocation_Linux.PathStartWith"));
                // A backslash is prepended to the trimmed text, so " Lab\" is written back as
                // "\Lab\", and an empty path becomes "\".
                this.locationTableModel.setValueAt(
                        new StringBuilder().append("\\").append(str).toString(), selectedRow, 2);
            }
        }
    }

    /**
     * Cell browse callback for the given row. The row must already have a datacenter, or the user
     * is told to pick one and null is returned. On OK, the chosen folder is written to the
     * given column and the chosen name to column 3. Cancelling returns value unchanged. The
     * glass pane is hidden in every case, including on an exception.
     */
    @Override
    public final String choose(String value, int row, int column) {
        this.parentDialog.initialize();
        DefaultCellEditor defaultCellEditor = null;
        Object nameValue = null;
        String result = value;
        String oldName;
        // The current name in column 3 is kept so that it can be put back when the picker returns
        // an empty name.
        if ((nameValue = this.locationTableModel.getValueAt(row, 3)) == null) {
            oldName = "";
        } else {
            oldName = nameValue.toString();
        }
        try {
            Object datacenterValue;
            // Browsing needs a datacenter in column 1. The error title depends on the mode: the VM
            // option text in file mode, the disk option text in directory mode, and empty
            // otherwise.
            if ((datacenterValue = this.locationTableModel.getValueAt(row, 1)) == null
                    || datacenterValue.toString().equals("")) {
                String levelTitle = "";
                if (this.restoreOptions.isFileMode()) {
                    levelTitle = Messages.getString("dialogs.restore.panel.VMwareVADP.VMOption");
                } else if (this.restoreOptions.isDirMode()) {
                    levelTitle = Messages.getString("dialogs.restore.panel.VMwareVADP.DiskOption");
                }
                Dialogs.showDialog(this,
                        Messages.getString("dialogs.restore.panel.VMwareVADP.NoDataCenter"), levelTitle, JOptionPane.ERROR_MESSAGE);
                return null;
            }
            SelectDirectoryDialog3 selectDirectoryDialog3 = new SelectDirectoryDialog3(this.parentDialog,
                    this.apiConnection, this.restoreJob, this.locationTableModel.getValueAt(row, 1)
                    .toString(), this.defaultMode, this.aclEnabled);
            selectDirectoryDialog3.setLocation(GuiUtils.getCenteredLocation(this.parentDialog, selectDirectoryDialog3));
            // The picker is registered in pendingActions only while show() runs and is removed
            // right after it returns.
            this.parentDialog.pendingActions.enqueue(selectDirectoryDialog3);
            selectDirectoryDialog3.show();
            this.parentDialog.pendingActions.cancel(selectDirectoryDialog3);
            // Only a close result of 1 applies the choice; any other result leaves the row
            // unchanged and returns the original value.
            if (selectDirectoryDialog3.getCloseResult() == 1) {
                // An empty name restores the previous name and opens column 3 for editing, with
                // the caret at the start and focus requested, so the user can type a name.
                if (selectDirectoryDialog3.getSelectedName().length() == 0) {
                    this.locationTableModel.setValueAt(oldName, row, 3);
                    this.locationTable.editCellAt(row, 3);
                    defaultCellEditor = (DefaultCellEditor) this.locationTable.getCellEditor(row, 3);
                    JTextField jTextField;
                    (jTextField = (JTextField) defaultCellEditor.getComponent()).setSelectionStart(0);
                    jTextField.requestFocusInWindow();
                } else {
                    this.locationTableModel.setValueAt(selectDirectoryDialog3.getSelectedName(), row, 3);
                    // In directory mode the server is asked (TYPE_SIX) about the chosen path.
                    // Items with code 1 give the host and items with code 6 give the datastore; a
                    // later item of the same code replaces an earlier one, and both stay "" when
                    // absent.
                    if (this.restoreOptions.isDirMode()) {
                        DateRecord dateRecord;
                        (dateRecord = new DateRecord()).title = buildPath(datacenterValue.toString(), selectDirectoryDialog3
                                .initialize(), selectDirectoryDialog3.getSelectedName());
                        this.apiConnection.execute(dateRecord, DateRecord.TYPE_SIX);
                        Iterator iterator = dateRecord.responseItems.iterator();
                        String host = "";
                        String datastore = "";
                        while (iterator.hasNext()) {
                            ItemRecord2 itemRecord2;
                            switch ((itemRecord2 = (ItemRecord2) iterator.next()).code) {
                                case 1:
                                    host = itemRecord2.message;
                                    break;
                                case 6:
                                    datastore = itemRecord2.message;
                                    break;
                            }
                        }
                        this.locationTableModel.setValueAt(host, row, 4);
                        this.locationTableModel.fireTableCellUpdated(row, 4);
                        // The datastore choices are reloaded for the new host before the datastore
                        // cell is written.
                        this.locationTableModel.setDatastores(listDatastores(host, datacenterValue.toString()), row);
                        this.locationTableModel.setValueAt(datastore, row, 5);
                        this.locationTableModel.fireTableCellUpdated(row, 5);
                    }
                }
                this.locationTableModel.fireTableCellUpdated(row, 3);
                // The picker's initialize() result is the chosen folder path; it goes into the
                // requested column and is also returned, matching the folderPath argument in
                // buildPath.
                this.locationTableModel.setValueAt(selectDirectoryDialog3.initialize(), row, column);
                this.locationTableModel.fireTableCellUpdated(row, column);
                result = selectDirectoryDialog3.initialize();
            }
        } catch (Exception exception) {
            // Any exception is reported here. The result is then the original value, unless the
            // failure came after the chosen path was assigned.
            ExceptionHandler.handle(exception);
        } finally {
            this.parentDialog.hideGlassPane();
        }
        return result;
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    @Override
    public final String getPageDescription() {
        // Returns the page description from title, which starts as the select-location text and
        // can be replaced by setTitle.
        return this.title;
    }

    @Override
    public final String getTitle() {
        // Returns a help topic constant rather than the title field.
        return HelpTopics.selectRestoreLocation;
    }

    /**
     * Sets fixed width and preferred width for the first six columns: 20, 150, 100, 110, 120 and
     * 120. The table must have at least six columns, and loadVmEntries calls this only after all
     * rows load without a server message.
     */
    private void applyColumnWidths() {
        int[] arrayOfInt = new int[6];
        arrayOfInt[0] = 20;
        arrayOfInt[1] = 150;
        arrayOfInt[2] = 100;
        arrayOfInt[3] = 110;
        arrayOfInt[4] = 120;
        arrayOfInt[5] = 120;
        int[] arrayOfInt1 = arrayOfInt;
        for (byte b = 0; b < arrayOfInt1.length; b++) {
            this.locationTable.getColumnModel().getColumn(b).setWidth(arrayOfInt1[b]);
            this.locationTable.getColumnModel().getColumn(b).setPreferredWidth(arrayOfInt1[b]);
        }
    }

    @Override
    public final boolean canEnter() {
        // Runs only on the first entry. It loads the original-location rows, drops the excluded
        // ones, switches the model to defaultMode and publishes the model to the wizard state.
        // Later entries do nothing, and the page can always be entered.
        if (!this.initialized) {
            loadVmEntries();
            // These lines run after loadVmEntries, which shows and ticks the checkbox, so here it
            // is overridden: disabled, and shown and ticked only when askCredentials is set.
            this.credentialsCheck.setEnabled(false);
            this.credentialsCheck.setVisible(this.askCredentials);
            this.credentialsCheck.setSelected(this.askCredentials);
            ArrayList arrayList = new ArrayList(this.locationTableModel.getRowCount());
            for (int i = 0; i < this.locationTableModel.getRowCount(); i++) {
                LocationRow2 locationRow2 = this.locationTableModel.getRow(i);
                Object datacenterValue = this.locationTableModel.getValueAt(i, 1);
                boolean excluded = false;
                // A row is kept unless some excluded item's path compares equal to the row's
                // datacenter text in column 1.
                for (RestoreItem2 restoreItem2 : (List<RestoreItem2>) this.excludedItems) {
                    if (restoreItem2.path.compareTo(datacenterValue
                            .toString()) == 0) {
                        excluded = true;
                        break;
                    }
                }
                if (!excluded)
                    arrayList.add(locationRow2);
            }
            // The model is cleared and refilled with the kept rows in their original order, then
            // re-attached to the table.
            this.locationTableModel.clear();
            this.locationTableModel.setRows(arrayList);
            this.locationTableModel.setMode(this.defaultMode);
            this.locationTable.setModel(this.locationTableModel);
            if (this.wizardState != null) {
                this.wizardState.locationPage.setTable(this.locationTableModel);
            }
            this.initialized = true;
        }
        return true;
    }

    @Override
    public final boolean canGoNext() {
        // Credentials are asked for only when the checkbox is both visible and ticked; otherwise
        // the page moves on at once.
        if (this.credentialsCheck.isVisible()
                && this.credentialsCheck.isSelected()) {
            CredentialsDialog credentialsDialog;
            (credentialsDialog = new CredentialsDialog(this.parentDialog, true))
                    .setLocationRelativeTo(this.parentDialog);
            // The service list gets a "none" entry in front, so two known services become a
            // three-item array with "none" at index 0.
            String[] arrayOfString = new String[UserSession.serviceNames.length + 1];
            arrayOfString[0] = Messages.getString("label.none");
            System.arraycopy(UserSession.serviceNames, 0, arrayOfString, 1,
                    UserSession.serviceNames.length);
            credentialsDialog.setServiceItems(arrayOfString);
            credentialsDialog.configureForMode(false,
                    this.restoreJob.flags, this.restoreJob.status);
            try {
                // Ask again as long as the connection attempt reports a retry.
                while (true) {
                    this.parentDialog.pendingActions.enqueue(credentialsDialog);
                    credentialsDialog.show();
                    this.parentDialog.pendingActions.cancel(credentialsDialog);
                    // A result of 0 from the credentials dialog means it was cancelled, and the
                    // page stays.
                    if (credentialsDialog.getResult() == 0)
                        return false;
                    // The request names the job's root path and alias. The password passes through
                    // StreamCodec.encodeString before it is stored, and the user name is taken as
                    // typed.
                    this.credentialRequest.optionFlags = 5;
                    this.credentialRequest.width = 3;
                    this.credentialRequest.title = this.restoreJob.rootPath;
                    this.credentialRequest.path = StreamCodec
                            .encodeString(credentialsDialog
                                    .getPassword());
                    this.credentialRequest.author = credentialsDialog
                            .getUserName();
                    this.credentialRequest.owner = "";
                    this.credentialRequest.summary = this.restoreJob.alias;
                    this.credentialRequest.pageCount = 0;
                    this.credentialRequest.version = 0L;
                    this.credentialRequest.published = true;
                    this.connectingDialog = new MessageDialog(
                            this.parentDialog,
                            Messages.getString("dialogs.newset.SelectNetwork.EnterNetCred"));
                    this.connectingDialog.setMessage(Messages
                            .getString("dialogs.newset.SelectNetwork.Conneting"));
                    AnClosure2 connectThread;
                    (connectThread = new AnClosure2(this)).start();
                    this.connectingDialog.setVisible(true);
                    if (this.connectingDialog.getCloseResult() == 0)
                        return false;
                    // Any result other than 1 accepts the attempt: the typed user name and encoded
                    // password are stored on the panel and copied onto restoreJob before the page
                    // moves on.
                    if (Dialogs.showError(this.parentDialog, this.credentialRequest) != 1) {
                        this.userName = credentialsDialog.getUserName();
                        this.domainName = StreamCodec
                                .encodeString(credentialsDialog.getPassword());
                        this.restoreJob.account = this.userName;
                        this.restoreJob.userName = this.userName;
                        this.restoreJob.domainName = this.domainName;
                        return true;
                    }
                }
            } catch (Exception exception) {
                // An exception during the attempt is reported and keeps the user on this page.
                ExceptionHandler.handle(exception);
            }
            return false;
        }
        return true;
    }

    @Override
    public final boolean canGoBack() {
        return true;
    }

    @Override
    public final boolean applyPage() { return true; }

    @Override
    public final void execute() {
    }

    /**
     * Rebuilds the table for the original location. It disables the alternate controls, locks the
     * table and shows the ticked checkbox. It then creates one row per selected endpoint and fills
     * the row's host and datastore from a server lookup. The first server message stops the loop;
     * rows added so far remain, and column widths are then left as they were.
     */
    final void loadVmEntries() {
        this.alternatePathField.setEnabled(false);
        this.browseButton.setEnabled(false);
        this.locationTableModel.setEditable(false);
        this.credentialsCheck.setVisible(true);
        this.credentialsCheck.setSelected(true);
        try {
            this.entryCount = this.restoreOptions.getLastRow();
            this.locationTableModel.setMode(this.entryCount);
            UserProfile userProfile;
            this.restoreOptions.fillSelection(userProfile = new UserProfile(),
                    false);
            Iterator iterator = userProfile.responseItems.iterator();
            this.locationTableModel.clear();
            while (iterator.hasNext()) {
                // Split the entry path into datacenter, folder and VM name.
                ServerEndpoint serverEndpoint;
                // For the path "DC1\Folder\VM1\", datacenter is "DC1" and vmPath is
                // "\Folder\VM1\". vmName is then "VM1", taken between the backslash before the
                // final one and the final character. folderPath is "\Folder\". The path must
                // contain a backslash, or substring throws and the handler below ends the load.
                String datacenter = (serverEndpoint = (ServerEndpoint) iterator
                        .next()).path.substring(0,
                        serverEndpoint.path.indexOf('\\'));
                String vmPath = serverEndpoint.path.substring(serverEndpoint.path
                        .indexOf('\\'));
                String vmName = vmPath.substring(vmPath.lastIndexOf('\\',
                        vmPath.length() - 2) + 1, vmPath.length() - 1);
                String folderPath = vmPath.substring(0, vmPath.lastIndexOf(vmName));
                LocationRow2 locationRow2;
                (locationRow2 = new LocationRow2()).icon = FileTableModel2.iconFor(
                        serverEndpoint.kind, this.restoreJob.timestamp, 0L);
                locationRow2.kind = serverEndpoint.kind;
                locationRow2.sizeBytes = this.restoreJob.jobId;
                locationRow2.datacenter = datacenter;
                locationRow2.folderPath = folderPath;
                locationRow2.vmName = vmName;
                locationRow2.createdTime = serverEndpoint.window;
                DateRecord dateRecord;
                (dateRecord = new DateRecord()).title = this.basePath + '\\'
                        + serverEndpoint.path;
                dateRecord.note = this.userName;
                dateRecord.description = this.domainName;
                dateRecord.startCount = this.restoreJob.jobId;
                this.apiConnection.execute(dateRecord, DateRecord.TYPE_FOUR);
                if (Dialogs.hasMessage(dateRecord))
                    return;
                boolean datastoreFound = false;
                // Every host item overwrites the row host, so the last one wins, while only the
                // first datastore item is kept.
                for (byte b = 0; b < dateRecord.responseItems.size(); b++) {
                    ItemRecord2 itemRecord2;
                    if ((itemRecord2 = (ItemRecord2) dateRecord.responseItems
                            .get(b)).code == VmListKind.VMLIST_HOST.ordinal()) {
                        locationRow2.host = itemRecord2.message;
                        continue;
                    }
                    if (itemRecord2.code == VmListKind.VMLIST_DATASTORE
                            .ordinal()
                            && !datastoreFound) {
                        locationRow2.datastore = itemRecord2.message;
                        datastoreFound = true;
                    }
                }
                this.locationTableModel.addRow(locationRow2);
            }
            applyColumnWidths();
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
        }
    }

    /**
     * Returns the distinct host names for a datacenter, in the order the server lists them. Each
     * reply message is cut at its first backslash, so "esx1\vmfs" and "esx1" both yield "esx1"
     * once. An empty or null datacenter, or a server message, gives an immutable empty list.
     */
    final List listHostsForPath(String datacenter) {
        Collections.emptyList();
        List list = Collections.emptyList();
        if (datacenter != null && datacenter.length() > 0)
            try {
                DateRecord dateRecord;
                (dateRecord = new DateRecord()).title =
                        this.restoreJob.basePath + "\\\\" + datacenter;
                this.apiConnection.execute(dateRecord, DateRecord.TYPE_TWO);
                if (Dialogs.hasMessage(dateRecord))
                    return Collections.emptyList();
                List names = new ArrayList();
                for (byte b = 0; b < dateRecord.responseItems.size(); b++)
                    names.add(((ItemRecord2) dateRecord.responseItems.get(b)).message);
                list = new ArrayList();
                for (String str : (List<String>) names) {
                    String host;
                    if (str.indexOf("\\") >= 0) {
                        host = str.substring(0, str.indexOf("\\"));
                    } else {
                        host = str;
                    }
                    if (!list.contains(host.toString()))
                        list.add(host);
                }
                return list;
            } catch (Exception exception) {
                ExceptionHandler.handle(exception);
                // On an exception the result is whatever list had been built so far, which is the
                // immutable empty list when the request itself failed.
                return list;
            }
        return list;
    }

    /**
     * Lists the datastores of the given host in the given datacenter. If either is null or
     * empty, or the server reports a message, the result is an immutable empty list.
     */
    private List listDatastores(String host, String datacenter) {
        List list = Collections.emptyList();
        if (datacenter != null && host != null && datacenter.length() > 0 && host.length() > 0)
            try {
                String str;
                DateRecord dateRecord;
                (dateRecord = new DateRecord()).title =
                        (str = this.restoreJob.basePath) + "\\\\" + datacenter;
                dateRecord.owner = host;
                this.apiConnection.execute(dateRecord, DateRecord.TYPE_THREE);
                if (Dialogs.hasMessage(dateRecord))
                    return Collections.emptyList();
                list = new ArrayList();
                for (byte b = 0; b < dateRecord.responseItems.size(); b++) {
                    list.add(((ItemRecord2) dateRecord.responseItems
                            .get(b)).message);
                }
                return list;
            } catch (Exception exception) {
                ExceptionHandler.handle(exception);
                // On an exception the result is whatever list had been built so far; the exception
                // is reported first.
                return list;
            }
        return list;
    }

    /**
     * Reloads the given row's datastores for a new datacenter or host. Any disk entry or row
     * datastore that is no longer offered falls back to the first datastore, or to "" when none
     * remain.
     */
    private void updateRow(int row, String datacenter, String host) {
        LocationRow2 locationRow2 = this.locationTableModel.getRow(row);
        this.locationTableModel.setDatastores(listDatastores(host, datacenter), row);
        // Per-disk entries whose datastore is no longer offered are reassigned here, and the row
        // datastore after them.
        for (Map.Entry entry : (List<Map.Entry>) locationRow2.entries) {
            if (!locationRow2.datastores.contains(entry.getValue())) {
                entry.setValue(locationRow2.datastores.isEmpty() ? ""
                        : (String) locationRow2.datastores.iterator().next());
            }
        }
        if (!locationRow2.datastores.contains(locationRow2.datastore)) {
            locationRow2.datastore = locationRow2.datastores.isEmpty() ? ""
                    : (String) locationRow2.datastores.iterator().next();
        }
        // In file mode the row's disk entries are redisplayed; in directory mode only the
        // datastore cell is refreshed.
        if (this.restoreOptions.isFileMode()) {
            this.locationTableModel.showEntries(row);
            return;
        }
        if (this.restoreOptions.isDirMode()) {
            this.locationTableModel.fireTableCellUpdated(row, 5);
        }
    }

    public final MailboxPickerDialog getTableModel() {
        return this.locationTableModel;
    }

    /**
     * Lists files at the path as a reachability test; a server message makes the result false.
     * When an exception is handled, the result stays true.
     */
    final boolean checkPathAccessible(String path) {
        boolean accessible = true;
        FileListRequest fileListRequest;
        (fileListRequest = new FileListRequest()).type = 4L;
        fileListRequest.path = path;
        try {
            this.apiConnection.execute(fileListRequest, FileListRequest.LIST_FILES);
            if (Dialogs.hasMessage(fileListRequest))
                accessible = false;
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
        } catch (Throwable throwable) {
        }
        return accessible;
    }

    /**
     * Commits the cell editor in progress, if any, so a pending edit is finished before the rows
     * are rebuilt.
     */
    public final void stopEditing() {
        int i;
        int j;
        if ((i = this.locationTable.getEditingRow()) >= 0 && (j = this.locationTable.getEditingColumn()) >= 0) {
            this.locationTable.getCellEditor(i, j).stopCellEditing();
        }
    }

    /**
     * Used in original mode: it asks the server (TYPE_FOUR) for each selected item's disks and
     * datastores, sending one request item per endpoint. The code sent depends on the selection
     * mode: the endpoint window for 1, the timeout for 2, and 0 otherwise.
     */
    private void loadAclEntries(UserProfile userProfile) {
        String disk = "";
        DateRecord dateRecord = new DateRecord();
        for (byte b = 0; b < (userProfile.responseItems).size(); b++) {
            ItemRecord2 itemRecord2 =
                    (ItemRecord2) dateRecord.createItem();
            ServerEndpoint serverEndpoint = (ServerEndpoint) userProfile.responseItems.get(b);
            switch (this.restoreOptions.getSelectionMode()) {
                case 1:
                    // The long value is narrowed to int for the item code.
                    itemRecord2.code = (int)
                            serverEndpoint.window;
                    break;

                case 2:
                    itemRecord2.code = (int)
                            serverEndpoint.timeout;
                    break;

                default:
                    itemRecord2.code = 0;
                    break;
            }
            itemRecord2.message = serverEndpoint.path;
            itemRecord2.timestamp = serverEndpoint.window;
            dateRecord.requestItems.add(itemRecord2);
        }
        dateRecord.title = userProfile.company;
        dateRecord.startCount = this.restoreJob.jobId;
        dateRecord.eventDate = userProfile.expiryDate;
        dateRecord.endCount = this.restoreOptions.getSelectionMode();
        try {
            this.apiConnection.execute(dateRecord,
                    DateRecord.TYPE_FOUR);
            // A server message is reported, and the reply is still processed afterwards.
            if (Dialogs.hasMessage(dateRecord))
                Dialogs.reportError(this.parentDialog, dateRecord);
            // In an active reply, a code 1 item opens a new disk map for its timestamp and records
            // its name, code 6 sets the current datastore, and code 7 maps a disk to the most
            // recent datastore. A timestamp's code 1 item must come before its code 7 items,
            // because the map it writes into is created there.
            if (dateRecord.active) {
                String datastore = "";
                for (byte b1 = 0; b1 < dateRecord.responseItems.size(); b1++) {
                    ItemRecord2 itemRecord2;
                    String diskName;
                    switch ((itemRecord2 = (ItemRecord2) dateRecord.responseItems.get(b1)).code) {
                        case 1:
                            this.aclMap.put(itemRecord2.timestamp, new HashMap<Object, Object>());
                            this.objectNames.put(itemRecord2.timestamp, itemRecord2.message);
                            break;

                        case 6:
                            datastore = itemRecord2.message;
                            break;

                        case 7:
                            diskName = itemRecord2.message;
                            ((Map<Object, String>) this.aclMap.get(itemRecord2.timestamp)).put(diskName, datastore);
                            break;
                    }
                }
                return;
            }
            // In an inactive reply, only disk names are collected, each mapped to "". The maps are
            // created on demand, and the user is then warned that ACL data is missing.
            for (byte b1 = 0; b1 < dateRecord.responseItems.size(); b1++) {
                ItemRecord2 itemRecord2;
                switch ((itemRecord2 = (ItemRecord2) dateRecord.responseItems.get(b1)).code) {
                    case 7:
                        disk = itemRecord2.message;
                        if (this.aclMap.get(itemRecord2.timestamp) == null)
                            this.aclMap.put(itemRecord2.timestamp, new HashMap<Object, Object>());
                        ((Map<Object, String>) this.aclMap.get(itemRecord2.timestamp)).put(disk, "");
                        break;
                }
            }
            Dialogs.showMessage(this.parentDialog,
                    Messages.getString("dialogs.restore.panel.SelectVMwareVADPLocation.ACLDataMissing"), JOptionPane.WARNING_MESSAGE);
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
        }
    }

    /**
     * Rebuilds every row from the current selection. It first loads the acl data in original mode
     * or the datacenter list otherwise. It then turns each endpoint into an item, sorts the items
     * and fills new rows. In alternate mode each row's datacenter, folder, host and datastores are
     * then checked against the server's choices.
     */
    final void refreshLocations() {
        try {
            UserProfile userProfile;
            this.restoreOptions.fillSelection(userProfile = new UserProfile(),
                    false);
            ArrayList arrayList = new ArrayList(userProfile.responseItems.size());
            Iterator iterator;
            this.excludedItems.clear();
            boolean dataStoresLoaded = false;
            if (this.originalRadio.isSelected()) {
                loadAclEntries(userProfile);
            } else {
                dataStoresLoaded = loadDataStores(userProfile);
            }
            this.dataCenterEditor.subPath = this.restoreJob.rootPath;
            this.dataCenterEditor.setItems(this.dataStores);
            this.dataCenterEditor.busy = true;
            iterator = userProfile.responseItems.iterator();
            while (iterator.hasNext()) {
                RestoreItem2 restoreItem2;
                ServerEndpoint serverEndpoint = (ServerEndpoint) iterator.next();
                // For the path "DC1\Folder\VM1\", str1 is "DC1\Folder\VM1" and str2 and str4 are
                // "VM1". The item path str6 is "DC1", and the description computed below is
                // "\Folder\", the text between the datacenter and the name.
                String str1 = serverEndpoint.path;
                if (str1.endsWith("\\")) {
                    str1 = str1.substring(0, str1.lastIndexOf('\\'));
                }
                String str2 = serverEndpoint.path;
                if (str2.indexOf('\\') != -1) {
                    String parentPath = str2.substring(0, str2.lastIndexOf('\\'));
                    str2 = parentPath.substring(parentPath.lastIndexOf('\\') + 1);
                }
                String str4 = str1.substring(str1.lastIndexOf('\\') + 1);
                // The host name comes from objectNames by the endpoint's window, so it is set only
                // where loadAclEntries recorded one.
                String str5 = (String) this.objectNames.get(serverEndpoint.window);
                RestoreItem2.access$000(restoreItem2 = new RestoreItem2(), false);
                restoreItem2.size = serverEndpoint.kind;
                restoreItem2.name = str1;
                String str6 = str1;
                if (str1.indexOf('\\') >= 0) {
                    str6 = str6.substring(0, str6.indexOf('\\'));
                }
                restoreItem2.path = str6;
                restoreItem2.type = str2;
                restoreItem2.status = str5;
                Map map;
                // The disk entries come from the item's acl map and are sorted by key. The row
                // datastore is the map entry named like str4; without a map both are empty.
                if ((map = (Map) this.aclMap.get(serverEndpoint.window)) != null) {
                    restoreItem2.children = new ArrayList(((Map) this.aclMap.get(serverEndpoint.window)).entrySet());
                    restoreItem2.owner = (String) ((Map) this.aclMap.get(serverEndpoint.window)).get(str4);
                } else {
                    restoreItem2.children = new ArrayList<Map.Entry>();
                    restoreItem2.owner = "";
                }
                Collections.sort(restoreItem2.children, new EntryKeyComparator());
                restoreItem2.id = serverEndpoint.nonce;
                RestoreItem2 restoreItem1;
                String str;
                if ((restoreItem1 = restoreItem2) == null) {
                    int i = (str = str1).indexOf('\\');
                    int j;
                    if (i == -1) {
                        str = null;
                    } else if ((j = str.indexOf('\\', i + 1)) == -1) {
                        str = "\\";
                    } else {
                        str = str.substring(i, j);
                    }
                } else {
                    String str7 = restoreItem1.path;
                    String str8;
                    str = str1.substring(str1.indexOf(str7) + str7.length(), str1
                            .lastIndexOf(str8 = restoreItem1.type));
                }
                restoreItem2.description = str;
                restoreItem2.createdTime = serverEndpoint.timeout;
                restoreItem2.modifiedTime = serverEndpoint.window;
                arrayList.add(restoreItem2);
            }
            // Items are sorted by their own ordering before the rows are numbered.
            Collections.sort(arrayList);
            iterator = arrayList.iterator();
            this.locationTableModel.clear();
            // Bits for the new row indexes are cleared first; row count is read before addRow, so
            // it equals the index of the row being added.
            for (int j = 0; j < arrayList.size(); j++)
                this.flaggedRows.clear(j);
            while (iterator.hasNext()) {
                RestoreItem2 restoreItem2 = (RestoreItem2) iterator.next();
                boolean bool1 = false;
                LocationRow2 locationRow2;
                (locationRow2 = new LocationRow2()).icon = FileTableModel2.iconFor(
                        restoreItem2.size, this.restoreJob.timestamp, 0L);
                locationRow2.kind = restoreItem2.size;
                locationRow2.sizeBytes = restoreItem2.id;
                locationRow2.label = restoreItem2.name;
                locationRow2.disabled = restoreItem2.dirty;
                if (locationRow2.kind != 0)
                    this.flaggedRows.set(this.locationTableModel.getRowCount());
                locationRow2.createdTime = restoreItem2.modifiedTime;
                this.locationTableModel.addRow(locationRow2);
                locationRow2.folderPath = restoreItem2.description;
                locationRow2.entries = restoreItem2.children;
                locationRow2.vmName = restoreItem2.type;
                locationRow2.modifiedTime = restoreItem2.createdTime;
                locationRow2.datastore = restoreItem2.owner;
                // Original mode keeps the item's datacenter and object name as given and skips the
                // fallback and validation below.
                if (this.originalLocation) {
                    locationRow2.datacenter = restoreItem2.path;
                    locationRow2.host = restoreItem2.status;
                    continue;
                }

                // The item's datacenter is kept if it is listed, otherwise the first listed name
                // is used, or "" when the list is empty, as after a failed loadDataStores.
                if (this.dataStores.contains(restoreItem2.path)) {
                    locationRow2.datacenter = restoreItem2.path;
                } else if (!this.dataStores.isEmpty()) {
                    locationRow2.datacenter = (String) this.dataStores.iterator().next();
                } else {
                    locationRow2.datacenter = "";
                }

                // Without ACL data, the folder always starts at the root "\".
                if (!this.aclEnabled) locationRow2.folderPath =
                        "\\";
                // In directory mode an unloaded datacenter list or an unreachable built path
                // resets folder and name. With ACL data, the host is then also blanked.
                if (this.restoreOptions.isDirMode() && (!dataStoresLoaded || !checkPathAccessible(buildPath(locationRow2.datacenter, locationRow2.folderPath, locationRow2.vmName)))) {

                    locationRow2.folderPath = "\\";
                    locationRow2.vmName = "";
                    bool1 = this.aclEnabled;
                }
                // Hosts and datastores are looked up only for a non-empty datacenter. The item's
                // host is kept if offered, else the first host, else "". The host is forced to ""
                // when the reset above applied with ACL data.
                if (!locationRow2.datacenter.equals("")) {
                    locationRow2.hosts = listHostsForPath(locationRow2.datacenter);
                    if (!bool1) {
                        if (locationRow2.hosts.contains(restoreItem2.status)) {
                            locationRow2.host = restoreItem2.status;
                        } else if (!locationRow2.hosts.isEmpty()) {
                            locationRow2.host = (String) locationRow2.hosts.iterator().next();
                        } else {
                            locationRow2.host = "";
                        }
                    } else {
                        locationRow2.host = "";
                    }
                    locationRow2.datastores = listDatastores(locationRow2.host, locationRow2.datacenter);
                }
                // Disk entries and the row datastore fall back to the first offered datastore, or
                // to "" when none are offered, exactly as in updateRow.
                for (Map.Entry entry : (List<Map.Entry>) locationRow2.entries) {
                    if (!locationRow2.datastores.contains(entry.getValue())) {
                        if (!locationRow2.datastores.isEmpty()) {
                            entry.setValue(locationRow2.datastores.iterator().next());
                            continue;
                        }
                        entry.setValue("");
                    }
                }
                if (!locationRow2.datastores.contains(locationRow2.datastore)) {
                    locationRow2.datastore = locationRow2.datastores.isEmpty() ? ""
                            : (String) locationRow2.datastores.iterator().next();
                }
            }
            // Hosts are editable only when the server reported ACL data.
            this.locationTableModel.setHostEditable(this.aclEnabled);
            int[] arrayOfInt = new int[]{20, 150, 165, 90, 120, 150};
            // The width count is capped by the smaller of the table's columns and the six widths,
            // so a table with fewer columns does not fail here.
            int j = Math.min(this.locationTable.getColumnModel().getColumnCount(), arrayOfInt.length);
            for (int i = 0; i < j; i++)
                this.locationTable.getColumnModel().getColumn(i).setPreferredWidth(arrayOfInt[i]);
            this.locationTable.getSelectedRow();
            if (this.alternateRadio.isSelected()) {
                this.restoreOptions.isFileMode();
            }
            return;
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
            return;
        }
    }

    /**
     * Loads the datacenter names for the alternate location. It returns false when either server
     * reply carries a message, and true otherwise, including after a handled exception.
     */
    private boolean loadDataStores(UserProfile userProfile) {
        String str1 = userProfile.email;
        // The list is cleared first, so a failure leaves it empty and refreshLocations then gives
        // rows an empty datacenter.
        this.dataStores.clear();
        boolean bool = true;
        try {
            DateRecord dateRecord;
            (dateRecord = new DateRecord()).title = str1;
            dateRecord.startCount = userProfile.backupSetId;
            dateRecord.note = this.restoreJob.userName;
            dateRecord.description = this.restoreJob.domainName;
            this.apiConnection.execute(dateRecord, DateRecord.TYPE_FIVE);
            if (Dialogs.hasMessage(dateRecord)) {
                bool = false;
                Dialogs.reportError(this.parentDialog, dateRecord);
            } else {
                this.aclEnabled = dateRecord.active;
                // Paths are editable in directory mode or when there is no ACL data; in file mode
                // with ACL data the path editor is locked.
                this.pathEditor.setEditable(this.restoreOptions.isDirMode() || !this.aclEnabled);
                ProductDetails productDetails;
                (productDetails = new ProductDetails()).title = str1;
                productDetails.rating = 25;
                productDetails.summary = userProfile.phone;
                productDetails.category = userProfile.displayName;
                this.apiConnection.execute(productDetails, ProductDetails.firstTag);
                if (Dialogs.hasMessage(productDetails)) {
                    bool = false;
                    Dialogs.reportError(this.parentDialog, productDetails);
                } else {
                    for (byte b = 0; b < productDetails.responseItems.size(); b++) {
                        NameCount nameCount = (NameCount) productDetails.responseItems.get(b);
                        this.dataStores.add(nameCount.key);
                    }
                }
            }
        } catch (Exception exception) {
            ExceptionHandler.handle(exception);
        } catch (Throwable throwable) {
        }
        return bool;
    }

    /**
     * Joins the root path, a backslash, the datacenter, the folder and the name; "R", "DC1",
     * "\Folder\" and "VM1" give "R\DC1\Folder\VM1". The folder must begin and end with a backslash
     * for the parts to join.
     */
    private String buildPath(String datacenter, String folderPath, String vmName) {
        return this.restoreJob.rootPath +
                '\\' + datacenter +
                folderPath +
                vmName;
    }

    // Original location selected: reload the entries with their original targets.
    static void access$200(RestoreLocationPanel9 panel, ActionEvent event) {
        panel.loadVmEntries();
    }

    // Alternate location selected: enable the path controls and reload the table.
    static void access$300(RestoreLocationPanel9 panel, ActionEvent event) {
        // The glass pane is shown before editing is stopped and the rows are rebuilt, and hidden
        // after. refreshLocations handles its own exceptions, so the final hide is reached.
        panel.alternatePathField.setEnabled(true);
        panel.browseButton.setEnabled(true);
        panel.locationTableModel.setEditable(true);
        panel.credentialsCheck.setVisible(false);
        panel.credentialsCheck.setSelected(false);
        panel.parentDialog.getGlassPane().setVisible(true);
        panel.stopEditing();
        panel.overrideCells = true;
        panel.dataCenterEditor.busy = panel.overrideCells;
        // Clearing originalLocation makes refreshLocations validate each row against the alternate
        // location's datacenters.
        panel.originalLocation = false;
        panel.refreshLocations();
        panel.locationTable.setEnabled(true);
        panel.parentDialog.getGlassPane().setVisible(false);
    }

    // Browse button: lets the user pick the alternate location and its credentials.
    static void access$400(RestoreLocationPanel9 panel, ActionEvent event) {
        try {
            panel.dialogStack.enter();
            panel.parentDialog.getGlassPane().setVisible(true);
            panel.stopEditing();
            // The path field, browse button and table editability follow the alternate radio
            // before the location dialog opens.
            panel.alternatePathField.setEnabled(panel.alternateRadio.isSelected());
            panel.browseButton.setEnabled(panel.alternateRadio.isSelected());
            panel.locationTableModel.setEditable(panel.alternateRadio.isSelected());
            SelectComputerDialog locationDialog;
            (locationDialog = new SelectComputerDialog(panel.parentDialog, true, panel.restoreJob,
                    panel.apiConnection)).setLocation(GuiUtils.getCenteredLocation(panel.parentDialog, locationDialog));
            panel.parentDialog.pendingActions.enqueue(locationDialog);
            locationDialog.show();
            panel.parentDialog.pendingActions.cancel(locationDialog);
            // On OK, the chosen path and credentials are written to restoreJob before
            // refreshLocations runs, because the host and datastore lookups read
            // restoreJob.basePath.
            if (locationDialog.getResult() == 1) {
                panel.overrideCells = true;
                panel.dataCenterEditor.busy = panel.overrideCells;
                String selectedPath = locationDialog.selectedPath;
                panel.alternatePathField.setText(selectedPath);
                panel.restoreJob.basePath = selectedPath;
                panel.restoreJob.userName = locationDialog.userName;
                panel.restoreJob.domainName = locationDialog.domain;
                panel.originalLocation = false;
                panel.refreshLocations();
            }
            // The table is enabled only while the path field has text, whether the dialog was
            // accepted or cancelled.
            boolean hasPath = panel.alternatePathField.getText().length() != 0;
            panel.locationTable.setEnabled(hasPath);
        } catch (ReentryException reentryException) {
            return;
        } finally {
            panel.dialogStack.exit();
            panel.parentDialog.getGlassPane().setVisible(false);
        }
    }

    // Datacenter of a row changed: reset the path if needed and reload its hosts.
    static void access$700(RestoreLocationPanel9 panel, int row, String datacenter) {
        LocationRow2 locationRow2 = panel.locationTableModel.getRow(row);
        // In directory mode, a folder and name that cannot be reached under the new datacenter are
        // reset to "\" and "", and each cell is refreshed.
        if (panel.restoreOptions.isDirMode()
                && !panel.checkPathAccessible(panel.buildPath(datacenter, locationRow2.folderPath, locationRow2.vmName))) {
            locationRow2.folderPath = "\\";
            panel.locationTableModel.fireTableCellUpdated(row, 2);
            locationRow2.vmName = "";
            panel.locationTableModel.fireTableCellUpdated(row, 3);
        }
        String host = locationRow2.host;
        // The hosts are listed for the editor's current value rather than for the datacenter
        // argument.
        List list = panel.listHostsForPath(panel.dataCenterEditor.getCellEditorValue().toString());
        panel.locationTableModel.setHosts(list, row);
        // A host that is still offered is kept, and nothing more is reloaded. Otherwise file mode
        // takes the first host, or "" when none are offered, while directory mode clears the host;
        // datastores are then reloaded through updateRow.
        if (host == null || !list.contains(host.toString())) {
            if (panel.restoreOptions.isFileMode()) {
                locationRow2.host = list.isEmpty() ? "" : (String) list.iterator().next();
            } else {
                locationRow2.host = "";
            }
            panel.locationTableModel.fireTableCellUpdated(row, 4);
            panel.updateRow(row, datacenter, locationRow2.host);
        }
    }

    /**
     * A host change reloads the row's datastores for that datacenter and host through updateRow.
     */
    static void access$900(RestoreLocationPanel9 panel, int row, String datacenter, String host) {
        panel.updateRow(row, datacenter, host);
    }
}
