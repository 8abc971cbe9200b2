/*
 * Builds a wizard page where the user picks SharePoint sites, libraries and folders from a tree
 * and collects them as BackupItem entries in a list beside it. A selected tree node, the filter
 * text and the include-subdirectories box are combined by toItem into a candidate item, which the
 * add, exclude, files and regular-expression actions check against the list before adding.
 * canEnter rebuilds the tree only when the shared backup set differs from the snapshot of the last
 * reload, and canGoNext writes the list into context.items. initialize and setDialog must run
 * before canEnter, which dereferences context and dialog.
 */
package app.user.dialogs.newset.panels;

import app.userapi.ComponentRecord;
import app.userapi.BackupItem;
import app.userapi.ExtendedRecord2;
import app.userapi.TimedValue;
import app.user.UserSession;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.help.HelpTopics;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.plugin.MnemonicSupport;
import app.user.dialogs.misc.RegExEditDialog;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.user.list.ItemListRenderer;
import ds.user.list.SelectionListModel;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.tree.sharepoint.SharePointFolderNode;
import ds.user.tree.sharepoint.SharePointLibraryNode;
import ds.user.tree.sharepoint.SharePointServerNode;
import ds.user.tree.sharepoint.SharePointSiteNode;
import ds.user.userutil.UserUtil;
import ds.util.ReentryException;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.windows.PendingActionQueue;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.CaretEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * Wizard step that selects the SharePoint sites, libraries and folders to back up.
 */
public final class SelectDirFilesPanel extends JPanel implements WizardStep, WizardPage {

    /**
     * basic components
     */
    private javax.swing.JSplitPane splitPane;
    /**
     * Shows selectedItems through ItemListRenderer; its selected indices index straight into
     * selectedItems in updateButtons and in the remove and modify handlers, so the list and the
     * model must stay in the same order.
     */
    JList selectedList;
    private javax.swing.JPanel fillerPanel;
    private javax.swing.JScrollPane treeScroll;
    /**
     * Single-selection tree whose model is replaced on every successful reloadTree; its last
     * selected node is what toItem, canAdd and refreshState all read, so changing the selection
     * changes the candidate item for every tree-side button.
     */
    JTree tree;
    private javax.swing.JLabel shareDirLabel;
    private javax.swing.JLabel filterLabel;
    private javax.swing.JLabel selectedItemsLabel;
    private javax.swing.JScrollPane listScroll;
    private javax.swing.JCheckBox includeSubDirsBox;
    private FlatButton modifyButton;
    private FlatButton regexButton;
    private FlatButton addButton;
    /**
     * Starts disabled in the constructor and is enabled only by refreshState when a node is
     * selected; for large sets it is narrowed further to folders whose text contains no slash.
     */
    private FlatButton filesButton;
    private FlatButton excludeButton;
    private FlatButton removeButton;
    /**
     * Its text is appended to the node path in toItem, so each edit changes the candidate item; it
     * starts as *.* and is forced back to *.* for large sets.
     */
    private ShadedTextField filterField;
    javax.swing.JPanel buttonPanel;
    JPanel filterPanel;
    private javax.swing.JPanel spacerPanel;
    private javax.swing.JPanel listPanel;
    private javax.swing.JPanel treePanel;

    /**
     * wizard code holders
     */
    SelectionListModel selectedItems = new SelectionListModel(this);
    /**
     * Shared wizard state stored by initialize; backupSet fields decide reloads and the large-item
     * branches, list holds component records, and items receives the final selection in canGoNext
     * and canGoBack.
     */
    WizardContext context;
    WizardDialog dialog;
    private DefaultTreeModel treeModel;
    /**
     * Holds the item picker dialog only while it is shown; execute calls runPending on this queue,
     * and the files handler cancels the entry once show returns.
     */
    PendingActionQueue dialogStack = new PendingActionQueue();

    /**
     * performance & control code holders
     */
    private String savedSource = "", savedPath = "", savedFilter = "", savedRoot = "", savedOwner = "";
    /**
     * Together with the saved strings above, savedFlags is the snapshot of the backup set written
     * by reloadTree; canEnter rebuilds the tree whenever any of these six values differs from
     * context.backupSet.
     */
    private int savedFlags = -314159265, savedMode;
    /**
     * Lets canEnter equalize the button widths only on the first entry, since it needs the
     * dialog's graphics and the widths do not change afterwards.
     */
    private boolean firstShow = true;

    /**
     * True when an existing set is being edited: reloadTree then keeps the advanced options,
     * canEnter refills the list from context.items and trims the tree to sites named in
     * previousItems, and canGoNext and canGoBack copy items back into the context.
     */
    public boolean keepExisting = false;

    /**
     * Copy of context.list taken in canEnter when keepExisting is set; its record names decide
     * which site nodes stay in the tree, and canGoNext restores context.list from it.
     */
    private ArrayList previousItems = new ArrayList();
    /**
     * Site nodes of the server root captured after a reload, so later entries of an edited set can
     * put back sites that an earlier name filter removed before filtering again.
     */
    private ArrayList savedNodes = null;
    private boolean pendingLoad = false;

    /**
     * saved state holders
     */
    int lastRowIndex = 0;
    /**
     * List indices remembered when the list loses focus and reapplied when it regains focus with
     * nothing selected; the remove handler resets it to an empty array so removed rows are not
     * reselected.
     */
    int[] savedSelection = new int[0];

    /**
     * Shared by the add, exclude, files, regex and remove handlers; when enter throws
     * ReentryException the handler catches it and skips its work, while its finally block still
     * runs.
     */
    ReentryGuard busyState = new ReentryGuard();

    /**
     * Set by handlers that alter the list contents; canEnter clears it on each entry, and
     * canGoNext reapplies applyDefaultFlags to every item only when it is set.
     */
    boolean changed = false;

    /**
     * Set through setApiClient and passed to the server node in reloadTree and to the picker and
     * regex dialogs, so it must be set before the first canEnter.
     */
    ApiManager apiHandle;

    @Override
    public final String getTitle() {
        return HelpTopics.selectDirectoriesFilesForBackup;
    }

/**
 * core methods
 */

    /**
     * Creates new form SelectDirFilesPanel
     */
    public SelectDirFilesPanel() {
        // initComponents must run first because every following line uses the components it
        // creates.
        initComponents();

        MnemonicSupport.applyMnemonics(this);

        /**
         * fix the tree on screen view component
         */
        tree.putClientProperty("JTree.lineStyle", "Angled");

        /**
         * setup for single selection
         */
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        /**
         * configure the icons
         */
        tree.setCellRenderer(new TreeItemRenderer());

// show the handles for root nodes
        tree.setShowsRootHandles(true);

// attach the reference to the selected items
        selectedList.setModel(selectedItems);

// attach the renderer for the selected items
        selectedList.setCellRenderer(new ItemListRenderer());

        // Files stays disabled until refreshState finds a selected tree node that toItem can turn
        // into an item.
        filesButton.setEnabled(false);
    }

