/*
 * Exports a JasperPrint report to a PDF file, adding ".pdf" when the name lacks it and asking
 * before an existing file is overwritten. When the settings name a .ttc, .ttf or .afm file that
 * exists, a font map is built. The map sends the plain, bold, italic and bold-italic keys of the
 * "sansserif" report font to faces of that file, embedded with Identity-H encoding. File filtering
 * and the description come from the wrapped JasperReports PDF contributor. Export errors are shown
 * in a message dialog rather than thrown.
 */
package ds.util.contributor;

import com.lowagie.text.pdf.BaseFont;

import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.util.AppContext;
import ds.util.PropertyStore;
import ds.util.Settings;

import java.awt.Font;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.FontKey;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRPdfExporterParameter;
import net.sf.jasperreports.engine.export.PdfFont;
import net.sf.jasperreports.view.JRSaveContributor;
import net.sf.jasperreports.view.save.JRPdfSaveContributor;

public class DSPdfSaveContributor extends JRSaveContributor
{
	/**
	 * Wrapped stock PDF contributor; only its accept and getDescription are used here.
	 */
	JRPdfSaveContributor m_contributor;
	/**
	 * Message pattern for the overwrite prompt, formatted with the absolute path of the target
	 * file.
	 */
	String m_overwrite;
	/**
	 * Report font name whose four style keys the font map replaces.
	 */
	String default_font_name = "sansserif";

   public DSPdfSaveContributor( JRPdfSaveContributor contributor, String overwrite)
   {
   	m_contributor = contributor;
   	m_overwrite = overwrite;
   }
   
   /**
    * Case-insensitive substring test on the PostScript name, e.g. "Sample-BoldItalic" upper-cased
    * contains BOLD and ITALIC and gives BOLD|ITALIC; a name with neither gives PLAIN.
    */
   private int getFontStyle( String postscriptName)
   {
      int style = Font.PLAIN;
      postscriptName = postscriptName.toUpperCase();
      if (postscriptName.indexOf("BOLD") >= 0)
       style |= Font.BOLD;
      if (postscriptName.indexOf("ITALIC") >= 0)
       style |= Font.ITALIC;
      return style;
   }
   
   
   
