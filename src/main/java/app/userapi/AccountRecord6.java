/*
 * Encodes and decodes one flat record over a ByteChannel through the StreamCodec helpers: a date,
 * a bounded token, two ints, unsigned 32-bit values and three strings. send and receive walk the
 * same fixed field order, and available sums the encoded size of that order. The three methods
 * must change together, or the stream falls out of step. receive fills every field, then reports
 * the size recomputed from the values it read.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;
import java.util.Date;

public final class AccountRecord6 implements PacketIO {
    public int flags;
    public int kind;
    public String token;
    public long version;
    public Date createdAt;
    public long startTime;
    public long endTime;
    public String title;
    public String note;
    public long size;

    @Override
    public final int available() {
        int total = 0;
        // the leading fixed-size field is counted in the constant below
        StreamCodec.dateSize();
        // The bound 20 here must match the one passed to writeUtf16Bounded and readUtf16Bounded
        // for token, or the size stops agreeing with the bytes.
        total += 4 + StreamCodec.utf16FieldSizeBounded(token, 20);
        total += StreamCodec.intSize();
        total += StreamCodec.intSize();
        total += StreamCodec.longUSize();
        total += StreamCodec.longUSize();
        total += StreamCodec.utf16FieldSizeBounded(title, 32);
        total += StreamCodec.utf16FieldSize(note);
        total += StreamCodec.longUSize();
        total += StreamCodec.longUSize();
        return total;
    }

    @Override
    public final void send(ByteChannel channels) throws IOException {
        StreamCodec.writeDate(channels, createdAt);
        StreamCodec.writeUtf16Bounded(channels, token, 20);
        StreamCodec.writeInt(channels, kind);
        StreamCodec.writeInt(channels, flags);
        // startTime and endTime go out as unsigned 32-bit values, so they are held in longs; a
        // Java int could not hold the upper half of that range.
        StreamCodec.writeUInt32(channels, startTime);
        StreamCodec.writeUInt32(channels, endTime);
        StreamCodec.writeUtf16Bounded(channels, title, 32);
        StreamCodec.writeUtf16String(channels, note);
        StreamCodec.writeUInt32(channels, size);
        StreamCodec.writeUInt32(channels, version);
    }

    @Override
    public final int receive(ByteChannel channels) throws IOException {
        createdAt = StreamCodec.readDate(channels);
        token = StreamCodec.readUtf16Bounded(channels, 20);
        kind = StreamCodec.readInt(channels);
        flags = StreamCodec.readInt(channels);
        startTime = StreamCodec.readUInt32(channels);
        endTime = StreamCodec.readUInt32(channels);
        title = StreamCodec.readUtf16Bounded(channels, 32);
        note = StreamCodec.readUtf16String(channels);
        size = StreamCodec.readUInt32(channels);
        version = StreamCodec.readUInt32(channels);
        // The count comes from available() on the decoded fields, not from the bytes the channel
        // delivered.
        return available();
    }
}
