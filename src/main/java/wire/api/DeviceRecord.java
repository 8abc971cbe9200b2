/*
 * Moves a flat device description of twenty-five fields to and from a ByteChannel through
 * StreamCodec. send writes the fields one at a time, and receive reads them back in exactly that
 * order into the same fields. available() adds up one StreamCodec size term per field. The three
 * methods share only the instance fields, so receive overwrites every field and then reports
 * available() for the values it just read.
 */
package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Wire record with numeric fields, two bounded strings and a date.
 */
public final class DeviceRecord implements PacketIO {

    /**
     * Returns the sum of twenty-five size terms, starting with channel, model and serial. Only the
     * model and serial terms take instance state, so the result changes only when those two
     * strings change.
     */
    @Override
    public final int available() {
        var total = 0;
        total += StreamCodec.intSize();
        // model is sized, written and read with the same bound of 10, and serial on the next line
        // with 50. Change a bound in all three methods together.
        total += StreamCodec.utf16FieldSizeBounded(this.model, 10);
        total += StreamCodec.utf16FieldSizeBounded(this.serial, 50);
        total += StreamCodec.intSize();
        total += StreamCodec.intSize();
        total += StreamCodec.booleanSize();
        total += StreamCodec.intSize();
        total += StreamCodec.booleanSize();
        total += StreamCodec.booleanSize();
        total += StreamCodec.booleanSize();
        total += StreamCodec.booleanSize();
        total += StreamCodec.intSize();
        total += StreamCodec.booleanSize();
        total += StreamCodec.intSize();
        total += StreamCodec.booleanSize();
        total += StreamCodec.booleanSize();
        total += StreamCodec.booleanSize();
        total += StreamCodec.booleanSize();
        total += StreamCodec.booleanSize();
        total += StreamCodec.floatSize();
        total += StreamCodec.longSize();
        total += StreamCodec.intSize();
        total += StreamCodec.intSize();
        total += StreamCodec.intSize();
        total += StreamCodec.intSize();
        return total;
    }

    /**
     * Writes the fields in their fixed wire order. Long fields such as channel, uptime and
     * diskFree go through the UInt32 helpers, and int fields go through writeInt. An IOException
     * from the channel propagates after any earlier fields have already been written.
     */
    @Override
    public final void send(ByteChannel output) throws IOException {
        StreamCodec.writeUInt32(output, this.channel);
        StreamCodec.writeUtf16Bounded(output, this.model, 10);
        StreamCodec.writeUtf16Bounded(output, this.serial, 50);
        StreamCodec.writeUInt32(output, this.uptime);
        StreamCodec.writeUInt32(output, this.battery);
        StreamCodec.writeInt(output, this.signal);
        StreamCodec.writeUInt32(output, this.capacity);
        StreamCodec.writeInt(output, this.revision);
        StreamCodec.writeInt(output, this.width);
        StreamCodec.writeInt(output, this.height);
        StreamCodec.writeInt(output, this.depth);
        StreamCodec.writeUInt32(output, this.lastSeen);
        StreamCodec.writeInt(output, this.orientation);
        StreamCodec.writeUInt32(output, this.diskSpace);
        StreamCodec.writeInt(output, this.memory);
        StreamCodec.writeInt(output, this.cores);
        StreamCodec.writeInt(output, this.vendorId);
        StreamCodec.writeInt(output, this.productId);
        StreamCodec.writeInt(output, this.bootMode);
        // installedAt goes through the date helper and sits between bootMode and cpuFreq in both
        // send and receive.
        StreamCodec.writeDate(output, this.installedAt);
        StreamCodec.writeLong(output, this.cpuFreq);
        StreamCodec.writeUInt32(output, this.ramTotal);
        StreamCodec.writeUInt32(output, this.ramFree);
        StreamCodec.writeUInt32(output, this.diskTotal);
        StreamCodec.writeUInt32(output, this.diskFree);
    }

    /**
     * Reads in the same order that send writes, so reordering either method alone shifts every
     * later field. Each field is assigned as soon as it is read. If the channel throws partway
     * through, the earlier fields already hold new values and the later ones keep their old ones.
     */
    @Override
    public final int receive(ByteChannel input) throws IOException {
        this.channel = StreamCodec.readUInt32(input);
        this.model = StreamCodec.readUtf16Bounded(input, 10);
        this.serial = StreamCodec.readUtf16Bounded(input, 50);
        this.uptime = StreamCodec.readUInt32(input);
        this.battery = StreamCodec.readUInt32(input);
        this.signal = StreamCodec.readInt(input);
        this.capacity = StreamCodec.readUInt32(input);
        this.revision = StreamCodec.readInt(input);
        this.width = StreamCodec.readInt(input);
        this.height = StreamCodec.readInt(input);
        this.depth = StreamCodec.readInt(input);
        this.lastSeen = StreamCodec.readUInt32(input);
        this.orientation = StreamCodec.readInt(input);
        this.diskSpace = StreamCodec.readUInt32(input);
        this.memory = StreamCodec.readInt(input);
        this.cores = StreamCodec.readInt(input);
        this.vendorId = StreamCodec.readInt(input);
        this.productId = StreamCodec.readInt(input);
        this.bootMode = StreamCodec.readInt(input);
        this.installedAt = StreamCodec.readDate(input);
        this.cpuFreq = StreamCodec.readLong(input);
        this.ramTotal = StreamCodec.readUInt32(input);
        this.ramFree = StreamCodec.readUInt32(input);
        this.diskTotal = StreamCodec.readUInt32(input);
        this.diskFree = StreamCodec.readUInt32(input);
        // The returned value comes from available(), computed from the fields now set, rather than
        // from anything reported by the channel.
        return available();
    }

    /**
     * Public fields are set directly by callers before send and read directly after receive. This
     * class does not check their values.
     */
    public long channel;
    /**
     * model, bootMode and installedAt are private and have no accessors here, so only send and
     * receive touch them. Outside code can neither set them before send nor read them after
     * receive.
     */
    private String model;
    public String serial;
    public long uptime;
    public long battery;
    public int signal;
    public long capacity;
    public int revision;
    public int width;
    public int height;
    public int depth;
    public long lastSeen;
    public int orientation;
    public long diskSpace;
    public int memory;
    public int cores;
    public int vendorId;
    public int productId;
    private int bootMode;
    private java.util.Date installedAt;
    public long cpuFreq;
    public long ramTotal;
    public long ramFree;
    public long diskTotal;
    public long diskFree;

}
