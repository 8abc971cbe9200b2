package ds.ui.renderer;

import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A renderer for the column header cells to display the label and the column
 * sorting status.
 */
public final class SortHeaderRenderer extends DefaultTableCellRenderer {
    // ////////////////////////////////////
    // Constructors
    // ////////////////////////////////////

    /**
     * Constructs the renderer.
     */
    public SortHeaderRenderer() {
	// Text sits left of the sort icon and hugs the bottom edge; the header background shows
	// through because the label is not opaque.
	super();
	setHorizontalAlignment(SwingConstants.CENTER);
	setHorizontalTextPosition(SwingConstants.LEFT);
	setVerticalAlignment(SwingConstants.BOTTOM);
	setOpaque(false);
    }

    // ////////////////////////////////////
    // Methods to implement the TableCellRenderer interface
    // ////////////////////////////////////

    @Override
    public final Component getTableCellRendererComponent(JTable table,
	    Object obj, boolean isSelected, boolean hasFocus, int row,
	    int column) {
	Icon icon;
	JTableHeader header;
	RowSorter<? extends TableModel> sorter;
	List<? extends RowSorter.SortKey> keys;
	RowSorter.SortKey key;

	// Called first so the label text is set; the foreground, icon and border below then replace
	// what the default renderer chose.
	super.getTableCellRendererComponent(table, obj, isSelected, hasFocus,
		row, column);

	// set the text color the same as the header foreground color
	if ((header = table.getTableHeader()) != null)
	    setForeground(header.getForeground());

	// Acquire an icon that reflects this column's sort order
	// retrieve the first of the sort keys
	key = null;
	icon = null;
	sorter = table.getRowSorter();
	// Only the primary sort key gets an icon; secondary keys are ignored.
	if (sorter != null && (keys = sorter.getSortKeys()).size() > 0)
	    key = keys.get(0);
	// The key holds a model index, so it is mapped to view order before comparing with the view
	// column passed in.
	if (key != null
		&& table.convertColumnIndexToView(key.getColumn()) == column)
	    switch (key.getSortOrder()) {
	    // UNSORTED matches no case, so icon stays null and the header shows no icon.
	    case ASCENDING:
		icon = UIManager.getIcon("Table.ascendingSortIcon");
		break;
	    case DESCENDING:
		icon = UIManager.getIcon("Table.descendingSortIcon");
		break;
	    }
	// set the icon to be displayed
	setIcon(icon);

	// set the correct cell border
	setBorder(UIManager.getBorder("TableHeader.cellBorder"));

	return this;
    }
}
