/*
 * Drives a restore wizard. It reads backup media or account details through the ApiManager into a
 * UserProfile2 session, picks a page manager from the session status and the kind of user, shows a
 * modal WizardDialog, and sends the restore request once the user confirms. startRestore and
 * restoreNow each set session, connection and dialog, then call createPage and runWizardDialog, in
 * that order. isValid, registered as the dialog's Validator, reads the fields those methods set
 * and the public fields the caller fills in (backupSetId, ownerName, selectionList and the source
 * fields). Both request paths end in beginProcess, which reports progress under an id that the
 * server returns.
 */
package ds.user.dialogs.restore;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import app.user.adv.beans.BackupList;
import app.user.adv.beans.CertificateList;
import ds.user.dialogs.restore.wizardpagemanager.AbstractRestorePage;
import ds.user.dialogs.restore.wizardpagemanager.BaseRestoreWizardManager;
import ds.user.dialogs.restore.wizardpagemanager.BaseWizardManager;
import ds.user.dialogs.restore.wizardpagemanager.DatabaseLocationWizardManager;
import ds.user.dialogs.restore.wizardpagemanager.DatabaseRestoreManager;
import ds.user.dialogs.restore.wizardpagemanager.DatabaseWizardManager;
import ds.user.dialogs.restore.wizardpagemanager.DbRestorePages;
import ds.user.dialogs.restore.wizardpagemanager.FileRestorePages;
import ds.user.dialogs.restore.wizardpagemanager.ItemRestoreManager;
import ds.user.dialogs.restore.wizardpagemanager.LocationWizardManager;
import ds.user.dialogs.restore.wizardpagemanager.RestoreOptionsPages;
import ds.user.dialogs.restore.wizardpagemanager.ServerRestorePages;
import ds.user.dialogs.restore.wizardpagemanager.SiteCollectionRestoreManager;
import ds.user.dialogs.restore.wizardpagemanager.SiteListRestoreManager;
import ds.user.dialogs.restore.wizardpagemanager.SiteRestoreManager;
import ds.user.dialogs.restore.wizardpagemanager.StandardWizardManager;
import ds.user.dialogs.restore.wizardpagemanager.TreeWizardManager;
import ds.user.dialogs.restore.wizardpagemanager.vss.VssRestorePageManager;
import app.userapi.AccountRecord;
import app.userapi.AuthToken2;
import app.userapi.BackupListRequest;
import app.userapi.ResourceRecord;
import app.userapi.ProfileRecord5;
import app.userapi.SessionRecord2;
import app.userapi.MailboxPickerDialog;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.userapi.LocationDialog;
import ds.util.GuiUtils;
import ds.util.dialog.Validator;
import ds.util.dialog.WizardDialog;

import java.awt.Frame;
import java.io.UnsupportedEncodingException;

import javax.swing.JOptionPane;

/**
 * This class provides a dialog for the user to select restore options before
 * beginning a restore.
 * Restore dialog brings up appropriate restore dialogs based on type of data to be restored.
 */
public final class RestoreWizard2 extends RestoreWindowBase
{
	/** the kind of restore being started.*/
	private int restoreType = 0;
	/** Cleared when the user confirms a restore from media that is not in sync */
	private boolean proceedOnSync = true;
	/** the wizard title.*/
	private String title = "";
	/** the owner name of backup media.*/
	private String sourcePath;
	/** the restore time passed by the caller.*/
	private long restoreTime;
	/** the size of individual media.*/
	private long mediaSize;
	/** the version of format.*/
	private long formatVersion = 0;

	/** The backup set ID*/
	public int backupSetId;
	/** The source (or machine) name from which the backup was created.*/
	public String ownerName;
	/**
	 * Source host, domain and account are copied unchanged into the request by both send paths;
	 * the caller must set them before the wizard is confirmed.
	 */
	public String sourceHost;
	public String sourceDomain;
	public String sourceAccount;
	/**
	 * Read only by sendRequest, where each certificate of each item becomes one AuthToken2 in the
	 * request.
	 */
	public BackupList selectionList = null;
	public long mediaSequence = 0;  /*tape sequence number if restoring from disc/tape. */
	public String description = "";
	/**
	 * Sent as endedAt when the media is read, and as firstSeenTime in the legacy request.
	 */
	public long serverId = 0;

