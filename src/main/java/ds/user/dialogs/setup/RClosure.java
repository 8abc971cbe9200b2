package ds.user.dialogs.setup;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class RClosure implements ListSelectionListener {
	private LocationDialog dialog;

	RClosure(LocationDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 *******************************************************************************
	 * Enable or disable the disconnect button based on the table selection status.
	 */
	@Override
	public final void valueChanged (ListSelectionEvent event)
	{
		// JTable returns -1 when no row is selected, so clearing the selection disables
		// disconnect.
		dialog.apiDisconnectButton.setEnabled (dialog.apiTable.getSelectedRow() >= 0);
	}
}
