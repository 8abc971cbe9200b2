package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * One line of a data listing: path (the line text) and size.
 */
public final class DataRecord implements PacketIO
{
    public String path;
    public int size;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.utf16FieldSize(path);
        total += StreamCodec.intSize();
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeUtf16String(ch, path);
        StreamCodec.writeInt(ch, size);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        path = StreamCodec.readUtf16String(ch);
        size = StreamCodec.readInt(ch);
        return available();
    }
}
