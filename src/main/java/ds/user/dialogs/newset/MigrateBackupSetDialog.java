/*
 * Runs a wizard that migrates an existing backup set. showMigrateDialog reloads the set, its
 * component records and its item list from the server into one shared WizardContext. It then
 * builds a panel list chosen by the set's status and shows the dialog until show() returns.
 * isValid(), registered as the dialog's validator, tidies the set and saves it, then saves its
 * component records, its item list and, for two statuses, the filtered items, in that order.
 * showMigrateDialog must run before isValid(), because it fills the dialog, client and context
 * that isValid() reads.
 */
package ds.user.dialogs.newset;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import app.user.dialogs.newset.panels.DumpPathPanel;
import ds.user.dialogs.newset.panels.LocationDialog;
import app.user.dialogs.newset.panels.ExchangeItemsPanel;
import app.user.dialogs.newset.panels.MigrateSharePanel;
import app.user.dialogs.newset.panels.PermissionDirFilesPanel;
import app.user.dialogs.newset.panels.SelectAS400ItemsPanel;
import app.user.dialogs.newset.panels.SelectSqlItemsPanel;
import app.user.dialogs.newset.panels.SelectDirEmailsPanel;
import app.user.dialogs.newset.panels.SelectDirFilesPanel;
import ds.user.dialogs.newset.panels.MailboxPickerDialog;
import app.user.dialogs.newset.panels.SelectDirFilesPanel3;
import app.user.dialogs.newset.panels.SelectItemOptionsPanel;
import app.user.dialogs.newset.panels.SelectItemsPanel;
import app.user.dialogs.newset.panels.SelectNetworkPanel;
import app.user.dialogs.newset.panels.SelectOracleItemsPanel;
import app.user.dialogs.newset.panels.SelectSQLItemsPanel;
import app.user.dialogs.newset.panels.PanelHost;
import app.user.dialogs.newset.panels.VssWritersPanel;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import app.userapi.ExtraPage;
import app.userapi.BackupItem;
import app.userapi.BackupListRequest;
import app.userapi.ComponentRecord;
import app.userapi.TradeRecord;
import app.userapi.UserProfile2;
import app.userapi.UserScores;
import ds.util.GuiUtils;
import ds.util.dialog.Validator;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.util.windows.PendingAction;
import ds.util.windows.PendingActionQueue;

import java.awt.Frame;
import java.util.ArrayList;

/**
 * One instance keeps one WizardContext from its constructor, so a second showMigrateDialog call
 * reuses it and fields such as filteredItems keep earlier values unless something resets them.
 */
public final class MigrateBackupSetDialog implements Validator, PendingAction
{
    /**
     * Holds the dialog while it is shown so that execute() can run pending actions against it; it
     * is enqueued before show() and cancelled after.
     */
    private PendingActionQueue windowManager;
    /**
     * Replaced on each showMigrateDialog call; isValid() reports save errors against it.
     */
    private WizardDialog dialog;                 // Wizard container
    /**
     * Given to every panel through initialize(); isValid() reads the set, lists and filtered items
     * it holds after the panels have run.
     */
    private WizardContext context;               // Context object
    /**
     * Client passed to showMigrateDialog; every load and save request in this class goes through
     * it.
     */
    private ApiManager apiClient;
    
    /**
     * Only the queue and context exist after construction; dialog and client stay null until
     * showMigrateDialog runs.
     */
    public MigrateBackupSetDialog()
    {
        windowManager = new PendingActionQueue();
        
        context = new WizardContext();
    }
    
