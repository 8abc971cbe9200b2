/*
 * Builds and shows the wizard for creating a new backup set. Source-type pages are chosen from the
 * current user's level bits, profile type, feature switches and one server flag. Each page is
 * initialised with one shared WizardContext and ExtendedRecord2, and the pages are handed to a
 * BackupSetSelectionPage that builds its tree from them. Each page's panel becomes a step in a
 * StepGroup; panels that are PendingActions, and the dialog itself, are queued so execute() can
 * run pending work. The dialog's result is returned after show() returns.
 */
package ds.user.dialogs.newset;

import ds.api.abstractapi.ApiManager;
import ds.util.dialog.Wizard;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import ds.user.dialogs.newset.AS400.AS400ServerChoice;
import ds.user.dialogs.newset.MySql.MySqlServerChoice;
import ds.user.dialogs.newset.SharePoint.SharePointServerChoice;
import ds.user.dialogs.newset.cloudserver.CloudServerChoice;
import ds.user.dialogs.newset.domino.DominoServer;
import ds.user.dialogs.newset.emailserver.EmailServer;
import ds.user.dialogs.newset.emailserver.EmailServerBasic;
import ds.user.dialogs.newset.exchange.ExchangeServer;
import ds.user.dialogs.newset.filesystem.FileSystemChoice;
import ds.user.dialogs.newset.oracle.OracleChoice;
import ds.user.dialogs.newset.permissions.PermissionsChoice;
import ds.user.dialogs.newset.ptov.PtovChoice;
import ds.user.dialogs.newset.sql.MsSqlServerPage;
import ds.user.dialogs.newset.vmreplication.ReplicationSet;
import ds.user.dialogs.newset.vmware.VmwareChoice;
import ds.user.dialogs.newset.vss.VssChoice;
import ds.user.pictures.Icons;
import app.userapi.ExtendedRecord2;
import app.userapi.UserFlags;
import ds.util.GuiUtils;
import ds.util.dialog.StepGroup;
import ds.util.dialog.WizardDialog;
import ds.util.windows.PendingAction;
import ds.util.windows.PendingActionQueue;

import java.awt.Frame;
import java.util.ArrayList;

public final class NewBackupSetDialog implements PendingAction
{
    private PendingActionQueue windowManager;
    
    public NewBackupSetDialog()
    {
        this.windowManager = new PendingActionQueue();
    }
    
