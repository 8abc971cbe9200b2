/*
 * Acts as one choice among the new-set wizard pages, offering an icon, a fixed name and
 * description, and forwarding the API client, dialog and initial data to each step of its wizard.
 * Every forwarding loop tests wizard for null on each pass, so with no wizard the calls return
 * without doing anything, and getPanel returns null.
 */
package ds.user.dialogs.newset.sleepers;

import ds.api.abstractapi.ApiManager;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardPage;
import ds.user.dialogs.newset.WizardStep;
import ds.user.dialogs.newset.panels.ReplicationPanel;
import ds.user.pictures.Icons;
import app.userapi.ExtendedRecord2;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;

import javax.swing.ImageIcon;

/**
 * Wizard page for sleeper sets; it builds no steps of its own, so the delegating methods pass
 * nothing on while its step list and panel are not made.
 */
public final class SleepersPage
implements WizardPage {
    /**
     * Remembers the client passed to setApiClient; it is the value handed to each step.
     */
    private ApiManager api;
    private Wizard wizard;
    private ReplicationPanel notificationPanel;

    @Override
    public final ImageIcon getIcon() {
        return Icons.sleepersIcon;
    }

    @Override
    public final void setApiClient(ApiManager apiClient) {
        this.api = apiClient;
        int i = 0;
        // Only items that are WizardStep instances receive the client; any other step object is
        // skipped.
        while (wizard != null && i < wizard.size()) {
            Object page;
            if ((page = wizard.getStep(i)) instanceof WizardStep) {
                ((WizardStep)page).setApiClient(this.api);
            }
            ++i;
        }
        // Guarded separately because the panel may be null; when present it gets the same client
        // as the steps.
        if (notificationPanel != null)
            notificationPanel.setApiClient(apiClient);
    }

    @Override
    public final String getName() {
        return "BUG: You should not see this text.";
    }

    @Override
    public final String getDescription() {
        return "BUG: You should not see this text.";
    }

    @Override
    public final Wizard getPanel() {
        return null;
    }

    @Override
    public final void setDialog(WizardDialog wizardDialog) {
        int i = 0;
        while (wizard != null && i < wizard.size()) {
            Object page;
            if ((page = wizard.getStep(i)) instanceof WizardStep) {
                ((WizardStep)page).setDialog(wizardDialog);
            }
            ++i;
        }
    }

    @Override
    public final void initialize(WizardContext wizardContext, ExtendedRecord2 extendedRecord) {
        int i = 0;
        while (wizard != null && i < wizard.size()) {
            Object page;
            if ((page = wizard.getStep(i)) instanceof WizardStep) {
                ((WizardStep)page).initialize(wizardContext, extendedRecord);
            }
            ++i;
        }
    }
}
