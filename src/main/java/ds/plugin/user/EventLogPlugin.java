package ds.plugin.user;

import ds.errmsg.Messages;
import ds.util.Settings;
import ds.util.windows.AppFrame;

import java.awt.Component;

/**
 * This is a user plugin that provides the System Errors Log. You can use it 
 * to enable and disable the System Errors log, and to specify where to create 
 * the log file. 
 */
public final class EventLogPlugin extends ds.plugin.EventLoggerPlugin {

    /**
     * One shared factory serves every request, so all plugin instances are created through the
     * same object.
     */
    private static EventLogPluginFactory factory = new EventLogPluginFactory();

    /**
     * Returns a <code>PluginFactory</code> that can create instances of this
     * <code>Plugin</code>.
     */
    public static ds.plugin.PluginFactory getFactory() {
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
    public final String getName() {
        // The display name comes from the message bundle, so it follows the current language.
        return Messages.getString("ds.user.EventLogger.Exception_log");
    }

    /**
     * Returns the GUI response for this <code>Plugin</code>. 
     *
     * <p>
     * @return the GUI response for this <code>Plugin</code>. 
     */
    @Override
    public final Component getComponent() {
        // A new panel is built on each call; it reads the stored log settings in its constructor,
        // so it always shows the current values.
        return new EventLogPanel(null, settings);
    }


    /***************/
    /** Internal **/
    /***************/

    /**
     * Constructs an instance of this <code>Plugin</code>.
     */
    public EventLogPlugin(AppFrame parentWindow, Settings settings) {
        // "user.err" is passed up as the log file name for this plugin.
        super(parentWindow, settings, "user.err");
    }
}
