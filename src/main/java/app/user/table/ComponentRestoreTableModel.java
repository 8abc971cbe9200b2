/*
 * Backs a restore-mapping table whose rows are ConnectionSettings objects, and converts those rows
 * to and from a vss-restore XML document. setMode picks one of three layouts: one where
 * GuiUtils.isTimeOnlyType accepts mode, one for mode 25, and a default one. Cell access, widths,
 * editability and both XML methods branch on those same tests, checking isTimeOnlyType first
 * wherever both appear. setComponents supplies the rows, and the only row field this class ever
 * writes is query. loadXml resets every query to the value toXml treats as unchanged before
 * applying what it parses, so a load followed by an export emits only the mapped rows.
 */
package app.user.table;

import app.userapi.ComponentRenameQuery;
import app.userapi.ConnectionSettings;

import java.util.ArrayList;

import app.util.table.SortableTableModel;
import ds.util.GuiUtils;
import ds.errmsg.Messages;

@SuppressWarnings("rawtypes")
public final class ComponentRestoreTableModel extends SortableTableModel
{
  public ComponentRestoreTableModel()
  {
    rows = new ArrayList(0);
    // mode starts at 24 without going through setMode, so currentColumns keeps whatever it held
    // before (sourcePathColumns when the class is first loaded) until setMode is called.
    mode = 24;
    rowCount = 0;
    // Five classes cover the widest layout; getColumnClass indexes this array directly, so the
    // narrower layouts just use its leading entries.
    columnClasses = new Class[] 
    { 
      String.class, 
      String.class, 
      String.class, 
      String.class, 
      String.class 
    };
    // Each width array matches the column count of the layout getColumnWidths pairs it with: 3
    // entries for componentColumns, 4 for sourcePathColumns and 5 for databaseColumns.
    defaultWidths = new int[] { 240, 150, 150 };
    databaseWidths = new int[] { 20, 280, 150, 150 };
    fileWidths = new int[] { 120, 150, 150, 200, 200 };
  }

  private ArrayList rows = new ArrayList(0);
  /**
   * Narrowed to int for every isTimeOnlyType call and compared with 25 to select the five-column
   * layout.
   */
  private long mode;
  private int rowCount;
  private Class columnClasses[];
  private int defaultWidths[];
  private int databaseWidths[];
  private int fileWidths[];

  /**
   * The isTimeOnlyType test runs first, so a mode it accepts never reaches the 25 branch.
   * currentColumns is static, so the layout chosen here is the one every instance of this model
   * reports.
   */
  public final void setMode(long l)
  {
    mode = l;
    if (GuiUtils.isTimeOnlyType((int) mode))
      currentColumns = sourcePathColumns;
    else
    if (mode == 25L)
      currentColumns = databaseColumns;
    else
      currentColumns = componentColumns;
  }

  public final Class getColumnClass(int i)
  {
    return columnClasses[i];
  }

  /**
   * Time-only mode gets the 4-entry array and mode 25 gets the 5-entry array, so each array lines
   * up with the columns setMode selected for that mode.
   */
  public final int[] getColumnWidths()
  {
    if (GuiUtils.isTimeOnlyType((int) mode))
      return databaseWidths;
    if (mode == 25L)
      return fileWidths;
    else
      return defaultWidths;
  }

  public final int getColumnCount()
  {
    return currentColumns.length;
  }

  public final String getColumnName(int i)
  {
    // Indices past the current layout get a placeholder text instead of throwing; an empty key
    // would show as a single space.
    if (i < getColumnCount())
    {
      if (currentColumns[i].length() > 0)
        return Messages.getString(currentColumns[i]);
      else
        return " ";
    } else
    {
      return "Error :(";
    }
  }

  public final int getRowCount()
  {
    return rowCount;
  }

  /**
   * In mode 25 a row with an empty fragment is a component row whose target name shows in column
   * 2, while a row with a fragment is a file row whose target shows in column 4; for each kind the
   * other of those two cells shows an empty string. A column the current layout lacks returns
   * null.
   */
  public final Object getValueAt(int i, int j)
  {
    if (i > rowCount || j < 0 || j >= getColumnCount())
      return null;
    ConnectionSettings connectionsettings = (ConnectionSettings)rows.get(i);
    switch (j)
    {
    case 0: // '\0'
      return connectionsettings.path;

    case 1: // '\001'
      return connectionsettings.host;

    case 2: // '\002'
      if (GuiUtils.isTimeOnlyType((int) mode))
        return connectionsettings.fragment;
      if (mode == 25L)
      {
        if (connectionsettings.fragment.isEmpty())
          return connectionsettings.query;
        else
          return "";
      } else
      {
        return connectionsettings.query;
      }

    case 3: // '\003'
      if (GuiUtils.isTimeOnlyType((int) mode))
        return connectionsettings.query;
      if (mode == 25L)
        return connectionsettings.fragment;
      else
        return null;

    case 4: // '\004'
      if (mode == 25L)
      {
        if (connectionsettings.fragment.isEmpty())
          return "";
        else
          return connectionsettings.query;
      } else
      {
        return null;
      }
    }
    return null;
  }

