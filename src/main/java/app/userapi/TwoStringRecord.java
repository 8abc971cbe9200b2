package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request sending a string bounded to 50 units and an unbounded string; the reply is empty.
 */
public final class TwoStringRecord extends Request {

    public static final RequestFlags FLAGS = new RequestFlags(0, false, false, true, true);
    public static final RequestFlags FLAGS_1 = new RequestFlags(1, false, false, true, false);
    public static final RequestFlags FLAGS_2 = new RequestFlags(2, false, false, true, true);
    public static final RequestFlags FLAGS_3 = new RequestFlags(3, true, false, false, true);
    private String first;
    private String second;


    public static final RequestFlags LOAD = new RequestFlags(4, false, false, false, true);

    public TwoStringRecord() {
    }

    @Override
    public final int receive(ByteChannel channel) {
        return 0;
    }

    @Override
    public final int receiveRequest(ByteChannel channel) throws IOException {
        // Only the first string is bounded; the second is read at whatever length is encoded.
        first = StreamCodec.readUtf16Bounded(channel, 50);
        second = StreamCodec.readUtf16String(channel);
        return encodedSize();
    }

    @Override
    public final int encodedSize() {
        // The bound of 50 must be the same in read, size and write.
        int size = StreamCodec.utf16FieldSizeBounded(first, 50);
        size += StreamCodec.utf16FieldSize(second);
        return size;
    }

    @Override
    public final PacketIO createItem() {
        return new LimitRecord();
    }

    @Override
    public final void write(ByteChannel channel) throws IOException {
        // Write order, bounded then unbounded, must match receiveRequest.
        StreamCodec.writeUtf16Bounded(channel, first, 50);
        StreamCodec.writeUtf16String(channel, second);
    }

    @Override
    public final int getCommand() {
        return 2;
    }

    @Override
    public final int getId() {
        return 596;
    }
}
