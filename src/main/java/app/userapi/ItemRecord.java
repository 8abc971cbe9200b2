package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Item record that mixes 32-bit unsigned fields and 64-bit long fields. Each field's width is
 * fixed by which write call it uses.
 */
public final class ItemRecord implements PacketIO {

    public long id;

    private String label;

    public long ownerId;

    public long groupId;

    private long revision;

    public long createdBy;

    public long updatedBy;

    public Date modifiedAt;

    public long status;

    public long priority;

    public long weight;

    public long score;

    public long rank;

    public long level;

    public long total;

    @Override
    public final int available() {
        // The int and long terms must follow the writeUInt32 and writeLong choices in send one for
        // one.
        int size = 0;
        size += StreamCodec.intSize();
        // The label term uses the bound of 81, the same limit passed to the write and read calls.
        size += StreamCodec.utf16FieldSizeBounded(label, 81);
        size += StreamCodec.intSize();
        size += StreamCodec.longSize();
        size += StreamCodec.intSize();
        size += StreamCodec.intSize();
        size += StreamCodec.longSize();
        size += StreamCodec.floatSize();
        size += StreamCodec.intSize();
        size += StreamCodec.longSize();
        size += StreamCodec.intSize();
        size += StreamCodec.longSize();
        size += StreamCodec.longSize();
        size += StreamCodec.longSize();
        size += StreamCodec.longSize();
        return size;
    }

    @Override
    public final void send(ByteChannel client) throws IOException {
        StreamCodec.writeUInt32(client, id);
        StreamCodec.writeUtf16Bounded(client, label, 81);
        StreamCodec.writeUInt32(client, ownerId);
        // groupId is written as a full long, unlike ownerId before it, so the peer must read it
        // with readLong.
        StreamCodec.writeLong(client, groupId);
        StreamCodec.writeUInt32(client, revision);
        StreamCodec.writeUInt32(client, createdBy);
        StreamCodec.writeLong(client, updatedBy);
        // The modification date falls between updatedBy and status.
        StreamCodec.writeDate(client, modifiedAt);
        StreamCodec.writeUInt32(client, status);
        StreamCodec.writeLong(client, priority);
        StreamCodec.writeUInt32(client, weight);
        StreamCodec.writeLong(client, score);
        StreamCodec.writeLong(client, rank);
        StreamCodec.writeLong(client, level);
        StreamCodec.writeLong(client, total);
    }

    @Override
    public final int receive(ByteChannel client) throws IOException {
        id = StreamCodec.readUInt32(client);
        label = StreamCodec.readUtf16Bounded(client, 81);
        ownerId = StreamCodec.readUInt32(client);
        groupId = StreamCodec.readLong(client);
        revision = StreamCodec.readUInt32(client);
        createdBy = StreamCodec.readUInt32(client);
        updatedBy = StreamCodec.readLong(client);
        modifiedAt = StreamCodec.readDate(client);
        status = StreamCodec.readUInt32(client);
        priority = StreamCodec.readLong(client);
        weight = StreamCodec.readUInt32(client);
        score = StreamCodec.readLong(client);
        rank = StreamCodec.readLong(client);
        level = StreamCodec.readLong(client);
        total = StreamCodec.readLong(client);
        return available();
    }
}
