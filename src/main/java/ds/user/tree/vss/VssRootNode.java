/*
 * Builds the whole backup selection tree for a virtual-share backup set when its children are
 * loaded. loadChildren fetches the set's properties into the shared WizardContext and replaces
 * settings.list with a single component record. For Exchange it also queries the host version,
 * then requests the component listing and hands it to one builder chosen by backupSet.status. The
 * builders turn path-like entry strings into nested VssItemNode levels, and create any missing
 * intermediate or group nodes. The Hyper-V builders also rewrite saved BackupItem paths to match
 * the current item names. The static helpers formatPath, getGroupName and getItemName are shared
 * with VssItemNode.getPath, so a node's path and its text stay consistent.
 */
package ds.user.tree.vss;

import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import app.userapi.AccountInfo;
import app.userapi.BackupItem;
import app.userapi.ComponentListing;
import app.userapi.ComponentRecord;
import app.userapi.ConnectionSettings;
import app.userapi.MessageRecord;
import app.userapi.ProfileRecord4;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.tree.abstracttree.TreeItem;
import ds.api.abstractapi.ApiManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Backup Selection Tree
 */
public final class VssRootNode
	extends TreeItem {

	/**
	 * Only its length is used, to keep Hyper-V entries whose host has that same length.
	 */
	private static String EMPTY_GUID = "00000000-0000-0000-0000-000000000000";

	private WizardContext settings;
	/**
	 * Parent component for the error dialogs shown after each API call.
	 */
	private Component owner;

	/**
	 * Constructor
	 */
	public VssRootNode(Component owner, ApiManager api, WizardContext settings) {
		super(api);

		this.settings = settings;
		this.owner = owner;
		// The root text is the last backslash-separated segment of sourcePath; when the only
		// backslash is at index 0, or there is none, the whole string is used.
		if(this.settings.backupSet.sourcePath.lastIndexOf('\\') > 0) {
			setText(this.settings.backupSet.sourcePath.substring(this.settings.backupSet.sourcePath.lastIndexOf("\\") + 1));
		}
		else {
			setText(this.settings.backupSet.sourcePath);
		}

		icon = Icons.ROOT_ICON;
	}

	/**
	 * Load child nodes.
	 */
	@Override
	protected final void loadChildren() {
		// Set first and the children cleared, so a repeated call rebuilds the tree from scratch,
		// and a failed load is not retried by the base class.
		loaded = true;
		children.clear();

		try {

			// load properties
			ProfileRecord4 frame = new ProfileRecord4();
			frame.width = 3;
			frame.optionFlags = 3;
			frame.pageCount = settings.backupSet.pageCount;
			frame.title = settings.backupSet.title;
			frame.path = settings.backupSet.path;
			frame.author = settings.backupSet.subtitle;
			frame.summary = settings.backupSet.sourcePath;
			frame.owner = settings.backupSet.owner;

			api.execute(frame, ProfileRecord4.KIND_2);
			Dialogs.showError(owner, frame);

			// The rating is copied only when the response has a non-empty category; the other
			// schedule fields are always copied from the response.
			if(frame.category.length() != 0) {
				settings.backupSet.rating = frame.rating;
			}
			settings.backupSet.interval = frame.interval;
			settings.backupSet.deadline = frame.deadline;
			settings.backupSet.endTime = frame.endTime;
			settings.backupSet.startTime = frame.startTime;
			settings.backupSet.language = frame.language;
			settings.backupSet.mimeType = frame.mimeType;

			// component type by backup set type: 24/32 Hyper-V, 25 SQL Server, 26 Exchange, 28 SharePoint
			if(settings.list == null) {
				settings.list = new ArrayList<ComponentRecord>();
			}
			// The list is reused but always left with exactly one record; for a status not in the
			// switch, that record's name stays unset.
			settings.list.clear();
			ComponentRecord record = new ComponentRecord();
			switch(settings.backupSet.status) {
				case 25:
					record.name = "VirtualShare:SQLServer";
					break;
				case 32:
				case 24:
					record.name = "VirtualShare:HyperV";
					break;
				case 28:
					record.name = "VirtualShare:SharePointServer";
					break;
				case 26:
					record.name = "VirtualShare:ExchangeServer";
					break;

			}
			settings.list.add(record);

			// connect exchange database host
			if(settings.backupSet.status == 26) {
				try {
					AccountInfo account = new AccountInfo();
					account.title = settings.backupSet.sourcePath;
					account.subtitle = settings.backupSet.subtitle;
					account.note = "\t" + settings.backupSet.owner;
					account.code = settings.backupSet.path;
					// Ensures the host title starts with two backslashes: "srv" becomes "\\srv"
					// after both checks, and "\srv" gets just one more.
					if(account.title.charAt(0) != '\\') {
						account.title = "\\" + account.title;
					}
					if(account.title.charAt(1) != '\\') {
						account.title = "\\" + account.title;
					}
					ComponentRecord connection = (ComponentRecord) settings.list.get(0);
					api.execute(account, AccountInfo.HEADER_SPEC);
					Dialogs.showError(owner, account);
					if(account.responseItems.size() > 0) {
						MessageRecord message = (MessageRecord) account.responseItems.get(0);
						// The first response message's channel is stored as the component version
						// and also shown after the root text.
						connection.version = message.channel;
						setText(getText() + " " + message.channel);
					}
				}
				catch(final Exception err) {
					// A failure here is only reported, and the component listing is still
					// requested.
					ExceptionHandler.handle(err);
				}
			}

			// read component listing
			ComponentListing listing = new ComponentListing();
			listing.id = 0;
			listing.type = settings.backupSet.status;
			listing.title = settings.backupSet.title;
			listing.path = settings.backupSet.path;
			listing.subtitle = settings.backupSet.subtitle;
			listing.sourcePath = settings.backupSet.sourcePath;
			listing.owner = settings.backupSet.owner;
			listing.pageCount = settings.backupSet.pageCount;
			listing.interval = settings.backupSet.interval;
			api.execute(listing, ComponentListing.KIND_COMPONENTS);
			int err = Dialogs.showError(owner, listing);
			// An error result leaves the root with no children and its text unchanged.
			if(err == -1) {
				return;
			}


			// tree root
			String text = this.getText();
			switch(settings.backupSet.status) {
				case 25:
					text += "\\" + Messages.getString("vss.VSS_SQL");
					break;
				case 26:
					text += "\\" + Messages.getString("vss.VSS_Exchange");
					break;
				case 28:
					text += "\\" + Messages.getString("vss.VSS_SharePoint");
					break;
			}
			setText(text);

			// components
			switch(settings.backupSet.status) {
				case 32:
					buildHyperVGroupedTree(listing);
					break;
				case 24:
					buildHyperVTree(listing);
					break;
				case 25:
					buildTree(listing);
					break;
				case 26:
					buildExchangeTree(listing);
					break;
				case 28:
					buildPathTree(listing);
					break;
			}

			// sort
			sortChildren(this);

		}
		catch(final Exception err) {
			ExceptionHandler.handle(err);
		}
	}

	/**
	 * Build tree from entry list.
	 */
	private void buildTree(ComponentListing model) {
		// categories
		TreeSet<String> paths = new TreeSet<String>();
		// The TreeSet removes duplicate paths and orders them, giving one category node per
		// distinct path.
		for(int i = 0; i < model.responseItems.size(); i++) {
			ConnectionSettings entry = model.getItem(i);
			paths.add(entry.path);
		}
		for(Iterator<String> i = paths.iterator(); i.hasNext();) {
			VssItemNode node = new VssItemNode(i.next(), api, settings, null);
			children.add(node);
		}

		// items
		for(int i = 0; i < model.responseItems.size(); i++) {
			// find node
			ConnectionSettings entry = model.getItem(i);
			VssItemNode parent = null;
			for(int j = 0; j < children.size(); j++) {
				// Each entry is attached to the category whose toString() equals its path, and
				// becomes a leaf that shows the entry's host.
				if(children.get(j).toString().equals(entry.path)) {
					parent = (VssItemNode)children.get(j);
					break;
				}
			}
			if(parent != null) {
				// add node
				VssItemNode node = new VssItemNode(entry.host, api, settings, entry);
				node.setParent(parent);
				parent.insert(node, parent.getChildCount());
			}
		}

		// sort
		for(int i = 0; i < children.size(); i++) {
			VssItemNode node = (VssItemNode)children.get(i);
			sortChildren(node);
		}

	}

	/**
	 * Build tree from entry list.
	 */
	private void buildPathTree(ComponentListing model) {
		// paths
		Collections.sort(model.responseItems,
			new Comparator() {

				// Shorter paths are processed first, so parent segments tend to exist before
				// deeper entries look them up.
				public final int compare(Object a, Object b) {
					ConnectionSettings first = (ConnectionSettings)a;
					ConnectionSettings second = (ConnectionSettings)b;
					return first.path.length() - second.path.length();
				}

			});

		// items
		for(int i = 0; i < model.responseItems.size(); i++) {

			// entry
			ConnectionSettings entry = model.getItem(i);

			// items
			String path = entry.path;
			String text = entry.host;

			TreeItem parent = this;
			String[] split = path.split("\\\\");
			for(int j = 0; j < split.length; j++) {

				boolean found = false;
				for(int k = 0; k < parent.getChildCount(); k++) {
					VssItemNode node = (VssItemNode)parent.getChildAt(k);
					// A segment matches an existing child by its display text or by its entry's
					// host name.
					if(split[j].equals(node.getText()) || split[j].equals(node.entry.host)) {
						parent = ((TreeItem)parent.getChildAt(k));
						found = true;
						break;
					}
				}

				// not found
				if(!found) {
					// Creates a made-up intermediate entry whose path is the segments before this
					// one; for "a\b\c" at segment "c" the path is "a\b".
					ConnectionSettings item = new ConnectionSettings();
					item.host = split[j];
					item.path = "";
					item.secure = true;
					for(int k = 0; k < j; k++) {
						if(k != 0) {
							item.path += "\\";
						}
						item.path += split[k];
					}

					VssItemNode node = new VssItemNode(split[j], api, settings, item);
					node.setParent(parent);
					parent.insert(node, node.getChildCount());
					parent = node;
				}
			}

			// add node
			VssItemNode node = new VssItemNode(text, api, settings, entry);
			node.setParent(parent);
			parent.insert(node, node.getChildCount());

		}

		// sort
		sortChildren(this);

	}

	/**
	 * Build tree from entry list.
	 */
	private void buildExchangeTree(ComponentListing model) {
		// paths
		Collections.sort(model.responseItems,
			new Comparator() {

				public final int compare(Object a, Object b) {
					ConnectionSettings first = (ConnectionSettings)a;
					ConnectionSettings second = (ConnectionSettings)b;
					return first.path.length() - second.path.length();
				}

			});

		// items
		for(int i = 0; i < model.responseItems.size(); i++) {

			// entry
			ConnectionSettings entry = model.getItem(i);

			// items
			String path = entry.path;
			String text = entry.query;

			TreeItem parent = this;
			String[] split = path.split("\\\\");
			// Starts at segment 1, so the first segment of an Exchange path never becomes a tree
			// level, though it stays in the made-up entries' paths.
			for(int j = 1; j < split.length; j++) {

				boolean found = false;
				for(int k = 0; k < parent.getChildCount(); k++) {
					VssItemNode node = (VssItemNode)parent.getChildAt(k);
					if(split[j].equals(node.getText()) || split[j].equals(node.entry.host)) {
						parent = ((TreeItem)parent.getChildAt(k));
						found = true;
						break;
					}
				}

				// not found
				if(!found) {
					ConnectionSettings item = new ConnectionSettings();
					item.host = split[j];
					item.path = "";
					item.secure = true;
					for(int k = 0; k < j; k++) {
						if(k != 0) {
							item.path += "\\";
						}
						item.path += split[k];
					}

					VssItemNode node = new VssItemNode(split[j], api, settings, item);
					node.setParent(parent);
					parent.insert(node, node.getChildCount());
					parent = node;
				}
			}

			// add node
			VssItemNode node = new VssItemNode(text, api, settings, entry);
			node.setParent(parent);
			parent.insert(node, node.getChildCount());

		}

		// sort
		sortChildren(this);

	}

	/**
	 * Build tree from entry list.
	 */
	private void buildHyperVTree(ComponentListing model) {

		// A wrapper node labelled from the messages bundle holds all Hyper-V items when the
		// listing is non-empty.
		TreeItem hyperv = this;
		if(model.responseItems.size() > 0) {
			hyperv = new VssItemNode(Messages.getString("vss.hyperv"), api, settings, null);
			children.add(hyperv);
		}

		// items
		for(int i = 0; i < model.responseItems.size(); i++) {
			// entry
			ConnectionSettings entry = model.getItem(i);
			// Entries whose host differs in length from EMPTY_GUID are skipped; the kept ones
			// store their host in fragment.
			if(entry.host.length() == EMPTY_GUID.length()) {
				entry.fragment = entry.host;
			}
			else {
				continue;
			}

			// replace name
			String name = entry.query;
			// Only the part of the query after the first backslash is shown: "Host\VM1" gives the
			// text "host (VM1)".
			if(name.contains("\\")) {
				name = name.substring(name.indexOf('\\') + 1);
			}
			String text = entry.host + " (" + name + ")";

			// update settings
			VssItemNode node = new VssItemNode(text, api, settings, entry);
			node.setParent(hyperv);
			hyperv.insert(node, hyperv.getChildCount());

			// verify current job settings
			if(settings != null && settings.items != null) {
				for(int j = 0; j < settings.items.size(); j++) {
					BackupItem item = (BackupItem) settings.items.get(j);
					String path = item.path;
					// A saved path such as "\abc (Old)\*" is cut from index 1 to the first space,
					// giving "abc" to compare with the host, ignoring case.
					int index = path.indexOf(' ');
					if(index > 0) {
						path = path.substring(1, index);
					}
					if(path.compareToIgnoreCase(entry.host) == 0) {
						if(item.path.compareTo("\\" + text + "\\*") != 0) {
							// A matching saved item is rewritten to the current "\host (name)\*"
							// form, and settings.cancelled is set to report the change.
							item.path = "\\" + text + "\\*";
							settings.cancelled = true;
						}
					}
				}
			}
		}

		// sort
		sortChildren(this);

	}

	/**
	 * Build tree from entry list.
	 */
	private void buildHyperVGroupedTree(ComponentListing model) {
		// host groups
		Collections.sort(model.responseItems,
			new Comparator() {

				public final int compare(Object a, Object b) {
					ConnectionSettings first = (ConnectionSettings)a;
					ConnectionSettings second = (ConnectionSettings)b;
					String a_path = formatPath(first);
					String b_path = formatPath(second);
					// label first
					if(a_path.charAt(0) == '<') {
						return -1;
					}
					else if(b_path.charAt(0) == '<') {
						return 1;
					}
					else {
						return b_path.compareTo(a_path);
					}
				}

			});

		TreeItem hyperv = this;
		if(model.responseItems.size() > 0) {
			hyperv = new VssItemNode(Messages.getString("vss.hyperv"), api, settings, null);
			children.add(hyperv);
		}

		// host items
		for(int i = 0; i < model.responseItems.size(); i++) {
			// entry
			ConnectionSettings entry = model.getItem(i);
			if(entry.host.length() == EMPTY_GUID.length()) {
				entry.fragment = entry.host;
			}
			else {
				continue;
			}

			// node items
			String path = getGroupName(entry);
			String text = getItemName(entry);

			// find group node
			TreeItem host = hyperv;
			boolean found = false;
			// Group nodes are looked up only among the wrapper's direct children, by their exact
			// text.
			for(int k = 0; k < hyperv.getChildCount(); k++) {
				VssItemNode node = (VssItemNode)hyperv.getChildAt(k);
				if(path.equals(node.getText())) {
					host = ((TreeItem)hyperv.getChildAt(k));
					found = true;
					break;
				}
			}

			// not found
			if(!found) {
				// A new group node gets a made-up entry whose host and path are both the group
				// name, and it is selectable.
				ConnectionSettings item = new ConnectionSettings();
				item.host = path;
				item.path = path;
				item.secure = true;
				VssItemNode node = new VssItemNode(path, api, settings, item);
				node.setParent(hyperv);
				hyperv.insert(node, node.getChildCount());
				host = node;
			}

			// add item node under its group
			VssItemNode node = new VssItemNode(text, api, settings, entry);
			node.setParent(host);
			host.insert(node, host.getChildCount());

			// verify current job settings
			if(settings != null && settings.items != null) {
				// The same saved-item rewrite as in the ungrouped Hyper-V tree, using the item
				// text that is independent of the group.
				for(int j = 0; j < settings.items.size(); j++) {
					BackupItem item = (BackupItem) settings.items.get(j);
					String it_path = item.path;
					int index = it_path.indexOf(' ');
					if(index > 0) {
						it_path = it_path.substring(1, index);
					}
					if(it_path.compareToIgnoreCase(entry.host) == 0) {
						if(item.path.compareTo("\\" + text + "\\*") != 0) {
							item.path = "\\" + text + "\\*";
							settings.cancelled = true;
						}
					}
				}
			}
		}

		// sort
		sortChildren(this);

	}

	/**
	 * Group name: the part of the query before the first backslash, else the entry path.
	 */
	private static String getGroupName(ConnectionSettings entry) {
		// For example, query "Grp\VM1" gives "Grp", while query "VM1" falls back to entry.path.
		String name = entry.path;
		if(entry.query.contains("\\")) {
			name = entry.query.substring(0, entry.query.indexOf('\\'));
		}
		return name;
	}

	/**
	 * Format hyper-v item name
	 * @param entry connection tree entry
	 * @return HyperV node text
	 */
	private static String getItemName(ConnectionSettings entry) {
		String name = entry.query;
		if(name.contains("\\")) {
			name = name.substring(name.indexOf('\\') + 1);
		}
		return entry.host + " (" + name + ")";
	}

	/**
	 * Get virtual share path for hyper-v item
	 */
	public static String formatPath(ConnectionSettings entry) {
		String out = "";
		// An entry with no query gives "\" plus its path; otherwise, for example, query "Grp\VM1"
		// with host "h" gives "\Grp\h (VM1)".
		if(entry.query == null || entry.query.isEmpty()) {
			out = "\\" + entry.path;
		}
		else {
			String group = getGroupName(entry);
			String item = getItemName(entry);
			out = "\\" + group + "\\" + item;
		}
		return out;
	}
}
