/*
 * Action listener that hands each action event, together with its RuleEditor owner, to
 * RuleEditor.access$200.
 */
package app.user.dialogs.misc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WClosure4 implements ActionListener {

    private RuleEditor owner;

    WClosure4(RuleEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        RuleEditor.access$200(owner, e);
    }
}
