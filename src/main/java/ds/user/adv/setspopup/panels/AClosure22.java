package ds.user.adv.setspopup.panels;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import app.user.adv.beans.SelectionListener;
import ds.user.advanced.newset.panel.FilterSettings;
import ds.user.userutil.UserUtil;
import app.userapi.ChatMessage;
import app.userapi.UserProfile2;

/**
 * Refreshes only the secondary list when the secondary list's selection changes; the primary list is left
 * untouched.
 */
final class AClosure22 implements SelectionListener
{
    private FilterSettings newSetForm;
    private ApiManager connection;
    private SetOptionsPanel parentPanel;
    private UserProfile2 settings;

    private SetOptionsPanel panel;

    AClosure22(SetOptionsPanel panel, FilterSettings newSetForm, ApiManager connection, SetOptionsPanel parentPanel, UserProfile2 settings)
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
        // Set before the try, so the field is updated even when the checks below fail.
        panel.secondaryList.collectOptions(newSetForm.secondaryOptions);
        try {
            UserUtil.startOfDay(newSetForm.secondaryOptions);
            connection.execute(newSetForm.secondaryOptions, ChatMessage.KIND_TWO);
            // An error on the secondary options is reported to the parent panel, and the secondary list is
            // not reloaded.
            if (Dialogs.hasMessage(newSetForm.secondaryOptions)) {
                Dialogs.reportError(parentPanel, newSetForm.secondaryOptions);
                return;
            }
            // Passes 0L rather than settings.createdTicks, unlike the other loads of this list.
            panel.secondaryList.loadOptions(connection, 0L, settings.title, true);
        }
        catch (Exception e) {
            //  errors are ignored
        }
    }
}
