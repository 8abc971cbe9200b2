/*
 * Lets the user choose how snapshot volumes are restored: revert whole volumes, restore selected
 * data with automatic mounting, or restore with a mount point picked per volume. The constructor
 * builds the layout, then initialize queries snapshot ranges, matches them against the tokens of
 * the supplied endpoint list to form table rows, and copies mount points from the caller's earlier
 * mappings. Listener classes call updateControls and updateOkButton to keep the table and the OK
 * button in step with the mode, and OkListener or CancelListener set result and close. Per-row
 * paths come from choose, which opens a directory picker.
 */
package ds.user.dialogs.restore.vss.nimble;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.dialogs.newset.contiuousreplication.ValueChooser;
import user.dialogs.restore.panels.SelectDirectoryDialog4;
import ds.user.dialogs.restore.panels.celedit.PathCellEditor;
import user.tree.selectdir.RemoteDirNode;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.userapi.SnapshotQuery;
import app.userapi.RangeRecord;
import app.userapi.ServerEndpoint;
import ds.util.table.allsorter.TableSorter;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.tree.TreeNode;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

public final class VolumeSnapshotMappingDialog extends QueuedDialog implements ValueChooser {
    MountMappingTableModel tableModel;
    private TableSorter sorter;
    /**
     * 1 after OK; 0 at the start and after Cancel.
     */
    int result;
    private ApiManager api;
    private UserProfile2 restoreContext;
    private UserProfile snapshotList;
    private GlassPane glassPane;
    /**
     * This field and useAutoMount start as the caller's values, and only OkListener overwrites
     * them.
     */
    boolean revertEntireVolume;
    boolean useAutoMount;
    /**
     * The caller's own list, not a copy: initialize reads it to restore earlier mount points, and
     * OK in manual mode clears and refills it.
     */
    List mappings;
    private ButtonGroup buttonGroup;
    private JScrollPane scrollPane;
    private JButton cancelButton;
    private JButton okButton;
    private JRadioButton restoreSelectedRadio;
    private PathCellEditor cellEditor;
    JCheckBox autoMountCheckBox;
    JTable mappingTable;
    JRadioButton revertEntireRadio;

