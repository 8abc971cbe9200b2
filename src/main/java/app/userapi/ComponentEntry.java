package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Component of a snapshot: its name and the path of its parent, in that order.
 */
public final class ComponentEntry implements PacketIO
{
    public String name;
    public String parentPath;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.utf16FieldSize(name);
        total += StreamCodec.utf16FieldSize(parentPath);
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeUtf16String(ch, name);
        StreamCodec.writeUtf16String(ch, parentPath);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        name = StreamCodec.readUtf16String(ch);
        parentPath = StreamCodec.readUtf16String(ch);
        return available();
    }
}
