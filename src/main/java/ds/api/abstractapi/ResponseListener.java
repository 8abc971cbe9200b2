package ds.api.abstractapi;

/**
 * Added to an ApiManager with addListener; told after each reply the connection gets.
 */
public interface ResponseListener
{
    public void onResponse(int commandId, ApiManager con);
}
