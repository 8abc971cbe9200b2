package ds.user.dialogs.restore.vss;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import ds.user.dialogs.newset.contiuousreplication.ValueChooser;
import user.dialogs.restore.panels.RestoreSelectionPanel;
import user.dialogs.restore.panels.SelectComputerDialog;
import user.dialogs.restore.panels.SelectDirectoryDialog4;
import ds.user.dialogs.restore.panels.celedit.PathCellEditor;
import ds.user.dialogs.restore.panels.celedit.ShareItemCellEditor;
import ds.user.dialogs.restore.vss.nimble.MountMapping;
import ds.user.dialogs.restore.vss.nimble.VolumeSnapshotMappingDialog;
import app.user.dialogs.setspopup.CredentialsDialog;
import ds.user.pictures.Icons;
import app.user.table.FileLocationEntry2;
import app.user.table.FileLocationTableModel2;
import app.user.table.FileTableModel2;
import ds.user.userutil.UserUtil;
import app.userapi.ExtraPage;
import app.userapi.ConnectionSettings;
import app.userapi.ComponentRecord;
import app.userapi.ComponentRenameQuery;
import app.userapi.ProfileRecord4;
import app.userapi.RangeRecord;
import app.userapi.UserProfile2;
import app.userapi.ServerEndpoint;
import app.userapi.SnapshotQuery;
import app.userapi.UserProfile;
import ds.util.GuiUtils;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

public final class VssLocationPanel extends BasePage2 implements ValueChooser {

	/**
	 * Runs the server queries of this page (component list, snapshot volumes, credential check,
	 * rename query) and is handed to the chooser dialogs and the path editor.
	 */
	ApiManager serverApi;

	/**
	 * The backup item being restored; it supplies the original destination values copied by
	 * refreshFromItem, the status used for snapshots and icons, and createdTicks used as the key
	 * of several queries.
	 */
	UserProfile2 restoreItem;


	/**
	 * Table rows, one per distinct source endpoint; column 2 holds the destination name, column 3
	 * the restore-to path and column 4 the share path.
	 */
	FileLocationTableModel2 tableModel = new FileLocationTableModel2();

	WizardDialog parentDialog;

	/**
	 * Rename text returned by the rename dialog; addInfoChunks sends it in chunks, and only for an
	 * alternate location.
	 */
	String infoText = "";

	RestoreSelectionPanel restoreModel;

	/**
	 * This field and the ones after it up to dataOffset describe the destination connection.
	 * refreshFromItem copies them from restoreItem, chooseLocation from the chooser dialog,
	 * canGoNext replaces the account values after a credentials check, and fillRequest writes them
	 * all into the request.
	 */
	private String destPath;

	private String destShare;

	String userName;

	String sourceDir;

	String sourceDomain;

	private int destType;

	/**
	 * Bits 0x1000 and 0x400000 decide in populateTable whether the share path column and its
	 * checks apply.
	 */
	private long restoreFlags;

	private long dataSize;

	private long dataOffset;

	/**
	 * Used with sessionName instead of restoreItem.createdTicks as the rename query key when
	 * vssMode is set.
	 */
	long sessionId;

	String sessionName;

	/**
	 * When set, each reloadLocation first opens the computer chooser, the credentials checkbox may
	 * show for the original location, and the rename query uses the session values.
	 */
	boolean vssMode = false;

	/**
	 * Values 3 and 9 turn off snapshot options and choose the rename query kind.
	 */
	int restoreType;

	private RestoreMode restoreMode = RestoreMode.VSS_RESTORE;

	/**
	 * True when not in the auto dialog, destType is zero or more and restoreFlags has bit 0x1000
	 * or 0x400000; it shows the share path column and turns on the share path checks in
	 * validateInput.
	 */
	private boolean needsCredentials = false;

	/**
	 * Same rule as needsCredentials but only for bit 0x400000; it makes the share path cells
	 * editable.
	 */
	private boolean needsLockedCredential = false;

	/**
	 * Revert choice from the snapshot mapping dialog; it sets option bit 0x800000 and, while true,
	 * leaves bit 0x1000000 untouched.
	 */
	private boolean useSnapshot = false;

	private boolean useSnapshotsOnly = false;

	/**
	 * MountMapping entries from the snapshot dialog; applySnapshotOptions uses them to rewrite
	 * endpoint tokens.
	 */
	private List snapshotList = new ArrayList();

	/**
	 * Set false by chooseLocation so populateTable leaves destinations blank for the user to pick;
	 * refreshFromItem sets it back to true.
	 */
	private boolean pathsLoaded = true;

	/**
	 * Editor for the destination column, rebuilt for each destination; findComponent and choose
	 * also use it for component and path lookups.
	 */
	ShareItemCellEditor pathEditor;

	/**
	 * Restore-to column editor; it is given this page, which implements ValueChooser through
	 * choose.
	 */
	private PathCellEditor columnEditor;

	/**
	 * Makes the share path warnings in validateInput fire once: set when the user accepts a
	 * warning, cleared after a new location is chosen or a row passes the path syntax check.
	 */
	private boolean warnedLockedPath = false;

	/**
	 * Components at the original location, fetched once by loadSnapshotList and searched by
	 * findComponent; a failed fetch still leaves the object in place, so it is not requested
	 * again.
	 */
	private ExtraPage componentList = null;

	/**
	 * Stays -1 until the first canEnter, which in full-restore mode also clears the destination
	 * field at that point.
	 */
	private long lastTokenId = -1; // change count in restore selection panel

	private String title = Messages.getString("dialogs.restore.selectLocation");

	/**
	 * One table row before it becomes a FileLocationEntry2: type is the endpoint kind, id the
	 * nonce shared by the endpoints grouped into the row, name the label shown.
	 */
	private static class LibraryEntry {

		int type;
		long id;
		String name;
	}

	/**
	 * Returns the help topic key; the heading text shown on the page comes from
	 * getPageDescription.
	 */
	@Override
	public final String getTitle() {
		return HelpTopics.selectRestoreLocation;
	}

	/**
	 * Builds only the widgets; the server, item, selection model and parent dialog stay unset.
	 */
	public VssLocationPanel() {
		initComponents();
		pathTable.setRowHeight(20);
		MnemonicSupport.applyMnemonics(this);
	}

	/**
	 * Binds the page to its item, selection model and parent dialog and fixes the column setup
	 * before any rows exist. Column 0 stays at 20 pixels, column 4 starts hidden at width 0 until
	 * setColumnWidths shows it, and the two path columns get their own editors and listeners.
	 */
	public VssLocationPanel(ApiManager aApi, UserProfile2 item, RestoreSelectionPanel model, WizardDialog aParent) {
		initComponents();
		pathTable.setRowHeight(20);
		restoreItem = item;
		serverApi = aApi;
		restoreModel = model;
		parentDialog = aParent;

		if (parentDialog != null) {
			// The parent dialog's lock is held by chooseSnapshots while it queries the server and
			// shows the mapping dialog.
			lock = parentDialog.getLock();
		}

		ButtonGroup group = new ButtonGroup();
		group.add(originalRadio);
		group.add(alternateRadio);

		pathTable.getColumnModel().getColumn(0).setPreferredWidth(20);
		pathTable.getColumnModel().getColumn(0).setMaxWidth(20);
		pathTable.getColumnModel().getColumn(0).setMinWidth(20);

		pathTable.getColumnModel().getColumn(1).setPreferredWidth(200);
		pathTable.getColumnModel().getColumn(2).setPreferredWidth(200);

		pathTable.getColumnModel().getColumn(4).setMinWidth(0);
		pathTable.getColumnModel().getColumn(4).setPreferredWidth(0);
		pathTable.getColumnModel().getColumn(4).setMaxWidth(0);

		columnEditor = new PathCellEditor(this);
		pathTable.getColumnModel().getColumn(3).setCellEditor(columnEditor);
		columnEditor.addCellEditorListener(new EClosure(this));

		pathTable.getColumnModel().getColumn(4).setCellEditor(new EClosure6(this, new JTextField()));

		pathTable.getTableHeader().setReorderingAllowed(false);
		pathTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		pathTable.setEnabled(!restoreModel.isAutoDialog());

		// The checkbox starts hidden; loadSnapshotList shows it only in vssMode at the original
		// location, and canGoNext asks for credentials only when it is both shown and selected.
		askCredentials.setVisible(false);

		// A negative item level leaves the checkbox off and disabled.
		if ((restoreItem.level < 0)) {
			askCredentials.setEnabled(false);
			askCredentials.setSelected(false);
		} else {
			askCredentials.setEnabled(true);
			askCredentials.setSelected(true);
		}

		tableModel.setEditable(false);

		destField.setText(restoreItem.description);
		int height = destField.getHeight();
		int width = destField.getWidth();
		destField.setSize(width, height + 4);

		long optionFlags = UserSession.flags;

		// The browse button is hidden when the session flags contain bit 0x200000.
		browseButton.setVisible((optionFlags & 0x200000L) == 0L);
		// originalRadio starts selected, so this hides the rename panel at first.
		renamePanel.setVisible(alternateRadio.isSelected() && restoreModel.isAutoDialog());
	}

