/*
 * Forwards each componentResized event to JavaUserAdvanced.access$4400 with the stored owner,
 * while other component events use ComponentAdapter's empty defaults.
 */
package ds.user;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class JavaUserAdvancedClosure58 extends ComponentAdapter {
    private JavaUserAdvanced owner;

    JavaUserAdvancedClosure58(JavaUserAdvanced jau) {
        this.owner = jau;
    }

    @Override
    public final void componentResized(ComponentEvent event) {
        JavaUserAdvanced.access$4400(this.owner, event);
    }
}
