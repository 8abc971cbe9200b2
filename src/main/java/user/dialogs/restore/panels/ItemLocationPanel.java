package user.dialogs.restore.panels;

import app.user.UserSession;
import app.user.table.FileLocationEntry2;
import app.user.table.FileLocationTableModel2;
import app.user.table.FileTableModel2;
import app.userapi.ComponentRecord;
import app.userapi.ServerEndpoint;
import app.userapi.TradeRecord;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.user.dialogs.newset.contiuousreplication.ValueChooser;
import ds.user.dialogs.restore.panels.celedit.PathCellEditor;
import ds.user.dialogs.restore.panels.celedit.ShareItemCellEditor;
import ds.user.userutil.UserUtil;
import ds.util.GuiUtils;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;
import widgets.beans.FlatButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Location page for the item restores (statuses 29, 34, 35 and 36): a table of the backed-up
 * items with the target item and path of each, for the original location, an alternate computer
 * or, in the special mode, a folder where the items are restored as files. The target's flags
 * and version are kept for the options page that follows.
 */
public final class ItemLocationPanel extends BasePage2 implements ValueChooser {

    ApiManager api;
    UserProfile2 options;
    RestoreSelectionPanel selection;
    WizardDialog parentDialog;
    Component parentComponent;

    JTable table = new JTable();
    FileLocationTableModel2 tableModel = new FileLocationTableModel2();
    ShareItemCellEditor pathEditor;
    DefaultCellEditor nameEditor;
    private PathCellEditor restoreToEditor;

    /** Target flags (the service's feature bits for the target computer). */
    public long attributes;
    /** More target flags, read by the options page for the permissions choice. */
    public long extraFlags;
    /** Target version. */
    public long version;
    /** Details of the target server (status 35), or null. */
    public List details;
    /** Whether the target already holds backups of the items, which rules out renaming. */
    public boolean hasBackups;
    /** A validation run: nothing is written, so the options page offers nothing. */
    public boolean validationOnly;

    private String targetName;
    private String targetShare;
    private String userName;
    private String sourceDir;
    private String sourceDomain;
    private int destType;
    private long dataSize;
    private long dataOffset;

    private boolean locked;
    private boolean itemMode;
    private boolean pathsLoaded = true;
    private long selectionVersion = -1;
    private String title = Messages.getString("dialogs.restore.selectLocation");

    private JLabel restoreToLabel;
    private JRadioButton originalRadio;
    private JRadioButton alternateRadio;
    private JRadioButton itemRadio;
    private JTextField destField;
    private JButton browseButton;
    private JCheckBox askCredentials;
    private JLabel folderLabel;
    private JTextField folderField;
    private JButton folderBrowseButton;
    private JCheckBox extraFlagBox;
    private JCheckBox altFlagBox;
    private JLabel nameLabel;
    private JTextField nameField;
    private JButton refreshButton;
    private JButton clearButton;
    private JScrollPane tableScroll;

    public ItemLocationPanel(ApiManager api, UserProfile2 options, RestoreSelectionPanel selection, WizardDialog parentDialog) {
        this.api = api;
        this.options = options;
        this.selection = selection;
        this.parentDialog = parentDialog;
        this.parentComponent = parentDialog;
        if (parentDialog != null) {
            lock = parentDialog.getLock();
        }
        initComponents();

        ButtonGroup group = new ButtonGroup();
        group.add(originalRadio);
        group.add(alternateRadio);
        group.add(itemRadio);

        table.setRowHeight(20);
        table.getColumnModel().getColumn(0).setPreferredWidth(20);
        table.getColumnModel().getColumn(0).setMaxWidth(20);
        table.getColumnModel().getColumn(0).setMinWidth(20);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
        table.getColumnModel().getColumn(2).setPreferredWidth(200);

        restoreToEditor = new PathCellEditor(this);
        table.getColumnModel().getColumn(3).setCellEditor(restoreToEditor);
        restoreToEditor.addCellEditorListener(new KClosure(this));

        nameEditor = new KClosure12(this, new JTextField());
        ((JTextField) nameEditor.getComponent()).addActionListener(new KClosure15(this));
        table.getColumnModel().getColumn(4).setCellEditor(nameEditor);

        table.getTableHeader().setReorderingAllowed(false);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableModel.setEditable(false);

        // Without network credentials the box cannot be used.
        askCredentials.setEnabled(options.level >= 0);
        askCredentials.setSelected(options.level >= 0);

        // The browse buttons are hidden when bit 0x200000 of the session flags is set.
        boolean browse = (UserSession.flags & 0x200000L) == 0L;
        browseButton.setVisible(browse);
        folderBrowseButton.setVisible(browse);

        loadFromOptions();
        updateFields();
        MnemonicSupport.applyMnemonics(this);
    }

