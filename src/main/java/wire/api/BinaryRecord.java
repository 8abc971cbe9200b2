/*
 * Carries a key and a byte array over a ByteChannel through StreamCodec. send writes the key with
 * the UInt32 helper and then the payload. receive reads both back in the same order and returns
 * available(), which sums the StreamCodec size helpers for the fields it has just set.
 */
package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Pairs a numeric key with a byte array payload.
 */
public final class BinaryRecord implements PacketIO {

    @Override
    public final int available() {
        var total = 0;
        total += StreamCodec.intSize();
        total += StreamCodec.byteArraySize(this.payload);
        return total;
    }

    @Override
    public final void send(ByteChannel output) throws IOException {
        StreamCodec.writeUInt32(output, this.key);
        StreamCodec.writeByteArray(output, this.payload);
    }

    @Override
    public final int receive(ByteChannel input) throws IOException {
        this.key = StreamCodec.readUInt32(input);
        this.payload = StreamCodec.readByteArray(input);
        return available();
    }

    public long key;
    public byte[] payload;

}
