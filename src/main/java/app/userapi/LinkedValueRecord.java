/*
 * Encodes a person's two names as unbounded UTF-16 strings, then amount as a full signed long and
 * timestamp as a uint32. The two numbers use different encodings, so their sizes and read/write
 * calls must not be swapped.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class LinkedValueRecord implements PacketIO {
    public String firstName;
    public String lastName;
    /**
     * Written with writeLong, so the full signed 64-bit range is sent.
     */
    public long amount;
    /**
     * Sent as uint32 even though it is held in a long, so only the unsigned 32-bit range goes on
     * the wire.
     */
    public long timestamp;

    @Override
    public final int available() {
        return StreamCodec.utf16FieldSize(this.firstName) + StreamCodec.utf16FieldSize(this.lastName) + StreamCodec.longSize() + StreamCodec.uint32Size();
    }

    @Override
    public final void send(final ByteChannel out) throws IOException {
        StreamCodec.writeUtf16String(out, this.firstName);
        StreamCodec.writeUtf16String(out, this.lastName);
        StreamCodec.writeLong(out, this.amount);
        StreamCodec.writeUInt32(out, this.timestamp);
    }

    @Override
    public final int receive(final ByteChannel in) throws IOException {
        this.firstName = StreamCodec.readUtf16String(in);
        this.lastName = StreamCodec.readUtf16String(in);
        this.amount = StreamCodec.readLong(in);
        this.timestamp = StreamCodec.readUInt32(in);
        // Recomputed from the names just decoded plus the fixed number sizes.
        return this.available();
    }
}
