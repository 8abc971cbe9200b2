/*
 * Provides shared support for report items that are written into a zip archive: passing progress
 * messages to registered listeners, a cancellation flag, a file-copy helper and an HTML navigation
 * table. export clears the flag and then hands off to the subclass's writeContent. A subclass
 * calls checkCancelled between its steps, so a cancel() made during the export surfaces as a
 * CancelledException. createIndexTable reads the checked rows of the shared table model to link
 * each selected item's page.
 */
package ds.user.dialogs.filesum.adv.custom;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import ds.export.html.item.HtmlAttribute;
import ds.export.html.item.HtmlElement;
import ds.export.html.item.TableAttribute;
import ds.export.html.item.TextNode;
import ds.user.pictures.Icons;
import ds.user.table.filesum.adv.custom.CustomReportTableModel;

import java.awt.Dialog;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.Icon;
import javax.swing.JPanel;

public abstract class AbstractReportItem implements ReportItem
{
    /**
     * Holds the model of all report rows; createIndexTable reads its checked rows and each row
     * item's title and file name.
     */
    public CustomReportTableModel table;
    private ArrayList<ProgressListener> listeners = new ArrayList<ProgressListener>();
    /**
     * Set by cancel, reset at the start of each export, and read only by checkCancelled.
     */
    private boolean cancelled = false;

    static
    {
        char[] anim = new char[]
        { '|', '/', '-',
          '\\' };
    }

    /**
     * Calls listeners in the order they were added; with no listener registered, the message goes
     * nowhere.
     */
    public final void fireProgress ( final String text )
    {
        for ( int i = 0; i < this.listeners.size(); i++ )
        {
            listeners.get ( i ).onProgress ( text );
        }
    }

    public AbstractReportItem ( final CustomReportTableModel table )
    {
        this.table = table;
    }

    @Override
    public final void cancel()
    {
        cancelled = true;
    }

    @Override
    public final void export ( final String dir, final ZipOutputStream out, final ApiManager apiManager ) throws CancelledException
    {
        // The flag is reset first so that a cancel left over from an earlier run does not abort
        // this one.
        cancelled = false;
        writeContent ( dir, out, apiManager );
    }

    public abstract void writeContent ( String dir, ZipOutputStream out, ApiManager apiManager ) throws CancelledException;

    /**
     * Throws only if cancel was called after the current export began.
     */
    public final void checkCancelled() throws CancelledException
    {
        if ( cancelled )
        {
            throw new CancelledException();
        }
    }

    @Override
    public final void addListener ( final ProgressListener l )
    {
        this.listeners.add ( l );
    }

    @Override
    public boolean isIncluded()
    {
        // By default an item is left out of the full report unless a subclass overrides this.
        return false;
    }

    @Override
    public JPanel createPanel ( final Dialog dialog )
    {
        return null;
    }

    @Override
    public String getInformation()
    {
        return "Please Override 'public String getInformation()' in order " +
                "to provide information about this item.\n\n Thank you,\nMorgan";
    }

    @Override
    public Icon getIcon()
    {
        return Icons.reportItem;
    }

    /**
     * Helper for exporting files to a Zip-File.
     *
     * @param name    Path of the file to add; nothing is written if it does not exist.
     * @param dir     Name of the entry inside the Zip-File.
     * @param out     ZipFile
     * @throws java.io.IOException
     */
    public static void addFileToZip ( final String name, final String dir, final ZipOutputStream out )
            throws IOException
    {
        final File file = new File ( name );

        // A missing file is skipped, so no entry is added to the archive for it.
        if ( file.exists() )
        {
            out.putNextEntry ( new ZipEntry ( dir ) );

            final FileInputStream in = new FileInputStream ( name );

            final byte[] buf = new byte[1024];
            int len;

            // Copies the file in chunks of up to 1024 bytes until read returns -1 at end of file.
            while ( ( len = in.read ( buf ) ) > 0 )
            {
                out.write ( buf, 0, len );
            }

            in.close();
            out.closeEntry();
        }
    }

    /**
     * Builds a list item holding one anchor whose text is the title.
     */
    private static HtmlElement createLink ( final String title, final String url, final boolean dir )
    {
        final HtmlElement a = new HtmlElement ( "a" );

        // Pages written into a subdirectory link one level up: with dir true, url "x.html" becomes
        // "../x.html".
        if ( !dir )
        {
            a.addChild ( new HtmlAttribute ( "href", url ) );
        } else
        {
            a.addChild ( new HtmlAttribute ( "href", "../" + url ) );
        }
        a.addChild ( new TextNode ( title ) );

        final HtmlElement li = new HtmlElement ( "li" );

        li.addChild ( a );

        return li;
    }

    protected final HtmlElement createIndexTable ( final boolean dir ) throws CancelledException
    {
        final HtmlElement result = new HtmlElement ( "table" );
        try
        {
            result.addChild ( new TableAttribute ( 0 ) );
            result.addChild ( new HtmlAttribute ( "width", "100%" ) );
            result.addChild ( new HtmlAttribute ( "cellpadding", "1" ) );
            result.addChild ( new HtmlAttribute ( "cellspacing", "0" ) );
            result.addChild ( new HtmlAttribute ( "align", "center" ) );

            final HtmlElement tr = new HtmlElement ( "tr" );

            final HtmlElement td = new HtmlElement ( "td" );
            final HtmlElement ul = new HtmlElement ( "ul" );

            // The report details link always comes first, followed by the checked items in table
            // row order.
            ul.addChild ( createLink ( Messages.getString ( "dialogs.filesum.adv.custom.IndexReport.RepDetails" ),
                                        "pageidx.html", dir ) );

            for ( int i = 0; i < table.getRowCount(); i++ )
            {
                if ( table.isChecked ( i ) )
                {
                    final String url = table.getItem ( i ).getFileName();

                    // The match is exact and case-sensitive; rows whose file is index.html or
                    // AllDuplicates.csv get no link.
                    if ( url.compareTo ( "index.html" ) != 0 &&
                            url.compareTo ( "AllDuplicates.csv" ) != 0 )
                    {
                        ul.addChild ( createLink (
                                table.getItem ( i ).getTitle(), url, dir ) );
                    }
                }
            }

            final HtmlElement div = new HtmlElement ( "div" );

            div.addChild ( new HtmlAttribute ( "id", "nav" ) );
            div.addChild ( ul );
            td.addChild ( div );
            tr.addChild ( td );
            result.addChild ( tr );

            // Cancellation is checked only once, after the whole table is built, not for each row.
            checkCancelled();
        } catch ( final CancelledException e )
        {
            // Cancellation is passed on to the caller; any other exception is dropped, and the
            // table as built up to that point is returned.
            throw e;
        } catch ( final Exception e )
        {
            //nothing do do here, really, well...
        }

        return result;
    }

}
