/*
 * Writes a JTable as a UTF-16LE HTML page and saves the table's icons as JPEG files beside it.
 * HtmlBuilder builds the table element from the model, a visibility mask and the alignments. The
 * image table passed to it is then read back as icon-to-file-name pairs, which are saved after the
 * page file is closed.
 */
package ds.util.table.contextmenu;

import ds.api.abstractapi.HtmlBuilder;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.util.img.ImageUtils;
import ds.export.html.item.HtmlElement;
import ds.export.html.item.TableAttribute;
import ds.export.html.item.TextNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JTable;

public final class HtmlExportFormat
    implements TableExporter
{

    public HtmlExportFormat()
    {
    }

    @Override
    public final void export(File file, JTable table, JTable rowHeaderTable)
        throws IOException
    {
        // Exports with a null page title.
        exportTableWithTitle(file, table, rowHeaderTable, null);
    }

    /**
     * Same as the other export method, but with a title.
     * @param title the page title
     */
    public final void exportTableWithTitle(File file, JTable table, JTable rowHeaderTable, String title)
            throws IOException
    {
        Hashtable imagehashtable = new Hashtable();
        String s = file.getName();
        // The file name is cut to at most six characters before it goes to the builder, so
        // report.html passes report.
        if(s.length() > 6)
            s = s.substring(0, 6);
        boolean[] showTheseColumns = new boolean[table.getModel().getColumnCount()];
        // The mask is indexed by model column. A column counts as shown only if it is in the view
        // and wider than zero, since convertColumnIndexToView returns -1 for removed columns.
        for(int i = 0; i < table.getModel().getColumnCount(); i++)
            showTheseColumns[i] = table.convertColumnIndexToView(i) >= 0 && table.getColumnModel().getColumn(table.convertColumnIndexToView(i)).getWidth() > 0; //Unhidden columns
        HtmlElement htmlTableDiv = HtmlBuilder.buildTable(table.getModel(), true, s, imagehashtable, showTheseColumns, alignments, rowHeaderTable);
        htmlTableDiv.addChild(new TableAttribute(1));
        OutputStreamWriter outputstreamwriter = new OutputStreamWriter(new FileOutputStream(file), "UTF-16LE");
        outputstreamwriter.write(65279); //Byte order mark

        HtmlElement basicHtmlPage = new HtmlElement("html");
        basicHtmlPage.addChild(HtmlElement.create("head", HtmlElement.create("title", new TextNode(title))));
        basicHtmlPage.addChild(HtmlElement.create("body", htmlTableDiv));
        basicHtmlPage.write(outputstreamwriter);

        outputstreamwriter.close();
        // Each image is saved in its own try, so a failed save is handled and the loop goes on to
        // the next image.
        for(Enumeration enumeration = imagehashtable.keys(); enumeration.hasMoreElements();)
            try
            {
                Icon icon = (Icon)enumeration.nextElement();
                String s1 = (String)imagehashtable.get(icon);
                File file1 = file.getParentFile();
                String s2 = null;
                // With no parent directory, the image name alone is used, relative to the working
                // directory.
                if(file1 != null)
                    s2 = file1.getPath();
                if(s2 != null)
                {
                    if(s2.lastIndexOf(File.separatorChar) != s2.length())
                        s2 = s2 + File.separatorChar;
                } else
                {
                    s2 = "";
                }
                s2 = s2 + s1;
                ImageUtils.saveIcon(icon, "jpeg", new File(s2), false);
            }
            catch(Exception exception)
            {
                ExceptionHandler.handle(exception);
            }

    }

    @Override
    public final String getDisplayName()
    {
        return Messages.getString("common.filefiler.htmlfile") + " (*.html)";
    }

    @Override
    public final String getFileExtension()
    {
        return "html";
    }

    @Override
    public final void setColumnAlignments(int[] columnAlignments)
    {
        alignments = columnAlignments;
    }

    private int[] alignments;
}