    /**
     * Builds a fresh server node from the context and returns false when it has no children.
     * Otherwise it empties the list, installs the new model, snapshots the backup set fields that
     * canEnter compares, resets options for a new set, selects the first site and shows or hides
     * the filter controls by set size. An exception is passed to ExceptionHandler and the method
     * still returns true.
     */
    private boolean reloadTree() {

        try {
            /**
             * create a new tree
             */
            treeModel = new DefaultTreeModel(new DefaultMutableTreeNode());

            /**
             * create the root node for the sharePoint wizard
             */
            SharePointServerNode site;

            /**
             * populate the tree
             */
            if ((site = new SharePointServerNode(treeModel, dialog, apiHandle, context)).getChildCount() == 0) {
                // treeModel already holds the new model with a plain root at this point, so
                // canEnter's root check fails and it returns false; the tree keeps showing its old
                // model because setModel is not reached, and the snapshot stays unchanged so the
                // next entry tries again.
                return false;
            }

            // The list is emptied on every successful reload; canEnter refills it from
            // context.items afterwards when keepExisting is set.
            selectedItems.clear();
            treeModel.setRoot(site);

            /**
             * attach the model
             */
            tree.setModel(treeModel);

            /**
             * save the existing values
             */
            savedPath = context.backupSet.path;
            // These six values are exactly the fields canEnter compares, so a later entry with an
            // unchanged set reuses this tree and its list.
            savedFilter = context.backupSet.filter;
            savedRoot = context.backupSet.root;
            savedOwner = context.backupSet.owner;
            savedFlags = context.backupSet.flags;
            savedSource = context.backupSet.source;

            /**
             * clear advanced options if not keeping an existing set
             */
            if (!keepExisting) {

                /**
                 * reset advanced options
                 */
                context.backupSet.advancedFlags = 0;

                /**
                 * reset options
                 */
                context.backupSet.depth = 0;
                // A new set starts with depth, mode, delta and advanced flags at zero, while an
                // edited set keeps what it stored.
                context.backupSet.mode = 0;
                context.backupSet.delta = 0;
            }

            /**
             * select the first entry below the root
             */
            if (tree.getRowCount() > 1) {

                // Row 0 is the server root, so row 1 is its first site; the row-count check above
                // keeps this from selecting a row that does not exist.
                tree.setSelectionRow(1);

                /**
                 * continue once the tree has resolved
                 */
                SwingUtilities.invokeLater(new SClosure(this));
            }

            /**
             * check if we have a 'large' item(s)
             */
            if (UserUtil.isLargeItem(context.backupSet)) {

                /**
                 * always include sub directories
                 */
                includeSubDirsBox.setSelected(true);
                // Large sets always take whole subtrees with the *.* filter, so the box is forced
                // on and then disabled and hidden rather than left to the user.
                includeSubDirsBox.setEnabled(false);
                includeSubDirsBox.setVisible(false);

                /**
                 * default the filter
                 */
                filterField.setText("*.*");
                // The filter is reset to *.* before it is hidden, so toItem keeps building library
                // paths such as \*.*, the value canAdd treats as a whole library.
                filterField.setEnabled(false);
                filterField.setVisible(false);
                filterLabel.setVisible(false);

                // Exclude, regex and modify are not offered at all for large sets.
                excludeButton.setVisible(false);
                regexButton.setVisible(false);
                modifyButton.setVisible(false);
            }
            else {
                // This branch makes visible and enables everything the large branch may have
                // hidden on an earlier reload, but leaves the checkbox selection and the filter
                // text as they are.
                includeSubDirsBox.setEnabled(true);
                includeSubDirsBox.setVisible(true);
                filterField.setEnabled(true);

                filterLabel.setVisible(true);
                filterField.setVisible(true);
                excludeButton.setVisible(true);
                regexButton.setVisible(true);
                modifyButton.setVisible(true);
            }
        } catch (Exception ex) {

            // After the report the method falls through to return true, so canEnter continues as
            // if the reload had succeeded.
            ExceptionHandler.handle(ex);
        }
        return true;
    }

    /**
     * convert a path to a path relative to its server
     */
    private String normalizePath(String path, boolean file) {

        /**
         * if we have a unfriendly display model then
         * strip the server name off it
         */
        if (path.indexOf("\\\\") == 0) {

            /**
             * find just where to start the strip
             */
            int mark = 0;
            // For a path starting with two backslashes the loop counts backslashes up to the
            // fourth and returns the path from that backslash on. Example: \\srv\share\dir\a.txt
            // has its fourth backslash at index 11, pos ends at 12, and substring(11) gives
            // \dir\a.txt.
            int pos = 0;

            while (mark < 4) {
                if (path.charAt(pos++) == '\\') {
                    ++mark;
                }
            }

            /**
             * strip off things up to the last start
             */
            return path.substring(pos - 1);
        }
        else if (context.backupSet.flags == -1) {
            // With backupSet.flags at -1, everything before the first backslash is dropped, so
            // site\dir\*.* becomes \dir\*.*; any other path is returned unchanged.
            return path.substring(path.indexOf('\\'));
        }

        return path;
    }

    /**
     * get the currently selected item in the tree as a item
     */
    final BackupItem getSelectedItem() {

        /**
         * get the selected tree entry
         */
        Object entry;

        // Null when no tree node is selected; toItem also returns null for the server root or any
        // other node type, so every caller checks for null.
        if ((entry = tree.getLastSelectedPathComponent()) == null) {
            return null;
        }

        /**
         * populate the selected item
         */
        return toItem(entry);
    }

    /**
     * Replaces each slash with %047% and each backslash with %092% so a picked file name stays a
     * single path component; for example a/b becomes a%047%b, and names without either character
     * are returned as they are.
     */
    private static String escapePath(String path) {

        /**
         * escape directory separators so the name
         * stays a single path component
         */
        if (path.indexOf('/') >= 0 || path.indexOf('\\') >= 0) {

            StringBuilder buffer = new StringBuilder();

            for (int i = 0; i < path.length(); ++i) {

                char token;
                if ((token = path.charAt(i)) == '/') {
                    buffer.append("%047%");
                }
                else if (token == '\\') {
                    buffer.append("%092%");
                }
                else {
                    buffer.append(token);
                }
            }

            return buffer.toString();
        }
        else {
            return path;
        }
    }

    /**
     * Builds a new BackupItem from a node plus the current filter text and subdirectory box, so
     * one node can yield different items as those controls change. Libraries and sites get \ plus
     * the filter and their folderName or siteName; folders append the filter to subPath and
     * normalize it. Each item gets type and category 19 and the current user's level; any other
     * node, including the server root, gives null.
     */
    private BackupItem toItem(Object inNode) {

        /**
         * handle a library node
         */
        if (inNode instanceof SharePointLibraryNode) {

            /**
             * populate the selected item
             */
            SharePointLibraryNode lib = (SharePointLibraryNode) inNode;
            // Example: with the default filter this path is \*.*, the whole-library path that
            // canAdd checks for.
            String path = "\\" + filterField.getText();

            /**
             * initialize the item
             */
            BackupItem item = new BackupItem();

            item.path = path;
            item.includeSubDirs = includeSubDirsBox.isSelected();
            item.type = 19;
            item.category = 19;
            item.level = UserSession.getCurrentUser().level;
            item.componentName = lib.folderName;

            return item;
        }

        /**
         * handle a folder node
         */
        else if (inNode instanceof SharePointFolderNode) {

            /**
             * populate the selected item
             */
            SharePointFolderNode dir = (SharePointFolderNode) inNode;
            // subPath is used as a prefix with no separator added: a blank filter inserts a
            // backslash before *.*, while a typed filter is appended to subPath exactly as typed.
            String filter = dir.subPath;
            String path;

            /**
             * check if we have a specific filter
             */
            if (filterField.getText().trim().length() == 0) {
                path = filter + "\\*.*";
            }
            else {
                path = filter + filterField.getText();
            }

            /**
             * initialize the item
             */
            BackupItem item = new BackupItem();

            // normalizePath strips a leading server part, or everything before the first backslash
            // when backupSet.flags is -1.
            item.path = normalizePath(path, false);
            item.includeSubDirs = includeSubDirsBox.isSelected();
            item.type = 19;
            item.category = 19;
            item.componentName = dir.relativeName;
            item.level = UserSession.getCurrentUser().level;

            return item;
        }

        /**
         * handle a site node
         */
        else if (inNode instanceof SharePointSiteNode) {

            /**
             * populate the selected item
             */
            SharePointSiteNode site = (SharePointSiteNode) inNode;
            // Same shape as a library item, with siteName as the component name.
            String path = "\\" + filterField.getText();

            /**
             * initialize the item
             */
            BackupItem item = new BackupItem();

            item.path = path;
            item.includeSubDirs = includeSubDirsBox.isSelected();
            item.type = 19;
            item.category = 19;
            item.level = UserSession.getCurrentUser().level;
            item.componentName = site.siteName;

            return item;
        }

        /**
         * invalid object
         */
        return null;
    }

