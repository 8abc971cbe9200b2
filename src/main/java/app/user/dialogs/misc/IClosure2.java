package app.user.dialogs.misc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that forwards each action event to the owning ViewStorageQuotaDialog through
 * access$100.
 */
final class IClosure2 implements ActionListener {

	private ViewStorageQuotaDialog owner;

	/**
	 * Constructor for IClosure2
	 * @param owner the dialog that handles the event
	 */
	IClosure2(final ViewStorageQuotaDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		ViewStorageQuotaDialog.access$100(this.owner, e);
	}
}
