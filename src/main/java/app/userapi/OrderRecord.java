/*
 * Request carrying thirteen fields, covering times, counters, a note and two dates. send writes
 * them and receiveRequest reads them back in the same order before returning available().
 * available adds one StreamCodec size per outgoing field, and the two Date fields are sized with
 * floatSize. receive handles a separate three-field reply: an opening date followed by two
 * unsigned 32-bit values.
 */
package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class OrderRecord extends Request {

    public long startTime;
    public long endTime;
    public int priority;
    public int retryCount;
    public int weight;
    public int rank;
    /**
     * sequence, flags, seed and closedAt are private, but send writes them, so from outside they
     * are filled only by a parsed request.
     */
    private long sequence;
    public String note;
    private int flags;
    private long seed;
    public long version;
    public Date dueDate;
    private Date closedAt;
    public long lastSeen;
    /**
     * openedAt and checksum are private and set only by receive.
     */
    private Date openedAt;
    private long checksum;

    @Override
    public final int available() {
        // Adds sizes field for field in send's order. note is the only term that depends on the
        // current text, so the total changes when note changes.
        int available = 0;
        long startTimeValue = startTime;
        available += StreamCodec.intSize();
        long endTimeValue = endTime;
        available += StreamCodec.intSize();
        int priorityValue = priority;
        available += StreamCodec.booleanSize();
        Date dueDateValue = dueDate;
        available += StreamCodec.floatSize();
        int retryCountValue = retryCount;
        available += StreamCodec.booleanSize();
        int weightValue = weight;
        available += StreamCodec.booleanSize();
        int rankValue = rank;
        available += StreamCodec.booleanSize();
        long sequenceValue = sequence;
        available += StreamCodec.intSize();
        available += StreamCodec.utf16FieldSize(note);
        int flagsValue = flags;
        available += StreamCodec.booleanSize();
        long seedValue = seed;
        available += StreamCodec.intSize();
        Date closedAtValue = closedAt;
        available += StreamCodec.floatSize();
        long versionValue = version;
        available += StreamCodec.intSize();
        return available;
    }

    @Override
    public final int receive(final ByteChannel channel) throws IOException {
        // The reply order is opening date, lastSeen, then checksum. None of these reuse the
        // request's fields.
        openedAt = StreamCodec.readDate(channel);
        lastSeen = StreamCodec.readUInt32(channel);
        checksum = StreamCodec.readUInt32(channel);
        // The sum covers the three reply fields, with the Date counted by floatSize as in
        // available.
        int available = 0;
        Date openedAtValue = openedAt;
        available += StreamCodec.floatSize();
        long lastSeenValue = lastSeen;
        available += StreamCodec.intSize();
        long checksumValue = checksum;
        available += StreamCodec.intSize();
        return available;
    }

    @Override
    public final void send(final ByteChannel channel) throws IOException {
        // This write order is the wire layout. receiveRequest and available follow exactly the
        // same sequence.
        StreamCodec.writeUInt32(channel, startTime);
        StreamCodec.writeUInt32(channel, endTime);
        StreamCodec.writeInt(channel, priority);
        StreamCodec.writeDate(channel, dueDate);
        StreamCodec.writeInt(channel, retryCount);
        StreamCodec.writeInt(channel, weight);
        StreamCodec.writeInt(channel, rank);
        StreamCodec.writeUInt32(channel, sequence);
        StreamCodec.writeUtf16String(channel, note);
        StreamCodec.writeInt(channel, flags);
        StreamCodec.writeUInt32(channel, seed);
        StreamCodec.writeDate(channel, closedAt);
        StreamCodec.writeUInt32(channel, version);
    }

    @Override
    public final int receiveRequest(final ByteChannel channel) throws IOException {
        startTime = StreamCodec.readUInt32(channel);
        endTime = StreamCodec.readUInt32(channel);
        priority = StreamCodec.readInt(channel);
        dueDate = StreamCodec.readDate(channel);
        retryCount = StreamCodec.readInt(channel);
        weight = StreamCodec.readInt(channel);
        rank = StreamCodec.readInt(channel);
        sequence = StreamCodec.readUInt32(channel);
        note = StreamCodec.readUtf16String(channel);
        flags = StreamCodec.readInt(channel);
        seed = StreamCodec.readUInt32(channel);
        closedAt = StreamCodec.readDate(channel);
        version = StreamCodec.readUInt32(channel);
        // All thirteen fields are assigned before available() runs, so note's size reflects the
        // parsed text.
        return available();
    }

    @Override
    public final int getId() {
        return 140;
    }

    @Override
    public final PacketIO createItem() {
        // Builds a new ProfileHeader on every call.
        return new ProfileHeader();
    }

    @Override
    public final int getCommand() {
        return 26;
    }

    /**
     * The flags for first arguments 0 and 2 share the same four booleans.
     */
    public static final RequestFlags KIND_0 = new RequestFlags(0, true, true, true, false);
    public static final RequestFlags KIND_2;
    public static final RequestFlags KIND_4;

    static {
        new RequestFlags(1, true, true, true, false);
        KIND_2 = new RequestFlags(2, true, true, true, false);
        new RequestFlags(3, true, true, false, false);
        KIND_4 = new RequestFlags(4, true, false, false, false);
    }
}