	/**
	 * Checks the selected row's restore-to path. A lone backslash passes at once; otherwise an
	 * empty path or one not starting with a backslash shows a message and gets a backslash put in
	 * front, so data becomes \data, and the truncation preview is redrawn.
	 */
	public final void validateDestPath() {
		int row = pathTable.getSelectedRow();
		FileLocationEntry2 entry = tableModel.getEntry(row);
		int type = entry.type;
		String destPath = tableModel.getValueAt(row, 3).toString().trim();

		if (destPath.equals("\\")) {
			return;
		}

		destPath = pathTable.getValueAt(row, 3).toString().trim();

		if (destPath.length() == 0 || (destPath.charAt(0) != '\\')) {
			Dialogs.showMessage(parentDialog, Messages.getString("dialogs.restore.panel.SelectFilesLocation.PathStartWith"));
			destPath = "\\" + destPath;
			tableModel.setValueAt(destPath, row, 3);
		}

		updateTruncatePanel();
	}

	/**
	 * restoreType 3 or 9 turns off snapshots in isSnapshotAllowed and picks the rename query kind;
	 * applyRestoreMode reads it, so the snapshot controls reflect the value set before that call.
	 */
	public final void setRestoreFlags(boolean vssMode, int restoreType) {
		this.vssMode = vssMode;
		this.restoreType = restoreType;
	}

	public final void setSession(String aName, long aId) {
		sessionName = aName;
		sessionId = aId;
	}

	/**
	 * Stores the mode and shows the snapshot checkbox and its browse button only when
	 * isSnapshotAllowed holds for the current item and flags.
	 */
	public final void applyRestoreMode(RestoreMode mode) {
		restoreMode = mode;

		boolean isVssEnabled = isSnapshotAllowed();
		restoreUsingSnapshots.setVisible(isVssEnabled);
		snapshotBrowseButton.setVisible(isVssEnabled);
	}

	private boolean isSnapshotAllowed() {
		// Snapshots are offered only for status 25 in VSS_RESTORE mode, with restoreType other
		// than 3 or 9, and only when backupOptionFlags has a bit set above the low 31 bits.
		return restoreItem.status == 25 &&
			restoreMode == RestoreMode.VSS_RESTORE &&
			restoreType != 3 &&
			restoreType != 9 &&
			(restoreItem.backupOptionFlags & ~0x7fffffffL) != 0;
	}

	/**
	 * Copies the destination values from restoreItem only when one of the six compared fields
	 * differs from the cached values, and then rebuilds the path editor; when all match, the
	 * cached values and editor are kept.
	 */
	private void refreshFromItem() {
		if (restoreItem.title.equals(destPath) && restoreItem.description.equals(destShare) && restoreItem.keyword.equals(userName) && restoreItem.code.equals(sourceDir) && restoreItem.label.equals(sourceDomain) && destType == restoreItem.level) {
			;
		} else {
			destPath = restoreItem.title;

			destShare = restoreItem.description;

			userName = restoreItem.keyword;

			sourceDir = restoreItem.region;

			sourceDomain = restoreItem.label;

			destType = restoreItem.level;

			restoreFlags = restoreItem.revision;

			dataSize = restoreItem.counter;

			dataOffset = restoreItem.total;

			rebuildPathEditor();
		}
		// Rows built after this show their source names as destinations.
		pathsLoaded = true;

		// For a local computer the field shows the computer label made from the item title;
		// otherwise it shows destPath.
		if (UserUtil.isLocalComputerName(restoreItem.description)) {
			destField.setText(GuiUtils.getComputerLabel(restoreItem.title));
		} else {
			destField.setText(destPath);
		}

		pathTable.setEnabled(!restoreModel.isAutoDialog());
	}

	/**
	 * Creates a new destination editor from the current connection fields; nothing is built in the
	 * auto dialog, where the table is disabled.
	 */
	final void rebuildPathEditor() {
		if (restoreModel.isAutoDialog()) {
			return;
		}

		// An empty share name is replaced by the localized network label before it reaches the
		// editor.
		if ("".equals(destShare)) {
			destShare = Messages.getString("dialogs.restore.panel.SelectFilesLocation.MSWindowNet");
		}

		// dataSize and dataOffset are narrowed to int here, so only their low 32 bits reach the
		// editor.
		pathEditor = new ShareItemCellEditor(serverApi, destType, destShare, sourceDomain, sourceDir, destPath, userName, restoreFlags, (int) dataSize, (int) dataOffset);
		// An alternate location may use any share, so every row gets the full list.
		if (alternateRadio.isSelected()) {
			pathEditor.editableRows.set(0, pathTable.getRowCount());
		}

		pathEditor.addActionListener(new EClosure7(this));
	}

	/**
	 * Rebuilds the rows from the current restore selection, then recomputes the credential flags,
	 * editability and column widths. Any exception goes to ExceptionHandler; one thrown while
	 * grouping the endpoints leaves the previous rows in place.
	 */
	private void populateTable() {
		try {
			UserProfile list = new UserProfile();
			restoreModel.fillSelection(list, false);

			// libraryList keeps one entry per nonce in first-seen order; for example endpoints
			// with nonces 5, 5 and 7 give two rows, 5 then 7.
			List libraryList = new ArrayList();
			LibraryEntry library = null;
			FileLocationEntry2 entry = null;
			// Endpoints are grouped by nonce, so each nonce gives one row. The name is the type
			// name for application types, or for file systems the part of the path before the
			// first backslash. A path without a backslash throws, and the catch below reports
			// it.
			for (Iterator li = list.responseItems.iterator(); li.hasNext();) {
				ServerEndpoint item = (ServerEndpoint) li.next();
				boolean matchedServer = false;
				// Linear search over the entries already made; an endpoint whose nonce is already
				// present adds nothing.
				for (int ix = 0; ix < libraryList.size(); ix++) {
					LibraryEntry ent = (LibraryEntry) libraryList.get(ix);
					if (ent.id == item.nonce) {
						matchedServer = true;
						break;
					}
				}
				if (matchedServer) {
					continue;
				}

				library = new LibraryEntry();
				library.type = item.kind;

				// Kinds 21 to 24 get fixed product names and any other nonzero kind gets
				// <Unknown>; kind 0 is named from its file system path.
				if (item.kind != 0) {
					if (item.kind == 21) {
						library.name = "Microsoft Hyper V";
					} else if (item.kind == 22) {
						library.name = "Microsoft SQL Server";
					} else if (item.kind == 24) {
						library.name = "Microsoft SharePoint Server";
					} else if (item.kind == 23) {
						library.name = "Microsoft Exchange Server";
					} else {
						library.name = "<Unknown>";
					}
				} else {
					// For example the path C:\data\x gives the name C: for the row.
					int ind = item.path.indexOf('\\');
					library.name = item.path.substring(0, ind);
				}

				library.id = item.nonce;
				libraryList.add(library);
			}

			Iterator iterator = libraryList.iterator();

			// Old rows are dropped only after the new list is built, so a throw above leaves them
			// untouched.
			tableModel.clear();

			while (iterator.hasNext()) {
				library = (LibraryEntry) iterator.next();
				entry = new FileLocationEntry2();
				// The icon depends on the row kind and the item status.
				entry.icon = FileTableModel2.iconFor(library.type, restoreItem.status, 0L);
				entry.type = library.type;
				// The nonce is kept in size so fillRequest can send it back as the endpoint nonce.
				entry.size = library.id;
				entry.source = library.name;

				tableModel.addEntry(entry);

				// After a new destination is chosen, outside the auto dialog, rows start blank so
				// the user must pick each destination; otherwise each row restores to its source
				// name under the root path \.
				if (!pathsLoaded && !restoreModel.isAutoDialog()) {
					entry.destination = "";
					entry.restoreTo = "";
					entry.sharePath = "";
				} else {
					entry.destination = library.name;
					entry.restoreTo = "\\";
				}
			}
			// The destination editor is installed again here because rebuildPathEditor may have
			// replaced it.
			pathTable.getColumnModel().getColumn(2).setCellEditor(pathEditor);
			pathTable.setEnabled(!restoreModel.isAutoDialog());

			needsCredentials = (!restoreModel.isAutoDialog() && ((restoreFlags & 0x1000L) != 0 || (restoreFlags & 0x400000L) != 0) && destType >= 0);

			needsLockedCredential = (!restoreModel.isAutoDialog() && ((restoreFlags & 0x400000L) != 0) && destType >= 0);

			// rows are editable only for an alternate location that has a destination
			tableModel.setEditable(alternateRadio.isSelected() && !destField.getText().isEmpty());
			tableModel.setSharePathEditable(needsLockedCredential);

			// Shows or hides the share path column; when it is shown, autoFillPaths also runs.
			setColumnWidths(needsCredentials);
		} catch (Exception exp) {
			ExceptionHandler.handle(exp);
		}
	}

