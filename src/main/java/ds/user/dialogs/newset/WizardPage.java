/*
 * Page contract: NewBackupSetDialog calls setApiClient, setDialog and initialize in that order,
 * then shows getPanel() as one step.
 */
package ds.user.dialogs.newset;

import ds.api.abstractapi.ApiManager;
import ds.util.dialog.Wizard;
import app.userapi.ExtendedRecord2;
import ds.util.dialog.WizardDialog;

import javax.swing.ImageIcon;

public interface WizardPage
{
    String getName();
    String getDescription();
    
    ImageIcon getIcon();
    Wizard getPanel();
    
    void setApiClient(ApiManager client);
    void setDialog(WizardDialog dialog);
    void initialize(WizardContext context, ExtendedRecord2 sourceTarget);
}
