/*
 * A dialog page that lists the backup set's request records in a sortable seven-column table and
 * lets the user choose per-row values. Columns 3 and 6 get a folder path from a folder-selection
 * dialog. Columns 4 and 5 offer choices loaded from the API. The choice lists are cached in maps
 * keyed by rowKey (title and size) and are seeded from each record's own fields on initial load.
 * Choosing a new column 3 path refetches the labels for column 4 and the names for column 5.
 * BackupSetTable reads these maps and replaces the shared nList and rList fields. On commit the
 * current rows are written back as the backup set's request items.
 */
package ds.user.dialogs.newset.contiuousreplication;

import app.userapi.CatalogRecord;
import app.userapi.UserRecord2;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import widgets.beans.ShadedTextField;
import app.user.table.LongCellRenderer;
import ds.util.table.allsorter.TableSorter;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.help.HelpTopics;
import ds.user.advanced.newset.panel.FilterSettings;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.BasePage;
import ds.util.dialog.TabbedPageDialog;
import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;

public final class ModifyBackupSetDialog extends BasePage implements ValueChooser {             
   SelectDatastoreTableModel dataModel = new SelectDatastoreTableModel(this);
   /**
    * Static, so the ApiManager from the most recently constructed instance serves the fetches of
    * every instance.
    */
   private static ApiManager api;
   private JDialog dialog;
   private CatalogRecord backupSet = new CatalogRecord();
   private FilterSettings filterSettings = new FilterSettings();
   /**
    * allRows is fed to the data model, and rows is what isCommitted writes back. Both are filled
    * with the same record objects.
    */
   private ArrayList<UserRecord2> allRows = new ArrayList<UserRecord2>();
   private ArrayList<UserRecord2> rows = new ArrayList<UserRecord2>();
   private TableColumn numberColumn;
   private TableColumn durationColumn;
   private TableColumn vmsColumn;
   private TableColumn priorityColumn;
   private ArrayList xList;
   /**
    * Scratch lists that the table and several methods reassign. Each holds the list for the row
    * looked up most recently.
    */
   ArrayList nList;
   ArrayList rList;
   private ArrayList lList;
   private Map<String, ArrayList> xMap = new HashMap<String, ArrayList>();
   /**
    * Map rowKey to the choice list for column 4 (nMap) and column 5 (rMap). xMap and lMap do the
    * same for country and platform values.
    */
   public Map<String, ArrayList> nMap = new HashMap<String, ArrayList>();
   public Map<String, ArrayList> rMap = new HashMap<String, ArrayList>();
   private Map<String, ArrayList> lMap = new HashMap<String, ArrayList>();
   public int pendingRow;
   public int pendingColumn;
   /**
    * Stays true until onSelected runs. While true, initRowLists seeds the maps; after that it runs
    * the deletion pass instead.
    */
   private boolean initialLoad = true;
   private JPanel tablePanel;
   private static final ArrayList CORE_PREFERENCES = new ArrayList();
   private JScrollPane scrollPane;
   private JTable table;
   private TableSorter sorter = new TableSorter(dataModel,true);
	
