/*
 * A modal dialog lists the backup generations of one object in a sortable table and lets the user
 * pick one to restore. Select and Select session both set the result to 1 when a row is selected,
 * and only Select session sets replaceExisting. The Objects button opens a nested RestoreDialog
 * whose confirmed request replaces restoreSpec. Three constructors fill the table: from one given
 * generation, from a given list, or by querying the server through loadGenerations. Each one
 * builds the widgets, sizes the columns, loads rows, selects a row and then calls initialize to
 * set the buttons. After the dialog closes, the caller reads getResult, isReplaceExisting,
 * getSelectedObject and getRestoreSpec.
 */
package user.dialogs.restore.panels;

import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.FlatButton;
import widgets.beans.MaximizeButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.pictures.Icons;
import app.user.table.FileGenerationTableModel;
import app.userapi.EmailItem;
import app.userapi.EmailListResult;
import app.userapi.FileGeneration;
import app.userapi.GenerationsRequest;
import app.userapi.SettingsRecord;
import app.userapi.TransferRecord;
import app.userapi.UserProfile2;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import app.util.table.ZeroTextNumberRenderer;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumnModel;

public final class RestoreDialog2 extends QueuedDialog {

   /**
    * Guards the Objects handler: the ReentryException catch there drops a nested click made while
    * the glass pane is already up.
    */
   ReentryGuard    busyCursor            = new ReentryGuard();
   /**
    * 1 when Select or Select session was pressed with a row selected; 0 for Cancel, window close,
    * or a press with no selection.
    */
   int             result                = 0;
   /**
    * The dialog's own copy of the caller's spec; the Objects dialog may replace it, and
    * getRestoreSpec clears it when the selection no longer matches it.
    */
   TransferRecord  restoreSpec           = null;
   /**
    * Passed to the model's view mode and on to the nested RestoreDialog; the third constructor
    * leaves it at 0.
    */
   int             mode                  = 0;
   String          label;
   /**
    * Set only by the third constructor; above 0 it switches the table to multiple-interval
    * selection and makes selectByDate pick rows by session flags instead of by date.
    */
   private int     selectionCount        = 0;
   /**
    * Sent unchanged as GenerationsRequest.options.
    */
   private int     extraFlags            = 0;
   /**
    * Target of selectByDate, which the sorter listener applies again after each re-sort.
    */
   Date            generationDate        = null;
   /**
    * Forwarded to the nested RestoreDialog, so setIncludeObjects must be called before the Objects
    * button is used.
    */
   boolean         includeObjects        = false;
   private boolean viewOnly              = false;
   /**
    * When true the model shows a lead column, which shifts every later column index by one in the
    * width code and in the sort column.
    */
   private boolean showVersions          = false;

   ApiManager      connection;
   long            objectId;
   long            generationId;
   private long    objectType;
   boolean         replaceExisting;

   /**
    * The table's model is the sorter, not this model, so row indices must go through
    * convertRowIndexToModel or convertRowIndexToView.
    */
   FileGenerationTableModel generationModel       = new FileGenerationTableModel();
   TableSorter              sorter                = new TableSorter(             //
         generationModel);

   //-- Form variables
   private JButton          cancelButton;
   public JButton           selectButton;
   public JButton           selectSessionButton;
   private FlatButton       objectsButton;
   private JPanel           objectsPanel;
   private JPanel           spacerPanel;
   private JScrollPane      tableScroll;
   private MaximizeButton   leftFiller;
   JTable                   table;

