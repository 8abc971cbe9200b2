package app.user.dialogs.misc;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener that forwards windowClosing to the owning ViewStorageQuotaDialog through its
 * access$000 bridge method.
 */
final class IClosure extends WindowAdapter {

	private ViewStorageQuotaDialog owner;

	/**
	 * Constructor for IClosure
	 * @param owner the dialog that handles the event
	 */
	IClosure(final ViewStorageQuotaDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void windowClosing(final WindowEvent e) {
		ViewStorageQuotaDialog.access$000(this.owner, e);
	}
}
