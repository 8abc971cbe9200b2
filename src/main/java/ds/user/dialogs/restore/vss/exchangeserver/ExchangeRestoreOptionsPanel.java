/*
 * Builds a restore wizard page whose checkboxes choose detailed logging, database removal and
 * database-file removal, plus a button that opens the pre/post dialog on a shared wizard context.
 * The constructor assigns the service and restore source, then calls loadOptions. loadOptions
 * fetches per-kind entries for the restore source's created ticks, remembers one time per kind and
 * hands the entries to the context as request items. apply sends those same entries back with
 * their high flag bits set and the remembered times reattached, unless the skip box is selected.
 * addOptionFlags folds the checkbox choices into a profile's option flags.
 */
package ds.user.dialogs.restore.vss.exchangeserver;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.panels.prepost.PrePostDialog;
import ds.user.pictures.Icons;
import app.userapi.DeviceInfo;
import app.userapi.FlagMessage;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public final class ExchangeRestoreOptionsPanel extends BasePage2 {
	private String title = Messages.getString("dialogs.restore.SelectRestoreOptions");
	ApiManager service;
	WizardDialog parentDialog;
	/**
	 * Context shared with PrePostDialog: loadOptions fills backupInfo and the constructor fills
	 * backupSet, so edits made in the dialog are what apply later reads.
	 */
	WizardContext newSet = new WizardContext();
	private RestoreOptions restoreSource;

	/**
	 * Set by loadOptions for each entry kind it saw; if several entries share a kind, the last
	 * one's size wins.
	 */
	private boolean hasTimestamp = false;
	private boolean hasOtherTime = false;
	private long timestamp;
	private long otherTime;

	 JButton prePostButton = new FlatButton();
	JCheckBox removeDbCheckBox;
	JCheckBox removeDbFilesCheckBox;
	JCheckBox skipPrePostCheckBox = new JCheckBox();
	private JCheckBox detailedLogCheckBox = new JCheckBox();
	private JPanel restoreOptionPanel = new JPanel();
	private JPanel optionsPanel = new JPanel();
	private JPanel spacerPanel = new JPanel();
	private JPanel bottomPanel = new JPanel();

	@Override
	public final String getTitle() {
		// Returns a help topic key; the page's display text comes from getPageDescription instead.
		return HelpTopics.vssExchangeGranularRestoreOptions;
	}

	public ExchangeRestoreOptionsPanel(ApiManager service, UserProfile2 s, WizardDialog parentDialog,RestoreOptions restoreSource) {
		
		removeDbCheckBox = new JCheckBox();
		removeDbFilesCheckBox = new JCheckBox();
		this.setLayout(new GridBagLayout());
		restoreOptionPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.RestoreOptionTitle")));
		restoreOptionPanel.setLayout(new GridBagLayout());
		optionsPanel.setLayout(new GridBagLayout());
		prePostButton.setIcon(Icons.PRE_POST);
		prePostButton.setMnemonic('r');
		prePostButton.setText(Messages.getString("button.prepost"));
		prePostButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				PrePostDialog dlg = null;
				try {
					// A ReentryException from entering the lock makes the handler return early,
					// but the finally block still exits the lock and hides the glass pane.
					lock.enter();

					// Showing the glass pane blocks input to the parent wizard while the pre/post
					// dialog is up.
					parentDialog.getGlassPane().setVisible(true);

					dlg = new PrePostDialog(parentDialog, true, service, newSet,true);
					dlg.setLocation(GuiUtils.getCenteredLocation(parentDialog,dlg));
					// The dialog stays in the parent's pending actions only while show runs, and
					// is cancelled from the queue once show returns.
					parentDialog.pendingActions.enqueue(dlg);
					dlg.show();
					parentDialog.pendingActions.cancel(dlg);
				} catch (ReentryException re) {
					return;
				} finally {
					lock.exit();
					parentDialog.getGlassPane().setVisible(false);
				}
			}
		});
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		optionsPanel.add(prePostButton, gridBagConstraints);

		skipPrePostCheckBox.setMnemonic('i');
		skipPrePostCheckBox.setSelected(true);
		skipPrePostCheckBox.setText(Messages.getString("dialogs.restore.Options.SkipPrePost"));
		skipPrePostCheckBox.setEnabled(false);
		skipPrePostCheckBox.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				// The pre/post button is shown only while skipping is off.
				prePostButton.setVisible(!skipPrePostCheckBox.isSelected());
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5,5,5,5);
		optionsPanel.add(skipPrePostCheckBox,gridBagConstraints);

		detailedLogCheckBox.setMnemonic('g');
		detailedLogCheckBox.setSelected(true);
		detailedLogCheckBox.setText(Messages.getString("dialogs.restore.Options.DetailedLog"));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		optionsPanel.add(detailedLogCheckBox, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		optionsPanel.add(spacerPanel, gridBagConstraints);

		removeDbCheckBox.setSelected(true);
		removeDbCheckBox.setText(Messages.getString("restore.site.collection.remove.db"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		optionsPanel.add(removeDbCheckBox, gridBagConstraints);

		removeDbFilesCheckBox.setText(Messages.getString("restore.site.collection.remove.db.file"));
		// Checking removal of database files forces database removal on and locks it; unchecking
		// only unlocks it, so database removal stays checked until changed by hand.
		removeDbFilesCheckBox.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				if (removeDbFilesCheckBox.isSelected()) {
					removeDbCheckBox.setSelected(true);
					removeDbCheckBox.setEnabled(false);
				} else {
					removeDbCheckBox.setEnabled(true);
				}
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		optionsPanel.add(removeDbFilesCheckBox, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		restoreOptionPanel.add(optionsPanel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		this.add(restoreOptionPanel, gridBagConstraints);
		bottomPanel.setLayout(new GridBagLayout());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		this.add(bottomPanel, gridBagConstraints);
		
		this.service = service;
		this.parentDialog = parentDialog;
		this.restoreSource=restoreSource;
		// With no parent dialog, the lock inherited from BasePage2 is left unchanged.
		if(this.parentDialog != null)
		  this.lock = parentDialog.getLock();
		skipPrePostCheckBox.setVisible(false);
		skipPrePostCheckBox.setEnabled(false);
		prePostButton.setVisible(!skipPrePostCheckBox.isSelected());
		// loadOptions needs service and restoreSource, so it has to run after the assignments
		// above.
		loadOptions();
		prePostButton.setVisible(!skipPrePostCheckBox.isSelected());
        // Fills the context's backup set from the fields of a freshly made UserProfile.
        newSet.backupSet = new UserProfile2();
        UserProfile ui = new UserProfile();
        newSet.backupSet.title = ui.firstName;
        newSet.backupSet.description = ui.company;
        newSet.backupSet.region = ui.phone;
        newSet.backupSet.level = ui.gender;
        newSet.backupSet.keyword = ui.street;
        newSet.backupSet.label = ui.displayName;
        newSet.backupSet.revision = ui.points;
        newSet.backupSet.counter = ui.level;
        newSet.backupSet.total = ui.score;
	}

	public final void apply() {
		try {
			boolean hasOther = false;
			boolean hasTime = false;
			// While skipping is selected, nothing is sent to the service; the box is selected at
			// construction.
			if(skipPrePostCheckBox.isSelected())
			  return;
			DeviceInfo di;
			FlagMessage mInfoTemp = new FlagMessage();
			mInfoTemp.backupSetId = restoreSource.context.createdTicks;
			mInfoTemp.enabled = true;
			// Reverses loadOptions: each kind gets bit 0x8000 and all upper 16 bits, so 0x4001
			// becomes 0xFFFFC001. Bit 0x4000 chooses otherTime, otherwise timestamp, and size is 0
			// when that time was never loaded. The items are the same objects loadOptions stored,
			// so they are changed in place.
			for (int i = 0; i < newSet.backupInfo.requestItems.size(); i++) {
				di = (DeviceInfo) newSet.backupInfo.requestItems.get(i);
				di.kind |= 0x8000;
				di.kind |= 0xffff0000;
				if ((di.kind & 0x4000) != 0) {
					hasOther = true;
					if (hasOtherTime) {
						di.size = otherTime;
					} else {
						di.size = 0;
					}
				} else {
					hasTime = true;
					if (hasTimestamp) {
						di.size = timestamp;
					} else {
						di.size = 0;
					}
				}
				mInfoTemp.requestItems.add(di);
			}
			// Add an entry for each loaded time that no existing item carried
			if (hasOtherTime && !hasOther) {
				di = new DeviceInfo();
				di.size = otherTime;
				// Integer.MIN_VALUE sets only the top bit, marking these added entries apart from
				// the loaded ones.
				di.optionFlags = Integer.MIN_VALUE;
				mInfoTemp.requestItems.add(di);
			}
			if (hasTimestamp && !hasTime) {
				di = new DeviceInfo();
				di.size = timestamp;
				di.optionFlags = Integer.MIN_VALUE;
				mInfoTemp.requestItems.add(di);
			}
			// Sends with the second descriptor, then passes the message to Dialogs.showError.
			service.execute(mInfoTemp,FlagMessage.SECOND_DESCRIPTOR);
			Dialogs.showError(parentDialog, mInfoTemp);
		} catch (Exception e) {
			// Failures are handled here and not rethrown, so the wizard is not told that apply
			// failed.
			ExceptionHandler.handle(e);
		}
	}

	private void loadOptions() {
		try {
			int i;
			FlagMessage m = new FlagMessage();
			m.enabled = true;
			m.backupSetId = restoreSource.context.createdTicks;
			// The third descriptor is the read request that fills responseItems for this backup
			// set.
			service.execute(m, FlagMessage.THIRD_DESCRIPTOR);
			DeviceInfo di;
			// Strip the high flag bits and remember the time of each entry kind
			for (i = 0; i < m.responseItems.size(); i++) {
				di = (DeviceInfo) m.responseItems.get(i);
				// Undoes apply's encoding: 0xFFFFC001 ^ 0x8000 gives 0xFFFF4001, and the mask
				// leaves 0x4001. For a kind without bit 0x8000, the XOR sets that bit instead.
				di.kind ^= 0x8000;
				di.kind &= 0x0000ffff;
				if ((di.kind & 0x4000) != 0) {
					hasOtherTime = true;
					otherTime = di.size;
				} else {
					hasTimestamp = true;
					timestamp = di.size;
				}
			}
            newSet.backupInfo = new FlagMessage();
            // The response list itself becomes the request list, so the pre/post dialog and apply
            // work on these exact entries.
            newSet.backupInfo.requestItems=m.responseItems;
		} catch (Exception e) {
			// If execute throws, backupInfo is not replaced here, and apply's loop then fails into
			// its own handler.
			ExceptionHandler.handle(e);
		}
	}	

	/**
	 * Merges the checked options into optionFlags by OR; bits already set there are never
	 * cleared.
	 */
	public final void addOptionFlags(UserProfile i) {
		long options = 0;
		if (detailedLogCheckBox.isSelected()) {
			// 268435456 is 0x10000000; with all three boxes checked, options is 0x10400002.
			options |= 268435456L;
		}
		if (removeDbCheckBox.isSelected()) {
			options |= 0x400000L;
		}
		if (removeDbFilesCheckBox.isSelected()) {
			options |= 2L;
		}
		// active is cleared even when no box is checked.
		i.active = false;
		i.optionFlags |= options;

	}

	@Override
	public final String getPageDescription() {
		return title;
	}

	@Override
	public final JComponent getPanel() {
		// The page is its own component, so the wizard lays out this panel directly.
		return this;
	}
}
