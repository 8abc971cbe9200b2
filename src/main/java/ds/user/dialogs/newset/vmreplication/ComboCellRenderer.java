/*
 * Table cell renderer with two looks: a selected, focused cell gets this combo box itself, tinted
 * with the table's selection colours and showing the cell value, while any other cell gets a fresh
 * text field. The cell value must be a String or null.
 */
package ds.user.dialogs.newset.vmreplication;

import app.userapi.BookRecord;

public final class ComboCellRenderer extends javax.swing.JComboBox
	implements javax.swing.table.TableCellRenderer
{

	public ComboCellRenderer( String as[] )
	{
		super( as );
	}

	private static boolean isRowEditable( javax.swing.JTable jtable, int i )
	{
            javax.swing.table.TableModel tm = jtable.getModel();
            // A model that is a BookRecord must also be a ReplicationModel, or the cast below
            // throws.
            if ( !(tm instanceof BookRecord ))
                return true;
            ReplicationModel replicationmodel = (ReplicationModel) jtable.getModel();
            replicationmodel.getLocation( i );
            return true;
	}

	public final java.awt.Component getTableCellRendererComponent(javax.swing.JTable jtable,
			Object obj, boolean isSelected, boolean hasFocus, int row, int column )
	{
		String str = (String)obj;
		// Empty text is treated like null, so both fall to the else branch below and render as
		// black "<Global>"; any other text except "<Global>" renders blue.
		if( str != null && str.length() == 0 )
			str = null;
		setEnabled( isRowEditable( jtable, row ) );
		if( isSelected && hasFocus )
		{
			setForeground( jtable.getSelectionForeground() );
			super.setBackground( jtable.getSelectionBackground() );
			setSelectedItem( obj );
			setEditable( isRowEditable( jtable, row ) );
			setEnabled( isRowEditable( jtable, row ) );
			return this;
		}
		javax.swing.JTextField jtf;
		if( str != null && !str.isEmpty() && !str.equals( "<Global>" ) )
		{
			jtf = new javax.swing.JTextField( str );
			jtf.setForeground( VmrLocationDialog.blueColor );
		} else
		{
			jtf = new javax.swing.JTextField( "<Global>" );
			jtf.setForeground( VmrLocationDialog.blackColor );
		}
		return jtf;
	}
}
