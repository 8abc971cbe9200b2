/*
 * Text-field cell editor that starts editing on any mouse event with at least one click, so one
 * click is enough, where a JTextField-based DefaultCellEditor otherwise waits for two; other
 * events use the standard rule.
 */
package user.dialogs.restore.panels;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

final class KClosure12 extends DefaultCellEditor {
    KClosure12(ItemLocationPanel panel, JTextField paramJTextField)
    {
        super(paramJTextField);
    }

    @Override
    public final boolean isCellEditable(EventObject paramEventObject) {
        if ((paramEventObject instanceof MouseEvent)) {
            // A mouse event reporting zero clicks does not start editing.
            if (((MouseEvent)paramEventObject).getClickCount() > 0) {
              return true;
            }
            return false;
        }

        return super.isCellEditable(paramEventObject);
    }
}
