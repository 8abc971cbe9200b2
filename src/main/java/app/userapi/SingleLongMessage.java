/*
 * Sends one unsigned 32-bit value, reads it back in receiveRequest and reports a fixed body size
 * of 4, while readSize consumes nothing. Reply items are built as SequencedRecord.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class SingleLongMessage extends Request {

    public long value;

    /**
     * Four flag sets with first arguments 0 to 3; the first three share one boolean pattern and
     * FOURTH_DESCRIPTOR uses another.
     */
    public static final RequestFlags DESCRIPTOR = new RequestFlags(0x00000000, true, false, true, false);
    public static final RequestFlags SECOND_DESCRIPTOR = new RequestFlags(0x00000001, true, false, true, false);
    public static final RequestFlags THIRD_DESCRIPTOR = new RequestFlags(0x00000002, true, false, true, false);
    public static final RequestFlags FOURTH_DESCRIPTOR = new RequestFlags(0x00000003, true, false, false, true);

    @Override
    public final int readSize(ByteChannel buffer) {
        return 0;
    }

    @Override
    public final int receiveRequest(ByteChannel buffer) throws IOException {
        value = StreamCodec.readUInt32(buffer);
        return size();
    }

    @Override
    public final int size() {
        StreamCodec.intSize();
        // Fixed at 4 for value; the intSize result above is ignored.
        return 4;
    }

    @Override
    public final PacketIO createItem() {
        return new SequencedRecord();
    }

    @Override
    public final void write(ByteChannel buffer) throws IOException {
        StreamCodec.writeUInt32(buffer, value);
    }

    @Override
    public final int getCommand() {
        // Command 1 is shared with EmptyMessage3 and TimestampMessage; the id 4654 sets this one
        // apart.
        return 1;
    }

    @Override
    public final int getId() {
        return 4654;
    }
}
