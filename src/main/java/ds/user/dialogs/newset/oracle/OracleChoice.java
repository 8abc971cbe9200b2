package ds.user.dialogs.newset.oracle;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardPage;
import ds.user.dialogs.newset.WizardStep;
import app.user.dialogs.newset.panels.DumpPathPanel;
import ds.user.dialogs.newset.panels.ReplicationPanel;
import app.user.dialogs.newset.panels.PerformanceOptionsPanel;
import app.user.dialogs.newset.panels.RetentionPanel;
import app.user.dialogs.newset.panels.SchedulePanel;
import ds.user.dialogs.newset.panels.ExtraPage;
import app.user.dialogs.newset.panels.SelectItemOptionsPanel;
import app.user.dialogs.newset.panels.SelectNetworkPanel;
import app.user.dialogs.newset.panels.SelectOracleItemsPanel;
import app.user.dialogs.newset.panels.PanelHost;
import ds.user.pictures.Icons;
import app.userapi.ExtendedRecord2;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;

import javax.swing.ImageIcon;

public final class OracleChoice
    implements WizardPage
{

    private Wizard       wizard;
    private ApiManager api;


    /**
     * The argument is passed to the network panel's constructor as it stands; the other pages use
     * the no-argument form.
     */
    private SelectNetworkPanel        networkPanel = new SelectNetworkPanel(4);
    private DumpPathPanel             dumpPathPanel       = new DumpPathPanel();
    private SelectOracleItemsPanel    oracleItemsPanel       = new SelectOracleItemsPanel();
    private SelectItemOptionsPanel         itemOptionsPanel= new SelectItemOptionsPanel();
    private PanelHost         specifyOptionsPanel= new PanelHost();

    private ReplicationPanel         notificationPanel    = new ReplicationPanel();
    private SchedulePanel             schedulePanel       = new SchedulePanel();
    private ExtraPage         bsNamePanel    = new ExtraPage();
    private RetentionPanel            retentionPanel   = new RetentionPanel();
    private PerformanceOptionsPanel   performancePanel     = new PerformanceOptionsPanel();


    @Override
	public final ImageIcon getIcon() {

        return Icons.ORACLE;

    }


    public OracleChoice(WizardDialog parent) {

        wizard = new Wizard(parent);

        wizard.addStep(networkPanel);
        wizard.addStep(dumpPathPanel);
        wizard.addStep(oracleItemsPanel);
        wizard.addStep(itemOptionsPanel);
        wizard.addStep(specifyOptionsPanel);
        // The order of addition is the order the steps are shown: selection and option steps
        // first, then performance, the optional notification step, retention, schedule and naming.
        wizard.addStep(performancePanel);

        // The notification step is included only when either of the two low bits of
        // UserSession.flags is set, as on the file system page.
        boolean hidden = ((app.user.UserSession.flags&3L)==0L);

        if(!hidden)
            wizard.addStep(notificationPanel);

        wizard.addStep(retentionPanel);
        wizard.addStep(schedulePanel);
        wizard.addStep(bsNamePanel);

    }


    @Override
	public final void setApiClient(ApiManager client) {

        api = client;

        // Panels that do not implement WizardStep are left without a client.
        for (int i=0;i<wizard.size();i++) {
            Object o = wizard.getStep(i);
            if (o instanceof WizardStep)
                ((WizardStep) o).setApiClient(api);
        }

        // Covers the case where the notification panel is hidden and so was skipped by the loop above.
        notificationPanel.setApiClient(client);
    }


    @Override
	public final String getName() {

        return Messages.getString("dialogs.newset.oracle.choiceName");
    }


    @Override
	public final String getDescription() {

        return Messages.getString("dialogs.newset.oracle.choiceDesc");
    }

    @Override
	public final Wizard getPanel() {

        return wizard;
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

        // A hidden notification panel is never initialized, because it is not in the wizard.
        for (int i=0;i<wizard.size();i++) {
            Object o = wizard.getStep(i);
            if (o instanceof WizardStep)
                ((WizardStep) o).initialize(context,set);
        }

    }

}
