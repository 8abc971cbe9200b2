/*
 * Shows a folder tree built from nested ReplicationTarget lists and lets the user pick a folder,
 * create one, or choose the global option. The constructor builds the layout, fills the tree
 * recursively from the targets under a root labelled rootName, and then wires the cell editor. New
 * Folder inserts a placeholder child at index 0 of the selected node and opens an editor on it.
 * The editor listener either names the placeholder and sends a creation request or removes it
 * again. newFolderNode is shared by the New Folder handler, the editor listener and initialize(),
 * which recomputes whether New Folder is enabled after each selection or edit. After the dialog
 * closes, the caller reads selectedPath, closeResult and confirmed.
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
 * Modal folder picker built over a tree of replication targets. The Select and Global buttons set
 * closeResult to 1, and Cancel sets it to 0. Only the Global button also sets confirmed.
 */
public final class VmrFolderDialog extends QueuedDialog implements PendingAction
{
    /**
     * Wraps rootNode; created once, after buildTree has filled the tree.
     */
    DefaultTreeModel treeModel;

    /**
     * Set only by Select: labels below the root joined by backslashes, or "/" for the root alone;
     * it stays empty when Global or Cancel closes the dialog.
     */
    String selectedPath = "";

    // ***********************************************
    // Instance variables
    // ***********************************************
    private FolderTreeNode rootNode;
    /**
     * Handed to every node created here and used to send the folder-creation request.
     */
    ApiManager api;
    /**
     * Placeholder being named after New Folder; initialize() never enables New Folder while it is
     * selected, and editingStopped clears it.
     */
    FolderTreeNode newFolderNode;

    // the user-answer flags
    protected boolean confirmed;

    // ***********************************************
    // GUI vars
    // ***********************************************

    // bottom buttons
    private JButton cancelButton;
    JButton newFolderButton;
    private JButton globalButton;
    JButton selectButton;
    private JPanel buttonPanel;
    private JPanel spacerPanel;

    // main panels
    private JScrollPane treeScroll;

    /**
     * Single-selection tree, editable only while a new folder is being named.
     */
    JTree folderTree;

