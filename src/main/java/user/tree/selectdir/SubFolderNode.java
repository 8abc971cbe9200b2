/*
 * Expands a remote folder node into child SubFolderNodes, one per NamePair returned. The lookup is
 * a PaymentDetails request built from the shared DirectoryRequest's base path, user name, password
 * and domain plus this node's full path. Every child receives the same DirectoryRequest and a path
 * one backslash-separated segment longer.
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

public final class SubFolderNode extends TreeItem {
    private DirectoryRequest folderInfo;
    private String parentPath;
    public String path;

    public SubFolderNode(ApiManager apiManager, String path, DirectoryRequest folderInfo) {
        super(apiManager);
        this.icon = Icons.remoteFolder;
        this.folderInfo = folderInfo;
        this.loaded = false;
        this.path = path;
        this.parentPath = this.path;
        this.setText(this.path);
    }

    /**
     * A child shows only its own name while path accumulates: prefix "Work" and name "Sub" give
     * label "Sub" and path "Work\Sub".
     */
    private SubFolderNode(ApiManager apiManager, NamePair pair, String prefix, DirectoryRequest folderInfo) {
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
            // For example, a base path of \\srv\data is sent as srv\data.
            for (i = 0; buffer.charAt(i) == '\\'; ++i) {}
            if (i > 0) {
                buffer = buffer.delete(0, i);
            }
            request.bankCode = buffer.toString();
            request.cardNumber = this.folderInfo.userName;
            request.holderName = this.folderInfo.password;
            request.expiry = this.folderInfo.domain;
            request.routing = this.path;
            // 16 is the only request value that differs from the DirectoryNode and FolderNode
            // versions of this method.
            request.amountCents = 16L;
            this.api.execute(request, PaymentDetails.thirdTag);
            Dialogs.showError(UserSession.Application, request);
            for (int i2 = 0; i2 < request.responseItems.size(); ++i2) {
                NamePair pair = (NamePair) request.responseItems.get(i2);
                SubFolderNode node = new SubFolderNode(this.api, pair, this.path, this.folderInfo);
                this.children.add(node);
            }
            // Children are sorted only after the loop has added all of them.
            this.sortChildren(this);
        }
        catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }
}
