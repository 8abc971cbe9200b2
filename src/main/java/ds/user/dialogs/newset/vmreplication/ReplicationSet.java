package ds.user.dialogs.newset.vmreplication;

import app.userapi.ExtendedRecord2;

import ds.errmsg.Messages;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardPage;
import ds.user.dialogs.newset.WizardStep;
import ds.user.pictures.Icons;
import ds.user.dialogs.newset.panels.ReplicationPanel;
import app.user.dialogs.newset.panels.RetentionPanel;
import app.user.dialogs.newset.panels.SchedulePanel;
import ds.user.dialogs.newset.panels.ExtraPage;
import ds.user.dialogs.newset.panels.MailboxPickerDialog;
import app.user.dialogs.newset.panels.SelectItemOptionsPanel;
import app.user.dialogs.newset.panels.SelectNetworkPanel;
import app.user.dialogs.newset.panels.PanelHost;
import ds.api.abstractapi.ApiManager;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;

import javax.swing.ImageIcon;

/**
 * Wizard page for a VM replication set. Every setting this page receives is passed on to its step
 * panels.
 */
public final class ReplicationSet implements WizardPage
{

    // Wizard holding the panels.
    Wizard wizard;
    private ReplicationTypePanel mainPanel = new ReplicationTypePanel();
    SelectItemOptionsPanel itemOptionsPanel = new SelectItemOptionsPanel();
    private VMDestinationPanel vmDestinationPanel = new VMDestinationPanel();
    PanelHost specifyOptionsPanel = new PanelHost();
    SchedulePanel schedulePanel = new SchedulePanel();
    private ExtraPage bsNamePanel = new ExtraPage();
    ReplicationPanel notificationPanel = new ReplicationPanel();
    MailboxPickerDialog dirFilesPanel = new MailboxPickerDialog();
    private SelectNetworkPanel networkPanel = new SelectNetworkPanel(23);
    RpoOptionsPanel rpoOptionsPanel = new RpoOptionsPanel();
    private ApiManager connection;

    /*****************************************************************
     * Constructor
     * @param owner Owner of this 
     ***************************************************************/
    public ReplicationSet(final WizardDialog owner)
    {
        // A retention panel is created but not added to the wizard.
        new RetentionPanel();
        // Steps show in the order they are added here. initialize, setDialog and setApiClient
        // reach them in that same order.
        wizard = new Wizard(owner);
        // Add the panels in wizard order.
        wizard.addStep(this.mainPanel);
        wizard.addStep(this.networkPanel);
        wizard.addStep(this.dirFilesPanel);
        wizard.addStep(this.itemOptionsPanel);
        wizard.addStep(this.vmDestinationPanel);
        wizard.addStep(this.specifyOptionsPanel);
        wizard.addStep(this.rpoOptionsPanel);
        wizard.addStep(this.notificationPanel);
        wizard.addStep(this.schedulePanel);
        wizard.addStep(this.bsNamePanel);
        
        // The type panel gets this page only once every step has been added.
        this.mainPanel.setState(this);
    } // end of ReplicationSet()

    /****************************************************************
     * Implementation of Interface WizardPage
     ****************************************************************/
    
    /** Returns the icon of this wizard page
     * (override ds.user.dialogs.newset.WizardPage)
     */
    public final ImageIcon getIcon()
    {
        return Icons.vmrBackupSet;
    } // end of getIcon()

    /** Calls initialize on each step panel
     * (override ds.user.dialogs.newset.WizardPage)
     */
    public final void initialize(final WizardContext newContext, final ExtendedRecord2 rec)
    {
        // Only steps that are WizardStep are initialized; any other step is skipped.
        for (int count = 0; count < wizard.size(); count++)
        {
            ds.util.dialog.WizardPage step = wizard.getStep(count);
            if (step instanceof WizardStep)
            {
                ((WizardStep)step).initialize(newContext, rec);
            }
        }
    } // end of initialize()
    
    /** Returns a Wizard instance 
     * (override ds.user.dialogs.newset.WizardPage)
     */
    public final Wizard getPanel()
    {
        // Returns the same Wizard instance on every call.
        return wizard;
    } // end of getPanel()

    /** Returns a String to be displayed in the list screen 
     * (override ds.user.dialogs.newset.WizardPage)
     */
    public final String getName()
    {
        return Messages.getString("dialogs.newset.vmrbackupset.choiceName");
    } // end of getName()
    
    /** Returns the description of this wizard page
     * (override ds.user.dialogs.newset.WizardPage)
     */
    public final String getDescription()
    {
        return Messages.getString("dialogs.newset.vmrbackupset.choiceDesc");
    } // end of getDescription()
    
    /** Set a owner WizardDialog 
     * (override ds.user.dialogs.newset.WizardPage)
     */
    public final void setDialog(final WizardDialog owner)
    {
        // Only forwards the owner to the steps; the wizard keeps the owner given to the
        // constructor.
        for (int count = 0; count < wizard.size(); count++)
        {
            ds.util.dialog.WizardPage step = wizard.getStep(count);
            if (step instanceof WizardStep)
            {
                ((WizardStep)step).setDialog(owner);
            }
        }
    } // end of setDialog()
    
    /** Assign an ApiManager connection
     * (override ds.user.dialogs.newset.WizardPage)
     */
    public final void setApiClient(final ApiManager client)
    {
        // The client is kept here as well as handed to each step.
        connection = client;
        for (int count = 0; count < wizard.size(); count++)
        {
            ds.util.dialog.WizardPage step = wizard.getStep(count);
            if (step instanceof WizardStep)
            {
                ((WizardStep)step).setApiClient(connection); 
            }
        }
        // notificationPanel is also a step in the loop above. If it is a WizardStep it receives the
        // client twice, so its setApiClient must bear repeat calls.
        notificationPanel.setApiClient(client);
    } // end of setApiClient()
    
} // end of class ReplicationSet
// ReplicationSet.java ends here