  /**
   * Writes only query, and only for the cell that isCellEditable offers for this mode and row; any
   * other column is ignored. The value is cast to String, so a value of another type throws
   * ClassCastException.
   */
  public final void setValueAt(Object obj, int i, int j)
  {
    ConnectionSettings connectionsettings = (ConnectionSettings)rows.get(i);
    switch (j)
    {
    default:
      break;

    case 2: // '\002'
      if (mode == 25L)
      {
        if (connectionsettings.fragment.isEmpty())
          connectionsettings.query = (String)obj;
      } else
      if (!GuiUtils.isTimeOnlyType((int) mode))
        connectionsettings.query = (String)obj;
      break;

    case 3: // '\003'
      if (GuiUtils.isTimeOnlyType((int) mode))
        connectionsettings.query = (String)obj;
      break;

    case 4: // '\004'
      if (mode == 25L && !connectionsettings.fragment.isEmpty())
        connectionsettings.query = (String)obj;
      break;
    }
  }

  /**
   * rows becomes the listing's own responseItems list, so query edits land in the listing's
   * objects. The delete or insert event covers only the size difference: going from 5 rows to 3
   * fires rows 3 to 4 deleted, and the full data-change event then refreshes the rows that remain.
   */
  public final void setComponents(ComponentRenameQuery componentlisting)
  {
    int i = rowCount;
    rowCount = componentlisting.responseItems.size();
    rows = componentlisting.responseItems;
    if (rowCount < i)
      fireTableRowsDeleted(rowCount, i - 1);
    if (rowCount > i)
      fireTableRowsInserted(i, rowCount - 1);
    fireTableDataChanged();
  }

  public final String toXml()
  {
    String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n";
    xml = xml + "<!DOCTYPE vss-restore SYSTEM \"asigra_vss.dtd\">\r\n";
    xml = xml + "<vss-restore version=\"1.0\">\r\n";
    // Zero means no component element has been opened yet, which is why both closing-tag writes
    // test for a positive value.
    long lastTimeout = 0L;
    boolean restoringSqlOrOracle = GuiUtils.isTimeOnlyType((int) mode) || mode == 25L;
    for(int i = 0; i < rows.size(); ++i)
    {
      ConnectionSettings connectionsettings = (ConnectionSettings)rows.get(i);
      // A row is written when it differs from what loadXml resets it to: in time-only mode when
      // query differs from fragment ignoring case, in mode 25 every component row but only file
      // rows with a non-empty query, otherwise when query differs from host. For example host
      // "Db1" with query "db1" in the default layout compares equal, so that row is skipped.
      final boolean writeRow;
      if (GuiUtils.isTimeOnlyType((int) mode))
        writeRow = connectionsettings.fragment.compareToIgnoreCase(connectionsettings.query) != 0;
      else
      if (mode == 25L)
        writeRow = connectionsettings.fragment.isEmpty() || !connectionsettings.query.isEmpty();
      else
        writeRow = connectionsettings.host.compareToIgnoreCase(connectionsettings.query) != 0;
      if (writeRow)
      {
        // A new component element starts only when a written row's timeoutMillis differs from the
        // value recorded when the last one started, so consecutive written rows with the same
        // value share one element.
        if(connectionsettings.timeoutMillis != lastTimeout) {
          if (GuiUtils.isTimeOnlyType((int) mode)) {
            if (lastTimeout > 0L)
              xml = xml + "  </component>\r\n";
            xml = xml + "  <component logical-path=\"";
            xml = xml + GuiUtils.escapeHtml(connectionsettings.path);
            xml = xml + "\" component-name=\"";
            xml = xml + GuiUtils.escapeHtml(connectionsettings.host);
            xml = xml + "\">\r\n";
          } else if (mode == 25L) {
            // Mode 25 file rows open no element of their own; their file-restore-option lands
            // inside the element opened by the component row before them.
            if (connectionsettings.fragment.isEmpty()) {
              if (lastTimeout > 0L)
                xml = xml + "  </component>\r\n";
              xml = xml + "  <component logical-path=\"";
              xml = xml + GuiUtils.escapeHtml(connectionsettings.path);
              xml = xml + "\" component-name=\"";
              xml = xml + GuiUtils.escapeHtml(connectionsettings.host);
              // The new name is written only when the target differs from the source name ignoring
              // case, so an unchanged component row still appears, without the attribute.
              if (connectionsettings.host.compareToIgnoreCase(connectionsettings.query) != 0) {
                xml = xml + "\" new-component-name=\"";
                xml = xml + GuiUtils.escapeHtml(connectionsettings.query);
              }
              xml = xml + "\">\r\n";
            }
          } else {
            // The default layout writes a self-closing element, and writeRow has already ensured
            // that query differs from host here.
            xml = xml + "  <component logical-path=\"";
            xml = xml + GuiUtils.escapeHtml(connectionsettings.path);
            xml = xml + "\" component-name=\"";
            xml = xml + GuiUtils.escapeHtml(connectionsettings.host);
            xml = xml + "\" new-component-name=\"";
            xml = xml + GuiUtils.escapeHtml(connectionsettings.query);
            xml = xml + "\"/>\r\n";
          }
          lastTimeout = connectionsettings.timeoutMillis;
        }
        // Time-only rows always carry a file option; mode 25 rows carry one only when they are
        // file rows with a non-empty target.
        if (GuiUtils.isTimeOnlyType((int) mode) || (mode == 25L && !connectionsettings.fragment.isEmpty() && !connectionsettings.query.isEmpty()))
        {
          xml = xml + "    <file-restore-option original=\"";
          xml = xml + GuiUtils.escapeHtml(connectionsettings.fragment);
          xml = xml + "\" target=\"";
          xml = xml + GuiUtils.escapeHtml(connectionsettings.query);
          xml = xml + "\"/>\r\n";
        }
      }
    }

    // Closes the element left open by the last group; the default layout writes self-closing
    // elements and needs no closing tag.
    if (lastTimeout > 0L && restoringSqlOrOracle)
      xml = xml + "  </component>\r\n";
    xml = xml + "</vss-restore>\r\n";
    return xml;
  }

