/*
 * Carries an integer event type and a payload object that plugins read.
 */
package ds.plugin;

public class PluginEvent {
    int type = 0;
    Object payload = null;
    public PluginEvent(int type, String result, Object payload) {
        this.type = 4;
        this.payload = payload;
    }
    private PluginEvent() {
    }
}