	/** page handler manage different page sequence of different data types.
	 * each data type must set its own page handler.*/
	public AbstractRestorePage pageManager;


	/**
	 * Returns the wizard result, or 0 on any error, cancel or unreadable media. Restore type 9
	 * reads account information through an AccountRecord. Every other type reads disc or tape
	 * media through a ResourceRecord, which may prompt the user to insert media.
	 */
	public final int startRestore(Frame parent, ApiManager con, UserProfile2 s, long ticks, int iRestoreType)
	{
		restoreType = iRestoreType;

		if (restoreType != 9)
		{
			ResourceRecord l = new ResourceRecord();
			l.title = s.owner;
			sourcePath = s.owner;
			restoreTime = ticks;
			l.startedAt = s.limit;
			// mediaSequence and description are public, so the caller must set them before this
			// call for the media query to use them.
			l.level = (int)mediaSequence;
			l.summary = description;
			l.endedAt = serverId;

			// ask user to change tape
			String sZero;
			boolean bContinue = false;
			// Queries the media until it is found (slot nonzero) or the user gives up. When it is
			// not found, channel holds the wanted sequence, which is shown padded to three digits:
			// 7 gives "007" and 12 gives "0012".substring(1) = "012".
			while (true)
			{
				try
				{
					con.execute(l, ResourceRecord.KIND_4);
				}
				catch (Exception ex)
				{
					ExceptionHandler.handle(ex);
					return 0;
				}
				// A result of 1 from showError ends the loop with bContinue still false, so the
				// method returns 0.
				if (Dialogs.showError(parent, l) == 1) break;

				bContinue = l.slot != 0;
				l.startedAt = l.channel;
				if (bContinue) break;

				int nTemp = JOptionPane.showConfirmDialog(parent,
						Messages.format("dialogs.restore.RestoreWizard.InsertMedia",
								((sZero = ("00" + l.startedAt))
										.substring(sZero.length() - 3))),
						Messages.getString("label.dsuser"),
						JOptionPane.OK_CANCEL_OPTION);

				if (nTemp != JOptionPane.OK_OPTION) break;
			}

			// Reached with bContinue false when showError returned 1 or the user pressed Cancel.
			if (bContinue == false) return 0;

			try
			{
				// Reads the media label. reference is split on backslashes below into host, owner
				// and code.
				con.execute(l, ResourceRecord.KIND_LABEL);
				if (1 == Dialogs.showError(parent, l)) return 0;
			}
			catch (Exception ex)
			{
				ExceptionHandler.handle(ex);
				return 0;
			}

			title = Messages.format("dialogs.restore.RestoreWizard.DiscTapetitle",
					"\\\\" + l.reference);
			s.title = l.reference;
			if (l.reference.trim().length() == 0)
			{
				Dialogs.showMessage(parent, Messages.getString("dialogs.restore.panel.SelectRestoreMedia.ReadMediaErr"));
				return 0;
			}

			// For reference "HOST\dir\SET" this gives title "HOST", owner "dir" and code "SET".
			// For "HOST" alone, title and code are both "HOST" and owner is "", because owner
			// needs two distinct backslashes.
			if (l.reference.indexOf('\\') >= 0)
			{
				s.title = l.reference.substring(0, l.reference.indexOf('\\'));
			}
			else
			{
				s.title = l.reference;
			}

			s.code = (l.reference.substring(l.reference.lastIndexOf('\\') + 1));
			s.owner = l.reference.indexOf('\\') < l.reference.lastIndexOf('\\')
					? l.reference.substring(l.reference.indexOf('\\') + 1,
					l.reference.lastIndexOf('\\')) : "";
			s.alias = "\\\\" + s.title;
			s.status = l.type;
			s.createdTicks = l.origin;
			mediaSize = l.quota;
			formatVersion = l.channel;

			// Older formats carry fewer fields: version 2 adds level through elapsed plus the
			// location and region handling, and version 3 adds flags and version.
			if (formatVersion >= 2)
			{
				s.level = l.slot;
				s.revision = l.capacity;
				s.counter = l.threshold;
				s.total = l.window;
				s.elapsed = l.budget;
				// A negative level with a location that does not start with '*' replaces the host
				// title with region; otherwise the location is kept as the token.
				if (s.level < 0 && l.location.length() != 0 && l.location.charAt(0) != '*')
				{
					s.title = (l.region);
					s.alias = "\\\\" + s.title;
				}
				else
				{
					s.token = (l.location);
				}
				s.description = (l.region);
			}
			if (formatVersion >= 3)
			{
				s.flags = l.zone;
				s.version = l.shard;
			}
		}
		else
		{
			// The account path follows the same layout; for "A\B\C" title is "A", owner "B" and
			// code "C".
			AccountRecord l = new AccountRecord();
			l.title = s.owner;
			sourcePath = s.owner;
			restoreTime = ticks;

			try
			{
				con.execute(l, AccountRecord.KIND_INFO);
				if (1 == Dialogs.showError(parent, l)) return 0;
			}
			catch (Exception ex)
			{
				ExceptionHandler.handle(ex);
				return 0;
			}

			title = Messages.format("dialogs.restore.RestoreWizard.BLMtitle", "\\\\" + l.path);
			s.title = l.path;
			if (l.path.indexOf('\\') >= 0)
			{
				s.title = (l.path.substring(0, l.path.indexOf('\\')));
			}
			else
			{
				s.title = (l.path);
			}
			s.code = (l.path.substring(l.path.lastIndexOf('\\') + 1));
			s.owner = l.path.substring(l.path.indexOf('\\') + 1,
					l.path.lastIndexOf('\\'));
			s.alias = "\\\\" + s.title;
			s.status = l.count;
			s.createdTicks = l.ctime;
			mediaSize = l.ctime;
			s.level = l.mode;
			s.revision = l.uid;
			s.counter = l.inode;
			s.total = l.blocks;
			s.elapsed = l.gid;

			// Same rule as the media branch: a negative level with an owner not starting with '*'
			// swaps the title for tag.
			if (s.level < 0 && l.owner.length() != 0 && l.owner.charAt(0) != '*')
			{
				s.title = (l.tag);
				s.alias = "\\\\" + s.title;
			}
			else
			{
				s.token = (l.owner);
			}

			s.description = (l.tag);
			s.flags = l.limit;
			s.version = l.maxLen;
		}

		// createPage reads session and connection, so both must be stored first.
		session = s;
		connection = con;

		// The page managers are built around this dialog, so it must exist before createPage runs.
		dialog = new WizardDialog(parent, true);

		pageManager = createPage();
		if (pageManager == null)
		{
			return 0;
		}

		// Registers this window as the validator, whose isValid sends the restore request.
		dialog.addValidator((Validator) this);

		return runWizardDialog(parent, con, s);
	}

