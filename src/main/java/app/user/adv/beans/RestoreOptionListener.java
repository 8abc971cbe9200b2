/*
 * Turns user actions on a restore option control into option codes on its row, under the command
 * name taken from the context at construction. Unselecting a check box sets code 1 and selecting
 * it sets 2. Any combo box action sets 2.
 */
package app.user.adv.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

final class RestoreOptionListener implements ActionListener
{
RestoreOptionListener(RestoreItemRow itemRow, ExecutionContext context)
  {
  row      = itemRow;
  itemName = context.getCommand();
  }

public final void actionPerformed(ActionEvent evt)
  {
  if (evt.getSource() instanceof JCheckBox)
    {
    if (((JCheckBox)evt.getSource()).isSelected() == false)
      row.setOption(itemName, 1);
    else
      row.setOption(itemName, 2);
    }
  else if (evt.getSource() instanceof JComboBox)
    {
    // on state change of combo box
    row.setOption(itemName, 2);
    }
  }

private String          itemName;
private RestoreItemRow  row;
}
