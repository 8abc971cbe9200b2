/*
 * Draws a table cell either as this combo box, listing the given names with the cell's value
 * selected, when the cell is both selected and focused, or otherwise as a new text field showing
 * the value.
 */
package ds.user.dialogs.newset.vmreplication;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

import app.userapi.BookRecord;

@SuppressWarnings({"unchecked"})
public final class DatastoreNameRenderer extends JComboBox implements TableCellRenderer {

	public DatastoreNameRenderer(final String extractNames[]) {
    super(extractNames);
  }


  @Override
  public final Component getTableCellRendererComponent(final JTable jtable, final Object obj, final boolean isSelected, final boolean hasFocus, final int row, final int column) {

	// An empty value is shown as "<Global>" and the "##NULL##" marker as an empty string; null
	// passes through unchanged.
	String s = (String)obj;
    if(s != null)
    {
      if(s.length() == 0)
      {
        s = "<Global>";
      } else
      if(s.equals("##NULL##"))
      {
        s = "";
      }
    }
    
    if(jtable.getModel() instanceof RowAwareTableModel)
    {
      ((RowAwareTableModel)jtable.getModel()).getRow(row);
    }
    this.setEnabled(true);
    if(isSelected && hasFocus)
    {
      setForeground(VmReplicationDialog2.blueColor);
      super.setBackground(VmReplicationDialog2.blueColor);
      setSelectedItem(s);
      return this;
    } else
    {
      // A fresh text field is built on every call, so nothing set for an earlier cell carries
      // over.
      return new JTextField(s);
    }


  }


}
