package ds.export.excel.elem;

/**
 * Used to define the width of a column of cells in an Excel spreadsheet.
 * 
 * @see CellElement
 */
public final class ColumnSpec extends CellElement {

    /**
     * The width for the column.
     * <p>
     * Specify width in 1/250 of a character width.
     */
    public int width = 100;

    /**
     * The index of the first column to have the specified width.
     * <p>
     * The leftmost column in a sheet has an index of 0.
     * 
     * @see #lastColumn
     */
    public int firstColumn = 0;

    /**
     * The index of the last column to have the specified width.
     * 
     * @see #firstColumn
     */
    public int lastColumn = 0;

    /**
     * Creates a new column specification object.
     */
    public ColumnSpec() {
        // The tag value is passed on to CellElement but not stored.
        super(36);
    }
}
