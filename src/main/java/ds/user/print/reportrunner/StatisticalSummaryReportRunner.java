/*
 * Builds the XML data file behind a statistical summary report. run() executes the session query,
 * sorts the returned ProfileRecord5 items by group key (phone) and date, and merges neighbours
 * that share a key and calendar day. It then streams one groupby, data, total and average
 * list_item per group, and closes with a grand total and a per-day grand average. Output goes to
 * the given path or, when none is given, to a temporary file that is then handed to showPrint().
 * getTemplatePath() and getOutputPath() give the base ReportRunner the compiled template and the
 * file that run() wrote.
 */
package ds.user.print.reportrunner;

import app.userapi.ProfileRecord5;
import app.userapi.DatedRecord;
import app.userapi.SessionRecord2;
import ds.user.print.PrintHelper;
import ds.util.windows.AppFrame;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.errmsg.ExceptionHandler;
import ds.customreports.datamanager.ReportDataAccess;
import ds.util.locale.CollatorUtils;
import ds.util.locale.DateFormatFactory;
import ds.util.locale.NumberFormats;
import ds.ui.mnemonic.SizeFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class StatisticalSummaryReportRunner 
	extends ReportRunner 
{
	/**
	 * Destination of the XML; null or blank means a temporary file, and run() then overwrites this
	 * field with that file's absolute path so getOutputPath() returns it.
	 */
	private String outputPath;
	/**
	 * Medium-style date format used only for the Period attribute; the rows use their own fDate
	 * built in run().
	 */
	private DateFormat dateFormat;
	/**
	 * Query record: run() executes it, sorts and mutates its responseItems in place, and clears
	 * its requestItems at the end.
	 */
	private SessionRecord2 reportData;


	public StatisticalSummaryReportRunner(
		AppFrame owner, ApiManager api, SessionRecord2 reportData,
		String outputPath) 
	{
		super(owner, api);
		this.outputPath = outputPath;
		this.reportData = reportData;
		dateFormat = DateFormatFactory.getDateFormatByStyle(DateFormat.MEDIUM);
	}

	/**
	 * Returns an empty string when compressed is zero, which keeps the division from running;
	 * otherwise e.g. 300 and 100 with one fraction digit give "3.0" plus the localized "To"
	 * suffix. The 1.0 factor forces floating division, since integer 250 / 100 would yield 2
	 * instead of 2.5.
	 */
	private static String formatRatio(
		long uncompressed, long compressed, NumberFormat format) 
	{
		String result;
		if (compressed == 0) result = "";
		else {
			result = 
				format.format(1.0 * uncompressed / compressed) + " "  +
					Messages.getString(
						"print.compute.StatisticalSummaryCompute.To");
		}
		return result;
	}


	/**
	 * Renders one merged record as a data row; every value is escaped, counts use fSize (no
	 * decimals) and amounts use fRatio on SizeFormatter.scale with factor 1L. The compress ratio
	 * cell is balance over lastSeen.
	 */
	private String buildDataItem(ProfileRecord5 profile, 
		DateFormat fDate, NumberFormat fSize, NumberFormat fRatio)
	{
		StringBuffer result = new StringBuffer(100);
		result.append("<list_item type=\"data\">");
		result.append("<GroupBy> </GroupBy>");
		String value = fDate.format(profile.birthDate);
		result.append("<Date>" + escapeXml(value) + "</Date>");
		value = fSize.format(profile.quota);
		result.append(
			"<NewFilesNum>" + escapeXml(value) + "</NewFilesNum>");
		value = fRatio.format(SizeFormatter.scale(profile.loginMillis, 1L));
		result.append(
			"<NewFilesAmount>" + escapeXml(value) + "</NewFilesAmount>");
		value = fSize.format(profile.createdMillis);
		result.append(
			"<BackupFilesNum>" + escapeXml(value) + "</BackupFilesNum>");
		value = fRatio.format(SizeFormatter.scale(profile.balance, 1L));
		result.append(
			"<BackupFilesAmount>" + escapeXml(value) + "</BackupFilesAmount>");
		value = fRatio.format(SizeFormatter.scale(profile.lastSeen, 1L));
		result.append(
			"<BackupNetTransmit>" + escapeXml(value) + "</BackupNetTransmit>");
		value = formatRatio(profile.balance, profile.lastSeen, fRatio);
		result.append(
			"<BackupCompressRatio>" + escapeXml(value) + 
				"</BackupCompressRatio>");
		value = fRatio.format(SizeFormatter.scale(profile.debit, 1L));
		result.append(
			"<TransmitAmount>" + escapeXml(value) + "</TransmitAmount>");
		value = fSize.format(profile.credit);
		result.append(
			"<OffsiteFilesNum>" + escapeXml(value) + "</OffsiteFilesNum>");
		value = fRatio.format(SizeFormatter.scale(profile.score, 1L));
		result.append(
			"<OffsiteFilesAmount>" + escapeXml(value) + 
				"</OffsiteFilesAmount>");
		// Integer division truncates: a penalty of 150 is written as 2.
		value = fSize.format(profile.penalty / 60L);
		result.append(
			"<BackupTime>" + escapeXml(value) + "</BackupTime>");
		result.append("</list_item>");
		return result.toString();
	}

	/**
	 * Group total row: the localized "Total" label sits in the BackupFilesNum cell and the group
	 * sums in the two amount cells; the remaining cells hold a single space as in the other row
	 * builders.
	 */
	private String buildTotalItem(long size, long mobile, NumberFormat fRatio) 
	{
		StringBuffer result = new StringBuffer(100);
		result.append("<list_item type=\"total\">");
		result.append("<GroupBy> </GroupBy>");
		result.append("<Date> </Date>");
		result.append("<NewFilesNum> </NewFilesNum>");
		result.append("<NewFilesAmount> </NewFilesAmount>");
		String value = 
			Messages.getString("print.compute.StatisticalSummaryCompute.Total");
		result.append(
			"<BackupFilesNum>" + escapeXml(value) + "</BackupFilesNum>");
		value = fRatio.format(SizeFormatter.scale(size, 1L));
		result.append(
			"<BackupFilesAmount>" + escapeXml(value) + "</BackupFilesAmount>");
		value = fRatio.format(SizeFormatter.scale(mobile, 1L));
		result.append(
			"<BackupNetTransmit>" + escapeXml(value) + "</BackupNetTransmit>");
		result.append("<BackupCompressRatio> </BackupCompressRatio>");
		result.append("<TransmitAmount> </TransmitAmount>");
		result.append("<OffsiteFilesNum> </OffsiteFilesNum>");
		result.append("<OffsiteFilesAmount> </OffsiteFilesAmount>");
		result.append("<BackupTime> </BackupTime>");
		result.append("</list_item>");
		return result.toString();
	}

	/**
	 * total is the group's record count widened to double, so size / total divides in floating
	 * point: size 900 over 2 records gives 450.0 before scaling. The ratio cell uses the group
	 * sums, which gives the same ratio as the averages would.
	 */
	private String buildAverageItem(long size, long mobile, double total, 
		NumberFormat fRatio) 
	{
		StringBuffer result = new StringBuffer(100);
		result.append("<list_item type=\"average\">");
		result.append("<GroupBy> </GroupBy>");
		result.append("<Date> </Date>");
		result.append("<NewFilesNum> </NewFilesNum>");
		result.append("<NewFilesAmount> </NewFilesAmount>");
		String value = 
			Messages.getString("print.compute.StatisticalSummaryCompute.Average"); 
		result.append(
			"<BackupFilesNum>" + escapeXml(value) + "</BackupFilesNum>");
		value = fRatio.format(SizeFormatter.scale(size / total, 1L));
		result.append(
			"<BackupFilesAmount>" + escapeXml(value) + "</BackupFilesAmount>");
		value = fRatio.format(SizeFormatter.scale(mobile / total, 1L));
		result.append(
			"<BackupNetTransmit>" + escapeXml(value) + "</BackupNetTransmit>");
		value = formatRatio(size, mobile, fRatio);
		result.append(
			"<BackupCompressRatio>" + escapeXml(value) + 
				"</BackupCompressRatio>");
		result.append("<TransmitAmount> </TransmitAmount>");
		result.append("<OffsiteFilesNum> </OffsiteFilesNum>");
		result.append("<OffsiteFilesAmount> </OffsiteFilesAmount>");
		result.append("<BackupTime> </BackupTime>");
		result.append("</list_item>");
		return result.toString();
	}

	/**
	 * Header row opening a group; only the GroupBy cell carries the key text.
	 */
	private String buildGroupByItem(String line) 
	{
		StringBuffer result = new StringBuffer(100);
		result.append("<list_item type=\"groupby\">");
		result.append("<GroupBy>" + escapeXml(line) + "</GroupBy>");
		result.append("<Date> </Date>");
		result.append("<NewFilesNum> </NewFilesNum>");
		result.append("<NewFilesAmount> </NewFilesAmount>");
		result.append("<BackupFilesNum> </BackupFilesNum>");
		result.append("<BackupFilesAmount> </BackupFilesAmount>");
		result.append("<BackupNetTransmit> </BackupNetTransmit>");
		result.append("<BackupCompressRatio> </BackupCompressRatio>");
		result.append("<TransmitAmount> </TransmitAmount>");
		result.append("<OffsiteFilesNum> </OffsiteFilesNum>");
		result.append("<OffsiteFilesAmount> </OffsiteFilesAmount>");
		result.append("<BackupTime> </BackupTime>");
		result.append("</list_item>");
		return result.toString();
	}
	

	@Override
	public final void run() 
	{
		try {
			PrintHelper.showPrintDialog();
			PrintHelper.printMessage(
				Messages.getString("report.prompt.processing.report"), true);

			// Runs the report query and fills reportData; the error check below must come after
			// it.
			api.execute(
				reportData, SessionRecord2.KIND_LARGE);

			// When showError returns 1 the run stops after hiding the progress dialog, and no file
			// is written.
			if (Dialogs.showError(
					window, reportData) == 1) 
			{
				PrintHelper.hidePrintDialog();
				return;
			}
			// An empty result shows the no-data message, posted through
			// PrintHelper.runOnEventThread, and returns before any file is created.
			if (reportData.responseItems.size() == 0) {
				PrintHelper.hidePrintDialog();
				PrintHelper.runOnEventThread(
					new Runnable() {
						public void run() {
							Dialogs.showMessage(
								window,
								translate("common.report.nodata"));
						}
					}
				);
				return;
			}

			// order by group key, then by date
			Comparator comp =
				new Comparator() {
					// Equal keys order by birthDate; different keys order by the collator,
					// ignoring case.
					public int compare(Object obj1, Object obj2) {
						ProfileRecord5 r1 = (ProfileRecord5)obj1,
									  	r2 = (ProfileRecord5)obj2;

						if (r1.phone.equals(r2.phone)) {
							return r1.birthDate.compareTo(r2.birthDate);
						} else {
							return CollatorUtils.compareValuesIgnoreCase(
								r1.phone, r2.phone);
						}
					}
				};
			
			// The sort must come before the writing loop, because that loop finds merges and group
			// changes only by comparing neighbours.
			Collections.sort(reportData.responseItems, comp);

			boolean temporary = 
				(outputPath == null) || (outputPath.trim().length() == 0);

			// build xml file
			File file;
			if (temporary) {
				// The temporary file is removed when the JVM exits; its path is stored in
				// outputPath for getOutputPath().
				file = File.createTempFile("jasper",".xml");
				file.deleteOnExit();
				outputPath = file.getAbsolutePath();
			} else file = new File(outputPath);
			FileOutputStream fs = new FileOutputStream(file);

			NumberFormat fCount = NumberFormats.getNumberFormat();
			fCount.setMaximumFractionDigits(0);
			
			// utf-8 output
			String eol = System.getProperty("line.separator");
			if (eol == null) eol = "\r\n";
			OutputStreamWriter writer;
			// The writer encodes in UTF-8 to match the encoding named in the XML declaration
			// written next.
			writer =  new OutputStreamWriter(fs, "UTF-8");
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			writer.write(eol);
			writer.write("<!DOCTYPE StatisticalSummaryReport>");
			writer.write(eol);

			writer.write("<StatisticalSummaryReport");
			
			// Every attribute from here to the closing ">" is written inside the opening
			// StatisticalSummaryReport tag.
			String values = buildReportAttributes(reportData.label);
			writer.write(values);

			values = Messages.getString(
				"print.reports.StatisticalSummaryPanel.StatisticalSummaryTitle");
			writer.write(" ReportName=\"" + values + "\"");

			values = ReportDataAccess.describeSetTypes(reportData.count);
			writer.write(" Selection=\"" + escapeXml(values) + "\"");

			values = Messages.getString("print.reports.Period");
			writer.write(" LabelPeriod=\"" + escapeXml(values) + "\"");

			values = dateFormat.format(reportData.createdAt) + "  --  " + 
				dateFormat.format(
					reportData.expiresAt
				);

			writer.write(" Period=\"" + escapeXml(values) + "\"");

			values = Messages.getString("print.reports.UserName");
			writer.write(" LabelUserName=\"" + escapeXml(values) + "\"");

			// A blank code falls back to a localized label for the UserName attribute; the title
			// below follows the same pattern.
			if (reportData.code.trim().length() > 0) {
				values = reportData.code;
				writer.write(" UserName=\"" + escapeXml(values) + "\"");				
			} else {
				String s = Messages.getString("dialogs.print.report.backupRestore");
				writer.write(" UserName=\"" + s + "\"");						
			}

			values = Messages.getString("print.reports.BackupSets");
			writer.write(" LabelBackupSet=\"" + escapeXml(values) + "\"");

			if (reportData.title.trim().length() > 0) {
				values = reportData.title;
				writer.write(" BackupSet=\"" + escapeXml(values) + "\"");				
			} else {
				String s = Messages.getString("dialogs.print.report.backupRestore.ALL1");
				writer.write(" BackupSet=\"" + s + "\"");						
			}

			values = Messages.getString("print.reports.stat_update");
			writer.write(
				" LabelStatusticsUpdate=\"" + escapeXml(values) + "\"");

			// A separate DatedRecord query supplies the statistics update time, formatted as a
			// long date with medium time.
			DatedRecord r = new DatedRecord();
			api.execute(r, DatedRecord.KIND_DATED);

			values = 
				DateFormatFactory.getDateTimeFormatByStyle(
					DateFormat.LONG, DateFormat.MEDIUM)
				.format(r.expiryDate);
			writer.write(
				" StatusticsUpdate=\"" + escapeXml(values) + "\"");
			
			
			// position picks the group column heading: 1 and 2 have their own labels, and any
			// other value falls to the machine name label.
			switch ((int)reportData.position) {
				case 1:
					values = Messages.getString("print.reports.st.backupsetname");
					break;
				case 2:
					values = Messages.getString("print.reports.st.username");
					break;
				default:
					values = Messages.getString("print.reports.st.machinename");
					break;
			}
			writer.write(
				" head_groupby=\"" + escapeXml(values) + "\"");

			values = Messages.getString("print.reporters.Date");
			writer.write(" head_date=\"" + escapeXml(values) + "\"");

			values = Messages.getString("print.reporters.NewFiles");
			writer.write(
				" head_newfiles=\"" + escapeXml(values) + "\"");

			values = Messages.getString("print.reporters.BackupFiles");
			writer.write(
				" head_backupfiles=\"" + escapeXml(values) + "\"");

			values = Messages.getString("print.reporters.OffsiteFiles");
			writer.write(" head_offsitefiles=\"" + escapeXml(values) + "\"");

			values = Messages.getString("print.reporters.FileNumber");
			writer.write(" head_filenum=\"" + escapeXml(values) + "\"");

			values = Messages.getString("print.reporters.FilesAmount");
			writer.write(" head_fileamount=\"" + escapeXml(values) + "\"");

			values = Messages.getString("print.reports.st.transimitted");
			writer.write(
				" head_transimited=\"" + escapeXml(values) + "\"");

			values = Messages.getString("print.reports.compressratio");
			writer.write(
				" head_compressratio=\"" + escapeXml(values) + "\"");

			values = Messages.getString("print.reports.st.amountofdatatransimit");
			writer.write(
				" head_datatransmitted=\"" + escapeXml(values) + "\"");

			values = Messages.getString("print.reports.BackupTime");
			writer.write(" head_backuptime=\"" + escapeXml(values) + "\"");

			writer.write(">");
			writer.write(eol);


			// Loop state: groupBy is the current group's key, size and mobile sum balance and
			// lastSeen over that group's written rows, totalGroup counts those rows, and the grand
			// sums collect closed groups.
			String groupBy = null;
			ProfileRecord5 Record = null,
						   lastRecord;

			long size = 0, 
				 mobile = 0;
			long grandSize = 0, 
				 grandMobile = 0;
			long totalGroup = 0;
			
			int i = 0;

			DateFormat fDate = DateFormatFactory.getDateFormatByStyle(DateFormat.MEDIUM);
			NumberFormat fSize = NumberFormats.getNumberFormat();
			NumberFormat fRatio = NumberFormats.getNumberFormat();
			
			DateFormatFactory.getDateFormatByStyle(DateFormat.LONG);
			
			fRatio.setMinimumFractionDigits(1);
			fRatio.setMaximumFractionDigits(1);
			fSize.setMinimumFractionDigits(0);
			fSize.setMaximumFractionDigits(0);

			List source = reportData.responseItems;

			// A record whose next neighbour has the same phone and the same medium-format day is
			// added into that neighbour and skipped, so a run collapses into its last record.
			// Example: balances 10, 20, 30 on one day become 30 and then 60, and only the third is
			// written. Because only the formatted day is compared, different times on one day
			// merge.
			while (i < source.size()) {
				Record = (ProfileRecord5)source.get(i);
			
				if (i < reportData.responseItems.size() - 1) {
					lastRecord = (ProfileRecord5)source.get(i + 1);
			
					if (lastRecord.phone.equals(Record.phone) && 
						fDate.format(lastRecord.birthDate).equals(
							fDate.format(
								Record.birthDate
							)
						) 
					) {
				
						// Merge Records together
						lastRecord.quota += Record.quota;
						lastRecord.loginMillis += Record.loginMillis;
						lastRecord.createdMillis += Record.createdMillis;
						lastRecord.balance += Record.balance;
						lastRecord.debit += Record.debit;
						lastRecord.lastSeen += Record.lastSeen;
						lastRecord.penalty += Record.penalty;
						lastRecord.credit += Record.credit;
						lastRecord.score += Record.score;
						i++;
						continue;
					}
				}
		
				// The record reached here is the last of its run and is written in one of the
				// three branches below.
				i++;
			
				lastRecord = Record;
				if (groupBy != null && 
					lastRecord.phone.equals(groupBy)
				) 
				{
					// Same group: write the row and add it to the group sums.
					writer.write(
						buildDataItem(lastRecord, fDate, fSize, fRatio));
					writer.write(eol);
			
					size += lastRecord.balance;
					mobile += lastRecord.lastSeen;
					totalGroup++;
				} else if (groupBy != null && 
					!lastRecord.phone.equals(groupBy)
				) 
				{
					// Key changed: close the previous group with total and average rows, fold its
					// sums into the grand sums, then open the new group with its header and first
					// row and reset the sums to that row.
					writer.write(buildTotalItem(size, mobile, fRatio));
					writer.write(eol);
				
					grandSize += size;
					grandMobile += mobile;
				
					writer.write(
						buildAverageItem(size, mobile, totalGroup, fRatio));

					writer.write(eol);
			
					writer.write(buildGroupByItem(lastRecord.phone));
					writer.write(eol);
					writer.write(
						buildDataItem(lastRecord, fDate, fSize, fRatio));
					writer.write(eol);
					
					size = lastRecord.balance;
					mobile = lastRecord.lastSeen;
					totalGroup = 1;
					groupBy = lastRecord.phone;
				} else if (groupBy == null) {
					// First written record: open the first group without a preceding total.
					writer.write(buildGroupByItem(lastRecord.phone));
					writer.write(eol);
					writer.write(
						buildDataItem(lastRecord, fDate, fSize, fRatio));
					writer.write(eol);

					size = lastRecord.balance;
					mobile = lastRecord.lastSeen;
					totalGroup = 1;
					groupBy = lastRecord.phone;
				}
			}
	
			// Closes the last group, which the loop leaves open; the list is non-empty here
			// because an empty result returned earlier.
			if (reportData.responseItems.size() > 0) {
				writer.write(buildTotalItem(size, mobile, fRatio));
				writer.write(eol);
				writer.write(
					buildAverageItem(size, mobile, totalGroup, fRatio));
					
				writer.write(eol);
			
				grandSize += size;
				grandMobile += mobile;
			}
			
			// calculate days
			double days = 1;

			source = reportData.responseItems;
			// Re-sorts responseItems in place by birthDate alone for the day count.
			Collections.sort(
				source,
				new Comparator() {
					public int compare(Object obj1, Object obj2) {
						ProfileRecord5 first = (ProfileRecord5)obj1,
									  	second = (ProfileRecord5)obj2;
							
						return first.birthDate.compareTo(
							second.birthDate
						);
					}
				}
			);
			
			for (int j = 0; j < source.size() - 1; j++) {
				lastRecord = (ProfileRecord5)source.get(j);
				ProfileRecord5 r2 = (ProfileRecord5)source.get(j + 1);
				if (!fDate.format(lastRecord.birthDate).equals(
						fDate.format(
							r2.birthDate
				))) days++;
			}


			// Grand total row: the sums are written with factor 2L and a " GB" suffix.
			StringBuffer val = new StringBuffer(100);

			val.append("<list_item type=\"grandtotal\">");		
			String line = Messages.getString(
				"print.compute.StatisticalSummaryCompute.GrandTotal");
			val.append("<GroupBy>" + escapeXml(line) + "</GroupBy>");
			val.append("<Date> </Date>");
			val.append("<NewFilesNum> </NewFilesNum>");
			val.append("<NewFilesAmount> </NewFilesAmount>");
			line = Messages.getString(
				"print.compute.StatisticalSummaryCompute.TotalGB");
			val.append(
				"<BackupFilesNum>" + escapeXml(line) + "</BackupFilesNum>");
			
			// The grand total uses two fraction digits; the format is set back to one digit before
			// the per-day row.
			fRatio.setMaximumFractionDigits(2);
			fRatio.setMinimumFractionDigits(2);

			line = fRatio.format(SizeFormatter.scale(grandSize, 2L)) + " GB";
			val.append(
				"<BackupFilesAmount>" + escapeXml(line) + 
					"</BackupFilesAmount>");

			line = fRatio.format(SizeFormatter.scale(grandMobile, 2L)) + " GB";
			val.append(
				"<BackupNetTransmit>" + escapeXml(line) + 
					"</BackupNetTransmit>");
					
			fRatio.setMaximumFractionDigits(1);
			fRatio.setMinimumFractionDigits(1);

			val.append("<BackupCompressRatio> </BackupCompressRatio>");
			val.append("<TransmitAmount> </TransmitAmount>");
			val.append("<OffsiteFilesNum> </OffsiteFilesNum>");
			val.append("<OffsiteFilesAmount> </OffsiteFilesAmount>");
			val.append("<BackupTime> </BackupTime>");
			val.append("</list_item>");

			writer.write(val.toString());				
			writer.write(eol);

			// Grand average per day: the grand sums are divided by days in floating point, e.g.
			// 600 over 3 days gives 200.0 before scaling.
			StringBuffer val2 = new StringBuffer(100);
			
			val2.append("<list_item type=\"grand_average\">");
			val2.append("<GroupBy> </GroupBy>");
			val2.append("<Date> </Date>");
			val2.append("<NewFilesNum> </NewFilesNum>");
			val2.append("<NewFilesAmount> </NewFilesAmount>");
			line = Messages.getString(
				"print.compute.StatisticalSummaryCompute.AveragePerDay");
			val2.append(
				"<BackupFilesNum>" + escapeXml(line) + "</BackupFilesNum>");
			line = fRatio.format(
				SizeFormatter.scale(grandSize / days, 1L)
			);					
			val2.append(
				"<BackupFilesAmount>" + escapeXml(line) + "</BackupFilesAmount>");
			line = fRatio.format(
				SizeFormatter.scale(grandMobile / days, 1L)
			);
			val2.append(
				"<BackupNetTransmit>" + escapeXml(line) + "</BackupNetTransmit>");
			val2.append("<BackupCompressRatio> </BackupCompressRatio>");
			val2.append("<TransmitAmount> </TransmitAmount>");
			val2.append("<OffsiteFilesNum> </OffsiteFilesNum>");
			val2.append("<OffsiteFilesAmount> </OffsiteFilesAmount>");
			val2.append("<BackupTime> </BackupTime>");
			val2.append("</list_item>");

			writer.write(val2.toString());
			writer.write(eol);
			writer.write("</StatisticalSummaryReport>");
			writer.write(eol);
			// Closing flushes the UTF-8 writer, so the file is complete before showPrint() reads
			// it.
			writer.close();

			reportData.requestItems.clear();

			// Only a temporary file is shown; with an explicit path the XML is left at that path.
			if (temporary) showPrint();
			PrintHelper.hidePrintDialog();
		}
		catch (Exception e) {
			// Any failure, I/O included, goes to ExceptionHandler; the finally block hides the
			// progress dialog on every path.
			ExceptionHandler.handle(e);
			return;
		} 
		finally {
			PrintHelper.hidePrintDialog();
		}
	}

	@Override
	protected final String getTemplatePath() {
		// Compiled template that the base class fills from the XML file.
		return "/ds/user/print/template/Client_StatisticalSummaryReport.jasper";
	}

	@Override
	protected final String getOutputPath() {
		// After a temporary run this is the temporary file's path set in run().
		return outputPath;
	}
}
