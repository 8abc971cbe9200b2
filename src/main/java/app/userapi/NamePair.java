/*
 * Encodes two UTF-16 strings, left then right; the private right field is filled only by receive.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class NamePair implements PacketIO {
    public String left;
    private String right;

    @Override
    public final int available() {
        int total = 0;
        total += StreamCodec.utf16FieldSize(left);
        total += StreamCodec.utf16FieldSize(right);
        return total;
    }

    @Override
    public final void send(ByteChannel channels) throws IOException {
        StreamCodec.writeUtf16String(channels, left);
        // right must follow left here and in receive, because both are written by the same call
        // and, in this code, only their position separates them.
        StreamCodec.writeUtf16String(channels, right);
    }

    @Override
    public final int receive(ByteChannel channels) throws IOException {
        left = StreamCodec.readUtf16String(channels);
        right = StreamCodec.readUtf16String(channels);
        return available();
    }
}
