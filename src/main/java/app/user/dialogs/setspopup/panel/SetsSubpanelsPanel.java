/*
 * Builds a settings tab that stacks up to four option subpanels in one GridBag column, choosing
 * which appear from the backup set's status, flag 0x1000 and version. The full constructor fills
 * settings.errors from a FlagMessage request once, creates every subpanel and calls rebuildLayout,
 * which re-adds the qualifying ones, binds them to the shared WizardContext and loads their
 * values. applyChanges later lets each modified subpanel apply its edits and, if any did, sends
 * the backup set through the ApiManager in one BackupListRequest.
 */
package app.user.dialogs.setspopup.panel;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.help.HelpTopics;
import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.setspopup.PropertiesDialog;
import app.user.dialogs.setspopup.SettingsTab;
import ds.user.dialogs.setspopup.panel.osubpanels.AdvancedOptionsPanel;
import ds.user.dialogs.setspopup.panel.osubpanels.BackupUnchangedPanel;
import ds.user.dialogs.setspopup.panel.osubpanels.NonFilteredPanel;
import ds.user.dialogs.setspopup.panel.osubpanels.OptionsSubpanel;
import ds.user.dialogs.setspopup.panel.osubpanels.Win2KOptionsPanel;
import app.userapi.BackupListRequest;
import app.userapi.DeviceInfo;
import app.userapi.FlagMessage;
import ds.util.ReentryGuard;
import ds.util.windows.PendingActionQueue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;

public final class SetsSubpanelsPanel extends JPanel implements SettingsTab {
    private ApiManager api;
    private PropertiesDialog owner;
    private WizardContext settings;
    /**
     * Package-private, unlike the other two subpanels, so other classes in this package can reach
     * them.
     */
    Win2KOptionsPanel mainPanel;
    AdvancedOptionsPanel limitPanel;
    private NonFilteredPanel rulePanel;
    private BackupUnchangedPanel filterPanel;
    private JPanel spacerPanel;

    @Override
    public final String getTitle() {
        return HelpTopics.propertiesDialogAdvancedOptionsTab;
    }

    /**
     * Sets only the GridBag layout; the settings, API and subpanel fields stay null.
     */
    public SetsSubpanelsPanel() {
        new ReentryGuard();

        initLayout();
    }

    public SetsSubpanelsPanel(PropertiesDialog parent, ApiManager api, WizardContext settings, PendingActionQueue pendingActionQueue) {
        new ReentryGuard();

        this.api = api;
        this.settings = settings;
        this.owner = parent;
        if (parent != null) {
            parent.getBusy();
        }
        initLayout();

        // The error list is fetched only while settings.errors is null; the empty list is assigned
        // first, so a failed request still leaves a non-null, possibly partial list and later
        // constructions with the same context do not fetch again.
        if (settings.errors == null) {
            try {
                settings.errors = new ArrayList<>();
                FlagMessage listRequest = new FlagMessage();
                listRequest.backupSetId = settings.backupSet.createdTicks;
                this.api.execute(listRequest, FlagMessage.FOURTH_DESCRIPTOR);
                Dialogs.showError(parent, listRequest);
                for (int i = 0; i < listRequest.responseItems.size(); i++) {
                    // Each response item is cast to DeviceInfo; an item of another type throws
                    // ClassCastException, which the catch below hands to ExceptionHandler while
                    // the list keeps the items added so far.
                    settings.errors.add((DeviceInfo) listRequest.responseItems.get(i));
                }
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }
        }

        mainPanel = new Win2KOptionsPanel(parent);
        Win2KOptionsPanel win2KOptionsPanel = mainPanel;

        // The advanced subpanel is the only one here that is given the ApiManager directly.
        limitPanel = new AdvancedOptionsPanel(parent);
        AdvancedOptionsPanel advancedOptionsPanel = limitPanel;
        advancedOptionsPanel.api = api;
        AdvancedOptionsPanel limitLocal = advancedOptionsPanel;

        rulePanel = new NonFilteredPanel(parent);
        filterPanel = new BackupUnchangedPanel(parent);

        // The spacer goes in the last row with weighty 1, so it absorbs spare height and keeps the
        // subpanels packed at the top.
        spacerPanel = new JPanel();
        spacerPanel.setMaximumSize(new Dimension(10000, 10000));
        spacerPanel.setMinimumSize(new Dimension(0, 0));
        // These rows are provisional: rebuildLayout begins with removeAll and re-adds only the
        // subpanels the set qualifies for.
        addSubpanel(win2KOptionsPanel, 0, false);
        addSubpanel(limitLocal, 1, false);
        addSubpanel(rulePanel, 2, false);
        addSubpanel(filterPanel, 3, false);
        addSubpanel(spacerPanel, 4, true);

        rebuildLayout();
    }

    // Requires a set of type 0 or 5 with flag 0x1000 and major version 5 or higher.
    public static boolean isSubpanelsEnabled(WizardContext context) {
        // For status 5, flags 0x1000 and major version 5 this returns true; the same set at major
        // version 4, or with status 1, returns false.
        boolean local1 = context.backupSet.status == 0 || context.backupSet.status == 5;
        boolean local2 = ((context.backupSet.flags & 0x1000L) != 0) && context.backupSet.majorVersion >= 5;

        return local1 && (local2);
    }