   public ModifyBackupSetDialog(FilterSettings filterSettings, ApiManager owner,
		   CatalogRecord catalog, CatalogRecord bset, final long curOffset, TabbedPageDialog dlg) 
   {
      super();         
      new ReentryGuard();
      new CatalogRecord();
      api = owner;
      this.filterSettings = filterSettings;
      backupSet = bset;
      dialog = dlg;
      
      UserRecord2 record = null;

      // Both lists hold the same objects, so edits made through the table show up in the rows that
      // are committed.
      for (int i = 0; i < backupSet.requestItems.size(); i++) {
         record = (UserRecord2) backupSet.requestItems.get(i);
         allRows.add(record);
         rows.add(record);
      }
         
      ModifyBackupSetDialog pane = this;
                  
      pane.tablePanel = new JPanel();
      pane.scrollPane = new JScrollPane();
      // The table gets this page so its editor and renderer lookups can reach the maps and fetch
      // methods.
      pane.table = new BackupSetTable(pane);

      pane.setPreferredSize(new Dimension(540, 420));
      pane.setLayout(new GridBagLayout());

      ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg"); //$NON-NLS-1$
      pane.tablePanel.setBorder(
    		  BorderFactory.createTitledBorder(
            bundle.getString("dialogs.newset.contiuousreplication.modifybackupset.modifyvcenter.page"))); //$NON-NLS-1$
      pane.tablePanel.setPreferredSize(new Dimension(500, 500));
      pane.tablePanel.setLayout(new GridBagLayout());

      pane.scrollPane.setMinimumSize(new Dimension(400, 200));
      pane.scrollPane.setPreferredSize(new Dimension(470, 404));
      
      // The sorter, not dataModel, becomes the table's model, which is what BackupSetTable's cast
      // expects.
      pane.table.setModel(pane.sorter);
      pane.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      pane.table.setRowHeight(27);
      pane.scrollPane.setViewportView(pane.table);

      GridBagConstraints constraints;

      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.ipadx = 435; 
      constraints.ipady = 315; 
      constraints.anchor = GridBagConstraints.NORTHWEST; 
      constraints.weightx = 1; 
      constraints.weighty = 1; 
      constraints.insets = new Insets(5, 5, 5, 5);
      pane.tablePanel.add(pane.scrollPane, constraints);

      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.ipadx = 10; 
      constraints.ipady = 19; 
      constraints.anchor = GridBagConstraints.NORTHWEST; 
      constraints.weightx = 1; 
      constraints.weighty = 1; 
      constraints.insets = new Insets(10, 10, 10, 10);

      pane.add(pane.tablePanel, constraints);
      
      setUpTable();
   }
   
   private void setUpTable()
   {
      // Goes through the dialog passed to the constructor, so that dialog must not be null.
      dialog.setGlassPane(new GlassPane());
      table.setDefaultRenderer(Long.class, new LongCellRenderer());
      table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      table.getTableHeader().setPreferredSize(new Dimension(32000, 16));
      
      GuiUtils.addRecenterListener(this);

      ListSelectionModel listSelectionModel = (ListSelectionModel) table.getSelectionModel();
      listSelectionModel.addListSelectionListener(new ListSelectionListener() {
         @Override
         public final void valueChanged(final ListSelectionEvent e) {
            e.getValueIsAdjusting();
         }
      });
            
      // Needs at least seven columns and reads widths 0 to 6 from
      // SelectDatastoreTableModel.columnWidths.
      for (int i = 0; i <= 6; i++) {
         table.getColumnModel().getColumn(i).setPreferredWidth(SelectDatastoreTableModel.columnWidths[i]);
      }
      
      if (initialLoad) {
         xList = new ArrayList();
         nList = new ArrayList();
         rList = new ArrayList();
         lList = new ArrayList();
      }      
      
      GuiUtils.addRecenterListener(this);         
      
      // Runs before the data is set so the maps already hold lists when the table first asks for
      // renderers.
      initRowLists();
      
      DefaultTableCellRenderer dtcr;

      dtcr = new DefaultTableCellRenderer();
      dtcr.setHorizontalAlignment(SwingConstants.CENTER);
      table.getColumnModel().getColumn(0).setCellRenderer(dtcr);
      table.getColumnModel().getColumn(2).setCellRenderer(dtcr);
      
      sorter.installOnTable(table);
      
      numberColumn = table.getColumnModel().getColumn(3);
      // Column 3, and column 6 below, use NullableTextCellEditor with this page as the
      // ValueChooser. Their text fields are made read-only, so values arrive only through choose.
      numberColumn.setCellEditor(new NullableTextCellEditor(this));

      NullableTextCellEditor cellEditor = (NullableTextCellEditor)numberColumn.getCellEditor();
      ShadedTextField field = cellEditor.getTextField();
      field.setEditable(false);
     
      numberColumn.setCellRenderer(new TextFieldRenderer(""));

      vmsColumn = table.getColumnModel().getColumn(4);
      priorityColumn = table.getColumnModel().getColumn(5);
      durationColumn = table.getColumnModel().getColumn(6);
      durationColumn.setCellEditor(new NullableTextCellEditor(this));

      cellEditor = (NullableTextCellEditor)durationColumn.getCellEditor();
      field = cellEditor.getTextField();
      field.setEditable(false);
      
      durationColumn.setCellRenderer(new TextFieldRenderer(""));
            
      dataModel.setRows(allRows);
      table.repaint();
   }
    
