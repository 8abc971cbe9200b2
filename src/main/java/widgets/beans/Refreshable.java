package widgets.beans;

/**
 * A simple interface for something that refreshes
 *
 */
public interface Refreshable {

    /**
     * Called with the notifier itself as the source.
     */
    public void refreshFrom(Object refresher);
    public void refresh();
}
