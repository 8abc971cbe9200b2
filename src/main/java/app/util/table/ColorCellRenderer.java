package app.util.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Color renderer for a table cell.
 */
public final class ColorCellRenderer extends DefaultTableCellRenderer {

	/**
	 * Construct a ColorCellRenderer to render a table cell of type "Color".
	 */
	public ColorCellRenderer() {
		this(true);
	}

	/////////////////////////// Borders ///////////////////////////////////

	private static final Border etchedBorder = BorderFactory.createEtchedBorder();	//for selected cells  
	private static final Border loweredBorder = BorderFactory.createLoweredBevelBorder();	//for focused cells
	private static final Border emptyBorder = BorderFactory.createEmptyBorder();	//for the rest

	/////////////////////////// API functions ///////////////////////////////////

	/**
	 * Render the table cell as a color, with a border depending on focus and selection.
	 */
	//cannot be overridden
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		//if value is of type Color, paint the background in that color
		if (value instanceof Color) {
			setText("");
			// Opacity is needed because the default renderer may leave the label transparent,
			// which would hide the colour.
			setOpaque(true);
			setBackground((Color) value);
			// Focus takes priority over selection: a focused, selected cell gets the lowered
			// border.
			if (hasFocus) {
				setBorder(loweredBorder);
			}
			else if (isSelected) {
				setBorder(etchedBorder);
			}
			else {
				setBorder(emptyBorder);
			}
			return this;
		}
		//else just behave as a conventional renderer
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);		
	}

	/**
	 * The dummy argument only makes this signature differ from the public constructor, which
	 * delegates here.
	 */
	private ColorCellRenderer(final boolean dummy) {

		super();			

	}

}
