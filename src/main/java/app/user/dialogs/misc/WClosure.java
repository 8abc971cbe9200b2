/*
 * Window listener for a RuleEditor: windowOpened passes the owner and the event to
 * RuleEditor.access$000, and windowClosing passes them to RuleEditor.access$100; other window
 * events do nothing.
 */
package app.user.dialogs.misc;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WClosure extends WindowAdapter {

    private RuleEditor owner;

    WClosure(RuleEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void windowOpened(WindowEvent e) {
        RuleEditor.access$000(owner, e);
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        RuleEditor.access$100(owner, e);
    }
}
