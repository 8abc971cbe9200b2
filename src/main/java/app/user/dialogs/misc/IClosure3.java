package app.user.dialogs.misc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that forwards each action event to the owning ViewStorageQuotaDialog through
 * access$200.
 */
final class IClosure3 implements ActionListener {

	private ViewStorageQuotaDialog owner;

	/**
	 * Constructor for IClosure3
	 * @param owner the dialog that handles the event
	 */
	IClosure3(final ViewStorageQuotaDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		ViewStorageQuotaDialog.access$200(this.owner, e);
	}
}
