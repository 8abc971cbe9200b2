/*
 * Shows a dialog listing the backup sets fetched from the server through a BackupListRequest, lets
 * the user mark sets, and returns the marked ones as LinkedRecord objects. The constructor builds
 * the layout, loads the rows into SelectableSetTableModel together with the caller's earlier
 * selection, and wires OK and Cancel to the accepted flag. A caller shows the dialog, then reads
 * isAccepted and, if it is true, getSelectedSets; both read plain fields, so they still answer
 * after the dialog is disposed.
 */
package ds.user.dialogs.setup.pswman.panel;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.dialogs.setup.pswman.table.SelectableSetTableModel;
import ds.user.pictures.Icons;
import app.userapi.BackupListRequest;
import app.userapi.LinkedRecord;
import app.userapi.UserProfile2;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class PasswordSetSelectDialog extends QueuedDialog {

	private ApiManager api;

	/**
	 * The table displays the sorter, but getSelectedSets reads setsModel directly, so results come
	 * out in model order, not in the order shown on screen.
	 */
	private SelectableSetTableModel setsModel = new SelectableSetTableModel();
	private TableSorter sorter = new TableSorter(setsModel);

	/**
	 * Becomes true only through OK; Cancel and closing the window both leave it false.
	 */
	boolean accepted = false;

	public PasswordSetSelectDialog(Dialog owner, ApiManager api,
		ArrayList alrady_selected)
	{
		super(owner, true);
		this.api = api;

		selectionPanel = new JPanel();
		tableScroll = new JScrollPane();
		table = new JTable();
		okButton = new FlatButton();
		cancelButton = new FlatButton();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(Messages.getString("pswman.sets.select_title"));
		getContentPane().setLayout(new GridBagLayout());

		selectionPanel.setBorder(BorderFactory
			.createTitledBorder(Messages.getString("pswman.sets.availabe")));
		selectionPanel.setLayout(new GridBagLayout());

		tableScroll.setPreferredSize(new Dimension(400, 350));
		table.setModel(sorter);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tableScroll.setViewportView(table);
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.fill = GridBagConstraints.BOTH;
		gridBagConstraints3.weightx = 1.0D;
		gridBagConstraints3.weighty = 1.0D;
		gridBagConstraints3.insets = new Insets(3, 3, 3, 3);
		selectionPanel.add(tableScroll, gridBagConstraints3);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		getContentPane().add(selectionPanel, gridBagConstraints);

		okButton.setIcon(Icons.OK);
		okButton.setText(Messages.getString("button.ok"));
		// OK starts disabled and is enabled by the first change event from the model; nothing in
		// this class disables it again.
		okButton.setEnabled(false);
		okButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				// The flag is set before dispose so that a caller reading isAccepted after the
				// dialog closes sees the user's choice.
				accepted = true;
				setVisible(false);
				dispose();
			}
		});
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
		getContentPane().add(okButton, gridBagConstraints1);

		cancelButton.setIcon(Icons.CANCEL);
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				accepted = false;
				setVisible(false);
				dispose();
			}
		});
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.weightx = 1.0D;
		gridBagConstraints2.insets = new Insets(3, 3, 3, 3);
		getContentPane().add(cancelButton, gridBagConstraints2);
		pack();

		sorter.installOnTable(table);
		// The request sits in a try so that a failed load goes to ExceptionHandler and the dialog
		// still finishes building.
		try
		{
			BackupListRequest d = new BackupListRequest();
			api.execute(d, BackupListRequest.DESCRIPTOR);
			Dialogs.showError(this, d);
			// setRows receives both the server's list and the caller's already selected list.
			setsModel.setRows(d.responseItems, alrady_selected);

		}
		catch (Exception ex)
		{
			ExceptionHandler.handle(ex);
		}
		// This listener is added after setRows, so loading the initial rows is not heard as a
		// change and OK stays disabled until the user alters the model.
		setsModel.addChangeListener(new ChangeListener() {
			public final void stateChanged(ChangeEvent arg0) {
				okButton.setEnabled(true);
			}
		});
		// Preferred widths for the first four columns, in order; the model must expose at least
		// four columns or getColumn throws. Column 0 is then pinned at exactly 20 pixels by equal
		// minimum and maximum widths.
		int[] widths = { 20, 90, 170, 70 };
		for (int i = 0; i < widths.length; i++)
		{
			table.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
		}
		table.getColumnModel().getColumn(0).setMinWidth(20);
		table.getColumnModel().getColumn(0).setMaxWidth(20);
	}

	@Override
	public final String getHelpTopic()
	{
		return HelpTopics.selectBackupSetsPasswordManagement;
	}

	public final boolean isAccepted() {
		return accepted;
	}

	/**
	 * Walks every model row, and for each row the model reports as selected it builds a
	 * LinkedRecord from its UserProfile2: id from createdTicks, url from title, description from
	 * description, notes from code, title from owner, and parentId fixed at 1. With nothing
	 * selected it returns an empty list.
	 */
	public final ArrayList getSelectedSets()
	{
		ArrayList sets = new ArrayList();
		for (int i = 0; i < setsModel.getRowCount(); i++)
		{
			if (setsModel.isSelected(i))
			{
				UserProfile2 profile = setsModel.getItem(i);
				LinkedRecord record = new LinkedRecord();
				record.id = profile.createdTicks;
				record.url = profile.title;
				record.description = profile.description;
				record.notes = profile.code;
				record.title = profile.owner;
				record.parentId = 1;
				sets.add(record);
			}
		}
		return sets;
	}

	private JPanel selectionPanel;
	private JScrollPane tableScroll;
	private JTable table;
	JButton okButton;
	private JButton cancelButton;
}
