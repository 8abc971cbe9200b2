/*
 * Splits focus changes on the component it is attached to into two calls on SelectDirFilesPanel3,
 * access$300 when focus arrives and access$400 when it leaves, each given the stored panel.
 */
package app.user.dialogs.setspopup.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * A listener for gaining and losing focus.
 */
final class PrimaryFocusHandlerA extends FocusAdapter {
	private SelectDirFilesPanel3 owner;

	PrimaryFocusHandlerA(SelectDirFilesPanel3 owner) {
		this.owner = owner;
	}

	@Override
	public final void focusGained(FocusEvent e) {
		SelectDirFilesPanel3.access$300(owner, e);
	}

	@Override
	public final void focusLost(FocusEvent e) {
		SelectDirFilesPanel3.access$400(owner, e);
	}
}
