/*
 * Backs a read-only Swing table of FileGeneration rows. Its column layout switches between four
 * sets: nine default columns, four columns for view mode 9, five columns for any other non-zero
 * mode, and eighteen archive columns that read a parallel EmailItem list. setViewMode and
 * setArchiveView rebuild the name and class lists in place, and getValueAt picks its switch by
 * testing archiveView first and viewMode second. toDataIndex shifts every view column by one
 * unless hideLeadColumn is true, which drops the "L" marker column from names, classes and values
 * alike. setRows and setRowsAndDetails replace the backing lists and fire row events sized by the
 * change.
 */
package app.user.table;

import app.user.UserSession;
import app.user.dialogs.misc.RuleEditor;
import app.userapi.EmailItem;
import app.userapi.FileGeneration;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;
import ds.util.DateCell;

import java.util.ArrayList;
import java.util.List;

/**
 * Modell fuer eine Tabelle zur Darstellung der FileGeneration Informationen
 */
public final class FileGenerationTableModel extends SortableTableModel
{
   /**
    * Spaltennamen
    */
   private final List columnNames = new ArrayList(9);
   
   /**
    * Datenklasse der Spalten
    * Weitere Informationen befinden sich in {@link #columnNames}
    */
   private final List columnClasses = new ArrayList(9);
   
   /**
    * Liste FileGeneration
    */
   private List rows = new ArrayList(0);
   
   /**
    * Liste EmailItem
    */
   private List details = new ArrayList(0);

   /**
    * Anzeigemodus der Spalten
    */
   private int viewMode = 0; // Default
   
   /**
    * Anzeigen der Details zur Archivierung?
    */
   private boolean archiveView = false; // Default
   
   /**
    * Bei <code>true</code> wird die Spalte 0 ("L") mit angezeigt
    */
   private boolean hideLeadColumn = false;
   
   {
      // The lists hold the column set of this instance; each index here matches a
      // case in the default branch of getValueAt.
      columnNames.add("");                                                                      // 0
      // Index 0 is the marker column with an empty key, which getColumnName turns into a single
      // space. The keys from here on are resolved through Messages.
      columnNames.add("table.FileGenerationsModel.Generation");                                 // 1
      columnNames.add("table.FileGenerationsModel.LastModified");                               // 2
      columnNames.add("table.FileGenerationsModel.BackupTime");                                 // 3
      columnNames.add("table.FileGenerationsModel.FileSize");                                   // 4
      columnNames.add("table.FileGenerationsModel.StreamSize");                                 // 5
      columnNames.add("table.FileGenerationsModel.Options");                                    // 6
      columnNames.add("table.ArchiveFileListModel.ColumnName_ArchiveTime");                     // 7
      columnNames.add("table.ArchiveFileListModel.ColumnName_ArchiveID");                       // 8
      // columnClasses runs parallel to columnNames by index, because getColumnClass reads it with
      // the same data index; for example, index 1 (Generation) is Long and index 2 (LastModified)
      // is String.
      columnClasses.add(String.class);
      columnClasses.add(Long.class);
      columnClasses.add(String.class);
      columnClasses.add(String.class);
      columnClasses.add(Long.class);
      columnClasses.add(Long.class);
      columnClasses.add(String.class);
      columnClasses.add(String.class);
      columnClasses.add(Long.class);
   }
   
   /**
    * Legt fest, ob die Spalte 0 ("L") mit angezeigt wird
    * @param hideLeadColumn <code>true</code> wenn "L" angezeigt werden soll
    */
   public final void setHideLeadColumn(boolean hideLeadColumn)
   {
      // When true, toDataIndex passes view indexes through unchanged, so data column 0 with the
      // "L" marker is shown. When false, every view column is shifted by one and the marker column
      // is left out.
      this.hideLeadColumn = hideLeadColumn;
   }
   
