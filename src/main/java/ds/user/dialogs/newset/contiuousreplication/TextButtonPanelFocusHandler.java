/*
 * Passes focus from the panel to its text field, so that focusing the cell editor lets typing go
 * straight in.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class TextButtonPanelFocusHandler extends FocusAdapter {
	private TextButtonPanel owner;

	TextButtonPanelFocusHandler(TextButtonPanel panel) {
		this.owner = panel;
	}

	public final void focusGained(FocusEvent event) {
		this.owner.textField.requestFocus();
	}
}
