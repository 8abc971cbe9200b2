/*
 * Eleven numeric request fields, backupSetId through total, are sent and read back in the same
 * order. UInt32 fields are held as long and plain int fields as int. receive decodes a separate
 * eleven-field reply, peak through weekday, into its own members. available and receive's return
 * value each count one intSize per field. The static initializer builds three flag sets and keeps
 * codes 1 and 2 as TYPE_ONE and TYPE_TWO. Response items are NullRecord.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

import java.io.IOException;

/**
 * Request with eleven numeric fields sent upstream and eleven further fields decoded from the
 * response in receive().
 */
public final class StatsRecord extends Request
{
    /**
     * These final fields have no initializer here, so Java requires the static block below to
     * assign each exactly once.
     */
    public static final RequestFlags TYPE_ONE;
    public static final RequestFlags TYPE_TWO;

    public long backupSetId;
    public long policyFlags;
    /**
     * flags, errors and retries are signed ints written with writeInt; the other request fields
     * are unsigned 32-bit values kept in longs.
     */
    public int flags;
    public long bytesIn;
    public long bytesOut;
    public long packetsIn;
    public long packetsOut;
    public int errors;
    public long latency;
    public int retries;
    public long total;

    /**
     * The reply fields from here through weekday are filled only by receive, so decoding a reply
     * leaves the request fields unchanged.
     */
    public long peak;
    public int level;
    public long minValue;
    public long maxValue;
    public long sumValue;
    public long avgValue;
    public int mode;
    public long lastSeen;
    public int state;

    public long checksum;

    static
    {
        new RequestFlags(0, true, false, false, false);
        TYPE_ONE = new RequestFlags(1, true, false, false, false);
        TYPE_TWO = new RequestFlags(2, true, true, false, false);
    }

    /**
     * Declared after the static block but read last in receive, after checksum.
     */
    public int weekday;

    @Override public final int getCommand() { return 1; }
    @Override public final int getId() { return 5090; }
    @Override public final PacketIO createItem() { return new NullRecord(); }

    @Override
    public final void send(ByteChannel h) throws IOException
    {
        // The write order defines the wire layout, so a reader must call readUInt32 and readInt at
        // the same positions, as receiveRequest does.
        StreamCodec.writeUInt32(h, backupSetId);
        StreamCodec.writeUInt32(h, policyFlags);
        StreamCodec.writeInt(h, flags);
        StreamCodec.writeUInt32(h, bytesIn);
        StreamCodec.writeUInt32(h, bytesOut);
        StreamCodec.writeUInt32(h, packetsIn);
        StreamCodec.writeUInt32(h, packetsOut);
        StreamCodec.writeInt(h, errors);
        StreamCodec.writeUInt32(h, latency);
        StreamCodec.writeInt(h, retries);
        StreamCodec.writeUInt32(h, total);
    }

    @Override
    public final int receiveRequest(ByteChannel h) throws IOException
    {
        backupSetId = StreamCodec.readUInt32(h);
        policyFlags = StreamCodec.readUInt32(h);
        flags = StreamCodec.readInt(h);
        bytesIn = StreamCodec.readUInt32(h);
        bytesOut = StreamCodec.readUInt32(h);
        packetsIn = StreamCodec.readUInt32(h);
        packetsOut = StreamCodec.readUInt32(h);
        errors = StreamCodec.readInt(h);
        latency = StreamCodec.readUInt32(h);
        retries = StreamCodec.readInt(h);
        total = StreamCodec.readUInt32(h);

        // Returns 11 × intSize whatever the field values are, since every request field has a
        // fixed width.
        return available();
    }

    @Override
    public final int available()
    {
        // Size terms go in the same order as the fields: intSize for each UInt32 and for each
        // int written. The sum must follow that order if fields are added.
        return StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.intSize();
    }

    @Override
    public final int receive(ByteChannel h) throws IOException
    {
        peak = StreamCodec.readUInt32(h);
        level = StreamCodec.readInt(h);
        minValue = StreamCodec.readUInt32(h);
        maxValue = StreamCodec.readUInt32(h);
        sumValue = StreamCodec.readUInt32(h);
        avgValue = StreamCodec.readUInt32(h);
        mode = StreamCodec.readInt(h);
        lastSeen = StreamCodec.readUInt32(h);
        state = StreamCodec.readInt(h);
        checksum = StreamCodec.readUInt32(h);

        weekday = StreamCodec.readInt(h);
        // Eleven intSize terms, one for each value read above including weekday, so this count
        // equals available() for this layout.
        return StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.intSize() + StreamCodec.intSize();
    }
}
