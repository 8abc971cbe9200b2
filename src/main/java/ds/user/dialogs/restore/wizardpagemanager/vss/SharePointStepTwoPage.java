/*
 * Builds and saves the SharePoint variant of the second granular restore step. One RestoreSettings
 * object is shared by all five panels, which read and fill it as the user moves through them. Like
 * the Exchange second step, buildPages adds no item-selection panel. saveSettings copies the
 * shared fields into the profile, converts each file-list entry into a ServerEndpoint appended to
 * requestItems, and then lets the items page apply its changes and add its restore options.
 */
package ds.user.dialogs.restore.wizardpagemanager.vss;

import app.user.dialogs.restore.vss.sharepoint.NetworkPathPanel;
import app.user.dialogs.restore.vss.sharepoint.RestoreEntry;
import app.user.dialogs.restore.vss.sharepoint.RestoreSettings;
import app.user.dialogs.restore.vss.sharepoint.SharePointRestorePanel;
import app.user.dialogs.restore.vss.sharepoint.SharePointRestorePanel3;
import app.user.dialogs.restore.vss.sharepoint.SharePointSelectionPanel;
import app.user.dialogs.restore.vss.sharepoint.SqlServerSelectPanel;
import app.userapi.ServerEndpoint;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.util.dialog.WizardDialog;
import ds.api.abstractapi.ApiManager;

final class SharePointStepTwoPage extends GranularStepTwoPage {

    /**
     * Shared by every panel of this step. It is created with the page, so values entered on one
     * page remain when the user moves to another.
     */
    private RestoreSettings sharePointData = new RestoreSettings();

    private NetworkPathPanel sitesPage;
    private SqlServerSelectPanel contentPage;
    private SharePointRestorePanel3 libraryPage;
    private SharePointSelectionPanel listPage;
    private SharePointRestorePanel itemsPage;

    public SharePointStepTwoPage(WizardDialog aWizard, ApiManager aServerManager, UserProfile2 aContext) {
        super(aWizard, aServerManager, aContext);

        // Set before any panel exists; saveSettings reads createdTicks, title, owner and code from
        // it.
        this.sharePointData.server = aContext;

    }

    @Override
    public final boolean buildPages() {

        this.sitesPage = new NetworkPathPanel(this.host, this.dataSource, this.sharePointData);
        this.addStep(this.sitesPage);

        this.contentPage = new SqlServerSelectPanel(this.host, this.dataSource, this.sharePointData);
        this.addStep(this.contentPage);

        this.libraryPage = new SharePointRestorePanel3(this.host, this.dataSource, this.sharePointData);
        // The library page is the only panel here that receives the mode-derived credentials
        // setting.
        this.libraryPage.setAskCredentials(this.mode != 0, this.mode);
        this.addStep(this.libraryPage);

        this.listPage = new SharePointSelectionPanel(this.host, this.dataSource, this.sharePointData);
        this.addStep(this.listPage);

        this.itemsPage = new SharePointRestorePanel(this.host, this.dataSource, this.sharePointData);
        this.addStep(this.itemsPage);

        return true;
    }

    @Override
    public final boolean saveSettings(UserProfile aProfile) {
        // Sets bit 21, matching the Exchange second step.
        aProfile.flag |= 0x200000L;

        // Each value goes to a profile field with a different name. These lines are the only
        // record of the mapping, so keep the pairs as written.
        aProfile.backupSetId = this.sharePointData.server.createdTicks;
        aProfile.firstName = this.sharePointData.instanceName;
        aProfile.phone = this.sharePointData.sqlUser;
        aProfile.street = this.sharePointData.hostName;
        aProfile.displayName = this.sharePointData.sqlPassword;
        aProfile.region = this.sharePointData.dataPath;
        aProfile.postalCode = this.sharePointData.logPath;
        aProfile.department = this.sharePointData.backupDescription;
        aProfile.nationality = this.sharePointData.fileName;
        aProfile.zipCode = this.sharePointData.targetDir;
        aProfile.signature = this.sharePointData.backupName;
        aProfile.title = this.sharePointData.label;
        aProfile.email = this.sharePointData.server.title;
        aProfile.remarks = this.sharePointData.server.owner;
        aProfile.bio = this.sharePointData.server.code;

        for (int i = 0; i < this.sharePointData.fileList.size(); i++) {
            // Every fileList element is cast to RestoreEntry and converts itself to one endpoint.
            // Endpoints are appended in list order, so an empty list adds none.
            RestoreEntry ri = (RestoreEntry) this.sharePointData.fileList.get(i);
            ServerEndpoint psi = ri.toRestoreFile();
            aProfile.requestItems.add(psi);
        }

        // applyChanges runs before fillRestoreOptions; keep that order when editing.
        this.itemsPage.applyChanges();
        this.itemsPage.fillRestoreOptions(aProfile);
        return true;
    }

}
