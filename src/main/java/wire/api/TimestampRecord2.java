/*
 * Encodes a request whose body is one unsigned 32-bit timestamp held in a long. writeTo and
 * receiveRequest handle it, and computeSize gives its fixed size of 4. readFrom consumes nothing,
 * and createItem returns a FileRecord. Seven flag constants cover kinds 0 to 6.
 */
package wire.api;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class TimestampRecord2 extends Request {

    /**
     * Kinds 0 to 3 set the first boolean and kinds 4 to 6 clear it. In the first group, only kind
     * 3 sets the last boolean instead of the third.
     */
    public static final RequestFlags KIND_ZERO = new RequestFlags(0, true, false, true, false);
    public static final RequestFlags KIND_ONE = new RequestFlags(1, true, false, true, false);
    public static final RequestFlags KIND_TWO = new RequestFlags(2, true, false, true, false);
    public static final RequestFlags KIND_THREE = new RequestFlags(3, true, false, false, true);
    public static final RequestFlags KIND_FOUR = new RequestFlags(4, false, false, true, false);
    public static final RequestFlags KIND_FIVE = new RequestFlags(5, false, false, true, false);
    public static final RequestFlags KIND_SIX = new RequestFlags(6, false, false, true, false);

    public long timestamp;

    @Override
    public final int readFrom(final ByteChannel channel) {
        return 0;
    }

    @Override
    public final int receiveRequest(final ByteChannel channel) throws java.io.IOException {
        this.timestamp = StreamCodec.readUInt32(channel);
        return this.computeSize();
    }

    @Override
    public final int computeSize() {
        // size of the timestamp field is folded into the constant
        StreamCodec.intSize();
        return 4;
    }

    @Override
    public final PacketIO createItem() {
        return new FileRecord();
    }

    @Override
    public final void writeTo(final ByteChannel channel) throws java.io.IOException {
        StreamCodec.writeUInt32(channel, this.timestamp);
    }

    @Override
    public final int getCommand() {
        return 3;
    }

    @Override
    public final int getId() {
        return 5264;
    }

}
