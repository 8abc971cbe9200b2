package ds.user.dialogs.newset.filesystem;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardPage;
import ds.user.dialogs.newset.WizardStep;
import ds.user.dialogs.newset.panels.ReplicationPanel;
import app.user.dialogs.newset.panels.PanelSet;
import app.user.dialogs.newset.panels.PerformanceOptionsPanel;
import app.user.dialogs.newset.panels.RetentionPanel;
import app.user.dialogs.newset.panels.SchedulePanel;
import ds.user.dialogs.newset.panels.ExtraPage;
import ds.user.dialogs.newset.panels.MailboxPickerDialog;
import app.user.dialogs.newset.panels.SelectItemOptionsPanel;
import app.user.dialogs.newset.panels.SelectNetworkPanel;
import app.user.dialogs.newset.panels.PanelHost;
import ds.user.pictures.Icons;
import app.userapi.ExtendedRecord2;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;

import javax.swing.ImageIcon;

/**
 * Configuration dialog for File System storagesets.
 */
public final class FileSystemChoice implements WizardPage {

    private Wizard       wizard;
    private ApiManager api;


    /** Wizard steps */
    private SelectNetworkPanel          networkPanel     = new SelectNetworkPanel();
    private MailboxPickerDialog        dirFilesPanel       = new MailboxPickerDialog();
    private SelectItemOptionsPanel      itemOptionsPanel= new SelectItemOptionsPanel();
    private PanelHost         specifyOptionsPanel = new PanelHost();
    private PanelSet                    advancedOptionsPanel    = new PanelSet();

    private ReplicationPanel           notificationPanel    = new ReplicationPanel();
    private SchedulePanel               schedulePanel       = new SchedulePanel();
    private ExtraPage    bsNamePanel    = new ExtraPage();
    private RetentionPanel            retentionPanel   = new RetentionPanel();
    private PerformanceOptionsPanel   performancePanel     = new PerformanceOptionsPanel();


    /**
     * Returns the default icon for this step in the wizard navigation panel.
     * @return a default wizard navigation icon for this panel
     */
    @Override
	public final ImageIcon getIcon() {

        return Icons.FILESYSTEM;

    }


    /**
     * Creates a new instance of this class.
     * @param parent the dialog
     */
    public FileSystemChoice(WizardDialog parent) {

        // --- Create the internal wizard

        wizard = new Wizard(parent);

        wizard.addStep(networkPanel);
        wizard.addStep(dirFilesPanel);
        wizard.addStep(itemOptionsPanel);
        wizard.addStep(specifyOptionsPanel);
        // Steps are shown in the order they are added, so the performance panel comes before
        // the notification, retention, schedule and name steps.
        wizard.addStep(performancePanel);

        // The notification step is added only when at least one of the two low bits of
        // UserSession.flags is set; for example flags 2 keeps it, flags 4 hides it.
        boolean hidden = ((app.user.UserSession.flags&3L)==0L);

        if(!hidden)
            wizard.addStep(notificationPanel);

        wizard.addStep(retentionPanel);
        wizard.addStep(schedulePanel);
        wizard.addStep(bsNamePanel);

        // The specify-options panel is linked to this wizard and given the advanced-options panel
        // set as its picker view, so that set is never a step of its own.
        specifyOptionsPanel.setPanelContainer(wizard);
        specifyOptionsPanel.setPickerView(advancedOptionsPanel);
    }


    /**
     * Utility method that propagates the API Client to all wizard step subcomponents.
     * @param client the API Client
     * @see ds.api.abstractapi.ApiManager
     */
    @Override
	public final void setApiClient(ApiManager client) {

        api = client;

        // Only steps that implement WizardStep receive the client; other panels are skipped.
        for (int i=0;i<wizard.size();i++) {
            Object o = wizard.getStep(i);
            if (o instanceof WizardStep)
                ((WizardStep) o).setApiClient(api);
        }

        // The notification panel is not a wizard step when it is hidden, so it is given the client here
        // directly; when it is a step it simply receives it twice.
        notificationPanel.setApiClient(client);
        // The advanced-options panel set is never added as a step, so the loop above never reaches it.
        advancedOptionsPanel.setApiClient(client);
    }


    /**
     * Returns the user-defined name of this panel in the wizard navigation area.
     * @return a user-defined name for this panel
     */
    @Override
	public final String getName() {

        return Messages.getString("dialogs.newset.filesystem.choiceName");
    }


    /**
     * Returns the user-defined description of this panel in the wizard navigation area.
     * @return a user-defined description for this panel
     */
    @Override
	public final String getDescription() {

        return Messages.getString("dialogs.newset.filesystem.choiceDesc");
    }

    @Override
	public final Wizard getPanel() {
        // The internal wizard is itself the panel shown for this page.
        return wizard;
    }

    /**
     * Propagates the dialog being used to the subpanels.
     * @param dialog the wizard dialog
     */
    @Override
	public final void setDialog(WizardDialog dialog) {

        // Only steps added in the constructor receive the dialog; a hidden notification panel and
        // the advanced-options panel set never do.
        for (int i=0;i<wizard.size();i++) {
            Object o = wizard.getStep(i);
            if (o instanceof WizardStep)
                ((WizardStep) o).setDialog(dialog);
        }

    }


    /**
     * Propagates the context and record being used to the subpanels.
     * @param context the wizard context
     * @param record the source of information for this set
     */
    @Override
	public final void initialize(WizardContext context,ExtendedRecord2 record) {

        // Every step gets the same context and record, in the order the steps were added.
        for (int i=0;i<wizard.size();i++) {
            Object o = wizard.getStep(i);
            if (o instanceof WizardStep)
                ((WizardStep) o).initialize(context,record);
        }

    }

}