   static String[] toStringArray(ArrayList list)
   {
      // A null list gives an empty array. Each element is cast to String, so any other element
      // type throws ClassCastException.
      int cnt = (list == null) ? 0 : list.size();
      String[] values = new String[cnt];
      
      for(int i = 0; i < cnt; i++)
         values[i] = ((String) list.get(i)).toString();
      
      return values;
   }
   
   private void updateVmsCell(final String string, final int row)
   {
      // A new column-level editor and renderer are installed from the current nList with the
      // string preselected. The value is then written through the sorter at view row index row,
      // and a cell update is fired.
      vmsColumn.setCellEditor(new ReplicationCellEditor(toStringArray(nList)));
      vmsColumn.setCellRenderer(createChoiceEditor(toStringArray(nList),string));
      sorter.setValueAt(string,row,4);
      sorter.fireTableCellUpdated(row,4);
   }
   
   private void updatePriorityCell(final String string, final int row)
   {                  
      priorityColumn.setCellEditor(new ReplicationCellEditor(toStringArray(rList)));
      priorityColumn.setCellRenderer(createChoiceEditor(toStringArray(rList),string));
      sorter.setValueAt(string,row,5);
      sorter.fireTableCellUpdated(row,5);
   }  

   public final void refreshRow(final int index)
   {
	   // index is a view index and is converted before the lookup. The names are refetched into a
	   // new list that replaces the map entry, and column 5 is set to the first name, or "" if
	   // there is none.
	   UserRecord2 p = dataModel.getRow(sorter.convertRowIndexToModel(index));	  
	   rList = new ArrayList();
	   fetchVmNames(p, rList); 
	   rMap.put(rowKey(p), rList);	   
	   String value = (rList.size() == 0) ? "" : (String) rList.get(0);
	   updatePriorityCell(value, index);
	   table.repaint();
   }
   
   final void fetchVmNames(final UserRecord2 p, final ArrayList list)
   {
      try { 
               CatalogRecord backupSet = new CatalogRecord();         
               backupSet.requestItems.add(p);
               api.execute(backupSet, CatalogRecord.KIND_NAMES);
               // A result of 1 from showError skips adding. Any other result adds each response's
               // host. A failed call is logged and leaves the list unchanged.
               int rv = Dialogs.showError(this, backupSet);
               
               if (rv != 1) {
                  for (int i = 0; i < backupSet.responseItems.size(); i++) {
                     list.add(((UserRecord2) backupSet.responseItems.get(i)).host);
                  }
               }
      } catch (IOException e) {
         Logger.getLogger(ContinuousReplicationDialog.class.getName()).log(Level.SEVERE, null, e);
      } catch (ApiException e) {
         Logger.getLogger(ContinuousReplicationDialog.class.getName()).log(Level.SEVERE, null, e);
      }
   }     
   
