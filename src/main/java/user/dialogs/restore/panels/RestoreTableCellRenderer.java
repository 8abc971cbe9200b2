/*
 * Renders header cells of the restore table as black-bordered labels. A column's text is greyed
 * when the wizard needs a location and the parent's restore table reports that index as not
 * enabled.
 */
package user.dialogs.restore.panels;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

import ds.user.dialogs.restore.wizardpagemanager.TreeWizardManager;

final class RestoreTableCellRenderer implements TableCellRenderer {
    private TreeWizardManager wizard;
    private RestoreOptionsPanel6 parent;

    public RestoreTableCellRenderer(RestoreOptionsPanel6 parent, TreeWizardManager wizard) {
        this.parent = parent;
        this.wizard = wizard;
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column) {
        // Builds a fresh label on every call; the header value is expected to be a String.
        JLabel label = new JLabel((String)value);
        label.setBorder(new LineBorder(Color.BLACK));
        // The column index is what gets passed to isRowEnabled.
        if (this.wizard.needsLocation() && !this.parent.restoreTable.isRowEnabled(column)) {
            label.setForeground(Color.GRAY);
        }

        return label;
    }
}
