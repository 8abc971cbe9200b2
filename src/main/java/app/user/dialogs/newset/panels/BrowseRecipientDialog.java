package app.user.dialogs.newset.panels;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.net.DirectoryNode;
import ds.user.tree.net.FolderNode;
import ds.user.tree.net.LoadCallback;
import ds.user.tree.net.RootNode;
import ds.util.GlassPane;
import ds.util.tree.TreeState;
import ds.util.windows.QueuedDialog;

/**
 * Modal browser of the network (domains and computers) for the recipient of a notification.
 * Selecting a node puts its name in the recipient field; after OK, result is 1 and the caller
 * reads recipientField and the tree selection.
 */
public final class BrowseRecipientDialog extends QueuedDialog implements LoadCallback {

  /** 1 after OK, 0 after Cancel or when the window is closed. */
  int result = 0;
  ApiManager api;
  /** True when the recipient is an event log, which is always a computer. */
  boolean eventLog;
  GlassPane glassPane = new GlassPane();
  DefaultTreeModel treeModel;
  JTree tree;
  ShadedTextField recipientField;
  private JScrollPane treeScroll;
  private JLabel recipientLabel;
  private FlatButton okButton;
  private FlatButton cancelButton;
  private JPanel buttonPanel;

  public BrowseRecipientDialog(Dialog parent, boolean modal, ApiManager api, boolean eventLog) {
    super(parent, modal);
    this.api = api;
    this.eventLog = eventLog;
    final BrowseRecipientDialog dialog = this;
    tree = new JTree(new DefaultTreeModel(null));
    treeScroll = new JScrollPane();
    recipientLabel = new JLabel();
    recipientField = new ShadedTextField();
    okButton = new FlatButton();
    cancelButton = new FlatButton();
    buttonPanel = new JPanel();
    setGlassPane(glassPane);
    setTitle(Messages.getString("dialogs.newset.panels.BrowseRecipient.title"));
    getContentPane().setLayout(new GridBagLayout());
    addWindowListener(new WindowAdapter() {

      @Override
      public final void windowClosing(WindowEvent windowEvent) {
        dialog.result = 0;
        dialog.setVisible(false);
        dialog.dispose();
      }
    });

    tree.putClientProperty("JTree.lineStyle", "Angled");
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.setCellRenderer(new TreeItemRenderer());
    tree.setShowsRootHandles(true);
    tree.setRootVisible(false);
    tree.addTreeSelectionListener(new TreeSelectionListener() {

      @Override
      public final void valueChanged(TreeSelectionEvent event) {
        Object selected = dialog.tree.getLastSelectedPathComponent();
        // An event log lives on a computer, so only computers are taken for it; domains and
        // computers are both taken for other recipients.
        if (selected instanceof FolderNode) {
          dialog.recipientField.setText(((FolderNode) selected).entry.label);
        } else if (selected instanceof DirectoryNode && !dialog.eventLog) {
          dialog.recipientField.setText(((DirectoryNode) selected).entry.label);
        }
        dialog.okButton.setEnabled(dialog.recipientField.getText().trim().length() > 0);
      }
    });
    treeScroll.setPreferredSize(new Dimension(300, 250));
    treeScroll.setViewportView(tree);
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 2;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(treeScroll, c);

    recipientLabel.setText(Messages.getString("dialogs.newset.panels.BrowseRecipient.Recipient"));
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 1;
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(recipientLabel, c);
    c = new GridBagConstraints();
    c.gridx = 1;
    c.gridy = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1.0;
    c.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(recipientField, c);

    okButton.setIcon(Icons.OK_ICON);
    okButton.setMnemonic('o');
    okButton.setText(Messages.getString("button.ok"));
    okButton.setEnabled(false);
    okButton.addActionListener(new ActionListener() {

      @Override
      public final void actionPerformed(ActionEvent event) {
        dialog.result = 1;
        dialog.setVisible(false);
        dialog.dispose();
      }
    });
    cancelButton.setIcon(Icons.CANCEL_ICON);
    cancelButton.setMnemonic('c');
    cancelButton.setText(Messages.getString("button.cancel"));
    cancelButton.addActionListener(new ActionListener() {

      @Override
      public final void actionPerformed(ActionEvent event) {
        dialog.result = 0;
        dialog.setVisible(false);
        dialog.dispose();
      }
    });
    buttonPanel.setLayout(new GridBagLayout());
    GridBagConstraints b = new GridBagConstraints();
    b.insets = new Insets(5, 10, 5, 10);
    buttonPanel.add(okButton, b);
    buttonPanel.add(cancelButton, b);
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 2;
    c.gridwidth = 2;
    c.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(buttonPanel, c);

    RootNode root = new RootNode(api, this);
    treeModel = new DefaultTreeModel(root);
    tree.setModel(treeModel);
    if (root.getChildCount() == 1) {
      tree.expandRow(0);
    }
    pack();
  }

  @Override
  public final void setBusy(boolean busy) {
    glassPane.setVisible(busy);
  }

  @Override
  public final void onChildrenLoaded(final TreeNode node) {
    SwingUtilities.invokeLater(new Runnable() {

      @Override
      public final void run() {
        // Keep the expansion and scroll position while the node is rebuilt.
        Rectangle view = treeScroll.getViewport().getViewRect();
        TreeState state = TreeState.capture(tree);
        treeModel.nodeStructureChanged(node);
        TreeState.restore(tree, state, false);
        treeScroll.getViewport().setViewPosition(new Point(view.x, view.y));
      }
    });
  }
}