   /**
    * Setzt den Anzeigemodus der Spalten
    * @param viewMode Anzeigemodus
    */
   public final void setViewMode(int viewMode)
   {
      // Stored first, because setArchiveView(false) below reads viewMode to decide whether to
      // reapply a non-zero mode.
      this.viewMode = viewMode;
      // Mode 9 swaps in a four-column layout for this instance only.
      if ( viewMode == 0 && !archiveView )
      {
         setArchiveView(false);
      }
      else if ( viewMode == 9 )
      {
         // Four headers: marker, generation, backup time and file size, matching the four cases of
         // the viewMode == 9 branch in getValueAt.
         columnNames.clear();
         columnNames.add("");                                                                      // 0
         columnNames.add("table.FileGenerationsModel.Generation");                                 // 1
         columnNames.add("table.FileGenerationsModel.BackupTime");                                 // 2
         columnNames.add("table.FileGenerationsModel.FileSize");                                   // 3
         // Classes are rebuilt alongside the names so both lists keep the same length, since
         // getColumnCount counts names while getColumnClass indexes classes.
         columnClasses.clear();
         columnClasses.add(String.class);
         columnClasses.add(Long.class);
         columnClasses.add(String.class);
         columnClasses.add(Long.class);
      }
      else if ( viewMode != 0 )
      {
         columnNames.clear();
         columnNames.add("");                                                                      // 0
         columnNames.add("table.FileGenerationsModel.Generation");                                 // 1
         columnNames.add("table.FileGenerationsModel.BackupTime");                                 // 2
         columnNames.add("table.FileGenerationsModel.CompSize");                                   // 3
         columnNames.add("table.FileGenerationsModel.StreamSize");                                 // 4
         columnClasses.clear();
         columnClasses.add(String.class);
         columnClasses.add(Long.class);
         columnClasses.add(String.class);
         columnClasses.add(Long.class);
         columnClasses.add(Long.class);
      }
   }
   
   /**
    * Mail Archivierung Informationen anzeigen
    */
   public final void setArchiveView(boolean archiveView)
   {
      // Stored before the rebuild. getValueAt tests archiveView ahead of viewMode, so while it is
      // true the archive switch is used for every view mode.
      this.archiveView = archiveView;
      if ( archiveView )
      {
         // Eighteen columns: the marker, archive time and archive id come from the FileGeneration,
         // and indexes 1 to 15 come from the EmailItem at the same row in details.
         columnNames.clear();
         columnNames.add("");                                                                      // 0
         columnNames.add("table.FileGenerationsModel.Subject");                                    // 1
         columnNames.add("table.FileGenerationsModel.AttachNames");                                // 2
         columnNames.add("table.FileGenerationsModel.AttachNumber");                               // 3
         columnNames.add("table.FileGenerationsModel.MailSize");                                   // 4
         columnNames.add("table.FileGenerationsModel.RecvTime");                                   // 5
         columnNames.add("table.FileGenerationsModel.CreateTime");                                 // 6
         columnNames.add("table.FileGenerationsModel.SendonTime");                                 // 7
         columnNames.add("table.FileGenerationsModel.Categories");                                 // 8
         columnNames.add("table.FileGenerationsModel.Companies");                                  // 9
         columnNames.add("table.FileGenerationsModel.Impantance");                                 // 10
         columnNames.add("table.FileGenerationsModel.ToAddr");                                     // 11
         columnNames.add("table.FileGenerationsModel.FromAddr");                                   // 12
         columnNames.add("table.FileGenerationsModel.BccAddr");                                    // 13
         columnNames.add("table.FileGenerationsModel.CcAddr");                                     // 14
         columnNames.add("table.FileGenerationsModel.Flag");                                       // 15
         columnNames.add("table.ArchiveFileListModel.ColumnName_ArchiveTime");                     // 16
         columnNames.add("table.ArchiveFileListModel.ColumnName_ArchiveID");                       // 17
         // Index 3 (attachment count), 4 (mail size) and 17 (archive id) are Long; every other
         // archive column is String.
         columnClasses.clear();
         columnClasses.add(String.class);
         columnClasses.add(String.class);
         columnClasses.add(String.class);
         columnClasses.add(Long.class);
         columnClasses.add(Long.class);
         columnClasses.add(String.class);
         columnClasses.add(String.class);
         columnClasses.add(String.class);
         columnClasses.add(String.class);
         columnClasses.add(String.class);
         columnClasses.add(String.class);
         columnClasses.add(String.class);
         columnClasses.add(String.class);
         columnClasses.add(String.class);
         columnClasses.add(String.class);
         columnClasses.add(String.class);
         columnClasses.add(String.class);
         columnClasses.add(Long.class); // long int
      }
      else
      {
         // Leaving archive view restores the same nine default columns that the instance
         // initializer builds.
         columnNames.clear();
         columnNames.add("");                                                                      // 0
         columnNames.add("table.FileGenerationsModel.Generation");                                 // 1
         columnNames.add("table.FileGenerationsModel.LastModified");                               // 2
         columnNames.add("table.FileGenerationsModel.BackupTime");                                 // 3
         columnNames.add("table.FileGenerationsModel.FileSize");                                   // 4
         columnNames.add("table.FileGenerationsModel.StreamSize");                                 // 5
         columnNames.add("table.FileGenerationsModel.Options");                                    // 6
         columnNames.add("table.ArchiveFileListModel.ColumnName_ArchiveTime");                     // 7
         columnNames.add("table.ArchiveFileListModel.ColumnName_ArchiveID");                       // 8
         columnClasses.clear();
         columnClasses.add(String.class);
         columnClasses.add(Long.class);
         columnClasses.add(String.class);
         columnClasses.add(String.class);
         columnClasses.add(Long.class);
         columnClasses.add(Long.class);
         columnClasses.add(String.class);
         columnClasses.add(String.class);
         columnClasses.add(Long.class); // long int
         // A non-zero mode is reapplied because the rebuild above replaced its layout. setViewMode
         // only calls back here for mode 0, so this cannot loop.
         if ( viewMode != 0 )
         {
            setViewMode(viewMode);
         }
      }
   }
   
