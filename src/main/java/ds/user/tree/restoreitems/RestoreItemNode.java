/*
 * Represents one node of the restore selection tree. It fetches its child nodes and its own file
 * or device entries from the server through ApiManager requests. It tracks a three-way selection:
 * 0 for none, 1 for partial and 2 for all. That state is built from per-entry flags and child
 * states and then turned into request items. loadChildren builds child nodes, loadItems fills the
 * parallel entries and selectedFlags lists, applySelectionRecursive writes selection and
 * refreshState rolls it up. The sum methods add up sizes and counts, answering from server totals
 * fetched by computeTotals when a subtree is wholly selected, while addRestoreEntries, addEntries
 * and collectEntries walk the tree to emit AuthToken2, StatusFlags2 and ServerEndpoint items.
 */
package ds.user.tree.restoreitems;

import ds.user.dialogs.restore.wizardpagemanager.RestoreItem;
import ds.user.dialogs.restore.wizardpagemanager.RestoreOptionsPages;
import ds.user.dialogs.restore.wizardpagemanager.TreeWizardManager;
import app.userapi.AuthToken2;
import app.userapi.DeviceStats;
import app.userapi.FileListRequest;
import app.userapi.FileObject;
import app.userapi.KeyListRequest;
import app.userapi.OwnerSession;
import app.userapi.ProfileStats;
import app.userapi.ScheduleEntry;
import app.userapi.ServerEndpoint;
import app.userapi.SessionRecord3;
import app.userapi.SessionRecord4;
import app.userapi.SettingsRecord;
import app.userapi.SettingsRecordSet;
import app.userapi.StatusFlags2;
import app.userapi.TimestampRecord3;
import app.userapi.UserOrderRecord;
import app.userapi.LocationDialog;
import app.user.UserSession;
import user.dialogs.restore.panels.RestoreSelectionPanel;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.export.html.item.HtmlElement;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import ds.util.AppContext;
import ds.util.GuiUtils;
import ds.util.Settings;
import ds.util.locale.CollatorUtils;
import ds.util.windows.QueuedDialog;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class RestoreItemNode extends TreeItem
{
	/**
	 * Node kind that picks the icon, the request used to load children and the sort position;
	 * loadChildren can rewrite it to 72 or 73 once children arrive.
	 */
	public int type;
	/**
	 * Roll-up computed by refreshState: 0 when nothing below is selected, 1 when mixed, 2 when
	 * everything is; the sum and collect methods return at once for state 0.
	 */
	int selectionState = 0;
	/**
	 * Server object ids this node stands for; addObjectId appends one per merged record and
	 * loadChildren queries once per element.
	 */
	public long objectIds[];
	public long itemId = 0;
	public String name;
	/**
	 * Selection of the node as a whole, used while entries is null; loadItems copies it into every
	 * new flag.
	 */
	public boolean nodeSelected = false;
	/**
	 * Entries listed by loadItems or loadChildren; null means not fetched yet, which the selection
	 * and sum methods treat differently from an empty list.
	 */
	public ArrayList entries = null;
	public ArrayList unfilteredEntries = null;
	/**
	 * Parallel to entries: selectedFlags[i] tells whether entries.get(i) is selected, so it is
	 * reallocated whenever entries is replaced.
	 */
	public boolean selectedFlags[] = null;
	public SettingsRecordSet descriptorSet = null;
	/**
	 * Server counters cached by computeTotals; reset clears them so the next sum query fetches
	 * again.
	 */
	public RestoreCounters totals;
	public RestoreItemInfo itemInfo;
	public RestoreContext context;
	public FileObject listDefinition = null;
	/**
	 * Sent as the display index of every file list, metadata and totals request; set through
	 * setDisplayIndex.
	 */
	private int displayIndex = 0;
	private boolean virtualNode;
	private boolean expanded;
	/**
	 * True while the node is collapsed; chooseIcon then returns the stored icon instead of picking
	 * one by type.
	 */
	private boolean hasCustomIcon = false;
	/**
	 * Caches a positive answer from isInSystemState; a negative answer is recomputed on each call.
	 */
	private boolean systemStateFlag = false;
	private final boolean limitedUser = UserSession.isLimitedUser();
	/**
	 * Stays -1 until applySelectionLevel or setOverride stores a mode; under mode 1, type-26 nodes
	 * are skipped by selection and are not selectable.
	 */
	private int overrideMode = -1;
	private TreeWizardManager wizardPage;
	private RestoreOptionsPages wizardContext;
	/**
	 * Child count above which the sum methods may answer from cached totals; the constructor
	 * replaces it with the Optimization/FolderNumber setting.
	 */
	private int folderThreshold = 50;

	/**
	 * Returns the base icon for the node's type before setIcon wraps it in a checkbox variant.
	 * Types 22, 23 and 24 and unlisted types pick a virtual variant for virtual nodes, and type 50
	 * derives its icon from the node name through HtmlElement.iconFor.
	 */
	public ImageIcon chooseIcon()
	{
		if (hasCustomIcon)
		{
			return icon;
		}

		int sourceKind = context.source.status;
		int type = this.type;
		boolean virtualFlag = virtualNode;
		String text = name;

		// Non-virtual nodes of these source kinds always show the plain folder icon
		if (!virtualFlag && (sourceKind == 0 || sourceKind == 5))
		{
			return Icons.folderIcon;
		}

		switch (type)
		{
		case 1: return Icons.registryIcon;
		case 2: return Icons.binderyIcon;
		case 3: return Icons.directoryIcon;
		case 4: return Icons.diskIcon;
		case 5: return Icons.folderIcon;
		case 6: return Icons.serviceIcon;
		case 7: return Icons.serviceIcon;
		case 8: return Icons.registryIcon;
		case 9: return Icons.networkIcon;
		case 10: return Icons.shortcutIcon;
		case 11: return Icons.bookmarkIcon;
		case 12: return Icons.mappedDriveIcon;
		case 13:
		case 14:
		case 15:
		case 17: return Icons.databaseIcon;
		case 18: return Icons.configIcon;
		case 21: return Icons.serverIcon;
		case 22:
		case 24:
			if (virtualFlag)
			{
				return Icons.virtualDiskIcon;
			}
			return Icons.diskIcon;
		case 23:
			if (virtualFlag)
			{
				return Icons.virtualFolderIcon;
			}
			return Icons.folderIcon;
		case 25:
		case 26: return Icons.archiveIcon;
		case 27: return Icons.logIcon;
		case 50: return HtmlElement.iconFor(text);
		case 51: return Icons.keyIcon;
		case 52: return Icons.certificateIcon;
		case 53: return Icons.userIcon;
		case 54: return Icons.policyIcon;
		case 55: return Icons.groupKeyIcon;
		case 56: return Icons.auditIcon;
		case 57:
		case 58:
		case 59:
		case 60:
		case 61:
		case 62:
		case 63: return Icons.recordIcon;
		case 64:
		case 65:
		case 66:
		case 67: return Icons.webIcon;
		case 69: return Icons.tapeIcon;
		case 70: return Icons.cdIcon;
		case 71: return Icons.floppyIcon;
		case 72: return Icons.folderIcon;
		case 76: return Icons.deviceIcon;
		default:
			if (virtualFlag)
			{
				return Icons.genericIcon;
			}
			return Icons.folderIcon;
		}
	}

	/**
	 * Stores the collaborators, derives the display text and icon, and marks the node not yet
	 * visible. Fields are assigned before chooseIcon and setIcon run, since those read context,
	 * type, virtualNode and expanded.
	 */
	public RestoreItemNode(ApiManager api, RestoreItemInfo itemInfo, String text, int nodeType, boolean virtual, RestoreContext context, TreeWizardManager wizardPage, RestoreOptionsPages wizardContext)
	{
		super(api);
		this.context = context;
		this.name = text;
		this.itemInfo = itemInfo;
		this.type = nodeType;
		this.virtualNode = virtual;
		this.wizardPage = wizardPage;
		this.wizardContext = wizardContext;

		// When the context has no start date (time 0) but the wizard's first page has one, the
		// page date is adopted into the shared context, so nodes built afterwards see it too.
		if ((wizardPage != null) && (wizardPage.getFirstPage() != null) && (wizardPage.getFirstPage().getFromDate().getTime() != 0) && (this.context.fromDate.getTime() == 0))
		{
			this.context.fromDate = wizardPage.getFirstPage().getFromDate();
		}

		if (virtualNode)
		{
			// Virtual nodes of these types get a fixed label in place of the given text; other
			// virtual types keep the text they were given.
			switch (type)
			{
			case 1:
				text = "Registry";
				break;
			case 2:
				text = "Bindery";
				break;
			case 3:
				text = "NDS";
				break;
			case 6:
				text = "Services";
				break;
			case 7:
				text = Messages.getString("label.ServicesDatabase");
				break;
			case 8:
				text = Messages.getString("label.SystemState");
				break;
			}
			setText(text);
		}
		else if (type==10 || type==11 || type==12)
		{
			String path = "";
			if (itemInfo!=null)
			{
				path = itemInfo.path;
			}
			// Prefix the name with the bracketed part of the path, without its leading "host\"
			if ((path.indexOf('[')>=0)&& (path.indexOf(']')>=0))
			{
				// Example: for a path such as "[srv\D]\dir" the bracket content is "srv\D", the
				// part after the backslash is "D", and the label becomes "[D]" followed by the
				// name; a backslash in first position is not cut.
				String drive = path.substring(path.indexOf('[')+1,path.indexOf(']'));
				if (drive.indexOf('\\')>0)
				{
					drive = drive.substring(drive.indexOf('\\')+1);
				}
				text = "["+drive+"]"+name;
			}
			setText(text);
		}
		else
		{
			setText(text);
		}

		// Only non-virtual type-8 nodes start collapsed; this comes before setIcon because setIcon
		// builds a checkbox icon only for expanded nodes.
		this.expanded = (virtualNode||(type!=8));

		setIcon(chooseIcon());

		// Sets the loaded flag that loadChildren consults for fully restored nodes: with a sorter
		// it is true only when the sorter is not restorable, without one it is true.
		if (this.context.sorter != null)
		{
			this.loaded = !this.context.sorter.isRestorable();
		}
		else
		{
			this.loaded = true;
		}

		this.visible = false;

		Settings appSettings = AppContext.findStore("user");
		// When getOrDefault falls back to "50" the threshold stays 50; a stored value that is not
		// a number makes parseInt throw NumberFormatException out of the constructor.
		folderThreshold = Integer.parseInt(appSettings.store.getOrDefault("Optimization", "FolderNumber", "50"));
	}

	/**
	 * Fetches this node's children from the server and rebuilds the children list. The body runs
	 * whenever the node isn't fully restored, and for fully restored nodes only while loaded is
	 * false. Records for the object ids are gathered into historyDescriptor, sorted, turned into
	 * child nodes and given inherited selection before sortChildren orders them.
	 */
	@Override
	protected final void loadChildren()
	{
		if (!isFullyRestored() || !loaded)
		{
			// Set before the fetch, so a fully restored node does not repeat it even when the
			// request fails.
			loaded = true;
			children.clear();

			// The glass pane of the enclosing QueuedDialog blocks input while requests run and is
			// hidden again in finally; the cast expects that window ancestor to be a QueuedDialog.
			QueuedDialog masterTree = (QueuedDialog)SwingUtilities.getWindowAncestor(context.parent);
			try
			{
				if (( masterTree != null))
				{
					masterTree.getGlassPane().setVisible(true);
				}
				// historyDescriptor only gathers records across iterations; it is never sent
				// itself.
				TimestampRecord3 descriptor, historyDescriptor = new TimestampRecord3();
				ProfileStats profileStats;
				long objectId;
				boolean cloud;

				// mode becomes the kind of DeviceStats children; it stays 69 for node types
				// outside 69 to 72.
				int mode = 69;

				for (int i = 0; (objectIds != null) && (i < objectIds.length); i++)
				{

					cloud = false;

					// Node types 69-72 list their children through ProfileStats requests
					if ((type==69) || (type==70) || (type==71) || (type==72))
					{
						cloud = true;
						// Mapping: type 69 gives mode 70, type 70 gives 71, while 71 and 72 keep
						// their own value.
						if (type==71)
						{
							mode = 71;
						}
						else if (type != 72)
						{
							mode = (type+1);
						}
						else
						{
							mode = 72;
						}
					}

					if (!cloud)
					{
						objectId = objectIds[i];

						descriptor = new TimestampRecord3();
						descriptor.responseItems.clear();
						{
							// The query is keyed by the source, this object id and itemId, and
							// bounded by the context's date range and end index.
							descriptor.firstStamp = context.source.createdTicks;
							descriptor.countOne = objectId;
							descriptor.secondStamp = itemId;
							descriptor.modifiedDate = context.createdDate;
							if (context.maxCount == 2)
							{
								descriptor.sizeC |= 0x4000000L;
							}
							descriptor.startDate = context.fromDate;
							descriptor.endDate = context.toDate;
							descriptor.sizeA = context.endIndex;
						}

						if (context.sorter.isNetworkMode())
						{
							descriptor.countTwo = 1;
						}
						else if (limitedUser && (context.maxCount == 2))
						{
							descriptor.countTwo = 1;
						}
						else
						{
							descriptor.countTwo = 0;
						}

						api.execute(descriptor, TimestampRecord3.TYPE_INFO);

						// Errors in the descriptor go to Dialogs.showError and the loop carries on
						// with whatever records came back.
						Dialogs.showError(context.parent, descriptor);

						for (int s1 = 0; s1 < descriptor.responseItems.size(); s1++)
						{
							historyDescriptor.responseItems.add(descriptor.responseItems.get(s1));
						}

						// A list node that gets no timestamp records falls through to the
						// ProfileStats request in the same iteration.
						if ((descriptor.responseItems.isEmpty()) && isListNode())
						{
							cloud = true;
						}
					}

					// Each of types 69, 70 and 71 fills different ProfileStats fields and sends
					// its own tag, and any other type sends the first tag; volume id and number
					// come from this node or its nearest type-69 ancestor.
					if (cloud)
					{
						objectId = objectIds[i];

						profileStats = new ProfileStats();
						profileStats.backupSetId = context.source.createdTicks;
						profileStats.viewCount = itemId;
						if (itemInfo!=null)
						{
							profileStats.clickCount = itemInfo.size;
							profileStats.totalTime = itemInfo.endTime;
						}
						profileStats.lastSeen = objectId;
						profileStats.firstSeen = context.fromDate.getTime()/1000;
						profileStats.lastUpdate = context.toDate.getTime()/1000;

						if (type==69)
						{
							profileStats.lastSeen = 0;
							profileStats.clickCount = this.getVolumeId();
							profileStats.sessionCount = this.getVolumeNumber();

							api.execute(profileStats, ProfileStats.secondTag);
						}
						else if (type==70)
						{
							profileStats.totalTime = objectId;
							profileStats.sessionCount = this.getVolumeNumber();
							profileStats.clickCount = this.getVolumeId();
							profileStats.lastSeen = 0;

							api.execute(profileStats, ProfileStats.thirdTag);
						}
						else if (type==71)
						{
							profileStats.lastSeen = objectId;
							profileStats.sessionCount = this.getVolumeNumber();
							profileStats.clickCount = this.getVolumeId();
							profileStats.totalTime = this.getParentObjectId();

							api.execute(profileStats, ProfileStats.fourthTag);
						}
						else
						{
							profileStats.sessionCount = this.getVolumeNumber();

							api.execute(profileStats, ProfileStats.firstTag);
						}

						// For list nodes entries is reset on each pass through here, so with
						// several object ids only the last pass's entries remain.
						if (isListNode())
						{
							entries = new ArrayList();
							unfilteredEntries = new ArrayList();
							selectedFlags = new boolean[0];
						}

						for (int s1 = 0; s1 < profileStats.responseItems.size(); s1++)
						{
							// Items become children in modes 69 and 70 or when bit 1 of epsilon is
							// set, otherwise entries of this node. Example: in mode 71 an item
							// with epsilon 3 becomes a child and one with epsilon 2 an entry.
							if ((mode==69) || (mode==70) || (((DeviceStats)profileStats.responseItems.get(s1)).epsilon & 1)==1)
							{
								historyDescriptor.responseItems.add(profileStats.responseItems.get(s1));
							}
							else
							{
								entries.add(profileStats.responseItems.get(s1));
							}
						}

						// A type-71 node that yields no child records turns into type 72 and is
						// shown as a plain folder.
						if ((historyDescriptor.responseItems.size()<=0)&&(type==71))
						{
							type = 72;
							setIcon(Icons.folderIcon);
						}

						if (isListNode())
						{
							// Flags are sized only now, after entries is filled, so both lists
							// keep the same length; all start false.
							selectedFlags = new boolean[entries.size()];
						}
					}

					// In fully restored or wizard-selection mode only the first object id is
					// queried; moving i to the end stops the loop.
					if (isFullyRestored() || hasWizardSelection())
					{
						i = objectIds.length;
					}
				}

				Object[] objects = historyDescriptor.responseItems.toArray();
				// DClosure decides the order, and the same-title merge further down only joins
				// records that end up next to each other.
				Arrays.sort(objects, new DClosure(this));
				children.ensureCapacity(objects.length);

				RestoreItemInfo restoreItemInfo;
				RestoreItemNode item;
				// The name of the topmost node below the tree root becomes each child's label.
				String itemName = getRootName();
				for (int i = 0; i<objects.length; i++)
				{
					restoreItemInfo = null;
					if (objects[i] instanceof DeviceStats)
					{
						DeviceStats deviceStats = (DeviceStats)objects[i];

						// alpha is the child's object id. In fully restored mode the child takes
						// size from alpha and start time from this node's size, in
						// wizard-selection mode the reverse, and end time always comes from eta.
						RestoreItemInfo subItemInfo = new RestoreItemInfo();
						if ((deviceStats.alpha != 0) && isFullyRestored())
						{
							subItemInfo.size = deviceStats.alpha;
							subItemInfo.startTime = itemInfo.size;
							subItemInfo.endTime = deviceStats.eta;
						}
						else if ((deviceStats.alpha != 0) && hasWizardSelection())
						{
							subItemInfo.size = itemInfo.size;
							subItemInfo.startTime = deviceStats.alpha;
							subItemInfo.endTime = deviceStats.eta;
						}
						subItemInfo.kind = mode;
						subItemInfo.label = itemName;
						subItemInfo.total = deviceStats.epsilon;
						// Child path is this path with a trailing backslash, then the node text
						// for type 69, then the child label. Example: path "C:\vol", text "x" and
						// label "y" under type 69 give "C:\vol\x\y".
						subItemInfo.path = itemInfo.path;
						if (!subItemInfo.path.endsWith("\\"))
						{
							subItemInfo.path += "\\";
						}
						if (type==69)
						{
							subItemInfo.path += text+"\\";
						}
						subItemInfo.path += deviceStats.label;
						subItemInfo.count = itemId;

						item = new RestoreLeafNode(api, subItemInfo, deviceStats.label, mode, false, context, wizardPage, wizardContext);
						if (isFullyRestored())
						{
							item.clearChildren();
						}
						item.setParent(this);
						item.setLevel(level);
						item.addObjectId(deviceStats.alpha);
						// Adding a device child rewrites this node's type: 72 with a folder icon
						// for types other than 0, 69 and 70, and 73 for type 0; item.parent is
						// this node here.
						if ((type!=70) && (type!=69) && (type!=0))
						{
							((RestoreItemNode)item.parent).type = 72;
							((RestoreItemNode)item.parent).setIcon(Icons.folderIcon);
						}
						else if (type==0)
						{
							(((RestoreItemNode)item.parent)).type = 73;
						}
						item.itemId = itemId;
					}
					else
					{
						SessionRecord4 deviceDescriptor = (SessionRecord4)objects[i];

						// A record with length 0 yields a child with null itemInfo, which the
						// collect and sum methods treat as a grouping node that only forwards to
						// its children.
						if (deviceDescriptor.length != 0)
						{
							restoreItemInfo = new RestoreItemInfo();
							restoreItemInfo.size = deviceDescriptor.length;
							restoreItemInfo.count = deviceDescriptor.offset;
							restoreItemInfo.path = deviceDescriptor.label;
							restoreItemInfo.kind = (int)deviceDescriptor.sizeLimit;
							restoreItemInfo.label = itemName;
							restoreItemInfo.total = deviceDescriptor.checksum;
						}

						item = new RestoreItemNode(api, restoreItemInfo, deviceDescriptor.title, (int)deviceDescriptor.sizeLimit, false, context, wizardPage, wizardContext);
						item.setParent(this);
						item.setLevel(level);
						item.addObjectId(deviceDescriptor.startTime);

						// Merge following records with the same title into this node
						if (((context.source.sourceFlags & 2) == 0) && !limitedUser && !hasNoWizardPage() && (i + 1 < objects.length) && (objects[i + 1] instanceof SessionRecord4))
						{
							SessionRecord4 nextSessionRecord = ((SessionRecord4)objects[i + 1]);
							String title = deviceDescriptor.title;
							while ((i + 1 < objects.length) && (nextSessionRecord.title.compareToIgnoreCase(title)==0))
							{
								item.addObjectId(nextSessionRecord.startTime);
								i++;
								if ((i + 1 < objects.length) && (objects[i + 1] instanceof SessionRecord4))
								{
									nextSessionRecord = ((SessionRecord4)objects[i + 1]);
								}
								else
								{
									break;
								}
							}
						}
						item.itemId = deviceDescriptor.offset;
					}

					// A fully selected parent passes its selection to each new child, and children
					// on the wizard's saved paths are selected, collapsed and reported to their
					// parent.
					if (selectionState==2)
					{
						item.applySelectionRecursive(true, true, "*");
					}
					if ((wizardPage!=null) && wizardPage.containsPath(item))
					{
						item.applySelectionRecursive(true, true, "*");
						item.setExpandedRecursive(item, false);
						TreeWizardManager.updateParentCheckState(item);
					}

					children.add(item);
					// Children that cannot be selected stay in the tree but are drawn gray.
					if (!item.isSelectable())
					{
						item.setForeground(Color.GRAY);
					}
					objects[i] = null;
				}
				sortChildren(this);
			}
			catch (Exception e)
			{
				ExceptionHandler.handle(e);
			}
			finally
			{
				if (( masterTree != null))
				{
					masterTree.getGlassPane().setVisible(false);
				}
			}

		}
	}

	/**
	 * Toggles the node: state 0 becomes fully selected, and any other state, partial included, is
	 * fully cleared. Collapsed nodes are ignored.
	 */
	public final void applySelection(boolean all, String filenameFilter)
	{
		if (!this.expanded)
		{
			return;
		}

		this.applySelectionRecursive(this.selectionState==0, all, filenameFilter);
	}

	/**
	 * Entry point for children during recursive selection. A non-negative mode is stored first,
	 * and under mode 1 a type-26 child keeps its current selection.
	 */
	private void applySelectionLevel(boolean selectedFlag, boolean unused, String filenameFilter, int mode)
	{
		if (mode >= 0)
		{
			overrideMode = mode;
			if ((overrideMode==1) && (type==26))
			{
				return;
			}
		}

		applySelectionRecursive(selectedFlag, true, filenameFilter);
	}

	/**
	 * Applies selectAll to this node's entries, optionally restricted by filenameFilter. With
	 * recursiveFlag it also applies it to loaded children, and it ends with refreshState so the
	 * state and icon match. Without recursiveFlag, a node with no entries is loaded and selected
	 * as a whole.
	 */
	public final void applySelectionRecursive(boolean selectAll, boolean recursiveFlag, String filenameFilter)
	{
		// A root or disk node that is not selectable is left alone while the wizard page has no
		// selected items.
		boolean wizardSelectionPresent = (isDiskNode()||isRootNode())&&(wizardPage!=null)&&(!wizardPage.hasSelectedItems());
		if (wizardSelectionPresent && !this.isSelectable())
		{
			return;
		}

		int hostCount = 1;

		// Selecting a type-4 node is refused when the tree root is hidden, there is more than one
		// top-level node, and another top-level node (not this node's parent) already yields
		// collected entries.
		if ((type==4) && selectAll)
		{
			RestoreTreeNode tree = context.sorter;
			if (!tree.rootVisible && (tree.getChildCount()>hostCount))
			{
				ArrayList filenameFilters = new ArrayList();

				for (int i = 0; i < tree.getChildCount(); i++)
				{
					RestoreItemNode node = (RestoreItemNode)tree.getChildAt(i);
					if (node==getParent())
					{
						continue;
					}

					node.collectChildEntries(filenameFilters);
					if (filenameFilters.size()>0)
					{
						return;
					}
				}
			}
		}

		String filterPattern;
		// Deselecting ignores the filter, and "*" and "*.*" match everything, so all three cases
		// take the unfiltered path.
		if (!selectAll || (filenameFilter.compareTo("*.*")==0) || (filenameFilter.compareTo("*")==0))
		{
			filterPattern = null;
		}
		else
		{
			filterPattern = filenameFilter;
		}

		if (filterPattern!=null)
		{
			// Filtering needs the entry list, so it is fetched first; only entries whose file name
			// or device label match change, and the rest keep their flags.
			if (entries==null)
			{
				this.loadItems();
			}

			if ((entries!=null) && (entries.size()>0))
			{
				int i;
				for (i = 0; i < entries.size(); i++)
				{
					if (entries.get(i) instanceof FileObject)
					{
						FileObject fileObject = (FileObject)entries.get(i);
						if (GuiUtils.matchesWildcard(fileObject.fileName, filterPattern, false))
						{
							selectedFlags[i] = selectAll;
						}
					}
					else if (entries.get(i) instanceof DeviceStats)
					{
						DeviceStats deviceStats = (DeviceStats)entries.get(i);
						if (GuiUtils.matchesWildcard(deviceStats.label, filterPattern, false))
						{
							selectedFlags[i] = selectAll;
						}
					}
				}
			}

			// After a filtered change the whole-node flag is cleared, so the selection is carried
			// by the flags alone.
			this.nodeSelected = false;
		}
		else if ((entries==null)||(entries.size()>0))
		{
			if (entries!=null)
			{
				Arrays.fill(selectedFlags, selectAll);

			}
			else
			{
				this.nodeSelected = selectAll;
			}
		}
		else
		{
			this.nodeSelected = selectAll;
		}

		if (recursiveFlag)
		{
			// Children are visited only when isLoaded() is true, and each passes overrideMode on
			// as its mode.
			if (this.isLoaded())
			{
				Enumeration childEnumeration = this.children();

				while (childEnumeration.hasMoreElements())
				{
					RestoreItemNode child = (RestoreItemNode)childEnumeration.nextElement();
					child.applySelectionLevel(selectAll, true, filenameFilter, overrideMode);
				}
			}
		}
		else if ((entries==null)||(entries.size()==0))
		{
			// Without recursion, a node with no entries loads them and sets nodeSelected to true,
			// then back to false with a message to the user when the list turns out empty.
			if (entries==null)
			{
				loadItems();
			}
			this.nodeSelected = true;
			if (entries.size()==0)
			{
				this.nodeSelected = false;
				Dialogs.showMessage(context.parent, Messages.getString("tree.restoreitems.treeRSItem.NoFile"));
			}
		}

		this.refreshState();
	}

	/**
	 * Recomputes selectionState from the node's own entries or flag and from the child states,
	 * refreshes the icon, and returns whether the state changed.
	 */
	public final boolean refreshState()
	{
		int oldSelectionState = selectionState;

		boolean selectedFlag = false;
		boolean unselectedFlag = false;

		// Own selection counts only when itemInfo is set; a node without itemInfo contributes its
		// nodeSelected flag only while not loaded.
		if (itemInfo!=null)
		{
			if ((entries!=null) && (!entries.isEmpty()))
			{

				// Scanning stops as soon as both a selected and an unselected entry have been
				// seen, since the result is then 1.
				for (int i = 0; i < entries.size(); i++)
				{
					if (this.selectedFlags[i])
					{
						selectedFlag = true;
						if (unselectedFlag)
						{
							break;
						}
					}
					else
					{
						unselectedFlag = true;
						if (selectedFlag)
						{
							break;
						}
					}
				}
			}
			else if (nodeSelected)
			{
				selectedFlag = true;
			}
			else
			{
				unselectedFlag = true;
			}
		}
		else if (!isLoaded())
		{
			if (nodeSelected)
			{
				selectedFlag = true;
			}
			else
			{
				unselectedFlag = true;
			}
		}

		if (this.isLoaded())
		{
			Object child;
			Enumeration node = this.children();

			while (node.hasMoreElements())
			{
				child = node.nextElement();
				if (((RestoreItemNode)child).selectionState==2)
				{
					selectedFlag = true;
					if (unselectedFlag)
					{
						break;
					}
				}
				else if (((RestoreItemNode)child).selectionState!=0)
				{
					selectedFlag = true;
					unselectedFlag = true;
					break;
				}
				else
				{
					unselectedFlag = true;
					if (selectedFlag)
					{
						break;
					}
				}
			}
		}

		// Example: flags [true, false] give 1, [false, false] give 0 and [true, true] give 2; a
		// loaded node without itemInfo and without children sets neither flag and also gets 2.
		if (unselectedFlag && selectedFlag)
		{
			this.selectionState = 1;
		}
		else if (unselectedFlag)
		{
			this.selectionState = 0;
		}
		else
		{
			this.selectionState = 2;
		}

		this.setIcon(chooseIcon());

		// The node labelled "System State" publishes whether it is fully selected in
		// context.active, which isSelectable reads for non-virtual type-8 nodes.
		if (this.getText().equalsIgnoreCase("System State"))
		{
			context.active = (this.selectionState==2);
		}

		if (this.selectionState!=oldSelectionState)
		{
			return true;
		}
		return false;
	}

	/**
	 * Disk nodes use "disk*", other nodes "*.*", or "*" for limited users; the pattern goes into
	 * file list, totals and selection requests.
	 */
	private String buildFilterPattern()
	{
		String filter = "*";

		if (isDiskNode())
		{
			filter = "disk"+filter;
		}
		else if (!this.limitedUser)
		{
			filter = filter + ".*";
		}

		return filter;
	}

	/**
	 * The level tests split nodes into root (level 1), disk (level 2) and list (levels 3 and 4);
	 * isFullyRestored also treats level 4 as fully restored.
	 */
	public final boolean isRootNode()
	{
		if (level==1)
		{
			return true;
		}

		return false;
	}

	private boolean isDiskNode()
	{
		if (level==2)
		{
			return true;
		}

		return false;
	}

	private boolean isListNode()
	{
		if ((level==3)||(level==4))
		{
			return true;
		}

		return false;
	}

	/**
	 * Fills entries and selectedFlags for this node. It runs when entries is null, while list
	 * nodes in either single-wizard mode reload on every call. List nodes read DeviceStats through
	 * ProfileStats, and other nodes read FileObject items through FileListRequest in the mode
	 * chosen by context.flags.
	 */
	public final void loadItems()
	{
		if ((isListNode()&&(hasNoWizardPage()||hasWizardPageOnly())) || entries==null)
		{
			// Without itemInfo there is nothing to list; empty lists mark the node as fetched so
			// later calls skip the request.
			if (this.itemInfo==null)
			{
				entries = new ArrayList();
				unfilteredEntries = new ArrayList();
				return;
			}

			if (!isLoaded())
			{
				this.ensureLoaded();
			}

			try
			{
				if (isListNode())
				{
					entries = new ArrayList();
					selectedFlags = new boolean[0];

					ProfileStats descriptor;

					// List-level nodes of types other than 70 to 72 end with an empty entry list.
					if ((type==70) || (type==71) || (type==72))
					{
						ProfileStats oldDescriptor = new ProfileStats();

						descriptor = new ProfileStats();
						{
							descriptor.backupSetId = context.source.createdTicks;
							descriptor.viewCount = itemId;
							descriptor.clickCount = itemInfo.size;
							descriptor.totalTime = itemInfo.endTime;
							descriptor.firstSeen = context.fromDate.getTime()/1000;
							descriptor.lastUpdate = context.toDate.getTime()/1000;
						}
						if ((type==71) || (type==72))
						{
							descriptor.lastSeen = objectIds[0];
							descriptor.sessionCount = this.getVolumeNumber();

							api.execute(descriptor, ProfileStats.fourthTag);
						}
						else
						{
							descriptor.sessionCount = this.getVolumeNumber();

							api.execute(descriptor, ProfileStats.thirdTag);
						}

						// Only items with bit 1 of epsilon clear are kept, the same split
						// loadChildren uses in modes 71 and 72, where set items become child
						// nodes.
						for (int s1 = 0; s1 < descriptor.responseItems.size(); s1++)
						{
							if ((((DeviceStats)descriptor.responseItems.get(s1)).epsilon & 1) == 0)
							{
								oldDescriptor.responseItems.add(descriptor.responseItems.get(s1));
							}
						}

						// Kind 70 clears the whole-node flag, so the new flags filled below all
						// start false.
						if (itemInfo.kind==70)
						{
							this.nodeSelected = false;
						}

						entries = oldDescriptor.responseItems;
					}
				}
				else
				{
					FileListRequest fileListRequest;

					fileListRequest = new FileListRequest();
					{
						fileListRequest.sourceId = context.source.createdTicks;
						fileListRequest.objectId = itemInfo.size;
						fileListRequest.filterPattern = buildFilterPattern();
						fileListRequest.startIndex = context.startIndex;
						fileListRequest.fromDate = context.fromDate;
						fileListRequest.toDate = context.toDate;
						fileListRequest.createdDate = context.createdDate;
						fileListRequest.endIndex = context.endIndex;
						fileListRequest.sourceKind = context.source.status;
						fileListRequest.sourceName = context.sourceName;
						fileListRequest.displayIndex = displayIndex;
						fileListRequest.sessionId = context.sorter.getSessionId();
					}

					if ((context.maxCount!=0) && (context.maxCount==2))
					{
						fileListRequest.flags |= 0x4000000L;
					}

					// context.flags 3 and 9 pick the other listing modes; only the default mode
					// also fetches the unfiltered children list into unfilteredEntries.
					switch (context.flags)
					{
					case 3:
						api.execute(fileListRequest, FileListRequest.MODE_VOLUMES);
						break;
					case 9:
						fileListRequest.filter = context.filter;
						api.execute(fileListRequest, FileListRequest.MODE_VERSIONS);
						break;
					default:

						// computeTotals and fillRecordMetadata set a flag under the same
						// condition, computeTotals as the value 16.
						if ((context.flags == 0)&&(context.source.sourceCount> 0)&&((context.source.sourceOptions&0x401000L)==0))
						{
							fileListRequest.flags |= 0x10L;
						}

						api.execute(fileListRequest, FileListRequest.MODE_FILES);

						FileListRequest childRequest = new FileListRequest();
						{
							childRequest.sourceId = context.source.createdTicks;
							childRequest.objectId = itemInfo.size;
							childRequest.filterPattern = buildFilterPattern();
							childRequest.startIndex = context.startIndex;
							childRequest.fromDate = context.fromDate;
							childRequest.toDate = context.toDate;
							childRequest.createdDate = context.createdDate;
							childRequest.endIndex = context.endIndex;
							childRequest.sourceKind = context.source.status;
							childRequest.sourceName = context.sourceName;
							childRequest.displayIndex = displayIndex;
							childRequest.sessionId = context.sorter.getSessionId();
						}

						api.execute(childRequest, FileListRequest.MODE_CHILDREN);

						unfilteredEntries = childRequest.responseItems;
						break;
					}

					FileObject fileObject;

					Dialogs.showError(context.parent, fileListRequest);

					// Incremental restores keep only files with bit 0x2000000 set; remove(i--)
					// keeps the index on the element that moved into slot i.
					if (context.incremental)
					{
						for (int i = 0; i < fileListRequest.responseItems.size(); i++)
						{
							fileObject = (FileObject)fileListRequest.responseItems.get(i);
							if ((fileObject.flags & 0x2000000L) == 0)
							{
								fileListRequest.responseItems.remove(i--);
							}
						}
					}

					if (itemInfo.kind == 25 && overrideMode == 2 && overrideMode == 3)
					{
						for (int i = 0; i < fileListRequest.responseItems.size(); i++)
						{
							fileObject = (FileObject)fileListRequest.responseItems.get(i);
							if (fileObject.fileName.equals("config.txt"))
							{
								fileListRequest.responseItems.remove(i--);
							}
						}
					}
					// For kind 64 the metadata files are hidden from the list, and the .listdef
					// file is kept in listDefinition so collectEntries can send it with the
					// selection.
					if (itemInfo.kind == 64)
					{
						for (int i = 0; i < fileListRequest.responseItems.size(); i++)
						{
							fileObject = (FileObject)fileListRequest.responseItems.get(i);
							if (fileObject.fileName.equals(".webmetadata") || fileObject.fileName.equals(".listmetadata")
							        || fileObject.fileName.equals(".listdef"))
							{
								if (fileObject.fileName.equals(".listdef"))
								{
									this.listDefinition = fileObject;
								}
								fileListRequest.responseItems.remove(i--);
							}
						}
					}

					entries = fileListRequest.responseItems;
				}

				// The new flags all copy nodeSelected, so a node selected as a whole stays
				// selected once its entries are known.
				selectedFlags = new boolean[entries.size()];
				Arrays.fill(selectedFlags, nodeSelected);
			}
			catch (Exception e)
			{
				// On failure the exception goes to ExceptionHandler and entries keeps whatever was
				// assigned before it.
				ExceptionHandler.handle(e);
			}
		}
	}

	/**
	 * Returns the size of the selected data under this node. Only selected FileObject entries
	 * whose currentVersion equals version count, and DeviceStats entries add nothing. A fully
	 * selected node without entries answers from totals.failures, fetched once by computeTotals.
	 */
	public long sumSize()
	{
		long totalSize = 0;

		if (selectionState==0)
		{
			return 0;
		}

		if ((entries==null)&&this.nodeSelected)
		{
			// Only state 2 can reach this test; partially selected nodes, and virtual nodes in
			// incremental contexts, load their entries instead so the sum is built from the
			// listing.
			if ((selectionState!=1)&&(!context.incremental || !virtualNode))
			{
				if (totals==null)
				{
					computeTotals();
				}

				return totals.failures;
			}
			else
			{
				this.loadItems();
			}
		}

		if (entries != null)
		{
			for (int i = 0; i < entries.size(); i++)
			{
				if (selectedFlags[i])
				{
					FileObject fileObject = null;

					boolean deviceStats = false;

					if (entries.get(i) instanceof DeviceStats)
					{
						deviceStats = true;
					}
					else
					{
						fileObject = (FileObject)entries.get(i);
					}

					if ((!deviceStats) && (fileObject.currentVersion == fileObject.version))
					{
						totalSize += fileObject.size;
					}
				}
			}
		}

		Enumeration childItems;

		childItems = this.children();

		int count = children.size();
		// Shortcut for wide folders: with cached totals and more than folderThreshold children,
		// the cached value is returned once more than half the threshold of children carry
		// nodeSelected. Example: threshold 50 needs over 50 children and returns at the 26th
		// selected one.
		if ((count>folderThreshold)&&(totals!=null))
		{
			int index = 0;
			while (childItems.hasMoreElements())
			{
				RestoreItemNode childItem = (RestoreItemNode)childItems.nextElement();
				if (childItem.nodeSelected)
				{
					index++;
				}
				else
				{
					continue;
				}

				if (index > folderThreshold/2)
				{
					return totals.failures;
				}
			}

			// The scan used up the enumeration, so a fresh one feeds the recursive sum.
			childItems = this.children();
		}

		while (childItems.hasMoreElements())
		{
			totalSize += ((RestoreItemNode)childItems.nextElement()).sumSize();
		}

		return totalSize;
	}

	/**
	 * True for context.startIndex 104 or 118, and for 134 when the selection panel isn't
	 * restore-selectable; for 134 context.parent is cast to RestoreSelectionPanel.
	 */
	private boolean isNetworkItem()
	{
		if (context.startIndex==104)
		{
			return true;
		}
		if (context.startIndex==118)
		{
			return true;
		}
		if (context.startIndex==134)
		{
			RestoreSelectionPanel tempPanel = (RestoreSelectionPanel)context.parent;
			if (!tempPanel.isRestoreSelectable())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts selected files with the same rules and shortcuts as sumSize, using totals.warnings as
	 * the cached value, except that a network item's own entries are not counted.
	 */
	public long sumCount()
	{
		long totalCount = 0;
		boolean deviceItemFlag = false;
		FileObject fileObject;

		if (selectionState==0)
		{
			return 0;
		}

		if ((entries==null)&&this.nodeSelected)
		{
			if ((selectionState!=1)&&(!context.incremental || !virtualNode))
			{
				if (totals==null)
				{
					computeTotals();
				}

				return totals.warnings;
			}
			else
			{
				this.loadItems();
			}
		}

		if (entries!=null && !isNetworkItem())
		{
			for (int i = 0; i < entries.size(); i++)
			{
				if (this.selectedFlags[i])
				{
					fileObject = null;
					deviceItemFlag = false;

					if (entries.get(i) instanceof DeviceStats)
					{
						deviceItemFlag = true;
					}
					else
					{
						fileObject = (FileObject)entries.get(i);
					}

					if (!deviceItemFlag && (fileObject.currentVersion == fileObject.version))
					{
						totalCount++;
					}
				}
			}
		}

		int size;
		int threshold = 0;

		Enumeration childItems;

		childItems = this.children();

		size = children.size();

		if ((size > folderThreshold)&&(totals!=null))
		{
			while (childItems.hasMoreElements())
			{
				RestoreItemNode childItem = (RestoreItemNode)childItems.nextElement();
				if (childItem.nodeSelected)
				{
					threshold++;
				}
				else
				{
					continue;
				}
				if (threshold > folderThreshold/2)
				{
					return totals.warnings;
				}
			}
			childItems = this.children();
		}

		while (childItems.hasMoreElements())
		{
			totalCount += ((RestoreItemNode)childItems.nextElement()).sumCount();
		}

		return totalCount;
	}

	/**
	 * Asks the server for counters of this node's whole subtree and copies the first OwnerSession
	 * answer into totals. A fresh RestoreCounters is assigned first, so an early return or a
	 * failed request still leaves totals non-null.
	 */
	protected void computeTotals()
	{
		totals = new RestoreCounters();

		UserOrderRecord orderRequest = new UserOrderRecord();
		try
		{
			orderRequest.customerId = context.source.createdTicks;
			orderRequest.priority = context.startIndex;

			// startIndex 134 is sent as 104 under the same condition that makes isNetworkItem
			// true.
			if (context.startIndex==134)
			{
				RestoreSelectionPanel tempPanel = (RestoreSelectionPanel)context.parent;
				if (!tempPanel.isRestoreSelectable())
				{
					orderRequest.priority = 104;
				}
			}

			orderRequest.subtotal = context.endIndex;
			orderRequest.shippedAt = context.fromDate;
			orderRequest.deliveredAt = context.toDate;
			orderRequest.placedAt = context.createdDate;
			if (context.maxCount==2)
			{
				orderRequest.optionFlags |= 0x4000000L;
			}
			orderRequest.shipMethod = context.sourceName;

			RestoreItemInfo info = buildItemInfo();

			// With no itemInfo on this node or its first descendants no request is sent, and
			// totals stays as freshly created.
			if (info == null)
			{
				return;
			}

			orderRequest.couponCode = buildFilterPattern();

			orderRequest.orderNo = info.path;
			orderRequest.quantity = info.kind;
			orderRequest.paid = true;
			orderRequest.discount = context.source.sourceFlags;
			orderRequest.tax = info.count;
			orderRequest.rating = displayIndex;
			orderRequest.total = context.sorter.getSessionId();
			orderRequest.shippingCost = context.source.status;

			switch (context.flags)
			{
			case 3:
				api.execute(orderRequest, UserOrderRecord.detailDescriptor);
				break;
			case 9:
				orderRequest.trackingNo = context.filter;
				orderRequest.orderNo = info.label+info.path;
				// For these node types the request carries the node type in place of the item
				// kind.
				if ((type == 0)||(type == 8)||
				        (type == 7)||(type==1))
				{
					orderRequest.quantity = type;
				}

				api.execute(orderRequest, UserOrderRecord.statusDescriptor);
				break;
			default:

				if ((context.flags == 0)&&(context.source.sourceCount> 0)&&((context.source.sourceOptions&0x401000L)==0))
				{
					// This is an assignment, not an OR, so it drops the bit set above, which is
					// why 0x4000000 is added again just below for maxCount 2.
					orderRequest.optionFlags = 16L;
				}

				if (context.maxCount==2)
				{
					orderRequest.optionFlags |= 0x4000000L;
				}
				api.execute(orderRequest, UserOrderRecord.descriptor);
				break;
			}
		}
		catch (Exception e)
		{
			ExceptionHandler.handle(e);
		}
		// The answer is read even after an exception; with no items totals keeps its initial
		// values.
		if (orderRequest.responseItems.size()>0)
		{
			OwnerSession totalsRecord = (OwnerSession)orderRequest.responseItems.get(0);
			// count feeds sumTotalSize, duration sumCompressed, failures sumSize and warnings
			// sumCount.
			totals.count = totalsRecord.ownerId;
			totals.duration = totalsRecord.startTime;
			totals.failures = totalsRecord.retries;
			totals.warnings = totalsRecord.lastError;
		}

	}

	/**
	 * Returns the total size of the selection, counting DeviceStats entries by ratio and files by
	 * size, with no version test. For wide folders it subtracts from this node's fresh totals
	 * instead of adding up children, and that rewrites all four counters in totals.
	 */
	public long sumTotalSize()
	{
		long total = 0;

		if (selectionState == 0)
		{
			return 0;
		}

		if ((entries == null) && nodeSelected)
		{
			if ((selectionState != 1) && (!context.incremental || !virtualNode))
			{
				if (this.totals == null)
				{
					computeTotals();
				}

				return this.totals.count;
			}
			else
			{
				loadItems();
			}
		}

		Enumeration iterator = this.children();
		int childCount = children.size();
		boolean addChildrenFlag = true;

		// Unlike the other sums this shortcut needs no cached totals, since computeTotals is
		// called below.
		if (childCount > folderThreshold)
		{
			int index = 0;
			while (iterator.hasMoreElements())
			{
				RestoreItemNode child = (RestoreItemNode)iterator.nextElement();
				if (!child.nodeSelected)
				{
					continue;
				}

				index++;
				if (index > folderThreshold/2)
				{
					break;
				}
			}

			iterator = this.children();

			// Many selected children: start from the totals of this node and subtract what is not selected
			if (index > folderThreshold/2)
			{
				this.computeTotals();

				while (iterator.hasMoreElements())
				{
					RestoreItemNode childNode = (RestoreItemNode)iterator.nextElement();

					// Children in state 2 are already inside the parent totals and are skipped.
					// Others are subtracted, and partial children have their own selected sums
					// added back. Example: count 1000, an unselected child of 200 and a partial
					// child of 300 with 120 selected give 1000 - 200 - 300 + 120 = 620.
					if ((childNode.selectionState != 0) && (childNode.selectionState != 1))
					{
						continue;
					}

					// Each such child's totals are fetched again, replacing its cache.
					childNode.computeTotals();
					this.totals.warnings -= childNode.totals.warnings;
					this.totals.failures -= childNode.totals.failures;
					this.totals.duration -= childNode.totals.duration;
					this.totals.count -= childNode.totals.count;

					if (childNode.selectionState == 1)
					{
						this.totals.count += childNode.sumTotalSize();
						this.totals.warnings += childNode.sumCount();
						this.totals.failures += childNode.sumSize();
						this.totals.duration += childNode.sumCompressed();
					}
				}

				// Unselected own entries are then taken off: their size or ratio from the size
				// counters, and one from each count counter.
				if (entries != null)
				{
					for (int i = 0; i < entries.size(); i++)
					{
						if (!selectedFlags[i])
						{
							FileObject fileObject = null;
							DeviceStats deviceStatsItem = null;
							boolean deviceItemFlag = false;

							if (entries.get(i) instanceof DeviceStats)
							{
								deviceStatsItem = (DeviceStats)entries.get(i);
								deviceItemFlag = true;
							}
							else
							{
								fileObject = (FileObject)entries.get(i);
							}

							if (deviceItemFlag)
							{
								this.totals.count -= deviceStatsItem.ratio;
								this.totals.failures -= deviceStatsItem.ratio;
								this.totals.warnings -= 1;
								this.totals.duration -= 1;
							}
							else
							{
								this.totals.count -= fileObject.size;
								this.totals.failures -= fileObject.size;
								this.totals.warnings -= 1;
								this.totals.duration -= 1;
							}
						}
					}
				}

				// totals now holds the adjusted values, which later sumSize, sumCount and
				// sumCompressed calls can return through their shortcuts.
				total = this.totals.count;
				addChildrenFlag = false;
			}
		}

		if (addChildrenFlag)
		{
			if (entries != null)
			{
				for (int i = 0; i < entries.size(); i++)
				{
					if (selectedFlags[i])
					{
						FileObject fileObject = null;
						DeviceStats deviceStatsItem = null;
						boolean deviceItemFlag = false;

						if (entries.get(i) instanceof DeviceStats)
						{
							deviceStatsItem = (DeviceStats)entries.get(i);
							deviceItemFlag = true;
						}
						else
						{
							fileObject = (FileObject)entries.get(i);
						}

						if (deviceItemFlag)
						{
							total += deviceStatsItem.ratio;
						}
						else
						{
							total += fileObject.size;
						}
					}
				}
			}

			while (iterator.hasMoreElements())
			{
				total += ((RestoreItemNode)iterator.nextElement()).sumTotalSize();
			}
		}

		return total;
	}

	/**
	 * Returns totals.duration for fully selected unlisted nodes. Otherwise network items add the
	 * compressedSize of selected entries and other nodes add one per selected entry, plus the
	 * children's results.
	 */
	public long sumCompressed()
	{
		long total = 0;
		int size;

		if (selectionState == 0)
		{
			return 0;
		}

		if ((entries == null) && nodeSelected)
		{
			if ((this.selectionState != 1) && (!context.incremental || !virtualNode))
			{
				if (totals == null)
				{
					computeTotals();
				}

				return totals.duration;
			}
			else
			{
				loadItems();
			}
		}

		if (entries != null)
		{
			if (isNetworkItem())
			{
				for (int i = 0; i < entries.size(); i++)
				{
					if (this.selectedFlags[i])
					{
						FileObject fileObject = (FileObject)entries.get(i);
						total += fileObject.compressedSize;
					}
				}
			}
			else
			{
				for (int i = 0; i < entries.size(); i++)
				{
					if (this.selectedFlags[i])
					{
						total += 1;
					}
				}
			}
		}

		Enumeration clearChildren;
		int index;

		clearChildren = this.children();

		size = children.size();
		if ((size > folderThreshold)&&(totals!=null))
		{
			index = 0;
			while (clearChildren.hasMoreElements())
			{
				RestoreItemNode child = (RestoreItemNode)clearChildren.nextElement();

				if (child.nodeSelected)
				{
					index++;
				}
				else
				{
					continue;
				}

				if (index > folderThreshold/2)
				{
					return totals.duration;
				}

			}
			clearChildren = this.children();
		}

		while (clearChildren.hasMoreElements())
		{
			total += ((RestoreItemNode)clearChildren.nextElement()).sumCompressed();
		}
		return total;
	}

	public long computeSize(long txnLimit, boolean postLog)
	{
		return 0;
	}

	/**
	 * Appends AuthToken2 items for this node's selection to selections.requestItems and recurses
	 * into children. Unselected nodes add nothing and nodes without itemInfo only recurse. A fully
	 * selected non-disk node adds one item for its whole subtree after any description chunks,
	 * then returns.
	 */
	public final void addRestoreEntries(LocationDialog selections)
	{
		// Raw mode is bit 0x2000000 of optionFlags.
		long flags = (selections.optionFlags & 0x2000000L);
		boolean rawMode = (flags != 0);
		boolean allSelected = true;
		int deviceCount = 0;
		AuthToken2 entry;
		ArrayList leafEntries;
		int i;
		int seq;

		if (selectionState==0)
		{
			return;
		}

		if (this.itemInfo==null)
		{
			Enumeration childEnumeration = this.children();

			while (childEnumeration.hasMoreElements())
			{
				RestoreItemNode child = (RestoreItemNode)childEnumeration.nextElement();
				child.addRestoreEntries(selections);
			}

			return;
		}
		// Long descriptions are sent in chunks of 4000 characters
		if (getDescription().length()>0)
		{
			String description = getDescription();
			// Example: a 9000-character description gives three items with tokens of 4000, 4000
			// and 1000 characters; an empty one gives none.
			for (i = 0; i < description.length(); i+=4000)
			{
				seq = description.length()>i+4000?i+4000:description.length();
				entry = new AuthToken2();
				entry.code = 5;
				entry.timestamp = itemInfo.size;
				entry.expiry = itemInfo.startTime;
				entry.token = description.substring(i,seq);
				entry.active = false;
				selections.requestItems.add(entry);
			}
		}

		// Fully selected list nodes are named by their first object id and the nearest type-70
		// node's id. Other nodes use the wizard's host configuration entry for itemInfo.size when
		// there is one, else their path.
		if ((this.selectionState == 2) && !isDiskNode())
		{
			if (isListNode())
			{
				entry = new AuthToken2();
				entry.code = 5006;
				entry.timestamp = objectIds[0];
				entry.expiry = getParentObjectId();
				entry.token = "";
				entry.active = true;
				selections.requestItems.add(entry);
			}
			else
			{
				entry = new AuthToken2();
				RestoreItem item = null;

				if ((wizardPage!=null) && (wizardPage.hostConfig!=null))
				{
					item = wizardPage.hostConfig.getNode(itemInfo.size);
				}
				if (item==null)
				{
					entry.code = 1;
					entry.timestamp = itemInfo.size;
					entry.expiry = 0;
					entry.token = itemInfo.path;
					entry.active = true;
				}
				else
				{
					entry.code = 7;
					entry.timestamp = itemInfo.size;
					entry.expiry = 0;

					entry.token = "\\"+item.owner+"\\"+item.volume+"\\";
					entry.active = false;
				}

				selections.requestItems.add(entry);
			}
			return;
		}
		else if ((this.selectionState == 2) && !this.isDiskNode() && rawMode)
		{
			Enumeration childEnumeration = this.children();
			while (childEnumeration.hasMoreElements())
			{
				childEnumeration.nextElement();
			}
		}
		else if ((this.selectionState == 1))
		{
			// Partially selected nodes named *.vmdk, or of type 73, add two items ahead of the
			// per-entry items.
			if (toString().endsWith(".vmdk"))
			{
				entry = new AuthToken2();
				entry.code = 5002;
				entry.timestamp = objectIds[0];
				entry.expiry = itemInfo.startTime;
				selections.requestItems.add(entry);

				entry = new AuthToken2();
				entry.code = 5001;
				entry.timestamp = itemInfo.size;
				selections.requestItems.add(entry);
			}
			else if (type == 73)
			{
				entry = new AuthToken2();
				entry.code = 5000;
				entry.timestamp = 1;
				selections.requestItems.add(entry);

				entry = new AuthToken2();
				entry.code = 5001;
				entry.timestamp = itemInfo.size;
				selections.requestItems.add(entry);
			}
		}

		allSelected = true;
		deviceCount = 0;
		// allSelected needs every entry flagged on an expanded node that has entries, and an empty
		// list counts as not selected. Without entries, or when collapsed, nodeSelected decides.
		// deviceCount counts flagged entries.
		if ((entries!=null) && expanded)
		{
			if (!entries.isEmpty())
			{
				for (i = 0; i < entries.size(); i++)
				{
					if (!selectedFlags[i])
					{
						allSelected = false;
					}
					else
					{
						deviceCount++;
					}
				}
			}
			else
			{
				allSelected = false;
			}
		}
		else
		{
			allSelected = nodeSelected;
		}

		// Disk nodes never emit a whole-node item, so their flagged entries are listed one by one.
		if ((allSelected)&&!this.isDiskNode() && isListNode())
		{
			entry = new AuthToken2();
			entry.code = 5006;
			entry.timestamp = itemInfo.startTime;
			entry.expiry = itemInfo.size;
			entry.token = itemInfo.path;
			entry.active = false;
			selections.requestItems.add(entry);
		}
		else if ((allSelected)&&!this.isDiskNode())
		{
			entry = new AuthToken2();

			entry.code = 1;
			entry.timestamp = itemInfo.size;
			entry.expiry = 0;
			entry.token = itemInfo.path;
			entry.active = false;
			selections.requestItems.add(entry);
		}
		else if (entries!=null)
		{
			leafEntries = new ArrayList();

			for (i = 0; i < entries.size(); i++)
			{
				if (selectedFlags[i])
				{
					boolean deviceStatsFlag = false;
					FileObject fileObject2 = null;
					DeviceStats deviceStats2 = null;

					if (entries.get(i) instanceof DeviceStats)
					{
						deviceStatsFlag = true;
						deviceStats2 = (DeviceStats)entries.get(i);
					}
					else
					{
						fileObject2 = (FileObject)entries.get(i);
					}

					entry = new AuthToken2();
					entry.timestamp = itemInfo.size;

					if (deviceStatsFlag)
					{
						// A lone selected DeviceStats with alpha -1 is sent as a node item keyed
						// by startTime instead of a per-device item.
						if ((deviceStats2.alpha == -1) && (deviceCount == 1))
						{
							entry.code = 5007;
							entry.timestamp = itemInfo.startTime;
							entry.expiry = getParentObjectId();
							entry.active = false;
						}
						else
						{
							entry.code = 5004;
							entry.timestamp = deviceStats2.alpha;
							entry.expiry = getParentObjectId();
						}
					}
					else
					{
						entry.code = 2;
						entry.expiry = fileObject2.objectId;
						entry.token = itemInfo.path+fileObject2.fileName;
					}

					entry.active = false;
					leafEntries.add(entry);
				}
			}

			// Per-entry items are sorted with DClosure2 only for source status 29; otherwise they
			// keep list order.
			if (context.source.status==29)
				Collections.sort(leafEntries, new DClosure2());

			selections.requestItems.addAll(leafEntries);
		}

		// Every path that doesn't return early ends by visiting the children after this node's own
		// items.
		Enumeration childEnumeration = this.children();
		while (childEnumeration.hasMoreElements())
		{
			RestoreItemNode child = (RestoreItemNode)childEnumeration.nextElement();
			child.addRestoreEntries(selections);

		}

	}


	/**
	 * Schedule counterpart of addRestoreEntries. A StatusFlags2 with left = itemInfo.size and
	 * right 0 names a whole object, and right = objectId a single file. A fully selected node adds
	 * one enabled item and skips its children. Otherwise an all-flagged node adds one item with
	 * enabled false, else one item per selected entry, each cast to FileObject, and then the
	 * children follow.
	 */
	public final void addEntries(ScheduleEntry schedule)
	{
		boolean allSelected = true;

		if (selectionState==0)
		{
			return;
		}

		if (this.itemInfo==null)
		{
			Enumeration childEnumeration = this.children();

			while (childEnumeration.hasMoreElements())
			{
				RestoreItemNode child = (RestoreItemNode)childEnumeration.nextElement();
				child.addEntries(schedule);
			}

			return;
		}

		if (this.selectionState == 2)
		{
			StatusFlags2 info = new StatusFlags2();
			info.left = itemInfo.size;
			info.right = 0;
			info.enabled = true;
			schedule.requestItems.add(info);
		}
		else
		{
			int i;
			if ((entries!=null) && expanded)
			{
				if (!entries.isEmpty())
				{
					for (i = 0; i < entries.size(); i++)
					{
						if (!selectedFlags[i])
						{
							allSelected = false;
							break;
						}
					}
				}
				else
				{
					allSelected = false;
				}
			}
			else
			{
				allSelected = nodeSelected;
			}

			if (allSelected)
			{
				StatusFlags2 info = new StatusFlags2();
				info.left = itemInfo.size;
				info.right = 0;
				info.enabled = false;
				schedule.requestItems.add(info);
			}
			else if (entries!=null)
			{
				for (i = 0; i < entries.size(); i++)
				{
					if (selectedFlags[i])
					{
						FileObject fileObject = (FileObject)entries.get(i);

						StatusFlags2 selection = new StatusFlags2();
						selection.left = itemInfo.size;
						selection.right = fileObject.objectId;
						selection.enabled = false;
						schedule.requestItems.add(selection);
					}
				}
			}

			Enumeration childEnumeration = this.children();
			while (childEnumeration.hasMoreElements())
			{
				RestoreItemNode child = (RestoreItemNode)childEnumeration.nextElement();
				child.addEntries(schedule);

			}
		}
	}

	/**
	 * Adds selection to target with the description as its digest, in chunks of 4000 characters.
	 * Every chunk but the last goes into a copy carrying only the listed fields, and the original
	 * takes the last chunk and is added last, so at least one item is always added.
	 */
	private void splitAndAdd(ArrayList target, ServerEndpoint selection)
	{
		String entryName = getDescription();
		int i;
		// All but the last 4000-character chunk go into copies of the selection
		for (i = 0; i < entryName.length() - 4000; i+=4000)
		{
			ServerEndpoint copy = new ServerEndpoint();
			copy.sequence = selection.sequence;
			copy.kind = selection.kind;
			copy.window = selection.window;
			copy.timeout = selection.timeout;
			copy.issuedAt = selection.issuedAt;
			copy.nonce = selection.nonce;
			copy.scheme = selection.scheme;
			copy.path = selection.path;
			copy.filter = selection.filter;
			copy.digest = entryName.substring(i,i+4000);
			target.add(copy);
		}

		// Example: 9000 characters give copies for 0-4000 and 4000-8000, and the original gets
		// 8000-9000; with 4000 or fewer the loop doesn't run and the original gets the whole
		// string, possibly empty.
		selection.digest = entryName.substring(i);
		target.add(selection);
	}

	/**
	 * Appends ServerEndpoint items for this node's selection to target. A fully selected non-disk
	 * node that isn't fully restored goes as one item without its children. Otherwise a
	 * whole-node, volume or per-entry item is added, and children are collected unless the volume
	 * item was used.
	 */
	public final void collectEntries(ArrayList target)
	{
		if (selectionState==0)
			return;
		if (itemInfo==null)
		{
			collectChildEntries(target);
			return;
		}

		int index = 0;
		boolean allSelected = true;
		int deviceCount = 0;
		int i;

		if ((selectionState == 2) && !isDiskNode() && !isFullyRestored())
		{
			ServerEndpoint selection = new ServerEndpoint();
			// window is 0 for level-0 nodes and the item's size otherwise.
			selection.window = (level==0)?0:itemInfo.size;
			selection.timeout = 0;
			selection.nonce = itemInfo.count;
			// Kinds 14, 15 and 17 keep only the label before its first backslash, then add the
			// path; for example label "A\B" with path "\x" gives "A\x".
			if ((itemInfo.kind != 15)&&(itemInfo.kind != 17)&&
			        (itemInfo.kind != 14))
			{
				selection.path = itemInfo.label+itemInfo.path;
				// For users who aren't limited, a drive-letter path of a type-0 node under status
				// 29 with startIndex 104 or 118 gets a backslash after the label. Example: label
				// "H" and path "C:\d" give "H\C:\d" instead of "HC:\d".
				if (!UserSession.isLimitedUser()&&(
				        (this.context.source.status == 29)&&
				        (this.context.startIndex == 104 || this.context.startIndex == 118)&&
				        (this.type == 0)&&
				        (this.itemInfo!=null)&&(this.itemInfo.path!=null)&&(this.itemInfo.path.matches("^[a-zA-Z]:\\\\.*"))))
				{
					selection.path = itemInfo.label+"\\"+itemInfo.path;
				}
			}
			else
			{
				int apostropheIndex;
				if ((apostropheIndex = itemInfo.label.indexOf('\\'))>0)
				{
					selection.path = itemInfo.label.substring(0,apostropheIndex);
				}
				else
				{
					selection.path = itemInfo.label;
				}

				selection.path += itemInfo.path;
			}

			selection.filter = buildFilterPattern();
			selection.kind = itemInfo.kind;

			if (this.wizardContext == null || !this.wizardContext.hasExtraStep)
			{
				selection.sequence = 1;
			}
			selection.issuedAt = itemInfo.total;

			// Incremental status-25 sources outside listing modes 3 and 9 attach the key tokens
			// from fillRecordMetadata when any sourceFlags bit from bit 31 up is set.
			if ((this.context.source.status == 25) && (context.incremental)&&(context.flags!=3)&&(context.flags!=9))
			{
				if ((this.context.source.sourceFlags & 0xffffffff80000000L) != 0)
				{
					fillRecordMetadata(itemInfo, selection);
				}
			}

			splitAndAdd(target, selection);
			return;
		}

		if ((entries!=null) && expanded)
		{
			if (entries.isEmpty())
			{
				allSelected = false;
			}
			else
			{
				for (i = 0; i < entries.size(); i++)
				{
					if (!selectedFlags[i])
					{
						allSelected = false;
					}
					else
					{
						deviceCount++;
					}
				}
			}
		}
		else
		{
			// A partially selected node whose entries aren't listed, or which is collapsed, still
			// adds a node item with issuedAt 1 when the wizard needs a location.
			if ((wizardPage != null) && wizardPage.needsLocation() && (selectionState==1))
			{
				ServerEndpoint selection = new ServerEndpoint();
				selection.window = (level==0)?0:itemInfo.size;
				selection.timeout = 0;
				selection.nonce = itemInfo.count;
				selection.path = itemInfo.label+itemInfo.path;
				selection.filter = buildFilterPattern();
				selection.kind = itemInfo.kind;
				selection.sequence = 1;
				selection.issuedAt = 1;

				splitAndAdd(target, selection);
			}
			allSelected = nodeSelected;

			// Disk nodes load their entries here so the per-entry branch below has them to list.
			if ((this.isDiskNode()))
			{
				this.loadItems();
			}
		}

		// The volume item is used only for fully selected, fully restored, non-disk nodes of type
		// 71 or 72, and then children are not collected.
		boolean flag = (selectionState == 2) && !isDiskNode() && (isFullyRestored());
		if (flag)
		{
			if ((type != 72)&&(type != 71))
			{
				flag = false;
			}
		}

		if (allSelected && !this.isDiskNode() && !isFullyRestored())
		{
			ServerEndpoint selection = new ServerEndpoint();
			selection.window = (level==0)?0:itemInfo.size;
			selection.timeout = 0;
			selection.nonce = itemInfo.count;
			if ((itemInfo.kind != 15)&&(itemInfo.kind != 17)&&
			        (itemInfo.kind != 14))
			{
				selection.path = itemInfo.label + itemInfo.path;
			}
			else
			{
				if ((index = itemInfo.label.indexOf('\\')) > 0)
				{
					selection.path = itemInfo.label.substring(0, index);
				}
				else
				{
					selection.path = itemInfo.label;
				}

				selection.path += itemInfo.path;
			}

			selection.filter = buildFilterPattern();
			selection.kind = itemInfo.kind;
			selection.sequence = 0;

			splitAndAdd(target, selection);
		}
		else if (flag)
		{
			ServerEndpoint selection = new ServerEndpoint();

			selection.window = getVolumeId();
			selection.timeout = getVolumeNumber();
			selection.scheme = String.valueOf(getParentObjectId());
			selection.realm = String.valueOf(objectIds[0]);
			// The start date is sent in seconds, the millisecond time divided by 1000.
			selection.sequence = context.fromDate.getTime() / 1000;
			selection.kind = 0;
			selection.issuedAt = 2;
			selection.path = itemInfo.label+itemInfo.path;
			selection.nonce = itemInfo.count;

			splitAndAdd(target, selection);
		}
		else if (entries!=null)
		{
			boolean metadataWritten = false;

			for (i = 0; i < entries.size(); i++)
			{
				if (selectedFlags[i])
				{
					DeviceStats deviceStats2;
					boolean deviceStatsFlag;
					FileObject fileObject;

					deviceStatsFlag = false;
					fileObject = null;
					deviceStats2 = null;

					if (entries.get(i) instanceof DeviceStats)
					{
						deviceStats2 = (DeviceStats)entries.get(i);
						deviceStatsFlag = true;
					}
					else
					{
						fileObject = (FileObject)entries.get(i);
					}

					ServerEndpoint selection = new ServerEndpoint();

					selection.window = itemInfo.size;

					if (deviceStatsFlag)
					{
						selection.window = getVolumeId();
						selection.timeout = getVolumeNumber();
						selection.scheme = String.valueOf(getParentObjectId());

						// As in addRestoreEntries, a lone selected DeviceStats with alpha -1 is
						// sent with the node's size and issuedAt 5007.
						if ((deviceStats2.alpha == -1) && (deviceCount == 1))
						{
							selection.realm = String.valueOf(itemInfo.size);
							selection.issuedAt = 5007;
						}
						else
						{
							selection.realm = String.valueOf(deviceStats2.alpha);
						}

						selection.sequence = context.fromDate.getTime() / 1000;
						selection.kind = 0;
						selection.nonce = itemInfo.count;
					}
					else
					{
						selection.timeout = fileObject.objectId;
						selection.nonce = itemInfo.count;
					}

					if ((itemInfo.kind != 15)&&(itemInfo.kind != 17)&&
					        (itemInfo.kind != 14))
					{
						if (deviceStatsFlag)
						{
							selection.path = itemInfo.label+itemInfo.path+"\\"+deviceStats2.label;
						}
						else
						{
							selection.path = itemInfo.label+itemInfo.path+fileObject.fileName;
						}
					}
					else
					{
						// index is reused as the position of the first backslash in the label.
						if ((index = itemInfo.label.indexOf('\\')) > 0)
						{
							selection.path = itemInfo.label.substring(0, index);
						}
						else
						{
							selection.path = itemInfo.label;
						}

						selection.path += itemInfo.path+fileObject.fileName;
					}

					selection.filter = buildFilterPattern();

					if (!deviceStatsFlag)
					{
						selection.sequence = fileObject.version;
						selection.kind = itemInfo.kind;
					}

					// The list definition file is sent once, before the first selected entry
					if ((itemInfo.kind == 64) && !metadataWritten)
					{
						// Without a list definition the flag is still set, so later entries don't
						// try again.
						if (listDefinition != null)
						{
							ServerEndpoint defSelection = new ServerEndpoint();
							defSelection.window = listDefinition.parentId;
							defSelection.timeout = listDefinition.objectId;
							defSelection.nonce = selection.nonce;
							defSelection.window = listDefinition.parentId;
							defSelection.kind = selection.kind;
							defSelection.filter = selection.filter;
							defSelection.sequence = selection.sequence;
							defSelection.path = itemInfo.label+itemInfo.path+".listdef";
							splitAndAdd(target, defSelection);
						}
						metadataWritten = true;
					}

					splitAndAdd(target, selection);
				}
			}
		}

		if (!flag)
		{
			collectChildEntries(target);
		}
	}

	/**
	 * Runs collectEntries on each child in order; applySelectionRecursive also uses it to find
	 * selections in other top-level nodes.
	 */
	private void collectChildEntries(ArrayList target)
	{
		Enumeration childEnumeration = this.children();

		while (childEnumeration.hasMoreElements())
		{
			RestoreItemNode child = (RestoreItemNode)childEnumeration.nextElement();
			child.collectEntries(target);
		}
	}

	private boolean hasWizardSelection()
	{
		if (hasWizardPageOnly() && wizardPage.initialized)
		{
			return true;
		}
		return false;
	}
	/**
	 * hasNoWizardPage guarantees wizardContext is non-null before hasExtraStep is read.
	 */
	private boolean isFullyRestored()
	{
		if (hasNoWizardPage() && wizardContext.hasExtraStep)
		{
			return true;
		}
		if (this.level==4)
		{
			return true;
		}
		return false;
	}

	/**
	 * hasNoWizardPage and hasWizardPageOnly can't both be true, and when both wizard objects or
	 * neither are set, both return false.
	 */
	private boolean hasNoWizardPage()
	{
		if ((wizardPage==null)&&(wizardContext!=null))
		{
			return true;
		}
		return false;
	}

	private boolean hasWizardPageOnly()
	{
		if ((wizardPage!=null)&&(wizardContext==null))
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns the itemInfo startTime of this node if it is type 69, otherwise of the nearest
	 * type-69 ancestor. It returns -1 when there is none or that ancestor has no itemInfo.
	 * getVolumeId does the same with size.
	 */
	protected final long getVolumeNumber()
	{
		RestoreItemNode node = this;

		long number = -1;

		if ((node.type == 69)&&(node.itemInfo!=null))
		{
			return node.itemInfo.startTime;
		}

		while ((node.parent!=null)&&(node.parent instanceof RestoreItemNode))
		{
			node = (RestoreItemNode)node.parent;
			if ((node.type == 69))
			{
				if (node.itemInfo!=null)
					number = node.itemInfo.startTime;
				break;
			}
		}
		return number;
	}

	private long getVolumeId()
	{
		RestoreItemNode node = this;
		long volumeId = -1;

		if ((node.type == 69)&&(node.itemInfo!=null))
		{
			return node.itemInfo.size;
		}

		while ((node.parent!=null)&&(node.parent instanceof RestoreItemNode))
		{
			node = (RestoreItemNode)node.parent;
			if ((node.type == 69))
			{
				if (node.itemInfo!=null)
					volumeId = node.itemInfo.size;
				break;
			}
		}
		return volumeId;
	}

	public final int getState()
	{
		return this.selectionState;
	}

	/**
	 * Stores the state without looking at entries or children and without refreshing the icon;
	 * refreshState recomputes it.
	 */
	public final void setState(int state)
	{
		this.selectionState=state;
	}

	/**
	 * Starts at this node itself and returns objectIds[0] of the nearest type-70 node, or 0 when
	 * none is found.
	 */
	private long getParentObjectId()
	{
		MutableTreeNode node = this;
		long objectId = 0;

		while ((node!=null)&&(node instanceof RestoreItemNode))
		{
			RestoreItemNode current = (RestoreItemNode)node;

			if ((current.type == 70) && (current.objectIds.length > 0))
			{
				objectId = current.objectIds[0];
				break;
			}

			node = current.parent;
		}

		return objectId;
	}


	/**
	 * Text order is case-sensitive only when bit 2 of sourceFlags is set; loadChildren merges
	 * titles ignoring case only when that bit is clear.
	 */
	private int compareNodes(RestoreItemNode other)
	{
		if((context.source.sourceFlags&2L)!=0)
		{
			return CollatorUtils.compareValues(this.getText(), other.getText());
		}
		return CollatorUtils.compareValuesIgnoreCase(this.getText(), other.getText());
	}

	/**
	 * Type 10 nodes sort before others, type 12 nodes after others, and type 11 nodes after type
	 * 10 and before type 12; remaining pairs compare by text. Arguments of another class go to the
	 * superclass.
	 */
	@Override
	public final int compareTo(Object other)
	{
		if (!(other instanceof RestoreItemNode))
		{
			return super.compareTo(other);
		}

		RestoreItemNode otherNode = (RestoreItemNode)other;

		if (this.type == 10)
		{
			if (otherNode.type == 10)
			{
				return compareNodes(otherNode);
			}
			return -1;
		}
		else if (this.type == 11)
		{
			if (otherNode.type == 10)
			{
				return 1;
			}
			if (otherNode.type == 12)
			{
				return -1;
			}
			return compareNodes(otherNode);
		}
		else if (this.type == 12)
		{
			if (otherNode.type == 12)
			{
				return compareNodes(otherNode);
			}
			return 1;
		}
		return compareNodes(otherNode);
	}

	/**
	 * Expanding a node inside the System State branch expands its subtree as well; otherwise only
	 * the flag changes and the icon is not refreshed here.
	 */
	public final void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
		if (expanded && isInSystemState())
		{
			setExpandedRecursive(this,expanded);
		}
	}

	/**
	 * Each icon is refreshed after the flag changes, since setIcon picks the checkbox variant by
	 * expanded; children are visited only when isLoaded() is true.
	 */
	public final void setExpandedRecursive(RestoreItemNode root, boolean expanded)
	{
		root.expanded = expanded;
		root.setIcon(root.chooseIcon());

		if (root.isLoaded())
		{
			for (int i=0;i<root.getChildCount();i++)
			{
				setExpandedRecursive((RestoreItemNode)root.getChildAt(i),expanded);
			}
		}
	}

	/**
	 * When the node is collapsed, the raw icon is kept and marked custom, so chooseIcon returns it
	 * unchanged. When expanded, a checkbox variant for the current state is built from it.
	 */
	public final void setIcon(ImageIcon icon1)
	{
		if (expanded)
		{
			hasCustomIcon = false;
			// A selectionState outside 0 to 2 leaves the previous icon in place.
			switch (selectionState)
			{
			case 0:
				this.icon = context.iconFactory.getIcon(2, icon1);
				break;

			case 1:
				this.icon = context.iconFactory.getIcon(3, icon1);
				break;

			case 2:
				this.icon = context.iconFactory.getIcon(1, icon1);
				break;
			}
		}
		else
		{
			hasCustomIcon = true;
			this.icon = icon1;
		}
	}

	/**
	 * True for a type-8 node whose parent is in System State, and for a type-8 node named
	 * SystemProfile under a type-8 "Registry" node under a type-8 "System State" node. Only true
	 * results are cached in systemStateFlag.
	 */
	private boolean isInSystemState()
	{
		if (systemStateFlag)
		{
			return true;
		}
		if (this.type!=8)
		{
			return false;
		}
		if (!(this.getParent() instanceof RestoreItemNode))
		{
			return false;
		}

		RestoreItemNode parentNode = (RestoreItemNode)this.getParent();

		if ((parentNode!=null) && parentNode.isInSystemState())
		{
			systemStateFlag = true;
			return true;
		}
		if (!this.getText().equalsIgnoreCase("SystemProfile"))
		{
			return false;
		}
		if (parentNode.type==8 && parentNode.getText().equals("Registry"))
		{
			if (!(parentNode.getParent() instanceof RestoreItemNode))
			{
				return false;
			}
			parentNode = (RestoreItemNode)parentNode.getParent();
			if (parentNode.type==8 && parentNode.getText().equals("System State"))
			{
				systemStateFlag = true;
				return true;
			}
		}
		return false;
	}

	/**
	 * Unselectable nodes are hidden. For incremental status-26 sources, nodes more than two
	 * counted levels deep are hidden, and ancestors that isReplicaNode accepts are not counted.
	 * Example: three parents with one Replica among them count 2 and the node is shown.
	 */
	public final boolean isVisibleInTree()
	{
		if (!this.isSelectable())
		{
			return false;
		}

		if (context.incremental && context.source.status == 26)
		{
			int nodeLevel = 0;
			RestoreItemNode parentNode = this;

			while (parentNode.getParent() instanceof RestoreItemNode)
			{
				nodeLevel++;
				parentNode = (RestoreItemNode)parentNode.getParent();
				if (parentNode.isReplicaNode())
				{
					nodeLevel--;
				}
			}

			if (nodeLevel < 3)
			{
				return true;
			}
			else
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Non-virtual type-8 nodes are selectable only while System State isn't fully selected. Roots
	 * need a config.txt and a disk* file in their first branch, which may fetch entries. List
	 * nodes must be type 70 to 72: childless ones are blocked by a fully selected sibling unless
	 * type 71 or 72, others follow expanded. Remaining nodes need expanded and no type 26 under
	 * mode 1.
	 */
	public final boolean isSelectable()
	{
		if (!virtualNode && (type==8))
		{
			if (!context.active)
			{
				return true;
			}
			return false;
		}
		if (isRootNode() && !hasConfigAndDisk(false))
		{
			return false;
		}

		if (isListNode())
		{
			if (type != 70 && type != 72 && type != 71)
			{
				return false;
			}

			if (children.isEmpty())
			{
				RestoreItemNode sibling;
				boolean flag = true;
				for (Enumeration siblings = this.parent.children(); siblings.hasMoreElements();)
				{
					sibling = (RestoreItemNode)siblings.nextElement();
					if ((sibling!=this)&&(sibling.selectionState==2)&&(this.type != 72)&&(this.type != 71))
					{
						flag = false;
						break;
					}
				}
				return flag;
			}
			return expanded;
		}

		if (expanded && (overrideMode!=1 || type != 26))
		{
			return true;
		}

		return false;
	}

	private String getDescription()
	{
		String description = "";
		if (descriptorSet!=null)
		{
			SettingsRecord temp;
			boolean oneAccountOnly = true;
			for(int i=0;i<descriptorSet.entries.size();i++)
			{
				temp = (SettingsRecord)descriptorSet.entries.get(i);
				if (temp.selected>0)
				{
					if (description.length()>0)
					{
						description += " ";
					}
					// Example: hostName "h" with portName "xp1" adds "h.p1"; later names are
					// separated by single spaces.
					description += temp.hostName+"."+temp.portName.substring(1);
				}
				else
				{
					oneAccountOnly = false;
				}
			}
			// The description is blanked unless at least one record has selected of 0 or less.
			// Each name part drops the first character of the port name.
			if (oneAccountOnly)
			{
				description = "";
			}
		}
		return description;
	}

	/**
	 * The index goes out with every later file list, metadata and totals request from this node.
	 */
	public final void setDisplayIndex(int position)
	{
		displayIndex = position;
	}

	/**
	 * Drops cached totals and entries for this node and its loaded subtree so the next sum or load
	 * call fetches them again; selectedFlags, nodeSelected and selectionState are kept.
	 */
	public final void reset()
	{
		totals = null;
		entries = null;
		if (isLoaded())
		{
			Enumeration children = this.children();
			RestoreItemNode child;
			while (children.hasMoreElements())
			{
				child = (RestoreItemNode)children.nextElement();
				child.reset();
			}
		}
	}

	/**
	 * Returns a new info holding this node's path, kind, label, count and endTime, or one derived
	 * from the first child, or null when neither exists; computeTotals uses it to name the
	 * subtree.
	 */
	private RestoreItemInfo buildItemInfo()
	{
		if (itemInfo!=null)
		{
			RestoreItemInfo info = new RestoreItemInfo();
			info.path = itemInfo.path;
			info.kind = itemInfo.kind;
			info.label = itemInfo.label;
			info.count = itemInfo.count;
			info.endTime = itemInfo.endTime;
			return info;
		}

		Enumeration children = this.children();
		RestoreItemInfo info;

		if (children.hasMoreElements())
		{
			RestoreItemNode child = (RestoreItemNode)children.nextElement();
			info = child.buildItemInfo();

			// Derive this node's info from the first child by cutting the path back to its parent folder
			if (info!=null)
			{
				// Example: a child path "C:\a\b\" becomes "C:\a\b" and then "C:\a\" with kind -1,
				// so each grouping level strips one more component. Outside network mode a path
				// with no backslash becomes empty, while in network mode with status 29 it is
				// returned as is.
				if (info.path.charAt(info.path.length()-1)=='\\')
				{
					info.path = info.path.substring(0,info.path.length()-1);
				}
				if (context.sorter.isNetworkMode()&& (context.source.status == 29))
				{
					if (info.path.indexOf('\\')<0)
					{
						return info;
					}
					info.path = info.path.substring(0,info.path.lastIndexOf('\\')+1);
				}
				else
				{
					info.path = info.path.substring(0,info.path.lastIndexOf('\\')+1);
					info.kind = -1;
				}
			}

			return info;
		}
		else
		{
			return null;
		}
	}

	public final void setOverride(int value)
	{
		overrideMode = value;
	}

	/**
	 * The parent is attached first because both checks walk up the ancestors. Incremental
	 * status-26 sources expand nodes fewer than four counted levels deep and collapse deeper ones,
	 * then refresh the icon for the new state.
	 */
	@Override
	public void setParent(MutableTreeNode newParent)
	{
		super.setParent(newParent);
		if (isInSystemState())
		{
			this.setExpanded(true);
		}

		if (context.incremental && context.source.status == 26)
		{
			int nodeLevel = 0;
			RestoreItemNode parentNode = this;

			while (parentNode.getParent() instanceof RestoreItemNode)
			{
				nodeLevel++;
				parentNode = (RestoreItemNode)parentNode.getParent();
				if (parentNode.isReplicaNode())
				{
					nodeLevel--;
				}
			}
			this.setExpanded(nodeLevel < 4);
			setIcon(chooseIcon());
		}
	}

	/**
	 * Appends an id by copying the array into one a slot longer; duplicates are skipped only in
	 * the no-wizard-page extra-step mode. Example: {5} plus 7 gives {5, 7}, and adding 5 again in
	 * that mode leaves it unchanged.
	 */
	public final void addObjectId(long newObjectId)
	{
		if (objectIds != null && hasNoWizardPage() && wizardContext.hasExtraStep)
		{
			for (int i = 0; i < objectIds.length; i++)
			{
				if (objectIds[i] == newObjectId)
				{
					return;
				}
			}
		}
		long newObjectIds[];
		if (objectIds == null)
		{
			objectIds = new long[1];
			objectIds[0] = newObjectId;
			return;
		}
		newObjectIds = new long[objectIds.length + 1];
		System.arraycopy(objectIds, 0, newObjectIds, 0, objectIds.length);
		newObjectIds[newObjectIds.length - 1] = newObjectId;
		objectIds = newObjectIds;
	}

	/**
	 * Walks up to the highest RestoreItemNode below the RestoreTreeNode and returns its name; the
	 * cast expects every ancestor below the tree node to be a RestoreItemNode.
	 */
	private String getRootName()
	{
		RestoreItemNode parent = this;
		while ((parent.getParent() != null) && !(parent.getParent() instanceof RestoreTreeNode))
		{
			parent = (RestoreItemNode)parent.getParent();
		}
		return parent.name;
	}

	/**
	 * Follows the first RestoreItemNode child at each level down to a childless node and loads its
	 * entries. It returns true only if they include a file named exactly config.txt and one whose
	 * name starts with disk. With selectedOnly, only flagged entries count. Other branches are
	 * never examined.
	 */
	private boolean hasConfigAndDisk(boolean selectedOnly)
	{
		RestoreItemNode node = this;
		TreeNode childNode;
		FileObject fileObject;
		boolean flag = false;
		boolean flag2 = false;

		// Descend through the first child of each level down to a leaf node
		while (true)
		{
			int n = node.getChildCount();

			if (n == 0)
			{
				node.loadItems();
				if ((node.entries==null)||node.entries.isEmpty()
				        ||(node.selectedFlags==null)||(node.selectedFlags.length==0))
				{
					return false;
				}
				for (int i = 0; i < node.entries.size(); i++)
				{
					if (!selectedOnly || node.selectedFlags[i])
					{
						if (node.entries.get(i) instanceof FileObject)
						{
							fileObject = (FileObject)node.entries.get(i);
							if (fileObject.fileName.compareTo("config.txt")==0)
							{
								flag = true;
							}
							if (fileObject.fileName.startsWith("disk"))
							{
								flag2 = true;
							}
						}
					}
				}
				if (flag && flag2)
				{
					return true;
				}
				return false;
			}

			boolean b = false;

			for (int i = 0; i < n; i++)
			{
				childNode = node.getChildAt(i);
				if (childNode instanceof RestoreItemNode)
				{
					node = (RestoreItemNode)childNode;
					b = true;
					break;
				}
			}

			if (!b)
			{
				return false;
			}
		}
	}
	public final boolean hasDiskConfig()
	{
		return hasConfigAndDisk(true);
	}

	/**
	 * Searches every branch recursively. At a childless node it loads entries and answers true
	 * only when a selected disk* file is present and no selected config.txt is met, since meeting
	 * one returns false at once. Example: selected [disk1, config.txt] gives false and [disk1]
	 * gives true.
	 */
	public final boolean hasDiskItems()
	{
		FileObject fileObject;

		int n = 0;
		boolean flag2 = false;
		n = this.getChildCount();
		if (n == 0)
		{
			this.loadItems();

			if ((this.entries==null)||this.entries.isEmpty()
			        ||(this.selectedFlags==null)||(this.selectedFlags.length==0))
			{
				return false;
			}

			int i = 0;
			for (i = 0; i < this.entries.size(); i++)
			{
				if (this.selectedFlags[i] && (this.entries.get(i) instanceof FileObject))
				{
					fileObject = (FileObject)this.entries.get(i);
					if (fileObject.fileName.startsWith("disk"))
					{
						flag2 = true;
					}
					else if (fileObject.fileName.compareTo("config.txt")==0)
					{
						return false;
					}
				}
			}
			return flag2;
		}

		for (int i = 0; i < n; i++)
		{
			TreeNode node = this.getChildAt(i);
			if (node instanceof RestoreItemNode)
			{
				if (((RestoreItemNode)node).hasDiskItems())
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Joins names from the topmost RestoreItemNode ancestor down to this node with '/'; for
	 * example root "A", child "B" and this node "C" give "A/B/C".
	 */
	public final String getFullPath() {
		String str = this.name;
		RestoreItemNode n = this;
		while(n.parent != null) {
			if (n.parent instanceof RestoreItemNode){
				n = (RestoreItemNode)n.parent;
				str = n.name+"/"+str;
			} else break;
		}
		return str;
	}

	/**
	 * Lists the record's files with the same request setup as loadItems. For incremental status-25
	 * sources it then lists the keys of each file with bit 0x2000000 set and stores the resulting
	 * tokens in selection.token.
	 */
	private void fillRecordMetadata(RestoreItemInfo record,	ServerEndpoint selection)
	{
		try
		{

			FileListRequest temp = null;

			temp = new FileListRequest();
			{
				temp.sourceId = context.source.createdTicks;
				temp.objectId = record.size;
				temp.filterPattern = buildFilterPattern();
				temp.startIndex = context.startIndex;
				temp.fromDate = context.fromDate;
				temp.toDate = context.toDate;
				temp.createdDate = context.createdDate;
				temp.endIndex = context.endIndex;
				temp.sourceKind = context.source.status;
				temp.sourceName = context.sourceName;
				temp.displayIndex = displayIndex;
				temp.sessionId = context.sorter.getSessionId();
			}

			if ((context.maxCount!=0) && (context.maxCount==2))
			{
				temp.flags |= 0x4000000L;
			}

			switch (context.flags)
			{
			case 3:
				api.execute(temp, FileListRequest.MODE_VOLUMES);
				break;
			case 9:
				temp.filter = context.filter;
				api.execute(temp, FileListRequest.MODE_VERSIONS);
				break;
			default:

				if ((context.flags == 0)&&(context.source.sourceCount> 0)&&((context.source.sourceOptions&0x401000L)==0))
				{
					temp.flags |= 0x10L;
				}
				api.execute(temp, FileListRequest.MODE_FILES);
				break;
			}

			Dialogs.showError(context.parent, temp);

			// Builds "keyPath=modifiedSeconds" tokens joined by '|'
			StringBuilder tokenBuffer = new StringBuilder();
			if (context.incremental && context.source.status == 25)
			{
				for (int i = 0; i < temp.responseItems.size(); i++)
				{
					FileObject fileObject = temp.getFile(i);
					if ((fileObject.flags & 0x2000000L) != 0)
					{
						KeyListRequest temp2;

						temp2 = new KeyListRequest();
						{
							temp2.sourceId = context.source.createdTicks;
							temp2.fileId = fileObject.objectId;
							temp2.fileVersion = fileObject.version;
						}
						this.api.execute(temp2, KeyListRequest.MODE_KEYS);
						Dialogs.showError(context.parent, temp2);

						ArrayList keyCache = new ArrayList();
						for (int j = 0; j < temp2.responseItems.size(); j++)
						{
							SessionRecord3 keyEntry = temp2.getKey(j);
							if (keyEntry.keyName != null)
							{
								// The prefix runs up to and including the first backslash, and a
								// key name without one gives an empty prefix. Example: key "A\B"
								// on a file modified at 1000 seconds gives "A\=1000".
								String keyPath = keyEntry.keyName.substring(0, keyEntry.keyName.indexOf("\\") + 1);
								long modifiedDate = fileObject.modifiedDate.getTime() / 1000;
								String tokenEntry = keyPath + "=" + modifiedDate;

								// Duplicates are dropped per file only, so the same token from two
								// files appears twice.
								if (!keyCache.contains(tokenEntry))
								{
									keyCache.add(tokenEntry);
								}

							}
						}

						for (int q = 0; q < keyCache.size(); q++)
						{
							if (tokenBuffer.length() > 0)
							{
								tokenBuffer.append("|");
							}
							tokenBuffer.append((String)keyCache.get(q));
						}
					}
				}
			}

			// The token is set even when empty; after an exception it is left unchanged.
			selection.token = tokenBuffer.toString();
		}
		catch (Exception e)
		{
			ExceptionHandler.handle(e);
		}

	}
	/**
	 * True when the node is at most two parents deep and named Replica ignoring case; the depth
	 * counts in isVisibleInTree and setParent skip such ancestors.
	 */
	private boolean isReplicaNode()
	{
		int nodeLevel = 0;
		RestoreItemNode parentNode = this;

		while (parentNode.getParent() instanceof RestoreItemNode)
		{
			nodeLevel++;
			parentNode = (RestoreItemNode)parentNode.getParent();
		}

		if (nodeLevel<=2 && name.compareToIgnoreCase("Replica")==0)
		{
			return true;
		}

		return false;
	}
}
