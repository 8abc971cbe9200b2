/*
 * Encodes a string key followed by an int count; available adds the key's encoded size to the
 * fixed int size.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class NameCount implements PacketIO {
    public int count;
    public String key;

    @Override
    public final int available() {
        int total = 0;
        total += StreamCodec.utf16FieldSize(key);
        total += StreamCodec.intSize();
        return total;
    }

    @Override
    public final void send(ByteChannel channels) throws IOException {
        StreamCodec.writeUtf16String(channels, key);
        StreamCodec.writeInt(channels, count);
    }

    @Override
    public final int receive(ByteChannel channels) throws IOException {
        key = StreamCodec.readUtf16String(channels);
        count = StreamCodec.readInt(channels);
        // Reports the size of what was just decoded; a longer key makes the result grow, while the
        // int part stays fixed.
        return available();
    }
}
