/*
 * Swing table model that lists BackupItem rows with a selection checkbox, an icon chosen by item
 * type, a display text and a string of option letters. setItems replaces the whole list, records
 * the UserProfile2 used to expand a bare * path for type 28 items, resets every selection flag to
 * true and fires row events from the old and new counts. The selected array runs parallel to rows
 * and is written only through setValueAt on column 0, which isCellEditable allows only for items
 * whose kind is below 3.
 */
package app.user.table;

import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.export.html.item.HtmlElement;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import app.userapi.BackupItem;
import app.userapi.UserProfile2;
import app.util.table.SortableTableModel;

import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * Backup items model
 */
public class BackupItemsModel extends SortableTableModel
{
  /**
   * Replaced wholesale by setItems and may become null there, which getRowCount allows for by
   * reporting 0 rows.
   */
  private ArrayList rows = new ArrayList(0);

  /**
   * Profile whose title replaces a bare * path when a type 28 item is displayed.
   */
  private UserProfile2 backupSource;

  private static String[] columnKeys =
  {
    "", "", "table.SelectBackupItemsModel.Items", "table.SelectBackupItemsModel.Options"
  };

  /**
   * One flag per row, index-aligned with rows; setItems recreates it whenever it is given a
   * non-null list.
   */
  public boolean[] selected;
  private Class[]columnClasses = {Boolean.class, ImageIcon.class, String.class, String.class};

  public final BackupItem getItem(int row)
  {
    if (row >= getRowCount()) return null;
    return (BackupItem)rows.get(row);
  }

  public int getRowCount()
  {
    if (rows == null)
      return 0;

    return rows.size();
  }

  public String getColumnName(int column)
  {
    if (column < getColumnCount())
    {
      if (columnKeys[column].length() > 0)
        return Messages.getString(columnKeys[column]);
      else return " ";
    }
    else return "Error :(";
  }

  public int getColumnCount()
  {
    return columnKeys.length;
  }

  /**
   * Overrides the inherited sort so that a sort request only prints a notice and leaves the row
   * order unchanged.
   */
  @Override
  public final void sortColumn(int column)
  {
    try
     {
       System.out.println("Sort function is obsolete");
       return;
     }
     catch(Exception e)
     {
       ExceptionHandler.handle(e);
     }
  }

  /**
   * Only column 0 stores anything; it expects a Boolean and writes it into the selected array at
   * the same row.
   */
  public void setValueAt(Object value, int row, int column)
  {
    switch (column)
    {
      case 0: //selected
        Boolean checked = (Boolean)value;
        selected[row] = checked.booleanValue();
    }
  }

