/*
 * Dialog owned by another dialog that shows a tree of resources and their labels, lets the user
 * pick entries, and closes through Add, Exclude or Cancel. A selection listener enables the
 * buttons according to which kinds of node are picked. Add and Exclude record the choice in
 * exclude and closeResult before disposing the window. Afterwards isExclude and getSelectedItems
 * report the choice, with the picked nodes turned into OrderRecord3 entries. The tree's root is
 * built from the api and this dialog and is loaded once in the constructor.
 */
package ds.user.unprotectednetworkresource.wizard.panel.selectitems;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.unprotectednetworkresource.tree.ResourceLabelNode;
import ds.user.unprotectednetworkresource.tree.ResourceNode;
import ds.user.unprotectednetworkresource.tree.ResourceRootNode;
import app.userapi.InvoiceRecord;
import app.userapi.OrderRecord3;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public final class AddOrExcludeDialog extends QueuedDialog {
    /**
     * Kept for the dialog's lifetime; the tree root also receives it when it is built.
     */
    private ApiManager api;
    /**
     * Set to false by Add and to true by Exclude; getSelectedItems reads it to set exclusionFlags
     * on every entry it builds.
     */
    boolean exclude = false;
    JButton addButton;
    private JButton cancelButton;
    JButton excludeButton;
    private JScrollPane scrollPane = new JScrollPane();
    JTree tree = new JTree();
    private DefaultTreeModel treeModel;

    /**
     * Builds the whole window: the tree on the left, the three stacked buttons on the right, and
     * then the tree model.
     */
    public AddOrExcludeDialog(Dialog dialog, ApiManager api) {
        super(dialog, true);
        addButton = new FlatButton();
        excludeButton = new FlatButton();
        cancelButton = new FlatButton();
        // Closing the window behaves like Cancel and leaves exclude false.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(Messages.getString("addOrExcludeItemFromScanningResult"));
        getContentPane().setLayout(new GridBagLayout());
        scrollPane.setPreferredSize(new Dimension(300, 400));
        tree.setRootVisible(false);
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public final void valueChanged(TreeSelectionEvent event) {
                TreePath paths[];
                // an empty selection is reported as null
                if ((paths = tree.getSelectionPaths()) == null)
                    paths = new TreePath[0];
                if (paths.length == 0) {
                    addButton.setEnabled(false);
                    excludeButton.setEnabled(false);
                }
                // Nodes that are neither ResourceNode nor ResourceLabelNode set neither flag.
                boolean hasResourceNode = false;
                boolean hasLabelNode = false;
                for (int i = 0; i < paths.length; i++) {
                    Object o;
                    if ((o = paths[i].getLastPathComponent()) instanceof ResourceNode)
                        hasResourceNode = true;
                    else
                    if (o instanceof ResourceLabelNode)
                        hasLabelNode = true;
                }

                // A label can be excluded but not added.
                if (hasLabelNode && !hasResourceNode) {
                    addButton.setEnabled(false);
                    excludeButton.setEnabled(true);
                    return;
                }
                if (hasResourceNode && !hasLabelNode) {
                    addButton.setEnabled(true);
                    excludeButton.setEnabled(true);
                    return;
                } else {
                    addButton.setEnabled(false);
                    excludeButton.setEnabled(false);
                    return;
                }
            }
        });
        scrollPane.setViewportView(tree);
        getContentPane().add(scrollPane, constraintsFor());
        addButton.setIcon(PictureIcons.addIcon);
        addButton.setText(Messages.getString("button.unprotectedlan.add"));
        addButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                // Reset so that Add always yields entries without exclusionFlags.
                exclude = false;
                // closeResult is set only by Add and Exclude, so Cancel leaves it at its earlier
                // value.
                closeResult = 1;
                setVisible(false);
                dispose();
            }
        });
        getContentPane().add(addButton, buttonConstraints(0));
        excludeButton.setIcon(Icons.excludeIcon);
        excludeButton.setText(Messages.getString("exclude"));
        excludeButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                // Each entry from getSelectedItems will then carry exclusionFlags 1.
                exclude = true;
                closeResult = 1;
                setVisible(false);
                dispose();
            }
        });
        getContentPane().add(excludeButton, buttonConstraints(1));
        cancelButton.setIcon(Icons.cancelIcon);
        cancelButton.setText(Messages.getString("cancel"));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                // Cancel sets neither closeResult nor exclude.
                setVisible(false);
                dispose();
            }
        });
        getContentPane().add(cancelButton, buttonConstraints(2));
        pack();
        pack();
        this.api = api;
        tree.setCellRenderer(new TreeItemRenderer());
        ResourceRootNode node;
        // The root gets both the api and this dialog, and its children load only after the model
        // is attached to the tree.
        treeModel = new DefaultTreeModel(node = new ResourceRootNode(api, this));
        tree.setModel(treeModel);
        node.ensureLoaded();
        // Nothing is selected yet, so both result buttons start disabled.
        addButton.setEnabled(false);
        excludeButton.setEnabled(false);
        tree.setShowsRootHandles(true);
    }

    private static GridBagConstraints constraintsFor() {
        GridBagConstraints constraints;
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 0;
        constraints.gridheight = 4;
        // The tree takes all spare space and spans the three button rows.
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.insets = new Insets(5, 5, 5, 2);
        return constraints;
    }

    /**
     * Places a button in column 1 at the given row: Add uses 0, Exclude 1 and Cancel 2.
     */
    private static GridBagConstraints buttonConstraints(int row) {
        GridBagConstraints constraints;
        (constraints = new GridBagConstraints()).gridx = 1;
        constraints.gridy = row;
        // Filling horizontally gives the stacked buttons equal widths.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5, 2, 5, 4);
        return constraints;
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.addOrExcludeItem;
    }

    /**
     * Returns one entry per selected path, in the order the tree reports them. A ResourceNode
     * gives orderId 2 and a ResourceLabelNode gives orderId 4; any other last component gives
     * null.
     */
    public final OrderRecord3[] getSelectedItems() {
        TreePath paths[];
        // Expects a non-empty selection, since getSelectionPaths returns null when nothing is
        // selected; Add and Exclude are enabled only with one.
        OrderRecord3 orderRecord[] = new OrderRecord3[(paths = tree.getSelectionPaths()).length];
        for (int i = 0; i < paths.length; i++) {
            Object o;
            if ((o = paths[i].getLastPathComponent()) == null) {
                orderRecord[i] = null;
                continue;
            }
            if (o instanceof ResourceNode) {
                InvoiceRecord invoice;
                ResourceNode node2 = (ResourceNode) o;
                invoice = node2.getResource();
                orderRecord[i] = new OrderRecord3();
                // The literal is two backslashes, so invoice number srv1 gives the sku \\srv1.
                orderRecord[i].sku = (new StringBuilder("\\\\")).append(invoice.number).toString();
                orderRecord[i].shipAddress = invoice.payerEmail;
                orderRecord[i].orderId = 2L;
                if (exclude)
                    orderRecord[i].exclusionFlags = 1L;
                continue;
            }
            if (o instanceof ResourceLabelNode) {
                ResourceLabelNode node3;
                // A label's parent is taken to be a ResourceNode, which supplies the payer email
                // and the first path part.
                ResourceNode node2 = (ResourceNode) (node3 = (ResourceLabelNode) o).getParent();
                InvoiceRecord invoice = node2.getResource();
                orderRecord[i] = new OrderRecord3();
                // Parent text srv1 and label text docs give the sku \\srv1\docs.
                orderRecord[i].sku = (new StringBuilder("\\\\")).append(node2.getText()).append("\\").append(node3.getText()).toString();
                orderRecord[i].shipAddress = invoice.payerEmail;
                orderRecord[i].orderId = 4L;
                if (exclude)
                    orderRecord[i].exclusionFlags = 1L;
                continue;
            } else {
                orderRecord[i] = null;
            }
        }

        return orderRecord;
    }

    /**
     * True only if the Exclude button closed the dialog.
     */
    public final boolean isExclude() {
        return exclude;
    }
}
