package user.dialogs.restore.panels;

import app.user.UserSession;
import app.user.table.FileLocationEntry2;
import app.user.table.FileLocationTableModel2;
import app.user.table.FileTableModel2;
import app.userapi.ComponentRecord;
import app.userapi.ServerEndpoint;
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
 * Location page of the file restore (FileRestorePages): a table of the backed-up shares of the
 * selection with the target share and folder of each, restored to the original location or to
 * another computer. The options page that follows asks it whether the files go elsewhere.
 */
public final class OptionsFlagProvider extends BasePage2 implements ValueChooser {

    ApiManager api;
    UserProfile2 options;
    RestoreSelectionPanel selection;
    WizardDialog parentDialog;
    Component parentComponent;

    JTable table = new JTable();
    FileLocationTableModel2 tableModel = new FileLocationTableModel2();
    /** Editor of the target share column. */
    ShareItemCellEditor cellEditor;
    private PathCellEditor restoreToEditor;

    private String targetName;
    private String targetShare;
    private String userName;
    private String sourceDir;
    private String sourceDomain;
    private int destType;
    private long attributes;
    private long dataSize;
    private long dataOffset;

    /** Set while a typed share is being committed, so the end of that edit is not handled twice. */
    private boolean committing;
    private boolean locked;
    private boolean pathsLoaded = true;
    private long selectionVersion = -1;
    private String title = Messages.getString("dialogs.restore.selectLocation");

    private JLabel restoreToLabel;
    private JRadioButton originalRadio;
    private JRadioButton alternateRadio;
    private JTextField destField;
    private JButton browseButton;
    private JCheckBox askCredentials;
    private JButton refreshButton;
    private JButton clearButton;
    private JScrollPane tableScroll;

    public OptionsFlagProvider(ApiManager api, UserProfile2 options, RestoreSelectionPanel selection, WizardDialog parentDialog) {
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

        table.setRowHeight(20);
        table.getColumnModel().getColumn(0).setPreferredWidth(20);
        table.getColumnModel().getColumn(0).setMaxWidth(20);
        table.getColumnModel().getColumn(0).setMinWidth(20);
        table.getColumnModel().getColumn(1).setPreferredWidth(150);
        table.getColumnModel().getColumn(2).setPreferredWidth(150);
        table.getColumnModel().getColumn(3).setPreferredWidth(200);

        restoreToEditor = new PathCellEditor(this);
        table.getColumnModel().getColumn(3).setCellEditor(restoreToEditor);
        restoreToEditor.addCellEditorListener(new AhClosure(this));

        table.getTableHeader().setReorderingAllowed(false);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableModel.setEditable(false);

        // Without network credentials the box cannot be used.
        askCredentials.setEnabled(options.level >= 0);
        askCredentials.setSelected(options.level >= 0);

        // The browse button is hidden when bit 0x200000 of the session flags is set.
        browseButton.setVisible((UserSession.flags & 0x200000L) == 0L);

        loadFromOptions();
        updateButtons();
        MnemonicSupport.applyMnemonics(this);
    }

    // ------------------------------------------------------------------
    // Members the manager and the options page use
    // ------------------------------------------------------------------

