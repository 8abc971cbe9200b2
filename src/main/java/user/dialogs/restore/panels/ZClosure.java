/*
 * A key listener that, on each key release, passes the panel it was given and the event to
 * ServerLocationPanel.access$000.
 */
package user.dialogs.restore.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class ZClosure  extends KeyAdapter  {
    private ServerLocationPanel outer;
    ZClosure(ServerLocationPanel this1) {
        super();
        outer = this1;
    }
    public final void keyReleased(KeyEvent evt) {
        ServerLocationPanel.access$000(outer, evt);
    }
    }
