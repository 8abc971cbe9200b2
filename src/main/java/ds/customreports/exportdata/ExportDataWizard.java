/*
 * Collects a data export's settings through six wizard panels in one modal dialog, then, when the
 * dialog validates, saves the dataset if asked and writes the queried rows to a CSV or XML file.
 * `launch` defers `run` to the Swing event thread; `run` builds the panels and registers this
 * object as the dialog's validator. All panels share one `ExportSettings` object, which `isValid`
 * reads afterwards. `isValid` asks for a file, builds a `ReportQuery`, has the data manager save
 * and count it, may narrow a large result, fetches the entries and streams them out.
 */
package ds.customreports.exportdata;

import ds.brand.BrandResources;
import ds.customreports.datamanager.ReportDataAccess;
import ds.customreports.datamanager.ReportDetails;
import ds.customreports.datamanager.ReportEntry;
import ds.customreports.datamanager.ReportQuery;
import ds.customreports.filter.TopEventDialog;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.util.dialog.Validator;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardStep;
import ds.util.windows.AppFrame;
import ds.util.windows.PendingActionQueue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/** Wizard to generate custom data list reports */

public final class ExportDataWizard implements Validator, Runnable {

  private AppFrame parent;
  private ReportDataAccess dataManager;
  private PendingActionQueue windowManager;
  /**
   * Set by `run` and used by `isValid` as the owner of the pending action and the large-result
   * dialog, so `isValid` must not be called before `run`.
   */
  private WizardDialog dialog;
  /**
   * Fresh settings object created on each `run`; the panels fill it in and `isValid` reads it.
   */
  private ExportSettings state;

  /**
   * Create new instance
   *
   * @param parent AppFrame
   * @param dataManager ReportDataAccess
   * @param windowManager PendingActionQueue
   */
  public ExportDataWizard(AppFrame parent, ReportDataAccess dataManager,
                          PendingActionQueue windowManager) {
    this.parent = parent;
    this.dataManager = dataManager;
    this.windowManager = windowManager;
  }

  /** Launch dialog */

  public final void launch() {
    // Queues `run` on the Swing event thread rather than building the dialog on the caller's
    // thread.
    SwingUtilities.invokeLater(this);
  }

  @Override
  public final void run() {
    try {
      // The glass pane blocks input to the parent window while the wizard is shown, and the
      // finally block hides it again even if construction throws.
      parent.getGlassPane().setVisible(true);
      dialog = new WizardDialog(parent, true);
      // Every panel gets this same instance, so choices made on earlier pages are visible to later
      // ones and to `isValid`.
      state = new ExportSettings();

      DataSelectDatasetPanel panel = new DataSelectDatasetPanel(dialog,
          dataManager,
          state);
      DataColumnsPanel columns = new DataColumnsPanel(dialog, dataManager,
          state);
      ColumnOrderPanel ordering = new ColumnOrderPanel(dialog, dataManager,
          state);
      ColumnFilterPanel filters = new ColumnFilterPanel(dialog, dataManager,
          state);
      ExportDataPanel exportData = new ExportDataPanel(dialog, dataManager,
          state);
      ExportSummaryPanel summary = new ExportSummaryPanel(dialog, dataManager,
          state);

      // Steps are shown in the order added: dataset, columns, ordering, filters, export options,
      // summary.
      Wizard wizard = new Wizard(dialog);
      wizard.addStep(panel);
      wizard.addStep(columns);
      wizard.addStep(ordering);
      wizard.addStep(filters);
      wizard.addStep(exportData);
      wizard.addStep(summary);

      dialog.setPage((WizardStep) wizard);
      // Registers this object's `isValid` with the dialog, which runs the save and export work.
      dialog.addValidator(this);
      dialog.setLocationRelativeTo(parent);
      dialog.setTitle(Messages.getString("reports.customized.data.wizard"));
      // The dialog is enqueued before it is shown and cancelled once `setVisible` returns, so the
      // window manager tracks it only while it is open.
      windowManager.enqueue(dialog);
      dialog.setVisible(true);
      windowManager.cancel(dialog);
    }
    finally {
      parent.getGlassPane().setVisible(false);
    }
  }

