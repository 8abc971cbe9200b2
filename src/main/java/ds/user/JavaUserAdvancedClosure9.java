package ds.user;

import ds.errmsg.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The new backup set action, shared by its menu item and its toolbar button; forwards to the
 * owning JavaUserAdvanced through its access$13300 accessor.
 */
final class JavaUserAdvancedClosure9 extends AbstractAction {
    private JavaUserAdvanced owner;

    JavaUserAdvancedClosure9(JavaUserAdvanced j) {
        super(Messages.getString("javaUserAdvanced.menu.NewBackupSet"));
        owner = j;
    }

    public final void actionPerformed(ActionEvent e) {
        JavaUserAdvanced.access$13300(owner, e);
    }
}
