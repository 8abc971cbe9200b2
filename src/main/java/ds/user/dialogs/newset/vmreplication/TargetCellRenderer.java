/*
 * Renders a semicolon-separated target list in a new text field, blue when any entry differs from
 * "<Global>", black otherwise.
 */
package ds.user.dialogs.newset.vmreplication;

public final class TargetCellRenderer extends javax.swing.JTextField
	implements javax.swing.table.TableCellRenderer
{

	public TargetCellRenderer( VmrLocationDialog vmrlocationdialog, String s )
	{
		super( s );
	}

	public final java.awt.Component getTableCellRendererComponent(javax.swing.JTable jtable,
			Object obj, boolean isSelected, boolean hasFocus, int row, int column )
	{
		String s = (String)obj;
		// rename "##NULL##" to "" and save the text in a javax.swing.JTextField.
		s = s.replaceAll( "##NULL##", "" );
		javax.swing.JTextField jtf = new javax.swing.JTextField( s );
		
		// split drops trailing empty parts: "<Global>;<Global>" and "<Global>;" stay black,
		// "<Global>;x" turns blue, and an empty value yields one empty entry and turns blue.
		String tmpString[] = s.split( ";" );
		boolean nonTarget = false;
		for ( String item : tmpString ) {
			if ( !item.equals( "<Global>" ) ) {
				nonTarget = true;
				break;
			}
		}
		
		if ( nonTarget ) {
			// show non-global column in blue color
			jtf.setForeground( VmrLocationDialog.blueColor );
		}
		return jtf;
	}
}
