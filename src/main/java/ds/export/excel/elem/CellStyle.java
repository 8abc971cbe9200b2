package ds.export.excel.elem;

/**
 * Used to define the style for a cell in an Excel spreadsheet.
 *
 * @see CellElement
 */
public final class CellStyle {

    /**
     * The index of the cell format in the exporter's list of formats, held
     * in the low six bits. The two high bits are kept by
     * {@link #setFormatIndex(int)}.
     */
    public int formatIndex = 1;

    /**
     * Specifies the alignment of contents in a cell.
     * <p>
     * The low three bits select the horizontal alignment:
     * <pre>
     *    0   General.
     *    1   Left.
     *    2   Centered.
     *    3   Right.
     *    4   Fill.
     *    5-7 Justify.
     * </pre>
     */
    public int alignment = 0;

    /**
     * Sets the format index only.
     * 
     * @param index
     *  the <code>int</code> index of the desired format
     */
    public final void setFormatIndex(int index) {

        // Keep only the two high bits
        this.formatIndex &= 0xC0;
        // Merge the new index with the high bits
        this.formatIndex |= index & 0x3F;
    }

    /**
     * Sets the alignment value only.
     * 
     * @param align
     *  the <code>int</code> alignment value
     */
    public final void setAlignment(int align) {

        // Clear out lower three (alignment) bits.
        this.alignment &= ~0x7;
        // Merge alignment with other data.
        this.alignment |= align & 0x7;
    }

}
