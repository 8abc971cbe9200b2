/*
 * The request body is a single UTF-16 label: send writes it, receiveRequest reads it, and
 * available sizes it. The reply body is a single unsigned 32-bit weight, read by receive, which
 * returns one intSize. Response items are EmptyRecord5.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

import java.io.IOException;

public final class NamedValueRecord extends Request
{
    public static final RequestFlags KIND_A = new RequestFlags(0, true, true, false, false);

    public long weight;
    public String label;

    @Override public final int getCommand() { return 1; }
    @Override public final int getId() { return 4634; }
    @Override public final PacketIO createItem() { return new EmptyRecord5(); }

    @Override
    public final int receive(ByteChannel h) throws IOException
    {
        weight = StreamCodec.readUInt32(h);

        // The count is constant because weight has a fixed width, unlike available, which varies
        // with the length of label.
        return StreamCodec.intSize();
    }

    @Override
    public final int available()
    {
        return StreamCodec.utf16FieldSize(label);
    }

    @Override
    public final int receiveRequest(ByteChannel h) throws IOException
    {
        label = StreamCodec.readUtf16String(h);

        return available();
    }

    @Override
    public final void send(ByteChannel h) throws IOException
    {
        StreamCodec.writeUtf16String(h, label);
    }
}
