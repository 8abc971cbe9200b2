package ds.api.abstractapi;

/**
 * Keep-alive settings of every connection ("Keep Alive" section of the ini file, loaded and saved
 * by AppContext): a keep-alive request goes out after idleSeconds; when it fails it is tried again
 * every retryIntervalSeconds, and after maxRetries failures the connection is closed.
 */
public final class ConnectionManager
{
    public static int idleSeconds = 30;
    public static int retryIntervalSeconds = 30;
    public static int maxRetries = 3;

    private ConnectionManager() {}
}
