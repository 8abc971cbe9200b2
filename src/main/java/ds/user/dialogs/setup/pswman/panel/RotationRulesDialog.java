/*
 * Lets the user browse the password rotation rules loaded from the server, create, edit, delete or
 * refresh them, and finally pick one. Rows come from ValueAckMessage requests into
 * RotationRuleTableModel and are shown through a TableSorter, so every action converts the view
 * row to a model row before it reads userId. New and Edit open PasswordEntryDialog and reload
 * afterwards; Remove sends the row after confirmation and reloads; reloadRules keeps the current
 * selection by userId. Select stores the chosen id and sets selected, which the caller reads
 * through isSelected and getSelectedId once the dialog closes.
 */
package ds.user.dialogs.setup.pswman.panel;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.dialogs.setup.pswman.table.RotationRuleTableModel;
import ds.user.pictures.Icons;
import app.userapi.ValueAckMessage;
import ds.util.GuiUtils;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public final class RotationRulesDialog extends QueuedDialog {

	ApiManager api;

	/**
	 * True only when Select closed the dialog with a row chosen; Cancel and closing the window
	 * leave it false.
	 */
	boolean selected = false;

	/**
	 * The userId of the picked rule; it stays 0 until Select succeeds, so check isSelected before
	 * trusting it.
	 */
	long selectedId = 0;

	RotationRuleTableModel rulesModel = new RotationRuleTableModel();
	TableSorter sorter = new TableSorter(rulesModel);

	public final boolean isSelected() {
		return selected;
	}

	public final long getSelectedId() {
		return selectedId;
	}

	public RotationRulesDialog(Dialog owner, ApiManager api)
	{
		super(owner, true);
		this.api = api;

		cancelButton = new FlatButton();
		selectButton = new FlatButton();
		buttonPanel = new JPanel();
		tableScroll = new JScrollPane();
		table = new JTable();
		newButton = new FlatButton();
		editButton = new FlatButton();
		removeButton = new FlatButton();
		refreshButton = new FlatButton();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(Messages.getString("pswman.rotrules.title"));
		getContentPane().setLayout(new GridBagLayout());

		cancelButton.setIcon(Icons.CANCEL);
		cancelButton.setText(Messages.getString("button.cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				// Cancel clears only the flag; selectedId keeps whatever value it already had.
				selected = false;
				setVisible(false);
				dispose();
			}
		});
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
		getContentPane().add(cancelButton, gridBagConstraints1);

		selectButton.setIcon(Icons.OK);
		selectButton.setText(Messages.getString("button.select"));
		selectButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				// updateButtons already disables Select without a selection; this check guards the
				// same case inside the handler.
				if (table.getSelectedRowCount() == 0)
				{
					return;
				}
				selected = true;
				// Sorting may reorder rows, so the view index is converted first; reading the
				// model with the view index would return a different rule.
				int selectedRow = sorter.convertRowIndexToModel(table.getSelectedRow());
				selectedId = rulesModel.getRow(selectedRow).userId;
				setVisible(false);
				dispose();
			}
		});
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.anchor = GridBagConstraints.EAST;
		gridBagConstraints3.weightx = 1.0D;
		gridBagConstraints3.insets = new Insets(3, 3, 3, 3);
		getContentPane().add(selectButton, gridBagConstraints3);

		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		buttonPanel.setLayout(new GridBagLayout());

		tableScroll.setPreferredSize(new Dimension(350, 250));
		table.setModel(sorter);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tableScroll.setViewportView(table);
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 0;
		// A height of four rows lets the table span the whole column of New, Edit, Remove and
		// Refresh beside it.
		gridBagConstraints11.gridheight = 4;
		gridBagConstraints11.fill = GridBagConstraints.BOTH;
		gridBagConstraints11.weightx = 1.0D;
		gridBagConstraints11.weighty = 1.0D;
		gridBagConstraints11.insets = new Insets(3, 3, 3, 3);
		buttonPanel.add(tableScroll, gridBagConstraints11);

		newButton.setIcon(Icons.NEW);
		newButton.setText(Messages.getString("button.new"));
		newButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				// An id of 0 asks PasswordEntryDialog to create a new rule rather than edit one.
				editRule(0L);
			}
		});
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 1;
		gridBagConstraints4.gridy = 0;
		gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints4.insets = new Insets(3, 3, 3, 3);
		buttonPanel.add(newButton, gridBagConstraints4);

		editButton.setIcon(Icons.EDIT);
		editButton.setText(Messages.getString("button.edit"));
		editButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				if (table.getSelectedRowCount() == 0)
				{
					return;
				}
				int selectedRow = sorter.convertRowIndexToModel(table.getSelectedRow());
				editRule(rulesModel.getRow(selectedRow).userId);
			}
		});
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 1;
		gridBagConstraints5.gridy = 1;
		gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints5.insets = new Insets(3, 3, 3, 3);
		buttonPanel.add(editButton, gridBagConstraints5);

		removeButton.setIcon(Icons.REMOVE);
		removeButton.setText(Messages.getString("button.remove"));
		removeButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e)
			{
				if (table.getSelectedRowCount() == 0)
				{
					return;
				}
				// Only a confirm result of 0 goes on to delete; any other answer leaves the rules
				// untouched.
				if (Dialogs.confirm(RotationRulesDialog.this, Messages

					.getString("pswman.rotrules.q_delete")) == 0)
				{
					int selectedRow = sorter.convertRowIndexToModel(table.getSelectedRow());
					try
					{
						ValueAckMessage d = new ValueAckMessage();
						// The whole row object is sent as the single request item under
						// SECOND_DESCRIPTOR.
						d.requestItems.add(rulesModel.getRow(selectedRow));
						api.execute(d, ValueAckMessage.SECOND_DESCRIPTOR);
						Dialogs.showError(RotationRulesDialog.this, d);
					}
					catch (Exception ex)
					{
						ExceptionHandler.handle(ex);
					}
					// The reload sits outside the try, so the list is refreshed even after the
					// request failed.
					reloadRules();
				}
			}
		});
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 1;
		gridBagConstraints6.gridy = 2;
		gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.anchor = GridBagConstraints.NORTH;
		gridBagConstraints6.insets = new Insets(3, 3, 3, 3);
		buttonPanel.add(removeButton, gridBagConstraints6);

		refreshButton.setIcon(Icons.REFRESH);
		refreshButton.setText(Messages.getString("pswman.rotrules.refreshbutton"));
		refreshButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				reloadRules();
			}
		});
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 1;
		gridBagConstraints7.gridy = 3;
		gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints7.anchor = GridBagConstraints.SOUTH;
		// Vertical weight together with the SOUTH anchor moves Refresh to the bottom of the button
		// column, leaving the spare height above it.
		gridBagConstraints7.weighty = 1.0D;
		gridBagConstraints7.insets = new Insets(3, 3, 3, 3);
		buttonPanel.add(refreshButton, gridBagConstraints7);

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridwidth = 2;
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		gridBagConstraints2.weightx = 1.0D;
		gridBagConstraints2.weighty = 1.0D;
		gridBagConstraints2.insets = new Insets(3, 3, 3, 3);
		getContentPane().add(buttonPanel, gridBagConstraints2);
		pack();
		initialize();
	}

	@Override
	public final String getHelpTopic()
	{
		return HelpTopics.availablePasswordRotationRules;
	}

	private void initialize()
	{
		GuiUtils.equalizeButtonSizes(new AbstractButton[] {
			newButton, cancelButton, editButton, removeButton, selectButton,
			refreshButton });
		table.getSelectionModel()
			.addListSelectionListener(new ListSelectionListener() {
				public final void valueChanged(ListSelectionEvent arg0) {
					updateButtons();
				}
			});
		// Every handler reads only getSelectedRow, so single selection keeps each action aimed at
		// the one row the user sees highlighted.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		sorter.installOnTable(table);
		// Widths are indexed by column, and the loop runs to the table's column count, so the
		// model must have no more than four columns.
		int[] widths = { 30, 180, 60, 60 };
		for (int i = 0; i < table.getColumnCount(); i++)
		{
			TableColumn column = table.getColumnModel().getColumn(i);
			column.setPreferredWidth(widths[i]);
			column.setWidth(widths[i]);
		}
		// Loading comes before updateButtons so the buttons match the table after the first load,
		// when no row is selected yet and Edit, Remove and Select start disabled.
		reloadRules();
		updateButtons();
	}

	/**
	 * Edit, Remove and Select are enabled exactly when a row is selected; New, Refresh and Cancel
	 * are not touched here. Called from the selection listener and at the end of initialize.
	 */
	final void updateButtons()
	{
		boolean anyselected = table.getSelectedRowCount() > 0;
		editButton.setEnabled(anyselected);
		removeButton.setEnabled(anyselected);
		selectButton.setEnabled(anyselected);
	}

	/**
	 * Remembers the selected rule's userId, asks for the full list with value 0 under
	 * FOURTH_DESCRIPTOR, replaces the model rows, then selects the row carrying the same userId
	 * again. Example: if userId 42 was selected and after the reload it sits at model row 3, which
	 * the sorter shows at view row 0, the interval 0 to 0 is selected. If no row matches, this
	 * method selects nothing.
	 */
	final void reloadRules()
	{
		// Zero also means that nothing was selected, so a rule whose userId is 0 is never
		// reselected.
		long nameOfTheSelectedRecord = 0L;
		if (table.getSelectedRowCount() > 0)
		{
			int selectedRow = sorter.convertRowIndexToModel(table.getSelectedRow());
			nameOfTheSelectedRecord = rulesModel.getRow(selectedRow).userId;
		}
		try
		{
			ValueAckMessage d = new ValueAckMessage();
			d.value = 0;
			api
				.execute(d,
					ValueAckMessage.FOURTH_DESCRIPTOR);
			Dialogs.showError(this, d);
			rulesModel.setRows(d.responseItems);

		}
		catch (Exception ex)
		{
			// After a failure setRows is skipped, so the model keeps its earlier rows and the
			// restore step below searches those.
			ExceptionHandler.handle(ex);
		}
		// restore the previous selection if the rule is still present
		if (nameOfTheSelectedRecord != 0L)
		{
			for (int i = 0; i < rulesModel.getRowCount(); i++)
			{
				if (nameOfTheSelectedRecord == rulesModel.getRow(i).userId)
				{
					// The selection model works in view indices, so the matching model row is
					// converted back through the sorter.
					int rec = sorter.convertRowIndexToView(i);
					table.getSelectionModel().setSelectionInterval(rec, rec);
					return;
				}
			}
		}
	}

	/**
	 * Opens PasswordEntryDialog for the given rule id, enqueuing it in pendingActions before show
	 * and cancelling it after show returns. The reload afterwards shows any changes, and because
	 * reloadRules reselects by userId, an edited rule stays selected.
	 */
	private void editRule(long ruleId)
	{
		PasswordEntryDialog dlg = new PasswordEntryDialog(this, api, ruleId);
		dlg.setLocationRelativeTo(this);
		pendingActions.enqueue(dlg);
		dlg.show();
		pendingActions.cancel(dlg);
		reloadRules();
	}

	private JButton newButton;
	private JButton cancelButton;
	private JButton editButton;
	private JButton refreshButton;
	private JButton removeButton;
	private JButton selectButton;
	private JPanel buttonPanel;
	private JScrollPane tableScroll;
	JTable table;
}
