/*
 * Forwards input-method text changes to NetworkPathPanel.access$200 with the held panel; caret
 * moves reported by the input method are ignored.
 */
package app.user.dialogs.restore.vss.sharepoint;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;

final class NetworkPathInputMethodListener implements InputMethodListener {
	private NetworkPathPanel panel;

	NetworkPathInputMethodListener(NetworkPathPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void inputMethodTextChanged(InputMethodEvent event) {
		NetworkPathPanel.access$200(panel, event);
	}

	@Override
	public final void caretPositionChanged(InputMethodEvent event) {
	}

};
