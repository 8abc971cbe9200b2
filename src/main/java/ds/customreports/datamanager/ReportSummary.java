package ds.customreports.datamanager;

/**
 * Represents a report and its basic data.
 */
public final class ReportSummary implements Cloneable {

    private long id;
    private String name;

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * The description is discarded.
     */
    public final void setDescription(String description) {
    }

    /**
     * Creates a copy of the current object.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
