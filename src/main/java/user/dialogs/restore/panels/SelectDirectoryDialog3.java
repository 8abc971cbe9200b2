/*
 * Modal dialog that shows a tree of share folders loaded through ShareFolderNode2, so the user can
 * pick a target directory. Select turns the chosen tree path into a backslash-separated parentPath
 * and, for a share root, a selectedName, and sets closeResult to 1. Callers read the choice
 * through initialize() and getSelectedName(). New Folder adds a placeholder child and starts
 * editing its name. The cell editor listener then either asks the server to create the folder or
 * removes the placeholder. editedNode is the state shared by these steps and by
 * updateNewFolderButton.
 */
package user.dialogs.restore.panels;

import app.userapi.UserProfile2;
import ds.api.abstractapi.ApiManager;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.shares.ShareFolderNode2;
import ds.util.windows.PendingAction;
import ds.util.windows.QueuedDialog;
import ds.util.GuiUtils;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import widgets.beans.FlatButton;
import app.userapi.DateRecord;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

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
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class SelectDirectoryDialog3 extends QueuedDialog implements PendingAction {
   /**
    * Selection rule: in mode 1 any visible node may be chosen; in every other mode only a visible
    * share root that cannot be expanded.
    */
   int mode;
   /**
    * Stays "" until Select is pressed, then holds a path that starts with a backslash and ends
    * with one.
    */
   String parentPath = "";
   /**
    * Set only when the chosen node is a share root; otherwise it keeps its previous value, "" at
    * first.
    */
   String selectedName = "";
   ApiManager api;
   private ShareFolderNode2 treeModel;
   /**
    * The placeholder node being named after New Folder, or null. It is excluded from New Folder
    * enabling and cleared when editing stops.
    */
   ShareFolderNode2 editedNode = null;
   private boolean allowNewFolder = false;
   private JButton cancelButton;
   JButton newFolderButton;
   JButton selectButton;
   private JPanel mainPanel;
   private JPanel spacerPanel;
   private JScrollPane treeScroll;
   JTree tree;
   /**
    * Builds and lays out the components before it sets mode and allowNewFolder and loads the tree
    * model. The listeners read these fields only on user events, after construction has finished.
    */
   public SelectDirectoryDialog3(Dialog parent, ApiManager api, UserProfile2 prof, String vmwareServer, int mode, boolean allowNewFolder) {
      super(parent, true);
      this.api = api;
      // Anonymous listeners reach the dialog's fields through this reference.
      SelectDirectoryDialog3 self = this;
      this.mainPanel = new JPanel();
      this.treeScroll = new JScrollPane();
      this.tree = new JTree();
      this.spacerPanel = new JPanel();
      this.selectButton = new FlatButton();
      this.cancelButton = new FlatButton();
      this.newFolderButton = new JButton();
      this.setTitle(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.restore.panel.SelectVMwareDirectory.title"));
      this.getContentPane().setLayout(new GridBagLayout());
      this.mainPanel.setBorder(BorderFactory.createEtchedBorder());
      this.mainPanel.setLayout(new GridBagLayout());
      this.treeScroll.setPreferredSize(new Dimension(400, 270));
      // Keeps the Select button in step with the selection rule on every selection change and
      // refreshes New Folder.
      this.tree.addTreeSelectionListener(new TreeSelectionListener() {
         @Override
         public final void valueChanged(TreeSelectionEvent e) {
            ShareFolderNode2 node;
            boolean isEnabled;
            // outside mode 1 only a share root that cannot be expanded may be selected
            if ((isEnabled = (node = (ShareFolderNode2)self.tree.getLastSelectedPathComponent()) != null && node.isVisible()) && self.mode != 1) {
               isEnabled = node.isShareRoot() && !node.isExpandable();
            }

            self.selectButton.setEnabled(isEnabled);
            self.updateNewFolderButton();
         }
      });
      this.treeScroll.setViewportView(this.tree);
      GridBagConstraints gridBagConstraints;
      (gridBagConstraints = new GridBagConstraints()).gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 4;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.insets = new Insets(5, 5, 5, 5);
      this.mainPanel.add(this.treeScroll, gridBagConstraints);
      GridBagConstraints gridBagConstraints1;
      (gridBagConstraints1 = new GridBagConstraints()).gridx = 1;
      gridBagConstraints1.gridy = 1;
      gridBagConstraints1.weightx = 1.0;
      this.mainPanel.add(this.spacerPanel, gridBagConstraints1);
      this.selectButton.setIcon(PictureIcons.okIcon);
      this.selectButton.setMnemonic('s');
      this.selectButton.setText(Messages.getString("button.select"));
      // Stays disabled until the selection listener finds a valid node.
      this.selectButton.setEnabled(false);
      this.selectButton.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent e) {
            // Resets to the root separator so each press computes the path from scratch.
            self.parentPath = "\\";
            // Ends any folder naming in progress, which runs the editor listener, before the
            // selection path is read.
            self.tree.stopEditing();
            Object[] treeNodes;
            // the first path element is the tree root and is not part of the path
            if ((treeNodes = self.tree.getSelectionPath().getPath()).length > 1) {
               for(int i = 1; i < treeNodes.length - 1; ++i) {
                  self.parentPath = self.parentPath + treeNodes[i].toString() + "\\";
               }

               if (((ShareFolderNode2)treeNodes[treeNodes.length - 1]).isShareRoot()) {
                  self.selectedName = treeNodes[treeNodes.length - 1].toString();
               } else {
                  self.parentPath = self.parentPath + treeNodes[treeNodes.length - 1].toString() + "\\";
               }
            }

            // closeResult 1 marks the dialog as confirmed; Cancel sets 0.
            self.closeResult = 1;
            self.setVisible(false);
            self.dispose();
         }
      });
      GridBagConstraints gridBagConstraints2;
      (gridBagConstraints2 = new GridBagConstraints()).gridx = 2;
      gridBagConstraints2.gridy = 1;
      gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
      this.mainPanel.add(this.selectButton, gridBagConstraints2);
      this.cancelButton.setIcon(PictureIcons.cancelIcon);
      this.cancelButton.setMnemonic('c');
      this.cancelButton.setText(Messages.getString("button.cancel"));
      this.cancelButton.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent e) {
            // Cancel leaves parentPath and selectedName as they were, so callers must check
            // closeResult.
            self.closeResult = 0;
            self.setVisible(false);
            self.dispose();
         }
      });
      GridBagConstraints gridBagConstraints3;
      (gridBagConstraints3 = new GridBagConstraints()).gridx = 3;
      gridBagConstraints3.gridy = 1;
      gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
      this.mainPanel.add(this.cancelButton, gridBagConstraints3);
      this.newFolderButton.setText(Messages.getString("button.newfolder"));
      this.newFolderButton.setEnabled(false);
      this.newFolderButton.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent e) {
            // Disabled at once so that a second placeholder cannot be added while one is being
            // named.
            self.newFolderButton.setEnabled(false);
            TreePath selectionPath = self.tree.getSelectionPath();
            ShareFolderNode2 node;
            // The node's children are loaded before the placeholder is added to them.
            if (!(node = (ShareFolderNode2)self.tree.getLastSelectedPathComponent()).isLoaded()) {
               node.ensureLoaded();
            }

            self.editedNode = node.addNewFolder();
            self.tree.expandPath(selectionPath);
            // Moves the selection to the row just below the parent, where the placeholder is
            // expected as its first child. This is the same child the editor listener removes with
            // removeFirstChild(0).
            self.tree.setSelectionRow(self.tree.getSelectionRows()[0] + 1);
            // The tree is editable only while a new folder is being named; both editor callbacks
            // turn editing off again.
            self.tree.setEditable(true);
            self.tree.startEditingAtPath(self.tree.getSelectionPath());
         }
      });
      GridBagConstraints gridBagConstraints4;
      (gridBagConstraints4 = new GridBagConstraints()).gridx = 0;
      gridBagConstraints4.gridy = 1;
      gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
      this.mainPanel.add(this.newFolderButton, gridBagConstraints4);
      (gridBagConstraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.insets = new Insets(5, 5, 5, 5);
      this.getContentPane().add(this.mainPanel, gridBagConstraints);
      // Packs around the 400x270 preferred tree area before any data is loaded.
      this.pack();
      this.mode = mode;
      this.allowNewFolder = allowNewFolder;
      // The root node is built from the profile, the API and the server name, and its first level
      // is loaded before the tree shows it.
      this.treeModel = new ShareFolderNode2(prof, this.api, vmwareServer);
      this.treeModel.ensureLoaded();
      tree.setCellRenderer(new TreeItemRenderer());
      tree.setModel(this.treeModel.getTreeModel());
      tree.putClientProperty("JTree.lineStyle", "Angled");
      // With single selection, getLastSelectedPathComponent and getSelectionRows()[0] always refer
      // to the one selected node.
      tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      GuiUtils.addTreeListeners(tree, this.getGlassPane());
      // A plain text field editor, so the editor value is the typed folder name as a string.
      tree.setCellEditor(new DefaultCellEditor(new JTextField()));
      this.tree.getCellEditor().addCellEditorListener(new CellEditorListener() {
         @Override
         public final void editingCanceled(ChangeEvent e) {
            if (self.editedNode != null) {
               ((ShareFolderNode2)self.editedNode.getParent()).removeFirstChild(0);
            }

            self.tree.setEditable(false);
            self.updateNewFolderButton();
         }

         @Override
         public final void editingStopped(ChangeEvent e) {
            // An empty name drops the placeholder. A non-empty name becomes the node's text and is
            // appended to its path.
            if (self.tree.getCellEditor().getCellEditorValue().toString().length() != 0) {
               self.editedNode.setText(self.tree.getCellEditor().getCellEditorValue().toString());
               ShareFolderNode2 node = self.editedNode;
               // Example: a placeholder path of "\A\" and the typed name "B" give the request path
               // "\A\B\".
               node.path = node.path + self.tree.getCellEditor().getCellEditorValue().toString() + "\\";

               try {
                  // ask the server to create the folder; drop the placeholder node if it failed
                  DateRecord request;
                  (request = new DateRecord()).title = self.editedNode.path;
                  self.api.execute(request, DateRecord.TYPE_ZERO);
                  // If a message was reported for the request, returns early, leaving editedNode
                  // set and the New Folder button not refreshed.
                  if (Dialogs.hasMessage(request)) {
                     return;
                  }

                  // A request that comes back inactive means the folder was not created, so the
                  // placeholder is removed.
                  if (!request.active) {
                     ((ShareFolderNode2)self.editedNode.getParent()).removeFirstChild(0);
                  }
               } catch (Exception ex) {
                  // If an exception is thrown, the placeholder stays in the tree and the error
                  // goes to the shared handler.
                  ExceptionHandler.handle(ex);
               }
            } else {
               ((ShareFolderNode2)self.editedNode.getParent()).removeFirstChild(0);
            }

            // Cleared so that the new node counts as an ordinary node for New Folder enabling.
            self.editedNode = null;
            self.tree.setEditable(false);
            self.updateNewFolderButton();
         }
      });
      this.newFolderButton.setVisible(this.allowNewFolder);
   }

   @Override
   public final String getHelpTopic() {
      return HelpTopics.selectVmDirectory;
   }

   /**
    * Returns the parent path built by the last Select, or "" if Select was never pressed.
    */
   public final String initialize() {
      return this.parentPath;
   }

   public final String getSelectedName() {
      return this.selectedName;
   }

   /**
    * New Folder is enabled only for a visible node that is not a share root and is not the
    * placeholder being named.
    */
   final void updateNewFolderButton() {
      ShareFolderNode2 node;
      this.newFolderButton.setEnabled((node = (ShareFolderNode2)this.tree.getLastSelectedPathComponent()) != null && !node.isShareRoot() && !node.equals(this.editedNode) && node.isVisible());
   }
}
