/*
 * Supplies a read-only three-column Swing table of MetricRecord rows: a fixed user icon, the
 * nickname and the bio. Rows only grow through addRows, which merges the new records in, re-sorts
 * the whole list by nickname with this model as its own comparator, and drops records whose
 * nicknames compare equal. The case-sensitivity flag therefore has to be set before rows are added
 * to affect them. rowCount mirrors the list size and bounds the row index checks.
 */
package app.user.dialogs.globalreports;

import app.userapi.MetricRecord;
import ds.user.pictures.Icons;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.ImageIcon;

final class GroupTableModel extends SortableTableModel implements Comparator {
  private String[] columnNames = new String[3];
  private List rows = new ArrayList(0);
  private int rowCount = 0;
  private boolean caseSensitive = false;
  private Class[] columnClasses;

  GroupTableModel(SelectUserGroupDialog parent) {
    this.columnClasses = new Class[] {ImageIcon.class, String.class, String.class};
    this.columnNames[0] = " ";
    this.columnNames[1] = Messages.getString("dialogs.common.SelectUserGroupDlg.Group");
    this.columnNames[2] = Messages.getString("dialogs.common.SelectUserGroupDlg.Description");
  }

  @Override
  public final int getRowCount() {
    return this.rowCount;
  }

  public final void setColumnNames(String[] names) {
    this.columnNames = names;
  }

  @Override
  public final String getColumnName(int column) {
    // Indexes at or beyond the column count get a placeholder header instead of an array error.
    if (column < getColumnCount()) return this.columnNames[column];
    return "Error :(";
  }

  @Override
  public final int getColumnCount() {
    return this.columnNames.length;
  }

  @Override
  public final Object getValueAt(int rowIndex, int columnIndex) {
    if (rowIndex >= this.rowCount || columnIndex < 0 || columnIndex >= getColumnCount()) return null;
    MetricRecord entry = (MetricRecord) this.rows.get(rowIndex);
    switch (columnIndex) {
      case 0 :
        // Every row shows the same icon; only the two text columns come from the record.
        return Icons.USER;
      case 1 :
        return entry.nickname;
      case 2 :
        return entry.bio;
    }
    return null;
  }

  public final MetricRecord getEntry(int rowIndex) {
    if (rowIndex >= this.rowCount || rowIndex < 0) return null;
    return (MetricRecord) this.rows.get(rowIndex);
  }

  public final void setCaseSensitive(boolean caseSensitive) {
    // The argument decides whether comparison is case-sensitive.
    this.caseSensitive = caseSensitive;
  }

  /**
   * Because the whole list is re-sorted, duplicates are found across earlier and new batches
   * alike. Collections.sort is stable, so of two equal names the one that sorted first stays: with
   * case-insensitive comparison, adding "Ann" and then "ann" keeps "Ann".
   */
  public final void addRows(List list) {
    this.rowCount += list.size();
    this.rows.addAll(list);
    Collections.sort(this.rows, this);
    // drop neighbouring entries whose names compare equal
    for (int i = 1; i < this.rowCount; i++) {
      int j;
      if ((j = compareEntries((MetricRecord) this.rows.get(i), (MetricRecord) this.rows.get(i - 1))) == 0) {
        this.rows.remove(i);
        // Stepping back re-examines the element that slid into position i, and the count is
        // lowered to keep the loop bound in step, so a run of three equal names collapses to one.
        i--;
        this.rowCount--;
      }
    }
    fireTableDataChanged();
  }

  @Override
  public final Class getColumnClass(int columnIndex) {
    return this.columnClasses[columnIndex];
  }

  @Override
  public final boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

  /**
   * Uses the flag's value at call time, so changing the flag later does not re-sort rows already
   * held.
   */
  private int compareEntries(MetricRecord u1, MetricRecord u2) {
    if (this.caseSensitive) return u1.nickname.compareTo(u2.nickname);
    return u1.nickname.compareToIgnoreCase(u2.nickname);
  }

  @Override
  public final int compare(Object o1, Object o2) {
    return compareEntries((MetricRecord) o1, (MetricRecord) o2);
  }
}
