package ds.user.dialogs.filesum.adv.custom;

/**
 * Runnable task intended to disable the report option panel.
 * 
 */
final class DisablePanelTask implements Runnable {
	private DClosure6 dispatcher;
	/**
	 * Constructor
	 * @param dispatcher
	 */
	DisablePanelTask(DClosure6 dispatcher){
		this.dispatcher = dispatcher;
	}
	/**
	 * Disables every component nested in the reports panel, including the table and any open
	 * option panel.
	 */
	public void run(){
		dispatcher.dialog.setPanelEnabled(dispatcher.dialog.reportsPanel, false);	
	}
}
