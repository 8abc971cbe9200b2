package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Item record that mixes strings, 32-bit unsigned fields and 64-bit long fields. Each field's
 * width is fixed by which write call it uses.
 */
public final class ItemRecord implements PacketIO {

    public String id;

    public String label;

    public long ownerId;

    public long groupId;

    private long revision;

    public String createdBy;

    public String updatedBy;

    public Date modifiedAt;

    public long status;

    public long priority;

    public long weight;

    public long score;

    public long rank;

    public long level;

    public long total;

    public String displayName;
    public String entryId;

    @Override
    public final int available() {
        // The int and long terms must follow the writeUInt32 and writeLong choices in send one for
        // one.
        int size = 0;
        size += StreamCodec.utf16FieldSize(id);
        // The label term uses the bound of 81, the same limit passed to the write and read calls.
        size += StreamCodec.utf16FieldSizeBounded(label, 81);
        size += StreamCodec.intSize();
        size += StreamCodec.longSize();
        size += StreamCodec.intSize();
        size += StreamCodec.utf16FieldSize(createdBy);
        size += StreamCodec.utf16FieldSize(updatedBy);
        size += StreamCodec.floatSize();
        size += StreamCodec.intSize();
        size += StreamCodec.longSize();
        size += StreamCodec.intSize();
        size += StreamCodec.longSize();
        size += StreamCodec.longSize();
        size += StreamCodec.longSize();
        size += StreamCodec.longSize();
        return size
                + StreamCodec.utf16FieldSize(displayName)
                + StreamCodec.utf16FieldSize(entryId);
    }

    @Override
    public final void send(ByteChannel client) throws IOException {
        StreamCodec.writeUtf16String(client, id);
        StreamCodec.writeUtf16Bounded(client, label, 81);
        StreamCodec.writeUInt32(client, ownerId);
        // groupId is written as a full long, unlike ownerId before it, so the peer must read it
        // with readLong.
        StreamCodec.writeLong(client, groupId);
        StreamCodec.writeUInt32(client, revision);
        StreamCodec.writeUtf16String(client, createdBy);
        StreamCodec.writeUtf16String(client, updatedBy);
        // The modification date falls between updatedBy and status.
        StreamCodec.writeDate(client, modifiedAt);
        StreamCodec.writeUInt32(client, status);
        StreamCodec.writeLong(client, priority);
        StreamCodec.writeUInt32(client, weight);
        StreamCodec.writeLong(client, score);
        StreamCodec.writeLong(client, rank);
        StreamCodec.writeLong(client, level);
        StreamCodec.writeLong(client, total);
        StreamCodec.writeUtf16String(client, displayName);
        StreamCodec.writeUtf16String(client, entryId);
    }

    @Override
    public final int receive(ByteChannel client) throws IOException {
        id = StreamCodec.readUtf16String(client);
        label = StreamCodec.readUtf16Bounded(client, 81);
        ownerId = StreamCodec.readUInt32(client);
        groupId = StreamCodec.readLong(client);
        revision = StreamCodec.readUInt32(client);
        createdBy = StreamCodec.readUtf16String(client);
        updatedBy = StreamCodec.readUtf16String(client);
        modifiedAt = StreamCodec.readDate(client);
        status = StreamCodec.readUInt32(client);
        priority = StreamCodec.readLong(client);
        weight = StreamCodec.readUInt32(client);
        score = StreamCodec.readLong(client);
        rank = StreamCodec.readLong(client);
        level = StreamCodec.readLong(client);
        total = StreamCodec.readLong(client);
        displayName = StreamCodec.readUtf16String(client);
        entryId = StreamCodec.readUtf16String(client);
        return available();
    }
}
