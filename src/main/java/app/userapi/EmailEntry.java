package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Mail item picked in a browser: name, file name and shown name, in that order.
 */
public final class EmailEntry implements PacketIO
{
    public String name;
    public String fileName;
    public String displayName;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.utf16FieldSize(name);
        total += StreamCodec.utf16FieldSize(fileName);
        total += StreamCodec.utf16FieldSize(displayName);
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeUtf16String(ch, name);
        StreamCodec.writeUtf16String(ch, fileName);
        StreamCodec.writeUtf16String(ch, displayName);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        name = StreamCodec.readUtf16String(ch);
        fileName = StreamCodec.readUtf16String(ch);
        displayName = StreamCodec.readUtf16String(ch);
        return available();
    }
}
