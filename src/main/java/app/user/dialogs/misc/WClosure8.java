/*
 * Action listener that hands each action event, together with its RuleEditor owner, to
 * RuleEditor.access$600.
 */
package app.user.dialogs.misc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WClosure8 implements ActionListener {

    private RuleEditor owner;

    WClosure8(RuleEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        RuleEditor.access$600(owner, e);
    }
}
