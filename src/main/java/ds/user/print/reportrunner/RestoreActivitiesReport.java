/*
 * Builds the XML data source for the client restore-activities report and then either previews it
 * or leaves it at a chosen path. run drives everything: it asks the ApiManager to fill the
 * SessionInfo2 job, drops other users' records with filterItems, and writes one header element
 * with label attributes plus one list_item per remaining AccountRecord2. extractResource and
 * getReasonText supply each row's status icon path and reason text. The three icon paths are
 * static, so one extracted copy per colour is reused by every report in the same JVM until that
 * file disappears.
 */
package ds.user.print.reportrunner;

import wire.api.AccountRecord2;
import wire.api.SessionInfo2;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.ui.list.ListEntry;
import ds.ui.mnemonic.SizeFormatter;
import app.user.UserSession;
import ds.user.dialogs.userinfo.OptionComboModel;
import ds.user.dialogs.userinfo.RestoreReasonOptions;
import ds.user.print.PrintHelper;
import ds.util.locale.DateFormatFactory;
import ds.util.locale.NumberFormats;
import app.util.table.ElapsedTime;
import ds.util.windows.AppFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;

/**
 * Holds the job whose responseItems become the report rows, and the output path that run may
 * replace with a temporary file.
 */
public final class RestoreActivitiesReport extends ReportRunner {//实现数据报表处理的具体类
	private SessionInfo2 job; //任务信息
	private String outputPath;  //输出路径
	/**
	 * Static caches of extracted icon files, filled lazily in run and checked again with exists()
	 * before each use.
	 */
	private static String redIconPath = null; //错误图片路径
	private static String greenIconPath = null; //正常图片路径
	private static String yellowIconPath = null; //校验错误图片路径
	/**
	 * Formats only the two ends of the report period; row times use a separate date-time format
	 * built in run.
	 */
	private DateFormat dateFormat;

	/**
	 * Constructor for the report
	 */
	public RestoreActivitiesReport(AppFrame appFrame, ApiManager apiManager, SessionInfo2 job, String path) {
		super(appFrame, apiManager);
		this.job = job;
		this.outputPath = path;
		// The style argument differs from the one passed for row times in run, so the period line
		// and the row columns may be formatted differently.
		dateFormat = DateFormatFactory.getDateFormatByStyle(2);
	}

	/**
	 * Acts only when bit 0x40 of UserSession.flags is set. Each userName is cut after its last
	 * backslash and compared with UserSession.fileName, so "DOMAIN\alice" is kept only when
	 * fileName is "alice". Names with no backslash are always kept.
	 */
	private void filterItems() { //过滤数据
	    if ((UserSession.flags & 0x40L) != 0L) {
	        for (int i = 0; i < job.responseItems.size(); i++) {
	        	AccountRecord2 record = (AccountRecord2) job.responseItems.get(i);
	        	int index = record.userName.lastIndexOf("\\");
	        	if (index != -1) {
	        		String id = record.userName.substring(index + 1);
	        		if (!id.contentEquals(UserSession.fileName)) {
                        // remove this record -- not ours
                        job.responseItems.remove(i--);
	        		}
	        	}
	        }
	    }
	}

