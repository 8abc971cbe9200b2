/*
 * Holds one saved export dataset (id, view id, name, display and order-by column names) and
 * persists the full list in the "CUSTOM REPORT" section of the application's property store.
 * Entries are stored under indexed keys with column lists joined by commas; `loadDatasets`
 * rebuilds them. `saveDataset` and `removeDataset` each load the whole list, change it, and
 * rewrite the whole section. All static methods are synchronized on the class. The static
 * `loadFailed` flag lets these methods stop when loading failed, so the stored section is not
 * replaced with a partial list.
 */
package ds.customreports.exportdata;

import java.util.Arrays;

import ds.errmsg.ExceptionHandler;
import ds.util.AppContext;
import ds.util.PropertyStore;
import ds.util.Settings;

/**
 * Properties for export data view wizard
 */
public final class ReportDataset implements Cloneable {

  private String name;
  /**
   * `saveDataset` treats -1 as an unsaved dataset and assigns a new id.
   */
  private long id;
  private long viewId;
  private String[] displayColumns;
  /**
   * May be null, meaning no ordering; it is stored as an empty string and read back as null.
   */
  private String[] orderByColumns;
  /**
   * Shared by all callers; each `loadDatasets` call resets it, and the save and remove methods
   * check it right after their own load.
   */
  private static boolean loadFailed;

  /**
   * getName
   * @return String
   */
  public final String getName() {
    return name;
  }

  /**
   * setName
   *
   * @param name String
   */
  public final void setName(String name) {
    this.name = name;
  }

  /**
   * getId
   * @return long
   */
  public final long getId() {
    return id;
  }

  /**
   * setId
   *
   * @param id long
   */
  public final void setId(long id) {
    this.id = id;
  }

  /**
   * getViewId
   * @return long
   */
  public final long getViewId() {
    return viewId;
  }

  /**
   * setViewId
   *
   * @param viewId long
   */
  public final void setViewId(long viewId) {
    this.viewId = viewId;
  }

  /**
   * getDisplayColumns
   * @return String[]
   */
  public final String[] getDisplayColumns() {
    return displayColumns;
  }

  /**
   * setDisplayColumns
   *
   * @param displayColumns String[]
   */
  public final void setDisplayColumns(String[] displayColumns) {
    this.displayColumns = displayColumns;
  }

  /**
   * getOrderByColumns
   * @return String[]
   */
  public final String[] getOrderByColumns() {
    return orderByColumns;
  }

  /**
   * setOrderByColumns
   *
   * @param orderByColumns String[]
   */
  public final void setOrderByColumns(String[] orderByColumns) {
    this.orderByColumns = orderByColumns;
  }

  /**
   * Duplicate dataset
   *
   * @throws CloneNotSupportedException
   * @return Object
   */
  @Override
  public final Object clone() throws
      CloneNotSupportedException {
    // `Object.clone` copies fields by reference, so the clone shares the two column arrays with
    // the original.
    return super.clone();
  }

  /**
   * Save datasets to settings
   *
   * @param datasets ReportDataset[]
   */
  private synchronized static void saveDatasets(ReportDataset[] datasets) {
    Settings settings = AppContext.getFirst();
    PropertyStore store = settings.store;

    // Clearing the section first removes keys left by a longer previous list, since only indexes 0
    // to length-1 are rewritten.
    store.removeSection("CUSTOM REPORT");
    store.set("CUSTOM REPORT", "DatasetCount", "" + datasets.length);
    for (int i = 0; i < datasets.length; i++) {
      store.set("CUSTOM REPORT", "DatasetID" + i, "" + datasets[i].id);
      store.set("CUSTOM REPORT", "DatasetViewID" + i, "" + datasets[i].viewId);
      store.set("CUSTOM REPORT", "DatasetName" + i, datasets[i].name);
      String value = "";
      String[] columns = datasets[i].displayColumns;
      // Columns are joined with commas, with no trailing comma; for example {"A","B"} gives "A,B".
      for (int j = 0; j < columns.length; j++) {
        if (j > 0) {
          value += ",";
        }
        value += columns[j];
      }
      store.set("CUSTOM REPORT", "DisplayColumnsName" + i, value);

      value = "";
      columns = datasets[i].orderByColumns;
      if (columns != null) {
        for (int j = 0; j < columns.length; j++) {
          if (j > 0) {
            value += ",";
          }
          value += columns[j];
        }
      }
      store.set("CUSTOM REPORT", "OrderByColumnsName" + i, value);
    }
    // Writes the changed settings to persistent storage after all keys are set.
    settings.save();
  }