    private void rebuildLayout() {
        removeAll();

        // These repeat the isSubpanelsEnabled test; local3 also needs version 5.1 or later, so 5.0
        // qualifies for the Win2K panel but not the advanced one, while 5.1 or 6.0 qualify for
        // both.
        boolean local1 = settings.backupSet.status == 0 || settings.backupSet.status == 5;
        boolean local2 = ((settings.backupSet.flags & 0x1000L) != 0) && settings.backupSet.majorVersion >= 5;
        boolean local3 = local2 && (settings.backupSet.majorVersion >= 6
                || (settings.backupSet.majorVersion == 5 && settings.backupSet.minorVersion > 0));

        // index hands out consecutive gridy rows so omitted subpanels leave no gaps; a status 0
        // set at version 5.0 with the flag gets Win2K at 0, non-filtered at 1, backup-unchanged at
        // 2 and the spacer at 3.
        int index = 0;

        if (local2 && local1) {
            int tmp = index++;
            Win2KOptionsPanel win2KOptionsPanel = mainPanel;

            addSubpanel(win2KOptionsPanel, tmp, false);
        }
        if (local3 && local1) {
            int tmp = index++;
            AdvancedOptionsPanel advancedOptionsPanel = limitPanel;
            AdvancedOptionsPanel limitLocal = advancedOptionsPanel;

            addSubpanel(limitLocal, tmp, false);
        }
        // Status 0 alone decides these two subpanels, whatever the flag and version.
        if (settings.backupSet.status == 0) {
            int tmp = index++;
            NonFilteredPanel nonFilteredPanel = rulePanel;
            NonFilteredPanel nonFilterLocal = nonFilteredPanel;

            addSubpanel(nonFilterLocal, tmp, false);

            tmp = index++;
            BackupUnchangedPanel backupPanel = filterPanel;

            addSubpanel(backupPanel, tmp, false);
        }
        addSubpanel(spacerPanel, index, true);

        int i = 0;

        // Only components currently added are bound and loaded, so subpanels left out above are
        // neither bound nor loaded here.
        while (i < getComponentCount()) {
            Component localComp;

            if ((localComp = getComponent(i)) instanceof OptionsSubpanel) {
                OptionsSubpanel local = (OptionsSubpanel) localComp;
                // Each subpanel is bound to the shared WizardContext before its loadFromSettings
                // runs.
                local.bind(settings, null);
                local.loadFromSettings();
            }
            i++;
        }
        doLayout();
    }

    /**
     * Places the component in column 0 at row indexToAddAt with 5-pixel side insets, filling
     * horizontally; with shouldStretch it fills both ways and takes weighty 1, so it receives all
     * extra vertical space.
     */
    private void addSubpanel(final JComponent withName, int indexToAddAt, boolean shouldStretch) {
        GridBagConstraints constraint = new GridBagConstraints();
        constraint.gridwidth = 1;
        constraint.gridheight = 1;
        if (!shouldStretch) {
            constraint.fill = GridBagConstraints.HORIZONTAL;
        } else {
            constraint.fill = GridBagConstraints.BOTH;
        }
        constraint.insets = new Insets(0, 5, 0, 5);
        constraint.anchor = GridBagConstraints.EAST;
        constraint.gridx = 0;
        constraint.gridy = indexToAddAt;
        constraint.weightx = 1;
        if (shouldStretch) {
            constraint.weighty = 1;
        }
        add(withName, constraint);
    }

    private void initLayout() {
        setLayout(new GridBagLayout());
    }

    @Override
    public final boolean applyChanges() {
        boolean shouldUpdate = false;

        // The change flag of each of the four subpanels is checked whether or not rebuildLayout
        // showed that subpanel.
        if (mainPanel.modified) {
            mainPanel.applyChanges();
            shouldUpdate = true;
        }
        if (limitPanel.modified) {
            limitPanel.applyChanges();
            shouldUpdate = true;
        }
        if (rulePanel.changed) {
            rulePanel.applyChanges();
            shouldUpdate = true;
        }
        if (filterPanel.dirty) {
            filterPanel.applyChanges();
            shouldUpdate = true;
        }
        // With nothing modified no request is sent and the tab reports success.
        if (!shouldUpdate) {
            return true;
        }
        try {
            // The context's whole backup set is sent as the single request item, under its
            // createdTicks id.
            BackupListRequest listRequest = new BackupListRequest();
            listRequest.backupSetId = settings.backupSet.createdTicks;
            listRequest.requestItems.clear();
            listRequest.requestItems.add(settings.backupSet);
            api.execute(listRequest, BackupListRequest.DESCRIPTOR);
            Dialogs.showError(owner, listRequest);
            Dialogs.showError(owner, listRequest);
            return true;
        } catch (Exception localException) {
            // Any exception is passed to ExceptionHandler and the method returns false instead of
            // true.
            ExceptionHandler.handle(localException);
        }
        return false;
    }
}