    /**
     * Constructor.
     *
     * @param parent	The parent dialog.
     */
    public VmrFolderDialog(Dialog parent, ApiManager api, String rootName, List targets, boolean hideGlobal)
    {
        super(parent, true);

        this.api = api;

        buttonPanel = new JPanel();
        treeScroll = new JScrollPane();
        folderTree = new JTree();
        spacerPanel = new JPanel();
        selectButton = new FlatButton();
        cancelButton = new FlatButton();
        newFolderButton = new JButton();
        globalButton = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        buttonPanel.setLayout(new GridBagLayout());

        // folderTree
        treeScroll.setPreferredSize(new Dimension(400, 270));
        folderTree.addTreeSelectionListener(
            new TreeSelectionListener()
            {
                @Override
                public final void valueChanged(TreeSelectionEvent event)
                {
                    // Select needs a non-null, selectable node; initialize() then recomputes New
                    // Folder from the same selection.
                    FolderTreeNode comp = (FolderTreeNode)folderTree.getLastSelectedPathComponent();
                    boolean selectable = comp != null && comp.isSelectable();
                    selectButton.setEnabled(selectable);
                    initialize();
                }
            }
        );

        treeScroll.setViewportView(folderTree);

        // the tree fills the top row
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        // Spans the five columns used by the button row below.
        gc.gridwidth = 5;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(treeScroll, gc);

        gc = new GridBagConstraints();
        gc.gridx = 2;
        gc.gridy = 1;
        gc.weightx = 1;
        // The spacer in column 2 takes all extra width, pushing New Folder and Global left and
        // Cancel and Select right.
        buttonPanel.add(spacerPanel, gc);

        // selectButton
        selectButton.setIcon(PictureIcons.okIcon);
        selectButton.setMnemonic('s');
        selectButton.setText(Messages.getString("button.select"));
        // Stays disabled until the selection listener finds a selectable node.
        selectButton.setEnabled(false);
        selectButton.addActionListener(
            new ActionListener()
            {
                @Override
                public final void actionPerformed(ActionEvent event)
                {
                    selectedPath = "";
                    TreePath selectedTreePath = folderTree.getSelectionPath();
                    // getPath starts at the root, which is skipped; for root > A > B the loop adds
                    // "A\" and then "B", giving A\B.
                    Object[] pathElems = folderTree.getSelectionPath().getPath();
                    if (pathElems.length > 1) {
                        for (int i = 1; i < pathElems.length -1; i++) {
                            selectedPath  += pathElems[i].toString() + '\\';
                        }
                        selectedPath += pathElems[pathElems.length - 1].toString();
                    }
                    else if (pathElems.length == 1) {
                        selectedPath = "/";
                    }
                    // Global also sets closeResult to 1, but it leaves selectedPath empty and sets
                    // confirmed, so callers can tell the two apart.
                    VmrFolderDialog.this.closeResult = 1;
                    VmrFolderDialog.this.setVisible(false);
                    VmrFolderDialog.this.dispose();
                }
            }
        );
        gc = new GridBagConstraints();
        gc.gridx = 4;
        gc.gridy = 1;
        gc.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(selectButton, gc);

        // cancelButton
        cancelButton.setIcon(PictureIcons.cancelIcon);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(
            new ActionListener()
            {
                @Override
                public final void actionPerformed(ActionEvent event)
                {
                    // Leaves selectedPath and confirmed unchanged.
                    VmrFolderDialog.this.closeResult = 0;
                    VmrFolderDialog.this.setVisible(false);
                    VmrFolderDialog.this.dispose();
                }
            }
        );
        gc = new GridBagConstraints();
        gc.gridx = 3;
        gc.gridy = 1;
        gc.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(cancelButton, gc);

        // newFolderButton
        newFolderButton.setText(Messages.getString("dialog.vmrconfig.folder.newfolder"));

        newFolderButton.addActionListener(
             new ActionListener()
             {
                 @Override
                 public final void actionPerformed(ActionEvent event)
                 {
                     newFolderButton.setVisible(false);
                     TreePath selectedPath = folderTree.getSelectionPath();
                     FolderTreeNode selected = (FolderTreeNode)(folderTree.getLastSelectedPathComponent());
                     // An unloaded node is loaded before the placeholder is added.
                     if (!selected.isLoaded()) {
                         selected.ensureLoaded();
                     }
                     String resValue = Messages.getString("dialog.vmrconfig.folder.newfolder");
                     // The placeholder label is the button text with its mnemonic marker removed.
                     newFolderNode = new FolderTreeNode(VmrFolderDialog.this, selected, MnemonicSupport.removeMnemonicMarker(resValue), api);
                     // Index 0 is the spot that every later removeFirstChild(0) call targets.
                     selected.insert(newFolderNode,0);

                     // The node was changed directly, not through treeModel, so the model fires no
                     // change event and the tree is refreshed here.
                     folderTree.updateUI();
                     folderTree.expandPath(selectedPath);
                     // Once the parent is expanded, its first child is on the next row, so a
                     // parent on row 3 puts the placeholder on row 4, which becomes the selection.
                     int rowToExpand = folderTree.getSelectionRows()[0];
                     folderTree.setSelectionRow(rowToExpand + 1);

                     // Editing is enabled only for this naming step, on the path just selected.
                     folderTree.setEditable(true);
                     folderTree.startEditingAtPath(folderTree.getSelectionPath());
                 }
             }
        );
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 1;
        gc.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(newFolderButton, gc);

        // globalButton
        globalButton.setText(Messages.getString("dialog.vmrconfig.folder.global"));

        globalButton.addActionListener(
             new ActionListener()
             {
                 @Override
                 public final void actionPerformed(ActionEvent event)
                 {
                     // The only handler that sets confirmed.
                     VmrFolderDialog.this.closeResult = 1;
                     VmrFolderDialog.this.confirmed = true;
                     VmrFolderDialog.this.setVisible(false);
                     VmrFolderDialog.this.dispose();
                 }
             }
        );

        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 1;
        // Added with no insets, unlike the other buttons.
        buttonPanel.add(globalButton, gc);

        gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(buttonPanel, gc);

        pack();

        // The root has no parent; buildTree adds its children before the model is created.
        rootNode = new FolderTreeNode( VmrFolderDialog.this, null, rootName, api );
        buildTree( rootNode, targets );
        treeModel = new DefaultTreeModel(rootNode);

        VmTreeCellRenderer folderTreeCellRenderer = new VmTreeCellRenderer();
        folderTree.setCellRenderer(folderTreeCellRenderer);
        folderTree.setModel(treeModel);
        folderTree.putClientProperty("JTree.lineStyle", "Angled");
        // Single selection lets getSelectionRows()[0] and getLastSelectedPathComponent refer to
        // the same node.
        folderTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        GuiUtils.addTreeListeners(folderTree, getGlassPane());
        // The editor value is the text field's text, read in editingStopped.
        folderTree.setCellEditor(new DefaultCellEditor(new JTextField()));

        // With nothing selected yet, this disables New Folder.
        initialize();

        // for processing newFolderNode together with editor stopped/cancelled events
        folderTree.getCellEditor().addCellEditorListener
        (
                new CellEditorListener()
                {
                    // for processing the case when editingStopped event is fired followed editingCanceled one
                    private boolean finished;

                    @Override
                    public final void editingCanceled(ChangeEvent event)
                    {
                        // A cancel that comes before any stop removes the placeholder from index 0
                        // of its parent.
                        if (!finished) {
                            ((FolderTreeNode)newFolderNode.getParent()).removeFirstChild(0);
                        }
                        folderTree.setEditable(false);
                        initialize();
                    }

                    @Override
                    public final void editingStopped(ChangeEvent event)
                    {
                        // Empty text drops the placeholder; otherwise the node is renamed and the
                        // creation request is sent.
                        if (folderTree.getCellEditor().getCellEditorValue().toString().length() != 0) {
                            TreeCellEditor tce = folderTree.getCellEditor();
                            String newValue = tce.getCellEditorValue().toString();
                            TreePath selectedTreePath = folderTree.getSelectionPath();
                            Object[] pathElems = selectedTreePath.getPath();
                            // Renaming comes first, so the last path element below prints the new
                            // name.
                            newFolderNode.setLabel(newValue);

                            StringBuilder folderPath = new StringBuilder();
                            // Every element is appended with a trailing backslash, the root
                            // included, so elements printing as R, A, X give R\A\X\, unlike the
                            // root-less form built by Select.
                            for (Object pathElem : pathElems){
                                folderPath.append(pathElem).append('\\');
                            }
                            newFolderNode.folderName = folderPath.toString();

                            try {
                                ContactRecord parent = new ContactRecord();
                                // The request carries the folder path as the record's nickname.
                                parent.nickname = newFolderNode.folderName;

                                api.execute(parent, ContactRecord.TYPE_NAME);
                                // A reported message or a nonzero score removes the newly inserted
                                // node from the tree.
                                if (Dialogs.hasMessage(parent) || parent.score != 0L)
                                    ((FolderTreeNode)newFolderNode.getParent()).removeFirstChild(0);
                            }
                            catch (Exception e) {
                                // After an exception the placeholder stays in the tree.
                                ExceptionHandler.handle(e);
                            }
                        }
                        else
                            ((FolderTreeNode)newFolderNode.getParent()).removeFirstChild(0);

                        // Marks the edit handled so a following cancel event does not remove a
                        // child again, then restores the non-editing state.
                        finished = true;
                        newFolderNode = null;
                        folderTree.setEditable(false);
                        initialize();
                    }
                }
        );

        // The title names the root.
        setTitle(Messages.format("dialog.vmrconfig.location.folder.title", rootName ));
        globalButton.setVisible(!hideGlobal);
        // Cleared here; only the Global button sets it.
        confirmed = false;
    }

