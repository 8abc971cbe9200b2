/*
 * Passes every action event it receives, with the JavaUserAdvanced given at construction, to the
 * static JavaUserAdvanced.access$11800.
 */
package ds.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JavaUserAdvancedClosure141 implements ActionListener {
    private JavaUserAdvanced owner;
    
    JavaUserAdvancedClosure141(JavaUserAdvanced j) { owner = j; }
    
    public final void actionPerformed(ActionEvent e) {
        JavaUserAdvanced.access$11800(owner, e);
    }
}
