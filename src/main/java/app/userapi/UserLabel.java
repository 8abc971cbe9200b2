/*
 * Encodes a label string followed by an int level. send and receive use that order, and available
 * reports the combined encoded size.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class UserLabel implements PacketIO
{
    public String label;
    public int level;

    @Override
    public final int available()
    {
        int length = 0;

        length += StreamCodec.utf16FieldSize(label);
        length += StreamCodec.intSize();

        return length;
    }

    @Override
    public final void send(ByteChannel h)
        throws IOException
    {
        StreamCodec.writeUtf16String(h, label);
        StreamCodec.writeInt(h, level);
    }

    @Override
    public final int receive(ByteChannel h)
        throws IOException
    {
        label = StreamCodec.readUtf16String(h);
        level = StreamCodec.readInt(h);

        // Evaluated after the read, so the result depends on the length of the label just
        // received.
        return available();
    }
}
