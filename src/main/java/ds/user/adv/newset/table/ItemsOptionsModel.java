/*
 * A four-column table over a FilterSettings items list, which is read again on every call. Changes
 * made elsewhere show once refresh fires a data-changed event. Entries with id 256 or 1024 show
 * priority 0 and an empty comment and are locked against editing. setValueAt writes an edited
 * number straight into the entry's priority field, so edits change the shared settings in place.
 */
package ds.user.adv.newset.table;

import ds.api.apihandlers.NotificationHandler;
import ds.errmsg.Messages;
import ds.user.adv.backup.table.SelectItemsModel;
import ds.user.advanced.newset.panel.FilterSettings;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import app.util.table.SortableTableModel;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Table of the set's filter items: icon, item name with path, priority, and comment. Only the
 * priority column is editable.
 */
public class ItemsOptionsModel extends SortableTableModel {

private FilterSettings settings;

/**
 * These are message keys, not display text. getColumnName resolves each one through Messages and
 * shows a single space for the empty first key.
 */
private static String[] COLUMN_NAMES = new String[]{"", //$NON-NLS-1$
	"adv.newset.table.ItemsOptions.ColumnName_Items",
	"adv.newset.table.ItemsOptions.ColumnName_Generations",
	"adv.newset.table.ItemsOptions.ColumnName_Options" //$NON-NLS-1$
};

private Class[] columnClasses = new Class[]{ImageIcon.class, String.class, Number.class, String.class};

@Override
public int getRowCount() {

    return settings.items.size();
}


public final void refresh() {
	fireTableDataChanged();
}

@Override
public String getColumnName(int column) {

    if (column < getColumnCount()) {

        if (COLUMN_NAMES[column].length() > 0) {

            return Messages.getString(COLUMN_NAMES[column]);
        } else {

            return " "; //$NON-NLS-1$
        }

    } else {

        return "Error :("; //$NON-NLS-1$
    }
}

@Override
public int getColumnCount() {

    return COLUMN_NAMES.length;
}

@Override
public Object getValueAt(int row, int column) {

    if ((row > getRowCount()) || (column < 0) || (column >= getColumnCount())) {

        return null;
    }

    switch (column) {

        case 0: {

            ImageIcon icon = SelectItemsModel.iconForType(settings.items.getEntry(row).id);

            if (settings.items.getEntry(row).selected) {

                ImageIcon badge = Icons.badgeIcon;

				// draw the badge over the lower left corner of the icon
				BufferedImage w = new BufferedImage(icon.getIconHeight(), icon.getIconWidth(),
						BufferedImage.TYPE_INT_ARGB);

				final JLabel p = new JLabel();

				icon.paintIcon(p, w.getGraphics(), 0, 0);
				// The badge's top edge is set so its bottom sits one pixel above the icon's
				// bottom. For example, a 16-pixel icon and an 8-pixel badge give y = 16 - 8 - 1 =
				// 7.
				badge.paintIcon(p, w.getGraphics(), 0, icon.getIconHeight() - badge.getIconHeight() - 1);
				icon = new ImageIcon(w);
            }
            return icon;

        }
        case 1: {

			String path = ""; //$NON-NLS-1$
			// A non-empty path follows a backslash; for example, name "a" with path "dir" shows as
			// "a\dir".
			if (NotificationHandler.unescape(settings.items.getEntry(row).path).length() != 0)
				path = "\\" + NotificationHandler.unescape(settings.items.getEntry(row).path); //$NON-NLS-1$
			// For kind 18 the already prefixed path goes through stripTrailingBrace and then
			// decodeHexEscapes.
			if (settings.kind == 18) {
				path = UserUtil.decodeHexEscapes(UserUtil.stripTrailingBrace(path));
			}
			// For id 1024 the path is dropped. The text UserUtil builds from the entry's size
			// field goes in front of the name, and the whole string is unescaped together.
			if (settings.items.getEntry(row).id == 1024) {
				return NotificationHandler.unescape(UserUtil.describeRegexFlags(settings.items.getEntry(row).size) + settings.items.getEntry(row).name);
			} else {
				return NotificationHandler.unescape(settings.items.getEntry(row).name) + path;
			}

        }
        case 2: {

			// Ids 256 and 1024 show priority 0, which matches isCellEditable refusing edits for
			// them.
			if ((settings.items.getEntry(row).id == 256)
				|| (settings.items.getEntry(row).id == 1024)) {

				return new Long(0);

			} else {

				return new Long(settings.items.getEntry(row).priority);
			}
		}
		case 3: {

			if ((settings.items.getEntry(row).id == 256)
				|| (settings.items.getEntry(row).id == 1024)) {

				return ""; //$NON-NLS-1$

			} else {

				return settings.items.getEntry(row).comment;
			}
		}
		default: {
			return "Error :("; //$NON-NLS-1$
		}
    }
}

    @Override
    public void setValueAt(Object v, int row, int column) {

        switch (column) {

            case 2: {

				// Only column 2 is written. The cast relies on the editor supplying a Number, as
				// getColumnClass declares for this column.
				settings.items.getEntry(row).priority = ((Number) v).intValue();

				break;
			}
        }
    }

@Override
public Class getColumnClass(int column) {

	if ((column < 0) || (column >= getColumnCount())) {

		return null;

	} else {

		return columnClasses[column];
	}
}

@Override
public boolean isCellEditable(int row, int column) {

	if(column != 2) {
		return false;
	}

	// Within column 2, the same two ids that show a fixed 0 priority are kept read-only.
	if ((this.settings.items.getEntry(row).id == 256)
		|| (this.settings.items.getEntry(row).id == 1024)) {
		return false;
	}
	return true;
}

	/**
	 * The settings reference is stored as given, so every later read and priority edit goes
	 * through the caller's object.
	 */
	public ItemsOptionsModel(FilterSettings settings) {
		this.settings = settings;
	}
}
