/*
 * Forwards each mouseReleased event to JavaUserAdvanced.access$5200 with the stored owner.
 * Presses, clicks and moves use MouseAdapter's empty defaults.
 */
package ds.user;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class JavaUserAdvancedClosure67 extends MouseAdapter {
    private JavaUserAdvanced owner;

    JavaUserAdvancedClosure67(JavaUserAdvanced jau) {
        this.owner = jau;
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
        JavaUserAdvanced.access$5200(this.owner, event);
    }
}
