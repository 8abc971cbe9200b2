/*
 * Builds a two-step delete wizard (an options panel, then a summary panel that reads those
 * options), shows it, and registers itself as the dialog's validator. isValid walks the summary
 * tree twice. The first pass counts the checked roots for an optional email-validation dialog. The
 * second pass calls deleteItem for each checked root. deleteItem fills either a UserProfile
 * request or a ScheduleEntry request, depending on the protocol flag read when the wizard was
 * built, sends it and hands the returned id to the application's progress display. After the
 * dialog's show call returns, showResult runs and the dialog result is returned.
 */
package ds.user.dialogs.delete;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import ds.user.dialogs.delete.panels.AssistedDeletePanel;
import ds.user.dialogs.delete.panels.AssistedDeleteSelectionPanel;
import ds.user.dialogs.restore.RestoreWindowBase;
import app.user.dialogs.setup.EmailValidationDialog;
import ds.user.pictures.Icons;
import ds.user.tree.EmptyFirstTreeNode;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.ScheduleEntry;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.util.GuiUtils;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;

import java.awt.Frame;
import java.util.Enumeration;

/**
 * Wizard that deletes backed-up items in two steps.
 */
public final class AssistDeleteWizard extends RestoreWindowBase {
    /** options panel */
    private AssistedDeletePanel optionsPanel;

    /** summary panel */
    private AssistedDeleteSelectionPanel summaryPanel;

    /**
     * Id returned by the most recent successful request; -1 until one succeeds, and overwritten by
     * every later deleteItem call.
     */
    private long resultId = -1L;

    /**
     * Read once when the wizard object is created, so every request from this wizard uses the same
     * protocol even if the API mode changes later.
     */
    private boolean newProtocol = UserSession.isNewApi();

    /**
     * Value returned by the email-validation dialog; it stays null when no email check is
     * required, and it is sent with every request.
     */
    private String selectedArchive;

    /**
     * Show the wizard and perform action.
     *
     * @return wizard result
     */
    public final int showWizard(final Frame parent, final ApiManager connection) {
        // The dialog must exist before the panels, because both panels take it in their
        // constructors.
        dialog = new WizardDialog(parent, true);
        this.connection = connection;
        // Next starts disabled; nothing in this class enables it again.
        dialog.refreshNextButton(false);
        final Wizard wizard = new Wizard(dialog);

        /* initialize steps for delete options panel */
        optionsPanel = new AssistedDeletePanel(connection, dialog);
        wizard.addStep(optionsPanel);

        // The summary panel gets a reference to the options panel so that it can read the choices
        // made on the first step.
        summaryPanel = new AssistedDeleteSelectionPanel(connection, dialog, optionsPanel);
        wizard.addStep(summaryPanel);

        windowLifecycle.enqueue(dialog);
        dialog.setTitle(Messages.getString("dialogs.delete.AssistDeleteWizard.title"));
        dialog.setButtonIcon(Icons.deleteWizardIcon);
        dialog.setPage(wizard);
        dialog.addValidator(this);
        if (parent != null) {
            dialog.setLocation(GuiUtils.getCenteredLocation(parent, dialog));
        }
        // showResult and getResult run only after this call returns.
        dialog.show();

        showResult(connection, parent);
        return dialog.getResult();
    }