    // ------------------------------------------------------------------
    // Members the managers and the options page use
    // ------------------------------------------------------------------

    /** A locked page (mode other than 0) restores to another computer only. */
    public final void setLocked(boolean locked, int mode) {
        this.locked = locked;
        originalRadio.setEnabled(!locked);
        if (locked && originalRadio.isSelected()) {
            alternateRadio.setSelected(true);
        }
    }

    /** In item mode the items may also be restored as files into a folder (the special mode). */
    public final void setItemMode(boolean itemMode) {
        this.itemMode = itemMode;
        itemRadio.setVisible(itemMode);
        updateFields();
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public final String getTitle() {
        return HelpTopics.selectRestoreLocation;
    }

    @Override
    public final String getPageDescription() {
        return title;
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    public final boolean isAlternateSelected() {
        return alternateRadio.isSelected();
    }

    /** The items go as files into a folder instead of into a target item. */
    public final boolean isSpecialMode() {
        return itemRadio.isSelected();
    }

    /** Special mode: files already in the folder are overwritten. */
    public final boolean isExtraFlagSet() {
        return extraFlagBox.isSelected();
    }

    /** Alternate location: the items are restored under new names beside the existing ones. */
    public final boolean isAltFlagSet() {
        return altFlagBox.isSelected();
    }

    /** The type of the alternate target, as the computer picker gave it. */
    public final int getStatus() {
        return destType;
    }

    public final String getLocationName() {
        return nameField.getText();
    }

    public final String getPathText() {
        return folderField.getText();
    }

    /** The target file systems and item types, one entry a row, for the options page. */
    public final FileEntry[] getEntries() {
        List list = new ArrayList();
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            FileLocationEntry2 row = tableModel.getEntry(i);
            if (row.destination == null || row.destination.trim().length() == 0) continue;
            ComponentRecord record = findComponent(row.destination, row.type, false);
            FileEntry entry = new FileEntry();
            entry.fileType = row.type;
            entry.path = record == null || record.fileSystem == null ? "" : record.fileSystem;
            entry.size = record == null ? 0 : record.revision;
            entry.modifiedTime = record == null ? 0 : record.timestamp;
            entry.attributes = record == null ? 0 : record.status;
            list.add(entry);
        }
        return (FileEntry[]) list.toArray(new FileEntry[list.size()]);
    }

    /** Writes the target computer and the rows of the table into the request. */
    public final void collectOptions(UserProfile request) {
        request.gender = destType;
        request.firstName = stripBackslashes(targetName);
        request.company = targetShare;
        request.street = userName;
        request.phone = sourceDir;
        request.displayName = sourceDomain;
        request.notes = "";
        request.points = attributes;
        request.level = dataSize;
        request.score = dataOffset;
        if (isSpecialMode()) return;
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            FileLocationEntry2 entry = tableModel.getEntry(i);
            ServerEndpoint item = new ServerEndpoint();
            item.sequence = -1;
            item.path = entry.destination;
            item.scheme = entry.restoreTo;
            // The root "\" is sent as an empty path.
            if (item.scheme.endsWith("\\")) item.scheme = item.scheme.substring(0, item.scheme.length() - 1);
            item.realm = entry.sharePath;
            item.kind = entry.type;
            item.nonce = entry.size;
            request.requestItems.add(item);
        }
    }

    // ------------------------------------------------------------------
    // Wizard page
    // ------------------------------------------------------------------

    @Override
    public final boolean canGoBack() {
        return true;
    }

    @Override
    public final boolean canEnter() {
        // Shown for a locked restore: a target computer has to be picked first.
        if (locked && (targetName == null || targetName.length() == 0) && !chooseLocation()) {
            parentDialog.requestClose();
            return false;
        }
        // Another choice of items sends the page back to the original location of those items.
        if (!locked && selectionVersion != selection.getChangeCount()) {
            selectionVersion = selection.getChangeCount();
            originalRadio.setSelected(true);
            reloadLocation();
        }
        return true;
    }

