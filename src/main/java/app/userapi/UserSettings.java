/*
 * Encodes and decodes a small settings record over a ByteChannel with StreamCodec. send writes
 * nine fields in a fixed order, receive reads them back in that order, and available sums their
 * sizes, which vary only with label and description.
 */
package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class UserSettings implements PacketIO {
    
    public int typeCode;

    public String label;

    public String description;

    public int priority;

    public boolean enabled;

    /**
     * createdAt and updatedAt are longs carried as unsigned 32-bit values on the wire.
     */
    public long createdAt;

    public long updatedAt;

    public int level;

    public Date expiresOn;

    @Override
    public final int available() {
        int offset = 0;
        // size of typeCode is counted as a fixed 4
        StreamCodec.intSize();
        // The intSize() result above is discarded. The literal 4 counts typeCode and must match
        // what writeInt writes for it.
        offset += 4;
        offset += StreamCodec.utf16FieldSize(label);
        offset += StreamCodec.utf16FieldSize(description);
        offset += StreamCodec.intSize();
        offset += StreamCodec.booleanSize();
        offset += StreamCodec.uint32Size();
        offset += StreamCodec.uint32Size();
        offset += StreamCodec.intSize();
        offset += StreamCodec.dateSize();
        // Total: 4 for typeCode, two intSize, one booleanSize, two uint32Size and one dateSize,
        // plus one utf16FieldSize term each for label and description.
        return offset;
    }

    @Override
    public final void send(ByteChannel channel) throws IOException  {
        StreamCodec.writeInt(channel, this.typeCode);
        StreamCodec.writeUtf16String(channel, this.label);
        StreamCodec.writeUtf16String(channel, this.description);
        StreamCodec.writeInt(channel, this.priority);
        StreamCodec.writeBoolean(channel, this.enabled);
        StreamCodec.writeUInt32(channel, this.createdAt);
        StreamCodec.writeUInt32(channel, this.updatedAt);
        StreamCodec.writeInt(channel, this.level);
        StreamCodec.writeDate(channel, this.expiresOn);
    }

    @Override
    public final int receive(ByteChannel channel) throws IOException {
        this.typeCode = StreamCodec.readInt(channel);
        this.label = StreamCodec.readUtf16String(channel);
        this.description = StreamCodec.readUtf16String(channel);
        this.priority = StreamCodec.readInt(channel);
        this.enabled = StreamCodec.readBoolean(channel);
        this.createdAt = StreamCodec.readUInt32(channel);
        this.updatedAt = StreamCodec.readUInt32(channel);
        this.level = StreamCodec.readInt(channel);
        this.expiresOn = StreamCodec.readDate(channel);
        // If a read throws partway, the fields before it are already overwritten and the rest keep
        // their old values.
        return available();
    }
}
