package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request sending a string followed by three unsigned values; the reply has no payload.
 */
public final class StringLongsRecord extends Request {

    public static final RequestFlags FLAGS = new RequestFlags(0, true, false, true, false);
    public static final RequestFlags FLAGS_1 = new RequestFlags(1, true, false, false, true);
    public static final RequestFlags FLAGS_2 = new RequestFlags(2, true, false, true, true);
    public String name;
    public long first;
    public long second;
    public long third;


    public static final RequestFlags KIND_PAIRS = new RequestFlags(3, true, false, true, false);

    public static final RequestFlags KIND_VALUES = new RequestFlags(4, true, false, false, true);

    public static final RequestFlags OP_UPDATE = new RequestFlags(5, true, false, true, true);

    public static final RequestFlags OP_VALIDATE = new RequestFlags(6, true, false, true, false);

    public String output;

    public StringLongsRecord() {
    }

    @Override
    public final int receive(ByteChannel channel) {
        return 0;
    }

    @Override
    public final int receiveRequest(ByteChannel channel) throws IOException {
        // Fields are read in write order: the name first, then first, second and third.
        name = StreamCodec.readUtf16String(channel);
        first = StreamCodec.readUInt32(channel);
        second = StreamCodec.readUInt32(channel);
        third = StreamCodec.readUInt32(channel);
        output = StreamCodec.readUtf16String(channel);
        return encodedSize();
    }

    @Override
    public final int encodedSize() {
        // Example: the name's field size plus three intSize terms, one for each unsigned value.
        int size = StreamCodec.utf16FieldSize(name);
        size += StreamCodec.intSize();
        size += StreamCodec.intSize();
        size += StreamCodec.intSize();
        return size
                + StreamCodec.utf16FieldSize(output);
    }

    @Override
    public final PacketIO createItem() {
        return new PairRecord();
    }

    @Override
    public final void write(ByteChannel channel) throws IOException {
        // The name goes first because its length varies while the three numbers that follow are
        // fixed width.
        StreamCodec.writeUtf16String(channel, name);
        StreamCodec.writeUInt32(channel, first);
        StreamCodec.writeUInt32(channel, second);
        StreamCodec.writeUInt32(channel, third);
        StreamCodec.writeUtf16String(channel, output);
    }

    @Override
    public final int getCommand() {
        return 6;
    }

    @Override
    public final int getId() {
        return 4990;
    }
}
