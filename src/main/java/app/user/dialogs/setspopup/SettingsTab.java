package app.user.dialogs.setspopup;

/**
 * Tab of the PropertiesDialog. Clicking OK or Apply calls applyChanges()
 * on every tab.
 */
public interface SettingsTab {
    /**
     * Returns true if settings were successfully applied, else false.
     */
    public boolean applyChanges();
    
    /**
     * Returns the help topic of this tab.
     */
    public String getTitle();
}
