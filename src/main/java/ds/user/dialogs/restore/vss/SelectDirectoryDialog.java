/*
 * Shows a modal dialog with a tree rooted at a ServerTreeNode built from the connection and
 * session, and lets the user pick a share or directory node. The Select button is enabled only
 * while such a node is selected. Pressing it stores that node's child prefix in selectedPath, sets
 * closeResult to 1 and hides the dialog without disposing it. Cancel and the window's close box
 * hide and dispose the dialog, leaving selectedPath empty. The caller reads the result through
 * initialize once the modal dialog has returned.
 */
package ds.user.dialogs.restore.vss;

import app.userapi.ProfileRecord3;
import ds.user.dialogs.restore.vss.dsltree.DirectoryTreeNode;
import ds.user.dialogs.restore.vss.dsltree.ServerTreeNode;
import ds.user.dialogs.restore.vss.dsltree.ShareTreeNode;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import ds.errmsg.Messages;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItemRenderer;
import widgets.beans.FlatButton;
import ds.api.abstractapi.ApiManager;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * <b>SelectDirectoryDialog</b>
 * <br /><br />
 * Dialog for selecting VSS restore directory.
 *
 */
@SuppressWarnings("serial")
public final class SelectDirectoryDialog extends QueuedDialog {
    private final ApiManager connection;
    private ServerTreeNode rootNode;
    private DefaultTreeModel treeModel;
    private ProfileRecord3 session;
    /**
     * Starts empty and changes only when Select is pressed on a share or directory node, so an
     * empty value after the dialog returns means nothing was chosen.
     */
    String selectedPath = "";
    private FlatButton cancelButton;
    FlatButton selectButton;
    private JLabel infoLabel;
    private JPanel mainPanel;
    private JScrollPane treeScroll;
    JTree tree;

