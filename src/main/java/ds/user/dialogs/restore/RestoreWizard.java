package ds.user.dialogs.restore;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import app.user.UserSession;
import ds.user.dialogs.delete.panels.DeleteOptionsPanel;
import user.dialogs.restore.panels.MediaPanel;
import user.dialogs.restore.panels.RestoreSelectionPanel;
import ds.user.dialogs.restore.vss.VssSelectItemsPanel;
import ds.user.pictures.Icons;
import app.userapi.BackupListRequest;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.util.GuiUtils;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;

import java.awt.Frame;
import javax.swing.JOptionPane;

/**
 * Restore wizard with two steps: a media panel, then a file selection panel. The request object is
 * shared by both panels and filled in by isValid before it is sent.
 */
public final class RestoreWizard extends RestoreWindowBase {
	private RestoreSelectionPanel restorePanel;
	private MediaPanel requestPanel;
	private final UserProfile request = new UserProfile();

	/**
	 * Invoke the restore wizard.
	 */
	public final int showRestoreDialog(Frame parent, ApiManager con,
			UserProfile2 backupSet) {
		// Any unexpected failure is reported and gives -1. Early exits (lookup failed, nothing
		// backed up, media panel failed) give 0.
		try {
			/// initialization
			dialog = new WizardDialog(parent, true);
			this.connection = con;
			final Wizard wizard = new Wizard(this.dialog);

			try { // send BackupListRequest
				final BackupListRequest listRequest = new BackupListRequest();
				// search for item by createdTicks
				listRequest.createdTicks = backupSet.createdTicks;
				// The list lookup is sent with execute and BackupListRequest.KIND. The reply
				// fills listRequest, and its first item becomes the session used for the rest of
				// the wizard.
				con.execute(listRequest, BackupListRequest.KIND);

				// A return of 1 from showError means the reply carried an error. The wizard is
				// then abandoned before responseItems is read.
				if (Dialogs.showError(parent, listRequest) == 1) {
					return 0;
				}
				// first item of the result
				this.session = (UserProfile2) listRequest.responseItems.get(0);
			} catch (Exception ex) { // handle exception
				ExceptionHandler.handle(ex);
				return 0;
			}

			// delete options initialization
			final DeleteOptionsPanel deletePanel = new DeleteOptionsPanel(
					this.session, this.connection, this.dialog);

			// if there are no backed up files
			if (deletePanel.fromDate.getTime() == 0L) {
				Dialogs.showMessage(UserSession.Application,
						Messages.getString("noBackedupFilesForSpecifiedConditions"),
						2);
				return 0;
			}

			// If the media panel cannot be built, the method returns 0 without any message.
			try { // media panel as the first step
				requestPanel = new MediaPanel(this.connection, this.request);
				wizard.addFirstStep(requestPanel);
			} catch (Exception exc) {
				return 0;
			}

			/// tree panel fill
			if (GuiUtils.isDateTimeType(backupSet.status))
				this.restorePanel = new VssSelectItemsPanel(backupSet,
						this.connection, this.dialog, this.request);
			else
				this.restorePanel = new RestoreSelectionPanel(backupSet,
						this.connection, this.dialog, this.request, null);

			// The selection panel is placed after the media panel. Both write into the same
			// request, so the order in which they are added matters.
			this.restorePanel.adjustDateDialog(false);
			this.restorePanel.setSkipChecks(true);
			wizard.addStep(this.restorePanel);

			// Lets Next become enabled once the dialog finishes its own setup.
			dialog.setNextEnabledDelayed(true);

			// other dialog stuff
			dialog.setTitle(Messages.format(
					"dialogs.restore.RequestDiscTapeWizard.title", "\\\\" +
							this.session.title + "\\" + this.session.owner));
			dialog.setButtonIcon(Icons.DISC);
			dialog.setPage(wizard);
			dialog.addValidator(this);
			// With no parent the dialog keeps its default location.
			if (parent != null) {
				dialog.setLocation(GuiUtils.getCenteredLocation(parent, dialog));
			}
			/// new dialog is fully initialized; show it
			this.windowLifecycle.enqueue(dialog);
			dialog.show();
			this.windowLifecycle.cancel(dialog);

			// procedure complete; return result
			return dialog.getResult();
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return -1;
		}
	}

	/**
	 * Rolls up the results from the RestoreSelectionPanel into the request and
	 * sends it.
	 */
	@Override
	public final boolean isValid() {
		final DiscTapeOrderInfoDialog api = new DiscTapeOrderInfoDialog(this.dialog, true);
		api.setLocation(GuiUtils.getCenteredLocation(dialog, api));
		windowLifecycle.enqueue(api);
		api.show();
		windowLifecycle.cancel(api);

		if (!api.isConfirmed()) {
			return false;
		} else {
			try {
				/// get files list
				this.restorePanel.collectSelection(this.request);
				// Parent entries are added to the file list only for status 0 or 5.
				if ((this.session.status == 0)
						|| (this.session.status == 5))
					RestoreSelectionPanel.addParentEntries(this.request);
				// For a snapshot restore, the selected entries are discarded and the request is
				// sent with no entries.
				if (this.requestPanel.isSnapshot())
					this.request.requestItems.clear();

				// copy data from the status dialog and the backup set
				this.request.avatarUrl = api.getAddress();
				this.request.homepage = api.getName();
				this.request.timezone = api.getPhone();
				this.request.locale = this.session.status;
				this.request.firstName = this.session.title;
				// Sets bit 0x800 and keeps any other bits already in optionFlags.
				this.request.optionFlags |= 0x800L;
				this.request.verified = true;

				// warning dialog; continue or cancel
				if (((this.session.priority & 4) != 0)
						|| ((this.session.priority & 8) != 0)) {
					if (Dialogs.confirm(this.dialog,
							Messages.getString("dialogs.restore.RequestDiscTapeWizard.BAckupSetNotSync")) != JOptionPane.YES_OPTION) {
						// user cancel
						return false;
					}
					this.request.verified = false;
				}

				// send request
				connection.execute(this.request, UserProfile.TYPE_TWO);
				// if error occurred
				if (1 == Dialogs.showError(this.dialog, this.request)) {
					// clear files set
					this.request.requestItems.clear();
					return false;
				} else {
					// get request ID
					long requestId = this.request.version;
					UserSession.Application.updateProgress(requestId, 112);
					// operation complete
					return true;
				}
			} catch (Exception ex) { // handle exception
				ExceptionHandler.handle(ex);
				return false;
			}
		}
	}
}
