package ds.user.adv.setspopup.panels;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import app.user.adv.beans.SelectionListener;
import ds.user.advanced.newset.panel.FilterSettings;
import ds.user.userutil.UserUtil;
import app.userapi.ChatMessage;
import app.userapi.UserProfile2;

/**
 * Refreshes both lists when the selection changes, the primary list from the primary options and the
 * secondary list from the secondary options.
 */
final class AClosure12 implements SelectionListener
{
    private FilterSettings newSetForm;
    private ApiManager connection;
    private SetOptionsPanel parentPanel;
    private UserProfile2 settings;

    private SetOptionsPanel panel;


    AClosure12(SetOptionsPanel panel, FilterSettings newSetForm, ApiManager connection, SetOptionsPanel parentPanel, UserProfile2 settings)
    {
        this.panel = panel;
        this.newSetForm = newSetForm;
        this.connection = connection;
        this.parentPanel = parentPanel;
        this.settings = settings;
    }

    @Override
    public final void selectionChanged()
    {
        // The primary options are collected before the try, so they change even if a later step fails.
        panel.primaryList.collectOptions(newSetForm.primaryOptions);
        try {

            UserUtil.startOfDay(newSetForm.primaryOptions);
            connection.execute(newSetForm.primaryOptions, ChatMessage.KIND_TWO);
            // An error found on the primary options is reported and stops the refresh, so neither list
            // is reloaded.
            if (Dialogs.hasMessage(newSetForm.primaryOptions)) {
                Dialogs.reportError(parentPanel, newSetForm.primaryOptions);
                return;
            }
            // Reloaded before the secondary options are checked, so their error leaves the primary
            // list already updated.
            panel.primaryList.loadOptionsWithServer(connection, settings.createdTicks, settings.title, newSetForm.kind, parentPanel, true);
            //  secondary options
            connection.execute(newSetForm.secondaryOptions, ChatMessage.KIND_TWO);
            // An error found on the secondary options is reported, and the secondary list keeps its
            // previous contents.
            if (Dialogs.hasMessage(newSetForm.secondaryOptions)) {
                Dialogs.reportError(parentPanel, newSetForm.secondaryOptions);
                return;
            }
            panel.secondaryList.loadOptions(connection, settings.createdTicks, settings.title, true);
        }
        catch (Exception e) {
            //  errors are ignored
        }
    }
}
