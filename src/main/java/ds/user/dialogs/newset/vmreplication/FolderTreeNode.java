package ds.user.dialogs.newset.vmreplication;

import javax.swing.tree.MutableTreeNode;

import ds.api.abstractapi.ApiManager;
import ds.pictures.PictureIcons;

/**
 * A folder of the VmrFolderDialog tree. folderName is the full path of a folder the user created;
 * the first child is removed through the dialog's model, so the JTree receives the removal event.
 */
final class FolderTreeNode extends FolderTreeItem {

    private VmrFolderDialog owner;
    String folderName;

    public FolderTreeNode(VmrFolderDialog owner, MutableTreeNode parentNode, String label, ApiManager connection) {
        super(parentNode, label, connection);
        this.owner = owner;
        icon = PictureIcons.folderIcon;
    }

    /**
     * The index argument is ignored, and child 0 is always removed. Nothing happens when there are
     * no children.
     */
    public final void removeFirstChild(int index) {
        if (children.size() > 0) {
            FolderTreeNode childNode = (FolderTreeNode) owner.treeModel.getChild(this, 0);
            owner.treeModel.removeNodeFromParent(childNode);
        }
    }
}
