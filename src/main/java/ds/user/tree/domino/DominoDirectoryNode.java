/*
 * Lists the sub-folders of the top-level directory of a Domino server when the node is expanded.
 * It builds a listing request from the wizard's backup set, whose title is the description, the
 * directory name and a "*.*" pattern. When sourceInfo is present, it is executed with KIND_B
 * before the listing and with KIND_C after it, so the two calls bracket the request. Each returned
 * name becomes a DominoFolderNode with path "\name\" and parentPath set to this directory's name.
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

public final class DominoDirectoryNode extends TreeItem {
    private WizardContext options;
    public String directoryName;
    public String nodeName;
    private DefaultTreeModel treeModel;

    public DominoDirectoryNode(DefaultTreeModel treeModel, String folderName, ApiManager api, WizardContext options) {
        super(api);
        this.treeModel = treeModel;
        this.options = options;
        this.icon = Icons.folderIcon;
        this.nodeName = folderName;
        this.setText(folderName);

        // directoryName starts equal to the display name; the server node stores it as its record
        // name and children receive it as parentPath.
        directoryName = nodeName;
    }

    @Override
    protected final void loadChildren() {
        // Marked loaded before any early return; clearing lets a reload start over.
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

            // Example: description "D" and directoryName "Lotus Domino Server" give "D\Lotus
            // Domino Server\*.*".
            ebf.title = options.backupSet.description + "\\" + directoryName + "\\*.*";

            // Too long a title means no request and no children.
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

            // A result of 1 counts as failure and refreshes the now-empty node in the view.
            boolean success = (Dialogs.showError(options.parentComponent, ebf)) != 1;
            if (!success) {
                treeModel.nodeStructureChanged(this);
                return;
            }

            for (int i = 0; i < ebf.responseItems.size(); i++) {
                NameCount oArr = (NameCount) ebf.responseItems.get(i);
                // Key "mail" gives the child path "\mail\".
                DominoFolderNode currentObjectFolderNode =
                        new DominoFolderNode(treeModel, oArr.key, api, options, "\\" + oArr.key + "\\");
                currentObjectFolderNode.setParent(this);

                currentObjectFolderNode.parentPath = directoryName;

                children.add(currentObjectFolderNode);
            }
            sortChildren(this);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }
}
