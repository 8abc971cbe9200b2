/*
 * Draws host cells: the selected and focused cell shows this one shared combo box with the cell
 * text selected, and every other cell gets a new text field.
 */
package ds.user.dialogs.newset.vmreplication;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

import app.userapi.BookRecord;

public final class HostCellRenderer
extends JComboBox
implements TableCellRenderer
{

	public HostCellRenderer(final String hosts[])
	{
		super(hosts);
	}

	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		final HostCellRenderer self = this;
		String nick = (String)value;

		// Empty text is shown as "<Global>" and the "##NULL##" marker as blank; null passes
		// through unchanged.
		if ( nick != null )
		{
			if ( nick.length() == 0 )
				nick = "<Global>";
			else if ( nick.equals("##NULL##") )
				nick = "";
		}

		if ( table.getModel() instanceof BookRecord )
			((ReplicationModel) table.getModel()).getLocation(row);

		self.setEnabled(true);

		// Both conditions are needed, so a selected cell without focus still renders as plain
		// text.
		if ( isSelected && hasFocus )
		{
			self.setForeground( VmReplicationDialog2.blueColor );
			self.setBackground( VmReplicationDialog2.blueColor );
			self.setSelectedItem(nick);
			
			return self;

		}
		else
		{

			return new JTextField(nick);
		}
	}

}
