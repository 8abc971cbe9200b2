/*
 * A table model for PluginSelectPanel that ignores its own stored cells and serves each row from
 * the panel's plugins and enabledStates lists. Column 0 is an editable Boolean; column 1 is the
 * plugin name and is read-only.
 */
package ds.user.dialogs.setup.panels;

import javax.swing.table.DefaultTableModel;

import ds.plugin.Plugin;

final class PluginTableModel extends DefaultTableModel {
    private Class[] columnClasses;
    private PluginSelectPanel owner;

    PluginTableModel(PluginSelectPanel owner, Object[][] array, Object[] array2) {
        super(array, array2);
        // Declaring column 0 as Boolean makes JTable use its checkbox renderer and editor for that
        // column.
        this.columnClasses = new Class[]{Boolean.class, String.class};
        this.owner = owner;
    }

    public final Class getColumnClass(int n) {
        return this.columnClasses[n];
    }

    public final boolean isCellEditable(int row, int column) {
        if (column == 0) {
            return true;
        }

        return false;
    }

    public final Object getValueAt(int row, int column) {
        Plugin plugin = (Plugin)this.owner.plugins.get(row);
        switch (column) {
            case 0:
                return this.owner.enabledStates.get(row);
            case 1:
                return plugin.getName();
        }

        return "Error :(";
    }

    public final void setValueAt(Object obj, int row, int column) {
        switch (column) {
            case 0:
                this.owner.enabledStates.set(row, (Boolean)obj);
                // Edits are stored in enabledStates rather than in the model's cells, and the
                // panel is marked modified so its commit will apply them.
                this.fireTableDataChanged();
                this.owner.setModified(true);
                break;
        }
    }
}
