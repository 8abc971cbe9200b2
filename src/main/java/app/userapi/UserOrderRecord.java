/*
 * Maps request 208, command 40, an order of eighteen fields, to and from a byte channel. send,
 * receiveRequest and available each walk the fields in the same order from orderNo to total, so a
 * field added or moved must change in all three. No response body is read: receive returns 0 and
 * createReceiveItem supplies a new OwnerSession. The class also publishes RequestFlags constants
 * whose first argument is 0 to 4 or 6, with their remaining arguments all equal.
 */
package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Пакет 208, команда 40: заказ пользователя.
 */
public final class UserOrderRecord extends Request {

    public String orderNo;
    public long customerId;
    public int quantity;
    public Date placedAt;
    public long subtotal;
    public long tax;
    public Date shippedAt;
    public boolean paid;
    public int priority;
    public String couponCode;
    public Date deliveredAt;
    public long discount;
    public String shipMethod;
    public long shippingCost;
    public int rating;
    public String trackingNo;
    public long optionFlags;
    public long total;


    public static final RequestFlags detailDescriptor = new RequestFlags(6, true, false, false, true);

    /**
     * Several flag sets share this request; indices 0 to 3 are kept in fields.
     */
    public static final RequestFlags descriptor =
            new RequestFlags(0, true, false, false, true);
    public static final RequestFlags secondDescriptor =
            new RequestFlags(1, true, false, false, true);
    public static final RequestFlags KIND_THREE = new RequestFlags(2, true, false, false, true);
    /**
     * fourthDescriptor is final with no initializer, so the static block below must assign it
     * exactly once for the class to compile.
     */
    public static final RequestFlags fourthDescriptor;

    public static final RequestFlags statusDescriptor = new RequestFlags(4, true, false, false, true);
    static {
        fourthDescriptor = new RequestFlags(3, true, false, false, true);
        new RequestFlags(5, false, false, true, true);
    }

    @Override
    public final int getId() { return 208; }

    /**
     * 0x28 is 40 decimal, the command in the class comment.
     */
    @Override
    public final int getCommand() { return 0x28; }

    @Override
    public final int receive(ByteChannel in) {
        return 0;
    }

    @Override
    public final PacketIO createReceiveItem() { return new OwnerSession(); }

    @Override
    public final int receiveRequest(ByteChannel in) throws IOException {
        orderNo = StreamCodec.readUtf16String(in);
        customerId = StreamCodec.readUInt32(in);
        quantity = StreamCodec.readInt(in);
        placedAt = StreamCodec.readDate(in);
        // Money values such as subtotal and tax go through the UInt32 helpers into long fields,
        // and available counts each with uint32Size.
        subtotal = StreamCodec.readUInt32(in);
        tax = StreamCodec.readUInt32(in);
        shippedAt = StreamCodec.readDate(in);
        paid = StreamCodec.readBoolean(in);
        priority = StreamCodec.readInt(in);
        // couponCode is the only bounded string here, with bound 8 in this read, in available and
        // in send; orderNo, shipMethod and trackingNo use the unbounded form.
        couponCode = StreamCodec.readUtf16Bounded(in, 8);
        deliveredAt = StreamCodec.readDate(in);
        discount = StreamCodec.readUInt32(in);
        shipMethod = StreamCodec.readUtf16String(in);
        shippingCost = StreamCodec.readUInt32(in);
        rating = StreamCodec.readInt(in);
        trackingNo = StreamCodec.readUtf16String(in);
        optionFlags = StreamCodec.readUInt32(in);
        total = StreamCodec.readUInt32(in);
        // The returned size is rebuilt by available from the decoded fields, so it matches the
        // bytes read only while available lists the same helpers in the same order.
        return available();
    }

    @Override
    public final int available() {
        return StreamCodec.utf16FieldSize(orderNo) + StreamCodec.uint32Size() + StreamCodec.intSize() + StreamCodec.dateSize() + StreamCodec.uint32Size() + StreamCodec.uint32Size() + StreamCodec.dateSize() + StreamCodec.booleanSize() + StreamCodec.intSize() + StreamCodec.utf16FieldSizeBounded(couponCode, 8) + StreamCodec.dateSize() + StreamCodec.uint32Size() + StreamCodec.utf16FieldSize(shipMethod) + StreamCodec.uint32Size() + StreamCodec.intSize() + StreamCodec.utf16FieldSize(trackingNo) + StreamCodec.uint32Size() + StreamCodec.uint32Size();
    }

    @Override
    public final void send(ByteChannel out) throws IOException {
        StreamCodec.writeUtf16String(out, orderNo);
        StreamCodec.writeUInt32(out, customerId);
        StreamCodec.writeInt(out, quantity);
        StreamCodec.writeDate(out, placedAt);
        StreamCodec.writeUInt32(out, subtotal);
        StreamCodec.writeUInt32(out, tax);
        StreamCodec.writeDate(out, shippedAt);
        StreamCodec.writeBoolean(out, paid);
        StreamCodec.writeInt(out, priority);
        StreamCodec.writeUtf16Bounded(out, couponCode, 8);
        StreamCodec.writeDate(out, deliveredAt);
        StreamCodec.writeUInt32(out, discount);
        StreamCodec.writeUtf16String(out, shipMethod);
        StreamCodec.writeUInt32(out, shippingCost);
        StreamCodec.writeInt(out, rating);
        StreamCodec.writeUtf16String(out, trackingNo);
        StreamCodec.writeUInt32(out, optionFlags);
        StreamCodec.writeUInt32(out, total);
    }
}
