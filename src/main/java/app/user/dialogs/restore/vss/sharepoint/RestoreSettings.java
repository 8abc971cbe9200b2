/*
 * Holds the options of one restore run as public mutable fields that other code fills in and
 * reads: server identity and credentials, data, log and target paths, source and target devices
 * and item lists, and relocated files and logs. Every list starts empty rather than null.
 */
package app.user.dialogs.restore.vss.sharepoint;

import app.userapi.AddressRecord4;
import app.userapi.ContactRecord3;
import app.userapi.MailEntry;
import app.userapi.UserProfile2;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings for a restore operation
 *
 */
public final class RestoreSettings {

	public UserProfile2 server;

	public String serverName;
	public String instanceName;
	public String sqlUser;
	public String sqlPassword;
	public String hostName;
	public List databaseList = new ArrayList();
	public List fileList = new ArrayList();

	public String dataPath, logPath;
	public String backupName, backupDescription;
	public String targetDir;

	public String fileName;
	public String label;
	public int restoreType;
	public ContactRecord3 sourceDevice;
	public ContactRecord3 targetDevice;
	public ArrayList sourceItems = new ArrayList();
	public ArrayList targetItems = new ArrayList();
	/** Lists and items chosen on the list and items pages. */
	public List<AddressRecord4> relocatedFiles = new ArrayList<>();
	public List<MailEntry> relocatedLogs = new ArrayList<>();

	/**
	 * All five flags default to true, so a caller that wants any of them off has to clear it.
	 */
	public boolean overwrite = true;
	public boolean recovery = true;
	public boolean checksum = true;

	public boolean replace = true;
	public boolean statistics = true;

	public RestoreSettings() {
		new ArrayList();
	}
}
