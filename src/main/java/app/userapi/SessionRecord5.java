package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * One backup session found by ListRequest: its id and its version, two unsigned 32-bit numbers in
 * that order.
 */
public final class SessionRecord5 implements PacketIO
{
    public long recordId;
    public long recordVersion;

    @Override
    public final int available()
    {
        int length = 0;
        length += StreamCodec.uInt32Size();
        length += StreamCodec.uInt32Size();
        return length;
    }

    @Override
    public final void send(ByteChannel h)
        throws IOException
    {
        StreamCodec.writeUInt32(h, recordId);
        StreamCodec.writeUInt32(h, recordVersion);
    }

    @Override
    public final int receive(ByteChannel h)
        throws IOException
    {
        recordId = StreamCodec.readUInt32(h);
        recordVersion = StreamCodec.readUInt32(h);
        return available();
    }
}
