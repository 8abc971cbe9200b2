/*
 * Runs a three-step wizard that deletes selected items from one backup set. showWizard loads the
 * set by id, may ask for extra confirmation, builds the options, archive-options and
 * item-selection steps and shows the dialog. As the dialog's validator, isValid runs an optional
 * email check and then sends a single delete request, in the old or new protocol as chosen by
 * UserSession at that moment. showWizard returns 0 without showing the wizard if loading fails,
 * the warning is declined, or the set has no backed-up files.
 */
package ds.user.dialogs.delete;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import ds.user.dialogs.delete.panels.DeleteOptionsPanel;
import ds.user.dialogs.delete.panels.DeleteOptionsPanel2;
import ds.user.dialogs.restore.RestoreWindowBase;
import javax.swing.JOptionPane;
import user.dialogs.restore.panels.RestoreSelectionPanel;
import ds.user.dialogs.restore.vss.VssSelectItemsPanel;
import app.user.dialogs.setup.EmailValidationDialog;
import ds.user.pictures.Icons;
import app.userapi.BackupListRequest;
import app.userapi.ScheduleEntry;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.util.GuiUtils;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;

import java.awt.Frame;

/**
 * Wizard that deletes selected items of one backup set, in three steps.
 */
public final class SelectiveDeleteWizard extends RestoreWindowBase {
    private DeleteOptionsPanel optionsPanel;
    private DeleteOptionsPanel2 archiveOptionsPanel;
    
    private RestoreSelectionPanel itemsPanel;

    /**
     * Filled from the email-validation dialog when that check runs, and null otherwise. It is sent
     * with the delete request.
     */
    private String archiveName;

    /**
     * Show the wizard and perform action.
     *
     * @return wizard result
     */
    public final int showWizard(final Frame parent, final ApiManager connection, final long fileId) {
        this.connection = connection;

        dialog = new WizardDialog(parent, true);

        final Wizard wizard = new Wizard(dialog);
        
        final BackupListRequest response;
        try {
            response = new BackupListRequest();
            response.archiveId = fileId;
            connection.execute(response, BackupListRequest.LIST_TYPE);
            // A result of 1 from showError aborts. The first item of the response is then taken as
            // the set to work on.
            if (Dialogs.showError(parent, response) == 1) {
                return 0;
            }
            session = (UserProfile2) response.responseItems.get(0);
        }
        catch (Exception e) {
            // A failed load is handled here and returns 0 before any dialog is shown.
            ExceptionHandler.handle(e);
            return 0;
        }
        
        // Sets with status 36 get an extra warning. Any answer other than 0 leaves the wizard
        // unshown.
        if (session.status == 36
                && Dialogs.showDialog(parent, Messages.getString("dialogs.delete.panel.DeleteOptions.Office365Warning"),
                        Messages.format("dialogs.delete.SelectiveDeleteWizard.title", (session.title + "\\" + session.owner)), 2,
                        0) != 0) {
            return 0;
        }

        /* initialize steps for delete options panel */
        archiveOptionsPanel = new DeleteOptionsPanel2(session, connection, dialog);
        optionsPanel = new DeleteOptionsPanel(session, connection, dialog, archiveOptionsPanel);
        // A from-date of time 0 is treated as no backed-up files matching the conditions.
        if (optionsPanel.fromDate.getTime() == 0) {
            Dialogs.showMessage(parent, Messages.getString("noBackedupFilesForSpecifiedConditions"), JOptionPane.WARNING_MESSAGE);
            return 0;
        }
        wizard.addStep(optionsPanel);
        wizard.addStep(archiveOptionsPanel);
        final boolean isVss;
        // Date-time type statuses use the VSS item panel, and all others use the standard
        // selection panel.
        if (isVss = GuiUtils.isDateTimeType(session.status)) {
            itemsPanel = new VssSelectItemsPanel(session, connection, dialog);
        }
        else {
            itemsPanel = new RestoreSelectionPanel(session, connection, dialog, null, null);
        }
        // The selection panel is reused in delete mode: selectability is decided by the options
        // panel, deletion asks for confirmation, and checks are skipped.
        itemsPanel.setDeleteMode(true);
        itemsPanel.isSelectable(optionsPanel);

        itemsPanel.setConfirmOnDelete(true);
        itemsPanel.setSkipChecks(true);
        itemsPanel.setDescriptionText(Messages.getString("dialogs.restore.panel.SelectItems.DeleteDescrip"));

        wizard.addStep(itemsPanel);
        dialog.setNextEnabledDelayed(true);

        windowLifecycle.enqueue(dialog);

        dialog.setTitle(Messages.format("dialogs.delete.SelectiveDeleteWizard.title", (session.title + "\\" + session.owner)));
        dialog.setButtonIcon(Icons.deleteWizardIcon);
        dialog.setPage(wizard);
        dialog.addValidator(this);

        if (parent != null) {
            dialog.setLocation(GuiUtils.getCenteredLocation(parent, dialog));
        }
        dialog.show();

        showResult(connection, parent);
        return dialog.getResult();
    }

