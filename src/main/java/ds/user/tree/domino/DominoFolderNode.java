/*
 * Represents one Domino folder below the directory node and lists its own sub-folders on
 * expansion. The request title is the description, parentPath, this node's path and "*.*", so the
 * full location is rebuilt from the directory name and the folder path. As in the directory node,
 * a present sourceInfo is executed with KIND_B before and KIND_C after the listing. Each returned
 * name becomes another DominoFolderNode whose path extends this one and whose parentPath is passed
 * down unchanged, so it always holds the directory name.
 */
package ds.user.tree.domino;

import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import app.userapi.NameCount;
import app.userapi.ProductDetails;
import app.userapi.TaggedRecord;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.tree.abstracttree.TreeItem;
import ds.api.abstractapi.ApiManager;

import javax.swing.tree.DefaultTreeModel;

public final class DominoFolderNode extends TreeItem {
    private WizardContext options;
    public String parentPath;
    public String folderName;
    private DefaultTreeModel treeModel;

    public DominoFolderNode(DefaultTreeModel treeModel, String folderName, ApiManager api,
                            WizardContext options, String currentPath) {
        super(api);
        this.treeModel = treeModel;
        this.options = options;
        this.icon = Icons.folderIcon;
        // The folderName field holds the path such as "\mail\", not the display text.
        this.folderName = currentPath;
        this.setText(folderName);
    }

    @Override
    protected final void loadChildren() {
        loaded = true;
        children.clear();

        try {
            /**
             Sending request for receiving list of sub-folders
             **/

            ProductDetails ebf = new ProductDetails();
            ebf.rating = 20;
            ebf.views = options.backupSet.views;
            ebf.price = options.backupSet.price;
            ebf.stock = options.backupSet.stock;
            ebf.description = options.backupSet.description;
            ebf.summary = options.backupSet.summaryText;
            ebf.category = options.backupSet.token;
            // Example: description "D", parentPath "Lotus Domino Server", folderName "\mail\" give
            // "D\Lotus Domino Server\mail\*.*".
            ebf.title = options.backupSet.description + "\\" + parentPath + folderName +"*.*";

            // Over-long titles are skipped, leaving the folder without children.
            if (ebf.title.length() > UserSession.getMaxPathLength()) {
                return;
            }

            if ((options.sourceInfo != null)) {
                api.execute(options.sourceInfo, TaggedRecord.KIND_B);
            }

            api.execute(ebf, ProductDetails.txtNames);

            if (options.sourceInfo != null) {
                api.execute(options.sourceInfo, TaggedRecord.KIND_C);
            }

            // On a result of 1 the cleared node is refreshed in the view and loading stops.
            boolean success = (Dialogs.showError(options.parentComponent, ebf) != 1);
            if (!success) {
                treeModel.nodeStructureChanged(this);
                return;
            }

            for (int i = 0; i < ebf.responseItems.size(); i++) {
                NameCount oArr = (NameCount) ebf.responseItems.get(i);
                DominoFolderNode currentObjectFolderNode =
                        new DominoFolderNode(treeModel, oArr.key, api, options, folderName + oArr.key + "\\");
                currentObjectFolderNode.setParent(this);

                // parentPath is copied, not extended, because the folder path already carries the
                // nesting.
                currentObjectFolderNode.parentPath = this.parentPath;

                children.add(currentObjectFolderNode);
            }
            sortChildren(this);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }
}
