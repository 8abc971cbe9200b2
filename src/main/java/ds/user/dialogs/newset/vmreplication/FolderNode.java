/*
 * Tree node for one folder in ReplicationFolderDialog. It keeps its owning dialog so that it can
 * remove a child through the dialog's treeModel, which notifies the JTree. path is filled when a
 * newly created folder is named.
 */
package ds.user.dialogs.newset.vmreplication;

import javax.swing.tree.MutableTreeNode;

import ds.api.abstractapi.ApiManager;
import ds.pictures.PictureIcons;

final class FolderNode extends FolderTreeItem {

    private ReplicationFolderDialog owner;
    String path;
    public FolderNode(ReplicationFolderDialog owner, MutableTreeNode parentNode, String label, ApiManager connection) {
        super(parentNode, label, connection);
        this.owner = owner;
        icon = PictureIcons.folderIcon;
    }

    public final void removeFirstChild(int index){
        if (children.size() > 0) {
            // Needs owner.treeModel set and the first child to be a FolderNode, and it takes the
            // child at position 0.
            FolderNode childNode = (FolderNode)owner.treeModel.getChild(this, 0);
            owner.treeModel.removeNodeFromParent(childNode);
        }
    }
}

//FolderNode.java:end