  /**
   * Resolve ids for column names
   *
   * @param viewId long
   * @param columns String[]
   * @return long[]
   */
  private long[] resolveIds(long viewId, String[] columns) {
    // A null or empty column list yields null, which callers turn into an empty id list.
    if (columns == null || columns.length == 0) {
      return null;
    }
    ArrayList reports;
    try {
      // The column details for the view are fetched again on each call; a failure is reported and
      // gives null, just like an empty list.
      reports = dataManager.listReportDetails(viewId);
    }
    catch (Exception ex) {
      ExceptionHandler.handle(ex);
      return null;
    }

    // Slots whose name matches no column keep the default 0; for example, columns {"Time","Bogus"}
    // with only "Time" known give {idOfTime, 0}.
    long[] toReturn = new long[columns.length];
    ReportDetails report;
    for (int i = 0; i < columns.length; i++) {
      for (int j = 0; j < reports.size(); j++) {
        report = (ReportDetails) reports.get(j);
        // Names match ignoring case, and the inner loop stops at the first matching column.
        if (report.getName().equalsIgnoreCase(columns[i])) {
          toReturn[i] = report.getId();
          break;
        }
      }
    }
    return toReturn;
  }

  /**
   * Save the dataset if requested and export the data to the chosen file
   *
   * @return boolean
   */
  @Override
  public final boolean isValid() {
    // The dataset is saved before any export step, so it stays saved even if the user then cancels
    // the file chooser or the export fails.
    if (state.saveDataset) {
      ReportDataset.saveDataset(state.dataset);
    }
    // With no file export requested, validation succeeds straight away.
    if (!state.exportToFile) {
      return true;
    }
    parent.addPendingAction(dialog);
    JFileChooser chooser = new JFileChooser();
    chooser.setDialogTitle(Messages.getString(
        "reports.customized.data.select.file"));
    chooser.addChoosableFileFilter(new ExtensionFileFilter(".csv",
        Messages.getString(
        "reports.customized.data.csv.file")));
    chooser.addChoosableFileFilter(new ExtensionFileFilter(".xml",
        Messages.getString(
        "reports.customized.data.xml.file")));

    int response = chooser.showSaveDialog(parent);
    if (response != JFileChooser.APPROVE_OPTION) {
      return false;
    }
    File toSave = chooser.getSelectedFile();
    // A name with no extension gets one from the chosen filter: "report" under the CSV filter
    // becomes "report.csv", and under any other filter becomes "report.xml". The test is
    // case-sensitive, so "report.CSV" under the CSV filter becomes "report.CSV.csv".
    if (!toSave.getAbsolutePath().endsWith(".xml") &&
        !toSave.getAbsolutePath().endsWith(".csv")) {
      FileFilter filter = chooser.getFileFilter();
      if (filter instanceof ExtensionFileFilter
          && filter.getDescription().compareTo(Messages.getString(
          "reports.customized.data.csv.file")) == 0) {
        toSave = new File(toSave.getAbsolutePath() + ".csv");
      }
      else {
        toSave = new File(toSave.getAbsolutePath() + ".xml");
      }
    }
    // An existing file is overwritten only after a Yes answer; any other answer keeps the wizard
    // open.
    if (toSave.exists()) {
      int value = Dialogs.confirm(parent, Messages.format(
          "common.overwrite.file",
          toSave.getAbsolutePath()
          ));
      if (value != JOptionPane.YES_OPTION) {
        return false;
      }
    }

    String logoPath = BrandResources.getLogoPath(parent);
    long count;
    // The query's title carries the brand logo path and its description carries the machine name
    // from the data manager.
    ReportQuery query = new ReportQuery();
    query.scopeId = state.dataset.getViewId();
    query.conditions = state.filters;
    query.title = logoPath;
    query.description = dataManager.getMachineName();

    // The output format comes from the final file name, ignoring case, and is passed to the query
    // as its category name.
    String name = toSave.getName();
    if (name.toLowerCase().endsWith(".csv")) {
      query.categoryName = "csv";
    }
    else {
      query.categoryName = "xml";
    }
    // Display columns become the query's `names` list and order-by columns its `ids` list, both
    // boxed as `Long`; a null result from `resolveIds` leaves the list empty.
    long[] ids = resolveIds(query.scopeId, state.dataset.getDisplayColumns());
    ArrayList indexes = new ArrayList();
    if (ids != null) {
      for (int i = 0; i < ids.length; i++) {
        indexes.add(new Long(ids[i]));
      }
    }
    query.names = indexes;
    ids = resolveIds(query.scopeId, state.dataset.getOrderByColumns());
    indexes = new ArrayList();
    if (ids != null) {
      for (int i = 0; i < ids.length; i++) {
        indexes.add(new Long(ids[i]));
      }
    }
    query.ids = indexes;

    try {
      // `saveQuery` returns the matching row count, which decides whether the user is asked to
      // limit the result.
      count = dataManager.saveQuery(query);
    }
    catch (Exception ex) {
      ExceptionHandler.handle(ex);
      return false;
    }
    // Above 1000 rows (for example 1500) a modal choice appears: choice 2 abandons the export,
    // choice 1 sets the query's `typeFlags` from the dialog, and any other choice exports
    // everything.
    if (count > 1000) {
      TopEventDialog dialog = new TopEventDialog(this.dialog, true, count);
      dialog.setLocationRelativeTo(this.dialog);
      this.dialog.addPendingAction(dialog);
      dialog.show();
      this.dialog.removePendingAction(dialog);
      switch (dialog.getChoice()) {
        case 2:
          return false;
        case 1:
          query.typeFlags = dialog.initialize();
          break;
        default:
          break;
      }
    }

    ArrayList entries;
    try {
      entries = dataManager.queryEntries(query);
    }
    catch (Exception ex) {
      ExceptionHandler.handle(ex);
      return false;
    }
    // An empty result shows a no-data message and keeps the wizard open rather than writing an
    // empty file.
    if (entries.size() == 0) {
      Dialogs.showMessage(parent, Messages.getString("common.report.nodata"));
      return false;
    }

    OutputStreamWriter writer = null;
    FileOutputStream stream = null;
    try {
      stream = new FileOutputStream(toSave);
      // Falls back to CRLF when the `line.separator` property is absent.
      String separator = System.getProperty("line.separator");
      if (separator == null) {
        separator = "\r\n";
      }
      ReportEntry entry;
      if (name.toLowerCase().endsWith(".csv")) {
        // CSV is written as UTF-16LE starting with a U+FEFF byte order mark.
        writer = new OutputStreamWriter(stream, "UTF-16LE");
        writer.write('\uFEFF');
        for (int i = 0; i < entries.size(); i++) {
          entry = (ReportEntry) entries.get(i);
          writer.write(entry.name);
          // Each entry's text is written as is, and a line separator follows only entries flagged
          // `selected`, so several entries can form one line.
          if (entry.selected) {
            writer.write(separator);
          }
        }
      }
      else {
        // The selected dataset's name is used both as the DOCTYPE name and as the root element
        // wrapping the entries.
        writer = new OutputStreamWriter(stream, "UTF-8");
        writer.write("<?xml version='1.0' encoding='UTF-8'?>");
        writer.write(separator);
        writer.write("<!DOCTYPE " + state.selectedDataset.getName() + ">");
        writer.write(separator);
        writer.write("<" + state.selectedDataset.getName() + ">");
        writer.write(separator);
        for (int i = 0; i < entries.size(); i++) {
          entry = (ReportEntry) entries.get(i);
          writer.write(entry.name);
          if (entry.selected) {
            writer.write(separator);
          }
        }
        writer.write("</" + state.selectedDataset.getName() + ">");
        writer.write(separator);
      }
      // Closing the writer flushes its buffer and closes the underlying file stream.
      writer.close();
    }
    catch (Exception ex) {
      // On any write error the exception message is shown, both stream and writer are closed with
      // close errors ignored, and the wizard stays open.
      Dialogs.showMessage(parent, ex.getMessage());
      if (stream != null) {
        try {
          stream.close();
        }
        catch (IOException e) {
        }
      }
      if (writer != null) {
        try {
          writer.close();
        }
        catch (IOException e) {
        }
      }
      return false;
    }

    return true;
  }
}
