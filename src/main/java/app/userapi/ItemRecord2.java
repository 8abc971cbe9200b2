/*
 * Carries a signed code, a message and an unsigned 32-bit timestamp as a PacketIO packet, written
 * and read in that order.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class ItemRecord2 implements PacketIO {
    public int code;
    public String message;
    /**
     * A timestamp outside 0 to 4294967295 cannot round-trip, because it is written as an unsigned
     * 32-bit value.
     */
    public long timestamp;

    @Override
    public final int available() {
        int c = 0;
        // Counts code, then message, then the timestamp slot with intSize.
        c += (StreamCodec.intSize());
        c += (StreamCodec.utf16FieldSize(this.message));
        c += (StreamCodec.intSize());
        return c;
    }

    @Override
    public final void send(ByteChannel stream) throws IOException {
        StreamCodec.writeInt(stream, this.code);
        StreamCodec.writeUtf16String(stream, this.message);
        StreamCodec.writeUInt32(stream, this.timestamp);
    }

    @Override
    public final int receive(ByteChannel stream) throws IOException {
        this.code = StreamCodec.readInt(stream);
        this.message = StreamCodec.readUtf16String(stream);
        this.timestamp = StreamCodec.readUInt32(stream);
        // The size is computed from the decoded message, not counted from the stream.
        return this.available();
    }
}
