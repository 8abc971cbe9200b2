/*
 * Builds and saves the Exchange variant of the second granular restore step. One RestoreOptions
 * object is handed to all six panels, so a value one panel stores there is seen by the others and
 * by saveSettings. buildPages adds no item-selection panel, only these six pages in order.
 * saveSettings copies the shared object's fields into the profile and turns selected items and
 * error entries into ServerEndpoint records appended to requestItems. The summary page then adds
 * its own options.
 */
package ds.user.dialogs.restore.wizardpagemanager.vss;

import ds.user.dialogs.restore.vss.exchangeserver.ExchangeMailboxPanel2;
import ds.user.dialogs.restore.vss.exchangeserver.ExchangePrerequisitePanel;
import ds.user.dialogs.restore.vss.exchangeserver.ExchangeRestoreDialog;
import ds.user.dialogs.restore.vss.exchangeserver.ExchangeRestoreOptionsPanel;
import ds.user.dialogs.restore.vss.exchangeserver.ExchangeServerRestorePanel;
import ds.user.dialogs.restore.vss.exchangeserver.GranularRestoreMountDialog;
import ds.user.dialogs.restore.vss.exchangeserver.RestoreOptions;
import app.userapi.AccountProfile;
import app.userapi.ServerEndpoint;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.util.dialog.WizardDialog;
import ds.api.abstractapi.ApiManager;

final class ExchangeStepTwoPage extends GranularStepTwoPage {

    /**
     * State shared by every panel of this step. It is created together with the page, so it exists
     * before buildPages and keeps its values while the user moves between pages.
     */
    private RestoreOptions exchangeData = new RestoreOptions();

    private ExchangeServerRestorePanel mailboxPage;
    private ExchangePrerequisitePanel storesPage;
    private ExchangeMailboxPanel2 databasePage;
    private GranularRestoreMountDialog logPage;
    private ExchangeRestoreDialog recoveryPage;
    private ExchangeRestoreOptionsPanel summaryPage;

    public ExchangeStepTwoPage(WizardDialog aWizard, ApiManager aServerManager, UserProfile2 aContext) {
        super(aWizard, aServerManager, aContext);

        // Set before any panel is built; saveSettings later reads createdTicks, title, owner and
        // code from this context.
        this.exchangeData.context = aContext;

    }

    /**
     * This override does not call showFirstPanel, so no first panel is created and none is added.
     */
    @Override
    public final boolean buildPages() {
        this.mailboxPage = new ExchangeServerRestorePanel(this.dataSource, this.userContext, this.host, this.exchangeData);
        this.mailboxPage.setCredentialsPromptAllowed(this.mode != 0, this.mode);
        this.addStep(this.mailboxPage);

        this.storesPage = new ExchangePrerequisitePanel(this.dataSource, this.userContext, this.host, this.exchangeData);
        this.addStep(this.storesPage);

        this.databasePage = new ExchangeMailboxPanel2(this.dataSource, this.userContext, this.host, this.exchangeData);
        this.addStep(this.databasePage);

        this.logPage = new GranularRestoreMountDialog(this.dataSource, this.userContext, this.host, this.exchangeData);
        this.addStep(this.logPage);

        this.recoveryPage = new ExchangeRestoreDialog(this.dataSource, this.userContext, this.host, this.exchangeData);
        this.addStep(this.recoveryPage);

        this.summaryPage = new ExchangeRestoreOptionsPanel(this.dataSource, this.userContext, this.host, this.exchangeData);
        this.addStep(this.summaryPage);

        return true;
    }

