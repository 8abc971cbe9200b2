package ds.export.excel;

import ds.export.excel.elem.BlankCell;
import ds.export.excel.elem.ColumnSpec;
import ds.export.excel.elem.FormatSpec;
import ds.export.excel.elem.LabelCell;
import ds.export.excel.elem.NumberCell;

import java.io.File;
import java.util.ArrayList;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Utility class to perform simple exports to Microsoft(TM) Excel(TM)
 * spreadsheets.
 * 
 * <p>Columns get a default width when none are specified.
 * 
 */
public final class ExcelExporter {

    /**
     * The collection of column widths defined by {@link ColumnSpec} objects.
     * <p>
     * Changes can be made directly to this collection.
     *
     * @see ColumnSpec
     */
    public ArrayList columns = new ArrayList();

    /**
     * The collection of cell formats defined by {@link FormatSpec} objects.
     *
     * @see FormatSpec
     */
    private ArrayList formats = new ArrayList();

    /**
     * The collection of blank cells defined by {@link BlankCell} objects.
     *
     * @see BlankCell
     */
    private ArrayList blanks = new ArrayList();

    /**
     * The collection of numeric cells defined by {@link NumberCell} objects.
     * <p>
     * Changes can be made directly to this collection.
     *
     * @see NumberCell
     */
    public ArrayList numbers = new ArrayList();

    /**
     * The collection of label cells defined by {@link LabelCell} objects.
     * <p>
     * Changes can be made directly to this collection.
     *
     * @see LabelCell
     */
    public ArrayList labels = new ArrayList();

    /**
     * A flag indicating whether default formats and column widths are used.
     * 
     * @see #ExcelExporter(boolean)
     */
    private boolean autoSize;

    /**
     * Writes this object out to the specified file.
     * 
     * <p>Any existing file with the same name will be overwritten.
     * 
     * @param filename
     *  the name for the new file
     */
    public final void save(String filename) {

        // add a default column width spec when none are given
        if (autoSize && columns.size() == 0) {
            // Without at least one ColumnSpec every column keeps the library default width; this
            // one covers columns 0 to 50 inclusive.
            ColumnSpec spec = new ColumnSpec();
            spec.firstColumn = 0;
            spec.lastColumn = 50;
            // Widths are stored in 1/250 of a character and divided by 250 in the column loop
            // below, so 19 * 250 gives a view width of 19 characters.
            spec.width = 19 * 250;
            columns.add(spec);
        }

        try {
            // The workbook is only written to disk by write() and close() at the end; an exception
            // before that leaves the file unwritten or partial.
            WritableWorkbook workbook = Workbook.createWorkbook(new File(filename));
            WritableSheet sheet = workbook.createSheet("Sheet1", 0);
            // cf is indexed in the same order as formats, so a style's format index must be below
            // formats.size() or the lookup throws ArrayIndexOutOfBoundsException.
            WritableCellFormat[] cf = new WritableCellFormat[formats.size()];
            for (int i = 0; i < formats.size(); i++) {
                FormatSpec spec = (FormatSpec)formats.get(i);
                NumberFormat f = new NumberFormat(spec.pattern);
                cf[i] = new WritableCellFormat(f);
            }

            for (int i = 0; i < this.labels.size(); i++) {
                LabelCell label = (LabelCell)this.labels.get(i);
                Label lab = new Label(label.column, label.row, label.text);
                // Only the low six bits select the format; the two high bits kept by
                // CellStyle.setFormatIndex are ignored here.
                int f = label.style.formatIndex & 0x3F;
                // The alignment is set only while the shared format is not yet initialized, so the
                // first cell that uses a format decides its alignment for every later cell with
                // that format.
                if (!cf[f].isInitialized()) {
                    WritableCellFormat def = cf[f];
                    // Only the low three alignment bits are read; values 5 to 7 all fall to
                    // JUSTIFY.
                    switch (label.style.alignment & 7) {
                    case 0:
                        def.setAlignment(Alignment.GENERAL);
                        break;
                    case 1:
                        def.setAlignment(Alignment.LEFT);
                        break;
                    case 2:
                        def.setAlignment(Alignment.CENTRE);
                        break;
                    case 3:
                        def.setAlignment(Alignment.RIGHT);
                        break;
                    case 4:
                        def.setAlignment(Alignment.FILL);
                        break;
                    default:
                        def.setAlignment(Alignment.JUSTIFY);
                        break;
                    }
                }
                // This is the same shared format object that the alignment step may have just
                // changed.
                WritableCellFormat wcf = cf[label.style.formatIndex & 0x3F];
                lab.setCellFormat(wcf);
                sheet.addCell(lab);
            }

            for (int i = 0; i < this.numbers.size(); i++) {
                NumberCell number = (NumberCell)this.numbers.get(i);
                jxl.write.Number num = new jxl.write.Number(number.column, number.row, number.value);
                // The same six-bit mask and first-use alignment rule as for labels applies here.
                int f = (number.style.formatIndex & 0x3F);
                if (!cf[f].isInitialized()) {
                    WritableCellFormat def = cf[f];
                    switch (number.style.alignment & 7) {
                    case 0:
                        def.setAlignment(Alignment.GENERAL);
                        break;
                    case 1:
                        def.setAlignment(Alignment.LEFT);
                        break;
                    case 2:
                        def.setAlignment(Alignment.CENTRE);
                        break;
                    case 3:
                        def.setAlignment(Alignment.RIGHT);
                        break;
                    case 4:
                        def.setAlignment(Alignment.FILL);
                        break;
                    default:
                        def.setAlignment(Alignment.JUSTIFY);
                        break;
                    }
                }
                WritableCellFormat wcf = cf[number.style.formatIndex & 0x3F];
                num.setCellFormat(wcf);
                sheet.addCell(num);
            }

            for (int i = 0; i < this.blanks.size(); i++) {
                BlankCell number = (BlankCell)this.blanks.get(i);
                // Each blank cell is written as the number 0 at its own column and row.
                jxl.write.Number num = new jxl.write.Number(number.column, number.row, 0);
                int f = (number.style.formatIndex & 0x3F);
                if (!cf[f].isInitialized()) {
                    WritableCellFormat def = cf[f];
                    switch (number.style.alignment & 7) {
                    case 0:
                        def.setAlignment(Alignment.GENERAL);
                        break;
                    case 1:
                        def.setAlignment(Alignment.LEFT);
                        break;
                    case 2:
                        def.setAlignment(Alignment.CENTRE);
                        break;
                    case 3:
                        def.setAlignment(Alignment.RIGHT);
                        break;
                    case 4:
                        def.setAlignment(Alignment.FILL);
                        break;
                    default:
                        def.setAlignment(Alignment.JUSTIFY);
                        break;
                    }
                }
                WritableCellFormat wcf = cf[number.style.formatIndex & 0x3F];
                num.setCellFormat(wcf);
                sheet.addCell(num);
            }

            // Ranges are inclusive; where two specs overlap, the spec that comes later in the list
            // sets the width last.
            for (int i = 0; i < this.columns.size(); i++) {
                ColumnSpec column = (ColumnSpec)this.columns.get(i);
                for (int j = column.firstColumn; j <= column.lastColumn; j++) {
                    // Integer division drops any remainder, so a width below 250 gives a view
                    // width of 0.
                    sheet.setColumnView(j, column.width / 250);
                }
            }

            workbook.write();
            workbook.close();
        }
        catch (Throwable t) {
            // The original Throwable, checked or not, reaches the caller unwrapped even though
            // save declares no exceptions.
            throw rethrow(t);
        }
    }
    
