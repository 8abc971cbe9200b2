/*
 * Edits host cells through a combo box filled with the given names; the chosen item becomes the
 * cell value.
 */
package ds.user.dialogs.newset.vmreplication;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

public final class HostCellEditor
extends DefaultCellEditor
{
	public HostCellEditor(String[] hosts)
	{
		super(new JComboBox(hosts));
	}

	
}
