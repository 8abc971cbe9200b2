/*
 * A focus listener that, each time focus is gained, passes the panel it was given and the event to
 * ServerLocationPanel.access$400.
 */
package user.dialogs.restore.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class ZClosure5  extends FocusAdapter  {
    private ServerLocationPanel outer;
    ZClosure5(
        ServerLocationPanel this1) {
        super();
        outer = this1;
    }
    public final void focusGained(FocusEvent evt) {
        ServerLocationPanel.access$400(outer, evt);
    }
}
