/*
 * An action listener that passes the panel it was given and each action event to
 * ServerLocationPanel.access$300.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ZClosure4  implements ActionListener  {
    private ServerLocationPanel outer;
    ZClosure4(ServerLocationPanel this1) {
        outer = this1;
    }
    public final void actionPerformed(ActionEvent evt) {
        ServerLocationPanel.access$300(outer, evt);
    }
}