    /**
     * flag1 preselects revert-entire-volume and flag2 preselects auto-mount; list supplies earlier
     * mappings whose mount points are reapplied to matching rows.
     */
    public VolumeSnapshotMappingDialog(Dialog dialog, boolean flag, ApiManager apimanager, UserProfile2 userprofile2, UserProfile userprofile, boolean flag1, boolean flag2, List list) {
        super(dialog, true);
        tableModel = new MountMappingTableModel();
        sorter = new TableSorter(tableModel);
        result = 0;
        new ReentryGuard();
        glassPane = new GlassPane();
        revertEntireVolume = false;
        useAutoMount = false;
        mappings = new ArrayList();
        api = apimanager;
        restoreContext = userprofile2;
        revertEntireVolume = flag1;
        useAutoMount = flag2;
        mappings = list;
        snapshotList = userprofile;
        buttonGroup = new ButtonGroup();
        revertEntireRadio = new JRadioButton();
        restoreSelectedRadio = new JRadioButton();
        scrollPane = new JScrollPane();
        mappingTable = new JTable();
        cancelButton = new FlatButton();
        okButton = new FlatButton();
        autoMountCheckBox = new JCheckBox();
        // Closing through the window frame disposes without setting result, so the caller reads 0,
        // as after Cancel.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        ResourceBundle resourcebundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        setTitle(resourcebundle.getString("table.VolumeSnapshotMappingModel.Title"));
        getContentPane().setLayout(new GridBagLayout());
        // Both radio buttons share buttonGroup, so selecting one deselects the other.
        buttonGroup.add(revertEntireRadio);
        revertEntireRadio.setText(resourcebundle.getString("dialogs.restore.panel.VolumeSnapshotMappingDlg.RevertEntireVolume"));
        revertEntireRadio.addActionListener(new RevertAllListener(this));
        // Grid: revert at column 0 row 0, restore-selected below it, auto-mount to its right, OK
        // and Cancel stacked in column 2, and the table on row 2 spanning two columns.
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        gridbagconstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(revertEntireRadio, gridbagconstraints);
        buttonGroup.add(restoreSelectedRadio);
        restoreSelectedRadio.setText(resourcebundle.getString("dialogs.restore.panel.VolumeSnapshotMappingDlg.RestoreSelectedDB"));
        restoreSelectedRadio.addActionListener(new RestoreSelectedListener(this));
        GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
        gridbagconstraints1.gridx = 0;
        gridbagconstraints1.gridy = 1;
        gridbagconstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridbagconstraints1.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(restoreSelectedRadio, gridbagconstraints1);
        scrollPane.setBorder(null);
        scrollPane.setPreferredSize(new Dimension(460, 200));
        // The table shows the model through the sorter, so its row order may differ from the
        // model's.
        mappingTable.setModel(sorter);
        mappingTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        mappingTable.setMaximumSize(new Dimension(0x7fffffff, 300));
        mappingTable.setMinimumSize(new Dimension(60, 300));
        scrollPane.setViewportView(mappingTable);
        GridBagConstraints gridbagconstraints2 = new GridBagConstraints();
        gridbagconstraints2.gridx = 0;
        gridbagconstraints2.gridy = 2;
        gridbagconstraints2.gridwidth = 2;
        gridbagconstraints2.fill = GridBagConstraints.BOTH;
        gridbagconstraints2.weightx = 1.0D;
        gridbagconstraints2.weighty = 1.0D;
        gridbagconstraints2.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(scrollPane, gridbagconstraints2);
        cancelButton.setIcon(PictureIcons.cancelIcon);
        cancelButton.setText(resourcebundle.getString("button.cancel"));
        cancelButton.addActionListener(new CancelListener(this));
        GridBagConstraints gridbagconstraints3 = new GridBagConstraints();
        gridbagconstraints3.gridx = 2;
        gridbagconstraints3.gridy = 1;
        gridbagconstraints3.anchor = GridBagConstraints.LINE_END;
        gridbagconstraints3.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(cancelButton, gridbagconstraints3);
        okButton.setIcon(PictureIcons.okIcon);
        okButton.setMnemonic('s');
        okButton.setText(Messages.getString("button.ok"));
        okButton.addActionListener(new OkListener(this));
        GridBagConstraints gridbagconstraints4 = new GridBagConstraints();
        gridbagconstraints4.gridx = 2;
        gridbagconstraints4.gridy = 0;
        gridbagconstraints4.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(okButton, gridbagconstraints4);
        autoMountCheckBox.setText(resourcebundle.getString("dialogs.restore.panel.VolumeSnapshotMappingDlg.UseAutoMount"));
        autoMountCheckBox.addActionListener(new AutoMountListener(this));
        GridBagConstraints gridbagconstraints5 = new GridBagConstraints();
        gridbagconstraints5.gridx = 1;
        gridbagconstraints5.gridy = 1;
        getContentPane().add(autoMountCheckBox, gridbagconstraints5);
        pack();
        setGlassPane(glassPane);
        GuiUtils.equalizeButtonSizes(new JButton[]{okButton, cancelButton});
        mappingTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Column indices 0 to 2 are the model's volume, snapshot and mount point columns.
        mappingTable.getColumnModel().getColumn(0).setPreferredWidth(120);
        mappingTable.getColumnModel().getColumn(1).setPreferredWidth(600);
        mappingTable.getColumnModel().getColumn(2).setPreferredWidth(400);
        mappingTable.setRowHeight(30);
        setPreferredSize(new Dimension(1200, 294));
        // The mount point editor receives this dialog, which implements ValueChooser through
        // choose; it has to be installed before initialize runs, since updateControls calls
        // stopCellEditing on this column's editor.
        mappingTable.getColumnModel().getColumn(2).setCellEditor(cellEditor = new PathCellEditor(this));
        cellEditor.addCellEditorListener(new CellEditorListener2(this));
        cellEditor.setEditable(false);
        initialize();
        GuiUtils.addRecenterListener(this);
        // The second pack takes in the preferred size of 1200 by 294 set after the first one.
        pack();
    }

