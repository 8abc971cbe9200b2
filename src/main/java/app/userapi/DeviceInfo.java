/*
 * Encodes and decodes a device record over a ByteChannel with StreamCodec, using three kinds of
 * string: unbounded for name, address and phone, length-bounded for serial and model, and a fixed
 * 64 slot for fingerprint.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Wire form of a device record. available, send and receive list the same fourteen fields in the
 * same order.
 */
public final class DeviceInfo implements PacketIO {
    
    public int kind;

    public String name;

    public String address;

    public String phone;

    public long optionFlags;

    public long endMillis;

    public int status;

    public long size;

    /**
     * serial, model and fingerprint are private, so only receive sets them. send writes them with
     * the same bound or slot length that available uses.
     */
    private String serial;

    private String model;

    private String fingerprint;

    public long lastSeen;


    /**
     * flags and delay follow lastSeen at the end of the record. available adds their sizes in its
     * return expression rather than through offset.
     */
    public long flags;
    public int delay;

    @Override
    public final int available() {
        int offset = 0;
        // size of kind is counted as a fixed 4
        StreamCodec.intSize();
        // The intSize() result above is discarded. This literal 4 must equal what writeInt
        // produces for kind, or the total will disagree with what send writes.
        offset += 4;
        offset += StreamCodec.utf16FieldSize(name);
        offset += StreamCodec.utf16FieldSize(address);
        offset += StreamCodec.utf16FieldSize(phone);
        offset += StreamCodec.uint32Size();
        offset += StreamCodec.uint32Size();
        offset += StreamCodec.intSize();
        offset += StreamCodec.uint32Size();
        // Bounded strings are sized with the same limit of 50 that send and receive pass. Changing
        // the limit in only one place would make the record's sizes and layout disagree.
        offset += StreamCodec.utf16FieldSizeBounded(serial, 50);
        offset += StreamCodec.utf16FieldSizeBounded(model, 50);
        // Takes the slot length, not the fingerprint value, so this term is the same whatever
        // fingerprint holds.
        offset += StreamCodec.utf16Size(64); // fixed-size string
        offset += StreamCodec.uint32Size();
        return offset
                + StreamCodec.intSize()
                + StreamCodec.intSize();
    }

    @Override
    public final void send(ByteChannel channel) throws IOException  {
        StreamCodec.writeInt(channel, this.kind);
        StreamCodec.writeUtf16String(channel, this.name);
        StreamCodec.writeUtf16String(channel, this.address);
        StreamCodec.writeUtf16String(channel, this.phone);
        StreamCodec.writeUInt32(channel, this.optionFlags);
        StreamCodec.writeUInt32(channel, this.endMillis);
        StreamCodec.writeInt(channel, this.status);
        // size is a long written as an unsigned 32-bit value, as are optionFlags, endMillis and
        // lastSeen.
        StreamCodec.writeUInt32(channel, this.size);
        StreamCodec.writeUtf16Bounded(channel, this.serial, 50);
        StreamCodec.writeUtf16Bounded(channel, this.model, 50);
        // fingerprint is written with a fixed length of 64 regardless of its content, and
        // readFixedUtf16 with the same 64 reads it back.
        StreamCodec.writeFixedUtf16(channel, this.fingerprint, 64);
        StreamCodec.writeUInt32(channel, this.lastSeen);
        StreamCodec.writeUInt32(channel, flags);
        StreamCodec.writeInt(channel, delay);
    }

    @Override
    public final int receive(ByteChannel channel) throws IOException {
        this.kind = StreamCodec.readInt(channel);
        this.name = StreamCodec.readUtf16String(channel);
        this.address = StreamCodec.readUtf16String(channel);
        this.phone = StreamCodec.readUtf16String(channel);
        this.optionFlags = StreamCodec.readUInt32(channel);
        this.endMillis = StreamCodec.readUInt32(channel);
        this.status = StreamCodec.readInt(channel);
        this.size = StreamCodec.readUInt32(channel);
        this.serial = StreamCodec.readUtf16Bounded(channel, 50);
        this.model = StreamCodec.readUtf16Bounded(channel, 50);
        this.fingerprint = StreamCodec.readFixedUtf16(channel, 64);
        this.lastSeen = StreamCodec.readUInt32(channel);
        flags = StreamCodec.readUInt32(channel);
        delay = StreamCodec.readInt(channel);
        // Returns available() over the decoded values. Only name, address, phone, serial and model
        // make that total vary, because the remaining terms do not depend on content.
        return available();
    }
}