  /**
   * Returns the unescaped text between the first `start` and the next `end`. A missing start, or
   * an end at offset 0, gives "", which callers treat as "no more items".
   */
  private static String extractValue(String text, String start, String end)
  {
    String value = "";
    int startIndex;
    if ((startIndex = text.indexOf(start)) >= 0)
    {
      String rest;
      int endIndex;
      // A missing end also leaves value empty, since indexOf then returns -1, which fails the > 0
      // test.
      if (((endIndex = (rest = text.substring(startIndex + start.length())).indexOf(end)) > 0))
        value = rest.substring(0, endIndex);
      value = GuiUtils.unescapeHtml(value);
    }
    return value;
  }

  /**
   * Returns text from the first end after start onward, including end, so the next search moves
   * past the current item. It returns "" on the same conditions as extractValue.
   */
  private static String extractRemainder(String text, String start, String end)
  {
    String remainder = "";
    int startIndex;
    if ((startIndex = text.indexOf(start)) >= 0)
    {
      String rest;
      int endIndex;
      // The remainder begins with end itself; with end "</component>" the next search for
      // "<component" cannot match that closing tag because of its "/", so each call moves one item
      // forward.
      if ((endIndex = (rest = text.substring(startIndex + start.length())).indexOf(end)) > 0)
        remainder = rest.substring(endIndex);
    }
    return remainder;
  }

