/*
 * Encodes two unsigned 32-bit values, firstValue then secondValue, decodes them in the same order,
 * and reports a fixed length of 8; readSize consumes nothing. Reply items are built as
 * SessionInfo, and getEntry returns a held reply item cast to that type.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class LongPairMessage extends Request {

    public long firstValue;

    private long secondValue;

    /**
     * Assigned in the static block with first argument 3; TYPE_THIRD, with argument 2, is set
     * first because its initializer comes earlier in the source.
     */
    public static final RequestFlags DESCRIPTOR;

    public static final RequestFlags TYPE_THIRD = new RequestFlags(2, true, false, false, true);
    static {
        // the first three flag sets are created but not kept
        new RequestFlags(0x00000000, true, false, false, false);
        new RequestFlags(0x00000001, false, false, false, false);
        DESCRIPTOR = new RequestFlags(0x00000003, true, false, false, true);
    }

    @Override
    public final int readSize(ByteChannel buffer) {
        return 0;
    }

    @Override
    public final int receiveRequest(ByteChannel buffer) throws IOException {
        firstValue = StreamCodec.readUInt32(buffer);
        secondValue = StreamCodec.readUInt32(buffer);
        return size();
    }

    @Override
    public final int size() {
        StreamCodec.intSize();
        StreamCodec.intSize();
        // Fixed at 8 for the two values; the intSize results are ignored.
        return 8;
    }

    @Override
    public final PacketIO createItem() {
        return new SessionInfo();
    }

    @Override
    public final void write(ByteChannel buffer) throws IOException {
        StreamCodec.writeUInt32(buffer, firstValue);
        StreamCodec.writeUInt32(buffer, secondValue);
    }

    /**
     * Casts the item at idx to SessionInfo; an item of any other type raises ClassCastException.
     */
    public final SessionInfo getEntry(int idx) {
        return (SessionInfo) responseItems.get(idx);
    }

    @Override
    public final int getCommand() {
        return 6;
    }

    @Override
    public final int getId() {
        return 5034;
    }
}
