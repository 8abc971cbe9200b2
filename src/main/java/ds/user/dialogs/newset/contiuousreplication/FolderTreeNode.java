/*
 * Folder node for the folder dialog, shown with a folder icon. removeFirstChild always removes
 * child 0 through the dialog's tree model, and does nothing when there are no children.
 */
package ds.user.dialogs.newset.contiuousreplication;

import ds.pictures.PictureIcons;
import ds.api.abstractapi.ApiManager;

import javax.swing.tree.MutableTreeNode;

final class FolderTreeNode extends ReplicationTreeNode
{
    String path;
    private FolderSelectDialog dialog = null;

    public FolderTreeNode(FolderSelectDialog d, MutableTreeNode parent, String label, ApiManager api)
    {
        super(parent, label, api);
        dialog = d;
        this.icon = PictureIcons.folderIcon;
    }

    public final void removeFirstChild(int ch)
    {
        if (children.size() > 0)
        {
            ch = 0;
            FolderTreeNode child = (FolderTreeNode) dialog.treeModel.getChild(this, ch);
            dialog.treeModel.removeNodeFromParent(child);
        }
    }

}
