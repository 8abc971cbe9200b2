/*
 * Lets the user choose a restore level for a wizard page (level 1 from the VM option, 2 from the
 * disk option, 3 from the file option), with an optional incremental checkbox, and passes that
 * level on when the user moves forward. The constructors build the Swing controls first. When the
 * feature flag is on, they may then load saved restore data through the API client into the shared
 * TreeWizardManager, and they set the first control state through updateSelection. The selection
 * methods keep restoreLevel, the description text and the dirty flag in step. canGoNext hands the
 * level to the options page or the page manager, and to the selection panel, once per change.
 * Unticking the checkbox while loaded nodes exist asks whether to keep or discard them and sends
 * the matching request.
 */
package user.dialogs.restore.panels;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.user.UserSession;
import ds.user.dialogs.restore.wizardpagemanager.EntryInfo;
import ds.user.dialogs.restore.wizardpagemanager.HostConfig;
import ds.user.dialogs.restore.wizardpagemanager.RestoreItem;
import ds.user.dialogs.restore.wizardpagemanager.RestoreOptionsPages;
import ds.user.dialogs.restore.wizardpagemanager.TreeWizardManager;
import app.userapi.RestoreEntry;
import app.userapi.RestoreRequest;
import app.userapi.UserProfile2;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class VMwareVadpRestorePanel extends JPanel implements WizardPage {
	{
		new ReentryGuard();
	}

	private String title = Messages.getString("dialogs.restore.SelectRestoreLevel");
	private String vmRestoreText = Messages.getString("dialogs.restore.panel.VMwareVADP.VMRestore");
	private String diskRestoreText = Messages.getString("dialogs.restore.panel.VMwareVADP.DiskRestore");
	private String incrementalText = Messages.getString("dialogs.restore.panel.VMwareVADP.Incremental");
	private String fileOptionText = Messages.getString("dialogs.restore.panel.VMwareVADP.FileOption.Text");
	private RestoreSelectionPanel callback; /* caller */
	/**
	 * Current level, set by the select methods: 1 from selectVmOption, 2 from selectDiskOption, 3
	 * from selectFileOption. It starts at 1 to match the VM radio that buildUi preselects.
	 */
	int restoreLevel = 1;
	/**
	 * True when restoreLevel has changed since canGoNext last passed it on. It starts true so the
	 * first Next always passes the level, even if it is unchanged.
	 */
	private boolean dirty = true;
	private TreeWizardManager pageState;
	private UserProfile2 restoreContext;
	private ApiManager apiClient;
	/**
	 * Checkbox or tree-selection state seen on the previous updateSelection call. Only a change
	 * from true to false triggers the keep-or-discard prompt.
	 */
	private boolean lastChecked;
	private boolean keepInfoConfirmed;
	private boolean featureEnabled;
	private RestoreOptionsPages wizardPage;

	public VMwareVadpRestorePanel(ApiManager client, UserProfile2 restoreReq, WizardDialog wdiag, RestoreSelectionPanel cb, TreeWizardManager pg, RestoreOptionsPages optionsPg) {
		// The controls must exist before the flag checks below hide them or updateSelection sets
		// them.
		buildUi();
		restoreContext = restoreReq;
		apiClient = client;
		callback = cb;
		// Next is enabled from the start because canGoNext always returns true.
		wdiag.setNextEnabledDelayed(true);
		pageState = pg;
		featureEnabled = UserSession.isFeatureEnabled();
		// Either flag bit hides the incremental checkbox. The test is only made when the feature
		// is enabled.
		boolean selfContainedOrLocalOnly = (restoreContext.typeFlags & 0x1000) != 0 || (restoreContext.typeFlags & 0x400000) != 0;
		if (featureEnabled) {
			if (selfContainedOrLocalOnly) incrementalCheckBox.setVisible(false);
			if (!pageState.isSupportedMode()) this.loadRestoreData();
			// Sets the first control state from the page manager. At construction lastChecked is
			// false, so no keep-or-discard prompt can follow. If hasSelectedItems is false,
			// nothing changed. If it is true, the value is not false, which the prompt also needs.
			this.updateSelection(null);
		} else {
			incrementalCheckBox.setVisible(false);
			diskRadio.setVisible(false);
		}
		wizardPage = optionsPg;
	}

	/**
	 * Same setup as the first constructor, except that loadRestoreData is reached only when
	 * pageState is non-null.
	 */
	public VMwareVadpRestorePanel(ApiManager client, UserProfile2 restoreReq, WizardDialog wdiag, RestoreLocationPanel9 kreq, RestoreSelectionPanel cb, TreeWizardManager pg, RestoreOptionsPages optionsPg) {
		buildUi();
		restoreContext = restoreReq;
		apiClient = client;
		callback = cb;
		wdiag.setNextEnabledDelayed(true);
		pageState = pg;
		featureEnabled = UserSession.isFeatureEnabled();
		boolean selfContainedOrLocalOnly = (restoreContext.typeFlags & 0x1000) != 0 || (restoreContext.typeFlags & 0x400000) != 0;
		if (featureEnabled) {
			if (selfContainedOrLocalOnly) incrementalCheckBox.setVisible(false);
			// The null check matters here because isSupportedMode is called on pageState before
			// loadRestoreData's own null guard is reached.
			if (pageState != null && !pageState.isSupportedMode()) this.loadRestoreData();
			this.updateSelection(null);
		} else {
			incrementalCheckBox.setVisible(false);
			diskRadio.setVisible(false);
		}
		wizardPage = optionsPg;
	}

	public static void doNothing() {
	}

	@Override
	public final JComponent getPanel() {
		return this;
	}

	@Override
	public final String getPageDescription() {
		return title;
	}

	public final void setTitle(String proposedString) {
		title = proposedString;
	}

	@Override
	public final String getTitle() {
		// Returns a help-topic key rather than the title field. The title text is returned by
		// getPageDescription instead.
		return HelpTopics.selectVmwareRestoreLevel;
	}

	@Override
	public final boolean canEnter() {
		return true;
	}

	@Override
	public final boolean canGoNext() {
		if (dirty) {
			// Without the feature the options page is told whether level 3 (file) is chosen; with
			// it, the page manager gets the level. Each caller passes only one of the two.
			if (pageState == null || !featureEnabled && wizardPage != null) wizardPage.showPage(false, restoreLevel == 3, wizardPage.currentPage);
			else pageState.onModeChanged(restoreLevel);
			// The selection panel is told the level on every dirty pass, whichever branch above
			// ran.
			callback.setSelectionMode(restoreLevel);
			dirty = false;
		}
		return true;
	}

	@Override
	public final boolean canGoBack() {
		return true;
	}

	@Override
	public final void execute() {
	}

	@Override
	public final boolean applyPage() {
		return true;
	}

	/**
	 * True only at level 1 with the box ticked. A box left ticked under level 2 or 3 does not
	 * count.
	 */
	public final boolean isIncrementalSelected() {
		if (incrementalCheckBox.isSelected() && restoreLevel == 1)
			return true;
		return false;
	}

	private ButtonGroup levelGroup;
	private JRadioButton vmRadio;
	private JRadioButton diskRadio;
	private JRadioButton fileRadio;
	private JScrollPane scrollPane;
	private JTextArea descriptionArea;
	private JCheckBox incrementalCheckBox;

	private void buildUi() {
		// All three radios share this group, so selecting one deselects the others.
		levelGroup = new ButtonGroup();
		vmRadio = new JRadioButton();
		diskRadio = new JRadioButton();
		scrollPane = new JScrollPane();
		descriptionArea = new JTextArea();
		incrementalCheckBox = new JCheckBox();
		fileRadio = new JRadioButton();

		//======== this ========
		ResourceBundle res = ResourceBundle.getBundle("ds/errmsg/UserMsg");
		setBorder(BorderFactory.createTitledBorder(res.getString("dialogs.restore.panel.VMwareVADP.RestoreLevels")));
		setLayout(new GridBagLayout());

		//---- vmRadio ----
		levelGroup.add(vmRadio);
		vmRadio.setSelected(true);
		vmRadio.setText(res.getString("dialogs.restore.panel.VMwareVADP.VMOption"));
		vmRadio.addActionListener(new AqClosure(this));
		// Grid rows, top to bottom: VM option 0, disk 1, file 2, description 3, checkbox 4. The
		// checkbox is added last but sits below the description because of its row index.
		add(vmRadio, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 10, 0, 10), 0, 0));

		//---- diskRadio ----
		levelGroup.add(diskRadio);
		diskRadio.setText(res.getString("dialogs.restore.panel.VMwareVADP.DiskOption"));
		diskRadio.addActionListener(new AqClosure2(this));
		add(diskRadio, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 10, 0, 10), 0, 0));

		//======== scrollPane ========
		//---- descriptionArea ----
		descriptionArea.setBackground(SystemColor.activeCaptionBorder);
		descriptionArea.setEditable(false);
		descriptionArea.setLineWrap(true);
		// The starting text matches the default level 1 and the preselected VM radio.
		descriptionArea.setText(res.getString("dialogs.restore.panel.VMwareVADP.VMRestore"));
		descriptionArea.setWrapStyleWord(true);
		descriptionArea.setFocusable(false);
		descriptionArea.setRequestFocusEnabled(false);
		scrollPane.setViewportView(descriptionArea);
		// Only the description row has non-zero weights, so it takes all spare space when the
		// panel grows.
		add(scrollPane, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(30, 10, 10, 10), 0, 0));

		//---- incrementalCheckBox ----
		incrementalCheckBox.setText(Messages.getString("dialogs.restore.panel.VMwareVADP.incremental"));
		incrementalCheckBox.addActionListener(new AqClosure3(this));
		add(incrementalCheckBox, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 10, 0, 10), 0, 0));

		//---- fileoption ----
		levelGroup.add(fileRadio);
		fileRadio.setText(res.getString("dialogs.restore.panel.VMwareVADP.FileOption"));
		fileRadio.addActionListener(new AqClosure4(this));
		add(fileRadio, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(5, 10, 0, 10), 0, 0));
	}

	private void selectVmOption(ActionEvent evt) {
		// The guard means choosing the already-current level neither marks the page dirty nor
		// rewrites the text.
		if (restoreLevel != 1) {
			restoreLevel = 1;
			dirty = true;

			// A ticked incremental box adds a blank line and the incremental note to the VM text.
			if (incrementalCheckBox.isSelected()) descriptionArea.setText(vmRestoreText + "\n\n" + incrementalText);
			else descriptionArea.setText(vmRestoreText);

			if (evt != null) updateSelection(evt);
			// Level 1 clears the options page's extra step. selectFileOption sets it again for
			// level 3.
			if (wizardPage != null) wizardPage.hasExtraStep = false;
		}
		// Unlike selectDiskOption, this reset runs even when the level was already 1.
		callback.resetLastRow(-1);
	}

	final void selectDiskOption(ActionEvent evt) {
		if (restoreLevel != 2) {
			restoreLevel = 2;
			dirty = true;

			descriptionArea.setText(diskRestoreText);
			if (evt != null) updateSelection(evt);
			callback.resetLastRow(-1);
			if (wizardPage != null) wizardPage.hasExtraStep = false;
		}
	}

	/**
	 * Sets every control's selected and enabled state, then applies the level through a select
	 * method. A null event means initial setup driven by pageState. Otherwise the event source
	 * picks the branch, and istree records the checkbox or tree state for the prompt check at the
	 * end.
	 */
	final void updateSelection(ActionEvent evt) {
		if (pageState == null) return;
		boolean istree;
		if (evt == null) {
			istree = pageState.hasSelectedItems();
			if (istree) {
				vmRadio.setSelected(true);
				vmRadio.setEnabled(false);
				diskRadio.setSelected(false);
				diskRadio.setEnabled(false);
				fileRadio.setSelected(false);
				fileRadio.setEnabled(false);
				incrementalCheckBox.setSelected(true);
				incrementalCheckBox.setEnabled(true);
				// restoreLevel is first set to a different value so that selectVmOption's guard
				// passes. It then sets level 1, marks the page dirty and rewrites the text. For
				// example, level 1 becomes 2 here, and selectVmOption turns it back to 1 with
				// dirty set to true.
				restoreLevel = 2;
				selectVmOption(null);
			} else {
				vmRadio.setSelected(true);
				vmRadio.setEnabled(true);
				diskRadio.setSelected(false);
				diskRadio.setEnabled(true);
				fileRadio.setSelected(false);
				fileRadio.setEnabled(true);

				// loadRestoreData sets pageIndex to 1 for one particular error code. After that
				// error the checkbox is left unticked and disabled.
				if (pageState.pageIndex == 1) {
					incrementalCheckBox.setSelected(false);
					incrementalCheckBox.setEnabled(false);
				} else {
					incrementalCheckBox.setSelected(false);
					incrementalCheckBox.setEnabled(!pageState.isSupportedMode());
				}
				restoreLevel = 2;
				selectVmOption(null);
			}
		} else {
			istree = incrementalCheckBox.isSelected();

			if (evt.getSource() == incrementalCheckBox) {
				if (istree) {
					vmRadio.setSelected(true);
					vmRadio.setEnabled(false);
					diskRadio.setSelected(false);
					diskRadio.setEnabled(false);
					fileRadio.setSelected(false);
					fileRadio.setEnabled(false);
					incrementalCheckBox.setSelected(true);
					incrementalCheckBox.setEnabled(true);
					restoreLevel = 2;
					// Ticking the box locks all three radios on the VM option and sets pageIndex
					// to 16, the same value loadRestoreData sets when it loads nodes.
					pageState.pageIndex = 16;
					selectVmOption(null);
				} else {
					vmRadio.setSelected(true);
					vmRadio.setEnabled(true);
					diskRadio.setSelected(false);
					diskRadio.setEnabled(true);
					fileRadio.setSelected(false);
					fileRadio.setEnabled(true);
					incrementalCheckBox.setSelected(false);
					incrementalCheckBox.setEnabled(!pageState.isSupportedMode());
					restoreLevel = 2;
					selectVmOption(null);
				}
			} else if (evt.getSource() == vmRadio) {
				vmRadio.setSelected(true);
				vmRadio.setEnabled(true);
				diskRadio.setSelected(false);
				diskRadio.setEnabled(true);
				fileRadio.setSelected(false);
				fileRadio.setEnabled(true);
				incrementalCheckBox.setSelected(false);
				incrementalCheckBox.setEnabled(!pageState.isSupportedMode());
				restoreLevel = 2;
				selectVmOption(null);
			} else if (evt.getSource() == diskRadio) {
				vmRadio.setSelected(false);
				vmRadio.setEnabled(true);
				diskRadio.setSelected(true);
				diskRadio.setEnabled(true);
				fileRadio.setSelected(false);
				fileRadio.setEnabled(true);
				incrementalCheckBox.setSelected(false);
				incrementalCheckBox.setEnabled(false);
				// Mirror of the forcing trick above: level 1 here lets selectDiskOption's guard
				// pass and set level 2.
				restoreLevel = 1;
				selectDiskOption(null);
			} else if (evt.getSource() == fileRadio) {
				vmRadio.setSelected(false);
				vmRadio.setEnabled(true);
				diskRadio.setSelected(false);
				diskRadio.setEnabled(true);
				fileRadio.setSelected(true);
				fileRadio.setEnabled(true);
				incrementalCheckBox.setSelected(false);
				incrementalCheckBox.setEnabled(false);
				// Here restoreLevel is set to 3 before selectFileOption runs, so that method's
				// guard is false and it changes nothing further.
				restoreLevel = 3;
				selectFileOption(null);
			}
		}

		boolean hasoption = istree;

		// The prompt fires only on a change from true to false. For example, if the previous call
		// saw a ticked box and this one sees it unticked, and hostConfig has nodes, the user is
		// asked. Repeated false values never ask again.
		if (lastChecked != hasoption && !hasoption) {
			if (pageState.hostConfig.hasNodes()) {
				VMwareVadpRestorePanel vdrpanel = this;
				// keepInfoConfirmed is true only when the user answers yes.
				keepInfoConfirmed = Dialogs.confirm(vdrpanel, Messages.getString("dialogs.restore.panel.VMwareVADP.keepinfo")) == JOptionPane.YES_OPTION;
				if (keepInfoConfirmed) {
					VMwareVadpRestorePanel vdrpanel2 = vdrpanel;
					RestoreRequest restrequest;
					(restrequest = new RestoreRequest()).profileTicks = vdrpanel2.restoreContext.createdTicks;
					try {
						// Exceptions from execute are swallowed. Failures are seen only through
						// messages attached to the request, which Dialogs.hasMessage checks on the
						// next line.
						vdrpanel2.apiClient.execute(restrequest, RestoreRequest.KEEP_INFO);
					} catch (Exception ignored) {
					}
					if (Dialogs.hasMessage(restrequest)) Dialogs.reportError(vdrpanel2, restrequest);
				} else {
					VMwareVadpRestorePanel vdrpanel2 = vdrpanel;
					RestoreRequest restrequest;
					(restrequest = new RestoreRequest()).profileTicks = vdrpanel2.restoreContext.createdTicks;
					try {
						vdrpanel2.apiClient.execute(restrequest, RestoreRequest.DISCARD_INFO);
					} catch (Exception ignored) {
					}
					if (Dialogs.hasMessage(restrequest)) Dialogs.reportError(vdrpanel2, restrequest);
					// After discarding, the data is reloaded, which replaces pageState.hostConfig
					// with a fresh object.
					vdrpanel.loadRestoreData();
				}
			}
		}
		lastChecked = hasoption;
	}

	final void selectFileOption(ActionEvent evt) {
		if (restoreLevel != 3) {
			restoreLevel = 3;
			dirty = true;

			// Level 3 adds an extra step to the options page and marks pageState as initialized.
			if (wizardPage != null) wizardPage.hasExtraStep = true;
			if (pageState != null) pageState.initialized = true;

			descriptionArea.setText(fileOptionText);
			if (evt != null) updateSelection(evt);
		}
	}

	/**
	 * Fetches saved restore data for this profile and rebuilds pageState.hostConfig from it. On an
	 * error the user sees the error, pageIndex may be changed, and hostConfig stays an empty new
	 * object. On success the connection fields are copied and each response entry is applied
	 * according to its sequenceNo.
	 */
	private void loadRestoreData() {
		if (pageState == null) return;
		// A new HostConfig is made on every call, so data from an earlier load is never merged
		// with the new data.
		pageState.hostConfig = new HostConfig();
		RestoreRequest restrequest;
		(restrequest = new RestoreRequest()).profileTicks = restoreContext.createdTicks;
		try {
			apiClient.execute(restrequest, RestoreRequest.LOAD_INFO);
		} catch (Exception ignored) {
		}
		if (Dialogs.hasMessage(restrequest)) {
			int ecode = restrequest.info.id;
			Dialogs.reportError(this, restrequest);
			// Two groups of error codes send the page manager to index 1 or index 0. Any other
			// error code leaves pageIndex as it was.
			if (ecode == -1067874155) pageState.pageIndex = 1;
			else if (ecode == -1067874153 || ecode == -1067874152) pageState.pageIndex = 0;
			return;
		}
		pageState.hostConfig.hostName = restrequest.hostName;
		pageState.hostConfig.hostId = restrequest.hostId;
		pageState.hostConfig.user = restrequest.userName;
		pageState.hostConfig.port = restrequest.port;
		HostConfig hostConfig3;
		// A null password is stored as null. A non-null password is stored trimmed.
		if (restrequest.password == null) {
			hostConfig3 = pageState.hostConfig;
			hostConfig3.password = restrequest.password;
		} else {
			hostConfig3 = pageState.hostConfig;
			hostConfig3.password = restrequest.password.trim();
		}
		// Entries are applied in list order, and later kinds refer back to earlier ones. Kind 1
		// sets the root item and the default attributes. Kind 2 adds a node keyed by fromId. Kinds
		// 3 to 7 find that node in conf.nodes and are skipped when it is missing. So a kind-3
		// entry with toId 7 is dropped unless a kind-2 entry with fromId 7 came first.
		for (int i = 0; i < restrequest.responseItems.size(); i++) {
			RestoreEntry tem = (RestoreEntry) restrequest.responseItems.get(i);
			HostConfig conf = pageState.hostConfig;
			if (tem.sequenceNo == 1L) {
				conf.rootItem = new RestoreItem(conf);
				conf.rootItem.type = tem.prefix;
				conf.rootItem.owner = tem.body;
				conf.rootItem.source = tem.footer;
				conf.defaultAttr = new EntryInfo();
				conf.defaultAttr.path = tem.header;
			} else if (tem.sequenceNo == 2L) {
				// New nodes hang off conf.rootItem, so a kind-1 entry is expected before any
				// kind-2 entry.
				RestoreItem rdir = new RestoreItem(conf.rootItem, conf);
				rdir.volume = tem.suffix;
				rdir.nodeId = tem.fromId;
				rdir.flags = tem.total;
				conf.nodes.put(rdir.nodeId, rdir);
			} else if (tem.sequenceNo == 3L) {
				// Each attribute starts as a copy built from defaultAttr, set by the kind-1 entry,
				// and is then stored under its offset (fromId).
				EntryInfo info = new EntryInfo(conf.defaultAttr);
				info.offset = tem.fromId;
				info.length = tem.total;
				info.name = tem.suffix;
				RestoreItem rdir;
				if ((rdir = (RestoreItem) conf.nodes.get(tem.toId)) != null) {
					rdir.attributes.put(info.offset, info);
				}
			} else if (tem.sequenceNo == 4L) {
				RestoreItem node;
				if ((node = (RestoreItem) conf.nodes.get(tem.fromId)) != null) {
					// Kind 4 only overrides fields whose new values are non-empty, so blank
					// strings keep what kind 1 or an earlier kind 4 set.
					if (!tem.prefix.isEmpty()) node.type = tem.prefix;
					if (!tem.body.isEmpty()) node.owner = tem.body;
					if (!tem.footer.isEmpty()) node.source = tem.footer;
				}
			} else if (tem.sequenceNo == 5L) {
				RestoreItem enode;
				if ((enode = (RestoreItem) conf.nodes.get(tem.toId)) != null) {
					EntryInfo info;
					// Kind 5 finds the attribute by node (toId) and offset (fromId), the same keys
					// kind 3 used to store it.
					if ((info = (EntryInfo) enode.attributes.get(tem.fromId)) != null) {
						if (!tem.header.isEmpty()) info.path = tem.header;
					}
				}
			} else if (tem.sequenceNo == 6L) {
				RestoreItem fnode;
				if ((fnode = (RestoreItem) conf.nodes.get(tem.fromId)) != null) {
					fnode.directory = tem.prefix;
					fnode.fileName = tem.body;
				}
			} else if (tem.sequenceNo == 7L) {
				RestoreItem rfnode;
				if ((rfnode = (RestoreItem) conf.nodes.get(tem.fromId)) != null) {
					// Any non-zero total marks the node selected. Zero clears the selection.
					rfnode.selected = tem.total != 0;
				}
			}
		}
		// When nodes were loaded, the page manager is moved to index 16. The return that follows
		// has no effect because it is the method's last statement.
		if (pageState.hostConfig.hasNodes()) {
			pageState.pageIndex = 16;
			return;
		}
	}

	/**
	 * Static bridge that lets code outside this class run selectVmOption with an event.
	 */
	static void access$000(VMwareVadpRestorePanel panel, ActionEvent event) {
		panel.selectVmOption(event);
	}
}
