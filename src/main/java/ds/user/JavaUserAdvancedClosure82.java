/*
 * Relays each action event to JavaUserAdvanced.access$6500, passing first the owner captured at
 * construction and then the event itself.
 */
package ds.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JavaUserAdvancedClosure82 implements ActionListener {
    private JavaUserAdvanced owner;

    JavaUserAdvancedClosure82(JavaUserAdvanced jau) {
        this.owner = jau;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        JavaUserAdvanced.access$6500(this.owner, event);
    }
}
