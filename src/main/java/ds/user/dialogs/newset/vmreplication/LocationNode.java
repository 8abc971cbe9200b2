/*
 * Tree node carrying a MachineEntry whose icon follows the entry: rank 0 gives the replication
 * icon, otherwise an enabled entry gets the journal icon and a disabled one the snapshot icon.
 * removeFirstChild drops child 0 through the dialog's shared tree model.
 */
package ds.user.dialogs.newset.vmreplication;

import javax.swing.tree.MutableTreeNode;

import ds.api.abstractapi.ApiManager;
import ds.pictures.PictureIcons;

final class LocationNode
extends FolderTreeItem
{

	String path;

	MachineEntry data;

	private ReplicationTreeDialog dialog;

	public LocationNode(final ReplicationTreeDialog dialog, MutableTreeNode parentNode, final String label, ApiManager imgr,
			MachineEntry data)
	{
		super(parentNode, label, imgr);

		this.dialog = dialog;
		this.data = data;

		if ( data.rank == 0 )
			icon = PictureIcons.vmReplicationIcon16;
		else if ( data.enabled )
			icon = PictureIcons.vmrJournalIcon16;
		else
			icon = PictureIcons.repSnapshotIcon;
	}

	public final void removeFirstChild(int index)
	{
		if ( children.size() > 0 )
		{
			LocationNode node = (LocationNode) dialog.treeModel.getChild(this, 0);
			dialog.treeModel.removeNodeFromParent(node);
		}
	}

}
