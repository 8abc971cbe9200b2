/*
 * Builds the SQL server size report. It asks the control API for per-server records and appends a
 * Total row. In a single pass it fills two bar-chart series (total and used), the chart labels and
 * the HTML table rows. The chart is saved as a JPEG, and two color swatch images are written for
 * the legend. A page combines chart, legend and table, and an Excel sheet repeats the numbers. The
 * images and the page are added to the zip when one is given. Cancellation is checked between
 * stages and rethrown; other exceptions go to ExceptionHandler.
 */
package ds.user.dialogs.filesum.adv.custom.report;

import ds.user.pictures.Icons;
import ds.user.table.filesum.adv.custom.CustomReportTableModel;
import app.userapi.ScheduleRecord;
import app.userapi.ScheduleRecord4;
import ds.chart.BarChart;
import ds.chart.base.DataPoint;
import ds.chart.base.LabelFormatter;
import ds.chart.base.Series;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.export.excel.ExcelExporter;
import ds.export.html.item.HtmlAttribute;
import ds.export.html.item.HtmlElement;
import ds.export.html.item.HtmlShortcut;
import ds.export.html.item.TableAttribute;
import ds.export.html.item.TextNode;
import ds.user.dialogs.filesum.adv.custom.AbstractReportItem;
import ds.user.dialogs.filesum.adv.custom.CancelledException;
import ds.util.img.ImageUtils;
import ds.util.locale.NumberFormats;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.HtmlBuilder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.zip.ZipOutputStream;

import javax.swing.Icon;
import javax.swing.JLabel;

public final class SqlSizeReport extends AbstractReportItem {
	
	@Override
	public final Icon getIcon() {
		return Icons.sqlSizeIcon;
	}

	@Override
	public final String getInformation() {
		return Messages.getString("dialogs.filesum.adv.custom.SQLDBSizeReport.GenSQLSizeTitle");
	}

	public SqlSizeReport(CustomReportTableModel model) {
		super(model);
	}

	@Override
	public final String getFileName() {
		// Must match the HTML file name that writeContent creates and adds to the zip.
		return "SQLSize.html";
	}

	@Override
	public final String getTitle() {
		return Messages.getString("dialogs.filesum.adv.custom.SQLDBSizeReport.SQLSvrSize");
	}

