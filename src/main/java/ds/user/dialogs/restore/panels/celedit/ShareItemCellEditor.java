package ds.user.dialogs.restore.panels.celedit;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.dialogs.setspopup.panel.osubpanels.MessageDialog;
import app.userapi.ComponentRecord;
import app.userapi.CountedRecord;
import app.userapi.ExtraPage;
import app.userapi.ProfileRecord4;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.BitSet;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor offering share names in two combo boxes, loaded lazily. The maps translate shown
 * names to paths and to cached entries.
 */
public final class ShareItemCellEditor extends AbstractCellEditor implements
		TableCellEditor {
	
	// the combo boxes
	private JComboBox mainCombo = new JComboBox(); // all share names
	private JComboBox virtualCombo = new JComboBox(); // names of non-virtual shares only
	
	// rows that may choose from the full list
	public BitSet editableRows = new BitSet();

	// parameters for the requests
	ApiManager session;
	private int networkType;
	private String serverName;
	private String userName;
	private String shareName;
	private String basePath;
	private String owner;
	private long flags;
	private int limit;
	private int accessMode;
	public boolean preferMainCombo = true;
	
	private boolean loaded = false;
	public long requestContext;
	private ProfileRecord4 resultCache = new ProfileRecord4();
	private Map nameToPath = new HashMap();
	private Map pathToItem = new HashMap();
	private Map pathToEntry = new HashMap();

	// the combo box that is currently being edited
	private JComboBox activeCombo;

	// the dialog holding the table
	private Component parentComponent;
	MessageDialog progressDialog = null;
	/**
	 * This is the same object as resultCache, so the records loaded here are the ones lookupItem
	 * later scans.
	 */
	ProfileRecord4 request = resultCache;

	public ShareItemCellEditor(ApiManager session,
			/* request header fields */
			int networkType, String serverName, String userName,
			String shareName, String basePath, String owner, long sets,
			int precedence, int primaryVersion) {
		this.session = session;

		// keep the parameters for our requests
		this.networkType = networkType;
		this.serverName = serverName;
		this.userName = userName;
		this.shareName = shareName;
		this.basePath = basePath;
		this.owner = owner;
		this.flags = sets;
		// precedence is kept as accessMode and primaryVersion as limit. loadShares sends them as
		// createdAt and updatedAt.
		this.limit = primaryVersion;
		this.accessMode = precedence;

		// the combo box is not repopulated until it is first accessed
	}

	// return a set containing the names of the items in the combo box
	public final Set getNames() {
		return nameToPath.keySet();
	}

	// flushes and repopulates the combo box
	public final void refresh() {
		loadShares(0);
	}

	
	// repopulates the combo box from the network
	private void loadShares(int kind) {
		
		// Set before the request, so a failed or cancelled load is not retried on later access.
		// Only refresh reloads.
		loaded = true;
		try {
			// request a list of shares from the server
			{
				request.width = 3;
	
				request.optionFlags = 9;
	
				// the network type
				request.pageCount = networkType;
	
				// the name alias of the server
				request.title = serverName;
	
				request.path = userName;
	
				request.author = shareName;
				
				// base path for the enumeration
				request.summary = basePath;
	
				request.owner = owner;
	
				request.published = true;
	
				request.size = flags;
	
				request.createdAt = accessMode;
				request.updatedAt = limit;
	
				// Kinds 56, 57 and 64 send width 9 and kind 50 sends width 7. Any other kind keeps
				// width 3 and always makes a blocking request.
				final boolean VIRTUAL_SHARE = kind == 56 || kind == 57 || kind == 64;
				final boolean GMAIL_VIRTUAL_SHARE = kind == 50; 
				
				boolean no_level = false;
				no_level = VIRTUAL_SHARE || GMAIL_VIRTUAL_SHARE;
	
				if (VIRTUAL_SHARE)
					request.width = 9;
				else if (GMAIL_VIRTUAL_SHARE)
					request.width = 7; 
				
				// Adds a leading double backslash when missing, so "srv\base" becomes
				// "\\srv\base". An empty basePath throws here and ends in the handler below.
				if (request.summary.charAt(0) != '\\')
					request.summary = "\\\\" + request.summary;
	
				request.version = requestContext;
	
				// for virtual shares run the request in the background
				// while a progress dialog is shown
                if (parentComponent != null && no_level) {
                  for (; parentComponent != null
                      && !(parentComponent instanceof JDialog);
                      parentComponent = parentComponent.getParent());

                  progressDialog = new MessageDialog((JDialog) parentComponent,
                      Messages
                          .getString("dialogs.newset.SelectNetwork.EnterNetCred"));
                  progressDialog
                      .setMessage(Messages
                          .getString("dialogs.newset.SelectNetwork.Conneting"));

                  // The thread reads progressDialog, so it must be assigned before start.
                  ShareLookupThread action = new ShareLookupThread(this);
                  action.start();

                  progressDialog.setVisible(true);
                  // A result of 0 leaves the combo boxes and maps as they were.
                  if (progressDialog.getCloseResult() == 0)
                    return;
                } else
                	// blocking request
					session.execute(request, ProfileRecord4.KIND_2);
                Dialogs.showError(parentComponent, request);

				Iterator it = request.responseItems.iterator();

				// clear the combo box and start filling it
				mainCombo.removeAllItems();
				virtualCombo.removeAllItems();
	
				// clear the collection of items in the combo box
				nameToPath.clear();
				pathToItem.clear();
	
				// whether any virtual share was found
				boolean foundGoogleApps = false;
	
				while (it.hasNext()) {
	
					CountedRecord shi = (CountedRecord) it.next();
					boolean isVirtualShare = shi.label.charAt(0) == '*';
	
					// what we add to the combox...
					String text;
	
					// for a negative network type only a short prefix of
					// the label is shown
					if (networkType < 0) {
						// Two characters are kept: "*AB*x" shows "AB" and "C:\data" shows "C:".
						// Shorter labels throw.
						if (isVirtualShare)
							text = shi.label.substring(1, 3);
						else
							text = shi.label.substring(0, 2);
					} else {
	
						if (shi.label.indexOf('*') >= 0) 
						{
							// virtual share field may come without a leading asterisk
							if (shi.label.charAt(0) != '*') {
								int pos;
	
								// Starts the label at the segment holding the last asterisk, so
								// "\\srv\Box*1" becomes "*Box*1" and is shown as "Box".
								pos = shi.label.lastIndexOf('\\',
										shi.label.lastIndexOf('*')) + 1;
	
								shi.label = shi.label.substring(pos);
								shi.label = '*' + shi.label;
							}
							isVirtualShare = true;
						}
						
						// get the share name
						if (isVirtualShare)
							text = shi.label.substring(1, shi.label.lastIndexOf('*'));
						else
							text = shi.label.substring(shi.label.lastIndexOf('\\') + 1);
						
					}
	
					// Plain labels show their last segment, so "\\srv\docs" shows as "docs". A
					// repeated name is added again, and nameToPath keeps the last label.
					mainCombo.addItem(text);
					if (!isVirtualShare)
						virtualCombo.addItem(text);
					else
						foundGoogleApps = true;
	
					// keep the actual path
					nameToPath.put(text, shi.label);
				}
	
				// without any virtual share, ask for one more entry below the base path
				if (!foundGoogleApps && networkType >= 0 && flags != 128L
						&& !no_level) {
	
					ExtraPage dir = new ExtraPage();
	
					// determine the server type
					dir.count = networkType;
	
					dir.sequence = 1;
	
					dir.owner = shareName;
					dir.code = basePath + '\\';
					dir.description = serverName;
					dir.label = userName;
					dir.note = owner;
					dir.rating = 1;
					if (flags == 32771L)
						dir.rating = 2;
	
					if (dir.code.charAt(0) != '\\')
						dir.code = "\\\\" + dir.code;
	
					dir.timestamp = requestContext;
	
					session.execute(dir, ExtraPage.KIND_THREE);
	
					// add the returned entry, if any
					if (dir.responseItems.size() > 0) {
						ComponentRecord udb = (ComponentRecord) dir.responseItems
								.get(0);
	
						// make sure we don't add twice
						if (nameToPath.get(udb.description) == null)
							mainCombo.addItem(udb.description);
	
						// The name is not added to mainCombo twice, but its path and cached entry
						// are overwritten either way.
						String path;
	
						// drive paths are used as they are
						if (udb.description.length() > 1
								&& udb.description.charAt(1) == ':')
							path = udb.description;
						else
							path = dir.code + udb.description;
						// A drive name such as "C:" is its own path. Any other name is appended to
						// dir.code, e.g. "\\srv\base\x".
						nameToPath.put(udb.description, path);
	
						// Cached in both maps, so lookupItem can return it without another
						// request.
						pathToItem.put(path, udb);
						pathToEntry.put(path, udb);
					}
	
					// sort lists
					Object[] sorted = new Object[mainCombo.getItemCount()];
					for (int i = 0; i < mainCombo.getItemCount(); i++)
						sorted[i] = mainCombo.getItemAt(i);
	
					Arrays.sort(sorted, new ShareItemComparator(this));
	
					mainCombo.removeAllItems();
					for (int i = 0; i < sorted.length; i++)
						mainCombo.addItem(sorted[i]);
	
					// same for the second combo box
					sorted = new Object[virtualCombo.getItemCount()];
					for (int i = 0; i < virtualCombo.getItemCount(); i++)
						sorted[i] = virtualCombo.getItemAt(i);
	
					Arrays.sort(sorted, new VirtualItemComparator(this));
	
					virtualCombo.removeAllItems();
					for (int i = 0; i < sorted.length; i++)
						virtualCombo.addItem(sorted[i]);
				}
			}
	
		} catch (Exception ex) {
			// Errors, including index errors from short or malformed labels, go to the handler.
			// loaded stays true and the lists keep what was added so far.
			ExceptionHandler.handle(ex);
		}
	}

	// look up a selected item by name and return an ComponentRecord corresponding
	// to that
	// item
	public final ComponentRecord findItem(String name) {
		// The three virtual-share display names map to kinds 50, 57 and 64. Any other name is a
		// plain share. Errors are always shown.
		if (name
				.equalsIgnoreCase(Messages
						.getString("dialogs.newset.SelectItemOptions.VirtualShareGoogleApps")))
			return lookupItem(name, 50, true);

		else if (name
				.equalsIgnoreCase(Messages
						.getString("dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline")))
			return lookupItem(name, 57, true);

		else if (name
				.equalsIgnoreCase(Messages
						.getString("dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline")))
			return lookupItem(name, 64, true);

		else
			return lookupItem(name, 0, true);
	}

	/*
	 * find a share by its name.
	 * @param beep the share kind, 0 for a plain share
	 */
	public final ComponentRecord lookupItem(String name, int beep, boolean error) {

		// load the combo box lazily
		if (!loaded)
			loadShares(beep);

		// Every kind loads above, so an editor not yet loaded is filled before the lookup.
		Object value = nameToPath.get(name);

		if (value != null) {

			String path = value.toString();

			// return a cached entry if there is one
			if (beep != 0) {
				// A nonzero kind only accepts a cached entry of that same kind. Kind 0 only looks
				// in pathToItem.
				ComponentRecord u = (ComponentRecord) pathToEntry.get(path);
				if (u != null && u.kind == beep)
					return u;
			}
			else if (pathToItem.get(path) != null) {
				return (ComponentRecord) pathToItem.get(path);
			}

			// otherwise look the path up among the enumerated shares
			for (int x = 0; x < resultCache.responseItems.size(); x++) {

				// The record's count is passed on as the kind, and beep as the level.
				CountedRecord shi = (CountedRecord) resultCache.responseItems
						.get(x);
				if (shi.label.equals(path)) {
					return resolveEntry(name, path, beep, shi.count, error);
				}
			}
		}

		return null;
	}

	/*
	 * resolves the entry for a share path; paths starting with '*' are
	 * virtual shares.
	 */
	private ComponentRecord resolveEntry(String name, String path, int level, int kind, boolean error) {
		// A virtual path needs a second asterisk from index 2 on, as in "*Box*1".
		if (path.charAt(0) == '*') {

			ComponentRecord udb = null;
			try {
				// build the request for the share's entry
				ExtraPage dir = new ExtraPage();
				String vpath = basePath;
				if (vpath.charAt(0) != '\\')
					vpath = "\\\\" + vpath;

				// "*Box*1" with basePath "srv" gives the code "\\srv\Box". Without the second
				// asterisk this throws and null is returned.
				dir.code = vpath + '\\' + path.substring(1, path.indexOf('*', 2));

				dir.count = networkType;

				// level carries lookupItem's kind, so plain shares send sequence 0.
				dir.sequence = level;
				dir.owner = shareName;
				dir.description = serverName;
				dir.label = userName;
				dir.note = owner;
				dir.rating = 1;
				if (flags == 32771L)
					dir.rating = 2;

				dir.timestamp = requestContext;

				// send the request
				session.execute(dir, ExtraPage.KIND_THREE);

				// if the request failed
				if (dir.info.text.length() != 0) {
					// With error set, the failure is shown and a placeholder is still returned.
					// Without it, a non-blank header returns null.
					if (error) {
						Dialogs.showError(parentComponent, dir);
					} else if (dir.info.text.trim().length() > 0)
						return null;

					// build a placeholder entry
					udb = new ComponentRecord();
					udb.owner = path.substring(path.lastIndexOf('*') + 1);
					// A negative count becomes the kind, so -57 gives 57. Zero or a positive count
					// gives 0.
					udb.kind = kind < 0 ? -kind : 0;
					// Placeholders go only into pathToItem, so a later lookup with a nonzero kind
					// requests again.
					pathToItem.put(path, udb);
					return udb;
				}

				// use the returned entry
				udb = (ComponentRecord) dir.responseItems.get(0);
				udb.kind =  kind < 0 ? -kind : 0;
				udb.owner = path.substring(path.lastIndexOf('*') + 1);
				pathToItem.put(path, udb);
				pathToEntry.put(path, udb);
				return udb;

			} catch (Exception ex) {
				ExceptionHandler.handle(ex);
				udb = null;
			}
			return udb;
		}

		try {
			// build the request for the share's entry
			ExtraPage dir = new ExtraPage();

			dir.count = networkType;

			dir.sequence = level;
			dir.owner = shareName;
			dir.code = path;

			// for a drive path keep only the drive letter and colon
			if (dir.code.length() > 1 && dir.code.charAt(1) == ':')
				dir.code = dir.code.substring(0, 2);

			dir.description = serverName;
			dir.label = userName;
			dir.note = owner;
			dir.rating = 1;
			if (flags == 32771L)
				dir.rating = 2;

			dir.timestamp = requestContext;

			// send the request
			session.execute(dir, ExtraPage.KIND_THREE);

			// Unlike the virtual branch, any result is passed to showError before the header is
			// checked.
			if (error)
				Dialogs.showError(parentComponent, dir);

			// if the request failed
			if (dir.info.text.length() != 0)
				return null;

			// use the returned entry
			ComponentRecord udb = (ComponentRecord) dir.responseItems.get(0);
			if (path.indexOf('*') >= 0) {
				udb.kind = kind < 0 ? -kind : 0;
				udb.owner = path.substring(path.lastIndexOf('*') + 1);
			}

			// Entries with a kind are kept in pathToEntry under their description, not their path.
			if (udb.kind != 0) {
				if (udb.description.equals(name)) {
					pathToEntry.put(udb.description, udb);
					return udb;
				}
				return null;
			}

			// The name must match the description exactly, case included. A mismatch caches
			// nothing.
			if (udb.description.equals(name)) {
				pathToItem.put(path, udb);
				return udb;
			} else
				return null;

		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return null;
		}
	}

	// translates a share name into a path
	public final String getPath(String name) {

		// As in lookupItem, kind 50 also triggers a load here.
		if (!loaded) {
			if (name.equalsIgnoreCase(Messages
					.getString("dialogs.newset.SelectItemOptions.VirtualShareGoogleApps")))
				loadShares(50);

			else if (name.equalsIgnoreCase(Messages
					.getString("dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline")))
				loadShares(57);

			else if (name.equalsIgnoreCase(Messages
					.getString("dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline")))
				loadShares(64);

			else 
				this.loadShares(0);
		}
		Object value = nameToPath.get(name);
		if (value != null)
			return value.toString();
		else
			return "";
	}

	// gets the component while editing
	@Override
	public final Component getTableCellEditorComponent(JTable table,
			Object value, boolean selected, int row, int column) {
		// load the combo box lazily
		if (!loaded) {
			parentComponent = table;
			for (; parentComponent != null
					&& !(parentComponent instanceof JDialog) ; 
					parentComponent = parentComponent.getParent());

			// show the glass pane while loading
			if (parentComponent != null)
				((JDialog) parentComponent).getGlassPane().setVisible(true);

			this.loadShares(0);
			
			if (parentComponent != null)
				((JDialog) parentComponent).getGlassPane().setVisible(false);
		}

		// marked rows may use the full list
		if (editableRows.get(row) && preferMainCombo) {
			// The full list needs both the row bit and preferMainCombo.
			activeCombo = mainCombo;
		} else {
			activeCombo = virtualCombo;
		}

		// set the combo box to be the same font as everything else
		Font f = activeCombo.getFont();
		f = new Font(f.getName(), Font.PLAIN, f.getSize());
		activeCombo.setFont(f);

		// by default, nothing is selected
		activeCombo.setSelectedIndex(-1);

		// go through all of the items in the drop-down list, and select the
		// one that matches the value of the cell we are editing
		for (int x = 0; x < activeCombo.getItemCount(); x++) {
			// A null value selects nothing. A non-String value throws ClassCastException.
			if (activeCombo.getItemAt(x).toString()
					.equalsIgnoreCase((String) value)) {
				activeCombo.setSelectedIndex(x);
				break;
			}
		}

		// return the combo box that is going to be rendered/edited
		return activeCombo;
	}

	// actions to consider when editing is cancelled
	@Override
	public final void cancelCellEditing() {
		fireEditingCanceled();
	}

	// actions to perform when editing is complete
	@Override
	public final boolean stopCellEditing() {
		fireEditingStopped();
		return true;
	}

	// gets the value to save in the table
	@Override
	public final Object getCellEditorValue() {
		if (activeCombo != null)
			return activeCombo.getSelectedItem();
		else
			return "";
	}

	// cell is not editable unless it has been clicked on
	@Override
	public final boolean isCellEditable(EventObject evt) {
		if (evt instanceof MouseEvent) {
			MouseEvent e = (MouseEvent) evt;
			if (e.getClickCount() > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return super.isCellEditable(evt);
		}
	}

	// used to register an ActionListener with both combos
	public final void addActionListener(ActionListener listener) {
		mainCombo.addActionListener(listener);
		virtualCombo.addActionListener(listener);
	}

}