    /**
     * Initializes an instance of this object using the specified parameters.
     *
     * @param parent The parent dialog object
     * @param modal  Ignored; the dialog is always modal
     * @param c      Connection object
     * @param s      Session info object
     */
    public SelectDirectoryDialog(Dialog parent, boolean modal, ApiManager c, ProfileRecord3 s) {
        super(parent, true);
        connection = c;
        session = s;

        // self and SelectDirectoryDialog.this refer to the same instance; the anonymous listeners
        // below use self to reach its fields and to hide or dispose it.
        final SelectDirectoryDialog self = this;
        SelectDirectoryDialog.this.mainPanel = new JPanel();
        self.selectButton = new FlatButton();
        self.cancelButton = new FlatButton();
        self.treeScroll = new JScrollPane();
        SelectDirectoryDialog.this.tree = new JTree();
        self.infoLabel = new JLabel();

        self.setTitle(Messages.getString("dialogs.restore.panel.SelectDirectory.title"));
        self.setResizable(false);
        // Closing through the window frame disposes the dialog without setting selectedPath or
        // closeResult, the same as Cancel.
        self.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                self.setVisible(false);
                self.dispose();
            }
        });

        self.getContentPane().setLayout(new GridBagLayout());
        SelectDirectoryDialog.this.mainPanel.setBorder(BorderFactory.createTitledBorder(""));
        SelectDirectoryDialog.this.mainPanel.setMinimumSize(new Dimension(450, 331));
        SelectDirectoryDialog.this.mainPanel.setPreferredSize(new Dimension(450, 331));
        SelectDirectoryDialog.this.mainPanel.setLayout(new GridBagLayout());
        self.selectButton.setIcon(Icons.SELECT);
        self.selectButton.setMnemonic('s');
        self.selectButton.setText(Messages.getString("button.select"));
        // Select starts disabled because nothing is selected yet; the tree selection listener
        // below is the only place that enables it.
        self.selectButton.setEnabled(false);
        self.selectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Only one path can be selected because the tree uses SINGLE_TREE_SELECTION, so
                // getSelectionPath returns that path, or null when the selection is empty.
                TreePath path = tree.getSelectionPath();
                Object item;

                if (path != null) {
                    item = path.getLastPathComponent();

                    if (item != null) {
                        // A server node is skipped, so pressing Select with the root selected does
                        // nothing; this matches the selection listener, which keeps the button
                        // disabled for that node.
                        if (!(item instanceof ServerTreeNode)) {
                            if (item instanceof ShareTreeNode)
                                self.selectedPath = ((ShareTreeNode) item).getChildPrefix();
                            else if (item instanceof DirectoryTreeNode)
                                self.selectedPath = ((DirectoryTreeNode) item).getChildPrefix();

                            // The dialog is hidden but not disposed here, unlike Cancel, so the
                            // selected path can still be read after it returns; closeResult set to
                            // 1 marks a confirmed selection.
                            self.setVisible(false);
                            self.closeResult = 1;
                        }
                    }
                }
            }
        });

        // The button row is row 1: infoLabel sits in column 0 and takes the spare width with
        // weightx 1.0, which pushes Select (column 1) and Cancel (column 2) to the right.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 40, 10, 0);
        SelectDirectoryDialog.this.mainPanel.add(self.selectButton, gridBagConstraints);

        self.cancelButton.setIcon(Icons.CANCEL);
        self.cancelButton.setMnemonic('c');
        self.cancelButton.setText(Messages.getString("button.cancel"));
        self.cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                self.setVisible(false);
                self.dispose();
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        SelectDirectoryDialog.this.mainPanel.add(self.cancelButton, gridBagConstraints);

        // Setting the minimum, preferred and maximum sizes to the same 320 by 270 stops
        // GridBagLayout from resizing the scroll pane; together with the fixed 450 by 331 panel
        // and setResizable(false), the dialog keeps one size.
        self.treeScroll.setMaximumSize(new Dimension(320, 270));
        self.treeScroll.setMinimumSize(new Dimension(320, 270));
        self.treeScroll.setPreferredSize(new Dimension(320, 270));
        // The enabled state is recomputed from scratch on each selection change. Clearing the
        // selection, or moving to the server root, therefore disables Select again.
        SelectDirectoryDialog.this.tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                boolean enabled = false;
                TreePath path = tree.getSelectionPath();
                Object item;

                if (path != null) {
                    item = path.getLastPathComponent();

                    if (item != null) {
                        if ((item instanceof ShareTreeNode) || (item instanceof DirectoryTreeNode))
                            enabled = true;
                    }
                }

                // For example, selecting a ShareTreeNode gives true and enables Select; selecting
                // the ServerTreeNode root gives false and disables it.
                self.selectButton.setEnabled(enabled);
            }
        });

        self.treeScroll.setViewportView(SelectDirectoryDialog.this.tree);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The tree spans all three columns of row 1 and, with fill BOTH and both weights at 1.0,
        // takes the space above the button row.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 6, 10);
        SelectDirectoryDialog.this.mainPanel.add(self.treeScroll, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        SelectDirectoryDialog.this.mainPanel.add(self.infoLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        self.getContentPane().add(SelectDirectoryDialog.this.mainPanel, gridBagConstraints);

        // pack runs before the real model is set, but the sizes come from the fixed preferred
        // sizes set above, so the tree's contents do not affect the dialog's size.
        self.pack();
        SelectDirectoryDialog.this.tree.putClientProperty("JTree.lineStyle", "Angled");
        SelectDirectoryDialog.this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        SelectDirectoryDialog.this.tree.setCellRenderer(new TreeItemRenderer());
        SelectDirectoryDialog.this.tree.setShowsRootHandles(true);
        // The model starts with an empty placeholder root that is replaced right away.
        // ServerTreeNode is given the model, this dialog, the connection and the session; the tree
        // shows it only once the model is set on the JTree.
        SelectDirectoryDialog.this.treeModel = new DefaultTreeModel(new DefaultMutableTreeNode());
        SelectDirectoryDialog.this.rootNode = new ServerTreeNode(SelectDirectoryDialog.this.treeModel, self, connection, session);
        SelectDirectoryDialog.this.treeModel.setRoot(SelectDirectoryDialog.this.rootNode);
        SelectDirectoryDialog.this.tree.setModel(SelectDirectoryDialog.this.treeModel);

        // The dialog's glass pane is passed along with the tree, so the listeners added there can
        // act on this dialog's glass pane.
        GuiUtils.addTreeListeners(SelectDirectoryDialog.this.tree, getGlassPane());
    }

    /**
     * Returns the selected directory path.
     *
     * @return Selected directory name.
     */
    public final String initialize() {
        // Despite its name, this only returns the stored path: the chosen node's child prefix
        // after Select, or an empty string after Cancel or a close. It should be read after the
        // modal dialog has returned.
        return selectedPath;
    }
}
