package ds.user.dialogs.restore;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import ds.user.dialogs.delete.panels.DeleteOptionsPanel;
import user.dialogs.restore.panels.RestoreSelectionPanel;
import user.dialogs.restore.panels.RestoreValidationPanel;
import user.dialogs.restore.panels.RestoreValidationPanelEx;
import ds.user.pictures.Icons;
import app.userapi.BackupListRequest;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.userapi.LocationDialog;
import ds.util.GuiUtils;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;

import java.awt.Frame;
import javax.swing.JOptionPane;

/**
 * Runs the validation wizard for one backup. The flow splits by UserSession.isLimitedUser(): full
 * users go through restoreRequest (UserProfile) and limited users through restoreRequestAlt
 * (LocationDialog).
 */
public final class RestoreWizard3 extends RestoreWindowBase  {
	private RestoreSelectionPanel restorePanel;
	private RestoreValidationPanel legacyPanel;
	private RestoreValidationPanelEx wizardPanel;
	private UserProfile restoreRequest = new UserProfile();
	private LocationDialog restoreRequestAlt = new LocationDialog();

	/**
	 * Returns the dialog result. It returns 0 when the backup lookup fails, there are no backed-up
	 * files, or a panel cannot be built, and -1 on any other exception.
	 */
	public final int runRestoreWizard(Frame parent, ApiManager connection, UserProfile2 s) {
		try {
			boolean limitedUser = UserSession.isLimitedUser();
			dialog = new WizardDialog(parent, true);
			this.connection = connection;
			Wizard wizard = new Wizard(dialog);

			try {
				BackupListRequest restoreRequest;
				restoreRequest = new BackupListRequest();
				restoreRequest.backupId = s.createdTicks;

				connection.execute(restoreRequest, BackupListRequest.KIND);
				// A result of 1 from showError means the lookup failed. Otherwise the first
				// returned item becomes the session, so an empty list throws and is reported by
				// the handler.
				if (Dialogs.showError(parent, restoreRequest) == 1) {
					return 0;
				}
				session = (UserProfile2)restoreRequest.responseItems.get(0);
			} catch (Exception e) {
				ExceptionHandler.handle(e);
				return 0;
			}

			DeleteOptionsPanel deleteOptionsPanel = new DeleteOptionsPanel(session, connection, 
					dialog);
			// A zero fromDate means no backed-up files match, so the wizard is not shown.
			if (deleteOptionsPanel.fromDate.getTime() == 0L) {
				Dialogs.showMessage(UserSession.Application, Messages
						.getString("noBackedupFilesForSpecifiedConditions"), 2);
				return 0;
			}

			if (!limitedUser) {
				restoreRequest.quota = 1L;
				restorePanel = new RestoreSelectionPanel(s, connection, 
						dialog, restoreRequest, null);
			} else {
				restoreRequestAlt.hits = 1L;
				restorePanel = new RestoreSelectionPanel(s, connection, 
						dialog, null);
			}
			this.restorePanel.setDescriptionText(Messages.getString("dialogs.restore.panel.SelectItems.ValidationDescrip"));
			try {
				if (!limitedUser) {
					legacyPanel = new RestoreValidationPanel(connection,
							restoreRequest);
					wizard.addFirstStep(legacyPanel);
				} else {
					wizardPanel = new RestoreValidationPanelEx(connection,
							restoreRequestAlt, restorePanel);
					wizard.addFirstStep(wizardPanel);
				}
			} catch (Exception e) {
				return 0;
			}
			restorePanel.adjustDateDialog(false);
			wizard.addStep(restorePanel);

			dialog.setNextEnabledDelayed(true);

			String title = Messages.getString("dialog.restore.ValidationWizardTitle");
			dialog.setTitle(title + " - \\\\" + session.title + "\\" + session.owner);
			dialog.setButtonIcon(Icons.wizardIcon);
			dialog.setPage(wizard);
			dialog.addValidator(this);

			if (parent != null) {
				dialog.setLocation(GuiUtils.getCenteredLocation(parent,
						dialog));
			}

			// The dialog is queued while it is shown modally and removed when show() returns. The
			// result is shown after it closes.
			windowLifecycle.enqueue(dialog);
			dialog.show();
			windowLifecycle.cancel(dialog);

			showResult(connection, parent);
			return dialog.getResult();
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		return -1;
	}

	@Override
	 public final boolean isValid() {
	    try {
			boolean isLimitedUser; 
	    	if (!(isLimitedUser = UserSession.isLimitedUser())) {
	      	this.restorePanel.collectSelection(this.restoreRequest);
	      	this.restoreRequest.locale = session.status;
	      	this.restoreRequest.firstName = session.title;
	      	this.restoreRequest.verified = true;
	      	// Priority bits 4 or 8 ask the user to confirm. Continuing sends the request with the
	      	// verified/active flag cleared.
	      	if (((session.priority & 4) != 0) ||
	      		((session.priority & 8) != 0))
	      	{
	      		if (JOptionPane.YES_OPTION != Dialogs.confirm(UserSession.Application, Messages.getString("dialogs.restore.RestoreWizard.NotInSync")))
	      			return false;
	      		this.restoreRequest.verified = false;
	      	}
	      	this.connection.execute(this.restoreRequest, UserProfile.REQUEST_KIND);
	      	if (1 == Dialogs.showError(this.dialog, this.restoreRequest))
	      		return false;
	    	} else {
	    		this.restoreRequestAlt.requestItems.clear();
		      	this.restorePanel.fillRestoreRequest(restoreRequestAlt);
	    		this.restoreRequestAlt.active = true;
	      	if (((session.priority & 4) != 0) ||
	      		((session.priority & 8) != 0))
	      	{
	      		if (JOptionPane.YES_OPTION != Dialogs.confirm(UserSession.Application, Messages.getString("dialogs.restore.RestoreWizard.NotInSync")))
	      			return false;
	      		this.restoreRequestAlt.active = false;
	      	}
	      	this.connection.execute(this.restoreRequestAlt, LocationDialog.REQUEST_KIND);
	      	if (1 == Dialogs.showError(this.dialog, this.restoreRequestAlt))
	      		return false;
	    	}
	    	JavaUserAdvanced application = UserSession.Application;
	    	// Both branches pass the reply's value together with the code 134.
	    	application.updateProgress(
	    			isLimitedUser ? restoreRequestAlt.checksum : restoreRequest.version, 
	    				134);
	    	return true;
	    } catch (Exception localException) {
	      ExceptionHandler.handle(localException);
	    }
	    return false;
	  }
}
