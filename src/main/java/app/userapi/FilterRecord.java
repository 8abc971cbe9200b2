package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Filter reference, just its id.
 */
public final class FilterRecord implements PacketIO
{
    public long id;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.longSize();
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeLong(ch, id);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        id = StreamCodec.readLong(ch);
        return available();
    }
}
