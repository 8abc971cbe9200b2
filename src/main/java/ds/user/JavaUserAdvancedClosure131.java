/*
 * Relays each action event, unchanged, to the static JavaUserAdvanced.access$10900 together with
 * the JavaUserAdvanced instance given to the constructor.
 */
package ds.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JavaUserAdvancedClosure131 implements ActionListener {
    
    final public void actionPerformed(ActionEvent event)  {
        JavaUserAdvanced.access$10900(owner, event);
    }
    
    private JavaUserAdvanced owner;
    
    JavaUserAdvancedClosure131(JavaUserAdvanced advanced) {owner = advanced;}
}
