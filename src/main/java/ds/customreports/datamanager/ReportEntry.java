package ds.customreports.datamanager;

/**
 * Represents an entry in a report's result data set.
 */
public final class ReportEntry {
    public String name;
    public boolean selected;
}
