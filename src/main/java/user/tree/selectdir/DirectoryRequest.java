package user.tree.selectdir;

import java.awt.Component;

/**
 * State shared by the nodes of one directory tree: the computer and share being browsed, the
 * account used to reach them, the file filter, and the share settings that the first listing
 * brings back from the server. The nodes fill in the settings part as they load.
 */
public final class DirectoryRequest
{
	/** The window that error messages of the tree are shown over. */
	public Component parent;
	/** The computer, as a UNC name ("\\\\name") or a plain name. */
	public String basePath;
	/** The share being browsed; the server fills it in when none is given. */
	public String shareName;
	/** The share kind; a negative kind is a local computer rather than a share. */
	public int shareType;
	/** The account name, password and domain the share is reached with. */
	public String userName;
	public String password;
	public String domain;
	/** Name pattern of the files listed beside the folders; none lists folders only. */
	public String filter;
	/** The listing mode sent with the folder list request. */
	public int mode;
	/** Settings the server returns for the share. */
	public int flags;
	public long startTime;
	public long endTime;
	public long rootPath;
}
