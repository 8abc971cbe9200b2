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
     * Not used by the exporter.
     */
    private int row = 0;

    /**
     * Not used by the exporter.
     */
    private int column = 0;

    /**
     * Not used by the exporter.
     */
    private int extra = 0;

    /**
     * Creates a new blank cell with default values.
     */
    public BlankCell() {
        // Row and column are private and unused, so every blank cell is written at column 0, row
        // 0.
        super(2);
    }
}