	/**
	 * Sets widths for columns 1 to 3 and shows or hides columns 3 and 4. The default widths are
	 * 70, 70 and 107; when the share column is hidden its 100 pixels go to column 3, giving 207.
	 */
	private void setColumnWidths(boolean withPaths) {
		int widhts[] = {20, 70, 70, 107};

		if (restoreModel.isAutoDialog()) {
			// Hide restore to and share path columns
			pathTable.getColumnModel().getColumn(3).setMinWidth(0);
			pathTable.getColumnModel().getColumn(3).setPreferredWidth(0);
			pathTable.getColumnModel().getColumn(3).setMaxWidth(0);

			pathTable.getColumnModel().getColumn(4).setMinWidth(0);
			pathTable.getColumnModel().getColumn(4).setWidth(0);
			pathTable.getColumnModel().getColumn(4).setMaxWidth(0);

			// In the auto dialog the two name columns share the space at 200 each; the loop below
			// still asks column 3 for 107, but TableColumn clamps that to its maximum of 0.
			widhts[1] = 200;

			widhts[2] = 200;
		} else {
			pathTable.getColumnModel().getColumn(3).setMaxWidth(32000);
			pathTable.getColumnModel().getColumn(3).setWidth(100);
			pathTable.getColumnModel().getColumn(3).setPreferredWidth(100);
			pathTable.getColumnModel().getColumn(3).setMinWidth(10);

			// Hide share paths unless credentials are needed
			if (!withPaths) {
				pathTable.getColumnModel().getColumn(4).setMinWidth(0);
				pathTable.getColumnModel().getColumn(4).setWidth(0);
				pathTable.getColumnModel().getColumn(4).setMaxWidth(0);

				widhts[3] = 107 + 100;
			} else {
				pathTable.getColumnModel().getColumn(4).setMaxWidth(32000);
				pathTable.getColumnModel().getColumn(4).setWidth(100);
				pathTable.getColumnModel().getColumn(4).setPreferredWidth(100);
				pathTable.getColumnModel().getColumn(4).setMinWidth(10);

				// Showing the share column also fills it from the component found for each row.
				autoFillPaths();
			}
		}

		for (int ix = 1; ix < 4; ix++) {
			pathTable.getColumnModel().getColumn(ix).setWidth(widhts[ix]);
			pathTable.getColumnModel().getColumn(ix).setPreferredWidth(widhts[ix]);
		}
	}

	/**
	 * Commits an open cell edit so its value is in the model before the rows are reloaded.
	 */
	public final void stopCellEditing() {
		int rowIx = pathTable.getEditingRow();
		int colIx = pathTable.getEditingColumn();
		if ((rowIx >= 0) && (colIx >= 0)) {
			pathTable.getCellEditor(rowIx, colIx).stopCellEditing();
		}
	}

	/**
	 * For each row with a destination, looks up the matching component and fills an empty
	 * restore-to path with \; when credentials are needed it also copies the component's path into
	 * the share path column. A destination with no component is cleared and the method stops at
	 * that row, except that with credentials at the original location the row is left as it is.
	 */
	public final void autoFillPaths() {
		try {
			String destPath;
			ComponentRecord resource = null;
			if (needsCredentials) {
				for (int ix = 0; ix < tableModel.getRowCount(); ix++) {
					if (tableModel.getValueAt(ix, 2) == null) {
						// Skip this entry if there is nothing to verify against
						continue;
					}
					destPath = tableModel.getValueAt(ix, 2).toString();
					if (destPath.trim().length() == 0) {
						// Skip this entry if there is nothing to verify against
						continue;
					}
					// findComponent searches the original component list or the destination
					// editor, depending on the radio buttons.
					resource = findComponent(destPath, tableModel.getEntry(ix).type, true);
					if (resource != null) {
						if (resource.path.trim().length() > 0) {
							if (tableModel.getValueAt(ix, 3).toString().length() == 0) {
								tableModel.setValueAt("\\", ix, 3);
								tableModel.fireTableCellUpdated(ix, 3);
							}
							// For example a component path D:\share fills column 4 with D:\share,
							// which validateInput then accepts.
							tableModel.setValueAt(resource.path, ix, 4);
							tableModel.fireTableCellUpdated(ix, 4);
						} else {
							if (tableModel.getValueAt(ix, 3).toString().length() == 0) {
								tableModel.setValueAt("\\", ix, 3);
								tableModel.fireTableCellUpdated(ix, 3);
								// The share path is cleared only when the restore-to path was
								// empty too; otherwise an existing share path stays.
								tableModel.setValueAt("", ix, 4);
								tableModel.fireTableCellUpdated(ix, 4);
							}
						}
					} else {
						if (!originalRadio.isSelected()) {
							pathTable.setValueAt("", ix, 2);

							updateTruncatePanel();

							// Rows after this one are not checked.
							return;
						}
					}
				}
			} else {
				for (int ix = 0; ix < tableModel.getRowCount(); ix++) {
					destPath = tableModel.getValueAt(ix, 2).toString();
					if (destPath.trim().length() == 0) {
						// Skip this entry if there is nothing to verify against
						continue;
					}
					resource = findComponent(destPath, tableModel.getEntry(ix).type, true);
					if (resource == null) {
						pathTable.setValueAt("", ix, 2);

						updateTruncatePanel();

						return;
					} else {
						if (resource.path.trim().length() > 0) {
							if (tableModel.getValueAt(ix, 3).toString().length() == 0) {
								tableModel.setValueAt("\\", ix, 3);
								tableModel.fireTableCellUpdated(ix, 3);
							}
						} else {
							if (tableModel.getValueAt(ix, 3).toString().length() == 0) {
								tableModel.setValueAt("\\", ix, 3);
								tableModel.fireTableCellUpdated(ix, 3);
							}
						}
					}
				}
			}

			updateTruncatePanel();

		} catch (Exception exp) {
			ExceptionHandler.handle(exp);
		}
	}

	/**
	 * Finds the component for a destination name. At the original location it matches names
	 * case-insensitively against the list loaded by loadSnapshotList; elsewhere it asks the
	 * destination editor. The glass pane is shown if needed and hidden again only when this method
	 * was the one that showed it, so a caller's busy state survives.
	 */
	private ComponentRecord findComponent(String path, int type, boolean doVerifySnapshots) {
		boolean wasVisible = parentDialog.getGlassPane().isVisible();
		if (!wasVisible) {
			parentDialog.getGlassPane().setVisible(true);
		}
		try {
			if (originalRadio.isSelected()) {
				for (int ix = 0; ix < componentList.responseItems.size(); ix++) {
					ComponentRecord ent = (ComponentRecord) componentList.responseItems.get(ix);
					if (ent.name.equalsIgnoreCase(path)) {
						return ent;
					}
				}
			} else {
				ComponentRecord ent;
				// Application kinds are looked up without snapshot verification first; if that
				// finds nothing, the name is tried again as kind 0 with the given flag. For
				// example kind 22 and name X, not found, leads to a second lookup of X as kind 0.
				if (type != 0) {
					ent = pathEditor.lookupItem(path, type, false);
				} else {
					ent = pathEditor.lookupItem(path, type, doVerifySnapshots);
				}
				if (ent == null && type != 0) {
					ent = pathEditor.lookupItem(path, 0, doVerifySnapshots);
				}
				return ent;
			}
			// Reached when no name matches at the original location.
			return null;
		} finally {
			if (!wasVisible) {
				parentDialog.getGlassPane().setVisible(false);
			}
		}
	}

	/**
	 * Returns true when the rows may be submitted. Every row needs a destination; the share path
	 * checks run only when needsCredentials is set, and a confirm answer can end the checks early
	 * with true.
	 */
	private boolean validateInput() {
		// Step 1, look for empty fields
		FileLocationEntry2 entry;
		for (int ix = 0; ix < tableModel.getRowCount(); ix++) {
			entry = tableModel.getEntry(ix);

			if (entry == null || entry.destination == null || entry.destination.trim().length() == 0) {
				Dialogs.showMessage(parentDialog, Messages.getString("dialogs.restore.panel.SelectFilesLocation.SpecifyDestShare"));
				pathTable.requestFocus();
				return false;
			}
		}

		// Step 2 - check share paths
		for (int ix = 0; ix < tableModel.getRowCount(); ix++) {
			entry = tableModel.getEntry(ix);
			if (needsCredentials) {
				String sharePath = entry.sharePath;
				// This warning for a missing locked-file share path is given once. Answers YES or CANCEL
				// keep the user on the page. Any other answer accepts the page at once and skips
				// the checks on the remaining rows.
				if ((restoreFlags & 0x400000L) != 0 && sharePath.length() < 2 && !warnedLockedPath) {
					String message = Messages.format("dialogs.restore.panel.SelectFilesLocation.ProvideDestSharePathForLockedfiles", entry.destination);
					int result = Dialogs.confirm(parentDialog, message);
					if (result == JOptionPane.YES_OPTION || result == JOptionPane.CANCEL_OPTION) {
						warnedLockedPath = false;
						return false;
					}

					// Don't ask twice
					warnedLockedPath = true;
					return true;
				}

				// Verify that credentials were supplied to access target location
				if ((restoreFlags & 0x1000L) != 0 && sharePath.length() < 2) {
					// With the warning flag already set, a missing share path passes this check
					// and the row is skipped below.
					if (warnedLockedPath == false) {
						String message = Messages.getString("dialogs.restore.panel.SelectFilesLocation.UnsuffientCredential");
						Cursor savedCursor = parentDialog.getGlassPane().getCursor();
						parentDialog.getGlassPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						// The glass pane's cursor is set to the default while the question is
						// shown and restored afterward.
						int result = JOptionPane.showConfirmDialog(parentDialog, message, Messages.getString("label.dsuser"), JOptionPane.YES_NO_CANCEL_OPTION);
						parentDialog.getGlassPane().setCursor(savedCursor);
						// YES opens the computer chooser and, if a location is picked while the
						// original one is selected, switches to the alternate location and
						// reloads; the page stays either way. CANCEL also stays. NO or a closed
						// dialog accepts the page at once and remembers the warning.
						switch (result) {

							case JOptionPane.YES_OPTION :
								warnedLockedPath = false;

								boolean canContinue = chooseLocation();
								// chooseLocation leaves the glass pane showing, so it is hidden
								// here.
								parentDialog.getGlassPane().setVisible(false);
								if (canContinue) {
									if (originalRadio.isSelected()) {
										alternateRadio.setSelected(true);
										reloadLocation();
									}
								}

								return false;

							case JOptionPane.CANCEL_OPTION :
								return false;

							case JOptionPane.NO_OPTION :
							default :
								warnedLockedPath = true;
								return true;
						}
					}

				}

				// A share path shorter than two characters is skipped. A longer one must have a
				// colon second and a first character from A to z in character order, so D:\data
				// passes and \\srv\data fails.
				if (sharePath.length() < 2) {
					continue;
				}
				// Verify syntax of entered path
				if (sharePath.charAt(1) != ':' || (sharePath.charAt(0) > 'z' || sharePath.charAt(0) < 'A')) {
					String message = Messages.format("dialogs.restore.panel.SelectFilesLocation.InvalidPath", entry.destination);
					Dialogs.showMessage(parentDialog, message);
					return false;
				}

				// A valid path resets the warning flag, so later rows can warn again.
				warnedLockedPath = false;
			}
		}
		return true;
	}

