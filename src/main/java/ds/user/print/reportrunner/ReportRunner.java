/*
 * Base thread for reports that write an XML data file and fill a compiled JasperReports template
 * from it. A subclass supplies the template resource path and the XML file path. fillReport opens
 * that XML, loads the template, uses the template's query text as the select expression of a
 * JRXmlDataSource, applies report fonts, and fills. showPrint hands the filled print to the Swing
 * event thread through SClosure. buildReportAttributes fetches the account record, keeps it in
 * accountRecord, and returns the shared header attributes as escaped XML attribute text.
 */
package ds.user.print.reportrunner;

import ds.api.abstractapi.ApiManager;
import ds.brand.BrandResources;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import app.userapi.ChunkRecord;
import app.userapi.FlagRecord;
import app.userapi.UserRecord;
import ds.util.ReportFontHelper;
import ds.util.SClosure;
import ds.util.locale.DateFormatFactory;
import ds.util.windows.AppFrame;

import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import lombok.SneakyThrows;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRQuery;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRXmlDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * General functions, tools, "data-pump" into JasperReports.
 */
public abstract class ReportRunner extends Thread {

	protected ApiManager api;
	protected AppFrame window;
	/**
	 * Null until buildReportAttributes runs; it then holds the first response item, with its
	 * offset already passed through JavaUserAdvanced.adjustOffset.
	 */
	protected UserRecord accountRecord;

	public ReportRunner(AppFrame d, ApiManager a) {
		window = d;
		api = a;
	}

	protected abstract String getTemplatePath();

	protected static String translate(String key) {
		return Messages.getString(key);
	}

	protected abstract String getOutputPath();

	/**
	 * Null yields an empty string. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	public static String escapeXml(final String val2convert) {
		if (val2convert == null) {
			return "";
		}
		// Ampersand is replaced first; doing it later would turn the "&" of each new entity into
		// "&amp;", so "<" would end up as "&amp;lt;".
		String v = val2convert.replaceAll("&", "&amp;");
		v = v.replaceAll("<", "&lt;");
		v = v.replaceAll(">", "&gt;");
		v = v.replaceAll("'", "&apos;");
		v = v.replaceAll("\"", "&quot;");
		return v;
	}

	/**
	 * Null or empty input gives a single space instead of an empty string; any other input goes
	 * through escapeXml.
	 */
	public final String escapeOrBlank(String s, boolean outputSlash) {
		if (s == null || s.length() == 0) {
			return " ";
		} else {
			return escapeXml(s);
		}
	}

	/**
	 * Fills with an empty parameter map, so the template receives no report parameters.
	 */
	public final JasperPrint fillReport() {
		return fillReport(new HashMap());
	}

	/**
	 * Returns null when getOutputPath gives null, or when the template cannot be loaded (the
	 * handler reports that case first); checked exceptions from opening the file or filling are
	 * rethrown unchecked.
	 */
	@SneakyThrows
	private JasperPrint fillReport(Map params) {
		// this is temp file used to fill the final report
		String xmltempXMLreport = getOutputPath();
		if (xmltempXMLreport == null) {// no data file
			return null;
		}
		FileInputStream data2fill = new FileInputStream(xmltempXMLreport);

		String reportXMLTemplate = getTemplatePath();

		// The template path is resolved as a classpath resource relative to the concrete subclass.
		InputStream is = this.getClass().getResourceAsStream(reportXMLTemplate);
		JasperReport jasperReport = null;
		try {
			jasperReport = (JasperReport) JRLoader.loadObject(is);
		} catch (Exception e2) {
			ExceptionHandler.handle(e2);
			return null;
		}
		// get query string and create data source
		JRQuery query = jasperReport.getQuery();
		String queryText = query.getText();
		JRDataSource ds = new JRXmlDataSource(data2fill, queryText);

		// Fonts are registered and applied before filling so that the fill can use them.
		ReportFontHelper.addFontJarToClassLoader();
		ReportFontHelper.applyFontToReport(jasperReport);
		return JasperFillManager.fillReport(jasperReport, params, ds);
	}

	/**
	 * Call after populating the XML file.
	 */
	protected final void showPrint() {
		JasperPrint jp = fillReport();
		ArrayList printList = new ArrayList();
		printList.add(jp);
		// The viewer is shown on the event dispatch thread because report threads call this from
		// their own run method.
		showOnEdt(printList, window);
	}

	public static void showOnEdt(ArrayList jasperPrintList2View, AppFrame d) {
		SwingUtilities.invokeLater(new SClosure(d, jasperPrintList2View));
	}

