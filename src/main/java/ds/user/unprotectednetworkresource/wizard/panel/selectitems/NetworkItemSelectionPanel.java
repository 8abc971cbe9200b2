/*
 * Wizard page that builds the list of network items a scan will cover, with a vertical split pane:
 * the top half holds a path field, a network tree and the add, exclude, subnet and select buttons,
 * and the bottom half holds the list of chosen items. Each candidate item comes from
 * buildSelectedItem, which turns either the typed path or the single tree selection into an
 * OrderRecord3. The handlers check that record against itemListModel with canAdd, canAddAsParent
 * or containsEntry, both to enable buttons and to guard every addEntry. The list starts with the
 * items from resource.listRequest.responseItems and is copied into
 * resource.listRequest.requestItems only when canGoNext succeeds. Next stays enabled only while
 * the list has at least one entry, and tree nodes report child loading back through the
 * LoadCallback methods at the end.
 */
package ds.user.unprotectednetworkresource.wizard.panel.selectitems;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.help.HelpTopics;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.net.DirectoryNode;
import ds.user.tree.net.FolderNode;
import ds.user.tree.net.ListNode;
import ds.user.tree.net.LoadCallback;
import ds.user.pictures.Icons;
import ds.user.unprotectednetworkresource.NetworkResourceConfig;
import ds.user.unprotectednetworkresource.SubnetDialog;
import ds.user.unprotectednetworkresource.model.list.EntryListModel;
import app.userapi.CountedRecord;
import app.userapi.OrderRecord3;
import app.userapi.ProfileRecord4;
import ds.util.dialog.SimplePage;
import ds.util.dialog.WizardDialog;
import ds.util.GuiUtils;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * Wizard page for selecting the network items to scan.
 */

public final class NetworkItemSelectionPanel extends SimplePage implements LoadCallback {

    /**
     * Gateway used to build the tree root, to run the top-level tree request and to feed
     * DirectoryNode and AddOrExcludeDialog.
     */
    ApiManager api;
    /**
     * Owning wizard; supplies the glass pane, the Next button state and the parent window for the
     * subnet and select dialogs.
     */
    WizardDialog dialog;
    /**
     * Stays null until the constructor builds the root, and onChildrenLoaded ignores callbacks
     * while it is null.
     */
    DefaultTreeModel treeModel;
    /**
     * Holds the list request that seeds the selected list and later receives the confirmed items.
     */
    private NetworkResourceConfig resource;

    /**
     * Backing model of selectedItemsList; its size alone decides whether Next is enabled and
     * whether the page may advance.
     */
    EntryListModel itemListModel = new EntryListModel();

    JButton addButton;
    JButton excludeButton;
    private JSplitPane splitPane;
    private JLabel treeLabel;
    private JPanel leftPanel;
    JScrollPane treeScrollPane;
    JTree networkTree;
    private JLabel pathLabel;
    ShadedTextField pathField;
    JButton removeButton;
    JButton selectButton;
    private JLabel selectedItemsLabel;
    private JPanel rightPanel;
    private JScrollPane listScrollPane;
    JList selectedItemsList;
    JButton subnetButton;

