package ds.customreports.datamanager;

import wire.api.AccountRecord;
import wire.api.CounterRecord2;
import wire.api.FlagRecord;
import wire.api.LabelRecord;
import wire.api.ProfileRecord4;
import wire.api.ResetRecord;
import ds.api.abstractapi.ApiManager;
import ds.customreports.filter.FilterFactory;
import ds.customreports.filter.ReportFilter;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;

import java.util.ArrayList;

public class ReportDataAccess {

    ApiManager api;
    FilterFactory filterService;

    /**
     * Lists all reports available on the backup server and their basic data.
     * @return a list of object <code>ReportSummary</code> that represent the catalogs.
     */
    @lombok.SneakyThrows
    public ArrayList listReports() {

        // Lists reports; an error is reported through a dialog but the results are still read.
        ResetRecord request = new ResetRecord();
        api.execute(request, ResetRecord.KIND_ZERO);
        Dialogs.showError(null, request);

        ArrayList reports = new ArrayList();
        for (int i = 0; i < request.responseItems.size(); i++) {
            LabelRecord release = (LabelRecord) request.responseItems.get(i);

            ReportSummary summary = new ReportSummary();
            summary.setId(release.serial);
            summary.setName(release.kind);
            summary.setDescription(release.detail);
            reports.add(summary);
        }

        return reports;
    }

    /**
     * Lists the details of a report.
     * @param reportId is the ID of the <code>ReportSummary</code> object whose
     *                 details are being requested.
     * @return a list of <code>ReportDetails</code> objects with the details of each report.
     */
    @lombok.SneakyThrows
    public ArrayList listReportDetails(long reportId) {

        ArrayList list = new ArrayList();

        CounterRecord2 request = new CounterRecord2();
        request.counter = reportId;
        api.execute(request, CounterRecord2.KIND_ZERO);
        // A showError result of 1 ends the call early with an empty list.
        if (Dialogs.showError(null, request) == 1) return list;

        for (int i = 0; i < request.responseItems.size(); i++) {
            AccountRecord release = (AccountRecord) request.responseItems.get(i);

            ReportDetails details = new ReportDetails();
            details.setLegacyId(reportId);
            details.setNotes(release.fixedCode);
            details.setEnabled(release.active);
            details.setDescription(release.holder);
            details.setId(release.amount);
            details.setVersion(release.balance);
            details.setName(release.currency);
            details.setOwner(release.city);
            details.setCategory(release.region);
            list.add(details);
        }

        return list;

    }

    public ReportFilter getFilter(ReportDetails details) {
        return filterService.createFilter(details);
    }

    /**
     * Executes the query based on the <code>ReportQuery</code> object passed by argument.
     * @param query contains the description of the query to pass on to the server.
     *              CAUTION: this object must be filled in with the correct data before making the call.
     * @return an <code>ArrayList</code> with the result set of the query. The entries returned are described
     *         with objects <code>ReportEntry</code>. The list is empty if no data has been found
     *         or if an error occurred during the execution.
     */
    @lombok.SneakyThrows
    public ArrayList queryEntries(ReportQuery query) {

        String ids = "";
        ArrayList result = new ArrayList();

        // The query fields are copied into the request under differently named fields; this
        // mapping must match saveQuery.
        ProfileRecord4 request = new ProfileRecord4();
        request.source = query.title;
        request.note = query.description;
        request.title = joinDescriptions(query.conditions);
        request.updatedAt = query.typeFlags;
        request.description = query.categoryName;
        request.sequence = query.scopeId;
        // Names are joined with commas and no spaces; an empty list gives "".
        String names = "";  // collapse the list
        for (int e = 0; e < query.names.size(); e++) {
            if (e == 0) {
                names = query.names.get(e) + "";
            } else {
                names += "," + query.names.get(e);
            }
        }
        request.author = names;
        // Ids must be Long values; they are joined the same way as names.
        int size = query.ids.size();
        if (size > 0) {
            ids = ((Long) query.ids.get(0)).toString();
            for (int i = 1; i < size; i++) {
                ids += "," + ((Long) query.ids.get(i)).toString();
            }
        }

        request.editor = ids;
        api.execute(request, ProfileRecord4.KIND_ZERO);
        if (Dialogs.showError(null, request) == 1) return result;

        for (int i = 0; i < request.responseItems.size(); i++) {

            FlagRecord release = (FlagRecord) request.responseItems.get(i);

            ReportEntry entry = new ReportEntry();
            entry.name = release.caption;
            entry.selected = release.visible;

            result.add(entry);
        }

        return result;
    }

