/*
 * Encodes a session window as startId, name, endId, count, description, limit and offset, in that
 * wire order. Every number travels as an unsigned 32-bit value held in a long. The private name,
 * startId and endId are set only by receive.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class SessionInfo2 implements PacketIO {
    public long offset;
    private String name;
    private long endId;
    public String description;
    private long startId;
    public long count;
    public long limit;

    @Override
    public final int available() {
        int total = 0;
        // the leading fixed-size field is counted in the constant below
        StreamCodec.longUSize();
        // 4 covers startId, the one field before name, whose size call above has its result
        // discarded.
        total += 4 + StreamCodec.utf16FieldSize(name);
        total += StreamCodec.longUSize();
        total += StreamCodec.longUSize();
        total += StreamCodec.utf16FieldSize(description);
        // These two slots are limit and offset, which come last on the wire even though offset is
        // declared first.
        total += StreamCodec.longUSize();
        total += StreamCodec.longUSize();
        return total;
    }

    @Override
    public final void send(ByteChannel channels) throws IOException {
        StreamCodec.writeUInt32(channels, startId);
        StreamCodec.writeUtf16String(channels, name);
        StreamCodec.writeUInt32(channels, endId);
        StreamCodec.writeUInt32(channels, count);
        StreamCodec.writeUtf16String(channels, description);
        StreamCodec.writeUInt32(channels, limit);
        StreamCodec.writeUInt32(channels, offset);
    }

    @Override
    public final int receive(ByteChannel channels) throws IOException {
        startId = StreamCodec.readUInt32(channels);
        name = StreamCodec.readUtf16String(channels);
        endId = StreamCodec.readUInt32(channels);
        count = StreamCodec.readUInt32(channels);
        description = StreamCodec.readUtf16String(channels);
        limit = StreamCodec.readUInt32(channels);
        offset = StreamCodec.readUInt32(channels);
        // Returns the size recomputed from the decoded strings and fixed slots.
        return available();
    }
}
