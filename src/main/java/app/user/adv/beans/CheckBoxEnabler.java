/*
 * Keeps a component's enabled state in step with a check box: each action event enables the target
 * exactly when the box is selected.
 */
package app.user.adv.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/** CheckBoxEnabler */
final class CheckBoxEnabler implements ActionListener
{
/** CheckBoxEnabler */
CheckBoxEnabler(JCheckBox box, JComponent component)
  {
  checkBox = box;
  target   = component;
  }

/** actionPerformed */
public final void actionPerformed(ActionEvent evt)
  {
  // Reads the box state at event time, so programmatic toggles without an action event leave the
  // target unchanged.
  target.setEnabled(checkBox.isSelected());
  }

/** JComponent */
private JComponent target;
/** JCheckBox */
private JCheckBox  checkBox;
}
