/*
 * Builds a location-based restore wizard with selection, location, shared options, option and
 * summary steps, then copies their choices into a UserProfile. buildPages must succeed before
 * saveSettings, which reads the location, option and summary pages it creates. saveSettings
 * returns false when the option page rejects its options. Otherwise it sets the location bits,
 * rewrites each request item's realm and lets the summary page fill last. handleEvent is not
 * supported.
 */
package ds.user.dialogs.restore.wizardpagemanager;

import user.dialogs.restore.panels.ItemLocationPanel;
import user.dialogs.restore.panels.RestoreOptionsPanel2;
import user.dialogs.restore.panels.FinishPanel;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.userapi.ServerEndpoint;
import app.userapi.LocationDialog;
import ds.api.abstractapi.ApiManager;
import ds.util.dialog.WizardDialog;
import ds.errmsg.Messages;

import java.util.Iterator;

public final class LocationWizardManager extends BaseRestoreWizardManager
{
	private ItemLocationPanel locationPage;
	private RestoreOptionsPanel2 optionPage;
	private FinishPanel summaryPage;
	
	public LocationWizardManager(WizardDialog host, ApiManager dataSource, UserProfile2 userContext)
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
        this.locationPage = new ItemLocationPanel(this.dataSource, this.userContext, this.firstPanel,
    			this.host);
        this.locationPage.setLocked(this.mode != 0, this.mode);
        if (this.mode != 0)
        {
        	String str = Messages.getString("dialogs.restore.RestoreWizard.SelectLocation");
			this.locationPage.setTitle(str);
        }
        this.addStep(this.locationPage);
		this.addOptionsPanel();
        this.optionPage = new RestoreOptionsPanel2(this.dataSource, this.userContext, this.host, this.locationPage, this.firstPanel,
                this.optionsPanel);
        if (this.mode != 0)
        {
        	String str = Messages.getString("dialogs.restore.RestoreWizard.SelectOption");
			this.optionPage.setTitle(str);
        }
        this.optionPage.setRestricted(this.mode != 0, this.mode);
        this.addStep(this.optionPage);
        this.summaryPage = new FinishPanel(this.host, this.dataSource, this.userContext, this);
        this.summaryPage.setLocked(this.mode != 0, this.mode);
        this.addStep(this.summaryPage);
        return true;
	}
	
	@Override
	public final boolean saveSettings(UserProfile settings)
	{
		// The option page saves its state before any collection, and the order of the three
		// collect calls is the order in which they write to settings.
		this.optionPage.saveSettings();
        this.firstPanel.collectSelection(settings);
        this.locationPage.collectOptions(settings);
        // Returning false here leaves in settings what collectSelection and collectOptions have
        // already written.
        if (!this.optionPage.collectOptions(settings))
        {
            return false;
        }
        // Special mode takes precedence over the alternate location: it clears the alternate bit
        // that the other branch would set.
        if (this.locationPage.isSpecialMode())
        {
            settings.optionFlags |= 0x8000L;
            settings.optionFlags &= ~0x20000000L;
        }
        else if (this.locationPage.isAlternateSelected())
        {
            settings.optionFlags |= 0x20000000L;
            settings.status = this.locationPage.getStatus();
        }
        
        Iterator<ServerEndpoint> filesIter = settings.requestItems.iterator();
        while (filesIter.hasNext())
        {
            ServerEndpoint file = filesIter.next();
            
            // Country comes from the location page only in special mode; otherwise it keeps its
            // earlier value.
            if (this.locationPage.isSpecialMode())
            {
                settings.country = this.locationPage.getLocationName();
            }
            // Collapse runs of spaces in the path into single spaces
            file.realm = this.locationPage.getPathText().trim();
            // Example: "x    y" with four spaces loses one space per pass until it reads "x y".
            while (file.realm.indexOf("  ") >= 0)
            {
            	int pos = file.realm.indexOf("  ");
            	String str1 = file.realm.substring(0, pos);
            	String str2 = file.realm.substring(pos + 1);
            	file.realm = (str1 + str2);
			}
        }
        settings.remarks = "";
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
	        // Null until buildPages has reached the option page.
	        if (this.optionPage != null)
	        {
	            this.optionPage.setLocalStorageEnabled(visible);
	        }
	    }
}
