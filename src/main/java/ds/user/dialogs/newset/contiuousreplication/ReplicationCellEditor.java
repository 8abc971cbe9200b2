/*
 * Cell editor using a drop-down: a JComboBox over a string array, or a LocationComboBox built from
 * a list.
 */
package ds.user.dialogs.newset.contiuousreplication;

import ds.user.dialogs.newset.vmreplication.LocationComboBox;

import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

public class ReplicationCellEditor extends DefaultCellEditor 
{
      public ReplicationCellEditor(String items[]) 
      {
        super(new JComboBox(items));
      }
      
      public ReplicationCellEditor(List list) 
      {
        super(new LocationComboBox(list));
      }
      
}