    @Override
    public final String getHelpTopic() { return HelpTopics.VOLUME_SNAPSHOT_MAPPING; }

    public final int getResult() { return result; }

    /**
     * Builds the table rows, reapplies saved mount points, then sets the radio buttons and check
     * box from the starting flags. Rows gathered before an exception still reach the table,
     * because setRows runs after the catch.
     */
    private void initialize() {
        List list = new ArrayList();
        try {
            // The query is keyed by restoreContext's createdTicks and run through api; its
            // response items are the candidate ranges.
            SnapshotQuery snapshotquery = new SnapshotQuery();
            snapshotquery.createdTicks = restoreContext.createdTicks;
            api.execute(snapshotquery, SnapshotQuery.REQUEST_CODE);
            Dialogs.showError(this, snapshotquery);
            // Each endpoint's token holds entries split on |; an entry matches a range whose label
            // equals the text before = and whose minValue, printed in decimal, equals the text
            // after. For token vol1=3|vol2=7, a range labelled vol2 with minValue 7 matches the
            // second entry.
            for (int i = 0; i < snapshotList.responseItems.size(); i++) {
                ServerEndpoint localserver = snapshotList.getEntry(i);
                String[] astring;
                int k = (astring = localserver.token.split("\\|")).length;
                for (int l = 0; l < k; l++) {
                    String s = astring[l];
                    // each token entry has the form "label=value"
                    String[] apair = s.split("=", 2);
                    for (int j = 0; j < snapshotquery.responseItems.size(); j++) {
                        RangeRecord rangerecord = snapshotquery.getItem(j);
                        if (rangerecord.label.equals(apair[0]) && Long.toString(rangerecord.minValue).equals(apair[1])) {
                            // The range's maxValue becomes the snapshot time, minValue the volume
                            // index, label the volume name and unit the snapshot path.
                            MountMapping mountmapping = new MountMapping(rangerecord.maxValue, rangerecord.minValue, rangerecord.label, rangerecord.unit);
                            // contains uses equals, so a range matched by several endpoints or
                            // entries is added only once.
                            if (!list.contains(mountmapping)) { list.add(mountmapping); }
                        }
                    }
                }
            }
            // Takes the mount point of each earlier mapping equal to the row; since equals ignores
            // mountPoint, a later equal entry in mappings overrides an earlier one.
            Iterator iterator = list.iterator();
            MountMapping mountmapping;
            while (iterator.hasNext()) {
                mountmapping = (MountMapping) iterator.next();
                Iterator iterator1 = mappings.iterator();
                while (iterator1.hasNext()) {
                    MountMapping mountmapping1 = (MountMapping) iterator1.next();
                    if (mountmapping.equals(mountmapping1)) { mountmapping.mountPoint = mountmapping1.mountPoint; }
                }
            }
        } catch (Exception exception) {
            Exception exception1 = exception;
            // Any failure goes to ExceptionHandler, and the dialog still opens with whatever rows
            // were collected.
            ExceptionHandler.handle(exception);
        }
        tableModel.setRows(list);
        // Auto-mount is ticked only outside revert mode, which matches how OkListener derives
        // useAutoMount.
        if (revertEntireVolume) {
            revertEntireRadio.setSelected(true);
        } else {
            restoreSelectedRadio.setSelected(true);
            if (useAutoMount) { autoMountCheckBox.setSelected(true); }
        }
        updateControls();
    }

    public final boolean isRevertEntireVolume() { return revertEntireVolume; }

    public final boolean isUseAutoMount() { return useAutoMount; }

    /**
     * Returns the same list the constructor received.
     */
    public final List getMappings() { return mappings; }

