package ds.user.dialogs.newset.panels.osubpanels;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;

/**
 * Passes only committed or composed text changes to SelectFilesDialog; caret moves from the input
 * method are deliberately ignored here.
 */
final class JClosure20 implements InputMethodListener {
    private SelectFilesDialog outer;

    JClosure20(SelectFilesDialog outer) {
        this.outer = outer;
    }

    @Override
    public final void caretPositionChanged(InputMethodEvent event) {
    }

    @Override
    public final void inputMethodTextChanged(InputMethodEvent event) {
        SelectFilesDialog.access$2800(this.outer, event);
    }
}
