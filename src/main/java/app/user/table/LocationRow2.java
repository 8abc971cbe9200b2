/*
 * Holds one location row as public fields that the table models read and write directly. The
 * strings start empty, and the host, datastore and entry lists start as empty ArrayLists.
 */
package app.user.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public final class LocationRow2 {

	public String label;
	
	public int kind;
	
	public ImageIcon icon;
	
	public String datacenter = "";
	
	public String folderPath = "";
	
	public String vmName = "";

	public String host = "";

	public String datastore = "";

	public List hosts = new ArrayList();

	public List datastores = new ArrayList();
	
	public List entries = new ArrayList();
	
	public long sizeBytes;
	public long createdTime;
	public long modifiedTime;
	
	public boolean disabled = false;
}
