/*
 * Enables Select only while some row other than row 0, the tree's top row, is selected. A null or
 * empty selection, such as after clearing, disables it.
 */
package app.user.dialogs.config.panels;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class SelectDirectoryDialog$2 implements TreeSelectionListener {
	
	private SelectDirectoryDialog outer;
	
	SelectDirectoryDialog$2(SelectDirectoryDialog _outer) {
		outer=_outer;
	}

	public final void valueChanged(TreeSelectionEvent p0) {
		int[] selRow=outer.tree.getSelectionRows();
		
		if(selRow==null || selRow.length==0 || selRow[0]==0) {
			outer.selectButton.setEnabled(false);
		}else {
			outer.selectButton.setEnabled(true);
		}
	}
}
