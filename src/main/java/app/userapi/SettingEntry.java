package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * One server setting: its id, then its value text.
 */
public final class SettingEntry implements PacketIO
{
    public long id;
    public String value;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.longSize();
        total += StreamCodec.utf16FieldSize(value);
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeLong(ch, id);
        StreamCodec.writeUtf16String(ch, value);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        id = StreamCodec.readLong(ch);
        value = StreamCodec.readUtf16String(ch);
        return available();
    }
}
