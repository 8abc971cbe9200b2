package ds.util;

import ds.errmsg.ExceptionHandler;
import ds.util.contributor.DSPdfSaveContributor;
import ds.util.contributor.HtmlSaveContributor;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRElementGroup;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRSection;
import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.JRTextElement;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JRSaveContributor;
import net.sf.jasperreports.view.JRViewer;
import net.sf.jasperreports.view.JasperViewer;
import net.sf.jasperreports.view.save.JRHtmlSaveContributor;
import net.sf.jasperreports.view.save.JRPdfSaveContributor;

/**
 * Packs the report font into a JasperReports font extension jar and applies
 * the font to reports.
 */
public final class ReportFontHelper
{
	private static FontJarBuilder fontJar = null;
	private static boolean initialized = false;

	private static synchronized String getFontFamilyName()
	{
		try
		{
			if (!initialized)
			{
                FontJarBuilder builder = new FontJarBuilder();
                
                //-- Use a user-specified font or, on Windows, ARIALUNI.TTF.
                
                String fontPath = null;
   	        	PropertyStore options = AppContext.getFirst().store;
   	        	fontPath = options.getOrDefault("Report","PDFFont","");

   	        	if (fontPath == null || fontPath.trim().length() == 0)
   	        	{
   	        		//-- Use default font if none specified by user.
   	        		builder.fontFile = findArialUnicodeFont();
   	        	}
   	        	else
   	        	{
   	        		File f = new File(fontPath);
   	        		if (f.exists() && f.isFile())
   	        			builder.fontFile = f;
   	        		else
   	        			builder.fontFile = findArialUnicodeFont();
   	        	}
				
				if (builder.fontFile == null)
					initialized = true;
				else
				{
				    builder.fontFileName = builder.fontFile.getName();
				    builder.fallbackName = null;
				    builder.fallbackPath = null;
				    builder.fallbackEncoding = null;

				    //-- By default, use file name as family name. If we can read font meta data, file name will be
				    //.. replaced by family name.
				    builder.familyName = builder.fontFile.getName();
				    if (builder.familyName.contains("."))
				    	builder.familyName = builder.familyName.substring(0, builder.familyName.lastIndexOf("."));
				    
				    builder.readFamilyName();

			    	builder.jarFile = File.createTempFile(builder.fontFile.getName() + ".", ".jar");
				    builder.jarFile.deleteOnExit();

				    JarOutputStream jar = new JarOutputStream(new FileOutputStream(builder.jarFile));
				    builder.writeFontEntry(jar);
				    
				    final long now = System.currentTimeMillis();
					final String extensionEntryName = "fonts/fontsfamily" + now + ".xml";
				
					jar.putNextEntry(new ZipEntry(extensionEntryName));
				    
					StringBuilder fontXml = new StringBuilder();
					fontXml.append("<?xml version='1.0' encoding='UTF-8'?>\n");
					fontXml.append("<fontFamilies>\n");
					fontXml.append("    <fontFamily name='").append(builder.familyName).append("'>\n");

				    fontXml.append("        <normal><![CDATA[fonts/").append(builder.fontFileName).append("]]></normal>");

				    fontXml.append("        <pdfEmbedded><![CDATA[true]]></pdfEmbedded>\n");
					
					fontXml.append("    </fontFamily>\n");
					fontXml.append("</fontFamilies>");
					
					jar.write(fontXml.toString().getBytes("UTF-8"));
					
					jar.closeEntry();
				    
				    jar.putNextEntry(new ZipEntry("jasperreports_extension.properties"));
				    
					StringBuilder props = new StringBuilder();
					props.append("net.sf.jasperreports.extension.registry.factory.fonts=net.sf.jasperreports.engine.fonts.SimpleFontExtensionsRegistryFactory\n");
					props.append("net.sf.jasperreports.extension.simple.font.families.ireportfamily").append(now).append("=").append(extensionEntryName).append("\n");
					
				    jar.write(props.toString().getBytes("UTF-8"));
				    
				    jar.closeEntry();

				    jar.close();
				    
				    fontJar = builder;
					initialized = true;
				}
			}
			
			if (fontJar == null)
				return null;
			else
				return fontJar.familyName;
		}
		catch (Exception err)
		{
			ExceptionHandler.handle(err);
		}
		
		return null;
	}
	
	public static synchronized ClassLoader addFontJarToClassLoader()
	{
	    ClassLoader oldClassLoader = Thread.currentThread().getContextClassLoader();

	    final String family = getFontFamilyName();
	    if (family == null)
	        return oldClassLoader;

		try
		{		
		    ClassLoader cl = JRLoader.class.getClassLoader();
	        boolean newJarFile = true;
	        
	        URL[] urls = (cl instanceof URLClassLoader) ? ((URLClassLoader)cl).getURLs() : new URL[0];
	        URL jarUrl = fontJar.jarFile.toURI().toURL();
	
	        for (int k=0;k < urls.length; k++)
	            if (urls[k].sameFile(jarUrl))
	            {
	                newJarFile = false;
	                break;
	            }

	        if (newJarFile)
	        {
	            URL jarUrls[] = new URL[1];
	            jarUrls[0] = jarUrl;
                cl = new URLClassLoader(jarUrls,cl);
	        }

	        //-- Make the new ClassLoader current.
	        
	        Thread.currentThread().setContextClassLoader(cl);
		}
		catch (Exception err)
		{
		}
		
		return oldClassLoader;
	}
		
