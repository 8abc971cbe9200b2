/*
 * Units an Interval can carry; OTHER makes Interval.toString print only the label.
 */
package ds.user.dialogs.filesum.adv.custom.report;

public enum IntervalUnit
{
    DAY, 
    WEEK, 
    MONTH, 
    YEAR, 
    OTHER;
}
