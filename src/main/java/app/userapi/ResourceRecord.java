/*
 * Request whose outgoing body has five fields: startedAt, title, endedAt, level and summary. send
 * writes them, receiveRequest parses them in the same order and available sizes them. The reply is
 * seventeen fields read by receive straight into this object, three of them strings with region
 * bounded at 80. receive returns the summed StreamCodec sizes of those reply fields.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class ResourceRecord extends Request {

    public int type;
    public long origin;
    public String reference;
    public long quota;
    /**
     * Private and assigned only by receive.
     */
    private long deadline;
    public String location;
    public int slot;
    public long capacity;
    public long budget;
    public long threshold;
    public long window;
    /**
     * Shares its name with the ByteChannel parameter of receive, send and receiveRequest.
     */
    public int channel;
    public String region;
    public int zone;
    public int shard;
    public long epoch;
    public int revision;
    public String summary;
    public int level;
    public long startedAt;
    public String title;
    public long endedAt;

    @Override
    public final int available() {
        // Sizes the five outgoing fields in send's order. title and summary are the only terms
        // that vary with content.
        int available = 0;
        long startedAtValue = startedAt;
        available += StreamCodec.intSize();
        available += StreamCodec.utf16FieldSize(title);
        long endedAtValue = endedAt;
        available += StreamCodec.intSize();
        int levelValue = level;
        available += StreamCodec.booleanSize();
        available += StreamCodec.utf16FieldSize(summary);
        return available;
    }

    @Override
    public final int receive(final ByteChannel channel) throws IOException {
        // The reply wire order differs from declaration order: deadline is read before quota.
        type = StreamCodec.readInt(channel);
        origin = StreamCodec.readUInt32(channel);
        reference = StreamCodec.readUtf16String(channel);
        deadline = StreamCodec.readUInt32(channel);
        quota = StreamCodec.readUInt32(channel);
        location = StreamCodec.readUtf16String(channel);
        slot = StreamCodec.readInt(channel);
        capacity = StreamCodec.readUInt32(channel);
        budget = StreamCodec.readUInt32(channel);
        threshold = StreamCodec.readUInt32(channel);
        window = StreamCodec.readUInt32(channel);
        // this. is required here because the bare name channel refers to the ByteChannel
        // parameter.
        this.channel = StreamCodec.readInt(channel);
        // Bounded at 80, and the size sum below uses the same bound.
        region = StreamCodec.readUtf16Bounded(channel, 80);
        zone = StreamCodec.readInt(channel);
        shard = StreamCodec.readInt(channel);
        epoch = StreamCodec.readUInt32(channel);
        revision = StreamCodec.readInt(channel);
        // Adds one size per reply field in the same order as the reads. Only the two plain strings
        // and the bounded region depend on their received text.
        int available = 0;
        int typeValue = type;
        available += StreamCodec.booleanSize();
        long originValue = origin;
        available += StreamCodec.intSize();
        available += StreamCodec.utf16FieldSize(reference);
        long deadlineValue = deadline;
        available += StreamCodec.intSize();
        long quotaValue = quota;
        available += StreamCodec.intSize();
        available += StreamCodec.utf16FieldSize(location);
        int slotValue = slot;
        available += StreamCodec.booleanSize();
        long capacityValue = capacity;
        available += StreamCodec.intSize();
        long budgetValue = budget;
        available += StreamCodec.intSize();
        long thresholdValue = threshold;
        available += StreamCodec.intSize();
        long windowValue = window;
        available += StreamCodec.intSize();
        // this. again selects the field rather than the parameter.
        int channelValue = this.channel;
        available += StreamCodec.booleanSize();
        available += StreamCodec.utf16FieldSizeBounded(region, 80);
        int zoneValue = zone;
        available += StreamCodec.booleanSize();
        int shardValue = shard;
        available += StreamCodec.booleanSize();
        long epochValue = epoch;
        available += StreamCodec.intSize();
        int revisionValue = revision;
        available += StreamCodec.booleanSize();
        return available;
    }

    @Override
    public final void send(final ByteChannel channel) throws IOException {
        // This write order is the wire layout that receiveRequest mirrors.
        StreamCodec.writeUInt32(channel, startedAt);
        StreamCodec.writeUtf16String(channel, title);
        StreamCodec.writeUInt32(channel, endedAt);
        StreamCodec.writeInt(channel, level);
        StreamCodec.writeUtf16String(channel, summary);
    }

    @Override
    public final int receiveRequest(final ByteChannel channel) throws IOException {
        startedAt = StreamCodec.readUInt32(channel);
        title = StreamCodec.readUtf16String(channel);
        endedAt = StreamCodec.readUInt32(channel);
        level = StreamCodec.readInt(channel);
        summary = StreamCodec.readUtf16String(channel);
        // Sizing runs after all five fields are set.
        return available();
    }

    @Override
    public final int getId() {
        return 348;
    }

    @Override
    public final PacketIO createItem() {
        // Builds a new StatusRecord2 on every call.
        return new StatusRecord2();
    }

    @Override
    public final int getCommand() {
        return 18;
    }

    /**
     * The constant with first argument 2 is named KIND_LABEL, and the one with 4 is assigned in
     * the static block below.
     */
    public static final RequestFlags KIND_0 = new RequestFlags(0, true, true, true, true);
    public static final RequestFlags KIND_1 = new RequestFlags(1, true, true, false, true);
    public static final RequestFlags KIND_4;

    public static final RequestFlags KIND_LABEL = new RequestFlags(2, true, true, false, true);
    static {
        new RequestFlags(3, true, false, false, false);
        KIND_4 = new RequestFlags(4, true, true, false, false);
    }
}
