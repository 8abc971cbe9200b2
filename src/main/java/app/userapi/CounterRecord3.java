package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request on the activity monitor of a user (total): TYPE_FLAGGED starts it, and the monitor events come
 * back as StatsRecord2 items for as long as the request stays registered; TYPE_PLAIN stops it.
 */
public final class CounterRecord3 extends Request {

    public static final RequestFlags TYPE_PLAIN = new RequestFlags(0, true, false, false, false);
    public static final RequestFlags TYPE_FLAGGED = new RequestFlags(1, true, false, false, true);

    public long total;

    @Override
    public final int getId() {
        return 6413;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int available() {
        int length = 0;
        length += StreamCodec.longSize();
        return length;
    }

    @Override
    public final void send(final ByteChannel ch) throws IOException {
        StreamCodec.writeLong(ch, total);
    }

    @Override
    public final int receiveRequest(final ByteChannel ch) throws IOException {
        total = StreamCodec.readLong(ch);
        return available();
    }

    @Override
    public final int receive(final ByteChannel ch) {
        return 0;
    }

    @Override
    public final PacketIO createItem() {
        return new StatsRecord2();
    }

}
