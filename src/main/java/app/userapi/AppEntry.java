package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Application entry of a client; the three strings travel in declaration order: client, name, location.
 */
public final class AppEntry implements PacketIO
{
    public String client;
    public String name;
    public String location;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.utf16FieldSize(client);
        total += StreamCodec.utf16FieldSize(name);
        total += StreamCodec.utf16FieldSize(location);
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeUtf16String(ch, client);
        StreamCodec.writeUtf16String(ch, name);
        StreamCodec.writeUtf16String(ch, location);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        client = StreamCodec.readUtf16String(ch);
        name = StreamCodec.readUtf16String(ch);
        location = StreamCodec.readUtf16String(ch);
        return available();
    }
}