	/**
	 * Writes the destination fields into the request, adds one endpoint per row, then appends the
	 * rename text chunks. Rows are inserted at the front, so their endpoints end up in reverse
	 * table order ahead of any items already in the list.
	 */
	public final void fillRequest(UserProfile list) {
		list.gender = destType;

		list.firstName = destPath;

		list.company = destShare;

		list.street = userName;

		list.phone = sourceDir;

		list.displayName = sourceDomain;

		list.notes = "";

		list.points = restoreFlags;

		list.level = dataSize;

		list.score = dataOffset;

		// Remove leading \\ before issuing the request.
		int ix = 0;
		// For example \\host becomes host.
		while (list.firstName.charAt(ix) == '\\') {
			ix++;
		}
		if (ix > 0) {
			list.firstName = list.firstName.substring(ix);
		}

		for (int jx = 0; jx < tableModel.getRowCount(); jx++) {
			FileLocationEntry2 entry = tableModel.getEntry(jx);

			ServerEndpoint item = new ServerEndpoint();
			item.sequence = -1;
			// path is the destination name from column 2 and scheme the restore-to path from
			// column 3.
			item.path = tableModel.getValueAt(jx, 2).toString();
			item.scheme = tableModel.getValueAt(jx, 3).toString();
			// One trailing backslash is dropped, so \ becomes an empty string and \data\ becomes
			// \data.
			if (item.scheme.charAt(item.scheme.length() - 1) == '\\') {
				item.scheme = item.scheme.substring(0, item.scheme.length() - 1);
			}

			item.kind = entry.type;
			// Application rows send timeout 0.
			if (item.kind != 0) {
				item.timeout = 0;
			}
			item.nonce = entry.size;

			if (truncatePanel.isVisible()) {
				// window is the number of characters cut from the source path by truncation: label
				// \a\b\c.txt (10 characters) truncated to \b\c.txt (8) gives 2. It is set only
				// while the truncation panel is showing.
				item.window = entry.label.length() - entry.comment.length();
			}

			list.requestItems.add(0, item);
		}

		addInfoChunks(list);
	}

	/**
	 * Sets option bits for the chosen location and snapshots: bit 0x20000000 is set for an
	 * alternate location and cleared for the original. It rewrites the tokens of endpoints already
	 * in list.requestItems, so mappings apply to whatever items the request holds when it is
	 * called.
	 */
	public final void applySnapshotOptions(UserProfile list) {
		if (alternateRadio.isSelected()) {
			list.optionFlags |= 0x20000000L;
		} else {
			list.optionFlags &= ~0x20000000L;
		}

		// The snapshot bits are changed only when snapshots are allowed. Otherwise optionFlags
		// keeps whatever snapshot bits it already had. Bit 0x20000000 is set above in every case.
		if (isSnapshotAllowed()) {
			// With the checkbox on, bit 0x400000 is set; a revert choice sets 0x800000, otherwise
			// 0x800000 is cleared and 0x1000000 follows useSnapshotsOnly. With the checkbox off
			// only 0x400000 is cleared.
			if (restoreUsingSnapshots.isSelected()) {
				list.optionFlags |= 0x400000L;
				if (useSnapshot) {
					list.optionFlags |= 0x800000L;
				} else {
					list.optionFlags &= ~0x800000L;

					if (useSnapshotsOnly) {
						list.optionFlags |= 0x1000000L;
					} else {
						list.optionFlags &= ~0x1000000L;
					}
				}
				for (int ix = 0; ix < list.requestItems.size(); ix++) {
					ServerEndpoint entry = (ServerEndpoint) list.requestItems.get(ix);
					if (entry.token != null) {
						// A token is a |-separated list of volume=value pairs. Each pair whose
						// volume matches a mapping becomes snapshotTime=mountPoint; a pair with no
						// mapping is dropped but its separator stays. For example C:=100|D:=200
						// with one mapping for C: (time 5, mount M) gives 5=M|.
						String input[] = entry.token.split("\\|");

						StringBuilder output = new StringBuilder();
						for (int jx = 0; jx < input.length; jx++) {
							for (Iterator lx = snapshotList.iterator(); lx.hasNext();) {
								MountMapping obj = (MountMapping) lx.next();
								String str[] = input[jx].split("=", 2);
								// The first mapping with a matching volume name wins.
								if (str[0].equals(obj.volumeName)) {
									output.append(obj.snapshotTime + "=" + obj.mountPoint);
									break;
								}
							}

							if (jx < input.length - 1) {
								output.append("|");
							}
						}

						entry.token = output.toString();
					}
				}

			} else {
				list.optionFlags &= ~0x400000L;
			}
		}
	}

