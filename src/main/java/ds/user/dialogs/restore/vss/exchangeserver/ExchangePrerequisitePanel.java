package ds.user.dialogs.restore.vss.exchangeserver;

import app.userapi.ClientKey;
import app.userapi.ContactInfo;
import app.userapi.UserProfile2;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wizard page that runs the prerequisite checks on a background thread and fills the table one row
 * per rule, enabling Next only when every check passed.
 */
public final class ExchangePrerequisitePanel extends BasePage2 implements Runnable
{
	private JPanel panel = new JPanel();
	private JScrollPane scrollPane = new JScrollPane();
	JTable table = new JTable();
	private JButton rerunButton = new FlatButton();
	JButton detailButton = new FlatButton();
	private PrerequisiteTableModel model = new PrerequisiteTableModel();
	private ApiManager api;
	private WizardDialog dialog;
	private RestoreOptions options;
	private boolean finished = false;
	/**
	 * Held for the whole of run(), so applyPage() can wait for a running check to stop before the
	 * wizard moves on, and startVerification() before a new check starts.
	 */
	private final Object runLock = new Object();
	private boolean cancelled = false;
	private String title = Messages.getString("exchange.server.granular.restore.prerequisite.title");

	public ExchangePrerequisitePanel (ApiManager api, UserProfile2 context, WizardDialog dialog, RestoreOptions options)
	{
		setLayout (new GridBagLayout());

		//content panel of the wizard page
		panel.setOpaque (false);
		panel.setLayout (new GridBagLayout());
		
		//set table scroll pane and add to the panel
		scrollPane.setPreferredSize(new Dimension(400, 200));
		table.setModel (model);
		table.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);
		table.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseReleased(MouseEvent e) 
			{
				//left mouse button double clicked
				if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1)
				{
					showSelectedDetail();	
				}
			}
			
		});
		
		scrollPane.setViewportView (table);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 3, 5);
		panel.add (scrollPane, gridBagConstraints);
	
		//set rerun button and add to the panel
		rerunButton.setIcon(new ImageIcon(this.getClass().getResource(
				"/ds/pictures/button_refresh.png")));
		rerunButton.setText(Messages.getString("button.rerun"));
		rerunButton.addActionListener (new ActionListener()
		{
			public void actionPerformed (ActionEvent e)
			{
				startVerification();
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		panel.add (rerunButton, gridBagConstraints);
		
		//set detail button and add to the panel
		detailButton.setIcon(new ImageIcon(this.getClass().getResource (
				"/ds/pictures/button_detail.png")));
		detailButton.setText(Messages.getString("button.detail"));
		detailButton.addActionListener (new ActionListener()
		{
			public void actionPerformed (ActionEvent e)
			{
				showSelectedDetail();
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		panel.add (detailButton, gridBagConstraints);
		
		//add the panel to the page
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add (panel, gridBagConstraints);
		
		this.api = api;
		this.dialog = dialog;
		this.options = options;
		
		// A null dialog leaves lock unset, and run() and canEnter() call methods on dialog
		// without a null check.
		if (this.dialog != null)
		{
			lock = this.dialog.getLock();
		}
	
		//init table
		table.setRowHeight (30);
		// Column 0 is pinned at 20 pixels because it only holds the status icon.
		table.getColumnModel().getColumn(0).setPreferredWidth (20);
		table.getColumnModel().getColumn(0).setMaxWidth (20);
		table.getColumnModel().getColumn(0).setMinWidth (20);
		table.getColumnModel().getColumn(1).setPreferredWidth (420);
		table.getColumnModel().getColumn(2).setPreferredWidth (100);
	
		table.getSelectionModel().setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged (ListSelectionEvent e)
			{
				//enable detail button when a row is selected
				detailButton.setEnabled (table.getSelectedRow() >= 0);
			}
		});
	}

	@Override
	public final String getTitle()
	{
		//help topic of this page
		return HelpTopics.vssExchangeGranularRestorePrerequisites;
	}

	final void showSelectedDetail()
	{
		int row = table.getSelectedRow();
		if (row < 0) return;

		PrerequisiteRow record = model.getRow(row);
		// Status is mapped to the icon kind that Dialogs.showDialog takes; INITIATED and CHECKING
		// keep -1.
		int icon = -1;
		switch (record.status)
		{
			case PrerequisiteRow.STATUS_SUCCEEDED:
				icon = 1;
				break;
				
			case PrerequisiteRow.STATUS_FAILED:
				icon = 0;
				break;
				
			case PrerequisiteRow.STATUS_WARNING:
				icon = 2;
				break;
		}
		Dialogs.showDialog(dialog, record.detail, record.ruleName, icon);
	}


	/**
	 * Runs on the thread started by startVerification(). The first request lists the rules, then
	 * each rule is checked on its own request so that its row can change as soon as its result
	 * arrives.
	 */
	@Override
	public final void run()
	{
		synchronized (runLock)
		{
			// Next stays disabled while the checks run and is enabled again at the end only if
			// passed is still true.
			dialog.setNextEnabledDelayed (false);

			boolean passed = true;
			// Set before the work starts, so canEnter() sees a busy page even if a request
			// throws.
			options.busy = true;
			try
			{
				ContactInfo cmd = new ContactInfo();
				cmd.name = options.serverName;
				cmd.code = options.backupSetName;
				cmd.shortName = options.destinationPath;
				cmd.description = options.sourcePath;
				cmd.label = options.userName;
				cmd.tag = options.password;
				cmd.note = options.domain;
				cmd.region = options.storageGroup;
				cmd.city = options.mailboxDatabase;
				cmd.street = options.logPath;
				cmd.postalCode = options.systemPath;
				cmd.phone = options.recoveryFolder;
				
				api.execute(cmd, ContactInfo.rawKind);
				//check for errors
				if (Dialogs.hasMessage(cmd))
				{
					Dialogs.reportError (dialog, cmd);
					// This return runs the finally block but skips the statements after it, so
					// busy stays true and Next stays disabled.
					return;
				}
				PrerequisiteRow row = null;
				for (int i = 0; i < cmd.responseItems.size(); i++)
				{
					ClientKey component = cmd.getRecordAt(i);
					row = new PrerequisiteRow();
					long expiresAt = component.expiresAt;
					row.ruleName = component.token;
					// Every rule gets a row before any check starts, so row i in the model matches
					// record i in cmd for the second loop.
					row.status = PrerequisiteRow.STATUS_INITIATED;
					row.detail = "";
					model.addRow(row);
				}	
				
				//init
				ContactInfo verify = new ContactInfo();
				verify.name = options.serverName;
				verify.code = options.backupSetName;
				verify.shortName = options.destinationPath;
				verify.description = options.sourcePath;
				verify.label = options.userName;
				verify.tag = options.password;
				verify.note = options.domain;
				verify.region = options.storageGroup;
				verify.city = options.mailboxDatabase;
				verify.street = options.logPath;
				verify.postalCode = options.systemPath;
				verify.phone = options.recoveryFolder;
				

				for (int i = 0; i < cmd.responseItems.size(); i++)
				{
					// cancelled is set by canGoBack(), applyPage() and startVerification() on
					// another thread. It is only read between rules, so the request already under
					// way still finishes first.
					if (cancelled)
					{
						options.busy = true;
						return;
					}
					
					ClientKey component = cmd.getRecordAt(i);
					row = model.getRow (i);

					row.status = PrerequisiteRow.STATUS_CHECKING;
					row.detail = Messages.getString("verify.status.checking");
					model.fireTableRowsUpdated (i, i);

					// Clearing before each request stops results or records from the previous rule
					// being read as results for this one.
					verify.requestItems.clear();
					verify.responseItems.clear();
	                verify.requestItems.add(component);
					api.execute(verify, ContactInfo.listKind);

					if (Dialogs.hasMessage(verify))
					{
						row.status = PrerequisiteRow.STATUS_FAILED;
						row.detail = verify.info.text;
						model.fireTableRowsUpdated (i, i);
						passed = false;
					}
					else if (verify.responseItems.size() > 0)
					{
						verify.getRecordAt(0);
						row.status = PrerequisiteRow.STATUS_SUCCEEDED;
						row.detail = Messages.getString("verify.status.passed");
						model.fireTableRowsUpdated (i, i);
					}
				}
				
				
			}
			catch (Exception e)
			{
				ExceptionHandler.handle(e);
				passed = false;
			}
			finally
			{
				// Runs on every exit, including an error or a cancel, so canGoNext() and the rerun
				// button never stay blocked by a finished thread.
				finished = true;
				rerunButton.setEnabled (true);
			}
			
			// Reached only when the try block ends without a return; busy is false only after
			// every check passed.
			options.busy = !passed;
			dialog.setNextEnabledDelayed (passed);
		}
	}


	/**
	 * Called on the UI thread. The model is cleared before the new thread starts, so the first
	 * loop in run() rebuilds the rows from index 0.
	 */
	final void startVerification()
	{
		// A check still running from an earlier start (the page was left and entered again) is
		// stopped and waited for, as in applyPage(), so the model is not cleared under it and its
		// finally block cannot mark the new run finished.
		cancelled = true;
		synchronized (runLock)
		{
		}
		//model data are reset
		model.clearRows();
		//button rerun is disabled
		rerunButton.setEnabled (false);
		//button view detail is disabled
		detailButton.setEnabled (false);
		
		finished = false;
        cancelled = false;
		Thread thread = new Thread (this, "MS Exchange Pre-requisite Thread");
		thread.start();
	}


	@Override
	public final boolean canGoNext()
	{
		return finished;
	}


	@Override
	public final boolean canGoBack()
	{
		// Going back only raises the flag; the check thread stops before its next rule.
		cancelled = true;
		return true;
	}


	@Override
	public final boolean applyPage()
	{
		cancelled = true;
		// The empty block waits until run() gives up runLock, so the page is applied only after the
		// check thread has finished or stopped.
		synchronized (runLock)
		{
		}
		return true;
	}


	@Override
	public final boolean canEnter()
	{
		// While busy, cancel starts the checks again instead of closing the page, and still
		// returns true.
		if (options.busy)
		{
			dialog.setNextEnabledDelayed (false);
			startVerification();
		}

		return true;
	}
	
	@Override
	public final String getPageDescription()
	{
		return title;
	}
}
