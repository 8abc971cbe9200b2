package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Four unsigned 32-bit numbers, a UTF-16 name, then a trailing notificationFlags, in that order.
 */
public final class UserRange implements PacketIO
{
    public long id;
    private long mode;
    public long position;
    public long limit;
    public String name;
    public long notificationFlags;

    @Override
    public final int available()
    {
        int length = 0;

        // Only the name term depends on content; every other term is constant.
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        length += StreamCodec.utf16FieldSize(name);
        length += StreamCodec.intSize();

        return length;
    }

    @Override
    public final void send(ByteChannel h)
        throws IOException
    {
        // Order here is the wire layout; receive must read id, mode, position, limit, name,
        // notificationFlags in the same sequence.
        StreamCodec.writeUInt32(h, id);
        StreamCodec.writeUInt32(h, mode);
        StreamCodec.writeUInt32(h, position);
        StreamCodec.writeUInt32(h, limit);
        StreamCodec.writeUtf16String(h, name);
        StreamCodec.writeUInt32(h, notificationFlags);
    }

    @Override
    public final int receive(ByteChannel h)
        throws IOException
    {
        id = StreamCodec.readUInt32(h);
        mode = StreamCodec.readUInt32(h);
        position = StreamCodec.readUInt32(h);
        limit = StreamCodec.readUInt32(h);
        name = StreamCodec.readUtf16String(h);
        notificationFlags = StreamCodec.readUInt32(h);

        // The name has been replaced by now, so the length follows the decoded string.
        return available();
    }
}
