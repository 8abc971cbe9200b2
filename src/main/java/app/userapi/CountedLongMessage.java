package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request sending one unsigned count; its reply carries no payload.
 */
public final class CountedLongMessage extends Request {

    public static final RequestFlags FLAGS = new RequestFlags(0, true, false, true, false);
    public static final RequestFlags FLAGS_1 = new RequestFlags(1, true, false, false, true);
    public long count;

    public CountedLongMessage() {
    }

    @Override
    public final int receive(ByteChannel channel) {
        return 0;
    }

    @Override
    public final int receiveRequest(ByteChannel channel) throws IOException {
        // The count is read as unsigned 32-bit into a long.
        count = StreamCodec.readUInt32(channel);
        return encodedSize();
    }

    @Override
    public final int encodedSize() {
        // The size is fixed at one int for any count value.
        return StreamCodec.intSize();
    }

    @Override
    public final PacketIO createItem() {
        return new BoundsRecord();
    }

    @Override
    public final void write(ByteChannel channel) throws IOException {
        StreamCodec.writeUInt32(channel, count);
    }

    @Override
    public final int getCommand() {
        return 3;
    }

    @Override
    public final int getId() {
        return 4416;
    }
}
