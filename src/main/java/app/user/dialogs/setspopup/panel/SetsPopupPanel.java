/*
 * Builds the options tab of a backup set's properties dialog as a single column of option
 * subpanels, chosen by the set's status code, and writes their edits back. The constructor fetches
 * the set's device list from the server when the shared WizardContext lacks one, creates every
 * subpanel and calls rebuildLayout. rebuildLayout lays out the rows, binds each shown subpanel to
 * the context and loads its settings. applyChanges applies each modified subpanel, asks the server
 * to check the updated set, and on rejection reloads the set and may lock the tab through
 * setLocked.
 */
package app.user.dialogs.setspopup.panel;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.help.HelpTopics;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.setspopup.PropertiesDialog;
import app.user.dialogs.setspopup.SettingsTab;
import ds.user.dialogs.setspopup.panel.osubpanels.AdditionalOptionsPanel;
import ds.user.dialogs.setspopup.panel.osubpanels.As400OptionsPanel;
import ds.user.dialogs.setspopup.panel.osubpanels.BackupOptionsPanel;
import ds.user.dialogs.setspopup.panel.osubpanels.FileScanPanel;
import ds.user.dialogs.setspopup.panel.osubpanels.OpenFilesPanel;
import ds.user.dialogs.setspopup.panel.osubpanels.OptionsSubpanel;
import ds.user.dialogs.setspopup.panel.osubpanels.PrepostPanel;
import ds.user.dialogs.setspopup.panel.osubpanels.SetOptions;
import app.userapi.BackupListRequest;
import app.userapi.UserProfile2;
import app.userapi.DeviceInfo;
import app.userapi.ExtendedRecord2;
import app.userapi.FlagMessage;
import ds.util.ReentryGuard;
import ds.util.windows.PendingActionQueue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

@SuppressWarnings("unused") public final class SetsPopupPanel extends JPanel implements SettingsTab {

    /**
     * Starts as a private guard; the owner's guard replaces it when an owner is given, and it is
     * handed to the pre/post panel so that panel shares the dialog's busy state.
     */
    private ReentryGuard busyGuard = new ReentryGuard();
    private ApiManager apiConnection;
    private PropertiesDialog owner;

    private PendingActionQueue windowTracker;
    private WizardContext setModel;
    private ExtendedRecord2 userContext;
    private SetOptions generalPanel;
    private AdditionalOptionsPanel optionsPanel;
    private BackupOptionsPanel dataPanel;
    private As400OptionsPanel extraPanel;
	private OpenFilesPanel filterPanel;
    private PrepostPanel tailPanel;
	private JPanel spacerPanel;
	private SetsSubpanelsPanel listener;

	private boolean readOnly;
    /**
     * Help topic that getTitle returns; rebuildLayout switches it to
     * propertiesDialogOptionsIncDiffTab for the data-backup statuses and back otherwise.
     */
    private String helpText = HelpTopics.propertiesDialogOptionsTab;
	private FileScanPanel metaPanel;

	/**
	 * Stores the tabbed panel whose junction-point and VSS controls setLocked enables, disables
	 * and clears; while it is null, setLocked skips those controls.
	 */
	public final void setListener(SetsSubpanelsPanel tabbedPanel) {
        listener = tabbedPanel;
    }

    /**
     * Told by the general options when continuous backup is switched; the backup policy part
     * only applies to scheduled backups, so it follows the opposite state.
     */
    public final void setContinuousEnabled(boolean enabled) {
        dataPanel.setEnabled(!enabled);
    }

    public final boolean isReadOnly() {
        return readOnly;
    }

    @Override
    public final String getTitle() {
        return helpText;
    }

    /**
     * Sets only the layout; no subpanels or model are created here.
     */
    public SetsPopupPanel() {
        initLayout();
    }

