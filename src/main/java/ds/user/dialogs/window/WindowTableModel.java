/*
 * Backs the frame table with a read-only two-column model over an array of internal frames. Column
 * 0 shows each row's 1-based position as a Long and column 1 shows the frame's title. setFrames
 * replaces the array and notifies listeners, and getFrameAt maps a row back to its frame.
 */
package ds.user.dialogs.window;

import ds.errmsg.Messages;

import javax.swing.JInternalFrame;

import app.util.table.SortableTableModel;

public final class WindowTableModel extends SortableTableModel
{
   private JInternalFrame[] frames = null;

   /**
    * An empty entry is shown as a single space; every other entry is a message key that
    * getColumnName resolves.
    */
   private String [] columnNames   = { "", "dialogs.window.MoreWindowDlg.Windows" };
   private Class  [] columnClasses = { Long.class, String.class };

   @Override
   public final int getRowCount()
   {
      // A null array gives zero rows, so the table is empty before setFrames is called.
      return (frames != null) ? frames.length : 0;
   }

   @Override
   public final String getColumnName(int columnNum)
   {
      if (columnNum < getColumnCount())
         return (columnNames[columnNum].length() > 0) ? Messages.getString(columnNames[columnNum]) : " ";
      else
         return "Error :(";
   }

   @Override
   public final int getColumnCount()
   {
      return columnNames.length;
   }

   @Override
   public final Object getValueAt(int row, int col)
   {
      if ((row <= getRowCount()) && (col >= 0) && (col < getColumnCount()))
      {
         /* windows count from 1 */
         if (col == 0)
            return new Long(row + 1);
         else
            return frames[row].getTitle();
      }
      else
         return null;
   }

   @Override
   public final Class getColumnClass(int columnIndex)
   {
      return columnClasses[columnIndex];
   }

   @Override
   public final boolean isCellEditable(int row, int col)
   {
      return false;
   }

   public WindowTableModel(MoreWindowsDialog dialog)
   {
   }

   public final void setFrames(JInternalFrame[] frames)
   {
      this.frames = frames;
      fireTableDataChanged();
   }

   /**
    * Performs no bounds check; row must be a valid index into the last array passed to setFrames.
    */
   public final JInternalFrame getFrameAt(int row)
   {
      return frames[row];
   }
}
