/*
 * Carries a nonce, two retry counters and a message over a ByteChannel through StreamCodec. send
 * and receive handle the four fields in the same order: nonce, retryCount, maxRetries, message.
 * receive returns available(), a sum of fixed size terms plus the size of the freshly read
 * message.
 */
package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Wire record with a numeric value, two ints and a string.
 */
public final class NotificationRecord implements PacketIO {

    @Override
    public final int available() {
        var total = 0;
        total += StreamCodec.intSize();
        total += StreamCodec.booleanSize();
        total += StreamCodec.booleanSize();
        total += StreamCodec.utf16FieldSize(this.message);
        return total;
    }

    @Override
    public final void send(ByteChannel output) throws IOException {
        // nonce is a long handled by the UInt32 helpers, while the two counters use writeInt. The
        // order here must match receive exactly.
        StreamCodec.writeUInt32(output, this.nonce);
        StreamCodec.writeInt(output, this.retryCount);
        StreamCodec.writeInt(output, this.maxRetries);
        StreamCodec.writeUtf16String(output, this.message);
    }

    @Override
    public final int receive(ByteChannel input) throws IOException {
        this.nonce = StreamCodec.readUInt32(input);
        this.retryCount = StreamCodec.readInt(input);
        this.maxRetries = StreamCodec.readInt(input);
        this.message = StreamCodec.readUtf16String(input);
        return available();
    }

    public long nonce;
    public int retryCount;
    public int maxRetries;
    public String message;

}