   /**
    * Liefert FileGeneration der Zeile
    * @param row Zeile
    * @return FileGeneration  oder <code>null</code>
    */
   public final FileGeneration getRow(int row)
   {
      // Returns null for any row at or past the row count. A negative row is not checked and goes
      // straight to rows.get.
      if(row >= getRowCount()) return null;
      return (FileGeneration)rows.get(row);
   }
   
   /* (non-Javadoc)
    * @see javax.swing.table.TableModel#getRowCount()
    */
   public final int getRowCount()
   {
      // The count comes from rows alone, even in archive view, so details must be at least as long
      // as rows whenever archiveView is true.
      return rows.size();
   }
   
   /* (non-Javadoc)
    * @see javax.swing.table.TableModel#getColumnName(int)
    */
   public final String getColumnName(int col)
   {
      // col is a view index and is mapped before the key lookup; for example, with hideLeadColumn
      // false, view column 0 reads the Generation key at data index 1.
      if(col < getColumnCount())
      {
         int idx = toDataIndex(col);
         if (((String)columnNames.get(idx)).length() > 0) {
        	 return Messages.getString((String)columnNames.get(idx));
         }
         else
        	 return " ";
      }
      // Columns past the current count get this text instead of an exception.
      return "Error :(";
   }
   
   /* (non-Javadoc)
    * @see javax.swing.table.TableModel#getColumnCount()
    */
   public final int getColumnCount()
   {
      // Subtracting toDataIndex(0) removes the skipped marker column from the count: nine default
      // names give 8 columns when hideLeadColumn is false and 9 when it is true.
      return columnNames.size() - toDataIndex(0);
   }
   
   /**
    * Baut die Kennbuchstaben der Optionen abhaengig von der Benutzerart
    * @return Flags
    */
   private static String buildFlags(FileGeneration fg)
   {
      // The result always starts with one space, so a generation with no matching bits shows as "
      // " rather than an empty cell.
      StringBuilder sb = new StringBuilder(" ");

      // Bits 0x10, 0x20 and 0x40 add P, X and S only for limited users, and X and S also require
      // advanced mode to be off.
      if(UserSession.isLimitedUser() && (fg.flags & 0x10L) != 0) {
         sb.append('P');
      }

      if(UserSession.isLimitedUser() && !UserSession.isAdvancedMode() && (fg.flags & 0x20L) != 0) {
         sb.append('X');
      }

      if(UserSession.isLimitedUser() && !UserSession.isAdvancedMode() && (fg.flags & 0x40L) != 0) {
         sb.append('S');
      }

      // verhindert, dass 'R' doppelt angehaengt wird
      boolean hasReflective = false;

      // In advanced mode, R and A come before the P, E, D, F, T and L letters. Outside advanced
      // mode, bit 0x400 still adds R, but later, after L.
      if(UserSession.isAdvancedMode() && (fg.flags & 0x400L) != 0) {
         hasReflective = true;
         sb.append('R');
      }

      if(UserSession.isAdvancedMode() && (fg.flags & 0x800L) != 0) {
         sb.append('A');
      }

      // These bits add their letter for every user type, in this order: 0x200 P, 0x100 E, 0x200000
      // D, 0x800000 F, 0x400000 T and 0x100000 L.
      if((fg.flags & 0x200L) != 0) {
         sb.append('P');
      }

      if((fg.flags & 0x100L) != 0) {
         sb.append('E');
      }

      if((fg.flags & 0x200000L) != 0) {
         sb.append('D');
      }

      if((fg.flags & 0x800000L) != 0) {
         sb.append('F');
      }

      if((fg.flags & 0x400000L) != 0) {
         sb.append('T');
      }

      if((fg.flags & 0x100000L) != 0) {
         sb.append('L');
      }

      if(hasReflective == false && (fg.flags & 0x400L) != 0) {
         sb.append('R');
      }

      // For users who are not limited, bits 4, 0x20 and 0x800 add P, S and A after all the letters
      // above.
      if(!UserSession.isLimitedUser()) {

         if((fg.flags & 4L) != 0) {
            sb.append('P');
         }

         if((fg.flags & 0x20L) != 0) {
            sb.append('S');
         }

         if((fg.flags & 0x800L) != 0) {
            sb.append('A');
         }
      }

      // Attribute letters are added only when bit 2 of flags is clear and the user is not limited.
      if( (fg.flags & 2L) == 0 && !UserSession.isLimitedUser()) {

         // f and v are parallel: each bit f[i] set in attributes appends v[i], in array order, so
         // attributes 512 | 4096 append Z then O.
         long[] f = { 512L, 1024L, 4096L, 16384L };

         char[] v = {'Z', 'R', 'O', 'C'};

         for (int i = 0; i<f.length; i++)
         {
            if ((fg.attributes & f[i]) != 0)
            {
               sb.append(v[i]);
            }
         }
      }

      // Example: a user who is neither limited nor in advanced mode, with flags 0x404 and
      // attributes 512, gets R from bit 0x400, P from bit 4 and Z from the loop, giving " RPZ".
      return sb.toString();
   }
   
