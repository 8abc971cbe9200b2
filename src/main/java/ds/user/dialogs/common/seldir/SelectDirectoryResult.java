package ds.user.dialogs.common.seldir;

/** Data structure declaring members storing information about selected directory */
public final class SelectDirectoryResult 
{
	
	/** Denotes whether selected path belongs to remote or local resource */
	public int    kind;
	
	/** Name of remote/local server where selected path is located */
	public String server;
	
	/** Network path of the selected computer */
	public String path;
	
	/** User name to use for authorization */
	public String user;
	
	/** Password for use for authorization */
	public String secret;
	
	/** Domain in which specified authorization credentials should be applied */
	public String domain;
	
	/** Flags of the selected entry */
	public int    flags;		
	
	/**
	 * Count of the chosen tree entry, or 0 when the computer was typed in.
	 */
	public int    level;
	
	/** Remote share selected in the directory tree */
	public String share;
	
	/**
	 * Trimmed path field text. Blank text blocks Next.
	 */
	public String name;
}
