/*
 * Lazily expands a folder in the tree: when loaded, it asks the api for the sub-folders of its own
 * path and adds one child of the same class per returned name. The request title joins
 * libraryPath, which the creator sets after construction, with the path held in folderName and a
 * "*.*" pattern. Each child gets its parent's path extended by its own name, inherits libraryPath
 * and is marked loaded.
 */
package ds.user.tree.as400;

import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import app.userapi.NameCount;
import app.userapi.ProductDetails;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.tree.abstracttree.TreeItem;
import ds.api.abstractapi.ApiManager;

import javax.swing.tree.DefaultTreeModel;

/**
 * Nodes of this class are usually placed below LibraryNode
 */
public final class ObjectFolderNode extends TreeItem {
    private WizardContext options;
    public String libraryPath;
    public String folderName;
    private DefaultTreeModel treeModel;

    /**
     * The folderName parameter becomes the display text only; the folderName field keeps
     * currentPath, a backslash-wrapped path such as "\X\".
     */
    public ObjectFolderNode(DefaultTreeModel treeModel, String folderName, ApiManager api,
                            WizardContext options, String currentPath) {
        super(api);
        this.treeModel = treeModel;
        this.options = options;
        this.icon = Icons.folderIcon;
        this.folderName = currentPath;
        this.setText(folderName);
    }

    @Override
    protected final void loadChildren() {
        // Set before any early return, so the node counts as loaded even when no request is sent;
        // clearing first makes a reload rebuild the children.
        loaded = true;
        children.clear();

        try {
            /**
             Sending request for receiving list of sub-folders
             **/

            ProductDetails ebf = new ProductDetails();
            ebf.rating = 16;
            ebf.views = options.backupSet.views;
            ebf.price = options.backupSet.price;
            ebf.stock = options.backupSet.stock;
            ebf.description = options.backupSet.description;
            ebf.summary = options.backupSet.summary;
            ebf.category = options.backupSet.code;
            // Example: libraryPath "Libraries" and folderName "\X\" give the title
            // "Libraries\X\*.*".
            ebf.title = libraryPath + this.folderName + "*.*";

            // An over-long title is not sent, and the node stays with no children.
            if (ebf.title.length() > UserSession.getMaxPathLength()) {
                return;
            }

            // Titles under these two library groups are never queried, so their folders stay
            // empty.
            if (ebf.title.indexOf("IBM System Libraries") >= 0) {
                return;
            }

            if (ebf.title.indexOf("IBM User Libraries") >= 0) {
                return;
            }

            api.execute(ebf, ProductDetails.txtNames);

            // A showError result of 1 is treated as failure; the model is told the structure
            // changed so the view drops the cleared children.
            boolean success = (Dialogs.showError(options.parentComponent, ebf) != 1);
            if (!success) {
                treeModel.nodeStructureChanged(this);
                return;
            }

            for (int i = 0; i < ebf.responseItems.size(); i++) {
                NameCount oArr = (NameCount) ebf.responseItems.get(i);
                // Child path example: "\X\" plus key "Y" gives "\X\Y\".
                ObjectFolderNode currentObjectFolderNode =
                        new ObjectFolderNode(treeModel, oArr.key, api, options, folderName + oArr.key + "\\");
                currentObjectFolderNode.setParent(this);

                currentObjectFolderNode.libraryPath = this.libraryPath;
                currentObjectFolderNode.loaded = true;

                children.add(currentObjectFolderNode);
            }
            sortChildren(this);
        } catch (Exception e) {
            // Children added before the exception stay in place.
            ExceptionHandler.handle(e);
        }
    }
}