  /**
   * Load datasets from settings
   *
   * @return ReportDataset[]
   */
  public synchronized static ReportDataset[] loadDatasets() {
    PropertyStore store = AppContext.getFirst().store;

    loadFailed = false;
    try {
      // A missing count key means no datasets are stored.
      int count = Integer.parseInt(store.getOrDefault("CUSTOM REPORT",
          "DatasetCount", "0"));
      ReportDataset[] datasets = new ReportDataset[count];
      String value;
      for (int i = 0; i < datasets.length; i++) {
        datasets[i] = new ReportDataset();

        // Every indexed key below 'count' must exist and be well formed; any failure drops the
        // whole list.
        value = store.get("CUSTOM REPORT", "DatasetID" + i);
        datasets[i].id = Long.parseLong(value);

        value = store.get("CUSTOM REPORT", "DatasetViewID" + i);
        datasets[i].viewId = Long.parseLong(value);

        value = store.get("CUSTOM REPORT", "DatasetName" + i);
        datasets[i].name = value;

        value = store.get("CUSTOM REPORT", "DisplayColumnsName" + i);
        datasets[i].displayColumns = value.split(",");

        value = store.get("CUSTOM REPORT", "OrderByColumnsName" + i);
        // A blank order-by value leaves the array null, matching how `saveDatasets` writes a null
        // list.
        if (value.trim().length() > 0) {
          datasets[i].orderByColumns = value.split(",");
        }
      }
      return datasets;
    }
    catch (Exception ex) {
      // Any read or parse error is reported and gives an empty array with `loadFailed` set.
      ExceptionHandler.handle(ex);
      loadFailed = true;
      return new ReportDataset[0];
    }
  }

  /**
   * Remove specified dataset
   *
   * @param dataset ReportDataset
   */
  public synchronized static void removeDataset(ReportDataset dataset) {
    ReportDataset[] datasets = loadDatasets();
    if (loadFailed) {
      return;
    }
    // Keeps, in order, the datasets whose id differs from the one given; `copyOf` trims the array
    // to the number kept.
    ReportDataset[] toKeep = new ReportDataset[datasets.length];
    int count = 0;
    for (int i = 0; i < datasets.length; i++) {
      if (datasets[i].id != dataset.id) {
        toKeep[count++] = datasets[i];
      }
    }
    saveDatasets(Arrays.copyOf(toKeep, count));
  }

  /**
   * Save datasets
   *
   * @param dataset ReportDataset
   */
  public synchronized static void saveDataset(ReportDataset dataset) {
    ReportDataset[] datasets = loadDatasets();
    if (loadFailed) {
      return;
    }
    // For an existing id the stored entry with that id is replaced in place; if none matches, the
    // list is rewritten unchanged.
    if (dataset.id != -1) {
      for (int i = 0; i < datasets.length; i++) {
        if (datasets[i].id == dataset.id) {
          datasets[i] = dataset;
          break;
        }
      }
    }
    else {
      // New ids are one more than the largest stored id, starting at 1. For example, ids {3, 7}
      // give 8, and an empty list gives 1.
      long max = 1;
      for (int i = 0; i < datasets.length; i++) {
        if (datasets[i].id >= max) {
          max = datasets[i].id + 1;
        }
      }
      dataset.id = max;
      ReportDataset[] update = new ReportDataset[datasets.length + 1];
      for (int i = 0; i < datasets.length; i++) {
        update[i] = datasets[i];
      }
      update[datasets.length] = dataset;
      datasets = update;
    }
    saveDatasets(datasets);
  }
}
