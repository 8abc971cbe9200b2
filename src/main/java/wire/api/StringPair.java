package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Key and value, two length-prefixed strings in that order.
 */
public final class StringPair implements PacketIO
{
    public String key;
    public String value;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.utf16FieldSize(key);
        total += StreamCodec.utf16FieldSize(value);
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeUtf16String(ch, key);
        StreamCodec.writeUtf16String(ch, value);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        key = StreamCodec.readUtf16String(ch);
        value = StreamCodec.readUtf16String(ch);
        return available();
    }
}
