/*
 * Maps a report context's version number to the filter panel that edits it, handing the API handle
 * only to the panels that take it. Versions 1 to 7 build generic filters from the context alone,
 * 1001 to 1007 build this package's panels, and 0 or any unlisted number yields null. Every
 * non-null result has mnemonics applied to its panel before it is returned as a ReportFilter.
 */
package ds.user.report;

import javax.swing.JPanel;

import ds.api.abstractapi.ApiManager;
import ds.customreports.datamanager.ReportDetails;
import ds.customreports.filter.DateRangeFilterPanel;
import ds.customreports.filter.EventLevelFilterPanel;
import ds.customreports.filter.EventLogFilterPanel;
import ds.customreports.filter.EventUserFilter;
import ds.customreports.filter.FilterFactory;
import ds.customreports.filter.ReportFilter;
import ds.customreports.filter.ValueFilterPanel;
import ds.plugin.MnemonicSupport;

/**
 * Factory for the report filter panels
 */
public final class FilterPanelFactory extends FilterFactory {

    /**
     * API interface
     */
    private ApiManager api;

    /**
     * Constructor
     * 
     * @param api The API interface
     */
    public FilterPanelFactory(ApiManager api) {
        // Kept only so createFilter can pass it to the panels for versions 1001, 1002, 1004, 1005
        // and 1006.
        this.api = api;
    }

    /**
     * Returns null for version 0 and for any number not matched below, so callers must handle a
     * missing filter.
     */
    @Override
    public final ReportFilter createFilter(ReportDetails context) {
        JPanel panel = null;

        // The version is narrowed to int so it can be switched on; 0 to 7 share one block that
        // switches a second time.
        switch ((int) context.getVersion()) {

        /* Generic filters */
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7: {
            ReportFilter genericFilter = null;
            switch ((int) context.getVersion()) {
            case 0:
                // Version 0 yields no filter, so the mnemonic step is skipped and null is
                // returned.
                genericFilter = null;
                break;
            // Versions 1 and 2 build the same date range panel and differ only in the boolean flag
            // passed.
            case 1:
                genericFilter = new DateRangeFilterPanel(context, true);
                break;
            case 2:
                genericFilter = new DateRangeFilterPanel(context, false);
                break;
            case 3:
                genericFilter = new EventLevelFilterPanel(context);
                break;
            case 4:
                genericFilter = new EventLevelFilterPanel(context);
                break;
            case 5:
                genericFilter = new EventUserFilter(context);
                break;
            case 6:
                genericFilter = new EventLogFilterPanel(context);
                break;
            case 7:
                genericFilter = new ValueFilterPanel(context);
                break;
            default:
                break;
            }
            // Each generic filter must also be a JPanel or this cast throws ClassCastException; a
            // null filter passes through as null.
            panel = (JPanel) genericFilter;
            break;
        }

        case 1001:
            panel = new BackupSetFilterPanel(context, api);
            break;

        case 1002:
            panel = new ServerFilterPanel(context, api);
            break;

        case 1003:
            panel = new ReportTypePanel(context);
            break;

        case 1004:
            panel = new HostFilterPanel(context, api);
            break;

        case 1005:
            panel = new UserFilterPanel(context, api);
            break;

        case 1006:
            panel = new BackupTypeFilterPanel(context, api);
            break;

        case 1007:
            panel = new StatusFilterPanel(context);
            break;

        default:
            break;
        }

        /* Make sure the appropriate mnemonics have been set */
        if (panel != null)
            MnemonicSupport.applyMnemonics(((ReportFilter) panel).getPanel());

        // Every panel built above must implement ReportFilter or this cast throws; a null panel is
        // returned as null.
        return (ReportFilter) panel;
    }

}
