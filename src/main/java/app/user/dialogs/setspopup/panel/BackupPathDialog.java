/*
 * Shows a modal table of backup path entries loaded from the backend. The user can add or delete
 * entries, and Ok records the chosen entry's createdAt as the selected id with result 1. The
 * constructor builds the layout, seeds selectedId from initialId and calls reloadSets. reloadSets
 * fetches the entries with a KIND_D request, sorts them by column 0 and reselects the row whose
 * createdAt equals selectedId. Selection changes run initialize, which enables Ok and Delete once
 * a row is selected, while add and delete send KIND_A and KIND_B requests and then reload the
 * table.
 */
package app.user.dialogs.setspopup.panel;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.dialogs.misc.InitBackupPathDialog;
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
import java.awt.event.KeyEvent;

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
 * Dialog zur Auswahl eines Backup Pfades.
 */
public final class BackupPathDialog extends QueuedDialog {
	
   private JButton cancelButton;
   /**
    * Enabled by initialize once a row is selected, and disabled by a delete click when no valid
    * row is selected.
    */
   JButton deleteButton;
   private JButton addButton;
   
   ApiManager apiBackend;  

   private GlassPane busyPane = new GlassPane();
   /**
    * Guards addPathActionPerformed; enter and exit are paired there through try/finally.
    */
   ReentryGuard busyCursor = new ReentryGuard();

   /**
    * Holds the add dialog only while it is shown: it is enqueued before show() and cancelled right
    * after.
    */
   PendingActionQueue windowStack = new PendingActionQueue();
  
   /**
    * Only okActionPerformed sets 1, so closing by Cancel or by the window's close box both leave
    * 0.
    */
   int result = 0;
   /**
    * Starts as initialId and is the createdAt value that reloadSets searches for when it reselects
    * a row.
    */
   long selectedId = 0;
  
   private long initialId = 0;
   InitBackupPathTableModel setsTableModel = new InitBackupPathTableModel();
   /**
    * The table's model is this sorter, not setsTableModel, so any row index read from the table is
    * a view index and must go through sorter.convertRowIndexToModel before getEntry.
    */
   TableSorter sorter = new TableSorter(setsTableModel);
	
   private JButton okButton;
   private JPanel pathPanel;
   private JScrollPane tableScroll;
   JTable pathTable;
    
   @Override
   public final String getHelpTopic() {
      return HelpTopics.initBackupSettings;
   }
  
   /**
    Get result.
    0 : Cancel
    1 : Ok
    @return Result
	*/
	public final int getResult() {
		return result;
	}
   /**
    Get selected Set id.
    @return Result
	*/
	public final long getSelectedId() {
		return selectedId;
	}
	
