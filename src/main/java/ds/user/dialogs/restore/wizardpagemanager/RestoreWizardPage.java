/*
 * Top-level restore manager. Its first step is a RestoreTypePanel, and the restore type that panel
 * reports picks a child manager: table restore, granular step 1 or granular step 2. Each child is
 * created once and cached, receives the stored visibility, restore parameters and selection, then
 * builds its pages. refreshPages then replaces this manager's steps with the type page followed by
 * the child's steps, and saveSettings hands the profile to the current child.
 */
package ds.user.dialogs.restore.wizardpagemanager;

import ds.api.abstractapi.ApiManager;
import user.dialogs.restore.panels.RestoreMode;
import user.dialogs.restore.panels.RestoreTypePanel;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.userapi.LocationDialog;
import ds.util.dialog.WizardDialog;

public class RestoreWizardPage extends BaseRestoreWizardManager implements Refreshable {

    /**
     * Kept so that a child manager created later gets the same selection.
     */
    private long selectedSize = 0;
    private String selectedPath = "";
    /**
     * visible of advanced panel.
     */
    private boolean visible;
    /**
     * Used only until buildPages runs, because refreshPages then reads the type from modePage.
     */
    private RestoreMode pageMode = RestoreMode.TABLE_RESTORE;
    private RestoreTypePanel modePage;
    private TableRestorePages tablePage;
    private GranularRestoreStep1Base granularStep1Page;
    /**
     * Granular step 2 pages
     */
    private GranularRestoreStep2Pages granularStep2Page;

    public RestoreWizardPage(WizardDialog root, ApiManager ds, UserProfile2 au) {
        super(root, ds, au);
    }

    /**
     * Lets subclasses fix the mode, for example granular step 1.
     */
    public RestoreWizardPage(WizardDialog host, ApiManager dataSource,
                             UserProfile2 userContext, RestoreMode pageMode) {
        super(host, dataSource, userContext);
        this.pageMode = pageMode;
    }

    /**
     * Remembers the selected size and path.
     *
     * @param selectedSize
     * @param selectedPath
     */
    @Override
    public final void setSelection(long selectedSize, String selectedPath) {
        this.selectedSize = selectedSize;
        this.selectedPath = selectedPath;
    }

    @Override
    public boolean buildPages() {
        modePage = new RestoreTypePanel();
        modePage.setPageManager(this);

        addStep(modePage);

        // refreshPages reads modePage, so the type page must exist before it runs.
        refreshPages();
        return true;
    }

    /**
     * A mode other than the three handled here leaves plugin null, and null is returned.
     */
    private BaseRestoreWizardManager createCurrentPage() {
        BaseRestoreWizardManager plugin = null;
        boolean isNew = false;
        if (pageMode == RestoreMode.GRANULAR_RESTORE_STEP_1) {
            if (granularStep1Page == null) {
                granularStep1Page = new GranularRestoreStep1Pages(host,
                        dataSource, userContext);
                isNew = true;
            }
            plugin = granularStep1Page;
        } else if (pageMode == RestoreMode.GRANULAR_RESTORE_STEP_2) {
            if (granularStep2Page == null) {
                granularStep2Page = new GranularRestoreStep2Pages(host,
                        dataSource, userContext);
                isNew = true;
            }
            plugin = granularStep2Page;
        } else if (pageMode == RestoreMode.TABLE_RESTORE) {
            if (tablePage == null) {
                tablePage = new TableRestorePages(host, dataSource,
                        userContext);
                isNew = true;
            }
            plugin = tablePage;
        }

        // Only a newly created child is set up, and its buildPages result is not checked; a cached
        // child keeps the visibility, parameters and selection it got at creation.
        if (isNew) {
            plugin.setPagesVisible(visible);
            plugin.setRestoreParams(mode, backupTime, restoreSize,
                    backupPath, backupId);
            plugin.setSelection(selectedSize, selectedPath);
            plugin.buildPages();
        }
        return plugin;
    }

    @Override
    public boolean saveSettings(UserProfile arg) {
        // Returns true whatever the child's saveSettings returns.
        BaseRestoreWizardManager plugin = createCurrentPage();
        plugin.saveSettings(arg);
        return true;
    }

    @Override
    public final boolean handleEvent(LocationDialog arg0) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setPagesVisible(boolean b) {
        // The stored value reaches only children created after this call.
        this.visible = b;
        super.setPagesVisible(b);
    }

    @Override
    public final void refreshPages() {
        pageMode = modePage.getRestoreType();
        BaseRestoreWizardManager plugin = createCurrentPage();
        // The step list is cleared and rebuilt on every refresh: the type page, then each step of
        // the current child, in the child's order.
        super.clear();

        super.addStep(modePage);
        for (int i = 0; i < plugin.size(); i++) {
            super.addStep(plugin.getStep(i));
        }
        index = 0;
        // Next is enabled after each rebuild, whatever type was chosen.
        host.setNextEnabledDelayed(true);
    }
}
