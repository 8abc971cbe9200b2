/*
 * Table model for the upper table. It holds BookRecord rows and maps four localized columns to the
 * record's publishTime, title, publisher and format fields. Column 0 is the number that
 * RowSelectionListener parses into the dialog's selectedId. The last column gains a running label
 * for rows whose views field is 10. The row count is cached and refreshed only by setRows, and no
 * cell is editable.
 */
package ds.user.dialogs.newset.vmreplication;

import app.userapi.BookRecord;
import app.util.table.SortableTableModel;

import java.util.ArrayList;
import java.util.List;

/********************************************************
 * The table model for the offline VM table in
 * the VMR configuration dialog.
 ********************************************************/

public final class OfflineVmTableModel extends SortableTableModel {

   /**
    * BookRecord rows, taken over without copying by setRows; OfflineVmTable reads this list
    * directly.
    */
   protected List rows;
   /**
    * Cached size of rows; getRowCount returns this, so it must change together with the list in
    * setRows.
    */
   private int rowCount;

   /**
    * Preferred pixel widths by column index, applied by the dialog's initialize loop over indexes
    * 0 to 3.
    */
   public static final int[] columnWidths = { 150, 150, 250, 335 };
   private static String[] columnNames = {
                                          ds.errmsg.Messages.getString( "dialog.vmrconfig.offline.number" ),
                                          ds.errmsg.Messages.getString( "dialog.vmrconfig.offline.dscip" ),
                                          ds.errmsg.Messages.getString( "dialog.vmrconfig.offline.time" ),
                                          ds.errmsg.Messages.getString( "dialog.vmrconfig.offline.modid" )};

   /**
    * Column 0 is declared as int; the other three are String.
    */
   private Class[] columnClasses = { int.class, String.class, String.class, String.class };

   /**
    * The dialog argument is ignored; this only delegates to the no-argument constructor.
    */
   public OfflineVmTableModel( final VmrOfflineDialog dialog ) {
      this();
   }

   public OfflineVmTableModel() {
      rows = new ArrayList();
      rowCount = 0;
   }

   public final int getRowCount() {
      return rowCount;
   }

   /**
    * Indexes past the last column get the literal "Error :(" instead of throwing; negative ones
    * still throw.
    */
   public String getColumnName( int column ) {
      if( column < getColumnCount() ) {
         return columnNames[column];
      } else {
         return "Error :(";
      }
   }

   public final int getColumnCount() {
      return columnNames.length;
   }

   public final void setValueAt( final Object aValue, final int row, final int column ) {
      BookRecord rowSource = (BookRecord) rows.get( row );

      switch( column ) {
         // Column 0 expects an Integer, and columns 1 to 3 expect Strings; other types throw
         // ClassCastException, and other columns are ignored.
         case 0: rowSource.publishTime = (Integer) aValue; break;
         case 1: rowSource.title = (String)  aValue; break;
         case 2: rowSource.publisher  = (String)  aValue; break;
         case 3: rowSource.format     = (String)  aValue; break;
      }
   }

   public Object getValueAt( int row, int column ) {
      BookRecord rowSource = (BookRecord) rows.get( row );
      Object val;
      switch( column ) {
         case 0: val = rowSource.publishTime; break;
         case 1: val = rowSource.title; break;
         case 2: val = rowSource.publisher; break;
         // The last column shows the format text, plus a suffix when the row's views value is
         // exactly 10.
         case 3:
         {
            val    = rowSource.format;
            long parent = rowSource.views;
            if (parent == 10) {
               // String concatenation turns val into text. Example: format "A" with views 10 gives
               // "A :    " followed by the localized running label.
               val= val + " " + ":" + "    "+ ds.errmsg.Messages.getString( "dialog.vmrconfig.offline.running" );
            }
         }
         break;
         default: val = "Error :(";
      }
      return val;
   }

   public Class getColumnClass( int column ) {
      // There is no bound check here, so indexes outside 0 to 3 throw.
      return columnClasses[column];
   }

   public final boolean isCellEditable( int row, int column ) {
      BookRecord rowSource = null;
      if( row < rowCount ) {
         rowSource = (BookRecord) rows.get( row );
      }
      // Every column, including out-of-range ones, answers false.
      switch( column ) {
         case 0: return false;
         case 1: return false;
         case 2: return false;
         case 3: return false;
         default: return false;
      }
   }

   /**
    * Takes ownership of r. Example: going from 0 rows to 4 fires an insert for rows 0 to 3, and
    * going from 4 to 1 fires a delete for rows 1 to 3; a data-changed event always follows. A null
    * list throws at size().
    */
   public final void setRows( final List r ) {
      int oldsize = rows.size();
      rows = r;
      rowCount = rows.size();
      if ( oldsize < rowCount ) {
         fireTableRowsInserted( oldsize, rowCount - 1 );
      }
      if ( oldsize > rowCount ) {
         fireTableRowsDeleted( rowCount, oldsize - 1 );
      }
      fireTableDataChanged();
   }
}
