package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Contact entry; its one field is the phone text.
 */
public final class ContactDetails implements PacketIO
{
    public String phone;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.utf16FieldSize(phone);
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeUtf16String(ch, phone);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        phone = StreamCodec.readUtf16String(ch);
        return available();
    }
}
