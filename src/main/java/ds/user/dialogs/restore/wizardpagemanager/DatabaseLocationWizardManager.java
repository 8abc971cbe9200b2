/*
 * Builds a location-based restore wizard with selection, location, shared options, option and
 * summary steps, and copies their choices into a UserProfile. It reads firstPanel, optionsPanel,
 * mode and the step helpers from BaseRestoreWizardManager, so buildPages must succeed before
 * saveSettings. Unlike LocationWizardManager, saveSettings sets extra option bits from the
 * location page. Outside special mode, it takes the country from the first request item with a
 * non-empty scheme. handleEvent is not supported.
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

public final class DatabaseLocationWizardManager extends BaseRestoreWizardManager
{
	private ItemLocationPanel locationPage;
	private RestoreOptionsPanel2 optionPage;
	private FinishPanel summaryPage;
	
	public DatabaseLocationWizardManager(WizardDialog host, ApiManager dataSource, UserProfile2 userContext)
	{
		super(host, dataSource, userContext);
	}
	
	@Override
	public final boolean buildPages()
	{
		// When showFirstPanel reports false, the build stops before any location or option step is
		// added.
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
		// addOptionsPanel runs before the option page is built, and that page receives
		// optionsPanel.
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
		// The option page saves its settings before anything is collected. A false result from
		// collectOptions stops the save before the flag, path and summary steps, but what
		// collectSelection and collectOptions already wrote stays in settings.
		this.optionPage.saveSettings();
        this.firstPanel.collectSelection(settings);
        this.locationPage.collectOptions(settings);
        if (!this.optionPage.collectOptions(settings))
        {
            return false;
        }
        // Special mode and alternate location exclude each other here: special mode sets 0x8000
        // and clears 0x20000000, the bit the alternate branch sets, and each branch adds its own
        // extra bit when the page reports it.
        if (this.locationPage.isSpecialMode())
        {
            settings.optionFlags |= 0x8000L;
            settings.optionFlags &= ~0x20000000L;
            if (this.locationPage.isExtraFlagSet())
            {
                settings.optionFlags |= 0x200000L;
            }
        }
        else if (this.locationPage.isAlternateSelected())
        {
            settings.optionFlags |= 0x20000000L;
            settings.status = this.locationPage.getStatus();
            if (this.locationPage.isAltFlagSet())
            {
                settings.optionFlags |= 0x100000L;
            }
        }
        
        // For each request item the country is recomputed and the realm rewritten from the same
        // path text, so every item gets the same realm; with no items, both stay untouched.
        Iterator<ServerEndpoint> filesIter = settings.requestItems.iterator();
        while (filesIter.hasNext())
        {
            ServerEndpoint file = filesIter.next();
            
            if (!this.locationPage.isSpecialMode())
            {
                // Use the first entry that carries a scheme
                for (Iterator<ServerEndpoint> filesIter2 = settings.requestItems.iterator();
                		filesIter2.hasNext();)
                {
                    ServerEndpoint file2 = filesIter2.next();
                    // Null and empty schemes are skipped; if every item is skipped, country keeps
                    // its earlier value.
                    if ((file2.scheme != null) && (!file2.scheme.isEmpty()))
                    {
                        settings.country = file2.scheme;
                        break;
                    }
                }
            }
            else
            {
                settings.country = this.locationPage.getLocationName();
            }
            // Collapse runs of spaces in the path into single spaces
            file.realm = this.locationPage.getPathText().trim();
            // Example: "a   b" with three spaces becomes "a  b" and then "a b"; each pass drops
            // one space from the first pair found.
            while (file.realm.indexOf("  ") >= 0)
            {
            	int pos = file.realm.indexOf("  ");
            	String str1 = file.realm.substring(0, pos);
            	String str2 = file.realm.substring(pos + 1);
            	file.realm = (str1 + str2);
			}
        }
        // remarks is emptied before the summary page adds its part of the request.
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
	        // Null check covers calls made before buildPages has created the option page, or after
	        // the build stopped early.
	        if (this.optionPage != null)
	        {
	            this.optionPage.setLocalStorageEnabled(visible);
	        }
	    }
}
