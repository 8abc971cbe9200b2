package app.user.dialogs.reports;

import app.userapi.ProfileRecord5;
import ds.chart.base.DataPoint;
import ds.chart.base.LabelFormatter;
import ds.errmsg.Messages;
import ds.util.locale.NumberFormats;

final class KClosure15 implements LabelFormatter {

    KClosure15(final LoadSummaryDialog owner) {}

    @Override
    public final String formatValue(final DataPoint dp) {
        // Unlike the other formatters, this reads the record attached to the point rather than
        // dp.value, so dp.userObject must be a ProfileRecord5.
        final ProfileRecord5 rec = (ProfileRecord5) dp.userObject;
        // Divides by 1024.0 to scale the unit down once, in floating point, e.g. 2048 becomes 2
        // and 1536 becomes 1.5.
        return Messages.format("dialogs.reports.LoadSummaryDlg.MemoryCommit_Data", NumberFormats.getNumberFormat().format(rec.debit / 1024.0)); //$NON-NLS-1$
    }

    @Override
    public final String formatValue(final long l) {
        return Messages.getString("dialogs.reports.LoadSummaryDlg.ShouldNotCalledErr"); //$NON-NLS-1$
    }
}
