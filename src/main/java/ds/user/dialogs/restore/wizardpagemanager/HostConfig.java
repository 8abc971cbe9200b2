/*
 * Holds one host's connection details and its restore items, kept in a sorted TreeMap keyed by
 * Long node id; getNode looks an item up by id and hasNodes reports whether any items exist.
 */
package ds.user.dialogs.restore.wizardpagemanager;

import java.util.Map;
import java.util.TreeMap;

public final class HostConfig
  {
    public Map nodes = new TreeMap();
    public RestoreItem rootItem;
    public EntryInfo defaultAttr;
    public String hostName;
    public long hostId;
    public String user;
    public String password;
    public long port;
    
    public final RestoreItem getNode(long paramLong)
    {
      return (RestoreItem)this.nodes.get(Long.valueOf(paramLong));
    }
    
    public final boolean hasNodes()
    {
      return !this.nodes.isEmpty();
    }
  }
