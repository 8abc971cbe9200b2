package ds.api.abstractapi;

/**
 * What travels for one kind of a request: the kind index (sequence) and whether the request body,
 * the reply body, the request items and the reply items are sent.
 */
public final class RequestFlags
{
    public final int sequence;
    public final boolean sendBody;
    public final boolean receiveBody;
    public final boolean sendItems;
    public final boolean receiveItems;

    public RequestFlags(int kind,
                        boolean sendBody,
                        boolean receiveBody,
                        boolean sendItems,
                        boolean receiveItems)
    {
        this.sequence = kind;
        this.sendBody = sendBody;
        this.receiveBody = receiveBody;
        this.sendItems = sendItems;
        this.receiveItems = receiveItems;
    }

    /** Starts an ApiManager on an open channel. */
    public static ApiManager create(ByteChannel channel)
    {
        return new ApiManager(channel);
    }
}
