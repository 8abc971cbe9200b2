/*
 * Encodes a uint32 record id followed by a name capped at 64 UTF-16 characters. The cap appears in
 * available, send and receive and must agree in all three.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class NamedIdRecord implements PacketIO {
    public long recordId;
    public String name;

    @Override
    public final int available() {
        // the uint32 id is counted in the constant
        StreamCodec.uint32Size();
        // The 4 covers recordId; name is measured with the same cap of 64 used by send.
        return 4 + StreamCodec.utf16FieldSizeBounded(this.name, 64);
    }

    @Override
    public final void send(final ByteChannel out) throws IOException {
        StreamCodec.writeUInt32(out, this.recordId);
        StreamCodec.writeUtf16Bounded(out, this.name, 64);
    }

    @Override
    public final int receive(final ByteChannel in) throws IOException {
        this.recordId = StreamCodec.readUInt32(in);
        this.name = StreamCodec.readUtf16Bounded(in, 64);
        // Recomputed from the decoded name, not counted from the channel.
        return this.available();
    }
}
