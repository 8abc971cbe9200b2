package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * A block of raw bytes, written as a length-prefixed byte array.
 */
public final class ByteBlock implements PacketIO
{
    public byte[] bytes;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.byteArraySize(bytes);
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeByteArray(ch, bytes);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        bytes = StreamCodec.readByteArray(ch);
        return available();
    }
}
