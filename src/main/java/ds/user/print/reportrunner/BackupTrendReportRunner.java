/*
 * Runs the backup-trend query through the API and writes the result as a UTF-8 XML document. The
 * root element carries localized labels, report properties and grand totals, and one list_item per
 * response row follows it. An error reply or an empty result ends the run before any file is
 * opened. With no output path, the XML goes to a temporary file whose path is stored in outputPath
 * so getOutputPath returns it, and showPrint is called; otherwise only the given file is written.
 */
package ds.user.print.reportrunner;

import ds.user.print.PrintHelper;
import app.userapi.UserAccountRecord;
import app.userapi.UserProfile7;
import ds.customreports.datamanager.ReportDataAccess;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.ui.mnemonic.SizeFormatter;
import ds.util.locale.DateFormatFactory;
import ds.util.locale.NumberFormats;
import ds.util.windows.AppFrame;
import ds.api.abstractapi.ApiManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/*
 * Writes the backup trend data (weekly or monthly summary with grand total)
 * as an XML data source for the Jasper template. When no output path is
 * given, a temporary file is used and the report is printed.
 */
public final class BackupTrendReportRunner extends ReportRunner {

	/**
	 * Request passed to api.execute, which fills responseItems; note, branch, status, openedAt,
	 * closedAt, login and currency feed the root attributes.
	 */
	private UserAccountRecord query;
	/**
	 * Null or blank means print through a temporary file; run replaces it with that file's
	 * absolute path.
	 */
	private String outputPath;
	private DateFormat dateFormat;


	public BackupTrendReportRunner(AppFrame parent, ApiManager api,
									UserAccountRecord query,
									String outputPath) {

		super(parent, api);

		this.query = query;
		this.outputPath = outputPath;
		// Medium-style date format, used for the Period attribute and for reformatting weekly row
		// dates.
		this.dateFormat = DateFormatFactory.getDateFormatByStyle(
			DateFormat.MEDIUM);
	}