  public Object getValueAt(int row, int column)
  {
    if (row > getRowCount() || column < 0 || column >= getColumnCount())
      return null;

    BackupItem item = (BackupItem)rows.get(row);

    switch (column)
    {
      case 0:
        return new Boolean(selected[row]);
      case 1:
      {
        // the item type decides the icon
        BackupItem item2 = item;
        // Items of kind 3 or higher get the empty icon whatever their type.
        if (item.kind >= 3 || item2.kind == 4)
          return Icons.emptyIcon;


        if (item2.type == 2)
          return Icons.treeLocalIcon;
        if (item2.type == 4)
        {
          if (item2.includeSubDirs)
            return Icons.fileIcon;
          else return Icons.plainFileIcon;
        }
        if (item2.type == 5)
          return Icons.fileIcon;
        if (item2.type == 18)
          return Icons.registryIcon;
        // For type 0 the icon depends first on includeSubDirs, then on whether * or ? appears
        // after the first character of the path; C:\*.doc gets the wildcard icon, while *.doc,
        // whose * is at index 0, gets the warning icon.
        if (item2.type == 0)
        {
          if (item2.includeSubDirs)
            return Icons.recursiveIcon;
          else if (item2.path.indexOf('*') > 0 || item2.path.indexOf('?') > 0)
            return Icons.wildcardIcon;
          else return Icons.wildcardWarningIcon;
        }
        else if (item2.type == 15 || item2.type == 14 ||
        		item2.type == 17 || item2.type == 13)
        {
          if (item2.includeSubDirs)
            return Icons.folderSelectedIcon;
          else return Icons.folderIcon;
        }
        else if (item2.type == 3)
        {
          return Icons.ndsIcon;
        }
        else if (item2.type == 1)
        {
          return Icons.databaseIcon;
        }
        else if (item2.type == 6)
        {
          return Icons.serviceIcon;
        }

        else if (item2.type == 8)
        {
          return Icons.databaseIcon;
        }
        else if (item2.type == 7)
        {
          return Icons.serviceIcon;
        }
        else if (item2.type == 9)
        {
          return Icons.systemStateIcon;
        }
        else if (item2.type == 11)
        {
          return Icons.exchangeIcon;
        }
        else if (item2.type == 12)
        {
          return Icons.sharePointIcon;
        }
        else if (item2.type == 10)
        {
          return Icons.mailboxIcon;
        }
        else if (item2.type == 16 ||
                 item2.type == 19 ||
                 item2.type == 20)
        {
          if (item2.includeSubDirs)
            return Icons.recursiveIcon;
          else if (item2.path.indexOf('*') > 0 || item2.path.indexOf('?') > 0)
            return Icons.wildcardIcon;
          else return Icons.wildcardWarningIcon;
        }
        else if (item2.type == 21)
        {
          return Icons.windowsDatabaseIcon;
        } else if (item2.type == 22)
        {
          return Icons.fileIcon;
        } else if (item2.type == 24)
        {
          return Icons.fileIcon;
        } else if (item2.type == 23)
        {
          return Icons.fileIcon;
        } else if (item2.type == 25 || item2.type == 26)
        {
          return Icons.specialIcon;
        } else if (item2.type == 28)
        {
          return Icons.shareIcon;
        } else if (item2.type == 76) {
          return Icons.cloudStorageIcon;
        } else if (item2.type == 50) {
          // Type 50 takes its icon from HtmlElement, based on the item path.
          return HtmlElement.iconFor(item2.path);
        } else if (item2.type == 51) {
          return Icons.hyperVIcon;
        } else if (item2.type == 52) {
          return Icons.vmIcon;
        } else if (item2.type == 53) {
          return Icons.vmTemplateIcon;
        } else if (item2.type == 54) {
          return Icons.containerIcon;
        } else if (item2.type == 55) {
          return Icons.clusterIcon;
        } else if (item2.type == 56) {
          return Icons.sqlIcon;
        } else if (item2.type == 58 || item2.type == 59 ||
                   item2.type == 60 ||
                   item2.type == 61 ||
                   item2.type == 62 ||
                   item2.type == 63 ||
                   item2.type == 57) {
          return Icons.sqlDatabaseIcon;
        } else if (item2.type == 65 || item2.type == 66 ||
                   item2.type == 67 || item2.type == 64) {
          return Icons.exchangeDatabaseIcon;
        }
        // Any type not matched above falls back to the default icon.
        return Icons.defaultIcon;
      }

      case 2:
      {
        String path = item.path;
        // A non-empty display name replaces the raw path in all of the text built below.
        if (item.displayName != null && item.displayName.length() > 0)
        {
          path = item.displayName;
        }
        // Type 0 items of kind 4 show the regex flag description, the name, a dash and the path;
        // other type 0 items fall through to the name-plus-path join further down.
        if (item.type == 0)
        {
          if (item.kind == 4)
            return (UserUtil.describeRegexFlags(item.attributes) + item.name + " - " + path);
        }
        else
        {
          if (item.type == 1)
          {
            return Messages.format("table.SelectBackupItemsModel.Registry", item.name);
          }
          else if (item.type == 3)
          {
            return Messages.format("table.SelectBackupItemsModel.NDS", item.name);
          }
          else if (item.type == 2)
          {
            return Messages.format("table.SelectBackupItemsModel.Bindery", item.name);
          }
          else if (item.type == 6)
          {
            // Types 6, 8 and 7 pass the path to their message with exactly one leading backslash
            // added when missing, so Path becomes \Path while \Path is passed unchanged.
            if (path.charAt(0) == '\\')
              return Messages.format("table.SelectBackupItemsModel.Service", path, item.name);
            return Messages.format("table.SelectBackupItemsModel.Service", "\\" + path, item.name);
          }
          else if (item.type == 8)
          {
            if (path.charAt(0) == '\\')
              return Messages.format("table.SelectBackupItemsModel.SystemState", path, item.name);
            return Messages.format("table.SelectBackupItemsModel.SystemState", "\\" + path, item.name);
          }
          else if (item.type == 7)
          {
            if (path.charAt(0) == '\\')
              return Messages.format("table.SelectBackupItemsModel.ServicesDatabase", path, item.name);
            return Messages.format("table.SelectBackupItemsModel.ServicesDatabase", "\\" + path, item.name);
          }
          else if (item.type == 28)
          {
            // A bare * path becomes the profile title followed by \*, with a leading double
            // backslash dropped; for a title of \\host the text becomes host\*.
            if (path.equals("*") && backupSource != null)
            {
              path = backupSource.title + "\\*";
              if (path.startsWith("\\\\"))
                path = path.substring(2);
            }

            return path;
          }
        }
        // Name and path are joined directly, with no separator inserted between them.
        if ((item.name != null && item.type == 0) ||
            item.type == 16 ||
            item.type == 20 || item.type == 19)
        {
          return (item.name + path);
        } else if (item.name != null && (item.type == 15 || item.type == 17 ||
                                         item.type == 13 || item.type == 25 ||
                                         item.type == 26 || item.type == 14 ||
                                         item.type == 56 ||
                                         item.type == 58 || item.type == 59 ||
                                         item.type == 60 ||
                                         item.type == 61 ||
                                         item.type == 62 || item.type == 63 ||
                                         item.type == 57 ||
                                         item.type == 65 || item.type == 66 ||
                                         item.type == 67 || item.type == 64)) {
          int atIndex;
          // For these types only the part of the name before its first backslash is kept; a name
          // SRV\INST with path \db gives SRV\db.
          if ((atIndex = item.name.indexOf('\\')) >= 0)
            return item.name.substring(0, atIndex) + path;
          else return (item.name + path);
        } else if (item.type == 4) {
          // Type 4 paths are passed through UserUtil.decodeHexEscapes before display.
          return UserUtil.decodeHexEscapes(path);
        }
        return path;
      }

      case 3:
        // Items of kind 3 or 4 show no option letters.
        if (item.kind == 4 || item.kind == 3)
          return "";

        BackupItem item2 = item;
        String result = "";
        if (item2.kind == 4 || item2.kind == 3)
          return "";

        // one letter for each option flag
        if ((item2.attributes & 0x2L) != 0)
          result += 'X';
        // P is added when any bit of 0x10204 is set; attributes of 0x222 give X, then P through
        // the 0x200 bit, then S, for XPS so far.
        if ((item2.attributes & 0x10204L) != 0)
          result += 'P';
        if ((item2.attributes & 0x20L) != 0)
          result += 'S';
        if ((item2.attributes & 0x100L) != 0)
          result += 'E';

        if ((item2.attributes & 0x200000L) != 0)
          result += 'D';
        // This second S needs both 0x800000 and 0x200000, so it only ever appears right after a D.
        if ((item2.attributes & 0x800000L) != 0 && (item2.attributes & 0x200000L) != 0)
          result += 'S';
        if ((item2.attributes & 0x400000L) != 0)
          result += 'T';
        if ((item2.attributes & 0x100000L) != 0)
          result += 'L';

        if ((item2.attributes & 0x40000000L) != 0)
          result += 'B';

        // Type 23 also reads 0x1000000 and 0x800000 on their own; with 0x800000 set but not
        // 0x200000, a type 23 item shows P while other types show nothing for that bit.
        if (item2.type == 23)
        {
          if ((item2.attributes & 0x1000000L) != 0)
            result += 'A';

          if ((item2.attributes & 0x800000L) != 0)
            result += 'P';
        }
        return result;

      default:
        return "Error :(";
    }
  }

