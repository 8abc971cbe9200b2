package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Table of a database restore: name, row count, status text, uploaded count, selection state.
 */
public final class TableInfo implements PacketIO
{
    public String name;
    public long rowCount;
    public String status;
    public long uploaded;
    public int selectionState;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.utf16FieldSize(name);
        total += StreamCodec.longSize();
        total += StreamCodec.utf16FieldSize(status);
        total += StreamCodec.longSize();
        total += StreamCodec.intSize();
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeUtf16String(ch, name);
        StreamCodec.writeLong(ch, rowCount);
        StreamCodec.writeUtf16String(ch, status);
        StreamCodec.writeLong(ch, uploaded);
        StreamCodec.writeInt(ch, selectionState);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        name = StreamCodec.readUtf16String(ch);
        rowCount = StreamCodec.readLong(ch);
        status = StreamCodec.readUtf16String(ch);
        uploaded = StreamCodec.readLong(ch);
        selectionState = StreamCodec.readInt(ch);
        return available();
    }
}