   //-- Methods ----------------------------------------------------
   public RestoreDialog2(Dialog parent, boolean modal, FileGeneration spec, //
      EmailItem item, UserProfile2 profile, TransferRecord restoreSpec, //
      int mode, long generationId, ApiManager connection, String label) {
      // The modal flag passed to super is always true. restoreSpec is copied before any widget
      // exists.
      super(parent, true);

      copyRestoreSpec(restoreSpec);
      objectType = profile.status;
      this.connection = connection;
      this.replaceExisting = false;

      if (item != null) {
         // An email item turns on the archive view with a detail row; otherwise the view follows
         // mode.
         generationModel.setArchiveView(true);
      } else {
         generationModel.setViewMode(mode);
      }
      objectId = profile.createdTicks;
      this.generationId = generationId;
      this.mode = mode;
      this.label = label;
      // The version column is shown only in mode 0, with a positive startOffset, and when bits
      // 0x401000 of typeFlags are clear.
      showVersions = mode == 0 && profile.startOffset > 0 && (profile.typeFlags
         & 0x401000L) == 0L;
      // The width code below assumes the lead column exists exactly when showVersions is true.
      generationModel.setHideLeadColumn(showVersions);

      //-- Build interface
      initComponents();
      pack();

      //-- Initialize table
      sorter.installOnTable(table);
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // Every Long column uses ZeroTextNumberRenderer.
      table.setDefaultRenderer(Long.class, new ZeroTextNumberRenderer(true));
      TableColumnModel columns = table.getColumnModel();
      // columnNum walks the columns left to right: with showVersions the 20-pixel column is index
      // 0 and the four others are 1 to 4; without it they are 0 to 3.
      int columnNum = 0;
      if (showVersions) {
         columns.getColumn(columnNum++).setPreferredWidth(20);
      }
      columns.getColumn(columnNum++).setPreferredWidth(90);
      columns.getColumn(columnNum++).setPreferredWidth(240);
      columns.getColumn(columnNum++).setPreferredWidth(140);
      columns.getColumn(columnNum++).setPreferredWidth(140);

      //-- Load generations
      List generationList = new ArrayList(1);
      generationList.add(spec);
      if (item != null) {
         List itemList = new ArrayList(1);
         itemList.add(item);
         // The generation and its email go in as parallel one-entry lists, so row 0 and detail 0
         // belong together.
         generationModel.setRowsAndDetails(generationList, itemList);
      } else {
         generationModel.setRows(generationList);
      }
      // Selecting row 0 here is what lets initialize enable the buttons.
      table.getSelectionModel().setSelectionInterval(0, 0);

      //-- Update Objects button
      objectsButton.setVisible(objectType == 9L && (( //
         spec.name.length() > 4 && spec.name.substring(spec.name.length() - 4).compareToIgnoreCase(
            ".LIB") == 0) || spec.name.compareToIgnoreCase("Configuration") == 0 || spec.name.compareToIgnoreCase("UserProfiles") == 0));

      initialize();
      GuiUtils.addRecenterListener(this);
   }

   public RestoreDialog2(Dialog parent, boolean modal, List generations, //
      List emails, UserProfile2 profile, TransferRecord restoreSpec, //
      int mode, long generationId, ApiManager connection, String label, //
      Date generationDate) {
      // Fills the table from a caller-supplied list of generations, with an optional parallel
      // email list, and then tries to select the row dated generationDate.
      super(parent, true);
      // The anonymous listener calls through self to reach this dialog's selectByDate.
      final RestoreDialog2 self = this;

      copyRestoreSpec(restoreSpec);
      objectType = profile.status;
      this.connection = connection;
      this.replaceExisting = false;

      if (emails != null) {
         generationModel.setArchiveView(true);
      } else {
         generationModel.setViewMode(mode);
      }
      objectId = profile.createdTicks;
      this.generationId = generationId;
      this.mode = mode;
      this.label = label;
      this.generationDate = generationDate;
      showVersions = mode == 0 && profile.startOffset > 0 && (profile.typeFlags
         & 0x401000L) == 0L;
      generationModel.setHideLeadColumn(showVersions);

      //-- Build interface
      initComponents();
      pack();

      //-- Initialize table
      sorter.installOnTable(table);
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      table.setDefaultRenderer(Long.class, new ZeroTextNumberRenderer(true));
      TableColumnModel columns = table.getColumnModel();
      int columnNum = 0;
      if (showVersions) {
         columns.getColumn(columnNum++).setPreferredWidth(20);
      }
      // This view has three fixed columns after the optional version column; there is no 90-pixel
      // column here.
      columns.getColumn(columnNum++).setPreferredWidth(240);
      columns.getColumn(columnNum++).setPreferredWidth(140);
      columns.getColumn(columnNum++).setPreferredWidth(140);

      //-- Load generations
      List generationList = new ArrayList(generations.size());
      generationList.addAll(generations);
      if (emails != null) {
         List emailList = new ArrayList(emails.size());
         emailList.addAll(emails);
         generationModel.setRowsAndDetails(generationList, emailList);
      } else {
         generationModel.setRows(generationList);
      }
      table.getSelectionModel().setSelectionInterval(0, 0);

      //-- Update Objects button
      FileGeneration spec = (FileGeneration)generations.get(0);
      objectsButton.setVisible(objectType == 9L && (( //
         spec.name.length() > 4 && spec.name.substring(spec.name.length() - 4).compareToIgnoreCase(
            ".LIB") == 0) || spec.name.compareToIgnoreCase("Configuration") == 0 || spec.name.compareToIgnoreCase("UserProfiles") == 0));

      //-- Select by date
      if (selectionCount > 0) {
         // The table is locked so the computed multi-row selection cannot be changed, and the
         // listener selects again after each sort because the view indices move.
         table.setEnabled(false);
         sorter.addChangeListener(new ChangeListener() {
            public final void stateChanged(ChangeEvent e) {
               self.selectByDate(self.generationDate);
            }
         });
      }
      // In single selection this replaces the row-0 selection with the first row whose date equals
      // generationDate; if none matches, row 0 stays selected.
      selectByDate(generationDate);

      initialize();
      GuiUtils.addRecenterListener(this);
   }

