/*
 * Shows a list of ServerEndpoint entries as a read-only two-column table: an icon chosen from the
 * entry's kind and state, and a name built from its path. setRows replaces the list and sets
 * whether names go through hex-escape decoding. setFlagged switches where the icon's flag argument
 * comes from. The static icon lookup is also offered through iconFor for callers that have no
 * entry.
 */
package app.user.table;

import app.util.table.SortableTableModel;

/**
 * This class manages directory contents
 *
**/

public final class FileTableModel2 extends SortableTableModel {
	
	private java.util.ArrayList rows = new java.util.ArrayList(0);
	/**
	 * Set only by setRows. When true, column 1 names pass through UserUtil.decodeHexEscapes.
	 */
	private boolean translate = false;
	/**
	 * When true, column 0 derives the icon flag from issuedAt instead of window. setFlagged fires
	 * no event, so the change takes effect on the next cell read.
	 */
	private boolean flagged = false;
	/**
	 * The empty first key yields a single-space header for the icon column.
	 */
	private static String[]columnKeys = { "", "table.ShowSelectionModel.FileName" };
	private Class []columnClasses = { javax.swing.ImageIcon.class, java.lang.String.class, };

	//---------------------------------------------------------------------------

	public final int getRowCount () {

		return (rows.size());
	}

	//---------------------------------------------------------------------------

	public final void setFlagged (boolean f) {

		flagged = f;
	}

	//---------------------------------------------------------------------------

	public final String getColumnName(int column) {

		if (column < getColumnCount()) {
			if (columnKeys[column].length() > 0) {
				return (ds.errmsg.Messages.getString(columnKeys[column]));
			} 
			else {
				return (" ");
			}
		} 
		else {
			return ("Error :(");
		}
	}

	//---------------------------------------------------------------------------

	public final int getColumnCount () {

		return (columnKeys.length);
	}

	//---------------------------------------------------------------------------

  public static final javax.swing.ImageIcon iconFor (int type, long size, long flag) {

  	// Passes zero as the flag, so the flag argument given here is ignored and only the zero-flag
  	// icon for each type can result.
  	return (iconForDetail (type, size, 0, ""));
  }

  //---------------------------------------------------------------------------

  private static final javax.swing.ImageIcon iconForDetail (int type, long size, long flag, String hostName) {

	// Maps a type code to an icon through a chain of equality tests. Several codes share one icon,
	// and any unlisted code gets defaultIcon. Only the groups 0, 16, 19, 20 and 13, 14, 15, 17
	// look at flag and size.
	if (type == 2) {
		return (ds.user.pictures.Icons.type2Icon);
	}
	else if (type == 4) {
		return (ds.user.pictures.Icons.type4Icon);
	}
	else if (type == 5) {
		return (ds.user.pictures.Icons.type5Icon);
	}
	else if (type == 18) {
		return (ds.user.pictures.Icons.type18Icon);
	}
	else if ((type == 0) || (type == 16) || (type == 19) || (type == 20)) {
		// A nonzero flag wins over size: type 0 with flag 1 gives type0FlaggedIcon whatever the
		// size. With flag 0, size 0 gives type0Icon and any other size gives type0SizedIcon.
		if (flag == 0) {
			if (size == 0) {
				return (ds.user.pictures.Icons.type0Icon);
			} else {
				return (ds.user.pictures.Icons.type0SizedIcon);
			}
		} 
		else {
			return (ds.user.pictures.Icons.type0FlaggedIcon);
		}
	} 
	else if ((type == 15) || (type == 14) || (type == 17) || (type == 13)) {
		if (flag == 0) {
			if (size == 0) {
				return (ds.user.pictures.Icons.type13Icon);
			} else {
				return (ds.user.pictures.Icons.type13SizedIcon);
			}
		} 
		else {
			// For this group, a nonzero flag gives the same icon as flag zero with size zero.
			return (ds.user.pictures.Icons.type13Icon);
		}
	} 
	else if (type == 3) {
		return (ds.user.pictures.Icons.type3Icon);
	} 
	else if (type == 1) {
		return (ds.user.pictures.Icons.type1Icon);
	} 
	else if (type == 6) {
		return (ds.user.pictures.Icons.type6Icon);
	} 
	else if (type == 8) {
		return (ds.user.pictures.Icons.type1Icon);
	} 
	else if (type == 7) {
		return (ds.user.pictures.Icons.type6Icon);
	} 
	else if (type == 11) {
		return (ds.user.pictures.Icons.type11Icon);
	} 
	else if (type == 12) {
		return (ds.user.pictures.Icons.type12Icon);
	} 
	else if (type == 10) {
		return (ds.user.pictures.Icons.type10Icon);
	} 
	else if (type == 22) {
		return (ds.user.pictures.Icons.type22Icon);
	} 
	else if (type == 24) {
		return (ds.user.pictures.Icons.type24Icon);
	} 
	else if (type == 23) {
		return (ds.user.pictures.Icons.type5Icon);
	}
	else if (type == 21) {
		return (ds.user.pictures.Icons.type21Icon);
	} 
	else if (type == 25 || type == 26) {
		return (ds.user.pictures.Icons.type25Icon);
	} 
	else if (type == 28) {
		return (ds.user.pictures.Icons.type28Icon);
	} 
	else if (type == 76) {
		return (ds.user.pictures.Icons.type76Icon);
	} 
	else if (type == 50) {
		// The only type whose icon depends on hostName; the choice is left to HtmlElement.iconFor.
		return (ds.export.html.item.HtmlElement.iconFor (hostName));
	} 
	else if (type == 51) {
		return (ds.user.pictures.Icons.type51Icon);
	} 
	else if (type == 52) {
		return (ds.user.pictures.Icons.type52Icon);
	} 
	else if (type == 53) {
		return (ds.user.pictures.Icons.type53Icon);
	} 
	else if (type == 54) {
		return (ds.user.pictures.Icons.type54Icon);
	} 
	else if (type == 55) {
		return (ds.user.pictures.Icons.type55Icon);
	} 
	else if (type == 56) {
		return (ds.user.pictures.Icons.type56Icon);
	}
	else if (type == 58 || type == 59 || type == 60 || type == 61
		|| type == 62 || type == 63 || type == 57) {
		return (ds.user.pictures.Icons.type57Icon);
	} 
	else if (type == 65 || type == 66 || type == 67 || type == 64) {
		return (ds.user.pictures.Icons.type64Icon);
	} 
	else {
		return (ds.user.pictures.Icons.defaultIcon);
	}
}

