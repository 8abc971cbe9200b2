/*
 * Request whose whole body is one int, count. send writes it, and receiveRequest reads it back and
 * returns available(), which is the size of that one int. receive reads nothing from the channel
 * and returns 0.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class CountRecord extends Request {

    public int count;

    @Override
    public final int available() {
        int available = 0;
        int countValue = count;
        // The size does not depend on count's value, only on the int encoding.
        available += StreamCodec.intSize();
        return available;
    }

    @Override
    public final int receive(final ByteChannel channel) {
        return 0;
    }

    @Override
    public final void send(final ByteChannel channel) throws IOException {
        StreamCodec.writeInt(channel, count);
    }

    @Override
    public final int receiveRequest(final ByteChannel channel) throws IOException {
        count = StreamCodec.readInt(channel);
        // Sets count first so that available() runs on the value just parsed.
        return available();
    }

    @Override
    public final int getId() {
        return 5074;
    }

    @Override
    public final PacketIO createItem() {
        // Builds a new TimeSpan on every call.
        return new TimeSpan();
    }

    @Override
    public final int getCommand() {
        return 2;
    }

    /**
     * Both constants have true as their second boolean, but they differ in the third and fourth.
     */
    public static final RequestFlags KIND_0 = new RequestFlags(0, true, false, true, false);
    public static final RequestFlags KIND_1 = new RequestFlags(1, true, false, false, true);
}