    /**
     * step always equals the list size, so each add appends; the order of additions is the order
     * of the steps.
     */
    public final int showNewBackupDialog(final Frame parent, final ApiManager client)
    {
        final ArrayList list = new ArrayList();
        final WizardDialog newWizardDialog = new WizardDialog(parent, true);
        
        int step = 0;
        
        // Level is tested as a bit mask; wherever bit 0x200000 is tested, a set bit keeps that
        // optional page out.
        final long profileFlags = UserSession.getCurrentUser().level;
        final JavaUserAdvanced userAdvanced = UserSession.Application;
        
        boolean outsystemserverCollect = false;
        // The flag is requested only for a session that is not read-only. In read-only mode, or
        // when the request fails, it stays false, which keeps the full EmailServer page out.
        final UserFlags userFlags = new UserFlags();
        
        try
        {
            if (!UserSession.isReadOnly())
            {
                client.execute(userFlags, UserFlags.KIND_SMALL);
                outsystemserverCollect = userFlags.enabled;
            }
        }
        catch (Exception x)
        {
            ExceptionHandler.handle(x);
        }
        
        // Profile types 115 and 116 get only the cloud page and skip every flag test.
        if (UserSession.profileType() != 115 && UserSession.profileType() != 116)
        {
            // Short list (file system and VSS only) when 0x4000 is set without 0x200000, or 0x800
            // is set, or no bit of 0xC00130 is set; && binds tighter than ||, so the first pair is
            // one test.
            if ((profileFlags & 0x4000L) != 0x0L && (profileFlags & 0x200000L) == 0x0L || (profileFlags & 0x800L) != 0x0L || (profileFlags & 0xC00130L) == 0x0L)
            {
                list.add(step++, new FileSystemChoice(newWizardDialog));
                list.add(step++, new VssChoice(newWizardDialog));
            }
            else
            {
                list.add(step++, new FileSystemChoice(newWizardDialog));
                
                if ((profileFlags & 0x100L) != 0x0L && (profileFlags & 0x200000L) == 0x0L)
                    list.add(step++, new MsSqlServerPage(newWizardDialog));
                
                if ((profileFlags & 0x10L) != 0x0L && (profileFlags & 0x200000L) == 0x0L)
                    list.add(step++, new ExchangeServer(newWizardDialog));
                
                if ((profileFlags & 0x200000L) == 0x0L)
                    list.add(step++, new PermissionsChoice(newWizardDialog));
                
                if ((profileFlags & 0x20000L) != 0x0L && (profileFlags & 0x200000L) == 0x0L)
                    list.add(step++, new OracleChoice(newWizardDialog));
                
                // At most one email page is added: the basic one needs 0x200000 clear, and the
                // full one needs it set, plus the server flag and a writable session.
                if (JavaUserAdvanced.isFeatureEnabled(7) && (profileFlags & 0x200000L) == 0x0L)
                    list.add(step++, new EmailServerBasic(newWizardDialog));
                
                if (JavaUserAdvanced.isFeatureEnabled(7) && (profileFlags & 0x200000L) != 0x0L && outsystemserverCollect && !UserSession.isReadOnly())
                    list.add(step++, new EmailServer(newWizardDialog));
                
                if ((profileFlags & 0x400000L) != 0x0L && (profileFlags & 0x200000L) == 0x0L)
                    list.add(step++, new AS400ServerChoice(newWizardDialog));
                
                if ((profileFlags & 0x800000L) != 0x0L && (profileFlags & 0x200000L) == 0x0L)
                    list.add(step++, new MySqlServerChoice(newWizardDialog));
                
                if (JavaUserAdvanced.isFeatureEnabled(7) && (profileFlags & 0x200000L) == 0x0L)
                    list.add(step++, new SharePointServerChoice(newWizardDialog));
                
                if ((profileFlags & 0x2000000L) != 0x0L && (profileFlags & 0x200000L) == 0x0L)
                    list.add(step++, new DominoServer(newWizardDialog));
                
                list.add (step++, new VssChoice(newWizardDialog));
            }
            
            if ((profileFlags & 0x8000000L) != 0x0L && (profileFlags & 0x200000L) == 0x0L && !UserSession.isTrial())
                list.add(step++, new VmwareChoice(newWizardDialog));
            
            if ((profileFlags & 0x80L) != 0x0L && (profileFlags & 0x200000L) == 0x0L)
                list.add(step++, new ReplicationSet(newWizardDialog));
            
            list.add(step++, new CloudServerChoice(newWizardDialog));
            
            // Added last and without step++, since nothing follows it.
            if (JavaUserAdvanced.isFeatureEnabled(17) && !UserSession.isTrial())
                list.add(step, new PtovChoice(newWizardDialog));
        }
        else
        {
            list.add(0, new CloudServerChoice(newWizardDialog));
        }
        
        final WizardContext context = new WizardContext();
        final ExtendedRecord2 selectedTarget = new ExtendedRecord2();
        
        context.parentComponent = newWizardDialog;
        
        // The selection page and every page share one context and target object.
        final BackupSetSelectionPage backupSetSelectionPage = new BackupSetSelectionPage(newWizardDialog, client);
        backupSetSelectionPage.setState(context, selectedTarget);
        
        final StepGroup group = new StepGroup();
        group.cursor = backupSetSelectionPage;
        
        final ArrayList list2 = new ArrayList();
        
        // Every page is wired before setSets, so buildTree works on initialised pages.
        for (int i = 0; i < list.size(); i++)
        {
            final WizardPage backupSetPage = (WizardPage)list.get(i);
            
            backupSetPage.setApiClient(client);
            backupSetPage.setDialog(newWizardDialog);
            backupSetPage.initialize(context, selectedTarget);
            
            list2.add(backupSetPage);
        }
        
        // Copied into a typed array for setSets; an element that is not a WizardPage has already
        // thrown ClassCastException in the loop above.
        final Object[] array2;
        final WizardPage[] array = new WizardPage[(array2 = list2.toArray()).length];
        
        for (int j = 0; j < array2.length; j++)
            array[j] = (WizardPage)array2[j];
        
        backupSetSelectionPage.setSets(array);
        backupSetSelectionPage.buildTree();
        
        for (int j = 0; j < array2.length; j++)
        {
            final WizardPage backupSetPage2 = (WizardPage)array2[j];
            final Wizard panel = backupSetPage2.getPanel();
            
            // Step j is page j's panel, so the group's steps keep the order of the array given to
            // the selection page.
            group.steps.add(j, panel);
            
            // Panels that can take deferred work are queued so that execute() reaches them.
            if (panel instanceof PendingAction)
                this.windowManager.enqueue((PendingAction)panel);
        }
        
        group.cursor = backupSetSelectionPage;
        // The dialog joins the queue after its panels.
        this.windowManager.enqueue(newWizardDialog);
        
        newWizardDialog.setTitle(Messages.getString("dialogs.newset.NewBackupSetWizard.title"));
        
        // With a single step, e.g. for profile types 115 and 116, that step is shown directly
        // instead of the group.
        if (group.steps.size() == 1)
            newWizardDialog.setPage(group.getStep(0));
        else
            newWizardDialog.setPage(group);
        
        newWizardDialog.setButtonIcon(Icons.NEW_SET_ICON);
        
        if (parent != null)
            newWizardDialog.setLocation(GuiUtils.getCenteredLocation(parent, newWizardDialog));
        
        newWizardDialog.markDirty(true);
        newWizardDialog.show();
        
        return newWizardDialog.getResult();
    }
    
    /**
     * Delegates to the queue holding the PendingAction panels and the dialog.
     */
    @Override
    public final void execute()
    {
        this.windowManager.runPending();
    }
}
