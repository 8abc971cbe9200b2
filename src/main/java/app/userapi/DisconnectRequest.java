package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request that disconnects the sessions sent as DisconnectTarget items.
 */
public final class DisconnectRequest extends Request {

    public static final RequestFlags KIND_DISCONNECT = new RequestFlags(0, false, false, true, false);


    @Override
    public final int getId() {
        return 6416;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int available() {
        return 0;
    }

    @Override
    public final void send(final ByteChannel ch) {
    }

    @Override
    public final int receiveRequest(final ByteChannel ch) {
        return 0;
    }

    @Override
    public final int receive(final ByteChannel ch) {
        return 0;
    }

    @Override
    public final PacketIO createItem() {
        return new DisconnectTarget();
    }

}