    /**
     * Stores a query at server side.
     * @param query a <code>ReportQuery</code> object that contains the description
     *              of the query to be stored.
     * @return the ID of the stored query, or 0 if an error occurred
     */
    @lombok.SneakyThrows
    public long saveQuery(ReportQuery query) {

        String ids = "";

        ProfileRecord4 request = new ProfileRecord4();
        request.source = query.title;
        request.note = query.description;
        request.title = joinDescriptions(query.conditions);
        request.updatedAt = query.typeFlags;
        request.description = query.categoryName;
        request.sequence = query.scopeId;
        String names = "";  // collapse the list
        for (int e = 0; e < query.names.size(); e++) {
            if (e == 0) {
                names = query.names.get(e) + "";
            } else {
                names += "," + query.names.get(e);
            }
        }
        request.author = names;

        int size = query.ids.size();
        if (size > 0) {
            ids = ((Long) query.ids.get(0)).toString();
            for (int i = 1; i < size; i++) {
                ids += "," + ((Long) query.ids.get(i)).toString();
            }
        }
        request.editor = ids;
        api.execute(request, ProfileRecord4.KIND_ONE);
        // 0 signals failure, so a valid stored id is never expected to be 0.
        if (Dialogs.showError(null, request) == 1) return 0;
        return request.stamp;
    }

    /**
     * Obtains the machine name of the server.
     * @return the machine name
     */
    public String getMachineName() {
        return (String) api.getCache().get("MachineName");
    }

    /**
     * Constructor.
     * @param api is the reference to the main instance of <code>ApiManager</code> class,
     *            to be used to make the server API calls.
     */
    public ReportDataAccess(ApiManager api, FilterFactory filterService) {
        this.api = api;
        this.filterService = filterService;
    }

    /**
     * Joins the conditions of non-empty filters with " and "; empty filters are skipped, so none
     * gives "".
     */
    static String joinDescriptions(ArrayList filters) {
        StringBuffer conditions = new StringBuffer();

        for (int i = 0; i < filters.size(); i++) {
            ReportFilter filter = (ReportFilter) filters.get(i);
            if (!filter.isEmpty()) {
                if (conditions.length() > 0) {
                    conditions.append(" and ");
                }
                conditions.append(filter.getCondition());
            }
        }

        return conditions.toString();
    }

    public static String appendWithComma(String text, String value) {
        if (text.length() > 0) text += ", ";
        text += value;
        return text;
    }

    /**
     * Bits 0x01 to 0x20 each add one localized set type, in bit order, comma separated; e.g. 0x05
     * lists the regular and deleted types. Any match appends the backup sets word; no match
     * returns "".
     */
    public static String describeSetTypes(int bitField) {
        String text = "";
        if ((bitField & 0x01) != 0) text = appendWithComma(text, Messages.getString("print.compute.RegularSets"));
        if ((bitField & 0x02) != 0) text = appendWithComma(text, Messages.getString("print.compute.StatisticalSets"));
        if ((bitField & 0x04) != 0) text = appendWithComma(text, Messages.getString("print.compute.DeletedSets"));
        if ((bitField & 0x08) != 0) {
            text = appendWithComma(text, Messages.getString("print.compute.SelfContainedSets"));
        }
        if ((bitField & 0x10) != 0) {
            text = appendWithComma(text, Messages.getString("print.compute.LocalOnlySets"));
        }
        if ((bitField & 0x20) != 0) {
            text = appendWithComma(text, Messages.getString("print.compute.LocalVDRSets"));
        }
        if (text.length() > 0) text += " " + Messages.getString("print.compute.BackupSets");
        return text;
    }

    /**
     * Leaves api and filterService null, so the request methods cannot be used on this instance.
     */
    public ReportDataAccess() {
    }
}
