/*
 * Encodes a single number as a packet, written with writeUInt32 and read back with readUInt32.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class ValueRecord2 implements PacketIO {
    public long value;

    @Override
    public final int available() {
        // Returns 4 for every value, zero or large, without asking StreamCodec for a size.
        return 4;
    }

    @Override
    public final void send(ByteChannel stream) throws IOException {
        StreamCodec.writeUInt32(stream, value);
    }

    @Override
    public final int receive(ByteChannel stream) throws IOException {
        this.value = StreamCodec.readUInt32(stream);
        return available();
    }
}
