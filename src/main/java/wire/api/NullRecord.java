/*
 * Declares an empty request: none of its read or write methods touches the channel, and every size
 * is 0. Its only flag constant passes false for all four booleans. It uses command 1 and id 10,
 * and createItem returns a StubRecord.
 */
package wire.api;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;

public final class NullRecord extends Request {

    public static final RequestFlags KIND_ZERO = new RequestFlags(0, false, false, false, false);

    @Override
    public final int readFrom(final ByteChannel channel) {
        return 0;
    }

    @Override
    public final int receiveRequest(final ByteChannel channel) {
        return 0;
    }

    @Override
    public final int computeSize() {
        return 0;
    }

    @Override
    public final PacketIO createItem() {
        return new StubRecord();
    }

    @Override
    public final void writeTo(final ByteChannel channel) {
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int getId() {
        return 10;
    }

}
