/*
 * Mutable box for a single int, read and written through its public value field.
 */
package app.user.dialogs.reports;

final class LoadSummaryHolder {

    public int value;

    LoadSummaryHolder(final LoadSummaryDialog owner) {
        super();
    }

}
