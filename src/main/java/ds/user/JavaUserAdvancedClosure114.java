/*
 * Relays each action event, unchanged, to the static JavaUserAdvanced.access$9400 together with
 * the JavaUserAdvanced instance given to the constructor.
 */
package ds.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JavaUserAdvancedClosure114 implements ActionListener {
    
    final public void actionPerformed(ActionEvent event)  {
        JavaUserAdvanced.access$9400(owner, event);
    }
    
    private JavaUserAdvanced owner;
    
    JavaUserAdvancedClosure114(JavaUserAdvanced advanced) {owner = advanced;}
}
