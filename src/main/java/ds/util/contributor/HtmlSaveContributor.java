/*
 * Exports a JasperPrint report to an HTML file, adding ".html" when the name lacks it and asking
 * before an existing file is overwritten. Page margins are dropped, sizes are written in points
 * and images are not used for alignment. Other images are written into the HTML file's folder and
 * referenced with an empty URI prefix, so the page finds them beside itself. File filtering and
 * the description come from the wrapped JasperReports HTML contributor, and export errors are
 * shown in a dialog.
 */
package ds.util.contributor;

import ds.errmsg.Dialogs;
import ds.errmsg.Messages;

import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.view.JRSaveContributor;
import net.sf.jasperreports.view.save.JRHtmlSaveContributor;

public final class HtmlSaveContributor extends JRSaveContributor
{
	/**
	 * Wrapped stock HTML contributor, used only for accept and getDescription.
	 */
	private JRHtmlSaveContributor htmlContributor;
	/**
	 * Message pattern for the overwrite prompt, formatted with the target's absolute path.
	 */
	private String overwriteMode;

    public HtmlSaveContributor( final JRHtmlSaveContributor htmlContributor, final String overmod)
    {
        this.htmlContributor = htmlContributor;
        this.overwriteMode = overmod;
    }

    public final void save( final JasperPrint jPrint, File outputFile)
    {
        FileOutputStream fileOutputStream = null;
        try
        {
            final String fileName = outputFile.getAbsolutePath();
            // Only ".html" counts, e.g. "page.htm" becomes "page.htm.html".
            if( !fileName.toLowerCase().endsWith( ".html"))
            {
                outputFile = new File( fileName + ".html");
            }
            if( outputFile.exists())
            {
                if( Dialogs.confirm( null, Messages.format( overwriteMode, outputFile.getAbsolutePath())) != JOptionPane.YES_OPTION) return;
            }
            // Opening the stream creates or truncates the file, so it follows the confirmation.
            fileOutputStream = new FileOutputStream( outputFile);
            final JRHtmlExporter htmlExporter = new JRHtmlExporter();
            htmlExporter.setParameter( JRExporterParameter.CHARACTER_ENCODING, "UTF-8");
            htmlExporter.setParameter( JRExporterParameter.JASPER_PRINT, jPrint);
            htmlExporter.setParameter( JRExporterParameter.OUTPUT_STREAM, fileOutputStream);
            htmlExporter.setParameter( JRExporterParameter.IGNORE_PAGE_MARGINS, Boolean.TRUE);
            htmlExporter.setParameter( JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, false);
            htmlExporter.setParameter( JRHtmlExporterParameter.SIZE_UNIT, "pt");
            htmlExporter.setParameter( JRHtmlExporterParameter.IS_OUTPUT_IMAGES_TO_DIR, Boolean.TRUE);
            htmlExporter.setParameter( JRHtmlExporterParameter.IS_OUTPUT_IMAGES_TO_DIR, Boolean.TRUE);

            // Images go to the directory that holds the HTML file.
            htmlExporter.setParameter( JRHtmlExporterParameter.IMAGES_DIR, outputFile.getParentFile());
            htmlExporter.setParameter( JRHtmlExporterParameter.IMAGES_URI,"");
            
            htmlExporter.exportReport();
            
            // Closing and nulling here marks success; the close below then does nothing.
            fileOutputStream.close();
            fileOutputStream = null;
        }
        catch( final Exception e)
        {
            Dialogs.showMessage( null, e.getMessage());
        }
        if( fileOutputStream != null)
        {
            try
            {
                fileOutputStream.close();
            }
            catch( final Exception e)
            {
            }
        }
    }

    /**
     * Delegating keeps file-chooser filtering the same as the stock HTML contributor.
     */
    public final boolean accept( final File file)
    {
        return this.htmlContributor.accept( file);
    }

    public final String getDescription()
    {
        return this.htmlContributor.getDescription();
    }
}
