/*
 * Fixes the page mode of a RestoreWizardPage to GRANULAR_RESTORE_STEP_1, so subclasses pass only
 * the host, data source and user context.
 */
package ds.user.dialogs.restore.wizardpagemanager;

import ds.api.abstractapi.ApiManager;
import user.dialogs.restore.panels.RestoreMode;
import app.userapi.UserProfile2;
import ds.util.dialog.WizardDialog;

abstract class GranularRestoreStep1Base extends RestoreWizardPage {

    public GranularRestoreStep1Base(WizardDialog host, ApiManager dataSource,
                                    UserProfile2 userContext) {
        super(host, dataSource, userContext, RestoreMode.GRANULAR_RESTORE_STEP_1);
    }
}