   /**
    * Everything is built in a fixed order: widgets, layout, listeners, renderers, tree root,
    * top-level load, seeding the list from the resource, then the Next button state. The dialog
    * must be usable here, because loadNetworkTree and refreshNextState call it before the
    * constructor returns.
    */
   public NetworkItemSelectionPanel(ApiManager api, WizardDialog dialog, NetworkResourceConfig resource) {
        splitPane = new JSplitPane();
        leftPanel = new JPanel();
        pathLabel = new JLabel();
        pathField = new ShadedTextField();
        treeLabel = new JLabel();
        treeScrollPane = new JScrollPane();
        networkTree = new JTree();
        addButton = new FlatButton();
        excludeButton = new FlatButton();
        subnetButton = new FlatButton();
        selectButton = new FlatButton();
        rightPanel = new JPanel();
        selectedItemsLabel = new JLabel();
        listScrollPane = new JScrollPane();
        selectedItemsList = new JList<>();
        removeButton = new FlatButton();
       this.api = api;
       this.dialog = dialog;
       this.resource = resource;

        addAncestorListener(new BClosure7(this));
        setLayout(new java.awt.GridBagLayout());

        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // With a resize weight of 0.75, the top tree area takes three quarters of any extra height
        // and the selected list takes the rest.
        splitPane.setResizeWeight(0.75);
        leftPanel.setLayout(new java.awt.GridBagLayout());

        pathLabel.setLabelFor(pathField );
        pathLabel.setText(Messages.getString("path")+":");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        leftPanel.add(pathLabel, gridBagConstraints1);

        pathField.setMaxLength(17);
        pathField.setMinimumSize(new java.awt.Dimension(150, 20));
        pathField.setPreferredSize(new java.awt.Dimension(150, 20));
        // The change listener and the Enter action both run the same button-state logic, so typing
        // and pressing Enter give the same result.
        pathField.addChangeListener(new BClosure8(this));
        pathField.addActionListener(new BClosure9(this));
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new java.awt.Insets(5, 5, 5, 5);
        leftPanel.add(pathField, gridBagConstraints2);

        treeLabel.setLabelFor(networkTree );
        treeLabel.setText(Messages.getString("networkTree")+":");
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.gridwidth = 2;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints3.insets = new java.awt.Insets(3, 5, 0, 5);
        leftPanel.add(treeLabel, gridBagConstraints3);

        treeScrollPane.setPreferredSize(new java.awt.Dimension(220, 140));
        networkTree.setRootVisible(false);
        networkTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener()
        {
            public void valueChanged(javax.swing.event.TreeSelectionEvent event)
            {
                networkTreeValueChanged();
            }
        }
        );
        networkTree.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(java.awt.event.FocusEvent event)
            {
                networkTreeFocusGained();
            }
        }
        );
        treeScrollPane.setViewportView(networkTree);

        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.gridwidth = 2;
        gridBagConstraints4.gridheight = 5;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.weighty = 1.0;
        gridBagConstraints4.insets = new java.awt.Insets(5, 5, 5, 5);
        leftPanel.add(treeScrollPane, gridBagConstraints4);

        addButton.setIcon(PictureIcons.addIcon);
        addButton.setText(Messages.getString("button.unprotectedlan.add"));
        // Add and exclude stay disabled until a typed path or tree selection produces a record the
        // model accepts.
        addButton.setEnabled(false);
        addButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent event)
            {
                addButtonActionPerformed();
            }
        }
        );
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 2;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.insets = new java.awt.Insets(5, 5, 5, 5);
        leftPanel.add(addButton, gridBagConstraints5);

        excludeButton.setIcon(Icons.excludeIcon);
        excludeButton.setText(Messages.getString("exclude"));
        excludeButton.setEnabled(false);
        excludeButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent event)
            {
                excludeButtonActionPerformed();
            }
        }
        );
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 2;
        gridBagConstraints6.gridy = 3;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.insets = new java.awt.Insets(5, 5, 5, 5);
        leftPanel.add(excludeButton, gridBagConstraints6);

        subnetButton.setIcon(PictureIcons.networkIcon);
        subnetButton.setText(Messages.getString("subnet"));
        // Subnet and select are never disabled, because they open their own dialogs and do not
        // depend on the current selection.
        subnetButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent event)
            {
                subnetButtonActionPerformed();
            }
        }
        );
        java.awt.GridBagConstraints gridBagConstraints61 = new java.awt.GridBagConstraints();
        gridBagConstraints61.gridx = 2;
        gridBagConstraints61.gridy = 4;
        gridBagConstraints61.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints61.insets = new java.awt.Insets(5, 5, 5, 5);
        leftPanel.add(subnetButton, gridBagConstraints61);

        selectButton.setIcon(PictureIcons.selectAllIcon);
        selectButton.setText(Messages.getString("select"));
        selectButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent event)
            {
                selectButtonActionPerformed();
            }
        }
        );
        java.awt.GridBagConstraints gridBagConstraints62 = new java.awt.GridBagConstraints();
        gridBagConstraints62.gridx = 2;
        gridBagConstraints62.gridy = 5;
        gridBagConstraints62.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints62.insets = new java.awt.Insets(5, 5, 5, 5);
        leftPanel.add(selectButton, gridBagConstraints62);

        splitPane.setLeftComponent(leftPanel);

        rightPanel.setLayout(new java.awt.GridBagLayout());

        selectedItemsLabel.setLabelFor(selectedItemsList );
        selectedItemsLabel.setText(Messages.getString("selectedItemsForDiscovery")+":");
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.gridwidth = 2;
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints7.insets = new java.awt.Insets(3, 5, 0, 5);
        rightPanel.add(selectedItemsLabel, gridBagConstraints7);

        listScrollPane.setPreferredSize(new java.awt.Dimension(220, 80));
        selectedItemsList.setModel(itemListModel);
        selectedItemsList.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(java.awt.event.FocusEvent event)
            {
                selectedItemsListFocusGained();
            }
        }
        );
        listScrollPane.setViewportView(selectedItemsList);

        java.awt.GridBagConstraints listGridBagConstraints = new java.awt.GridBagConstraints();
        listGridBagConstraints.gridx = 0;
        listGridBagConstraints.gridy = 1;
        listGridBagConstraints.gridheight = 2;
        listGridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        listGridBagConstraints.weightx = 1.0;
        listGridBagConstraints.weighty = 1.0;
        listGridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 2);
        rightPanel.add(listScrollPane, listGridBagConstraints);

        removeButton.setIcon(PictureIcons.removeIcon);
        removeButton.setText(Messages.getString("remove"));
        // Remove is enabled only through updateRemoveButton, once a list row is selected.
        removeButton.setEnabled(false);
        removeButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent event)
            {
                removeButtonActionPerformed();
            }
        }
        );
        java.awt.GridBagConstraints removeButtonGridBagConstraints = new java.awt.GridBagConstraints();
        removeButtonGridBagConstraints.gridx = 1;
        removeButtonGridBagConstraints.gridy = 1;
        removeButtonGridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        removeButtonGridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        rightPanel.add(removeButton, removeButtonGridBagConstraints);

        splitPane.setRightComponent(rightPanel);

        java.awt.GridBagConstraints splitPaneGridBagConstraints = new java.awt.GridBagConstraints();
        splitPaneGridBagConstraints.gridx = 0;
        splitPaneGridBagConstraints.gridy = 0;
        splitPaneGridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        splitPaneGridBagConstraints.weightx = 1.0;
        splitPaneGridBagConstraints.weighty = 1.0;
        splitPaneGridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(splitPane, splitPaneGridBagConstraints);

