/*
 * Lets the user review, add, edit and remove event filters, keeping every change local until OK
 * sends it to the server. initialize loads the current filters into filterTableModel, which the
 * table shows through the sorter, so each handler converts the selected view row to a model index.
 * The new and edit handlers open EventFilterDialog2 as a modal child, and each change is recorded
 * in one of three lists. OK then sends removals, edits and additions in that order, while Cancel
 * or closing the window drops them.
 */
package app.user.dialogs.setup;

import ds.user.dialogs.setup.table.EventLogTableModel;
import ds.util.table.allsorter.TableSorter;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import wire.api.NotificationRecord;
import wire.api.SessionRecord3;
import ds.api.abstractapi.ApiManager;

import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class EventFilterDialog extends QueuedDialog {

    /**
     * Holds the shown filters; its rows are the same NotificationRecord objects that the three
     * change lists refer to.
     */
    EventLogTableModel filterTableModel = new EventLogTableModel ();
    /**
     * Field initializers run before the constructor body, so the sorter already exists when
     * initComponents sets it as the table model.
     */
    TableSorter sorter = new TableSorter (filterTableModel);
    /**
     * The three lists keep each filter in at most one of them: a new filter that is later removed
     * is just dropped from addedFilters, an edited filter that is removed moves to removedFilters,
     * and editing a new filter leaves it in addedFilters.
     */
    ArrayList addedFilters = new ArrayList();
    ArrayList removedFilters = new ArrayList();
    ArrayList editedFilters = new ArrayList();
    ApiManager api;

    /**
     * api is assigned before initialize because initialize reads the filters through it. A failure
     * there is handled and the dialog still opens, with whatever rows were loaded, possibly none.
     */
    public EventFilterDialog(Frame owner, boolean isModal, ApiManager api) {
        super(owner,true);
        initComponents();
        this.api = api;

        try {
            initialize();
        } catch (Exception e) {
            ExceptionHandler.handle (e);
        }
    }

    @Override
    public final String getHelpTopic() {
       return HelpTopics.EVENTFILTERS;
    }


    private void initialize() throws Exception {

        GuiUtils.equalizeButtonSizes(new JButton[]{newButton,okButton,
                                                   editButton,cancelButton,
                                                   removeButton});
        GuiUtils.addRecenterListener (this);

        // Preferred widths for the first four columns, so the model must have at least four
        // columns. They hold because the table uses AUTO_RESIZE_OFF.
        int[] widths = new int[]{20,100,100,260};
        for (int i = 0; i < widths.length; i++)
             table.getColumnModel ().getColumn (i).setPreferredWidth (widths[i]);

        // Single selection lets getSelectedRow stand for the one filter that edit and remove act
        // on.
        table.getSelectionModel().setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener (new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evnt) {
                 updateButtons();
            }
        });
        sorter.installOnTable (table);

        // The KIND_THREE request fills responseItems, which become the table rows below.
        SessionRecord3 session = new SessionRecord3 ();
        api.execute (session,SessionRecord3.KIND_THREE);
        int response = Dialogs.showError (this,session);
        // A response of 1 from showError stops here without loading any rows.
        if (response == 1)
            return;

        filterTableModel.setRows (session.responseItems);

        editButton.setEnabled (false);
        removeButton.setEnabled (false);
    }

    /**
     * Edit and remove are enabled only while a row is selected; getSelectedRow returns -1 when
     * none is.
     */
    final void updateButtons() {

        int row = table.getSelectedRow ();

        if (row < 0){
           editButton.setEnabled (false);
           removeButton.setEnabled (false);
           return;
        }
        editButton.setEnabled (true);
        removeButton.setEnabled (true);
    }

    private void initComponents() {

        tableScroll = new javax.swing.JScrollPane();
        table = new javax.swing.JTable();
        okButton = new widgets.beans.FlatButton();
        cancelButton = new widgets.beans.FlatButton();
        newButton = new widgets.beans.FlatButton();
        removeButton = new widgets.beans.FlatButton();
        editButton = new widgets.beans.FlatButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());
        // Closing the window disposes it without sending anything, so pending changes are dropped
        // just as with Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        setTitle(Messages.getString("dlg.event.filter"));
        tableScroll.setPreferredSize(new java.awt.Dimension(500, 400));
        table.setModel(sorter);
        table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tableScroll.setViewportView(table);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        // The table spans the six button rows and takes all extra space through its weights. The
        // buttons sit in column 1, from top to bottom: new, edit, remove, OK, cancel.
        gridBagConstraints1.gridheight = 6;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(tableScroll, gridBagConstraints1);

        okButton.setIcon(ds.pictures.PictureIcons.okIcon);
        okButton.setText(Messages.getString("button.ok"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
        gridBagConstraints16.gridx = 1;
        gridBagConstraints16.gridy = 3;
        gridBagConstraints16.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints16.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(okButton, gridBagConstraints16);

        cancelButton.setIcon(ds.pictures.PictureIcons.cancelIcon);
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.gridx = 1;
        gridBagConstraints13.gridy = 4;
        gridBagConstraints13.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints13.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(cancelButton, gridBagConstraints13);

        newButton.setIcon(ds.pictures.PictureIcons.addIcon);
        newButton.setText(Messages.getString("button.new"));
        newButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newButtonActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridx = 1;
        gridBagConstraints15.gridy = 0;
        gridBagConstraints15.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints15.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(newButton, gridBagConstraints15);

        removeButton.setIcon(ds.pictures.PictureIcons.removeIcon);
        removeButton.setText(Messages.getString("button.remove"));
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 1;
        gridBagConstraints14.gridy = 2;
        gridBagConstraints14.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints14.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(removeButton, gridBagConstraints14);

        editButton.setIcon(ds.pictures.PictureIcons.modifyIcon);
        editButton.setText(Messages.getString("button.edit"));
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
        gridBagConstraints17.gridx = 1;
        gridBagConstraints17.gridy = 1;
        gridBagConstraints17.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints17.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(editButton, gridBagConstraints17);

        pack();
    }

   /**
    * Opens a modal child for a new filter, and show blocks until it closes. A filter whose nonce
    * and retryCount both match an existing row is refused with a message. Example: with a row of
    * nonce 5 and retryCount 2, a new 5/2 is refused, while 5/3 is added; maxRetries plays no part
    * in the check.
    */
   private void newButtonActionPerformed (java.awt.event.ActionEvent evt) {

       EventFilterDialog2 eventFilterDialog2 = null;
       eventFilterDialog2 = new EventFilterDialog2 (this,true,api);
       eventFilterDialog2.setLocationRelativeTo(this);
       // The child is registered as pending only while it is open.
       addPendingAction(eventFilterDialog2);
       eventFilterDialog2.show();
       removePendingAction(eventFilterDialog2);
       // closeResult 1 means the child closed with an accepted entry.
       if (eventFilterDialog2.closeResult == 1) {

           NotificationRecord newFilter = new NotificationRecord();
           eventFilterDialog2.fillEventFilter (newFilter);

            for (int i = 0;i < filterTableModel.getRowCount ();i++) {

                NotificationRecord filter = filterTableModel.getRow (i);
                if ((filter.nonce == newFilter.nonce)
                     && filter.retryCount == newFilter.retryCount) {
                    Dialogs.showMessage (this,Messages.getString("dlg.SetEventFilter.duplicated"));
                    // This return also skips updateButtons, since the selection has not changed.
                    return;
                }
            }

            filterTableModel.addRow (newFilter);
            // Queued for the add request that OK sends.
            addedFilters.add (newFilter);
        }
       updateButtons();
    }

   /**
    * Removes the selected filter from the table at once and records it for OK, following the list
    * rules described at addedFilters.
    */
   private void removeButtonActionPerformed (java.awt.event.ActionEvent evt) {

       int row = table.getSelectedRow ();

       if (row >= 0) {
           // The selected row is a view index; the sorter maps it to the model row, since the two
           // differ once the table is sorted.
           int index = sorter.convertRowIndexToModel (row);
           NotificationRecord selectedFilter = filterTableModel.getRow (index);
           filterTableModel.removeRow (index);

           // A filter that was never sent to the server needs no delete request, so it is only
           // dropped from addedFilters.
           if (addedFilters.contains (selectedFilter))
               addedFilters.remove (selectedFilter);
           else {
               if (editedFilters.contains (selectedFilter))
                   editedFilters.remove (selectedFilter);
               removedFilters.add (selectedFilter);
           }
           updateButtons();
       }
    }

   /**
    * Opens the child prefilled from the selected filter, with number and category locked. When the
    * child is accepted, the changes are written back into that same record object.
    */
   private void editButtonActionPerformed (java.awt.event.ActionEvent evt) {

       int row = table.getSelectedRow ();

       if (row < 0)
           return;
       int index = sorter.convertRowIndexToModel (row);
       NotificationRecord filter = filterTableModel.getRow (index);

       EventFilterDialog2 eventFilterDialog2 = null;
       eventFilterDialog2 = new EventFilterDialog2 (this,true,api);

       NotificationRecord oldFilter = filter;
       final EventFilterDialog2 dialog = eventFilterDialog2;

       // Example of the hex rule below: nonce 0x8000001A sets bits above the lowest 28 and shows
       // as "0x8000001A", while nonce 100 shows as "100".
       dialog.setTitle(Messages.getString("dlg.SetEventFilter.title.edit"));
      
      // numbers using any bit above the lowest 28 are shown in hex
      if ((oldFilter.nonce & ~0xfffffffL) != 0)
          dialog.eventNoField.setText("0x"+Integer.toHexString((int)oldFilter.nonce).toUpperCase());
      else 
          dialog.eventNoField.setText(""+oldFilter.nonce);
      
       // Selects the category whose value equals retryCount; with no match, the box keeps its
       // default selection.
       for (int i = 0; i < dialog.categoryBox.getItemCount() ; i++) {
            ComboItem item = (ComboItem)dialog.categoryBox.getItemAt(i);
            if (item.getValue() == oldFilter.retryCount) {
                dialog.categoryBox.setSelectedIndex (i);
                break;
            }
        }

        // Same lookup for the type box, matched against maxRetries.
        for (int i = 0; i < dialog.typeBox.getItemCount() ; i++) {
            ComboItem item = (ComboItem)dialog.typeBox.getItemAt(i);
            if (item.getValue() == oldFilter.maxRetries) {
               dialog.typeBox.setSelectedIndex (i);
               break;
            }
        }

       dialog.validateAndSave();
       // Number and category are the two fields the duplicate check in newButtonActionPerformed
       // compares, and here the user cannot change them.
       dialog.eventNoField.setEnabled(false);
       dialog.categoryBox.setEnabled(false);

       eventFilterDialog2.setLocationRelativeTo(this);
       addPendingAction(eventFilterDialog2);
       eventFilterDialog2.show();
       removePendingAction(eventFilterDialog2);
       if (eventFilterDialog2.closeResult == 1) {
        // fillEventFilter writes into the record that is already in the model and possibly in
        // addedFilters, so a pending addition carries the edited values.
        eventFilterDialog2.fillEventFilter (filter);
        filterTableModel.fireTableDataChanged ();
        // Sorting may move the row after the data change, so the model index is mapped back to a
        // view row to keep the same filter selected.
        int viewRow = sorter.convertRowIndexToView(index);
        table.getSelectionModel().setSelectionInterval(viewRow, viewRow);

        // Filters still in addedFilters go out whole in the add request, so only filters already
        // on the server are queued as edits, and each only once.
        if (!addedFilters.contains (filter) ) {
           if (!editedFilters.contains (filter) )
              editedFilters.add (filter);
        }
       }
     updateButtons();
    }

   /**
    * Discards all pending changes without any server call.
    */
   private void cancelButtonActionPerformed (java.awt.event.ActionEvent evt) {
      setVisible (false);
      dispose ();
   }

   /**
    * Sends removals (KIND_ONE), then edits (KIND_TWO), then additions (KIND_ZERO), reusing one
    * session whose requestItems is swapped for each call; an empty list skips its request. If a
    * call throws, the handler reports it and the dialog stays open. Requests already sent stay
    * sent and the lists are not cleared, so pressing OK again resends every non-empty group.
    */
   private void okButtonActionPerformed (java.awt.event.ActionEvent evt) {

      SessionRecord3 session = new SessionRecord3();

      if (removedFilters.size() > 0) {

          session.requestItems = removedFilters;

          try {
              api.execute (session,SessionRecord3.KIND_ONE);
          } catch (Exception e) {
              ExceptionHandler.handle (e);
              return;
          }
      }

      if (editedFilters.size() > 0) {
          session.requestItems = editedFilters;

          try {
             api.execute (session,SessionRecord3.KIND_TWO);
          } catch (Exception e) {
			  ExceptionHandler.handle (e);
              return;
          }
      }

      if (addedFilters.size() > 0) {
          session.requestItems = addedFilters;

          try {
             api.execute (session,SessionRecord3.KIND_ZERO);
          } catch (Exception e) {
              ExceptionHandler.handle (e);
              return;
          }
      }

      // Reached only after every non-empty group was sent without an exception.
      setVisible (false);
      dispose ();
    }


    private JButton cancelButton;
    private JButton editButton;
    private JButton newButton;
    private JButton okButton;
    private JButton removeButton;
    private javax.swing.JScrollPane tableScroll;
    JTable table;

}
