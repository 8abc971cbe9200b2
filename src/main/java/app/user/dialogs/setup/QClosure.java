/*
 * Runnable that puts SystemActivitiesDlg's initiate button back to its localized "Initiate" label
 * with mnemonic 't' and hides the dialog's countdown field.
 */
package app.user.dialogs.setup;

import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;

final class QClosure implements Runnable {
	private SystemActivitiesDlg dialog;

	QClosure(SystemActivitiesDlg dialog) {
		this.dialog = dialog;
	}

	/**
	 ************************************************************************
	 * Set button text and mnemonic and hide the countdown field.
	 */
	@Override
	public final void run()
	{
		dialog.initiateButton.setText (Messages.getString("dialogs.setup.SystemActivitiesDlg.Initiate"));
		dialog.initiateButton.setMnemonic ('t');
		dialog.countdownField.setVisible (false);
		// Called after both setters, so it works on the button's new label and mnemonic.
		MnemonicSupport.applyButtonMnemonic(dialog.initiateButton);
	}
}
