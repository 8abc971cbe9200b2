/*
 * Passes each ActionEvent straight to JavaUserAdvanced.access$4800, along with the
 * JavaUserAdvanced instance this listener was constructed with, and does nothing else.
 */
package ds.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JavaUserAdvancedClosure63 implements ActionListener {
    private JavaUserAdvanced owner;

    JavaUserAdvancedClosure63(JavaUserAdvanced jau) {
        this.owner = jau;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        JavaUserAdvanced.access$4800(this.owner, actionevent);
    }

}
