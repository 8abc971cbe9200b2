/*
 * Wizard page that lets the user move report columns between an "available" list and an ordered
 * "selected" list, then saves the selected names into the shared export settings. canEnter loads
 * the column details for the dataset's view id from columnSource, leaves out locked ones, and
 * splits the rest using the display-column names already stored in session.dataset. It reloads
 * only when the view id or dataset id has changed since the last attempt. Add and remove move
 * items between the two list models, and up and down reorder one selected item. canGoNext refuses
 * to advance with no selected columns and otherwise stores the names in display order.
 */
package ds.customreports.exportdata;

import widgets.beans.FlatButton;
import ds.customreports.datamanager.ReportDataAccess;
import ds.customreports.datamanager.ReportDetails;
import ds.customreports.model.ReportListModel;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.util.GuiUtils;
import ds.util.dialog.BasePage2;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class DataColumnsPanel extends BasePage2 {

	/**
	 * Queried in canEnter for the column details of a view id.
	 */
	private ReportDataAccess columnSource;

	/**
	 * Shared wizard settings: canEnter reads the dataset's view id, id and display columns, and
	 * canGoNext writes the display columns back.
	 */
	private ExportSettings session;

	/**
	 * Together with lastDatasetId, this records the settings of the last load attempt; canEnter
	 * compares both before deciding to reload.
	 */
	private long lastViewId;

	private long lastDatasetId;

	ReportListModel availableColumns = new ReportListModel(true);

	/**
	 * Backs selectedList; its order is the column order canGoNext saves.
	 */
	ReportListModel selectedColumns = new ReportListModel(false);

	JButton addButton;

	JButton downButton;

	JButton removeButton;

	JButton upButton;

	private JLabel availableLabel;

	private JLabel selectedLabel;

	private JScrollPane availableScroll = new JScrollPane();

	private JScrollPane selectedScroll = new JScrollPane();

	JLabel descriptionLabel;

	JList availableList = new JList();

	JList selectedList = new JList();

	public DataColumnsPanel(JDialog dialog, ReportDataAccess columnSource,
			ExportSettings session) {

		addButton = new FlatButton();
		removeButton = new FlatButton();
		availableLabel = new JLabel();
		selectedLabel = new JLabel();
		descriptionLabel = new JLabel();
		upButton = new FlatButton();
		downButton = new FlatButton();

		setLayout(new GridBagLayout());

		// Button sizes are equalized when the panel gains an ancestor, after the texts and icons
		// set later in this constructor are already in place.
		addAncestorListener(new AncestorListener() {

			@Override
			public void ancestorMoved(AncestorEvent event) {
			}

			@Override
			public void ancestorAdded(AncestorEvent event) {
				GuiUtils.equalizeButtonSizes(new JButton[] { addButton, removeButton,
						upButton, downButton });
			}

			@Override
			public void ancestorRemoved(AncestorEvent event) {
			}

		});

		availableScroll.setPreferredSize(new Dimension(150, 120));

		availableList.setModel(availableColumns);

		// Clearing the other list keeps a selection on only one side at a time, and that clearing
		// fires its listener, which refreshes the buttons.
		availableList.addFocusListener(new FocusAdapter() {

			@Override
			public void focusGained(FocusEvent e) {
				selectedList.clearSelection();
			}

		});

		// Refreshes the buttons, then shows the name and owner of the anchor item; the anchor can
		// be -1 or past the end after items are moved, hence the bounds check.
		availableList.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				updateButtonStates();

				int selected = availableList.getAnchorSelectionIndex();

				if (selected < 0 || selected >= availableColumns.getSize()) {
					return;
				}

				ReportDetails details = availableColumns.getItem(selected);
				descriptionLabel.setText(details.getName() + " :  " + details.getOwner());
			}

		});

		availableScroll.setViewportView(availableList);

		// Grid: column 0 holds the available list, column 1 the buttons in rows 1 to 4, column 2
		// the selected list; row 0 holds labels and row 6 the description across all three
		// columns. The lists span rows 1 to 5 and take all extra space.
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridheight = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		add(availableScroll, gridBagConstraints);

		selectedScroll.setPreferredSize(new Dimension(150, 120));

		selectedList.setModel(selectedColumns);

		selectedList.addFocusListener(new FocusAdapter() {

			@Override
			public void focusGained(FocusEvent e) {
				availableList.clearSelection();
			}

		});

		selectedList.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				updateButtonStates();

				int selected = selectedList.getAnchorSelectionIndex();

				if (selected < 0 || selected >= selectedColumns.getSize()) {
					return;
				}

				ReportDetails details = selectedColumns.getItem(selected);
				descriptionLabel.setText(details.getName() + " :  " + details.getOwner());
			}

		});

		selectedScroll.setViewportView(selectedList);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridheight = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		add(selectedScroll, gridBagConstraints);

		addButton.setIcon(PictureIcons.addIcon);

		addButton.setText(Messages.getString("button.add"));

		addButton.setMargin(new Insets(2, 4, 2, 4));

		addButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// Items are appended in ascending index order, so they keep their relative order,
				// and are then removed in descending order so that each removal leaves the smaller
				// indices still to be removed unshifted; for indices [1, 3], item 3 is removed
				// before item 1.
				int[] selected = availableList.getSelectedIndices();

				for (int i = 0; i < selected.length; i++) {
					ReportDetails item = availableColumns.getItem(selected[i]);
					selectedColumns.addItem(item);
				}

				for (int i = selected.length - 1; i >= 0; --i) {
					availableColumns.removeItem(selected[i]);
				}

				availableList.clearSelection();

				// The moved items are now the last selected.length entries; with 7 items after
				// adding 2, inserted is [5, 6], and these become the new selection.
				int[] inserted = new int[selected.length];
				int j = 0;

				for (int i = selectedColumns.getSize() - selected.length, n = selectedColumns
						.getSize(); i < n; i++) {
					inserted[j] = i;
					j++;
				}

				selectedList.ensureIndexIsVisible(selectedColumns.getSize() - 1);

				if (inserted.length > 0) {
					selectedList.setSelectedIndices(inserted);
				}

				selectedList.requestFocus();
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(addButton, gridBagConstraints);

		removeButton.setIcon(PictureIcons.removeIcon);

		removeButton.setText(Messages.getString("button.remove"));

		removeButton.setMargin(new Insets(2, 4, 2, 4));

		removeButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// Removal runs from the highest index down so earlier removals don't shift later
				// ones, which also appends the items to the available list in reverse; selecting
				// [0, 2] of A, B, C appends C and then A.
				int[] selected = selectedList.getSelectedIndices();

				for (int i = selected.length - 1; i >= 0; --i) {
					ReportDetails details = selectedColumns.removeItem(selected[i]);

					availableColumns.addItem(details);
				}

				selectedList.clearSelection();

				int[] inserted = new int[selected.length];
				int j = 0;

				// The returned items sit at the end of the available list and are reselected
				// there, the same way as for add.
				for (int i = availableColumns.getSize() - selected.length,
						n = availableColumns.getSize(); i < n; i++) {
					inserted[j] = i;
					j++;
				}

				availableList.ensureIndexIsVisible(availableColumns.getSize() - 1);

				if (inserted.length > 0) {
					availableList.setSelectedIndices(inserted);
				}

				availableList.requestFocus();
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(removeButton, gridBagConstraints);

		availableLabel.setLabelFor(availableList);

		availableLabel.setText(Messages.getString(
				"reports.customized.data.available.columns"));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(availableLabel, gridBagConstraints);

		selectedLabel.setLabelFor(selectedList);

		selectedLabel.setText(Messages.getString("reports.customized.data.selected.columns"));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(selectedLabel, gridBagConstraints);

		descriptionLabel.setText("Column Description");

		descriptionLabel.setPreferredSize(new Dimension(100, 20));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		add(descriptionLabel, gridBagConstraints);

		upButton.setIcon(PictureIcons.moveUpIcon);

		upButton.setText(Messages.getString("button.up"));

		upButton.setMargin(new Insets(2, 4, 2, 4));

		upButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Acts only when exactly one item is selected. updateButtonStates keeps the button
				// disabled for the first row, and the new index selected[0] - 1 is reselected and
				// scrolled into view.
				int[] selected = selectedList.getSelectedIndices();

				if (selected.length == 0) {
					return;
				}

				if (selected.length > 1) {
					return;
				}

				selectedColumns.moveUp(selected[0]);
				selectedList.setSelectedIndex(selected[0] - 1);
				selectedList.ensureIndexIsVisible(selected[0] - 1);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(upButton, gridBagConstraints);

		downButton.setIcon(PictureIcons.moveDownIcon);

		downButton.setText(Messages.getString("button.down"));

		downButton.setMargin(new Insets(2, 4, 2, 4));

		downButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Same single-item rule as moving up; the button is disabled for the last row, and
				// selected[0] + 1 is reselected.
				int[] selected = selectedList.getSelectedIndices();

				if (selected.length == 0) {
					return;
				}

				if (selected.length > 1) {
					return;
				}

				selectedColumns.moveDown(selected[0]);
				selectedList.setSelectedIndex(selected[0] + 1);
				selectedList.ensureIndexIsVisible(selected[0] + 1);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(downButton, gridBagConstraints);

		descriptionLabel.setText("");

		this.columnSource = columnSource;
		this.session = session;
	}

	@Override
	public boolean canEnter() {

		// Column lists are only reloaded when the settings changed since the last load
		if (lastViewId == session.dataset.getViewId() && (lastDatasetId == session.dataset
				.getId())) {
			return true;
		}

		// The view id chooses which set of column details listReportDetails returns.
		long stamp = session.dataset.getViewId();

		ArrayList<ReportDetails> items;

		try {
			items = columnSource.listReportDetails(stamp);
		} catch (Exception e) {
			// The exception is handed to ExceptionHandler, and the ids are still recorded so the
			// next entry doesn't retry until the settings change. The lists keep their previous
			// contents, and the page is still entered.
			ExceptionHandler.handle(e);

			lastViewId = session.dataset.getViewId();
			lastDatasetId = session.dataset.getId();

			updateButtonStates();

			return true;
		}

		ArrayList<ReportDetails> availables = new ArrayList<>();

		// Both models are set to a new empty list before they are refilled.
		selectedColumns.setItems(availables);
		availableColumns.setItems(availables);

		// For each stored name in order, the first unlocked item whose name matches ignoring case
		// moves from items to the selected list, so the stored order is rebuilt. Stored names with
		// no match are skipped, and a repeated name takes a further match. Example: stored ["b",
		// "A"] with items A, B, C gives selected B, A, leaving C.
		String[] selected = session.dataset.getDisplayColumns();

		if (selected != null) {
			for (int k = 0; k < selected.length; k++) {
				Iterator<ReportDetails> iterator = items.iterator();

				while (iterator.hasNext()) {
					ReportDetails details = iterator.next();

					if (details.isLocked()) {
						continue;
					}

					if (details.getName().equalsIgnoreCase(selected[k])) {
						iterator.remove();
						selectedColumns.addItem(details);
						break;
					}
				}
			}
		}

		// Whatever is left unmatched and unlocked becomes the available list, so locked columns
		// appear in neither list.
		for (ReportDetails details : items) {

			if (details.isLocked()) {
				continue;
			}

			availables.add(details);
		}

		availableColumns.setItems(availables);

		// The ids are recorded only after both lists are rebuilt, so the next entry with the same
		// settings keeps the user's current arrangement.
		lastViewId = session.dataset.getViewId();
		lastDatasetId = session.dataset.getId();

		updateButtonStates();

		return true;
	}

	@Override
	public boolean canGoNext() {

		// At least one column must be chosen; otherwise the user is told and the page doesn't
		// advance.
		if (selectedColumns.getSize() == 0) {

			Dialogs.showMessage(this, Messages.getString(
					"reports.customized.data.select.one.column"));

			return false;
		}

		// The names are stored in display order. This is the order that canEnter uses to rebuild
		// the selected list the next time the page is loaded.
		String[] selected = new String[selectedColumns.getSize()];

		for (int i = 0; i < selectedColumns.getSize(); i++) {
			ReportDetails details = selectedColumns.getItem(i);

			selected[i] = details.getName();
		}

		// This overwrites the previous display columns, which canEnter reads on the next load.
		session.dataset.setDisplayColumns(selected);

		return true;
	}

	@Override
	public String getPageDescription() {
		return Messages.getString("reports.customized.data.select.columns.desc");
	}

	@Override
	public String getTitle() {
		return "Customized_Data_Select_Columns";
	}

	/**
	 * getSelectedIndex returns -1 when nothing is selected, which disables add or remove for that
	 * side. Up and down need exactly one selected row. With 4 rows and [3] selected, up is enabled
	 * and down is disabled, since 3 is not less than 3.
	 */
	void updateButtonStates() {
		addButton.setEnabled(availableList.getSelectedIndex() >= 0);
		removeButton.setEnabled(selectedList.getSelectedIndex() >= 0);

		int[] selected = selectedList.getSelectedIndices();

		if (selected.length == 1) {
			upButton.setEnabled(selected[0] > 0);
			downButton.setEnabled(selected[0] < (selectedColumns.getSize() - 1));
		} else {
			upButton.setEnabled(false);
			downButton.setEnabled(false);
		}
	}

}
