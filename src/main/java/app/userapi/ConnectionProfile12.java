package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request that prepares and saves the filter items of a new backup set. The body names the set
 * (updatedAt), the kind of filter (createdAt) and its label; the items are the filter entries.
 */
public final class ConnectionProfile12 extends Request {

    public static final RequestFlags PREPARE = new RequestFlags(0, true, false, true, false);
    public static final RequestFlags SAVE = new RequestFlags(1, true, false, true, false);

    public long updatedAt;
    public long createdAt;
    public String label;

    @Override
    public final int getId() {
        return 6411;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int available() {
        int length = 0;
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.utf16FieldSize(label);
        return length;
    }

    @Override
    public final void send(final ByteChannel ch) throws IOException {
        StreamCodec.writeLong(ch, updatedAt);
        StreamCodec.writeLong(ch, createdAt);
        StreamCodec.writeUtf16String(ch, label);
    }

    @Override
    public final int receiveRequest(final ByteChannel ch) throws IOException {
        updatedAt = StreamCodec.readLong(ch);
        createdAt = StreamCodec.readLong(ch);
        label = StreamCodec.readUtf16String(ch);
        return available();
    }

    @Override
    public final int receive(final ByteChannel ch) {
        return 0;
    }

    @Override
    public final PacketIO createItem() {
        return new UserDetails();
    }

}
