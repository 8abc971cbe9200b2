/*
 * Caret listener that hands each caret update, together with its RuleEditor owner, to
 * RuleEditor.access$900.
 */
package app.user.dialogs.misc;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class WClosure11 implements CaretListener {

    private RuleEditor owner;

    WClosure11(RuleEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void caretUpdate(CaretEvent evt) {
        RuleEditor.access$900(owner, evt);
    }
}