    /**
     * Revert mode unticks and disables auto-mount; revert or auto-mount mode disables the table,
     * clearing its selection and ending any edit. Only manual mode leaves the table enabled, with
     * a white background.
     */
    final void updateControls() {
        if (revertEntireRadio.isSelected()) {
            autoMountCheckBox.setSelected(false);
            autoMountCheckBox.setEnabled(false);
        } else { autoMountCheckBox.setEnabled(true); }
        if (revertEntireRadio.isSelected() || restoreSelectedRadio.isSelected() && autoMountCheckBox.isSelected()) {
            mappingTable.clearSelection();
            mappingTable.getColumnModel().getColumn(2).getCellEditor().stopCellEditing();
            mappingTable.setEnabled(false);
            // A null background makes the table take its parent's background colour.
            mappingTable.setBackground(null);
        } else {
            mappingTable.setEnabled(true);
            mappingTable.setBackground(Color.WHITE);
        }
        updateOkButton();
    }

    /**
     * OK stays enabled except in manual mode, where every row needs a non-empty mount point; an
     * empty table leaves it enabled. Values are read through the sorter, column 2 being the mount
     * point, and because every row is checked the sort order does not matter.
     */
    final void updateOkButton() {
        boolean flag = true;
        if (restoreSelectedRadio.isSelected() && !autoMountCheckBox.isSelected()) {
            for (int i = 0; i < mappingTable.getModel().getRowCount(); i++) {
                String s = (String) mappingTable.getModel().getValueAt(i, 2);
                if (s == null || s.isEmpty()) {
                    flag = false;
                    break;
                }
            }
        }
        okButton.setEnabled(flag);
    }

    /**
     * Returns the chosen path for a row, or the current value when the row has no volume name or
     * the user cancels.
     */
    @Override
    public final String choose(String value, int row, int column) {
        // The glass pane is shown for the whole pick and hidden on each return path before a value
        // is returned.
        glassPane.setVisible(true);
        MountMapping mountmapping = tableModel.getEntry(row);
        String volumeName;
        if (mountmapping == null) { volumeName = ""; } else { volumeName = mountmapping.volumeName; }
        if (volumeName.isEmpty()) {
            glassPane.setVisible(false);
            return value;
        }
        String host;
        // A title starting with two backslashes loses them, so \\host becomes host for the picker.
        if ((host = restoreContext.title).indexOf("\\\\") == 0) { host = host.substring(2); }
        SelectDirectoryDialog4 dialog = new SelectDirectoryDialog4(this, true, api, host, restoreContext.level, restoreContext.region, restoreContext.description, restoreContext.label, restoreContext.title, restoreContext.keyword, null);
        dialog.setLocation(GuiUtils.getCenteredLocation(this, dialog));
        // The picker is registered in pendingActions while shown and removed once show returns,
        // before its result is read.
        pendingActions.enqueue(dialog);
        dialog.show();
        pendingActions.cancel(dialog);
        glassPane.setVisible(false);
        if (dialog.result == 1) {
            String relativePath = dialog.getSelectedRelativePath();
            // walk up from the selection to the enclosing remote directory node
            TreeNode treenode;
            for (treenode = (TreeNode) dialog.tree.getLastSelectedPathComponent(); treenode != null && !(treenode instanceof RemoteDirNode); treenode = treenode.getParent()) { }
            // With no RemoteDirNode ancestor, the picker's full path is returned as it is.
            if (treenode == null) { return dialog.getSelectedFullPath(); }
            String path = ((RemoteDirNode) treenode).resolveName();
            // A name that resolves to null gives an empty path, which updateOkButton and
            // OkListener treat as missing.
            if (path == null) { return ""; }
            // Joins the node's name and the relative selection with one backslash and ends the
            // result with a backslash: E: plus data gives E:\data\, and E:\ plus data gives the
            // same.
            if (!path.endsWith("\\")) { path = path + "\\" + relativePath; } else { path = path + relativePath; }
            if (!path.endsWith("\\")) { path = path + "\\"; }
            return path;
        } else { return value; }
    }
}
