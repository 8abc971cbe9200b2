/*
 * Encodes a request of an unsigned 32-bit sequence followed by an int flags field. writeTo writes
 * them and receiveRequest reads them in that order, and computeSize is fixed at 8. readFrom
 * decodes a different pair, a UTF-16 label and then an int stored in the private length, and
 * returns their combined size. createItem yields a NotificationRecord.
 */
package wire.api;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class SessionRecord3 extends Request {

    public static final RequestFlags KIND_ZERO = new RequestFlags(0, false, false, true, false);
    public static final RequestFlags KIND_ONE = new RequestFlags(1, false, false, true, false);
    public static final RequestFlags KIND_TWO = new RequestFlags(2, false, false, true, false);
    public static final RequestFlags KIND_THREE = new RequestFlags(3, false, false, false, true);
    /**
     * KIND_FOUR is the only flag constant here with the first two booleans true.
     */
    public static final RequestFlags KIND_FOUR = new RequestFlags(4, true, true, false, false);

    public long sequence;
    public int flags;
    public String label;
    /**
     * No accessor for length is shown, and within this class only readFrom sets it.
     */
    private int length;

    @Override
    public final int readFrom(ByteChannel channel) throws java.io.IOException {
        this.label = StreamCodec.readUtf16String(channel);
        this.length = StreamCodec.readInt(channel);
        // The returned size adds the int width of the stored length to the label field.
        return 0 + StreamCodec.utf16FieldSize(this.label) + StreamCodec.intSize();
    }

    @Override
    public final int receiveRequest(ByteChannel channel) throws java.io.IOException {
        this.sequence = StreamCodec.readUInt32(channel);
        this.flags = StreamCodec.readInt(channel);
        return this.computeSize();
    }

    @Override
    public final int computeSize() {
        // sizes of the fixed-width fields are folded into the constant
        StreamCodec.intSize();
        StreamCodec.booleanSize();
        // The 8 covers sequence and flags together and does not depend on their values.
        return 8;
    }

    @Override
    public final PacketIO createItem() {
        return new NotificationRecord();
    }

    @Override
    public final void writeTo(ByteChannel channel) throws java.io.IOException {
        StreamCodec.writeUInt32(channel, this.sequence);
        StreamCodec.writeInt(channel, this.flags);
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int getId() {
        return 4646;
    }

}
