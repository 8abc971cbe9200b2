/*
 * Passes every action event it receives, with the JavaUserAdvanced given at construction, to the
 * static JavaUserAdvanced.access$12200.
 */
package ds.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JavaUserAdvancedClosure145 implements ActionListener {
    private JavaUserAdvanced owner;
    
    JavaUserAdvancedClosure145(JavaUserAdvanced j) { owner = j; }
    
    public final void actionPerformed(ActionEvent e) {
        JavaUserAdvanced.access$12200(owner, e);
    }
}
