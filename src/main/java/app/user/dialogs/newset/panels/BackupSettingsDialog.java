/*
 * Shows a dialog that lists backup path entries fetched through the ApiManager, lets the user add
 * or delete entries, and reports the chosen entry back to the caller. The constructor builds the
 * layout and wires the four buttons and the selection listener. It then calls initialize and
 * reloadTable, so the row matching the wizard's backupSet.maxValue starts selected. Add and delete
 * each send a KindRecord request and then call reloadTable, which refetches every entry and
 * reselects a row by selectedId or by the path just added in pendingName. Once the dialog has
 * closed, callers read getResult (1 for OK, 0 otherwise) and getSelectedId, which holds the chosen
 * entry's createdAt.
 */
package app.user.dialogs.newset.panels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.dialogs.misc.InitBackupPathDialog;
import ds.user.dialogs.newset.WizardContext;
import app.user.table.InitBackupPathTableModel;
import app.userapi.AccountRecord7;
import app.userapi.KindRecord;
import app.userapi.UserProfile2;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.PendingActionQueue;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The outcome is kept in result and selectedId rather than returned, so callers query these fields
 * after the dialog has been disposed.
 */
public final class BackupSettingsDialog extends QueuedDialog {
   ApiManager api;
   WizardContext context;
   private GlassPane busyPane = new GlassPane();
   /**
    * Entered by the add handler; a ReentryException from enter makes that handler return without
    * opening another path dialog.
    */
   ReentryGuard busyLock = new ReentryGuard();
   /**
    * Holds the nested path dialog only while it is showing: it is enqueued just before show and
    * cancelled right after show returns.
    */
   PendingActionQueue dialogStack = new PendingActionQueue();
   /**
    * Becomes 1 only after OK is pressed with a row selected; cancel sets 0, and closing the window
    * leaves the value as it was.
    */
   int result = 0;
   /**
    * createdAt of the entry to select. It starts as the wizard's backupSet.maxValue, is reset to 0
    * after an add, and is set from the selected row on OK.
    */
   long selectedId = 0L;
   /**
    * Path of the entry just added, so reloadTable can select the new row by its title; reloadTable
    * clears it after its search, and a failed add clears it too.
    */
   String pendingName = "";
   InitBackupPathTableModel tableModel = new InitBackupPathTableModel();
   /**
    * Sorted view that the JTable shows over tableModel, so every selected view row must pass
    * through convertRowIndexToModel before tableModel.getEntry.
    */
   TableSorter sortedModel;
   private JButton cancelButton;
   JButton deleteButton;
   private JButton addButton;
   private JButton okButton;
   private JPanel pathPanel;
   private JScrollPane tableScroll;
   JTable table;

   @Override
   public final String getHelpTopic() {
      return HelpTopics.initBackupSettings;
   }

   public final int getResult() {
      return this.result;
   }

   public final long getSelectedId() {
      return this.selectedId;
   }

