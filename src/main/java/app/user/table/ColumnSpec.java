/*
 * Pairs a column name with its raw class as two public, mutable fields.
 */
package app.user.table;

final class ColumnSpec {
    public String name;

    @SuppressWarnings("rawtypes")
    public Class type;

    @SuppressWarnings("rawtypes")
    public ColumnSpec(String name, Class type) {
        this.name = name;
        this.type = type;
    }
}
