package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Network session to disconnect, named by its session id.
 */
public final class DisconnectTarget implements PacketIO
{
    public long sessionId;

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
        StreamCodec.writeLong(ch, sessionId);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        sessionId = StreamCodec.readLong(ch);
        return available();
    }
}
