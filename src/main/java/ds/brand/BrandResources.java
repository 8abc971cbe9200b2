package ds.brand;

import ds.errmsg.ExceptionHandler;
import ds.pictures.PictureIcons;
import ds.util.img.ImageUtils;
import ds.util.windows.AppFrame;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.zip.ZipFile;

import javax.swing.ImageIcon;

/**
 * Класс для работы с ресурсами
 * Ресурсы считываются из файла splash.zip, который ищется в каталогах пути классов приложения.
 * splash.zip содержит картинки и ресурс strings - пары строк, записанные в формате UTF
 * и завершённые пустой строкой. Файл ресурсов не обязательно должен существовать.
 */
public final class BrandResources 
{
	static private boolean initialized = false;
	static private ZipFile archive = null;
	static private boolean copyToTemp = false;
    static private Hashtable strings = null;  
    static private File logoFile = null;
  
	public static void enableTempCopy(boolean enable)
	{ 
		copyToTemp = true; 
	}
  
	/**
	 * Runs once: initialized is set even on failure, so a missing or broken splash.zip is not
	 * searched for again and archive stays null.
	 */
	private static void loadArchive() 
	{
		if (initialized)
			return; 
		try 
		{
			File file = null;
			String classPath = System.getProperty("java.class.path");
			StringTokenizer tokenizer = new StringTokenizer(classPath, File.pathSeparator);
			String searchedPaths = "";
			while (tokenizer.hasMoreTokens()) 
			{
				String pathEntry = tokenizer.nextToken();
				file = new File(pathEntry);
				// A class path entry that is a file, such as a jar, is searched in its containing
				// directory.
				if (!file.isDirectory())
					file = file.getParentFile();
				searchedPaths = searchedPaths + (file != null ? file.getAbsolutePath() : "") + File.pathSeparator;
				String dirPath = file != null ? file.getAbsolutePath() : "";
				int i;
				// Appends a separator only when the directory path lacks one; an empty path leaves
				// "splash.zip" relative to the working directory.
				if ((i = dirPath.length() - 1) >= 0)
					if (dirPath.charAt(i) != File.separatorChar)
						dirPath = dirPath + File.separator;
				file = new File(dirPath + "splash.zip");
				if (!file.exists())
					continue;
				if (copyToTemp) 
				{
					// With copying enabled the archive is opened from a temporary copy deleted on
					// exit, so the file on the class path is not held open.
					File tempFile = File.createTempFile("splash.", ".zip");
					copyFile(file, tempFile);
					tempFile.deleteOnExit();
					file = tempFile;
				}
				archive = new ZipFile(file, ZipFile.OPEN_READ);
				Runtime.getRuntime().addShutdownHook(new Thread() 
				{
					@Override
                    public final void run() 
                    { 
						BrandResources.closeArchive(); 
					}
				});
				// The first splash.zip found in class path order wins.
				break;
			}
		} 
		catch (Exception e) 
		{
			archive = null;
			ExceptionHandler.handle(e);
		}
		initialized = true;
	}
  
	/**
	 * Закрывает файл с ресурсами
	 */
	public static void closeArchive() 
	{
		if (archive != null)
			try 
			{
				archive.close();
			} catch (Exception e) {
			}
	}
  
