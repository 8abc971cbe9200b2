package ds.export.excel.elem;

/**
 * Defines the layout and content information for a numeric cell in an Excel
 * spreadsheet
 * 
 * 
 * @see CellElement
 */
public final class NumberCell extends CellElement {

    /**
     * Defines the {@link CellStyle} for this cell.
     */
    public CellStyle style = new CellStyle();

    /**
     * The 0-based index of of the row in which this cell resides.
     */
    public int row = 0;

    /**
     * The 0-based index of the column in which this cell resides.
     */
    public int column = 0;

    /**
     * The numeric value for this cell.
     */
    public double value = 0;

    /**
     * Creates a new numeric cell with default values.
     */
    public NumberCell() {
        // The default format index 1 is replaced by addNumber, which picks 0 or 1 based on the
        // value.
        super(3);
    }

}
