/*
 * Shows a tree of replication folders built from nested ReplicationNode lists under a root
 * labelled with entityLabel. The user can accept a selected folder, which fills selectedPath,
 * choose the global option, which sets globalFolder, or create a folder. New Folder inserts a
 * placeholder node and starts an in-place edit. When editing stops, the name is sent as a
 * ContactRecord through the connection, and the placeholder is removed if the name is empty or the
 * request reports a problem. newFolderNode is shared by the New Folder handler and the editor
 * listener, and initialize() recomputes the New Folder button after each selection change and each
 * finished edit.
 */
package ds.user.dialogs.newset.vmreplication;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import wire.api.ContactRecord;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import ds.util.GuiUtils;
import ds.util.windows.PendingAction;
import ds.util.windows.QueuedDialog;

/**
 * Dialog for choosing a replication folder.
 */

public final class ReplicationFolderDialog extends QueuedDialog implements PendingAction {

    private JPanel mainPanel;
    private JPanel spacerPanel;
    private JScrollPane treeScrollPane;
    private JButton cancelButton;
    private JButton okButton;

    /**
     * Set to true only by the Global button; the constructor clears it at the end.
     */
    protected boolean globalFolder;
    private JButton globalButton;
    JTree folderTree;
    DefaultTreeModel treeModel;
    private FolderNode rootNode;
    /**
     * Backslash-joined labels below the root, or "/" when the root itself is chosen.
     */
    String selectedPath = "";
    ApiManager connection;
    JButton newFolderButton;
    /**
     * Holds the placeholder only between a New Folder click and the end of its edit, and is null
     * otherwise.
     */
    FolderNode newFolderNode;

