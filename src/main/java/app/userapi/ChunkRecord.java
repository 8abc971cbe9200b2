package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request for the client settings record: TYPE_FLAG reads it as one UserRecord item, the other kinds send
 * a UserRecord to be saved. TYPE_BLOB also sends amount and gets a text back (tag).
 */
public final class ChunkRecord extends Request {

    public static final RequestFlags TYPE_FLAG = new RequestFlags(0, false, false, false, true);
    public static final RequestFlags TYPE_NAME = new RequestFlags(1, false, false, true, false);
    public static final RequestFlags TYPE_ID = new RequestFlags(2, false, false, true, false);
    public static final RequestFlags TYPE_SIZE = new RequestFlags(3, false, false, true, false);
    public static final RequestFlags TYPE_DATE = new RequestFlags(4, false, false, true, false);
    public static final RequestFlags TYPE_BLOB = new RequestFlags(5, true, true, true, false);

    public int amount;
    public String tag;

    @Override
    public final int getId() {
        return 6408;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int available() {
        int length = 0;
        length += StreamCodec.intSize();
        return length;
    }

    @Override
    public final void send(final ByteChannel ch) throws IOException {
        StreamCodec.writeInt(ch, amount);
    }

    @Override
    public final int receiveRequest(final ByteChannel ch) throws IOException {
        amount = StreamCodec.readInt(ch);
        return available();
    }

    @Override
    public final int receive(final ByteChannel ch) throws IOException {
        tag = StreamCodec.readUtf16String(ch);
        int length = 0;
        length += StreamCodec.utf16FieldSize(tag);
        return length;
    }

    @Override
    public final PacketIO createItem() {
        return new UserRecord();
    }

    public final UserRecord getItem(int index) {
        return (UserRecord) responseItems.get(index);
    }

}
