/*
 * Runs on its own thread to fetch restorable-size rows for a selection and write them as
 * RestorableReport XML. When no output path was given, it also previews the report through the
 * base class. run shows a progress dialog and executes backupSelection. It stops on an error
 * reported by Dialogs.showError or on an empty result. Otherwise it totals four counters, then
 * writes the root element carrying the shared attributes, the totals and translated column
 * headings, followed by one list_item per row. A blank outputPath is replaced with a temp file
 * path, so getOutputPath then points fillReport at the file just written.
 */
package ds.user.print.reportrunner;

import ds.api.abstractapi.ApiManager;
import ds.customreports.datamanager.ReportDataAccess;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.ui.mnemonic.SizeFormatter;
import ds.user.print.PrintHelper;
import app.userapi.UserAccountRecord;
import app.userapi.UserProfile7;
import ds.util.locale.DateFormatFactory;
import ds.util.locale.NumberFormats;
import ds.util.windows.AppFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.NumberFormat;

/**
 * Writes the restorable report XML and shows its print preview.
 */
public final class RestorableReportRunner extends ReportRunner {

	/**
	 * Serves as both request and response holder: run executes it, reads its rows and clears them
	 * once the file is written.
	 */
	private UserAccountRecord backupSelection;
	/**
	 * Null or blank means preview mode with a temp file; any other value is an export target that
	 * is written but not previewed.
	 */
	private String outputPath = null;
	private DateFormat dateFormat;

	public RestorableReportRunner(AppFrame d, ApiManager a, UserAccountRecord resultsDAT,
			String xmlOutputLocation) {
		super(d, a);
		this.backupSelection = resultsDAT;
		this.outputPath = xmlOutputLocation;
		dateFormat = DateFormatFactory.getDateFormatByStyle(2);
	}

