/*
 * Modal dialog that lets the user pick a folder below a record's path and reports the choice
 * through closeResult and getSelectedPath. The constructor lays out the tree and buttons.
 * collectEntries fetches the record's entries with a lookup call, then a listing call run on a
 * background thread behind a progress dialog. buildTreeNodes links those entries into a FolderNode
 * tree by parent id, and addNodes copies that tree into FolderTreeNode objects under a root
 * labelled with the record's path. A new folder placeholder can be inserted and named in place;
 * the cell editor listener then creates it remotely or removes it again.
 */
package ds.user.dialogs.newset.contiuousreplication;

import app.userapi.CatalogRecord;
import app.userapi.UserRecord2;
import ds.user.dialogs.setspopup.panel.osubpanels.MessageDialog;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import ds.util.GuiUtils;
import ds.util.windows.PendingAction;
import ds.util.windows.QueuedDialog;
import wire.api.ContactRecord;
import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.FlatButton;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class FolderSelectDialog extends QueuedDialog implements PendingAction
{
    /**
     * Shared with FolderTreeNode, which removes children through this model so the tree is told of
     * the change.
     */
    DefaultTreeModel treeModel;
    private FolderTreeNode rootNode;
    /**
     * Placeholder inserted by the new folder button while its name is being edited; set back to
     * null once editing stops normally.
     */
    FolderTreeNode newFolderNode;
    private ArrayList selectedEntries;
    private JButton cancelButton;
    JButton newFolderButton;
    private JButton globalButton;
    JButton selectButton;
    private JPanel buttonPanel;
    private JPanel spacerPanel;
    private JScrollPane scrollPane;
    MessageDialog progressDialog = null;
    JTree folderTree;

    ApiManager api;
    /**
     * Filled in collectEntries and read by the background thread that executes the listing call.
     */
    CatalogRecord listRequest;
    /**
     * Result read through getSelectedPath; it stays empty unless the select button builds it.
     */
    String selectedPath = "";

    public FolderSelectDialog(Dialog owner, ApiManager _api, UserRecord2 entry)
    {
        super(owner, true);

        api = _api;
        buttonPanel = new JPanel();

        scrollPane = new JScrollPane();
        folderTree = new JTree();
        spacerPanel = new JPanel();
        selectButton = new FlatButton();
        cancelButton = new FlatButton();
        newFolderButton = new JButton();
        globalButton = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        buttonPanel.setLayout(new GridBagLayout());

        scrollPane.setPreferredSize(new java.awt.Dimension(400, 270));

        folderTree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public final void valueChanged(TreeSelectionEvent evt)
            {
                FolderTreeNode lastNode;

                // Select is enabled only when a node is selected and that node reports itself
                // visible.
                boolean enable = (((lastNode = (FolderTreeNode) folderTree.getLastSelectedPathComponent()) != null) && lastNode.isVisible());
                selectButton.setEnabled(enable);

                updateButtons();
            }
        });
        scrollPane.setViewportView(folderTree);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        buttonPanel.add(scrollPane, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        buttonPanel.add(spacerPanel, gridBagConstraints);

        selectButton.setIcon(PictureIcons.okIcon);
        selectButton.setMnemonic('s');
        selectButton.setText(Messages.getString("button.select"));
        selectButton.setEnabled(false);
        selectButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // The root node is skipped and the other labels are joined with a backslash, so
                // the selection root, Data, Logs gives Data\Logs; selecting the root alone gives a
                // slash.
                selectedPath = "";
                TreePath path = folderTree.getSelectionPath();

                Object[] nodes = path.getPath();
                TreePath pp = folderTree.getSelectionPath();

                if (nodes.length > 1)
                {
                    for (int i = 1; i < nodes.length - 1; i++)
                    {
                        String nodeLabel = nodes[i].toString();
                        selectedPath = selectedPath + nodeLabel + '\\';
                    }
                    String nodeLabel = nodes[nodes.length - 1].toString();
                    selectedPath = selectedPath + nodeLabel;
                }
                else if (nodes.length == 1)
                {
                    selectedPath = "/";
                }

                // closeResult tells the caller how the dialog was closed: 1 for a choice, 0 for
                // cancel.
                closeResult = 1;
                setVisible(false);
                dispose();

            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        buttonPanel.add(selectButton, gridBagConstraints);

        cancelButton.setIcon(PictureIcons.cancelIcon);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                closeResult = 0;
                setVisible(false);
                dispose();
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        buttonPanel.add(cancelButton, gridBagConstraints);

        newFolderButton.setText(Messages.getString("dialog.vmrconfig.folder.newfolder"));
        newFolderButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // The button is hidden while a placeholder is being named. pn is the selected
                // node; its children are loaded first, so the placeholder is inserted at index 0
                // ahead of them.
                newFolderButton.setVisible(false);
                TreePath parent = folderTree.getSelectionPath();
                FolderTreeNode pn = (FolderTreeNode) folderTree.getLastSelectedPathComponent();

                if (!pn.isLoaded())
                    pn.load();

                String tmp = MnemonicSupport.removeMnemonicMarker(Messages.getString("dialog.vmrconfig.folder.newfolder"));
                newFolderNode = new FolderTreeNode(FolderSelectDialog.this, pn, tmp, api);
                pn.insert(newFolderNode, 0);
                // The tree is refreshed and the parent expanded so the new row exists before it is
                // selected and opened for editing.
                folderTree.updateUI();
                folderTree.expandPath(parent);
                folderTree.setSelectionRow(folderTree.getSelectionRows()[0] + 1); // Parent must be expanded, so use its row + 1.
                folderTree.setEditable(true);
                folderTree.startEditingAtPath(folderTree.getSelectionPath());
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        buttonPanel.add(newFolderButton, gridBagConstraints);

        globalButton.setText(Messages.getString("dialog.vmrconfig.folder.global"));
        globalButton.addActionListener(new ActionListener()
        {
            // Closes as a choice but leaves selectedPath empty, so the caller sees closeResult 1
            // with an empty path.
            public void actionPerformed(ActionEvent evt)
            {
                closeResult = 1;
                setVisible(false);
                dispose();
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        buttonPanel.add(globalButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(buttonPanel, gridBagConstraints);

        pack();

        selectedEntries = new ArrayList();

        // The root's label is the record's path; the collected entries become its descendants.
        rootNode = new FolderTreeNode(this, null, entry.path, api);

        List foldersList = collectEntries(entry);
        addNodes(rootNode, foldersList);

        treeModel = new DefaultTreeModel(rootNode);
        folderTree.setCellRenderer(new ReplicationTreeCellRenderer());
        folderTree.setModel(treeModel);
        folderTree.putClientProperty("JTree.lineStyle", "Angled");
        folderTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        GuiUtils.addTreeListeners(folderTree, getGlassPane());
        // Plain text field editor; the listener added below reacts when its editing stops or is
        // cancelled.
        folderTree.setCellEditor(new DefaultCellEditor(new JTextField()));
        updateButtons();

        folderTree.getCellEditor().addCellEditorListener(new CellEditorListener()
        {
            private boolean stopped = false; // indicate if cell editting is stopped or canceled

            public final void editingStopped(ChangeEvent evt)
            {
                Object edtText = null;

                // An empty name removes the placeholder instead of creating a folder.
                if (folderTree.getCellEditor().getCellEditorValue().toString().length() != 0)
                {
                    TreeCellEditor source = folderTree.getCellEditor();
                    edtText = source.getCellEditorValue();
                    String label = edtText.toString();
                    TreePath parentPath = folderTree.getSelectionPath();
                    Object[] nodes = parentPath.getPath();
                    newFolderNode.setLabel(label);
                    // The path is the string form of every node on the selection path, root
                    // included, each followed by a backslash, so root R, folder A and new name N
                    // give R\A\N\.
                    StringBuilder sb = new StringBuilder();

                    for (Object node : nodes)
                        sb.append(node).append('\\');

                    newFolderNode.path = sb.toString();

                    try
                    {
                        ContactRecord cr = new ContactRecord();
                        cr.nickname = newFolderNode.path;
                        // The path is sent as a ContactRecord. If a message is reported the method
                        // returns at once, which skips resetting stopped and newFolderNode below;
                        // a nonzero score removes the placeholder from its parent.
                        api.execute(cr, ContactRecord.TYPE_NAME);

                        if (Dialogs.hasMessage(cr))
                            return;

                        if (cr.score != 0)
                            ((FolderTreeNode) newFolderNode.getParent()).removeFirstChild(0);
                    }
                    catch (Exception e)
                    {
                        ExceptionHandler.handle(e);
                    }

                }
                else
                    ((FolderTreeNode) newFolderNode.getParent()).removeFirstChild(0);

                // Marks the edit as stopped so editingCanceled does not remove the parent's first
                // child again, then drops the placeholder reference.
                stopped = true;
                newFolderNode = null;
                updateButtons();
            }

            public final void editingCanceled(ChangeEvent evt)
            {
                // The placeholder is removed only when the edit was not already stopped; editing
                // is then switched off.
                if (!stopped)
                    ((FolderTreeNode) newFolderNode.getParent()).removeFirstChild(0);

                folderTree.setEditable(false);
                updateButtons();
            }

        });
        setTitle(Messages.format("dialog.vmrconfig.location.folder.title", entry.nickname));
        // Both extra buttons start hidden; the new folder button also hides itself each time it is
        // used.
        globalButton.setVisible(false);
        newFolderButton.setVisible(false);

    }

    @Override
    public final String getHelpTopic()
    {
        return HelpTopics.selectVmDirectory;
    }

    // Collects the entries below the given record and links each one to its parent
    private List collectEntries(UserRecord2 record)
    {
        // requestQueue is only ever returned empty, when the listing reports an error; children
        // gathers every entry that will become a tree node.
        ArrayList<UserRecord2> requestQueue = new ArrayList<UserRecord2>();
        ArrayList<UserRecord2> children = new ArrayList<UserRecord2>();

        listRequest = new CatalogRecord();
        int navPosition = 0;

        try
        {
            CatalogRecord cr = new CatalogRecord();
            cr.requestItems.add(record);
            api.execute(cr, CatalogRecord.KIND_LOOKUP);
            // When the lookup reports an error the request is cleared and nothing is added, so an
            // empty tree is built.
            if (Dialogs.showError(this, cr) == 1)
                cr.requestItems.clear();
            else
            {
                for (int j = 0; j < cr.responseItems.size(); j++)
                {
                    UserRecord2 entry = (UserRecord2) cr.responseItems.get(j);
                    // Lookup results get parent id -2, the id of the root FolderNode made in
                    // buildTreeNodes, so they become top-level folders. Their retries value is
                    // kept as navPosition, the parent id for depth 3 entries and the index the
                    // parent search starts from.
                    entry.street = entry.host;
                    entry.version = -2;
                    children.add(entry); // adding to child for future display
                    navPosition = (int) entry.retries;

                    // The listing request is built from the first lookup result, given the
                    // caller's path and this entry's host as role.
                    UserRecord2 rec = (UserRecord2) cr.responseItems.get(0);
                    rec.path = record.path;
                    rec.role = entry.host;
                    listRequest.requestItems.add(rec);
                    progressDialog = new MessageDialog((Dialog) SwingUtilities.getWindowAncestor(this), Messages.getString("dialogs.newset.CONTReplication.OpenListing.title"));
                    progressDialog.setMessage(Messages.getString("dialogs.newset.CONTReplication.OpenListing"));

                    // The listing runs off the event thread. The disposal is queued after the
                    // catch blocks, so the progress dialog is closed on the event thread whether
                    // the call returns or fails.
                    Thread th = new Thread()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                api.execute(listRequest, CatalogRecord.KIND_LISTING);
                            }
                            catch (IOException ex)
                            {
                                Logger.getLogger(ReplicationPanel.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            catch (ApiException ex)
                            {
                                Logger.getLogger(ReplicationPanel.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            catch (Exception e)
                            {
                                ExceptionHandler.handle(e);
                            }
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    progressDialog.dispose();
                                }
                            });
                        }
                    };
                    th.start();
                    progressDialog.setVisible(true);

                    int mMsk = progressDialog.closeResult;

                    // A listing error ends collection with an empty list instead of a tree.
                    if (Dialogs.showError(this, listRequest) == 1)
                        return requestQueue;

                    int countD = 0, navigator = 3, selectedCounter = 0;
                    selectedEntries.clear();

                    for (int k = 0; k < ((CatalogRecord) listRequest).responseItems.size(); k++)
                    {
                        UserRecord2 rm = (UserRecord2) ((CatalogRecord) listRequest).responseItems.get(k);
                        // Entries whose zone is m are left out of placement.
                        if (rm.zone.compareTo("m") != 0)
                            selectedEntries.add(rm);
                    }

                    // Entries are placed level by level, starting at depth 3
                    while (selectedCounter != selectedEntries.size())
                    {
                        // Each pass places the entries with version 0 whose depth equals
                        // navigator, then the next pass goes one level deeper; the loop ends once
                        // every kept entry has been counted.
                        for (int i = 0; i < selectedEntries.size(); i++)
                        {
                            UserRecord2 oneEntr = ((UserRecord2) selectedEntries.get(i));
                            int deepness = depthOf(oneEntr);

                            if (oneEntr.version == 0 && deepness == navigator)
                            {
                                // Each placed entry gets id children.size() + 1, so with four
                                // entries already collected it gets id 5; ids grow with each
                                // append.
                                oneEntr.retries = children.size() + 1;
                                oneEntr.path = oneEntr.street;

                                oneEntr.device = record.device;

                                // dsPath is the host without its trailing separator, so A\B\C\
                                // becomes A\B\C.
                                String dsPath = oneEntr.host.substring(0, oneEntr.host.length() - 1);
                                String _dsPath = oneEntr.street;
                                int oldDsPathLength = oneEntr.street.lastIndexOf("\\", oneEntr.street.length());

                                // Backslashes inside the entry name are masked so they are not taken as separators
                                if (oldDsPathLength >= 0)
                                {
                                    String curentDSPath = oneEntr.host.substring(0, oneEntr.host.length() - oneEntr.street.length());
                                    String C = _dsPath.replace("\\", "@1@2@3@4@5");
                                    dsPath = curentDSPath + C;
                                }

                                // zoneDsPath drops the last segment, so A\B\C gives the parent
                                // path A\B.
                                String zoneDsPath = dsPath.subSequence(0, dsPath.lastIndexOf("\\", dsPath.length())).toString();
                                oneEntr.model = (oneEntr.zone.compareTo("m") == 0) ? zoneDsPath : "";

                                if (deepness != 3)
                                {
                                    selectedCounter++;

                                    // The parent is the collected entry whose host equals the
                                    // parent path plus a backslash, A\B\ in the example, and its
                                    // id becomes this entry's version. If none matches, the entry
                                    // is counted but not collected.
                                    for (int t = navPosition; t < children.size(); t++)
                                    {
                                        UserRecord2 dcs = (UserRecord2) children.get(t);
                                        if (dcs.host.compareTo(zoneDsPath + "\\") == 0)
                                        {
                                            oneEntr.version = (int) dcs.retries;
                                            children.add(oneEntr);
                                            break;
                                        }
                                    }
                                }
                                else
                                {
                                    // Depth 3 entries hang directly under the lookup result whose
                                    // id is navPosition.
                                    oneEntr.version = navPosition;
                                    selectedCounter++;
                                    children.add(oneEntr);
                                }
                            }
                        }
                        navigator++;
                    }
                }
            }
        }
        catch (IOException ex)
        {
            Logger.getLogger(FolderSelectDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (ApiException ex)
        {
            Logger.getLogger(FolderSelectDialog.class.getName()).log(Level.SEVERE, null, ex);
        }

        return buildTreeNodes(children);
    }

    // Turns the collected entries into a tree of folder nodes
    private List buildTreeNodes(ArrayList children)
    {
        // Root with id -2, the parent id given to lookup results in collectEntries; only its
        // children are returned.
        FolderNode root = new FolderNode("", -2, -3);
        // Sorted by parent id, then by host ignoring case, so siblings come out in name order.
        Collections.sort(children, new Comparator()
        {
            public final int compare(Object o1, Object o2)
            {
                UserRecord2 r1 = (UserRecord2) o1;
                UserRecord2 r2 = (UserRecord2) o2;

                int c1 = (int) r1.version;
                int c2 = (int) r2.version;

                String n1 = r1.host;
                String n2 = r2.host;

                if (c1 == c2)
                    return n1.toUpperCase().compareTo(n2.toUpperCase());
                else
                    return c1 - c2;
            }
        });

        // Attach each entry to the node with its parent id.
        for (int i = 0; i < children.size(); i++)
        {
            UserRecord2 eo = (UserRecord2) children.get(i);

            FolderNode fnode = new FolderNode(eo.street, (int) eo.retries, (int) eo.version);
            FolderNode parent;
            // An entry is attached only if a node with its parent id was already built; otherwise
            // it is dropped.
            parent = findNode(root, (int) eo.version);

            if (parent != null)
                parent.children.add(fnode);
        }

        return root.children;
    }

    // Finds child node with specified id.
    // childNode - the root node for search.
    // id - the id which must be found.
    // returns Node with specified id, or null if such id
    // does not exist in specified root.
    private FolderNode findNode(FolderNode childNode, int id)
    {
        if (childNode.id == id)
            return childNode;

        // Depth-first search in child order, so if ids repeat the first match wins.
        for (Iterator iter = childNode.children.iterator(); iter.hasNext();)
        {
            FolderNode node = findNode((FolderNode) iter.next(), id);

            if (node != null)
                return node;
        }

        return null;
    }

    /**
     * Depth is one plus the number of backslashes in the host before the entry's name: host A\B\C\
     * with street C leaves A\B\, which has two backslashes, giving 3.
     */
    private static int depthOf(UserRecord2 rec)
    {
        String rOne = rec.host.substring(0, rec.host.length() - rec.street.length() - 1);
        int makeStep = 1;
        int rTwo = rOne.lastIndexOf("\\", rOne.length());

        while (rTwo != -1)
        {
            rOne = rOne.subSequence(0, rTwo).toString();
            rTwo = rOne.lastIndexOf("\\", rOne.length());
            makeStep++;
        }

        return makeStep;
    }

    public final String getSelectedPath()
    {
        return selectedPath;
    }

    final void updateButtons()
    {
        FolderTreeNode node = (FolderTreeNode) folderTree.getLastSelectedPathComponent();
        // New folder is allowed only for a visible selected node that is not the placeholder, and
        // only while the tree has focus.
        boolean enable = (node != null) && !node.equals(newFolderNode) && node.isVisible() && folderTree.hasFocus();
        newFolderButton.setEnabled(enable);
    }

    /**
     * Copies the FolderNode tree into FolderTreeNode objects recursively, keeping the order of
     * each child list.
     */
    private void addNodes(FolderTreeNode parentNode, List foldersList)
    {
        FolderTreeNode node;
        FolderNode folderNode;

        for (int i = 0; i < foldersList.size(); i++)
        {
            folderNode = (FolderNode) foldersList.get(i);
            node = new FolderTreeNode(this, parentNode, folderNode.label, api);
            parentNode.insert(node, i);

            if (!folderNode.children.isEmpty())
                addNodes(node, folderNode.children);
        }
    }
}