	/**
	 * Creates the widgets and lays them out in one grid: the restore-to label at the top, the
	 * original radio in row 1, the alternate radio with destination field and browse button in row
	 * 3, the table in row 4, truncation panel row 5, rename panel row 6, credentials checkbox row
	 * 7 and snapshot panel row 8.
	 */
	private void initComponents() {
		tableScroll = new JScrollPane();
		pathTable = new JTable();
		restoreToLabel = new JLabel();
		originalRadio = new JRadioButton();
		alternateRadio = new JRadioButton();
		destField = new JTextField();
		browseButton = new FlatButton();
		askCredentials = new JCheckBox();
		truncatePanel = new JPanel();
		truncateSlider = new NumericSpinner();
		truncateLabel = new JLabel();
		previewScroll = new JScrollPane();
		previewPane = new JEditorPane();
		renamePanel = new JPanel();
		renameButton = new FlatButton();
		snapshotPanel = new JPanel();
		restoreUsingSnapshots = new JCheckBox();
		snapshotBrowseButton = new FlatButton();

		setLayout(new GridBagLayout());

		tableScroll.setPreferredSize(new Dimension(300, 150));
		pathTable.setModel(tableModel);

		pathTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tableScroll.setViewportView(pathTable);

		GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		add(tableScroll, gridBagConstraints1);

		restoreToLabel.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.RestoreTo"));
		GridBagConstraints gridBagConstraints2;
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridwidth = 3;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(5, 5, 0, 5);
		add(restoreToLabel, gridBagConstraints2);

		originalRadio.setMnemonic('o');
		originalRadio.setSelected(true);
		originalRadio.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.OriginalLocation"));
		originalRadio.addActionListener(new EClosure8(this));

		GridBagConstraints c1;
		c1 = new GridBagConstraints();
		c1.gridx = 0;
		c1.gridy = 1;
		c1.gridwidth = 3;
		c1.anchor = GridBagConstraints.WEST;
		c1.insets = new Insets(0, 5, 0, 5);
		add(originalRadio, c1);

		alternateRadio.setMnemonic('a');
		alternateRadio.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.AlternateLocation"));
		alternateRadio.addActionListener(new EClosure9(this));

		c1 = new GridBagConstraints();
		c1.gridx = 0;
		c1.gridy = 3;
		c1.anchor = GridBagConstraints.WEST;
		c1.insets = new Insets(0, 5, 5, 5);
		add(alternateRadio, c1);

		// The destination field is read-only and disabled; only code sets its text, and its
		// enabled state follows the alternate radio.
		destField.setEditable(false);
		destField.setEnabled(false);
		destField.setMaximumSize(new Dimension(Integer.MAX_VALUE, 24));
		destField.setName("");
		destField.setPreferredSize(new Dimension(57, 24));
		destField.addFocusListener(new EClosure10(this));

		c1 = new GridBagConstraints();
		c1.gridx = 1;
		c1.gridy = 3;
		c1.fill = GridBagConstraints.HORIZONTAL;
		c1.weightx = 1.0;
		c1.insets = new Insets(5, 5, 5, 0);
		add(destField, c1);

		browseButton.setText(">>");
		browseButton.setEnabled(false);
		browseButton.setMaximumSize(new Dimension(50, 20));
		browseButton.setMinimumSize(new Dimension(50, 20));
		browseButton.setPreferredSize(new Dimension(50, 20));
		browseButton.addActionListener(new EClosure11(this));

		c1 = new GridBagConstraints();
		c1.gridx = 2;
		c1.gridy = 3;
		c1.anchor = GridBagConstraints.WEST;
		c1.insets = new Insets(2, 0, 2, 20);
		add(browseButton, c1);

		askCredentials.setMnemonic('s');
		askCredentials.setText(Messages.getString("label.AskNetworkCredentials"));
		askCredentials.addActionListener(new EClosure12(this));

		c1 = new GridBagConstraints();
		c1.gridx = 0;
		c1.gridy = 7;
		c1.gridwidth = 3;
		c1.anchor = GridBagConstraints.WEST;
		c1.insets = new Insets(5, 5, 5, 0);
		add(askCredentials, c1);

		truncatePanel.setLayout(new GridBagLayout());

		// 99 is only a starting maximum; updateTruncatePanel replaces it with the number of levels
		// in the source path.
		truncateSlider.setMaximum(99.0);
		truncateSlider.setMaximumSize(new Dimension(50, 30));
		truncateSlider.setMinimumSize(new Dimension(50, 28));
		truncateSlider.setPreferredSize(new Dimension(40, 28));
		truncateSlider.setMaxIntegerDigitsValue(3);
		truncateSlider.addMouseListener(new EClosure13(this));

		truncateSlider.addActionListener(new EClosure2(this));

		c1 = new GridBagConstraints();
		c1.gridx = 2;
		c1.gridy = 0;
		c1.insets = new Insets(0, 0, 0, 10);
		truncatePanel.add(truncateSlider, c1);

		truncateLabel.setDisplayedMnemonic('t');
		truncateLabel.setText(Messages.getString("dialogs.restore.panel.SelectAllLocation.Truncate"));
		c1 = new GridBagConstraints();
		c1.gridx = 0;
		c1.gridy = 0;
		truncatePanel.add(truncateLabel, c1);

		previewScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		previewScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		previewPane.setBorder(BorderFactory.createEtchedBorder());
		// The preview is HTML built by UserUtil.setHtmlMessage from the destination and the
		// truncated path.
		previewPane.setContentType("text/html");
		previewPane.setEditable(false);
		previewScroll.setViewportView(previewPane);

		c1 = new GridBagConstraints();
		c1.gridx = 1;
		c1.gridy = 0;
		c1.fill = GridBagConstraints.BOTH;
		c1.weightx = 1.0;
		c1.weighty = 1.0;
		truncatePanel.add(previewScroll, c1);

		c1 = new GridBagConstraints();
		c1.gridx = 0;
		c1.gridy = 5;
		c1.gridwidth = 3;
		c1.fill = GridBagConstraints.HORIZONTAL;
		c1.insets = new Insets(10, 5, 0, 0);
		add(truncatePanel, c1);

		renamePanel.setLayout(new GridBagLayout());
		renameButton.setIcon(Icons.renameIcon);
		renameButton.setMnemonic('R');
		renameButton.setText(Messages.getString("dialogs.restore.vss.SelectVssLocation.RenameComponent"));
		renameButton.setMaximumSize(new Dimension(370, 30));
		renameButton.setMinimumSize(new Dimension(170, 20));
		renameButton.setOpaque(false);
		renameButton.setPreferredSize(new Dimension(210, 22));
		renameButton.addActionListener(new EClosure3(this));

		c1 = new GridBagConstraints();
		c1.gridx = 0;
		c1.gridy = 0;
		c1.anchor = GridBagConstraints.EAST;
		c1.weightx = 1.0;
		c1.insets = new Insets(2, 0, 2, 20);
		renamePanel.add(renameButton, c1);

		c1 = new GridBagConstraints();
		c1.gridx = 0;
		c1.gridy = 6;
		c1.gridwidth = 3;
		c1.fill = GridBagConstraints.HORIZONTAL;
		c1.insets = new Insets(10, 5, 0, 0);
		add(renamePanel, c1);

		snapshotPanel.setLayout(new GridBagLayout());
		restoreUsingSnapshots.setMnemonic('s');
		restoreUsingSnapshots.setText(Messages.getString("label.RestoreUsingSnapshots"));
		restoreUsingSnapshots.addActionListener(new EClosure4(this));

		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 0;
		gridBagConstraints11.gridwidth = 3;
		gridBagConstraints11.anchor = GridBagConstraints.WEST;
		gridBagConstraints11.insets = new Insets(5, 5, 5, 0);
		snapshotPanel.add(restoreUsingSnapshots, gridBagConstraints11);

		snapshotBrowseButton.setText(">>");
		snapshotBrowseButton.setEnabled(false);
		snapshotBrowseButton.setMaximumSize(new Dimension(50, 20));
		snapshotBrowseButton.setMinimumSize(new Dimension(50, 20));
		snapshotBrowseButton.setPreferredSize(new Dimension(50, 20));
		snapshotBrowseButton.addActionListener(new EClosure5(this));

		gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 3;
		gridBagConstraints11.gridy = 0;
		gridBagConstraints11.ipadx = 2;
		gridBagConstraints11.anchor = GridBagConstraints.WEST;
		gridBagConstraints11.insets = new Insets(2, 6, 2, 20);
		snapshotPanel.add(snapshotBrowseButton, gridBagConstraints11);

		gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 8;
		gridBagConstraints11.gridwidth = 3;
		gridBagConstraints11.anchor = GridBagConstraints.LINE_START;
		add(snapshotPanel, gridBagConstraints11);
	}

	/**
	 * Opens the computer chooser and, on OK, takes its destination and connection values and
	 * rebuilds the editor and rows for them. Returns false on cancel with the destination fields
	 * unchanged. The glass pane is shown and left visible, so callers hide it.
	 */
	final boolean chooseLocation() {
		parentDialog.getGlassPane().setVisible(true);

		if (!originalRadio.isSelected()) {
			askCredentials.setVisible(false);
		}

		destField.setEnabled(alternateRadio.isSelected());
		browseButton.setEnabled(alternateRadio.isSelected());

		SelectComputerDialog dialog = new SelectComputerDialog(parentDialog, true, restoreItem, serverApi);

		dialog.setLocationRelativeTo(parentDialog);
		parentDialog.addPendingAction(dialog);
		dialog.show();
		parentDialog.removePendingAction(dialog);

		if (dialog.getResult() == 1) {
			// A path containing a backslash loses its first two characters, so \\host becomes
			// host.
			if (dialog.selectedPath.indexOf('\\') >= 0) {
				destPath = dialog.selectedPath.substring(2);
			} else {
				destPath = dialog.selectedPath;
			}

			destField.setText(destPath);
			// When the local computer was picked as a server, the field shows the server name
			// instead.
			if ((destPath.equals(UserSession.computerName) || ("\\\\" + destPath).equals(UserSession.computerName)) && dialog.isServerSelected()) {

				destField.setText(dialog.serverName);
			}
		} else {
			return false;
		}

		String hostPath = dialog.hostPath;

		destShare = dialog.serverName;

		userName = dialog.account;

		sourceDir = dialog.loginName;

		sourceDomain = dialog.domain;

		destType = dialog.credentialMode;

		restoreFlags = dialog.dataSize;

		dataSize = dialog.startOffset;

		dataOffset = dialog.endOffset;

		long destRID = dialog.dataSize;

		// reset path editor and table for the new destination
		pathsLoaded = false;
		// With pathsLoaded false, populateTable leaves every destination blank for the new
		// computer.
		rebuildPathEditor();

		populateTable();

		// A new location means the share path warnings may be shown again.
		warnedLockedPath = false;

		if (pathTable.getRowCount() > 0 && !dialog.connectionInfo.verified && !vssMode) {
		}
		return true;
	}

	/**
	 * Reapplies the radio choice to the rows. Any open edit is committed first; in vssMode the
	 * computer chooser opens on every call, and cancelling it returns to the original location
	 * through loadSnapshotList. The glass pane is hidden at the end in every case.
	 */
	final void reloadLocation() {
		try {
			parentDialog.getGlassPane().setVisible(true);

			// Make sure any existing edits are applied
			stopCellEditing();

			if (vssMode && !chooseLocation()) {
				originalRadio.setSelected(true);
				loadSnapshotList();

				return;
			}

			// The original location reloads its values from restoreItem; an alternate location
			// keeps the values chosen earlier.
			if (originalRadio.isSelected()) {
				refreshFromItem();
			} else {
				updateTruncatePanel();
				askCredentials.setVisible(false);
			}

			populateTable();

			destField.setEnabled(alternateRadio.isSelected());
			browseButton.setEnabled(alternateRadio.isSelected());

			// rows are editable only for an alternate location that has a destination
			tableModel.setEditable(alternateRadio.isSelected() && !destField.getText().isEmpty());

			renamePanel.setVisible(alternateRadio.isSelected() && restoreModel.isAutoDialog());
			pathTable.setEnabled(!restoreModel.isAutoDialog());
		} finally {
			parentDialog.getGlassPane().setVisible(false);
		}
	}

