package ds.user.print.reportrunner;

import ds.user.print.PrintHelper;
import app.userapi.UserAccountRecord;
import app.userapi.UserProfile7;
import ds.customreports.datamanager.ReportDataAccess;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.ui.mnemonic.SizeFormatter;
import ds.util.locale.CollatorUtils;
import ds.util.locale.NumberFormats;
import ds.util.windows.AppFrame;
import ds.api.abstractapi.ApiManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Comparator;

/*
 * Writes the backup user data, grouped per user with a total per user and a
 * grand total, as an XML data source for the Jasper template. When no output
 * path is given, a temporary file is used and the report is printed.
 */
public final class BackupUserReportRunner extends ReportRunner {

	private UserAccountRecord query;
	private String outputPath;


	public BackupUserReportRunner(AppFrame parent, ApiManager api,
								   UserAccountRecord query,
									 String outputPath) {

		super(parent, api);

		this.query = query;
		this.outputPath = outputPath;
	}

	/**
	 * Returns backup set part XML.
	 */
	private String buildBackupSetItem(UserProfile7 item, NumberFormat format) {

		StringBuffer text;
		String xmlText;

		// create buffer
		text = new StringBuffer(100);

		// list begin tag
		text.append("<list_item type=\"backupset\">");

		// user name
		text.append("<UserName> </UserName>");

		// full name
		text.append("<FullName> </FullName>");

		// connect as
		xmlText = item.author;
		// Backup set rows leave the user columns blank and fill only ConnectAs, BackupSet and
		// Amount.
		text.append("<ConnectAs>" + escapeXml(xmlText) + "</ConnectAs>");

		// backup set
		xmlText = (item.publisher + item.summary);
		// The backup set name is the concatenation of publisher and summary with no separator.
		// These are the same two fields used as the secondary sort keys.
		text.append("<BackupSet>" + escapeXml(xmlText) + "</BackupSet>");

		// online limit
		text.append("<Limit> </Limit>");

		// amount
		xmlText = format.format(SizeFormatter.toByteCount(item.pageCount));
		text.append("<Amount>" + escapeXml(xmlText) + "</Amount>");

		// list end tag
		text.append("</list_item>");

		return text.toString();
	}


	/**
	 * Returns user part XML.
	 */
	private String buildUserItem(UserProfile7 item, NumberFormat format) {

		StringBuffer text;
		String xmlText;

		// create buffer
		text = new StringBuffer(100);

		// list begin tag
		text.append("<list_item type=\"user\">");

		// user name
		xmlText = item.language;
		text.append("<UserName>" + escapeXml(xmlText) + "</UserName>");

		// full name
		xmlText = item.title;
		text.append("<FullName>" + escapeXml(xmlText) + "</FullName>");

		// connect as
		text.append("<ConnectAs> </ConnectAs>");

		// backup set
		text.append("<BackupSet> </BackupSet>");

		// online limit
		if( item.fileSize == 0L ) {
			text.append("<Limit> </Limit>");
		}
		else {
			// The limit is formatted as stored, without the toByteCount conversion applied to
			// amounts.
			xmlText = format.format(item.fileSize);
			text.append("<Limit>" + escapeXml(xmlText) + "</Limit>");
		}

		// amount
		text.append("<Amount> </Amount>");

		// end list tag
		text.append("</list_item>");

		return text.toString();
	}


	/**
	 * Returns user total part XML.
	 */
	private String buildUserTotalItem(NumberFormat format, long total) {

		// The Limit column holds the localized "total" label, which is not escaped, so it must not
		// contain XML special characters.
		StringBuffer text;

		// create buffer
		text = new StringBuffer(100);

		// list begin tag
		text.append("<list_item type=\"usertotal\">");

		// user name
		text.append("<UserName> </UserName>");

		// full name
		text.append("<FullName> </FullName>");

		// connect as
		text.append("<ConnectAs> </ConnectAs>");

		// backup set
		text.append("<BackupSet> </BackupSet>");

		// total size
		text.append("<Limit>" + Messages.getString("common.report.total") +
			"</Limit>");

		// amount
		text.append("<Amount>" + escapeXml(format.format(total)) + "</Amount>");

		// end list tag
		text.append("</list_item>");

		return text.toString();
	}


