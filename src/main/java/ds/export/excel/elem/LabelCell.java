package ds.export.excel.elem;

/**
 * Defines the layout and content information for a label cell in an Excel
 * spreadsheet
 * 
 * 
 * @see CellElement
 */
public final class LabelCell extends CellElement {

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
     * The text content of this cell.
     */
    public String text = "";

    /**
     * Creates a new label cell with default values.
     */
    public LabelCell() {
        // A new label starts with format index 1, which addLabel replaces with 2 because autoSize
        // is always on.
        super(4);
    }
}
