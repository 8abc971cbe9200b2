/*
 * Writes and reads a 12-field session record over a ByteChannel through StreamCodec, with send,
 * receive and available all following the same field order. ownerId, startTime and retries use the
 * 64-bit long calls, while endTime, duration, flags and lastError use the unsigned 32-bit calls.
 * note is the only bounded string, with a limit of 84, and label is unbounded.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class OwnerSession implements PacketIO {
    public long ownerId;
    public String label;
    public long startTime;
    public long endTime;
    public long duration;
    public int slot;
    public java.util.Date openedDate;
    public String note;
    public long flags;
    public java.util.Date closedDate;
    public long retries;
    public long lastError;

    // Encoded size of all fields.
    @Override
    public final int available() {
        // The term for note uses the same bound of 84 that send and receive use. Changing it in
        // only one place would make the computed size disagree with what is written.
        int total = 0;
        total = total + StreamCodec.longSize();
        total = total + StreamCodec.utf16FieldSize(label);
        total = total + StreamCodec.longSize();
        total = total + StreamCodec.uint32Size();
        total = total + StreamCodec.uint32Size();
        total = total + StreamCodec.intSize();
        total = total + StreamCodec.floatSize();
        total = total + StreamCodec.utf16FieldSizeBounded(note, 84);
        total = total + StreamCodec.uint32Size();
        total = total + StreamCodec.floatSize();
        total = total + StreamCodec.longSize();
        total = total + StreamCodec.uint32Size();
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws java.io.IOException {
        // The field sequence here defines the layout that receive decodes, including which long
        // fields take a long slot and which take a uint32 slot.
        StreamCodec.writeLong(ch, ownerId);
        StreamCodec.writeUtf16String(ch, label);
        StreamCodec.writeLong(ch, startTime);
        StreamCodec.writeUInt32(ch, endTime);
        StreamCodec.writeUInt32(ch, duration);
        StreamCodec.writeInt(ch, slot);
        StreamCodec.writeDate(ch, openedDate);
        StreamCodec.writeUtf16Bounded(ch, note, 84);
        StreamCodec.writeUInt32(ch, flags);
        StreamCodec.writeDate(ch, closedDate);
        StreamCodec.writeLong(ch, retries);
        StreamCodec.writeUInt32(ch, lastError);
    }

    @Override
    public final int receive(ByteChannel ch) throws java.io.IOException {
        // If a read throws partway through, the object is left with a mix of new and old field
        // values.
        ownerId = StreamCodec.readLong(ch);
        label = StreamCodec.readUtf16String(ch);
        startTime = StreamCodec.readLong(ch);
        endTime = StreamCodec.readUInt32(ch);
        duration = StreamCodec.readUInt32(ch);
        slot = StreamCodec.readInt(ch);
        openedDate = StreamCodec.readDate(ch);
        note = StreamCodec.readUtf16Bounded(ch, 84);
        flags = StreamCodec.readUInt32(ch);
        closedDate = StreamCodec.readDate(ch);
        retries = StreamCodec.readLong(ch);
        lastError = StreamCodec.readUInt32(ch);
        // The result is recomputed from the decoded label and note, not counted from the channel.
        return available();
    }
}