    @Override
    public final boolean canGoNext() {
        stopEditing();
        if (isSpecialMode()) {
            if (folderField.getText().trim().length() == 0) {
                Dialogs.showMessage(parentDialog, Messages.getString("dialogs.restore.panel.SelectFilesLocation.SpecifyDestShare"));
                folderField.requestFocus();
                return false;
            }
            return true;
        }
        if (alternateRadio.isSelected() && destField.getText().trim().length() == 0) {
            Dialogs.showMessage(parentDialog, Messages.getString("dialogs.restore.panel.SelectFilesLocation.SpecifyDestShare"));
            browseButton.requestFocus();
            return false;
        }
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            FileLocationEntry2 entry = tableModel.getEntry(i);
            if (entry.destination == null || entry.destination.trim().length() == 0) {
                Dialogs.showMessage(parentDialog, Messages.getString("dialogs.restore.panel.SelectFilesLocation.SpecifyDestShare"));
                table.requestFocus();
                return false;
            }
        }
        if (status() == 35) loadDetails();
        return true;
    }

    @Override
    public final boolean applyPage() {
        if (!pathsLoaded || tableModel.getRowCount() == 0) populateTable();
        return true;
    }

    /** The restore-to cell asks for a folder of the row's target item. */
    @Override
    public final String choose(String currentValue, int row, int flags) {
        Object target = tableModel.getValueAt(row, 2);
        if (target == null || target.toString().length() == 0) return currentValue;
        String folder = targetName;
        if (folder != null && folder.startsWith("\\\\")) folder = folder.substring(2);
        SelectDirectoryDialog4 dialog = new SelectDirectoryDialog4(parentDialog, true, api, folder, destType,
            sourceDir, targetShare, sourceDomain, targetName, userName, new String[] {pathEditor.getPath(target.toString())});
        dialog.setLocation(GuiUtils.getCenteredLocation(parentDialog, dialog));
        parentDialog.addPendingAction(dialog);
        dialog.show();
        parentDialog.removePendingAction(dialog);
        if (dialog.getResult() != 1) return currentValue;
        String path = dialog.getSelectedPath();
        if (path.length() > UserSession.getMaxPathLength()) {
            Dialogs.showMessage(this, Messages.getString("dialogs.restore.panel.SelectFilesLocation.TooLongPath"));
            return currentValue;
        }
        tableModel.getEntry(row).restoreTo = path;
        return path;
    }

    // ------------------------------------------------------------------
    // Members the listeners use
    // ------------------------------------------------------------------

    /** An edit of the restore-to cell ended. */
    final void commitEdit() {
        int row = table.getSelectedRow();
        if (row >= 0) tableModel.fireTableCellUpdated(row, 3);
        updateFields();
    }

    final void stopEditing() {
        int row = table.getEditingRow();
        int column = table.getEditingColumn();
        if (row >= 0 && column >= 0) table.getCellEditor(row, column).stopCellEditing();
    }

    /** Puts the looked-up target item into the row. */
    final void applyRecord(int row, ComponentRecord record) {
        tableModel.setValueAt(record.description, row, 2);
        tableModel.setValueAt(record.path == null ? "" : record.path, row, 4);
        tableModel.fireTableRowsUpdated(row, row);
    }

    /** The selected row's target could not be used: the page cannot go on until it is set again. */
    final void markRowInvalid() {
        table.requestFocus();
        updateFields();
    }

    /** Enables the controls for the chosen location. */
    final void updateFields() {
        boolean alternate = alternateRadio.isSelected();
        boolean special = itemRadio.isSelected();
        destField.setEnabled(alternate);
        browseButton.setEnabled(alternate);
        altFlagBox.setEnabled(alternate);
        folderLabel.setEnabled(special);
        folderField.setEnabled(special);
        folderBrowseButton.setEnabled(special);
        nameLabel.setEnabled(special);
        nameField.setEnabled(special);
        extraFlagBox.setEnabled(special);
        askCredentials.setVisible(originalRadio.isSelected());
        table.setEnabled(!special);
        tableModel.setEditable(alternate && destField.getText().length() > 0);
        clearButton.setEnabled(alternate && table.getSelectedRow() >= 0);
        if (parentDialog != null) parentDialog.setNextEnabled(special || table.getRowCount() > 0);
    }

    private int status() {
        return options.status;
    }

    private static String stripBackslashes(String name) {
        if (name == null) return "";
        int i = 0;
        while (i < name.length() && name.charAt(i) == '\\') i++;
        return name.substring(i);
    }

    private void loadFromOptions() {
        targetName = options.title;
        targetShare = options.description;
        userName = options.keyword;
        sourceDir = options.region;
        sourceDomain = options.label;
        destType = options.level;
        attributes = options.revision;
        dataSize = options.counter;
        dataOffset = options.total;
        version = options.total;
        extraFlags = options.counter;
        if (UserUtil.isLocalComputerName(options.description)) {
            destField.setText(GuiUtils.getComputerLabel(options.title));
        } else {
            destField.setText(targetName);
        }
        rebuildPathEditor();
    }

    private void rebuildPathEditor() {
        // An empty share stands for the Windows network.
        if ("".equals(targetShare)) {
            targetShare = Messages.getString("dialogs.restore.panel.SelectFilesLocation.MSWindowNet");
        }
        pathEditor = new ShareItemCellEditor(api, destType, targetShare, sourceDomain, sourceDir, targetName, userName,
            attributes, (int) dataSize, (int) dataOffset);
        pathEditor.addActionListener(new KClosure14(this));
        table.getColumnModel().getColumn(2).setCellEditor(pathEditor);
    }

    /** One row for each backed-up item of the selection. */
    private void populateTable() {
        try {
            UserProfile list = new UserProfile();
            selection.fillSelection(list, false);
            List ids = new ArrayList();
            tableModel.clear();
            for (Iterator it = list.responseItems.iterator(); it.hasNext();) {
                ServerEndpoint item = (ServerEndpoint) it.next();
                Long id = Long.valueOf(item.nonce);
                if (ids.contains(id)) continue;
                ids.add(id);
                FileLocationEntry2 entry = new FileLocationEntry2();
                entry.icon = FileTableModel2.iconFor(item.kind, options.status, 0L);
                entry.type = item.kind;
                entry.size = item.nonce;
                int slash = item.path.indexOf('\\');
                entry.source = slash < 0 ? item.path : item.path.substring(0, slash);
                if (pathsLoaded) {
                    entry.destination = entry.source;
                    entry.restoreTo = "\\";
                }
                tableModel.addEntry(entry);
            }
            tableModel.fireTableDataChanged();
            pathsLoaded = true;
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        updateFields();
    }

    /** Looks a target item up by its name; a row of another type falls back to a plain item. */
    private ComponentRecord findComponent(String path, int type, boolean verify) {
        ComponentRecord record = pathEditor.lookupItem(path, type, verify);
        if (record == null && type != 0) record = pathEditor.lookupItem(path, 0, verify);
        return record;
    }

    /** The original location again, or another computer. */
    final void reloadLocation() {
        stopEditing();
        if (originalRadio.isSelected()) {
            loadFromOptions();
            pathsLoaded = true;
            populateTable();
        } else if (alternateRadio.isSelected() && destField.getText().length() == 0) {
            chooseLocation();
        }
        updateFields();
    }

    final boolean chooseLocation() {
        SelectComputerDialog dialog = new SelectComputerDialog(parentDialog, true, options, api);
        dialog.setLocationRelativeTo(parentDialog);
        parentDialog.addPendingAction(dialog);
        dialog.show();
        parentDialog.removePendingAction(dialog);
        if (dialog.getResult() != 1) return false;
        targetName = dialog.selectedPath.indexOf('\\') >= 0 ? dialog.selectedPath.substring(2) : dialog.selectedPath;
        destField.setText(targetName);
        targetShare = dialog.serverName;
        userName = dialog.account;
        sourceDir = dialog.loginName;
        sourceDomain = dialog.domain;
        destType = dialog.credentialMode;
        attributes = dialog.dataSize;
        dataSize = dialog.startOffset;
        dataOffset = dialog.endOffset;
        version = dialog.endOffset;
        extraFlags = dialog.startOffset;
        details = null;
        alternateRadio.setSelected(true);
        // The rows of the new target are chosen again.
        pathsLoaded = false;
        rebuildPathEditor();
        populateTable();
        return true;
    }

    /** The folder of the special mode, on the target computer. */
    final void chooseFolder() {
        String folder = targetName;
        if (folder != null && folder.startsWith("\\\\")) folder = folder.substring(2);
        SelectDirectoryDialog4 dialog = new SelectDirectoryDialog4(parentDialog, true, api, folder, destType,
            sourceDir, targetShare, sourceDomain, targetName, userName, new String[] {folderField.getText()});
        dialog.setLocation(GuiUtils.getCenteredLocation(parentDialog, dialog));
        parentDialog.addPendingAction(dialog);
        dialog.show();
        parentDialog.removePendingAction(dialog);
        if (dialog.getResult() == 1) folderField.setText(dialog.getSelectedPath());
        updateFields();
    }

    /** The server details of the target, which the options page reads for status 35. */
    private void loadDetails() {
        try {
            TradeRecord request = new TradeRecord();
            request.label = stripBackslashes(targetName) + "\\\\" + targetShare;
            api.execute(request, TradeRecord.KIND_2);
            if (Dialogs.showError(this, request) == 0) details = request.responseItems;
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    private void initComponents() {
        restoreToLabel = new JLabel();
        originalRadio = new JRadioButton();
        alternateRadio = new JRadioButton();
        itemRadio = new JRadioButton();
        destField = new JTextField();
        browseButton = new FlatButton();
        askCredentials = new JCheckBox();
        folderLabel = new JLabel();
        folderField = new JTextField();
        folderBrowseButton = new FlatButton();
        extraFlagBox = new JCheckBox();
        altFlagBox = new JCheckBox();
        nameLabel = new JLabel();
        nameField = new JTextField();
        refreshButton = new JButton();
        clearButton = new JButton();
        tableScroll = new JScrollPane();
        setLayout(new GridBagLayout());

        GridBagConstraints c;
        table.setModel(tableModel);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.addMouseListener(new KClosure16(this));
        table.addKeyListener(new KClosure17(this));
        tableScroll.setPreferredSize(new Dimension(300, 150));
        tableScroll.setViewportView(table);

        restoreToLabel.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.RestoreTo"));
        c = new GridBagConstraints();
        c.gridwidth = 3;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 5, 0, 5);
        add(restoreToLabel, c);

        originalRadio.setMnemonic('o');
        originalRadio.setSelected(true);
        originalRadio.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.OriginalLocation"));
        originalRadio.addActionListener(new KClosure18(this));
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 3;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(0, 5, 0, 5);
        add(originalRadio, c);

        alternateRadio.setMnemonic('a');
        alternateRadio.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.AlternateLocation"));
        alternateRadio.addActionListener(new KClosure19(this));
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(0, 5, 5, 5);
        add(alternateRadio, c);

        itemRadio.setMnemonic('f');
        itemRadio.setText(Messages.getString("dialogs.restore.panel.SelectItemLocation.RestoreAsFiles"));
        itemRadio.setVisible(false);
        itemRadio.addActionListener(new KClosure20(this));

        destField.setEditable(false);
        destField.setEnabled(false);
        destField.setPreferredSize(new Dimension(57, 24));
        destField.addFocusListener(new KClosure2(this));
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 2;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.insets = new Insets(5, 5, 5, 0);
        add(destField, c);

        browseButton.setText(">>");
        browseButton.setEnabled(false);
        browseButton.setPreferredSize(new Dimension(50, 20));
        browseButton.addActionListener(new KClosure3(this));
        c = new GridBagConstraints();
        c.gridx = 2;
        c.gridy = 2;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 0, 2, 20);
        add(browseButton, c);

        askCredentials.setMnemonic('s');
        askCredentials.setText(Messages.getString("label.AskNetworkCredentials"));
        askCredentials.addActionListener(new KClosure4(this));
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 3;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(0, 5, 5, 0);
        add(askCredentials, c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 4;
        c.gridwidth = 3;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(5, 5, 5, 5);
        add(tableScroll, c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 5;
        c.gridwidth = 3;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 5, 0, 5);
        add(itemRadio, c);

        folderLabel.setText(Messages.getString("dialogs.restore.panel.SelectItemLocation.Folder"));
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 6;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 20, 5, 5);
        add(folderLabel, c);

        folderField.addMouseListener(new KClosure5(this));
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 6;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.insets = new Insets(5, 5, 5, 0);
        add(folderField, c);

        folderBrowseButton.setText(">>");
        folderBrowseButton.setPreferredSize(new Dimension(50, 20));
        folderBrowseButton.addActionListener(new KClosure6(this));
        c = new GridBagConstraints();
        c.gridx = 2;
        c.gridy = 6;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 0, 2, 20);
        add(folderBrowseButton, c);

        extraFlagBox.setText(Messages.getString("dialogs.restore.panel.SelectItemLocation.OverwriteFiles"));
        extraFlagBox.addActionListener(new KClosure7(this));
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 8;
        c.gridwidth = 3;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(0, 20, 5, 0);
        add(extraFlagBox, c);

        altFlagBox.setText(Messages.getString("dialogs.restore.panel.SelectItemLocation.RestoreAsNew"));
        altFlagBox.addActionListener(new KClosure8(this));
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 9;
        c.gridwidth = 3;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(0, 5, 5, 0);
        add(altFlagBox, c);

        nameLabel.setText(Messages.getString("dialogs.restore.panel.SelectItemLocation.Name"));
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 7;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 20, 5, 5);
        add(nameLabel, c);

        nameField.addFocusListener(new KClosure9(this));
        nameField.addActionListener(new KClosure10(this));
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 7;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.insets = new Insets(5, 5, 5, 0);
        add(nameField, c);

        JPanel buttons = new JPanel();
        refreshButton.setText(Messages.getString("button.refresh"));
        refreshButton.addActionListener(new KClosure11(this));
        buttons.add(refreshButton);
        clearButton.setText(Messages.getString("dialogs.restore.panel.SelectItemLocation.Clear"));
        clearButton.addActionListener(new KClosure13(this));
        buttons.add(clearButton);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 10;
        c.gridwidth = 3;
        c.anchor = GridBagConstraints.EAST;
        add(buttons, c);
    }

    // ------------------------------------------------------------------
    // Accessors used by the listener classes of this panel
    // ------------------------------------------------------------------

    static ComponentRecord access$300(ItemLocationPanel panel, String path, int type, boolean verify) {
        return panel.findComponent(path, type, verify);
    }

    /** Table: a click chooses a row. */
    static void access$700(ItemLocationPanel panel, MouseEvent e) {
        panel.updateFields();
    }

    /** Table: a key moved the selection. */
    static void access$800(ItemLocationPanel panel, KeyEvent e) {
        panel.updateFields();
    }

    /** Original location. */
    static void access$900(ItemLocationPanel panel, ActionEvent e) {
        panel.reloadLocation();
    }

    /** Alternate location. */
    static void access$1000(ItemLocationPanel panel, ActionEvent e) {
        panel.reloadLocation();
    }

    /** Restore as files into a folder. */
    static void access$1100(ItemLocationPanel panel, ActionEvent e) {
        panel.reloadLocation();
    }

    /** The target field cannot be typed in; the focus goes to its browse button. */
    static void access$1200(ItemLocationPanel panel, FocusEvent e) {
        if (panel.browseButton.isEnabled()) panel.browseButton.requestFocus();
    }

    /** Choose the alternate computer. */
    static void access$1300(ItemLocationPanel panel, ActionEvent e) {
        panel.chooseLocation();
        panel.updateFields();
    }

    /** With network credentials the share path of each row is given too. */
    static void access$1400(ItemLocationPanel panel, ActionEvent e) {
        panel.tableModel.setSharePathEditable(panel.askCredentials.isSelected());
    }

    /** A double click in the folder field browses for the folder. */
    static void access$1500(ItemLocationPanel panel, MouseEvent e) {
        if (e.getClickCount() == 2 && panel.folderBrowseButton.isEnabled()) panel.chooseFolder();
    }

    static void access$1600(ItemLocationPanel panel, ActionEvent e) {
        panel.chooseFolder();
    }

    static void access$1700(ItemLocationPanel panel, ActionEvent e) {
        panel.updateFields();
    }

    static void access$1800(ItemLocationPanel panel, ActionEvent e) {
        panel.updateFields();
    }

    static void access$1900(ItemLocationPanel panel, FocusEvent e) {
        panel.nameField.selectAll();
    }

    static void access$2000(ItemLocationPanel panel, ActionEvent e) {
        panel.updateFields();
    }

    /** Reload the rows from the selection. */
    static void access$2100(ItemLocationPanel panel, ActionEvent e) {
        panel.stopEditing();
        panel.populateTable();
    }

    /** Clear the target of the selected row. */
    static void access$2200(ItemLocationPanel panel, ActionEvent e) {
        int row = panel.table.getSelectedRow();
        if (row < 0) return;
        panel.stopEditing();
        panel.tableModel.setValueAt("", row, 2);
        panel.tableModel.setValueAt("", row, 4);
        panel.tableModel.fireTableRowsUpdated(row, row);
        panel.markRowInvalid();
    }
}