   /* (non-Javadoc)
    * @see javax.swing.table.TableModel#getValueAt(int, int)
    */
   public final Object getValueAt(int row, int col)
   {
      // Out-of-range rows or columns return null, while an in-range column whose data index has no
      // case falls through to "Error :(" at the end.
      if(row < 0 || getRowCount() <= row || col < 0 || getColumnCount() <= col) return null;
      // Every switch below uses the data index, so with hideLeadColumn false, view column 0 lands
      // on case 1.
      int idx = toDataIndex(col);
      FileGeneration fg = (FileGeneration)rows.get(row);
      if ( archiveView )
      {
    	  // details is read at the same row as rows, so the two lists must be aligned entry by
    	  // entry.
    	  EmailItem em = (EmailItem)details.get(row);
          switch (idx)
          {
             case 0:
                // Only the row whose generation equals lastGeneration gets "L"; every other row
                // shows a single space.
                if ( fg.lastGeneration == fg.generation ) {
                   return "L";
                } else {
                   return " ";
                }
             case 1:
                return em.subject;
             case 2:
                return em.attachNames;
             case 3:
                return new Long(em.attachNumber);
             case 4:
                return new Long(em.mailSize);
             case 5:
                // DateCell takes the Date's millisecond value, so recvTime, createTime and
                // sendTime must be non-null here.
                return new DateCell(em.recvTime.getTime());
             case 6:
                return new DateCell(em.createTime.getTime());
             case 7:
                return new DateCell(em.sendTime.getTime());
             case 8:
                return em.categories;
             case 9:
                return em.companies;
             case 10:
                // importance is used directly as an index, so it must lie inside PRIORITY_LABELS.
                return RuleEditor.PRIORITY_LABELS[em.importance]; // Impantance
             case 11:
                return em.toAddr;
             case 12:
                return em.fromAddr;
             case 13:
                return em.bccAddr;
             case 14:
                return em.ccAddr;
             case 15:
              // Flag values 0 to 2 map to the matching FLAG_LABELS entry; any other value shows an
              // empty string.
              switch (em.flag) {
                case 0:
                  return RuleEditor.FLAG_LABELS[0];
                case 1:
                  return RuleEditor.FLAG_LABELS[1];
                case 2:
                  return RuleEditor.FLAG_LABELS[2];
                default:
                  return "";
              }
             case 16:
                // Archive time and id come from the FileGeneration, not the EmailItem.
                return new DateCell( fg.archiveTime.getTime() );
             case 17:
                return new Long( fg.archiveId );
             default: // unbekant
                break;
          }
      } else if (viewMode == 9) {
         // Mirrors the four-column mode 9 layout: index 1 returns timeSeconds as a Long, and index
         // 2 returns the same seconds as a date.
         switch (idx) {
            case 0:
               if ( fg.lastGeneration == fg.generation ) {
                  return "L"; // $NON-NLS-0$
               } else {
                  return " ";
               }
            case 1:
               return new Long( fg.timeSeconds );
            case 2:
               // DateCell is built from milliseconds, so the seconds are multiplied by 1000L; for
               // example, 90 seconds become 90000.
               return new DateCell( fg.timeSeconds * 1000L ); // Millis
            case 3:
               return new Long( fg.fileSize );
            default: // unbekant
               break;
         }
      } else if (viewMode != 0) {
         // Other non-zero modes return the same first four values as mode 9 and add streamSize at
         // index 4, matching the five-column layout.
         switch (idx) {
            case 0:
               if ( fg.lastGeneration == fg.generation ) {
                  return "L"; // $NON-NLS-0$
               } else {
                  return " ";
               }
            case 1:
               return new Long( fg.timeSeconds );
            case 2:
               return new DateCell( fg.timeSeconds * 1000L ); // Millis
            case 3:
               return new Long( fg.fileSize );
            case 4:
               return new Long( fg.streamSize );
            default: // unbekant
               break;
         }
      } else {
         // Covers the nine columns built by the initializer and by setArchiveView(false).
         switch(idx)
         {
            case 0:
               // Kennzeichnung bei letzter Generationsnummer
               if ( fg.lastGeneration == fg.generation ) {
                  return "L"; // $NON-NLS-0$
               } else {
                  return " ";
               }
            case 1:
               return new Long(fg.generation);
            case 2:
               return new DateCell(fg.lastModified.getTime());
            case 3:
               return new DateCell(fg.backupTime.getTime());
            case 4:
               return new Long(fg.fileSize);
            case 5:
               return new Long(fg.streamSize);
            case 6:
               // The letters are rebuilt on each read from flags and the current session state, so
               // a session change shows on the next read.
               return buildFlags(fg);
            case 7:
               return new DateCell( fg.archiveTime.getTime() );
            case 8:
               return new Long( fg.archiveId );
            default: // unbekant
               break;
         }
      }
      // unbekant
      return "Error :(";
   }
   
