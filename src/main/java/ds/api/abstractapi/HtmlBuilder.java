/*
 * Provides two unrelated services. An instance wraps another ByteChannel and counts the bytes read
 * through it against a fixed limit, refusing reads that would go past it, while writes, flushes
 * and closes go straight through. The static helpers build HtmlElement trees for export:
 * buildTable turns a TableModel into a table, buildLayout sets a side navigation beside a titled
 * content area, and buildPage wraps any element in a full document with head, stylesheet links and
 * doctype. Each helper returns an HtmlElement, so the result of one can be passed as the body of
 * another. saveColorSwatch writes a small solid-colour image file.
 */
package ds.api.abstractapi;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

import ds.errmsg.ExceptionHandler;
import ds.export.html.ColorProvider;
import ds.export.html.SwatchPanel;
import ds.export.html.ValueHolder;
import ds.export.html.item.HtmlAttribute;
import ds.export.html.item.HtmlColor;
import ds.export.html.item.HtmlColorStyle;
import ds.export.html.item.HtmlElement;
import ds.export.html.item.HtmlShortcut;
import ds.export.html.item.TableAttribute;
import ds.export.html.item.TextNode;
import ds.util.img.ImageUtils;
import ds.util.locale.NumberFormats;

public class HtmlBuilder
    implements ByteChannel
{
    /**
     * The channel every call is delegated to; only reads are counted here.
     */
    private ByteChannel wrapped;
    /**
     * consumed counts bytes handed out by readByte and readBytes; limit is the most that may be
     * read, so reads are refused once consumed reaches it.
     */
    private int consumed = 0, limit;

    public HtmlBuilder(ByteChannel wrapped, int limit)
    {
        this.wrapped = wrapped;
        this.limit = limit;
    }

    @Override
    public final void cancel()
    {
        wrapped.cancel();
    }

    /**
     * Drains the rest of the bounded region so the wrapped channel ends just past it: with limit
     * 10 and consumed 3, seven single-byte reads are made and their bytes are discarded.
     */
    public final void skipRemaining()
        throws IOException
    {
        while (consumed < limit) {
            wrapped.readByte();
            consumed++;
        }
    }

    @Override
    public final byte readByte()
        throws IOException
    {
        // At the limit the wrapped channel is not touched; the overrun is reported through
        // ExceptionHandler and a zero byte is returned in place of data.
        if (consumed >= limit) {
            ExceptionHandler
                .handle(new Exception("Safe communicator warning...out of band returns 0"));
            return 0;
        }
        // consumed is raised before the delegated read, so a read that throws is still counted.
        consumed++;
        return wrapped.readByte();
    }

    @Override
    public final void writeByte(byte b)
        throws IOException
    {
        wrapped.writeByte(b);
    }

    @Override
    public final void pushBack(byte b)
    {
        wrapped.pushBack(b);
    }

    @Override
    public final void close()
    {
        wrapped.close();
    }

    @Override
    public final void flush()
    {
        wrapped.flush();
    }

    @Override
    public final void readBytes(byte[] b, int off, int len)
        throws IOException
    {
        // The whole request must fit in what remains, with no partial read: with limit 10 and
        // consumed 8, a request for 3 bytes gives 11 > 10, so nothing is read, b is unchanged and
        // consumed stays 8.
        if (consumed+len > limit) {
            ExceptionHandler
                .handle(new Exception("Safe communicator warning...out of band returns 0"));
            return;
        }
        consumed += len;
        wrapped.readBytes(b, off, len);
    }

    /**
     * Builds one header row and one row per model row. include needs an entry for each model
     * column, and false skips that column. When jtable is given, its column 0 becomes an extra
     * leading column. ht maps each icon to an image file name.
     */
    public static HtmlElement buildTable(TableModel tm,
                                         boolean drag,
                                         String pref,
                                         Hashtable ht,
                                         boolean[] include,
                                         int[] justify,
                                         JTable jtable)
    {
        HtmlElement table = new HtmlElement("table"),
            rowl, cell;
        TextNode text;
        String aText;
        // Counts names created in this call and restarts at 0 on each call, so with pref "img" the
        // first new icon is named "img0.jpg".
        int imgCnt = 0;

        rowl = new HtmlElement("tr");
        table.addChild(rowl);
        if (jtable != null) {
            cell = new HtmlElement("th");
            rowl.addChild(cell);
            // Null text becomes four spaces, and text that is blank and under three characters
            // becomes three spaces, so no cell is empty; every header and text cell below follows
            // the same rule.
            if ((aText = jtable.getColumnName(0)) == null) {
                text = new TextNode("    ");
            }
            else {
                if (aText.toString().trim().length() == 0
                    && aText.toString().length() < 3) {
                    text = new TextNode("   ");
                }
                else {
                    text = new TextNode(aText.toString());
                }
            }
            cell.addChild(text);
        }
        for (int c = 0; c < tm.getColumnCount(); c++) {
            if (!include[c])
                continue;
            cell = new HtmlElement("th");
            rowl.addChild(cell);
            if ((aText = tm.getColumnName(c)) == null) {
                cell.addChild(new TextNode("    "));
            }
            else {
                if (aText.toString().trim().length() == 0
                    && aText.toString().length() < 3) {
                    text = new TextNode("   ");
                }
                else {
                    text = new TextNode(aText.toString());
                }
                cell.addChild(text);
                // Header alignment follows the first row's value: a Number there right-aligns the
                // header, and anything else or an empty model left-aligns it. A column with a null
                // name gets no alignment.
                if (tm.getRowCount() > 0
                    && tm.getValueAt(0, c) instanceof Number) {
                    cell.addChild(new TableAttribute("right"));
                }
                else {
                    cell.addChild(new TableAttribute("left"));
                }
            }
        }

        for (int r = 0; r < tm.getRowCount(); r++) {
            rowl = new HtmlElement("tr");
            table.addChild(rowl);
            if (jtable != null) {
                cell = new HtmlElement("td");
                rowl.addChild(cell);
                // The row header is read from jtable at the model's row index, so jtable needs at
                // least as many rows as tm.
                if (jtable.getValueAt(r, 0) == null
                    || (aText = jtable.getValueAt(r, 0).toString()) == null) {
                    text = new TextNode("    ");
                }
                else {
                    if (aText.toString().trim().length() == 0
                        && aText.toString().length() < 3) {
                        text = new TextNode("   ");
                    }
                    else {
                        text = new TextNode(aText.toString());
                    }
                }
                cell.addChild(text);
            }
            for (int c = 0; c < tm.getColumnCount(); c++) {
                if (!include[c])
                    continue;
                cell = new HtmlElement("td");
                rowl.addChild(cell);
                // unwrap nested value holders down to the displayed value
                Object other, oth = other = tm.getValueAt(r, c);
                // A ValueHolder may wrap another, so unwrapping repeats until it reaches a plain
                // value or null; other keeps the outer object for the colour check below.
                while (oth != null && oth instanceof ValueHolder) {
                    oth = ((ValueHolder) oth).getValue();
                }
                TextNode node = null;
                // Icons add their own child and leave node null; nulls, numbers, colours and text
                // each make a text node that is added last.
                if (oth == null) {
                    node = new TextNode("    ");
                }
                else if (oth instanceof Icon) {
                    // The icon itself is the key, so an icon seen again reuses its earlier name
                    // and only new icons take a number.
                    String imgName = (String) ht.get(oth);
                    if (imgName == null) {
                        imgName = pref + imgCnt + ".jpg";
                        ht.put(oth, imgName);
                        imgCnt++;
                    }
                    cell.addChild(new HtmlShortcut(imgName));
                }
                else if (oth instanceof Number) {
                    Number num = (Number) oth;
                    // Numbers are formatted as doubles with the shared locale format and are
                    // always right-aligned, whatever justify holds.
                    node = new TextNode(NumberFormats.getNumberFormat().format
                                        (num.doubleValue()));
                    cell.addChild(new TableAttribute("right"));
                }
                else if (oth instanceof Color) {
                    Color color = (Color) oth;
                    node = new TextNode("       ");
                    cell.addChild(new HtmlColor(color));
                }
                else {
                    if (oth.toString().trim().length() == 0
                        && oth.toString().length() < 3) {
                        node = new TextNode("   ");
                    }
                    else {
                        node = new TextNode(oth.toString());
                    }
                    // justify is indexed by model column. LEFT and RIGHT map directly, any other
                    // value such as CENTER gives center, and a column with no entry is
                    // left-aligned.
                    if (justify != null
                        && justify.length > c) {
                        if (justify[c] == SwingConstants.LEFT) {
                            cell.addChild(new TableAttribute("left"));
                        }
                        else if (justify[c] == SwingConstants.RIGHT) {
                            cell.addChild(new TableAttribute("right"));
                        }
                        else {
                            cell.addChild(new TableAttribute("center"));
                        }
                    }
                    else {
                        cell.addChild(new TableAttribute("left"));
                    }
                }
                Color col;
                // The check uses the outer object, not the unwrapped value. When a colour comes
                // back, the text goes inside a styled HtmlShortcut and node is cleared so it isn't
                // added twice; icon cells have no node and so get no colour this way.
                if (other instanceof ColorProvider) {
                    if (node != null
                        && (col = ((ColorProvider) other).getColor()) != null) {
                        HtmlShortcut shortcut = new HtmlShortcut();
                        shortcut.addChild(new HtmlColorStyle(col));
                        shortcut.addChild(node);
                        cell.addChild(shortcut);
                        node = null;
                    }
                }
                if (node != null) {
                    cell.addChild(node);
                }
            }
        }
        return table;
    }
    
    /**
     * Wraps body in a document with a head holding title, UTF-8 content type and two stylesheet
     * links, and a body element with fixed text and link colours.
     */
    public static HtmlElement buildPage(String title, 
                                        HtmlElement body,
                                        boolean inDirectory){
        HtmlElement titl, meta, style, sidenav, head, bodye, html;
        TextNode doctype;

        titl = new HtmlElement("title");
        titl.addChild(new TextNode(title));

        meta = new HtmlElement("meta");
        meta.setAttribute(new HtmlAttribute("http-equiv",
                                            "Content-Type"));
        meta.setAttribute(new HtmlAttribute("content",
                                            "text/html; charset=UTF-8"));
        
        
        style = new HtmlElement("link");
        // inDirectory selects paths one level up, for pages stored one directory below the folder
        // that holds css.
        if(inDirectory){
            style.setAttribute(new HtmlAttribute("href","../css/portal.css"));
        }
        else {
            style.setAttribute(new HtmlAttribute("href","css/portal.css"));
        }
        style.setAttribute(new HtmlAttribute("rel","stylesheet"));
        style.setAttribute(new HtmlAttribute("type","text/css"));
                
        sidenav = new HtmlElement("link");
        if(inDirectory){
            sidenav.setAttribute(new HtmlAttribute("href","../css/sidenav.css"));
        }
        else {
            sidenav.setAttribute(new HtmlAttribute("href","css/sidenav.css"));
        }
        sidenav.setAttribute(new HtmlAttribute("rel","stylesheet"));
        sidenav.setAttribute(new HtmlAttribute("type","text/css"));

        head = new HtmlElement("head");
        head.addChild(titl);
        head.addChild(meta);
        head.addChild(style);
        head.addChild(sidenav);
        
        bodye = new HtmlElement("body");
        bodye.setAttribute(new HtmlAttribute("text","#000000"));
        bodye.setAttribute(new HtmlAttribute("link","#006699"));
        bodye.setAttribute(new HtmlAttribute("vlink","#5584AA"));
        bodye.addChild(body);

        html = new HtmlElement("html");
        html.addChild(head);
        html.addChild(bodye);

        doctype = new TextNode("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">",false);
        
        // An element with an empty name groups the doctype and the html element so both are
        // returned together, doctype first.
        HtmlElement ret = new HtmlElement("");
        ret.addChild(doctype);
        ret.addChild(html);
        return ret;
    }

    
    /**
     * Builds a full-width borderless table with one row of two cells: the side navigation, aligned
     * to the top, and a cell holding an inner table of three rows: the title as an h2, the body,
     * and a blank spacer.
     */
    public static HtmlElement buildLayout(String title, 
                                          HtmlElement sidenav, 
                                          HtmlElement body){
        HtmlElement table, tro, td, tri, th, h2, tdx, trx, tre, tbli;
        String align;

        // One value drives both the title's text-align style and the body cell's align attribute.
        align = "center";

        
        table = new HtmlElement("table");
        table.setAttribute(new HtmlAttribute("width","100%"));
        table.setAttribute(new HtmlAttribute("border","0"));
        table.setAttribute(new HtmlAttribute("cellspacing","0"));
        table.setAttribute(new HtmlAttribute("cellpadding","0"));
        table.setAttribute(new HtmlAttribute("id","asigra-table"));

        tro = new HtmlElement("tr");

        td = new HtmlElement("td");
        td.setAttribute
            (new HtmlAttribute("valign","top"));
        td.addChild(sidenav);
        tro.addChild(td);

        td = new HtmlElement("td");
        td.setAttribute
            (new HtmlAttribute("width","100%"));
        
        
        tbli = new HtmlElement("table");
        tbli.setAttribute
            (new HtmlAttribute("width","100%"));
        tbli.setAttribute
            (new HtmlAttribute("border","0"));
        tbli.setAttribute
            (new HtmlAttribute("cellspacing","0"));
        tbli.setAttribute
            (new HtmlAttribute("cellpadding","0"));
        tbli.setAttribute
            (new HtmlAttribute("class","tableline"));
            

        tri = new HtmlElement("tr");
                
        th = new HtmlElement("td");
        h2 = new HtmlElement("h2");
        h2.addChild(new TextNode(title));
        th.addChild(h2);

        th.setAttribute
            (new HtmlAttribute("style",
                               new StringBuilder().append("text-align:")
                               .append(align).toString()));
        th.setAttribute
            (new HtmlAttribute("width","100%"));
    
        
        tri.addChild(th);
        tbli.addChild(tri);
        
        trx = new HtmlElement("tr");
        tdx = new HtmlElement("td");
        tdx.addChild(body);
        tdx.setAttribute
            (new HtmlAttribute("align",
                               align));
        tdx.setAttribute
            (new HtmlAttribute("width","100%"));
        
        trx.addChild(tdx);
        tbli.addChild(trx);

        tre = new HtmlElement("tr");
        tdx = new HtmlElement("td");
        tdx.addChild(new TextNode("  "));
        tdx.setAttribute
            (new HtmlAttribute("width","100%"));
        
        tre.addChild(tdx);
        tbli.addChild(tre);
            
        
        td.addChild(tbli);
        tro.addChild(td);

        table.addChild(tro);
        return table;
    }

    /**
     * Paints a 20 by 15 pixel panel in col and saves it to path as a JPEG through ImageUtils.
     */
    public static void saveColorSwatch(Color col, String path)
        throws IOException
    {
        JPanel sp = new SwatchPanel();
        sp.setSize(20, 15);
        sp.setBackground(col);
        ImageUtils.saveComponent(sp, "jpeg", new File(path),false);
    }

    private HtmlBuilder()
    {}
}
