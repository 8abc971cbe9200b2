/*
 * Builds a four-step restore wizard (selection, location, options, summary) on top of
 * AbstractRestorePage and turns the pages' input into a LocationDialog request. buildPages must
 * run first, since handleEvent reads all four page fields it creates. handleEvent clears the
 * request items and sets option bits from needsLocation and the full-restore choice. It then lets
 * each page fill the request in the order location, selection, options, summary. saveSettings is
 * not supported here, and subclasses may override buildPages and needsLocation.
 */
package ds.user.dialogs.restore.wizardpagemanager;

import user.dialogs.restore.panels.RestoreSelectionPanel;
import user.dialogs.restore.panels.RestoreLocationPanel2;
import user.dialogs.restore.panels.BaseRestorePanel;
import user.dialogs.restore.panels.RestoreOptionsPanel6;
import user.dialogs.restore.panels.FinishPanel;
import app.userapi.UserProfile;
import app.userapi.LocationDialog;
import app.userapi.UserProfile2;
import app.userapi.AuthToken2;
import ds.api.abstractapi.ApiManager;
import ds.util.dialog.WizardDialog;

import java.util.ArrayList;
import java.util.Iterator;

public class BaseWizardManager extends AbstractRestorePage
{
    protected RestoreSelectionPanel firstPage;

    protected BaseRestorePanel secondPage;

    protected RestoreOptionsPanel6 navigationPage;

    protected FinishPanel summaryPage;

    /**
     * Public page counter read by TreeWizardManager.needsLocation; nothing in this class changes
     * it.
     */
    public int pageIndex = 0;

    public BaseWizardManager(WizardDialog host, ApiManager ud, UserProfile2 ul)
    {
        super(host, ud, ul);
    }

    @Override
    public boolean buildPages()
    {
        // The build stops early in two ways: a filtered selection panel returns false before any
        // step is added, and no backup files returns false with only the selection step added.
        this.firstPage = new RestoreSelectionPanel(this.userContext, this.dataSource, this.host,
                this.mode, this.backupTime, this.backupPath, null, null);
        if (this.firstPage.isFiltered)
        {
            return false;
        }
        this.addStep(this.firstPage);
        if (!this.firstPage.hasBackupFiles())
        {
            return false;
        }
        this.secondPage = new RestoreLocationPanel2(this.dataSource, this.userContext,
                this.firstPage, this.host, this.mode);
        // The options page takes both the location and selection pages, so it is built only after
        // both exist.
        this.navigationPage = new RestoreOptionsPanel6(this.dataSource, this.userContext,
                this.host, this.secondPage, this.firstPage, null);
        this.secondPage.setShown(this.mode != 0, this.mode);
        this.addStep(this.secondPage);
        this.navigationPage.setLocked(this.mode != 0);
        this.addStep(this.navigationPage);
        this.summaryPage = new FinishPanel(this.host, this.dataSource, this.userContext, this);
        this.summaryPage.setLocked(this.mode != 0, this.mode);
        this.addStep(this.summaryPage);
        return true;
    }

    @Override
    public final boolean saveSettings(UserProfile settings)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final boolean handleEvent(LocationDialog Data)
    {
        // Items are cleared first so the pages start from an empty list; the full-restore branch
        // below then filters what they added.
        Data.requestItems.clear();
        // needsLocation is false in this class, so this bit is set only through an override.
        if (this.needsLocation())
        {
            Data.optionFlags |= 0x2000000L;
        }
        if (this.firstPage.isFullRestore())
        {
            Data.optionFlags |= 0x4000000L;
        }
        this.secondPage.load(Data);
        this.firstPage.fillRestoreRequest(Data);
        this.navigationPage.fillRequest(Data);
        this.summaryPage.fillRequest(Data);
        // Fields filled by the pages are overwritten here; optionFlags and level go to zero and
        // updatedDate copies createdDate.
        if (this.firstPage.isFullRestore())
        {
            // Full restores are sent as a VMware VADP job, keeping only the token entries
            Data.endTime = 29L;
            Data.title = "VMware VADP\\10.10.20.213";
            Data.quota = 5L;
            Data.city = null;
            Data.optionFlags = 0;
            Data.level = 0;
            Data.region = null;
            Data.updatedDate = Data.createdDate;
            // Filter example: items with codes 4000, 4500 and 5001 leave 4000 and 5001, and then
            // one more code-4000 entry with timestamp 3 is appended, so the list ends with two
            // 4000 entries.
            ArrayList<AuthToken2> list = new ArrayList<>();
            Iterator localIterator = Data.requestItems.iterator();
            while (localIterator.hasNext())
            {
                AuthToken2 tokenEntry = (AuthToken2) localIterator.next();
                if (tokenEntry.code == 4000)
                {
                    list.add(tokenEntry);
                }
                else if (tokenEntry.code >= 5000)
                {
                    list.add(tokenEntry);
                }
            }
            AuthToken2 entry;
            (entry = new AuthToken2()).code = 4000;
            entry.timestamp = 3L;
            entry.expiry = 0;
            entry.token = null;
            entry.active = false;
            list.add(entry);
            Data.requestItems = list;
        }
        // Returns true whenever none of the page calls throws.
        return true;
    }

    /**
     * A no-op for this wizard.
     */
    @Override
    public final void setPagesVisible(boolean visible)
    {
    }

    /**
     * Hook read by handleEvent to decide the location bit; subclasses may override it.
     */
    public boolean needsLocation()
    {
        return false;
    }

    public final RestoreSelectionPanel getFirstPage()
    {
        return this.firstPage;
    }
}
