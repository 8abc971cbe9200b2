package ds.export.excel.elem;

/**
 * Used to define a blank cell in an Excel spreadsheet.
 * 
 * @see CellElement
 */
public final class BlankCell extends CellElement {

    /**
     * Defines the {@link CellStyle} for this cell.
     */
    public CellStyle style = new CellStyle();

    /**
     * The 0-based index of the row in which this cell resides.
     */
    public int row = 0;

    /**
     * The 0-based index of the column in which this cell resides.
     */
    public int column = 0;

    /**
     * Not used by the exporter.
     */
    private int extra = 0;

    /**
     * Creates a new blank cell with default values.
     */
    public BlankCell() {
        super(2);
    }
}
