/*
 * Forwards two window events to the stored owner: windowClosing goes to
 * JavaUserAdvanced.access$4200 and windowOpened goes to access$4300. All other window events use
 * WindowAdapter's empty methods.
 */
package ds.user;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class JavaUserAdvancedClosure57 extends WindowAdapter {
    private JavaUserAdvanced owner;

    JavaUserAdvancedClosure57(JavaUserAdvanced jau) {
        this.owner = jau;
    }

    @Override
    public final void windowClosing(WindowEvent event) {
        JavaUserAdvanced.access$4200(this.owner, event);
    }

    @Override
    public final void windowOpened(WindowEvent event) {
        JavaUserAdvanced.access$4300(this.owner, event);
    }
}