	/**
	 * Initialize and run the report <br>
	 *
	 * Builds the XML data source which the report template needs. When no output
	 * path was given, the XML is written to a temporary file and the report is
	 * shown; otherwise the XML is kept at the given path.
	 */
	@Override
	public void run() {
		String host = null;

		try {
			// Every exit path, including the no-data return and any exception, reaches the finally
			// block that hides this dialog again.
			PrintHelper.showPrintDialog(); //显示打印对话框

			AppFrame window = this.window;
			PrintHelper.printMessage(Messages.getString("report.prompt.processing.report"), true); //设置打印状态信息

			host = job.host; //主机名
			// The call's outcome is read back from job.info.text below. Any non-empty message
			// aborts the report and goes to the exception handler. An empty list after filtering
			// shows the "no data" message instead, and no file is created.
			api.execute(job, SessionInfo2.KIND_SESSION);
			if (job.info.text.length() > 0) { //是否有异常
				throw new Exception(job.info.text); //抛出异常
			} else {
				// Filtering must come before the emptiness check, so a job whose records all
				// belong to other users also counts as having no data.
				filterItems(); //过滤数据
				if (job.responseItems.size() <= 0) {
					PrintHelper.hidePrintDialog(); //隐藏打印对话框
					// The message dialog is handed to the event thread because run itself may be
					// on another thread; the window is captured in a local so the anonymous class
					// can use it.
					PrintHelper.runOnEventThread(new Runnable() {
						@Override
						public void run() {
							Dialogs.showMessage(window, RestoreActivitiesReport.translate("common.report.nodata"));
						}
					});
					return;
				}
			}

			//标记是否有输出路径，若没有输出路径视为临时文件
			boolean tempFile = (this.outputPath == null || this.outputPath.trim().length() == 0);
			File outputFile;
			if (tempFile) {
				outputFile = File.createTempFile("jasper", ".xml"); //创建输出XML文件
				outputFile.deleteOnExit(); //退出时删除文件
				// Storing the temporary file's path means getOutputPath returns it from here on.
				this.outputPath = outputFile.getAbsolutePath(); //获取文件绝对路径
			} else {
				outputFile = new File(outputPath); //获取文件
			}

			OutputStream os = new FileOutputStream(outputFile);//构造输出流，把数据写入到指定的XML文件中
			//开始创建XML文件内容，把报表模版中的参数值和数据源写入到XML
			NumberFormat nf = NumberFormats.getNumberFormat();
			// Counts and byte amounts are written with no fraction digits.
			nf.setMaximumFractionDigits(0);

			String lineSeparator = System.getProperty("line.separator");
			if (lineSeparator == null)
				lineSeparator = "\r\n";

			// The writer encodes UTF-8 to match the encoding named in the XML declaration written
			// next.
			OutputStreamWriter writer = new OutputStreamWriter(os, "UTF-8");

			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			writer.write(lineSeparator);
			writer.write("<!DOCTYPE ClientRestoreActivities>");
			writer.write(lineSeparator);
			// buildReportAttributes adds attributes for the host read from the job after the
			// execute call.
			writer.write("<ClientRestoreActivities" + buildReportAttributes(host));  //主机的相關屬性

			// 设置以下参数值头信息
			String title = Messages.getString("print.reports.restoreactivities.report.title");
			writer.write(" ReportName=\"" + title + "\"");

			title = Messages.getString("print.reports.restoreactivities.backuptype");
			writer.write(" LabelSelection=\"" + title + "\""); //备份类型

			String selection;
			String orderBy;
			// job.size picks the backup type text shown as Selection. Codes 24 and 32 share the
			// Hyper-V text, and any code without a case gets the common.AllCustomer text.
			switch (job.size) {
			case 0:
				selection = Messages.getString("set.type.description.file_system");
				break;
			case 1:
				selection = Messages.getString("set.type.description.ms_sql_server");
				break;
			case 4:
				selection = Messages.getString("set.type.description.oracle_windows");
				break;
			case 16:
				selection = Messages.getString("set.type.description.lotus");
				break;
			case 18:
				selection = Messages.getString("set.type.description.sharepoint");
				break;
			case 7:
				selection = Messages.getString("set.type.description.outlook");
				break;
			case 9:
				selection = Messages.getString("set.type.description.as400");
				break;
			case 5:
				selection = Messages.getString("set.type.description.permissions");
				break;
			case 11:
				selection = Messages.getString("set.type.description.postgresql");
				break;
			case 10:
				selection = Messages.getString("set.type.description.mysql");
				break;
			case 21:
				selection = Messages.getString("set.type.description.xenserver");
				break;
			case 24:
				selection = Messages.getString("set.type.description.hyperv");
				break;
			case 32:
				selection = Messages.getString("set.type.description.hyperv");
				break;
			case 33:
				selection = Messages.getString("set.type.description.ptov");
				break;
			case 25:
				selection = Messages.getString("set.type.description.vss_sql");
				break;
			case 26:
				selection = Messages.getString("set.type.description.vss_exchange");
				break;
			case 28:
				selection = Messages.getString("set.type.description.vss_sharepoint");
				break;
			case 20:
				selection = Messages.getString("set.type.description.vmware");
				break;
			case 29:
				selection = Messages.getString("set.type.description.vmware_vadp");
				break;
			case 3:
				selection = Messages.getString("set.type.description.exchange_full");
				break;
			case 6:
				selection = Messages.getString("set.type.description.exchange_email");
				break;
			case 23:
				selection = Messages.getString("set.type.description.domino");
				break;
			case 17:
				selection = Messages.getString("set.type.description.groupwise");
				break;
			case 15:
				selection = Messages.getString("set.type.description.db2");
				break;
			case 12:
				selection = Messages.getString("set.type.description.oracle_linux");
				break;
			case 27:
				selection = Messages.getString("set.type.description.oracle_sbt");
				break;
			case 22:
				selection = Messages.getString("set.type.description.sybase");
				break;
			case 34:
				selection = Messages.getString("set.type.description.salesforce");
				break;
			case 35:
				selection = Messages.getString("set.type.description.googleapps");
				break;
			case 36:
				selection = Messages.getString("set.type.description.office365");
				break;
			default:
				selection = Messages.getString("common.AllCustomer");
			}
			writer.write(" Selection=\"" + escapeXml(selection) + "\"");

			title = Messages.getString("print.reports.restoreactivities.orderby");
			writer.write(" LabelOrderBy=\"" + title + "\"");

			// job.counter chooses the sort label: 0 computer, 1 set name, 2 date. Any other value
			// writes an empty OrderBy attribute.
			switch (job.counter) {
			case 0:
				orderBy = Messages.getString("print.reports.restoreactivities.orderby.computer");
				break;
			case 1:
				orderBy = Messages.getString("print.reports.restoreactivities.orderby.setname");
				break;
			case 2:
				orderBy = Messages.getString("print.reports.restoreactivities.orderby.date");
				break;
			default:
				orderBy = "";
			}
			writer.write(" OrderBy=\"" + escapeXml(orderBy) + "\""); //排序规则

			DateFormat timeFormat = DateFormatFactory.getDateTimeFormatByStyle(2, 2);
			// lastSeen and expiry are treated as seconds and multiplied by 1000 because Date takes
			// milliseconds, so 1000 becomes 1,000,000 ms.
			Date revised = new Date(job.lastSeen * 1000);
			Date expires = new Date(job.expiry * 1000);

			title = Messages.getString("print.reports.Period");
			writer.write(" LabelPeriod=\"" + escapeXml(title) + "\"");
			String perod = dateFormat.format(revised) + "  --  "
					+ dateFormat.format(expires);
			writer.write(" Period=\"" + escapeXml(perod) + "\""); //时间段

			// 列头标签
			title = Messages.getString("print.reports.restoreactivities.activityid");
			writer.write(" head1=\"" + escapeXml(title) + "\""); //活动ID

			title = Messages.getString("print.reports.restoreactivities.share");
			writer.write(" head2=\"" + escapeXml(title) + "\""); //共享

			title = Messages.getString("print.reports.restoreactivities.setname");
			writer.write(" head3=\"" + escapeXml(title) + "\""); //集合名称

			title = Messages.getString("print.reports.restoreactivities.reason");
			writer.write(" head4=\"" + escapeXml(title) + "\""); //原因

			title = Messages.getString("print.reports.restoreactivities.numberoffiles");
			writer.write(" head5=\"" + escapeXml(title) + "\""); //文件数

			title = Messages.getString("print.reports.restoreactivities.storedamt");
			writer.write(" head6=\"" + escapeXml(title) + "\""); //存储量

			title = Messages.getString("print.reports.restoreactivities.nativeamt");
			writer.write(" head7=\"" + escapeXml(title) + "\""); //本地存储量

			title = Messages.getString("print.reports.restoreactivities.starttime");
			writer.write(" head8=\"" + escapeXml(title) + "\""); //开始时间

			title = Messages.getString("print.reports.restoreactivities.endtime");
			writer.write(" head9=\"" + escapeXml(title) + "\""); //结束时间

			title = Messages.getString("print.reports.restoreactivities.duration");
			writer.write(" head10=\"" + escapeXml(title) + "\""); //持续时间
			writer.write(">");
			writer.write(lineSeparator);
			// end of attributes //属性参数完毕，开始生产数据

			// create the list items 创建列表项
			for (int i = 0; i < job.responseItems.size(); i++) {
				AccountRecord2 item = (AccountRecord2) job.responseItems.get(i);
				// Row indexes start at 1, so the first record gets index="1".
				writer.write("<list_item index=\"" + (i + 1) + "\">");

				writer.write("<CompletionIcon>");
				String iconPath;
				// Status priority is sequence before checksum: a record with both fields non-zero
				// still gets the red icon, and only a record with both zero gets green.
				if (item.sequence != 0) {
					// we have an error of some kind
					if (redIconPath == null || !new File(redIconPath).exists()) { //判断图片是否存在，不存在则提取图片
						redIconPath = extractResource("red.gif"); //提取图片
					}
					iconPath = redIconPath;
				} else if (item.checksum != 0) {
					// we have a checksum error, use yellow icon
					if (yellowIconPath == null || !new File(yellowIconPath).exists()) {
						yellowIconPath = extractResource("yellow.gif");
					}
					iconPath = yellowIconPath;
				} else {
					// all good, use the green icon
					if (greenIconPath == null || !new File(greenIconPath).exists()) {
						greenIconPath = extractResource("green.gif");
					}
					iconPath = greenIconPath;
				}
				writer.write(String.valueOf(iconPath));
				writer.write("</CompletionIcon>");

				// userId goes in unescaped, while the text fields around it pass through
				// escapeXml.
				writer.write("<ActivityID>" + item.userId + "</ActivityID>");
				writer.write("<Share>" + escapeXml(item.email) + "</Share>");
				writer.write("<SetName>" + escapeXml(item.userName) + "</SetName>");

				writer.write("<TotalFilesRestored>" + nf.format(item.ratio) + "</TotalFilesRestored>");

				// scale and distance are converted with SizeFormatter.toByteCount before
				// formatting, so the columns show byte counts without decimals.
				String tempValue = nf.format(SizeFormatter.toByteCount(item.scale));
				tempValue = escapeXml(tempValue);
				writer.write("<StoredAmountRestored>" + tempValue + "</StoredAmountRestored>");

				tempValue = nf.format(SizeFormatter.toByteCount(item.distance));
				tempValue = escapeXml(tempValue);
				writer.write("<NativeAmountRestored>" + tempValue + "</NativeAmountRestored>");
				//写入开始时间
				writer.write("<StartTime>" + timeFormat.format(item.createdDate) + "</StartTime>");
				//计算结束时间和持续时间
				if (item.updatedDate.getTime() > 0) {
					writer.write("<EndTime>" + timeFormat.format(item.updatedDate) + "</EndTime>");
					// The duration is the end time minus the start time in milliseconds; an end
					// 90,000 ms after the start passes 90000 to ElapsedTime.
					ElapsedTime elapsed = new ElapsedTime((item.updatedDate.getTime() - item.createdDate.getTime()));
					writer.write("<Duration>" + elapsed + "</Duration>");
				} else {
					// no end time recorded
					writer.write("<EndTime> </EndTime>");
					writer.write("<Duration> </Duration>");
				}

				// quota holds the reason key; an unmatched key yields an empty string and
				// therefore a blank Reason element.
				tempValue = getReasonText(item.quota);
				if (!tempValue.isEmpty())
					writer.write("<Reason>" + tempValue + "</Reason>");
				else
					writer.write("<Reason> </Reason>");

				writer.write("</list_item>");
				writer.write(lineSeparator);
			}

			writer.write("</ClientRestoreActivities>");
			writer.write(lineSeparator);

			// Closing the writer flushes its buffer and closes the underlying file stream before
			// the file is read for preview.
			writer.close();

			// The records are cleared once written, so the job no longer holds the rows after the
			// report is built.
			job.responseItems.clear();  //清空记录

			// Only the temporary-file case is previewed; with a caller-given path the XML is
			// simply left on disk.
			if (tempFile) { //显示打印
				showPrint();
			}
			PrintHelper.hidePrintDialog();
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		} finally {
			PrintHelper.hidePrintDialog();
		}
	}



