package app.user.dialogs.globalreports;

import java.util.List;

import ds.api.abstractapi.ApiManager;

/**
 * A global report dialog: after it is confirmed, the report is made once for each client the
 * dialog lists, with a connection to that client's service.
 */
public interface ReportDialogSpec {

    /** 1 when each client's run adds a report to print; other values export to a file. */
    int getMode();

    /** The title of the run. */
    String initialize();

    /** Makes the report for one client; a finished report is added to reports. */
    void generateReport(ApiManager api, List reports, ProgressListener listener) throws Exception;

    /** Called once after the last client. */
    void onDone(ProgressListener listener) throws Exception;

    /** The clients (ClientEntry) to run the report for. */
    List getReports();
}
