/*
 * Builds the tree shown on the set type page: an invisible root holding one titled group node,
 * under which each set type from the server response becomes a child with an icon, an optional
 * tooltip and an enabled state. The private constructor makes a single labelled node, and the
 * package constructor walks the response and assembles the hierarchy from such nodes.
 */
package ds.user.advanced.newset.panel;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.EmptyRecord;
import app.userapi.UserSummary;

import javax.swing.ImageIcon;

final
class SetTypeNode
extends TreeItem
{
	private TreeItem root;

	private
	SetTypeNode(SetTypePanel parent, ApiManager api, String title, ImageIcon icon)
	{
		super(api);

		setText (title);
		this.icon = icon;
	}

	/**
	 Builds the invisible root with one child per available set type.
	 */
	SetTypeNode(SetTypePanel parent, ApiManager api, EmptyRecord data)
	{
		super(api);
		this.api = api;

		this.root =
			new SetTypeNode(parent, api,
				Messages.getString("dialogs.newset.SelectSetType.DSCLientBackupset"),
				Icons.rootIcon);

		for (int i = 0; i < data.responseItems.size(); i++)
		{
			final UserSummary item = (UserSummary) data.responseItems.get(i);

			// Items of type 20 here, and of type 18 in the switch below, are skipped and get no
			// node at all.
			if (item.type == 20)
			{
				continue;
			}

			final ImageIcon icon;

			switch (item.type)
			{
			case 0:
				icon = Icons.deviceIcon;
				break;

			case 12:
			case 27:
				icon = Icons.restoreIcon;
				break;

			case 5:
				icon = Icons.pathIcon;
				break;

			case 9:
				icon = Icons.backupPathIcon;
				break;

			case 29:
				{
					this.children.size();
					icon = Icons.itemsIcon;
				}
				break;

			case 10:
				icon = Icons.sharedIcon;
				break;

			case 15:
				icon = Icons.scheduleIcon;
				break;

			case 18:
				continue;

			case 38:
				icon = Icons.genericRulesIcon;
				break;

			case 41:
				icon = Icons.genericRulesIcon;
				break;

			case 21:
				icon = Icons.retentionIcon;
				break;

			case 22:
				icon = Icons.nameIcon;
				break;

			case 23:
				icon = Icons.storageIcon;
				break;

			case 33:
				icon = Icons.serverIcon;
				break;

			case 34:
				icon = Icons.vmIcon;
				break;

			case 35:
				icon = Icons.hostIcon;
				break;

			case 36:
				icon = Icons.shareIcon;
				break;

			case 11:
				icon = PictureIcons.treePgsqlIcon;
				break;

			default:
				icon = Icons.defaultIcon;
			}

			final SetTypeNode node = new SetTypeNode(parent, api, item.title, icon);

			if ( ! item.content.isEmpty() )
			{
				node.toolTip = item.title + ":  " + item.content;
			}

			node.ensureLoaded();
			// A priority of zero marks the type disabled; such nodes still appear, but the
			// listeners keep Next and the double-click finish from acting on them.
			final boolean enabled = (item.priority != 0);
			node.setEnabled( enabled );

			// Type 41 nodes are built and configured but not added to the group node, so they
			// never show in the tree.
			if (item.type != 41)
			{
				this.root.insert(node, this.root.getChildCount());
				node.setParent(this.root);
			}
		}

		// The group node is this root's only child; with the root hidden it becomes tree row 0.
		this.children.add(this.root);
	}
}
