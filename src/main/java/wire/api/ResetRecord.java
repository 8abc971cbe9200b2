/*
 * Declares a request with no payload: both read methods and computeSize return 0, and writeTo
 * writes nothing. Only command 1, id 4446 and its one flag constant identify it. createItem pairs
 * it with a LabelRecord.
 */
package wire.api;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;

public final class ResetRecord extends Request {

    public static final RequestFlags KIND_ZERO = new RequestFlags(0, false, false, false, true);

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
        return new LabelRecord();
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
        return 4446;
    }

}
