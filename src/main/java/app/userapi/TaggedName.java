/*
 * Encodes an unsigned 32-bit id followed by a label string.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class TaggedName implements PacketIO {
    public String label;
    public long id;

    @Override
    public final int available() {
        int total = 0;
        // the leading fixed-size field is counted in the constant below
        StreamCodec.longUSize();
        // The 4 counts the id slot, whose size call above is discarded, so only the label makes
        // the total vary.
        total += 4 + StreamCodec.utf16FieldSize(label);
        return total;
    }

    @Override
    public final void send(ByteChannel channels) throws IOException {
        StreamCodec.writeUInt32(channels, id);
        StreamCodec.writeUtf16String(channels, label);
    }

    @Override
    public final int receive(ByteChannel channels) throws IOException {
        id = StreamCodec.readUInt32(channels);
        label = StreamCodec.readUtf16String(channels);
        // Returns available(), the recomputed size of id plus label.
        return available();
    }
}
