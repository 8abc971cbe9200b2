package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;

/**
 * Request with no payload in either direction; all sizes are zero and nothing is written.
 */
public final class EmptyMessage2 extends Request {

    public static final RequestFlags FLAGS = new RequestFlags(0, false, false, true, false);
    public static final RequestFlags FLAGS_1 = new RequestFlags(1, false, false, false, true);

    public EmptyMessage2() {
    }

    @Override
    public final int receive(ByteChannel channel) {
        return 0;
    }

    @Override
    public final int receiveRequest(ByteChannel channel) {
        return 0;
    }

    @Override
    public final int encodedSize() {
        return 0;
    }

    @Override
    public final PacketIO createItem() {
        // Even with an empty payload, a fresh item of the reply type is still created.
        return new LabeledTextMessage();
    }

    @Override
    public final void write(ByteChannel channel) {
    }

    @Override
    public final int getCommand() {
        return 2;
    }

    @Override
    public final int getId() {
        return 576;
    }
}
