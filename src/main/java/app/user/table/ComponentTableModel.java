package app.user.table;

import ds.errmsg.Messages;
import ds.user.pictures.Icons;
import app.userapi.ComponentRecord;
import app.userapi.UserProfile2;
import app.util.table.SortableTableModel;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Binds each source row (a ComponentRecord) to a destination chosen in a combo box of its own. The
 * combo of a row offers a blank entry and then the destinations of the row's group; the chosen
 * destination lives in the combo, so the cell editor hands the combo itself to the table.
 */
public final class ComponentTableModel extends SortableTableModel {
    private static final String[] columnNameKeys = { "", "table.ComponentTableModel.Source", "table.ComponentTableModel.Destination" };

    /** The set whose sources are listed. */
    public UserProfile2 sourceInstance;

    private ArrayList rows = new ArrayList(0);
    private ArrayList combos = new ArrayList(0);
    private boolean multipleItems = false;

    /**
     * Shows the rows, each with a combo holding a blank entry and the records of the group of the
     * same index.
     */
    public final void setData(ArrayList sourceRows, ArrayList rowGroups) {
        rows = new ArrayList(sourceRows);
        combos = new ArrayList(rows.size());
        for (int i = 0; i < rows.size(); i++) {
            JComboBox combo = new JComboBox();
            combo.addItem("");
            if (i < rowGroups.size()) {
                ArrayList group = (ArrayList) rowGroups.get(i);
                for (int j = 0; j < group.size(); j++) {
                    combo.addItem(group.get(j));
                }
            }
            combo.setRenderer(new NameRenderer());
            combos.add(combo);
        }
        fireTableDataChanged();
    }

    public final JComboBox getCombo(int row) {
        return (JComboBox) combos.get(row);
    }

    public final Component getComponentAt(int row) {
        return getCombo(row);
    }

    /**
     * The destination chosen for the row, null while the blank entry is selected.
     */
    public final ComponentRecord getRow(int row) {
        Object selected = getCombo(row).getSelectedItem();
        return (selected instanceof ComponentRecord) ? (ComponentRecord) selected : null;
    }

    /**
     * True when every row has a destination.
     */
    public final boolean isValid() {
        for (int i = 0; i < rows.size(); i++) {
            if (getRow(i) == null) {
                return false;
            }
        }
        return true;
    }

    public final void setMultipleItems(boolean multiple) {
        multipleItems = multiple;
    }

    /**
     * More than one destination was offered, so item paths must name the server.
     */
    public final boolean needsServerPrefix() {
        return multipleItems;
    }

    @Override
    public final int getRowCount() {
        return rows.size();
    }

    @Override
    public final int getColumnCount() {
        return columnNameKeys.length;
    }

    @Override
    public final String getColumnName(int column) {
        return (columnNameKeys[column].length() > 0) ? Messages.getString(columnNameKeys[column]) : " ";
    }

    @Override
    public final Class getColumnClass(int column) {
        return (column == 0) ? ImageIcon.class : String.class;
    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        return column == 2;
    }

    @Override
    public final Object getValueAt(int row, int column) {
        switch (column) {
            case 0:
                return Icons.shareIcon;
            case 1:
                return shown((ComponentRecord) rows.get(row));
            default:
                ComponentRecord destination = getRow(row);
                return (destination == null) ? "" : shown(destination);
        }
    }

    /**
     * The destination is kept by the row's combo; the value the cell editor hands back carries
     * nothing.
     */
    @Override
    public final void setValueAt(Object value, int row, int column) {
    }

    /**
     * A record's text: its name, or for an SQL Server instance (kind 4) of the instances page the
     * label that page gives it (server, instance and version), as name stays the instance's.
     */
    private static String shown(ComponentRecord record) {
        return (record.kind == 4 && record.label != null) ? record.label : record.name;
    }

    /** Shows a destination record by its text. */
    private static final class NameRenderer extends DefaultListCellRenderer {
        @Override
        public final Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            Object shown = (value instanceof ComponentRecord) ? shown((ComponentRecord) value) : value;
            return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
        }
    }
}
