package ds.plugin.user;

import widgets.beans.FlatButton;
import ds.errmsg.Messages;
import ds.plugin.Plugin;
import ds.plugin.PluginEvent;
import ds.plugin.PluginFactory;
import ds.util.Settings;
import ds.util.windows.AppFrame;

import java.awt.Component;

/**
 * A Plugin that lets you choose whether buttons should be flat. 
 */
public final class FlatButtonsPlugin extends Plugin
{
    /**
     * One shared factory is handed out by getFactory for every request.
     */
    private static FlatButtonsPluginFactory factory =
            new FlatButtonsPluginFactory();

    /**
     * Returns a <code>PluginFactory</code> that can create instances of this
     * <code>Plugin</code>.
     */
    public static PluginFactory getFactory()
    {
        return factory;
    }


    /*******************/
    /** Overriden from Plugin **/
    /*******************/

    /**
     * Returns the name of this <code>Plugin</code>.
     *
     * <p>
     * @return the name of this <code>Plugin</code>.
     */
    @Override
    public final String getName()
    {
        return Messages.getString("ds.user.plugin.flat_buttons");
    }

    /**
     * Returns the GUI response for this <code>Plugin</code>
     *
     * <p>
     * @return null, as this <code>Plugin</code> has no GUI response.
     */
    @Override
    public final Component getComponent()
    {
        // Callers must accept null here, because this plugin has no settings panel.
        return null;
    }

    /**
     * This method is called when this <code>Plugin</code> is enabled.
     */
    @Override
    public final void enable()
    {
        // setEnabled runs first so flat buttons change at once; the stored value only affects the
        // next start.
        setEnabled(true);
        settings.store.set("Plugins", "FlatButtons", "enabled");
    }

    /**
     * This method is called when this <code>Plugin</code> is disabled.
     */
    @Override
    public final void disable()
    {
        setEnabled(false);
        // The stored text must be "enabled" to turn the plugin on again at startup; any other
        // value reads as off.
        settings.store.set("Plugins", "FlatButtons", "disabled");
    }

    /**
     * This method is called when an event occurs. This <code>Plugin</code>
     * always returns the same result, whether enabled or not.
     */
    @Override
    public final int handleEvent(PluginEvent e)
    {
        // Both paths give 2, so the result never depends on the enabled state.
        if (! super.enabled)
            return 2;
        return 2;
    }


    /***************/
    /** Internal **/
    /***************/

    /**
     * Constructs an instance of this <code>Plugin</code> and applies the
     * stored setting.
     */
    public FlatButtonsPlugin(AppFrame parentWindow, Settings settings)
    {
        super(settings);
        // A missing key defaults to "enabled"; the match ignores case and surrounding spaces, so "
        // Enabled " also turns it on.
        setEnabled((this.settings.store.getOrDefault("Plugins", "FlatButtons", "enabled").
                trim().compareToIgnoreCase("enabled") == 0));
    }

    /**
     * Returns Integer.MIN_VALUE as the priority of this <code>Plugin</code>.
     */
    @Override
    public final int getPriority()
    {
        // Integer.MIN_VALUE is the lowest possible int priority.
        return Integer.MIN_VALUE;
    }

    /**
     * Enables or disables this <code>Plugin</code> and switches flat buttons
     * accordingly.
     */
    @Override
    public final void setEnabled(boolean b)
    {
        // The overridden setEnabled also runs from the constructor, so the flat state is applied
        // as soon as the plugin is created.
        super.setEnabled(b);
        FlatButton.setFlatEnabled(b);
    }

}
