package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Column of a table; selected is 1 when the column is chosen. Order: name, selected.
 */
public final class ColumnItem implements PacketIO
{
    public String name;
    public long selected;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.utf16FieldSize(name);
        total += StreamCodec.longSize();
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeUtf16String(ch, name);
        StreamCodec.writeLong(ch, selected);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        name = StreamCodec.readUtf16String(ch);
        selected = StreamCodec.readLong(ch);
        return available();
    }
}
