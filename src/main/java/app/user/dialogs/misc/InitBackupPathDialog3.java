/*
 * Shows backup path entries from an ApiManager service in a sortable single-selection table and
 * lets the user choose, add or delete one. reload() fetches the list, drops adjacent duplicate
 * paths, fills the model, sorts it and selects a row. The row is matched by searchText after an
 * add, otherwise by initialId. Selecting a row calls initialize(), which enables OK and Delete.
 * After the dialog is hidden, the caller reads getResultCode() and getResultId().
 */
package app.user.dialogs.misc;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.table.InitBackupPathTableModel;
import app.userapi.AccountRecord7;
import app.userapi.KindRecord;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.PendingActionQueue;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog listing backup paths, with buttons to add, delete and choose one.
 */
public final class InitBackupPathDialog3 extends QueuedDialog
{
	/**
	 * Stays 0 unless OK sets it to 1, or Cancel sets it to 1 because initialId is positive and no
	 * row is selected.
	 */
	public int resultCode = 0;
	ApiManager service;
	InitBackupPathTableModel model;
	TableSorter sorter;
	private GlassPane glassPane = new GlassPane();
	/**
	 * Matched against each entry's createdAt to preselect a row in reload, and checked by Cancel
	 * to choose resultCode.
	 */
	long initialId;
	/**
	 * Set only by OK, to the chosen entry's createdAt; while it stays 0, getResultId reports -1.
	 */
	long resultId;
	/**
	 * Guards addButtonActionPerformed: a second entry while one is running throws
	 * ReentryException, which that method catches and ignores.
	 */
	ReentryGuard busyState = new ReentryGuard();
	/**
	 * Holds the add dialog while it is shown; it is removed again once show() returns.
	 */
	PendingActionQueue windowStack = new PendingActionQueue();
	/**
	 * Path typed in the add dialog; reload uses it instead of initialId to pick the row, then
	 * clears it.
	 */
	String searchText = "";
	@Override
	public final String getHelpTopic()
	{
		return HelpTopics.initBackupPath;
	}
	/**
	 * This constructor keeps id as initialId, so the matching row is preselected and Cancel may
	 * yield resultCode 1.
	 */
	public InitBackupPathDialog3(Frame frame, boolean modal, ApiManager service2, long id) {
		// The superclass always receives true, so the dialog is modal whatever the modal argument
		// says.
		super(frame, true);
		this.model = new InitBackupPathTableModel();
		// The table displays the sorter, not the model, so every view row index must go through
		// convertRowIndexToModel before model.getEntry.
		this.sorter = new TableSorter(model);
		this.initialId = id;
		// Must come after model and sorter exist, because buildUi installs the sorter on the table
		// and ends by calling reload.
		buildUi(service2);
	}

	public InitBackupPathDialog3(Dialog parent, boolean modal, ApiManager service2, long id) {
		super(parent, true);
		this.model = new InitBackupPathTableModel();
		this.sorter = new TableSorter(model);
		this.initialId = id;
		buildUi(service2);
	}

