/*
 * Table model for a restore wizard page: one row per VM, a name column, then one Boolean column
 * per restore option fetched from the server. The constructor runs init, which asks the API for
 * the option list, drops entries with min 1 or 3, and builds column names, classes and ids from
 * the rest. loadRows then wraps each source row in a RowItem and sizes cellEnabled to the row
 * count, so updateCells and isCellEditable depend on loadRows having run. Per-column enabling
 * comes from the static options table, matched by column id.
 */
package app.user.adv.beans;

import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import user.dialogs.restore.panels.RestoreOptionsPanel5;
import ds.user.dialogs.restore.wizardpagemanager.TreeWizardManager;
import app.user.table.LocationRow2;
import app.userapi.StringLongsRecord;
import app.userapi.PairRecord;
import app.userapi.MailboxPickerDialog;

import java.awt.Component;
import java.util.ArrayList;

public final class RestoreTableModel
    extends app.util.table.SortableTableModel {

  /** Columns */
  private static final ItemOption[] options = {
      new ItemOption(5, true, false),
      new ItemOption(6, true, false),
      new ItemOption(7, true, false),
      new ItemOption(2, true,
                                    true)
  };
  /**
   * Number of option columns, excluding the name column; it stays 0 if the fetch in init fails.
   */
  private int itemCount;
  private String[] columnNames;
  private boolean[] columnEnabled;
  private long[] columnIds;
  /**
   * columnNames, columnEnabled and columnIds reserve slot 0 for the name column, but index i of
   * columnDefs holds table column i + 1.
   */
  private PairRecord[] columnDefs;
  private java.util.List rows = new ArrayList();
  /**
   * Per-row, per-column edit flags, allocated by loadRows and null before then.
   */
  private boolean[][] cellEnabled;
  private ds.api.abstractapi.ApiManager api;
  private ExecutionContext page;
  private Component parent;
  private TreeWizardManager pageManager;
  /**
   * Maps an option id (the min of its definition) to its table column index for indexOfColumn.
   */
  private java.util.Map columnIndexById;

  private java.util.List columnClasses;

  public RestoreTableModel(ds.api.abstractapi.ApiManager api,
                                  ExecutionContext wizardPage,
                                  Component parent,
                                  TreeWizardManager twm) {
    this.api = api;
    this.page = wizardPage;
    this.parent = parent;
    this.pageManager = twm;
    this.columnIndexById = new java.util.TreeMap();
    init();
  }

  public RestoreTableModel(ds.api.abstractapi.ApiManager api,
                                  ExecutionContext wizardPage,
                                  Component parent) {
    this.api = api;
    this.page = wizardPage;
    this.parent = parent;
    // Without a wizard manager, refreshColumnFlags uses each option's enabled flag.
    this.pageManager = null;
    this.columnIndexById = new java.util.TreeMap();
    init();
  }

  void init() {
    StringLongsRecord rs;

    rs = new StringLongsRecord();
    rs.name = page.getCommand();
    rs.first = page.getContextId();
    // Only a RestoreOptionsPanel5 page supplies a session creation time; other pages leave third
    // unset.
    if (page instanceof RestoreOptionsPanel5) {
      rs.third = ( (RestoreOptionsPanel5) page).getSession().
          createdTicks;
    }

    ArrayList visibleCols = new ArrayList();
    // Both error checks break out of this labelled block, and any exception is swallowed. In
    // either case itemCount keeps its value, which is 0 on a new model, and only the name column
    // is built below.
    fetch:
    try {
      MailboxPickerDialog req = new MailboxPickerDialog();
      // A lookup on backupType 29 must succeed before the columns are fetched; if it reports an
      // error, init skips the column fetch and only the VM name column is set up.
      req.backupType = 29L;
      req.locked = false;
      api.execute(req,
                                              MailboxPickerDialog.KIND_COUNT);
      if (Dialogs.hasMessage(req)) {
        Dialogs.reportError(parent, req);
        break fetch;
      }

      api.execute(rs, StringLongsRecord.FLAGS_1);
      // A return of 1 from showError counts as an error and stops column setup.
      if (Dialogs.showError(parent, rs) == 1) {
        break fetch;
      }
      for (int c = 0; c < rs.responseItems.size(); c++) {
        PairRecord val = (PairRecord) rs.responseItems.get(c);
        if ( (val.min == 3L) ||
            (val.min == 1L)) {
          continue;
        }
        visibleCols.add(val);
      }
      // Example: responses with mins 1, 2, 3, 5, 7 give itemCount 3 and columns for ids 2, 5 and 7
      // at table indexes 1 to 3.
      itemCount = visibleCols.size();
    }
    catch (Exception ex) {
    }
    columnClasses = new ArrayList();
    columnClasses.add(String.class); // vm name
    for (int i = 0; i < itemCount; i++) {
      columnClasses.add(Boolean.class);
    }
    columnNames = new String[itemCount + 1];
    columnNames[0] = Messages.getString(
        "table.vmvadp.restore.VM");
    columnDefs = new PairRecord[itemCount];
    columnEnabled = new boolean[itemCount + 1];
    columnIds = new long[itemCount + 1];
    // Every column starts enabled; refreshColumnFlags can later turn option columns off.
    for (int i = 0; i < itemCount + 1; i++) {
      columnEnabled[i] = true;
    }
    for (int i = 0; i < itemCount; i++) {
      PairRecord opt = (PairRecord) visibleCols.get(i);
      columnNames[i + 1] = opt.key;
      columnDefs[i] = opt;
      columnIds[i + 1] = opt.min;
      columnIndexById.put(new Long(opt.min), new Integer(i + 1));
    }
  }

  final void loadRows(app.user.table.MailboxPickerDialog tableModel) {
    int count = tableModel.getRowCount();
    for (int i = 0; i < count; i++) {
      LocationRow2 vmrow = tableModel.getRow(i);
      RowItem newRow = new RowItem(this, i, vmrow,
          columnDefs);
      rows.add(newRow);
      fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
      fireTableDataChanged();
    }
    // cellEnabled is allocated again here, which discards earlier updateCells results. Only option
    // columns are copied from columnEnabled, so slot 0 stays false and the name column of a
    // writable row is not editable.
    cellEnabled = new boolean[count][itemCount + 1];
    for (int i = 0; i < count; i++) {
      for (int j = 0; j < itemCount; j++) {
        cellEnabled[i][j + 1] = columnEnabled[j + 1];
      }
    }
  }

  public final PairRecord[] getRowOptions(int rowIdx) {
    RowItem vmrow = getRow(rowIdx);
    return vmrow.options;
  }

  final void updateCells(ArrayList options, int rowIdx) {
    // A list whose length differs from the number of option columns is ignored.
    if (options.size() != columnDefs.length) {
      return;
    }
    for (int i = 0; i < options.size(); i++) {
      PairRecord pr = (PairRecord) options.get(i);
      // If bit 0x100000 is set in an entry's max, that row's cell is disabled. For example, if the
      // third entry has the bit set, cellEnabled[row][3] is cleared.
      if ( (pr.max & 0x100000L) != 0L) {
        setCell(false, rowIdx, i + 1);
      }
      else {
        setCell(true, rowIdx, i + 1);
      }
    }
  }

  final boolean isColumnEnabled(int index) {
    return columnEnabled[index];
  }

  final void refreshColumnFlags() {
    // For each option column, finds the static ItemOption whose code equals the column id. It uses
    // forceEnabled when a wizard manager exists and needs a location, and enabled otherwise.
    // Columns without a matching code stay enabled. Only columnEnabled changes, and loadRows
    // copies it into cellEnabled, so this must run before loadRows to affect editing.
    for (int i = 0; i < itemCount; i++) {
      boolean b = true;
      ItemOption found = null;
      long targetId = columnIds[i + 1];
      for (ItemOption item : options) {
        found = item;
        if (found.code != targetId) {
          continue;
        }
        if (pageManager == null) {
          b = found.enabled;
        }
        else if (pageManager.needsLocation()) {
          b = found.forceEnabled;
        }
        else {
          b = found.enabled;
        }
        break;
      }
      columnEnabled[i + 1] = b;
    }
  }

  final int indexOfColumn(long colId) {
    // colId is boxed to Long to match the keys stored by init; ids that are not among the fetched
    // columns give -1.
    Integer ci = (Integer) columnIndexById.get(colId);
    if (ci == null) {
      return -1;
    }
    return ci.intValue();
  }

  public final RowItem getRow(int index) {
    // An out-of-range index returns null instead of throwing.
    if ( (index < 0) || (index >= getRowCount())) {
      return null;
    }
    return (RowItem) rows.get(index);
  }

  public final void clearRows() {
    rows.clear();
  }

  public final int getRowCount() {
    return this.rows.size();
  }

  public final Object getValueAt(int rowIndex,
                                 int columnIndex) {
    RowItem vmrow = (RowItem) this.rows.get(rowIndex);
    switch (columnIndex) {
      case 0: // it is only column showing vm name
        return vmrow.name;
      default:
        // The cells array is offset by one because the name column has no CellValue.
        CellValue cell = vmrow.cells[columnIndex - 1];
        return cell.value;
    }

  }

  public final long getColumnId(int column) {
    // Reads the definition from the first row, so at least one row must be loaded. The index goes
    // into options, which has no name slot.
    RowItem vmrow = (RowItem) this.rows.get(0);
    PairRecord option = vmrow.options[column];
    return option.min;
  }

  public final void setValueAt(Object aValue, int rowIndex,
                               int columnIndex) {
    RowItem vmrow = (RowItem) this.rows.get(rowIndex);
    switch (columnIndex) {
      case 0: // vm name change
        vmrow.name = (String) aValue;
        break;
      default:
        // Replaces the cell with a new CellValue built from the column definition, then sets its
        // value to the edited one.
        vmrow.cells[columnIndex - 1] = new CellValue(
            this,
            rowIndex, columnIndex,
            columnDefs[
            columnIndex - 1], aValue);
    }
  }

  public final String getColumnName(int column) {
    if (column < getColumnCount()) {
      // An empty name is shown as a single space, and an out-of-range column gets placeholder
      // text.
      if (columnNames[column].length() > 0) {
        return columnNames[column];
      }
      else {
        return " ";
      }
    }
    else {
      return "Error :(";
    }
  }

  /**
   * column count
   * @return int
   */
  public final int getColumnCount() {
    return this.columnNames.length;
  }

  private void setCell(boolean cellValue, int rowIdx, int
                       columnIdx) {
    this.cellEnabled[rowIdx][columnIdx] = cellValue;
  }

  public final boolean isCellEditable(int rowIndex,
                                      int columnIndex) {
    RowItem item = (RowItem) this.rows.get(rowIndex);
    if (!item.readOnly) {
      return cellEnabled[rowIndex][columnIndex];
    }
    else {
      // read-only rows allow editing only the column of option 5
      ItemOption opt = null;
      int vmNameCol = -1;
      // Looks up the column for option code 5 on each call. If that column was not fetched,
      // indexOfColumn gives -1 and no cell of a read-only row is editable.
      for (int i = 0; i < RestoreTableModel.options.length; i++) {
        opt = RestoreTableModel.options[i];
        if (opt.code != 5) {
          continue;
        }
        vmNameCol = indexOfColumn(opt.code);
        break;
      }
      if (columnIndex == vmNameCol) {
        return cellEnabled[rowIndex][columnIndex];
      }
      else {
        return false;
      }
    }
  }

  public final Class getColumnClass(int columnIndex) {
    // Column 0 is String and every option column is Boolean, as set up by init.
    return (Class) columnClasses.get(columnIndex);
  }

}
