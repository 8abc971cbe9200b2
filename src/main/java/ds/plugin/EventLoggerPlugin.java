/*
 * Logs exceptions that arrive as plugin events, printing them to standard output and appending
 * them to a log file. Its on/off state lives in the settings store under Plugins/EventLogger: the
 * constructor reads it, enable and disable write it back, and handleEvent logs only while it is
 * enabled. Its priority puts it ahead of every other plugin when the plugin manager sorts by
 * descending priority.
 */
package ds.plugin;

import ds.errmsg.ApiErrorException;
import ds.util.Settings;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DateFormat;

public abstract class EventLoggerPlugin extends Plugin {

    private String logFile;
    private DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);

    @Override
    public final void enable() {
        setEnabled(true);
        settings.store.set("Plugins", "EventLogger", "enabled");
    }

    @Override
    public final void disable() {
        setEnabled(false);
        settings.store.set("Plugins", "EventLogger", "disabled");
    }

    @Override
    public final int getPriority() {        
        // Integer.MAX_VALUE is the largest int, so no plugin outranks this one; the default
        // priority is 1000.
        return Integer.MAX_VALUE;
    }

    @Override
    public final int handleEvent(PluginEvent event) {
        // The result is 2 on every path, so the caller cannot tell from it whether anything was
        // logged.
        if (! enabled)
            return 2;
        int eventType = event.type;
        boolean log = true;

        try {
            // Event type 4 carries an exception as payload.
            if (eventType == 4) {
                // ApiErrorException payloads are logged only when EventLogger/LogSystemErrors
                // equals "enabled", ignoring case and surrounding whitespace; that key defaults to
                // "enabled". Other exceptions are always logged.
                if (event.payload instanceof ApiErrorException) {
                    if (  settings.store.getOrDefault("EventLogger", "LogSystemErrors", "enabled").trim().
                            compareToIgnoreCase("enabled") != 0)
                        log = false;
                }
                if (log) {
                    // The payload must be an Exception; any other object throws
                    // ClassCastException, and the outer catch turns that into the console message.
                    Exception e = (Exception) event.payload;
                    System.out.println("-------------------Exception Logger------------- ");
                    System.out.println(dateFormat.format(new java.util.Date()));
                    e.printStackTrace(System.out);

                    // The file name comes from EventLogger/File, falling back to the path given to
                    // the constructor; append mode keeps earlier entries.
                    FileWriter fw =
                            new FileWriter(settings.store.getOrDefault("EventLogger", "File", logFile), true);
                    PrintWriter pw = new PrintWriter(fw);
                    pw.println("----------------------Exception Logger-------------------");
                    pw.println(dateFormat.format(new java.util.Date()));
                    e.printStackTrace(pw);
                    fw.close();
                }
            }
        } catch (Exception e) {
            // Any failure, such as an unwritable file, ends here, so event handling carries on
            // without the log entry.
            System.out.println("Error writing error file :(");
        }
        return 2;
    }

    public EventLoggerPlugin(java.awt.Component owner, Settings settings, String file) {
        super(settings);
        logFile = file;
        setEnabled( settings.store.getOrDefault("Plugins", "EventLogger", "enabled").
                   trim().compareToIgnoreCase("enabled") ==  0);

    }
}