   final void fetchVmLabels(final UserRecord2 rec, final ArrayList list)
   {
      try { 
               CatalogRecord backupSet = new CatalogRecord();         
               backupSet.requestItems.add(rec);
               api.execute(backupSet, CatalogRecord.KIND_LABELS);
               int rv = Dialogs.showError(this, backupSet);
               
               if (rv != 1) {
                  for (int i = 0; i < backupSet.responseItems.size(); i++) {
                     UserRecord2 rec1 = (UserRecord2) backupSet.responseItems.get(i);
                     // Each label joins street and host with no separator, so "a" and "b" give
                     // "ab".
                     list.add(rec1.street + rec1.host);
                  }
               }
         } catch (IOException e) {
            Logger.getLogger(ContinuousReplicationDialog.class.getName()).log(Level.SEVERE, null, e);
         } catch (ApiException e) {
            Logger.getLogger(ContinuousReplicationDialog.class.getName()).log(Level.SEVERE, null, e);
         }
   }
   
    @Override
    public final String choose(final String value, final int row, final int column) 
    {
       // For column 3, a non-empty chosen path refreshes this row's labels for column 4 and names
       // for column 5. An empty result leaves the lists untouched.
       if (column == 3) {
          String target = showValueDialog(value, row, column);
          
          if(!target.isEmpty()) {            
             String path = dataModel.getRow(row).path;
             ModifyBackupSetDialog pane = this;     
             UserRecord2 rec = dataModel.getRow(sorter.convertRowIndexToModel(row));
             pane.nList = new ArrayList();
             fetchVmLabels(rec, pane.nList);  
             // Storing the new list means BackupSetTable finds it filled and does not fetch again,
             // unless the fetch returned nothing.
             pane.nMap.put(rowKey(rec), pane.nList);
             
             String first = (pane.nList.size() == 0) ? "" : (String) pane.nList.get(0);
             
             pane.updateVmsCell(first, row); 
             pane.table.repaint();
             // Refetches the column 5 names for the same row.
             pane.refreshRow(row);
          }
          
          return target;
       }
       else if (column == 6) {
          return showValueDialog(value, row, column);
       }
       
       // Other columns have no chooser and return "".
       return "";
   }
    
    private String showValueDialog(String lastValue, final int row, final int column)
    {
       // Starts with the last value, so cancelling or an exception returns it unchanged.
       String target = lastValue;
       UserRecord2 rec = dataModel.getRow(sorter.convertRowIndexToModel(row));    
       FolderSelectDialog dialog = null;
   
       try {
          // If a progress dialog exists, the folder dialog is centred and queued on its pending
          // actions. Otherwise it is placed relative to this page. show() is called in both cases.
          if(filterSettings.progressDialog != null) { 
             dialog = new FolderSelectDialog(this.dialog, api, rec); 
             dialog.setLocation(GuiUtils.getCenteredLocation(this, dialog));
             filterSettings.progressDialog.pendingActions.enqueue(dialog);
          }
          else {
             Dialog root = (Dialog) SwingUtilities.getAncestorOfClass(Dialog.class, this);
             dialog = new FolderSelectDialog(this.dialog, api, rec);
             dialog.setLocationRelativeTo(this);
          }   
          
          dialog.show();
          JDialog parent = this.dialog;
          
          // Only a close result of 1 changes the cell.
          if(dialog.getCloseResult() == 1) {
             // An empty selection clears the cell, starts editing it and puts focus in its text
             // field at position 0. The cast relies on setUpTable having installed
             // NullableTextCellEditor for columns 3 and 6.
             if(dialog.getSelectedPath().length() == 0) {
                sorter.setValueAt("", row, column);
                table.editCellAt(row, column);   
                NullableTextCellEditor cellEditor = (NullableTextCellEditor)table.getCellEditor(row, column);
                final ShadedTextField field = cellEditor.getTextField();
                field.setSelectionStart(0);
                field.requestFocusInWindow();
             }    
             else {
                sorter.setValueAt(dialog.getSelectedPath(), row, column);
             }
                
             sorter.setValueAt(dialog.getSelectedPath(), row, column);
             sorter.fireTableCellUpdated(row, column);
             target = dialog.getSelectedPath();
          }
       } catch (Exception ex) {
          // Any exception goes to ExceptionHandler, and target keeps its earlier value.
          ExceptionHandler.handle(ex);
       } finally {
          // Skipped when construction threw and dialog is still null.
          if (dialog != null)
             dialog.setVisible(false);
       }
    
       return target;
    }   

