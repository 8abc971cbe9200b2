/*
 * A read-only, two-column table of reports, showing each report's name and, when a non-empty
 * filter has been put for it, that filter's join condition. setReports replaces the row list and
 * clears every filter, so putFilter calls must come after it. Filters are keyed by the
 * ReportDetails object itself.
 */
package ds.customreports.model;

import ds.customreports.datamanager.ReportDetails;
import ds.customreports.filter.ReportFilter;
import ds.errmsg.Messages;
import app.util.table.SortableTableModel;

import java.util.ArrayList;
import java.util.HashMap;

public final class FilterTableModel extends SortableTableModel
  { private HashMap filters;
    private ArrayList reports;
    /**
     * This is the row count recorded when setReports last ran, and getValueAt checks rows against
     * it.
     */
    private int rowCount = 0;

    /**
     * The header texts are looked up once, when the class is first loaded. Messages.loadBundle
     * must already have run, or the headers read "Undefined resource: ...".
     */
    private static String[] columnNames = {Messages.getString("reports.filter.header.name"), Messages.getString("reports.filter.header.value")};
    private Class[] columnClasses = {String.class, String.class, String.class};

    public FilterTableModel()
      { filters = new HashMap();
        reports = new ArrayList();
      }

    public final int getRowCount()
      { return rowCount;
      }

    /**
     * An index at or past the column count gets a fixed error text rather than an exception.
     */
    public final String getColumnName(int column)
      { if (column < getColumnCount())
          { return columnNames[column];
          }
        else
          { return "Error :("; }
      }

    public final int getColumnCount()
      { return columnNames.length; }

    public final ReportDetails getReport(int row)
      { return (ReportDetails) reports.get(row); }

    public final Object getValueAt(int row, int column)
      { if (row < rowCount && column >= 0 && column < getColumnCount())
          { ReportDetails rd = (ReportDetails)reports.get(row);
            ReportFilter f = (ReportFilter) filters.get(rd);
            switch (column)
              { case 0 :
                  return rd.getName();
                case 1 :
                  // A missing filter and an empty filter both leave the value cell blank.
                  if (f == null || f.isEmpty())
                    { return null; }
                  else
                    { return f.getJoinCondition(); }
                default :
                  return null;
              }
          }
        else
          { return null; }
      }
      
      public final void setReports(ArrayList reports)
        { int priorRowCount = rowCount;
		  this.rowCount = reports.size();
          this.reports = reports;
          filters.clear();
		  // For example, going from 5 rows to 3 fires rows 3 to 4 deleted, and going from 3 rows
		  // to 5 fires rows 3 to 4 inserted. A full data-changed event follows in every case.
		  if (rowCount < priorRowCount)
            { fireTableRowsDeleted(rowCount, priorRowCount - 1); } // removal
		  if (rowCount > priorRowCount)
            { fireTableRowsInserted(priorRowCount, rowCount - 1); } // insert
          fireTableDataChanged();
        }
          
      public final void putFilter(ReportDetails r, ReportFilter filter)
        { filters.put(r, filter); }

      public final Class getColumnClass(int columnIndex)
        { return columnClasses[columnIndex]; }

      public final boolean isCellEditable(int row, int column)
        { return false; }  
  }
