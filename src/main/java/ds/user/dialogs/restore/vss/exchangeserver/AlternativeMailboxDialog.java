/*
 * Shows the candidate mailboxes in a sortable table and writes the rows the user picks back into
 * the shared ProfileDetails. The constructor only builds the layout. Opening the window starts
 * run() on a worker thread, which queries the service when no cached candidates exist, fills the
 * table and preselects rows that match addresses already chosen. New opens AddMailboxDialog; after
 * a successful add, the cache is emptied and run() reloads it. The caller reads closeResult and
 * mailboxSelection.requestItems once the modal show() returns.
 */
package ds.user.dialogs.restore.vss.exchangeserver;

import app.userapi.MailingAddress;
import app.userapi.ProfileDetails;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import ds.api.abstractapi.ApiManager;
import ds.util.table.allsorter.TableSorter;
import widgets.beans.FlatButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal dialog listing candidate mailboxes; the chosen ones are written to
 * mailboxSelection.selectedAddresses, and closeResult is 1 on select and 0 on cancel.
 */
public final class AlternativeMailboxDialog
    extends QueuedDialog implements Runnable
{
	ApiManager service;
	/**
	 * Shared with the caller and with AddMailboxDialog: responseItems caches the candidate list,
	 * and requestItems holds the addresses chosen here.
	 */
	ProfileDetails mailboxSelection;
	MailboxTableModel2 candidateModel = new MailboxTableModel2();
	/**
	 * The table's model, so row indices from the view must be read through this wrapper rather
	 * than through candidateModel.
	 */
	private TableSorter sortedModel = new TableSorter(candidateModel);
	private JButton cancelButton = new FlatButton();
    private JButton newButton = new FlatButton();
    private JLabel availableLabel = new JLabel();
    JButton selectButton = new FlatButton();
    private JScrollPane candidateScroll = new JScrollPane();
    JTable candidateTable = new JTable();

    public AlternativeMailboxDialog(QueuedDialog parent, boolean modal,
	    ApiManager profile, ProfileDetails restoreProfile) 
	{
	    super(parent, true);
        
		// Final local so the anonymous listeners below can reach the dialog.
		final AlternativeMailboxDialog dialog = this;
        
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setTitle(Messages.getString(
										 "exchange.server.granular.restore.select.alternative.mailbox"));
		// Loading waits until the window has opened, so the dialog is already on screen while the
		// service call runs on its own thread.
		dialog.addWindowListener(new WindowAdapter() {
            public final void windowOpened(WindowEvent e) {
                new Thread(dialog, "Loading mailbox").start();
            }
        });

        
		dialog.getContentPane().setLayout(new GridBagLayout());
		cancelButton.setIcon(
										new ImageIcon(dialog.getClass().getResource(
                                                                                    "/ds/pictures/button_cancel.png")));
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				// closeResult is set before hiding, so a caller blocked in show() sees 0 as soon
				// as the call returns.
				dialog.closeResult = 0;
				dialog.setVisible(false);
				dialog.dispose();
			}
        });
        
        
        
        
		// Layout grid: the label is at (0,0), the table is in column 0 from row 1 spanning six
		// rows, and Select, New and Cancel sit in column 1 at rows 1, 2 and 3.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		dialog.getContentPane().add(cancelButton, gridBagConstraints);
		
      
        
        newButton.setIcon(new ImageIcon(dialog.getClass().getResource(
                                                                    "/ds/pictures/button_add.png")));
		newButton.setText(Messages.getString("button.new"));
		newButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				// Snapshot of the candidate list, taken because AddMailboxDialog receives the same
				// ProfileDetails and may change its list; for any result but 1, the snapshot is
				// put back.
				ArrayList tempMailingAddresses = new ArrayList();

				tempMailingAddresses.addAll(mailboxSelection.responseItems);

				AddMailboxDialog addPage = new AddMailboxDialog(dialog, true,
					service, mailboxSelection);
				addPage.setLocationRelativeTo(dialog);
				// The nested dialog is registered as pending only while its blocking show() call
				// runs.
				dialog.addPendingAction(addPage);
				addPage.show();
				dialog.removePendingAction(addPage);
				if (addPage.result != 1) {
					mailboxSelection.responseItems = tempMailingAddresses;
				} else {
					// Emptying the cache makes run() call the service again instead of reusing the
					// old list.
					mailboxSelection.responseItems.clear();

					new Thread(dialog, "Loading mailbox").start();
				}
			}
        });
        
        
        
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		dialog.getContentPane().add(newButton, gridBagConstraints);
		
       
        
        
        availableLabel.setText(Messages.getString("exchange.server.granular.restore.available.mailbox"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(5, 5, 2, 5);
		dialog.getContentPane().add(availableLabel, gridBagConstraints);
        
       
        
		selectButton.setIcon(new ImageIcon(dialog.getClass().getResource(
                                                                      "/ds/pictures/button_ok.png")));
		selectButton.setText(Messages.getString("button.select"));
		selectButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				int[] selectedFileRanges = candidateTable.getSelectedRows();

				// With nothing selected the dialog stays open and closeResult is left as it was.
				if (selectedFileRanges.length == 0) {
					return;
				}

				// The choice replaces the earlier requestItems rather than adding to them; for
				// example, a row with "a" in column 0 and "b" in column 1 is stored as "a(b)".
				mailboxSelection.requestItems.clear();
				for (int i = 0; i < selectedFileRanges.length; i++) {
					// Row indices from the view are read through the sorted model, so they point
					// at the highlighted rows whatever the sort order.
					String recipient = (String)sortedModel.getValueAt(
						selectedFileRanges[i], 0);
					String commonName = (String)sortedModel.getValueAt(
						selectedFileRanges[i], 1);
					MailingAddress rootMailingAddress = new MailingAddress();
					rootMailingAddress.recipient = recipient + "("
						+ commonName + ")";
					mailboxSelection.requestItems
					    .add(rootMailingAddress);
				}

				dialog.closeResult = 1;
				dialog.setVisible(false);
				dialog.dispose();
			}
        });
        
        
        
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		dialog.getContentPane().add(selectButton, gridBagConstraints);

        // The 400-pixel preferred width matches the column widths set below, 150 plus 250.
        candidateScroll.setPreferredSize(new Dimension(400, 300));
		candidateTable.setModel(sortedModel);
		candidateScroll.setViewportView(candidateTable);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridheight = 6;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		dialog.getContentPane().add(candidateScroll, gridBagConstraints);
        
           
		pack();
		service = profile;
		mailboxSelection = restoreProfile;

		// Assumes the model has at least two columns; getColumn throws otherwise.
		int[] columnWidths = {150, 250};
		for (int i = 0; i < columnWidths.length; i++) {
			candidateTable.getColumnModel().getColumn(i).setPreferredWidth(
				columnWidths[i]);
		}

		// Keeps Select enabled only while at least one row is selected.
		candidateTable.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public final void valueChanged(ListSelectionEvent e) {
					int count = candidateTable.getSelectedRowCount();
					selectButton.setEnabled(count > 0);
				}
			});
		GuiUtils.equalizeButtonSizes(new JButton[] {selectButton, newButton,
            cancelButton});
		
	}

	
    
    
    /**
     * Runs on a worker thread, once when the window opens and again after each successful New.
     */
    public final void run() {
		try {
			
            // The glass pane covers the dialog during loading; the finally block hides it on every
            // exit, including the error return.
            getGlassPane().setVisible(true);
			
            // The service is asked only when the cache is empty, so reopening with a filled
            // responseItems shows the cached list without a call.
            if (mailboxSelection.responseItems.isEmpty()) {
				service.execute(mailboxSelection,
					ProfileDetails.mapKind);
				// On a reported error the table is not refilled.
				if (Dialogs.hasMessage(mailboxSelection)) {
					Dialogs.reportError(this, mailboxSelection);
					return;
				}
			}
			candidateModel.setRows(mailboxSelection.responseItems);
            
			// Counts the chosen addresses that found a row, to decide whether Select starts
			// enabled.
			int count = 0;
            
            // preselect the rows of the addresses already chosen
            for (int i = 0; i < mailboxSelection.requestItems.size(); i++) {
				// A chosen address is kept as Select stores it, "recipient(SMTP address)", so each
				// row is compared in that form.
				String rootMailingAddress = mailboxSelection
					.getEntryAt(i).recipient;
				for (int j = 0; j < candidateModel.rows.size(); j++) {
					if (rootMailingAddress.equals(
						((MailingAddress)candidateModel.rows.get(j)).recipient + "("
						+ ((MailingAddress)candidateModel.rows.get(j)).street + ")"))
					{
						// addRowSelectionInterval adds to the current selection, so each matched
						// address keeps its own row selected; the break stops at the first
						// matching row.
						candidateTable.addRowSelectionInterval(j, j);
						count++;
                        break;
					}
				}
			}
			// With no preselected row, Select stays disabled until the user picks one.
			selectButton.setEnabled(count > 0);
		} catch (Exception e) {
			// Any exception is passed to ExceptionHandler, and the table keeps whatever it held
			// before.
			ExceptionHandler.handle(e);
			return;
		}
		finally {
			getGlassPane().setVisible(false);
		}
	}
    
    
    

  @Override
  public final String getHelpTopic(){
    return HelpTopics.vssExchangeGranularRestoreAlterMailbox;
  }
    
}
