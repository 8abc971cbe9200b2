/*
 * Encodes a heading capped at 32 and a body capped at 255 as two UTF-16 strings in that order.
 * Each cap is repeated in available, send and receive and must match across all three.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class TitledText implements PacketIO {
    public String heading;
    public String body;

    @Override
    public final int available() {
        // Both terms vary with their text but are measured under the same caps used when writing.
        return StreamCodec.utf16FieldSizeBounded(heading, 32) + StreamCodec.utf16FieldSizeBounded(body, 255);
    }

    @Override
    public final void send(final ByteChannel out) throws IOException {
        StreamCodec.writeUtf16Bounded(out, this.heading, 32);
        StreamCodec.writeUtf16Bounded(out, this.body, 255);
    }

    @Override
    public final int receive(final ByteChannel in) throws IOException {
        this.heading = StreamCodec.readUtf16Bounded(in, 32);
        this.body = StreamCodec.readUtf16Bounded(in, 255);
        // Recomputed from the two strings just decoded.
        return this.available();
    }
}