// the tree settings
        networkTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        networkTree.putClientProperty("JTree.lineStyle", "Angled");
// the list settings
        selectedItemsList.addListSelectionListener(
        new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                // Events fired while a selection is still being adjusted, such as during a drag,
                // are skipped, so the remove button updates once per final selection.
                if (event.getValueIsAdjusting() == false) {
                    updateRemoveButton();
                }
            }
        });
// setting the renederers
        networkTree.setCellRenderer(new TreeItemRenderer());
        selectedItemsList.setCellRenderer(new NetworkResourceCellRenderer());
// create root
        TreeItem root = new TreeItem(api);
        // The model must be set before loadNetworkTree, which reads the root from the tree's model
        // and then reloads treeModel.
        treeModel = new DefaultTreeModel(root);
        networkTree.setModel(treeModel);
        networkTree.setShowsRootHandles(true);
        loadNetworkTree();
        // if list request is not empty populate selected items
        for (int i = 0; i < resource.listRequest.responseItems.size(); i ++) {
            OrderRecord3 record = resource.listRequest.getItem(i);
            itemListModel.addEntry(record);
        }
        // Sets Next at once: enabled if seeding added anything, disabled for an empty request.
        refreshNextState();

    }

   @Override
   public String getTitle() {
        // The page title comes from the help topic key, not from Messages.
        return HelpTopics.netResSelectItems;
    }
   /**
    * getSelectedIndex returns -1 when nothing is selected, so remove is disabled on an empty
    * selection or an empty list.
    */
   public void updateRemoveButton() {
       removeButton.setEnabled( selectedItemsList.getSelectedIndex() >= 0);
   }
   /**
    * Fills the hidden root with top-level directory nodes in a single blocking request, with the
    * glass pane shown while it runs. Any exception goes to ExceptionHandler, and the finally block
    * hides the glass pane on both success and failure.
    */
   private void loadNetworkTree() {
       TreeItem root = (TreeItem) networkTree.getModel().getRoot();
       try {
           dialog.getGlassPane().setVisible(true);
           ProfileRecord4 mReadNetwrokTreeRequest = new ProfileRecord4();
           // Width and optionFlags are set to 0 before the request is passed to the api, which fills
           // records. Only entries with a count of exactly 1 become top-level directory nodes.
           mReadNetwrokTreeRequest.width = 0;
           mReadNetwrokTreeRequest.optionFlags = 0;
           api.execute(mReadNetwrokTreeRequest, ProfileRecord4.KIND_0);
           for (int i = 0; i < mReadNetwrokTreeRequest.responseItems.size(); i++) {
               CountedRecord pair = (CountedRecord) mReadNetwrokTreeRequest.responseItems.get(i);
               if (pair.count != 1) {
                   continue;
               }
               // Each directory node receives this panel as its LoadCallback, so its later child
               // loads come back through onChildrenLoaded and setBusy.
               DirectoryNode child = new DirectoryNode(pair.label, api, this, 0);
               child.entry = pair;
               child.setParent(root);
               // Children are appended in response order, and sortChildren then fixes their
               // display order before the reload.
               root.insert(child, root.getChildCount());
           }
          TreeItem.sortChildren(root);
          // reload tells the JTree that the root's whole subtree changed, otherwise the inserted
          // nodes would not be shown.
          treeModel.reload();
       } catch (Exception ex) {
          ExceptionHandler.handle(ex);
       } finally {
          dialog.getGlassPane().setVisible(false);
       }
    }

    /**
     * Typed text takes priority over the tree selection. The orderId values used here are 0 for a
     * directory node, 1 for a host and share node, and 2 for a folder or typed path, while the
     * subnet handler uses 3. Returns null when the field is blank and nothing is selected, or when
     * the selected node is none of the three handled types.
     */
    final OrderRecord3 buildSelectedItem() {
       OrderRecord3 item = new OrderRecord3();
       if (pathField.getText().trim().length() > 0) {
          // the manually entered item
          item.sku = pathField.getText().trim();
          // The trimmed text is non-empty here, so charAt(0) exists. Text without a leading
          // backslash gets two of them, so "srv\docs" becomes "\\srv\docs", while "\srv" is kept
          // unchanged.
          if (item.sku.charAt(0) != '\\') {
             item.sku = "\\\\" + item.sku;
          }
          item.orderId = 2L;
       } else {
          java.lang.Object node = networkTree.getLastSelectedPathComponent();
          if (node == null) {
             return null;
          }
          if (node instanceof DirectoryNode) {
             item.sku = ((DirectoryNode) node).entry.label;
             item.orderId = 0L;
          } else if (node instanceof ListNode) {
             ListNode listNode = (ListNode) node;
             // Example: host "srv" and share "docs" give the item "srv\docs".
             item.sku = listNode.entry.host + "\\" + listNode.entry.share;
             item.orderId = 1L;
          } else if (node instanceof FolderNode) {
             FolderNode folderNode = (FolderNode) node;
             // A FolderNode is expected to sit directly under a ListNode; any other parent makes
             // this cast throw ClassCastException.
             ListNode parent = (ListNode) folderNode.getParent();
             String path = folderNode.entry.path;
             // remove initial '\', if any
             while (path.charAt(0) == '\\') {
                path = path.substring(1);
             }
             item.sku = parent.entry.host + "\\" + parent.entry.share + "\\" + path;
             item.orderId = 2;
          } else {
             return null;
          }
       }
       return item;
    }

    /**
     * Pushes the only page rule for Next to the wizard: at least one entry in the list.
     */
    final void refreshNextState() {
       // check if options for resource are set correctly
       if (itemListModel.getSize() > 0) {
           dialog.refreshNextButton(true);
       } else {
           dialog.refreshNextButton(false);
       }
    }

    /**
     * An empty list refuses the move and leaves the resource untouched. Otherwise requestItems is
     * cleared first, so it ends up holding exactly the current list, with no entries left over
     * from an earlier pass.
     */
    @Override
    public boolean canGoNext() {
       if (itemListModel.getSize() == 0) {
           return false;
       }
       // save changes to resource
       resource.listRequest.requestItems.clear();
       resource.listRequest.requestItems.addAll(itemListModel.getItems());
       return true;
    }

    /**
     * Entry is always allowed. It only re-evaluates the Next button as a side effect.
     */
    @Override
    public boolean canEnter() {
       refreshNextState();
       return true;
    }

    /**
     * Static bridge that gives the five buttons equal sizes once the panel is placed in a
     * container.
     */
    static void access$300(NetworkItemSelectionPanel panel, AncestorEvent event) {
        GuiUtils.equalizeButtonSizes(new JButton[]{panel.addButton, panel.excludeButton, panel.removeButton, panel.subnetButton, panel.selectButton});
    }

    /**
     * Static bridge forwarding the path field change event to the private handler.
     */
    static void access$400(NetworkItemSelectionPanel panel, ChangeEvent event) {
        panel.pathFieldStateChanged();
    }

    static void access$500(NetworkItemSelectionPanel panel, ActionEvent event) {
        panel.pathFieldActionPerformed();
    }

    /**
     * With an empty field the record comes from the tree, so exclude follows canAddAsParent, the
     * same rule as tree selection. With text present, exclude is enabled whenever the typed record
     * is not already in the list.
     */
    private void pathFieldStateChanged() {
        OrderRecord3 selectedItem = buildSelectedItem();
        addButton.setEnabled(itemListModel.canAdd(selectedItem));
        if (pathField.getText().length() == 0) {
            excludeButton.setEnabled(itemListModel.canAddAsParent(selectedItem));
        } else {
            excludeButton.setEnabled(!itemListModel.containsEntry(selectedItem));
        }
    }

    /**
     * Same rules as pathFieldStateChanged, applied when Enter is pressed in the field.
     */
    private void pathFieldActionPerformed() {
        OrderRecord3 selectedItem = buildSelectedItem();
        addButton.setEnabled(itemListModel.canAdd(selectedItem));
        if (pathField.getText().length() == 0) {
            excludeButton.setEnabled(itemListModel.canAddAsParent(selectedItem));
        } else {
            excludeButton.setEnabled(!itemListModel.containsEntry(selectedItem));
        }
    }

    /**
     * Unlike the path field handlers, exclude here always uses canAddAsParent, whatever text the
     * field holds.
     */
    private void networkTreeValueChanged() {
        OrderRecord3 item = buildSelectedItem();
        addButton.setEnabled(itemListModel.canAdd(item));
        excludeButton.setEnabled(itemListModel.canAddAsParent(item));
    }

    /**
     * After a successful add both buttons are checked again against the same record, so their
     * state reflects that it is now in the list.
     */
    private void addButtonActionPerformed() {
        OrderRecord3 record = buildSelectedItem();
        if (itemListModel.canAdd(record)) {
            itemListModel.addEntry(record);
            addButton.setEnabled(itemListModel.canAdd(record));
            excludeButton.setEnabled(itemListModel.canAddAsParent(record));
        }
        refreshNextState();
    }

    private void excludeButtonActionPerformed() {
        OrderRecord3 record = buildSelectedItem();
        boolean canAdd;
        if (pathField.getText().length() == 0) {
            // a tree node is selected
            canAdd = itemListModel.canAddAsParent(record);
        } else {
            // have manually entered name
            canAdd = !itemListModel.containsEntry(record);
        }

        // The null check covers the case where buildSelectedItem found neither text nor a usable
        // tree node.
        if (canAdd && record != null) {
            // Sets the lowest bit of exclusionFlags to mark the record as an exclusion instead of an
            // inclusion. The subnet exclusion path marks its record the same way.
            record.exclusionFlags |= 1L;
            itemListModel.addEntry(record);
            addButton.setEnabled(itemListModel.canAdd(record));
            // Exclude is turned off right away because the record just added is now in the list.
            excludeButton.setEnabled(false);
        }
        refreshNextState();
    }

    /**
     * Builds a subnet record with the address in sku, the mask in shipAddress and orderId 3.
     * Inclusion must pass canAdd, while exclusion only requires that the record is not already
     * listed. The result is read as soon as setVisible returns, and only a result of 1 is acted
     * on; every other value does nothing.
     */
    private void subnetButtonActionPerformed() {
        SubnetDialog subnetDialog = new SubnetDialog(dialog, true);
        subnetDialog.setLocationRelativeTo(dialog);
        subnetDialog.setVisible(true);
        if (subnetDialog.getResult() == 1) {
            // add new subnet to the list
            OrderRecord3 subnet = new OrderRecord3();
            subnet.sku = subnetDialog.getSubnetAddress();
            subnet.shipAddress = subnetDialog.getSubnetMask();
            subnet.orderId = 3L;
            String message = null;
            if (subnetDialog.isExclude() == false) {
                if (itemListModel.canAdd(subnet)) {
                    itemListModel.addEntry(subnet);
                    // The subnet does not come from the path field or the tree, so the buttons are
                    // checked again against whatever those currently select.
                    OrderRecord3 selectedItem = buildSelectedItem();
                    addButton.setEnabled(itemListModel.canAdd(selectedItem));
                    excludeButton.setEnabled(itemListModel.canAddAsParent(selectedItem));
                    refreshNextState();
                } else {
                    message = Messages.getString("failedToInsertTheItem");
                    Dialogs.showMessage(dialog, message);
                }
            } else if (subnetDialog.isExclude()) {
                if (!itemListModel.containsEntry(subnet)) {
                    subnet.exclusionFlags |= 1L;
                    itemListModel.addEntry(subnet);
                    OrderRecord3 selectedItem = buildSelectedItem();
                    addButton.setEnabled(itemListModel.canAdd(selectedItem));
                    excludeButton.setEnabled(itemListModel.canAddAsParent(selectedItem));
                    refreshNextState();
                } else {
                    message = Messages.getString("failedToExcludeTheItem");
                    Dialogs.showMessage(dialog, message);
                }
            }
        }
    }

    /**
     * Adds every non-null item returned by the list dialog, in include or exclude mode. Failures
     * are gathered into one message shown once at the end. For example, two rejected items "a" and
     * "b" give the failure heading, then "a" and "b" each on its own indented line.
     */
    private void selectButtonActionPerformed() {
        AddOrExcludeDialog listDialog = new AddOrExcludeDialog(dialog, api);
        listDialog.setLocationRelativeTo(dialog);
        listDialog.setVisible(true);
        if (listDialog.getCloseResult() == 1) {
            // process selected items
            OrderRecord3[] list = listDialog.getSelectedItems();
            String message = null;
            for (int i = 0; i < list.length; i ++) {
                OrderRecord3 item = list[i];
                if (item == null) {
                    continue;
                }
                if (listDialog.isExclude() == false) {
                    if (itemListModel.canAdd(item)) {
                        itemListModel.addEntry(item);
                        OrderRecord3 selectedItem = buildSelectedItem();
                        addButton.setEnabled(itemListModel.canAdd(selectedItem));
                        excludeButton.setEnabled(itemListModel.canAddAsParent(selectedItem));
                        refreshNextState();
                    } else {
                        // The heading is set only by the first failure, so later failures just add
                        // their sku lines below it.
                        if (message == null) {
                          message = Messages.getString("failedToInsertTheItem");
                        }
                        message += "\n     "+item.sku;
                    }
                } else if (listDialog.isExclude()) {
                    // Items returned for exclusion are added as the dialog built them. Unlike the
                    // exclude button and subnet paths, exclusionFlags is not flagged here.
                    if (!itemListModel.containsEntry(item)) {
                        itemListModel.addEntry(item);
                        OrderRecord3 selectedItem = buildSelectedItem();
                        addButton.setEnabled(itemListModel.canAdd(selectedItem));
                        excludeButton.setEnabled(itemListModel.canAddAsParent(selectedItem));
                        refreshNextState();
                    } else {
                        if (message == null) {
                            message = Messages.getString("failedToExcludeTheItem");
                        }
                        message += "\n     "+item.sku;
                    }
                }
            }
            if (message != null) {
                Dialogs.showMessage(dialog, message);
            }
        }
    }

    /**
     * Indices from getSelectedIndices come in ascending order and are removed from the last one
     * down, so removing one row does not shift the rows still to be removed. Selections [1, 3]
     * remove row 3, then row 1.
     */
    private void removeButtonActionPerformed() {
        int[] i = selectedItemsList.getSelectedIndices();
        for (int j = i.length - 1; j >= 0; j --) {
            itemListModel.removeEntry(i[j]);
        }
        if (itemListModel.getSize() > 0) {
            // Reselecting the first row keeps remove enabled while entries remain; when the list
            // is empty, updateRemoveButton disables it.
            selectedItemsList.setSelectedIndex(0);
        }
        updateRemoveButton();
        OrderRecord3 record = buildSelectedItem();
        addButton.setEnabled(itemListModel.canAdd(record));
        excludeButton.setEnabled(itemListModel.canAddAsParent(record));
        refreshNextState();
    }

    /**
     * Keeps the remove button tied to an actual list selection once the user moves on to the tree.
     */
    private void networkTreeFocusGained() {
        // clear the selected items list selection
        selectedItemsList.clearSelection();
    }

    /**
     * Clearing the tree here also fires networkTreeValueChanged, which recomputes add and exclude
     * from whatever the path field then yields.
     */
    private void selectedItemsListFocusGained() {
        // clear the tree selection
        networkTree.clearSelection();
    }

    @Override
    public String getPageDescription() {
        // Localized description shown for this page, followed by a colon.
        return Messages.getString("selectItemsForScanning")+":";
    }

    @Override
    public void onChildrenLoaded(TreeNode treeNode) {
        if (treeModel == null) {
            return;
        }
        SwingUtilities.invokeLater(new BClosure6(this, treeNode));
    }

    @Override
    public void setBusy(boolean busy) {
        if (busy) {
            dialog.initialize();
        } else {
            dialog.hideGlassPane();
        }
    }
}
