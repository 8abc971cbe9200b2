/*
 * Builds a restore wizard whose location step can be swapped. buildPages creates a selection
 * panel, a location panel of the RestoreLocationPanel9 kind held in currentPage, an optional
 * options page, a finish page and a granular page registered with addFirstStep. showPage can later
 * replace currentPage with an item-level location panel and rebuild the following steps.
 * saveSettings reads selection, options and finish into a UserProfile, then reads item options
 * from currentPage when hasExtraStep is set. Bit 0x40000000 of the user's typeFlags decides, in
 * both buildPages and saveSettings, whether the options page exists.
 */
package ds.user.dialogs.restore.wizardpagemanager;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import user.dialogs.restore.panels.FinishPanel;
import user.dialogs.restore.panels.ItemLocationPanel;
import user.dialogs.restore.panels.RestoreLocationPanel9;
import user.dialogs.restore.panels.RestoreOptionsPanel5;
import user.dialogs.restore.panels.RestoreSelectionPanel;
import user.dialogs.restore.panels.VMwareVadpRestorePanel;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.userapi.LocationDialog;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

public final class RestoreOptionsPages extends BaseRestoreWizardManager {

    /**
     * Holds whichever location page showPage created last, either a RestoreLocationPanel9 or an
     * ItemLocationPanel.
     */
    public WizardPage currentPage;

    private VMwareVadpRestorePanel granularPage;

    public RestoreOptionsPanel5 locationPage;

    private FinishPanel summaryPage;

    /**
     * When true, saveSettings casts currentPage to ItemLocationPanel, so it may only be set while
     * currentPage is an item page.
     */
    public boolean hasExtraStep = false;

    public RestoreOptionsPages(WizardDialog root, ApiManager ds, UserProfile2 au) {
        super(root, ds, au);
    }

    @Override
    public final boolean buildPages() {
        if (!showFirstPanel()) {
            return false;
        }
        // The selection mode is set before showPage creates the location page from firstPanel.
        firstPanel.setSelectionMode(1);
        // With single true and item false, this only sets currentPage to a new
        // RestoreLocationPanel9 and removes no steps, so the casts below hold.
        showPage(true, false, null);
        addStep(currentPage);

        // When bit 0x40000000 of typeFlags is set, no location page is added and locationPage
        // stays null.
        if ((userContext.typeFlags & 0x40000000L) == 0) {
            // Location Panel
            locationPage = new RestoreOptionsPanel5(dataSource,
                    userContext, host, ((RestoreLocationPanel9) currentPage), firstPanel);
            // The options page shares the table model of the location panel.
            locationPage.setTable(((RestoreLocationPanel9) currentPage)
                    .getTableModel());
            addStep(locationPage);
        }
        summaryPage = new FinishPanel(host, dataSource, userContext, this);
        summaryPage.setLocked((mode != 0),
                mode);
        addStep(summaryPage);

        // The granular page is created after the other steps and gets the location panel, the
        // selection panel and this manager.
        granularPage = new VMwareVadpRestorePanel(dataSource,
                userContext, host, ((RestoreLocationPanel9) currentPage),
                firstPanel, null, this);
        if (mode != 0) {
            granularPage.setTitle(Messages
                    .getString("dialogs.restore.RestoreWizard.SelectOption"));
        }
        VMwareVadpRestorePanel.doNothing();
        // It is created last but registered with addFirstStep rather than addStep.
        addFirstStep(granularPage);
        return true;
    }

    @Override
    public final boolean saveSettings(UserProfile arg) {

        firstPanel.collectSelection(arg);

        // The same typeFlags test as buildPages, so locationPage is only used when it was created.
        if ((userContext.typeFlags & 0x40000000L) == 0) {
            locationPage.applyRestoreOptions(arg);
        }

        // Here the finish page fills the request before the item options are collected, not last
        // as in the other managers.
        summaryPage.fillRequest(arg);
        if (hasExtraStep) {
            arg.locale = 29;
            arg.balance = 8L;
            // This local variable hides the locationPage field.
            ItemLocationPanel locationPage = (ItemLocationPanel) currentPage;
            locationPage.collectOptions(arg);
        }

        return true;
    }

    @Override
    public final boolean handleEvent(LocationDialog arg0) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final void setPagesVisible(boolean visible) {
        // This can be called before buildPages, and locationPage stays null when bit 0x40000000 of
        // typeFlags is set.
        if (locationPage != null) {
            // Only the options page reacts to the advanced visibility.
            locationPage.setOptionsVisible(visible);
        }
    }

    /**
     * Creates the location page and, unless this is the initial setup,
     * replaces the given page and rebuilds the following steps.
     *
     * @param single
     * @param item
     * @param selectionPage
     */
    public final void showPage(boolean single, boolean item,
                               WizardPage selectionPage) {
        // Only one of the two panels is created, depending on item; the other stays null.
        RestoreLocationPanel9 page1 = null;
        ItemLocationPanel page2 = null;
        if (item) {
            page2 = new ItemLocationPanel(dataSource, userContext, firstPanel, host);
            page2.setLocked((mode != 0),
                    mode);
            page2.setItemMode(true);
        } else {
            page1 = new RestoreLocationPanel9(dataSource, userContext,
                    firstPanel, host, this);
            page1.setCredentialsOptions((mode != 0),
                    mode);
        }
        if (mode != 0) {
            if (item) {
                page2.setTitle(Messages
                        .getString("dialogs.restore.RestoreWizard.SelectLocation"));
            } else {
                page1.setTitle(Messages
                        .getString("dialogs.restore.RestoreWizard.SelectLocation"));
                RestoreLocationPanel9.noop();
            }
        }

        // With single true only currentPage is set and the caller adds the step; with single false
        // and a null selectionPage, the new panel is dropped and nothing changes.
        if (!single) {
            if (selectionPage != null) {
                // The old page, the options page and the finish page are removed, then added back
                // in order so the finish page stays last; an item page is followed by no options
                // page.
                removeStep(selectionPage);
                removeStep(locationPage);
                removeStep(summaryPage);

                if (item) {
                    currentPage = page2;
                } else {
                    currentPage = page1;
                }
                addStep(currentPage);
                if (!item && locationPage != null) {
                    addStep(locationPage);
                }
                addStep(summaryPage);
            }
        } else {
            if (item) {
                currentPage = page2;
            } else {
                currentPage = page1;
            }
        }
    }

    @Override
    protected final boolean showFirstPanel() {
        firstPanel = new RestoreSelectionPanel(userContext,
                dataSource, host, mode, backupTime, backupPath, null, this);
        // Advanced is turned off only for mode 3 with a small restoreSize: 4 turns it off, while 5
        // leaves it on.
        if (mode == 3 && restoreSize < 5) {
            firstPanel.setAdvancedEnabled(false);
        }

        // A filtered panel is not added, and buildPages then returns false.
        if (firstPanel.isFiltered) {
            return false;
        }

        addStep(firstPanel);
        return true;
    }

}
