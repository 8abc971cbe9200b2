package ds.user.dialogs.newset.domino;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.user.dialogs.newset.panels.ReplicationPanel;
import app.user.dialogs.newset.panels.RetentionPanel;
import app.user.dialogs.newset.panels.SchedulePanel;
import ds.user.dialogs.newset.panels.ExtraPage;
import app.user.dialogs.newset.panels.SelectDirFilesPanel3;
import app.user.dialogs.newset.panels.SelectItemOptionsPanel;
import app.user.dialogs.newset.panels.SelectNetworkPanel;
import app.user.dialogs.newset.panels.PanelHost;
import ds.user.pictures.Icons;
import app.userapi.ExtendedRecord2;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import javax.swing.ImageIcon;

/**
 * Domino server set chain
 */
public final class DominoServer
	implements ds.user.dialogs.newset.WizardPage
{

   private Wizard container; //a page container
   private ApiManager api;
   
   private SelectNetworkPanel networkPanel = 
      new SelectNetworkPanel( 12 );
   private SelectDirFilesPanel3 dirFilesPanel =
      new SelectDirFilesPanel3();
   private SelectItemOptionsPanel itemOptionsPanel =
     new SelectItemOptionsPanel();
   private PanelHost specifyOptionsPanel =
      new PanelHost();
   private ReplicationPanel notificationPanel =
      new ReplicationPanel();
   private SchedulePanel schedulePanel = new SchedulePanel();
   private ExtraPage bsNamePanel =
      new ExtraPage();
   private RetentionPanel retentionPanel = new RetentionPanel();

   /**
    * Returns Icon used to represent Domino server option
    * @return Icon used
    */
   @Override
   public final ImageIcon getIcon() 
   {
      return Icons.DOMINO_SERVER;
   }
   
   /**
    * Constructs domino server chain objects
    * @param dialog
    */
   public DominoServer(WizardDialog dialog)
   {

      // Steps are shown in the order they are added, so the order of the addStep calls below is
      // the page order of the wizard.
      container = new Wizard(dialog);

      container.addStep(networkPanel);

      container.addStep(dirFilesPanel);

      container.addStep(itemOptionsPanel);

      container.addStep(specifyOptionsPanel);

      // The notification panel is skipped when no edition bits are set
      boolean backupOnlyEdition = (UserSession.editionFlags 
		& 3L) == 0L;
      // editionFlags & 3 keeps the two low bits. For example, flags 0x4 give 0 and the mailbox
      // page is left out, while 0x5 gives 1 and it is kept.
      if (!backupOnlyEdition) {
         container.addStep(notificationPanel);
      }

      // In this chain the retention page comes before the schedule page, whatever the field names
      // suggest.
      container.addStep(retentionPanel);

      container.addStep(schedulePanel);

      container.addStep(bsNamePanel);

   }

   /**
    * Sets the ApiClient to use for API calls
    * @param api
    */
   @Override
   public final void setApiClient( ApiManager api )
   {
      this.api = api;

      // Only pages that implement WizardStep receive the client. Other pages in the container are
      // passed over.
      for( int i = 0; i < container.size(); i++ )
      {
         WizardPage panel = container.getStep(i);
         if( panel instanceof WizardStep )
         {
            ((WizardStep)panel).setApiClient(this.api);
         }
      }

      // The notification panel is set directly so it has a client even when the edition check kept it
      // out of the container. When it is a step, it receives the client twice.
      notificationPanel.setApiClient( api );

   }

   /**
    * getName Returns the name displayed in the card selection menu for this
    * type of agent.
    *
    * @return String
    */
   @Override
   public final String getName()
   {
      return Messages.getString( "dialogs.newset.domino.DominoServer.choiceName" );
   }

   /**
    * getDescription Returns the long description describing this set type
    *
    * @return String
    */
   @Override
   public final String getDescription()
   {

      return Messages.getString( "dialogs.newset.domino.DominoServer.choiceDesc" );
   }
   
   /**
    * Returns root panel
    * @return panel
    */
   @Override
   public final Wizard getPanel()
   {
      return container;
   }

   /**
    * Sets owner dialog
    * @param dialog
    */
   @Override
   public final void setDialog( WizardDialog dialog )
   {
      // Reaches only pages that were added to the container, so a notification panel left out by the
      // edition check gets no dialog.
      for( int i = 0; i < container.size(); i++ )
      {
         WizardPage panel = container.getStep(i);
         if( panel instanceof WizardStep )
         {
            ((WizardStep)panel).setDialog(dialog);
         }
      }
   }
   
   /**
    * Initializes card panels
    * @param session chain data
    * @param agent agent descriptor
    */
   @Override
   public final void initialize( WizardContext session, 
		ExtendedRecord2 agent )
   {
      // Each step is initialized in page order with the same session and agent.
      for( int i = 0; i < container.size(); i++ )
      {
         WizardPage panel = container.getStep(i);
         if( panel instanceof WizardStep )
         {
            ((WizardStep)panel).initialize(session, agent);
         }
      }
   }

}
