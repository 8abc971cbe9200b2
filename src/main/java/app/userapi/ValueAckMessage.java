/*
 * Writes value as one unsigned 32-bit number and reads it back in receiveRequest; readSize
 * separately reads extra, which write never sends, and returns 4. Body size is fixed at 4 and
 * replies are built as TimedKeyRecord. ValueMessage has the same fields, reads, writes and command
 * 2, and differs in its id, its reply type and two more flag sets.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class ValueAckMessage extends Request {

    public long value;

    public long extra;

    /**
     * The first three flag sets have false as their first boolean, and FOURTH_DESCRIPTOR has true.
     */
    public static final RequestFlags DESCRIPTOR = new RequestFlags(0x00000000, false, true, true, false);
    public static final RequestFlags SECOND_DESCRIPTOR = new RequestFlags(0x00000001, false, false, true, false);
    public static final RequestFlags THIRD_DESCRIPTOR = new RequestFlags(0x00000002, false, false, true, false);
    public static final RequestFlags FOURTH_DESCRIPTOR = new RequestFlags(0x00000003, true, false, false, true);

    @Override
    public final int readSize(ByteChannel buffer) throws IOException {
        // The intSize result is discarded; 4 is a fixed count for extra.
        extra = StreamCodec.readUInt32(buffer);
        StreamCodec.intSize();
        return 4;
    }

    @Override
    public final int receiveRequest(ByteChannel buffer) throws IOException {
        value = StreamCodec.readUInt32(buffer);
        return size();
    }

    @Override
    public final int size() {
        StreamCodec.intSize();
        return 4;
    }

    @Override
    public final PacketIO createItem() {
        return new TimedKeyRecord();
    }

    @Override
    public final void write(ByteChannel buffer) throws IOException {
        StreamCodec.writeUInt32(buffer, value);
    }

    @Override
    public final int getCommand() {
        // Command 2 is also returned by ValueMessage; the id 4652 tells them apart.
        return 2;
    }

    @Override
    public final int getId() {
        return 4652;
    }
}
