/*
 * A text-field cell editor used by VssLocationPanel that starts editing on any mouse event with a
 * click count above zero, so one click is enough instead of DefaultCellEditor's usual two;
 * non-mouse events, such as keys, follow the default rule.
 */
package ds.user.dialogs.restore.vss;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

final class EClosure6 extends DefaultCellEditor {
   EClosure6(VssLocationPanel p, JTextField field) {
      super(field);
   }

   public final boolean isCellEditable(EventObject eventObject) {
      if (eventObject instanceof MouseEvent) {
         MouseEvent mouseEvent;
         if ((mouseEvent = (MouseEvent)eventObject).getClickCount() > 0) {
            return true;
         } else {
            return false;
         }
      } else {
         return super.isCellEditable(eventObject);
      }
   }
}
