/*
 * Drives a restore-wizard page where the user sends restored items either to their original
 * location or to an alternate one, using a table that holds a datacenter, folder path, name, host
 * and datastore for each item. The constructor snapshots the shared restoreOptions. canEnter
 * rebuilds the rows, and the radio handlers call syncSession, which restores that snapshot and
 * checks the session with the server, before loadRestoreEntries refills rows from restoreSource
 * and from server lists fetched through apiClient. Cell editors and static helpers push edits back
 * through choose and updateRowLocation. canGoNext validates and confirms, then load writes
 * everything into the outgoing LocationDialog request.
 */
package user.dialogs.restore.panels;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import ds.api.apihandlers.KeepAliveHandler;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import app.user.adv.beans.BackupList;
import app.user.adv.beans.CheckListPanel;
import ds.user.adv.newset.tree.FolderNode;
import ds.user.dialogs.newset.contiuousreplication.ValueChooser;
import ds.user.dialogs.restore.panels.celedit.CredentialEditor;
import ds.user.dialogs.restore.panels.celedit.PathCellEditor;
import ds.user.dialogs.restore.wizardpagemanager.RestoreItem;
import ds.user.dialogs.restore.wizardpagemanager.TreeWizardManager;
import ds.user.pictures.Icons;
import app.user.table.FileTableModel2;
import app.user.table.LocationRow2;
import app.user.table.MailboxPickerDialog;
import ds.user.userutil.UserUtil;
import app.userapi.AuthToken2;
import app.userapi.LocationDialog;
import app.userapi.ChatMessage;
import app.userapi.DateRecord;
import app.userapi.FileListRequest;
import app.userapi.ItemRecord2;
import app.userapi.ServerEndpoint;
import app.userapi.TradeRecord;
import app.userapi.UserDetails;
import app.userapi.UserLabel;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.util.ReentryException;
import ds.util.GuiUtils;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.dstype.EntryKeyComparator;
import ds.util.windows.PendingActionQueue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableColumn;
import javax.swing.JOptionPane;

/**
 * This panel allow user to select restore location. The user may choose to restore to original location or an alternate
 * location.
 */
public final class RestoreLocationPanel8 extends BaseRestorePanel implements ValueChooser, WizardPage {
    /**
     * Client for every server call on this page: ACL and datacenter queries, host and datastore
     * lists, path checks and session checks.
     */
    private ApiManager apiClient;

    /**
     * Shared options object, replaced by the constructor argument. syncSession writes the saved
     * copies back into six of its fields, and onNodeChosen overwrites title, keyword, region,
     * label and account from the chosen settings.
     */
    private UserProfile2 restoreOptions = new UserProfile2();

    /**
     * Source of the selection mode, the file/dir mode tests and the entries that
     * loadRestoreEntries turns into table rows.
     */
    RestoreSelectionPanel restoreSource;

    /**
     * Model behind locationTable; its getEntryModel() also backs filesTable, so both tables show
     * data from this one object.
     */
    MailboxPickerDialog locationTableModel = new MailboxPickerDialog();

    /**
     * savedLocationName through savedMode are copied from restoreOptions once in the constructor,
     * and syncSession copies them back each time the location mode is switched.
     */
    private String savedLocationName;

    private String savedRestorePath;

    private String savedFolder;

    private String savedSubPath;

    private String savedOption;

    private int savedMode;

    /**
     * Queue of deferred actions that execute() runs.
     */
    private PendingActionQueue busyState = new PendingActionQueue();

    /**
     * Cleared by loadRestoreEntries. canEnter drops table rows whose column 1 value matches a path
     * in this list, and canGoNext appends one row per element after the user confirms.
     */
    private List pendingEntries = new ArrayList();

    /**
     * Settings tree whose entries load() sends as code 4 items; set by canGoNext from browseTree
     * or by onNodeChosen, and reset to null by syncSession.
     */
    private BackupList selectedTree = null;

    /**
     * Selection mode copied from restoreSource and passed to locationTableModel.setMode; also
     * passed to SelectDirectoryDialog3 in choose.
     */
    private int restoreType = 0;

    /**
     * Set to true before each reload and copied into hostCellEditor.enabled.
     */
    private boolean forceReload = true;

    private boolean confirmNeeded = true;

    /**
     * One bit per table row, set when the row's kind is non-zero; the bit index is the row count
     * read just before the row is added.
     */
    private BitSet selectedRows = new BitSet();

    CredentialEditor hostCellEditor;

    DefaultCellEditor comboCellEditor;

    private DefaultCellEditor diskCellEditor;

    private PathCellEditor textCellEditor;

    /**
     * Last value of restoreSource.getLastRestoreSize() seen by canEnter; a different value resets
     * the page to the original location and reloads the rows.
     */
    private long lastSourceId = -1L;

    /**
     * True while rows should keep the source's own datacenter and host; loadRestoreEntries skips
     * all datacenter, host and datastore lookups for a row in this mode.
     */
    private boolean originalLocationMode = true;

    /**
     * Column 5 saved here so canEnter can add it back after removing it for file mode.
     */
    private TableColumn vmDiskColumn;

    /**
     * Row last passed to showEntries, so refreshSelectedRow only refreshes the files table when
     * the selection actually changes.
     */
    private int lastSelectedRow = -1;

    /**
     * Taken from the datacenter query's active flag. When false, folder paths reset to "\" and the
     * host column stays read-only; when true, a failed path check in dir mode also clears the
     * host.
     */
    private boolean hasAcl;

    private TreeWizardManager wizardState;

    /**
     * Maps an entry kind (the response timestamp) to a map from disk or VM name to datastore name;
     * collectAclEntries adds to it and never clears it.
     */
    private Map aclsByHost = new HashMap();

    /**
     * Maps an entry kind to the host name reported for it; loadRestoreEntries uses it as the row's
     * host in original-location mode.
     */
    private Map hostNames = new HashMap();

    final WizardDialog dialog;

    /**
     * Datacenter names from loadDatacenters; they become the hostCellEditor choices and the
     * fallback datacenter for rows whose own one is missing.
     */
    private List availableHosts = new ArrayList();

    /**
     * Filled by treeView.confirmChanges in canGoNext, then kept as selectedTree.
     */
    private BackupList browseTree = new BackupList();

    JButton browseButton;

    private JButton showDatastoresButton;

    private ButtonGroup locationGroup;

    private JLabel restoreToLabel;

    private JScrollPane vmScrollPane;

    private JScrollPane fileScrollPane;

    private JLabel filesLabel;

    JPanel datastorePanel;

    private JPanel treePanel;

    private CheckListPanel treeView;

    private JPanel leftPanel;

    JRadioButton alternateRadio;

    private JRadioButton originalRadio;

    private JScrollPane errorScrollPane;

    private JSplitPane splitPane;

    JTable filesTable;

    JTable locationTable;

    JTextField locationField;

    private JTextArea errorArea;

    /**
     * True once credentials were confirmed through the dialog. canEnter and updateLocationMode
     * clear it; load adds the session user name and password as settings items only while it is
     * true.
     */
    boolean credentialsRequested = false;

