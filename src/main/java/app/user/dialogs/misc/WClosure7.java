/*
 * Action listener that hands each action event, together with its RuleEditor owner, to
 * RuleEditor.access$500.
 */
package app.user.dialogs.misc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WClosure7 implements ActionListener {

    private RuleEditor owner;

    WClosure7(RuleEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        RuleEditor.access$500(owner, evt);
    }
}
