package ds.user.report;

import ds.api.abstractapi.ApiManager;
import ds.customreports.datamanager.ReportDetails;
import app.userapi.UserProfile2;

/**
 * Filter by server: the servers of the backup sets the service lists (UserProfile2.server),
 * each once, sorted ignoring case.
 */
final class ServerFilterPanel extends HostFilterPanel {

    public ServerFilterPanel(final ReportDetails context, final ApiManager api) {
        super(context, api, "reports.customized.data.filter.server");
    }

    @Override
    String nameOf(UserProfile2 set) {
        return set.server;
    }
}
