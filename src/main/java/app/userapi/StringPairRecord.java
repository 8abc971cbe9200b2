/*
 * The request body is two UTF-16 strings, key then value: send writes them and receiveRequest
 * reads them back in the same order, and available sums their two sizes. receive reports an empty
 * reply body, and response items are NameRecord4.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

import java.io.IOException;

public final class StringPairRecord extends Request
{
    public static final RequestFlags KIND_A = new RequestFlags(0, true, false, false, true);
    public static final RequestFlags KIND_B = new RequestFlags(1, true, false, false, false);

    public String key;
    public String value;

    @Override public final int getCommand() { return 1; }
    @Override public final int getId() { return 5478; }
    @Override public final PacketIO createItem() { return new NameRecord4(); }

    @Override
    public final int receiveRequest(ByteChannel h) throws IOException
    {
        key = StreamCodec.readUtf16String(h);
        value = StreamCodec.readUtf16String(h);

        return available();
    }

    @Override
    public final int available()
    {
        // The size depends on both strings, so it must be computed after key and value are set;
        // receiveRequest does this by calling it last.
        return StreamCodec.utf16FieldSize(key)
                + StreamCodec.utf16FieldSize(value);
    }

    @Override
    public final int receive(ByteChannel h) { return 0; }

    @Override
    public final void send(ByteChannel h) throws IOException
    {
        StreamCodec.writeUtf16String(h, key);
        // Both strings are read the same way, so writing value before key would make
        // receiveRequest store each one in the other field.
        StreamCodec.writeUtf16String(h, value);
    }
}
