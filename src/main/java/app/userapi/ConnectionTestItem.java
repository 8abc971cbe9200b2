package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Result of testing one connection: name, status, message.
 */
public final class ConnectionTestItem implements PacketIO
{
    public String name;
    public long status;
    public String message;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.utf16FieldSize(name);
        total += StreamCodec.longSize();
        total += StreamCodec.utf16FieldSize(message);
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeUtf16String(ch, name);
        StreamCodec.writeLong(ch, status);
        StreamCodec.writeUtf16String(ch, message);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        name = StreamCodec.readUtf16String(ch);
        status = StreamCodec.readLong(ch);
        message = StreamCodec.readUtf16String(ch);
        return available();
    }
}