	/**
	 * Takes item 0 of a TYPE_FLAG request as the account record. The returned string is a run of
	 * attributes, each starting with a space, meant to be written inside an opened element tag.
	 * With account "42" it contains Customer="42" plus a translated LabelCustomer; with null or
	 * empty both are written as empty.
	 */
	protected final String buildReportAttributes(String account) throws Exception {
		ChunkRecord request = new ChunkRecord();
		api.execute(request, ChunkRecord.TYPE_FLAG);

		UserRecord ui = (UserRecord)request.responseItems.get(0);
		ui.offset = JavaUserAdvanced.adjustOffset(ui.offset);
		accountRecord = ui;

		String tag;
		StringBuilder sb = new StringBuilder();
		tag = " AccountNo=";
		sb.append(tag).append("\"").append(escapeOrBlank(ui.shortCode, false)).append("\"");

		tag = " AccountName=";
		sb.append(tag).append("\"").append(escapeOrBlank(ui.title, false)).append("\"");

		tag = " DSBoxNumber=";
		sb.append(tag).append("\"").append(escapeOrBlank(ui.phone, false)).append("\"");

		// labeled fields
		tag = " LabelAccountNo=";
		sb.append(tag).append("\"").append(escapeXml(Messages.getString("print.report.AccountNo"))).append("\"");

		tag = " LabelAccountName=";
		sb.append(tag).append("\"").append(escapeXml(Messages.getString("print.reports.AccountName"))).append("\"");

		tag = " LabelDSBoxNumber=";
		sb.append(tag).append("\"").append(escapeXml(Messages.getString("print.reports.ClientNo"))).append("\"");

		// customer fields...
		String clientNo = account;
		if (clientNo != null && clientNo.length() != 0) {
			tag = " Customer=";
			sb.append(tag).append("\"").append(escapeOrBlank(clientNo, false)).append("\"");

			tag = " LabelCustomer=";
			sb.append(tag).append("\"").append(escapeXml(Messages.getString("print.reports.Customer"))).append("\"");
		} else {
			sb.append(" Customer=\"\"");
			sb.append(" LabelCustomer=\"\"");
		}

		// toString on the cached value requires the MachineName key to be present in the API
		// cache.
		String dsClientMachineName = api.getCache().get("MachineName").toString();

		tag = " MachineName=";
		sb.append(tag).append("\"").append(escapeXml(dsClientMachineName)).append("\"");

		tag = " ReportType=";
		sb.append(tag).append("\"").append(Messages.getString("print.reports.DSClientReport"))
				.append("(" + escapeXml(dsClientMachineName) + ")").append("\"");

		String dateStr;
		Date printDate = new Date();
		tag = " LabelPrintDate=";
		sb.append(tag).append("\"").append(Messages.getString("common.report.printingdate")).append("\"");

		// Style 2 is the same style RestorableReportRunner uses for its row dates.
		DateFormat f = DateFormatFactory.getDateFormatByStyle(2);
		dateStr = f.format(printDate);
		tag = " PrintDate=";
		sb.append(tag).append("\"").append(escapeXml(dateStr)).append("\"");

		// pick logo for the window
		String brandingFile = BrandResources.getLogoPath(window);
		tag = " BrandingFile=";
		sb.append(tag).append("\"").append(escapeXml(brandingFile)).append("\"");

		return sb.toString();
	}

	/**
	 * firstValue starts at 0. A non-blank info text after the INFO request, or any exception,
	 * forces it back to 0. Because the return sits in finally, the result is true only when
	 * firstValue has ACCESS_FLAG_1 or ACCESS_FLAG_2 set.
	 */
	protected static boolean hasAccess(ApiManager api) {
		FlagRecord flag = new FlagRecord();
		flag.firstValue = 0;
		flag.secondValue = 0;
		flag.thirdValue = 0;
		boolean hasAccess = false;
		try {
			api.execute(flag, FlagRecord.INFO);
			if (flag.info.text.trim().length() > 0) {
				flag.firstValue = 0; // set to no permission
			}
		} catch (final Exception e) {
			ExceptionHandler.handle(e);
			flag.firstValue = 0; // set to no permission
		} finally {
			final long checkFor = UserSession.ACCESS_FLAG_1 | UserSession.ACCESS_FLAG_2;
			if ((flag.firstValue & checkFor) != 0) {
				hasAccess = true;
			}
			return hasAccess;
		}
	}

	/**
	 * Null or non-numeric input leaves v at 0, since parseInt throws NumberFormatException for
	 * both. For example, "16" gives the LocalOnly label, while "abc" or "4" gives an empty string.
	 */
	protected static String getBackupTypeLabel(String val) {
		int v = 0;
		try {
			v = Integer.parseInt(val);
		} catch (NumberFormatException nfe) {
		}

		switch (v) {
		case 1:
			return Messages.getString("print.reports.BackupItemsPanel.Regular");
		case 32:
			return Messages.getString("print.reports.BackupItemsPanel.LocalVDR");
		case 16:
			return Messages.getString("print.reports.BackupItemsPanel.LocalOnly");
		case 8:
			return Messages.getString("print.reports.BackupItemsPanel.SelfContained");
		case 2:
			return Messages.getString("print.reports.BackupItemsPanel.Statistical");
		default:
			return "";
		}

	}

}
