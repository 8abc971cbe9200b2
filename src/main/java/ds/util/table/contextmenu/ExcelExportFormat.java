/*
 * Writes a JTable into an Excel sheet. It fills an ExcelExporter with column specs, header labels
 * and one number or label entry per cell, then saves it. Columns follow view order through a
 * view-to-model index map, and only shown columns are written. An optional row-header table adds a
 * leading column. Row 0 holds the headers, and model row r lands on sheet row r + 1. Alignments
 * affect text cells only if setColumnAlignments was called before export.
 */
package ds.util.table.contextmenu;

import ds.errmsg.Messages;
import ds.export.excel.ExcelExporter;
import ds.export.excel.elem.ColumnSpec;
import ds.export.excel.elem.LabelCell;
import ds.export.excel.elem.NumberCell;
import ds.export.html.ValueHolder;

import java.awt.Color;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

public final class ExcelExportFormat
    implements TableExporter
{

    /**
     * hasIconColumn decides whether Icon and ImageIcon columns are written. Color columns are
     * dropped either way.
     */
    public ExcelExportFormat(boolean hasIconColumn)
    {
        includeImages = false;
        includeImages = hasIconColumn;
    }

    @Override
    public final void export(File file, JTable table, JTable rowHeaderTable)
    {
        TableModel tableModel = table.getModel();
        ExcelExporter excelExporter = new ExcelExporter();
        int columnCount = table.getColumnCount();
        int rowCount = tableModel.getRowCount();
        // Holds the model index of each view column, so a column order the user changed in the
        // view is kept in the sheet.
        int[] columnIndirection = new int[columnCount]; //Reordering columns
        for(int iCol=0; iCol<columnCount; iCol++)
            columnIndirection[iCol] = table.getColumnModel().getColumn(iCol).getModelIndex();
        
        int iCurrentColumn = 0;
        boolean[] showTheseColumns = new boolean[columnCount];
        for(int iCol=0; iCol<columnCount; iCol++)
        {
            showTheseColumns[iCol] = table.getColumnModel().getColumn(iCol).getWidth() > 0; //Unhidden columns
            
            Class colBaseType = tableModel.getColumnClass(columnIndirection[iCol]);
            
            // Image and color columns are left out
            if( !includeImages && (colBaseType==Icon.class || colBaseType==ImageIcon.class) )
                showTheseColumns[iCol] = false;
            else if( colBaseType==Color.class )
                showTheseColumns[iCol] = false;
            
            if( showTheseColumns[iCol] )
            {
                ColumnSpec columnspec = new ColumnSpec();
                // Spec positions count only shown columns. With three view columns and the middle
                // one hidden, specs go to sheet columns 0 and 1. The width is 50 times the pixel
                // width, so 80 px becomes 4000.
                columnspec.firstColumn = iCurrentColumn;
                columnspec.lastColumn = iCurrentColumn + 1;
                columnspec.width = 50 * table.getColumnModel().getColumn(iCol).getWidth();
                excelExporter.columns.add(columnspec);
                iCurrentColumn++;
            }
        }

        iCurrentColumn = 0;
        // With a row header, its first column name takes sheet column 0 and every data label
        // shifts right by one.
        if(rowHeaderTable != null)
        {
            LabelCell labelcell = new LabelCell();
            labelcell.column = iCurrentColumn++;
            labelcell.row = 0;
            labelcell.text = rowHeaderTable.getColumnName(0);
            excelExporter.labels.add(labelcell);
        }
        for(int i = 0; i < columnCount; i++) 
        {
            if(showTheseColumns[i]) 
            {
                Object colLabel = tableModel.getColumnName(columnIndirection[i]);
                // A null name leaves that header cell empty but still uses up its column position.
                if(colLabel != null) 
                {
                    LabelCell labelcell = new LabelCell();
                    labelcell.column = iCurrentColumn;
                    labelcell.row = 0;
                    labelcell.text = colLabel.toString();
                    excelExporter.labels.add(labelcell);
                }
                iCurrentColumn++;
            }
        }

        // Rows follow model order, since getValueAt is called on the model with index iTotalRow -
        // 1.
        for(int iTotalRow = 1; iTotalRow < rowCount + 1; iTotalRow++)
        {
            int iVisibleColumn = 0;
            if(rowHeaderTable != null)
            {
                LabelCell labelcell1 = new LabelCell();
                labelcell1.column = iVisibleColumn++;
                labelcell1.row = iTotalRow;
                // The row header is read at the same index and must hold a non-null value in every
                // row, or toString throws.
                labelcell1.text = rowHeaderTable.getValueAt(iTotalRow - 1, 0).toString();
                excelExporter.labels.add(labelcell1);
            }
            for(int iColumn = 0; iColumn < columnCount; iColumn++)
            {
                if(showTheseColumns[iColumn]) 
                {
                    Object cellValue = tableModel.getValueAt(iTotalRow - 1, columnIndirection[iColumn]);
                    // Holders are unwrapped until a non-holder or null remains, so a holder inside
                    // a holder yields the inner value.
                    while( cellValue!=null && cellValue instanceof ValueHolder ) //Unwrap nested value holders
                        cellValue = ((ValueHolder)cellValue).getValue();
                    
                    if (cellValue != null) 
                    {
                        // Any Number is written as a double. Every other non-null value becomes
                        // text through toString, and null writes no cell.
                        if(cellValue instanceof Number) 
                        {
                            NumberCell numbercell = new NumberCell();
                            numbercell.column = iVisibleColumn;
                            numbercell.row = iTotalRow;
                            numbercell.value = ((Number)cellValue).doubleValue();
                            excelExporter.numbers.add(numbercell);
                        } 
                        else 
                        {
                            LabelCell labelcell = new LabelCell();
                            labelcell.column = iVisibleColumn;
                            labelcell.row = iTotalRow;
                            labelcell.text = cellValue.toString();
                            excelExporter.labels.add(labelcell);
                        
                            // The alignments array is indexed by view column, hidden ones
                            // included. A null or shorter array leaves the label style untouched.
                            // RIGHT maps to 3, LEFT to 1, and every other value to the centered
                            // code 2.
                            if( alignments!=null && alignments.length > iColumn )
                            {
                                if( alignments[iColumn] == SwingConstants.RIGHT )
                                    labelcell.style.setAlignment(3);
                                else if( alignments[iColumn] == SwingConstants.LEFT )
                                    labelcell.style.setAlignment(1);
                                else //Center
                                    labelcell.style.setAlignment(2);
                            }
                       }
                    }
                    // Advances even for null cells, so later values stay under their headers.
                    iVisibleColumn++;
                }
            }
        }
        excelExporter.save(file.getAbsolutePath());
    }

    @Override
    public final String getDisplayName()
    {
        return Messages.getString("common.fileformat.excel") + " (*.xls)";
    }

    @Override
    public final String getFileExtension()
    {
        return "xls";
    }

    @Override
    public final void setColumnAlignments(int[] columnAlignments)
    {
        alignments = columnAlignments;
    }

    private int[] alignments;
    private boolean includeImages;
}
