package ds.api.abstractapi;

/**
 * A request sent with ApiManager.sendRequest(request, flags, false). It stays registered until
 * ApiManager.removeRequest: each reply the service sends for it adds its items to
 * session.responseItems and sets responded; completed is set once the service says no more
 * replies follow. The caller clears both after taking a batch.
 */
public final class PendingRequest
{
    public final Request session;
    final RequestFlags flags;
    final long sequence;
    public volatile boolean completed;
    public volatile boolean responded;

    PendingRequest(Request session, RequestFlags flags, long sequence)
    {
        this.session = session;
        this.flags = flags;
        this.sequence = sequence;
    }

    /** Blocks until a reply has come in full. */
    public final synchronized void await()
    {
        while (!completed) {
            try {
                wait();
            }
            catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    final synchronized void signal()
    {
        notifyAll();
    }
}