	//---------------------------------------------------------------------------

	public final Object getValueAt (int row, int column) {

		if ((row <= getRowCount()) && (column >= 0) && (column < getColumnCount())) {

			app.userapi.ServerEndpoint entry = (app.userapi.ServerEndpoint)
				rows.get(row);

			switch (column) {
				case 0:
					int type = entry.kind;
					// The local named size is passed as iconForDetail's flag argument, and
					// entry.sequence is passed as its size. Outside flagged mode the flag is
					// window. In flagged mode, issuedAt 2 gives flag 0 and any other value gives
					// 1.
					long size = entry.window;
					// in flagged mode the icon state is taken from issuedAt
					if (flagged)
						size = (entry.issuedAt == 2) ? 0 : 1;
					return (iconForDetail (type, entry.sequence, size, entry.path));

				case 1:
					String name = "";
					// When window is 0 the filter is appended to the path before any decoding.
					if (entry.window != 0)
						name = entry.path;
					else
						name = entry.path + entry.filter;
					// Only kinds 57 to 63 are URL-decoded as UTF-8. A failed decode is reported to
					// ExceptionHandler and the undecoded name is shown.
					if (entry.kind == 57 || entry.kind == 58 || entry.kind == 59 ||
						entry.kind == 60 || entry.kind == 61 || entry.kind == 62 || entry.kind == 63) {
						try {
							name = java.net.URLDecoder.decode (name, "UTF-8");
						}
						catch (Exception e) {
							ds.errmsg.ExceptionHandler.handle (e);
						}
					}
					// Hex-escape decoding runs after URL decoding, so both can apply to the same
					// name.
					if (translate	) {
						return (ds.user.userutil.UserUtil.decodeHexEscapes (name));
					} 
					else {
						return (name);
					}
				default: return ("Error :(");
			}
		}
		return (null);
	}

	//---------------------------------------------------------------------------

	public final Class getColumnClass (int col) {

		return (columnClasses[col]);
	}

	//---------------------------------------------------------------------------

	public final boolean isCellEditable (int rowIndex, int columnIndex) {

		return (false);
	}

	//---------------------------------------------------------------------------

	public final void setRows (java.util.ArrayList entries, boolean trans) {

		// Replaces the list and the translate setting together. It fires an insert or delete for
		// the size difference, then a full data change so that rows whose count did not change
		// also repaint.
		int prevSize = rows.size();
		rows = entries;
		translate = trans;
		int newSize = rows.size();
		if (prevSize < newSize)
			fireTableRowsInserted (prevSize, newSize - 1);
		if (prevSize > newSize) 
			fireTableRowsDeleted (newSize, prevSize - 1);
		fireTableDataChanged ();
	}
}
