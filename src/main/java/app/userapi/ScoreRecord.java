/*
 * Request whose body is one int, value. send writes it, and receiveRequest reads it and returns
 * available(), which is one int's size. receive ignores the channel and returns 0.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class ScoreRecord extends Request {

    public int value;

    @Override
    public final int available() {
        int available = 0;
        int currentValue = value;
        // The size is independent of value itself.
        available += StreamCodec.intSize();
        return available;
    }

    @Override
    public final int receive(final ByteChannel channel) {
        return 0;
    }

    @Override
    public final void send(final ByteChannel channel) throws IOException {
        StreamCodec.writeInt(channel, value);
    }

    @Override
    public final int receiveRequest(final ByteChannel channel) throws IOException {
        value = StreamCodec.readInt(channel);
        // Assigns value before sizing, although the result does not depend on it.
        return available();
    }

    @Override
    public final int getId() {
        return 352;
    }

    @Override
    public final PacketIO createItem() {
        // Builds a new EmptyRecord3 on every call.
        return new EmptyRecord3();
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    public static final RequestFlags KIND_0 = new RequestFlags(0, true, false, false, false);
}