	/**
	 * Shows the original location: refreshes its values, loads the component list once, rebuilds
	 * the rows and shows the credentials checkbox only in vssMode. With the alternate radio
	 * selected only the enabled states and rename panel are updated.
	 */
	final void loadSnapshotList() {
		parentDialog.getGlassPane().setVisible(true);
		if (originalRadio.isSelected()) {
			refreshFromItem();

			if (componentList == null) {
				componentList = new ExtraPage();
				// The component query is keyed by the item's createdTicks.
				componentList.amount = restoreItem.createdTicks;

				try {
					// Server errors are shown by showError; an exception is ignored and the list
					// object is kept, so it is not requested again.
					serverApi.execute(componentList, ExtraPage.KIND_TWO);
					// Display error message
					Dialogs.showError(parentDialog, componentList);
				} catch (Exception ex) {
				}
			}
			populateTable();

			askCredentials.setVisible(vssMode);
		}
		destField.setEnabled(alternateRadio.isSelected());
		browseButton.setEnabled(alternateRadio.isSelected());

		// Unlike reloadLocation, editability here does not depend on the destination field having
		// text.
		tableModel.setEditable(alternateRadio.isSelected());
		parentDialog.getGlassPane().setVisible(false);

		renamePanel.setVisible(alternateRadio.isSelected() && restoreModel.isAutoDialog());
	}

	/**
	 * Lets the user map snapshot volumes. With the checkbox on, it loads the item's snapshots and
	 * opens the mapping dialog only when every selected volume has a snapshot; the checkbox stays
	 * on only if the result gives something to use. The whole step runs under the parent dialog's
	 * lock, and any exception is ignored, leaving the checkbox as it was.
	 */
	final void chooseSnapshots() {
		boolean wasSnapshot = false;

		try {
			lock.enter();
			parentDialog.getGlassPane().setVisible(true);
			if (restoreUsingSnapshots.isSelected()) {
				UserProfile list = new UserProfile();
				restoreModel.fillSelection(list, false);

				SnapshotQuery snapshotVolumes = new SnapshotQuery();
				snapshotVolumes.snapshotId = restoreItem.createdTicks;

				serverApi.execute(snapshotVolumes, SnapshotQuery.TYPE_SMALL);
				// Display error message
				Dialogs.showError(this, snapshotVolumes);

				boolean isAllVSSData = false;

				RangeRecord volInfo;
				// every selected volume must have a matching snapshot
				if (!snapshotVolumes.responseItems.isEmpty()) {
					isAllVSSData = true;

					for (int ex = 0; ex < list.responseItems.size(); ex++) {
						ServerEndpoint selEntry = list.getEntry(ex);

						// A selected item's token lists volume=value pairs separated by |.
						String[] volumeNames = selEntry.token.split("\\|");
						for (int ix = 0; ix < volumeNames.length; ix++) {
							String fldValue[] = volumeNames[ix].split("=", 2);

							boolean bFound = false;
							for (int jx = 0; jx < snapshotVolumes.responseItems.size(); jx++) {
								volInfo = snapshotVolumes.getItem(jx);
								// A pair matches a snapshot when the label equals the volume and
								// the snapshot's minValue printed in decimal equals the value,
								// e.g. C:=42 matches label C: with minValue 42. One unmatched pair
								// ends the check with false.
								if (volInfo.label.equals(fldValue[0]) && Long.toString(volInfo.minValue).equals(fldValue[1])) {
									bFound = true;
									break;
								}
							}

							if (!bFound) {
								isAllVSSData = false;
								break;
							}
						}
						if (!isAllVSSData) {
							break;
						}
					}
				}

				// An empty snapshot response leaves isAllVSSData false, which shows the
				// empty-snapshots message.
				if (isAllVSSData) {
					VolumeSnapshotMappingDialog dialog2 = new VolumeSnapshotMappingDialog(parentDialog, true, serverApi, restoreItem, list, useSnapshot, useSnapshotsOnly, snapshotList);
					dialog2.setLocation(GuiUtils.getCenteredLocation(parentDialog, dialog2));

					parentDialog.addPendingAction(dialog2);
					dialog2.show();
					parentDialog.removePendingAction(dialog2);

					// Cancelling the mapping dialog keeps the earlier choices.
					if (dialog2.getResult() == 1) {
						useSnapshot = dialog2.isRevertEntireVolume();
						snapshotList = dialog2.getMappings();
						useSnapshotsOnly = dialog2.isUseAutoMount();
					}
				} else {
					Dialogs.showMessage(parentDialog, Messages.getString("dialogs.restore.vss.SelectVssLocation.Snapshots.empty"));
				}
				// The checkbox stays on when a revert or auto-mount choice was made or the mapping
				// list has entries; with none of these, as after a cancelled first dialog, it is
				// cleared.
				wasSnapshot = isAllVSSData && (useSnapshot || useSnapshotsOnly || (!useSnapshot && !snapshotList.isEmpty()));

				restoreUsingSnapshots.setSelected(wasSnapshot);
			}
			snapshotBrowseButton.setEnabled(restoreUsingSnapshots.isSelected());
		} catch (Exception exp) {
		} finally {
			lock.exit();
			parentDialog.getGlassPane().setVisible(false);
		}
	}

	/**
	 * Checks the page before moving on. An alternate location needs a destination; the optional
	 * credentials prompt repeats while the server check asks for it or until the user cancels;
	 * then validateInput runs and, when the selection model allows it, an overwrite warning must
	 * be answered YES.
	 */
	@Override
	public final boolean canGoNext() {
		if (alternateRadio.isSelected() && destField.getText().isEmpty()) {
			Dialogs.showMessage(parentDialog, Messages.getString("dialogs.restore.panel.SelectLocation_Linux.SelectDest"));
			return false;
		}

		if (askCredentials.isVisible() && askCredentials.isSelected()) {
			CredentialsDialog dialog = new CredentialsDialog(parentDialog, true);

			dialog.setLocationRelativeTo(parentDialog);
			// The service list offers the localized none entry first, followed by the session's
			// service names.
			String cachedList[] = new String[UserSession.serviceNames.length + 1];
			cachedList[0] = Messages.getString("label.none");
			for (int ix = 0; ix < UserSession.serviceNames.length; ix++) {
				cachedList[ix + 1] = UserSession.serviceNames[ix];
			}
			dialog.setServiceItems(cachedList);
			dialog.configureForMode(false, restoreItem.flags, restoreItem.status);

			try {
				ProfileRecord4 connectionInfo = new ProfileRecord4();

				while (true) {
					parentDialog.addPendingAction(dialog);

					// show the dialog
					dialog.show();

					parentDialog.removePendingAction(dialog);

					// A result of 0 keeps the user on the page.
					if (dialog.getResult() == 0) {
						return false;
					}

					connectionInfo.width = 3;
					connectionInfo.optionFlags = 3;
					connectionInfo.title = restoreItem.description;
					connectionInfo.path = StreamCodec.encodeString(dialog.getPassword());
					connectionInfo.author = dialog.getUserName();
					connectionInfo.owner = dialog.getSelectedService().toString();
					connectionInfo.summary = restoreItem.alias;

					// pageCount: a negative item level is passed through; owner . gives 1; None or
					// item flags without bit 4 give 0; otherwise 1 only when the owner matches a
					// session service name ignoring case.
					if (restoreItem.level < 0) {
						connectionInfo.pageCount = restoreItem.level;
					} else if (connectionInfo.owner.equals(".")) {
						connectionInfo.pageCount = 1;
					} else if (connectionInfo.owner.equalsIgnoreCase("None") || (restoreItem.flags & 4) == 0) {
						connectionInfo.pageCount = 0;
					} else {
						connectionInfo.pageCount = 0;

						for (int ix = 0; ix < UserSession.serviceNames.length; ix++) {
							if (connectionInfo.owner.equalsIgnoreCase(UserSession.serviceNames[ix])) {
								connectionInfo.pageCount = 1;
								break;
							}
						}
					}

					// Ask again while the server reports a retryable error
					serverApi.execute(connectionInfo, ProfileRecord4.KIND_2);
					// A showError result of 1 shows the credentials dialog again.
					if (Dialogs.showError(parentDialog, connectionInfo) == 1) {
						continue;
					}
					break;
				}

				// After the check the account values take the dialog's input, with the password
				// encoded by StreamCodec, and destType takes the computed pageCount.
				sourceDir = dialog.getUserName();
				sourceDomain = StreamCodec.encodeString(dialog.getPassword());
				userName = dialog.getSelectedService().toString();
				destType = connectionInfo.pageCount;

			} catch (Exception exp) {
				ExceptionHandler.handle(exp);
				return false;
			}
		}

		if (!validateInput()) {
			return false;
		}
		if (restoreModel.allowSelection && JOptionPane.YES_OPTION != Dialogs.confirm(parentDialog, Messages.getString("dialogs.restore.OverWriteWarning"))) {
			return false;
		}
		return true;
	}

