/*
 * Encodes two unsigned 32-bit counters, first and second, ahead of a label string.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class NamedCounter2 implements PacketIO {
    public String label;
    public long first;
    public long second;

    @Override
    public final int available() {
        int total = 0;
        // the leading fixed-size fields are counted in the constant below
        StreamCodec.longUSize();
        StreamCodec.longUSize();
        // The constant 8 covers first and second, the two fields whose size calls above have their
        // results discarded; adding a counter before label means raising this constant.
        total += 8 + StreamCodec.utf16FieldSize(label);
        return total;
    }

    @Override
    public final void send(ByteChannel channels) throws IOException {
        StreamCodec.writeUInt32(channels, first);
        StreamCodec.writeUInt32(channels, second);
        StreamCodec.writeUtf16String(channels, label);
    }

    @Override
    public final int receive(ByteChannel channels) throws IOException {
        first = StreamCodec.readUInt32(channels);
        second = StreamCodec.readUInt32(channels);
        label = StreamCodec.readUtf16String(channels);
        // Returns the recomputed size, which varies only with label.
        return available();
    }
}
