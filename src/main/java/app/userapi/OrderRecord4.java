package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Order record whose amounts are split between 32-bit unsigned values and 64-bit longs.
 */
public final class OrderRecord4 implements PacketIO {

    public String code;

    public Date date;

    public long amount;

    public long tax;

    public long discount;

    public long shipping;

    public long fee;

    public long subtotal;

    public long rounding;

    public long grandTotal;

    private String reference;

    private long timestamp;

    @Override
    public final int available() {
        int size = 0;
        size += StreamCodec.utf16FieldSizeBounded(code, 50);
        size += StreamCodec.floatSize();
        size += StreamCodec.intSize();
        size += StreamCodec.intSize();
        size += StreamCodec.intSize();
        size += StreamCodec.longSize();
        size += StreamCodec.longSize();
        size += StreamCodec.intSize();
        size += StreamCodec.longSize();
        size += StreamCodec.longSize();
        size += StreamCodec.utf16FieldSizeBounded(reference, 10);
        size += StreamCodec.intSize();
        return size;
    }

    @Override
    public final void send(ByteChannel client) throws IOException {
        StreamCodec.writeUtf16Bounded(client, code, 50);
        StreamCodec.writeDate(client, date);
        // amount, tax, discount and subtotal are 32-bit unsigned values, each limited to 0 through
        // 4294967295.
        StreamCodec.writeUInt32(client, amount);
        StreamCodec.writeUInt32(client, tax);
        StreamCodec.writeUInt32(client, discount);
        // shipping, fee, rounding and grandTotal use full longs.
        StreamCodec.writeLong(client, shipping);
        StreamCodec.writeLong(client, fee);
        StreamCodec.writeUInt32(client, subtotal);
        StreamCodec.writeLong(client, rounding);
        StreamCodec.writeLong(client, grandTotal);
        // The reference uses a bound of 10, and the same bound must be used on read.
        StreamCodec.writeUtf16Bounded(client, reference, 10);
        StreamCodec.writeUInt32(client, timestamp);
    }

    @Override
    public final int receive(ByteChannel client) throws IOException {
        code = StreamCodec.readUtf16Bounded(client, 50);
        date = StreamCodec.readDate(client);
        amount = StreamCodec.readUInt32(client);
        tax = StreamCodec.readUInt32(client);
        discount = StreamCodec.readUInt32(client);
        shipping = StreamCodec.readLong(client);
        fee = StreamCodec.readLong(client);
        subtotal = StreamCodec.readUInt32(client);
        rounding = StreamCodec.readLong(client);
        grandTotal = StreamCodec.readLong(client);
        reference = StreamCodec.readUtf16Bounded(client, 10);
        timestamp = StreamCodec.readUInt32(client);
        return available();
    }
}
