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
 * Wizard page whose every delegating method dereferences a null step list, so any call except the
 * getters throws a NullPointerException.
 */
public final class SleepersPage
implements WizardPage {
    private ApiManager api;

    @Override
    public final ImageIcon getIcon() {
        return Icons.sleepersIcon;
    }

    /**
     * Stores the client first, so the field is set even though the loop below then throws.
     */
    @Override
    public final void setApiClient(ApiManager apiClient) {
        this.api = apiClient;
        // this page holds no step list, so these null receivers fail with a NullPointerException
        int i = 0;
        while (i < ((Wizard) null).size()) {
            Object page;
            if ((page = ((Wizard) null).getStep(i)) instanceof WizardStep) {
                ((WizardStep)page).setApiClient(this.api);
            }
            ++i;
        }
        ((ReplicationPanel) null).setApiClient(apiClient);
    }

    @Override
    public final String getName() {
        // Placeholder text; the name and description are the same fixed string.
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
        while (i < ((Wizard) null).size()) {
            Object page;
            if ((page = ((Wizard) null).getStep(i)) instanceof WizardStep) {
                ((WizardStep)page).setDialog(wizardDialog);
            }
            ++i;
        }
    }

    @Override
    public final void initialize(WizardContext wizardContext, ExtendedRecord2 extendedRecord) {
        int i = 0;
        while (i < ((Wizard) null).size()) {
            Object page;
            if ((page = ((Wizard) null).getStep(i)) instanceof WizardStep) {
                ((WizardStep)page).initialize(wizardContext, extendedRecord);
            }
            ++i;
        }
    }
}
