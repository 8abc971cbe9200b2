/*
 * Encodes one UTF-16 string capped at 255 as the whole packet. available, send and receive all use
 * the same cap.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class TextValue implements PacketIO {
    public String description;

    @Override
    public final int available() {
        // Measured with the same cap of 255 that send uses.
        return StreamCodec.utf16FieldSizeBounded(this.description, 255);
    }

    @Override
    public final void send(final ByteChannel out) throws IOException {
        StreamCodec.writeUtf16Bounded(out, this.description, 255);
    }

    @Override
    public final int receive(final ByteChannel in) throws IOException {
        this.description = StreamCodec.readUtf16Bounded(in, 255);
        // Recomputed from the decoded description.
        return this.available();
    }
}