   /**
    * Spaltenindex Fileübersicht => Index des Modells
    */
   private int toDataIndex(int index) {
      // hideLeadColumn false maps view column 0 to data index 1, so the marker column is never
      // addressed; true maps 0 to 0.
      return hideLeadColumn ? index : index + 1;
   }
   
   /* (non-Javadoc)
    * @see javax.swing.table.TableModel#getColumnClass(int)
    */
   public final Class getColumnClass(int columnIndex)
   {
      // Uses the same mapping as getColumnName but has no range check, so the index must be below
      // getColumnCount.
      return (Class)columnClasses.get(toDataIndex(columnIndex));
   }
   
   /* (non-Javadoc)
    * @see javax.swing.table.TableModel#isCellEditable(int, int)
    */
   public final boolean isCellEditable(int rowIndex, int columnIndex)
   {
      // Every cell is read-only in every layout.
      return false;
   }
   
   /**
    *  Setzt die Liste der FileGeneration-Elemente
    *  @param newRows
    */
   public final void setRows(List newRows)
   {
      // The old count is taken before the swap so the event range can be computed; for example, 3
      // old rows and 5 new fire rowsInserted(3, 4).
      int oldCnt = rows.size();
      // The given list is kept by reference, so later changes the caller makes to it show through
      // this model.
      rows = newRows;
      int newCnt = rows.size();
      if(oldCnt < newCnt) fireTableRowsInserted(oldCnt, newCnt - 1);
      if(oldCnt > newCnt) fireTableRowsDeleted(newCnt, oldCnt - 1);
      // A full data-changed event follows in every case, so all cells are reread even when the
      // count is unchanged.
      fireTableDataChanged();
   }

   /**
    * Setzt die Liste der EmailsFiles und FileGeneration 
    * @param newRows
    * @param newDetails
    */
   public final void setRowsAndDetails(List newRows, List newDetails)
   {
      // rows is replaced first, but the size difference for the row events comes from the old and
      // new details lists; for example, 4 old details and 2 new fire rowsDeleted(2, 3).
      rows = newRows;
      int oldCnt = details.size();
      details = newDetails;
      int newCnt = details.size();
      if(oldCnt < newCnt) fireTableRowsInserted(oldCnt, newCnt - 1);
      if(oldCnt > newCnt) fireTableRowsDeleted(newCnt, oldCnt - 1);
      fireTableDataChanged();
   }
}
