/*
 * Passes every action event it receives, with the JavaUserAdvanced given at construction, to the
 * static JavaUserAdvanced.access$11600.
 */
package ds.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JavaUserAdvancedClosure138 implements ActionListener {
    private JavaUserAdvanced owner;
    
    JavaUserAdvancedClosure138(JavaUserAdvanced j) { owner = j; }
    
    public final void actionPerformed(ActionEvent e) {
        JavaUserAdvanced.access$11600(owner, e);
    }
}
