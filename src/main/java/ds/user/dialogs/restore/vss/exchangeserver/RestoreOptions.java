/*
 * Carries restore settings as public fields that wizard pages read and write directly, with no
 * accessors. The prerequisite page copies the server, paths, credentials and database names into
 * its requests and uses busy to decide whether to run its check again.
 */
package ds.user.dialogs.restore.vss.exchangeserver;

import app.userapi.UserProfile2;

import java.util.ArrayList;
import java.util.Date;

public final class RestoreOptions {

	public String backupSetName;

	public String serverName;

	public String sourcePath;

	public String destinationPath;

	public String userName;

	public String password;
	
	public String storageGroup;
	
	public String mailboxDatabase;

	public String logPath;
	public String systemPath;
	
	public String recoveryFolder;
	public String logFile;
	public String checkpointFile;
	
	public String tempPath;
	
	public String domain;
	
	public UserProfile2 context;
	
	public String sessionId;

	public String resultPath;
	public int pollInterval;
	public String statusText;
	/**
	 * The prerequisite run clears this only when it completes without a failed rule or an
	 * exception; a reported error or a cancelled run leaves it true.
	 */
	public boolean busy;
	public boolean autoMount;
	public String[] mountPoints;
	public int port;
	public String hostName;
	public String instanceName;
	public String deviceName;
	public Date startTime;
	public Date endTime;
	public boolean verified;
	public boolean overwrite;
	public ArrayList errors;
	public ArrayList warnings;
	public ArrayList selectedItems;
	/** Mail filter of a granular restore; attachmentFilter 1 = with, 0 = without, -1 = both. */
	public String subject;
	public int attachmentFilter;
	public String recipients;
	public String senders;
	public String body;
	public boolean changed;

	public RestoreOptions()
	{
		new ArrayList();
		// Starting true makes the first entry into the prerequisite page start a check, and the
		// three lists begin empty rather than null.
		this.busy = true;
		this.autoMount = true;
		this.errors = new ArrayList();
		this.warnings = new ArrayList();
		this.selectedItems = new ArrayList();
	}
}
