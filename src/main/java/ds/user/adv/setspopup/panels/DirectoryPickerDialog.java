/*
 * Shows a modal folder tree whose hidden root is built from rootPath, lets the user pick one
 * folder and reports the choice relative to that root. The constructor builds the layout, stores
 * the paths, installs a FolderNode model and preselects the incoming path through selectPath. The
 * OK listener turns the selected node's full path into a path relative to rootPath, sets result to
 * 1 and closes. Cancel and the window close button leave result at 0. After the dialog closes, the
 * caller reads getResult and then initialize for the path.
 */
package ds.user.adv.setspopup.panels;

import ds.user.adv.newset.tree.FolderNode;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.pictures.Icons;

import widgets.beans.FlatButton;
import ds.util.windows.QueuedDialog;

import ds.api.abstractapi.ApiManager;

import ds.errmsg.Messages;
import ds.help.HelpTopics;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Dialog for selecting a directory path.
 * <p/>
 * This control displays a tree of directories and lets the user select one.
 */
public final class DirectoryPickerDialog extends QueuedDialog {
  private ApiManager api;
  /**
   * Stays 0 unless OK succeeds, so closing the window through DISPOSE_ON_CLOSE reads the same as
   * Cancel.
   */
  int result = 0;
  String rootPath;
  /**
   * Holds the caller's path until OK replaces it with the relative path of the chosen node.
   */
  String selectedPath;
  //{{{ Declare variables
  private JButton cancelButton;
  private JButton okButton;
  private JPanel treePanel;
  private JScrollPane treeScroll;
  JTree directoryTree;
  //}}}

  //{{{ getResult() method

  public final int getResult() {
    // Returns 1 after OK with a selection and 0 after Cancel or a plain window close.
    return this.result;
  }

  //}}}

  //{{{ getHelpTopic() method

  @Override
  public final String getHelpTopic() {
    return HelpTopics.selectPath;
  }

  //}}}

  //{{{ DirectoryPickerDialog() constructor

  public DirectoryPickerDialog(Dialog owner, ApiManager api, String rootPath, String selectedPath) {
    super(owner, true);

    //{{{ Create the components
    this.treePanel = new JPanel();
    this.treeScroll = new JScrollPane();
    this.directoryTree = new JTree();
    this.okButton = new FlatButton();
    this.cancelButton = new FlatButton();
    //}}}

    //{{{ Adjust components
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle(
        ResourceBundle.getBundle("ds/errmsg/UserMsg")
            .getString("dialogs.restore.panel.SelectDirectory.title"));
    getContentPane().setLayout(new GridBagLayout());

    this.treePanel.setBorder(BorderFactory.createEtchedBorder());
    this.treePanel.setLayout(new GridBagLayout());

    this.treeScroll.setPreferredSize(new Dimension(400, 300));
    this.treeScroll.setViewportView(this.directoryTree);
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.weighty = 1.0D;
    gridBagConstraints.insets = new Insets(3, 3, 3, 3);
    this.treePanel.add(treeScroll, gridBagConstraints);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.weighty = 1.0D;
    gridBagConstraints.insets = new Insets(3, 3, 3, 3);
    getContentPane().add(treePanel, gridBagConstraints);
    this.okButton.setIcon(Icons.OK);
    this.okButton.setText(Messages.getString("button.ok"));
    this.okButton.addActionListener(
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent event) {
            // Does nothing when no folder is selected; the stored path is made relative by cutting off
            // the root path prefix, e.g. root "C:\data" and node "C:\data\a\b" give "\a\b".
            TreePath selection = directoryTree.getSelectionPath();
            if (selection == null) {
              return;
            }
            FolderNode selectedNode =
                (FolderNode) selection.getLastPathComponent();
            // Requires every node path to begin with rootPath; the node's own text is not used
            // here, only its full path.
            DirectoryPickerDialog.this.selectedPath = selectedNode.getPath().substring(rootPath.length());
            // Set only after selectedPath is updated, so a result of 1 always comes with a fresh
            // relative path.
            result = 1;
            setVisible(false);
            dispose();
          }
        });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.insets = new Insets(3, 3, 3, 3);
    getContentPane().add(okButton, gridBagConstraints);
    this.cancelButton.setIcon(Icons.CANCEL);
    this.cancelButton.setText(Messages.getString("button.cancel"));
    this.cancelButton.addActionListener(
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent event) {
            result = 0;
            setVisible(false);
            dispose();
          }
        });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.insets = new Insets(3, 3, 3, 3);
    getContentPane().add(cancelButton, gridBagConstraints);
    //}}}

    pack();

    this.api = api;
    // rootPath must be stored before the user can press OK, because the OK listener cuts its
    // length off the node path.
    this.rootPath = rootPath;
    this.selectedPath = selectedPath;

    FolderNode root = new FolderNode("???", 0, rootPath, this.api, owner, 1);

    //{{{ Set up the tree
    this.directoryTree.setRootVisible(false);
    this.directoryTree.setShowsRootHandles(true);
    this.directoryTree.setCellRenderer(new TreeItemRenderer());

    DefaultTreeModel model = new DefaultTreeModel(root);
    this.directoryTree.setModel(model);
    // Single-path selection, so only one folder can be picked.
    this.directoryTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    //}}}

    selectPath(root, selectedPath);
  }

  //}}}

  //{{{ selectPath() method

  // Expands and selects the node for a backslash-separated path; does nothing if a part is missing
  private void selectPath(FolderNode root, String path) {
    FolderNode node = root;
    // Empty tokens are skipped, so "\a\\b" and "a\b" both resolve to folder a and then b; an empty
    // path gives no tokens and selects the hidden root.
    StringTokenizer tokenizer = new StringTokenizer(path, "\\", false);
    // Collects the matched nodes from the root downward, so the TreePath built from it uses the
    // model's own node objects.
    ArrayList list = new ArrayList();
    list.add(node);
    while (tokenizer.hasMoreTokens()) {
      String folder = tokenizer.nextToken();
      int count = node.getChildCount();
      boolean found = false;
      for (int i = 0; i < count; i++) {
        FolderNode child = (FolderNode) node.getChildAt(i);
        // Names are compared exactly and case matters; the first child whose text matches wins.
        if (child.getText().equals(folder)) {
          found = true;
          node = child;
          list.add(node);
          break;
        }
      }
      if (!found) {
        return;
      }
    }

    // For "\a\b" the list is [root, a, b], and the resulting TreePath ends at b.
    TreePath newPath = new TreePath(list.toArray());

    // Expanding first shows the target's children; scrolling afterwards brings the selected row
    // into view inside the 400x300 scroll pane.
    this.directoryTree.expandPath(newPath);
    this.directoryTree.setSelectionPath(newPath);
    this.directoryTree.scrollPathToVisible(newPath);
  }

  //}}}

  //{{{ initialize() method

  public final String initialize() {
    // Returns the relative path after OK, and otherwise the selectedPath the constructor received.
    return this.selectedPath;
  }

  //}}}
}
