/*
 * Turns chart axis positions into date labels: a position indexes the dates array and is printed
 * with the owning report's dateFormat as it stands when the label is drawn.
 */
package ds.user.dialogs.filesum.adv.custom.report;

import ds.chart.base.DataPoint;
import ds.chart.base.LabelFormatter;

import java.util.Date;

// formats chart axis positions as the report's dates
final class GrowthAxisLabels implements LabelFormatter {

    private Date[] dates;
    private GrowthReport owner;

    public GrowthAxisLabels(GrowthReport owner, Date[] dateLabels) {
        this.owner = owner;
        this.dates = dateLabels;
    }

    @Override
    public final String formatValue(long val) {
        // A position at or past the array length, such as 5 with four dates, gets an empty label.
        if (dates.length > val) {
            return owner.dateFormat.format(dates[(int) val]);
        } else {
            return "";
        }
    }

    @Override
    public final String formatValue(DataPoint dp) {
        return "Error :(";
    }

}
