package ds.user.dialogs.newset.emailserver;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import app.user.dialogs.newset.panels.EmailTypePanel;
import ds.user.dialogs.newset.panels.ReplicationPanel;
import app.user.dialogs.newset.panels.RetentionPanel;
import app.user.dialogs.newset.panels.SchedulePanel;
import ds.user.dialogs.newset.panels.ExtraPage;
import app.user.dialogs.newset.panels.SelectDirEmailsPanel;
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
 * Email server set chain
 */
public final class EmailServer
	implements ds.user.dialogs.newset.WizardPage
{

   private Wizard container;
   private ApiManager api;
   
   private EmailTypePanel serverPanel =
      new EmailTypePanel();
   private SelectNetworkPanel networkPanel = 
      new SelectNetworkPanel( 5 );
   private SelectDirEmailsPanel dirEmailsPanel =
      new SelectDirEmailsPanel();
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
    * Returns Icon used to represent Email server option
    * @return Icon used
    */
   @Override
   public final ImageIcon getIcon() 
   {
      return Icons.EMAIL_SERVER;
   }
   
   /**
    * Constructs email server chain objects
    * @param dialog
    */
   public EmailServer(WizardDialog dialog)
   {
      
      container = new Wizard( dialog );

      long featureFlags = UserSession.featureFlags;
      // Flag 0x200000 set means the server type and network pages are not steps of this wizard. The
      // same test is repeated below and must stay in step with this one.
      if( (featureFlags & 0x200000L) == 0L )
      {
         container.addStep(serverPanel);
      }

      // The server type panel is linked to the network panel even when neither is added, so the link
      // exists in both modes.
      serverPanel.setEmailGroup(networkPanel);

      // With feature flag 0x200000 set the server type and network panels are left out
      if( (featureFlags & 0x200000L) == 0L )
      {
         container.addStep(networkPanel);
      }

      container.addStep(dirEmailsPanel);

      container.addStep(itemOptionsPanel);

      container.addStep(specifyOptionsPanel);

      // The notification panel is skipped when no edition bits are set
      boolean backupOnlyEdition = (UserSession.editionFlags 
		& 3L) == 0L;
      if (!backupOnlyEdition) {
         container.addStep(notificationPanel);
      }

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

      // This reaches only pages in the container. With flag 0x200000 set, that excludes the server
      // type and network panels, which are handled after the loop.
      for( int i = 0; i < container.size(); i++ )
      {
         WizardPage panel = container.getStep(i);
         if( panel instanceof WizardStep )
         {
            ((WizardStep)panel).setApiClient(this.api);
         }
      }

      // The notification panel is given the client whether or not the edition check added it as a
      // step.
      notificationPanel.setApiClient( api );

      // With flag 0x200000 set, the server type and network panels are outside the container and
      // would otherwise have no client. Without the flag, the loop above already covered them.
      if( (UserSession.featureFlags & 
         0x200000L) != 0L )
      {
         serverPanel.setApiClient( api );
         networkPanel.setApiClient( api );
      }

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
      return container;
   }

   /**
    * Sets owner dialog
    * @param dialog
    */
   @Override
   public final void setDialog( WizardDialog dialog )
   {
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
   public final void initialize( WizardContext session, ExtendedRecord2 agent )
   {
      // The loop runs first, so the panels handled below are set up after every page in the
      // container.
      for( int i = 0; i < container.size(); i++ )
      {
         WizardPage panel = container.getStep(i);
         if( panel instanceof WizardStep )
         {
            ((WizardStep)panel).initialize(session, agent);
         }
      }

      long featureFlags = UserSession.featureFlags;
      JavaUserAdvanced application = UserSession.Application;

      // Panels left out of the container are initialized here and given fixed types, 6 for the
      // network and 7 for the email type.
      if( (featureFlags & 0x200000L) != 0L )
      {
         serverPanel.initialize(session, agent);
         networkPanel.initialize(session, agent);
         networkPanel.setNetworkType(6);
         serverPanel.setSourceType(7);
         
         // The argument is always true inside this block because it repeats the enclosing test.
         dirEmailsPanel.setChainActive( (featureFlags & 0x200000L) != 0L );
         // The email items panel is pointed back at the network panel, even though that panel is
         // not a page of this wizard in this mode.
         dirEmailsPanel.setPreviousPanel(networkPanel);
      }
   }
}
