/*
 * A mouse listener that, on each button release, passes the panel it was given and the event to
 * ServerLocationPanel.access$700.
 */
package user.dialogs.restore.panels;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ZClosure8  extends MouseAdapter  {
    private ServerLocationPanel outer;
    ZClosure8(
        ServerLocationPanel this1) {
        super();
        outer = this1;
    }
    public final void mouseReleased(MouseEvent evt) {
        ServerLocationPanel.access$700(outer, evt);
    }
}
