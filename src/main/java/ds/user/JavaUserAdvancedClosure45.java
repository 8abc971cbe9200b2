/*
 * Forwards every ActionEvent it receives, unchanged, to JavaUserAdvanced.access$16600 along with
 * the JavaUserAdvanced instance stored when this listener was built.
 */
package ds.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JavaUserAdvancedClosure45 implements ActionListener {
    private JavaUserAdvanced owner;

    JavaUserAdvancedClosure45(JavaUserAdvanced jau) {
        this.owner = jau;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        JavaUserAdvanced.access$16600(this.owner, event);
    }
}
