/*
 * Supplies a table cell editor that edits a cell through a plain checkbox.
 */
package ds.user.dialogs.newset.contiuousreplication;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;

public final class CheckBoxCellEditor2 extends DefaultCellEditor {

	public CheckBoxCellEditor2(ContinuousReplicationDialog dialog) {
		super(new JCheckBox());
	}
}
