/*
 * Renders a table cell as a new text field on each call: the "##NULL##" marker shows as empty
 * text, and the text turns blue unless it is "<Global>" or equals the dialog's host name.
 */
package ds.user.dialogs.newset.vmreplication;

public final class ProfileCellRenderer extends javax.swing.JTextField
	implements javax.swing.table.TableCellRenderer
{

	public ProfileCellRenderer( VmrLocationDialog vmrlocationdialog, String s )
	{
		super( s );
		dialog = vmrlocationdialog;
	}

	public final java.awt.Component getTableCellRendererComponent( javax.swing.JTable jtable,
			Object obj, boolean isSelected, boolean hasFocus, int row, int column )
	{
		String s = (String)obj;
		// The value must be a non-null String, or the cast or this equals call throws.
		if( s.equals( "##NULL##" ) )
			s = "";
		javax.swing.JTextField jtf = new javax.swing.JTextField( s );
		if( !s.equals( "<Global>" ) && !s.equals( dialog.getHostName() ) )
			jtf.setForeground( VmrLocationDialog.blueColor );
		return jtf;
	}

	private VmrLocationDialog dialog;
}
