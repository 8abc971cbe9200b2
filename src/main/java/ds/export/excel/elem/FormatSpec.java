package ds.export.excel.elem;

/**
 * Used to define the format of a cell in an Excel spreadsheet.
 * 
 * @see CellElement
 */
public final class FormatSpec extends CellElement {

    /**
     * Specifies the Excel format pattern.
     * <p>
     * For formatting information that must be associated with cells
     * in a spreadsheet, see the description of the {@link CellStyle}
     * class.
     */
    public String pattern = "";

    /**
     * Creates a default format specification object.
     */
    public FormatSpec() {
        // The pattern stays empty unless it is set later; save passes it to NumberFormat as it
        // stands.
        super(30);
    }

    /**
     * Creates a format specification object with the specified
     * characteristics.
     * <p>
     * The pattern string should conform to the pattern for
     * a {@link jxl.write.NumberFormat} string.
     * 
     * @param pattern
     *  the <code>String</code> format pattern
     */
    public FormatSpec(String pattern) {
        super(30);
        // The pattern is not checked here, so a bad pattern only surfaces when save builds the
        // NumberFormat.
        this.pattern = pattern;
    }
}
