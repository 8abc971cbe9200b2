package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * File summary request. status selects the operation; the body fields travel in declaration
 * order. The summary rows come back as ProfileRecord6 items; secondTag also sends the rows it
 * was given.
 */
public final class OrderRecord2 extends Request
{
    public static final RequestFlags firstTag = new RequestFlags(0, true, false, false, true);

    public static final RequestFlags secondTag = new RequestFlags(1, true, false, true, true);

    public int status;
    public int priority;
    public int quantity;
    public long weight;
    public long amount;
    public long price;
    public long flags;
    public String sku;
    public String note;
    public Date createdAt;
    public Date updatedAt;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.intSize();
        total += StreamCodec.intSize();
        total += StreamCodec.intSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.utf16FieldSize(sku);
        total += StreamCodec.utf16FieldSize(note);
        total += StreamCodec.dateSize();
        total += StreamCodec.dateSize();
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeInt(ch, status);
        StreamCodec.writeInt(ch, priority);
        StreamCodec.writeInt(ch, quantity);
        StreamCodec.writeLong(ch, weight);
        StreamCodec.writeLong(ch, amount);
        StreamCodec.writeLong(ch, price);
        StreamCodec.writeLong(ch, flags);
        StreamCodec.writeUtf16String(ch, sku);
        StreamCodec.writeUtf16String(ch, note);
        StreamCodec.writeDate(ch, createdAt);
        StreamCodec.writeDate(ch, updatedAt);
    }

    @Override
    public final int receiveRequest(ByteChannel ch) throws IOException
    {
        status = StreamCodec.readInt(ch);
        priority = StreamCodec.readInt(ch);
        quantity = StreamCodec.readInt(ch);
        weight = StreamCodec.readLong(ch);
        amount = StreamCodec.readLong(ch);
        price = StreamCodec.readLong(ch);
        flags = StreamCodec.readLong(ch);
        sku = StreamCodec.readUtf16String(ch);
        note = StreamCodec.readUtf16String(ch);
        createdAt = StreamCodec.readDate(ch);
        updatedAt = StreamCodec.readDate(ch);
        return available();
    }

    @Override
    public final int receive(ByteChannel ch)
    {
        return 0;
    }

    @Override
    public final int getId()
    {
        return 7006;
    }

    @Override
    public final int getCommand()
    {
        return 1;
    }

    @Override
    public final PacketIO createItem()
    {
        return new ProfileRecord6();
    }
}