	/**
	 * Limited users get one of three managers, chosen only by status 9, status 29 or anything
	 * else. Other users get a manager per status, and statuses not listed fall back to a date/time
	 * check. The restore parameters and selection are passed in after the manager is built.
	 */
	private AbstractRestorePage createPage()
	{
		AbstractRestorePage page = null;

		if (UserSession.isLimitedUser())
		{
				switch (session.status)
				{
				case 9:
					page = new StandardWizardManager(dialog, connection, session);
					break;
				case 29:
					page = new TreeWizardManager(dialog, connection, session);
					break;
				default:
					page = new BaseWizardManager(dialog, connection, session);
					break;
				}
		}
		else
			switch (session.status)
			{
			case 0:
			case 5:
				page = new ItemRestoreManager (dialog, connection, session);
				break;
			case 1:
				page = new FileRestorePages(dialog, connection, session);
				break;
			case 3:
				page = new DbRestorePages(dialog, connection, session);
				break;
			case 4:
				page = new DatabaseWizardManager(dialog, connection, session);
				break;
			case 6:
			case 7:
			case 16:
			case 17:
				page = new SiteListRestoreManager(dialog, connection, session);
				break;
			case 9:
				page = new SiteCollectionRestoreManager(dialog, connection, session);
				break;
			case 10:
				page = new SiteRestoreManager(dialog, connection, session);
				break;
			case 18:
				page = new ServerRestorePages(dialog, connection, session);
				break;
			case 23:
				page = new DatabaseRestoreManager(dialog, connection, session);
				break;
			case 29:
				page = new RestoreOptionsPages(dialog, connection, session);
				break;
			case 34:
				page = new ds.user.dialogs.restore.wizardpagemanager.RestoreWizardPage(dialog, connection, session);
				break;
			case 35:
				page = new LocationWizardManager (dialog, connection, session);
				break;
			case 36:
				page = new DatabaseLocationWizardManager (dialog, connection, session);
				break;
			default:
				// A date/time status goes to the VSS page manager; any other unlisted status uses
				// the base restore manager.
				if(GuiUtils.isDateTimeType(session.status))
					page = new VssRestorePageManager(dialog,connection,session);
				else
					page = new BaseRestoreWizardManager(dialog, connection, session);
			}


		if (page != null)
		{
			// These values come from startRestore or restoreNow, so createPage must run after they
			// are set.
			page.setRestoreParams(restoreType, mediaSize, formatVersion, sourcePath, restoreTime);
			page.setSelection(mediaSequence,description);
		}
		return page;
	}