    /**
     * userProfile2 supplies the ticks used to find the set, the status that picks the panels, and
     * the alias and owner for the title; the dialog's getResult() is returned after show()
     * returns.
     */
    public final int showMigrateDialog(final Frame parent, final ApiManager client, UserProfile2 userProfile2)
    {
        this.dialog = new WizardDialog(parent, true);
        this.apiClient = client;
        
        final Wizard dialogWizard = new Wizard(this.dialog);
        // isValid() also reports TradeRecord errors against parentComponent, so it must be this
        // dialog.
        context.parentComponent = this.dialog;
        
        try
        {
            // Fetches every set and keeps the one whose createdTicks match, so the context holds
            // the server's copy rather than the caller's object; isValid() later edits and saves
            // that copy.
            BackupListRequest backupListRequest = new BackupListRequest();
            this.apiClient.execute(backupListRequest, BackupListRequest.LIST_KIND);
            
            // Reset first, so a match from an earlier call on this reused context is not kept when
            // none is found now.
            context.backupSet = null;
            
            // Ticks act as the set's identity here, and the first match wins.
            for (int i = 0; i < backupListRequest.responseItems.size (); i++)
            {
                final UserProfile2 target = (UserProfile2)backupListRequest.responseItems.get (i);
                
                if (target.createdTicks == userProfile2.createdTicks)
                {
                    context.backupSet = target;
                    
                    break;
                }
            }
            
            // Rating is 1 unless the reloaded set's revision is 32771, then 2; isValid() applies
            // the same rule when saving.
            ExtraPage accountInfo = new ExtraPage();
            accountInfo.rating = 1;
            
            if (context.backupSet.revision == 32771)
                accountInfo.rating = 2;
            
            // Loads the set's component records by its ticks; context.list receives them, and
            // isValid() casts each entry to ComponentRecord.
            accountInfo.amount = userProfile2.createdTicks;
            this.apiClient.execute(accountInfo, ExtraPage.KIND_TWO);
            
            // The return value is ignored, so a reported error does not stop the remaining loads.
            Dialogs.showError(parent, accountInfo);
            
            context.list = accountInfo.responseItems;
            
            // Loads the set's item list into context.items; isValid() casts its entries to
            // BackupItem and reads the first one.
            UserScores userScores = new UserScores();
            
            // Here createdTicks and offset travel in the backupSetId and lossCount fields; on save,
            // isValid() sends the negated ticks.
            userScores.backupSetId = userProfile2.createdTicks;
            userScores.lossCount = userProfile2.offset;
            
            this.apiClient.execute(userScores, UserScores.KIND_EPSILON);
            
            Dialogs.showError(parent, userScores);
            
            context.items = userScores.responseItems;
        }
        catch (Exception x)
        {
            // A failure in any of the three requests is reported, and the wizard is still built
            // with whatever context fields were set before it.
            ExceptionHandler.handle(x);
        }
        
        // Raw list: its elements are cast to WizardStep and to ds.util.dialog.WizardPage in the
        // loop below.
        final ArrayList list = new ArrayList();
        
        // Panels follow the status passed in, not the reloaded context.backupSet. Each listed case
        // starts with a SelectNetworkPanel given its own code and ends with a
        // SelectItemOptionsPanel. Flags such as keepExisting or editMode go on the item panel
        // before the loop below initialises it. A status with no case leaves the list empty.
        switch (userProfile2.status)
        {
            
            case 0:
                
                list.add(new SelectNetworkPanel(0, true));
                list.add(new MigrateSharePanel(userProfile2));

                MailboxPickerDialog selectDirFilesPanel2 = new MailboxPickerDialog();
                selectDirFilesPanel2.editMode = true;
                
                list.add(selectDirFilesPanel2);
                list.add(new SelectItemOptionsPanel());
                
                break;
            
            case 1:
                
                list.add(new SelectNetworkPanel(1, true));
                list.add(new DumpPathPanel());
                list.add(new PanelHost());
                list.add(new MigrateSharePanel(userProfile2));
                
                SelectSQLItemsPanel selectSQLItemsPanel = new SelectSQLItemsPanel();

                selectSQLItemsPanel.keepExisting = true;
                
                list.add(selectSQLItemsPanel);
                list.add(new SelectItemOptionsPanel());
                
                break;
            
            // Cases 3, 4, 9 and 10 add DumpPathPanel and no MigrateSharePanel; case 1 adds both,
            // plus PanelHost.
            case 3:
    
                list.add(new SelectNetworkPanel(2, true));
                list.add(new DumpPathPanel());
                
                ExchangeItemsPanel exchangeItemsPanel = new ExchangeItemsPanel();
                
                exchangeItemsPanel.keepExisting = true;
                
                list.add(exchangeItemsPanel);
                list.add(new SelectItemOptionsPanel());
                
                break;
            
            case 4:
                
                // This is the only case that sets migrate on its network panel.
                SelectNetworkPanel selectNetworkPanel0 = new SelectNetworkPanel(4, true);
                selectNetworkPanel0.migrate = true;
                
                list.add(selectNetworkPanel0);
                list.add(new DumpPathPanel());
                
                SelectOracleItemsPanel selectOracleItemsPanel = new SelectOracleItemsPanel();
                
                selectOracleItemsPanel.keepExisting = true;
                
                list.add(selectOracleItemsPanel);
                list.add(new SelectItemOptionsPanel());
                
                break;

            case 5:
                
                list.add(new SelectNetworkPanel(3, true));
                list.add(new MigrateSharePanel(userProfile2));
                
                PermissionDirFilesPanel permissionDirFilesPanel = new PermissionDirFilesPanel();
                permissionDirFilesPanel.editing = true;
                
                list.add(permissionDirFilesPanel);
                list.add(new SelectItemOptionsPanel());
                    
                break;

            // Cases 6, 7, 16 and 17 build the same four panels and differ only in the network
            // code: 5, 6, 7 and 9.
            case 6:
                
                list.add(new SelectNetworkPanel(5));
                list.add(new MigrateSharePanel(userProfile2));
                
                SelectDirEmailsPanel selectDirEmailsPanel = new SelectDirEmailsPanel();
                
                selectDirEmailsPanel.keepLists = true;
                
                list.add(selectDirEmailsPanel);
                list.add(new SelectItemOptionsPanel());

                break;

            case 7:
                
                list.add(new SelectNetworkPanel(6));
                list.add(new MigrateSharePanel(userProfile2));
                
                SelectDirEmailsPanel selectDirEmailsPanel2 = new SelectDirEmailsPanel();
                
                selectDirEmailsPanel2.keepLists = true;
                
                list.add(selectDirEmailsPanel2);
                list.add(new SelectItemOptionsPanel());
                
                break;
                
            case 9:
                
                list.add(new SelectNetworkPanel(8, true));
                list.add(new DumpPathPanel());
                
                SelectAS400ItemsPanel selectAS400ItemsPanel = new SelectAS400ItemsPanel();
                
                selectAS400ItemsPanel.editMode = true;
                
                list.add(selectAS400ItemsPanel);
                list.add(new SelectItemOptionsPanel());
    
                break;
                
            case 10:
                
                list.add(new SelectNetworkPanel(10));
                list.add(new DumpPathPanel());
                
                SelectSqlItemsPanel selectDbItemsPanel = new SelectSqlItemsPanel();
                
                selectDbItemsPanel.editing = true;
                
                list.add(selectDbItemsPanel);
                list.add(new SelectItemOptionsPanel());

                break;
                
            case 16:
                
                list.add(new SelectNetworkPanel(7));
                list.add(new MigrateSharePanel(userProfile2));
                
                SelectDirEmailsPanel selectDirEmailsPanel3 = new SelectDirEmailsPanel();
                
                selectDirEmailsPanel3.keepLists = true;
                
                list.add(selectDirEmailsPanel3);
                list.add(new SelectItemOptionsPanel());
                
                break;

            case 17:
                
                list.add(new SelectNetworkPanel(9));
                list.add(new MigrateSharePanel(userProfile2));
                
                SelectDirEmailsPanel selectDirEmailsPanel4 = new SelectDirEmailsPanel();
                
                selectDirEmailsPanel4.keepLists = true;
                
                list.add(selectDirEmailsPanel4);
                list.add(new SelectItemOptionsPanel());
                
                break;
                
            case 18:
                
                // The location panel is added only when UserUtil.isDumpSupported accepts the
                // profile, so this case has four or five steps.
                list.add(new SelectNetworkPanel(11, true));
                
                if (UserUtil.isDumpSupported(userProfile2))
                    list.add(new LocationDialog());
                
                list.add(new MigrateSharePanel(userProfile2));
                
                SelectDirFilesPanel3 selectDirFilesPanel3 = new SelectDirFilesPanel3();
                selectDirFilesPanel3.preserveSelection = true;
                
                list.add(selectDirFilesPanel3);
                list.add(new SelectItemOptionsPanel());
                
                break;
                
            // Only network, item and option panels, like cases 34 to 36 below.
            case 23:
                
                list.add(new SelectNetworkPanel(12));
                
                SelectDirFilesPanel selectDirFilesPanel = new SelectDirFilesPanel();
                selectDirFilesPanel.keepExisting = true;
                
                list.add(selectDirFilesPanel);
                list.add(new SelectItemOptionsPanel());
                
                break;
                
            // Status 24 gets network code 15, while 32 and 38 get 18. Cases 25, 26 and 28 below
            // repeat this panel set with codes 13, 14 and 16.
            case 24:
            case 32:
            case 38:
                
                if (userProfile2.status == 24)
                    list.add(new SelectNetworkPanel(15));
                else
                    list.add(new SelectNetworkPanel(18));
                
                list.add(new MigrateSharePanel(userProfile2));
                
                VssWritersPanel vssWritersPanel = new VssWritersPanel();
                vssWritersPanel.editing = true;
                
                list.add(vssWritersPanel);
                list.add(new SelectItemOptionsPanel());
                
                break;
                
            case 25:
                
                list.add(new SelectNetworkPanel(13));
                list.add(new MigrateSharePanel(userProfile2));
                
                VssWritersPanel vssWritersPanel2 = new VssWritersPanel();
                vssWritersPanel2.editing = true;
                
                list.add(vssWritersPanel2);
                list.add(new SelectItemOptionsPanel());
                
                break;

            case 26:
                
                list.add(new SelectNetworkPanel(14));
                list.add(new MigrateSharePanel(userProfile2));
                
                VssWritersPanel vssWritersPanel3 = new VssWritersPanel();
                vssWritersPanel3.editing = true;
                
                list.add(vssWritersPanel3);
                list.add(new SelectItemOptionsPanel());
                
                break;
                
            case 28:
                
                list.add(new SelectNetworkPanel(16));
                list.add(new MigrateSharePanel(userProfile2));
                
                VssWritersPanel vssWritersPanel4 = new VssWritersPanel();
                vssWritersPanel4.editing = true;
                
                list.add(vssWritersPanel4);
                list.add(new SelectItemOptionsPanel());
                
                break;
                
            // Same panel types as case 0, but the network panel gets code 17 through the
            // one-argument constructor.
            case 29:
                
                list.add(new SelectNetworkPanel(17));
                list.add(new MigrateSharePanel(userProfile2));
                
                MailboxPickerDialog ubuntuFilesSystemSelectDirFilesPanel2 = new MailboxPickerDialog();
                ubuntuFilesSystemSelectDirFilesPanel2.editMode = true;
                
                list.add(ubuntuFilesSystemSelectDirFilesPanel2);
                list.add(new SelectItemOptionsPanel());
                
                break;
                
            // Cases 34, 35 and 36 differ only in the network code (19, 21, 22) and whether the
            // two-argument constructor is used; each sets selectAll on its SelectItemsPanel.
            case 34:
                
                list.add(new SelectNetworkPanel(19));
                
                SelectItemsPanel exchangeCloudItemsPanel = new SelectItemsPanel();
                exchangeCloudItemsPanel.selectAll = true;
                
                list.add(exchangeCloudItemsPanel);
                list.add(new SelectItemOptionsPanel());
                
                break;
                
            case 35:
                
                list.add(new SelectNetworkPanel(21, true));
                
                SelectItemsPanel office365ItemsPanel = new SelectItemsPanel();
                office365ItemsPanel.selectAll = true;
                
                list.add(office365ItemsPanel);
                list.add(new SelectItemOptionsPanel());
                
                break;
                
            case 36:
                
                list.add(new SelectNetworkPanel(22, true));
                
                SelectItemsPanel oneDriveItemsPanel = new SelectItemsPanel();
                oneDriveItemsPanel.selectAll = true;
                
                list.add(oneDriveItemsPanel);
                list.add(new SelectItemOptionsPanel());
                
                break;
                
            // The loop below then adds nothing, and the dialog is shown with a wizard that has no
            // steps.
            default:
                
                break;
        }
        
        // Each panel must implement both WizardStep and ds.util.dialog.WizardPage, otherwise a
        // ClassCastException is thrown here. Client and dialog are set before initialize() so the
        // panel can use them there.
        for (int i = 0; i < list.size(); i++)
        {
            final WizardStep wizardStep = (WizardStep)list.get(i);
            
            wizardStep.setApiClient(client);
            wizardStep.setDialog(this.dialog);
            // This dialog passes null as the second argument.
            wizardStep.initialize(this.context, null);
            
            dialogWizard.addStep((ds.util.dialog.WizardPage)wizardStep);
        }
        
        // Registered before the blocking show() and removed right after it returns, so execute()
        // reaches the dialog only while it is open.
        this.windowManager.enqueue(this.dialog);
        
        // The title is the localized text followed by " - alias\owner", e.g. " - nas\admin" for
        // alias "nas" and owner "admin".
        this.dialog.setTitle(Messages.getString("dialogs.newset.MigrateBackupSetWizard.title") + " - " + userProfile2.alias + "\\" + userProfile2.owner);
        
        this.dialog.setPage(dialogWizard);
        this.dialog.setButtonIcon(Icons.MIGRATE_ICON);
        // Registers this object so the dialog can call isValid(), which is where all saving
        // happens.
        this.dialog.addValidator((Validator)this);
        
        // Without a parent the dialog keeps its default location.
        if (parent != null)
            this.dialog.setLocation(GuiUtils.getCenteredLocation(parent, this.dialog));
        
        this.dialog.show();
        this.windowManager.cancel(this.dialog);
        
        return this.dialog.getResult();
    }
    
