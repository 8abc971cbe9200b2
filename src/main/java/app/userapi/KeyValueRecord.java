/*
 * Encodes a key, a value and a timestamp as one packet through StreamCodec, writing and reading
 * them in that fixed order. available adds the sizes of the two strings to one int-sized term for
 * the timestamp, and receive returns that sum for the strings it just read.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class KeyValueRecord implements PacketIO {
    public String key;
    public String value;
    public long timestamp;

    @Override
    public final int available() {
        int sz = 0;
        sz += StreamCodec.utf16FieldSize(key);
        sz += StreamCodec.utf16FieldSize(value);
        sz += StreamCodec.intSize();
        return sz;
    }

    @Override
    public final void send(ByteChannel stream) throws IOException {
        StreamCodec.writeUtf16String(stream, key);
        StreamCodec.writeUtf16String(stream, value);
        StreamCodec.writeUInt32(stream, timestamp);
        return;
    }

    @Override
    public final int receive(ByteChannel stream) throws IOException {
        this.key = StreamCodec.readUtf16String(stream);
        this.value = StreamCodec.readUtf16String(stream);
        // Read last, after both strings, because that is where send writes it.
        this.timestamp = StreamCodec.readUInt32(stream);
        return available();
    }
}
