/*
 * Edits the folder table's check box column with a plain JCheckBox.
 */
package ds.user.dialogs.restore.vss.exchangeserver;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;

public final class CheckBoxCellEditor
    extends DefaultCellEditor
{
	public CheckBoxCellEditor(ExchangeMailboxPanel outerInstance) {
		super(new JCheckBox());
	}
}