	/**
    Konstruktor.
    @param owner Dialog
    @param modal boolean - wird ignoriert, der Dialog ist immer modal
    @param theApiClient ApiManager
    @param initialId long
	*/
   public BackupPathDialog(Dialog owner, boolean modal, ApiManager theApiClient,
   											long initialId) {
      // The modal argument is ignored and true is always passed.
      super(owner, true);
		
      // Must run before the column setup below, because the table's columns only exist once
      // initComponents has set the sorter as model.
      initComponents();
      pack();
      this.setGlassPane(busyPane);
		
      apiBackend = theApiClient;
      this.initialId = initialId;
      // Seeding selectedId lets the first reloadSets preselect the entry the caller passed in.
      this.selectedId = this.initialId;

      // With AUTO_RESIZE_OFF, these preferred widths (20 and 400) are kept, so the table scrolls
      // horizontally inside the 360-pixel viewport.
      pathTable.getColumnModel().getColumn(0).setMinWidth(20);
      pathTable.getColumnModel().getColumn(0).setPreferredWidth(20);
      
      pathTable.getColumnModel().getColumn(1).setMinWidth(100);
      pathTable.getColumnModel().getColumn(1).setPreferredWidth(400);
    
      sorter.installOnTable(pathTable);
		
      pathTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // Only settled events refresh the buttons; the row selection made by reloadSets also arrives
      // here.
      pathTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent theEvent) {
         	if (!theEvent.getValueIsAdjusting()) {
            initialize();
         	}
         }
      });
    
      GuiUtils.addRecenterListener(this);
    
      // No row is selected yet, so this call only disables Ok.
      initialize();
    
      // Runs last, so the listener is installed and selectedId is set when the matching row gets
      // selected.
      reloadSets();
   }
	
   /**
    Aktualisiere den Ok Button nach der Auswahl.
	*/
   public final void initialize() {
      try {
         int selection = pathTable.getSelectedRow();
         if (selection < 0) {
         	okButton.setEnabled(false);
         	return; 
         }
      	
         // scrolle in sichtbarkeit
        	pathTable.scrollRectToVisible(pathTable.getCellRect(selection + 1, pathTable.getSelectedColumn(), true));

        	sorter.convertRowIndexToModel(selection);
			
         // Delete is enabled here as well; the only place that disables it is the delete click
         // with an invalid selection.
         okButton.setEnabled(true);
         deleteButton.setEnabled(true);
      } 
      catch (Exception e) {
      	ExceptionHandler.handle(e);
      }
   }

   // private methods ------------------------------------------------------------------------------

   /**
    Init layout.
	*/
   private void initComponents() {
   	pathPanel = new JPanel();
   	tableScroll = new JScrollPane();
   	pathTable = new JTable();
   	addButton = new FlatButton();
   	deleteButton = new FlatButton();
   	okButton = new FlatButton();
   	cancelButton = new FlatButton();
   	
		// Closing by the title bar disposes the dialog without touching result, which therefore
		// stays 0.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(Messages.getString("dialogs.newset.panel.InitBackupSettings.Title")); // NOI18N
		
		getContentPane().setLayout(new GridBagLayout());
		
		GridBagConstraints gridBagConstraints;

		pathPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.newset.panel.InitBackupSettings.SelectPathTitle")));
		pathPanel.setMinimumSize(new Dimension(425, 200));
		pathPanel.setPreferredSize(new Dimension(425, 200));
		pathPanel.setLayout(new GridBagLayout());

		tableScroll.setMinimumSize(new Dimension(360, 120));
		tableScroll.setPreferredSize(new Dimension(360, 120));
		pathTable.setModel(sorter);

		pathTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tableScroll.setViewportView(pathTable);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// The table spans both button columns of the row below it.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 10, 5);
		pathPanel.add(tableScroll, gridBagConstraints);

		addButton.setIcon(PictureIcons.addIcon);
		addButton.setMnemonic(KeyEvent.VK_A);
		addButton.setText(Messages.getString("button.add"));
		addButton.setMaximumSize(new Dimension(150, 23));
		addButton.setMinimumSize(new Dimension(50, 23));
		addButton.setPreferredSize(new Dimension(80, 23));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addPathActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		// The weight plus the EAST anchor pushes the add button right against the delete button in
		// column 1.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pathPanel.add(addButton, gridBagConstraints);

		deleteButton.setIcon(PictureIcons.removeIcon);
		deleteButton.setText(Messages.getString("button.delete"));
		deleteButton.setMaximumSize(new Dimension(150, 23));
		deleteButton.setMinimumSize(new Dimension(80, 23));
		deleteButton.setPreferredSize(new Dimension(90, 23));
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				deletePathActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pathPanel.add(deleteButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// The path panel spans all five columns of row 0, above Ok in column 3 and Cancel in
		// column 4.
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(10, 3, 10, 3);
		getContentPane().add(pathPanel, gridBagConstraints);

		okButton.setIcon(PictureIcons.okIcon);
		okButton.setMnemonic(KeyEvent.VK_O);
		okButton.setText(Messages.getString("button.ok"));
		okButton.setMaximumSize(new Dimension(180, 23));
		okButton.setMinimumSize(new Dimension(89, 23));
		okButton.setPreferredSize(new Dimension(89, 23));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		// Ok takes the spare width and anchors east, so Ok and Cancel sit together at the right
		// edge.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(8, 0, 3, 5);
		getContentPane().add(okButton, gridBagConstraints);

		cancelButton.setIcon(PictureIcons.cancelIcon);
		cancelButton.setMnemonic(KeyEvent.VK_C);
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.setMaximumSize(new Dimension(150, 23));
		cancelButton.setMinimumSize(new Dimension(89, 23));
		cancelButton.setPreferredSize(new Dimension(95, 23));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(8, 5, 3, 5);
		getContentPane().add(cancelButton, gridBagConstraints);

		pack();
	}
   
   /**
    Reaktion auf Dialog Tasten.
    @param evt ActionEvent
	*/
   private void cancelActionPerformed(ActionEvent evt) {
   	result = 0;
   	
   	setVisible(false);
   	dispose();
   }
  
   /**
    Reaktion auf Dialog Tasten.
    @param evt ActionEvent
	*/
   private void okActionPerformed(ActionEvent evt) {
   	int selection = pathTable.getSelectedRow();
   	// Rejects both no selection (-1) and an index beyond the model's rows, leaving result and
   	// selectedId unchanged.
   	if (selection < 0 || selection >= setsTableModel.getRowCount()) {
   		return;         
   	}

   	// scrolle in sichtbarkeit
   	pathTable.scrollRectToVisible(pathTable.getCellRect(selection + 1, pathTable.getSelectedColumn(), true));

   	// For example, if sorting shows model row 2 at view row 0, a selection of 0 converts to 2 and
   	// getEntry(2) is read.
   	int row = sorter.convertRowIndexToModel(selection);
   	AccountRecord7 bss = setsTableModel.getEntry(row);

   	// createdAt serves as the entry's id; reloadSets and delete match on the same field.
   	selectedId = bss.createdAt;
   	result = 1;
   	
   	setVisible(false);
   	dispose();
   }
   
   /**                           
    Reaktion auf Dialog Tasten.
    @param evt ActionEvent
	*/
   private void addPathActionPerformed(ActionEvent evt) {                                         
   	try {
   		// If enter throws ReentryException, the empty catch below swallows it and the click does
   		// nothing; exit still runs in finally.
   		busyCursor.enter();
   		
			InitBackupPathDialog dialog = new InitBackupPathDialog((Dialog)SwingUtilities.getWindowAncestor(this), true, apiBackend);
			dialog.setLocation(GuiUtils.getCenteredLocation(SwingUtilities.getWindowAncestor(this), dialog));
			
			windowStack.enqueue(dialog);
			// The add dialog was constructed with modal true, and its result is read only after
			// show() returns.
			dialog.show();
			windowStack.cancel(dialog);
			// Only result 1 from the add dialog sends a request; any other value leaves the table
			// as it is.
			if (dialog.result == 1) {
				// aktualisiere
				try {
					UserProfile2 selectedBackup = dialog.selectedBackup;
					
					KindRecord brp = new KindRecord();
					// The new entry combines fields of the selected profile with the path, key
					// type and encryption key from the dialog; createdAt is set to 0.
					AccountRecord7 pathEntry = new AccountRecord7();
					pathEntry.type = selectedBackup.region;
					pathEntry.value = selectedBackup.level;
					pathEntry.createdAt = 0;
					pathEntry.correct = selectedBackup.description;
					pathEntry.count = selectedBackup.label;
					pathEntry.error = dialog.getBackupPath();
					pathEntry.module = selectedBackup.keyword;
					pathEntry.pattern = dialog.keyType;
					pathEntry.cause = dialog.encryptionKey;
					brp.requestItems.add(pathEntry);
					// One entry is sent in requestItems with KIND_A.
					apiBackend.execute(brp, KindRecord.KIND_A);
					Dialogs.showError(this, brp);
					// The reload reselects the row matching the unchanged selectedId, not the
					// newly added entry.
					reloadSets();
				}
				catch (Exception e) {
					ExceptionHandler.handle(e);
				}
			}
   	}
   	catch (ReentryException e) {}
   	finally {
   		busyCursor.exit();
   	}
   }                                        

   /**
    Reaktion auf Dialog Tasten.
    @param evt ActionEvent
	*/
   private void deletePathActionPerformed(ActionEvent evt) {                                         
   	int selection = pathTable.getSelectedRow();
   	// Same bounds guard as Ok, but it also disables Delete.
   	if (selection < 0 || selection >= setsTableModel.getRowCount()) {
   		deleteButton.setEnabled(false);
   		return;         
   	}
   	
   	// scrolle in sichtbarkeit
   	pathTable.scrollRectToVisible(pathTable.getCellRect(selection + 1, pathTable.getSelectedColumn(), true));

   	int row = sorter.convertRowIndexToModel(selection);
   	AccountRecord7 pathEntry = setsTableModel.getEntry(row);	

   	try {
   		KindRecord brp = new KindRecord();
   		// The delete request identifies the entry only by its createdAt.
   		brp.value = pathEntry.createdAt;
			apiBackend.execute(brp, KindRecord.KIND_B);
   		Dialogs.showError(this, brp);
   		reloadSets();
   	}
   	catch (Exception e) {
   		ExceptionHandler.handle(e);
   	}   	
   }
	
   /**
    Lade alle Sets.
   */
   final void reloadSets() {
   	// The glass pane covers the dialog during the backend call and is hidden in finally, whether
   	// or not the call fails.
   	busyPane.setVisible(true);
   	
   	try {
      	KindRecord brp = new KindRecord();
      	brp.value = 0;
			apiBackend.execute(brp, KindRecord.KIND_D);
      	Dialogs.showError(this, brp);
      	setsTableModel.setEntries(brp.responseItems);
   		// Sorting happens before the search, so the loop below walks rows in view order and can
   		// pass its index straight to setRowSelectionInterval.
   		sorter.sortByColumn(0);
		   
      	// finde selektierten
         for (int index = 0; index <  brp.responseItems.size(); index++) {
           	AccountRecord7 bss = setsTableModel.getEntry(sorter.convertRowIndexToModel(index));

    				// The first match is selected and the method returns; when nothing matches,
    				// this method selects no row.
    				if (bss.createdAt == selectedId) {
    	            pathTable.setRowSelectionInterval(index, index);
    	            return;
    				}
         }
   	}
		catch (Exception e) {
	      ExceptionHandler.handle(e);
		}
		finally {
			busyPane.setVisible(false);
		}
   }
}
