/*
 * Sends one unsigned 32-bit timestamp, reads it back the same way and reports a fixed size of 4,
 * while readSize consumes nothing; reply items are built as LinkedRecord. Its body layout matches
 * SingleLongMessage, and the two differ in id, flag sets and reply type.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class TimestampMessage extends Request {

    public long timestamp;

    /**
     * In their booleans these two match the first and fourth flag sets of SingleLongMessage.
     */
    public static final RequestFlags DESCRIPTOR = new RequestFlags(0x00000000, true, false, true, false);
    public static final RequestFlags SECOND_DESCRIPTOR = new RequestFlags(0x00000001, true, false, false, true);

    @Override
    public final int readSize(ByteChannel buffer) {
        return 0;
    }

    @Override
    public final int receiveRequest(ByteChannel buffer) throws IOException {
        timestamp = StreamCodec.readUInt32(buffer);
        return size();
    }

    @Override
    public final int size() {
        StreamCodec.intSize();
        // Fixed at 4; the intSize result is ignored.
        return 4;
    }

    @Override
    public final PacketIO createItem() {
        return new LinkedRecord();
    }

    @Override
    public final void write(ByteChannel buffer) throws IOException {
        StreamCodec.writeUInt32(buffer, timestamp);
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int getId() {
        return 4650;
    }
}
