package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request that tests a connection with the given settings against the names sent as ConnectionTestItem
 * items; each result comes back as a ConnectionTestItem with its message.
 */
public final class ConnectionTest extends Request {

    public static final RequestFlags TYPE_TWO = new RequestFlags(0, true, false, true, true);

    public String name;
    public String detail;
    public long amount;
    public long flags;
    public long offset;
    public long length;
    public long primary;

    @Override
    public final int getId() {
        return 6412;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int available() {
        int length = 0;
        length += StreamCodec.utf16FieldSize(name);
        length += StreamCodec.utf16FieldSize(detail);
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        return length;
    }

    @Override
    public final void send(final ByteChannel ch) throws IOException {
        StreamCodec.writeUtf16String(ch, name);
        StreamCodec.writeUtf16String(ch, detail);
        StreamCodec.writeLong(ch, amount);
        StreamCodec.writeLong(ch, flags);
        StreamCodec.writeLong(ch, offset);
        StreamCodec.writeLong(ch, length);
        StreamCodec.writeLong(ch, primary);
    }

    @Override
    public final int receiveRequest(final ByteChannel ch) throws IOException {
        name = StreamCodec.readUtf16String(ch);
        detail = StreamCodec.readUtf16String(ch);
        amount = StreamCodec.readLong(ch);
        flags = StreamCodec.readLong(ch);
        offset = StreamCodec.readLong(ch);
        length = StreamCodec.readLong(ch);
        primary = StreamCodec.readLong(ch);
        return available();
    }

    @Override
    public final int receive(final ByteChannel ch) {
        return 0;
    }

    @Override
    public final PacketIO createItem() {
        return new ConnectionTestItem();
    }

}
