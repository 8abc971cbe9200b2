package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Table picked in a browser, just its table name.
 */
public final class TableRecord implements PacketIO
{
    public String tableName;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.utf16FieldSize(tableName);
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeUtf16String(ch, tableName);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        tableName = StreamCodec.readUtf16String(ch);
        return available();
    }
}
