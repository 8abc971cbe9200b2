package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request for the notifications of a backup set (createdTicks): LOAD_NOTIFICATIONS lists them as
 * UserRange items, ADD_NOTIFICATIONS adds the items sent, replicationEnabled removes them.
 */
public final class EmailGroup extends Request {

    public static final RequestFlags LOAD_NOTIFICATIONS = new RequestFlags(0, true, false, false, true);
    public static final RequestFlags ADD_NOTIFICATIONS = new RequestFlags(1, true, false, true, false);
    public static final RequestFlags replicationEnabled = new RequestFlags(2, true, false, true, false);

    public long createdTicks;

    @Override
    public final int getId() {
        return 6417;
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
        StreamCodec.writeLong(ch, createdTicks);
    }

    @Override
    public final int receiveRequest(final ByteChannel ch) throws IOException {
        createdTicks = StreamCodec.readLong(ch);
        return available();
    }

    @Override
    public final int receive(final ByteChannel ch) {
        return 0;
    }

    @Override
    public final PacketIO createItem() {
        return new UserRange();
    }

}
