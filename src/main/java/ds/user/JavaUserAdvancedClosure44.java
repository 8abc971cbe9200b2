/*
 * Passes only menuSelected events, with its owner, to JavaUserAdvanced.access$16500; menu
 * deselection and cancellation do nothing.
 */
package ds.user;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

final class JavaUserAdvancedClosure44 implements MenuListener {
    private JavaUserAdvanced owner;
    
    JavaUserAdvancedClosure44(JavaUserAdvanced j) { owner = j; }
    
    public final void menuSelected(MenuEvent e) {
        JavaUserAdvanced.access$16500(owner, e);
    }
    
    public void menuDeselected(MenuEvent e) {}
    public void menuCanceled  (MenuEvent e) {}
}
