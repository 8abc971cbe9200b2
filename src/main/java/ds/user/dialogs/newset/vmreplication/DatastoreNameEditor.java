/*
 * Table cell editor that edits a cell through a combo box of given names.
 */
package ds.user.dialogs.newset.vmreplication;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

public final class DatastoreNameEditor extends DefaultCellEditor {

  public DatastoreNameEditor(final String extractNames[])
  {
    super(new JComboBox(extractNames));
  }

}
