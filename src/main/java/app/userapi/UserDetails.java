/*
 * Serializes a user record as three UTF-16 strings and four 32-bit numbers in one fixed order.
 * send writes the fields, receive reads them back in the same order, and available sums their
 * encoded sizes so a caller can size the packet.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class UserDetails implements PacketIO
{
    public String name;
    public long sequence;
    public long generation;
    public String description;
    public String path;
    public int version;
    /**
     * Private with no setter, so only receive fills it; a fresh instance sends 0.
     */
    private long checksum;

    @Override
    public final int available()
    {
        int length = StreamCodec.utf16FieldSize(name);

        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        length += StreamCodec.utf16FieldSize(description);
        length += StreamCodec.utf16FieldSize(path);
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();

        return length;
    }

    @Override
    public final void send(ByteChannel h)
        throws IOException
    {
        // This write order is the wire layout; receive must read field for field in the same
        // sequence.
        StreamCodec.writeUtf16String(h, name);
        StreamCodec.writeUInt32(h, sequence);
        StreamCodec.writeUInt32(h, generation);
        StreamCodec.writeUtf16String(h, description);
        StreamCodec.writeUtf16String(h, path);
        StreamCodec.writeInt(h, version);
        StreamCodec.writeUInt32(h, checksum);
    }

    @Override
    public final int receive(ByteChannel h)
        throws IOException
    {
        name = StreamCodec.readUtf16String(h);
        sequence = StreamCodec.readUInt32(h);
        generation = StreamCodec.readUInt32(h);
        description = StreamCodec.readUtf16String(h);
        path = StreamCodec.readUtf16String(h);
        version = StreamCodec.readInt(h);
        checksum = StreamCodec.readUInt32(h);

        // Computed after the reads, so the returned size reflects the strings just received.
        return available();
    }
}