	private static File findArialUnicodeFont()
	{
	    //-- Only looked up on Windows.
	    
	    if (File.separatorChar == '\\')
	    {
	        String roots[] = { "SystemRoot", "windir" };
	        for (int k=0; k < roots.length; k++)
	        {
	            String root = null;
	            if ((root = System.getenv(roots[k])) != null && root.length() > 0)
	            {
	                String fontFile = root + "\\Fonts\\ARIALUNI.TTF";
	                File f = null;
	                if ((f = new File(fontFile)).exists())
	                    return f;
	            }
	        }
	    }

	    return null;
	}
	
	public static void applyFontToReport(JasperReport report)
	{
		final String family = getFontFamilyName();
		if (family == null || family.length() == 0)
			return;
				
		try
		{
			JRStyle style = report.getDefaultStyle();
			if (style != null)
			{
				style.setFontName(family);
				style.setPdfFontName(family);
				style.setPdfEmbedded(true);
				style.setPdfEncoding("Identity-H");
			}
			
			JRBand[] bands = report.getAllBands();
			if (bands == null)
				return;
			for (int k=0; k < bands.length; k++)
				applyFontToElements(bands[k], family);
			
			return;
		}
		catch (Exception err) { }
		
		//-- Fallback: walk the individual bands and sections.
		try
		{
			applyFontToElements(report.getBackground(), family);
			applyFontToElements(report.getColumnFooter(), family);
			applyFontToElements(report.getColumnHeader(), family);
			applyFontToElements(report.getLastPageFooter(), family);
			applyFontToElements(report.getNoData(), family);
			applyFontToElements(report.getPageFooter(), family);
			applyFontToElements(report.getPageHeader(), family);
			applyFontToElements(report.getSummary(), family);
			applyFontToElements(report.getTitle(), family);

			JRGroup[] groups = report.getGroups();
			if (groups != null && groups.length > 0)
			{
				for (JRGroup group : groups)
				{
					applyFontToSection(group.getGroupHeaderSection(), family);
					applyFontToSection(group.getGroupFooterSection(), family);
				}
			}
						
			applyFontToSection(report.getDetailSection(), family);
			applyFontToSection(report.getDetailSection(), family);
		}
		catch (Exception err)
		{
		}
	}
	
	private static void applyFontToSection(JRSection section, String family)
	{
		if (section == null)
			return;
		JRBand[] bands = section.getBands();
		if (bands == null || bands.length == 0)
			return;
		for (JRBand band : bands)
			applyFontToElements(band, family);
	}
	
	private static void applyFontToElements(JRElementGroup group, String family)
	{
		if (group == null)
			return;
		
		JRElement[] elements = group.getElements();
		if (elements == null || elements.length == 0)
			return;
		
		for (int k=0; k < elements.length; k++)
		{
			if (elements[k] instanceof JRTextElement)
			{
				JRTextElement textElement = ((JRTextElement)elements[k]);
				
				textElement.setFontName(family);
                textElement.setPdfFontName(family);
				textElement.setPdfEmbedded(true);
				textElement.setPdfEncoding("Identity-H");
			}
			else if (elements[k] instanceof JRElementGroup)
			{
				applyFontToElements(((JRElementGroup)elements[k]), family);
			}
		}
	}
	
	/**
	 * Clears the cached font jar so that it is built again on next use.
	 */
    public static synchronized void reset()
    {
        initialized = false;
        fontJar = null;
    }
    
    static void access$000(JasperPrint jrprint)
    {
        addFontJarToClassLoader();
        
        JasperViewer jrviewer = null;
        
        int numberOfTries = 0;
        final int maxNumberOfTries = 5;
 
        do
        {
        	try
        	{
        		jrviewer = new JasperViewer(jrprint, false);
        	}
        	catch(Exception err)
        	{
        		if (numberOfTries++ < maxNumberOfTries)
        			continue;
        		
        		throw err;
        	}
        }
        while(jrviewer == null);

        JRViewer viewerContainer = (JRViewer)GuiUtils.findComponentOfType(jrviewer, JRViewer.class);
        if (viewerContainer != null)
        {
            JRSaveContributor[] contributors = viewerContainer.getSaveContributors();
            for (int k=0; k < contributors.length; k++)
            {
                if (contributors[k] instanceof JRPdfSaveContributor)
                {
                    JRPdfSaveContributor pdfContributor = (JRPdfSaveContributor)contributors[k];
                    contributors[k] = new DSPdfSaveContributor(pdfContributor, "common.overwrite.file");
                }
                else if (contributors[k] instanceof JRHtmlSaveContributor)
                {
                	JRHtmlSaveContributor htmlContributor = (JRHtmlSaveContributor)contributors[k];
                	contributors[k] = new HtmlSaveContributor(htmlContributor, "common.overwrite.file");
                }
                    
            }
            viewerContainer.setSaveContributors(contributors);
        }
        
		jrviewer.setVisible(true);
		jrviewer.requestFocus();
    }
}