    /** A locked page (mode other than 0) restores to another computer only. */
    public final void setLocked(boolean locked, int mode) {
        this.locked = locked;
        originalRadio.setEnabled(!locked);
        if (locked && originalRadio.isSelected()) {
            alternateRadio.setSelected(true);
        }
        updateButtons();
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

    public final boolean isAlternateLocation() {
        return alternateRadio.isSelected();
    }

    /** The files go to another place than they came from, which the options page flags in the request. */
    public final boolean isOptionFlagSet() {
        return alternateRadio.isSelected();
    }

    /** Writes the target computer and the account it is reached with. */
    public final void fillOptions(UserProfile request) {
        request.gender = destType;
        request.firstName = targetName == null ? "" : targetName;
        request.company = targetShare;
        request.street = userName;
        request.phone = sourceDir;
        request.displayName = sourceDomain;
        request.points = attributes;
        request.level = dataSize;
        request.score = dataOffset;
    }

    /** Writes the target computer and one item for each row: target share and folder. */
    public final void applyOptions(UserProfile request) {
        fillOptions(request);
        request.notes = "";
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
        return true;
    }

    @Override
    public final boolean applyPage() {
        if (!pathsLoaded || tableModel.getRowCount() == 0) populateTable();
        return true;
    }

    /** The restore-to cell asks for a folder of the row's target share. */
    @Override
    public final String choose(String currentValue, int row, int flags) {
        Object target = tableModel.getValueAt(row, 2);
        if (target == null || target.toString().length() == 0) return currentValue;
        String folder = targetName;
        if (folder != null && folder.startsWith("\\\\")) folder = folder.substring(2);
        SelectDirectoryDialog4 dialog = new SelectDirectoryDialog4(parentDialog, true, api, folder, destType,
            sourceDir, targetShare, sourceDomain, targetName, userName, new String[] {cellEditor.getPath(target.toString())});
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
        if (committing) return;
        int row = table.getSelectedRow();
        if (row >= 0) tableModel.fireTableCellUpdated(row, 3);
        updateButtons();
    }

    /** Ends the open edit, so its value is in the rows, and shows the rows again. */
    final void reloadRows() {
        stopEditing();
        tableModel.fireTableDataChanged();
    }

    /** Puts the looked-up target share into the row. */
    final void applyEntry(int row, ComponentRecord record) {
        tableModel.setValueAt(record.description, row, 2);
        tableModel.setValueAt(record.path == null ? "" : record.path, row, 4);
        tableModel.fireTableRowsUpdated(row, row);
    }

    /** The selected row's target could not be used: the page cannot go on until it is set again. */
    final void resetRow() {
        table.requestFocus();
        updateButtons();
    }

    /** Enables the controls for the chosen location. */
    final void updateButtons() {
        boolean alternate = alternateRadio.isSelected();
        destField.setEnabled(alternate);
        browseButton.setEnabled(alternate);
        askCredentials.setVisible(originalRadio.isSelected());
        tableModel.setEditable(alternate && destField.getText().length() > 0);
        clearButton.setEnabled(alternate && table.getSelectedRow() >= 0);
        if (parentDialog != null) parentDialog.setNextEnabled(table.getRowCount() > 0);
    }

    final void stopEditing() {
        int row = table.getEditingRow();
        int column = table.getEditingColumn();
        if (row >= 0 && column >= 0) table.getCellEditor(row, column).stopCellEditing();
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
        if (UserUtil.isLocalComputerName(options.description)) {
            destField.setText(GuiUtils.getComputerLabel(options.title));
        } else {
            destField.setText(targetName);
        }
        rebuildCellEditor();
    }

    private void rebuildCellEditor() {
        // An empty share stands for the Windows network.
        if ("".equals(targetShare)) {
            targetShare = Messages.getString("dialogs.restore.panel.SelectFilesLocation.MSWindowNet");
        }
        cellEditor = new ShareItemCellEditor(api, destType, targetShare, sourceDomain, sourceDir, targetName, userName,
            attributes, (int) dataSize, (int) dataOffset);
        cellEditor.addActionListener(new AhClosure5(this));
        table.getColumnModel().getColumn(2).setCellEditor(cellEditor);
    }

    /** One row for each backed-up share of the selection. */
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
        updateButtons();
    }

    /** Looks a target share up by its name; a row of another type falls back to a plain share. */
    private ComponentRecord findShare(String path, int type, boolean verify) {
        ComponentRecord record = cellEditor.lookupItem(path, type, verify);
        if (record == null && type != 0) record = cellEditor.lookupItem(path, 0, verify);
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
        updateButtons();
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
        alternateRadio.setSelected(true);
        // The rows of the new target are chosen again.
        pathsLoaded = false;
        rebuildCellEditor();
        populateTable();
        return true;
    }