    public SetsPopupPanel(PropertiesDialog owner, ApiManager apiConnection, WizardContext setModel, ExtendedRecord2 userContext, PendingActionQueue windowTracker) {
        this.apiConnection = apiConnection;
        this.setModel = setModel;
        this.userContext = userContext;
        this.owner = owner;
		// Bit 0x400 of typeFlags marks the set read-only; the same bit is tested again after a
		// rejected apply.
		readOnly = (setModel.backupSet.typeFlags & 0x400L) != 0L;

		if (this.owner != null) busyGuard = this.owner.getBusy();
        this.windowTracker = windowTracker;
        initLayout();

		// If the context has no device list yet, it is fetched once with THIRD_DESCRIPTOR, keyed
		// by the set's creation ticks; the message is stored in the context before the call, so it
		// stays there even if the call throws.
		final WizardContext context = setModel;
		if (context.backupInfo == null) {
            try {
                context.backupInfo = new FlagMessage();
                context.backupInfo.backupSetId = context.backupSet.createdTicks;
                apiConnection.execute(context.backupInfo, FlagMessage.THIRD_DESCRIPTOR);
                Dialogs.showError(owner, context.backupInfo);
                // Each returned item is appended to requestItems, which applyChanges later sends
                // back after matching device sizes against responseItems.
                for (int i = 0; i < context.backupInfo.responseItems.size(); i++)
                    context.backupInfo.requestItems.add(context.backupInfo.responseItems.get(i));
            } catch (final Exception e) {
                ExceptionHandler.handle(e);
            }
        }

        generalPanel = new SetOptions(owner, this, userContext);
        filterPanel = new OpenFilesPanel(owner);
        optionsPanel = new AdditionalOptionsPanel(this, owner);
        dataPanel = new BackupOptionsPanel(owner);
        extraPanel = new As400OptionsPanel(owner);
        metaPanel = new FileScanPanel(owner);
        tailPanel = new PrepostPanel(owner);
        spacerPanel = new JPanel();

        spacerPanel.setMaximumSize(new Dimension(10000, 10000));
        spacerPanel.setMinimumSize(new Dimension(0, 0));

        // rebuildLayout at the end of the constructor removes these rows and adds them again
        // according to the set's status.
        addRow(generalPanel, 0, false);
		addRow(filterPanel, 1, false);
        addRow(optionsPanel, 2, false);
		addRow(metaPanel, 3, false);

		addRow(spacerPanel, 4, true);

        addRow(tailPanel, 5, false);
		this.windowTracker.enqueue(tailPanel);

        tailPanel.busyState = busyGuard;

        rebuildLayout();
    }

    public final boolean isFirstChecked() {
        // Reports the additional options' useLvdr checkbox; rebuildLayout uses it to hide the
        // local panel for statuses 29 and 38.
        return optionsPanel.useLvdr.isSelected();
    }

    public final boolean isSecondChecked() {
        return optionsPanel.backupMachineMem.isSelected();
    }

    /**
     * True shows only the VMware part of the general options; false shows the backup and options
     * parts and hides the VMware part.
     */
    public final void setAdvancedVisible(boolean visible) {
        generalPanel.backupPanel.setVisible(!visible);
        generalPanel.optionsPanel.setVisible(!visible);
        generalPanel.vmwarePanel.setVisible(visible);
    }

