/*
 * Builds the table of a profile's backup items. It has an icon column chosen from each item's
 * action and kind, a text column chosen from its category, an editable generations column backed
 * by item.level, and a column of option letters built from item.flags. setSourceAndItems supplies
 * both the owning UserProfile2 and the item list. The profile sets read-only mode and is also used
 * to expand a bare "*" path for category 28. Edits flow back through setValueAt, which writes only
 * the generations column into the BackupItem.
 */
package app.user.table;

import app.userapi.BackupItem;
import app.userapi.UserProfile2;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import app.util.table.SortableTableModel;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.export.html.item.HtmlElement;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public class BSItemOptionsTableModel extends SortableTableModel
{

    /**
     * Can become null when setSourceAndItems is given a null list; getRowCount and
     * setSourceAndItems both allow for that.
     */
    private List rows = new ArrayList(0);
    /**
     * Read for its typeFlags and title. Passing null leaves readOnly at its previous value.
     */
    private UserProfile2 source;
    private boolean readOnly = false;
    private static String[] columnKeys = {
        "",
        "table.BSItemOptionsModel.Items",
        "table.BSItemOptionsModel.Generations",
        "table.BSItemOptionsModel.Options"
    };
    /**
     * Matches columnKeys by index: icon, display text, generation count as Long, and option
     * letters.
     */
    private Class[] columnClasses = {
        ImageIcon.class,
        String.class,
        Long.class,
        String.class,
    };

    public final BackupItem getItem(int rowIndex) {
        // Both bounds are checked here, so any out-of-range index, negative or too large, returns
        // null.
        if (rowIndex < getRowCount() && rowIndex >= 0) {
            return (BackupItem) rows.get(rowIndex);
        }
        else {
            return null;
        }
    }

    @Override
    public int getRowCount() { if (rows == null) return 0;  else return rows.size();   }

    @Override
    public String getColumnName(int columnIndex) {
        if (columnIndex < getColumnCount()) {
            // The first key is empty, so the icon column header is a single space.
            return columnKeys[columnIndex].length() > 0 ? Messages.getString(columnKeys[columnIndex]) : " ";
        } else {
            return "Error :(";
        }
    }

    @Override
    public int getColumnCount() {   return columnKeys.length;  }

   
    
    @Override
    public final void sortColumn(int c) {
		    try {
		    	// Sorting is reduced to a console message, so rows keep the order of the given
		    	// list.
		    	System.out.println("Sort function is obsolete");
		    	} catch (Exception e) {
		    		ExceptionHandler.handle( e );
		    	}
    }
    
    
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Only column 2 is written. The value is read as any Number, so an Integer or a Long 7
        // both set level to 7.
        if (columnIndex == 2) {
            Number generations = (Number)aValue;
            BackupItem item = (BackupItem) rows.get(rowIndex);
            item.level = generations.intValue();
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (rowIndex > getRowCount() || columnIndex < 0 || columnIndex >= getColumnCount() ) {
            return null;
        }
        BackupItem item = (BackupItem) rows.get(rowIndex);
        switch (columnIndex) {
            case 0:
            {
            		// error is true when the item is not flagged. Only kinds 4 and 22 use it, to
            		// pick the unknown-path icon.
            		boolean error = (item.flagged == false);
                // Item actions 3 and 4 always show the disabled icon, whatever their kind.
                if (item.action == 3 || item.action == 4) return Icons.disabledIcon;
                    // Kinds without a case break out to the default icon returned after the
                    // switch.
                    switch ( item.kind)
                    {
                        case 0:
                        case 16:
                        case 19:
                        case 20:
                          // A flagged item gets the directory icon. Otherwise a '*' or '?' after
                          // the first character, as in "C:\*.txt", gives the wildcard icon. A
                          // wildcard at index 0 does not count, because indexOf must be above 0.
                          if (item.flagged)
                          {
                              return Icons.directoryIcon;
                          }
                          else if ( item.path.indexOf('*') > 0 || item.path.indexOf('?') > 0 )
                          {
                              return Icons.wildcardIcon;
                          }
                          else
                          {
                              return Icons.fileIcon;
                          }
                        case 1:
                        case 8:
                            return Icons.registryIcon;
                        case 2:
                            return Icons.binderyIcon;
                        case 3:
                            return Icons.ndsIcon;
                        case 4:
                        case 22:
                          // Unlike the check above, a '*' at any position, including index 0,
                          // selects the wildcard-path icon for a flagged item.
                          return error ? Icons.unknownPathIcon:
                                  (item.path.indexOf("*") >= 0 ? Icons.wildcardPathIcon : Icons.folderIcon);
                        case 5:
                        case 23:
                        case 24:
                            return Icons.folderIcon;
                        case 6:
                        case 7:
                            return Icons.serviceIcon;
                        case 9:
                            return Icons.perfIcon;
                        case 10:
                            return Icons.printerIcon;
                        case 11:
                            return Icons.certIcon;
                        case 12:
                            return Icons.eventIcon;
                        case 13:
                        case 14:
                        case 15:
                        case 17:
                            // Flagged group kinds get the checked variant of the group icon.
                            return item.flagged ? Icons.checkedGroupIcon : Icons.groupIcon;
                    	case 18:
                    		return (item.path.indexOf("*") >= 0) ? Icons.keyWildcardIcon : Icons.keyIcon;
                        case 21:
                        	return Icons.userIcon;
                        case 25:
                        case 26:
                        	return Icons.nodeIcon;
                        case 27:
                            return Icons.shareIcon;
                        case 28:
                        	return Icons.rootShareIcon;
                        case 50:
                            // For kind 50 the icon comes from HtmlElement.iconFor, based on the
                            // item's path.
                            return HtmlElement.iconFor(item.path);
                        case 51:
                            return Icons.mailFlagIcon;
                        case 52:
                            return Icons.mailLabelIcon;
                        case 53:
                            return Icons.mailRemindIcon;
                        case 54:
                            return Icons.mailTagIcon;
                        case 55:
                            return Icons.mailTimeIcon;
                        case 56:
                            return Icons.mailFolderIcon;
                        case 57:
                        case 58:
                        case 59:
                        case 60:
                        case 61:
                        case 62:
                        case 63:
                       	  return Icons.itemIcon;
                        case 64:
                        case 65:
                        case 66:
                        case 67:
                      	  return Icons.itemGroupIcon;
                      	case 69:
                          return  Icons.sessionIcon;
                       	case 70:
                      		return Icons.pathIcon;
                       	case 71:
                      		return Icons.linkIcon;
                       	case 72:
                      		return Icons.wildcardIcon;
                        case 76:
                            return Icons.storeIcon;
                    	default:
                        	break;
                }
                return Icons.defaultIcon;
            }

            case 1: // path
            {
                // path is the text shown and may be replaced by a non-empty displayName. name is
                // always derived from item.path, so the two can differ.
                String path = item.path;
                if (item.displayName != null && item.displayName.length() > 0) path = item.displayName;

                String name = item.path.trim();
                int filePartPos = -1;
                // name keeps only what follows the last backslash, so "C:\data\report.doc" gives
                // "report.doc". With no backslash, the whole trimmed path is kept.
                if (item.path != null && (filePartPos=item.path.lastIndexOf('\\')) >= 0)
                    name = item.path.substring(filePartPos + 1).trim();

                // Action 4 items show a flag description plus their share ahead of the path; this
                // overrides every kind.
                if (item.action == 4)
                {
                    String flagPrefix = UserUtil.describeRegexFlags( item.flags );
                    return flagPrefix + item.componentName + " - " + path;
                }
                // Text is chosen by item.category, while the icon column uses item.kind.
                // Categories without a case fall through and return path unchanged.
                switch (item.category)
                {
                    case 0:
                    case 16:
                    case 19:
                    case 20:
                    case 25:
                    case 26:
                    case 56:
                    case 57:
                    case 58:
                    case 59:
                    case 60:
                    case 61:
                    case 62:
                    case 63:
                    case 64:
                    case 65:
                    case 66:
                    case 67:
                    case 69:
                    case 70:
                    case 71:
                    case 72:
                    {
                        // The file part is appended in parentheses unless it is empty or contains
                        // '*'. For example, "C:\data\report.doc" with no display name becomes
                        // "C:\data\report.doc (report.doc)". A non-null componentName is then put
                        // in front.
                        if (!name.isEmpty()
                            && name.indexOf("*") < 0)
                        {
                          path += " (" + name + ")";
                        }
                        if (item.componentName != null) return item.componentName + path;

                        return path;
                    }
                	
                    case 1:
                        // A leading backslash is added when the path lacks one before it is
                        // formatted with the item's prefix. charAt(0) requires a non-empty path.
                        return path.charAt(0) == '\\' ? Messages.format("table.BSItemOptionsModel.Registry", path, item.prefix) :
                                Messages.format("table.BSItemOptionsModel.Registry", "\\" + path, item.prefix);
                    case 2:
                        return Messages.format("table.BSItemOptionsModel.Bindery", item.prefix);
                    case 3:
                        return Messages.format("table.BSItemOptionsModel.NDS", item.prefix);
                    case 6:
                        // Categories 6, 7 and 8 follow the same leading-backslash rule as category
                        // 1, each with its own message key.
                        return path.charAt(0) == '\\' ? Messages.format("table.BSItemOptionsModel.Service", path, item.prefix) :
                                Messages.format("table.BSItemOptionsModel.Service", "\\" + path, item.prefix);
                    case 7:
                        return path.charAt(0) == '\\' ? Messages.format("table.BSItemOptionsModel.ServicesDatabase", path, item.prefix) :
                                Messages.format("table.BSItemOptionsModel.ServicesDatabase", "\\" + path, item.prefix);
                    case 8:
                        return path.charAt(0) == '\\' ? Messages.format("table.BSItemOptionsModel.SystemState", path, item.prefix) :
                                Messages.format("table.BSItemOptionsModel.SystemState", "\\" + path, item.prefix);

                    case 13:
                    case 14:
                    case 15:
                    case 17:
                    {
                      if (item.componentName != null) {
                          int idx;
                          // Only the mailbox, the part of the component name before its first
                          // backslash, is kept, e.g. "Bob\\MS-Exchange Emails" gives "Bob".
                          if ((idx = item.componentName.indexOf('\\')) >= 0)
                          {
                            return item.componentName.substring(0, idx) + path;
                          }
                          return item.componentName + path;
                      }
                      return path;
                    }
                    case 28:
                    {
                    	// A bare "*" becomes the source title plus "\*". A title such as
                    	// \\host\share gives host\share\* once its two leading backslashes are
                    	// stripped.
                    	if (path.equals("*") && source !=null)
                    	{
                    		path = source.title + "\\*";
                    		if (path.startsWith("\\\\")) path = path.substring(2);
                    	}
                        return path;
                    }
                    
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                    case 55:
                    {
                        // Categories 50 to 55 append the file part like the first group but never
                        // prepend componentName.
                        if (!name.isEmpty()
                            && name.indexOf("*") < 0)
                        {
                          path += " (" + name + ")";
                        }
                        return path;
                    }
                    
                }

                return path;
            }
            // Reads the same level field that setValueAt writes, so an edit shows on the next
            // read.
            case 2: return new Long( item.level);
            case 3:
            {
	            String flags = "";
	            // Action 3 and 4 items have no option letters.
	            if (item.action == 4 || item.action == 3) return "";
	            // Kinds 13, 14, 15 and 17 show only "F", and only when size is positive, instead
	            // of flag letters.
	            if (item.kind == 14 || 
	            		item.kind == 15 ||
	            		item.kind == 17 ||
	            		item.kind == 13) 
	            	return item.size > 0 ? "F": "";
	            		
	            // One letter is appended per bit test, in a fixed order, so flags 0x22 yields
	            // "XS". The mask 0x10204 covers three bits, and any one of them adds 'P'.
	            if ( (item.flags & 0x2L) != 0) flags += 'X';
	            if ( (item.flags & 0x10204L) != 0) flags += 'P';
	            if ( (item.flags & 0x20L) != 0) flags += 'S';
	            if ( (item.flags & 0x100L) != 0) flags += 'E';
	            if ( (item.flags & 0x200000L) != 0) flags += 'D';
	
	            // A second 'S' is added only when both 0x800000 and 0x200000 are set, giving "DS"
	            // after the 'D' above.
	            if ((item.flags & 0x800000L) != 0 && (item.flags & 0x200000L) != 0) flags += 'S';
	            if ( (item.flags & 0x400000L) != 0) flags += 'T';
	
	            if ( (item.flags & 0x100000L) != 0) flags += 'L';
	            if ( (item.flags & 0x40000000L) != 0) flags += 'B';
	
	            // For kind 23, bit 0x1000000 adds 'A' and bit 0x800000 adds another 'P', so 'P'
	            // can appear twice.
	            if (item.kind == 23)
	            {
	                if ( (item.flags & 0x1000000L) != 0) flags += 'A';
	                if ( (item.flags & 0x800000L) != 0) flags += 'P';
	            }

	            return flags;
            }
        }
        return "Error :(";
    }

    @Override
    public Class getColumnClass(int c) {
        return columnClasses[c];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // readOnly comes from bit 0x1000 of the source's typeFlags and disables all editing.
        if (readOnly) return false;
        switch (columnIndex) {
            case 2: // generations
                // The row is read only for the generations column, to check its action.
                BackupItem item = (BackupItem) rows.get(rowIndex);
                // Only item actions below 3 allow editing of generations.
                if (item.action < 3) return true;
        }
        return false;
    }

    public final void setSourceAndItems(UserProfile2 source, List items) {
    	this.source = source;
    	// readOnly is recomputed only when a source is given, so a null source keeps the last
    	// value.
    	if (this.source != null)
        readOnly = (this.source.typeFlags & 0x1000L) > 0;

        // A null old or new list counts as size 0. Replacing 4 items with null fires deleted(0, 3)
        // and then data changed.
        int origSize = rows == null ? 0 : rows.size();
        rows = items;
        int finalSize = 0;
        if (rows != null) finalSize = rows.size();
        
        if ( origSize < finalSize )
        {
            fireTableRowsInserted( origSize, finalSize - 1 );
        }
        if (origSize > finalSize)
        {
            fireTableRowsDeleted( finalSize, origSize - 1 );
        }
        
        fireTableDataChanged();
    }
}
