/*
 * Mutable record for one selectable table: its name, its row count and its selection status, with
 * the long inputs narrowed to int.
 */
package app.user.table;

public final class TableEntry{

    public String tableName;
    public int    rowCount;
    // 0 = unselected, 1 = selected, 2 = partially selected
    public int    status;

    public TableEntry(String tableName, long rows, long status){
        this.tableName = tableName;
        this.rowCount = (int)rows;
        this.status = (int)status;
    }

}
