/*
 * Sends two unsigned 32-bit counters, first then second, under command 2 and id 458, and reads
 * them back in receiveRequest in the same order. available is the fixed size of those two values.
 * The response is one unsigned 32-bit value, which receive keeps in the private rawValue. Four
 * flag sets, KIND_0 to KIND_3, are published with first arguments 0 to 3. createItem returns a
 * SelectedOwner.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class CounterPair extends Request {

    /**
     * Set only by receive and not exposed by any accessor here, so its value is reachable only
     * inside this class.
     */
    private long rawValue;

    public long first;

    public long second;

    @Override
    public final int available() {
        int result = 0;
        result += StreamCodec.uint32Size();
        result += StreamCodec.uint32Size();
        // Always the size of two uint32 values, independent of the values, so it is the same
        // whether or not first and second were set.
        return result;
    }

    @Override
    public final int getCommand() {
        return 2;
    }

    @Override
    public final int getId() {
        return 458;
    }

    @Override
    public final int receive(ByteChannel buffer) throws IOException {
        rawValue = StreamCodec.readUInt32(buffer);
        // Reports the size of the one uint32 just read into rawValue.
        return StreamCodec.uint32Size();
    }

    @Override
    public final int receiveRequest(ByteChannel buffer) throws IOException {
        first = StreamCodec.readUInt32(buffer);
        second = StreamCodec.readUInt32(buffer);
        // Both counters are assigned before the size is returned; the size does not depend on
        // them.
        return available();
    }

    @Override
    public final void send(ByteChannel buffer) throws IOException {
        StreamCodec.writeUInt32(buffer, first);
        StreamCodec.writeUInt32(buffer, second);
    }

    @Override
    public final PacketIO createItem() {
        return new SelectedOwner();
    }

    public static final RequestFlags KIND_0 = new RequestFlags(
        0,
        true,
        true,
        true,
        false
    );

    public static final RequestFlags KIND_1 = new RequestFlags(
        1,
        true,
        true,
        false,
        false
    );

    public static final RequestFlags KIND_2 = new RequestFlags(
        2,
        true,
        true,
        true,
        false
    );

    public static final RequestFlags KIND_3 = new RequestFlags(
        3,
        true,
        true,
        false,
        true
    );
}
