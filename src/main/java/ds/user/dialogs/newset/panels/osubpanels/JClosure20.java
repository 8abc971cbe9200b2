package ds.user.dialogs.newset.panels.osubpanels;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;

/**
 * Passes only committed or composed text changes to SetOptionsPanel; caret moves from the input
 * method are deliberately ignored here.
 */
final class JClosure20 implements InputMethodListener {
    private SetOptionsPanel outer;

    JClosure20(SetOptionsPanel outer) {
        this.outer = outer;
    }

    @Override
    public final void caretPositionChanged(InputMethodEvent event) {
    }

    @Override
    public final void inputMethodTextChanged(InputMethodEvent event) {
        SetOptionsPanel.access$2800(this.outer, event);
    }
}
