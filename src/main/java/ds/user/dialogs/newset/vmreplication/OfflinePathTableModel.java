/*
 * Table model for the lower table. It holds BookRecord rows and maps four localized columns
 * (source path, destination path, host, datastore) to the record's language, category, title and
 * author fields. The row count is cached and refreshed only by setRows, which swaps in the whole
 * list and fires row events. Every cell reports as read-only, so Swing's cell editing never starts
 * here.
 */
package ds.user.dialogs.newset.vmreplication;

import app.userapi.BookRecord;
import app.util.table.SortableTableModel;

import java.util.ArrayList;
import java.util.List;

/********************************************************
 * The table model for the path table of the selected
 * entry in the VMR configuration dialog.
 ********************************************************/

public final class OfflinePathTableModel extends SortableTableModel {

   /**
    * BookRecord rows, taken over without copying by setRows; OfflinePathTable also reads this list
    * directly.
    */
   protected List rows;
   /**
    * Cached size of rows; getRowCount returns this instead of rows.size(), so it must be updated
    * whenever the list is replaced.
    */
   private int rowCount;

   /**
    * Preferred pixel widths by column index, applied by the dialog's initialize loop over indexes
    * 0 to 3, so it must keep at least four entries.
    */
   public static final int[] columnWidths = { 330, 330, 90, 135 };
   private static String[] columnNames = {
                                          ds.errmsg.Messages.getString( "dialog.vmrconfig.offline.srcpath" ),
                                          ds.errmsg.Messages.getString( "dialog.vmrconfig.offline.destpath" ),
                                          ds.errmsg.Messages.getString( "dialog.vmrconfig.offline.host" ),
                                          ds.errmsg.Messages.getString( "dialog.vmrconfig.offline.datastore" )};

   /**
    * All four columns report String, matching the String fields returned by getValueAt.
    */
   private Class[] columnClasses = { String.class, String.class, String.class, String.class };

   /**
    * The dialog argument is ignored; this only delegates to the no-argument constructor.
    */
   public OfflinePathTableModel( final VmrOfflineDialog dialog ) {
      this();
   }

   public OfflinePathTableModel() {
      rows = new ArrayList();
      rowCount = 0;
   }

   public final int getRowCount() {
      return rowCount;
   }

   /**
    * Indexes past the last column get the literal "Error :(" text instead of throwing; negative
    * indexes still throw from the array.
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
      // The row is a model index into rows; a value that is not a String throws
      // ClassCastException, and column numbers outside 0 to 3 are ignored.
      BookRecord rowSource = (BookRecord) rows.get( row );

      switch( column ) {
         case 0: rowSource.language = (String)  aValue; break;
         case 1: rowSource.category = (String)  aValue; break;
         case 2: rowSource.title    = (String)  aValue; break;
         case 3: rowSource.author   = (String)  aValue; break;
      }
   }

   public Object getValueAt( int row, int column ) {
      BookRecord rowSource = (BookRecord) rows.get( row );
      String val;
      switch( column ) {
         case 0: val = rowSource.language; break;
         case 1: val = rowSource.category; break;
         case 2: val = rowSource.title; break;
         case 3: val = rowSource.author; break;
         default: val = "Error :(";
      }
      return val;
   }

   /**
    * Unlike getColumnName, this has no bound check, so an index outside 0 to 3 throws
    * ArrayIndexOutOfBoundsException.
    */
   public Class getColumnClass( int column ) {
      return columnClasses[column];
   }

   public final boolean isCellEditable( int row, int column ) {
      BookRecord rowSource = null;
      if( row < rowCount ) {
         rowSource = (BookRecord) rows.get( row );
      }
      // Every column, known or not, answers false.
      switch( column ) {
         case 0: return false;
         case 1: return false;
         case 2: return false;
         case 3: return false;
         default: return false;
      }
   }

   /**
    * Takes ownership of r. Example: going from 5 rows to 3 fires a delete for rows 3 to 4, and
    * going from 3 to 5 fires an insert for rows 3 to 4; a full data-changed event always follows.
    * A null list throws at size() after rows has already been set to null.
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
