package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * One selected item: type, id and path.
 */
public final class SelectionEntry implements PacketIO
{
    public int type;
    public long id;
    public String path;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.intSize();
        total += StreamCodec.longSize();
        total += StreamCodec.utf16FieldSize(path);
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeInt(ch, type);
        StreamCodec.writeLong(ch, id);
        StreamCodec.writeUtf16String(ch, path);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        type = StreamCodec.readInt(ch);
        id = StreamCodec.readLong(ch);
        path = StreamCodec.readUtf16String(ch);
        return available();
    }
}