	@Override
	public final void writeContent(final String baseDirectory, final ZipOutputStream zip, final ApiManager controlApi) throws CancelledException {
		checkCancelled();
		fireProgress(Messages.getString("dialogs.filesum.adv.custom.SQLDBSizeReport.GenSvrSizeRpt"));
		final ScheduleRecord record;
		try {
			record = new ScheduleRecord();
			// Both priority and quota are set on the request before execute; execute fills
			// record.responseItems, which all later loops read.
			record.priority = 100;
			record.quota = -1;
			controlApi.execute(record, ScheduleRecord.KIND_E);
			// Generation continues after this call unless it throws, using whatever items the
			// record holds.
			Dialogs.showError(null, record);
			checkCancelled();
			
			fireProgress(Messages.getString("dialogs.filesum.adv.custom.GenHTMLPage"));
			final String fileName = baseDirectory + File.separator + "SQLSize.html";
			File file = new File(fileName);

			final HtmlElement table = new HtmlElement("table");
			table.setAttribute(new TableAttribute(0));
			table.setAttribute(new HtmlAttribute("class", "formline"));
			table.setAttribute(new HtmlAttribute("width", "100%"));

			final HtmlElement headerRow = new HtmlElement("tr");

			HtmlElement col;
			col = new HtmlElement("th");
			col.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.SQLDBSizeReport.SQLSvr")));
			col.setAttribute(new TableAttribute("center"));
			col.setAttribute(new HtmlAttribute("class", "row1th"));
			col.setAttribute(new HtmlAttribute("height", "20"));
			headerRow.addChild(col);

			col = new HtmlElement("th");
			col.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.TotalSizeMB")));
			col.setAttribute(new TableAttribute("center"));
			// This header is colored blue, and the Used header red, matching the chart series
			// colors and the legend swatches built later.
			col.setAttribute(new HtmlAttribute("style", "font-weight:bold; color:white; background:blue"));
			col.setAttribute(new HtmlAttribute("height", "20"));
			headerRow.addChild(col);

			col = new HtmlElement("th");
			col.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.FreeSizeMB")));
			col.setAttribute(new TableAttribute("center"));
			col.setAttribute(new HtmlAttribute("class", "row1th"));
			col.setAttribute(new HtmlAttribute("height", "20"));
			headerRow.addChild(col);

			col = new HtmlElement("th");
			col.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.UsedSizeMB")));
			col.setAttribute(new TableAttribute("center"));
			col.setAttribute(new HtmlAttribute("style", "font-weight:bold; color:white; background:red"));
			col.setAttribute(new HtmlAttribute("height", "20"));
			headerRow.addChild(col);
			table.addChild(headerRow);

			
			//Graph the shit
			BarChart chart = new BarChart();
			Series total = new Series();
			Series used = new Series();

			HtmlElement row;
			HtmlElement cell;
			ScheduleRecord4 rec4;

			// The Total record is labeled through firstName, which is the name column here. Only
			// accountId and ownerId are summed, because they are the only fields the table, chart
			// and sheet read. The sum runs before the append, so Total never counts itself.
			rec4 = new ScheduleRecord4();
			rec4.firstName = Messages.getString("dialogs.filesum.adv.custom.Total");
			rec4.accountId = 0;
			rec4.ownerId = 0;

			for (int i = 0; i < record.responseItems.size(); i++) {
				final ScheduleRecord4 r4 = (ScheduleRecord4) record.responseItems.get(i);
				rec4.accountId += r4.accountId;
				rec4.ownerId += r4.ownerId;
			}

			// Appended so that Total becomes the last table row, the last chart bar pair and the
			// last spreadsheet row.
			record.responseItems.add(rec4);

			//Lets Make a label Array
			final String[] labels = new String[record.responseItems.size()];

			// One pass fills the two series, the labels and the table rows at the same index i, so
			// label i, data point i and row i always describe the same record.
			for (int i = 0; i < record.responseItems.size(); i++) {
				rec4 = (ScheduleRecord4) record.responseItems.get(i);
				total.addPoint(new DataPoint(rec4.accountId));
				// "Used" is accountId minus ownerId. For example, 500 and 120 give 380, and the
				// same expression feeds the HTML cell and the Excel cell.
				used.addPoint(new DataPoint(rec4.accountId - rec4.ownerId));

				// Two leading backslashes are stripped only from the chart label, so "\\DB01" is
				// shown as "DB01" under the bar. The table and spreadsheet keep the full name.
				if (rec4.firstName.startsWith("\\\\")) 
					labels[i] = rec4.firstName.substring(2);
				else labels[i] = rec4.firstName;
				
				row = new HtmlElement("tr");

				String cl;

				// Index 0 gets "odd", so styling alternates starting with the first server.
				if (i % 2 == 0) cl = "odd";
				else cl = "even";

				row.setAttribute(new HtmlAttribute("class", cl));

				cell = new HtmlElement("td");
				cell.addChild(new TextNode(rec4.firstName));
				cell.setAttribute(new HtmlAttribute("height", "20"));
				row.addChild(cell);

				cell = new HtmlElement("td");
				cell.addChild(new TextNode(NumberFormats.getNumberFormat().format(rec4.accountId)));
				cell.setAttribute(new HtmlAttribute("class", "number"));
				cell.setAttribute(new HtmlAttribute("height", "20"));
				row.addChild(cell);

				cell = new HtmlElement("td");
				cell.addChild(new TextNode(NumberFormats.getNumberFormat().format(rec4.ownerId)));
				cell.setAttribute(new HtmlAttribute("class", "number"));
				cell.setAttribute(new HtmlAttribute("height", "20"));
				row.addChild(cell);

				cell = new HtmlElement("td");
				cell.addChild(new TextNode(NumberFormats.getNumberFormat().format(rec4.accountId - rec4.ownerId)));
				cell.setAttribute(new HtmlAttribute("class", "number"));
				cell.setAttribute(new HtmlAttribute("height", "20"));
				row.addChild(cell);

				table.addChild(row);
			}
			// Checked after building the table and before the chart is rendered and any file is
			// written.
			checkCancelled();

			// The chart must have a real size before it is measured for the minimum-height check
			// below.
			chart.setSize(chart.getPreferredSize());
			total.setLineColor(Color.blue);
			used.setLineColor(Color.red);

			int interval;
			if (labels.length > 0) {
				// Bar spacing is 860 divided by the label count, clamped to 60–100. For example, 5
				// labels give 172, which is capped to 100; 12 give 71; 20 give 43, which is raised
				// to 60.
				interval = 860 / labels.length;
				if (interval > 100) interval = 100;
				else if (interval < 60) interval = 60;

				chart.setInterval(interval);
			} else chart.setInterval(80);
			chart.setLeftMargin(50);

			chart.addSeries(total);
			chart.addSeries(used);

			// The height is raised to at least 250. Both size and preferred size are set, so
			// layout and image capture use the taller height.
			Dimension size = chart.getSize();
			if (size.height < 250) {
				size.height = 250;

				chart.setSize(size);
				chart.setPreferredSize(size);
			}

			chart.setForeground(Color.black);
			// A 9-point version of the default JLabel font keeps the labels small enough for
			// narrow bars.
			chart.setFont(new JLabel().getFont().deriveFont(9.0f));

			// The value is treated as an index into labels, so only 0 to labels.length − 1 map to
			// a name; any other value throws ArrayIndexOutOfBoundsException. labels is final so
			// that the anonymous class can capture it.
			chart.setFormatter(new LabelFormatter() {
				@Override
				public String formatValue(long value) {
					return labels[(int) value];
				}

				@Override
				public String formatValue(DataPoint p) {
					return "Error :(";
				}
			});

			// The row header and the chart are captured together into one JPEG. Its name must
			// match the image reference placed in the page below.
			Component[] com = new Component[2];
			com[0] = chart.getRowHeader();
			com[1] = chart;
			ImageUtils.saveComponents(com, "jpeg", new File(baseDirectory + File.separator + "sqlusage.jpeg"), false);
			if (zip != null)
				addFileToZip(baseDirectory + File.separator + "sqlusage.jpeg", "sqlusage.jpeg", zip);


			
			HtmlElement returnElement = new HtmlElement("");

			HtmlElement divElement = new HtmlElement("p");
			divElement.setAttribute(new HtmlAttribute("style", "text-align:center"));

			// The image is referenced by its bare file name, so the page expects it in the same
			// directory, which is where it was saved and how it is named in the zip.
			HtmlShortcut img = new HtmlShortcut("sqlusage.jpeg");
			divElement.addChild(img);
			returnElement.addChild(divElement);

			//Add the legend Table
			divElement = new HtmlElement("table");
			divElement.setAttribute(new HtmlAttribute("align", "center"));
			divElement.setAttribute(new HtmlAttribute("class", "formline"));
			divElement.setAttribute(new HtmlAttribute("style", "width:400px;"));

			HtmlElement colorRow = new HtmlElement("tr");
			divElement.addChild(colorRow);

			// Each legend swatch file name serves three purposes: the img src, the saved file path
			// and the zip entry name.
			String fName = "sqlsize_color_blue.jpeg";

			HtmlElement cellName = new HtmlElement("td");
			HtmlElement cellImg = new HtmlElement("img");
			cellImg.setAttribute(new HtmlAttribute("src", fName));
			cellName.addChild(cellImg);

			colorRow.addChild(cellName);

			cellName = new HtmlElement("td");
			cellName.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.TotalSizeMB")));
			colorRow.addChild(cellName);

			// Uses the same blue as the total series so that the legend matches the bars.
			HtmlBuilder.saveColorSwatch(Color.blue, baseDirectory + File.separator + fName);
			if (zip != null)
				addFileToZip(baseDirectory + File.separator + fName, fName, zip);


			fName = "sqlsize_color_red.jpeg";

			cellName = new HtmlElement("td");
			cellImg = new HtmlElement("img");
			cellImg.setAttribute(new HtmlAttribute("src", fName));
			cellName.addChild(cellImg);

			colorRow.addChild(cellName);

			cellName = new HtmlElement("td");
			cellName.addChild(new TextNode(Messages.getString("dialogs.filesum.adv.custom.UsedSizeMB")));
			colorRow.addChild(cellName);

			// Uses the same red as the used series.
			HtmlBuilder.saveColorSwatch(Color.red, baseDirectory + File.separator + fName);
			if (zip != null)
				addFileToZip(baseDirectory + File.separator + fName, fName, zip);


			returnElement.addChild(divElement);

			//BR
			divElement = new HtmlElement("br");
			returnElement.addChild(divElement);
			//BR

			//Wrapper
			divElement = new HtmlElement("table");
			// A borderless 98% wrapper holds the 100%-wide data table below the legend.
			divElement.setAttribute(new TableAttribute(0));
			divElement.setAttribute(new HtmlAttribute("width", "98%"));

			HtmlElement wrapRow = new HtmlElement("tr");
			HtmlElement wrapCell = new HtmlElement("td");
			wrapCell.addChild(table);

			wrapRow.addChild(wrapCell);
			divElement.addChild(wrapRow);
			returnElement.addChild(divElement);


			String htmlTitle = "    " + Messages.getString("dialogs.filesum.adv.custom.SQLDBSizeReport.SQLSvrSize");
			// The layout combines the indented title, the index table from createIndexTable(false)
			// and the chart/legend/table container.
			final HtmlElement pageroot = HtmlBuilder.buildLayout(htmlTitle, createIndexTable(false), returnElement);

			// Written as UTF-8 so that localized text does not depend on the platform default
			// encoding.
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			HtmlBuilder.buildPage(Messages.getString("dialogs.filesum.adv.custom.SQLDBSizeReport.SQLSeverSizeRptTitle"), pageroot, false).write(writer);
			writer.close();

			checkCancelled();

			fireProgress(Messages.getString("dialogs.filesum.adv.custom.GenXLSFile"));
			final String xlsFileName = baseDirectory + File.separator + "SQLSize.xls";

			final ExcelExporter xls = new ExcelExporter();
			// Row 0 holds the headers and data starts at row i + 2, leaving row 1 empty. Values
			// are written unformatted, with Total last.
			xls.addLabel(0, 0, Messages.getString("dialogs.filesum.adv.custom.SQLDBSizeReport.SQLSvr"));
			xls.addLabel(0, 1, Messages.getString("dialogs.filesum.adv.custom.TotalSizeMB"));
			xls.addLabel(0, 2, Messages.getString("dialogs.filesum.adv.custom.FreeSizeMB"));
			xls.addLabel(0, 3, Messages.getString("dialogs.filesum.adv.custom.UsedSizeMB"));

			for (int i = 0; i < record.responseItems.size(); i++) {
				rec4 = (ScheduleRecord4) record.responseItems.get(i);

				xls.addLabel(i + 2, 0, rec4.firstName);
				xls.addNumber(i + 2, 1, rec4.accountId);
				xls.addNumber(i + 2, 2, rec4.ownerId);
				xls.addNumber(i + 2, 3, rec4.accountId - rec4.ownerId);

			}

			xls.save(xlsFileName);

			// The images were zipped as they were created; here only the HTML page is added, and
			// the .xls stays in baseDirectory.
			if (zip != null)
				addFileToZip(baseDirectory + File.separator + "SQLSize.html", "SQLSize.html", zip);
			fireProgress(Messages.getString("label.Done"));
		} catch (Exception e) {
			if (e instanceof CancelledException) throw (CancelledException) e;
			else {
				ExceptionHandler.handle(e);
			}
		}
	}
}
