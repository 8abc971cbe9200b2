/*
 * Table model for the items that an ItemDetailRequest returns for the given id; each row has a
 * selection checkbox, a kind icon, a name, an option label and a generation count. The constructor
 * runs the request, keeps its response list as the rows and preselects every row. A parallel
 * selected list holds the checkbox states that getSelectedItems filters on. Column headers are
 * message keys resolved through Messages; the two leading columns have empty keys and show a blank
 * header.
 */
package ds.user.adv.backup.table;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.adv.backup.panel.SelectItemsPanel;
import app.userapi.ItemDetailRequest;
import app.userapi.UserRecord3;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class SelectItemsModel
    extends app.util.table.SortableTableModel {

  private ArrayList options = new ArrayList(0);
  /**
   * Parallel to options: index i holds the Boolean checkbox state for row i.
   */
  private ArrayList selected = new ArrayList(0);

  private SelectItemsPanel owner;

  private static String[] columnNames = {
      "", "", "adv.backup.table.SelectItemsModel.Items",
      "adv.backup.table.SelectItemsModel.Option",
      "adv.backup.table.SelectItemsModel.Generations"
  };

  /**
   * Same order as columnNames: checkbox, icon, item text, option text, generation count.
   */
  private Class[] columnClasses =
      new Class[] {
      Boolean.class, ImageIcon.class, String.class, String.class, Number.class};

  public int getRowCount() {
    return options.size();
  }

  public final void refresh() {
    fireTableDataChanged();
  }

  public String getColumnName(int column) {
    if (column < getColumnCount()) {
      // Empty keys are not looked up and give a single space, so the header still has text.
      if (columnNames[column].length() > 0) {
        return Messages.getString(columnNames[column]);
      }
      else {
        return " ";
      }
    }
    else {
      return "Error :(";
    }
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  /**
   * Maps a kind code to its icon; codes not listed fall back to the default icon.
   */
  public static ImageIcon iconForType(int kind) {
    ImageIcon icon = null;
    switch (kind) {
      case 3:
        icon = ds.user.pictures.Icons.kind3Icon;
        break;
      case 4:
        icon = ds.user.pictures.Icons.kind4Icon;
        break;
      case 5:
        icon = ds.user.pictures.Icons.kind5Icon;
        break;
      case 6:
        icon = ds.user.pictures.Icons.kind6Icon;
        break;
      case 7:
        icon = ds.user.pictures.Icons.kind7Icon;
        break;
      case 2:
        icon = ds.user.pictures.Icons.kind2Icon;
        break;
      case 1:
        icon = ds.user.pictures.Icons.kind1Icon;
        break;
      case 9:
        icon = ds.user.pictures.Icons.kind9Icon;
        break;
      case 10:
        icon = ds.user.pictures.Icons.kind10Icon;
        break;
      case 11:
        icon = ds.user.pictures.Icons.kind11Icon;
        break;
      case 12:
        icon = ds.user.pictures.Icons.kind12Icon;
        break;
      case 15:
        icon = ds.user.pictures.Icons.kind15Icon;
        break;
      case 13:
        icon = ds.user.pictures.Icons.kind13Icon;
        break;
      case 14:
        icon = ds.user.pictures.Icons.kind14Icon;
        break;
      case 256:
        icon = ds.user.pictures.Icons.kind256Icon;
        break;
      case 1024:
        icon = ds.user.pictures.Icons.kind256Icon;
        break;
      case 512:
        icon = ds.user.pictures.Icons.kind512Icon;
        break;
      default:
        icon = ds.user.pictures.Icons.defaultKindIcon;
    }
    return icon;
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    if ( (rowIndex > getRowCount()) || (columnIndex < 0) ||
        ( (columnIndex >= getColumnCount()))) {
      return null;
    }
    UserRecord3 o = (UserRecord3) options.get(rowIndex);
    switch (columnIndex) {
      case 0:
        return selected.get(rowIndex);
      case 1:
        ImageIcon orig = iconForType(o.kind);
        // For enabled items, the overlay icon is painted into a copy of the kind icon at x 0, one
        // pixel above the bottom edge. For example, a 16-pixel icon with an 8-pixel overlay puts
        // the overlay at y 7.
        if (o.enabled) {
          ImageIcon ico = ds.user.pictures.Icons.overlayIcon;
          BufferedImage image = new BufferedImage(orig.getIconHeight(),
              orig.getIconWidth(),
              BufferedImage.TYPE_INT_ARGB);
          // A throwaway label is passed as the component argument that paintIcon requires.
          JLabel dummy = new javax.swing.JLabel();
          orig.paintIcon(dummy, image.getGraphics(), 0, 0);
          ico.paintIcon(dummy,
                        image.getGraphics(), 0,
                        orig.getIconHeight() - ico.getIconHeight() - 1);
          orig = new ImageIcon(image);
        }
        return orig;
      case 2:
        // For kind 1024, the text is the flag description derived from size followed by the title.
        // Other kinds show the decoded title and author joined by a backslash.
        if (o.kind ==
            1024) {
          return ds.api.apihandlers.NotificationHandler.unescape(
              ds.user.userutil.UserUtil.describeRegexFlags(o.size) +
              o.title);
        }
        return
            ds.api.apihandlers.NotificationHandler.unescape(o.title) +
            "\\" +
            ds.api.apihandlers.NotificationHandler.unescape(o.author);
      case 4:
        // Kinds 256 and 1024 have no generation count or option label and show 0 and an empty
        // string.
        if ( (o.kind == 256) || (o.kind == 1024)) {
          return new Long(0);
        }
        return new Long(o.count);
      case 3:
        if ( (o.kind == 256) || (o.kind == 1024)) {
          return "";
        }
        // The option label comes from the owning panel and is built from the title and size.
        return owner.getDisplayName(o.title, o.size);
      default:
        return "Error :(";
    }
  }

  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    // Only the checkbox column accepts edits.
    switch (columnIndex) {
      case 0:
        selected.set(rowIndex, aValue);
        break;
    }
  }

  public Class getColumnClass(int columnIndex) {
    return columnClasses[columnIndex];
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    switch (columnIndex) {
      case 0:
        UserRecord3 test = (UserRecord3) options.get(rowIndex);
        // Rows of kind 256 keep their checkbox fixed, and every other column is read-only.
        if (test.kind == 256) {
          return false;
        }
        return true;
      default:
        return false;
    }
  }

  public SelectItemsModel(SelectItemsPanel owner,
                                     ds.api.abstractapi.ApiManager api,
                                     long ID_EA) {
    super();
    this.owner = owner;
    try {
      ItemDetailRequest rq = new ItemDetailRequest();
      rq.id = ID_EA;
      api.execute(rq, ItemDetailRequest.REQUEST_TYPE);
      // Errors in the response are shown with no parent window, and the response list is still
      // used afterwards.
      Dialogs.showError(null,
                                              rq);
      options = rq.responseItems;
      // preselect all options
      selected = new ArrayList(rq.responseItems.size());
      for (int v = 0; v < rq.responseItems.size(); v++) {
        selected.add(new Boolean(true));
      }
    } catch (Exception ex) {
      // Any exception goes to ExceptionHandler and leaves whatever options and selected held at
      // that point. If the request itself failed, both are still empty and the table has no rows.
      ExceptionHandler.handle(ex);
    }
  }

  public final ArrayList getSelectedItems() {
    // Collects the rows whose checkbox is true, in row order.
    ArrayList vResults = new ArrayList();
    for (int v = 0; v < options.size(); v++) {
      if ( ( (Boolean) selected.get(v)).booleanValue()) {
        //selected!
        vResults.add(options.get(v));
      }
    }
    return vResults;
  }

  public final UserRecord3 getOption(int idx) {
    return (UserRecord3) options.get(idx);
  }

  public final boolean isSelected(int idx) {
    return ( (Boolean) selected.get(idx)).booleanValue();
  }
}
