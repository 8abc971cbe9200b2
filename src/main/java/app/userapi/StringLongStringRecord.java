package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request sending a single prefix string; the reply adds an unsigned number and a suffix string.
 */
public final class StringLongStringRecord extends Request {

    public static final RequestFlags FLAGS = new RequestFlags(0, false, false, true, false);
    public static final RequestFlags FLAGS_1 = new RequestFlags(1, false, false, false, true);
    public static final RequestFlags FLAGS_2 = new RequestFlags(2, true, true, false, false);
    public String prefix;
    public long number;
    public String suffix;

    public StringLongStringRecord() {
    }

    @Override
    public final int receive(ByteChannel channel) throws IOException {
        int size = 0;
        number = StreamCodec.readUInt32(channel);
        // The suffix is read after the number, and its field size is only known once it has been
        // decoded.
        suffix = StreamCodec.readUtf16String(channel);
        size += StreamCodec.intSize();
        size += StreamCodec.utf16FieldSize(suffix);
        return size;
    }

    @Override
    public final int receiveRequest(ByteChannel channel) throws IOException {
        prefix = StreamCodec.readUtf16String(channel);
        return encodedSize();
    }

    @Override
    public final int encodedSize() {
        // Only the prefix makes up the outgoing size; number and suffix come from the reply.
        return StreamCodec.utf16FieldSize(prefix);
    }

    @Override
    public final PacketIO createItem() {
        return new AccountSummary();
    }

    @Override
    public final void write(ByteChannel channel) throws IOException {
        StreamCodec.writeUtf16String(channel, prefix);
    }

    @Override
    public final int getCommand() {
        return 2;
    }

    @Override
    public final int getId() {
        return 4198;
    }
}
