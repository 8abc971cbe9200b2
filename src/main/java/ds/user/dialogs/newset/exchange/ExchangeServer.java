package ds.user.dialogs.newset.exchange;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import app.user.dialogs.newset.panels.DumpPathPanel;
import app.user.dialogs.newset.panels.ExchangeItemsPanel;
import ds.user.dialogs.newset.panels.ReplicationPanel;
import app.user.dialogs.newset.panels.PerformanceOptionsPanel;
import app.user.dialogs.newset.panels.RetentionPanel;
import app.user.dialogs.newset.panels.SchedulePanel;
import ds.user.dialogs.newset.panels.ExtraPage;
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
 * Exchange server set chain
 */
public final class ExchangeServer
	implements ds.user.dialogs.newset.WizardPage
{

   private Wizard container; //a page container
   private ApiManager api;
   
   private SelectNetworkPanel networkPanel = 
      new SelectNetworkPanel( 2 );
   private DumpPathPanel dumpPathPanel = 
      new DumpPathPanel();
   private ExchangeItemsPanel exchangeItemsPanel = 
      new ExchangeItemsPanel();
   private SelectItemOptionsPanel itemOptionsPanel =
      new SelectItemOptionsPanel();
   private PanelHost specifyOptionsPanel =
      new PanelHost();
   private ReplicationPanel notificationPanel =
      new ReplicationPanel();
   private SchedulePanel schedulePanel = 
      new SchedulePanel();
   private ExtraPage bsNamePanel =
      new ExtraPage();
   private RetentionPanel retentionPanel = 
      new RetentionPanel();
   private PerformanceOptionsPanel performancePanel =
      new PerformanceOptionsPanel();

   /**
    * Returns Icon used to represent Exchange server option
    * @return Icon used
    */
   @Override
   public final ImageIcon getIcon() 
   {
      return Icons.EXCHANGE_SERVER;
   }
   
   /**
    * Constructs exchange server chain objects
    * @param dialog 
    */
   public ExchangeServer(WizardDialog dialog)
   {

      container = new Wizard(dialog);

      // Pages appear in the order they are added here. Moving a call changes the order in the
      // wizard.
      container.addStep(networkPanel);

      container.addStep(dumpPathPanel);

      container.addStep(exchangeItemsPanel);

      container.addStep(itemOptionsPanel);
      
      container.addStep(specifyOptionsPanel);
      // The performance page follows the options page directly, before the optional notification
      // page.
      container.addStep(performancePanel);
      // The options panel gets the container after both pages are added, so it can reach the page
      // that follows it.
      specifyOptionsPanel.setPanelContainer( container );
      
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

      // Only pages that implement WizardStep are given the client. Pages that do not implement it
      // are skipped.
      for( int i = 0; i < container.size(); i++ )
      {
         WizardPage panel = container.getStep(i);
         if( panel instanceof WizardStep )
         {
            ((WizardStep)panel).setApiClient(this.api);
         }
      }

      // The notification panel receives the client directly, so it has one even when the edition check
      // left it out of the container.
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
      return Messages.getString("dialogs.newset.ExchangeServer.choiceName");
   }

   /**
    * getDescription Returns the long description describing this set type
    *
    * @return String
    */
   @Override
   public final String getDescription()
   {
      return Messages.getString("dialogs.newset.ExchangeServer.choiceDesc");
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
      // Only pages in the container receive the dialog, so a notification panel that was left out does
      // not.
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
      // Every WizardStep page in the container is initialized in page order with the same session
      // and agent.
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