	public final void run() {
		try {
			PrintHelper.showPrintDialog();
			PrintHelper.printMessage(translate("report.prompt.processing.report"), true);
			// fetch the report data
			api.execute(backupSelection, backupSelection.descriptor);

			// A result of 1 ends the run after hiding the dialog; the finally block hides it
			// again.
			int r = Dialogs.showError(window, backupSelection);
			if (r == 1) {
				PrintHelper.hidePrintDialog();
				return;
			}
			int totalSize = backupSelection.responseItems.size();

			// With no rows, no file is written, and the no-data message is shown on the event
			// thread.
			if (totalSize == 0) {
				PrintHelper.hidePrintDialog();

				Runnable r1 = new Runnable() {
					private RestorableReportRunner runner = RestorableReportRunner.this;

					public void run() {
						Dialogs.showMessage(window, runner.translate("common.report.nodata"));
					}
				};
				PrintHelper.runOnEventThread(r1);
				return;
			}

			// The with-deleted totals come from rating and copies, and the without-deleted totals
			// from views and lastAccess, matching the per-row elements written below.
			long totalClientFilesWithDel = 0;
			long totalClientSizeWithDel = 0;

			long totalClientFilesWithoutDel = 0;
			long totalClientSizeWithoutDel = 0;

			for (int t = 0; t < backupSelection.responseItems.size(); t++) {
				UserProfile7 cr = (UserProfile7) backupSelection.responseItems.get(t);
				totalClientFilesWithDel += cr.rating;
				// Sizes go through SizeFormatter.toByteCount both in the totals and in each row, so a
				// grand total matches the sum of its shown row values.
				totalClientSizeWithDel += SizeFormatter.toByteCount(cr.copies);
				totalClientFilesWithoutDel += cr.views;
				totalClientSizeWithoutDel += SizeFormatter.toByteCount(cr.lastAccess);

			}

			File data = null;
			// For example, a path of "  " trims to empty, so a temp file is used that is deleted
			// at JVM exit.
			boolean removeWhenDone = outputPath == null || outputPath.trim().length() == 0;
			if (removeWhenDone) {
				data = File.createTempFile("jasper", ".xml"); // prefix and
																// sufix
				data.deleteOnExit();
				// Replacing outputPath makes getOutputPath, and so fillReport, read this temp
				// file.
				outputPath = data.getAbsolutePath();
			} else {
				data = new File(outputPath); // user defined xml file when
												// exported...
			}
			FileOutputStream fos = new FileOutputStream(data);

			NumberFormat nf = NumberFormats.getNumberFormat();
			// With no fraction digits, counts and byte totals print as whole numbers.
			nf.setMaximumFractionDigits(0);
			String lineSep = System.getProperty("line.separator");
			if (lineSep == null) {
				lineSep = "\r\n";
			}

			// UTF-8 matches the encoding declared in the prolog written next.
			OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");

			String tag;
			osw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			osw.write(lineSep);
			osw.write("<!DOCTYPE RestorableReport>");
			osw.write(lineSep);

			// add handy attributes
			osw.write("<RestorableReport");
			// account information
			String accountNode = backupSelection.note;
			String dateStr;
			// The attributes land inside the still-open RestorableReport tag, which is closed only
			// after the GrandTotalText attribute.
			osw.write(buildReportAttributes(accountNode));
			tag = " ReportName=";
			osw.write(tag + "\"" + Messages.getString("print.reports.RestorablePanel.RestoreableTitle") + "\"");
			String xmlfilterDescription = ReportDataAccess.describeSetTypes(backupSelection.branch);
			tag = " Selection=";
			osw.write(tag + "\"" + escapeXml(xmlfilterDescription) + "\"");
			tag = " TotalFilesWithDel=";
			osw.write(tag + "\"" + escapeXml(nf.format(totalClientFilesWithDel)) + "\"");
			tag = " TotalSizeWithDel=";
			osw.write(tag + "\"" + escapeXml(nf.format(totalClientSizeWithDel)) + "\"");
			tag = " TotalFilesWithoutDel=";
			osw.write(tag + "\"" + escapeXml(nf.format(totalClientFilesWithoutDel)) + "\"");
			tag = " TotalSizeWithoutDel=";
			osw.write(tag + "\"" + escapeXml(nf.format(totalClientSizeWithoutDel)) + "\"");
			// titles
			tag = " head_backupset=";
			String title = Messages.getString("print.reports.RestorablePanel.BackupSet");
			osw.write(tag + "\"" + escapeXml(title) + "\"");

			// head_with_del
			tag = " head_with_del=";
			title = Messages.getString("print.reports.RestorablePanel.WithDeletedData");
			// The with-deleted heading joins two translated labels with a newline.
			title = title + "\n" + Messages.getString("print.reports.RestorablePanel.NativeSize");
			osw.write(tag + "\"" + escapeXml(title) + "\"");

			// head_without_del
			tag = " head_without_del=";
			title = Messages.getString("print.reports.RestorablePanel.WithoutDeletedData");
			osw.write(tag + "\"" + escapeXml(title) + "\"");

			// head_lastbackup
			tag = " head_lastbackup=";
			title = Messages.getString("print.reports.RestorablePanel.LastBackup");
			osw.write(tag + "\"" + escapeXml(title) + "\"");

			// head_files
			tag = " head_files=";
			title = Messages.getString("print.reports.RestorablePanel.Files");
			osw.write(tag + "\"" + escapeXml(title) + "\"");

			// head_restorable
			tag = " head_restorable=";
			title = Messages.getString("print.reports.RestorablePanel.RestorableSize");
			osw.write(tag + "\"" + escapeXml(title) + "\"");

			// GrandTotalText
			tag = " GrandTotalText=";
			title = Messages.getString("print.reports.GrandTotal");
			osw.write(tag + "\"" + escapeXml(title) + "\"");

			osw.write(">");
			osw.write(lineSep);

			// add children nodes
			for (int j = 0; j < backupSelection.responseItems.size(); j++) {
				UserProfile7 dat = (UserProfile7) backupSelection.responseItems.get(j);

				tag = "<list_item>";
				osw.write(tag);

				// Combines publisher, summary, language and the label for the numeric type held in
				// title.
				String backupSetFull = Messages.format(
						"print.compute.ServerNameOwnerType", dat.publisher, dat.summary, dat.language,
						getBackupTypeLabel(dat.title));

				tag = "<BackupSet>";
				osw.write(tag + escapeXml(backupSetFull) + "</BackupSet>");

				tag = "<FilesWithDel>";
				osw.write(tag + escapeXml(nf.format(dat.rating)) + "</FilesWithDel>");

				tag = "<SizeWithDel>";
				osw.write(tag + escapeXml(nf.format(SizeFormatter.toByteCount(dat.copies))) + "</SizeWithDel>");

				tag = "<FilesWithoutDel>";
				osw.write(tag + escapeXml(nf.format(dat.views)) + "</FilesWithoutDel>");

				tag = "<SizeWithoutDel>";
				osw.write(tag + escapeXml(nf.format(SizeFormatter.toByteCount(dat.lastAccess))) + "</SizeWithoutDel>");

				dateStr = "";
				// A date with a time of 0 or earlier stays empty, and escapeOrBlank writes it as a
				// single space.
				if (dat.publishedDate.getTime() > 0) {
					dateStr = dateFormat.format(dat.publishedDate);
				}

				tag = "<LastBackup>";
				String space = null;
				space = escapeOrBlank(dateStr, false);
				osw.write(tag + space + "</LastBackup>");

				tag = "</list_item>";
				osw.write(tag);
				osw.write(lineSep);

			}

			osw.write("</RestorableReport>");
			osw.write(lineSep);

			// close file
			osw.close();

			// Once the file is closed, backupSelection no longer holds the fetched rows.
			backupSelection.responseItems.clear();

			if (removeWhenDone) {
				// Only the temp-file case fills and shows the report; an export path leaves just
				// the XML file.
				showPrint();
			}
			PrintHelper.hidePrintDialog();

		} catch (Exception e) {
			ExceptionHandler.handle(e);
		} finally {
			// hide dialog if not closed
			PrintHelper.hidePrintDialog();
		}
	}

	/**
	 * Classpath resource loaded by fillReport through getResourceAsStream.
	 */
	protected final String getTemplatePath() {
		return "/ds/user/print/template/Client_RestorableReport.jasper";
	}

	protected final String getOutputPath() {
		return outputPath;
	}

}
