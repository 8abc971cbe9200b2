package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Amount recorded at one date: entry date, then amount.
 */
public final class SummaryEntry implements PacketIO
{
    public Date entryDate;
    public long amount;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.dateSize();
        total += StreamCodec.longSize();
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeDate(ch, entryDate);
        StreamCodec.writeLong(ch, amount);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        entryDate = StreamCodec.readDate(ch);
        amount = StreamCodec.readLong(ch);
        return available();
    }
}
