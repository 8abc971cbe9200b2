/*
 * Shows and changes the permission entries of one user profile in a sortable table, with Add,
 * Edit, Remove and Close buttons. The constructor loads the entries once through ApiManager into
 * the ConfigRecord permissions. That record's responseItems list is the local copy that the table
 * model is reloaded from after each change. Each change is sent as its own request and mirrored
 * into that list, while initialize keeps Edit and Remove enabled only while a row is selected.
 * Button handlers run inside operationGuard, and child dialogs sit on windowTracker only while
 * they are showing.
 */
package ds.user.adv.setspopup;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import app.user.table.PermissionsModel;
import app.userapi.ConfigRecord;
import app.userapi.MetricRecord;
import app.userapi.UserProfile2;
import ds.user.pictures.Icons;
import ds.util.table.allsorter.TableSorter;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.PendingAction;
import ds.util.windows.PendingActionQueue;
import ds.util.windows.QueuedDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class SetPermissionsDialog extends QueuedDialog implements PendingAction {
   /**
    * addPermission, editPermission, removePermission and cancelDialog each enter this first. A
    * ReentryException from enter makes the handler return without acting, and its finally block
    * calls exit in every case.
    */
   ReentryGuard operationGuard;
   ApiManager permissionApi;
   UserProfile2 target;
   PermissionsModel tableModel;
   TableSorter sorter;
   /**
    * Holds an add or edit dialog only from its enqueue just before show until its cancel right
    * after show returns.
    */
   PendingActionQueue windowTracker;
   /**
    * Loaded once in the constructor and kept for the dialog's life. Its responseItems is the list
    * every handler edits and reloads the table model from, and removePermission also reuses the
    * whole record as its delete request.
    */
   ConfigRecord permissions;
   private FlatButton addButton;
   private FlatButton closeButton;
   private FlatButton editButton;
   private FlatButton removeButton;
   private JPanel buttonPanel;
   private JScrollPane scrollPane;
   JTable table;

   @Override
   public final String getHelpTopic() {
      return HelpTopics.permissions;
   }

   public SetPermissionsDialog() {
      this.operationGuard = new ReentryGuard();
      this.tableModel = new PermissionsModel();
      this.sorter = new TableSorter(this.tableModel);
      this.windowTracker = new PendingActionQueue();
      this.initComponents();
      this.pack();
   }

   /**
    * Builds the widgets and wires the sorter between table and model. It then loads target's
    * permissions synchronously before the first initialize. If that load throws, the exception
    * goes to ExceptionHandler and construction still finishes.
    */
   public SetPermissionsDialog(Frame owner, boolean modal, UserProfile2 target, ApiManager permissionApi) {
      super(owner, true);
      this.operationGuard = new ReentryGuard();
      this.tableModel = new PermissionsModel();
      this.sorter = new TableSorter(this.tableModel);
      this.windowTracker = new PendingActionQueue();
      this.target = target;
      this.permissionApi = permissionApi;
      this.initComponents();
      this.pack();
      GuiUtils.equalizeButtonSizes(new JButton[]{this.addButton, this.closeButton, this.removeButton, this.editButton});
      // The table shows the sorter, not tableModel, so its row indexes are view indexes;
      // removePermission and editPermission must map them through convertRowIndexToModel before
      // reading the model.
      this.table.setModel(this.sorter);
      this.sorter.installOnTable(this.table);
      // Edit and remove only ever act on getSelectedRow, so allowing several selected rows would
      // silently ignore all but one.
      this.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // Preferred widths for the first four columns, in order. getColumn throws if the column
      // model has fewer than four columns, so the model must supply at least that many.
      int[] widths = new int[]{20, 160, 180, 50};

      for(int i = 0; i < widths.length; ++i) {
         this.table.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
      }

      // The title text is the alias, a backslash and the owner when the alias has non-blank text,
      // else the owner alone; e.g. alias "sales" and owner "admin" give "sales\admin". A blank
      // alias is dropped, but a non-blank one is used untrimmed.
      Object label = "";
      if (target.alias.trim().length() > 0) {
         label = (String)label + target.alias;
         label = (String)label + "\\";
      }

      label = (String)label + target.owner;
      String title = Messages.format("adv.setspopup.SetPermissionsDlg.title", (String)label);
      this.setTitle(title);
      GuiUtils.equalizeButtonSizes(new JButton[]{this.addButton, this.removeButton, this.editButton, this.closeButton});

      try {
         ConfigRecord cr;
         (cr = new ConfigRecord()).timestamp = target.createdTicks;
         cr.label = "P";
         cr.enabled = true;
         this.permissions = cr;
         this.permissionApi.execute(cr, ConfigRecord.TYPE_EIGHT);
         Dialogs.showError(this, cr);
         // cr.responseItems becomes the working list shared by the table model and every handler.
         this.tableModel.setPermissions(cr.responseItems);
      } catch (Exception ex) {
         ExceptionHandler.handle(ex);
      }

      // Only settled selection changes refresh the buttons; events fired while a selection is
      // still adjusting are skipped.
      this.table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
         public final void valueChanged(ListSelectionEvent e) {
            if (!e.getValueIsAdjusting()) {
               SetPermissionsDialog.this.initialize();
            }

         }
      });
      this.initialize();
   }

   /**
    * Edit and Remove share one test; e.g. with 3 rows and no selection, getSelectedRow is -1, so
    * both are disabled. Called at the end of the constructor, after each handler and on each
    * settled selection change.
    */
   public final void initialize() {
      this.removeButton.setEnabled(this.table.getRowCount() > 0 && this.table.getSelectedRow() >= 0);
      this.editButton.setEnabled(this.table.getRowCount() > 0 && this.table.getSelectedRow() >= 0);
   }

   private void initComponents() {
      this.buttonPanel = new JPanel();
      this.scrollPane = new JScrollPane();
      this.table = new JTable();
      this.addButton = new FlatButton();
      this.closeButton = new FlatButton();
      this.removeButton = new FlatButton();
      this.editButton = new FlatButton();
      this.getContentPane().setLayout(new GridBagLayout());
      this.setResizable(false);
      this.addWindowListener(new WindowAdapter() {
         // Closing from the title bar hides and disposes directly, without going through
         // operationGuard as cancelDialog does.
         public final void windowClosing(WindowEvent evt) {
            SetPermissionsDialog.this.setVisible(false);
            SetPermissionsDialog.this.dispose();
         }
      });
      this.buttonPanel.setLayout(new GridBagLayout());
      this.buttonPanel.setBorder(BorderFactory.createTitledBorder(""));
      // The same 413 by 200 size is both minimum and preferred, so GridBagLayout keeps the table
      // area at that size when pack sizes this non-resizable dialog.
      this.scrollPane.setMinimumSize(new Dimension(413, 200));
      this.scrollPane.setPreferredSize(new Dimension(413, 200));
      // Auto-resize is off, so the preferred widths above are kept and the scroll pane
      // scrolls horizontally instead of squeezing the columns.
      this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      this.table.setShowVerticalLines(false);
      this.table.setShowHorizontalLines(false);
      this.scrollPane.setViewportView(this.table);
      // The scroll pane keeps a relative position and spans four rows in the first column, so the
      // four buttons stack in the second column beside it.
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridheight = 4;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0D;
      gridBagConstraints.weighty = 1.0D;
      gridBagConstraints.insets = new Insets(10, 10, 10, 0);
      this.buttonPanel.add(this.scrollPane, gridBagConstraints);
      this.addButton.setIcon(Icons.addIcon);
      this.addButton.setMnemonic('a');
      this.addButton.setText(Messages.getString("button.add"));
      this.addButton.addActionListener(new ActionListener() {
         public final void actionPerformed(ActionEvent evt) {
            SetPermissionsDialog.this.addPermission();
         }
      });
      // With gridx and gridy left relative, Add lands in column 1, row 0, next to the scroll pane.
      // Edit, Remove and Close take rows 1, 2 and 3, so top to bottom the order is Add, Edit,
      // Remove, Close, whatever order they are added in.
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new Insets(10, 10, 10, 10);
      this.buttonPanel.add(this.addButton, gridBagConstraints);
      this.closeButton.setIcon(PictureIcons.cancelButtonIcon);
      this.closeButton.setMnemonic('c');
      this.closeButton.setText(Messages.getString("button.close"));
      this.closeButton.addActionListener(new ActionListener() {
         public final void actionPerformed(ActionEvent evt) {
            SetPermissionsDialog.this.cancelDialog();
         }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      // With weighty 1 this row takes the spare height, which pins the close
      // button to the bottom of the panel.
      gridBagConstraints.anchor = GridBagConstraints.SOUTH;
      gridBagConstraints.weighty = 1.0D;
      gridBagConstraints.insets = new Insets(10, 10, 10, 10);
      this.buttonPanel.add(this.closeButton, gridBagConstraints);
      this.removeButton.setIcon(Icons.removeIcon);
      this.removeButton.setMnemonic('r');
      this.removeButton.setText(Messages.getString("button.remove"));
      this.removeButton.addActionListener(new ActionListener() {
         public final void actionPerformed(ActionEvent evt) {
            SetPermissionsDialog.this.removePermission();
         }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new Insets(0, 10, 0, 10);
      this.buttonPanel.add(this.removeButton, gridBagConstraints);
      this.editButton.setIcon(Icons.editIcon);
      this.editButton.setMnemonic('s');
      this.editButton.setText(Messages.getString("button.edit"));
      this.editButton.addActionListener(new ActionListener() {
         public final void actionPerformed(ActionEvent evt) {
            SetPermissionsDialog.this.editPermission();
         }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new Insets(0, 10, 10, 10);
      this.buttonPanel.add(this.editButton, gridBagConstraints);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0D;
      gridBagConstraints.weighty = 1.0D;
      gridBagConstraints.insets = new Insets(10, 10, 10, 10);
      this.getContentPane().add(this.buttonPanel, gridBagConstraints);
   }

   @Override
   public final void execute() {
      this.windowTracker.runPending();
      this.setVisible(false);
   }

   /**
    * Opens AddPermissionDialog and, if it reports modified, sends its selectedPermission as an
    * add. It sends an update instead when the list already holds an entry with the same
    * principalId and rightId.
    */
   private void addPermission() {
      try {
         this.operationGuard.enter();
         AddPermissionDialog dialog = new AddPermissionDialog(this, true, this.permissionApi, this.target, this.permissions);
         dialog.setLocationRelativeTo(this);
         this.windowTracker.enqueue(dialog);
         dialog.show();
         this.windowTracker.cancel(dialog);
         if (dialog.modified) {
            MetricRecord entry = dialog.selectedPermission;
            boolean exists = false;

            // an entry with the same key is updated in place instead of being added twice
            for(int i = 0; i < this.permissions.responseItems.size(); ++i) {
               MetricRecord existing = (MetricRecord)this.permissions.responseItems.get(i);
               if (existing.principalId == entry.principalId && existing.rightId == entry.rightId) {
                  // Only access is copied onto the existing entry. The request below still sends
                  // the dialog's entry object, not existing.
                  existing.access = entry.access;
                  exists = true;
                  break;
               }
            }

            try {
               ConfigRecord request = new ConfigRecord();
               request.requestItems.add(entry);
               // Setting the timestamp after the add still reaches the request, since requestItems
               // holds this same entry object.
               entry.timestamp = this.target.createdTicks;
               request.label = "P";
               if (exists) {
                  this.permissionApi.execute(request, ConfigRecord.TYPE_UPDATE);
               } else {
                  this.permissionApi.execute(request, ConfigRecord.TYPE_ADD);
               }

               Dialogs.showError(this, request);
            } catch (Exception ex) {
               ExceptionHandler.handle(ex);
            }

            // The local list gains the entry and the table reloads even when execute threw,
            // because the catch above only passes the exception to ExceptionHandler.
            if (!exists) {
               this.permissions.responseItems.add(entry);
            }

            this.tableModel.setPermissions(this.permissions.responseItems);
         }

         this.initialize();
      } catch (ReentryException ex) {
         return;
      } finally {
         this.operationGuard.exit();
      }
   }

   private void cancelDialog() {
      try {
         this.operationGuard.enter();
         this.setVisible(false);
         this.dispose();
      } catch (ReentryException ex) {
         return;
      } finally {
         this.operationGuard.exit();
      }
   }

   /**
    * Deletes the selected entry. The entry leaves the local list and table first, then the loaded
    * permissions record is reused as the request, with its timestamp, label and enabled flag from
    * the constructor.
    */
   private void removePermission() {
      try {
         this.operationGuard.enter();
         int selectedRow = this.table.getSelectedRow();
         if (selectedRow >= 0) {
            int modelRow = this.sorter.convertRowIndexToModel(selectedRow);
            MetricRecord entry = this.tableModel.getPermission(modelRow);
            this.permissions.responseItems.remove(entry);
            this.tableModel.setPermissions(this.permissions.responseItems);
            // Clearing matters because permissions is reused on every delete; without it, entries
            // deleted earlier would be sent again in this request.
            this.permissions.requestItems.clear();
            this.permissions.requestItems.add(entry);

            try {
               this.permissionApi.execute(this.permissions, ConfigRecord.TYPE_DELETE);
               Dialogs.showError(this, this.permissions);
            } catch (Exception ex) {
               ExceptionHandler.handle(ex);
            }
         }

         this.initialize();
      } catch (ReentryException ex) {
         return;
      } finally {
         this.operationGuard.exit();
      }
   }

   /**
    * Edits the selected entry in PermissionDialog and, if it reports modified, sends
    * dialog.permission as an update carrying the profile's createdTicks and label "P".
    */
   private void editPermission() {
      try {
         this.operationGuard.enter();
         int selectedRow = this.table.getSelectedRow();
         if (selectedRow >= 0) {
            int modelRow = this.sorter.convertRowIndexToModel(selectedRow);
            MetricRecord entry = this.tableModel.getPermission(modelRow);
            PermissionDialog dialog = new PermissionDialog(this, true, this.permissionApi, this.target, this.permissions, entry);
            dialog.setLocationRelativeTo(this);
            this.windowTracker.enqueue(dialog);
            dialog.show();
            this.windowTracker.cancel(dialog);
            if (dialog.modified) {
               MetricRecord edited = dialog.permission;

               try {
                  ConfigRecord request = new ConfigRecord();
                  request.requestItems.add(edited);
                  edited.timestamp = this.target.createdTicks;
                  request.label = "P";
                  this.permissionApi.execute(request, ConfigRecord.TYPE_UPDATE);
                  Dialogs.showError(this, request);
               } catch (Exception ex) {
                  ExceptionHandler.handle(ex);
               }

               // The table reloads from permissions.responseItems; edited itself is not put into
               // that list here.
               this.tableModel.setPermissions(this.permissions.responseItems);
            }
         }

         this.initialize();
      } catch (ReentryException ex) {
         return;
      } finally {
         this.operationGuard.exit();
      }
   }
}
