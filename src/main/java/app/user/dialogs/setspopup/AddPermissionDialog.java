/*
 * Modal dialog that lets the user pick one account that has no permission yet on a backup record,
 * and the permission kinds to grant it. The constructor asks the service for accounts, removes
 * those already in the given permission list, and shows the rest in a sortable single-selection
 * table. initialize enables Add only when a row and at least one kind are selected. Add stores the
 * account with its permission bits in selectedPermission, sets confirmed and hides the dialog, so
 * the caller reads those fields afterwards. Cancel or closing the window disposes the dialog and
 * leaves confirmed false.
 */
package app.user.dialogs.setspopup;

import app.user.table.UserGroupTableModel;
import app.userapi.ConfigRecord;
import app.userapi.MetricRecord;
import app.userapi.UserProfile2;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;
import ds.api.abstractapi.ApiManager;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class AddPermissionDialog extends QueuedDialog {
	
	   private ConfigRecord backupPermissionList;
	   private ApiManager service;
	   private UserProfile2 backupRecord;
	   /**
	    * This field and confirmed form the dialog's result, read by the caller once the dialog is
	    * hidden.
	    */
	   MetricRecord selectedPermission;
	
	   boolean confirmed;
	   UserGroupTableModel permissionModel;
	   TableSorter permissionSorter;
	   	   	   
	   private JPanel mainPanel;
	   private JScrollPane tableScrollPane;
	   JTable permissionTable;
	   private JPanel permissionTypePanel;
	   JCheckBox backupCheckBox;
	   JCheckBox restoreCheckBox;
	   JCheckBox deleteCheckBox;
	   JCheckBox modifyCheckBox;
	   private FlatButton addButton;
	   private FlatButton cancelButton;

	   /**
	    * Builds the components only; no accounts are loaded and no selection listener is added.
	    */
	   public AddPermissionDialog() {
		confirmed=false;
		permissionModel=new UserGroupTableModel();
		permissionSorter = new TableSorter(permissionModel);		
		initComponents();
		pack();
	   }

	   public AddPermissionDialog(Dialog parent,boolean modal,ApiManager service,UserProfile2 backupRecord,ConfigRecord backupList) {
		super(parent, true);
		this.confirmed=false;
		this.service=service;
		this.backupRecord=backupRecord;
		this.backupPermissionList=backupList;

		permissionModel=new UserGroupTableModel();
		permissionSorter = new TableSorter(permissionModel);		
		initComponents();
		pack();
		
		// Special targets cannot get the restore kind, since its checkbox can never be ticked.
		if (UserUtil.isSpecialTarget(backupRecord)) restoreCheckBox.setEnabled(false);

		ConfigRecord accountRequest=new ConfigRecord();
		accountRequest.label="A";
		accountRequest.enabled=true;
		accountRequest.timestamp=backupRecord.ratio;
		
		// A failed request is reported, but construction goes on and the table shows whatever the
		// response holds.
		try {			
			service.execute(accountRequest, ConfigRecord.TYPE_SIX);
		    Dialogs.showError(this, accountRequest);
		} catch (Exception e) {
		  ExceptionHandler.handle(e);
		}		
		// drop the accounts that already have a permission
		for (int i=accountRequest.responseItems.size()-1;i>=0;i--) {
			boolean exists=false;
			MetricRecord currAcc=(MetricRecord)accountRequest.responseItems.get(i);
			for (int j=0;j<backupPermissionList.responseItems.size();j++) {
				MetricRecord existingAcc=(MetricRecord)backupPermissionList.responseItems.get(j);
				if (currAcc.rank==existingAcc.rank) {
					exists=true;
					break;
				}
			}
			if (exists) accountRequest.responseItems.remove(i);						
		}
		permissionTable.setModel(permissionSorter);
		permissionModel.setRows(accountRequest.responseItems);
		permissionSorter.installOnTable(permissionTable);		
		permissionTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Preferred widths for the first four columns; the table model must expose at least four
		// columns or getColumn throws.
		int width[]={20,140,170,176};
		for (int i=0;i<width.length;i++)
			permissionTable.getColumnModel().getColumn(i).setPreferredWidth(width[i]);

		setTitle(Messages.getString("dialogs.setspopup.AddPermissionDlg.title"));

		// Adjusting events are ignored, so the button state is rechecked once per finished
		// selection change.
		permissionTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public final void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) initialize();
			}
		});
		// With no row selected yet this first call leaves Add disabled.
		initialize();
	   }

	   @Override
	   public final String getHelpTopic() {
		return HelpTopics.addPermissionForUsersAndGroupsDialog;
	   }

   	public final void initialize() {
		// Add needs a non-empty table, a selected row and at least one ticked kind; any checkbox
		// click or selection change reruns this.
		addButton.setEnabled(permissionTable.getRowCount()>0 && permissionTable.getSelectedRow()>=0
 					&& (backupCheckBox.isSelected() || restoreCheckBox.isSelected() 
			 				|| modifyCheckBox.isSelected() || deleteCheckBox.isSelected()));
   	}
	
	private void initComponents() {		
		mainPanel = new JPanel();
		tableScrollPane = new JScrollPane();
    	permissionTable = new JTable();
		permissionTypePanel = new JPanel();
		backupCheckBox  = new JCheckBox();
		restoreCheckBox = new JCheckBox();
		deleteCheckBox  = new JCheckBox();
		modifyCheckBox  = new JCheckBox();
		addButton       = new FlatButton();
		cancelButton    = new FlatButton();

		getContentPane().setLayout(new GridBagLayout());

		// Closing the window behaves like Cancel: confirmed stays false.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
			    setVisible(false);
			    dispose();
			}
		});

		mainPanel.setLayout(new GridBagLayout());
		mainPanel.setBorder(new TitledBorder(""));

		tableScrollPane.setMinimumSize(new Dimension(250,180));
		tableScrollPane.setPreferredSize(new Dimension(250,180));

		// Auto-resize is off so the preferred widths set in the constructor are kept and the
		// scroll pane scrolls sideways when needed.
		permissionTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    	permissionTable.setShowVerticalLines(false);
    	permissionTable.setShowHorizontalLines(false);    	
		permissionTable.setGridColor(Color.white);		
		tableScrollPane.setViewportView(permissionTable);

		GridBagConstraints mainPanel_gridBagConstraint = new GridBagConstraints();    
		mainPanel_gridBagConstraint.gridx=0;
		mainPanel_gridBagConstraint.gridy=0;
		mainPanel_gridBagConstraint.gridwidth=3;
		mainPanel_gridBagConstraint.fill=GridBagConstraints.BOTH;
		mainPanel_gridBagConstraint.weightx=1.0;
		mainPanel_gridBagConstraint.weighty=1.0;		
		mainPanel_gridBagConstraint.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(tableScrollPane,mainPanel_gridBagConstraint);		
		
		permissionTypePanel.setBorder(new TitledBorder(Messages.getString("dialogs.setspopup.AddPermissionDlg.PermissionType")));

		backupCheckBox.setMnemonic('b');
		backupCheckBox.setText(Messages.getString("dialogs.setspopup.AddPermissionDlg.Backup"));		
		backupCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
	    			initialize();
			}
		});
		permissionTypePanel.add(backupCheckBox);

		restoreCheckBox.setMnemonic('r');
		restoreCheckBox.setText(Messages.getString("dialogs.setspopup.AddPermissionDlg.Restore"));		
		restoreCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
	    			initialize();
			}
		});
		permissionTypePanel.add(restoreCheckBox);

		deleteCheckBox.setMnemonic('d');
		deleteCheckBox.setText(Messages.getString("dialogs.setspopup.AddPermissionDlg.Delete"));
		deleteCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
   		 	    initialize();
			}
		});
		permissionTypePanel.add(deleteCheckBox);

		modifyCheckBox.setMnemonic('m');
		modifyCheckBox.setText(Messages.getString("dialogs.setspopup.AddPermissionDlg.Modify"));
		modifyCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
	    			initialize();
			}
		});
		permissionTypePanel.add(modifyCheckBox);
		GridBagConstraints permissionTypePanel_gridBagConstraint = new GridBagConstraints();    
		permissionTypePanel_gridBagConstraint.gridx=0;
		permissionTypePanel_gridBagConstraint.gridy=1;
		permissionTypePanel_gridBagConstraint.insets=new Insets(0,5,5,5);
		mainPanel.add(permissionTypePanel,permissionTypePanel_gridBagConstraint);
		
		addButton.setIcon(Icons.addIcon);
		addButton.setMnemonic('a');
		addButton.setText(Messages.getString("button.add"));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
		    		int selected=permissionTable.getSelectedRow();		    		
					if (selected>=0) {						
						// The sorter may reorder rows, so the view index is turned into a model
						// index before reading the account.
						selected=permissionSorter.convertRowIndexToModel(selected);						
						selectedPermission=permissionModel.getGroupAt(selected); 												
						// An account whose visits value is 100 cannot receive the modify kind; a
						// message is shown and the dialog stays open with its selection.
						if (selectedPermission.visits==100L && modifyCheckBox.isSelected()){
                            Dialogs.showMessage(AddPermissionDialog.this,
                                                Messages.getString("dialogs.setspopup.AddPermissionDlg.CantAssignModifyPerm"));
						} else {
							// permission bits: 1 backup, 2 restore, 4 modify, 8 delete
							selectedPermission.score=0L;
							if (backupCheckBox.isSelected()) selectedPermission.score|=1L;
							if (restoreCheckBox.isSelected()) selectedPermission.score|=2L;
							if (modifyCheckBox.isSelected()) selectedPermission.score|=4L;
							if (deleteCheckBox.isSelected()) selectedPermission.score|=8L;							
							confirmed=true;
							// Hidden, not disposed, so the caller can still read
							// selectedPermission and confirmed.
							setVisible(false);
						}									
					}
				// Rechecks the Add button, which matters when the dialog stays open after the
				// modify refusal.
				initialize();
			}
		});
		GridBagConstraints addButton_gridBagConstraint = new GridBagConstraints();
		addButton_gridBagConstraint.gridx=1;
		addButton_gridBagConstraint.gridy=1;
		addButton_gridBagConstraint.insets=new Insets(0,0,5,0);
		mainPanel.add(addButton,addButton_gridBagConstraint);
		
		cancelButton.setIcon(Icons.cancelIcon);
		cancelButton.setMnemonic('c');
		cancelButton.setText(Messages.getString("button.cancel"));
		// Preferred, maximum and minimum sizes are equal, so the layout keeps the Cancel button at
		// a fixed size.
		cancelButton.setPreferredSize(new Dimension(130,27));
		cancelButton.setMaximumSize(new Dimension(130,27));
		cancelButton.setMinimumSize(new Dimension(130,27));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
					setVisible(false);
					dispose();
			}
		});
		GridBagConstraints cancelButton_gridBagConstraint = new GridBagConstraints();
		cancelButton_gridBagConstraint.gridx=2;
		cancelButton_gridBagConstraint.gridy=1;
		cancelButton_gridBagConstraint.anchor=GridBagConstraints.WEST;
		cancelButton_gridBagConstraint.weightx=1.0;		
		cancelButton_gridBagConstraint.insets = new Insets(0, 5, 5, 5);
		mainPanel.add(cancelButton,cancelButton_gridBagConstraint);
		
		GridBagConstraints mainPanelGridBagConstraints = new GridBagConstraints();
		mainPanelGridBagConstraints.fill = GridBagConstraints.BOTH;
		mainPanelGridBagConstraints.weightx = 1.0;
		mainPanelGridBagConstraints.weighty = 1.0;
		mainPanelGridBagConstraints.insets = new Insets(10, 10, 10, 10);
		// The main panel fills the whole dialog and takes all extra space when it is resized.
		getContentPane().add(mainPanel, mainPanelGridBagConstraints);      

	}
}