    /**
     * Items of action 4 keep their flags, items of action 3 get 0, and other items get 0 for large
     * sets and 4 otherwise. canGoNext reapplies these rules to every item only after a change.
     */
    private static void applyDefaultFlags(WizardContext context, BackupItem item) {

        /**
         * regular expression items keep their flags
         */
        if (item.action == 4) {
            return;
        }

        /**
         * excluded items get no flags
         */
        else if (item.action == 3) {
            item.flags = 0L;
            return;
        }

        /**
         * ok we have a regular item
         */
        if (UserUtil.isLargeItem(context.backupSet)) {
            item.flags = 0L;
        }
        else {
            item.flags = 4L;
        }
    }

    /**
     * Returns false for null. Regular sets use SelectionListModel.isAllowed. For large sets only
     * entries with the same componentName matter: an equal path is refused, a folder directly
     * below a library is refused when that library is already selected whole as \*.*, and a whole
     * library is refused when one of its folders is already selected; anything else reaches the
     * final true.
     */
    private boolean canAdd(BackupItem item) {

        /**
         * a invalid item cannot be added
         */
        if (item == null) {
            return false;
        }

        /**
         * apply extended duplicate rules for large items
         */
        if (UserUtil.isLargeItem(context.backupSet)) {

            for (int i = 0; i < selectedItems.getSize(); ++i) {

                BackupItem selected;
                // Entries of other components never conflict under the large-set rules, so the
                // loop simply moves on to the next entry.
                if ((selected = selectedItems.getItem(i)).componentName.equals(item.componentName)) {

                    /**
                     * the same path is already selected
                     */
                    if (selected.path.equals(item.path)) {
                        return false;
                    }

                    /**
                     * if a whole library is already selected
                     */
                    if (selected.path.equals("\\*.*")) {

                        /**
                         * get the selected item
                         */
                        Object entry;

                        // The node type is read from the tree selection, not from the item
                        // argument, so this rule assumes the item was built from the selected
                        // node.
                        if ((entry = tree.getLastSelectedPathComponent()) == null) {
                            return false;
                        }

                        /**
                         * deny a folder directly below a library
                         */
                        if (entry instanceof SharePointFolderNode) {

                            SharePointFolderNode smb = (SharePointFolderNode) entry;
                            TreeNode parent;

                            // Only the direct parent is checked, so a folder nested deeper under a
                            // wholly selected library passes this rule.
                            if ((parent = smb.getParent()) instanceof SharePointLibraryNode) {
                                return false;
                            }
                        }
                    }

                    /**
                     * if we are adding a whole library
                     */
                    if (item.path.equals("\\*.*")) {

                        /**
                         * get the selected item
                         */
                        Object entry;
                        if ((entry = tree.getLastSelectedPathComponent()) == null) {
                            return false;
                        } else if (entry instanceof SharePointLibraryNode) {
                            SharePointLibraryNode lib = (SharePointLibraryNode) entry;

                            /**
                             * deny if one of its folders is already selected
                             */
                            for (int index = 0; index < lib.getChildCount(); ++index) {

                                // Each child is turned into an item with the current filter and
                                // compared by path; children are cast to SharePointFolderNode, so
                                // a library here is expected to hold only folder nodes.
                                if (toItem((SharePointFolderNode) lib.getChildAt(index)).path.equals(selected.path)) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * we are adding a regular item
         */
        else {
            // Regular sets use only the list model's rule, not the component checks above.
            return selectedItems.isAllowed(item);
        }

        return true;
    }

    /**
     * change state of the dialog
     */
    public final void updateDialogState() {

        // The field is already a WizardDialog, so this only skips the update while no dialog is
        // set.
        if (dialog instanceof WizardDialog) {

            WizardDialog wizardDialog = dialog;

            /**
             * enable only with an item that is neither
             * excluded nor a regular expression
             */
            boolean valid = false;

            // Next stays disabled until at least one item has an action other than 3 or 4, so a list
            // of only exclusions and regular expressions cannot move on.
            for (int i = 0; i < selectedItems.getSize(); ++i) {

                // Example: entries with actions 3, 4 and 0 set valid at the third entry; entries
                // with only actions 3 and 4 leave Next disabled.
                int kind;
                if (((kind = selectedItems.getItem(i).action) != 3)
                        && (kind != 3) && (kind != 4)) {
                    valid = true;
                    break;
                }
            }

            /**
             * apply the valid preference
             */
            wizardDialog.setNextEnabledDelayed(valid);
        }
    }

    /**
     * configure the modify button for the selected item
     */
    final void updateButtons() {

        /**
         * selection enabled
         */
        if (selectedList.getSelectedIndex() >= 0) {

            /**
             * set the remove button enabled
             */
            removeButton.setEnabled(true);

            // The checkbox is synced from the chosen entry, and since toItem reads that box,
            // selecting a list entry also changes what Add builds next.
            BackupItem selectedItem = selectedItems.getItem(selectedList.getSelectedIndex());

            /**
             * preserve the includeSubDirs state for the item
             */
            includeSubDirsBox.setSelected(selectedItem.includeSubDirs);

            /**
             * only regular expression items can be modified
             */
            modifyButton.setEnabled(selectedItem.action == 4);
        }

        /**
         * no selection
         */
        else {
            removeButton.setEnabled(false);
            modifyButton.setEnabled(false);
        }
    }

    /**
     * configure the buttons for the selected item
     */
    final void refreshState() {

        /**
         * disable the user interface
         */
        dialog.getGlassPane().setVisible(true);

        /**
         * get the selected item
         */
        BackupItem selectedItem = getSelectedItem();

        /**
         * configure whether we can add or not
         */
        addButton.setEnabled(canAdd(selectedItem));
        // Add uses this panel's canAdd with its large-set rules, while Exclude asks the list model
        // directly, so the two buttons can differ for the same node.
        excludeButton.setEnabled(selectedItems.canAdd(selectedItem));

        /**
         * enable other modify options if we have an selectedItem item
         */
        boolean selected = selectedItem != null;

        // Files, regex, the checkbox and the filter follow whether toItem produced an item; with
        // none the checkbox is reset to checked.
        filesButton.setEnabled(selected);
        regexButton.setEnabled(selected);
        includeSubDirsBox.setEnabled(selected);

        if (!selected) {
            includeSubDirsBox.setSelected(true);
        }

        filterField.setEnabled(selected);
        filterLabel.setEnabled(selected);

        /**
         * adjust the addFile state
         */
        if (UserUtil.isLargeItem(context.backupSet)) {

            /**
             * get the selected item
             */
            Object entry;
            // For large sets Files is narrowed again: off with no selection, for libraries, sites
            // and any other node, and for folders on only when the folder text has no slash.
            if (((entry = tree.getLastSelectedPathComponent()) == null) || (entry instanceof SharePointLibraryNode)) {
                filesButton.setEnabled(false);
            }
            else if (entry instanceof SharePointFolderNode) {
                SharePointFolderNode smb = (SharePointFolderNode) entry;
                String path;

                // Example: a folder shown as Reports is browsable, while one shown as Reports/2 is
                // not.
                filesButton.setEnabled(!(path = smb.getText()).contains("/"));
            }
            else {
                filesButton.setEnabled(false);
            }
        }

        /**
         * enable the user interface
         */
        dialog.getGlassPane().setVisible(false);
    }

    /**
     * validate the selection before going to the next page
     */
    @Override
    public final boolean canGoNext() {

        /**
         * at least one item must be selected
         */
        if (selectedItems.getSize() == 0) {
            // An empty list shows a message and returns false, keeping the wizard on this page.
            Dialogs.showMessage(dialog, Messages.getString("dialogs.newset.SelectDirFiles.SelBackupItems"));
            return false;
        }

        /**
         * collect the items to backup
         */
        context.items = selectedItems.getItems();

        /**
         * setup advanced versioning values
         */
        if (changed) {

            // Default flags are reapplied only when the list changed on this visit; otherwise
            // items keep the flags they already carry.
            for (int i = 0; i < context.items.size(); ++i) {
                applyDefaultFlags(context, (BackupItem) context.items.get(i));
            }
        }

        /**
         * set the backupKind type
         */
        context.backupSet.status = 18;

        /**
         * update the wizard context
         */
        if (keepExisting) {

            // For an edited set the component list is restored from the copy taken on entry.
            context.list.clear();
            context.list.addAll(previousItems);
        }

        if (context.items.size() > 0 && context.list.size() > 0) {
            // The first component record supplies the sort value, and only when both the item list
            // and the component list are non-empty.
            ComponentRecord item = (ComponentRecord) context.list.get(0);

            context.backupSet.sortValue = UserUtil.toSortValue(context.backupSet, item);
        }

        // The set name is overwritten with the SharePoint default text on every successful Next,
        // also for an edited set.
        context.backupSet.name = Messages.getString("dialogs.newset.SelectBSName.BackupOfSharePoint");

        return true;
    }

    /**
     * keep the selected items when going back
     */
    @Override
    public final boolean canGoBack() {
        if (keepExisting) {
            // Only an edited set carries the current list back into context.items; for a new set
            // going back leaves context.items untouched here.
            context.items = selectedItems.getItems();
        }

        return true;
    }

    /**
     * nothing to apply
     */
    @Override
    public final boolean applyPage() {
        return true;
    }

    /**
     * prepare the panel whenever it is entered
     */
    @Override
    public final boolean canEnter() {

        /**
         * reset the changed state
         */
        changed = false;

        /**
         * equalize dialog buttons
         */
        if (firstShow) {

            // Widths are equalized once using the dialog's font metrics, which needs setDialog to
            // have run and the dialog to be displayable, since Component.getGraphics returns null
            // otherwise.
            GuiUtils.equalizeButtonSizesWithFont(new JButton[]{
                        addButton,
                        excludeButton,
                        regexButton,
                        filesButton,
                        removeButton,
                        modifyButton
                    }, addButton.getFont(), ((Graphics2D) dialog.getGraphics()).getFontRenderContext());

            firstShow = false;
        }

        /**
         * make a backup of existing items in list model
         * to handle duplicate checks
         */
        if (keepExisting) {

            // The copy is taken before any reload so the site filter below and canGoNext both see
            // the component list as it stood on entry.
            previousItems.clear();
            previousItems.addAll(context.list);
        }

        /**
         * backup the context values
         */
        savedMode = context.backupSet.flags;

        /**
         * reset the list on a new job
         */
        boolean reloaded = true;

        // Any difference from the snapshot taken by reloadTree, or an empty context.list, forces a
        // reload; otherwise the current tree and list are kept as they are.
        if ((savedPath.compareTo(context.backupSet.path) != 0)
                || (savedFilter.compareTo(context.backupSet.filter) != 0)
                || (savedRoot.compareTo(context.backupSet.root) != 0)
                || (savedOwner.compareTo(context.backupSet.owner) != 0)
                || (savedFlags != context.backupSet.flags)
                || (savedSource.compareTo(context.backupSet.source) != 0)
                || 0 >= context.list.size()) {

            /**
             * reload the tree
             */
            reloaded = reloadTree();

            /**
             * copy the server nodes for possible addition later
             */
            savedNodes = new ArrayList();

            /**
             * iterate through and log all of the sites
             */
            Object node;

            // After a reload that found no sites, treeModel holds a plain root, so canEnter
            // returns false here.
            if (!((node = treeModel.getRoot()) instanceof SharePointServerNode)) {
                return false;
            }

            SharePointServerNode server = (SharePointServerNode) node;

            // Sites are stored last to first so the later insert-at-zero loop rebuilds them in
            // tree order: A, B, C are saved as C, B, A and reinserted as A, B, C.
            for (int i = server.getChildCount() - 1; i >= 0; --i) {
                savedNodes.add(server.getChildAt(i));
            }

            /**
             * reset the context items
             */
            if (context.items == null) {
                context.items = new ArrayList();
            }

            // An edited set refills the list, which reloadTree just emptied, from context.items; a
            // new set empties both context.items and the list.
            if (keepExisting) {
                for (int i = 0; i < context.items.size(); ++i) {
                    selectedItems.addItem((BackupItem) context.items.get(i));
                }
            }
            else {

                /**
                 * empty the selected items
                 */
                context.items.clear();
                selectedItems.clear();
            }
        }

        /**
         * resort the tree accordingly
         */
        if (keepExisting && reloaded) {

            /**
             * get the server node
             */
            SharePointServerNode root = (SharePointServerNode) treeModel.getRoot();

            /**
             * make a copy if not yet made
             */
            if (savedNodes == null) {

                savedNodes = new ArrayList();

                for (int i = 0; i < root.getChildCount(); ++i) {
                    savedNodes.add(savedNodes.size(), root.getChildAt(i));
                }
            }

            /**
             * reload the nodes from the previous copy
             */
            else {

                /**
                 * remove existing child nodes
                 */
                while (root.getChildCount() > 0) {
                    // All saved sites are put back before filtering, so a site removed on an
                    // earlier entry reappears if previousItems now names it.
                    root.remove(0);
                }

                for (int i = 0; i < savedNodes.size(); ++i) {
                    root.insert((TreeItem) savedNodes.get(i), 0);
                }
            }

            /**
             * iterate through all of the child node items
             */
            for (int index = root.getChildCount() - 1; index >= 0; --index) {

                TreeItem site;
                String sitename;

                // Sites are matched to previous component records by exact equality of node text
                // and record name; unmatched sites are removed, walking downward so removals do
                // not shift indices still to be visited.
                sitename = (site = (TreeItem) root.getChildAt(index)).getText();

                /**
                 * iterate through all previous items
                 */
                boolean matched = false;

                for (int i = 0; i < previousItems.size(); ++i) {

                    ComponentRecord item;
                    if ((item = (ComponentRecord) previousItems.get(i)).name.equals(sitename)) {
                        matched = true;
                        break;
                    }
                }

                /**
                 * if not matched - remove the child node
                 */
                if (!matched) {
                    root.remove(index);
                }
            }

            /**
             * notify interested parties that the sites have been added
             */
            treeModel.reload(root);

            /**
             * reset the selected items
             */
            selectedItems.clear();

            // The list is rebuilt from context.items after the site filter, so stored items are
            // listed even for sites just removed from the tree.
            for (int i = 0; i < context.items.size(); ++i) {
                selectedItems.addItem((BackupItem) context.items.get(i));
            }
        }

        // The follow-up is queued with invokeLater only when a dialog is set, so it runs after
        // canEnter has returned.
        if (dialog instanceof WizardDialog) {

            WizardDialog wizardDialog = dialog;

            /**
             * continue after the context has resolved
             */
            SwingUtilities.invokeLater(new SClosure11(this));
        }

        // False here comes only from reloadTree finding no sites; the root check above covers the
        // same case by returning early.
        return reloaded;
    }

    /**
     * overrides the wizard pages description
     */
    @Override
    public final String getPageDescription() {
        return Messages.getString("dialogs.newset.SelectDirFiles.Desc");
    }

    /**
     * get the view component for the panel
     */
    @Override
    public final JComponent getPanel() {
        return this;
    }

    /**
     * Runs whatever dialogStack holds, which is the item picker only while the files handler shows
     * it.
     */
    @Override
    public final void execute() {

        /**
         * show any pending dialogs
         */
        dialogStack.runPending();
    }

    /**
     * store the wizard context
     */
    @Override
    public final void initialize(WizardContext context, ExtendedRecord2 node) {
        this.context = context;
    }

    /**
     * save the wizard dialog
     */
    @Override
    public final void setDialog(WizardDialog dialog) {

        /**
         * set the dialog
         */
        this.dialog = dialog;

        /**
         * we must attach the glass pane too
         */
        GuiUtils.addTreeListeners(tree, dialog.getGlassPane());
    }

    /**
     * sets the API manager for the wizard step
     */
    @Override
    public final void setApiClient(ApiManager apiClient) {
        // Must be set before canEnter reloads the tree, because the server node is built with this
        // handle.
        this.apiHandle = apiClient;
    }

/**
 * basic components
 */

    private void initComponents()//GEN-BEGIN:initComponents
    {

        // Every component is created before any layout or listener setup, so the code below can
        // refer to any of them.
        splitPane = new javax.swing.JSplitPane();
        listPanel = new javax.swing.JPanel();
        listScroll = new javax.swing.JScrollPane();
        selectedList = new javax.swing.JList();
        buttonPanel = new javax.swing.JPanel();
        removeButton = new FlatButton();
        fillerPanel = new javax.swing.JPanel();
        modifyButton = new FlatButton();
        selectedItemsLabel = new javax.swing.JLabel();
        treePanel = new javax.swing.JPanel();
        treeScroll = new javax.swing.JScrollPane();
        tree = new JTree();
        filterPanel = new javax.swing.JPanel();
        filterLabel = new javax.swing.JLabel();
        filterField = new ShadedTextField();
        spacerPanel = new javax.swing.JPanel();
        addButton = new FlatButton();
        excludeButton = new FlatButton();
        filesButton = new FlatButton();
        regexButton = new FlatButton();
        includeSubDirsBox = new javax.swing.JCheckBox();
        shareDirLabel = new javax.swing.JLabel();

        setFocusable(false);
        addAncestorListener(new SClosure12(this));

        setLayout(new java.awt.GridBagLayout());

        splitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // The tree part gets 70 percent of any extra height and the selected-items part the rest.
        splitPane.setResizeWeight(0.7);
        listPanel.setLayout(new java.awt.GridBagLayout());

        listScroll.setMinimumSize(new java.awt.Dimension(250, 70));
        listScroll.setPreferredSize(new java.awt.Dimension(250, 70));
        selectedList.addFocusListener(new SClosure13(this));
        selectedList.addListSelectionListener(new SClosure14(this));

        listScroll.setViewportView(selectedList);
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        listPanel.add(listScroll, gridBagConstraints1);

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        removeButton.setIcon(ds.user.pictures.Icons.removeIcon);
        removeButton.setMnemonic('r');
        removeButton.setText(Messages.getString("dialogs.newset.SelectDirFiles.Remove")
        );
        // Remove and Modify start disabled; updateButtons enables them once a list entry is
        // selected.
        removeButton.setEnabled(false);
        removeButton.addActionListener(new SClosure15(this));

        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
        buttonPanel.add(removeButton, gridBagConstraints8);

        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 2;
        gridBagConstraints11.weightx = 1.0;
        gridBagConstraints11.weighty = 1.0;
        buttonPanel.add(fillerPanel, gridBagConstraints11);

        modifyButton.setIcon(ds.user.pictures.Icons.modifyIcon);
        modifyButton.setMnemonic('r');
        modifyButton.setText(Messages.getString("button.modify"));
        modifyButton.setEnabled(false);
        modifyButton.addActionListener(new SClosure16(this));

        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 1;
        gridBagConstraints14.fill = java.awt.GridBagConstraints.HORIZONTAL;
        buttonPanel.add(modifyButton, gridBagConstraints14);

        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 1;
        gridBagConstraints9.gridy = 1;
        gridBagConstraints9.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints9.weighty = 1.0;
        listPanel.add(buttonPanel, gridBagConstraints9);

        selectedItemsLabel.setLabelFor(selectedList);
        selectedItemsLabel.setText(Messages.getString("dialogs.newset.SelectDirFiles.SelectedItems")
        );
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(5, 5, 0, 5);
        listPanel.add(selectedItemsLabel, gridBagConstraints2);

        splitPane.setRightComponent(listPanel);

        treePanel.setLayout(new java.awt.GridBagLayout());

        treeScroll.setFocusable(false);
        treeScroll.setMinimumSize(new java.awt.Dimension(250, 150));
        treeScroll.setPreferredSize(new java.awt.Dimension(250, 150));
        tree.setVerifyInputWhenFocusTarget(false);
        tree.addTreeSelectionListener(new SClosure17(this));
        tree.addFocusListener(new SClosure18(this));

        treeScroll.setViewportView(tree);
        java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
        gridBagConstraints16.gridx = 0;
        gridBagConstraints16.gridy = 1;
        gridBagConstraints16.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints16.weightx = 1.0;
        gridBagConstraints16.weighty = 1.0;
        treePanel.add(treeScroll, gridBagConstraints16);

        filterPanel.setLayout(new java.awt.GridBagLayout());

        filterLabel.setDisplayedMnemonic('i');
        filterLabel.setLabelFor(filterField);
        filterLabel.setText(Messages.getString("dialogs.newset.SelectDirFiles.Filter")
        );
        java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
        gridBagConstraints17.gridx = 0;
        gridBagConstraints17.gridy = 5;
        gridBagConstraints17.insets = new java.awt.Insets(4, 3, 4, 3);
        filterPanel.add(filterLabel, gridBagConstraints17);

        // The default *.* is what toItem appends to library and site paths until the user edits
        // it.
        filterField.setText("*.*");
        filterField.setMinimumSize(new java.awt.Dimension(50, 20));
        filterField.setPreferredSize(new java.awt.Dimension(50, 20));
        filterField.addCaretListener(new SClosure19(this));

        java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
        gridBagConstraints18.gridx = 1;
        gridBagConstraints18.gridy = 5;
        gridBagConstraints18.insets = new java.awt.Insets(4, 3, 4, 0);
        filterPanel.add(filterField, gridBagConstraints18);

        java.awt.GridBagConstraints gridBagConstraints38 = new java.awt.GridBagConstraints();
        gridBagConstraints38.gridx = 0;
        gridBagConstraints38.gridy = 3;
        gridBagConstraints38.gridwidth = 2;
        gridBagConstraints38.weighty = 1.0;
        filterPanel.add(spacerPanel, gridBagConstraints38);

        addButton.setIcon(PictureIcons.addIcon);
        addButton.setMnemonic('a');
        addButton.setText(Messages.getString("button.add"));
        // Add, Exclude and Regex start disabled until refreshState evaluates a tree selection.
        addButton.setEnabled(false);
        addButton.addActionListener(new SClosure2(this));

        java.awt.GridBagConstraints gridBagConstraints22 = new java.awt.GridBagConstraints();
        gridBagConstraints22.gridx = 0;
        gridBagConstraints22.gridy = 0;
        gridBagConstraints22.gridwidth = 2;
        gridBagConstraints22.fill = java.awt.GridBagConstraints.HORIZONTAL;
        filterPanel.add(addButton, gridBagConstraints22);

        excludeButton.setIcon(ds.user.pictures.Icons.excludeIcon);
        excludeButton.setMnemonic('e');
        excludeButton.setText(Messages.getString("button.exclude"));
        excludeButton.setEnabled(false);
        excludeButton.addActionListener(new SClosure3(this));

        java.awt.GridBagConstraints gridBagConstraints23 = new java.awt.GridBagConstraints();
        gridBagConstraints23.gridx = 0;
        gridBagConstraints23.gridy = 1;
        gridBagConstraints23.gridwidth = 2;
        gridBagConstraints23.fill = java.awt.GridBagConstraints.HORIZONTAL;
        filterPanel.add(excludeButton, gridBagConstraints23);

        filesButton.setIcon(ds.user.pictures.Icons.filesIcon);
        filesButton.setMnemonic('f');
        filesButton.setText(Messages.getString("dialogs.newset.SelectDirFiles.Files")
        );
        filesButton.setMaximumSize(new java.awt.Dimension(110, 27));
        filesButton.setMinimumSize(new java.awt.Dimension(110, 27));
        filesButton.addActionListener(new SClosure4(this));

        java.awt.GridBagConstraints gridBagConstraints24 = new java.awt.GridBagConstraints();
        gridBagConstraints24.gridx = 0;
        gridBagConstraints24.gridy = 4;
        gridBagConstraints24.gridwidth = 2;
        gridBagConstraints24.fill = java.awt.GridBagConstraints.HORIZONTAL;
        filterPanel.add(filesButton, gridBagConstraints24);

        regexButton.setIcon(ds.user.pictures.Icons.regexIcon);
        regexButton.setMnemonic('g');
        regexButton.setText(Messages.getString("dialogs.newset.SelectDirFiles.RegEx")
        );
        regexButton.setEnabled(false);
        regexButton.addActionListener(new SClosure5(this));

        java.awt.GridBagConstraints gridBagConstraints25 = new java.awt.GridBagConstraints();
        gridBagConstraints25.gridx = 0;
        gridBagConstraints25.gridy = 2;
        gridBagConstraints25.gridwidth = 2;
        gridBagConstraints25.fill = java.awt.GridBagConstraints.HORIZONTAL;
        filterPanel.add(regexButton, gridBagConstraints25);

        java.awt.GridBagConstraints gridBagConstraints20 = new java.awt.GridBagConstraints();
        gridBagConstraints20.gridx = 1;
        gridBagConstraints20.gridy = 1;
        gridBagConstraints20.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints20.weighty = 1.0;
        treePanel.add(filterPanel, gridBagConstraints20);

        includeSubDirsBox.setMnemonic('d');
        // Checked by default, so new items include subdirectories unless the user clears the box.
        includeSubDirsBox.setSelected(true);
        includeSubDirsBox.setText(Messages.getString("dialogs.newset.SelectDirFiles.IncludeSubDirs")
        );
        includeSubDirsBox.addActionListener(new SClosure6(this));

        java.awt.GridBagConstraints gridBagConstraints19 = new java.awt.GridBagConstraints();
        gridBagConstraints19.gridx = 0;
        gridBagConstraints19.gridy = 2;
        gridBagConstraints19.gridwidth = 2;
        gridBagConstraints19.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints19.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints19.insets = new java.awt.Insets(4, 0, 0, 0);
        treePanel.add(includeSubDirsBox, gridBagConstraints19);

        shareDirLabel.setDisplayedMnemonic('l');
        shareDirLabel.setLabelFor(tree);
        shareDirLabel.setText(Messages.getString("dialogs.newset.SelectDirFiles.ShareDirList")
        );
        java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridx = 0;
        gridBagConstraints15.gridy = 0;
        gridBagConstraints15.gridwidth = 2;
        gridBagConstraints15.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints15.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints15.insets = new java.awt.Insets(5, 5, 0, 5);
        treePanel.add(shareDirLabel, gridBagConstraints15);

        splitPane.setLeftComponent(treePanel);

        java.awt.GridBagConstraints gridBagConstraints30 = new java.awt.GridBagConstraints();
        gridBagConstraints30.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints30.weightx = 1.0;
        gridBagConstraints30.weighty = 1.0;
        add(splitPane, gridBagConstraints30);

    }//GEN-END:initComponents

    /**
     * give the filter panel and the button panel the same width
     */
    static void access$100(SelectDirFilesPanel panel, AncestorEvent event) {
        // Widens whichever panel is narrower to the other's preferred width and repacks the
        // window; equal widths change nothing. Example: filter 140 and buttons 110 set the button
        // panel to 140, and the return keeps the second branch from running.
        Dimension filterSize = panel.filterPanel.getPreferredSize();
        Dimension buttonSize = panel.buttonPanel.getPreferredSize();

        if (filterSize.width > buttonSize.width) {
            buttonSize.width = filterSize.width;
            panel.buttonPanel.setPreferredSize(buttonSize);
            panel.buttonPanel.setMinimumSize(buttonSize);
            panel.buttonPanel.setSize(buttonSize);

            Window window;
            // pack is skipped while the panel is not yet inside a window.
            if ((window = SwingUtilities.getWindowAncestor(panel)) != null) {
                window.pack();
            }
            return;
        }

        if (filterSize.width < buttonSize.width) {
            filterSize.width = buttonSize.width;
            panel.filterPanel.setPreferredSize(filterSize);
            panel.filterPanel.setMinimumSize(filterSize);
            panel.filterPanel.setSize(filterSize);

            Window window;
            if ((window = SwingUtilities.getWindowAncestor(panel)) != null) {
                window.pack();
            }
        }
    }

    /**
     * restore the list selection when the list gains the focus
     */
    static void access$200(SelectDirFilesPanel panel, FocusEvent event) {
        // Acts only when nothing is selected. Without remembered indices it selects row 0 when
        // getVisibleRowCount, the preferred number of visible rows rather than the item count, is
        // positive; otherwise it restores the remembered indices.
        if (panel.selectedList.getSelectedIndex() == -1) {
            if (panel.savedSelection.length == 0) {
                if (panel.selectedList.getVisibleRowCount() > 0) {
                    panel.selectedList.setSelectedIndex(0);
                    panel.selectedList.ensureIndexIsVisible(0);
                }
            }
            else {
                panel.selectedList.setSelectedIndices(panel.savedSelection);
            }

            // updateButtons runs only in this branch, after the selection has been set.
            panel.updateButtons();
        }
    }

    /**
     * remember the list selection when the list loses the focus
     */
    static void access$300(SelectDirFilesPanel panel, FocusEvent event) {
        // The stored indices are reapplied on the next focus gain when the list has no selection
        // then.
        panel.savedSelection = panel.selectedList.getSelectedIndices();
    }

    /**
     * Keeps Remove, Modify and the checkbox in step with the list selection.
     */
    static void access$400(SelectDirFilesPanel panel, ListSelectionEvent event) {
        panel.updateButtons();
    }

    /**
     * remove the selected items from the list
     */
    static void access$500(SelectDirFilesPanel panel, ActionEvent event) {
        try {
            panel.busyState.enter();

            // Indices are read before clearing, and savedSelection is then taken from the now
            // empty selection, so a later focus gain does not reselect removed rows.
            int[] selectedIndices = panel.selectedList.getSelectedIndices();
            panel.selectedList.clearSelection();
            panel.savedSelection = panel.selectedList.getSelectedIndices();

            ArrayList plainItems = new ArrayList();
            ArrayList ruleItems = new ArrayList();

            // Entries with action 3 or above go into ruleItems and are removed before plain
            // entries; removal is by item reference, so the captured indices are not needed after
            // this loop.
            for (int i = 0; i < selectedIndices.length; i++) {
                BackupItem item;
                if ((item = panel.selectedItems.getItem(selectedIndices[i])).action >= 3) {
                    ruleItems.add(item);
                }
                else {
                    plainItems.add(item);
                }
            }

            /**
             * excluded and regular expression items go first
             */
            for (int i = 0; i < ruleItems.size(); i++) {
                panel.selectedItems.removeItem((BackupItem) ruleItems.get(i));
            }

            for (int i = 0; i < plainItems.size(); i++) {
                panel.selectedItems.removeItem((BackupItem) plainItems.get(i));
            }

            // The list buttons, the tree-side buttons and Next are all recomputed, since a removal
            // can make a tree node addable again or leave no entry that enables Next.
            panel.changed = true;
            panel.updateButtons();
            panel.refreshState();
            panel.updateDialogState();
        } catch (ReentryException ex) {
            return;
        } finally {
            panel.busyState.exit();
        }
    }

    /**
     * edit the regular expression of the selected list item
     */
    static void access$600(SelectDirFilesPanel panel, ActionEvent event) {
        // Modify only edits the item in place. An edited regular expression equal to another
        // item's path, action, type, name and flags is refused, and the item is left unchanged.
        int selectedIndex;
        if ((selectedIndex = panel.selectedList.getSelectedIndex()) >= 0) {
            // The glass pane blocks the dialog while the editor is open and is hidden in finally,
            // also after the early return for a duplicate.
            panel.dialog.getGlassPane().setVisible(true);

            try {
                BackupItem item = panel.selectedItems.getItem(selectedIndex);

                RegExEditDialog regexDialog;
                (regexDialog = new RegExEditDialog(panel.dialog, panel.apiHandle, "", "[^\\\\]*$", "", "somedata.dat"))
                        .setTitle(Messages.format("dialogs.newset.SleeperSelectItems.RegExpFor", item.componentName));
                regexDialog.setLocation(GuiUtils.getCenteredLocation(panel.dialog, regexDialog));
                // The editor starts from the item's current flags and path.
                regexDialog.setFlags(item.flags, item.path);

                // The editor is in pendingActions only while setVisible runs; cancel removes it
                // once setVisible returns.
                panel.dialog.pendingActions.enqueue(regexDialog);
                regexDialog.setVisible(true);
                panel.dialog.pendingActions.cancel(regexDialog);

                if (regexDialog.getResult() != 0) {
                    String text = regexDialog.regexField.getText();
                    long flags = regexDialog.getFlags();

                    /**
                     * refuse an edit that duplicates another item
                     */
                    for (int i = 0; i < panel.selectedItems.getSize(); i++) {
                        BackupItem other;
                        // Every other entry is compared by path, action, type, componentName and
                        // the new flags; the edited entry itself is skipped by its index.
                        if (i != selectedIndex && (other = panel.selectedItems.getItem(i)).path.equals(text)
                                && other.action == item.action && item.type == other.type
                                && item.componentName.equals(other.componentName) && flags == other.flags) {
                            Dialogs.showMessage(panel, Messages.getString("dialogs.newset.SleeperSelectItems.AlreadyHaveSimilar"));
                            return;
                        }
                    }

                    item.path = text;
                    item.flags = flags;
                    // The item is edited in place, so the model is told that row changed and
                    // repaints it.
                    panel.selectedItems.notifyChanged(selectedIndex, selectedIndex);
                    panel.changed = true;
                }
            } finally {
                panel.dialog.getGlassPane().setVisible(false);
            }
        }
    }

    /**
     * Reruns refreshState so the tree-side buttons follow the new tree selection.
     */
    static void access$700(SelectDirFilesPanel panel, TreeSelectionEvent event) {
        panel.refreshState();
    }

    /**
     * restore the tree selection when the tree gains the focus
     */
    static void access$800(SelectDirFilesPanel panel, FocusEvent event) {
        // Restores the row remembered on focus loss only if that row still exists; row 0 is stored
        // when nothing was selected.
        if (panel.tree.isSelectionEmpty() && panel.lastRowIndex < panel.tree.getRowCount()) {
            panel.tree.setSelectionRow(panel.lastRowIndex);
            panel.refreshState();
        }
    }

    /**
     * remember the tree selection when the tree loses the focus
     */
    static void access$900(SelectDirFilesPanel panel, FocusEvent event) {
        if (panel.tree.isSelectionEmpty()) {
            panel.lastRowIndex = 0;
            return;
        }

        // getMinSelectionRow is the single selected row, since the tree allows single selection
        // only.
        panel.lastRowIndex = panel.tree.getMinSelectionRow();
    }

    /**
     * A caret event reruns refreshState, because the filter text is part of every candidate item.
     */
    static void access$1000(SelectDirFilesPanel panel, CaretEvent event) {
        panel.refreshState();
    }

    /**
     * add the selected tree entry
     */
    static void access$1100(SelectDirFilesPanel panel, ActionEvent event) {
        // Rows are captured before any change and passed to the closure queued in finally, so it
        // receives the selection as it was when the action started.
        int[] selectionRows = panel.tree.getSelectionRows();

        try {
            panel.busyState.enter();

            panel.dialog.getGlassPane().setVisible(true);
            BackupItem item = panel.getSelectedItem();
            panel.dialog.getGlassPane().setVisible(false);

            // No selected node, or an item without componentName, ends the action without a
            // message.
            if (item == null || item.componentName == null) {
                return;
            }

            // A path longer than UserSession's maximum is refused with a message before any
            // duplicate check.
            if (item.path.length() > UserSession.getMaxPathLength()) {
                Dialogs.showMessage(panel, Messages.getString("dialogs.newset.SelectDirFiles.TooLong2"));
                return;
            }

            // Flags are applied before adding, so the item already carries 0 or 4 per
            // applyDefaultFlags; the list is sorted after each add.
            if (panel.canAdd(item)) {
                applyDefaultFlags(panel.context, item);
                panel.selectedItems.addItem(item);
                panel.selectedItems.sortItems();
                panel.changed = true;
                panel.updateDialogState();
            }

            panel.refreshState();
        } catch (ReentryException ex) {
            // another action is still running
        } finally {
            panel.busyState.exit();
            // The queued closure is posted even when enter threw or the item was rejected.
            SwingUtilities.invokeLater(new SClosure10(panel, selectionRows));
        }
    }

    /**
     * exclude the selected tree entry
     */
    static void access$1200(SelectDirFilesPanel panel, ActionEvent event) {
        int[] selectionRows = panel.tree.getSelectionRows();

        try {
            panel.busyState.enter();

            BackupItem item;
            if ((item = panel.getSelectedItem()) == null || item.componentName == null) {
                return;
            }

            // An exclusion has action 3, no generations and no flags, which matches applyDefaultFlags for
            // action 3.
            item.action = 3;
            item.level = 0;
            item.flags = 0L;

            // Exclusions use only the list model's check, not the large-set rules, and are added
            // without sorting.
            if (panel.selectedItems.canAdd(item)) {
                panel.selectedItems.addItem(item);
                panel.updateDialogState();
            }

            panel.refreshState();
        } catch (ReentryException ex) {
            // another action is still running
        } finally {
            panel.busyState.exit();
            SwingUtilities.invokeLater(new SClosure9(panel, selectionRows));
        }
    }

    /**
     * pick single files below the selected tree entry
     */
    static void access$1300(SelectDirFilesPanel panel, ActionEvent event) {
        int[] selectionRows = panel.tree.getSelectionRows();

        try {
            panel.busyState.enter();

            // The glass pane stays visible for the whole browse and is hidden in finally.
            panel.dialog.getGlassPane().setVisible(true);
            BackupItem item = panel.getSelectedItem();

            /**
             * browse the entry as a SharePoint source
             */
            String owner = panel.context.backupSet.owner;
            // backupSet.owner is set to SHAREPOINT while the picker runs and restored in both
            // result branches, before any early return below.
            panel.context.backupSet.owner = "SHAREPOINT";

            if (UserUtil.isLargeItem(panel.context.backupSet)) {
                // For large sets the trailing \*.* of the browse path is replaced by \**.**.
                item.path = item.path.replace("\\*.*", "\\**.**");
            }

            ItemPickerDialog fileDialog;
            (fileDialog = new ItemPickerDialog(panel.dialog, true, panel.apiHandle, item.componentName + item.path, panel.selectedItems, panel.context))
                    .setTitle(Messages.format("dialogs.newset.SelectDirFiles.title2", item.componentName + item.path));
            fileDialog.setLocationRelativeTo(panel.dialog);
            // The picker sits in dialogStack only while shown, so execute can reach it during that
            // time.
            panel.dialogStack.enqueue(fileDialog);

            if (UserUtil.isLargeItem(panel.context.backupSet)) {
                fileDialog.hideExcludeButton();
            }

            fileDialog.show();
            panel.dialogStack.cancel(fileDialog);

            // Only result 1 creates items; any other result just restores the owner.
            if (fileDialog.getResult() == 1) {
                panel.context.backupSet.owner = owner;

                // When isAdded is true the picked entries become exclusions with subdirectories
                // checked by the list model; otherwise they become plain items without
                // subdirectories checked by canAdd.
                boolean exclude = fileDialog.isAdded();
                TimedValue[] entries = fileDialog.getSelectedItems();
                ArrayList newItems = new ArrayList();

                for (int i = 0; i < entries.length; i++) {
                    BackupItem entryItem;
                    (entryItem = new BackupItem()).type = 19;
                    entryItem.category = 19;
                    // Each path is the browse path up to and including its last backslash plus the
                    // escaped title: \Docs\*.* with title a/b gives \Docs\a%047%b, while rawPath
                    // keeps the title unescaped as \Docs\a/b.
                    entryItem.path = panel.normalizePath(item.path.substring(0, item.path.lastIndexOf('\\') + 1) + escapePath(entries[i].title), false);
                    entryItem.rawPath = panel.normalizePath(item.path.substring(0, item.path.lastIndexOf('\\') + 1) + entries[i].title, false);

                    // All entries are validated and collected first; one too long or disallowed
                    // entry aborts with a message and none of the picked entries are added.
                    if (entryItem.path.length() > UserSession.getMaxPathLength()) {
                        Dialogs.showMessage(panel, Messages.getString("dialogs.newset.SelectDirFiles.TooLongPath"));
                        return;
                    }

                    entryItem.componentName = item.componentName;
                    entryItem.level = UserSession.getCurrentUser().level;

                    boolean allowed;
                    if (exclude) {
                        entryItem.action = 3;
                        entryItem.includeSubDirs = true;
                        allowed = panel.selectedItems.canAdd(entryItem);
                    }
                    else {
                        entryItem.includeSubDirs = false;
                        allowed = panel.canAdd(entryItem);
                    }

                    if (!allowed) {
                        String key = exclude ? "dialogs.newset.SelectDirFiles.CurrSelNoParent"
                                : "dialogs.newset.SelectDirFiles.CurrSelAlreadyIncluded";
                        Toolkit.getDefaultToolkit().beep();
                        // The warning includes the list model's conflictName.
                        Dialogs.showMessage(panel.dialog, Messages.format(key, panel.selectedItems.conflictName), JOptionPane.WARNING_MESSAGE);
                        return;
                    }

                    newItems.add(entryItem);
                }

                for (int i = 0; i < newItems.size(); i++) {
                    BackupItem newItem = (BackupItem) newItems.get(i);
                    applyDefaultFlags(panel.context, newItem);
                    panel.selectedItems.addItem(newItem);
                    panel.changed = true;
                }

                panel.selectedItems.sortItems();
                panel.updateDialogState();
            }
            else {
                panel.context.backupSet.owner = owner;
            }
        } catch (ReentryException ex) {
            // another action is still running
        } finally {
            panel.dialog.getGlassPane().setVisible(false);
            panel.busyState.exit();
            SwingUtilities.invokeLater(new SClosure8(panel, selectionRows));
        }
    }

    /**
     * add a regular expression item for the selected tree entry
     */
    static void access$1400(SelectDirFilesPanel panel, ActionEvent event) {
        int[] selectionRows = panel.tree.getSelectionRows();

        try {
            panel.busyState.enter();

            panel.dialog.getGlassPane().setVisible(true);
            BackupItem item = panel.getSelectedItem();
            panel.dialog.getGlassPane().setVisible(false);

            if (item != null && item.componentName != null) {

                /**
                 * drop the trailing wildcard and quote the rest
                 */
                String path;
                // Everything after the last backslash, the filter text, is dropped. Each regex
                // special character is then escaped, so "\\d\\*.*" becomes "\\d\\" and is offered
                // as "\\\\d\\\\".
                if ((path = item.path).lastIndexOf('\\') >= 0) {
                    path = path.substring(0, path.lastIndexOf('\\') + 1);
                }

                StringBuffer buffer = new StringBuffer();
                // Each of these characters gets a leading backslash; since the backslash is in the
                // set, every path separator comes out doubled.
                String specials = ".|*?+(){}[]^$\\";

                for (int i = 0; i < path.length(); i++) {
                    char token = path.charAt(i);
                    if (specials.indexOf(token) >= 0) {
                        buffer.append("\\");
                        buffer.append(token);
                    }
                    else {
                        buffer.append(token);
                    }
                }

                RegExEditDialog regexDialog;
                (regexDialog = new RegExEditDialog(panel.dialog, panel.apiHandle, buffer.toString(), "[^\\\\]*$", path,
                        "somedata.dat"))
                        .setTitle(Messages.format("dialogs.newset.SelectDirFiles.title", item.componentName));
                regexDialog.setLocation(GuiUtils.getCenteredLocation(panel.dialog, regexDialog));

                panel.dialog.pendingActions.enqueue(regexDialog);
                regexDialog.setVisible(true);
                panel.dialog.pendingActions.cancel(regexDialog);

                // A non-zero result turns the item into a regular expression of action 4 with no
                // generations. It is refused when an item with the same path, action, type, name and flags
                // already exists.
                if (regexDialog.getResult() != 0) {
                    item.path = regexDialog.regexField.getText();
                    item.action = 4;
                    item.level = 0;
                    item.flags = regexDialog.getFlags();

                    /**
                     * refuse an item that is already selected
                     */
                    for (int i = 0; i < panel.selectedItems.getSize(); i++) {
                        BackupItem other;
                        // The new item is not yet in the list, so it is compared with every entry
                        // by path, action, type, componentName and flags.
                        if ((other = panel.selectedItems.getItem(i)).path.equals(item.path) && other.action == item.action
                                && item.type == other.type && item.componentName.equals(other.componentName) && item.flags == other.flags) {
                            Dialogs.showMessage(panel,
                                    Messages.getString("dialogs.newset.SelectDirFiles.AlreadyHaveSelected"));
                            return;
                        }
                    }

                    // The regex item is appended unsorted; its action 4 would not enable Next in
                    // updateDialogState.
                    panel.selectedItems.addItem(item);
                }
            }
        } catch (ReentryException ex) {
            // another action is still running
        } finally {
            panel.busyState.exit();
            SwingUtilities.invokeLater(new SClosure7(panel, selectionRows));
        }
    }

    /**
     * Reruns refreshState so the tree-side buttons are recomputed from the current selection and
     * filter.
     */
    static void access$1500(SelectDirFilesPanel panel, ActionEvent event) {
        panel.refreshState();
    }
}
