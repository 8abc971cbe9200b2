/*
 * Builds a database restore wizard: the selection step from showFirstPanel, then a database
 * location page, the shared options panel, a database option page and a summary page. saveSettings
 * gathers the selection, location and options into a UserProfile and adds the alternate-location
 * bit when that location is chosen. The summary page fills the request last. handleEvent is not
 * supported, and setPagesVisible switches the option page's advanced view.
 */
package ds.user.dialogs.restore.wizardpagemanager;

import user.dialogs.restore.panels.RestoreLocationPanel4;
import user.dialogs.restore.panels.RestoreOptionsPanel3;
import user.dialogs.restore.panels.FinishPanel;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.userapi.LocationDialog;
import ds.api.abstractapi.ApiManager;
import ds.util.dialog.WizardDialog;
import ds.errmsg.Messages;

public final class DatabaseWizardManager extends BaseRestoreWizardManager
{
	private RestoreLocationPanel4 dbLocationPage;
    private RestoreOptionsPanel3 dbOptionPage;
    private FinishPanel summaryPage;
	
	public DatabaseWizardManager(WizardDialog host, ApiManager dataSource, UserProfile2 userContext)
	{
		super(host, dataSource, userContext);
	}

	@Override
	public final boolean buildPages()
	{
		if (!showFirstPanel())
		{
			return false;
		}
		this.dbLocationPage = new RestoreLocationPanel4(this.dataSource, this.userContext,
    			this.firstPanel, this.host);
		// With a nonzero mode, the location page shows credentials and gets the database-location
		// title.
		this.dbLocationPage.setCredentialsVisible(this.mode != 0, this.mode);
        if (this.mode != 0)
        {
        	String str = Messages.getString("dialogs.restore.RestoreWizard.SelectDBLocation");
			this.dbLocationPage.setTitle(str);
        }
        this.addStep(this.dbLocationPage);
		this.addOptionsPanel();
        this.dbOptionPage = new RestoreOptionsPanel3(this.dataSource, this.userContext, this.host, this.firstPanel,
                this.optionsPanel);
        if (this.mode != 0)
        {
        	String str = Messages.getString("dialogs.restore.RestoreWizard.SelectOption");
			this.dbOptionPage.setTitle(str);
        }
        this.dbOptionPage.setLocked(this.mode != 0, this.mode);
        this.addStep(this.dbOptionPage);
        this.summaryPage = new FinishPanel(this.host, this.dataSource, this.userContext, this);
        this.summaryPage.setLocked(this.mode != 0, this.mode);
        this.addStep(this.summaryPage);
        return true;
	}
	
	@Override
	public final boolean saveSettings(UserProfile settings)
	{
		// saveOptions runs before anything is collected; unlike the location wizards, no result in
		// this method can stop the save.
		this.dbOptionPage.saveOptions();
        this.firstPanel.collectSelection(settings);
        this.dbLocationPage.applyOptions(settings);
        this.dbOptionPage.applyOptions(settings);
        if (this.dbLocationPage.isAlternateSelected())
        {
            settings.optionFlags |= 0x20000000L;
        }
        this.summaryPage.fillRequest(settings);
        return true;
	}
	
	@Override
	public final boolean handleEvent(LocationDialog event)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public final void setPagesVisible(boolean visible)
	{
		// Skipped while the option page has not been built.
		if (this.dbOptionPage != null) {
			this.dbOptionPage.setAdvanced(visible);
		}
	}
}
