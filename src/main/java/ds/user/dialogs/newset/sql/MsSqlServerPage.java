/*
 * Builds the step sequence for an MS SQL Server set and passes the wizard's setup calls on to
 * those steps. The constructor fills one Wizard with panel objects created at field
 * initialisation, in a fixed order that becomes the page order. setApiClient, setDialog and
 * initialize each walk that list from first to last and pass their arguments to every WizardStep
 * in it. getPanel hands the same Wizard to the caller, and getName and getDescription come from
 * the message bundle.
 */
package ds.user.dialogs.newset.sql;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import app.user.UserSession;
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
import app.user.dialogs.newset.panels.SelectSQLItemsPanel;
import app.user.dialogs.newset.panels.PanelHost;
import ds.user.pictures.Icons;
import app.userapi.ExtendedRecord2;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;

import javax.swing.ImageIcon;

public final class MsSqlServerPage
implements WizardPage {
    /**
     * Holds the steps in display order; it is filled once in the constructor and not rebuilt, so
     * later flag changes do not alter it.
     */
    private Wizard panelList;
    private SelectNetworkPanel networkPanel = new SelectNetworkPanel(1);
    private DumpPathPanel dumpPathPanel = new DumpPathPanel();
    private SelectSQLItemsPanel sqlItemsPanel = new SelectSQLItemsPanel();
    private SelectItemOptionsPanel itemOptionsPanel = new SelectItemOptionsPanel();
    private RetentionPanel retentionPanel = new RetentionPanel();
    private PanelHost specifyOptionsPanel = new PanelHost();
    private ReplicationPanel notificationPanel = new ReplicationPanel();
    private SchedulePanel schedulePanel = new SchedulePanel();
    private ExtraPage bsNamePanel = new ExtraPage();
    private PerformanceOptionsPanel performancePanel = new PerformanceOptionsPanel();
    private ApiManager api;

    @Override
    public final ImageIcon getIcon() {
        return Icons.sqlServerIcon;
    }

    public MsSqlServerPage(WizardDialog wizardDialog) {
        this.panelList = new Wizard(wizardDialog);
        this.panelList.addStep(this.networkPanel);
        this.panelList.addStep(this.dumpPathPanel);
        this.panelList.addStep(this.sqlItemsPanel);
        this.panelList.addStep(this.itemOptionsPanel);
        this.panelList.addStep(this.specifyOptionsPanel);
        this.panelList.addStep(this.performancePanel);
        // The notification step is added only when at least one of the two lowest bits of
        // UserSession.flags is set; for example flags 4 gives 4 & 3 = 0, so it is left out and the
        // list has nine steps, while flags 2 keeps it for ten.
        boolean hidden = (UserSession.flags & 3L) == 0L;
        if (!hidden) {
            this.panelList.addStep(this.notificationPanel);
        }
        this.panelList.addStep(this.retentionPanel);
        this.panelList.addStep(this.schedulePanel);
        this.panelList.addStep(this.bsNamePanel);
    }

    @Override
    public final void setApiClient(ApiManager apiClient) {
        this.api = apiClient;
        int i = 0;
        while (i < this.panelList.size()) {
            Object page;
            if ((page = this.panelList.getStep(i)) instanceof WizardStep) {
                ((WizardStep)page).setApiClient(this.api);
            }
            ++i;
        }
        // Called outside the loop so the notification panel gets the client even when the flag
        // check kept it out of the list; when it was added, it receives the client twice.
        this.notificationPanel.setApiClient(apiClient);
    }

    @Override
    public final String getName() {
        return Messages.getString("dialogs.newset.sql.MsSQLServer.choiceName");
    }

    @Override
    public final String getDescription() {
        return Messages.getString("dialogs.newset.sql.MsSQLServer.choiceDesc");
    }

    @Override
    public final Wizard getPanel() {
        return this.panelList;
    }

    @Override
    public final void setDialog(WizardDialog wizardDialog) {
        // Each step gets the same dialog, in list order, and non-WizardStep items are skipped.
        int i = 0;
        while (i < this.panelList.size()) {
            Object page;
            if ((page = this.panelList.getStep(i)) instanceof WizardStep) {
                ((WizardStep)page).setDialog(wizardDialog);
            }
            ++i;
        }
    }

    @Override
    public final void initialize(WizardContext wizardContext, ExtendedRecord2 extendedRecord) {
        int i = 0;
        while (i < this.panelList.size()) {
            Object page;
            if ((page = this.panelList.getStep(i)) instanceof WizardStep) {
                ((WizardStep)page).initialize(wizardContext, extendedRecord);
            }
            ++i;
        }
    }
}
