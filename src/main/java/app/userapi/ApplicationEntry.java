package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Application entry of a server: server, application, library, name, all length-prefixed strings in that order.
 */
public final class ApplicationEntry implements PacketIO
{
    public String server;
    public String application;
    public String library;
    public String name;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.utf16FieldSize(server);
        total += StreamCodec.utf16FieldSize(application);
        total += StreamCodec.utf16FieldSize(library);
        total += StreamCodec.utf16FieldSize(name);
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeUtf16String(ch, server);
        StreamCodec.writeUtf16String(ch, application);
        StreamCodec.writeUtf16String(ch, library);
        StreamCodec.writeUtf16String(ch, name);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        server = StreamCodec.readUtf16String(ch);
        application = StreamCodec.readUtf16String(ch);
        library = StreamCodec.readUtf16String(ch);
        name = StreamCodec.readUtf16String(ch);
        return available();
    }
}
