package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request carrying one unsigned 32-bit value, sized as one int; its reply has no payload.
 */
public final class LongValueMessage extends Request {

    public static final RequestFlags FLAGS = new RequestFlags(0, true, false, false, true);
    public long value;


    public static final RequestFlags KIND_A = new RequestFlags(1, true, false, false, true);

    public LongValueMessage() {
    }

    @Override
    public final int receive(ByteChannel channel) {
        return 0;
    }

    @Override
    public final int receiveRequest(ByteChannel channel) throws IOException {
        // The value is read as unsigned 32-bit into a long, so it stays non-negative.
        value = StreamCodec.readUInt32(channel);
        return encodedSize();
    }

    @Override
    public final int encodedSize() {
        return StreamCodec.intSize();
    }

    @Override
    public final PacketIO createItem() {
        return new ScheduledEntry();
    }

    @Override
    public final void write(ByteChannel channel) throws IOException {
        // Writing back uses the unsigned form to match the read.
        StreamCodec.writeUInt32(channel, value);
    }

    @Override
    public final int getCommand() {
        return 5;
    }

    @Override
    public final int getId() {
        return 16;
    }
}