    /**
     * Delete all files/groups in the item.
     */
    private boolean deleteItem(final DeleteRootNode item) {
        // Each root node carries the backup set it belongs to, and most request fields are copied
        // from it.
        final UserProfile2 userProfile = item.backupSet;
        try {
            // Older protocol: the path selection is written by normalizePaths, and the set and
            // option fields are copied into a UserProfile.
            if (!newProtocol) {
                final UserProfile request = new UserProfile();
                AssistedDeleteSelectionPanel.normalizePaths(request, true, item);
                request.country = userProfile.token;
                request.postalCode = userProfile.nickname;
                request.region = userProfile.category;
                request.backupSetId = userProfile.createdTicks;
                request.email = userProfile.title;
                request.phone = userProfile.region;
                request.displayName = userProfile.label;
                request.gender = userProfile.level;
                request.street = userProfile.keyword;
                request.company = userProfile.description;
                request.points = userProfile.revision;
                request.optionFlags = userProfile.ratio;
                request.status = optionsPanel.getCount();
                request.expiryDate = optionsPanel.getStartDate();
                request.registeredDate = optionsPanel.getExpiryDate();
                request.birthDate = optionsPanel.getEndDate();
                request.quota = optionsPanel.getDeleteMode();
                request.level = 0;
                request.score = 0;
                request.optionFlags = userProfile.ratio;
                request.country = userProfile.owner;
                request.tier = optionsPanel.getIndex();
                request.addressLine = optionsPanel.getSessionName();
                // Only weights that truncate to an int below -1 set orderCount. For example, -2
                // gives 1, while -1 or 0 leaves the default.
                if ((int) userProfile.weight < -1) {
                    request.orderCount = 1;
                }
                request.comment = selectedArchive;
                connection.execute(request, UserProfile.TYPE_ZERO);
                // A non-zero result from showError means the server reported an error. Returning
                // false makes isValid stop before the remaining roots.
                if (Dialogs.showError(UserSession.Application, request) != 0) {
                    return false;
                }
                resultId = request.version;
            }
            else {
                // Newer protocol: assignPaths writes the root's paths into a ScheduleEntry, and
                // the schedule dates come from the options panel.
                final ScheduleEntry request = new ScheduleEntry();
                AssistedDeleteSelectionPanel.assignPaths(request, item);
                request.id = userProfile.createdTicks;
                request.priority = optionsPanel.getCount();
                request.startDate = optionsPanel.getStartDate();
                request.reminderDate = optionsPanel.getExpiryDate();
                request.endDate = optionsPanel.getEndDate();
                // Bit 0x200 of typeFlags together with delete mode 0 selects a fixed title and a
                // duration of 3 or 2, depending on whether the user accepted on the summary panel.
                if ((userProfile.typeFlags & 0x200L) != 0L && optionsPanel.getDeleteMode() == 0L) {
                    request.duration = summaryPanel.isUserAccepted() ? 3 : 2;
                    request.title = "Assisted Delete - " + userProfile.owner;
                }
                else {
                    // The long delete mode is narrowed to an int to serve as the duration.
                    request.duration = (int) optionsPanel.getDeleteMode();
                    request.title = optionsPanel.getSessionName();
                }
                request.location = selectedArchive;
                connection.execute(request, ScheduleEntry.KIND_MAIN);
                if (Dialogs.showError(UserSession.Application, request) != 0) {
                    return false;
                }
                resultId = request.lastModified;
            }
            final JavaUserAdvanced application = UserSession.Application;
            // Runs after either branch succeeds and passes the id that the server returned.
            application.updateProgress(resultId, 104);
        }
        catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        return true;
    }

    @Override
    public final boolean isValid() {
        // The tree is root, then EmptyFirstTreeNode groups, then DeleteItemNode sets, then
        // DeleteRootNode entries. Only entries with a non-zero state count as checked. Other node
        // types at any level are skipped.
        final TreeItem root = (TreeItem) summaryPanel.model.getRoot();
        int cnt = 0;
        Enumeration i = root.children();
        while (i.hasMoreElements()) {
            Object p = i.nextElement();
            if (p instanceof EmptyFirstTreeNode) {
                Object l = null;
                Enumeration j = ((EmptyFirstTreeNode) p).children();
                while (j.hasMoreElements()) {
                    l = j.nextElement();
                    if (l instanceof DeleteItemNode) {
                        final DeleteItemNode item = (DeleteItemNode) l;
                        DeleteRootNode u;
                        for (int k = 0; k < item.getChildCount(); k++) {
                            if (item.getChildAt(k) instanceof DeleteRootNode
                                    && (u = (DeleteRootNode) item.getChildAt(k)).state != 0) {
                                cnt++;
                            }
                        }
                    }
                }
            }
        }

        // The count of checked roots is passed to the email dialog, so three checked roots give a
        // count of 3.
        if (UserSession.requiresEmailCheck(connection)) {
            final EmailValidationDialog evd = new EmailValidationDialog(dialog, true, connection, false, cnt);
            evd.setLocationRelativeTo(dialog);
            // The dialog is registered as a pending action only while it is visible, and it is
            // removed as soon as it closes.
            dialog.addPendingAction(evd);
            evd.setVisible(true);
            dialog.removePendingAction(evd);
            // Any close result other than 1 cancels before any request is sent.
            if (evd.getCloseResult() != 1) {
                return false;
            }
            selectedArchive = evd.initialize();
        }

        // The second walk uses the same order and filter as the count. Because the first failure
        // returns at once, requests sent for earlier roots are not undone.
        i = root.children();
        while (i.hasMoreElements()) {
            Object p = i.nextElement();
            if (p instanceof EmptyFirstTreeNode) {
                Object l = null;
                Enumeration j = ((EmptyFirstTreeNode) p).children();
                while (j.hasMoreElements()) {
                    l = j.nextElement();
                    if (l instanceof DeleteItemNode) {
                        final DeleteItemNode item = (DeleteItemNode) l;
                        DeleteRootNode u;
                        for (int k = 0; k < item.getChildCount(); k++) {
                            if (item.getChildAt(k) instanceof DeleteRootNode
                                    && (u = (DeleteRootNode) item.getChildAt(k)).state != 0 && !deleteItem(u)) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }
}
