/*
 * Runs a wizard that starts a new backup set from an existing one, identified by the createdTicks
 * of the given profile. run first loads server data through the ApiManager into one WizardContext:
 * a fresh copy of the profile, list info, items, selected items, backup and device info, server
 * statistics, and extras that depend on the profile's status or on a feature flag. It then builds
 * three pages and hands each the client, the dialog, the shared context and one shared
 * ExtendedRecord2. Finally it shows the dialog and returns its result. Server messages are
 * reported without stopping the loading, and a handled IOException or ApiException still leads to
 * the wizard being shown.
 */
package ds.user.dialogs.newset;

import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import app.user.dialogs.newset.panels.RetentionPanel;
import app.user.dialogs.newset.panels.SchedulePanel;
import ds.user.pictures.Icons;
import app.userapi.ExtraPage;
import app.userapi.BackupItem;
import app.userapi.BackupListRequest;
import app.userapi.DeviceInfo;
import app.userapi.ExtendedRecord2;
import app.userapi.FlagMessage;
import app.userapi.ItemListRecord;
import app.userapi.StatsRecord;
import app.userapi.TaggedRecord;
import app.userapi.TradeRecord;
import app.userapi.UserProfile2;
import app.userapi.UserScores;
import ds.util.GuiUtils;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.util.windows.PendingAction;
import ds.util.windows.PendingActionQueue;

