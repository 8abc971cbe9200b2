/*
 * Serializes a record made of two unsigned 32-bit time halves, an int kind, two UTF-16 strings, an
 * int count, a boolean and an unsigned 32-bit size. send writes these fields and receive reads
 * them in one shared order. available adds up the per-field sizes.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class UserRecord3 implements PacketIO
{
    /**
     * timeLow and timeHigh are private with no accessors, so they hold only what receive read;
     * send writes them back unchanged, or 0 on a fresh instance.
     */
    private long timeLow;
    private long timeHigh;
    public int kind;
    public String title;
    public String author;
    public int count;
    public boolean enabled;
    public long size;

    @Override
    public final int available()
    {
        int length = 0;

        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        length += StreamCodec.utf16FieldSize(title);
        length += StreamCodec.utf16FieldSize(author);
        length += StreamCodec.intSize();
        // The boolean is sized with its own helper, so the total is not simply a count of
        // int-sized fields.
        length += StreamCodec.booleanSize();
        length += StreamCodec.intSize();

        return length;
    }

    @Override
    public final void send(ByteChannel h)
        throws IOException
    {
        // Wire order: both time halves, kind, title, author, count, enabled, size; receive below
        // mirrors it exactly.
        StreamCodec.writeUInt32(h, timeLow);
        StreamCodec.writeUInt32(h, timeHigh);
        StreamCodec.writeInt(h, kind);
        StreamCodec.writeUtf16String(h, title);
        StreamCodec.writeUtf16String(h, author);
        StreamCodec.writeInt(h, count);
        StreamCodec.writeBoolean(h, enabled);
        StreamCodec.writeUInt32(h, size);
    }

    @Override
    public final int receive(ByteChannel h)
        throws IOException
    {
        timeLow = StreamCodec.readUInt32(h);
        timeHigh = StreamCodec.readUInt32(h);
        kind = StreamCodec.readInt(h);
        title = StreamCodec.readUtf16String(h);
        author = StreamCodec.readUtf16String(h);
        count = StreamCodec.readInt(h);
        enabled = StreamCodec.readBoolean(h);
        size = StreamCodec.readUInt32(h);

        // Result varies with the title and author lengths just read.
        return available();
    }
}
