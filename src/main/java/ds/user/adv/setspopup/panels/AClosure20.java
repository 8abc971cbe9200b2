/*
 * Toggles between the options panel and the secondary list on each state change: when the flag is
 * set the list is emptied, otherwise it is reloaded through the connection.
 */
package ds.user.adv.setspopup.panels;

import ds.api.abstractapi.ApiManager;
import app.user.adv.beans.StateChangeEvent;
import app.user.adv.beans.StateChangeListener;
import app.userapi.UserProfile2;

final class AClosure20 implements StateChangeListener
{
    private SetOptionsPanel panel;
    private UserProfile2 settings;
    private ApiManager connection;

    AClosure20(SetOptionsPanel panel, UserProfile2 settings, ApiManager connection)
    {
        this.panel = panel;
        this.settings = settings;
        this.connection = connection;
    }

    @Override
    public final void stateChanged(StateChangeEvent event)
    {

        panel.setOptionsPanel.setVisible(event.changed);
        panel.secondaryList.setVisible(!event.changed);
        if (event.changed) {
            panel.secondaryList.clearOptions();
        }
        else {
            String title = settings.title;
            // A non-empty secret is appended after two backslashes, so title "a" and secret "b"
            // become a\\b; an empty secret leaves the title unchanged before loading.
            if (settings.secret.length() > 0) {
                title += "\\\\" + settings.secret;
            }
            panel.secondaryList.loadOptions(connection, settings.createdTicks, title, false);
        }
    }
}
