/*
 * Request with no body at all. send writes nothing, and available, receive and receiveRequest each
 * return 0 without touching the channel. Only the id, the command, the single flags constant and
 * the type createItem builds set it apart from other requests.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;

public final class EmptyRecord extends Request {

    @Override
    public final int available() {
        return 0;
    }

    @Override
    public final int receive(final ByteChannel channel) {
        return 0;
    }

    @Override
    public final void send(final ByteChannel channel) {
    }

    @Override
    public final int receiveRequest(final ByteChannel channel) {
        return 0;
    }

    @Override
    public final int getId() {
        return 4126;
    }

    @Override
    public final PacketIO createItem() {
        // Builds a new UserSummary on every call.
        return new UserSummary();
    }

    @Override
    public final int getCommand() {
        return 4;
    }

    public static final RequestFlags KIND_0 = new RequestFlags(0, false, false, false, true);
}