	/**
	 * Prepares the page on entry and always allows it. A change count different from lastTokenId
	 * means the selection changed, so the rows are rebuilt: for a partial restore at the original
	 * location, for a full restore at an alternate location with the original choice disabled.
	 * With an unchanged count only the truncation panel is redrawn.
	 */
	@Override
	public final boolean canEnter() {
		boolean isAutoRestore = restoreModel.isFullRestore();

		if (!isAutoRestore) {
			updateTruncatePanel();
			if (lastTokenId != restoreModel.getChangeCount()) {
				lastTokenId = restoreModel.getChangeCount();
				originalRadio.setSelected(true);
				refreshFromItem();
				loadSnapshotList();
			}
		} else {
			if (lastTokenId == -1) {
				lastTokenId = restoreModel.getChangeCount();
				// On the first entry of a full restore the destination starts empty, so canGoNext
				// asks for one.
				destField.setText("");
				alternateRadio.setSelected(true);
				originalRadio.setEnabled(false);
				reloadLocation();
			} else if (lastTokenId != restoreModel.getChangeCount()) {
				lastTokenId = restoreModel.getChangeCount();
				alternateRadio.setSelected(true);
				originalRadio.setEnabled(false);
				reloadLocation();
			} else {
				updateTruncatePanel();
			}
		}
		return true;
	}

	@Override
	public final String getPageDescription() {
		return title;
	}

	public final void setTitle(String name) {
		this.title = name;
	}

	@Override
	public final JComponent getPanel() {
		return this;
	}

	JRadioButton alternateRadio;

	JCheckBox askCredentials;

	JButton browseButton;

	/**
	 * Set around code that changes the spinner so its change handler ignores those updates.
	 */
	boolean updatingSpinner = false;

	JRadioButton originalRadio;

	private JCheckBox restoreUsingSnapshots;

	private JLabel restoreToLabel;

	private JLabel truncateLabel;

	JTable pathTable;

	JEditorPane previewPane;

	private JPanel snapshotPanel;

	private JScrollPane previewScroll;

	private JScrollPane tableScroll;

	private JPanel renamePanel;

	private JButton renameButton;

	private JButton snapshotBrowseButton;

	/**
	 * Truncation level spinner; its maximum is the number of levels in the source path.
	 */
	NumericSpinner truncateSlider;

	/**
	 * Shown only for a single file system row restored to an alternate location whose source path
	 * has levels to cut.
	 */
	JPanel truncatePanel;

	/**
	 * Shows the chosen destination; the alternate location checks treat empty text as no
	 * destination chosen.
	 */
	JTextField destField;

	// Shows the path truncation controls for a single file system row restored to an alternate location
	public final void updateTruncatePanel() {
		if (restoreModel.isAutoDialog() || originalRadio.isSelected()) {
			truncatePanel.setVisible(false);
			return;
		}

		// With neither radio selected nothing changes.
		if (!alternateRadio.isSelected()) {
			return;
		}

		// Don't show for multi-row tables or non file system rows
		if (tableModel.getRowCount() != 1 || tableModel.getEntry(0).type != 0) {
			truncatePanel.setVisible(false);
			return;
		}

		// The first row is selected when none is, so the spinner handler has a row to work on.
		int row = pathTable.getSelectedRow();
		if (row < 0) {
			pathTable.changeSelection(0, 1, false, false);
			row = 0;
		}

		FileLocationEntry2 entry = tableModel.getEntry(row);
		if (entry == null) {
			return;
		}

		// The first time, label and comment both get the full source path and the level starts at
		// 0; comment later holds the truncated path.
		if (entry.label == null || entry.label.length() == 0) {
			entry.label = restoreModel.findChildPath(entry.source);
			entry.comment = entry.label;
			entry.kind = 0;
		}

		String stringBuffer;
		// The preview prefix is destination plus restore-to path with a closing backslash, e.g.
		// host and \data give host\data\.
		if (entry.destination == null || entry.destination.trim().length() == 0) {
			stringBuffer = "";
		} else {
			stringBuffer = entry.destination + entry.restoreTo;
		}

		if (stringBuffer.length() != 0 && stringBuffer.charAt(stringBuffer.length() - 1) != '\\') {
			stringBuffer += "\\";
		}

		// Remove leading slash to prevent text wrap
		String c = entry.comment;
		if (c != null && c.length() > 0 && c.charAt(0) == '\\') {
			c = c.substring(1);
		}

		if (stringBuffer.length() == 0) {
			previewPane.setText("");
		} else {
			UserUtil.setHtmlMessage(previewPane, destField.getFont(), stringBuffer, c);
		}
		previewPane.setToolTipText(previewPane.getText());
		previewPane.setCaretPosition(0);

		updatingSpinner = true;
		// The spinner shows the row's saved level without triggering its handler.
		truncateSlider.setText("" + entry.kind);
		updatingSpinner = false;

		int ndx = 0;
		if (entry.label.length() != 0) {
			// This counts backslashes in every character but the first and the last, so a leading
			// or trailing separator adds no truncation level. For example, "\a\b\c.txt" gives 2
			// and "\a\b\" gives 1.
			for (int ix = 1; ix < entry.label.length() - 1; ix++) {
				if (entry.label.charAt(ix) == '\\') {
					ndx++;
				}
			}

			truncateSlider.setMaximum(ndx);
		}

		// A path with no inner separators has nothing to cut, so the panel stays hidden.
		if (ndx == 0) {
			truncatePanel.setVisible(false);
			return;
		}

		truncatePanel.setVisible(true);
	}

	/**
	 * Appends the rename text as numbered chunk items. Returns true when there is nothing to send
	 * or all chunks were added, and false if an exception stopped it; fillRequest ignores the
	 * result.
	 */
	private boolean addInfoChunks(UserProfile list) {
		try {
			if (!alternateRadio.isSelected() || infoText.length() == 0) {
				return true;
			}

			// getBytes uses the platform default charset, and each byte becomes a char from 0 to
			// 255, so the chunks carry those bytes one per character.
			byte infoBytes[] = infoText.getBytes();

			StringBuffer slice;
			ServerEndpoint newItem;

			int jx = 0;
			int chunkNo = 0;
			// Send the info text in chunks of at most 4000 characters
			while (infoBytes.length > jx) {
				// For example 9000 bytes give chunks of 4000, 4000 and 1000 with numbers 0, 1 and
				// 2.
				int len = infoBytes.length - jx;

				if (len > 4000) {
					len = 4000;
				}

				slice = new StringBuffer(len);

				for (int ix = 0; ix < len; ix++) {
					slice.append((char) (infoBytes[jx++] & 0xFF));
				}

				newItem = new ServerEndpoint();
				// Chunk items use sequence -2, while the row items from fillRequest use -1.
				newItem.sequence = -2;
				newItem.timeout = chunkNo++; // Chunk

				newItem.digest = slice.toString();

				list.requestItems.add(newItem);
			}

			return true;

		} catch (Exception exp) {
			return false;
		}
	}

	/**
	 * ValueChooser callback that picks a restore-to directory; columnIx is used as the row index.
	 * With no destination in that row the current value is kept; otherwise the directory dialog
	 * opens at the path known for that destination, and an accepted path within the session's
	 * length limit is stored as the row's restore-to path and returned for the cell.
	 */
	@Override
	public final String choose(String currentValue, int columnIx, int flags) {
		// The parent dialog is initialized here and hideGlassPane is called on each return path.
		parentDialog.initialize();
		Object fieldObj = tableModel.getValueAt(columnIx, 2);

		// Keep the existing path if no source is set
		String fieldValue = (fieldObj == null) ? "" : fieldObj.toString();
		if (fieldValue.length() == 0) {
			parentDialog.hideGlassPane();
			return currentValue;
		}

		String[] initialValues = new String[1];
		// The starting folder is the path the editor knows for the destination, or the destination
		// name itself when that is empty.
		initialValues[0] = pathEditor.getPath(fieldValue);
		if (initialValues[0].equalsIgnoreCase("")) {
			initialValues[0] = fieldValue;
		}

		String targetShareName = destField.getText();
		// A leading \\ is dropped from the share name, so \\host becomes host.
		if (targetShareName.indexOf("\\\\") == 0) {
			targetShareName = targetShareName.substring(2);
		}
		SelectDirectoryDialog4 dialog = new SelectDirectoryDialog4(parentDialog, true, serverApi, targetShareName, destType,
			sourceDir, destShare, sourceDomain, destPath, userName, initialValues);

		dialog.setLocation(GuiUtils.getCenteredLocation(parentDialog, dialog));
		parentDialog.pendingActions.enqueue(dialog);
		dialog.show();
		parentDialog.pendingActions.cancel(dialog);

		parentDialog.hideGlassPane();

		if (dialog.getResult() != 1) {
			return currentValue;
		}

		String description = dialog.getSelectedPath();
		// A path longer than the session limit shows a message and the cell keeps its old value.
		if (description.length() > UserSession.getMaxPathLength()) {
			Dialogs.showMessage(this, Messages.getString("dialogs.restore.panel.SelectFilesLocation.TooLongPath"));
		} else {
			FileLocationEntry2 restoreDest = tableModel.getEntry(columnIx);
			// Set new destination path
			restoreDest.restoreTo = dialog.getSelectedPath();
			updateTruncatePanel();

			return description;
		}

		// no change
		return currentValue;
	}

	// Accessors used by the listener classes of this panel

	static boolean access$100(VssLocationPanel panel, boolean value) {
		return value;
	}

	/**
	 * Passes true for snapshot verification whatever the last argument is.
	 */
	static ComponentRecord access$300(VssLocationPanel panel, String path, int type, boolean doVerifySnapshots) {
		return panel.findComponent(path, type, true);
	}

