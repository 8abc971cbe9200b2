/*
 * Drop-down renderer for ReplicationComboBox that gives each list item a tooltip holding the
 * hostId its owner maps that item's name to.
 */
package ds.user.dialogs.newset.vmreplication;

final class TooltipListCellRenderer extends javax.swing.DefaultListCellRenderer
{

	TooltipListCellRenderer(ReplicationComboBox mssqlmirrorcombobox)
	{
		super();
		owner = mssqlmirrorcombobox;
	}

	public final java.awt.Component getListCellRendererComponent( javax.swing.JList jlist,
			Object obj, int index, boolean isSelected, boolean cellHasFocus )
	{
		javax.swing.JComponent jc = (javax.swing.JComponent)super.getListCellRendererComponent(jlist, obj, index, isSelected, cellHasFocus);
		String str = (String)obj;
		// Index -1 renders the combo box's own display area.
		if( index == -1 ) return new javax.swing.JTextField( str);
		// A name missing from the map yields null, which clears the tooltip; the value must be a
		// String or the cast above throws.
		String tooltip = ReplicationComboBox.access$000( owner, str );
                jc.setToolTipText( tooltip);
                return jc;
	}

	private ReplicationComboBox owner;

}
