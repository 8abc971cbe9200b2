/*
 * A modal Swing dialog in which the user builds a list of table rows, edited through a date/number
 * editor panel, and picks one name from a combo box filled from the supplied names. The
 * constructor lays out the table, four buttons, a prompt and the combo box on a GridBagLayout,
 * then installs the renderers and editors for Color and Date cells. Every button handler runs
 * under the shared ReentryGuard, so an event that arrives while another guarded handler is running
 * is dropped. OK runs validateSelection, which checks each row's spinner input, requires at least
 * one row and rejects two rows with equal lastStorageUpdate values. Only after all three checks
 * pass does result become 1 and the dialog close; Cancel and closing the window set result to 0.
 */
package ds.user.dialogs.filesum.advanced;

import ds.api.abstractapi.ApiManager;
import widgets.beans.NumericSpinner;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import ds.user.table.filesum.adv.AccDateRenderer;
import ds.user.table.filesum.adv.AccessDateCellEditor;
import ds.user.table.filesum.adv.AccessEditorPanel;
import ds.user.table.filesum.adv.FileSummaryTableModel;
import ds.user.table.filesum.adv.VirtualAccessRow;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import app.util.table.ColorCellEditor;
import app.util.table.ColorCellRenderer;
import ds.util.windows.QueuedDialog;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * This dialog lets the user specify a list of intervals and return dates.
 */
public final class VirtualSelectAccScalesDialog extends QueuedDialog {
	/** Guards against reentrant code execution. */
	ReentryGuard guard = new ReentryGuard();
	/** Table model that stores editing data. */
	FileSummaryTableModel tableModel = new FileSummaryTableModel();
	/** Dialog result value. */
	int result = 0;
	/** Available scale names. */
	private String[] scaleNames;
	/** Operation mode. */
	private int mode = 0;

	/** Scroll pane instance. */
	JScrollPane scrollPane;
	/** Table instance. */
	JTable table;
	/** OK button. */
	private JButton okButton;
	/** Cancel button. */
	private JButton cancelButton;
	/** The add button. */
	JButton addButton;
	/** Remove button. */
	JButton removeButton;
	/** Scale names combo box. */
	JComboBox centerBox;
	/** Combo box prompt. */
	private JLabel prompt;
	/** Spacer panel. */
	private JPanel spacer;

