/*
 * A read-only table of file items with three columns: name, size and last-modified date. It is
 * backed by the list that setResult takes from a UserNames result. setResult swaps in the new list
 * and, if any item's sampleId has flag 0x40000, shows one dialog naming all such items. It then
 * fires row insert or delete events for the change in size, followed by a full data-changed event.
 * The type value given to the constructor adds extra name decoding only when it equals 18, and
 * sortColumn only prints a message.
 */
package ds.user.adv.newset.table;

import ds.api.apihandlers.NotificationHandler;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.userutil.UserUtil;
import app.userapi.FileItem;
import app.userapi.UserNames;
import ds.util.DateCell;
import app.util.table.SortableTableModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FilesListModel extends SortableTableModel {

	/**
	 * Set once by the constructor; getValueAt's name column only checks whether it equals 18.
	 */
	private int type;
	/**
	 * setResult replaces this reference with the result's own list, so both share one list object.
	 */
	private List items = new ArrayList();
	private static final List COLUMN_NAMES = new ArrayList(3);
	static {
		COLUMN_NAMES.add(Messages.getString("adv.newset.table.FilesListModel.ColumnName_Name"));
		COLUMN_NAMES.add(Messages.getString("adv.newset.table.FilesListModel.ColumnName_Size"));
		COLUMN_NAMES.add(Messages.getString("adv.newset.table.FilesListModel.ColumnName_LastModified"));
	}

	private static final List COLUMN_CLASSES = new ArrayList(3);
	static {
		COLUMN_CLASSES.add(String.class);
		COLUMN_CLASSES.add(Long.class);
		COLUMN_CLASSES.add(String.class);
	}

	/**
	 * Returns null for rows at or past the end; a negative row reaches List.get and throws.
	 */
	public final FileItem getItem(int row) {

		if (row >= getRowCount()) {
			return null;
		} else {

			return (FileItem) items.get(row);
		}
	}

	@Override
	public final int getRowCount() {

		return items.size();
	}

	@Override
	public final String getColumnName(int column) {

		if (column < getColumnCount()) {

			return (String) COLUMN_NAMES.get(column);
		} else {

			return "Error :(";
		}
	}

	@Override
	public final int getColumnCount() {

		return COLUMN_NAMES.size();
	}

	@Override
	public final void sortColumn(int column) {

		try {

			System.out.println("Sort function is obsolete");

		} catch (Exception e) {

			ExceptionHandler.handle(e);
		}

		return;
	}

	@Override
	public final Object getValueAt(int row, int column) {

		if ((row >= getRowCount()) || (column < 0) || (column >= getColumnCount())) {

			return null;
		}

		FileItem userFile = (FileItem) items.get(row);
		// With the pattern "#" the size is printed with no grouping separators or fraction digits,
		// so the Long constructor can parse the text back.
		DecimalFormat formatter = new DecimalFormat("#");
		switch (column) {

		case 0: {

			String name = NotificationHandler.unescape(userFile.label);
			// For type 18 the unescaped name also goes through stripTrailingBrace and then
			// decodeHexEscapes.
			if (type == 18) {
				name = UserUtil.decodeHexEscapes(UserUtil.stripTrailingBrace(name));
			}
			return name;
		}
		case 1:
			return new Long(formatter.format(userFile.value));

		case 2:
			return new DateCell(userFile.recordedAt.getTime());

		default:
			return "Error :(";
		}
	}

	@Override
	public final Class getColumnClass(int column) {

		return (Class) COLUMN_CLASSES.get(column);
	}

	@Override
	public final boolean isCellEditable(int row, int column) {

		return false;
	}

	/**
	 * Row events follow the change in size. For example, 5 rows replaced by 3 fires rows-deleted
	 * 3..4, and 2 rows replaced by 4 fires rows-inserted 2..3. Both cases end with a full
	 * data-changed event.
	 */
	public final void setResult(UserNames result) {

		int oldRows = items.size();
		items = result.responseItems;
		int newRows = items.size();
		boolean doNotify = true;
		String errorObjects = "";
		FileItem processed;

		// collect the names of items carrying flag 0x40000 to report them
		Iterator i = items.iterator();
		while (i.hasNext()) {
			if (((processed = (FileItem) i.next()).sampleId & 0x40000L) != 0) {
				if (doNotify) {
					errorObjects += NotificationHandler.unescape(processed.label);
					doNotify = false;
				} else {
					errorObjects += ", " + NotificationHandler.unescape(processed.label);
				}
			}
		}
		// A false doNotify means at least one flagged item was found, so errorObjects holds the
		// comma-separated names.
		if (!doNotify) {
			Dialogs.showMessage(null, errorObjects + " "
					+ Messages.getString("table.FileListModel.InvalidObject.ErrorMessage"));
		}

		if (oldRows < newRows) {
			fireTableRowsInserted(oldRows, newRows - 1);
		}
		if (oldRows > newRows) {
			fireTableRowsDeleted(newRows, oldRows - 1);
		}
		fireTableDataChanged();
		return;
	}

	public FilesListModel(int type) {
		this.type = type;
	}
}
