/*
 * Writes value as one unsigned 32-bit number and reads it back in receiveRequest; readSize reads
 * extra, which is never written, and returns 4. Body size is fixed at 4 and replies are built as
 * UserProfile3. Apart from the id, the reply type and two more flag sets, it matches
 * ValueAckMessage member for member, so a change to the body layout of one likely needs the same
 * change in the other.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class ValueMessage extends Request {

    public long value;

    public long extra;

    public static final RequestFlags DESCRIPTOR = new RequestFlags(0x00000000, false, true, true, false);
    public static final RequestFlags SECOND_DESCRIPTOR = new RequestFlags(0x00000001, false, false, true, false);
    public static final RequestFlags THIRD_DESCRIPTOR = new RequestFlags(0x00000002, false, false, true, false);
    public static final RequestFlags FOURTH_DESCRIPTOR = new RequestFlags(0x00000003, true, false, false, true);
    /**
     * FIFTH_DESCRIPTOR and SUBMIT_DESCRIPTOR go beyond the sets in ValueAckMessage; the first four
     * here are identical to its four.
     */
    public static final RequestFlags FIFTH_DESCRIPTOR = new RequestFlags(0x00000004, true, false, false, false);


    /**
     * Shares its boolean pattern with SECOND_DESCRIPTOR and THIRD_DESCRIPTOR, with first argument
     * 5.
     */
    public static final RequestFlags SUBMIT_DESCRIPTOR = new RequestFlags(5, false, false, true, false);

    @Override
    public final int readSize(ByteChannel buffer) throws IOException {
        // Only readSize fills extra; the returned 4 ignores the intSize result.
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
        return new UserProfile3();
    }

    @Override
    public final void write(ByteChannel buffer) throws IOException {
        StreamCodec.writeUInt32(buffer, value);
    }

    @Override
    public final int getCommand() {
        return 2;
    }

    @Override
    public final int getId() {
        // Differs from the 4652 of ValueAckMessage, though both return command 2.
        return 4648;
    }
}
