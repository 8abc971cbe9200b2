package ds.customreports.exportdata;

import ds.customreports.datamanager.ReportSummary;

import java.util.ArrayList;

/**
 * State shared by the pages of the data export wizard: the dataset being built or edited, the table
 * it reads from, its column filters, and what to do at the end (save the dataset, export the data).
 */
public final class ExportSettings {

  /** The dataset: its view (table) id, display columns and ordering columns. */
  public ReportDataset dataset;

  /** The table or view chosen on the first page. */
  public ReportSummary selectedDataset;

  /** The column filters (ReportFilter objects) set on the filter page. */
  public ArrayList filters = new ArrayList();

  /** Save the dataset under its name when the wizard finishes. */
  public boolean saveDataset;

  /** Export the data to a file when the wizard finishes. */
  public boolean exportToFile;
}
