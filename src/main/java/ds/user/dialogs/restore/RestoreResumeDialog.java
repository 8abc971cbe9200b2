/*
 * Shows a modal dialog that lists processes in a sortable, single-selection table and lets the
 * user resume one or inspect its status. The api constructor fetches the rows with a TYPE_ZERO
 * UserState request, loads them into processModel, and wires selection changes to updateButtons.
 * updateButtons reads the selected row's depth and trailer to set the buttons and the parameters
 * text. Resume sends a TYPE_FOUR request built from the selected row, then hands the returned
 * lastSeen to the running application. Status opens RestoreResumeDialog2 for the selected row.
 */
package ds.user.dialogs.restore;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import ds.user.pictures.Icons;
import app.user.table.RestoreResumeTableModel;
import app.userapi.UserState;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.table.allsorter.TableSorter;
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
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class RestoreResumeDialog extends QueuedDialog
{
	/**
	 * Shared by the Resume and Exit handlers, so a second click cannot start while one is still
	 * running.
	 */
	ReentryGuard busyState = new ReentryGuard();
	ApiManager api;

	/**
	 * Builds the layout without sending any request, so api stays null and the table stays empty.
	 */
	public RestoreResumeDialog()
	{
		UserSession.ensureLoaded();
		processModel = new RestoreResumeTableModel();
		sortedModel = new TableSorter(processModel);
		initialize();
		
		pack();
	}
	
	public RestoreResumeDialog(Frame parent, boolean isModal, ApiManager api)
	{
		// The dialog is always modal; the isModal argument is not passed on.
		super(parent, true);

		UserSession.ensureLoaded();
		processModel = new RestoreResumeTableModel();
		sortedModel = new TableSorter(processModel);
		this.api = api;
		
		initialize();
		
		pack();

		UserState request_ = new UserState();
		
		try
		{
			// On success the request's responseItems holds the rows that are loaded further down.
			this.api.execute(request_, UserState.TYPE_ZERO);

			// If there was an exception or transaction error, report it to the user and return.
			if (Dialogs.showError(this, request_) == 1)
			{
				// An early return skips the sorter setup, the column widths, the row load and the
				// selection listener.
				return;
			}
		}

		catch (Exception exception)
		{
			// After an exception the code carries on and loads whatever responseItems holds.
			ExceptionHandler.handle(exception);
		}

		sortedModel.installOnTable(processTable);
	    
	    // These widths address columns 0 to 6, so the table model must expose at least seven
	    // columns.
	    processTable.getColumnModel().getColumn(0).setPreferredWidth(200);
	    processTable.getColumnModel().getColumn(1).setPreferredWidth(120);
		processTable.getColumnModel().getColumn(2).setPreferredWidth(120);
		processTable.getColumnModel().getColumn(3).setPreferredWidth(120);
		processTable.getColumnModel().getColumn(4).setPreferredWidth(120);
		processTable.getColumnModel().getColumn(5).setPreferredWidth(120);
		processTable.getColumnModel().getColumn(6).setPreferredWidth(120);
	    
	    processTable.removeAll();
	    processModel.setRows(request_.responseItems);

		ListSelectionModel rowSM = processTable.getSelectionModel();
		rowSM.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		rowSM.addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public final void valueChanged(ListSelectionEvent event)
			{
			    // Only a finished selection change refreshes the buttons, not each step of a mouse
			    // drag.
			    if (event.getValueIsAdjusting())
			    {
			        return;
			    }

				updateButtons();
			}
		});
	    
		// No row is selected yet, so this disables Resume and Status and clears the parameters
		// text.
		updateButtons();
	}
	
	@Override
	public final String getHelpTopic()
	{
	    return HelpTopics.restoreResume;
	}
	
	private void initialize()
	{
		resumeButton = new FlatButton();
		exitButton = new FlatButton();
		fillerLabel = new JLabel();
		processPanel = new JPanel();
		tableScrollPane = new JScrollPane();
		processTable = new JTable();
		statusButton = new JButton();
		parametersPanel = new JPanel();
		parametersScrollPane = new JScrollPane();
		parametersArea = new JTextArea();
		
		setTitle(Messages.getString("dialogs.restoreresume.Title"));
	    
	    addWindowListener(new WindowAdapter()
		{
			@Override
			public final void windowClosing(WindowEvent event)
			{
	            // Closing by the window frame bypasses busyState.
	            setVisible(false);
	            dispose();
			}
		});
	    
	    getContentPane().setLayout(new GridBagLayout());
	    
	    resumeButton.setIcon(Icons.resume);
	    resumeButton.setMnemonic('o');
	    resumeButton.setText(Messages.getString("dialogs.restoreresume.Resume"));
	    resumeButton.setEnabled(false);
	    resumeButton.addActionListener(new ActionListener()
		{
	        @Override
	        public final void actionPerformed(ActionEvent e)
			{
				JavaUserAdvanced application;
				
				try
				{
					// If enter throws, the catch below reports it; the code after the try then
					// still closes the dialog.
					busyState.enter();
					
					UserState request_ = new UserState();
					// The selected row is a view index; the sorter turns it into the model's row.
					request_.sessionId = processModel.getRow(sortedModel.convertRowIndexToModel(processTable.getSelectedRow())).serial;
					// Both values come from the same selected row, converted from its view index
					// in the same way as the line above.
					request_.expiresAt = processModel.getRow(sortedModel.convertRowIndexToModel(processTable.getSelectedRow())).version;
					api.execute(request_, UserState.TYPE_FOUR);

					// If there was an exception or transaction error, report it to the user and return.
					if (Dialogs.showError(RestoreResumeDialog.this, request_) == 1)
					{
						// This return also skips the setVisible and dispose calls after the try,
						// so the dialog stays open for another attempt.
						return;
					}
					
					long itemId = request_.lastSeen;
					
					// Hand the returned id to the main application.
					application = UserSession.Application;
					// 161 is passed as-is together with the returned id.
					application.updateProgress(itemId, 161);
				}
	
				catch (Exception exception)
				{
					// An unexpected failure is reported, and the dialog then closes, unlike the
					// reported-error path above.
					ExceptionHandler.handle(exception);
				}
				
				finally
				{
					busyState.exit();
				}
				
	            setVisible(false);
	            dispose();
	        }
	    });
	    // Row 3 holds the filler in column 0 (weightx 1 pushes the buttons right), Resume in
	    // column 1 and Exit in column 2.
	    GridBagConstraints gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 3;
	    gridBagConstraints.weighty = .3D;
	    gridBagConstraints.insets = new Insets(5, 0, 10, 0);
	    getContentPane().add(resumeButton, gridBagConstraints);
	    
	    exitButton.setIcon(Icons.exit);
	    exitButton.setMnemonic('c');
	    exitButton.setText(Messages.getString("button.exit"));
	    exitButton.addActionListener(new ActionListener()
		{
	        @Override
	        public final void actionPerformed(ActionEvent e)
			{
		      	try
				{
		      		// When enter throws ReentryException, the dialog is not closed and the click
		      		// is silently dropped.
		      		busyState.enter();
		          	setVisible(false);
		          	dispose();
				}
				
		      	catch (ReentryException busy)
		      	{
		      	}
		      	
		      	finally
				{
		      		busyState.exit();
				}
			}
	    });
	    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
	    gridBagConstraints2.gridx = 2;
	    gridBagConstraints2.gridy = 3;
	    gridBagConstraints2.insets = new Insets(5, 10, 10, 10);
	    getContentPane().add(exitButton, gridBagConstraints2);
	    
	    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
	    gridBagConstraints3.gridx = 0;
	    gridBagConstraints3.gridy = 3;
	    gridBagConstraints3.weightx = 1.0D;
	    getContentPane().add(fillerLabel, gridBagConstraints3);
	    
	    processPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(
	    		ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.restoreresume.SelectProcess")));
	    processPanel.setLayout(new GridBagLayout());
	    
	    // The table starts at 800 by 400 pixels and grows with the panel because of the BOTH fill
	    // below.
	    tableScrollPane.setPreferredSize(new Dimension(800, 400));
	    
	    // The table displays the sorter, not processModel directly, so view rows must be converted
	    // before reading the model.
	    processTable.setModel(sortedModel);
	    tableScrollPane.setViewportView(processTable);
	    
	    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
	    gridBagConstraints4.gridx = 0;
	    gridBagConstraints4.gridy = 0;
	    gridBagConstraints4.fill = GridBagConstraints.BOTH;
	    gridBagConstraints4.weightx = 1.0D;
	    gridBagConstraints4.weighty = 1.0D;
	    gridBagConstraints4.insets = new Insets(10, 10, 0, 10);
	    processPanel.add(tableScrollPane, gridBagConstraints4);
	    
	    statusButton.setText(ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.restoreresume.Status"));
	    statusButton.addActionListener(new ActionListener()
		{
	        @Override
	        public final void actionPerformed(ActionEvent e)
			{
	            // A click with no row selected does nothing.
	            if (processTable.getSelectedRow() >= 0)
				{
	            	RestoreResumeDialog2 dialog;
	            	
	            	// Passing this dialog as owner with modal true makes setVisible block until
	            	// the status dialog is closed.
	            	dialog = new RestoreResumeDialog2(RestoreResumeDialog.this, true, api, processModel.getRow(sortedModel.convertRowIndexToModel(processTable.getSelectedRow())));
	            	dialog.setLocationRelativeTo(RestoreResumeDialog.this);
	            	dialog.setVisible(true);
	            }
			}
	    });
	    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
	    gridBagConstraints5.gridx = 0;
	    gridBagConstraints5.gridy = 1;
	    gridBagConstraints5.anchor = GridBagConstraints.FIRST_LINE_END;
	    gridBagConstraints5.insets = new Insets(0, 0, 0, 10);
	    processPanel.add(statusButton, gridBagConstraints5);
	    
	    // The process panel spans three columns and takes the spare vertical space (weighty 1).
	    GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
	    gridBagConstraints9.gridx = 0;
	    gridBagConstraints9.gridy = 1;
	    gridBagConstraints9.gridwidth = 3;
	    gridBagConstraints9.fill = GridBagConstraints.BOTH;
	    gridBagConstraints9.weighty = 1.0D;
	    gridBagConstraints9.insets = new Insets(10, 10, 10, 10);
	    getContentPane().add(processPanel, gridBagConstraints9);
	    
	    parametersPanel.setBorder(BorderFactory.createTitledBorder(
	    		ResourceBundle.getBundle("ds/errmsg/UserMsg").getString("dialogs.restoreresume.Parameters")));
	    parametersPanel.setLayout(new GridBagLayout());
	    
	    parametersArea.setColumns(20);
	    // Read-only display of the selected row's trailer text, sized at 5 rows by 20 columns.
	    parametersArea.setEditable(false);
		parametersArea.setRows(5);
		parametersScrollPane.setViewportView(parametersArea);
	    
	    GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
	    gridBagConstraints11.gridx = 0;
	    gridBagConstraints11.gridy = 0;
	    gridBagConstraints11.fill = GridBagConstraints.BOTH;
	    gridBagConstraints11.weightx = 1.0D;
	    gridBagConstraints11.weighty = 1.0D;
	    gridBagConstraints11.insets = new Insets(5, 10, 5, 10);
	    parametersPanel.add(parametersScrollPane, gridBagConstraints11);
	    
	    GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
	    gridBagConstraints10.gridx = 0;
	    gridBagConstraints10.gridy = 3;
	    gridBagConstraints10.fill = GridBagConstraints.BOTH;
	    gridBagConstraints10.anchor = GridBagConstraints.LINE_START;
	    gridBagConstraints10.insets = new Insets(5, 10, 5, 10);
	    getContentPane().add(parametersPanel, gridBagConstraints10);
	}
	
	/**
	 * Converts the selected view row to its model row through the sorter, then sets the controls
	 * from that row. For example, view row 0 sorted from model row 4 with depth 2 enables Resume,
	 * while depth 5 disables it; Status is enabled for any selected row.
	 */
	final void updateButtons()
	{
		if (processTable.getSelectedRow() >= 0)
		{
			long state = processModel.getRow(sortedModel.convertRowIndexToModel(processTable.getSelectedRow())).depth;

			// Resume is only offered for process states 1, 2 and 3.
			resumeButton.setEnabled(state == 1L || state == 2L ||
					state == 3L);
			statusButton.setEnabled(true);
			// Shows the selected row's trailer in the parameters area.
			parametersArea.setText(processModel.getRow(sortedModel.convertRowIndexToModel(processTable.getSelectedRow())).trailer);
		}

		else
		{
			resumeButton.setEnabled(false);
			statusButton.setEnabled(false);
			parametersArea.setText("");
		}
	}
	
	private javax.swing.JPanel processPanel;
	javax.swing.JTable processTable;
	private javax.swing.JScrollPane tableScrollPane;
	/**
	 * Holds rows in model order; indexes taken from processTable are view indexes and must go
	 * through sortedModel first.
	 */
	RestoreResumeTableModel processModel;
	private TableSorter sortedModel;
	private FlatButton resumeButton;
	private FlatButton exitButton;
	private javax.swing.JLabel fillerLabel;
	private javax.swing.JButton statusButton;
	private JPanel parametersPanel;
	private JTextArea parametersArea;
	private JScrollPane parametersScrollPane;
}
