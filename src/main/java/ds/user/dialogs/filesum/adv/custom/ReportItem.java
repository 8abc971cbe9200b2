package ds.user.dialogs.filesum.adv.custom;

import ds.api.abstractapi.ApiManager;

import java.awt.Dialog;
import java.util.zip.ZipOutputStream;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * A Report-Item represents one Item in the index of the full html-report.
 */
public interface ReportItem
{
    /**
     * Returns the title of the report, to display it for example in the index.
     */
    String getTitle();

    /**
     * Returns the filename of the report (html-file), to access the report from
     * the index.
     */
    String getFileName();

    /**
     * Exports the report to a Zip-file.
     *
     * @param dir        Directory to write to.
     * @param out        Zip-file
     * @param apiManager The Api manager
     * @throws CancelledException if the export was cancelled
     */
    void export ( String dir, ZipOutputStream out, ApiManager apiManager ) throws CancelledException;

    /**
     * Cancels the export.
     */
    void cancel();

    /**
     * Adds the given ProgressListener. The ProgressListener is informed about
     * progress made by the Report.
     */
    void addListener ( ProgressListener l );

    /**
     * Creates and returns a JPanel with the input-widgets to configure the
     * report. Can return null, if the report doesn't require input from the
     * user.
     *
     * @param dialog The dialog this Panel is added to.
     * @return JPanel or null
     */
    JPanel createPanel ( Dialog dialog );

    /**
     * Returns whether the report is included in the full-report.
     */
    boolean isIncluded();

    /**
     * Information about the Report.
     */
    String getInformation();

    /**
     * Returns the Icon to display.
     */
    Icon getIcon();
}