   // Returns the configured PDF font file, or null if it is unset, of an unsupported type or missing
   private String getFontFile()
   {
	   Settings settings = AppContext.getFirst();
	   PropertyStore store = settings.store;
	   
   	String fname = store.getOrDefault("Report", "PDFFont", ""); // "Report" section, "PDFFont" key
   	
   	// An unset or empty value means no custom font, so save keeps the exporter's default fonts.
   	if (fname == null || fname.length() == 0)
   		return null;
   	
   	// The extension test ignores case, but the name is returned as written, e.g. "X.TTF" passes
   	// and comes back unchanged.
   	String fname1 = fname.toLowerCase();
   	if(!fname1.endsWith(".ttc") && !fname1.endsWith(".ttf") && !fname1.endsWith(".afm"))
   		return null;
   	
   	File  f = new File(fname);
   	if(!f.exists() || !f.isFile())
   		return null;
   	return fname;
   }
   /**
    * Returns null when no usable font file is configured, so save leaves FONT_MAP unset. A .ttc
    * face is addressed as "file,index".
    */
   private HashMap getFontMap()
   {
     String rfontname = null;
     String bfontname = null;
     String ofontname = null;
     String xfontname = null;
     
     HashMap fontMap = null;
     String fontFileName = getFontFile();
     if(fontFileName == null)
    	 return null;
     
     fontMap = new HashMap( );
     
     if(fontFileName.toLowerCase().endsWith(".ttc"))
     {
       // pick the faces of the collection by their PostScript names
       try {
         String fontNames[] = BaseFont.enumerateTTCNames( fontFileName );
         // Each face is opened to read its PostScript name. A later bold, italic or bold-italic
         // face overwrites an earlier one of the same style, while the regular slot keeps the
         // first plain face found.
         for (int ii=0; ii<fontNames.length; ++ii)
         {
            BaseFont bf = BaseFont.createFont( fontFileName + "," + ii,
                 BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
            int style = getFontStyle( bf.getPostscriptFontName());
            if (style == (Font.ITALIC | Font.BOLD))
            		xfontname = fontFileName + "," + ii;
            else
            if (style == Font.BOLD)
                     bfontname = fontFileName + "," + ii;
            else
            if (style == Font.ITALIC)
                 ofontname = fontFileName + "," + ii;
            else
            if (rfontname == null)
                 rfontname = fontFileName + "," + ii;
         }
       }
       catch (Exception e)
       {
       }
    	 // With no plain face, the last present of bold, italic and bold-italic becomes regular,
    	 // e.g. a collection with only bold and italic faces uses the italic one.
    	 if(rfontname == null)
    	 {
         if(bfontname != null)
           rfontname = bfontname;
         if(ofontname != null)
           rfontname = ofontname;
         if(xfontname != null)
           rfontname = xfontname;
    	 }

         // Missing styles fall back to the regular face; if the collection yielded no faces, all
         // four stay null and an empty map is returned.
         if(bfontname == null)	 
           bfontname = rfontname;
         if(ofontname == null)
           ofontname = rfontname;
         if(xfontname == null)
           xfontname = rfontname;
         
      }
      else
      {
      	// A .ttf or .afm file is a single face, so it serves every style.
      	rfontname = bfontname = ofontname = xfontname = fontFileName;
      }
   	  if(rfontname != null)
        fontMap.put( new FontKey(default_font_name, false, false),
             new PdfFont( rfontname, BaseFont.IDENTITY_H,
             BaseFont.EMBEDDED, false, false));
      if(bfontname != null)
        fontMap.put( new FontKey(default_font_name, true, false),
             new PdfFont( bfontname, BaseFont.IDENTITY_H,
             BaseFont.EMBEDDED, true, false));
      if(ofontname != null)
        fontMap.put( new FontKey( default_font_name, false, true),
             new PdfFont( ofontname, BaseFont.IDENTITY_H,
             BaseFont.EMBEDDED, false, true));
      if(xfontname != null)
        fontMap.put( new FontKey( default_font_name, true, true),
             new PdfFont( xfontname, BaseFont.IDENTITY_H,
             BaseFont.EMBEDDED, false, false));
      
     return fontMap;
   }
   
   public void save(JasperPrint print, File selectedFile)
   {
     FileOutputStream outstream = null;
     
     try {
    	 String name = selectedFile.getAbsolutePath();
       // e.g. "report" becomes "report.pdf", while "Report.PDF" is kept as is.
       if(!name.toLowerCase().endsWith(".pdf"))
       {
    	   name +=".pdf";
    	   selectedFile = new File(name);
       }
       // The check runs after the extension is added, so the prompt names the file really written.
       if(selectedFile.exists())
       {
      	 if(Dialogs.confirm( null, Messages.format(m_overwrite, selectedFile.getAbsolutePath())) != JOptionPane.YES_OPTION)
      		 return;
       }
       
       // Opening the stream creates or truncates the file, so it must come after the confirmation.
       outstream = new FileOutputStream( selectedFile);
       JRPdfExporter exporter = new JRPdfExporter();
       exporter.setParameter( JRPdfExporterParameter.CHARACTER_ENCODING, "UTF-8");
       exporter.setParameter( JRExporterParameter.JASPER_PRINT, print);
       exporter.setParameter( JRExporterParameter.OUTPUT_STREAM, outstream);
       
       // The map is rebuilt from the settings on each save, so a changed font setting applies to
       // the next export.
       HashMap fontMap = getFontMap();
       if(fontMap != null)
       {
         exporter.setParameter( JRPdfExporterParameter.FONT_MAP, fontMap);
       }
       exporter.exportReport();
       // Closing and nulling inside the try marks success; the close below runs only when export
       // or this close failed.
       outstream.close();
       outstream = null;
     }
     catch (Exception e)
     {
       Dialogs.showMessage(null, e.getMessage());
     }
     if (outstream != null)
     {
       try {
         outstream.close();
       }
       catch (Exception e) {
       }
     }
   }
   /**
    * Delegating keeps file-chooser filtering and the label the same as the stock PDF contributor.
    */
   public boolean accept( File file)
   {
   	return m_contributor.accept(file);
   }

   public String getDescription()
   {
   	return m_contributor.getDescription();
   }
}
