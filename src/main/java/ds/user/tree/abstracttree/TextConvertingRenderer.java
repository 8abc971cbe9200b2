/*
 * Draws each cell with the TreeItem settings of the parent renderer, then, if the constructor flag
 * is set, rewrites the final label text so the conversion sees what would be shown.
 */
package ds.user.tree.abstracttree;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import ds.user.userutil.UserUtil;

/** Renderer which can convert the text of each cell with UserUtil.decodeHexEscapes */

final public class TextConvertingRenderer extends TreeItemRenderer {

	// constructor
	public TextConvertingRenderer(boolean convert) {
		convertText = convert;
	}

	//	private variables
	private boolean convertText = false;

	//	methods
	public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// start
		Component comp = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		// convert text to legible
		if (convertText) {
			try {
				// The parent renderer returns itself, so this check normally passes; any exception
				// during conversion is swallowed and the unconverted text stays.
				if (comp instanceof DefaultTreeCellRenderer) {

					DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) comp;
					String contents = renderer.getText();
					contents = UserUtil.decodeHexEscapes(contents);
					renderer.setText(contents);
				}
			} catch (Exception err) {}
		} 

		return comp;
	}

}