    /**
     * Rows are numbered by y in the order added. For example, status 24 gives general 0, options
     * 1, data 2, spacer 3, pre/post 4. Status 0 with feature 26 gives general 0, filter 1, meta 2,
     * spacer 3, pre/post 4.
     */
    private void rebuildLayout() {
        removeAll();

        int y = 0;

        addRow(generalPanel, y, false);

        y++;

		final boolean showFilter = setModel.backupSet.status == 0 || setModel.backupSet.status == 5;
		if (showFilter) {
            // Row 1 is written as a constant here; it equals y because only the general row comes
            // before it.
            addRow(filterPanel, 1, false);
            y++;
        }

        if (setModel.backupSet.status == 24 || setModel.backupSet.status == 32) {
            addRow(optionsPanel, y, false);
            y++;
            addRow(dataPanel, y, false); //(data backup)options
            dataPanel.setBackupService(apiConnection);
             y++;
            helpText = HelpTopics.propertiesDialogOptionsIncDiffTab;
        } else if (setModel.backupSet.status == 1 && setModel.backupSet.elapsed >= 90 ||
                setModel.backupSet.status == 25 ||
                setModel.backupSet.status == 28 ||
                setModel.backupSet.status == 6 ||
                setModel.backupSet.status == 26) {
            // Status 1 qualifies only when elapsed is at least 90; for status 6 the data panel is
            // hidden while the set is read-only.
            addRow(dataPanel, y, false); //(data backup)options
            dataPanel.setBackupService(apiConnection);
            if (setModel.backupSet.status == 6) dataPanel.setVisible(!readOnly);
            y++;
            helpText = HelpTopics.propertiesDialogOptionsIncDiffTab;
        } else {
            // && binds tighter than ||, so this branch is status 10, or status 29 when
            // UserSession.isMachineAllowed() is false.
            if (setModel.backupSet.status == 10 || setModel.backupSet.status == 29 && !UserSession.isMachineAllowed()) {
                addRow(optionsPanel, y, false);  //(vm/physical)options
                y++;
            } else if (setModel.backupSet.status == 9) {
                addRow(extraPanel, y, false);  //(as/400)options
                y++;
            }
            helpText = HelpTopics.propertiesDialogOptionsTab;
        }

		// The metadata row is added only for status 0 with application feature 26 enabled.
		if (setModel.backupSet.status == 0 && UserSession.Application.isFeatureEnabled(26)) {
			addRow(metaPanel, y, false); // metaoptions
			metaPanel.service = apiConnection;
			metaPanel.form = setModel;
			y++;
		}
		// The spacer row takes all extra height, which keeps the pre/post panel at the bottom of
		// the tab.
		addRow(spacerPanel, y, true);
		y++;

        addRow(tailPanel, y, false); //pre/post options
		tailPanel.apiClient = apiConnection;
		generalPanel.api=apiConnection;

        optionsPanel.apiConnection=apiConnection;

		// Only subpanels currently added are bound and loaded from settings, so panels left out
		// for this status are not reloaded.
		for (int k = 0; k < getComponentCount(); k++) {
			final Component component = getComponent(k);
			if (component instanceof OptionsSubpanel) {
				final OptionsSubpanel subpanel = (OptionsSubpanel) component;
				subpanel.bind(setModel, userContext);
				subpanel.loadFromSettings();
			}
		}

		// Runs after loading, so isFirstChecked reads the loaded useLvdr state; the local panel is
		// shown only when that box is unchecked.
		if (setModel.backupSet.status == 29 ||
				setModel.backupSet.status == 38) {
			generalPanel.localPanel.setVisible(!isFirstChecked());
		}

		doLayout();
	}

	/**
	 * Rebinds each displayed subpanel to the current context without calling loadFromSettings.
	 */
	public final void refreshSubpanels() {
		for (int i = 0; i < this.getComponentCount(); i++) {
			final Component component = this.getComponent(i);
			if (component instanceof OptionsSubpanel) {
				final OptionsSubpanel subpanel = (OptionsSubpanel) component;
				subpanel.bind(setModel, userContext);
			}
		}
	}