  public Class getColumnClass(int column)
  {
   return columnClasses[column];
  }

  public boolean isCellEditable(int row, int column)
  {
    if (column != 0)
      return false;

    BackupItem item = getItem(row);
    // Rows of kind 3 or higher stay read-only even in the checkbox column.
    if (item.kind >= 3)
      return false;

    return true;
  }

  public final void setItems(UserProfile2 backupSource, ArrayList items)
  {
  	// The old count is read before rows is replaced, so the insert or delete range can be worked
  	// out from both sizes.
  	int oldSize = getRowCount();
    rows = items;

    this.backupSource = backupSource;

    int newSize = 0;
    // A null list leaves newSize at 0 and keeps the previous selected array.
    if (rows != null)
    {
      newSize = rows.size();
      selected = new boolean[newSize];
    }

    for (int i = 0; i < newSize; ++i)
    {
      // Every row starts selected after a new list is set.
      this.selected[i] = true;
    }
    // Growing from 3 to 5 rows fires an insert of rows 3 to 4; shrinking from 5 to 3 fires a
    // delete of rows 3 to 4; a full data-changed event always follows.
    if (oldSize < newSize)
      fireTableRowsInserted (oldSize, newSize - 1);
    if (oldSize > newSize)
      fireTableRowsDeleted (newSize, oldSize - 1);
    fireTableDataChanged();
  }
}