    /**
     * Labels are written in the order added; the position and style set here can still be changed
     * through the public labels list before save.
     */
    public final void addLabel(int row, int column, String text) {
        LabelCell label = new LabelCell();
        label.row = row;
        label.column = column;
        label.text = text;
        // labels use the text format
        if (this.autoSize) label.style.setFormatIndex(2);
        this.labels.add(label);
    }

    public final void addNumber(int row, int column, double value) {
        NumberCell number = new NumberCell();
        number.row = row;
        number.column = column;
        number.value = value;
        // whole numbers without decimals, others with two decimals
        if (this.autoSize) {
            // A value equal to its floor, such as 3.0, takes format 0 ("#,##0"); a value like 3.5
            // takes format 1 ("#,##0.00"). NaN is never equal to its floor, so it takes format 1.
            if (value == Math.floor(value)) {
                number.style.setFormatIndex(0);
            }
            else {
                number.style.setFormatIndex(1);
            }
        }
        this.numbers.add(number);
    }

    /**
     * Creates a new exporter.
     * 
     * <p>Default formats and column widths are used.
     */
    public ExcelExporter() {
        // Default formats are always installed, so format indices 0, 1 and 2 are always valid.
        this(true);
    }

    /**
     * Creates a new exporter with default formats and column widths.
     * 
     * @param autoSize
     *  not used; default formats and column widths are always enabled
     *  
     * @see #save(String)
     */
    private ExcelExporter(boolean autoSize) {
        // The argument is ignored; autoSize is always true.
        this.autoSize = true;
        // the formats array may contain one or more formats that numbers
        // can reference by their format index
        if (this.autoSize) {
            // The order of these three formats fixes the indices 0, 1 and 2 that addLabel and
            // addNumber use.
            this.formats.clear();
            this.formats.add(new FormatSpec("#,##0"));
            this.formats.add(new FormatSpec("#,##0.00"));
            this.formats.add(new FormatSpec("@"));
        }
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so no ClassCastException occurs; the thrown value leaves
        // unchanged, and the return type only lets callers write "throw rethrow(t)".
        throw (T) thrown;
    }
}