	@Override
	public final void run() {

		boolean needTempFile;
		File printRoot;
		FileOutputStream osStream;
		OutputStreamWriter xmlWriter;
		NumberFormat numberFormat;
		String lineSep, previousLanguage;
		long grandTotal = 0, userTotal = 0;
		UserProfile7 row;
		String label;

		try {
			// show the print dialog
			PrintHelper.showPrintDialog();

			// print message
			PrintHelper.printMessage(
				Messages.getString("report.prompt.processing.report"), true);

			api.execute(query, UserAccountRecord.descriptor);

			// error check
			if( Dialogs.showError(window, query) == 1 ) {
				PrintHelper.hidePrintDialog();
				return;
			}

			// there is no data
			if( query.responseItems.size() == 0 ) {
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

			// sort the query data
			Comparator comparator = new Comparator() {

				@Override
				public int compare(Object o1, Object o2) {

					// cast the two objects to UserProfile7
					UserProfile7 row1 = (UserProfile7) o1;
					UserProfile7 row2 = (UserProfile7) o2;

					// compare user name
					int r = CollatorUtils.compareValues(row1.language, row2.language);

					// compare first part of the backup set name
					if( r == 0 )
						r = CollatorUtils.compareValues(row1.publisher, row2.publisher);

					// compare second part of the backup set name
					if( r == 0 )
						r = CollatorUtils.compareValues(row1.summary, row2.summary);

					return r;
				}
			};

			// do the sort
			Collections.sort(query.responseItems, comparator);

			// compute the total backup size
			for( int i = 0; i < query.responseItems.size(); i++ ) {
				row = (UserProfile7) query.responseItems.get(i);
				grandTotal += SizeFormatter.toByteCount(row.pageCount);
			}

			// compute final print name
			needTempFile = (this.outputPath == null
				|| this.outputPath.trim().length() == 0);

			// create the temporary file
			if( needTempFile ) {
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
			numberFormat.setMaximumFractionDigits(0);

			// line separator
			lineSep = System.getProperty("line.separator");
			if( lineSep == null )
				lineSep = "\r\n";

			// create xml writer
			xmlWriter = new OutputStreamWriter(osStream, "UTF-8");

			// write version header
			xmlWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			xmlWriter.write(lineSep);
			xmlWriter.write("<!DOCTYPE BackupUserReport>");
			xmlWriter.write(lineSep);

			// write properties
			xmlWriter.write("<BackupUserReport");

			// build root attributes
			xmlWriter.write( buildReportAttributes(query.note) );

			label = Messages.getString("print.reports.BackupUserPanel.BackupUsersTitle");
			// ReportName is written unescaped, so this message must not contain quotes or
			// ampersands.
			xmlWriter.write(" ReportName=\"" + label + "\"");

			label = ReportDataAccess.describeSetTypes(query.branch);
			xmlWriter.write(" Selection=\"" + escapeXml(label) + "\"");

			// user name
			label = Messages.getString("print.reports.BackupUserPanel.UserName");
			xmlWriter.write(" head_username=\"" + escapeXml(label) + "\"");

			// full name
			label = Messages.getString("print.reports.BackupUserPanel.FullName");
			xmlWriter.write(" head_fullname=\"" + escapeXml(label) + "\"");

			// connect as
			label = Messages.getString("print.reports.BackupUserPanel.ConnectAs");
			xmlWriter.write(" head_connectas=\"" + escapeXml(label) + "\"");

			// backup set
			label = Messages.getString("print.reports.BackupUserPanel.BackupSet");
			xmlWriter.write(" head_backupset=\"" + escapeXml(label) + "\"");

			// online limit
			label = Messages.getString("print.reports.BackupUserPanel.OnlineLimitAmount_1");
			xmlWriter.write(" head_online=\"" + escapeXml(label) + "\"");

			// amount
			label = Messages.getString("print.reports.BackupUserPanel.OnlineLimitAmount_2");
			xmlWriter.write(" head_limit=\"" + escapeXml(label) + "\"");

			label = Messages.getString("print.reports.BackupUserPanel.OnlineLimitAmount_3");
			xmlWriter.write(" head_usage=\"" + escapeXml(label) + "\"");

			label = Messages.getString("print.reports.GrandTotal");
			xmlWriter.write(" GrandTotalText=\"" + escapeXml(label) + "\"");

			// grand total
			xmlWriter.write(" GrandTotal=\"" + escapeXml(numberFormat.format(grandTotal)) + "\"");

			// close elements
			xmlWriter.write(">");
			xmlWriter.write(lineSep);

			// write the data for each row
			previousLanguage = null;

			// Each user group is written as a user row, one backup set row per entry, and then a
			// usertotal row. A usertotal is emitted when the user changes, and once more after the
			// loop for the last user. For example, the sorted users a, a, b produce: user a, set,
			// set, total a, user b, set, total b.
			for( int i = 0; i < query.responseItems.size(); i++ ) {
				row = (UserProfile7) query.responseItems.get(i);

				// write the user's part
				if( previousLanguage != null
					&& row.language.equals(previousLanguage)) {

					// add backup set part
					xmlWriter.write(buildBackupSetItem(row, numberFormat));
					xmlWriter.write(lineSep);
					userTotal += SizeFormatter.toByteCount(row.pageCount);
				}
				// write new users details
				else if( previousLanguage != null
					&& !row.language.equals(previousLanguage)) {

					// add total part
					xmlWriter.write(buildUserTotalItem(numberFormat, userTotal));
					xmlWriter.write(lineSep);

					// write new user's part
					xmlWriter.write(buildUserItem(row, numberFormat));
					xmlWriter.write(lineSep);

					// write backup set part
					xmlWriter.write(buildBackupSetItem(row, numberFormat));
					xmlWriter.write(lineSep);

					// The running total is reset here to the new user's first set, not to zero,
					// because that set has already been written.
					userTotal = SizeFormatter.toByteCount(row.pageCount);
				}
				// write first user's part
				else if( previousLanguage == null ) {
					// write new user's part
					xmlWriter.write(buildUserItem(row, numberFormat));
					xmlWriter.write(lineSep);

					// write new backup set part
					xmlWriter.write(buildBackupSetItem(row, numberFormat));
					xmlWriter.write(lineSep);
					userTotal = SizeFormatter.toByteCount(row.pageCount);
				}

				// previousLanguage is null only before the first row. Every later row falls into
				// one of the first two branches.
				previousLanguage = row.language;
			}

			// write the total of the last user
			if( previousLanguage != null ) {
				//add total part
				xmlWriter.write(buildUserTotalItem(numberFormat, userTotal));
				xmlWriter.write(lineSep);
			}

			// end xml file
			xmlWriter.write("</BackupUserReport>");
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
			ExceptionHandler.handle(ex);
		}
		finally {
			PrintHelper.hidePrintDialog();
		}
	}


	@Override
	protected final String getTemplatePath() {

		return "/ds/user/print/template/Client_BackupUserReport.jasper";
	}


	@Override
	protected final String getOutputPath() {

		return outputPath;
	}

	// end class
}