	/**
	 * Copies a classpath resource, resolved relative to this class's package, into a new temp file
	 * in 1024-byte chunks and returns that file's absolute path. The loop stops when read returns
	 * -1 at end of stream. On any exception the error goes to ExceptionHandler and null is
	 * returned.
	 */
	private String extractResource(String iconPath) {
		try {
			InputStream is = this.getClass().getResourceAsStream(iconPath);
			File out = File.createTempFile("dsuser", ".gif");
			OutputStream os = new FileOutputStream(out);

			byte[] buff = new byte[1024];
			int read = 0;
			while ((read = is.read(buff)) > 0)
				os.write(buff, 0, read);

			os.close();

			// The copied icon is scheduled for deletion when the JVM exits, which is why run
			// checks that the cached file still exists.
			out.deleteOnExit();

			return out.getAbsolutePath();
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}

		return null;
	}

	/**
	 * Builds a fresh option list on every call and scans it linearly for an entry whose key equals
	 * the given code, returning that entry's text. If no key matches, it returns an empty string.
	 */
	private static String getReasonText(long reason) {
		OptionComboModel combo = new OptionComboModel(new RestoreReasonOptions());

		List<ListEntry> list = combo.getItems();
		for (int i = 0; i < list.size(); i++){
			ListEntry entry = list.get(i);
			if (reason == entry.key) {
				return entry.value;
			}
		}

		return "";
	}

	/**
	 * Path of the compiled report template <br>
	 *
	 */
	@Override
	protected String getTemplatePath() {
		// Classpath location of the compiled template that reads the XML written by run.
		return "/ds/user/print/template/Client_RestoreActivitiesReport.jasper";
	}

	/**
	 * The output path <br>
	 *
	 */
	@Override
	protected String getOutputPath() {
		// Holds the caller's path, or the temporary file's path once run has created one.
		return outputPath;
	}
}