import java.awt.Frame;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CloneBackupSetWizard
implements PendingAction {
  
  /**
   * Shared by run and execute; run passes the dialog to it around the show call.
   */
  private PendingActionQueue queue = new PendingActionQueue();

  /**
   * Every request below is keyed by userProfile.createdTicks, the source set, so zeroing the
   * copy's createdTicks does not change them.
   */
  public final int run(Frame parentFrame, ApiManager apiClient, UserProfile2 userProfile) {
    WizardDialog dialog = new WizardDialog(parentFrame, true);
    Wizard wizard = new Wizard(dialog);
    WizardContext context = new WizardContext();
    // A single empty record passed to every page's initialize, so all pages share it.
    ExtendedRecord2 userPoints = new ExtendedRecord2();
    context.parentComponent = dialog;
  
    //-------------------------
    //---- copy backup set ----
    //-------------------------
    context.backupSet = userProfile;
  
    // An IOException or ApiException from the first four requests, which have no inner try, skips
    // every later loading step; the pages are still built and shown with whatever the context
    // holds by then.
    try {

      //------------------------------------------------
      //---- get actual user profile of this backup ----
      //------------------------------------------------
      BackupListRequest backupListRequest = new BackupListRequest();
      // Asks in mode 4 with the source id as backupId; the loop below keeps the returned profile
      // whose createdTicks matches.
      backupListRequest.mode = 4L;
      backupListRequest.backupId = userProfile.createdTicks;
      apiClient.execute(backupListRequest, BackupListRequest.LIST_COMMAND);
      
      for (int i = 0; i < backupListRequest.responseItems.size(); i++)
        {
        UserProfile2 userProfile2 = (UserProfile2)backupListRequest.responseItems.get(i);
        if (userProfile2.createdTicks == userProfile.createdTicks)
          {
          // The matching profile becomes the copy, with createdTicks set to 0. If nothing matches,
          // backupSet remains the caller's userProfile, so the flag clearing after the loop acts
          // on that object and its createdTicks is kept. Clearing 0x8d2000 drops bits 0x800000,
          // 0x80000, 0x40000, 0x10000 and 0x2000 and keeps all others.
          context.backupSet = userProfile2;
          context.backupSet.createdTicks = 0;
          break;
          }
        }

      //---- clear some flags ----
      context.backupSet.typeFlags &= ~0x8d2000;
  
      //------------------------
      //---- get list info ----
      //------------------------
      ExtraPage accountInfo5 = new ExtraPage();
      accountInfo5.amount = userProfile.createdTicks;
      apiClient.execute(accountInfo5, ExtraPage.KIND_TWO);
      
      // A server message is shown to the user, but loading goes on and responseItems is still
      // stored in the context.
      if (Dialogs.hasMessage(accountInfo5))
        {
        Dialogs.reportError(parentFrame, accountInfo5);
        }
        
      context.list = accountInfo5.responseItems;
  
      //-------------------
      //---- get items ----
      //-------------------
      UserScores userScores = new UserScores();
      userScores.backupSetId = userProfile.createdTicks;
      // Sends the source's offset as lossCount together with the set id.
      userScores.lossCount = userProfile.offset;
      apiClient.execute(userScores, UserScores.KIND_EPSILON);
      
      if (Dialogs.hasMessage(userScores))
        {
        Dialogs.reportError(parentFrame, userScores);
        }
  
      context.items = userScores.responseItems;
  
      //----------------------------
      //---- get selected items ----
      //----------------------------
      UserScores accountInfo7 = new UserScores();
      accountInfo7.backupSetId = userProfile.createdTicks;
      apiClient.execute(accountInfo7, UserScores.KIND_ZETA);
  
      if (Dialogs.hasMessage(accountInfo7))
        {
        Dialogs.reportError(parentFrame, accountInfo7);
        }
  
      context.selectedItems = accountInfo7.responseItems;
  
      //--- clear positions
      for (int i = 0; i < context.selectedItems.size(); i++)
        {
        // Each selected BackupItem has its position reset to 0; the cast requires every entry to
        // be a BackupItem.
        BackupItem backupItem = (BackupItem)context.selectedItems.get(i);
        backupItem.position = 0;
        }
  
      //-------------------------
      //---- get backup info ----
      //-------------------------
      if (context.backupInfo == null)
        {
        // Runs only when the context has no backupInfo yet; from here on each step has its own
        // try, so a failure is handled and the next step still runs.
        try
          {  
          context.backupInfo = new FlagMessage();
          context.backupInfo.backupSetId = userProfile.createdTicks;
          apiClient.execute(context.backupInfo, FlagMessage.THIRD_DESCRIPTOR);

          if (Dialogs.hasMessage(context.backupInfo))
            {
            Dialogs.reportError(parentFrame, context.backupInfo);
            }
      
          // Copies each response item into requestItems, then sets backupSetId to 0, so the record
          // keeps the source's entries but not its id.
          for (int i = 0; i < ((FlagMessage)context.backupInfo).responseItems.size(); i++)
            {
            ((FlagMessage)context.backupInfo).requestItems.add(((FlagMessage)context.backupInfo).responseItems.get(i));
            }
      
          context.backupInfo.backupSetId = 0;
          }
        catch (IOException ex)
          {
          ExceptionHandler.handle(ex);
          }
        catch (ApiException ex)
          {
          ExceptionHandler.handle(ex);
          }
        }

      //-------------------------
      //---- get device list ----
      //-------------------------
      if (context.errors == null)
        {
        try
          {  
          // The list is created before the request, so after a failed request errors is an empty
          // list rather than null; each entry is cast to DeviceInfo.
          context.errors = new ArrayList();
          
          FlagMessage backupInfo2 = new FlagMessage();
          backupInfo2.backupSetId = userProfile.createdTicks;
          apiClient.execute(backupInfo2, FlagMessage.FOURTH_DESCRIPTOR);
          
          if (Dialogs.hasMessage(backupInfo2))
            {
            Dialogs.reportError(parentFrame, backupInfo2);
            }
            
          for (int i = 0; i < backupInfo2.responseItems.size(); i++)
            {
            context.errors.add((DeviceInfo)backupInfo2.responseItems.get(i));
            }
          }
        catch (IOException ex)
          {
          ExceptionHandler.handle(ex);
          }
        catch (ApiException ex)
          {
          ExceptionHandler.handle(ex);
          }
        }

      //-----------------------------
      //---- get server info ----
      //-----------------------------
      if (context.serverInfo == null)
        {
        StatsRecord statsRecord2 = new StatsRecord();
        statsRecord2.backupSetId = userProfile.createdTicks;
        
        try
          {
          apiClient.execute(statsRecord2, StatsRecord.TYPE_TWO);
          
          if (Dialogs.hasMessage(statsRecord2))
            {
            Dialogs.reportError(parentFrame, statsRecord2);
            }
        
          //---- check if server info received ----
          if (statsRecord2.peak != 0)
            {
            // serverInfo is built only when peak is non-zero, and with peak 0 it stays as the
            // context had it. Values move to differently named fields, for example peak to
            // policyFlags and checksum to total.
            context.serverInfo = new StatsRecord();
            context.serverInfo.policyFlags    = statsRecord2.peak;
            context.serverInfo.flags      = statsRecord2.level;
            context.serverInfo.bytesIn    = statsRecord2.minValue;
            context.serverInfo.bytesOut   = statsRecord2.maxValue;
            context.serverInfo.packetsIn  = statsRecord2.sumValue;
            context.serverInfo.packetsOut = statsRecord2.avgValue;
            context.serverInfo.errors     = statsRecord2.mode;
            context.serverInfo.latency    = statsRecord2.lastSeen;
            context.serverInfo.retries    = statsRecord2.state;
            context.serverInfo.total      = statsRecord2.checksum;
            }
          }
        catch (IOException ex)
          {
          ExceptionHandler.handle(ex);
          }
        catch (ApiException ex)
          {
          ExceptionHandler.handle(ex);
          }
        }
  
      //-------------------------
      //---- get source info ----
      //-------------------------
      if (userProfile.status == 23)
        {
        if (context.sourceInfo == null)
          {
          context.sourceInfo = new TaggedRecord();
          }

        // The id is set even on an existing sourceInfo. After the request, even a failed one,
        // requestItems is assigned the same list object as responseItems, so both fields share one
        // list.
        context.sourceInfo.id = userProfile.createdTicks;
          
        try
          {
          apiClient.execute(context.sourceInfo, TaggedRecord.KIND_E);
          
          if (Dialogs.hasMessage(context.sourceInfo))
            {
            Dialogs.reportError(parentFrame, context.sourceInfo);
            }
          }
        catch (IOException ex)
          {
          ExceptionHandler.handle(ex);
          }
        catch (ApiException ex)
          {
          ExceptionHandler.handle(ex);
          }
        
        //---- copy response items to request list ----
        ((TaggedRecord)context.sourceInfo).requestItems = ((TaggedRecord)context.sourceInfo).responseItems;
        }
  
      //----------------------------
      //---- get filtered items ----
      //----------------------------
      if (userProfile.status == 29)
        {
        // Status 23, 29, 35, 36 and 25 are distinct values, so at most one of the source-info and
        // filtered-item blocks runs for a profile. The filtered-item blocks differ only in the
        // createdAt code: 31 for status 29, 33 for status 35, and 36 or 39 for status 36 or 25.
        try
          {
          if (context.filteredItems == null)
            {
            context.filteredItems = new ArrayList();
            context.filteredItems.clear();
            }
          
          // The request is sent only when filteredItems is empty, and responseItems replaces the
          // list even after a handled failure. The outer catch of Exception also absorbs any other
          // exception from this block, so it does not stop the wizard.
          if (context.filteredItems.size() <= 0)
            {
            TradeRecord accountInfo1 = new TradeRecord();
            accountInfo1.createdAt = 31L;
            accountInfo1.updatedAt = userProfile.createdTicks;
            accountInfo1.label = userProfile.title;
    
            try
              {
              apiClient.execute(accountInfo1, TradeRecord.KIND_5);
              
              if (Dialogs.hasMessage(accountInfo1))
                {
                Dialogs.reportError(parentFrame, accountInfo1);
                }
              }
            catch (IOException ex)
              {
              ExceptionHandler.handle(ex);
              }
            catch (ApiException ex)
              {
              ExceptionHandler.handle(ex);
              }
            
            context.filteredItems = accountInfo1.responseItems;
            }
          }
        catch (Exception ex)
          {
          ExceptionHandler.handle(ex);
          }
        }
  
      //----------------------------
      //---- get filtered items ----
      //----------------------------
      if (userProfile.status == 35)
        {
        try
          {
          if (context.filteredItems == null)
            {
            context.filteredItems = new ArrayList();
            context.filteredItems.clear();
            }
          
          if (context.filteredItems.size() <= 0)
            {
            TradeRecord accountInfo1 = new TradeRecord();
            accountInfo1.createdAt = 33L;
            accountInfo1.updatedAt = userProfile.createdTicks;
            accountInfo1.label = userProfile.title;
    
            try
              {
              apiClient.execute(accountInfo1, TradeRecord.KIND_5);
              
              if (Dialogs.hasMessage(accountInfo1))
                {
                Dialogs.reportError(parentFrame, accountInfo1);
                }
              }
            catch (IOException ex)
              {
              ExceptionHandler.handle(ex);
              }
            catch (ApiException ex)
              {
              ExceptionHandler.handle(ex);
              }
            
            context.filteredItems = accountInfo1.responseItems;
            }
          }
        catch (Exception ex)
          {
          ExceptionHandler.handle(ex);
          }
        }
  
      //----------------------------
      //---- get filtered items ----
      //----------------------------
      if (userProfile.status == 36 || userProfile.status == 25)
        {
        try
          {
          if (context.filteredItems == null)
            {
            context.filteredItems = new ArrayList();
            context.filteredItems.clear();
            }
          
          if (context.filteredItems.size() <= 0)
            {
            TradeRecord accountInfo1 = new TradeRecord();
            // Status 36 sends 36 as createdAt; status 25 sends 39.
            if (userProfile.status == 36)
              {
              accountInfo1.createdAt = 36L;
              }
            else
              {
              accountInfo1.createdAt = 39L;
              }
            accountInfo1.updatedAt = userProfile.createdTicks;
            accountInfo1.label = userProfile.title;
    
            try
              {
              apiClient.execute(accountInfo1, TradeRecord.KIND_5);
              
              if (Dialogs.hasMessage(accountInfo1))
                {
                Dialogs.reportError(parentFrame, accountInfo1);
                }
              }
            catch (IOException ex)
              {
              ExceptionHandler.handle(ex);
              }
            catch (ApiException ex)
              {
              ExceptionHandler.handle(ex);
              }
            
            context.filteredItems = accountInfo1.responseItems;
            }
          }
        catch (Exception ex)
          {
          ExceptionHandler.handle(ex);
          }
        }
    
      //-----------------------------------------------
      //---- get options when feature 26 is enabled ----
      //-----------------------------------------------
      JavaUserAdvanced application = UserSession.Application;
      // Feature 26 gates this request; options takes only the first returned entry and stays
      // unchanged when the list is empty.
      boolean advancedUser = JavaUserAdvanced.isFeatureEnabled(26);
      if (advancedUser)
        {
        ItemListRecord actionList2 = new ItemListRecord();
        actionList2.backupSetId = userProfile.createdTicks;
        
        try
          {
          apiClient.execute(actionList2, ItemListRecord.KIND_C);
            
          if (Dialogs.hasMessage(actionList2))
            {
            Dialogs.reportError(parentFrame, actionList2);
            }

          if (actionList2.responseItems.size() > 0)
            {
            context.options = actionList2.getEntry(0);
            }
          }
        catch (IOException ex)
          {
          ExceptionHandler.handle(ex);
          }
        catch (ApiException ex)
          {
          ExceptionHandler.handle(ex);
          }
        }
      }
    catch (IOException ex)
      {
      ExceptionHandler.handle(ex);
      }
    catch (ApiException ex)
      {
      ExceptionHandler.handle(ex);
      }
    
    //---------------------
    //---- create steps ----
    //---------------------
    List steps = new ArrayList(3);
    
    // The three pages go into the list and into the wizard in the same order; the list serves only
    // the initialization loop.
    RetentionPanel retentionPage       = new RetentionPanel();
    SchedulePanel schedulePage        = new SchedulePanel();
    ds.user.dialogs.newset.panels.ExtraPage namePage            = new ds.user.dialogs.newset.panels.ExtraPage(userProfile.owner);
    
    steps.add(retentionPage);
    steps.add(schedulePage);
    steps.add(namePage);
  
    wizard.addStep(retentionPage);
    wizard.addStep(schedulePage);
    wizard.addStep(namePage);
  
    //---- initialize wizard steps ----
    for (Iterator i = steps.iterator(); i.hasNext(); )
      {
      // Each page must be a WizardStep or the cast fails; setApiClient and setDialog are called
      // before initialize, which receives the loaded context.
      WizardStep step = (WizardStep)i.next();
      step.setApiClient(apiClient);
      step.setDialog(dialog);
      step.initialize(context, userPoints);
      }
  
    //---- configure and show wizard dialog ----
    queue.enqueue(dialog);
  
    dialog.setTitle(Messages.getString("dialogs.newset.CloneBackupSetWizard.title"));
    dialog.setPage(wizard);
    dialog.setButtonIcon(Icons.CLONE_WIZARD);
    
    // With a null parent the centering is skipped and the dialog keeps its default location.
    if (parentFrame != null)
      {
      dialog.setLocation(GuiUtils.getCenteredLocation(parentFrame, dialog));
      }
    // The dialog is passed to enqueue before show() and to cancel right after show() returns.
    dialog.show();
    queue.cancel(dialog);
  
    return dialog.getResult();
    }
  
  /**
   * Runs the queue's pending actions, using the same queue that run fills around the dialog.
   */
  @Override
  public final void execute() {
    queue.runPending();
    }
}