   public RestoreDialog2(Dialog parent, boolean modal, ApiManager connection, //
      long generationId, UserProfile2 profile, Date generationDate, //
      boolean viewOnly, TransferRecord restoreSpec, int selectionCount, //
      int extraFlags) {
      // Builds the rows from the server for generationId. viewOnly turns the dialog into a browser
      // with only a Close button.
      super(parent, true);
      final RestoreDialog2 self = this;

      copyRestoreSpec(restoreSpec);
      replaceExisting = false;
      objectType = profile.status;
      // Object types 6, 7, 16 and 17 use the archive view, which also loads email details in
      // loadGenerations.
      boolean archiveView = objectType == 6L || //
         objectType == 7L || objectType == 17L || objectType == 16L;
      generationModel.setArchiveView(archiveView);
      this.connection = connection;
      this.objectId = profile.createdTicks;
      this.generationId = generationId;
      this.selectionCount = selectionCount;
      this.extraFlags = extraFlags;
      this.generationDate = generationDate;
      // Here the version column depends only on viewOnly and startOffset; the other constructors
      // also require mode 0 and that bits 0x401000 of typeFlags are clear.
      showVersions = !viewOnly && profile.startOffset > 0;
      generationModel.setHideLeadColumn(showVersions);

      //-- Build interface
      initComponents();
      pack();
      // Both select buttons are hidden and disabled, so a view-only dialog can only end with
      // result 0.
      if (viewOnly) {
         selectButton.setVisible(false);
         selectButton.setEnabled(false);
         selectSessionButton.setVisible(false);
         selectSessionButton.setEnabled(false);
         this.cancelButton.setText("Close");
         this.viewOnly = true;
      }

      //-- Initialize table
      sorter.installOnTable(table);
      if (selectionCount > 0) {
         table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      } else {
         table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      }
      table.setDefaultRenderer(Long.class, new ZeroTextNumberRenderer(true));
      TableColumnModel columns = table.getColumnModel();
      int columnNum = 0;
      // columnWidth adds up the preferred widths plus 10 to size the scroll pane. Without viewOnly
      // or showVersions it is 10+90+140+140+100+100+65 = 645; with viewOnly it is 645+120+120 =
      // 885.
      int columnWidth = 10;

      int versionWidth = 0;
      int accessWidth = 0;
      // The last two columns are 120 wide only in view-only mode; otherwise their width is 0.
      if (viewOnly) {
         versionWidth = 120;
         accessWidth = 120;
      }

      if (showVersions) {
         columns.getColumn(columnNum++).setPreferredWidth(20);
         columnWidth += 20;
      }
      columns.getColumn(columnNum++).setPreferredWidth(90);
      columnWidth += 90;
      columns.getColumn(columnNum++).setPreferredWidth(140);
      columnWidth += 140;
      columns.getColumn(columnNum++).setPreferredWidth(140);
      columnWidth += 140;
      columns.getColumn(columnNum++).setPreferredWidth(100);
      columnWidth += 100;
      columns.getColumn(columnNum++).setPreferredWidth(100);
      columnWidth += 100;
      columns.getColumn(columnNum++).setPreferredWidth(65);
      columnWidth += 65;
      if (!viewOnly) {
         // TableColumn clamps the preferred width to its minimum, which is 15 by default, so the
         // minimum is dropped to 0 first to let a 0 preferred width collapse the column.
         columns.getColumn(columnNum).setMinWidth(versionWidth);
      }
      columns.getColumn(columnNum).setPreferredWidth(versionWidth);
      columnNum++;
      columnWidth += versionWidth;
      if (!viewOnly) {
         columns.getColumn(columnNum).setMinWidth(accessWidth);
      }
      columns.getColumn(columnNum).setPreferredWidth(accessWidth);
      columnNum++;

      columnWidth += accessWidth;
      Dimension tableSize = tableScroll.getPreferredSize();
      // Only the width changes; the 260-pixel height set in initComponents is kept.
      tableScroll.setPreferredSize(new Dimension(columnWidth, tableSize.height));


      // Rows load only after the columns are configured; a failed load leaves the table empty and
      // the buttons disabled.
      loadGenerations(archiveView);

      //-- Select by date
      if (selectionCount > 0) {
         table.setEnabled(false);
         sorter.addChangeListener(new ChangeListener() {
            public final void stateChanged(ChangeEvent e) {
               self.selectByDate(self.generationDate);
            }
         });
      }
      // This runs after loading so that it works on the server's rows in their sorted order.
      selectByDate(generationDate);

      initialize();
      // Pack again so the dialog takes up the widened scroll pane.
      this.pack();

      GuiUtils.addRecenterListener(this);
   }

