package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Notification setting: tier, margin, discount, label.
 */
public final class NotificationRecord implements PacketIO
{
    public int tier;
    public int margin;
    public long discount;
    public String label;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.intSize();
        total += StreamCodec.intSize();
        total += StreamCodec.longSize();
        total += StreamCodec.utf16FieldSize(label);
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeInt(ch, tier);
        StreamCodec.writeInt(ch, margin);
        StreamCodec.writeLong(ch, discount);
        StreamCodec.writeUtf16String(ch, label);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        tier = StreamCodec.readInt(ch);
        margin = StreamCodec.readInt(ch);
        discount = StreamCodec.readLong(ch);
        label = StreamCodec.readUtf16String(ch);
        return available();
    }
}
