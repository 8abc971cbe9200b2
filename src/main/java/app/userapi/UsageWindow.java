/*
 * Serializes an 11-field usage window through StreamCodec: two tick counts, two Dates, several
 * counters and one unbounded owner string. send, receive and available visit the fields in one
 * order. bytes and offset use the 64-bit long calls, and the other counters use the unsigned
 * 32-bit calls. Only total is public, so the other fields are filled by receive and written out by
 * send.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class UsageWindow implements PacketIO {
    private long startTicks;
    private long endTicks;
    private java.util.Date startDate;
    private java.util.Date endDate;
    private long bytes;
    private String owner;
    public long total;
    private long limit;
    private long offset;
    private long cursor;
    private long marker;

    // Encoded size of all fields.
    @Override
    public final int available() {
        // This local total shadows the public field total. Inside available the name refers to the
        // accumulator, so the field never affects the computed size.
        int total = 0;
        total = total + StreamCodec.uint32Size();
        total = total + StreamCodec.uint32Size();
        total = total + StreamCodec.floatSize();
        total = total + StreamCodec.floatSize();
        total = total + StreamCodec.longSize();
        total = total + StreamCodec.utf16FieldSize(owner);
        total = total + StreamCodec.uint32Size();
        total = total + StreamCodec.uint32Size();
        total = total + StreamCodec.longSize();
        total = total + StreamCodec.uint32Size();
        total = total + StreamCodec.uint32Size();
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws java.io.IOException {
        StreamCodec.writeUInt32(ch, startTicks);
        StreamCodec.writeUInt32(ch, endTicks);
        StreamCodec.writeDate(ch, startDate);
        StreamCodec.writeDate(ch, endDate);
        StreamCodec.writeLong(ch, bytes);
        StreamCodec.writeUtf16String(ch, owner);
        // Here total refers to the field, because send has no local variable with that name.
        StreamCodec.writeUInt32(ch, total);
        StreamCodec.writeUInt32(ch, limit);
        StreamCodec.writeLong(ch, offset);
        StreamCodec.writeUInt32(ch, cursor);
        StreamCodec.writeUInt32(ch, marker);
    }

    @Override
    public final int receive(ByteChannel ch) throws java.io.IOException {
        // The fields are reassigned one by one, so a failed read leaves the fields read so far
        // updated and the rest unchanged.
        startTicks = StreamCodec.readUInt32(ch);
        endTicks = StreamCodec.readUInt32(ch);
        startDate = StreamCodec.readDate(ch);
        endDate = StreamCodec.readDate(ch);
        bytes = StreamCodec.readLong(ch);
        owner = StreamCodec.readUtf16String(ch);
        total = StreamCodec.readUInt32(ch);
        limit = StreamCodec.readUInt32(ch);
        offset = StreamCodec.readLong(ch);
        cursor = StreamCodec.readUInt32(ch);
        marker = StreamCodec.readUInt32(ch);
        // The size is recomputed after decoding, and its only variable term is owner.
        return available();
    }
}
