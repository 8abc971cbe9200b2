/*
 * Chart label formatter that formats a point's value with the locale's number format and places it
 * in the localized Send_Data message.
 */
package app.user.dialogs.reports;

import ds.chart.base.DataPoint;
import ds.chart.base.LabelFormatter;
import ds.errmsg.Messages;
import ds.util.locale.NumberFormats;

final class KClosure18 implements LabelFormatter {

    KClosure18(final LoadSummaryDialog owner) {}

    @Override
    public final String formatValue(final DataPoint dp) {
        return Messages.format("dialogs.reports.LoadSummaryDlg.Send_Data", NumberFormats.getNumberFormat().format(dp.value)); //$NON-NLS-1$
    }

    @Override
    public final String formatValue(final long dt) {
        // The long overload gives no formatted value; it always returns the fixed localized
        // ShouldNotCalledErr text.
        return Messages.getString("dialogs.reports.LoadSummaryDlg.ShouldNotCalledErr"); //$NON-NLS-1$
    }
}
