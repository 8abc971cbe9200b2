/*
 * Describes a request under command 1 and id 226 that carries no payload in either direction, so
 * available, receive and receiveRequest all report zero and send writes nothing. createItem still
 * returns a ValueRecord2, and KIND_0 is the only flag set.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;

/**
 * Message without any payload fields.
 */
public final class NoOpMessage extends Request {

    @Override
    public final int available() {
        return 0;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int getId() {
        return 226;
    }

    @Override
    public final int receive(ByteChannel buffer) {
        return 0;
    }

    @Override
    public final int receiveRequest(ByteChannel buffer) {
        // Delegates to available, so the two stay equal if fields are ever added to both.
        return available();
    }

    @Override
    public final void send(ByteChannel buffer) {
    }

    @Override
    public final PacketIO createItem() {
        return new ValueRecord2();
    }

    public static final RequestFlags KIND_0 = new RequestFlags(
        0,
        false,
        false,
        true,
        false
    );
}