	private void buildUi(final ApiManager service2) {
		mainPanel = new JPanel();
		tablePanel = new JPanel();
		tableScroll = new JScrollPane();
		this.table = new JTable();

		addButton = new FlatButton();
		deleteButton = new FlatButton();
		okButton = new FlatButton();
		cancelButton = new FlatButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(Messages.getString("dialogs.config.panel.InitBackupPathDlg.Title")); // NOI18N
		getContentPane().setLayout(new GridBagLayout());

		mainPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.config.panel.InitBackupPathDlg.PathPanelTitle"))); // NOI18N
		mainPanel.setMinimumSize(new Dimension(510, 230));
		mainPanel.setPreferredSize(new Dimension(510, 230));
		mainPanel.setLayout(new GridBagLayout());

		tablePanel.setBorder(BorderFactory.createTitledBorder(""));
		tablePanel.setMinimumSize(new Dimension(360, 200));
		tablePanel.setPreferredSize(new Dimension(360, 200));
		tablePanel.setLayout(new GridBagLayout());

		tableScroll.setMinimumSize(new Dimension(360, 120));
		tableScroll.setPreferredSize(new Dimension(360, 120));

		table.setModel(sorter);
		// With auto-resize off, the fixed widths set below are kept and wide columns scroll
		// horizontally instead of being squeezed.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tableScroll.setViewportView(table);

		GridBagConstraints gridBagConstraints;

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(3, 5, 2, 5);
		tablePanel.add(tableScroll, gridBagConstraints);

		addButton.setIcon(PictureIcons.addIcon);
		ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
		addButton.setText(bundle.getString("button.add")); // NOI18N
		addButton.addActionListener(new java.awt.event.ActionListener()		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				addButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 0, 0, 9);
		tablePanel.add(addButton, gridBagConstraints);

		deleteButton.setIcon(PictureIcons.removeIcon);
		deleteButton.setText(Messages.getString("button.delete")); // NOI18N
		deleteButton.addActionListener(new java.awt.event.ActionListener()		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				deleteButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 9, 0, 0);
		tablePanel.add(deleteButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 3, 2, 3);
		mainPanel.add(tablePanel, gridBagConstraints);

		okButton.setIcon(PictureIcons.okIcon);
		okButton.setText(bundle.getString("button.ok")); // NOI18N
		okButton.addActionListener(new java.awt.event.ActionListener()		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				okButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		mainPanel.add(okButton, gridBagConstraints);

		cancelButton.setIcon(PictureIcons.cancelIcon);
		cancelButton.setText(bundle.getString("button.cancel")); // NOI18N
		cancelButton.addActionListener(new java.awt.event.ActionListener()		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cancelButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(7, 0, 0, 0);
		mainPanel.add(cancelButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(10, 3, 10, 3);
		getContentPane().add(mainPanel, gridBagConstraints);

		pack();

		this.pack();
		// This glass pane is made visible for the duration of reload.
		this.setGlassPane(glassPane);

		// The service must be set before the reload call at the end of this method, which uses it.
		this.service = service2;
		// Columns 0 to 3 are read from the column model, so the model must provide at least four
		// columns. Column 0 is pinned to 20 pixels because its minimum and maximum are equal.
		this.table.getColumnModel().getColumn(0).setMinWidth(20);
		this.table.getColumnModel().getColumn(0).setMaxWidth(20);
		this.table.getColumnModel().getColumn(0).setPreferredWidth(20);
		this.table.getColumnModel().getColumn(0).setWidth(20);
		this.table.getColumnModel().getColumn(1).setMinWidth(100);
		this.table.getColumnModel().getColumn(1).setPreferredWidth(300);
		this.table.getColumnModel().getColumn(2).setMinWidth(100);
		this.table.getColumnModel().getColumn(2).setPreferredWidth(150);
		this.table.getColumnModel().getColumn(3).setMinWidth(100);
		this.table.getColumnModel().getColumn(3).setPreferredWidth(150);

		sorter.installOnTable(this.table);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener()		{
			public void valueChanged(ListSelectionEvent event)
			{
				// Reacts only to the final event of a selection change, so dragging across rows
				// refreshes the buttons once.
				if (!event.getValueIsAdjusting())
				{
					initialize();
				}
			}
		});
		GuiUtils.addRecenterListener(this);

		JButton[] buttons = new JButton[4];
		buttons[0] = this.okButton;
		buttons[1] = this.cancelButton;
		buttons[2] = addButton;
		buttons[3] = deleteButton;
		GuiUtils.equalizeButtonSizes(buttons);

		// Runs with no row selected, so OK and Delete start disabled. If reload then selects a
		// row, the listener re-enables them.
		this.initialize();
		this.reload();

	}

	public final void initialize()
	{
		try
		{
			int row = this.table.getSelectedRow();
			if (row < 0) {
				this.okButton.setEnabled(false);
				this.deleteButton.setEnabled(false);
				return;
			}
			this.okButton.setEnabled(true);
			this.deleteButton.setEnabled(true);

			// Asks for the cell one row below the selection, so the next row also scrolls into
			// view when one exists.
			table.scrollRectToVisible(table.getCellRect(row + 1, table.getSelectedColumn(), true));
			sorter.convertRowIndexToModel(row);
		}
		catch (Exception exception)
		{
			ExceptionHandler.handle(exception);
		}
	}
	/**
	 * Sends a KIND_LIST request with value 0 and shows the returned items. It then picks the row
	 * to select and clears searchText. The glass pane covers the dialog meanwhile.
	 */
	final void reload()
	{
		this.glassPane.setVisible(true);
		try {
			KindRecord r = new KindRecord();
			r.value = 0;
			this.service.execute(r, KindRecord.KIND_LIST);
			Dialogs.showError(this, r);
			// drop consecutive entries with the same path
			for (int i = r.responseItems.size() - 1; i > 0; i--) {
				// The loop walks backward so that removing index i leaves indices still to be
				// visited unchanged. Only neighbours are compared: titles [A, A, B, A] become [A,
				// B, A]. At i=1 the first A matches and is removed, while the last A stays. A
				// non-AccountRecord7 item fails the cast and goes to the catch block.
				AccountRecord7 previousGroup = (AccountRecord7) r.responseItems.get(i - 1);
				AccountRecord7 currentGroup = (AccountRecord7) r.responseItems.get(i);
				if (previousGroup.title.equals(currentGroup.title)) {
					r.responseItems.remove(i);
				}
			}
			model.setEntries(r.responseItems);
			// Sorting happens before matching, so i below is a view row and must be converted to a
			// model index.
			sorter.sortByColumn(0);
			if (r.responseItems.size() > 0) {
				// After an add, the new entry is found by its path title. Otherwise initialId is
				// compared with createdAt. In both cases only the first matching view row is
				// selected.
				if (this.searchText.length() > 0) {
					for (int i = 0; i < r.responseItems.size(); i++) {
						int entryIndex = sorter.convertRowIndexToModel(i);
						AccountRecord7 currentGroup = model.getEntry(entryIndex);
						if (this.searchText.equals(currentGroup.title.toString())) {
							table.setRowSelectionInterval(i, i);
							table.scrollRectToVisible(table.getCellRect(i + 1, table.getSelectedColumn(), true));
							break;
						}
					}
				} else {
					for (int i = 0; i < r.responseItems.size(); i++) {
						int entryIndex = sorter.convertRowIndexToModel(i);
						AccountRecord7 currentGroup = model.getEntry(entryIndex);
						if (currentGroup.createdAt == this.initialId) {
							table.setRowSelectionInterval(i, i);
							table.scrollRectToVisible(table.getCellRect(i + 1, table.getSelectedColumn(), true));
							break;
						}
					}
				}
			}
			// Cleared so that later reloads, such as after a delete, fall back to matching
			// initialId.
			this.searchText = "";
		} catch (Exception exception) {
			ExceptionHandler.handle(exception);
		} finally {
			// Runs even when the service call or a cast throws, so the dialog never stays covered.
			this.glassPane.setVisible(false);
		}
	}
	/**
	 * Records the selected entry's createdAt as resultId and sets resultCode to 1. It only hides
	 * the dialog, without disposing it.
	 */
	private void okButtonActionPerformed(ActionEvent e)
	{
		int row = this.table.getSelectedRow();
		// The row is checked against the model's count as well as for -1, so a stale selection
		// cannot reach model.getEntry.
		if (row < 0 || row >= this.model.getRowCount()) {
			return;
		}
		table.scrollRectToVisible(table.getCellRect(row + 1, table.getSelectedColumn(), true));
		int entryIndex = sorter.convertRowIndexToModel(row);
		AccountRecord7 c = model.getEntry(entryIndex);
		this.resultId = c.createdAt;
		this.setVisible(false);
		resultCode = 1;
	}

	/**
	 * Sends a KIND_DELETE request with the selected entry's createdAt as value, then reloads. With
	 * searchText empty, the reload reselects by initialId.
	 */
	private void deleteButtonActionPerformed(ActionEvent e)
	{
		int row = table.getSelectedRow();
		if (row < 0 || row >= this.model.getRowCount()) {
			// Without a valid row, the button is switched off instead of sending a request.
			this.deleteButton.setEnabled(false);
			return;
		}
		table.scrollRectToVisible(table.getCellRect(row + 1, table.getSelectedColumn(), true));
		int entryIndex = sorter.convertRowIndexToModel(row);
		AccountRecord7 c = model.getEntry(entryIndex);
		try
		{
			KindRecord r = new KindRecord();
			r.value = c.createdAt;
			this.service.execute(r, KindRecord.KIND_DELETE);
			Dialogs.showError(this, r);
			this.reload();
		}
		catch (Exception exception)
		{
			ExceptionHandler.handle(exception);
		}
	}

	/**
	 * Opens the modal add dialog centred on this window. If its result is 1, the typed path,
	 * encryption type and key are sent as one KIND_ADD item, and then the table is reloaded.
	 */
	private void addButtonActionPerformed(ActionEvent e)
	{
		try
		{
			this.busyState.enter();
			InitBackupDialog dialog = new InitBackupDialog(this, true, this.service);
			dialog.setLocation(GuiUtils.getCenteredLocation(SwingUtilities.getWindowAncestor(this), dialog));
			this.windowStack.enqueue(dialog);
			// show() blocks until the user closes the modal add dialog, so windowStack.cancel runs
			// only after that.
			dialog.show();
			windowStack.cancel(dialog);
			if (dialog.result == 1) {
				try {
					KindRecord r = new KindRecord();
					AccountRecord7 entry = new AccountRecord7();
					entry.title = dialog.pathField.getText();
					entry.level = dialog.getEncType();
					entry.tag = dialog.getKey();
					// Set before the service call, so the following reload selects the entry just
					// added by its path.
					this.searchText = dialog.pathField.getText();
					r.requestItems.add(entry);
					this.service.execute(r, KindRecord.KIND_ADD);
					Dialogs.showError(this, r);
					this.reload();
				} catch (Exception exception) {
					// Reset on failure so a later reload does not search for a path that was never
					// stored.
					this.searchText = "";
					ExceptionHandler.handle(exception);
				}
			}
		}
		catch (ReentryException exception)
		{
		}
		finally
		{
			this.busyState.exit();
		}
	}

	/**
	 * Sets resultCode to 1 only when an initial id was given and no valid row is selected. For
	 * example, initialId 5 with no selection gives 1, but any selected row gives 0. Unlike OK,
	 * Cancel also disposes the dialog.
	 */
	private void cancelButtonActionPerformed(ActionEvent e)
	{
		int row = this.table.getSelectedRow();
		if (this.initialId > 0 && (row < 0 || row >= this.model.getRowCount())) {
			this.resultCode = 1;
		} else {
		this.resultCode = 0;
		}
		this.setVisible(false);
		this.dispose();
	}

	private JButton addButton;
	private JButton cancelButton;
	JButton deleteButton;
	private JButton okButton;
	private JPanel tablePanel;
	private JPanel mainPanel;
	private JScrollPane tableScroll;
	JTable table;

	public final int getResultCode() {
		return resultCode;
	}
	/**
	 * Any value of 0 or below, including the default when OK was never pressed, is reported as -1.
	 */
	public final long getResultId()
	{
		if (this.resultId > 0) {
			return this.resultId;
		}
		return -1;
	}
}
