package ds.user.dialogs.filesum.adv.custom;

import ds.plugin.MnemonicSupport;
import ds.errmsg.Messages;

/**
 * Runnable task that re-enables the report option panel and
 * controls and restores the close button once report generation
 * has ended.
 * 
 */
final class ReportFinishTask implements Runnable {
	private DClosure6 dispatcher;
	/**
	 * Constructor
	 * @param dispatcher
	 */
	ReportFinishTask(DClosure6 dispatcher){
		this.dispatcher = dispatcher;
	}
	/**
	 * Re-enables the reports panel and controls, restores the Close label and clears generating so
	 * that closing works again. It then rebuilds the preview so the selected report's panel
	 * reflects its current state.
	 */
	public void run(){
		dispatcher.dialog.setPanelEnabled(dispatcher.dialog.reportsPanel, true);
		dispatcher.dialog.closeButton.setText(Messages.getString("button.close"));
			MnemonicSupport.applyButtonMnemonic(dispatcher.dialog.closeButton);
		ReportSelectDialog.access$600(dispatcher.dialog, false);
		dispatcher.dialog.reportTable.setEnabled(true);
		dispatcher.dialog.generateButton.setEnabled(true);
		dispatcher.dialog.packageCheckBox.setEnabled(true);
		dispatcher.dialog.initialize();
	}
}
