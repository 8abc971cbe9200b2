/*
 * Setup contract for migrate-wizard panels: setApiClient, setDialog, then initialize with a null
 * second argument.
 */
package ds.user.dialogs.newset;

import ds.api.abstractapi.ApiManager;
import app.userapi.ExtendedRecord2;
import ds.util.dialog.WizardDialog;

public interface WizardStep
{
    void initialize(WizardContext context, ExtendedRecord2 sourceInfo);
    void setDialog(WizardDialog dialog);
    void setApiClient(ApiManager client);
}
