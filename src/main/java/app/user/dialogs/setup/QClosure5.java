package app.user.dialogs.setup;

/**
 * Text is fixed when constructed, so each countdown update needs a new instance.
 */
final class QClosure5 implements Runnable {
	private String text;
	private SystemActivitiesDlg dialog;

	QClosure5(SystemActivitiesDlg dialog, String text) {
		this.dialog = dialog;
		this.text = text;
	}

	/**
	 *******************************************************************************
	 * Show the updated time remaining in the countdown field.
	 */
	@Override
	public final void run()
	{
		// The value is set exactly as given, with no formatting or null check here.
		dialog.countdownField.setText (text);
	}
}