    @Override
    public final boolean isValid() {
        if (UserSession.requiresEmailCheck(connection)) {
            // The count passed here is always 1, because this wizard sends one request.
            final EmailValidationDialog evd = new EmailValidationDialog(dialog, true, connection, false, 1);
            evd.setLocationRelativeTo(dialog);
            dialog.addPendingAction(evd);
            evd.setVisible(true);
            dialog.removePendingAction(evd);
            if (evd.getCloseResult() != 1) {
                return false;
            }
            archiveName = evd.initialize();
        }
        // Chosen at validation time, so the protocol follows UserSession's current setting.
        return UserSession.isNewApi() ? deleteArchive() : deleteFiles();
    }
    
    private boolean deleteFiles() {
        try {
            final UserProfile request = new UserProfile();
            // The selected items are written first, and then the options panel fills its fields. A
            // field written by both ends up with the options panel's value.
            itemsPanel.collectSelection(request);
            optionsPanel.fillRequest(request);
            request.backupSetId = session.createdTicks;
            request.phone = session.region;
            request.firstName = session.title;
            request.optionFlags = session.ratio;
            request.country = session.owner;
            // Same rule as in the assisted delete: a weight that truncates below -1, such as -2,
            // sets orderCount to 1.
            if ((int) session.weight < -1) {
                request.orderCount = 1;
            }
            request.loginCount = optionsPanel.getPriority();
            request.comment = archiveName;
            connection.execute(request, UserProfile.TYPE_ZERO);
            // A non-zero result means an error was shown, so no progress is reported.
            if (Dialogs.showError(dialog, request) != 0) {
                return false;
            }
            final long resultId = request.version;
            final JavaUserAdvanced application = UserSession.Application;
            // The id returned by the server is passed to the application's progress display.
            application.updateProgress(resultId, 104);
            return true;
        }
        catch (Exception e) {
            // An exception is handled and leads to false, the same result as a reported error.
            ExceptionHandler.handle(e);
        }
        return false;
    }

    private boolean deleteArchive() {
        try {
            final ScheduleEntry request = new ScheduleEntry();
            // The new-protocol request gets its paths from the selection panel and its options
            // from the options panel. The set id is written after both.
            itemsPanel.fillOptionsRequest(request);
            optionsPanel.fillOptions(request);
            request.id = session.createdTicks;
            request.location = archiveName;
            connection.execute(request, ScheduleEntry.KIND_MAIN);
            if (Dialogs.showError(dialog, request) != 0) {
                return false;
            }
            final long resultId = request.lastModified;
            final JavaUserAdvanced application = UserSession.Application;
            application.updateProgress(resultId, 104);
            return true;
        }
        catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        return false;
    }
}