    /**
     * Creates the restore location panel.
     */
    public RestoreLocationPanel8(ApiManager apiClient, UserProfile2 restoreOptions, RestoreSelectionPanel restoreSource,
            WizardDialog dialog, TreeWizardManager wizardState) {
        super();
        locationGroup = new ButtonGroup();
        restoreToLabel = new JLabel();
        originalRadio = new JRadioButton();
        alternateRadio = new JRadioButton();
        locationField = new JTextField();
        browseButton = new FlatButton();
        errorScrollPane = new JScrollPane();
        // The error area stays hidden until showError reports a credential error from syncSession.
        errorScrollPane.setVisible(false);
        errorArea = new JTextArea();
        errorArea.setVisible(false);
        splitPane = new JSplitPane();
        datastorePanel = new JPanel();
        filesLabel = new JLabel();
        fileScrollPane = new JScrollPane();
        filesTable = new JTable();
        leftPanel = new JPanel();
        vmScrollPane = new JScrollPane();
        locationTable = new AlClosure5(this);
        showDatastoresButton = new FlatButton();
        treePanel = new JPanel();
        treeView = new CheckListPanel();
        // Grid rows on the panel: 0 label, 1 original radio, 2 alternate radio with location field
        // and browse button, 4 error area, 5 split pane with the location table and datastore
        // panel, 6 tree of checkboxes.
        setLayout(new GridBagLayout());
        restoreToLabel.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.RestoreTo"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 5, 0, 0);
        add(restoreToLabel, gridBagConstraints);
        locationGroup.add(originalRadio);
        originalRadio.setMnemonic('o');
        originalRadio.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.OriginalLocation"));
        originalRadio.addActionListener(new AlClosure6(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 14, 0, 0);
        add(originalRadio, gridBagConstraints);
        locationGroup.add(alternateRadio);
        alternateRadio.setMnemonic('a');
        alternateRadio.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.AlternateLocation"));
        alternateRadio.addActionListener(new AlClosure7(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 14, 0, 0);
        add(alternateRadio, gridBagConstraints);
        // The location field is read-only and disabled here; onAlternateSelected and canEnter
        // enable it when an alternate location applies.
        locationField.setEditable(false);
        locationField.setEnabled(false);
        locationField.setPreferredSize(new Dimension(6, 24));
        locationField.addFocusListener(new AlClosure8(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(4, 2, 0, 0);
        add(locationField, gridBagConstraints);
        browseButton.setText(">>");
        // Browse stays disabled until the alternate location is chosen.
        browseButton.setEnabled(false);
        browseButton.addActionListener(new AlClosure9(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(4, 0, 0, 0);
        add(browseButton, gridBagConstraints);
        errorScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        errorScrollPane.setMinimumSize(new Dimension(280, 34));
        errorScrollPane.setPreferredSize(new Dimension(280, 34));
        errorArea.setColumns(20);
        errorArea.setEditable(false);
        errorArea.setForeground(new Color(255, 0, 0));
        errorArea.setLineWrap(true);
        errorArea.setRows(2);
        errorArea.setTabSize(0);
        errorArea.setWrapStyleWord(true);
        errorArea.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
        errorArea.setMinimumSize(new Dimension(260, 17));
        errorScrollPane.setViewportView(errorArea);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        add(errorScrollPane, gridBagConstraints);
        splitPane.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        datastorePanel.setLayout(new GridBagLayout());
        filesLabel.setDisplayedMnemonic('t');
        filesLabel.setText(Messages.getString("dialogs.restore.panel.SelectItems.FilesList"));
        filesLabel.setAlignmentX(0.500000F);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(8, 8, 8, 8);
        datastorePanel.add(filesLabel, gridBagConstraints);
        fileScrollPane.setPreferredSize(new Dimension(200, 150));
        // filesTable shows the per-row entry model of the location model, so it lists the entries
        // of whichever row showEntries last selected.
        filesTable.setModel(locationTableModel.getEntryModel());
        // Automatic resizing is off because loadRestoreEntries sets fixed preferred widths for
        // each column.
        filesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        filesTable.setRowHeight(27);
        filesTable.getTableHeader().setReorderingAllowed(false);
        filesTable.addFocusListener(new AlClosure10(this));
        fileScrollPane.setViewportView(filesTable);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        datastorePanel.add(fileScrollPane, gridBagConstraints);
        splitPane.setRightComponent(datastorePanel);
        leftPanel.setLayout(new GridBagLayout());
        vmScrollPane.setPreferredSize(new Dimension(300, 150));
        locationTable.setModel(locationTableModel);
        locationTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        locationTable.setRowHeight(27);
        locationTable.addMouseListener(new AlClosure11(this));
        locationTable.addKeyListener(new AlClosure12(this));
        vmScrollPane.setViewportView(locationTable);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(4, 5, 0, 0);
        leftPanel.add(vmScrollPane, gridBagConstraints);
        showDatastoresButton.setIcon(Icons.SHOW_ICON);
        showDatastoresButton.setMnemonic('h');
        showDatastoresButton.setText(Messages.getString("dialogs.restore.panel.SelectVMwareVADPLocation.ShowDatastores"));
        showDatastoresButton.setMargin(new Insets(2, 4, 2, 4));
        showDatastoresButton.addActionListener(new AlClosure2(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 2, 0, 5);
        leftPanel.add(showDatastoresButton, gridBagConstraints);
        splitPane.setLeftComponent(leftPanel);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 2);
        add(splitPane, gridBagConstraints);
        treePanel.setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        treePanel.add(treeView, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(treePanel, gridBagConstraints);
        this.apiClient = apiClient;
        // Restore System Options Model.
        this.restoreOptions = restoreOptions;
        // Restore Option Model.
        this.restoreSource = restoreSource;
        // Parent Dialog.
        this.dialog = dialog;
        // Selection Panel.
        this.wizardState = wizardState;
        // Get the current type of restore.
        restoreType = restoreSource.getSelectionMode();
        // The mode is set before any rows exist so the model is built for the current selection
        // type.
        locationTableModel.setMode(restoreType);

        // Remember the original settings so they can be restored later.
        savedLocationName = this.restoreOptions.title;
        // Snapshot of the incoming option values; syncSession writes them back so that switching
        // between original and alternate location starts from the same settings.
        savedRestorePath = this.restoreOptions.keyword;
        savedOption = this.restoreOptions.option;
        savedFolder = this.restoreOptions.region;
        savedSubPath = this.restoreOptions.label;
        savedMode = this.restoreOptions.level;

        locationTable.getTableHeader().setReorderingAllowed(false);
        // Single selection, since refreshSelectedRow and normalizeSelectedPath work on just one
        // selected row.
        locationTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        if (this.dialog != null) {
            // The dialog's lock becomes the buffer that access$300 and access$700 enter, so a
            // second click while one is running raises ReentryException and is ignored.
            buffer = this.dialog.getLock();
        }
        // Column 0 is pinned to 20 pixels; loadRestoreEntries later uses the same 20 as its first
        // preferred width.
        locationTable.getColumnModel().getColumn(0).setPreferredWidth(20);
        locationTable.getColumnModel().getColumn(0).setMaxWidth(20);
        locationTable.getColumnModel().getColumn(0).setMinWidth(20);
        // Column 2 (folder path) gets a PathCellEditor bound to this panel; loadDatacenters
        // decides whether it is editable.
        this.textCellEditor = new PathCellEditor(this);
        locationTable.getColumnModel().getColumn(2).setCellEditor(textCellEditor);
        textCellEditor.addCellEditorListener(new AlClosure(this));
        // VM name column.
        locationTable.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(new JTextField()));
        // Datacenter selection column.
        this.hostCellEditor = new CredentialEditor(this.apiClient, this.restoreOptions.keyword);
        this.hostCellEditor.addActionListener(new AlClosure3(this));
        this.locationTable.getColumnModel().getColumn(1).setCellEditor(this.hostCellEditor);
        // Host selection column.
        this.comboCellEditor = new DefaultCellEditor(this.locationTableModel.getComboBox(4));
        ((JComboBox) this.comboCellEditor.getComponent()).addActionListener(new AlClosure4(this));
        this.locationTable.getColumnModel().getColumn(4).setCellEditor(this.comboCellEditor);
        // Datastore selection column.
        diskCellEditor = new DefaultCellEditor(locationTableModel.getComboBox(5));
        // The datastore editor is not installed on column 5 at restore level 2. The column itself
        // is still saved below, so canEnter can put it back after removing it.
        if (!(wizardState.treePage != null && wizardState.treePage.restoreLevel == 2)) {
            locationTable.getColumnModel().getColumn(5).setCellEditor(diskCellEditor);
        }
        vmDiskColumn = locationTable.getColumnModel().getColumn(5);
        // Select Disk column editor for file selection.
        filesTable.getColumnModel().getColumn(1).setCellEditor(diskCellEditor);
        // Populate the dialog.
        locationField.setText(this.restoreOptions.keyword);
        // Starts with the datastore panel shown, which also sets the split-pane divider and the
        // button's hide text.
        this.setDatastoresVisible(true);
    }

    /**
     * Entry model associated with the page.
     */
    public final MailboxPickerDialog getLocationModel() {
        // Returns the field itself, so callers work on the same rows the table shows.
        return locationTableModel;
    }

    /**
     * Implement ValueChooser. Let the user pick a location for a cell.
     * @param title value returned when nothing is chosen.
     * @param row table row being edited.
     * @param col column selected for editing.
     * @return the chosen path, the given value, or null when no datacenter is set.
     */
    @Override
    public final String choose(String title, int row, int col) {
        // Column 3 is read first so its old text can be put back when the user closes the dialog
        // without choosing a name.
        dialog.initialize();
        SelectDirectoryDialog3 dlg;
        String selection = title;
        Object valueObj = locationTableModel.getValueAt(row, 3);
        String value = valueObj == null ? "" : valueObj.toString();
        try {
            Object serverName = locationTableModel.getValueAt(row, 1);
            // Check if a datacenter exists.
            if (serverName == null || serverName.toString().equals("")) {
                String restoreType = "";
                if (this.restoreSource.isFileMode()) {
                    restoreType = Messages.getString("dialogs.restore.panel.VMwareVADP.VMOption");
                } else if (this.restoreSource.isDirMode()) {
                    restoreType = Messages.getString("dialogs.restore.panel.VMwareVADP.DiskOption");
                }
                Dialogs.showDialog(this, Messages.getString("dialogs.restore.panel.VMwareVADP.NoDataCenter"), restoreType, JOptionPane.ERROR_MESSAGE);
                return null;
            }
            // Prompt the user to pick a folder and VM combo.
            dlg = new SelectDirectoryDialog3(dialog, apiClient, restoreOptions,
                            locationTableModel.getValueAt(row, 1).toString(),
                            restoreType, hasAcl);
            dlg.setLocation(GuiUtils.getCenteredLocation(dialog, dlg));
            dialog.pendingActions.enqueue(dlg);
            dlg.show();
            dialog.pendingActions.cancel(dlg);

            // Only a close result of 1 changes the table; any other result returns the title
            // argument unchanged.
            if (dlg.getCloseResult() == 1) {
                // An empty chosen name puts the old column 3 value back and opens that cell for
                // editing with the caret at the start, so the user can type a name.
                if (dlg.getSelectedName().length() == 0) {
                    // Assign name and allow editing.
                    locationTableModel.setValueAt(value, row, 3);
                    locationTable.editCellAt(row, 3);
                    DefaultCellEditor editor = (DefaultCellEditor) locationTable.getCellEditor(row, 3);
                    JTextField field = (JTextField) editor.getComponent();
                    field.setSelectionStart(0);
                    field.requestFocusInWindow();
                } else {
                    // Fill in the selected name.
                    locationTableModel.setValueAt(dlg.getSelectedName(), row, 3);
                    // In dir mode the chosen disk's path is sent with DateRecord.TYPE_FOUR;
                    // response code 1 gives the host and code 6 the datastore, and any other code
                    // is ignored.
                    if (this.restoreSource.isDirMode()) {
                        // Query the host and datastore of the selection.
                        DateRecord request = new DateRecord();
                        request.title = buildPath(serverName.toString(), dlg.initialize(), dlg.getSelectedName());
                        apiClient.execute(request, DateRecord.TYPE_FOUR);
                        Iterator keys = request.responseItems.iterator();
                        String hostName = "";
                        String datastore = "";
                        while (keys.hasNext()) {
                            ItemRecord2 attrib = (ItemRecord2) keys.next();
                            switch (attrib.code) {
                                case 1: {
                                    hostName = attrib.message;
                                    break;
                                }
                                case 6: {
                                    datastore = attrib.message;
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        locationTableModel.setValueAt(hostName, row, 4);
                        locationTableModel.fireTableCellUpdated(row, 4);
                        // The datastore choices for the row are reloaded for the new host before
                        // column 5 is set, so the chosen datastore is among the values offered.
                        locationTableModel.setDatastores(listVmNames(hostName, serverName.toString()), row);
                        locationTableModel.setValueAt(datastore, row, 5);
                        locationTableModel.fireTableCellUpdated(row, 5);
                    }
                }
                locationTableModel.fireTableCellUpdated(row, 3);
                // The chosen value goes into the edited cell and is also the return value for the
                // caller's editor.
                locationTableModel.setValueAt(dlg.initialize(), row, col);
                // Update the cell.
                locationTableModel.fireTableCellUpdated(row, col);
                selection = dlg.initialize();
            }
        } catch (Exception exc) {
            ExceptionHandler.handle(exc);
        } finally {
            // The glass pane is hidden even when an exception was reported, so the dialog does not
            // stay blocked.
            dialog.hideGlassPane();
        }
        return selection;
    }

    private void loadRestoreEntries() {
        try {
            ServerEndpoint entry;
            UserProfile entries;
            entries = new UserProfile();
            // restoreSource fills entries.responseItems with one ServerEndpoint per item being
            // restored; each becomes a table row below.
            restoreSource.fillSelection(entries, false);
            List nodes = new ArrayList(entries.responseItems.size());
            pendingEntries.clear();
            boolean canConnect = false;
            // Collect the ACL entries for the original location, otherwise load the datacenters.
            if (originalRadio.isSelected()) {
                collectAclEntries(entries);
            } else {
                canConnect = loadDatacenters(entries);
            }
            // The datacenter editor gets the current keyword and datacenter list on every load,
            // because both change when the user picks another location.
            hostCellEditor.subPath = restoreOptions.keyword;
            hostCellEditor.setItems(availableHosts);
            hostCellEditor.busy = true;
            // Load the table model.
            for (Iterator it = entries.responseItems.iterator(); it.hasNext();) {
                entry = (ServerEndpoint) it.next();
                // A trailing backslash is removed, so "A\B\C\" becomes "A\B\C".
                String client = entry.path;
                if (client.endsWith("\\")) {
                    client = client.substring(0, client.lastIndexOf('\\'));
                }
                // name is the component just before the last one: "A\B\C\" gives "C" and "A\B\C"
                // gives "B"; a path without a backslash is kept whole.
                String name = entry.path;
                if (name.indexOf('\\') != -1) {
                    name = name.substring(0, name.lastIndexOf('\\'));
                    name = name.substring(name.lastIndexOf('\\') + 1);
                }
                String hostUtc = name;
                // shortName is the last component of client, the key used to look up the row's
                // datastore in aclsByHost.
                String shortName = client.substring(client.lastIndexOf('\\') + 1);
                String accessId = (String) hostNames.get(entry.kind);
                FileEntry2 info = new FileEntry2();
                // The row is disabled when bit 0 of issuedAt is set and the wizard needs a
                // location.
                info.hidden = ((entry.issuedAt & 1L) != 0L) && wizardState.needsLocation();
                info.type = (int) entry.sequence;
                info.name = client;
                info.path = client;
                // Keep only the first path component.
                if (client.indexOf('\\') >= 0) {
                    info.path = info.path.substring(0, info.path.indexOf('\\'));
                }
                info.owner = hostUtc;
                info.permissions = accessId;
                // The disk list is copied from the ACL map for the entry kind and sorted, so each
                // row gets its own list; a kind with no map gets an empty list and an empty
                // datastore.
                if (aclsByHost.get(entry.kind) != null) {
                    info.children = new ArrayList(((Map) aclsByHost.get(entry.kind)).entrySet());
                    info.modified = (String) ((Map) aclsByHost.get(entry.kind)).get(shortName);
                } else {
                    info.children = new ArrayList();
                    info.modified = "";
                }
                Collections.sort(info.children, new EntryKeyComparator());
                info.key = entry.nonce;
                // getSubFolderName takes the text between the first component and the owner name,
                // for example "\B\" for "A\B\C\D" with owner "C".
                info.group = getSubFolderName(info, client);
                info.size = entry.window;
                info.modifiedTime = entry.kind;
                nodes.add(info);
            }
            // Sort the entries.
            Collections.sort(nodes);
            // Reset selected rows.
            Iterator i = nodes.iterator();
            // The model is emptied and the bits for the new row indexes are cleared before rows
            // are added again.
            locationTableModel.clear();
            for (int j = 0; j < nodes.size(); j++) {
                selectedRows.clear(j);
            }
            while (i.hasNext()) {
                FileEntry2 source = (FileEntry2) i.next();
                boolean blankDatacenter = false;
                LocationRow2 destination = new LocationRow2();
                destination.icon = FileTableModel2.iconFor(source.type, restoreOptions.clientType, 0L);
                destination.kind = source.type;
                destination.sizeBytes = source.key;
                destination.label = source.name;
                destination.disabled = source.hidden;
                if (destination.kind != 0) {
                    // getRowCount() is read before addRow, so the bit index equals the index this
                    // row is about to get.
                    selectedRows.set(locationTableModel.getRowCount());
                }
                destination.createdTime = source.modifiedTime;
                locationTableModel.addRow(destination);

                // Disabled rows in a wizard that needs a location take folder, disk list and name
                // from the saved host config for the row's createdTime; the folder gets a leading
                // backslash.
                if (destination.disabled && wizardState != null && wizardState.needsLocation() && wizardState.hostConfig != null) {
                    RestoreItem config = wizardState.hostConfig.getNode(destination.createdTime);
                    if (config != null) {
                        destination.folderPath = "\\" + config.owner;
                        destination.entries = config.mergeEntries(source.children);
                        destination.vmName = config.volume;
                    }
                } else {
                    destination.folderPath = source.group;
                    destination.entries = source.children;
                    destination.vmName = source.owner;
                }
                destination.modifiedTime = source.size;
                destination.datastore = source.modified;
                // In original mode the row keeps its first path component as datacenter and the
                // host recorded for its kind, and the server lookups below are skipped.
                if (originalLocationMode) {
                    destination.datacenter = source.path;
                    destination.host = source.permissions;
                    continue;
                }
                // Alternate datacenter choice: a disabled row takes the config type, otherwise the
                // source datacenter if it is still offered, otherwise the first offered one, else
                // empty. For example, source "dc1" with offered ["dc2", "dc3"] gives "dc2".
                if (destination.disabled && wizardState != null && wizardState.hostConfig != null) {
                    RestoreItem config = wizardState.hostConfig.getNode(destination.createdTime);
                    if (config != null) {
                        destination.datacenter = config.type;
                    }
                } else if (availableHosts.contains(source.path)) {
                    destination.datacenter = source.path;
                } else {
                    if (!availableHosts.isEmpty()) {
                        destination.datacenter = (String) availableHosts.iterator().next();
                    } else {
                        destination.datacenter = "";
                    }
                }
                if (!hasAcl) {
                    destination.folderPath = "\\";
                }
                // Reset the path when it cannot be verified.
                if (restoreSource.isDirMode() && (!canConnect
                                || !isPathValid(buildPath(destination.datacenter, destination.folderPath, destination.vmName)))) {
                    destination.folderPath = "\\";
                    destination.vmName = "";
                    blankDatacenter = hasAcl;
                }
                if (!destination.datacenter.equals("")) {
                    if (destination.disabled) {
                        if (wizardState != null && wizardState.hostConfig != null) {
                            RestoreItem config = wizardState.hostConfig.getNode(destination.createdTime);
                            if (config != null) {
                                destination.host = config.source;
                            }
                        }
                    } else {
                        // A datacenter named "ha-datacenter" always uses the root folder "\".
                        if (destination.datacenter.equals("ha-datacenter")) {
                            destination.folderPath = "\\";
                        }
                        // Load the hosts of the datacenter.
                        destination.hosts = listDatastores(destination.datacenter);
                        if (!blankDatacenter) {
                            // Keep the previous host when it is still available.
                            if (destination.hosts.contains(source.permissions)) {
                                destination.host = source.permissions;
                            } else {
                                if (!destination.hosts.isEmpty()) {
                                    destination.host = (String) destination.hosts.iterator().next();
                                } else {
                                    destination.host = "";
                                }
                            }
                        } else {
                            destination.host = "";
                        }
                    }
                    // The datastore choices depend on both the host and the datacenter, so they
                    // are fetched only after the host is decided; a row with an empty datacenter
                    // keeps whatever datastores it already had.
                    destination.datastores = listVmNames(destination.host, destination.datacenter);
                }
                // Reset entries whose datastore is not available.
                Iterator keys = destination.entries.iterator();
                while (keys.hasNext()) {
                    Map.Entry host = (Map.Entry) keys.next();
                    if (!destination.datastores.contains(host.getValue())) {
                        if (!destination.datastores.isEmpty()) {
                            host.setValue(destination.datastores.iterator().next());
                        } else {
                            host.setValue("");
                        }
                    }
                }
                // The row's own datastore follows the same rule as the disk map above.
                if (!destination.datastores.contains(destination.datastore)) {
                    destination.datastore = destination.datastores.isEmpty() ? "" : (String) destination.datastores.iterator().next();
                }
            }
            // Set the editable state of the host names.
            locationTableModel.setHostEditable(hasAcl);
            // Column widths.
            int widths[] = { 20, 150, 165, 90, 120, 150 };
            // The width loop stops at the shorter of the two lengths, because canEnter removes
            // column 5 in file mode.
            int cols = Math.min(locationTable.getColumnModel().getColumnCount(), widths.length);
            for (int i_0_ = 0; i_0_ < cols; i_0_++) {
                locationTable.getColumnModel().getColumn(i_0_).setPreferredWidth(widths[i_0_]);
            }
            // Refreshes the files table for the selected row, since the rows it showed were just
            // replaced.
            refreshSelectedRow();
        } catch (Exception exc) {
            ExceptionHandler.handle(exc);
        }
    }

    /**
     * Part of the path between the first component and the owner name.
     */
    private String getSubFolderName(FileEntry2 info, String path) {
        // Without a FileEntry2 the second component is returned with its leading backslash:
        // "A\B\C" gives "\B", "A\B" gives "\", and "A" gives null.
        if (info == null) {
            int first = path.indexOf('\\');
            if (first == -1) {
                return null;
            }
            int second = path.indexOf('\\', first + 1);
            return second == -1 ? "\\" : path.substring(first, second);
        }
        // With an entry, the result is the text after the first occurrence of info.path and before
        // the last occurrence of info.owner.
        return path.substring(path.indexOf(info.path) + info.path.length(), path.lastIndexOf(info.owner));
    }

    /**
     * Refreshes the page contents.
     */
    @Override
    public final boolean canEnter() {
        Dimension initialSize;
        // Load the path prefix list.
        if (shown && originalLocationMode) {
            initialSize = treeView.getSize();
            // Update the tree.
            String rootPath = locationField.getText();
            Dimension newSize = treeView.load(apiClient, rootPath);
            JCheckBox nodes[] = treeView.getCheckBoxes();
            if (nodes.length > 0) {
                nodes[0].setSelected(true);
            }
            // Update the layout if the height changed.
            if (initialSize.height != newSize.height) {
                doLayout();
                treePanel.doLayout();
                treeView.doLayout();
            }
        } else {
            treePanel.setVisible(false);
        }
        // Add Datastore column if necessary.
        if (restoreSource.isFileMode()) {
            // File mode hides column 5: with a six-column model the view drops from 6 to 5
            // columns; other modes put the saved column back when it is missing.
            if (locationTable.getColumnModel().getColumnCount() > (locationTableModel.getColumnCount() - 1)) {
                locationTable.getColumnModel().removeColumn(locationTable.getColumnModel().getColumn(5));
            }
        } else {
            if (locationTable.getColumnModel().getColumnCount() < locationTableModel.getColumnCount()) {
                locationTable.getColumnModel().addColumn(vmDiskColumn);
            }
        }

        this.showDatastoresButton.setVisible(restoreSource.isFileMode());

        // A changed restore source resets the page to the original location, and
        // updateLocationMode(null) always reloads the rows.
        if (lastSourceId != restoreSource.getLastRestoreSize()) {
            // Default to original location setting.
            lastSourceId = restoreSource.getLastRestoreSize();
            originalRadio.setSelected(true);
            updateLocationMode(null);
        }

        credentialsRequested = false;

        // Rows whose column 1 value matches a pending entry path are dropped. The rest are kept,
        // and disabled rows take the datacenter, folder, name and host of their saved host config
        // again.
        ArrayList backup = new ArrayList(locationTableModel.getRowCount());
        for (int i = 0; i < locationTableModel.getRowCount(); i++) {
            LocationRow2 row = locationTableModel.getRow(i);
            Object value = locationTableModel.getValueAt(i, 1);
            boolean found = false;
            Iterator it = pendingEntries.iterator();
            while (it.hasNext() && !found) {
                FileEntry2 node = (FileEntry2) it.next();
                if (node.path.compareTo(value.toString()) == 0) {
                    found = true;
                }
            }
            if (!found) {
                // Reassign the settings if needed.
                if (row.disabled && wizardState != null && wizardState.hostConfig != null) {
                    RestoreItem config = wizardState.hostConfig.getNode(row.createdTime);
                    if (config != null) {
                        row.datacenter = config.type;
                        row.folderPath = "\\" + config.owner;
                        row.vmName = config.volume;
                        row.host = config.source;
                    }
                }
                backup.add(row);
            }
        }

        locationTableModel.clear();
        // Reassign rows.
        locationTableModel.setRows(backup);
        // The selection mode may have changed since the last visit, so it is read again and the
        // model is reattached to the table.
        restoreType = restoreSource.getSelectionMode();
        locationTableModel.setMode(restoreType);
        locationTable.setModel(locationTableModel);

        // When the wizard needs a location, both radios are locked on alternate.
        // onAlternateSelected(null) always runs because a null event passes its guard, and the
        // field is editable only while the session is empty.
        if (wizardState.needsLocation()) {
            // Don't allow changes to original location for incremental
            // restores.
            alternateRadio.setSelected(true);
            alternateRadio.setEnabled(false);
            originalRadio.setEnabled(false);
            onAlternateSelected(null);
            locationField.setEnabled(wizardState.isSessionEmpty());
            browseButton.setEnabled(true);
            if (wizardState.isSessionEmpty()) {
                locationField.setText(restoreOptions.keyword);
            } else {
                locationField.setText(wizardState.getDisplayPath());
            }
        }
        return true;
    }

    /**
     * Validates the page before moving on.
     */
    @Override
    public final boolean canGoNext() {
        String message;
        confirmNeeded = true;
        // Pending cell edits are committed first so the checks below see the values the user
        // typed.
        commitEdits();
        // With an existing session and an alternate location, credentials must be confirmed before
        // leaving. This call always returns false, so the user must press Next again; the second
        // time, credentialsRequested skips this step if the dialog was confirmed.
        boolean validate = alternateRadio.isSelected() && wizardState.needsLocation() && !wizardState.isSessionEmpty();
        if (validate && !credentialsRequested) {
            message = Messages.getString("dialogs.restore.panel.SelectVMDKLocation.NeedCredentials");
            Dialogs.showMessage(dialog, message);
            if (confirmCredentials()) {
                credentialsRequested = true;
            }
            dialog.getGlassPane().setVisible(false);
            return false;
        }
        // With the original location and the tree shown, any checked box requires a non-empty
        // location field and settings confirmed by treeView.
        if (shown) {
            // Confirm the location is a path if anything is selected.
            if (originalRadio.isSelected()) {
                JCheckBox list[] = treeView.getCheckBoxes();
                boolean hasChecked = false;
                for (int i = 0; i < list.length; i++) {
                    if (list[i].isSelected()) {
                        hasChecked = true;
                        break;
                    }
                }
                if (hasChecked) {
                    if (locationField.getText().trim().length() == 0) {
                        // A path or an item in the list must be selected.
                        return false;
                    }
                    // Validate the path.
                    String path = locationField.getText();
                    // The path becomes the field text, two backslashes and the names of type 17
                    // settings: field "srv" and setting name "share" give "srv\\share". A folder
                    // node built on that path must have children, or the page stays.
                    path += "\\\\";
                    if (!treeView.confirmChanges(dialog, browseTree, apiClient)) {
                        return false;
                    }
                    // Append the user defined path.
                    for (int i = 0; i < browseTree.items.size(); i++) {
                        for (int j = 0; j < browseTree.getItem(i).certificates.items.size(); j++) {
                            if (browseTree.getItem(i).certificates.getCertificate(j).type == 17L) {
                                path += browseTree.getItem(i).certificates.getCertificate(j).name;
                            }
                        }
                    }
                    FolderNode root = new FolderNode("???", 0, path, apiClient, this, 2);
                    if (root.getChildCount() == 0) {
                        return false;
                    }
                    // Store the tree information by the path.
                    selectedTree = browseTree;
                } else {
                    // With nothing checked, a non-empty field is checked through KeepAliveHandler,
                    // and a false result keeps the page.
                    if (locationField.getText() != null && locationField.getText().length() > 0) {
                        if (!KeepAliveHandler.hasNotifications(locationField.getText() + "\\\\", 1,
                                        apiClient, this)) {
                            return false;
                        }
                    }
                }
            }
        }
        // Check if the location was filled out properly.
        if (alternateRadio.isSelected()) {
            locationTable.setEditingRow(0);
            locationTable.setEditingColumn(1);
            String requiredList[] = new String[2];
            requiredList[0] = "table.LocationModel_VMWareVADP.Datacenter";
            requiredList[1] = restoreSource.isFileMode() ? "table.LocationModel_VMWareVADP.VirtualMachine"
                            : "table.LocationModel_VMWareVADP.VirtualDisk";
            // Check data consistency.
            String restoreName = Messages.getString(requiredList[1]);
            for (int i = 0; i < locationTable.getRowCount(); i++) {
                String labelName = Messages.getString(requiredList[0]);
                Object pathName = locationTable.getValueAt(i, 1);
                if ((pathName == null) || (pathName.toString().trim().length() == 0)) {
                    message = Messages.format("dialogs.restore.panel.SelectVMwareVADPLocation.SpecifyFieldValue", labelName, restoreName);
                    Dialogs.showMessage(dialog, message);
                    return false;
                }

                Object folderPathValue = locationTable.getValueAt(i, 2);
                String row = Messages.getString("table.LocationModel_VMWareVADP.FolderPath");
                if ((folderPathValue == null) || (folderPathValue.toString().trim().length() == 0)) {
                    // Information required message.
                    String infoRequiredMessage = Messages.format("dialogs.restore.panel.SelectVMwareVADPLocation.SpecifyFieldValue", row, restoreName);
                    Dialogs.showMessage(dialog, infoRequiredMessage);
                    return false;
                }

                Object vmNameValue = locationTable.getValueAt(i, 3);
                String vmNameLabelKey = Messages.getString("table.LocationModel_VMWareVADP.VMName");
                if ((vmNameValue == null) || (vmNameValue.toString().trim().length() == 0)) {
                    // Information required message.
                    String infoRequiredMessage = Messages.format("dialogs.restore.panel.SelectVMwareVADPLocation.SpecifyFieldValue", vmNameLabelKey, restoreName);
                    Dialogs.showMessage(dialog, infoRequiredMessage);
                    return false;
                }

                Object hostNameValue = locationTable.getValueAt(i, 4);

                String hostNameLabelKey = Messages.getString("table.LocationModel_VMWareVADP.Host");

                if ((hostNameValue == null) || (hostNameValue.toString().trim().length() == 0)) {
                    // Information required message.
                    String infoRequiredMessage = Messages.format("dialogs.restore.panel.SelectVMwareVADPLocation.SpecifyFieldValue", hostNameLabelKey, restoreName);
                    Dialogs.showMessage(dialog, infoRequiredMessage);
                    return false;
                }
            }
        }
        // Verify the location for restoring.
        if ((locationField.getText() == null) || (locationField.getText().length() == 0)) {
            message = Messages.getString("dialogs.restore.panel.SelectLocation_Linux.SelectRestoreLocation");
            Dialogs.showMessage(dialog, message);
            return false;
        }
        // validateRows checks the model rows, so rows the view does not show are checked as well.
        if (!confirmNeeded || !validateRows()) {
            return false;
        }
        // Prompt if a warning is needed.
        boolean doNotConfirm = restoreSource.allowSelection == false;
        if (restoreSource.isDirMode()) {
            message = Messages.getString("dialogs.restore.vm.disk.warning");
        } else {
            message = Messages.getString("dialogs.restore.OverWriteWarning");
        }
        if (doNotConfirm || Dialogs.confirm(dialog, message) == JOptionPane.YES_OPTION) {
            // Create rows based on the pending entries.
            Iterator it = pendingEntries.iterator();
            for (int i = 0; i < pendingEntries.size(); i++) {
                selectedRows.clear(i);
            }
            while (it.hasNext()) {
                FileEntry2 source = (FileEntry2) it.next();
                LocationRow2 destination = new LocationRow2();
                destination.icon = FileTableModel2.iconFor(source.type, restoreOptions.clientType, 0L);
                destination.kind = source.type;
                destination.sizeBytes = source.key;
                destination.label = source.path;
                if (destination.kind != 0) {
                    selectedRows.set(locationTableModel.getRowCount());
                }
                // Initial path information.
                destination.datacenter = source.path;
                locationTableModel.addRow(destination);
            }
            return true;
        }
        return false;
    }

    /**
     * Commits pending edits before moving back.
     */
    @Override
    public final boolean canGoBack() {
        // Edits are committed and the datastore panel is hidden; going back is never refused.
        commitEdits();
        if (datastorePanel.isVisible()) {
            setDatastoresVisible(false);
        }
        return true;
    }

    @Override
    public final boolean applyPage() {
        return true;
    }

    /**
     * Runs the pending actions.
     */
    @Override
    public final void execute() {
        // Runs the actions queued in busyState.
        busyState.runPending();
    }

    /**
     * Switch to the original location.
     */
    private void updateLocationMode(ActionEvent event) {
        // Ignore the event when the original location is already in use.
        if (originalLocationMode && event != null) {
            return;
        }
        // Disable editing while loading the panel.
        dialog.getGlassPane().setVisible(true);
        commitEdits();
        credentialsRequested = false;
        // Switch mode.
        syncSession();
        // Rows are reloaded unless the event came from the alternate radio's command.
        if (event == null || !event.getActionCommand().equals(alternateRadio.getActionCommand())) {
            loadRestoreEntries();
        }
        // Disable the controls.
        locationField.setEnabled(false);
        browseButton.setEnabled(false);
        // Disable the Location column.
        locationTableModel.setEditable(false);
        dialog.getGlassPane().setVisible(false);
    }

    /**
     * Allow user to specify alternate location.
     */
    final void onAlternateSelected(ActionEvent event) {
        // Ignore the event when the alternate location is already in use.
        if (originalLocationMode || event == null) {
            // Disable editing while loading the panel.
            dialog.getGlassPane().setVisible(true);
            commitEdits();
            forceReload = true;
            hostCellEditor.enabled = forceReload;
            originalLocationMode = false;
            // With the tree shown, the credentials dialog must be confirmed. If it is cancelled,
            // the page goes back to the original location, and updateLocationMode also hides the
            // glass pane.
            if (shown) {
                if (!confirmCredentials()) {
                    originalRadio.setSelected(true);
                    updateLocationMode(event);
                    return;
                }
            } else {
                // syncSession runs only when the tree is not shown; the confirmed branch above
                // leaves restoreOptions as it is.
                syncSession();
            }
            loadRestoreEntries();
            // Enable the controls.
            locationTable.setEnabled(true);
            locationField.setEnabled(true);
            browseButton.setEnabled(true);
            // Enable the Location column.
            locationTableModel.setEditable(true);
            treePanel.setVisible(false);
            dialog.getGlassPane().setVisible(false);
        }
    }

    /**
     * Show/hide the datastores panel.
     */
    private void setDatastoresVisible(boolean visible) {
        // Visible: divider of 5 pixels at 62.5 percent of the width. Hidden: divider width 0. The
        // button text and icon flip to the opposite action.
        datastorePanel.setVisible(visible);
        if (datastorePanel.isVisible()) {
            showDatastoresButton.setText(Messages.getString("dialogs.restore.panel.SelectVMwareVADPLocation.HideDatastores"));
            showDatastoresButton.setIcon(Icons.HIDE_ICON);
            splitPane.setDividerSize(5);
            splitPane.setDividerLocation(0.625);
        } else {
            showDatastoresButton.setText(Messages.getString("dialogs.restore.panel.SelectVMwareVADPLocation.ShowDatastores"));
            showDatastoresButton.setIcon(Icons.SHOW_ICON);
            splitPane.setDividerSize(0);
        }
        // The mnemonic is applied again because the button text just changed.
        MnemonicSupport.applyButtonMnemonic(showDatastoresButton);
    }

    /**
     * Confirm the path starts with a path delimiter ('\').
     */
    public final void normalizeSelectedPath() {
        String message;
        int rowNum = locationTable.getSelectedRow();
        // Nothing to check without a selected row.
        if (rowNum < 0) {
            return;
        }
        LocationRow2 row;
        String pathValue;
        row = locationTableModel.getRow(rowNum);
        if (row != null) {
            pathValue = row.folderPath.toString().trim();
            // A blank path or one not starting with a backslash gets one added in column 2: "data"
            // becomes "\data" and "" becomes "\".
            if ((pathValue.length() == 0) || (pathValue.charAt(0) != '\\')) {
                message = Messages.getString("dialogs.restore.panel.SelectLocation_Linux.PathStartWith");
                Dialogs.showMessage(dialog, message);
                locationTableModel.setValueAt("\\" + pathValue, rowNum, 2);
            }
        }
    }

    private void syncSession() {
        // The constructor snapshot is put back, so settings from an earlier location choice do not
        // carry over.
        restoreOptions.title = savedLocationName;
        restoreOptions.keyword = savedRestorePath;
        restoreOptions.option = savedOption;
        restoreOptions.region = savedFolder;
        restoreOptions.label = savedSubPath;
        restoreOptions.level = savedMode;

        originalLocationMode = originalRadio.isSelected();
        locationField.setText(restoreOptions.keyword);
        selectedTree = null;
        // The tree panel follows the shown flag and selectedTree is cleared, so load sends no
        // stale settings.
        this.treePanel.setVisible(this.shown);

        try {
            TradeRecord select = new TradeRecord();
            // createdAt is -1 when the tree is shown and -2 otherwise; the session id and title
            // are sent with it.
            if (this.shown) {
                select.createdAt = -1L;
            } else {
                select.createdAt = -2L;
            }
            select.updatedAt = restoreOptions.sessionId;
            select.label = restoreOptions.title;
            apiClient.execute(select, TradeRecord.KIND_1);
            String errorMessage = select.info.text;
            // Any text returned in info.text is shown as a credential error and disables Next;
            // empty text hides the error area again.
            if (errorMessage.length() > 0) {
                showError(true, Messages.format("dialogs.restore.panel.SelectLocation_Linux.CredentialError", errorMessage));
            } else {
                showError(false, errorMessage);
            }
        } catch (Exception exc) {
            ExceptionHandler.handle(exc);
        }

        try {
            ChatMessage message = new ChatMessage();
            message.sentAt = restoreOptions.sessionId;
            message.text = restoreOptions.title;
            // A reply that carries a message is reported to the user.
            apiClient.execute(message, ChatMessage.KIND_THREE);
            if (Dialogs.hasMessage(message)) {
                Dialogs.reportError(dialog, message);
                return;
            }
        } catch (Exception exc) {
            ExceptionHandler.handle(exc);
        }
    }

    @Override
    public final boolean isPageValid() {
        // Always returns false.
        return false;
    }

    /**
     * path is the datacenter and basePath the host; the row's datastore choices are fetched for
     * that pair and set on the model.
     */
    private void updateRowLocation(int pathRow, String path, String basePath) {
        LocationRow2 row = locationTableModel.getRow(pathRow);
        locationTableModel.setDatastores(listVmNames(basePath, path), pathRow);
        Iterator keys = row.entries.iterator();
        while (keys.hasNext()) {
            Map.Entry host = (Map.Entry) keys.next();
            // Disks whose datastore is no longer offered move to the first offered one, or to ""
            // when none is offered.
            if (!row.datastores.contains(host.getValue())) {
                host.setValue(row.datastores.isEmpty() ? "" : (String) row.datastores.iterator().next());
            }
        }
        // Update the selected datastore.
        if (!row.datastores.contains(row.datastore)) {
            row.datastore = row.datastores.isEmpty() ? "" : (String) row.datastores.iterator().next();
        }
        // File mode refreshes the files table for the row; dir mode only repaints the datastore
        // cell.
        if (restoreSource.isFileMode()) {
            locationTableModel.showEntries(pathRow);
        } else if (restoreSource.isDirMode()) {
            locationTableModel.fireTableCellUpdated(pathRow, 5);
        }
    }

    private void showError(boolean show, String message) {
        dialog.getGlassPane().setVisible(true);
        // Next is enabled only when no error is shown; the caret goes to 0 so the start of the
        // message is visible.
        dialog.setNextEnabledDelayed(!show);
        errorScrollPane.setVisible(show);
        errorArea.setText(message);
        errorArea.setVisible(show);
        errorArea.setCaretPosition(0);
        dialog.getGlassPane().setVisible(false);
    }

    private String buildPath(String type, String vmname, String disk) {
        // Joins keyword, a backslash and the three parts with no separators between them: keyword
        // "srv", "dc1", "\f", "vm1" gives "srv\dc1\fvm1".
        return this.restoreOptions.keyword + "\\" + type + vmname + disk;
    }

    private void collectAclEntries(UserProfile entries) {
        DateRecord request = null;
        ServerEndpoint entry;
        // Without the tree, the names come from a DateRecord.TYPE_ACL request with one item per
        // entry; with it, they come from restoreSource.
        if (!shown) {
            // Gets the VM ACL property types from the server.
            request = new DateRecord();
            for (int i = 0; i < entries.responseItems.size(); i++) {
                entry = (ServerEndpoint) entries.responseItems.get(i);
                ItemRecord2 item = (ItemRecord2) request.createItem();
                // Item code depends on the selection mode: mode 1 sends the entry kind, mode 2 the
                // entry window cut to int, any other mode 0.
                switch (restoreSource.getSelectionMode()) {
                    case 1:
                        item.code = entry.kind;
                        break;
                    case 2:
                        item.code = (int) entry.window;
                        break;
                    default:
                        item.code = 0;
                        break;
                }
                item.message = entry.path;
                item.timestamp = entry.kind;
                request.requestItems.add(item);
            }
            // Submit the request.
            request.title = entries.company;
            request.owner = String.valueOf(restoreOptions.sessionId);
            request.expiryDate = entries.expiryDate;
            request.startCount = restoreSource.getSelectionMode();
            try {
                apiClient.execute(request, DateRecord.TYPE_ACL);
                if (Dialogs.hasMessage(request)) {
                    Dialogs.reportError(dialog, request);
                }
                // When the reply is not active, each code 7 item only records its name with an
                // empty datastore under its timestamp, a warning is shown, and the method ends.
                if (!request.active) {
                    for (int i = 0; i < request.responseItems.size(); i++) {
                        ItemRecord2 item = (ItemRecord2) request.responseItems.get(i);
                        switch (item.code) {
                            case 7: {
                                String name = item.message;
                                // Create an initial entry.
                                if (aclsByHost.get(item.timestamp) == null) {
                                    aclsByHost.put(item.timestamp, new HashMap());
                                }
                                ((Map) aclsByHost.get(item.timestamp)).put(name, "");
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    Dialogs.showMessage(dialog, Messages.getString("dialogs.restore.panel.SelectVMwareVADPLocation.ACLDataMissing"),
                                    JOptionPane.WARNING_MESSAGE);
                    return;
                }
                // The reply is read in order: code 1 starts a new map and records the host name
                // for its timestamp, code 6 sets the current datastore, and code 7 stores a name
                // with the latest datastore. So [1 t5 "hA"], [6 "d1"], [7 t5 "x"] gives {5: {x:
                // d1}} and host "hA".
                String hostNameStr = "";
                for (int i = 0; i < request.responseItems.size(); i++) {
                    ItemRecord2 item = (ItemRecord2) request.responseItems.get(i);
                    switch (item.code) {
                        case 1: {
                            aclsByHost.put(item.timestamp, new HashMap());
                            hostNames.put(item.timestamp, item.message);
                            break;
                        }
                        case 6: {
                            hostNameStr = item.message;
                            break;
                        }
                        case 7: {
                            String name = item.message;
                            ((Map) aclsByHost.get(item.timestamp)).put(name, hostNameStr);
                            break;
                        }
                        default:
                            break;
                    }
                }
            } catch (Exception exc) {
                ExceptionHandler.handle(exc);
            }
        } else {
            String vmName;
            for (Iterator it = entries.responseItems.iterator(); it.hasNext();) {
                entry = (ServerEndpoint) it.next();
                if (!aclsByHost.containsKey(entry.kind)) {
                    aclsByHost.put(entry.kind, new HashMap());
                }
                // In file mode only file names ending in ".vmdk" are recorded; other modes record
                // the last path component, each with an empty datastore.
                if (restoreSource.isFileMode()) {
                    List names;
                    names = restoreSource.listFileNames(entry.path, entry.kind);
                    for (Iterator iti = names.iterator(); iti.hasNext();) {
                        String fileName = (String) iti.next();
                        if (fileName.endsWith(".vmdk")) {
                            ((Map) aclsByHost.get(entry.kind)).put(fileName, "");
                        }
                    }
                } else {
                    vmName = entry.path.substring(entry.path.lastIndexOf('\\') + 1);
                    ((Map) aclsByHost.get(entry.kind)).put(vmName, "");
                }
            }
        }
    }

    /**
     * Save the pending changes to the table.
     */
    public final void commitEdits() {
        // Stop any pending edits that have not yet been committed.
        int row = locationTable.getEditingRow(), col = locationTable.getEditingColumn();
        // Only a cell that is actually being edited is stopped, so its value reaches the model.
        if (row >= 0 && col >= 0) {
            locationTable.getCellEditor(row, col).stopCellEditing();
        }
        // The files table is committed too, since disk-to-datastore edits live there.
        commitFileEditing();
    }

    private void commitFileEditing() {
        // Stop any pending edits that have not yet been committed.
        int fileRow = filesTable.getEditingRow(), fileCol = filesTable.getEditingColumn();
        if (fileRow >= 0 && fileCol >= 0) {
            filesTable.getCellEditor(fileRow, fileCol).stopCellEditing();
        }
    }

    final boolean isPathValid(String path) {
        // A list request of kind 4 for the path; the path counts as valid unless the reply carries
        // a message.
        FileListRequest request = new FileListRequest();
        request.kind = 4L;
        request.path = path;
        boolean isPathVerified = true;
        try {
            apiClient.execute(request, FileListRequest.REQUEST_LIST);
            if (Dialogs.hasMessage(request)) {
                isPathVerified = false;
            }
        } catch (Exception exc) {
            // An exception is reported to the user and leaves the result true.
            ExceptionHandler.handle(exc);
        } finally {
            return isPathVerified;
        }
    }

    /**
     * Checks each model row in order and stops at the first with a blank datacenter, folder path
     * or name, or, in alternate mode, a blank host or a row the model marks invalid.
     */
    private boolean validateRows() {
        for (int i = 0; i < locationTableModel.getRowCount(); i++) {
            String labelKey = Messages.getString("table.LocationModel_VMWareVADP.Datacenter");
            String labelKey2 = Messages.getString(restoreSource.isFileMode() ? "table.LocationModel_VMWareVADP.VirtualMachine"
                            : "table.LocationModel_VMWareVADP.VirtualDisk");
            LocationRow2 row = locationTableModel.getRow(i);
            if (row == null || row.datacenter == null || row.datacenter.trim().length() == 0) {
                String message = Messages.format("dialogs.restore.panel.SelectVMwareVADPLocation.SpecifyFieldValue", labelKey, labelKey2);
                Dialogs.showMessage(dialog, message);
                locationTable.requestFocus();
                return false;
            }
            String pathKey = Messages.getString("table.LocationModel_VMWareVADP.FolderPath");
            if (row.folderPath == null || row.folderPath.trim().length() == 0) {
                String message = Messages.format("dialogs.restore.panel.SelectVMwareVADPLocation.SpecifyFieldValue", pathKey, labelKey2);
                Dialogs.showMessage(dialog, message);
                locationTable.requestFocus();
                return false;
            }

            String vmKey = Messages.getString("table.LocationModel_VMWareVADP.VMName");

            if (row.vmName == null || row.vmName.trim().length() == 0) {
                String message = Messages.format("dialogs.restore.panel.SelectVMwareVADPLocation.SpecifyFieldValue", vmKey, labelKey2);
                Dialogs.showMessage(dialog, message);
                locationTable.requestFocus();
                return false;
            }

            if (alternateRadio.isSelected()) {

                String hostKey = Messages.getString("table.LocationModel_VMWareVADP.Host");

                if (row.host == null || row.host.trim().length() == 0) {
                    String message = Messages.format("dialogs.restore.panel.SelectVMwareVADPLocation.SpecifyFieldValue", hostKey, labelKey2);
                    Dialogs.showMessage(dialog, message);
                    locationTable.requestFocus();
                    return false;
                }

                String dsKey = Messages.getString("table.LocationModel_VMWareVADP.Datastore");
                String vmdkKey = Messages.getString("table.LocationModel_VMWareVADP.VirtualDisk");

                if (locationTableModel.isRowInvalid(i)) {
                    String message = Messages.format("dialogs.restore.panel.SelectVMwareVADPLocation.SpecifyFieldValue", dsKey, vmdkKey);
                    Dialogs.showMessage(dialog, message);
                    locationTable.requestFocus();
                    return false;
                }
            }
        }
        return true;
    }

    final void refreshSelectedRow() {
        int selectedRow = locationTable.getSelectedRow();
        // In alternate file mode, open edits in the files table are committed before it may switch
        // to another row's entries.
        if (alternateRadio.isSelected() && restoreSource.isFileMode()) {
            // Stop any pending edits that have not yet been committed.
            commitFileEditing();
        }
        // showEntries receives the current selection, which is -1 when no row is selected.
        if (selectedRow != lastSelectedRow) {
            locationTableModel.showEntries(locationTable.getSelectedRow());
            lastSelectedRow = locationTable.getSelectedRow();
        }
    }

    /**
     * Adds the restore location settings to the request.
     */
    @Override
    public final void load(LocationDialog request) {
        // Dir mode adds a code 1005 item with zero values and an empty token.
        if (restoreSource.isDirMode()) {
            AuthToken2 folder = new AuthToken2();
            folder.code = 1005;
            folder.timestamp = 0L;
            folder.expiry = 0L;
            folder.token = "";
            request.requestItems.add(folder);
        }
        request.location = locationField.getText();
        if (alternateRadio.isSelected()) {
            // Alternate mode sets flag 0x20000000 and adds items per row, each row's index as the
            // timestamp of its datacenter, host and disk items.
            request.flags |= 0x20000000L;
            for (int i = 0; i < locationTableModel.getRowCount(); i++) {
                LocationRow2 row = locationTableModel.getRow(i);
                // Add VM Name.
                AuthToken2 vm = new AuthToken2();
                vm.code = 1000;
                // Drop the first path component.
                String basePath = locationField.getText();
                int position = basePath.indexOf('\\');
                if (position != -1) {
                    basePath = basePath.substring(position + 1);
                }
                String folderName = row.label.substring(row.label.lastIndexOf('\\') + 1);
                // Dir mode ends the token with the disk name: "share", "dc1", "\f", "vm1", "disk1"
                // give "share\\dc1\f\vm1\disk1"; other modes end with the VM folder
                // "share\\dc1\f\vm1\".
                if (restoreSource.isDirMode()) {
                    vm.token = basePath + "\\\\" + row.datacenter + row.folderPath + "\\" + row.vmName + "\\" + folderName;
                } else {
                    vm.token = basePath + "\\\\" + row.datacenter + row.folderPath + "\\" + row.vmName + "\\";
                }
                vm.timestamp = row.createdTime;
                request.requestItems.add(vm);
                // Add Datacenter.
                AuthToken2 datacenter = new AuthToken2();
                datacenter.code = 1001;
                datacenter.token = row.datacenter;
                datacenter.timestamp = i;
                request.requestItems.add(datacenter);
                // Add Host.
                AuthToken2 host = new AuthToken2();
                host.code = 1002;
                host.token = row.host;
                host.timestamp = i;
                request.requestItems.add(host);
                if (restoreSource.isDirMode()) {
                    // Add VM Disk.
                    AuthToken2 vmdisk = new AuthToken2();
                    vmdisk.code = 1003;
                    // The disk item takes column 1 of the entry model at the same index as the
                    // location row.
                    vmdisk.token = (String) locationTableModel.getEntryModel().getValueAt(i, 1);
                    vmdisk.timestamp = i;
                    request.requestItems.add(vmdisk);
                    AuthToken2 vmdktype = new AuthToken2();
                    vmdktype.code = 1004;
                    vmdktype.timestamp = row.createdTime;
                    vmdktype.expiry = row.modifiedTime;
                    vmdktype.token = row.datacenter + row.folderPath + "\\" + row.vmName + "\\" + folderName;
                    request.requestItems.add(vmdktype);
                } else if (restoreSource.isFileMode()) {
                    // Add VM Disks.
                    for (int j = 0; j < row.entries.size(); j++) {
                        String vmdkFolder = (String) ((Map.Entry) row.entries.get(j)).getValue();
                        String vmdkName = (String) ((Map.Entry) row.entries.get(j)).getKey();
                        // Takes the characters at index 4 to 7 of the disk name as the type value.
                        // For example, "abcdefgh.vmdk" gives "efgh". A name shorter than 8
                        // characters gives only the characters it has in that range.
                        String vmdkTypeValue = vmdkName.substring(Math.min(4, vmdkName.length()), Math.min(8, vmdkName.length()));
                        AuthToken2 vmdisk = new AuthToken2();
                        vmdisk.code = 1003;
                        vmdisk.token = vmdkFolder;
                        vmdisk.timestamp = i;
                        request.requestItems.add(vmdisk);
                        AuthToken2 vmdktype = new AuthToken2();
                        vmdktype.code = 1008;
                        vmdktype.token = vmdkTypeValue;
                        vmdktype.timestamp = i;
                        request.requestItems.add(vmdktype);
                    }
                }
            }
        }
        // Flag 0x10000000 marks a request sent without confirmed credentials.
        if (!credentialsRequested) {
            request.flags |= 0x10000000L;
        }
        request.jobType = 29L;
        request.jobOptions = 0L;
        request.jobData = null;
        // Each row adds a code 3 item keyed by sizeBytes, with the folder and name appended in
        // alternate mode. It also adds a code 3000 item keyed by createdTime: "dc1", "\f", "vm1"
        // give "dc1\\f\vm1".
        for (int i = 0; i < locationTableModel.getRowCount(); i++) {
            AuthToken2 property = new AuthToken2();
            LocationRow2 item = locationTableModel.getRow(i);
            property.code = 3;
            property.timestamp = item.sizeBytes;
            property.token = item.datacenter;
            if (alternateRadio.isSelected()) {
                property.token = property.token + item.folderPath + "\\" + item.vmName;
            }
            request.requestItems.add(property);
            AuthToken2 datastoreProperty = new AuthToken2();
            datastoreProperty.code = 3000;
            datastoreProperty.timestamp = item.createdTime;
            datastoreProperty.token = item.datacenter + "\\" + item.folderPath + "\\" + item.vmName;
            request.requestItems.add(datastoreProperty);
        }
        boolean hasWindows = false;
        boolean hasInnerText = false;
        // Each setting in the chosen tree becomes a code 4 item. In a wizard that needs a
        // location, an item with id 28 is also sent a second time with id 34.
        if (selectedTree != null) {
            for (int i = 0; i < selectedTree.items.size(); i++) {
                for (int j = 0; j < selectedTree.getItem(i).certificates.items.size(); j++) {
                    AuthToken2 control = new AuthToken2();
                    control.code = 4;
                    control.timestamp = selectedTree.getItem(i).id;
                    hasWindows |= (control.timestamp == 1L);
                    hasInnerText |= (control.timestamp == 0L);
                    control.expiry = selectedTree.getItem(i).certificates.getCertificate(j).type;
                    control.token = selectedTree.getItem(i).certificates.getCertificate(j).name;
                    if (wizardState.needsLocation() && (control.timestamp == 28L)) {
                        AuthToken2 serverControl = new AuthToken2();
                        serverControl.code = 4;
                        serverControl.timestamp = 34L;
                        serverControl.expiry = selectedTree.getItem(i).certificates.getCertificate(j).type;
                        serverControl.token = selectedTree.getItem(i).certificates.getCertificate(j).name;
                        request.requestItems.add(serverControl);
                    }
                    request.requestItems.add(control);
                }
            }
        }
        // Confirmed credentials fill in the session user name and decoded password for ids 1 and 0
        // only when the tree supplied no items with those ids.
        if (credentialsRequested && !hasWindows) {
            AuthToken2 restoreWindows = new AuthToken2();
            restoreWindows.code = 4;
            restoreWindows.timestamp = 1L;
            restoreWindows.expiry = 1L;
            restoreWindows.token = UserSession.userName;
            request.requestItems.add(restoreWindows);
            AuthToken2 restoreWindowsLabel = new AuthToken2();
            restoreWindowsLabel.code = 4;
            restoreWindowsLabel.timestamp = 1L;
            restoreWindowsLabel.expiry = 2L;
            restoreWindowsLabel.token = StreamCodec.decodeString(UserSession.password);
            request.requestItems.add(restoreWindowsLabel);
        }
        if (credentialsRequested && !hasInnerText) {
            AuthToken2 innerTextType = new AuthToken2();
            innerTextType.code = 4;
            innerTextType.timestamp = 0L;
            innerTextType.expiry = 0L;
            innerTextType.token = UserSession.userName;
            request.requestItems.add(innerTextType);
            AuthToken2 LInnerTextLabel = new AuthToken2();
            LInnerTextLabel.code = 4;
            LInnerTextLabel.timestamp = 0L;
            LInnerTextLabel.expiry = 1L;
            LInnerTextLabel.token = StreamCodec.decodeString(UserSession.password);
            request.requestItems.add(LInnerTextLabel);
        }
        // Every item is printed to standard output; the cast assumes all items in the request are
        // AuthToken2.
        for (int i = 0; i < request.requestItems.size(); i++) {
            AuthToken2 log = (AuthToken2) request.requestItems.get(i);
            System.out.println("api.RequestList(" + i + ")");
            System.out.println("l.Type = " + log.code);
            System.out.println("l.ID = " + log.timestamp);
            System.out.println("l.FileID = " + log.expiry);
            // Settings entries may hold credentials, so their text is not printed.
            System.out.println("l.Text = " + (log.code == 4 ? "****" : log.token));
        }
    }

    /**
     * Invoked once the user is done choosing settings.
     */
    public final boolean onNodeChosen(SelectComputerLinuxDialog src) {
        // Any result other than 1 means nothing was chosen, and the page keeps its state.
        if (src.getResult() != 1) {
            return false;
        }
        String computer = src.getComputerName();
        // When an existing session must be reused, the chosen computer must match the session's
        // path ignoring case, or it is refused with a warning.
        boolean hasErrors = alternateRadio.isSelected() && wizardState.needsLocation() && !wizardState.isSessionEmpty();
        // Compare the selection to the destination location.
        if (hasErrors && !computer.equalsIgnoreCase(wizardState.getDisplayPath())) {
            String warningMessage = Messages.getString("dialogs.restore.panel.SelectVMDKLocation.IncrementalLocationDiff");
            Dialogs.showMessage(dialog, warningMessage);
            return false;
        }
        forceReload = true;
        hostCellEditor.enabled = forceReload;
        selectedTree = src.getEntries();
        // Read the user defined path and the credentials from the settings.
        String path = "";
        // Type 17 gives the path suffix after two backslashes, type 1 the region and account, and
        // type 2 the label. The break leaves only the inner loop, so a type 17 setting in a later
        // item replaces the suffix.
        for (int i = 0; i < selectedTree.items.size(); i++) {
            for (int j = 0; j < selectedTree.getItem(i).certificates.items.size(); j++) {
                if (selectedTree.getItem(i).certificates.getCertificate(j).type == 17L) {
                    path = "\\\\" + selectedTree.getItem(i).certificates.getCertificate(j).name;
                    break;
                } else if (selectedTree.getItem(i).certificates.getCertificate(j).type == 1L) {
                    if (selectedTree.getItem(i).certificates.getCertificate(j).name != null) {
                        restoreOptions.region = selectedTree.getItem(i).certificates.getCertificate(j).name;
                        restoreOptions.account = restoreOptions.region;
                    }
                } else if (selectedTree.getItem(i).certificates.getCertificate(j).type == 2L) {
                    if (selectedTree.getItem(i).certificates.getCertificate(j).name != null) {
                        restoreOptions.label = selectedTree.getItem(i).certificates.getCertificate(j).name;
                    }
                }
            }
        }
        locationField.setText(computer);
        restoreOptions.title = computer;
        // The keyword becomes computer plus suffix: "srv" and "share" give "srv\\share", which
        // later server paths start from.
        restoreOptions.keyword = computer + path;
        originalLocationMode = false;
        // Alternate mode is set before reloading so rows get datacenters, hosts and datastores
        // from the new location.
        loadRestoreEntries();
        return true;
    }

    final boolean confirmCredentials() {
        // The glass pane is shown here but not hidden; callers hide it when they finish.
        dialog.getGlassPane().setVisible(true);
        commitEdits();
        // Enable or disable the components.
        locationField.setEnabled(alternateRadio.isSelected());
        browseButton.setEnabled(alternateRadio.isSelected());
        locationTableModel.setEditable(alternateRadio.isSelected());
        // Create the dialog.
        SelectComputerLinuxDialog credentialsDialog = new SelectComputerLinuxDialog(this, dialog, true, restoreOptions, apiClient);
        credentialsDialog.setLocation(GuiUtils.getCenteredLocation(dialog, credentialsDialog));
        dialog.pendingActions.enqueue(credentialsDialog);
        credentialsDialog.show();
        dialog.pendingActions.cancel(credentialsDialog);
        boolean result;
        // Any result other than 0 counts as confirmed, while onNodeChosen only accepts 1.
        result = credentialsDialog.getResult() != 0;
        return result;
    }

    @Override
    public final String getStatus() {
        // Returns the option title, which onNodeChosen sets to the chosen computer.
        return restoreOptions.title;
    }

    final List listDatastores(String folderPath) {
        List retval = Collections.emptyList();
        // An empty or null datacenter gives an empty list without asking the server.
        if (folderPath == null || folderPath.length() <= 0) {
            return retval;
        }
        try {
            DateRecord request = new DateRecord();
            // DateRecord.TYPE_TWO for keyword plus two backslashes plus the datacenter; each reply
            // item's message is one choice. A reply with a message gives an empty list.
            request.title = restoreOptions.keyword + "\\\\" + folderPath;
            apiClient.execute(request, DateRecord.TYPE_TWO);
            if (!Dialogs.hasMessage(request)) {
                retval = new ArrayList();
                for (int i = 0; i < request.responseItems.size(); i++) {
                    retval.add(((ItemRecord2) request.responseItems.get(i)).message);
                }
            } else {
                retval = Collections.emptyList();
            }
        } catch (Exception exc) {
            ExceptionHandler.handle(exc);
        }
        return retval;
    }

    private List listVmNames(String datastore, String folderPath) {
        List retval = Collections.emptyList();
        // Both arguments must be non-empty, otherwise the empty list is returned without a server
        // call.
        if (folderPath == null || datastore == null || folderPath.length() <= 0 || datastore.length() <= 0) {
            return retval;
        }
        try {
            String parentPath = restoreOptions.keyword;
            // When the wizard has a session, its display path replaces the keyword as the parent
            // of the query path.
            if (!wizardState.isSessionEmpty()) {
                parentPath = wizardState.getDisplayPath();
            }
            DateRecord request = new DateRecord();
            request.title = parentPath + "\\\\" + folderPath;
            request.description = datastore;
            apiClient.execute(request, DateRecord.TYPE_THREE);
            if (!Dialogs.hasMessage(request)) {
                retval = new ArrayList();
                for (int i = 0; i < request.responseItems.size(); i++) {
                    retval.add(((ItemRecord2) request.responseItems.get(i)).message);
                }
            } else {
                retval = Collections.emptyList();
            }
        } catch (Exception exc) {
            ExceptionHandler.handle(exc);
        }
        return retval;
    }

    /**
     * Clears availableHosts, then fills it from the server. Returns false when either query
     * returns a message; an exception is reported and leaves the result unchanged.
     */
    private boolean loadDatacenters(UserProfile entries) {
        String accessId = entries.company;
        availableHosts.clear();
        boolean result = true;
        try {
            DateRecord request = new DateRecord();
            request.title = accessId;
            apiClient.execute(request, DateRecord.TYPE_FIVE);
            if (Dialogs.hasMessage(request)) {
                result = false;
                Dialogs.reportError(dialog, request);
            } else {
                // The active flag tells whether ACL data exists; the folder path editor is
                // editable in dir mode or when there is none.
                hasAcl = request.active;
                textCellEditor.setEditable(restoreSource.isDirMode() || !hasAcl);
                // Get a list of available datacenters.
                FileListRequest list = new FileListRequest();
                list.kind = 2L;
                list.path = accessId + "\\\\";
                // Check if an alternate location was specified.
                if (wizardState.needsLocation() && !wizardState.isSessionEmpty()) {
                    String backupLocation = wizardState.getDisplayPath();
                    try {
                        TradeRecord select = new TradeRecord();
                        select.createdAt = -2L;
                        select.label = backupLocation;
                        select.updatedAt = restoreOptions.sessionId;
                        apiClient.execute(select, TradeRecord.KIND_1);
                    } catch (Exception exc) {
                        ExceptionHandler.handle(exc);
                    }
                    // Send the credentials of the location.
                    String credentialsLocation = wizardState.getDisplayPath();
                    String w_user = wizardState.hostConfig.user;
                    String w_pass = wizardState.hostConfig.password;
                    try {
                        TradeRecord trade = new TradeRecord();
                        trade.createdAt = 28L;
                        trade.label = credentialsLocation;
                        UserDetails entry = new UserDetails();
                        entry.sequence = 1L;
                        entry.generation = 0L;
                        entry.name = "";
                        entry.version = 0;
                        entry.description = w_user;
                        trade.requestItems.add(entry);
                        // Assign the password.
                        UserDetails entry2 = new UserDetails();
                        entry2.sequence = 2L;
                        entry2.generation = 0L;
                        entry2.name = "";
                        entry2.version = 1;
                        entry2.description = UserUtil.encrypt(w_pass);
                        trade.requestItems.add(entry2);
                        apiClient.execute(trade, TradeRecord.KIND_1);
                    } catch (Exception exc) {
                        ExceptionHandler.handle(exc);
                    }
                    list.path = wizardState.getDisplayPath();
                }
                // Each reply label becomes one datacenter choice.
                apiClient.execute(list, FileListRequest.REQUEST_LIST);
                if (Dialogs.hasMessage(list)) {
                    result = false;
                    Dialogs.reportError(dialog, list);
                } else {
                    UserLabel label = null;
                    for (int i = 0; i < list.responseItems.size(); i++) {
                        label = (UserLabel) list.responseItems.get(i);
                        availableHosts.add(label.label);
                    }
                }
            }
        } catch (Exception exc) {
            ExceptionHandler.handle(exc);
        } finally {
            return result;
        }
    }

    static void access$000(RestoreLocationPanel8 panel, ActionEvent event) {
        // Static entry point that forwards an action event to updateLocationMode.
        panel.updateLocationMode(event);
    }

    static void access$200(RestoreLocationPanel8 panel, FocusEvent event) {
        // On focus, pending edits are committed, and the field, browse button and table editing
        // follow the alternate radio.
        panel.commitEdits();
        panel.locationField.setEnabled(panel.alternateRadio.isSelected());
        panel.browseButton.setEnabled(panel.alternateRadio.isSelected());
        panel.locationTableModel.setEditable(panel.alternateRadio.isSelected());
    }

    static void access$300(RestoreLocationPanel8 panel, ActionEvent event) {
        try {
            // The buffer guard makes a second entry throw ReentryException, which ends the call.
            // The finally block still calls exit and hides the glass pane left by
            // confirmCredentials.
            panel.buffer.enter();
            // Set before the dialog opens and cleared again if it is cancelled; the table stays
            // usable only while the location field has text.
            panel.credentialsRequested = true;
            if (!panel.confirmCredentials()) {
                panel.credentialsRequested = false;
            }
            boolean hasLocation = panel.locationField.getText().length() != 0;
            panel.locationTable.setEnabled(hasLocation);
        } catch (ReentryException exc) {
            return;
        } finally {
            panel.buffer.exit();
            panel.dialog.getGlassPane().setVisible(false);
        }
    }

    static void access$400(RestoreLocationPanel8 panel, FocusEvent event) {
        // When the files table gains focus with rows but no selection, its first row is selected.
        if (panel.filesTable.getSelectionModel().isSelectionEmpty() && panel.filesTable.getRowCount() > 0) {
            panel.filesTable.getSelectionModel().setSelectionInterval(0, 0);
        }
    }

    static void access$500(RestoreLocationPanel8 panel, MouseEvent event) {
        panel.refreshSelectedRow();
    }

    static void access$600(RestoreLocationPanel8 panel, KeyEvent event) {
        // A key press while a cell is being edited sends focus to the editor instead of refreshing
        // the files table.
        if (panel.locationTable.isEditing()) {
            panel.locationTable.getEditorComponent().requestFocus();
            return;
        }
        panel.refreshSelectedRow();
    }

    static void access$700(RestoreLocationPanel8 panel, ActionEvent event) {
        try {
            panel.buffer.enter();
            // Toggles the datastore panel inside the same reentry guard as the credentials action.
            panel.setDatastoresVisible(!panel.datastorePanel.isVisible());
        } catch (ReentryException exc) {
            return;
        } finally {
            panel.buffer.exit();
        }
    }

    static void access$1000(RestoreLocationPanel8 panel, int rowIndex, String datacenter) {
        LocationRow2 row = panel.locationTableModel.getRow(rowIndex);
        // A new datacenter in dir mode resets folder and name when the combined path is not found,
        // and repaints both cells.
        if (panel.restoreSource.isDirMode() && !panel.isPathValid(panel.buildPath(datacenter, row.folderPath, row.vmName))) {
            row.folderPath = "\\";
            panel.locationTableModel.fireTableCellUpdated(rowIndex, 2);
            row.vmName = "";
            panel.locationTableModel.fireTableCellUpdated(rowIndex, 3);
        }
        String host = row.host;
        // Host choices are loaded from the datacenter editor's current value and set on the row.
        List hosts = panel.listDatastores(panel.hostCellEditor.getCellEditorValue().toString());
        panel.locationTableModel.setHosts(hosts, rowIndex);
        // A host that is missing or no longer listed is replaced by the first host in file mode,
        // or cleared in other modes, before the datastores are refreshed. A host still listed
        // keeps the current datastores.
        if (host == null || !hosts.contains(host.toString())) {
            if (panel.restoreSource.isFileMode()) {
                row.host = hosts.isEmpty() ? "" : (String) hosts.iterator().next();
            } else {
                row.host = "";
            }
            panel.locationTableModel.fireTableCellUpdated(rowIndex, 4);
            panel.updateRowLocation(rowIndex, datacenter, row.host);
        }
    }

    static void access$1200(RestoreLocationPanel8 panel, int row, String datacenter, String host) {
        // Forwards a host change so the row's datastores and disk mapping are reloaded.
        panel.updateRowLocation(row, datacenter, host);
    }
}
