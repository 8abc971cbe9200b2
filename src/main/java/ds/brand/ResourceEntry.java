package ds.brand;

import java.io.InputStream;
import java.util.zip.ZipEntry;

/**
 * Класс-обёртка для файла
 */
public final class ResourceEntry 
{
	/**
	 * Файл в архиве
	 */
	public ZipEntry entry;
	/**
	 * Поток, из которого читается файл
	 */
	public InputStream stream;
}
