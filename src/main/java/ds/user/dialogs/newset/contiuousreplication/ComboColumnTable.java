package ds.user.dialogs.newset.contiuousreplication;

import app.userapi.UserRecord2;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Table whose host and datastore columns (4 and 5) get per-row choice editors and renderers built
 * from the dialog's caches; all other columns fall back to the column's own or class default.
 */
final class ComboColumnTable extends JTable {
	private ReplicationPanel dialog;

	/**
	 * Constructor
	 * 
	 * @param dialog
	 */
	public ComboColumnTable(ReplicationPanel dialog) {
		super();
		this.dialog = dialog;
	}

	/**
	 * Get an Table Cell Editor per a row and column
	 * 
	 * @param row
	 * @param column
	 * @return Specific cell editor of this Table
	 */
	@Override
	public final TableCellEditor getCellEditor(final int row, final int column) {
		TableColumn tableColumn = this.getColumnModel().getColumn(column);
		TableCellEditor editor = tableColumn.getCellEditor();

		// A column with no editor of its own falls back to the default editor for its declared
		// class.
		if (editor == null) {
			editor = this.getDefaultEditor(this.getColumnClass(column));
		}

		// Identify original record in model.
		final int modelRow = dialog.sorter.convertRowIndexToModel(row);
		// The view row is mapped through the dialog's sorter so the record matches the row as
		// shown after sorting.
		UserRecord2 record = dialog.replicationModel.getRecord(modelRow);

		// Treat comboboxe's cells.
		switch (column) {
		case 3: { // vcenter path column
			break;
		}
		case 4: { // host column
			// Set up configuration.
			dialog.vmChoices = (ArrayList) dialog.vmChoicesByKey.get(ReplicationPanel.rowKey(record));

			// Priorities are loaded only when the cached list exists but is still empty, the
			// platform is set and differs from both path marker texts, and the locale is not "e";
			// a null cache entry skips loading.
			if ((dialog.vmChoices != null) && (dialog.vmChoices.size() == 0) && !record.platform.isEmpty()
					&& (record.platform.compareTo(ReplicationPanel.vcPathText) != 0)
					&& (record.platform.compareTo(ReplicationPanel.jourPathText) != 0)
					&& (record.locale.compareTo("e") != 0)) {
				dialog.loadPriorities(record, dialog.vmChoices);
			}

			// A new editor is built on every call, so it always reflects the current contents of
			// vmChoices.
			editor = new ReplicationCellEditor(ReplicationPanel.toStringArray(dialog.vmChoices));
			break;
		}
		case 5: { // datastore column
			// Set up configuration.
			dialog.priorityChoices = (ArrayList) dialog.priorityChoicesByKey
					.get(ReplicationPanel.rowKey(record));

			// Loading happens only for a cached, still-empty list and a non-empty owner, so an
			// unset host never triggers it.
			if ((dialog.priorityChoices != null) && (dialog.priorityChoices.size() == 0) && (record.owner != null)
					&& !record.owner.isEmpty()) {
				dialog.loadVms(record, dialog.priorityChoices);
			}

			editor = new ReplicationCellEditor(ReplicationPanel.toStringArray(dialog.priorityChoices));
			break;
		}
		case 6: { // journal path column
			break;
		}
		}

		return editor;
	}

	/**
	 * Get an Table Cell Renderer per a row and column
	 * 
	 * @param row
	 * @param column
	 * @return Specific cell renderer of this Table
	 */
	@Override
	public final TableCellRenderer getCellRenderer(final int row, final int column) {
		TableColumn tableColumn = this.getColumnModel().getColumn(column);
		TableCellRenderer renderer = tableColumn.getCellRenderer();

		if (renderer == null) {
			renderer = this.getDefaultRenderer(this.getColumnClass(column));
		}

		// Identify original record in model.
		final int modelRow = dialog.sorter.convertRowIndexToModel(row);
		UserRecord2 record = dialog.replicationModel.getRecord(modelRow);

		// Set up a New Cell Renderer.
		switch (column) {
		case 4: { // host column
			// A null owner becomes "" here, which lets setValueAt call owner.isEmpty() later.
			record.owner = (record.owner == null) ? "" : record.owner;
			// Set up configuration.
			dialog.vmChoices = (ArrayList) dialog.vmChoicesByKey.get(ReplicationPanel.rowKey(record));
			// The popup renderer shows the cached choices with this record's current value
			// selected.
			renderer = dialog.createChoicePopup(
					ReplicationPanel.toStringArray(dialog.vmChoices),
					dialog.choiceValue(record, dialog.vmChoices, column));
			break;
		}
		case 5: { // datastore column
			// Set up configuration.
			dialog.priorityChoices = (ArrayList) dialog.priorityChoicesByKey
					.get(ReplicationPanel.rowKey(record));
			renderer = dialog.createChoicePopup(
					ReplicationPanel.toStringArray(dialog.priorityChoices),
					dialog.choiceValue(record, dialog.priorityChoices, column));

			break;
		}
		}

		return renderer;
	}
}
