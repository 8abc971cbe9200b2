package ds.multiconn.findservice;

/**
 * Told when a host probe has finished; result is the first service found, or null.
 */
public interface ResultListener {
    public void onResult(SearchResult result);
}