   @Override
   public final String getHelpTopic() {
      return HelpTopics.backupGenerations;
   }


   public final int getResult() {
      return result;
   }

   public final boolean isReplaceExisting() {
      return replaceExisting;
   }

   /**
    * The table's view row is mapped to the model row. Call only when a row is selected, for
    * example after getResult returns 1.
    */
   public final FileGeneration getSelectedObject() {
      return generationModel.getRow(sorter.convertRowIndexToModel(
         table.getSelectedRow()));
   }

   //---------------------------------- Local Methods -----------------------------------------------------------------

   private void copyRestoreSpec(TransferRecord spec) {
      restoreSpec = null;
      if (spec != null) {
         restoreSpec = new TransferRecord();
         restoreSpec.amount = spec.amount;
         restoreSpec.fee = spec.fee;
         restoreSpec.timestamp = spec.timestamp;
         for (int index = 0; index < spec.responseItems.size(); index++) {
            SettingsRecord record = (SettingsRecord)spec.responseItems.get(index);
            SettingsRecord recordCopy = new SettingsRecord();
            recordCopy.selected = record.selected;
            recordCopy.retryCount = record.retryCount;
            recordCopy.hostName = record.hostName;
            recordCopy.portName = record.portName;
            recordCopy.timeoutA = record.timeoutA;
            restoreSpec.responseItems.add(recordCopy);
         }
      }
   }

   /**
    * Rows are walked in model order while the matching view index is selected. In multi-select
    * mode the first row with flag 0x1000 (4096) marks where the session starts and is not itself
    * selected. Each later row is added, and when selectionCount is 2 or more only rows with that
    * bit clear are added. For example, flags 0, 0x1000, 0, 0x1000 with selectionCount 1 add rows 2
    * and 3; with selectionCount 2 they add only row 2.
    */
   private void selectByDate(Date generationDate) {
      boolean foundSession = false;
      boolean includeSnapshot = selectionCount - 1 > 0;
      boolean sessionSelection = table.getSelectionModel().getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
      for (int element = 0; element < generationModel.getRowCount(); element++) {
         FileGeneration spec = generationModel.getRow(element);
         int rowIndex = sorter.convertRowIndexToView(element);
         if (sessionSelection) {
            if ( !foundSession && (spec.flags & 0x1000L) == 4096L) {
               foundSession = true;
            } else if (foundSession && (!includeSnapshot || (spec.flags & 0x1000L) == 0L)) {
               // addSelectionInterval adds to the current selection; it never clears it.
               table.getSelectionModel().addSelectionInterval(rowIndex, rowIndex);
            }
         } else if (spec.date.compareTo(generationDate) == 0) {
            // setSelectionInterval replaces any earlier selection, and only the first matching
            // date is used.
            table.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
            break;
         }
      }

      // update button state
      if (objectType == 9L && generationModel.getRowCount() > 0) {
         FileGeneration spec = generationModel.getRow(0);
         objectsButton.setVisible(( //
            spec.name.length() > 4 && spec.name.substring(spec.name.length() - 4).compareToIgnoreCase(
               ".LIB") == 0) || spec.name.compareToIgnoreCase("Configuration") == 0 || spec.name.compareToIgnoreCase("UserProfiles") == 0);
      } else {
         objectsButton.setVisible(false);
      }

      // Enables the buttons according to the selection just made.
      initialize();
   }


