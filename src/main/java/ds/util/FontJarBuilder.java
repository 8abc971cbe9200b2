package ds.util;

import com.lowagie.text.pdf.BaseFont;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

final class FontJarBuilder
{
	public File fontFile;
	public File jarFile;
	String fontFileName;
	String fallbackName;
	String fallbackPath;
	String fallbackEncoding;
	public String familyName;
	
    FontJarBuilder() { }

	void writeFontEntry(JarOutputStream jarfile) throws IOException
	{
        jarfile.putNextEntry(new ZipEntry("fonts/" + fontFile.getName()));
        
        FileInputStream f = new FileInputStream(fontFile);
        byte[] buf = new byte[10240];
        int len;
        while ((len = f.read(buf)) > 0)
        	jarfile.write(buf, 0, len);
        
        f.close();
        
        jarfile.closeEntry();		
	}
	
	void readFamilyName()
	{
		try
		{
			BaseFont base = BaseFont.createFont(fontFile.getAbsolutePath(), "Identity-H", true);
			String[][] name = base.getFullFontName();
			if (name != null && name.length > 0)
			{
				String[] array = name[0];
				if (array.length > 3)
					familyName = array[3];
			}
		}
		catch (Exception err) { }
	}
}
