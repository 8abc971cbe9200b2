/*
 * A modal dialog that lists backup entries flagged 0x800 in a sortable table and lets the user set
 * or clear the 0x2000 "initial backup completed" flag on the selected entry. reloadData fetches
 * account records and the backup list through the ApiManager, drops unflagged entries, fills each
 * remaining entry's token with its account title, and hands the list to the table model. The
 * selection listener calls initialize, which enables exactly one of the two mark buttons from the
 * selected entry's flag. Each mark action sends a one-item update keyed by createdTicks and then
 * reloads, so the table and the buttons always reflect the server's state.
 */
package app.user.dialogs.misc;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.pictures.Icons;
import app.user.table.InitBackupStatusTableModel;
import app.userapi.AccountRecord7;
import app.userapi.BackupListRequest;
import app.userapi.KindRecord;
import app.userapi.UserProfile2;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class InitBackupStatusDialog extends QueuedDialog{

	/**
	 * Installed as the glass pane and shown only while reloadData runs its blocking requests.
	 */
	private GlassPane busyPane = new GlassPane();
	private JScrollPane tableScroll = new JScrollPane();
	JTable table = new JTable();
	
	/**
	 * Holds entries in model order; the table shows them through the sorter, so view row numbers
	 * must be converted with convertRowIndexToModel before calling getEntry.
	 */
	InitBackupStatusTableModel statusModel = new InitBackupStatusTableModel();
	TableSorter sorter = new TableSorter(statusModel);


	private JButton refreshButton = new FlatButton();
	private JButton closeButton = new FlatButton();
	private JButton markCompletedButton = new FlatButton();
	JButton markUncompletedButton = new FlatButton();
	
	/**
	 * Assigned near the end of the constructor, before the first reloadData call that needs it;
	 * the button handlers can only fire once construction has finished.
	 */
	ApiManager api;

	/** Help topic ID for the dialog  */
	@Override
	public final String getHelpTopic(){ return HelpTopics.initBackupStatus; }

	
	//
	// dialog code
	//  
	
	public InitBackupStatusDialog(Frame frame, boolean modal, final ApiManager api){
		super(frame, true);
		
		getContentPane().setLayout(new GridBagLayout());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(Messages.getString("dialogs.misc.InitBackupStatus.Title"));

		//
		// table
		//

		tableScroll.setMinimumSize(new Dimension(700, 260));
		tableScroll.setOpaque(false);
		tableScroll.setPreferredSize(new Dimension(700, 260));
		table.setModel(sorter);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tableScroll.setViewportView(table);
		{
			GridBagConstraints c = new GridBagConstraints();
			// Spans five grid columns so the table covers the row of buttons beneath it at gridx 1
			// to 4.
			c.gridwidth = 5;
			c.fill = GridBagConstraints.BOTH;
			c.weightx = 1;
			c.weighty = 1;
			c.insets = new Insets(5, 5, 10, 5);
			getContentPane().add(tableScroll, c);
		}
		
		//
		// refresh button
		//
		
		refreshButton.setIcon(PictureIcons.refreshIcon);
		refreshButton.setMnemonic('r');
		refreshButton.setText(Messages.getString("button.refresh"));
		refreshButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				reloadData();
			}
		});
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 1;
			c.gridy = 1;
			c.anchor = GridBagConstraints.EAST;
			// Giving the refresh button all the spare horizontal weight, with an EAST anchor,
			// pushes it and the buttons after it to the right edge.
			c.weightx = 1;
			c.insets = new Insets(0, 5, 8, 10);
			getContentPane().add(refreshButton, c);
		}

		//
		// completed button
		//
		
		markCompletedButton.setIcon(Icons.markCompletedIcon);
		markCompletedButton.setMnemonic('M');
		markCompletedButton.setText(Messages.getString("dialogs.misc.InitBackupStatus.ButtonMarkCompleted"));
		markCompletedButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				int row = table.getSelectedRow();
				if((row < 0) || (row >= statusModel.getRowCount())){
					markUncompletedButton.setEnabled(false);
				}else{
					// Scrolls so the row below the selection is visible, then maps the sorted view
					// row to the model index.
					table.scrollRectToVisible(table.getCellRect(row + 1, table.getSelectedColumn(), true));
					int index = sorter.convertRowIndexToModel(row);
					UserProfile2 item = statusModel.getEntry(index);
					// status 38: replicated backup
					if(item.status == 38){
						JOptionPane.showMessageDialog(InitBackupStatusDialog.this, 
								Messages.getString("dialogs.initbackupstatus.markcompleted.replication"), getTitle(), 
								JOptionPane.INFORMATION_MESSAGE);
					}else{
						// A zero fee with bit 4 of priority clear selects the alternative
						// confirmation text; the update that follows is the same either way.
						boolean nofiles = (item.fee == 0) && ((item.priority & 4) == 0);
						Object[] options = { Messages.getString("option.yes"), Messages.getString("option.no") };
						String message = Messages.getString(nofiles ? 
								"dialogs.initbackupstatus.markcompleted_nofiles" : 
								"dialogs.initbackupstatus.markcompleted");
						int selected = JOptionPane.showOptionDialog(InitBackupStatusDialog.this, 
								message, Messages.getString("label.dsuser"), JOptionPane.DEFAULT_OPTION, 
								JOptionPane.WARNING_MESSAGE, null, options, options[0]);
						// Index 0 is the "yes" option; "no" or closing the prompt (-1) leaves the
						// entry unchanged.
						if(selected == 0){
							try{
								BackupListRequest request = new BackupListRequest();
								// The update carries only createdTicks as the key and the new
								// typeFlags; the other fields of the fresh record are left at
								// their defaults.
								UserProfile2 upd = new UserProfile2();
								upd.createdTicks = item.createdTicks;
								// 0x2000: initial backup completed flag
								upd.typeFlags = item.typeFlags | 0x2000L;
								request.requestItems.add(upd);
								api.execute(request, BackupListRequest.TYPE_UPDATE);
								// The request's outcome goes to Dialogs.showError before the table
								// is rebuilt from fresh server data.
								Dialogs.showError(InitBackupStatusDialog.this, request);
								reloadData();
							}catch(Exception ex){
								// Any exception goes to ExceptionHandler and the dialog stays open
								// without reloading.
								ExceptionHandler.handle(ex);
							}
						}
					}
				}
			}
		});
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 2;
			c.gridy = 1;
			c.insets = new Insets(0, 0, 8, 10);
			getContentPane().add(markCompletedButton, c);
		}

		//
		// uncompleted button
		//
		
		markUncompletedButton.setIcon(Icons.markUncompletedIcon);
		markUncompletedButton.setMnemonic('I');
		markUncompletedButton.setText(Messages.getString("dialogs.misc.InitBackupStatus.ButtonMarkUncompleted"));
		markUncompletedButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				int row = table.getSelectedRow();
				if((row < 0) || (row >= statusModel.getRowCount())){
					markUncompletedButton.setEnabled(false);
				}else{
					Object[] options = { Messages.getString("option.yes"), Messages.getString("option.no") };
					int selected = JOptionPane.showOptionDialog(InitBackupStatusDialog.this, 
							Messages.getString("dialogs.initbackupstatus.markuncompleted"), 
							Messages.getString("label.dsuser"), JOptionPane.DEFAULT_OPTION, 
							JOptionPane.WARNING_MESSAGE, null, options, options[0]);
					// Unlike the completed action, this one asks for confirmation before it looks
					// up the selected entry.
					if(selected == 0){
						table.scrollRectToVisible(table.getCellRect(row + 1, table.getSelectedColumn(), true));
						int index = sorter.convertRowIndexToModel(row);
						UserProfile2 item = statusModel.getEntry(index);
						try{
							BackupListRequest request = new BackupListRequest();
							UserProfile2 upd = new UserProfile2();
							upd.createdTicks = item.createdTicks;
							// AND with the complement clears only 0x2000, so 0x2800 becomes 0x800
							// and the entry stays listed after the reload because 0x800 is still
							// set.
							upd.typeFlags = item.typeFlags & ~0x2000L;
							request.requestItems.add(upd);
							api.execute(request, BackupListRequest.TYPE_UPDATE);
							Dialogs.showError(InitBackupStatusDialog.this, request);
							reloadData();
						}catch(Exception ex){
							ExceptionHandler.handle(ex);
						}
					}
				}
			}
		});
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 3;
			c.gridy = 1;
			c.insets = new Insets(0, 0, 8, 10);
			getContentPane().add(markUncompletedButton, c);
		}

		//
		// close button
		//
		
		closeButton.setIcon(PictureIcons.cancelButtonIcon);
		closeButton.setMnemonic('O');
		closeButton.setText(Messages.getString("button.close"));
		closeButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				// Hides the window and then disposes it, the same end state as DISPOSE_ON_CLOSE.
				setVisible(false);
				dispose();
			}
		});
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 4;
			c.gridy = 1;
			c.insets = new Insets(0, 0, 8, 5);
			getContentPane().add(closeButton, c);
		}
		
		//
		// set control properties
		//
		
		pack();
		pack();
		setGlassPane(busyPane);
		this.api = api;
		// The columns exist because the sorter model was set earlier; column 0 is pinned to 20
		// pixels by equal min, max and preferred widths.
		table.getColumnModel().getColumn(0).setMinWidth(20);
		table.getColumnModel().getColumn(0).setMaxWidth(20);
		table.getColumnModel().getColumn(0).setPreferredWidth(20);
		table.getColumnModel().getColumn(1).setPreferredWidth(60);
		table.getColumnModel().getColumn(2).setPreferredWidth(250);
		table.getColumnModel().getColumn(3).setPreferredWidth(120);
		table.getColumnModel().getColumn(4).setPreferredWidth(300);

		//
		// sorting, selection and initial data
		//
		
		sorter.installOnTable(table);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			@Override
			public void valueChanged(ListSelectionEvent e){
				// Ignores intermediate events while a selection is still being dragged and acts
				// only on the final one.
				if(!e.getValueIsAdjusting()) initialize();
			}
		});
		GuiUtils.addRecenterListener(this);
		// Fills the table as soon as the dialog is built, before it is shown.
		reloadData();
	}
	
	/** update button states after the table selection changed */
	public final void initialize(){
		try{
			int row = table.getSelectedRow();
			// No selection, for example right after the list is emptied, disables both actions.
			if(row < 0){
				markCompletedButton.setEnabled(false);
				markUncompletedButton.setEnabled(false);
			}else{
				table.scrollRectToVisible(table.getCellRect(row + 1, table.getSelectedColumn(), true));
				int index = sorter.convertRowIndexToModel(row);
				UserProfile2 item = statusModel.getEntry(index);
				markCompletedButton.setEnabled((item.typeFlags & 0x2000L) == 0);
				markUncompletedButton.setEnabled((item.typeFlags & 0x2000L) != 0);
			}
		}catch(Exception ex){
			ExceptionHandler.handle(ex);
		}
	}
	
	/** reload dialog data */
	final void reloadData(){
		// The pane stays up for both requests and is hidden in the finally block, even when a
		// request throws.
		busyPane.setVisible(true);
		try{
			// Requests kind KIND_D with value 0; the items in its response are read as
			// AccountRecord7 and used below only as a lookup for titles.
			KindRecord kr = new KindRecord();
			kr.value = 0;
			api.execute(kr, KindRecord.KIND_D);
			Dialogs.showError(this, kr);
			BackupListRequest request = new BackupListRequest();
			request.offset = 0;
			request.limit = 1;
			api.execute(request, BackupListRequest.TYPE_LIST);
			Dialogs.showError(this, request);
			// keep only entries flagged 0x800 and fill in the matching account title
			for(int i = request.responseItems.size() - 1; i >= 0; i--){
				UserProfile2 item = (UserProfile2)request.responseItems.get(i);
				if((item.typeFlags & 0x800L) != 0){
					// Starts empty so an entry whose maxValue matches no account's createdAt shows
					// a blank title; when several accounts match, the first one wins.
					item.token = "";
					for(int k = 0; k < kr.responseItems.size(); k++){
						AccountRecord7 a7 = (AccountRecord7)kr.responseItems.get(k);
						if(item.maxValue == a7.createdAt){
							item.token = a7.title;
							break;
						}
					}
				}else{
					// Entries without bit 0x800 are dropped from the response list itself, which
					// then becomes the table data.
					request.responseItems.remove(i);
				}
			}
			statusModel.setEntries(request.responseItems);
			if(request.responseItems.size() > 0){
				// Selects the first row, which fires the selection listener; the buttons are then
				// set directly from entry 0.
				table.setRowSelectionInterval(0, 0);
				UserProfile2 item = statusModel.getEntry(0);
				markCompletedButton.setEnabled((item.typeFlags & 
						0x2000L) == 0);
				markUncompletedButton.setEnabled((item.typeFlags & 
						0x2000L) != 0);
			}else{
				// An empty list leaves nothing to mark, so both buttons are disabled.
				markCompletedButton.setEnabled(false);
				markUncompletedButton.setEnabled(false);
			}
		}catch(Exception e){
			ExceptionHandler.handle(e);
		}finally{
			busyPane.setVisible(false);
		}
	}
	
}