   /**
    * Fills the model from a GenerationsRequest, plus an EmailListResult in archive view. Errors
    * that come back in a response are shown, but whatever responseItems it holds is still loaded.
    */
   private void loadGenerations(boolean archiveView) {
      try {
         GenerationsRequest genRequest = new GenerationsRequest();
         genRequest.objectId = objectId;
         genRequest.generationId = generationId;
         genRequest.options = extraFlags;
         if (viewOnly) {
            // View-only requests carry viewFlags 104, and requests with the version column ask for
            // versionFlags 16.
            genRequest.viewFlags = 104;
         }
         if (showVersions) {
            genRequest.versionFlags = 16L;
         }
         connection.execute(genRequest, GenerationsRequest.GENERATIONS_REQUEST);
         if (Dialogs.hasMessage(genRequest)) {
            Dialogs.reportError(this, genRequest);
         }

         if (archiveView) {
            EmailListResult response = new EmailListResult();
            response.objectId = objectId;
            // The email request takes the generation id as a string, unlike the numeric field in
            // the generations request.
            response.generationId = Long.toString(generationId);
            connection.execute(
               response, EmailListResult.REQUEST_TYPE);
            if (Dialogs.hasMessage(response)) {
               Dialogs.reportError(this, response);
            }
            generationModel.setRowsAndDetails(genRequest.responseItems, response.responseItems);
         } else {
            generationModel.setRows(genRequest.responseItems);
            // The column index moves from 2 to 3 when the lead column is shown, which keeps the
            // sort on the same data column.
            sorter.sortByColumn(showVersions ? 3 : 2, false);
         }
      } catch (IOException e) {
         // I/O and API failures go to ExceptionHandler, and the model keeps whatever rows it had.
         ExceptionHandler.handle(e);
      } catch (ApiException e1) {
         ExceptionHandler.handle(e1);
      }
   }

   private void initialize() {
      // All three buttons need a non-empty table and a selection; this controls only whether they
      // are enabled, not whether they are visible.
      boolean enabled = table.getRowCount() > 0 && table.getSelectedRow() >= 0;
      objectsButton.setEnabled(enabled);
      this.selectButton.setEnabled(enabled);
      this.selectSessionButton.setEnabled(enabled);
   }

   /**
    * The spec survives only if the first selected row has generationId equal to fee and sessionId
    * equal to timestamp; otherwise it is set to null for good. For example, with fee 12 and
    * timestamp 3, a selected row with generation 12 and session 3 keeps it, and any other row
    * clears it.
    */
   public final TransferRecord getRestoreSpec() {
      if (restoreSpec != null) {
         boolean matched = false;
         int selectedRows[] = null;
         if ((selectedRows = table.getSelectedRows()).length > 0) {
            FileGeneration generation = generationModel.getRow(sorter.convertRowIndexToModel(
               selectedRows[0]));
            matched = generation.generationId == restoreSpec.fee && generation.sessionId == restoreSpec.timestamp;
         }
         if ( !matched) {
            restoreSpec = null;
         }
      }
      return restoreSpec;
   }

   public final void setIncludeObjects(boolean value) {
      includeObjects = value;
   }

   public final long getObjectCount() {
      // Counts the model's rows, not the selected ones.
      return generationModel.getRowCount();
   }

   //------------------------------ Form Methods ----------------------------------------------------------------------