    /**
     * Delegates to the queue; the dialog is in it only while showMigrateDialog is inside show().
     */
    @Override
    public final void execute()
    {
        this.windowManager.runPending();
    }
    
    /**
     * The set is saved first because the later requests use the saved set's ticks and offset.
     * Returns false when the set save reports an error or any step throws. Errors reported for the
     * component, item and trade saves are shown but still give true.
     */
    @Override
    public final boolean isValid()
    {
        try
        {
            final BackupListRequest request = new BackupListRequest();
            
            // Tidying runs only for a set with no details; a set that has details is saved as it
            // stands.
            if (this.context.backupSet.details == null || this.context.backupSet.details.length () == 0)
            {
                // Strips leading backslashes, e.g. a title of two backslashes followed by "srv"
                // becomes "srv".
                int index = 0;
                
                while (this.context.backupSet.title.charAt (index) == '\\')
                    index++;
                
                if (index > 0) this.context.backupSet.title = this.context.backupSet.title.substring (index);
                
                // Every status but 4 loses its secret here; status 1 may get a new one below.
                if (this.context.backupSet.status != 4) this.context.backupSet.secret = "";
                
                if (this.context.backupSet.status == 1 || this.context.backupSet.status == 4)
                {
                    // Only the first item is used; an empty item list throws, and the catch makes
                    // isValid() return false.
                    final BackupItem backupItem = (BackupItem)this.context.items.get (0);
                    final String sourceItem = backupItem.componentName;
                    
                    // Owner is cleared first, so it stays empty when no component matches or the
                    // path test below ends the search.
                    this.context.backupSet.owner = "";
                    
                    // e.g. title "srv" and component "inst" give "srv\inst".
                    final String tempItem = this.context.backupSet.title + "\\" + sourceItem;
                    
                    for (int i = 0; i < this.context.list.size (); i++)
                    {
                        final ComponentRecord target = (ComponentRecord)this.context.list.get (i);
                        
                        if (target.name.equals (backupItem.componentName))
                        {
                            // A matching component whose item path lacks the character with code
                            // 91 ends the search and leaves owner empty.
                            if (backupItem.path.indexOf (91) < 0) break;
                            
                            String path = target.version;
                            
                            // Status 1 builds owner and secret from the version. The other status
                            // reaching here, 4, sets owner to tempItem up to its last backslash:
                            // "srv\inst" gives "srv", but a component named "a\b" gives "srv\a".
                            if (this.context.backupSet.status == 1)
                            {
                                // Takes the version up to its second dot, e.g. "10.50.1600" becomes
                                // " 10.50" and "15.0.2000" becomes " 15.0" after the title and
                                // item. A version without a dot throws.
                                final String[] threeDigits = path.split ("\\.");
                                
                                final String version = " " + threeDigits[0] + "." + threeDigits[1];
                                
                                final String versionItem = tempItem + version;
                                
                                this.context.backupSet.owner = versionItem;
                                this.context.backupSet.secret = versionItem;
                            }
                            else
                                this.context.backupSet.owner = tempItem.substring (0, tempItem.lastIndexOf ('\\'));
                            
                            break;
                        }
                    }
                }
            }
            
            // The context's set object itself is sent, with the edits above applied.
            request.requestItems.add (this.context.backupSet);
            
            this.apiClient.execute(request, BackupListRequest.SAVE_KIND);
            
            // A reported save error (showError returning 1) stops here, before any related record
            // is written.
            if (Dialogs.showError(this.dialog, request) == 1) return false;
            
            // The saved set supplies each component's setId, the item request's offset and the
            // TradeRecord ticks and label. The component and item requests still use the context
            // set's ticks.
            final UserProfile2 savedBackupSet = (UserProfile2)request.responseItems.get (0);
            
            // Renaming comes after the set save, so only the component request below carries the
            // new names.
            if (this.context.backupSet.status == 1)
            {
                for (int i = 0; i < this.context.list.size (); i++)
                {
                    final ComponentRecord target = (ComponentRecord)this.context.list.get (i);
                    
                    // 92 is '\\'. Names are rewritten to either "Microsoft SQL Server" or "<part
                    // after backslash>\\Microsoft SQL Server", leaving names that already end that
                    // way unchanged.
                    if (target.name.indexOf (92) < 0)
                        target.name = "Microsoft SQL Server";
                    else if (!target.name.substring (target.name.indexOf (92) + 1).trim ().equals("Microsoft SQL Server"))
                        target.name = target.name.substring (target.name.indexOf (92) + 1).trim () + "\\Microsoft SQL Server";
                }
            }
            
            // Each component is stamped with the saved set's ticks; statuses 1 and 3 send only the
            // first, because the loop breaks after adding it.
            final ArrayList entries = new ArrayList();
            
            for (int i = 0; i < this.context.list.size (); i++)
            {
                final ComponentRecord target = (ComponentRecord)this.context.list.get (i);
                
                target.setId = savedBackupSet.createdTicks;
                entries.add(target);
                
                if (this.context.backupSet.status == 1 || this.context.backupSet.status == 3)
                    break;
            }
            
            // Same rating rule and ticks as the load in showMigrateDialog, now sent with KIND_ONE
            // and the stamped entries.
            final ExtraPage accountInfo = new ExtraPage();
            accountInfo.requestItems = entries;
            
            accountInfo.amount = this.context.backupSet.createdTicks;
            accountInfo.rating = 1;
            
            if (this.context.backupSet.revision == 32771L)
                accountInfo.rating = 2;
            
            // Separate try block: a failure saving components is reported, and the item save below
            // still runs.
            try
            {
                this.apiClient.execute(accountInfo, ExtraPage.KIND_ONE);
                Dialogs.showError(this.dialog, accountInfo);
            }
            catch (Exception x)
            {
                ExceptionHandler.handle(x);
            }
            
            final UserScores userScores = new UserScores();
            
            userScores.requestItems = (ArrayList)this.context.items;
            // e.g. a set with ticks 500 sends -500 here, where loading sent 500.
            userScores.backupSetId = -this.context.backupSet.createdTicks;
            // Offset comes from the saved set, not from the caller's profile used at load time.
            userScores.lossCount = savedBackupSet.offset;
            
            this.apiClient.execute(userScores, UserScores.KIND_ALPHA);
            // The result is ignored, so an item-save error still lets isValid() return true.
            Dialogs.showError(this.dialog, userScores);
            
            // Only statuses 35 and 36 send filteredItems; for any other status a non-empty list is
            // not saved here.
            if (this.context.filteredItems != null && !this.context.filteredItems.isEmpty())
            {
                if (this.context.backupSet.status == 35)
                {
                    final TradeRecord request2 = new TradeRecord();
                    request2.updatedAt = savedBackupSet.createdTicks;
                    // The two branches differ only in this createdAt constant: 33 for status 35,
                    // 36 for status 36.
                    request2.createdAt  = 33L;
                    request2.label = savedBackupSet.title;
                    request2.requestItems = (ArrayList)this.context.filteredItems;
                    
                    this.apiClient.execute(request2, TradeRecord.KIND_0);
                    
                    // parentComponent is this dialog, set in showMigrateDialog.
                    Dialogs.showError(this.context.parentComponent, request2);
                }
                
                if (this.context.backupSet.status == 36)
                {
                    final TradeRecord request2 = new TradeRecord();
                    request2.updatedAt = savedBackupSet.createdTicks;
                    request2.createdAt = 36L;
                    request2.label     = savedBackupSet.title;
                    request2.requestItems = (ArrayList)this.context.filteredItems;
                    
                    this.apiClient.execute(request2, TradeRecord.KIND_0);
                    
                    Dialogs.showError(this.context.parentComponent, request2);
                }
            }
            
            // Reached even when the component, item or trade saves reported errors.
            return true;
        }
        catch (Exception x)
        {
            // Any exception, such as a failed cast or an empty response list, is reported and
            // turns the result into false.
            ExceptionHandler.handle(x);
            
            return false;
        }
    }
}
