/*
 * Carries a session description over a ByteChannel: a start date, ttl, seed, port, host and path.
 * send writes them in that order, and receive reads them back in the same order into the public
 * fields. available() sums fixed size terms plus the sizes of host and path. receive returns that
 * sum after the fields are reassigned, so it reflects the strings just read.
 */
package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Wire record with a date, two numeric values, an int and two strings.
 */
public final class SessionRecord implements PacketIO {

    @Override
    public final int available() {
        var total = 0;
        total += StreamCodec.floatSize();
        total += StreamCodec.intSize();
        total += StreamCodec.intSize();
        total += StreamCodec.intSize();
        total += StreamCodec.utf16FieldSize(this.host);
        total += StreamCodec.utf16FieldSize(this.path);
        return total;
    }

    @Override
    public final void send(ByteChannel output) throws IOException {
        // startedAt is written first with the date helper, ahead of every numeric field. Any
        // reorder must be matched in receive.
        StreamCodec.writeDate(output, this.startedAt);
        // ttl and seed are longs handled by the UInt32 helpers, and port is an int handled by
        // writeInt.
        StreamCodec.writeUInt32(output, this.ttl);
        StreamCodec.writeUInt32(output, this.seed);
        StreamCodec.writeInt(output, this.port);
        StreamCodec.writeUtf16String(output, this.host);
        StreamCodec.writeUtf16String(output, this.path);
    }

    /**
     * If an IOException occurs partway through, the fields read so far are already replaced and
     * the rest keep their previous values.
     */
    @Override
    public final int receive(ByteChannel input) throws IOException {
        this.startedAt = StreamCodec.readDate(input);
        this.ttl = StreamCodec.readUInt32(input);
        this.seed = StreamCodec.readUInt32(input);
        this.port = StreamCodec.readInt(input);
        this.host = StreamCodec.readUtf16String(input);
        this.path = StreamCodec.readUtf16String(input);
        return available();
    }

    public java.util.Date startedAt;
    public long ttl;
    public long seed;
    public int port;
    public String host;
    public String path;

}