    /**
     * Help topic for this dialog
     */
    @Override
    public final String getHelpTopic()
    {
        return HelpTopics.selectVmDirectory;
    }

    /**
     * New Folder needs a selected, selectable node that is not the pending placeholder, and the
     * tree must have focus.
     */
    final void initialize() {
        FolderTreeNode selected = (FolderTreeNode)(folderTree.getLastSelectedPathComponent());
        boolean bNewFolderEnabled = selected != null &&
                !selected.equals(newFolderNode) &&
                selected.isSelectable() && folderTree.hasFocus();
        newFolderButton.setEnabled(bNewFolderEnabled);
    }

    /**
     * Builds the subtree below the given node from the given targets.
     */
    private void buildTree(FolderTreeNode subRoot, List automaticTargets )
    {
        // Each target becomes a child at index i in list order, and nested items recurse one level
        // deeper; an empty list adds nothing.
        for ( int i = 0; i < automaticTargets.size(); i++ )
        {
            ReplicationTarget target = (ReplicationTarget)automaticTargets.get( i );
            FolderTreeNode newItem = new FolderTreeNode( VmrFolderDialog.this, subRoot, target.label, api );
            subRoot.insert(newItem, i);

            // Recurse into any nested targets
            if ( target.items.isEmpty() == false )
                buildTree( newItem, target.items );
        }
    }
}
