package ds.user.dialogs.newset.vmreplication;

/** ShortenedTextRenderer - Shortens text from the front with "..." to fit the width of the first column.
 */
public final class ShortenedTextRenderer extends javax.swing.JTextField
	implements javax.swing.table.TableCellRenderer
{

	public ShortenedTextRenderer( VmrLocationDialog vmrlocationdialog, String s )
	{
		super( s );
	}

	public final java.awt.Component getTableCellRendererComponent( javax.swing.JTable jtable,
			Object obj, boolean isSelected, boolean hasFocus,
			int row, int column )
	{
		java.awt.FontMetrics fm;
		// A null value is shown as empty text.
		if( obj == null) {
                    this.setText( "");
                    return( this);
                }
		// Width of the first column.
		int fixedColumnWidth = jtable.getColumnModel().getColumn( 0 ).getWidth();
		String text = (String)obj;
		// Number of characters of the text.
		int textLength = text.length();
		// Get the FontMetrics object of the font which this method uses internally.
		fm = getFontMetrics( getFont() );
		// Get the width of the whole text.
		int textWidth = fm.charsWidth( text.toCharArray(), 0, textLength );
		// Get the width of the "...".
		String placeHolder = "...";
		int placeHolderWidth = fm.charsWidth( placeHolder.toCharArray(), 0, placeHolder.length() );
		// If the text fits, it is shown whole; otherwise leading characters are dropped until the
		// rest fits.
		if( textWidth < fixedColumnWidth )
		{
			// Set the text directly to the internal object.
			this.setText( text );
		} else
		{
			// Get display value of text which is shorter than the width of column, then sets it into the object.
			int i = 1;
			for( ; i < textLength; ++i )
			{
                            // Twice the "..." width is reserved as a margin. For example, with a
                            // column of 100 px and "..." at 10 px, the tail must be under 80 px.
                            if ( 2 * placeHolderWidth +
                                    fm.charsWidth( text.toCharArray(), i, textLength - i) < fixedColumnWidth ) break;
			}
			// If no tail fits, even a single character, the full text is shown unshortened.
			if( i == textLength ) {
                            this.setText( text);
                        }
			else {
				this.setText( placeHolder + text.substring( i ) );
                        }
		}
                // Looks up the row's entry in the underlying model.
                int index = row;
                // The table model must be a TableSorter over a LocationTableModel, or these casts
                // throw.
                ds.util.table.allsorter.TableSorter tableSorter = (ds.util.table.allsorter.TableSorter) jtable.getModel();
                LocationTableModel tblModel =
                                        (LocationTableModel) tableSorter.getModel();
                tblModel.getGroup(index);

                setEnabled( true);
                return( this);
	}
}
