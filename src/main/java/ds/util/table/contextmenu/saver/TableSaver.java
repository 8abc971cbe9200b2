/*
 * Writes a JTable's visible cells to a file as tab-separated text: one header row, then one row
 * per model row, each ending in CRLF. Subclasses choose the encoding in createWriter and may write
 * leading bytes in writeHeader. export calls createWriter, then writeHeader, then writes the body,
 * then flushes and closes. Column order follows the view, while values come from the model.
 */
package ds.util.table.contextmenu.saver;

import ds.util.locale.NumberFormats;
import ds.util.table.contextmenu.TableExporter;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Contains a utility method useful for saving the table
 */
public abstract class TableSaver implements TableExporter {
	/**
	 * When false, Icon values are left out of the output; Color values are always left out.
	 */
	private boolean keepIcons = false;

	public TableSaver(boolean keepIcons) {
		this.keepIcons = keepIcons;
	}

	protected abstract OutputStreamWriter createWriter(FileOutputStream fileOut) throws UnsupportedEncodingException;

	@Override
	public final String getFileExtension() {return "txt";}
	
	@Override
	public final void setColumnAlignments(int[] columnAlignments) {
		// not used
	}

	/**
	 * Saves the contents of the table to destination file as tab separated text.
	 * Hidden (zero width) columns are skipped.
	 */
	@Override
	public final void export(File destFile, JTable table, JTable numberColumn) throws IOException {
		OutputStreamWriter out = createWriter(new FileOutputStream(destFile));
		
		writeHeader(out);

		TableModel model = table.getModel();
		int iStartCols = table.getColumnCount();
		int iNumRows = model.getRowCount();

		int[] columnMap = new int[iStartCols];

		for (int i = 0; i < iStartCols; i++)
			columnMap[i] = table.getColumnModel().getColumn(i).getModelIndex();

		boolean[] columnVisibilityMap = new boolean[iStartCols];

		for (int i = 0; i < iStartCols; i++)
			columnVisibilityMap[i] = table.getColumnModel().getColumn(i).getWidth() > 0;

		NumberFormat fmt = NumberFormats.getNumberFormat();
		// Numbers use the shared format with at most three fraction digits, so 2.34567 is written
		// as 2.346, with that format's decimal separator.
		fmt.setMaximumFractionDigits(3);

		// The optional numberColumn adds a leading column taken from its own column 0.
		if (numberColumn != null) {
			out.write(numberColumn.getColumnName(0) + "\t");
		}
		
		{
			for (int i = 0; i < iStartCols; i++) {
				if (!columnVisibilityMap[i]) continue;

				int realIndex = columnMap[i];

				if (i != 0)
					out.write("\t");

				Object value = model.getColumnName(realIndex);

				if ((value instanceof Icon && !keepIcons)) {
					continue;
				} else if (value instanceof Color) {
					continue;
				} else if (value instanceof Number) {
					out.write(fmt.format(((Number) value).doubleValue()));
				} else {
					if (value != null) {
						out.write(value.toString());
					} else {
						// Null names and values are written as a single space.
						out.write(" ");
					}
				}
			}

			out.write("\r\n");
		}

		for (int i = 0; i < iNumRows; i++) {
			if (numberColumn != null) {
				out.write(numberColumn.getValueAt(i, 0) + "\t");
			}
			
			for (int j = 0; j < iStartCols; j++) {
				if (!columnVisibilityMap[j])
					continue;

				int realIndex = columnMap[j];

				if (j != 0)
					out.write("\t");

				Object value = model.getValueAt(i, realIndex);
				if ((value instanceof Icon && !keepIcons) || value instanceof Color) {
					continue;
				} else if (value instanceof Number) {
					out.write(fmt.format(((Number) value).doubleValue()));
				} else {
					if (value != null) {
						out.write(value.toString());
					} else {
						out.write(" ");
					}
				}
			}
			
			out.write("\r\n");
		}
		
		out.flush();
		out.close();
	}
	protected abstract void writeHeader(OutputStreamWriter out) throws IOException;
}
