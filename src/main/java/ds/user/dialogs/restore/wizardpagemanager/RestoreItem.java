/*
 * Represents one restore node tied to its HostConfig session, with location fields, flags, a
 * selected mark and a sorted map of EntryInfo attributes. The copy constructor takes type, owner,
 * source and flags from another item but starts with empty attributes, no directory or file name,
 * and unselected. mergeEntries joins the item's attribute names and paths with the keys of a list
 * of map entries.
 */
package ds.user.dialogs.restore.wizardpagemanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

	public final class RestoreItem
	  {
	    public long nodeId; public Map attributes; public String type; public String owner;
	    public String source; public String volume; public String directory;
	    public String fileName; public long flags; public boolean selected;
	    
	    /**
	     * Supplies defaultAttr for mergeEntries; both must be non-null whenever a new name is
	     * merged.
	     */
	    private HostConfig session;
	    
	    public RestoreItem(HostConfig entry)
	    {
	      this.nodeId = 0L; this.type = null; this.owner = null; this.source = null;
	      this.volume = null; this.directory = null; this.fileName = null; this.attributes = new TreeMap();
	      
	      this.flags = 0L; this.selected = false;
	      this.session = entry;
	    }
	    
	    public RestoreItem(RestoreItem item, HostConfig entry)
	    {
	      this(entry);
	      this.type = item.type;
	      this.owner = item.owner;
	      this.source = item.source;
	      this.flags = item.flags;
	      this.selected = false;
	    }
		
	// Names missing from the item's attributes get the session's default path
	public final List mergeEntries(List files)
    {
        List combined = new ArrayList();
        // Keyed by EntryInfo name, so attributes that share a name keep only the last path put.
        Map fileMap = new HashMap();
        for (Iterator iter = this.attributes.entrySet().iterator(); iter.hasNext();)
        {
            EntryInfo info = (EntryInfo) ((Map.Entry) iter.next()).getValue();
            fileMap.put(info.name, info.path);
        }
        for (Iterator iter1 = files.iterator(); iter1.hasNext();) {
            Map.Entry file=(Map.Entry)iter1.next();
        	boolean exists = false;
            // A linear scan over the map keys; the file key must equal a name exactly.
            for (Map.Entry mapEntry : (Set<Map.Entry>) fileMap.entrySet())
            {
                if (((String) mapEntry.getKey()).equals(file.getKey()))
                {
                    exists = true;
                    break;
                }
            }
            if (exists)
                continue;fileMap.put(file.getKey(), this.session.defaultAttr.path);
        }
        
        // The result follows HashMap iteration order, not the input list or the attribute order.
        // Example: attributes {x to p1} and files [x, y] give x to p1 and y to the default path.
        ArrayList<Map.Entry<String,String>> entries = new ArrayList(fileMap.entrySet());
        
        for (Map.Entry entry : entries )
        {
            Map.Entry<String,String> tempEntry = (Map.Entry<String,String>) entry;
            combined.add(tempEntry);
        }
        
        return combined;
    }
}