	/**
	 * Creates new instance of <code>VirtualSelectAccScalesDialog</code>.
	 * 
	 * @param parent parent window (frame or dialog).
	 * @param modal modal flag; the dialog is always modal.
	 * @param apiManager API manager.
	 * @param scales available scale names.
	 * @param mode dialog operation mode.
	 */
	public VirtualSelectAccScalesDialog(Dialog parent, boolean modal, ApiManager apiManager,
			String[] scales, int mode) {
		// The modal argument is ignored and true is always passed, so showing the dialog blocks
		// the caller until it is hidden.
		super(parent, true);
		UserSession.ensureLoaded();
		this.scaleNames = scales;
		this.mode = mode;

		scrollPane = new JScrollPane();
		table = new JTable();
		okButton = new FlatButton();
		cancelButton = new FlatButton();
		addButton = new FlatButton();
		removeButton = new FlatButton();
		prompt = new JLabel();
		centerBox = new JComboBox();
		spacer = new JPanel();

		setTitle(Messages.getString("dialogs.filesum.adv.VirtualSelectAccScales.title")); //$NON-NLS-1$
		addWindowListener(new WindowAdapter() {

			public final void windowClosing(WindowEvent e) {
				// Closing the window is treated the same as Cancel.
				result = 0;
				setVisible(false);
				dispose();
			}
		});
		getContentPane().setLayout(new GridBagLayout());
		scrollPane.setPreferredSize(new Dimension(300, 230));
		table.setModel(tableModel);
		// Auto-resize is off so that the preferred widths set below (20 and 255) are kept instead
		// of being stretched to the viewport.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		scrollPane.setViewportView(table);
		GridBagConstraints gridBagConstraints4;
		gridBagConstraints4 = new GridBagConstraints();
		// The table spans grid columns 0-1 and rows 0-4. The buttons sit in column 2, rows 0-3,
		// the spacer is in row 4, and the prompt and combo box are in row 5.
		gridBagConstraints4.gridwidth = 2;
		gridBagConstraints4.gridheight = 5;
		gridBagConstraints4.fill = GridBagConstraints.BOTH;
		gridBagConstraints4.weightx = 1.0;
		gridBagConstraints4.weighty = 1.0;
		gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(scrollPane, gridBagConstraints4);
		okButton.setIcon(PictureIcons.okIcon);
		okButton.setMnemonic('O');
		okButton.setText(Messages.getString("button.ok")); //$NON-NLS-1$
		okButton.addActionListener(new ActionListener() {

			public final void actionPerformed(ActionEvent e) {
				try {
					// enter throws ReentryException when another guarded handler is already
					// running, and the event is then ignored.
					guard.enter();
					validateSelection();
				} catch (ReentryException rex) {
					// ignore reentry events.
				} catch (Exception ex) {
					// Any other failure from validation is reported through ExceptionHandler
					// rather than propagating to the event thread.
					ExceptionHandler.handle(ex);
				} finally {
					guard.exit();
				}
			}
		});
		GridBagConstraints gridBagConstraints9;
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 2;
		gridBagConstraints9.gridy = 0;
		gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints9.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(okButton, gridBagConstraints9);
		cancelButton.setIcon(PictureIcons.cancelIcon);
		cancelButton.setMnemonic('C');
		cancelButton.setText(Messages.getString("button.cancel")); //$NON-NLS-1$
		cancelButton.addActionListener(new ActionListener() {

			public final void actionPerformed(ActionEvent e) {
				try {
					guard.enter();
					result = 0;
					setVisible(false);
					dispose();
				} catch (ReentryException rex) {
					// ignore reentry events.
				} finally {
					guard.exit();
				}
			}
		});
		GridBagConstraints gridBagConstraints10;
		gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 2;
		gridBagConstraints10.gridy = 1;
		gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints10.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(cancelButton, gridBagConstraints10);
		addButton.setIcon(PictureIcons.addIcon);
		addButton.setMnemonic('A');
		addButton.setText(Messages.getString("button.add")); //$NON-NLS-1$
		addButton.addActionListener(new ActionListener() {

			public final void actionPerformed(ActionEvent e) {
				try {
					guard.enter();
					// Commits any open cell edit to the model before a row is added, so the
					// pending value is written to its own row.
					stopEditing();
					// add the new row to the table
					tableModel.addRow();
					// Builds a rectangle at the bottom of the table covering the second column: x
					// is the first column's width and y is the table height minus the last row's
					// height. For example, a height of 120 with 24-pixel rows gives y = 96.
					int rowHeight = table.getHeight();
					int lastRowHeight = table.getRowHeight(tableModel.getRowCount() - 1);
					TableColumn columnOne = table.getColumnModel().getColumn(0);
					TableColumn columnTwo = table.getColumnModel().getColumn(1);
					scrollPane.getViewport().scrollRectToVisible(
							new Rectangle(columnOne.getWidth(), rowHeight - lastRowHeight, columnTwo
									.getWidth(), lastRowHeight));
					// Selects the new last row and opens its value cell for editing.
					// findValueColumn finds that cell even if the user has reordered the columns.
					int index = tableModel.getRowCount() - 1;
					table.getSelectionModel().setSelectionInterval(index, index);
					table.editCellAt(index, findValueColumn());
					table.requestFocus();
				} catch (ReentryException rex) {
					// ignore reentry events.
				} finally {
					guard.exit();
				}
			}
		});
		GridBagConstraints gridBagConstraints7;
		gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 2;
		gridBagConstraints7.gridy = 2;
		gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(addButton, gridBagConstraints7);
		removeButton.setIcon(PictureIcons.removeIcon);
		removeButton.setMnemonic('R');
		removeButton.setText(Messages.getString("button.remove")); //$NON-NLS-1$
		// Starts disabled; the selection listener enables it once a row is selected.
		removeButton.setEnabled(false);
		removeButton.addActionListener(new ActionListener() {

			public final void actionPerformed(ActionEvent e) {
				try {
					guard.enter();
					// Editing is stopped first so the editor does not stay open on a row that is
					// being removed.
					stopEditing();
					tableModel.removeRows(table.getSelectedRows());
					table.changeSelection(-1, -1, true, true);
				} catch (ReentryException rex) {
					// ignore reentry events.
				} finally {
					guard.exit();
				}
			}
		});
		GridBagConstraints gridBagConstraints8;
		gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 2;
		gridBagConstraints8.gridy = 3;
		gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints8.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(removeButton, gridBagConstraints8);
		prompt.setDisplayedMnemonic('s');
		prompt.setLabelFor(centerBox);
		prompt.setText(Messages.getString("dialogs.filesum.adv.VirtualSelectAccScales.CenterPrompt")); //$NON-NLS-1$
		GridBagConstraints gridBagConstraints3;
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 5;
		gridBagConstraints3.anchor = GridBagConstraints.WEST;
		gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(prompt, gridBagConstraints3);
		centerBox.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
			}
		});
		GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(centerBox, gridBagConstraints1);
		// The spacer has zero size but takes all the vertical weight, so extra height goes to row
		// 4 and the buttons stay packed at the top.
		spacer.setMinimumSize(new Dimension(0, 0));
		spacer.setPreferredSize(new Dimension(0, 0));
		GridBagConstraints gridBagConstraints2;
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 2;
		gridBagConstraints2.gridy = 4;
		gridBagConstraints2.weighty = 1.0;
		getContentPane().add(spacer, gridBagConstraints2);
		// Must run after centerBox has been created, because it fills the combo box from
		// scaleNames.
		initialize();
		// Row height is taken from a fresh AccessEditorPanel so the date editor fits inside a row.
		table.setRowHeight(new AccessEditorPanel().getPreferredSize().height);
		table.setDefaultRenderer(Color.class, new ColorCellRenderer());
		table.setDefaultEditor(Color.class, new ColorCellEditor(this));
		table.getColumnModel().getColumn(0).setPreferredWidth(20);
		table.getColumnModel().getColumn(1).setPreferredWidth(255);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			public final void valueChanged(ListSelectionEvent e) {
				// getSelectedRow returns -1 when nothing is selected, which disables Remove.
				removeButton.setEnabled(table.getSelectedRow() >= 0);
			}
		});
		table.setDefaultRenderer(Date.class, new AccDateRenderer());
		table.setDefaultEditor(Date.class, new AccessDateCellEditor());
		// Packing first and then using the preferred size as the minimum keeps the dialog from
		// shrinking below its packed layout.
		pack();
		setMinimumSize(this.getPreferredSize());
		// Mode 1 swaps in the host prompt; every other mode keeps the prompt set earlier. The size
		// was computed with the earlier text.
		if (this.mode == 1) {
			prompt.setText(Messages.getString("dialogs.filesum.adv.VirtualSelectAccScales.HostPrompt")); //$NON-NLS-1$
		}
	}

	/**
	 * Finds duplicate intervals.
	 * 
	 * @param pos receives the cell (column, row) of the first duplicate found.
	 * @return error message, or <code>null</code> if there are no duplicates.
	 */
	private String findDuplicateInterval(Point pos) {
		// Compares each pair i < j once, so 4 rows give 6 comparisons. The first match reports row
		// j, the later row, together with the view index of the value column.
		for (int i = 0; i < tableModel.getRowCount() - 1; i++) {
			for (int j = i + 1; j < tableModel.getRowCount(); j++) {
				VirtualAccessRow row = tableModel.getRow(i);
				VirtualAccessRow row2 = tableModel.getRow(j);
				if (row.storage.lastStorageUpdate.equals(row2.storage.lastStorageUpdate)) {
					pos.x = findValueColumn();
					pos.y = j;
					return Messages.getString("dialogs.filesum.adv.SelectAccScales.EnterInterval"); //$NON-NLS-1$
				}
			}
		}
		return null;
	}

	/**
	 * Finds value column.
	 * 
	 * @return value column index.
	 */
	final int findValueColumn() {
		// Walks the view columns until it finds the one showing model column 1. If no view column
		// shows it, getColumn throws once retval passes the last column.
		int retval = 0;
		// find the view column that shows model column 1
		while (table.getColumnModel().getColumn(retval).getModelIndex() != 1) {
			retval++;
		}
		return retval;
	}

	/**
	 * Returns dialog's help topic.
	 * 
	 * @return help topic string.
	 */
	@Override
	public final String getHelpTopic() {
		return HelpTopics.selectAccessIntervals;
	}

	/**
	 * Executed when dialog is initialized.
	 */
	private void initialize() {
		try {
			centerBox.removeAllItems();
			// Each name is wrapped in a ComboItem with the same value, 1L.
			for (int i = 0; i < scaleNames.length; i++) {
				centerBox.addItem(new ComboItem(scaleNames[i], 1L));
			}
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
		}
	}

	/**
	 * Validate selection.
	 */
	private void validateSelection() {
		try {
			// The single default Date editor is shared by all rows. Opening each row in turn loads
			// that row into the same panel and spinner, which are then checked.
			AccessDateCellEditor dateEditor = (AccessDateCellEditor) table
					.getDefaultEditor(Date.class);
			AccessEditorPanel outPanel = (AccessEditorPanel) dateEditor
					.getComponent();
			NumericSpinner field = outPanel
					.getNumberField();
			for (int i = 0; i < table.getRowCount(); i++) {
				// Uses view column 1 directly here, unlike the Add handler, which calls
				// findValueColumn.
				table.editCellAt(i, 1);
				if (!GuiUtils.validateInputs(field)) {
					// On invalid input the row is selected and the method returns with its editor
					// still open, so the dialog stays up.
					table.changeSelection(i, 1, false, false);
					return;
				}
			}
			stopEditing();
			// An empty list is rejected, and focus moves to Add so the user can create a row.
			if (this.tableModel.getRowCount() == 0) {
				Dialogs.showMessage(this,
						Messages.getString("dialogs.filesum.adv.VirtualSelectAccScales.EnterLastStorageUpdate")); //$NON-NLS-1$
				addButton.requestFocus();
				guard.exit();
				return;
			}
			Point pos = new Point();
			String message = findDuplicateInterval(pos);
			if (message != null) {
				// a duplicate interval exists; let the user edit it
				int rowHeight = table.getHeight();
				int lastRowHeight = table.getRowHeight(tableModel
						.getRowCount() - 1);
				TableColumn columnOne = table.getColumnModel().getColumn(0);
				TableColumn columnTwo = table.getColumnModel().getColumn(1);
				scrollPane.getViewport().scrollRectToVisible(
						new Rectangle(columnOne.getWidth(), rowHeight
								- lastRowHeight, columnTwo.getWidth(),
								lastRowHeight));
				table.getSelectionModel().setSelectionInterval(pos.y, pos.y);
				table.editCellAt(pos.y, pos.x);
				Dialogs.showMessage(this, message);
				// Focuses the spinner and resets it to 0 so the user enters a new value for the
				// duplicate.
				field.requestFocus();
				field.setValue(0);
				guard.exit();
				return;
			}
			// Reaching this point means every check passed; this is the only place result becomes
			// 1.
			result = 1;
			stopEditing();
			setVisible(false);
			dispose();
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
		}
	}

	/**
	 * Stops currently active editing.
	 */
	final void stopEditing() {
		// getCellEditor returns the editor for the cell being edited, and stopCellEditing commits
		// its value to the model.
		if (table.isEditing()) {
			CellEditor editor = table.getCellEditor(table.getEditingRow(), table
					.getEditingColumn());
			editor.stopCellEditing();
		}
	}
}
