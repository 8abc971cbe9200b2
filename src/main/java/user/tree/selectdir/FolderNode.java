/*
 * Expands a remote folder into its subfolders. loadChildren sends a PaymentDetails request
 * carrying the shared DirectoryRequest's base path, user name, password and domain together with
 * this node's full path. Each NamePair in the reply becomes a FolderNode child that shares the
 * same DirectoryRequest and extends the path by one segment.
 */
package user.tree.selectdir;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import app.user.UserSession;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.NamePair;
import app.userapi.PaymentDetails;

public final class FolderNode extends TreeItem {
    private DirectoryRequest folderInfo;
    private String parentPath;
    public String path;

    public FolderNode(ApiManager apiManager, String path, DirectoryRequest folderInfo) {
        super(apiManager);
        this.icon = Icons.remoteFolder;
        this.folderInfo = folderInfo;
        this.loaded = false;
        this.path = path;
        this.parentPath = this.path;
        this.setText(this.path);
    }

    /**
     * Children display the bare name, but their path joins prefix and name with a backslash, e.g.
     * "Work" and "Sub" become "Work\Sub".
     */
    private FolderNode(ApiManager apiManager, NamePair pair, String prefix, DirectoryRequest folderInfo) {
        super(apiManager);
        this.icon = Icons.remoteFolder;
        this.folderInfo = folderInfo;
        this.loaded = false;
        this.parentPath = pair.left;
        this.path = prefix + "\\" + this.parentPath;
        this.setText(this.parentPath);
    }

    @Override
    protected final void loadChildren() {
        this.loaded = true;
        this.children.clear();
        try {
            PaymentDetails request = new PaymentDetails();
            StringBuffer buffer = new StringBuffer(this.folderInfo.basePath);
            // strip leading backslashes
            int i;
            for (i = 0; buffer.charAt(i) == '\\'; ++i) {}
            if (i > 0) {
                buffer = buffer.delete(0, i);
            }
            request.bankCode = buffer.toString();
            request.cardNumber = this.folderInfo.userName;
            request.holderName = this.folderInfo.password;
            request.expiry = this.folderInfo.domain;
            request.routing = this.path;
            // Apart from this value, 6, the request is built the same way as in DirectoryNode and
            // SubFolderNode.
            request.amountCents = 6L;
            this.api.execute(request, PaymentDetails.thirdTag);
            Dialogs.showError(UserSession.Application, request);
            for (int i2 = 0; i2 < request.responseItems.size(); ++i2) {
                NamePair pair = (NamePair) request.responseItems.get(i2);
                FolderNode node = new FolderNode(this.api, pair, this.path, this.folderInfo);
                this.children.add(node);
            }
            // Children are sorted only once all of them have been added.
            this.sortChildren(this);
        }
        catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }
}
