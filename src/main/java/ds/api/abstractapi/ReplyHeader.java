package ds.api.abstractapi;

import java.io.IOException;

/**
 * The sub-header of a request: function (extra, always 0), the request id, the number of bytes
 * of body and items that follow, and the kind (messageType, RequestFlags.sequence). 16 bytes.
 */
public final class ReplyHeader
{
    public static final int SIZE = 16;

    public int extra;
    public int id;
    public int length;
    public int messageType;

    public final void send(ByteChannel ch)
        throws IOException
    {
        StreamCodec.writeInt(ch, extra);
        StreamCodec.writeInt(ch, id);
        StreamCodec.writeInt(ch, length);
        StreamCodec.writeInt(ch, messageType);
    }

    public final int receive(ByteChannel ch)
        throws IOException
    {
        extra = StreamCodec.readInt(ch);
        id = StreamCodec.readInt(ch);
        length = StreamCodec.readInt(ch);
        messageType = StreamCodec.readInt(ch);
        return SIZE;
    }
}
