package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request with two strings and five unsigned or int fields, then action, options and value; the
 * reply carries dates, counts and a revision.
 */
public final class DatedRecord extends Request {

    public static final RequestFlags FLAGS = new RequestFlags(0, false, true, false, false);
    public static final RequestFlags FLAGS_1 = new RequestFlags(1, true, true, false, false);
    public String title;
    public long startId;
    public int level;
    public long offset;
    public long size;
    public long stamp;
    public Date createdDate;
    public Date updatedDate;
    public int count;
    public Date expiryDate;
    private String owner;
    private long checksum;
    private long revision;

    static {
        // a further flag set is built at class load but not kept
        new RequestFlags(2, true, true, false, false);
    }


    public static final RequestFlags GATHER_STATS = new RequestFlags(3, true, true, false, false);

    public static final RequestFlags GET_STATS_DATE = new RequestFlags(4, false, true, false, false);

    public static final RequestFlags KIND_DATED = new RequestFlags(5, false, true, false, false);

    public static final RequestFlags LOAD = new RequestFlags(6, true, true, false, false);

    public static final RequestFlags REQUEST_KIND = new RequestFlags(7, true, true, false, false);

    public static final RequestFlags RESERVER2 = new RequestFlags(8, true, true, false, false);

    public static final RequestFlags SHUTDOWN_KIND = new RequestFlags(9, true, true, false, false);

    public int action;
    public long options;
    public int value;

    public DatedRecord() {
    }

    @Override
    public final int receive(ByteChannel channel) throws IOException {
        int size = 0;
        // Reply fields are read in wire order: three dates interleaved with an int and two
        // unsigned values.
        createdDate = StreamCodec.readDate(channel);
        updatedDate = StreamCodec.readDate(channel);
        count = StreamCodec.readInt(channel);
        stamp = StreamCodec.readUInt32(channel);
        expiryDate = StreamCodec.readDate(channel);
        revision = StreamCodec.readUInt32(channel);
        // Each date is counted with dateSize and the int count with intSize, in the order read.
        size += StreamCodec.dateSize();
        size += StreamCodec.dateSize();
        size += StreamCodec.intSize();
        size += StreamCodec.intSize();
        size += StreamCodec.dateSize();
        size += StreamCodec.intSize();
        return size;
    }

    @Override
    public final int receiveRequest(ByteChannel channel) throws IOException {
        title = StreamCodec.readUtf16String(channel);
        startId = StreamCodec.readUInt32(channel);
        level = StreamCodec.readInt(channel);
        offset = StreamCodec.readUInt32(channel);
        // This assigns the field named size, not the local counters used in receive and
        // encodedSize.
        size = StreamCodec.readUInt32(channel);
        checksum = StreamCodec.readUInt32(channel);
        owner = StreamCodec.readUtf16String(channel);
        action = StreamCodec.readInt(channel);
        options = StreamCodec.readUInt32(channel);
        value = StreamCodec.readInt(channel);
        return encodedSize();
    }

    @Override
    public final int encodedSize() {
        // The owner string is counted here too, so the total covers both strings around the five
        // numeric fields.
        int size = StreamCodec.utf16FieldSize(title);
        size += StreamCodec.intSize();
        // The signed level is counted with intSize.
        size += StreamCodec.intSize();
        size += StreamCodec.intSize();
        size += StreamCodec.intSize();
        size += StreamCodec.intSize();
        size += StreamCodec.utf16FieldSize(owner);
        return size
                + StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.intSize();
    }

    @Override
    public final PacketIO createItem() {
        return new EmptyPayload();
    }

    @Override
    public final void write(ByteChannel channel) throws IOException {
        // The seven fields are written in the same order receiveRequest reads them.
        StreamCodec.writeUtf16String(channel, title);
        StreamCodec.writeUInt32(channel, startId);
        StreamCodec.writeInt(channel, level);
        StreamCodec.writeUInt32(channel, offset);
        StreamCodec.writeUInt32(channel, size);
        StreamCodec.writeUInt32(channel, checksum);
        StreamCodec.writeUtf16String(channel, owner);
        StreamCodec.writeInt(channel, action);
        StreamCodec.writeUInt32(channel, options);
        StreamCodec.writeInt(channel, value);
    }

    @Override
    public final int getCommand() {
        return 9;
    }

    @Override
    public final int getId() {
        return 236;
    }
}
