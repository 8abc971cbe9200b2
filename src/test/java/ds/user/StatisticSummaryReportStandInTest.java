package ds.user;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

import app.userapi.SessionRecord2;
import ds.errmsg.Messages;
import ds.user.print.reportrunner.StatisticalSummaryReportRunner;
import ds.util.contributor.DSPdfSaveContributor;
import ds.util.contributor.HtmlSaveContributor;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.save.JRHtmlSaveContributor;
import net.sf.jasperreports.view.save.JRPdfSaveContributor;

/**
 * Reports > Statistic summary against the stand-in: the runner writes the statistics the service
 * lists for the period chosen, its template fills from that file, and the viewer's PDF and HTML
 * saves write the rows.
 */
public class StatisticSummaryReportStandInTest
{
    private static final String SEED =
        "[SessionRecord2]\nphone=FILESERVER\nbirthDate=2024-03-01 22:00\nquota=12\ncreatedMillis=40\npenalty=600\n"
        + "[SessionRecord2]\nphone=LAPTOP-7\nbirthDate=2024-03-02 22:00\nquota=5\ncreatedMillis=9\n"
        + "[SessionRecord2]\nphone=DESKTOP-9\nbirthDate=2023-06-01 22:00\nquota=3\n";

    @Test(timeout = 60000)
    public void twoStatisticsOfADayAddUpTheirOffsiteFiles() throws Exception
    {
        StandInWindow standIn = StandInWindow.loggedOn(
            "[SessionRecord2]\nphone=FILESERVER\nbirthDate=2024-03-01 10:00\ncredit=7\n"
            + "[SessionRecord2]\nphone=FILESERVER\nbirthDate=2024-03-01 22:00\ncredit=8\n");
        try {
            SessionRecord2 r = new SessionRecord2();
            r.label = "";
            r.count = 1;
            r.createdAt = new GregorianCalendar(2024, 0, 1).getTime();
            r.expiresAt = new Date();
            r.code = "";
            r.title = "";
            File xml = File.createTempFile("statistics", ".xml");
            xml.deleteOnExit();
            new StatisticalSummaryReportRunner(standIn.window, standIn.window.apiBackend, r, xml.getPath()).run();

            String data = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8);
            assertTrue(data, data.contains("<OffsiteFilesNum>15</OffsiteFilesNum>"));
        }
        finally {
            standIn.stop();
        }
    }

    // Without its template the runner reports the failure in a modal message: the timeout ends the wait.
    @Test(timeout = 60000)
    public void theReportFillsFromTheRunnersDataAndSaves() throws Exception
    {
        StandInWindow standIn = StandInWindow.loggedOn(SEED);
        try {
            // the request as the main window's Reports > Statistic summary hands it to the runner
            SessionRecord2 r = new SessionRecord2();
            r.label = "";
            r.count = 1;
            r.createdAt = new GregorianCalendar(2024, 0, 1).getTime();
            r.expiresAt = new Date();
            r.code = "";
            r.title = "";
            File xml = File.createTempFile("statistics", ".xml");
            xml.deleteOnExit();
            StatisticalSummaryReportRunner runner =
                new StatisticalSummaryReportRunner(standIn.window, standIn.window.apiBackend, r, xml.getPath());
            runner.run();

            JasperPrint print = runner.fillReport();
            File html = File.createTempFile("statistics", ".html");
            File pdf = File.createTempFile("statistics", ".pdf");
            html.delete();
            pdf.delete();
            new HtmlSaveContributor(new JRHtmlSaveContributor(Locale.getDefault(), null), "common.overwrite.file")
                .save(print, html);
            new DSPdfSaveContributor(new JRPdfSaveContributor(Locale.getDefault(), null), "common.overwrite.file")
                .save(print, pdf);

            String page = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
            assertTrue(page.contains("FILESERVER"));
            assertTrue(page.contains("LAPTOP-7"));
            // a statistic of before the period chosen is not reported
            assertTrue(!page.contains("DESKTOP-9"));
            assertTrue(page.contains(">12<") && page.contains(">40<") && page.contains(">10<"));
            assertTrue(page.contains(Messages.getString("print.compute.StatisticalSummaryCompute.GrandTotal")));
            assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
            html.delete();
            pdf.delete();
        }
        finally {
            standIn.stop();
        }
    }
}
