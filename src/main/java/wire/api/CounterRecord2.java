/*
 * Encodes a request whose body is one unsigned 32-bit counter, held in a long so that values above
 * Integer.MAX_VALUE stay positive. writeTo and receiveRequest handle this field, and computeSize
 * reports its fixed width. readFrom reads nothing, and createItem returns an AccountRecord.
 */
package wire.api;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class CounterRecord2 extends Request {

    public static final RequestFlags KIND_ZERO = new RequestFlags(0, true, false, false, true);

    public long counter;

    @Override
    public final int readFrom(final ByteChannel channel) {
        return 0;
    }

    @Override
    public final int receiveRequest(final ByteChannel channel) throws java.io.IOException {
        this.counter = StreamCodec.readUInt32(channel);
        return this.computeSize();
    }

    @Override
    public final int computeSize() {
        // size of the counter field is folded into the constant
        StreamCodec.intSize();
        // This is fixed at 4 whatever counter holds, because the UInt32 encoding has a single
        // width.
        return 4;
    }

    @Override
    public final PacketIO createItem() {
        return new AccountRecord();
    }

    @Override
    public final void writeTo(final ByteChannel channel) throws java.io.IOException {
        StreamCodec.writeUInt32(channel, this.counter);
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int getId() {
        return 4448;
    }

}
