/*
 * Item listener that hands each item state change, together with its RuleEditor owner, to
 * RuleEditor.access$400.
 */
package app.user.dialogs.misc;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class WClosure6 implements ItemListener {

    private RuleEditor owner;

    WClosure6(RuleEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        RuleEditor.access$400(owner, e);
    }
}
