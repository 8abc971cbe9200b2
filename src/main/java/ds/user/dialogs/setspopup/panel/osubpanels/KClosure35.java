/*
 * Input method listener that passes committed or composed text changes, with its SetOptions, to
 * SetOptions.access$4300 while caret position changes are ignored.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;

final class KClosure35 implements InputMethodListener {
	
	private SetOptions outer;

	KClosure35(SetOptions outer) {
		this.outer = outer;
	}

	@Override
	public final void caretPositionChanged(InputMethodEvent event) {
		// Do nothing
	}

	@Override
	public final void inputMethodTextChanged(InputMethodEvent event) {
		SetOptions.access$4300(outer, event);
	}
}
