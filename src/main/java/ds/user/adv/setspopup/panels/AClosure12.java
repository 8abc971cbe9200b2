package ds.user.adv.setspopup.panels;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import app.user.adv.beans.SelectionListener;
import ds.user.advanced.newset.panel.FilterSettings;
import ds.user.userutil.UserUtil;
import app.userapi.ChatMessage;
import app.userapi.UserProfile2;

/**
 * Refreshes both lists when the selection changes, the primary list from the start date and the
 * secondary list from the end date.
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
        // The date field is set before the try, so it changes even if a later step fails.
        panel.primaryList.collectOptions(newSetForm.startDate);
        try {

            UserUtil.startOfDay(newSetForm.startDate);
            connection.execute(newSetForm.startDate, ChatMessage.KIND_TWO);
            // An error found on the start date is reported and stops the refresh, so neither list
            // is reloaded.
            if (Dialogs.hasMessage(newSetForm.startDate)) {
                Dialogs.reportError(parentPanel, newSetForm.startDate);
                return;
            }
            // Reloaded before the end date is checked, so an end date error leaves the primary
            // list already updated.
            panel.primaryList.loadOptionsWithServer(connection, settings.createdTicks, settings.title, newSetForm.kind, parentPanel, true);
            //  end date
            connection.execute(newSetForm.endDate, ChatMessage.KIND_TWO);
            // An error found on the end date is reported, and the secondary list keeps its
            // previous contents.
            if (Dialogs.hasMessage(newSetForm.endDate)) {
                Dialogs.reportError(parentPanel, newSetForm.endDate);
                return;
            }
            panel.secondaryList.loadOptions(connection, settings.createdTicks, settings.title, true);
        }
        catch (Exception e) {
            //  errors are ignored
        }
    }
}
