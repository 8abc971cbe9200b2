/*
 * Carries six unsigned 32-bit values with a fixed total size. send writes them in declaration
 * order and receive reads them back in that order. Because every field is private and has no
 * accessor, an instance can only relay the values it received.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class UserTimestamps implements PacketIO
{
    /**
     * A fresh instance sends six zeros; after receive, send repeats exactly the values that were
     * read.
     */
    private long firstValue;
    private long secondValue;
    private long thirdValue;
    private long fourthValue;
    private long fifthValue;
    private long sixthValue;

    @Override
    public final int available()
    {
        int length = 0;

        // Every field is fixed-size, so the total is six times intSize whatever the values are.
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();

        return length;
    }

    @Override
    public final void send(ByteChannel h)
        throws IOException
    {
        StreamCodec.writeUInt32(h, firstValue);
        StreamCodec.writeUInt32(h, secondValue);
        StreamCodec.writeUInt32(h, thirdValue);
        StreamCodec.writeUInt32(h, fourthValue);
        StreamCodec.writeUInt32(h, fifthValue);
        StreamCodec.writeUInt32(h, sixthValue);
    }

    @Override
    public final int receive(ByteChannel h)
        throws IOException
    {
        firstValue = StreamCodec.readUInt32(h);
        secondValue = StreamCodec.readUInt32(h);
        thirdValue = StreamCodec.readUInt32(h);
        fourthValue = StreamCodec.readUInt32(h);
        fifthValue = StreamCodec.readUInt32(h);
        sixthValue = StreamCodec.readUInt32(h);

        // Unlike the string-bearing packets, this result is the same on every call.
        return available();
    }
}