    public ReplicationFolderDialog(Dialog parent, ApiManager connection, String entityLabel,
                                   List folders, boolean disableGlobal) {
        super(parent, true);
        this.connection = connection;
        mainPanel = new JPanel();
        treeScrollPane = new JScrollPane();
        folderTree = new JTree();
        spacerPanel = new JPanel();
        okButton = new FlatButton();
        cancelButton = new FlatButton();
        newFolderButton = new JButton();
        globalButton = new JButton();

        getContentPane().setLayout(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createEtchedBorder());
        mainPanel.setLayout(new GridBagLayout());

        treeScrollPane.setPreferredSize(new Dimension(400, 270));
        folderTree.addTreeSelectionListener(new TreeSelectionListener() {

            public final void valueChanged(TreeSelectionEvent e) {
                // OK is enabled only when a node is selected and that node reports itself
                // selectable.
                FolderNode node = (FolderNode) folderTree.getLastSelectedPathComponent();
                boolean selected = (node != null) && node.isSelectable();
                okButton.setEnabled(selected);

                initialize();
            }
        });
        treeScrollPane.setViewportView(folderTree);

        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.gridx = 0;
        gridBagConstraints21.gridy = 0;
        // Spans the five cells of row 1: New Folder, Global, spacer, Cancel and OK.
        gridBagConstraints21.gridwidth = 5;
        gridBagConstraints21.fill = GridBagConstraints.BOTH;
        gridBagConstraints21.weightx = 1.0;
        gridBagConstraints21.weighty = 1.0;
        gridBagConstraints21.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(treeScrollPane, gridBagConstraints21);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.weightx = 1.0;
        mainPanel.add(spacerPanel, gridBagConstraints2);

        okButton.setIcon(PictureIcons.okIcon);
        okButton.setMnemonic('s');
        okButton.setText(Messages.getString("button.select"));
        okButton.setEnabled(false);
        okButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent e) {
                selectedPath = "";
                // OK is enabled only while a node is selected, so the selection path exists here;
                // its first element is the root.
                Object[] array = folderTree.getSelectionPath().getPath();

                // Example: the path [root, A, B, C] gives "A\" and "B\" in the loop, then "C", so
                // the result is "A\B\C"; the root label is never included.
                if (array.length > 1) {
                    for (int i = 1; i < array.length - 1; i++)
                        selectedPath += array[i].toString() + '\\';

                    selectedPath += array[array.length - 1].toString();
                } else if (array.length == 1) selectedPath = "/";

                // closeResult 1 marks an accepted result and 0 a cancel; callers read it after the
                // modal dialog returns.
                closeResult = 1;
                setVisible(false);
                dispose();
            }
        });

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 4;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(okButton, gridBagConstraints4);

        cancelButton.setIcon(PictureIcons.cancelIcon);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent e) {
                closeResult = 0;
                setVisible(false);
                dispose();
            }
        });

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 3;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(cancelButton, gridBagConstraints3);

        newFolderButton.setText(Messages.getString("dialog.vmrconfig.folder.newfolder"));
        newFolderButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent e) {
                // The button is hidden and disabled while the new folder is being named.
                newFolderButton.setEnabled(false);
                newFolderButton.setVisible(false);
                TreePath path = folderTree.getSelectionPath();
                FolderNode node = (FolderNode) folderTree.getLastSelectedPathComponent();
                // The selected node's children are loaded before the placeholder is put among
                // them.
                if (!node.isLoaded()) node.ensureLoaded();
                String entityLabel = Messages.getString("dialog.vmrconfig.folder.newfolder");
                // Uses the localized New Folder text without its mnemonic marker as the initial
                // name.
                entityLabel = MnemonicSupport.removeMnemonicMarker(entityLabel);
                newFolderNode = new FolderNode(ReplicationFolderDialog.this, node, entityLabel,
                        ReplicationFolderDialog.this.connection);
                // The node is inserted directly rather than through treeModel, so updateUI is
                // called to refresh the tree.
                node.insert(newFolderNode, 0);
                folderTree.updateUI();
                folderTree.expandPath(path);
                // The placeholder is the first child, so once the parent is expanded it sits in
                // the row below the parent; for example, parent row 3 gives row 4.
                folderTree.setSelectionRow(folderTree.getSelectionRows()[0] + 1);
                // The tree is editable only while a folder is being named; the editor listener
                // turns this off again.
                folderTree.setEditable(true);
                folderTree.startEditingAtPath(folderTree.getSelectionPath());
            }
        });

        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(newFolderButton, gridBagConstraints5);

        globalButton.setText(Messages.getString("dialog.vmrconfig.folder.global"));
        globalButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent e) {
                closeResult = 1;
                globalFolder = true;
                setVisible(false);
                dispose();
            }
        });

        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 1;
        mainPanel.add(globalButton, gridBagConstraints6);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(mainPanel, gridBagConstraints);

        // Packs before the tree model is set, so the window size comes from the 400x270 scroll
        // pane.
        pack();

        // The tree is filled before the model is created, and the root carries entityLabel.
        rootNode = new FolderNode(this, null, entityLabel, connection);
        populateTree(rootNode, folders);

        treeModel = new DefaultTreeModel(rootNode);
        folderTree.setCellRenderer(new VmTreeCellRenderer());
        folderTree.setModel(treeModel);
        folderTree.putClientProperty("JTree.lineStyle", "Angled");
        folderTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        GuiUtils.addTreeListeners(folderTree, getGlassPane());

        // The editor listener below is attached to this text-field editor.
        folderTree.setCellEditor(new DefaultCellEditor(new JTextField()));

        initialize();

        folderTree.getCellEditor().addCellEditorListener(new CellEditorListener() {

            // Set once editingStopped has run, so a later cancel does not remove the first child
            // again.
            private boolean finished = false;

            public final void editingStopped(ChangeEvent e) {
                // An empty name takes the else branch, which removes the placeholder.
                if (folderTree.getCellEditor().getCellEditorValue().toString().length() != 0) {
                    TreeCellEditor editor = folderTree.getCellEditor();
                    String newValue = editor.getCellEditorValue().toString();
                    // The selection is the placeholder, which was selected when the edit began;
                    // its path array includes the root.
                    TreePath parentPath = folderTree.getSelectionPath();
                    Object[] pathArray = parentPath.getPath();
                    newFolderNode.setLabel(newValue);
                    StringBuilder pathAssembler = new StringBuilder();
                    // Unlike the OK path, every element including the root is followed by a
                    // backslash; for example, root R, A and new N give "R\A\N\".
                    for (Object arrayItem : pathArray) {
                        pathAssembler.append(arrayItem);
                        pathAssembler.append('\\');
                    }
                    newFolderNode.path = pathAssembler.toString();
                    try {
                        ContactRecord cr = new ContactRecord();
                        cr.nickname = newFolderNode.path;
                        // Sends a ContactRecord whose nickname is the new folder path, using
                        // ContactRecord.REQUEST_TYPE.
                        ReplicationFolderDialog.this.connection.execute(cr, ContactRecord.REQUEST_TYPE);

                        // A reported message or a nonzero score removes the node.
                        if (Dialogs.hasMessage(cr) || cr.score != 0)
                            ((FolderNode) newFolderNode.getParent()).removeFirstChild(0);
                    } catch (Exception ex) {
                        // On an exception the error is reported and the node stays in the tree.
                        ExceptionHandler.handle(ex);
                    }
                } else ((FolderNode) newFolderNode.getParent()).removeFirstChild(0);
                // Clears the shared placeholder and leaves edit mode before the button state is
                // recomputed.
                finished = true;
                newFolderNode = null;
                folderTree.setEditable(false);
                initialize();
            }

            public final void editingCanceled(ChangeEvent e) {
                // A cancel before any stop removes the placeholder.
                if (!finished)
                    ((FolderNode) newFolderNode.getParent()).removeFirstChild(0);
                folderTree.setEditable(false);
                initialize();
            }
        });


        setTitle(Messages.format(
                "dialog.vmrconfig.location.folder.title",
                entityLabel));

        // The Global button is hidden when the caller disables the global option.
        globalButton.setVisible(!disableGlobal);
        globalFolder = false;
    }

    /**
     * @return HelpTopics.selectVmDirectory
     */
    @Override
    public final String getHelpTopic() {
        return HelpTopics.selectVmDirectory;
    }

    /**
     * New Folder is enabled only for a selectable node that is not the placeholder, and only while
     * the tree has focus.
     */
    final void initialize() {
        FolderNode selectedNode = (FolderNode) folderTree.getLastSelectedPathComponent();
        boolean enable = (selectedNode != null) && !selectedNode.equals(newFolderNode) && selectedNode.isSelectable()
                && folderTree.hasFocus();
        newFolderButton.setEnabled(enable);
    }

    /**
     * Recursively turns each ReplicationNode into a FolderNode at the same index, descending into
     * its items when there are any; every item must be a ReplicationNode.
     */
    private void populateTree(FolderNode master, List items) {
        for (int a = 0; a < items.size(); a++) {
            FolderNode slave = null;

            ReplicationNode item = (ReplicationNode) items.get(a);

            slave = new FolderNode(this, master, item.name, connection);
            master.insert(slave, a);

            if (item.items.size() > 0)
                populateTree(slave, item.items);
        }
    }
}

//ReplicationFolderDialog.java:end
