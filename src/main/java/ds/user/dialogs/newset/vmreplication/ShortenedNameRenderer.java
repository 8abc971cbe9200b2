package ds.user.dialogs.newset.vmreplication;

/** 
 * ShortenedNameRenderer - Shortens text from the front with "..." to fit the width of the first column.
 */
public final class ShortenedNameRenderer extends javax.swing.JTextField
	implements javax.swing.table.TableCellRenderer
{

	public ShortenedNameRenderer( VmrLocationDialog vmrlocationdialog, String s )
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
                            // Reserves twice the "..." width as a margin, so the tail fits with
                            // room to spare.
                            if ( 2 * placeHolderWidth +
                                    fm.charsWidth( text.toCharArray(), i, textLength - i ) < fixedColumnWidth ) break;
			}
			// If no tail fits, the whole text is kept.
			if( i == textLength)
				this.setText( text );
			else
				this.setText( placeHolder + text.substring( i ) );
		}
                // Looks up the row's entry in the underlying model.
                ds.util.table.allsorter.TableSorter tableSorter = (ds.util.table.allsorter.TableSorter) jtable.getModel();
                ds.user.dialogs.newset.vmreplication.ReplicationModel tblModel =
                        (ds.user.dialogs.newset.vmreplication.ReplicationModel) tableSorter.getModel();
                tblModel.getLocation( row);
		setEnabled( true );
		return( this );
	}
}