	private static void copyFile(File source, File target)
     throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		try 
		{
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[1024];
			int i;
			while ((i = in.read(buffer)) > 0)
				out.write(buffer, 0, i);
		} 
		finally 
		{
			if (in != null)
				in.close();
			if (out != null)
				out.close();
		}
	}

	/**
	 * Returns null when there is no archive, no such entry, or the stream cannot be opened; the
	 * caller owns the returned stream.
	 */
	private static ResourceEntry findEntry(String resname) 
	{
	    loadArchive();
		if (archive == null)
			return null;
		ResourceEntry resourceEntry = new ResourceEntry();
		resourceEntry.entry = archive.getEntry(resname);
		if (resourceEntry.entry == null)
			return null;
		try 
		{
			resourceEntry.stream = archive.getInputStream(resourceEntry.entry);
		}
		catch (IOException e)
		{
			ExceptionHandler.handle(e);
			return null;
	    }
		return resourceEntry;
	}
  
	private static ImageIcon loadIcon(String resname)
	{
		loadArchive();
		if (archive == null)
			return null;
		ResourceEntry resourceEntry;
		if ((resourceEntry = findEntry(resname)) == null)
			return null;
		try 
		{
			// The entry size only presizes the buffer; reading continues until the stream ends.
			ByteArrayOutputStream output = new ByteArrayOutputStream((int)resourceEntry.entry.getSize());
			byte[] buffer = new byte[1024];
			int i = 0;
			while ((i = resourceEntry.stream.read(buffer)) > 0)
				output.write(buffer, 0, i);
			output.close();  
			return new ImageIcon(output.toByteArray(), resname);
		} 
		catch (Exception e)
		{
			ExceptionHandler.handle(e);
	    }
		return null;
	}
  
	/**
	 * 
	 * Загружает картинку из файла ресурсов
	 * @param resname имя читаемого файла
	 * @param defValue стандартная картинка, если в файле нет картинки
	 * @return прочитанная картинка в случае удачи и переданная - в случае неудачи
	 */
	public static ImageIcon getImage(String resname, ImageIcon defValue) 
	{
		loadArchive();
		if (archive == null)
			return defValue;
		ImageIcon icon;
		if ((icon = loadIcon(resname)) != null)
			return icon;
		return defValue;
	}
  
	private static synchronized String loadString(String key) 
	{
		loadArchive();
		if (archive == null)
			return "";
		// The strings table is built once, on first use. An empty name ends the list, and a read
		// failure keeps the pairs read so far.
		if (strings == null) 
		{
			strings = new Hashtable();
			ResourceEntry resourceEntry = findEntry("strings");
			try 
			{
				ObjectInputStream input = new ObjectInputStream(resourceEntry.stream);
				try 
				{
					String name;
					while ((name = input.readUTF()).length() != 0) 
					{
						String text = input.readUTF();
						strings.put(name, text);
					}
				}
				catch (Exception e) 
				{
					ExceptionHandler.handle(e);
				}
			}
			catch (Exception e) 
			{
				ExceptionHandler.handle(e);
			}
		}
		// A missing key and a stored empty string both come back as "", which getString treats as
		// absent.
		if (!strings.containsKey(key))
			return "";
		return (String)strings.get(key);
	}
  
	/**
	 * Загружает строку из файла ресурсов
	 * @param key имя читаемой строки
	 * @param defValue стандартная строка
	 * @return прочитанная в файле строка в случае удачи и переданная - в случае неудачи
	 */
	public static synchronized String getString(String key, String defValue)
    {
		String value;
		if ((value = loadString(key)).length() == 0)
			return defValue;       
		return value;
	}
  
	/**
	 * Возвращает путь к логотипу приложения
	 * @param _context основное окно приложения
	 * @return путь к логотипу приложения или null в случае ошибки
	 */
	public static synchronized String getLogoPath(AppFrame _context)
	{
		// The extracted logo is reused while its temporary file still exists.
		if ((logoFile != null) && (logoFile.exists()))
			return logoFile.getAbsolutePath();
		try
		{
			_context.getStatusCode();
			ImageIcon icon = BrandResources.getImage("user\\report.gif", PictureIcons.dsuserHugeIcon);
			logoFile = File.createTempFile("logo", ".jpg");
			ImageUtils.saveIcon(icon, "jpeg", logoFile, false);
			logoFile.deleteOnExit();
			return logoFile.getAbsolutePath();
		}
		catch (Exception e)
		{
			ExceptionHandler.handle(e);
			return null;
		}
	}
  
	private BrandResources(){}  
}
