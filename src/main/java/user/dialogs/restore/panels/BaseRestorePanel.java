/*
 * Abstract wizard page that serves itself as the page component and reports that it creates no
 * temporary files and is not single use. Its page description is a replaceable string seeded from
 * a message key. Subclasses supply the page validity check, loading from a LocationDialog, and a
 * status text.
 */
package user.dialogs.restore.panels;

import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.userapi.LocationDialog;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardPage;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class BaseRestorePanel extends JPanel
        implements WizardPage
{
    protected ReentryGuard buffer = new ReentryGuard();
    /**
     * Public flag that setShown writes and that other code can read directly.
     */
    public boolean shown = false;
    private String title = Messages.getString("dialogs.restore.selectLocation");

    /**
     * Only the flag is stored; the delay argument is never read.
     */
    public final void setShown(boolean state, int delay)
    {
        shown = state;
    }

    public boolean createsTempFiles()
    {
        return false;
    }

    public boolean isSingleUse()
    {
        return false;
    }

    @Override
    public JComponent getPanel()
    {
        return this;
    }

    /**
     * Returns a help topic constant, not the stored title; the stored title is exposed through
     * getPageDescription.
     */
    @Override
    public String getTitle()
    {
        return HelpTopics.selectRestoreLocation;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public String getPageDescription()
    {
        return title;
    }

    public abstract boolean isPageValid();

    public abstract void load(LocationDialog profile9);

    public abstract String getStatus();
}
