/*
 * A node in the backup selection tree that VssRootNode builds from a listed component entry, or as
 * a category or group node with no entry or a made-up one. The constructor picks the icon from the
 * backup set type in the shared WizardContext, and from whether an entry is present. getPath
 * builds a source path from the entry, while getFullPath joins the display texts of the enclosing
 * item nodes.
 */
package ds.user.tree.vss;

import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import app.userapi.ConnectionSettings;
import ds.user.tree.abstracttree.TreeItem;
import ds.util.GuiUtils;
import ds.api.abstractapi.ApiManager;

/**
 * Backup Selection Tree
 */
public final class VssItemNode
	extends TreeItem {

	/**
	 * Shared wizard state; only backupSet.status is read here, to choose the icon and the path
	 * format.
	 */
	private WizardContext settings;
	/**
	 * Null for category nodes that buildTree creates; such nodes are always selectable and their
	 * getPath returns an empty string.
	 */
	public ConnectionSettings entry;

	/**
	 * Constructor
	 */
	public VssItemNode(String name, ApiManager api, WizardContext settings, ConnectionSettings entry) {
		super(api);

		this.settings = settings;
		this.entry = entry;
		setText(name);

		// backup set type: 24/32 Hyper-V, 25 SQL Server, 26 Exchange, 28 SharePoint
		if(this.entry != null) {
			if(this.settings.backupSet.status == 25) {
				icon = Icons.SERVICE_ICON;
			}
			else if(this.settings.backupSet.status == 28) {
				icon = Icons.SERVICE_ICON;
			}
			else if(this.settings.backupSet.status == 26) {
				icon = Icons.SERVICE_ICON;
			}
			else if(this.settings.backupSet.status == 24) {
				icon = Icons.VM_ICON;
			}
			else if(this.settings.backupSet.status == 32) {
				// group or item
				if(name.contains(" (")) {
					icon = Icons.VM_ICON;
				}
				else {
					icon = Icons.FOLDER_ICON;
				}
			}
		}
		else {
			if(this.settings.backupSet.status == 25) {
				icon = Icons.DATABASE_ICON;
			}
			else if(this.settings.backupSet.status == 28) {
				icon = Icons.SERVICE_ICON;
			}
			else if(this.settings.backupSet.status == 26) {
				icon = Icons.SERVICE_ICON;
			}
			else if(GuiUtils.isTimeOnlyType(this.settings.backupSet.status)) {
				icon = Icons.FOLDER_ICON;
			}
		}

		// Marked as loaded because VssRootNode inserts all children while it builds the tree.
		loaded = true;
	}

	/**
	 * @return true for nodes without an entry, else the entry's secure flag
	 */
	public final boolean isSelectable() {
		if(entry == null) {
			return true;
		}
		return entry.secure;
	}

	/**
	 * @return full source path.
	 */
	public final String getPath() {
		if(entry == null) {
			return "";
		}
		else if(settings.backupSet.status == 32) {
			// group or hyperv item
			return VssRootNode.formatPath(entry);
		}
		else if(entry.query != null) {
			// For example, path "Srv" with query "db1" gives "Srv\db1"; when query is null the
			// host name is used instead.
			return entry.path + "\\" + entry.query;
		}
		else {
			return entry.path + "\\" + entry.host;
		}
	}

	/**
	 * @return node texts joined up through the enclosing item nodes
	 */
	public final String getFullPath() {
		String path = getText();
		VssItemNode node = this;
		// The loop stops at the first parent that is not an item node, so the root node's text is
		// not part of the result.
		while(node.getParent() != null && node.getParent() instanceof VssItemNode) {
			node = (VssItemNode)node.getParent();
			path = node.getText() + "\\" + path;
		}
		return path;
	}

}
