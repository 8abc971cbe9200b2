/*
 * Action listener that hands each action event, together with its RuleEditor owner, to
 * RuleEditor.access$800.
 */
package app.user.dialogs.misc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WClosure10 implements ActionListener {

    private RuleEditor owner;

    WClosure10(RuleEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        RuleEditor.access$800(owner, e);
    }
}
