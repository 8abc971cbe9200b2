/*
 * Fixes the restore mode to GRANULAR_RESTORE_STEP_1 for its subclasses. That mode reaches the
 * item-selection panel built in showFirstPanel.
 */
package ds.user.dialogs.restore.wizardpagemanager.vss;

import app.userapi.UserProfile2;
import ds.user.dialogs.restore.vss.RestoreMode;
import ds.util.dialog.WizardDialog;
import ds.api.abstractapi.ApiManager;

abstract class GranularStepOnePage extends VssRestorePage {

    public GranularStepOnePage(WizardDialog aWizard, ApiManager aServerManager, UserProfile2 aContext) {
        super(aWizard, aServerManager, aContext, RestoreMode.GRANULAR_RESTORE_STEP_1);
    }
}