	/**
	 * Asks for a single item (sizeBytes 1) of the plan. Returns true only when that item's
	 * birthDate time is nonzero; an error result, an empty list or an exception all give false.
	 */
	private static boolean hasBackedUpFiles(Frame parent, ApiManager con,
			long backupPlan)
	{
		try
		{
			SessionRecord2 r = new SessionRecord2();
			r.length = backupPlan;
			r.sizeBytes = 1;
			con.execute(r, SessionRecord2.KIND_MEDIUM);
			if (Dialogs.showError(parent, r) == 1) return false;

			if (r.responseItems.isEmpty()) return false;
			else
			{
				ProfileRecord5 rec = (ProfileRecord5) r.responseItems.get(0);
				if (rec.birthDate.getTime() != 0) return true;
			}
		}
		catch (Exception ex)
		{
			ExceptionHandler.handle(ex);
		}

		return false;
	}

	/**
	 * Start a restore of the given backup plan location.
	 * @param parent a the front application window
	 * @param con details of the servers RTAPI interface.
	 * @param planLocationId identifier for the backup plan to restore
	 * @return the wizard result, 0 on error
	 */
	public final int restoreNow(Frame parent, ApiManager con, long planLocationId)
	{
		// The plan is checked for backed-up files before its details are loaded, and the user is
		// warned when there are none.
		if (!hasBackedUpFiles(parent, con, planLocationId))
		{
			Dialogs.showMessage(UserSession.Application,
					Messages.getString("noBackedupFilesForSpecifiedConditions"),
					JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
			return 0;
		}
		try
		{
			//first of all, let us get the backup plan information
			//to build the data structure needed for this dialog
			BackupListRequest l = new BackupListRequest();
			l.backupId = planLocationId;
			// Type 16 combined with the plan id selects the plan's list entry; the first response
			// item becomes the session.
			l.type = 16;

			con.execute(l, BackupListRequest.KIND_LIST);
			if (Dialogs.showError(parent, l) == 1) return 0;

			session = (UserProfile2) l.responseItems.get(0);
		}
		catch (Exception ex)
		{
			ExceptionHandler.handle(ex);
			return 0;
		}

		// restoreType is not set on this path and keeps its current value, 0 on a new instance.
		// That makes both send paths skip the source details and lets runWizardDialog show the
		// result.
		title = Messages.format("dialogs.restore.RestoreWizard.RestoreNowtitle",
				"\\\\" + session.title + "\\" + session.owner);
		mediaSize = session.createdTicks;
		connection = con;

		dialog = new WizardDialog(parent, true);

		pageManager = createPage();
		if (pageManager == null)
		{
			return 0;
		}

		dialog.addValidator((Validator) this);

		return runWizardDialog(parent, con, session);
	}

	/**
	 * Chooses the progress entry from restoreType: disc/tape (3) and account (9) restores get
	 * their own message, and any other type gets the default entry without one.
	 */
	private void beginProcess(long checksum)
	{
		JavaUserAdvanced app = UserSession.Application;
		switch (restoreType)
		{
		case 3:
			app.updateProgress(checksum, 112,
					Messages.getString("dialogs.restore.RestoreWizard.DiscTapeProcess")); //$NON-NLS-1$
			break;
		case 9:
			app.updateProgress(checksum, 138,
					Messages.getString("dialogs.restore.RestoreWizard.BLMProcess")); //$NON-NLS-1$
			break;
		default:
			app.updateProgress(checksum, 102);
		}
	}

	/**
	 * Returns 0 when the pages cannot be built or an exception occurs; otherwise it returns the
	 * dialog's result once the modal dialog closes.
	 */
	private int runWizardDialog(Frame parent, ApiManager con, UserProfile2 s)
	{
		boolean isLimitedUser = UserSession.isLimitedUser();

		//here start build the PageHandler to show those dialog to the user.
		if (!pageManager.buildPages())
		{
			return 0;
		}

		windowLifecycle.enqueue(dialog);

		dialog.setTitle(title);

		dialog.setButtonIcon(ds.user.pictures.Icons.restoreWizard);

		dialog.setPage(pageManager);

		// The dialog is centred only when a parent frame is given.
		if (parent != null)
		{
			dialog.setLocation(GuiUtils.getCenteredLocation(parent, dialog));
		}

		try
		{
			if (isLimitedUser)
			{
				// For limited users a count query runs before the dialog opens, and an error
				// result stops the wizard before it is shown.
				MailboxPickerDialog cc = new MailboxPickerDialog();
				cc.backupType = s.status;
				con.execute(cc, MailboxPickerDialog.KIND_COUNT);
				//if this RC, something is wrong and the wizard should not proceed
				if (1 == Dialogs.showError(parent, cc)) return 0;
			}

			dialog.show();

			// The same query runs after the dialog closes; its error is only displayed and does
			// not change the return value.
			if (isLimitedUser)
			{
				MailboxPickerDialog cc = new MailboxPickerDialog();
				cc.backupType = s.status;
				con.execute(cc, MailboxPickerDialog.KIND_COUNT);
				Dialogs.showError(parent, cc);
			}

			// Only restoreType 0, which includes the restoreNow path, shows the result afterwards.
			if(restoreType == 0){
				showResult(con,parent);
			}
			return dialog.getResult();
		}
		catch (Exception ex)
		{
			ExceptionHandler.handle(ex);
		}
		return 0;
	}

	/**
	 * Sends the restore request when the wizard is confirmed.
	 */
	@Override
	public final boolean isValid()
	{
		//default to true
		boolean ok = true;
		// Limited users use sendRequest; other users use sendLegacyRequest.
		boolean is3x = UserSession.isLimitedUser();

		//if the media is not in sync, ask the user to confirm restore.
		if ((session.priority & 4) != 0 ||
				(session.priority & 8) != 0)
		{
			int response = Dialogs.confirm(UserSession.Application,
								Messages.getString("dialogs.restore.RestoreWizard.NotInSync"));
			// Declining returns false, so no request is sent. Accepting clears proceedOnSync,
			// which is sent as active or verified.
			if (response != JOptionPane.YES_OPTION)
			{
				ok = false;
			}
			else this.proceedOnSync = false;
		}

		if(ok) ok = is3x ? sendRequest() : sendLegacyRequest();

		return ok;
	}
	private boolean sendRequest(){
		boolean ok = true;
		try
		{
			LocationDialog u = new LocationDialog();
			// The page manager fills the request first; the source fields below then override what
			// it set.
			pageManager.handleEvent(u);

			if (restoreType != 0)
			{
				u.version = backupSetId;
				u.firstName = ownerName;

				int nFile = 0;
				int nCount = 0;
				// Keeps the path through its fourth backslash, then drops one character. For
				// "\\A\B\C\D" the loop stops with nCount 6, so lastName is "\\A\B". With fewer
				// than four backslashes nCount reaches the length and the last character is
				// dropped, so "AB" gives "A". An empty path gives "".
				while (nFile < 4 && nCount < sourcePath.length())
				{
					if (sourcePath.charAt(nCount) == '\\')
					{
						nFile++;
					}
					nCount++;
				}

				if (nCount > 0)
				{
					u.lastName = sourcePath.substring(0, nCount - 1);
				}
				else
				{
					u.lastName = sourcePath;
				}

				u.email = sourceHost;
				u.address = sourceDomain;
				u.phone = sourceAccount;

				// process selection list
				if (selectionList != null)
				{
					// One AuthToken2 per certificate, with code 6, the item id as timestamp, and
					// the certificate id and name.
					for (int i = 0; i < selectionList.items.size(); i++)
					{
						CertificateList tokens =
							selectionList.getItem(i).certificates;
						for (int j = 0; j < tokens.items.size(); j++)
						{
							AuthToken2 obj = new AuthToken2();
							obj.code = 6;
							obj.timestamp = selectionList.getItem(i).id;
							obj.expiry =
								selectionList.getItem(i).certificates.getCertificate(j).id;
							obj.token =
								selectionList.getItem(i).certificates.getCertificate(j).name;
							u.requestItems.add(obj);
						}
					}
				}
				u.city = sourcePath;
				u.score = restoreTime;

				// Disc/tape restores also send the media sequence and the description as UTF-8
				// bytes. Quota is 3 for account restores and 2 for every other type.
				switch (restoreType)
				{
					case 3:
						u.priority = (int) mediaSequence;
						try
						{
							u.thumbnail = description.getBytes("UTF8");
						}
						catch (UnsupportedEncodingException e)
						{
							u.thumbnail = description.getBytes();
						}
						u.quota = 2L;
						break;
					case 9:
						u.quota = 3L;
						break;
					default:
						u.quota = 2L;
						break;
				}
			}

			u.active = this.proceedOnSync;

			connection.execute(u, LocationDialog.KIND_FULL);

			// Any nonzero result from showError counts as failure. On success the server's
			// checksum is used as the progress id.
			if (0 != Dialogs.showError(dialog, u)) return false;
			beginProcess(u.checksum);
			return true;

		}
		catch (Exception ex)
		{
			ExceptionHandler.handle(ex);
			ok = false;
		}
		return ok;
	}

	/**
	 * Sends the restore request for users that are not limited.
	 * @return true on success	 */
	private boolean sendLegacyRequest()
	{
		//default to true
		boolean ok = true;

		try
		{
			UserProfile u = new UserProfile();

			// The status, owner and sync choice are set before saveSettings, so the page manager
			// can see them.
			u.locale = session.status;
			u.remarks = session.owner;
			u.verified =  this.proceedOnSync;

			// saveSettings must run before optionFlags is tested below, since it is what sets that
			// bit.
			pageManager.saveSettings(u);
			if (this.restoreType != 0)
			{
				//date/time based types and type 34 may suppress the source details
				boolean bBlock = false;
				// Bit 0x200000 of optionFlags, set by the page settings, is honoured only for
				// date/time types and status 34. When set, the source details are left out and
				// backupSetId is cleared.
				if(GuiUtils.isDateTimeType(session.status)
					 || session.status == 34)
				{
					bBlock = ((u.optionFlags & 0x200000L) != 0);
				}
				
				if (bBlock)
				{
					u.backupSetId = 0;
				}
				else
				{
					u.setId = backupSetId;
					u.sourceName = ownerName;

					int nFile = 0;
					int nCount = 0;
					// Same trimming as in sendRequest: the path is kept through its fourth
					// backslash minus one character.
					while (nFile < 4 && nCount < sourcePath.length())
					{
						if (sourcePath.charAt(nCount) == '\\')
						{
							nFile++;
						}
						nCount++;
					}

					if (nCount > 0)
					{
						u.title = sourcePath.substring(0, nCount - 1);
					}
					else
					{
						u.title = sourcePath;
					}

					u.signature = (sourceHost);
					u.zipCode = (sourceDomain);
					u.department = (sourceAccount);
					u.group = (int) mediaSequence;
					u.ipAddress = (description);
					u.firstSeenTime = (serverId);
					// balance is 9 for account restores and 0 for all other types.
					if (restoreType == 9)
					{
						u.balance = 9L;
					}
					else
					{
						u.balance = 0L;
					}
					u.website = (sourcePath);
					u.updatedTime = (restoreTime);
				}
			}
			connection.execute(u, UserProfile.TYPE_TWO);

			if (0 != Dialogs.showError(dialog, u)) return false;

			// The server returns the progress id in version.
			beginProcess(u.version);
		}
		catch (Exception ex)
		{
			ExceptionHandler.handle(ex);
			ok = false;
		}
		return ok;
	}

}