   private void initComponents() {
      // The layout puts the table on grid row 0 across six columns. Row 1 holds, from left to
      // right, the filler, a spacer, the Objects panel, Select session, Select and Cancel.
      this.selectButton = new FlatButton();
      this.cancelButton = new FlatButton();
      this.tableScroll = new JScrollPane();
      this.table = new JTable();
      this.objectsPanel = new JPanel();
      this.objectsButton = new FlatButton();
      this.spacerPanel = new JPanel();
      this.leftFiller = new MaximizeButton();
      this.selectSessionButton = new FlatButton();

      setModal(true);
      // Closing the window counts as Cancel.
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent evt) {
            result = 0;
            setVisible(false);
            dispose();
         }
      });

      getContentPane().setLayout(new GridBagLayout());

      selectButton.setIcon(PictureIcons.okIcon);
      selectButton.setMnemonic('s');
      selectButton.setText(Messages.getString("button.select"));
      selectButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            // Select without a selected row ends the dialog as a cancel.
            if (table.getSelectedRow() >= 0) {
               result = 1;
               replaceExisting = false;
            } else {
               result = 0;
            }
            setVisible(false);
            dispose();
         }
      });
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.insets = new Insets(5, 5, 5, 5);
      getContentPane().add(selectButton, gridBagConstraints);

      cancelButton.setIcon(PictureIcons.cancelIcon);
      cancelButton.setMnemonic('c');
      cancelButton.setText(Messages.getString("button.cancel"));
      cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            result = 0;
            setVisible(false);
            dispose();
         }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.insets = new Insets(5, 5, 5, 5);
      getContentPane().add(cancelButton, gridBagConstraints);

      // The constructor that queries the server later replaces this 530-pixel width with the
      // summed column widths.
      tableScroll.setPreferredSize(new Dimension(530, 260));
      table.setModel(sorter);
      // With auto-resize off the preferred widths hold, and the scroll pane scrolls sideways
      // instead of squeezing the columns.
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      tableScroll.setViewportView(table);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 6;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.insets = new Insets(5, 5, 5, 5);
      getContentPane().add(tableScroll, gridBagConstraints);

      objectsButton.setIcon(Icons.objectsIcon);
      objectsButton.setMnemonic('o');
      objectsButton.setText(Messages.getString("button.objects"));
      objectsButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            try {
               busyCursor.enter();
               // The visible glass pane blocks input to the dialog while the nested dialog is
               // open.
               getGlassPane().setVisible(true);
               int selectedRows[] = null;
               if ((selectedRows = table.getSelectedRows()).length > 0) {
                  FileGeneration generation = generationModel.getRow(
                     sorter.convertRowIndexToModel(selectedRows[0]));
                  // The nested dialog gets the session of the first selected row, together with
                  // this dialog's connection, generation, object, mode, label and current
                  // restoreSpec.
                  RestoreDialog restoreDialog = new RestoreDialog(
                     RestoreDialog2.this, true, connection, generationId,
                     generation.sessionId, objectId, includeObjects,
                     restoreSpec, mode, label);
                  restoreDialog.setLocation(GuiUtils.getCenteredLocation(
                     RestoreDialog2.this, restoreDialog));
                  restoreDialog.setTitle(
                     Messages.format("dialogs.restore.panel.FileGenerations.BackupObjects",
                        generation.name,
                        new Long(generation.generationId).toString(),
                        new Long(generation.sessionId).toString()));
                  // show blocks until the modal nested dialog closes, so the pending action covers
                  // exactly its lifetime.
                  addPendingAction(restoreDialog);
                  restoreDialog.show();
                  removePendingAction(restoreDialog);
                  if (restoreDialog.confirmed == 1) {
                     // Only a confirmed nested dialog replaces restoreSpec; getRestoreSpec then
                     // checks that spec's fee and timestamp against the selected row.
                     restoreSpec = restoreDialog.restoreRequest;
                  }
               }
            } catch (ReentryException e) {
               // ignore
            } finally {
               busyCursor.exit();
               getGlassPane().setVisible(false);
            }
         }
      });
      objectsPanel.add(objectsButton);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 1;
      getContentPane().add(objectsPanel, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      // The spacer takes all the extra width and pushes the buttons to its right toward the right
      // edge.
      getContentPane().add(spacerPanel, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      getContentPane().add(leftFiller, gridBagConstraints);

      selectSessionButton.setIcon(PictureIcons.okIcon);
      selectSessionButton.setMnemonic('s');
      selectSessionButton.setText(Messages.getString("button.selectSingleSession"));
      selectSessionButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            if (table.getSelectedRow() >= 0) {
               result = 1;
               // Only this button reports replaceExisting as true.
               replaceExisting = true;
            } else {
               result = 0;
            }
            setVisible(false);
            dispose();
         }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 3;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.insets = new Insets(5, 5, 5, 5);
      getContentPane().add(selectSessionButton, gridBagConstraints);
      selectSessionButton.getAccessibleContext().setAccessibleName("^Select session only");
   }
}
