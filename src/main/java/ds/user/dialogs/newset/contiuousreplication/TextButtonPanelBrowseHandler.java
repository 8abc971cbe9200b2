/*
 * Opens the panel's chooser on the current text and hints and puts its answer in the field; a
 * missing chooser or a null answer leaves the text unchanged.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TextButtonPanelBrowseHandler implements ActionListener {
	private TextButtonPanel owner;

	TextButtonPanelBrowseHandler(TextButtonPanel panel) {
		this.owner = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		if (this.owner.chooser != null) {
			String result = this.owner.chooser.choose(this.owner.textField
					.getText(), this.owner.hintWidth, this.owner.hintHeight);
			if (result != null) {
				this.owner.textField.setText(result);
			}
		}
	}
}
