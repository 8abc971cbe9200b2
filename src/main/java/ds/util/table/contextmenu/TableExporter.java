package ds.util.table.contextmenu;

/**
 * A save format offered by SaveTableDialog. setColumnAlignments is called before export.
 */
public interface TableExporter
	{
	/**
	 * @param file The file to write to
	 * @throws IOException
	 */
	void export( java.io.File file, javax.swing.JTable sourceTable, javax.swing.JTable targetTable ) throws java.io.IOException;

	/**
	 * This is the text shown for the format in the format combo box.
	 */
	java.lang.String getDisplayName();

	/**
	 * @return The extension to use, without the dot
	 */
	java.lang.String getFileExtension();

	/**
	 * Sets the alignment of each column.
	 * @param columnAlignments The SwingConstants alignment of each column
	 */
	public void setColumnAlignments( int[] columnAlignments );
	}