	@Override
	public final void run() {

		boolean needTempFile;
		File printRoot;
		FileOutputStream osStream;
		OutputStreamWriter xmlWriter;
		NumberFormat numberFormat;
		String lineSep, xmlText, reportWeek, reportMonth;
		long totalCount = 0, totalSize = 0, totalTime = 0;
		SimpleDateFormat sdf;
		Date startDate, endDate;
		UserProfile7 row;
		String start, end, period, label;
		boolean weekSummary;

		try {
			// show the print dialog
			PrintHelper.showPrintDialog();

			// print message
			PrintHelper.printMessage(
				Messages.getString("report.prompt.processing.report"), true);

			// The response is read afterwards from query itself, mainly query.responseItems.
			api.execute(query, UserAccountRecord.descriptor);

			// error check
			if( Dialogs.showError(window, query) == 1 ) {
				// A showError result of 1 ends the run with no file written.
				PrintHelper.hidePrintDialog();
				return;
			}

			// there is no data
			if( query.responseItems.size() == 0 ) {
				// For an empty result the progress dialog is hidden, the no-data message is posted
				// to the event thread, and no file is created.
				PrintHelper.hidePrintDialog();

				// display 'No data to report' message.
				PrintHelper.runOnEventThread(
					new Runnable() {

						@Override
						public final void run() {
							Dialogs.showMessage(
								window, translate("common.report.nodata"));
						}
					});
				return;
			}

			// compute final print name
			needTempFile = (this.outputPath == null
				|| this.outputPath.trim().length() == 0);

			// create the temporary file
			if( needTempFile ) {
				// deleteOnExit removes the file when the JVM exits. Because outputPath is replaced
				// below, a later run on the same instance finds a non-blank path and writes
				// without printing.
				printRoot = File.createTempFile("jasper", ".xml");
				printRoot.deleteOnExit();

				this.outputPath = printRoot.getAbsolutePath();
			}
			// use given xml file
			else {
				printRoot = new File(this.outputPath);
			}

			// opening a stream to the file
			osStream = new FileOutputStream(printRoot);

			numberFormat = NumberFormats.getNumberFormat();
			// Zero fraction digits, so counts, byte sizes and times are written as whole numbers
			// in the locale's number style.
			numberFormat.setMaximumFractionDigits(0);

			// line separator
			lineSep = System.getProperty("line.separator");
			// Falls back to CRLF when the system property is absent.
			if( lineSep == null )
				lineSep = "\r\n";

			// create xml writer
			xmlWriter = new OutputStreamWriter(osStream, "UTF-8");

			// write version header
			xmlWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			xmlWriter.write(lineSep);
			xmlWriter.write("<!DOCTYPE BackupTrendReport>");
			xmlWriter.write(lineSep);

			// write properties
			xmlWriter.write("<BackupTrendReport");
			// The root start tag stays open here so attributes can be appended; its closing ">" is
			// written only after the totals.
			xmlWriter.write( buildReportAttributes(query.note) );

			label = Messages.getString("print.reports.BackupTrendPanel.BackupTrends");
			xmlWriter.write(" ReportName=\"" + label + "\"");

			label = ReportDataAccess.describeSetTypes(query.branch);
			xmlWriter.write(" Selection=\"" + escapeXml(label) + "\"");

			// status 0 selects weekly; any other value selects monthly. This choice sets the
			// SummaryType and head_period labels and how each row title is parsed.
			weekSummary = (query.status == 0);

			if( weekSummary ) {
				label = Messages.getString("print.reports.BackupTrendPanel.WeeklySummary");
				xmlWriter.write(" SummaryType=\"" + escapeXml(label) + "\"");
			}
			else {
				label = Messages.getString("print.reports.BackupTrendPanel.MonthlySummary");
				xmlWriter.write(" SummaryType=\"" + escapeXml(label) + "\"");
			}

			label = Messages.getString("print.reports.Period");
			xmlWriter.write(" LabelPeriod=\"" + escapeXml(label) + "\"");

			// Opening and closing dates in medium style, joined by two spaces, two dashes and two
			// spaces.
			period = dateFormat.format(query.openedAt) + "  --  "
					 + dateFormat.format(query.closedAt);
			xmlWriter.write(" Period=\"" + escapeXml(period) + "\"");

			label = Messages.getString("print.reports.UserName");
			xmlWriter.write(" LabelUserName=\"" + escapeXml(label) + "\"");

			// A login that is empty or only whitespace is replaced by a message text.
			if( query.login.trim().length() > 0 ) {
				xmlWriter.write(" UserName=\"" + escapeXml(query.login) + "\"");
			}
			else {
				label = Messages.getString("dialogs.print.report.backup-trend");
				xmlWriter.write(" UserName=\"" + label + "\"");
			}

			label = Messages.getString("print.reports.BackupSets");
			xmlWriter.write(" LabelBackupSet=\"" + escapeXml(label) + "\"");

			// backup set
			label = ReportDataAccess.describeSetTypes(query.branch);

			// Same rule for currency: blank uses the message text instead of the value.
			if( query.currency.trim().length() > 0 ) {
				xmlWriter.write(" BackupSet=\"" + escapeXml(query.currency) + "\"");
			}
			else {
				label = Messages.getString("dialogs.print.report.backup-trend.ALL1");
				xmlWriter.write(" BackupSet=\"" + label + "\"");
			}

			// trend period
			if( weekSummary ) {
				reportWeek = Messages.getString("print.reports.BackupTrendPanel.Week");
				xmlWriter.write(" head_period=\"" + escapeXml(reportWeek) + "\"");
			}
			else {
				reportMonth = Messages.getString("print.reports.BackupTrendPanel.Month");
				xmlWriter.write(" head_period=\"" + escapeXml(reportMonth) + "\"");
			}

			// header for date column
			label = Messages.getString("print.reports.BackupTrendPanel.Date");
			xmlWriter.write(" head_date=\"" + escapeXml(label) + "\"");

			// header for files column
			label = Messages.getString("print.reports.BackupTrendPanel.Files");
			xmlWriter.write(" head_files=\"" + escapeXml(label) + "\"");

			// header for total size column
			label = Messages.getString("print.reports.BackupTrendPanel.TotalSize");
			xmlWriter.write(" head_size=\"" + escapeXml(label) + "\"");

			// header for backup time column
			label = Messages.getString("print.reports.BackupTrendPanel.BackupTime");
			xmlWriter.write(" head_backuptime=\"" + escapeXml(label) + "\"");

			label = Messages.getString("print.reports.GrandTotal");
			xmlWriter.write(" GrandTotalText=\"" + escapeXml(label) + "\"");

			// write total files, total size and total backup time
			for( int i = 0; i < query.responseItems.size(); i++ ) {
				// Grand totals are summed over all rows before any row element is written, since
				// they are attributes of the root element. Sizes are converted with
				// SizeFormatter.toByteCount so the totals use the same units as each row's Amount.
				row = (UserProfile7) query.responseItems.get(i);
				totalCount += row.wordCount;
				totalSize += SizeFormatter.toByteCount(row.pageCount);
				// Totals are long sums, so every row adds to the same counters before the root tag
				// closes.
				totalTime += row.edition;
			}

			// Example: rows with 10, 20 and 5 files give TotalFiles "35".
			xmlWriter.write(" TotalFiles=\"" + escapeXml(numberFormat.format(totalCount)) + "\"");
			xmlWriter.write(" TotalSize=\"" + escapeXml(numberFormat.format(totalSize)) + "\"");
			xmlWriter.write(" TotalBackupTime=\"" + escapeXml(numberFormat.format(totalTime)) + "\"");

			// close elements
			xmlWriter.write(">");
			xmlWriter.write(lineSep);

			// Second pass over the same list, writing rows in list order with a 1-based Index.
			for( int i = 0; i < query.responseItems.size(); i++ ) {
				row = (UserProfile7) query.responseItems.get(i);

				xmlWriter.write("<list_item>");
				xmlWriter.write("<Index>" + (i + 1) + "</Index>");
				xmlText = row.title;

				if( weekSummary ) {
					try {
						sdf = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);

						// The title must start with an English "MMM dd yyyy" date. parse reads
						// only the leading date, and the end date is parsed from the text after "
						// to ".
						startDate = sdf.parse(row.title);
						endDate = sdf.parse(row.title.substring(row.title.indexOf(" to ") + 4));

						start = dateFormat.format(startDate);
						end = dateFormat.format(endDate);

						label = Messages.getString(
							"print.reports.BackupTrendCompute.to");
						xmlText = start + " " + label + " " + end;
					}
					catch(Exception ex) {
						// On a parse failure the exception is reported and xmlText keeps the raw
						// title, so the row is still written.
						ExceptionHandler.handle(ex);
					}
				}
				else {
					try {
						sdf = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
						// The English month title is re-formatted with the default locale's month
						// name; if parsing fails the raw title is kept.
						startDate = sdf.parse(row.title);
						xmlText = new SimpleDateFormat("MMMM yyyy").format(startDate);
					}
					catch(Exception ex) {
						ExceptionHandler.handle(ex);
					}
				}

				// Every cell value goes through escapeXml before being written.
				xmlWriter.write("<Date>" + escapeXml(xmlText) + "</Date>");
				xmlWriter.write("<Files>" + escapeXml(numberFormat.format(row.wordCount)) + "</Files>");
				xmlWriter.write("<Amount>" + escapeXml(numberFormat.format(SizeFormatter.toByteCount(row.pageCount))) + "</Amount>");
				xmlWriter.write("<BackupTime>" + escapeXml(numberFormat.format(row.edition)) + "</BackupTime>");

				xmlWriter.write("</list_item>");
				xmlWriter.write(lineSep);
			}

			// end xml file
			xmlWriter.write("</BackupTrendReport>");
			// Responses are cleared only after the document is complete, so both loops see the
			// same rows.
			xmlWriter.write(lineSep);

			// close stream
			xmlWriter.close();

			// clear all data
			query.responseItems.clear();

			// print the file
			if( needTempFile )
				showPrint();

			PrintHelper.hidePrintDialog();
		}
		catch(Exception ex) {
			// Any failure, including file or I/O errors, goes to ExceptionHandler and run returns
			// normally; the file may be partly written.
			ExceptionHandler.handle(ex);
		}
		finally {
			// Hides the dialog on every exit path, including the early returns and exceptions.
			PrintHelper.hidePrintDialog();
		}
	}


	@Override
	protected final String getTemplatePath() {

		// Classpath location of the compiled Jasper template that reads this XML.
		return "/ds/user/print/template/Client_BackupTrendReport.jasper";
	}


	@Override
	protected final String getOutputPath() {

		// Returns the caller's path, or after a run without one, the temporary file's path.
		return outputPath;
	}

	// end class
}