  /**
   * Resets every row to its unchanged state, then walks each component element, applying a rename
   * to the matching component row and each file target to the matching file rows; rows the XML
   * does not mention stay reset.
   */
  public final void loadXml(String xml)
  {
    for (int i = 0; i < rows.size(); i++)
    {
      ConnectionSettings connectionsettings = (ConnectionSettings)rows.get(i);
      // These reset values are exactly the cases toXml's writeRow treats as unchanged: query
      // equals fragment in time-only mode, an empty query on a mode 25 file row, and query equals
      // host otherwise.
      if (GuiUtils.isTimeOnlyType((int) mode))
        connectionsettings.query = connectionsettings.fragment;
      else
      if (mode == 25L && !connectionsettings.fragment.isEmpty())
        connectionsettings.query = "";
      else
        connectionsettings.query = connectionsettings.host;
    }

    // The default layout's elements are self-closing, so each one ends at its first ">"; the other
    // two layouts need the whole body up to "</component>" to reach the nested file options.
    String componentEnd = ">";
    if (GuiUtils.isTimeOnlyType((int) mode) || mode == 25L)
      componentEnd = "</component>";
    String component = extractValue(xml, "<component", componentEnd);
    String remainder = extractRemainder(xml, "<component", componentEnd);
    while (component.length() != 0)
    {
      String logicalPath = extractValue(component, " logical-path=\"", "\"");
      String componentName = extractValue(component, " component-name=\"", "\"");
      String newComponentName;
      // A rename needs a non-empty source name and a new name that differs from it ignoring case,
      // and is never taken in time-only mode, whose component elements carry no
      // new-component-name.
      if (!GuiUtils.isTimeOnlyType((int) mode) && ((newComponentName = extractValue(component, " new-component-name=\"", "\"")).length() != 0) && (componentName.length() != 0) && (componentName.compareToIgnoreCase(newComponentName) != 0))
        for (int i = 0; i < rows.size(); i++)
        {
          ConnectionSettings connectionsettings1;
          // A rename matches on path and host ignoring case and only on component rows; for
          // example logical-path "L", component-name "C", new-component-name "D" sets query to "D"
          // on the first row with path "L", host "C" and an empty fragment.
          if (((connectionsettings1 = (ConnectionSettings)rows.get(i)).path.compareToIgnoreCase(logicalPath) != 0) || (componentName.compareToIgnoreCase(connectionsettings1.host) != 0) || (!connectionsettings1.fragment.isEmpty()))
            continue;
          connectionsettings1.query = newComponentName;
          // Stops at the first matching component row, so a duplicate row keeps its reset value.
          break;
        }

      if (GuiUtils.isTimeOnlyType((int) mode) || mode == 25L)
      {
        
        // The search runs inside the component's text only, so file options are tied to the
        // logical path and component name parsed above.
        String fileOption = extractValue(component, "<file-restore-option", ">");
        String fileRemainder = extractRemainder(component, "<file-restore-option", ">");
        while (fileOption.length() != 0)
        {
          String original = extractValue(fileOption, " original=\"", "\"");
          String target;
          // A target that is empty or equal to the original ignoring case is skipped, leaving the
          // reset value in place.
          if (((target = extractValue(fileOption, " target=\"", "\"")).length() != 0) && (original.length() != 0) && (original.compareToIgnoreCase(target) != 0))
            for (int j = 0; j < rows.size(); j++)
            {
              ConnectionSettings connectionsettings2;
              // Unlike the rename loop this one does not stop, so every file row matching path,
              // host and original fragment receives the target.
              if (((connectionsettings2 = (ConnectionSettings)rows.get(j)).path.compareToIgnoreCase(logicalPath) != 0) || (componentName.compareToIgnoreCase(connectionsettings2.host) != 0) || (connectionsettings2.fragment.isEmpty()) || (connectionsettings2.fragment.compareToIgnoreCase(original) != 0))
                continue;
              connectionsettings2.query = target;
            }

          fileOption = extractValue(fileRemainder, "<file-restore-option", ">");
          fileRemainder = extractRemainder(fileRemainder, "<file-restore-option", ">");
        }
      }
      // Advances past the element just handled; the loop ends when extractValue finds no further
      // component and returns an empty string.
      component = extractValue(remainder, "<component", componentEnd);
      remainder = extractRemainder(remainder, "<component", componentEnd);
    }
  }

  /**
   * Offers the same cells that setValueAt writes: column 3 in time-only mode, column 2 or 4 in
   * mode 25 depending on whether the row's fragment is empty, and column 2 in the default layout.
   */
  public final boolean isCellEditable(int i, int j)
  {

    if (GuiUtils.isTimeOnlyType((int) mode))
    {

      if (j == 3)
        return true;
    } else
    if (mode == 25L)
    {

      ConnectionSettings connectionsettings;
      // Only mode 25 reads the row here, because editability there depends on whether it is a
      // component row or a file row.
      if ((connectionsettings = (ConnectionSettings)rows.get(i)).fragment.isEmpty())
      {
        if (j == 2)
          return true;
      } else
      if (j == 4)
        return true;
    } else
    {

      if (j == 2)
        return true;
    }
    return false;
  }

  /**
   * Message keys for the default three-column layout; getColumnName passes each key to
   * Messages.getString.
   */
  private static String componentColumns[] = 
  {
    "dialogs.logs.table.LogicalPath", "dialogs.logs.table.SourceComponent", "dialogs.logs.table.TargetComponent"
  };
  private static String sourcePathColumns[] =
  {
    "dialogs.logs.table.LogicalPath", "dialogs.logs.table.SourceComponent", "dialogs.logs.table.SourcePath", "dialogs.logs.table.TargetPath"
  };
  private static String databaseColumns[] =
  {
    "dialogs.logs.table.LogicalPath", "dialogs.logs.table.SourceDatabase", "dialogs.logs.table.TargetDatabase", "dialogs.logs.table.SourceFile", "dialogs.logs.table.TargetDirectory"
  };
  /**
   * Static and only reassigned by setMode, so every instance shares the layout last selected.
   */
  private static String currentColumns[] = sourcePathColumns;

}