   public BackupSettingsDialog(Dialog parent, boolean modal, ApiManager apiManager, WizardContext wizardContext) {
      super(parent, true);
      this.sortedModel = new TableSorter(this.tableModel);
      this.pathPanel = new JPanel();
      this.tableScroll = new JScrollPane();
      this.table = new JTable();
      this.addButton = new FlatButton();
      this.deleteButton = new FlatButton();
      this.okButton = new FlatButton();
      this.cancelButton = new FlatButton();
      // Closing through the window frame disposes the dialog without touching result, so a fresh
      // dialog closed this way reports 0, as cancel does.
      this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      this.setTitle(Messages.getString("dialogs.newset.panel.InitBackupSettings.Title"));
      this.setMinimumSize(new Dimension(485, 325));
      this.getContentPane().setLayout(new GridBagLayout());
      this.pathPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.newset.panel.InitBackupSettings.SelectPathTitle")));
      this.pathPanel.setMinimumSize(new Dimension(425, 200));
      this.pathPanel.setOpaque(false);
      this.pathPanel.setPreferredSize(new Dimension(425, 200));
      this.pathPanel.setLayout(new GridBagLayout());
      this.tableScroll.setMinimumSize(new Dimension(360, 120));
      this.tableScroll.setPreferredSize(new Dimension(360, 120));
      this.table.setModel(this.sortedModel);
      // Auto-resize is off, so the column widths set after pack apply as given and the scroll pane
      // takes any overflow.
      this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      this.tableScroll.setViewportView(this.table);
      GridBagConstraints tableConstraints;
      (tableConstraints = new GridBagConstraints()).gridx = 0;
      tableConstraints.gridy = 0;
      tableConstraints.gridwidth = 2;
      tableConstraints.fill = GridBagConstraints.BOTH;
      tableConstraints.anchor = GridBagConstraints.NORTHWEST;
      tableConstraints.weightx = 1.0D;
      tableConstraints.weighty = 1.0D;
      tableConstraints.insets = new Insets(5, 5, 10, 5);
      this.pathPanel.add(this.tableScroll, tableConstraints);
      this.addButton.setIcon(PictureIcons.addIcon);
      this.addButton.setMnemonic('A');
      this.addButton.setText(Messages.getString("button.add"));
      this.addButton.setMargin(new Insets(2, 2, 2, 2));
      this.addButton.setMaximumSize(new Dimension(173, 23));
      // German labels get wider preferred sizes, for example 115 pixels for add under DE against
      // 80 otherwise; the same switch repeats for delete, OK and cancel.
      if (Messages.getLanguageCode().equalsIgnoreCase("DE")) {
         this.addButton.setPreferredSize(new Dimension(115, 23));
      } else {
         this.addButton.setPreferredSize(new Dimension(80, 23));
      }

      this.addButton.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent event) {
            try {
               busyLock.enter();
               // The wizard's backupSet status is passed unchanged to the path dialog.
               int status = context.backupSet.status;
               InitBackupPathDialog pathDialog;
               pathDialog = new InitBackupPathDialog(
                  (Dialog)SwingUtilities.getWindowAncestor(BackupSettingsDialog.this), true, BackupSettingsDialog.this.api, status
               );
               pathDialog.setLocation(
                  GuiUtils.getCenteredLocation(SwingUtilities.getWindowAncestor(BackupSettingsDialog.this), pathDialog)
               );
               dialogStack.enqueue(pathDialog);
               // pathDialog.result is read right after this call, so the code relies on show
               // returning only once the path dialog has closed.
               pathDialog.show();
               dialogStack.cancel(pathDialog);
               // Only a result of 1 from the path dialog creates an entry; any other value leaves
               // the list as it is.
               if (pathDialog.result == 1) {
                  try {
                     UserProfile2 backup = pathDialog.selectedBackup;
                     KindRecord request = new KindRecord();
                     AccountRecord7 entry;
                     (entry = new AccountRecord7()).region = backup.region;
                     entry.level = backup.level;
                     // createdAt is sent as 0; rows shown afterwards carry whatever createdAt the
                     // reloadTable fetch returns.
                     entry.createdAt = 0L;
                     entry.description = backup.description;
                     entry.label = backup.label;
                     entry.title = pathDialog.getBackupPath();
                     // The path is also kept in pendingName because selectedId is cleared below,
                     // so the reload finds the new row by its title.
                     BackupSettingsDialog.this.pendingName = pathDialog.getBackupPath();
                     entry.keyword = backup.keyword;
                     entry.keyType = pathDialog.keyType;
                     entry.encryptionKey = pathDialog.encryptionKey;
                     request.requestItems.add(entry);
                     // KIND_A submits the add request; Dialogs.showError then receives the same
                     // request object once execute returns.
                     api.execute(request, KindRecord.KIND_A);
                     Dialogs.showError(BackupSettingsDialog.this, request);
                     BackupSettingsDialog.this.selectedId = 0L;
                     BackupSettingsDialog.this.reloadTable();
                  } catch (Exception e) {
                     // Clearing pendingName on failure stops a later reload from selecting a row
                     // by a path that was never added.
                     BackupSettingsDialog.this.pendingName = "";
                     ExceptionHandler.handle(e);
                  }
               }
            } catch (ReentryException e) {
               // The finally block below still runs busyLock.exit before this return takes effect.
               return;
            } finally {
               busyLock.exit();
            }

         }
      });
      GridBagConstraints addConstraints;
      (addConstraints = new GridBagConstraints()).gridx = 0;
      addConstraints.gridy = 1;
      addConstraints.anchor = GridBagConstraints.EAST;
      // The add cell takes the spare width and anchors east, so add and delete sit side by side
      // under the right side of the table.
      addConstraints.weightx = 1.0D;
      addConstraints.insets = new Insets(5, 5, 5, 5);
      this.pathPanel.add(this.addButton, addConstraints);
      this.deleteButton.setIcon(PictureIcons.removeIcon);
      this.deleteButton.setText(Messages.getString("button.delete"));
      this.deleteButton.setMargin(new Insets(2, 2, 2, 2));
      this.deleteButton.setMaximumSize(new Dimension(173, 23));
      if (Messages.getLanguageCode().equalsIgnoreCase("DE")) {
         this.deleteButton.setPreferredSize(new Dimension(102, 23));
      } else {
         this.deleteButton.setPreferredSize(new Dimension(90, 23));
      }

      this.deleteButton.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent event) {
            int selectedRow;
            // Delete acts only on a valid view row; otherwise it disables itself, and initialize
            // enables it again on the next selection.
            if ((selectedRow = table.getSelectedRow()) >= 0 && selectedRow < tableModel.getRowCount()) {
               // Scrolls to the cell one row below the selection, so the following row is in view
               // as well.
               table
                  .scrollRectToVisible(table.getCellRect(selectedRow + 1, table.getSelectedColumn(), true));
               AccountRecord7 entry = tableModel.getEntry(sortedModel.convertRowIndexToModel(selectedRow));

               try {
                  KindRecord request;
                  (request = new KindRecord()).value = entry.createdAt;
                  api.execute(request, KindRecord.KIND_B);
                  Dialogs.showError(BackupSettingsDialog.this, request);
                  // selectedId still holds its earlier value, so the reload restores that
                  // selection if the entry is still in the list.
                  BackupSettingsDialog.this.reloadTable();
               } catch (Exception e) {
                  ExceptionHandler.handle(e);
               }
            } else {
               deleteButton.setEnabled(false);
            }
         }
      });
      GridBagConstraints deleteConstraints;
      (deleteConstraints = new GridBagConstraints()).gridx = 1;
      deleteConstraints.gridy = 1;
      deleteConstraints.anchor = GridBagConstraints.WEST;
      deleteConstraints.insets = new Insets(5, 5, 5, 5);
      this.pathPanel.add(this.deleteButton, deleteConstraints);
      GridBagConstraints panelConstraints;
      (panelConstraints = new GridBagConstraints()).gridx = 0;
      panelConstraints.gridy = 0;
      // The path panel spans all five grid columns of row 0, above the OK and cancel buttons in
      // columns 3 and 4.
      panelConstraints.gridwidth = 5;
      panelConstraints.fill = GridBagConstraints.BOTH;
      panelConstraints.weightx = 1.0D;
      panelConstraints.weighty = 1.0D;
      panelConstraints.insets = new Insets(10, 3, 10, 3);
      this.getContentPane().add(this.pathPanel, panelConstraints);
      this.okButton.setIcon(PictureIcons.okIcon);
      this.okButton.setMnemonic('O');
      this.okButton.setText(Messages.getString("button.ok"));
      this.okButton.setMargin(new Insets(2, 2, 2, 2));
      this.okButton.setMaximumSize(new Dimension(157, 25));
      this.okButton.setMinimumSize(new Dimension(79, 25));
      if (Messages.getLanguageCode().equalsIgnoreCase("DE")) {
         this.okButton.setPreferredSize(new Dimension(112, 25));
      } else {
         this.okButton.setPreferredSize(new Dimension(79, 25));
      }

      this.okButton.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent event) {
            int selectedRow;
            // Without a selected row OK does nothing, and initialize keeps the button disabled in
            // that state anyway.
            if ((selectedRow = table.getSelectedRow()) >= 0 && selectedRow < tableModel.getRowCount()) {
               table.scrollRectToVisible(table.getCellRect(selectedRow + 1, table.getSelectedColumn(), true));
               AccountRecord7 entry = tableModel.getEntry(sortedModel.convertRowIndexToModel(selectedRow));
               // The chosen entry's createdAt becomes the value that getSelectedId returns.
               selectedId = entry.createdAt;
               result = 1;
               setVisible(false);
               dispose();
            }
         }
      });
      GridBagConstraints okConstraints;
      (okConstraints = new GridBagConstraints()).gridx = 3;
      okConstraints.gridy = 1;
      okConstraints.anchor = GridBagConstraints.EAST;
      // weightx 1 on the OK cell absorbs the spare width, and with the east anchor OK and cancel
      // stay together at the right edge.
      okConstraints.weightx = 1.0D;
      okConstraints.insets = new Insets(8, 0, 10, 5);
      this.getContentPane().add(this.okButton, okConstraints);
      this.cancelButton.setIcon(PictureIcons.cancelIcon);
      this.cancelButton.setMnemonic('C');
      this.cancelButton.setText(Messages.getString("button.cancel"));
      this.cancelButton.setIconTextGap(2);
      this.cancelButton.setMargin(new Insets(2, 2, 2, 2));
      this.cancelButton.setMaximumSize(new Dimension(200, 25));
      this.cancelButton.setMinimumSize(new Dimension(89, 25));
      if (Messages.getLanguageCode().equalsIgnoreCase("DE")) {
         this.cancelButton.setPreferredSize(new Dimension(110, 25));
      } else {
         this.cancelButton.setPreferredSize(new Dimension(89, 25));
      }

      this.cancelButton.addActionListener(new ActionListener() {
         @Override
         public final void actionPerformed(ActionEvent event) {
            result = 0;
            setVisible(false);
            dispose();
         }
      });
      GridBagConstraints cancelConstraints;
      (cancelConstraints = new GridBagConstraints()).gridx = 4;
      cancelConstraints.gridy = 1;
      cancelConstraints.anchor = GridBagConstraints.EAST;
      cancelConstraints.insets = new Insets(8, 5, 10, 10);
      this.getContentPane().add(this.cancelButton, cancelConstraints);
      this.pack();
      this.pack();
      // This glass pane is what reloadTable shows while it fetches.
      this.setGlassPane(this.busyPane);
      // api and context are assigned only here, after the listeners are wired but before
      // reloadTable, which needs api.
      this.api = apiManager;
      this.context = wizardContext;
      // Seeds the selection, so the first reload selects the entry whose createdAt equals the
      // wizard's backupSet.maxValue.
      this.selectedId = wizardContext.backupSet.maxValue;
      // InitBackupPathTableModel must provide columns 0 and 1 for these width calls to succeed.
      this.table.getColumnModel().getColumn(0).setMinWidth(20);
      this.table.getColumnModel().getColumn(0).setPreferredWidth(20);
      this.table.getColumnModel().getColumn(1).setMinWidth(140);
      this.table.getColumnModel().getColumn(1).setPreferredWidth(400);
      this.sortedModel.installOnTable(this.table);
      this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      this.table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
         @Override
         public final void valueChanged(ListSelectionEvent event) {
            // Only the final event of a selection change is handled, so initialize runs once per
            // change instead of throughout a drag.
            if (!event.getValueIsAdjusting()) {
               initialize();
            }

         }
      });
      GuiUtils.addRecenterListener(this);
      // initialize first disables OK because nothing is selected yet; reloadTable may then select
      // a row, which fires the listener and enables OK.
      this.initialize();
      this.reloadTable();
   }

   /**
    * Matches the buttons to the selection: with no row selected OK is disabled, and with a row
    * selected OK and delete are enabled and the row below is scrolled into view. Any exception
    * goes to ExceptionHandler.
    */
   public final void initialize() {
      try {
         int selectedRow;
         if ((selectedRow = this.table.getSelectedRow()) < 0) {
            this.okButton.setEnabled(false);
         } else {
            this.table.scrollRectToVisible(this.table.getCellRect(selectedRow + 1, this.table.getSelectedColumn(), true));
            this.sortedModel.convertRowIndexToModel(selectedRow);
            this.okButton.setEnabled(true);
            this.deleteButton.setEnabled(true);
         }
      } catch (Exception e) {
         ExceptionHandler.handle(e);
      }

   }

   /**
    * Refetches every entry with a KIND_D request whose value is 0, shows the entries sorted by
    * column 0, and selects the first view row that matches selectedId or pendingName.
    */
   final void reloadTable() {
      try {
         // The glass pane stays up for the whole fetch, and the finally block hides it even if the
         // request throws.
         this.busyPane.setVisible(true);
         KindRecord request;
         (request = new KindRecord()).value = 0L;
         this.api.execute(request, KindRecord.KIND_D);
         Dialogs.showError(this, request);
         this.tableModel.setEntries(request.responseItems);
         // Sorting happens before the loop, so i walks the rows in display order and the first
         // match as displayed wins.
         this.sortedModel.sortByColumn(0);

         for(int i = 0; i < request.responseItems.size(); ++i) {
            AccountRecord7 entry;
            // Example: with selectedId 42 and pendingName empty, the loop stops at the first view
            // row whose entry has createdAt 42; after an add, a non-empty pendingName matches the
            // row whose title equals it.
            if ((entry = this.tableModel.getEntry(this.sortedModel.convertRowIndexToModel(i))).createdAt == this.selectedId
               || this.pendingName.length() > 0 && this.pendingName.equals(entry.title)) {
               this.table.setRowSelectionInterval(i, i);
               break;
            }
         }

         // Cleared whether or not a row matched, so a pending name applies to one successful
         // reload only.
         this.pendingName = "";
      } catch (Exception e) {
         ExceptionHandler.handle(e);
      } finally {
         this.busyPane.setVisible(false);
      }

   }
}