    public final SelectableComboRenderer createChoiceEditor(final String[] elements, final String selectedString)
    {       
       SelectableComboRenderer editor = new SelectableComboRenderer(elements);      
       editor.selectItem(selectedString);
      
       editor.addListener(new RowUpdateListener() {         
          @Override
          public final void rowUpdated(final int row, final int column, String value) {
             
             UserRecord2 rec = dataModel.getRow(sorter.convertRowIndexToModel(row));
          
             // A column 4 change whose value differs from rec.group copies owner into group, then
             // refreshes the row's column 5 names.
             if (column == 4 && (value.compareTo(rec.group) != 0)) {
                rec.group = rec.owner;
               refreshRow(row);
             }
          }
       });
       
       return editor;
    }	 
    
    /**
     * Records match on title and size, the same fields that rowKey uses.
     */
    private static boolean containsEntry(final UserRecord2 rec, final ArrayList records) 
    {
       int cnt = records.size();
       
       for(int i = 0; i < cnt; i++) {
          UserRecord2 thisRec = (UserRecord2) records.get(i);
          if(thisRec.title.compareTo(rec.title) == 0 && thisRec.size == rec.size)
             return true;
       }
       
       return false;
    }
    
    private void initRowLists() {
       
       for (int i = 0; i < backupSet.requestItems.size(); i++) {
          UserRecord2 rec = (UserRecord2) backupSet.requestItems.get(i);
          
          if (initialLoad) {
             xList = new ArrayList();
             nList = new ArrayList();
             rList = new ArrayList();
             lList = new ArrayList();
             // One-element lists seeded with the record's current values let the cell show that
             // value at once. Because the list is not empty, the table skips the API fetch for it.
             xList.add(rec.country);
             nList.add(rec.owner);
             rList.add(rec.session);
             lList.add(rec.platform);
             
             // An existing key is never replaced, so two records with equal title and size share
             // the first record's lists.
             if(xMap.get(rowKey(rec)) == null)
                xMap.put(rowKey(rec), xList);
             if(nMap.get(rowKey(rec)) == null)
                nMap.put(rowKey(rec), nList);
             if(rMap.get(rowKey(rec)) == null)
                rMap.put(rowKey(rec), rList);
             if(lMap.get(rowKey(rec)) == null)
                lMap.put(rowKey(rec), lList);
          }
       }
            
       // check for deletions
       if(!initialLoad) {
          // After the initial load, rows whose title and size no longer appear in the request
          // items are removed. The i-- stops the next element from being skipped after the list
          // shifts.
          for (int i = 0; i < rows.size(); i++) {
             UserRecord2 rec = (UserRecord2) rows.get(i);
             if(!containsEntry(rec, backupSet.requestItems)) {
                rows.remove(rec);
                i--;
             }
          }
       }
    }    
    
    // Key under which a row's value lists are stored
    static String rowKey(UserRecord2 rec) {
       // For example, title "vm1" with size 20 gives "vm1:20".
       return rec.title + ":" + rec.size;
    }
   
   @Override
   public final String getTitle() {
      return HelpTopics.propertiesDialogContRepVCenterSettingsTab;
   }

   @Override
   public final boolean isPageReady() {
      return true;
   }

   @Override
   public final void onSelected() {
      // The first selection ends the initial load, so later initRowLists calls run the deletion
      // pass instead of seeding.
      initialLoad = false;
   }
   
   @Override
   public final boolean isCommitted() {
      // Request items are replaced by rows in the same order. The page always reports itself
      // committed and clears its modified flag.
      backupSet.requestItems.clear();
      
      for(int i = 0; i < rows.size(); i++) {
         UserRecord2 rec = (UserRecord2) rows.get(i);
         backupSet.requestItems.add(rec);
      }
         
      setModified(false);
      return true;
   }
}