    private void addRow(JComponent component, int y, boolean v) {
        final GridBagConstraints c = new GridBagConstraints();
        c.gridwidth = 1;
        c.gridheight = 1;
		// The spacer (v true) fills both ways and gets weighty 1; other rows fill only
		// horizontally with no vertical weight, so they keep their preferred height.
		if (!v) c.fill = GridBagConstraints.HORIZONTAL;
		else c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 5, 0, 5);
        c.anchor = GridBagConstraints.EAST;
        c.gridx = 0;
        c.gridy = y;
        c.weightx = 1;
		if (v) c.weighty = 1;
		add(component, c);
    }

    private void initLayout() {
        setLayout(new GridBagLayout());
    }

    @Override
    public final boolean applyChanges() {
		// Subpanels are applied in a fixed order; the first one that fails returns false, leaving
		// those before it already applied and the rest untouched. The flags of every subpanel are
		// checked, including ones not shown for this status.
		final boolean rejected;
		boolean changed = false;

        if (generalPanel.modified) {
            if (!generalPanel.applyChanges())
                return false;
			changed = true;
		}

        if (filterPanel.changed) {
            if (!filterPanel.applyChanges())
                return false;
            changed = true;
        }

        if (optionsPanel.changed) {
            if (!optionsPanel.applyChanges())
                return false;
            changed = true;
        }

        if (dataPanel.isModified()) {
            if (!dataPanel.applyChanges())
                return false;
            changed = true;
        }

        if (extraPanel.dirty) {
            if (!extraPanel.applyChanges())
                return false;
            changed = true;
        }

		if (metaPanel.dirty) {
			if (!metaPanel.applyChanges())
				return false;
			changed = true;
		}

		if (tailPanel.modified) {
            if (!tailPanel.applyChanges())
                return false;
            changed = true;
        }

        // With no modified subpanel, nothing is sent to the server.
        if (!changed) return true;

        try {
		final BackupListRequest request;
			(request = new BackupListRequest()).backupSetTicks = setModel.backupSet.createdTicks;
			request.requestItems.clear();
			request.requestItems.add(setModel.backupSet);
            // The updated set is sent in check mode; showError returning 1 counts as a rejection.
            apiConnection.execute(request, BackupListRequest.MODE_CHECK);
			rejected = Dialogs.showError(owner, request) == 1;
			if (rejected) {
				request.requestItems.clear();
                request.backupSetTicks = setModel.backupSet.createdTicks;
                // On rejection the set is reloaded, and the method returns false whether or not
                // the tab gets locked.
                apiConnection.execute(request, BackupListRequest.MODE_LOAD);
				// the server now reports the set as read-only: lock the local copy too
				if (request.responseItems.size() > 0)
					if ((((UserProfile2) request.responseItems.get(0)).typeFlags & 0x400L) != 0L)
						if ((setModel.backupSet.typeFlags & 0x400L) == 0L) {
							// Only the local flag is set; the general panel is rebound so it shows
							// the new state, then the other controls are locked.
							setModel.backupSet.typeFlags |= 0x400L;
							generalPanel.bind(setModel, userContext);
							setLocked(true);
						}
				return false;
			}
			// Device sizes are copied and the device list is sent only when the pre/post panel was
			// modified.
			if (tailPanel.modified) {
				// each device takes the size of the first source entry of the same kind
				for (int i = 0; i < setModel.backupInfo.requestItems.size(); i++) {
					final DeviceInfo device = (DeviceInfo) setModel.backupInfo.requestItems.get(i);
					// Example: a device with kind bit 0x4000 takes the size of the first response
					// entry that has that bit; a device without it takes the first entry without
					// it. With no match, the size is left unchanged.
					if ((device.kind & 0x4000) != 0) {
						for (int j = 0; j < setModel.backupInfo.responseItems.size(); j++) {
							final DeviceInfo source = (DeviceInfo) setModel.backupInfo.responseItems.get(j);
							if ((source.kind & 0x4000) != 0) {
								device.size = source.size;
								break;
							}
						}
					} else
						for (int j = 0; j < setModel.backupInfo.responseItems.size(); j++) {
							final DeviceInfo source = (DeviceInfo) setModel.backupInfo.responseItems.get(j);
							if ((source.kind & 0x4000) == 0) {
								device.size = source.size;
								break;
							}
						}
				}

				// The list is keyed by the set's creation ticks and sent with SECOND_DESCRIPTOR;
				// errors from this call are shown but do not change the true result.
				setModel.backupInfo.backupSetId = setModel.backupSet.createdTicks;
				apiConnection.execute(setModel.backupInfo, FlagMessage.SECOND_DESCRIPTOR);
				Dialogs.showError(owner, setModel.backupInfo);
			}
			return true;
		} catch (final Exception e) {
			ExceptionHandler.handle(e);
			return false;
		}
	}

    /**
     * Locking disables the junction-point and VSS controls and clears their selections. If VSS or
     * no-writers was on, the limit panel is marked modified and Apply is enabled so the cleared
     * state can be saved. Unlocking only re-enables the controls.
     */
    public final void setLocked(boolean locked) {
        if (listener != null) {
            listener.mainPanel.followJunctionPoint.setEnabled(!locked);
            if (locked) listener.mainPanel.followJunctionPoint.setSelected(false);
            listener.limitPanel.useVss.setEnabled(!locked);
			listener.limitPanel.noWriters.setEnabled(!locked);
			listener.limitPanel.noComponents.setEnabled(!locked);
			listener.limitPanel.excludeWriters.setEnabled(!locked);

			if (locked) {
				if (listener.limitPanel.useVss.isSelected() || listener.limitPanel.noWriters.isSelected()) {
                    listener.limitPanel.modified = true;
					listener.limitPanel.popup.enableApply();
				}

                listener.limitPanel.useVss.setSelected(false);
				listener.limitPanel.noWriters.setSelected(false);
				listener.limitPanel.noComponents.setSelected(false);
				listener.limitPanel.excludeWriters.setSelected(false);
				listener.limitPanel.editButton.setEnabled(false);
			}
		}

		// For status 6 the data panel is hidden while locked; showing it again repacks the dialog
		// to fit.
		if (setModel.backupSet.status == 6) {
			dataPanel.setVisible(!locked);
            if (!locked) owner.pack();
        }

        // readOnly follows the last call, so isReadOnly also reflects a lock applied after a
        // rejected apply.
        readOnly = locked;
    }
}