    private void initComponents() {
        restoreToLabel = new JLabel();
        originalRadio = new JRadioButton();
        alternateRadio = new JRadioButton();
        destField = new JTextField();
        browseButton = new FlatButton();
        askCredentials = new JCheckBox();
        refreshButton = new JButton();
        clearButton = new JButton();
        tableScroll = new JScrollPane();
        setLayout(new GridBagLayout());

        GridBagConstraints c;
        table.setModel(tableModel);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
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
        originalRadio.addActionListener(new AhClosure6(this));
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 3;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(0, 5, 0, 5);
        add(originalRadio, c);

        alternateRadio.setMnemonic('a');
        alternateRadio.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.AlternateLocation"));
        alternateRadio.addActionListener(new AhClosure7(this));
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(0, 5, 5, 5);
        add(alternateRadio, c);

        destField.setEditable(false);
        destField.setEnabled(false);
        destField.setPreferredSize(new Dimension(57, 24));
        destField.addFocusListener(new AhClosure8(this));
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
        browseButton.addActionListener(new AhClosure9(this));
        c = new GridBagConstraints();
        c.gridx = 2;
        c.gridy = 2;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 0, 2, 20);
        add(browseButton, c);

        askCredentials.setMnemonic('s');
        askCredentials.setText(Messages.getString("label.AskNetworkCredentials"));
        askCredentials.addActionListener(new AhClosure10(this));
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 3;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(0, 5, 5, 0);
        add(askCredentials, c);

        table.addKeyListener(new AhClosure11(this));
        table.addMouseListener(new AhClosure12(this));
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 4;
        c.gridwidth = 3;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(5, 5, 5, 5);
        add(tableScroll, c);

        JPanel buttons = new JPanel();
        refreshButton.setText(Messages.getString("button.refresh"));
        refreshButton.addActionListener(new AhClosure2(this));
        buttons.add(refreshButton);
        destField.addMouseListener(new AhClosure3(this));
        clearButton.setText(Messages.getString("dialogs.restore.panel.SelectItemLocation.Clear"));
        clearButton.addActionListener(new AhClosure4(this));
        buttons.add(clearButton);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 5;
        c.gridwidth = 3;
        c.anchor = GridBagConstraints.EAST;
        add(buttons, c);
    }

    // ------------------------------------------------------------------
    // Accessors used by the listener classes of this panel
    // ------------------------------------------------------------------

    static boolean access$100(OptionsFlagProvider panel, boolean committing) {
        return panel.committing = committing;
    }

    static ComponentRecord access$300(OptionsFlagProvider panel, String path, int type, boolean verify) {
        return panel.findShare(path, type, verify);
    }

    /** Original location. */
    static void access$400(OptionsFlagProvider panel, ActionEvent e) {
        panel.reloadLocation();
    }

    /** Alternate location. */
    static void access$500(OptionsFlagProvider panel, ActionEvent e) {
        panel.reloadLocation();
    }

    /** The target field cannot be typed in; the focus goes to its browse button. */
    static void access$600(OptionsFlagProvider panel, FocusEvent e) {
        if (panel.browseButton.isEnabled()) panel.browseButton.requestFocus();
    }

    /** Choose the alternate computer. */
    static void access$700(OptionsFlagProvider panel, ActionEvent e) {
        panel.chooseLocation();
        panel.updateButtons();
    }

    /** With network credentials the share path of each row is given too. */
    static void access$800(OptionsFlagProvider panel, ActionEvent e) {
        panel.tableModel.setSharePathEditable(panel.askCredentials.isSelected());
    }

    /** Table: a key moved the selection. */
    static void access$900(OptionsFlagProvider panel, KeyEvent e) {
        panel.updateButtons();
    }

    /** Table: a click chooses a row. */
    static void access$1000(OptionsFlagProvider panel, MouseEvent e) {
        panel.updateButtons();
    }

    /** Reload the rows from the selection. */
    static void access$1100(OptionsFlagProvider panel, ActionEvent e) {
        panel.stopEditing();
        panel.populateTable();
    }

    /** A double click in the target field browses for the computer. */
    static void access$1200(OptionsFlagProvider panel, MouseEvent e) {
        if (e.getClickCount() == 2 && panel.browseButton.isEnabled()) {
            panel.chooseLocation();
            panel.updateButtons();
        }
    }

    /** Clear the target of the selected row. */
    static void access$1300(OptionsFlagProvider panel, ActionEvent e) {
        int row = panel.table.getSelectedRow();
        if (row < 0) return;
        panel.stopEditing();
        panel.tableModel.setValueAt("", row, 2);
        panel.tableModel.setValueAt("", row, 4);
        panel.tableModel.fireTableRowsUpdated(row, row);
        panel.resetRow();
    }
}
