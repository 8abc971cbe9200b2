/*
 * Builds a tabbed properties dialog for one set described by a UserProfile2 and decides from the
 * profile's status, flags and the session flags which tab panels it gets. open() picks the path:
 * for status 41 it chains four api.execute requests (target, connections, items, details) that
 * fill the shared replicationItems and connections catalogs, then builds a replication-specific
 * set of panels. Other statuses may first pass a count check, then get the standard panels, which
 * share one PendingActionQueue and one FilterSettings. addPanelTitles adds the tabs and
 * collectPanels keeps the same panels in the list that validateAll and applyChanges walk, so open
 * must run first.
 */
package ds.user.adv.setspopup;

import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import app.user.UserSession;
import ds.user.adv.setspopup.panels.ConnectionsPanel;
import ds.user.adv.setspopup.panels.ItemsPanel;
import ds.user.adv.setspopup.panels.NotificationSettingsPanel;
import ds.user.adv.setspopup.panels.RetentionPanel;
import ds.user.adv.setspopup.panels.SchedulePanel;
import ds.user.adv.setspopup.panels.SetInfoPanel;
import ds.user.adv.setspopup.panels.SetOptionsPanel;
import ds.user.dialogs.newset.contiuousreplication.ModifyBackupSetDialog;
import ds.user.dialogs.newset.contiuousreplication.ReplicationSourceDialog;
import ds.user.dialogs.newset.contiuousreplication.SelectBridgeSourcePanel;
import ds.user.dialogs.newset.contiuousreplication.FailoverSettingsPanel;
import app.userapi.CatalogRecord;
import app.userapi.UserRecord2;
import app.userapi.UserProfile2;
import app.userapi.MailboxPickerDialog;
import ds.ui.mnemonic.MnemonicHelper;
import ds.util.GuiUtils;
import ds.util.dialog.Page;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public final class SetPropertiesDialog extends ds.util.dialog.TabbedPageDialog {

	/**
	 * Page list built by collectPanels inside open; it stays null until open gets that far.
	 */
	private List panels;
	private ApiManager api;
	/**
	 * Gets the KIND_ITEMS response records in the status-41 path; the same instance is handed to
	 * every replication panel.
	 */
	private CatalogRecord replicationItems = new CatalogRecord();
	/**
	 * Gets one detail record per connection in the status-41 path; inside that path a local
	 * variable of the same name briefly hides it.
	 */
	private CatalogRecord connections = new CatalogRecord();
	/**
	 * Copied from the primary connection's pointsEarned; any nonzero value stops open from showing
	 * the dialog.
	 */
	private long parentId;
	private long setId;
	/**
	 * Port of the last KIND_TARGET response record; it becomes the key of the connections request.
	 */
	private long targetId;
	private boolean readOnly;
	/**
	 * Connection whose device is "p"; if none matches it stays the blank record created here.
	 */
	private UserRecord2 primaryRecord = new UserRecord2();
	/**
	 * Every connection record, primary included; each is later queried for its details.
	 */
	private ArrayList records = new ArrayList();
	private MnemonicHelper mnemonicHelper = new MnemonicHelper();

	/**
	 * Only the base dialog is set up here; the panels are built by open.
	 */
	public SetPropertiesDialog(java.awt.Frame parent) {
		super(parent, true);
	}

	@Override
	public boolean validateAll() {
		// A page that is not ready makes the result false before any validity check runs.
		for (Page page : (List<Page>) panels) {
			if (!page.isPageReady()) {
				return false;
			}
		}
		// ok ends up holding the validity of the last page checked, and the loop stops at the
		// first invalid one, so modified covers only pages up to it; with A (modified, valid) and
		// B (invalid) the result is false and no event fires.
		boolean ok = true;
		boolean modified = false;
		for (Page page : (List<Page>) panels) {
			modified = modified || page.isModified();
			ok = page.isValidPage();
			if (!ok) {
				break;
			}
		}

		if (ok && modified) {
			// Listeners get an "Ok" action so they can commit the modified pages before the
			// re-check below.
			fireActionEvent(new ActionEvent(this, 0, "Ok"));
			// any page still modified after the event counts as not done
			for (Page page : (List<Page>) panels) {
				if (page.isModified()) {
					ok = false;
					break;
				}
			}
		}

		return ok;
	}

	@Override
	public void applyChanges() {
		// Returns silently, firing nothing, if any page is not ready.
		for (Page page : (List<Page>) panels) {
			if (!page.isPageReady()) {
				return;
			}
		}
		boolean ok = true;
		boolean modified = false;
		for (Page page : (List<Page>) panels) {
			modified = modified || page.isModified();
			// Checks isCommitted rather than isValidPage; the first uncommitted page becomes the
			// selected tab so the user lands on it, and no Apply event fires.
			ok = page.isCommitted();
			if (!ok) {
				tabbedPane.setSelectedComponent((JPanel) page);
				break;
			}
		}

		if (ok && modified) {
			// Fires only when every page is committed and at least one was modified.
			fireActionEvent(new ActionEvent(this, 0, "Apply"));
			// disable apply button:
			applyButton.setEnabled(false);
		}
	}

	/**
	 * List order (items, info, options, retention, notifications, connections, schedule, then the
	 * replication panels) differs from the tab order in addPanelTitles, so a list index is not a
	 * tab index. Null arguments are skipped; the capacity of 12 matches the parameter count.
	 */
	private static List collectPanels(ItemsPanel itemsPanel,
			SetInfoPanel infoPanel,
			RetentionPanel retentionPanel,
			NotificationSettingsPanel notificationsPanel,
			ConnectionsPanel connectionsPanel,
			SchedulePanel schedulePanel,
			SetOptionsPanel optionsPanel,
			ReplicationSourceDialog selectVCenterPanel,
			FailoverSettingsPanel failoverSettingsPanel,
			ModifyBackupSetDialog modifyVCenterPanel,
			SetOptionsPanel setOptionsPanel,
			SetInfoPanel setsInfoPanel) {



		List panels = new ArrayList(12);
		if (null != itemsPanel) {
			panels.add(itemsPanel);
		}
		if (null != infoPanel) {
			panels.add(infoPanel);
		}
		if (null != optionsPanel) {
			panels.add(optionsPanel);
		}
		if (null != retentionPanel) {
			panels.add(retentionPanel);
		}
		if (null != notificationsPanel) {
			panels.add(notificationsPanel);
		}
		if (null != connectionsPanel) {
			panels.add(connectionsPanel);
		}
		if (null != schedulePanel) {
			panels.add(schedulePanel);
		}
		if (null != selectVCenterPanel) {
			panels.add(selectVCenterPanel);
		}
		if (null != failoverSettingsPanel) {
			panels.add(failoverSettingsPanel);
		}
		if (null != modifyVCenterPanel) {
			panels.add(modifyVCenterPanel);
		}
		if (null != setOptionsPanel) {
			panels.add(setOptionsPanel);
		}
		if (null != setsInfoPanel) {
			panels.add(setsInfoPanel);
		}

		return panels;
	}

	/**
	 * Adds one tab per non-null panel in the order below; selectVCenterPanel reuses the Items
	 * title. pack() then sizes the dialog to the added pages.
	 */
	private void addPanelTitles(ItemsPanel itemsPanel,
			SetInfoPanel infoPanel,
			RetentionPanel retentionPanel,
			NotificationSettingsPanel notificationSettingsPanel,
			ConnectionsPanel connectionsPanel,
			SchedulePanel schedulePanel, SetOptionsPanel optionsPanel,
			ReplicationSourceDialog selectVCenterPanel,
			FailoverSettingsPanel failoverSettingsPanel,
			ModifyBackupSetDialog modifyVCenterPanel,
			SetOptionsPanel setOptionsPanel,
			SetInfoPanel setsInfoPanel) {
		if (null != itemsPanel) {
			addPage(ds.errmsg.Messages.getString("adv.setspopup.BSProperties.Items"), itemsPanel);
		}
		if (null != retentionPanel) {
			addPage(ds.errmsg.Messages.getString("adv.setspopup.BSProperties.Retention"), retentionPanel);
		}
		if (null != notificationSettingsPanel) {
			addPage(ds.errmsg.Messages.getString("adv.setspopup.BSProperties.Notifications"), notificationSettingsPanel);
		}
		if (null != connectionsPanel) {
			addPage(ds.errmsg.Messages.getString("adv.setspopup.BSProperties.Connections"), connectionsPanel);
		}
		if (null != optionsPanel) {
			addPage(ds.errmsg.Messages.getString("adv.setspopup.BSProperties.Options"), optionsPanel);
		}
		if (null != infoPanel) {
			addPage(ds.errmsg.Messages.getString("adv.setspopup.BSProperties.SetInfo"), infoPanel);
		}
		if (null != schedulePanel) {
			addPage(ds.errmsg.Messages.getString("adv.setspopup.BSProperties.Schedule"), schedulePanel);
		}
		if (null != selectVCenterPanel) {
			addPage(ds.errmsg.Messages.getString("adv.setspopup.BSProperties.Items"), selectVCenterPanel);
		}
		if (null != failoverSettingsPanel) {
			addPage(ds.errmsg.Messages.getString("adv.setspopup.BSProperties.FailoverConfig"), failoverSettingsPanel);
		}
		if (null != modifyVCenterPanel) {
			addPage(ds.errmsg.Messages.getString("adv.setspopup.ModifyVCenters.Items"), modifyVCenterPanel);
		}
		if (null != setOptionsPanel) {
			addPage(ds.errmsg.Messages.getString("adv.setspopup.BSProperties.Options"), setOptionsPanel);
		}
		if (null != setsInfoPanel) {
			addPage(ds.errmsg.Messages.getString("adv.setspopup.BSProperties.SetInfo"), setsInfoPanel);
		}
		pack();
	}

	public void open(Frame parentDialog, ApiManager api,
			UserProfile2 profile, boolean readOnly) {
		// isCyc is true for status 29 or 0 and only triggers the count check further down.
		boolean isCyc = false;
		if (((profile != null) && (profile.status == 29 || profile.status == 0))) {
			isCyc = true;
		}
		boolean isPrevVer = false;
		// Weight -2 sets isPrevVer and -1 does not; when set, the retention tab is left out.
		if (profile.weight < -1L) {
			isPrevVer = true;
		}
		// Bit 0x1000 of typeFlags marks the profile as simplified, which also leaves out
		// retention.
		boolean simplified = ((profile.typeFlags & 0x1000L) != 0);
		boolean isThirdParty = profile.status == 27;

		this.api = api;
		// setId is the version stamped on every record this method sends.
		setId = profile.createdTicks;

		CatalogRecord impo = new CatalogRecord();
		this.readOnly = readOnly;

		ds.util.windows.PendingActionQueue queue = null;
		ds.user.advanced.newset.panel.FilterSettings settings = null;


		// Status 41 takes its own path, builds its own panels and returns without reaching the
		// standard path.
		if (profile.status == 41) {
			try {
				CatalogRecord bridge = new CatalogRecord();

				UserRecord2 rec = new UserRecord2();
				rec.version = setId;
				bridge.requestItems.add(rec);
				api.execute(bridge, CatalogRecord.KIND_TARGET);

				// A showError result of 1 discards the request items; any other result takes
				// targetId from each response record's port, so with several records the last one
				// wins.
				switch (ds.errmsg.Dialogs.showError(this, bridge)) {
					case 1:
						bridge.requestItems.clear();
						break;
					default:

						for (int i = 0; i < bridge.responseItems.size(); i++) {
							rec = (UserRecord2) bridge.responseItems.get(i);
							targetId = rec.port;
						}
				}
			} catch (IOException ex) {
				// Failures are only logged and the steps below still run, with targetId possibly
				// left at 0.
				Logger.getLogger(SelectBridgeSourcePanel.class.getName()).log(Level.SEVERE, null, ex);
			} catch (ApiException ex) {
				Logger.getLogger(SelectBridgeSourcePanel.class.getName()).log(Level.SEVERE, null, ex);
			}
			try {
				CatalogRecord connections = new CatalogRecord();
				connections.connections = targetId;
				connections.version = 0L;
				this.api.execute(connections, CatalogRecord.KIND_CONNECTIONS);
				switch (Dialogs.showError(this, connections)) {
					case 1:
						connections.requestItems.clear();
						break;
					default:
						for (int i = 0; i < connections.responseItems.size(); i++) {
							UserRecord2 rec2 = (UserRecord2) connections.responseItems.get(i);
							// Each record gets retries set to the negated visits (visits 5 gives
							// -5) and zone set to "v".
							rec2.retries = (0L - rec2.visits);
							rec2.zone = "v";
							String primary = "p";
							// The record whose device equals "p" becomes primaryRecord and sets
							// parentId; it is added to records like the others.
							if (rec2.device.compareTo(primary) == 0) {
								primaryRecord = rec2;
								records.add(rec2);
								parentId = rec2.pointsEarned;

							} else {
								records.add(rec2);

							}
						}
				}
			} catch (IOException ex) {
				Logger.getLogger(ds.user.dialogs.newset.contiuousreplication.ContinuousReplicationDialog.class.getName()).log(Level.SEVERE, null, ex);
			} catch (ApiException ex) {
				Logger.getLogger(ds.user.dialogs.newset.contiuousreplication.ContinuousReplicationDialog.class.getName()).log(Level.SEVERE, null, ex);

			}
			try {
				// primaryRecord is changed in place: its version becomes setId before it is sent
				// as the KIND_ITEMS request.
				UserRecord2 rec = primaryRecord;
				rec.version = setId;
				impo.requestItems.add(rec);
				this.api.execute(impo, CatalogRecord.KIND_ITEMS);
				switch (Dialogs.showError(this, impo)) {
					case 1:
						impo.requestItems.clear();
						break;
					default:
						for (int i = 0; i < impo.responseItems.size(); i++) {
							rec = (UserRecord2) impo.responseItems.get(i);
							// Item responses go into replicationItems.requestItems, where the
							// replication panels read them.
							replicationItems.requestItems.add(rec);
						}

				}
			} catch (IOException ex) {
				Logger.getLogger(SelectBridgeSourcePanel.class.getName()).log(Level.SEVERE, null, ex);
			} catch (ApiException ex) {
				Logger.getLogger(SelectBridgeSourcePanel.class.getName()).log(Level.SEVERE, null, ex);
			}
			try {
				CatalogRecord FirstGet = new CatalogRecord();
				UserRecord2 rec;
				// One KIND_DETAILS call per connection record, reusing FirstGet with its request
				// list cleared so each call carries only one record.
				for (int i = 0; i < records.size(); i++) {
					rec = (UserRecord2) records.get(i);
					rec.version = setId;
					FirstGet.requestItems.clear();
					FirstGet.requestItems.clear();
					FirstGet.requestItems.add(rec);
					this.api.execute(FirstGet, CatalogRecord.KIND_DETAILS);
					switch (Dialogs.showError(this, FirstGet)) {
						case 1:
							FirstGet.requestItems.clear();
							break;
						default:
							// Only the first response record is used; its group is copied from
							// parentGroup before it joins the connections catalog.
							rec = (UserRecord2) FirstGet.responseItems.get(0);
							rec.group = rec.parentGroup;
							connections.requestItems.add(rec);
					}
				}

			} catch (IOException ex) {
				// An exception here stops the loop, so the remaining records get no details.
				Logger.getLogger(ReplicationSourceDialog.class.getName()).log(Level.SEVERE, null, ex);
			} catch (ApiException ex) {
				Logger.getLogger(ReplicationSourceDialog.class.getName()).log(Level.SEVERE, null, ex);
			}
			// The dialog is built only when parentId is 0; otherwise an error message is shown and
			// open returns without showing anything.
			if (parentId == 0L) {
				settings = new ds.user.advanced.newset.panel.FilterSettings();
				// The failover panel is built first because selectVCenterPanel takes it as an
				// argument; all of them share settings, replicationItems and connections.
				FailoverSettingsPanel failoverSettingsPanel = new FailoverSettingsPanel(settings, api, this.replicationItems, this.connections, profile.createdTicks, this);
				ReplicationSourceDialog selectVCenterPanel = new ReplicationSourceDialog(settings, api, failoverSettingsPanel, this.replicationItems, this.connections, this.primaryRecord, true, profile.createdTicks);
				ModifyBackupSetDialog modifyVCenterPanel = new ModifyBackupSetDialog(settings, api, this.replicationItems, this.connections, profile.createdTicks, this);

				ItemsPanel itemsPanel = new ItemsPanel(api, profile);

				SetInfoPanel infoPanel = new SetInfoPanel(this, api, settings, profile, this.replicationItems, this.connections, profile.createdTicks, this.readOnly);
				SetOptionsPanel optionsPanel = new SetOptionsPanel(this, api, settings, profile, itemsPanel, infoPanel, mnemonicHelper, this.replicationItems, this.connections, profile.createdTicks);

				// Only the last five slots are filled, so the tab order is source, failover,
				// modify, options, info, and none of the standard tabs appear.
				addPanelTitles(null, null, null, null, null, null, null, selectVCenterPanel, failoverSettingsPanel, modifyVCenterPanel, optionsPanel, infoPanel);
				panels = collectPanels(null, null, null, null, null, null, null, selectVCenterPanel, failoverSettingsPanel, modifyVCenterPanel, optionsPanel, infoPanel);
				setTitle(Messages.format("adv.setspopup.BSProperties.title", "\\\\" + profile.title + "\\" + profile.owner + "\\" + profile.code));

				setLocation(GuiUtils.getCenteredLocation(parentDialog, this));
				setVisible(true);
			} else {
				Dialogs.showMessage(this, ds.errmsg.Messages.getString("dialogs.newset.contiuousreplication.modifybackupset"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			return;
		} else if (isCyc) {
			// For isCyc profiles a KIND_COUNT request runs first; a message on it is reported and
			// the dialog is not shown, while any exception is ignored and opening goes on.
			MailboxPickerDialog rec = new MailboxPickerDialog();
			rec.backupType = profile.status;
			try {
				api.execute(rec, MailboxPickerDialog.KIND_COUNT);
				if (Dialogs.hasMessage(rec)) {
					Dialogs.reportError(this, rec);
					return;
				}
			} catch (Exception e) {
				//ignore
			}
		}

		// One queue is shared by the retention, notification, connections and schedule panels.
		queue = new ds.util.windows.PendingActionQueue();
		settings = new ds.user.advanced.newset.panel.FilterSettings();

		FailoverSettingsPanel failoverSettingsPanel = null;
		ModifyBackupSetDialog modifyVCenterPanel = null;

		ItemsPanel itemsPanel = new ItemsPanel(api, profile);

		SetInfoPanel infoPanel = new SetInfoPanel(this, api, settings, profile);
		SetOptionsPanel optionsPanel = new SetOptionsPanel(this, api, settings, profile, itemsPanel, infoPanel, mnemonicHelper);

		// Retention is left out for previous-version, simplified or status-27 profiles.
		RetentionPanel retentionPanel = isPrevVer || simplified || isThirdParty ? null
				: new RetentionPanel(this, api, settings, queue, profile, optionsPanel);
		// Notifications need bit 0x40 of UserSession.flags clear and a status other than 33.
		NotificationSettingsPanel notificationSettingsPanel = (UserSession.flags & 0x40L) == 0
				&& profile.status != 33
				? new NotificationSettingsPanel(this, api, queue, profile) : null;
		ConnectionsPanel connectionsPanel = new ConnectionsPanel(this, api, settings, queue, profile);
		// Status 27 profiles get no schedule tab.
		SchedulePanel schedulePanel = isThirdParty ? null
				: new SchedulePanel(this, api, settings, queue, profile);

		// optionsPanel listens to itemsPanel, so changes to the items reach the options panel.
		itemsPanel.setListener(optionsPanel);

		// The replication slots stay null here, so both helpers skip them.
		ReplicationSourceDialog selectVCenterPanel = null;

		addPanelTitles(itemsPanel, infoPanel, retentionPanel, notificationSettingsPanel,
				connectionsPanel, schedulePanel, optionsPanel, selectVCenterPanel, failoverSettingsPanel, modifyVCenterPanel,null, null);
		panels = collectPanels(itemsPanel, infoPanel, retentionPanel, notificationSettingsPanel,
				connectionsPanel, schedulePanel, optionsPanel, selectVCenterPanel, failoverSettingsPanel, modifyVCenterPanel,null, null); 

		setTitle(Messages.format("adv.setspopup.BSProperties.title", "\\\\" + profile.title + "\\" + profile.owner + "\\" + profile.code));

		// make the dialog centered
		setLocation(GuiUtils.getCenteredLocation(parentDialog, this));


		setVisible(true);
	}
}
