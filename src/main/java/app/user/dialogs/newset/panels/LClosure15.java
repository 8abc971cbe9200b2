/*
 * Hands each focus gain to the panel through the static PermissionDirFilesPanel.access$300. Focus
 * loss uses the empty FocusAdapter default and is ignored.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards focus gains to the panel.
 */
final class LClosure15 extends FocusAdapter {
	
	private PermissionDirFilesPanel panel;

	LClosure15(PermissionDirFilesPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void focusGained(final FocusEvent event) {
		PermissionDirFilesPanel.access$300(panel, event);
	}
	
}
