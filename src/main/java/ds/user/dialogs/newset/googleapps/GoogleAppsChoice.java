package ds.user.dialogs.newset.googleapps;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardPage;
import ds.user.dialogs.newset.WizardStep;
import ds.user.dialogs.newset.panels.ReplicationPanel;
import ds.user.pictures.Icons;
import app.userapi.ExtendedRecord2;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;

import javax.swing.ImageIcon;

//TODO implement Google Suite of Apps
public final class GoogleAppsChoice
    implements WizardPage
{

    /**
     * Never assigned, so every unguarded loop over the wizard throws NullPointerException while it is null.
     */
    private Wizard       wizard;
    private ApiManager api;
    /**
     * Never assigned, so it stays null and setApiClient skips it.
     */
    private ReplicationPanel notificationPanel;


    @Override
	public final ImageIcon getIcon() {

        return Icons.GOOGLE_APPS;

    }


    @Override
	public final void setApiClient(ApiManager client) {

        api = client;

        // The wizard and the options panel are not built yet, so each is skipped while null.
        for (int i=0;wizard != null && i<wizard.size();i++) {
            Object o = wizard.getStep(i);
            if (o instanceof WizardStep)
                ((WizardStep) o).setApiClient(api);
        }
        if (notificationPanel != null)
            notificationPanel.setApiClient(client);
    }


    @Override
	public final String getName() {

        return Messages.getString("dialogs.newset.GoogleApps.choiceName");
    }


    @Override
	public final String getDescription() {

        return Messages.getString("dialogs.newset.GoogleApps.choiceDesc");
    }

    @Override
	public final Wizard getPanel() {

        // Returns null because no internal wizard is built for this page.
        return null;
    }

    @Override
	public final void setDialog(WizardDialog dialog) {

        for (int i=0;i<wizard.size();i++) {
            Object o = wizard.getStep(i);
            if (o instanceof WizardStep)
                ((WizardStep) o).setDialog(dialog);
        }

    }


    @Override
	public final void initialize(WizardContext context,ExtendedRecord2 set) {

        for (int i=0;i<wizard.size();i++) {
            Object o = wizard.getStep(i);
            if (o instanceof WizardStep)
                ((WizardStep) o).initialize(context,set);
        }

    }

 }
