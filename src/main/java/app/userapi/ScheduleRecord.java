/*
 * Thirteen fields are encoded in a fixed order. That order is priority as an int; region, zone and
 * tag as UTF-16 strings; quota and usage as unsigned 32-bit values; startDate and endDate as
 * dates; version as unsigned 32-bit; then id, name, argument and reason. send writes this
 * sequence, receiveRequest reads it back in the same order, and available adds one size term per
 * field in that order. receive reads nothing, and response items are ScheduleRecord4 objects.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

import java.io.IOException;
import java.util.Date;

/**
 * Request with thirteen fields mixing ints, strings, unsigned 32-bit values and dates; region and zone
 * are private and set only by receiveRequest.
 */
public final class ScheduleRecord extends Request
{
    /**
     * Flag codes 0 through 5; all six set the last boolean, and all but KIND_A set the first.
     */
    public static final RequestFlags KIND_A = new RequestFlags(0, false, false, false, true);
    public static final RequestFlags KIND_B = new RequestFlags(1, true, false, false, true);
    public static final RequestFlags KIND_C = new RequestFlags(2, true, false, false, true);
    public static final RequestFlags KIND_D = new RequestFlags(3, true, false, false, true);
    public static final RequestFlags KIND_E = new RequestFlags(4, true, false, false, true);
    public static final RequestFlags KIND_F = new RequestFlags(5, true, false, false, true);

    public int priority;
    private String region;
    private String zone;
    public String tag;
    public long quota;
    public long usage;
    public Date startDate;
    public Date endDate;
    public long version;

    /**
     * Continues the flag codes at 6, and is the only flag set in this class with the second
     * boolean true.
     */
    public static final RequestFlags REASON_CUSTOM = new RequestFlags(6, true, true, false, true);


    /**
     * These four fields follow version on the wire. Moving their declarations changes nothing, but
     * moving their reads, writes or size terms changes the layout.
     */
    public int id;
    public String name;
    public int argument;
    public int reason;

    @Override public final int getCommand() { return 6; }
    @Override public final int getId() { return 426; }
    @Override public final PacketIO createItem() { return new ScheduleRecord4(); }

    @Override
    public final int receiveRequest(ByteChannel h) throws IOException
    {
        priority = StreamCodec.readInt(h);
        region = StreamCodec.readUtf16String(h);
        zone = StreamCodec.readUtf16String(h);
        tag = StreamCodec.readUtf16String(h);
        // quota, usage and version go through readUInt32 into longs, while priority, id, argument
        // and reason use readInt into ints. Each field must use the same read, write and size kind
        // at the same position as in send.
        quota = StreamCodec.readUInt32(h);
        usage = StreamCodec.readUInt32(h);
        // Dates are read with readDate; available() counts each with dateSize.
        startDate = StreamCodec.readDate(h);
        endDate = StreamCodec.readDate(h);
        version = StreamCodec.readUInt32(h);

        id = StreamCodec.readInt(h);
        name = StreamCodec.readUtf16String(h);
        argument = StreamCodec.readInt(h);
        reason = StreamCodec.readInt(h);
        // The value returned is recomputed from the decoded strings, so it matches what send would
        // write for the same field values.
        return available();
    }

    @Override
    public final int available()
    {
        // The first term is intSize because priority is written with writeInt; the field order
        // here mirrors send().
        return StreamCodec.intSize()
                + StreamCodec.utf16FieldSize(region)
                + StreamCodec.utf16FieldSize(zone)
                + StreamCodec.utf16FieldSize(tag)
                + StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.dateSize()
                + StreamCodec.dateSize()
                + StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.utf16FieldSize(name)
                + StreamCodec.intSize()
                + StreamCodec.intSize();
    }

    @Override
    public final int receive(ByteChannel h) { return 0; }

    @Override
    public final void send(ByteChannel h) throws IOException
    {
        // The write order mirrors receiveRequest exactly; a new field needs a matching read, write
        // and available term at the same position.
        StreamCodec.writeInt(h, priority);
        StreamCodec.writeUtf16String(h, region);
        StreamCodec.writeUtf16String(h, zone);
        StreamCodec.writeUtf16String(h, tag);
        StreamCodec.writeUInt32(h, quota);
        StreamCodec.writeUInt32(h, usage);
        StreamCodec.writeDate(h, startDate);
        StreamCodec.writeDate(h, endDate);
        StreamCodec.writeUInt32(h, version);
        StreamCodec.writeInt(h, id);
        StreamCodec.writeUtf16String(h, name);
        StreamCodec.writeInt(h, argument);
        StreamCodec.writeInt(h, reason);
    }
}
