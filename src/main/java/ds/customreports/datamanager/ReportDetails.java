/*
 * Mutable holder for one report's details, filled through its setters by
 * ReportDataAccess.listReportDetails from each server response record. clone relies on
 * Object.clone, which copies all fields into a new instance; as the fields are primitives and
 * Strings, the copy can be changed through its setters without touching the original.
 */
package ds.customreports.datamanager;

public final class ReportDetails implements Cloneable {

    private long id;
    private String name;
    private String description;
    private String category;
    private String owner;
    private boolean enabled;
    private long version;

    public final void setLegacyId(long legacyId) {
    }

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

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getCategory() {
        return category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final String getOwner() {
        return owner;
    }

    public final void setOwner(String owner) {
        this.owner = owner;
    }

    public final void setNotes(String notes) {
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final long getVersion() {
        return version;
    }

    public final void setVersion(long version) {
        this.version = version;
    }

    public final boolean isLocked() {
        return (0L > 0L) ? true : false;
    }

    /**
     * Creates a copy of the current object.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Implementing Cloneable keeps Object.clone from throwing, so this call returns a
        // field-by-field copy.
        return super.clone();
    }
}
