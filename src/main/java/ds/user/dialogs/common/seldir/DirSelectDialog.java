package ds.user.dialogs.common.seldir;

import ds.errmsg.Messages;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardStep;
import ds.util.windows.PendingAction;
import ds.util.windows.PendingActionQueue;
import ds.util.windows.QueuedDialog;
import ds.api.abstractapi.ApiManager;

/**
 * Dialog selecting a network computer and then a shared directory on it.
 */
public final class DirSelectDialog implements PendingAction 
{
	  private PendingActionQueue windowHelper = new PendingActionQueue();
	
	  public WizardDialog dialog;
	  
	  public SelectDirectoryResult result;
	
	  /**
	   * Leaves dialog and result null.
	   */
	  public DirSelectDialog() 
	  {
	  }
	
	  /**
	   * Creates new dialog for selecting a network directory
	   * @param owner   owner window of created dialog
	   * @param handler handler for performing API calls
	   */
	  public DirSelectDialog(QueuedDialog owner, ApiManager handler, boolean showNetwork) 
	  {
	    this.dialog = new WizardDialog(owner, true);
	    this.dialog.setLocationRelativeTo(owner);
	    this.dialog.setTitle(Messages.getString("dialogs.config.SelectDirectoryDlg.title"));
	    this.result = new SelectDirectoryResult();
	    Wizard wizard = new Wizard(this.dialog);
	    NetworkSelectPanel networkPanel;
	    (networkPanel = new NetworkSelectPanel(this.dialog, handler, this.result)).setCredentialsVisible(false);
	    DirectorySelectPanel directoryPanel = new DirectorySelectPanel(this.dialog, handler, this.result);
	    wizard.addStep(networkPanel);
	    wizard.addStep(directoryPanel);
	    this.dialog.setPage((WizardStep)wizard);
	    // Next stays disabled until the network page has a computer.
	    this.dialog.setNextEnabledDelayed(false);
	  }
	
	  @Override
	  public final void execute() 
	  {
	    // Runs the actions queued in windowHelper.
	    this.windowHelper.runPending();
	  }
}
