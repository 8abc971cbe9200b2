/*
 * Encodes a single unbounded UTF-16 string as the whole packet. Its size is just that string's
 * field size.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class SingleStringHolder implements PacketIO {
    /**
     * Private with no accessor here; only receive assigns it within this class.
     */
    private String token;

    @Override
    public final int available() {
        return StreamCodec.utf16FieldSize(this.token);
    }

    @Override
    public final void send(final ByteChannel out) throws IOException {
        StreamCodec.writeUtf16String(out, this.token);
    }

    @Override
    public final int receive(final ByteChannel in) throws IOException {
        this.token = StreamCodec.readUtf16String(in);
        // Recomputed from the token just read.
        return this.available();
    }
}