    @Override
    public final boolean saveSettings(UserProfile aProfile) {
        // Sets bit 21, whereas the first granular step sets bits 15 and 20.
        aProfile.flag |= 0x200000L;

        // Each value goes to a profile field with a different name. These assignments are the only
        // record of the mapping, so keep the pairs exactly as written when editing.
        aProfile.backupSetId = this.exchangeData.context.createdTicks;
        aProfile.department = this.exchangeData.backupSetName;
        aProfile.nationality = this.exchangeData.destinationPath;
        aProfile.zipCode = this.exchangeData.sourcePath;
        aProfile.signature = this.exchangeData.serverName;
        aProfile.email = this.exchangeData.context.title;
        aProfile.remarks = this.exchangeData.context.owner;
        aProfile.bio = this.exchangeData.context.code;
        aProfile.firstName = this.exchangeData.userName;
        aProfile.phone = this.exchangeData.password;
        aProfile.street = this.exchangeData.domain;
        aProfile.displayName = this.exchangeData.storageGroup;
        aProfile.country = this.exchangeData.mailboxDatabase;
        aProfile.region = this.exchangeData.logPath;
        aProfile.city = this.exchangeData.systemPath;
        aProfile.postalCode = this.exchangeData.recoveryFolder;
        aProfile.lastName = this.exchangeData.tempPath;
        aProfile.language = this.exchangeData.statusText;

        // Each selected item becomes one endpoint. kind is 1 for email and postalCode only,
        // and 2 when phone is also present, with phone and website joined by newlines. Example: postalCode
        // "a", phone "b" gives scheme "a\nb".
        for (int i = 0; i < this.exchangeData.selectedItems.size(); i++) {
            // Every element of selectedItems is cast to AccountProfile; an element of any other
            // type throws ClassCastException.
            ServerEndpoint psi = new ServerEndpoint();
            AccountProfile ui;
            ui = (AccountProfile) this.exchangeData.selectedItems.get(i);
            // A website without a phone still yields kind 1, because phone is checked first.
            if (ui.phone != null && !ui.phone.isEmpty()) {
                if (ui.website != null && ui.website.length() > 0) {
                    psi.kind = 2;
                    psi.scheme = ui.postalCode + "\n" + ui.phone;
                    psi.digest = ui.email + "\n" + ui.website;
                } else {
                    // Without a website the digest keeps a trailing newline: email "x" gives
                    // digest "x\n". The scheme is built the same way as in the branch above.
                    psi.kind = 2;
                    psi.digest = ui.email + "\n";
                    psi.scheme = ui.postalCode + "\n" + ui.phone;
                }
            } else {
                // A null or empty phone uses only email and postalCode, and any website is
                // ignored.
                psi.kind = 1;
                psi.digest = ui.email;
                psi.scheme = ui.postalCode;
            }

            aProfile.requestItems.add(psi);
        }

        // Error entries are appended after the selected items, in the same endpoint list. A
        // nonempty firstName adds a third level with path and window; that branch concatenates
        // phone and website without a null check, so a null one is written as "null".
        for (int i = 0; i < this.exchangeData.errors.size(); i++) {
            ServerEndpoint psi = new ServerEndpoint();
            AccountProfile ui;
            ui = (AccountProfile) this.exchangeData.errors.get(i);
            // firstName is checked before website, so a nonempty firstName always gives kind 3
            // whatever the website holds.
            if (ui.firstName != null && ui.firstName.length() > 0) {
                psi.kind = 3;
                psi.path = ui.firstName;
                // Example: postalCode "a", phone "b" and lastName "c" give scheme "a\nb\nc".
                psi.scheme = ui.postalCode + "\n" + ui.phone + "\n" + ui.lastName;
                psi.window = ui.balance;
                psi.digest = ui.email + "\n" + ui.website;
            } else if (ui.website != null && ui.website.length() > 0) {
                psi.kind = 2;
                psi.scheme = ui.postalCode + "\n" + ui.phone;
                psi.digest = ui.email + "\n" + ui.website;
            } else {
                psi.kind = 1;
                psi.digest = ui.email;
                psi.scheme = ui.postalCode;
            }

            aProfile.requestItems.add(psi);
        }

        // Runs after both loops, so the summary options are added only once requestItems holds
        // every endpoint.
        this.summaryPage.apply();
        this.summaryPage.addOptionFlags(aProfile);

        return true;
    }

}