	/**
	 * Action handler; loadSnapshotList rebuilds the rows only while the original radio is
	 * selected.
	 */
	static void access$600(VssLocationPanel panel, ActionEvent event) {
		panel.loadSnapshotList();
	}

	/**
	 * Action handler that reapplies the radio choice to the rows.
	 */
	static void access$700(VssLocationPanel panel, ActionEvent event) {
		panel.reloadLocation();
	}

	/**
	 * Focus handler for the destination field; it hides the credentials checkbox away from the
	 * original location and syncs the field, browse button and table editability with the
	 * alternate radio.
	 */
	static void access$800(VssLocationPanel panel, FocusEvent event) {
		if (!panel.originalRadio.isSelected()) {
			panel.askCredentials.setVisible(false);
		}
		panel.destField.setEnabled(panel.alternateRadio.isSelected());
		panel.browseButton.setEnabled(panel.alternateRadio.isSelected());
		panel.tableModel.setEditable(panel.alternateRadio.isSelected());
	}

	/**
	 * Browse button handler; the finally hides the glass pane that chooseLocation leaves visible,
	 * even when it throws.
	 */
	static void access$900(VssLocationPanel panel, ActionEvent event) {
		try {
			panel.chooseLocation();
		} finally {
			panel.parentDialog.getGlassPane().setVisible(false);
		}
	}

	/**
	 * Unchecking the credentials box puts back the account values from restoreItem and rebuilds
	 * the editor, so lookups use the item's own account again.
	 */
	static void access$1000(VssLocationPanel panel, ActionEvent event) {
		if (!panel.askCredentials.isSelected()) {
			panel.userName = panel.restoreItem.keyword;
			panel.sourceDir = panel.restoreItem.region;
			panel.sourceDomain = panel.restoreItem.label;
			panel.rebuildPathEditor();
		}
	}

	/**
	 * Mouse handler that redraws the truncation panel for an alternate location and syncs the same
	 * enabled states as the focus handler.
	 */
	static void access$1100(VssLocationPanel panel, MouseEvent event) {
		if (!panel.originalRadio.isSelected()) {
			panel.updateTruncatePanel();
			panel.askCredentials.setVisible(false);
		}
		panel.destField.setEnabled(panel.alternateRadio.isSelected());
		panel.browseButton.setEnabled(panel.alternateRadio.isSelected());
		panel.tableModel.setEditable(panel.alternateRadio.isSelected());
	}

	// Applies the truncation level chosen in the spinner to the selected row and refreshes the preview
	static void access$1200(VssLocationPanel panel, ActionEvent event) {
		// Updates made by code under updatingSpinner are ignored.
		if (!panel.updatingSpinner) {
			int row = panel.pathTable.getSelectedRow();
			if (row < 0) {
				panel.truncatePanel.setVisible(false);
				return;
			}
			FileLocationEntry2 entry = panel.tableModel.getEntry(row);
			int level = (int) panel.truncateSlider.field.getValue();
			// A typed level above the maximum is clamped and written back without re-entering this
			// handler.
			if (level > panel.truncateSlider.getMaximum()) {
				level = (int) panel.truncateSlider.getMaximum();
				panel.updatingSpinner = true;
				panel.truncateSlider.setValue((double) level);
				panel.updatingSpinner = false;
			}
			// Without a destination in the first row nothing else changes.
			if (panel.tableModel.getValueAt(0, 2) == null || panel.tableModel.getValueAt(0, 2).toString().length() == 0) {
				return;
			}
			if (entry.label.length() == 0) {
				entry.label = panel.restoreModel.findChildPath(entry.source);
				entry.comment = entry.label;
				entry.kind = 0;
			}
			String truncated = entry.label;
			// Each level cuts the path at the next backslash after its first character, so
			// \a\b\c.txt gives \b\c.txt at level 1 and \c.txt at level 2.
			for (int ix = 0; ix < level; ix++) {
				truncated = truncated.substring(truncated.indexOf("\\", 1));
			}
			entry.comment = truncated;
			// The level is saved on the row so updateTruncatePanel can show it again.
			entry.kind = level;
			String target;
			// Without a destination the preview starts from the first row's column 1 text.
			if (entry.destination != null && entry.destination.trim().length() != 0) {
				target = entry.destination + entry.restoreTo;
			} else {
				target = panel.pathTable.getValueAt(0, 1).toString() + entry.destination;
			}
			if (target.charAt(target.length() - 1) != '\\') {
				target = target + "\\";
			}
			String c = entry.comment;
			if (c != null && c.length() > 0 && c.charAt(0) == '\\') {
				c = c.substring(1);
			}
			UserUtil.setHtmlMessage(panel.previewPane, panel.destField.getFont(), target, c);
			panel.previewPane.setCaretPosition(0);
			panel.previewPane.setToolTipText(panel.previewPane.getText());
		}
	}

	// Lists the components that can be renamed and lets the user rename them
	static void access$1300(VssLocationPanel panel, ActionEvent event) {
		panel.parentDialog.initialize();
		try {
			ComponentRenameQuery query = new ComponentRenameQuery();
			// In vssMode the query uses the session id and name, otherwise the item's
			// createdTicks.
			if (panel.vssMode) {
				query.setId = panel.sessionId;
				query.sessionName = panel.sessionName;
			} else {
				query.setId = panel.restoreItem.createdTicks;
			}
			query.setType = panel.restoreItem.status;
			UserProfile list = new UserProfile();
			panel.restoreModel.fillSelection(list, false);
			// The backup date is rounded to the nearest second, e.g. 1500 ms gives 2; no date
			// sends 0.
			query.backupTime = (list.backupDate != null ? list.backupDate.getTime() + 500L : 0L) / 1000L;
			String fileIds = "";
			// fileIds is a comma list of the timeout values of items with positive sequence and
			// timeout, e.g. 12,15.
			for (int ix = 0; ix < list.responseItems.size(); ix++) {
				ServerEndpoint item = (ServerEndpoint) list.responseItems.get(ix);
				if (item.sequence > 0L && item.timeout > 0L) {
					if (fileIds.length() != 0) {
						fileIds = fileIds + ",";
					}
					fileIds = fileIds + Long.toString(item.timeout);
				}
			}
			query.fileIds = fileIds;
			// restoreType picks the query kind: 9, 3 or the default.
			if (panel.restoreType == 9) {
				panel.serverApi.execute(query, ComponentRenameQuery.QUERY_TYPE_9);
			} else if (panel.restoreType == 3) {
				panel.serverApi.execute(query, ComponentRenameQuery.QUERY_TYPE_3);
			} else {
				panel.serverApi.execute(query, ComponentRenameQuery.QUERY_DEFAULT);
			}
			// Keep only components that lie under a selected entry
			if (!GuiUtils.isApplicationType(panel.restoreItem.status)) {
				// Walking backward lets items be removed without skipping the next one.
				for (int ix = query.responseItems.size() - 1; ix >= 0; ix--) {
					ConnectionSettings component = (ConnectionSettings) query.responseItems.get(ix);
					String parentPath = component.path;
					String fullPath = parentPath + component.host;
					String prefix = fullPath + "\\";
					boolean notSelected = true;
					for (int jx = 0; jx < list.responseItems.size(); jx++) {
						ServerEndpoint item = (ServerEndpoint) list.responseItems.get(jx);
						// The item path starts at the first backslash of the path. A path
						// without one throws, and the catch below reports the exception.
						String itemPath = item.path.substring(item.path.indexOf('\\'));
						// Only items with a positive sequence and timeout 0 count. A component is
						// kept when its path, host and a closing backslash start with the item's
						// path, e.g. item path \data keeps component path \data\ with host db,
						// since \data\db\ starts with \data.
						if (item.sequence > 0L && item.timeout == 0L && prefix.startsWith(itemPath)) {
							notSelected = false;
							break;
						}
					}
					if (notSelected) {
						query.responseItems.remove(ix);
					}
				}
			}
			if (query.responseItems.size() <= 0) {
				Dialogs.showMessage(panel.parentDialog, Messages.getString("dialogs.restore.panel.SelectFilesLocation.NoComponentBeRenamed"),
					JOptionPane.WARNING_MESSAGE);
			} else {
				RenameComponentDialog dlg = new RenameComponentDialog(panel.parentDialog, true, panel.infoText, query, panel.restoreItem.status);
				dlg.setLocation(GuiUtils.getCenteredLocation(panel.parentDialog, dlg));
				panel.parentDialog.pendingActions.enqueue(dlg);
				dlg.show();
				panel.parentDialog.pendingActions.cancel(dlg);
				// An accepted rename replaces infoText, which fillRequest then sends for an
				// alternate location.
				if (dlg.getResult() == 1) {
					panel.infoText = dlg.getXml();
				}
			}
		} catch (Exception exp) {
			ExceptionHandler.handle(exp);
		}
		panel.parentDialog.hideGlassPane();
	}

	/**
	 * Both of these handlers open the snapshot chooser.
	 */
	static void access$1400(VssLocationPanel panel, ActionEvent event) {
		panel.chooseSnapshots();
	}

	static void access$1500(VssLocationPanel panel, ActionEvent event) {
		panel.chooseSnapshots();
	}

}
