/*
 * Encodes three numbers, ticks, nanos and epoch, as a fixed-size packet through StreamCodec, each
 * written with writeUInt32 and read back with readUInt32 in that order.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class TimestampRecord4 implements PacketIO {
    private long ticks;
    private long nanos;
    private long epoch;

    @Override
    public final int available() {
        int sz = 0;
        // With no strings in the packet, the size is three int-sized terms and does not depend on
        // the field values.
        sz += StreamCodec.intSize();
        sz += StreamCodec.intSize();
        sz += StreamCodec.intSize();
        return sz;
    }

    @Override
    public final void send(ByteChannel stream) throws IOException {
        StreamCodec.writeUInt32(stream, ticks);
        StreamCodec.writeUInt32(stream, nanos);
        StreamCodec.writeUInt32(stream, epoch);
    }

    @Override
    public final int receive(ByteChannel stream) throws IOException {
        // Fields are read in the same order send writes them.
        this.ticks = StreamCodec.readUInt32(stream);
        this.nanos = StreamCodec.readUInt32(stream);
        this.epoch = StreamCodec.readUInt32(stream);
        return available();
    }
}
