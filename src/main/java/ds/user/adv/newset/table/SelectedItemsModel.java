/*
 * A three-column table of icon, name and path over a FilterSettings items list, which is read
 * again on every call. addItem adjusts the size flags of ordinary entries, adds the entry,
 * re-sorts and fires a full data-changed event. removeRange deletes consecutive entries at one
 * start index, then re-sorts before firing rows-deleted. The icon depends on the entry id, its
 * selected and hidden flags and the settings kind, and a badge is drawn over selected entries.
 */
package ds.user.adv.newset.table;

import ds.api.apihandlers.NotificationHandler;
import ds.errmsg.Messages;
import app.user.UserSession;
import ds.user.adv.backup.table.SelectItemsModel;
import ds.user.advanced.newset.panel.FileEntry;
import ds.user.advanced.newset.panel.FilterSettings;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import app.util.table.SortableTableModel;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Read-only table of the set's selected items: icon, name and path. Rows are kept sorted after
 * each change.
 */
public final class SelectedItemsModel extends SortableTableModel {

private FilterSettings settings;

/**
 * These are message keys; getColumnName resolves each through Messages and shows a space for the
 * empty first key.
 */
private static String[] COLUMN_NAMES = new String[]{"", //$NON-NLS-1$
	"adv.newset.table.SelectedItems.ColumnName_Path",
	"adv.newset.table.SelectedItems.ColumnName_Filter" //$NON-NLS-1$
};

private Class[] columnClasses = new Class[]{ImageIcon.class, String.class, String.class};

@Override
public final int getRowCount() {

    return settings.items.size();
}

public final void addItem(FileEntry item) {

    // Entries other than ids 256 and 1024, whose names lack both excluded prefixes, get size reset
    // to UserSession.defaultFlags with bit 0 cleared. For example, defaults 0x7 become 0x6.
    if((item.id != 256) && (item.id != 1024)
			&& !item.name.startsWith("MySQL") &&  !item.name.startsWith("PgSQL")) { //$NON-NLS-1$

        item.size = UserSession.defaultFlags;
        item.size &= ~1L;
    }

    this.settings.items.addEntry(item);
    // The entry is sorted into an unknown position, so a full data-changed event is fired instead
    // of a single row insert.
    this.settings.items.sortEntries();
    this.fireTableDataChanged();
}

public final void removeRange(int start, int end) {

    // Each pass removes at index start, because later entries shift down. Passes stop at end
    // (exclusive) or when start reaches the row count. For example, start 2 and end 5 on 4 rows
    // removes two entries and fires rows-deleted 2..3.
    int actualEnd = start;
    while((actualEnd < end) && (start < getRowCount())) {

        this.settings.items.entries.remove(start);
	actualEnd++;
    }
    this.settings.items.sortEntries();
    this.fireTableRowsDeleted(start, actualEnd - 1);
}

@Override
public final String getColumnName(int column) {

    if(column < this.getColumnCount()) {

	if(COLUMN_NAMES[column].length() > 0) {

	    return Messages.getString(COLUMN_NAMES[column]);

	} else {

	    return " "; //$NON-NLS-1$
	}

    } else {

	return "Error :("; //$NON-NLS-1$
    }
}

@Override
public final int getColumnCount() {

    return COLUMN_NAMES.length;
}

@Override
public final Object getValueAt(int row, int column) {

    if ((row > this.getRowCount()) || (column < 0) || (column >= this.getColumnCount())) {

        return null;
    }

    switch (column) {

        case 0: {

            ImageIcon i;

			// Id 3 entries use icon type 7 when selected and type 5 otherwise. Under kind 9, a
			// hidden entry is forced back to type 5.
			if(this.settings.items.getEntry(row).id != 3) {

		    	i = SelectItemsModel.iconForType(this.settings.items.getEntry(row).id);

			} else {

				if(this.settings.items.getEntry(row).selected) {

					i = SelectItemsModel.iconForType(7);

				} else {

					i = SelectItemsModel.iconForType(5);
				}

				if(this.settings.kind == 9) {

					if(this.settings.items.getEntry(row).hidden) {

						i = SelectItemsModel.iconForType(5);
					}
				}
			}

            if(this.settings.items.getEntry(row).selected) {

                ImageIcon badge = Icons.badgeIcon;

				// draw the badge over the lower left corner of the icon
				BufferedImage w = new BufferedImage(i.getIconHeight(), i.getIconWidth(),
						BufferedImage.TYPE_INT_ARGB);

				final JLabel p = new JLabel();

				i.paintIcon(p, w.getGraphics(), 0, 0);
				// The badge's bottom edge lands one pixel above the icon's bottom, at y = icon
				// height - badge height - 1.
				badge.paintIcon(p, w.getGraphics(), 0, i.getIconHeight() - badge.getIconHeight() - 1);
				i = new ImageIcon(w);
            }
            return i;

        }
        case 1: {

			// For id 1024 the text UserUtil builds from the size field goes before the name, and
			// the result is unescaped as a whole.
			if(this.settings.items.getEntry(row).id == 1024) {
				return NotificationHandler.unescape(UserUtil.describeRegexFlags(this.settings.items.getEntry(row).size) + this.settings.items.getEntry(row).name);
			} else {
				return NotificationHandler.unescape(this.settings.items.getEntry(row).name);
			}
		}
		case 2: {

			String path = NotificationHandler.unescape(this.settings.items.getEntry(row).path);
			// For kind 18 the unescaped path goes through stripTrailingBrace and then
			// decodeHexEscapes.
			if(this.settings.kind == 18){
				path = UserUtil.decodeHexEscapes(UserUtil.stripTrailingBrace(path));
			}

			return path;
		}
		default: {
			return "Error :("; //$NON-NLS-1$
		}
    }
}

@Override
public final Class getColumnClass(int column) {

	return columnClasses[column];
}

@Override
public final boolean isCellEditable(int row, int column) {

	return false;
}

/**
 * The settings reference is stored as given; addItem and removeRange change its items list in
 * place.
 */
public SelectedItemsModel(FilterSettings settings) {
	this.settings = settings;
}
}
