package ds.api.abstractapi;

import java.io.IOException;

/**
 * Added to an ApiManager with addHandler. Gets each message the service sends on its own, one
 * that answers no request of this client.
 */
public interface MessageHandler
{
    /**
     * @param header the header of the message
     * @param body the bytes after the header
     * @return true if the message was taken
     */
    public boolean handle(MessageHeader header, ByteChannel body) throws IOException;
}
