package ds.user.dialogs.newset.emailserver;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import app.user.dialogs.newset.panels.EmailTypePanel;
import ds.user.dialogs.newset.panels.ExtraPage;
import app.user.dialogs.newset.panels.SelectDirEmailsPanel;
import app.user.dialogs.newset.panels.SelectItemOptionsPanel;
import ds.user.dialogs.newset.panels.ReplicationPanel;
import app.user.dialogs.newset.panels.RetentionPanel;
import app.user.dialogs.newset.panels.SchedulePanel;
import app.user.dialogs.newset.panels.SelectNetworkPanel;
import app.user.dialogs.newset.panels.PanelHost;
import ds.user.pictures.Icons;
import app.userapi.ExtendedRecord2;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import javax.swing.ImageIcon;

/**
 * Email server set chain class
 */
public final class EmailServerBasic
	implements ds.user.dialogs.newset.WizardPage
{

   private WizardContext session;
   public Wizard wizard;
   public ApiManager api;
   private EmailTypePanel serverPanel = new EmailTypePanel( this );
   private SelectNetworkPanel portPanel = 
      new SelectNetworkPanel( 5 );
   private SelectDirEmailsPanel authPanel =
      new SelectDirEmailsPanel(); 

   /**
    * Returns Icon used to represent Email server option
    * @return Icon used
    */
   @Override
   public final ImageIcon getIcon() 
   {
      return Icons.EMAIL_SERVER;
   }
   
   /**
    * Constructor
    *
    * @param dialog
    */
   public EmailServerBasic(WizardDialog dialog)
   {
      // these panels are created but not kept by this chain
      new SelectItemOptionsPanel();
      new PanelHost();
      new ReplicationPanel();
      new SchedulePanel();
      new ExtraPage();
      new RetentionPanel();

      // Only the server type page can be a step of this chain. The other panels are fields that
      // are configured in initialize but never added.
      wizard = new Wizard(dialog);

      long featureFlags = UserSession.featureFlags;
      if( (featureFlags & 0x200000L) == 0L )
      {
         wizard.addStep(serverPanel);
      }
      
      // The constructor enables Next and marks the dialog dirty before initialize has run.
      dialog.refreshNextButton(true);
      dialog.markDirty(true);
   }
   
   /**
    * Sets the ApiManager
    */
   @Override
   public final void setApiClient( ApiManager api )
   {
      // The client is only stored here and is not passed to any panel.
      this.api = api;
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
      return Messages.getString("dialogs.newset.EmailServer.choiceName");
   }

   /**
    * getDescription Returns the long description describing this set type
    *
    * @return String
    */
   @Override
   public final String getDescription()
   {
      return Messages.getString("dialogs.newset.EmailServer.ChoiceDesc");
   }
   
   /**
    * Returns root panel
    * @return panel
    */
   @Override
   public final Wizard getPanel()
   {
      return wizard;
   }

   /**
    * Sets owner dialog
    * @param dialog
    */
   @Override
   public final void setDialog( WizardDialog dialog )
   {
      // When flag 0x200000 is set the wizard has no steps, so this loop does nothing.
      for( int i = 0; i < wizard.size(); i++ )
      {
         WizardPage panel = wizard.getStep(i);
         if(panel instanceof WizardStep)
         {
            ((WizardStep)panel).setDialog(dialog);
         }
      }
   }
   
   /**
    * Initializes card panels
    * @param ses chain data
    * @param agent agent descriptor
    */
   @Override
   public final void initialize( WizardContext ses, ExtendedRecord2 agent )
   {
      this.session = ses;
      // The session is flagged as cancelled at initialization, before any page has been shown.
      this.session.cancelled = true;
      
      for( int i = 0; i < wizard.size(); i++ )
      {
         WizardPage panel = wizard.getStep(i);
         if( panel instanceof WizardStep )
         {
            ((WizardStep)panel).initialize(ses, agent);
         }
      }
      long featureFlags = UserSession.featureFlags;
      JavaUserAdvanced application = UserSession.Application;

      // With the flag set, the panels are initialized directly and given fixed types, 6 for the
      // network and 7 for the email type. The auth panel is then chained back to the port panel.
      if( (featureFlags & 0x200000L) != 0L )
      {
         serverPanel.initialize(ses, agent);
         portPanel.initialize(ses, agent);
         portPanel.setNetworkType(6);
         serverPanel.setSourceType(7);
         
         authPanel.setChainActive( (featureFlags & 0x200000L) != 0L );
         authPanel.setPreviousPanel(portPanel);
      }

   }
}
