/*
 * Declares a request that carries no bytes in either direction: readFrom, receiveRequest and
 * computeSize return 0, and writeTo writes nothing. It is sent as command 1 and id 28. Its single
 * flag constant has only the last boolean set. createItem supplies a SessionInfo.
 */
package wire.api;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;

public final class NoopRecord extends Request {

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
        return new SessionInfo();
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
        return 28;
    }

}
