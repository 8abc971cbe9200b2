/*
 * Draws Boolean table cells as a centered, disabled checkbox on white, reusing this one component
 * for every cell it renders.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public final class CheckBoxCellRenderer2 extends JCheckBox implements
		TableCellRenderer {

	public CheckBoxCellRenderer2(ContinuousReplicationDialog dialog) {
		super();
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public final Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		// The value must be a Boolean; a null value fails on unboxing here. Being disabled keeps
		// the drawn box from looking clickable.
		setSelected(((Boolean) value).booleanValue());
		setEnabled(false);
		setForeground(Color.BLACK);
		setBackground(Color.WHITE);
		return this;
	}
}
