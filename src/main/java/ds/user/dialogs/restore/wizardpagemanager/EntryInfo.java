/*
 * Holds a path, name, length and offset for one entry; the no-argument constructor sets all four
 * empty, and the copy constructor copies only path and length.
 */
package ds.user.dialogs.restore.wizardpagemanager;

	public final class EntryInfo
	  {
	    public String path; public String name;
	    public long length; public long offset;
	    
	    public EntryInfo()
	    {
	    	this.path = null; this.length = 0L; this.name = null; this.offset = 0L;
	    }
	    
	    public EntryInfo(EntryInfo attr)
	    {
	      this.path = attr.path;
	      this.length = attr.length;
	    }
	  }
