/*
 * Request that writes a title and an unsigned 32-bit size, and reads back a reply of fifteen
 * fields into its own public and private fields. The reply includes several strings, one of them a
 * tag limited to 80. receiveRequest parses the two outgoing fields in the same order send writes
 * them, then returns available(). The write, the read and the size sum must therefore change
 * together whenever a field is added. receive returns a running sum of StreamCodec sizes for the
 * reply fields it has just read.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class AccountRecord extends Request {

    public int count;
    public int maxLen;
    private long pathId;
    public long ctime;
    public long uid;
    public long gid;
    public long inode;
    public long blocks;
    private int tagIndex;
    public int limit;
    public long size;
    public String title;
    public int mode;
    /**
     * Declared in a different order from the wire: receive reads recordId right after count, and
     * reads path, owner and tag between the numeric fields.
     */
    public long recordId; public String path; public String owner; public String tag;

    @Override
    public final int available() {
        // Sizes only the outgoing fields, title then size, matching send. The string term depends
        // on title's current text, so the result is only meaningful after title is set.
        int available = 0;
        available += StreamCodec.utf16FieldSize(title);
        long sizeValue = size;
        available += StreamCodec.intSize();
        return available;
    }

    @Override
    public final int receive(final ByteChannel channel) throws IOException {
        // Reads the reply in wire order. Each read consumes bytes from channel, so moving any of
        // these lines shifts every later field.
        count = StreamCodec.readInt(channel);
        recordId = StreamCodec.readUInt32(channel);
        path = StreamCodec.readUtf16String(channel);
        pathId = StreamCodec.readUInt32(channel);
        ctime = StreamCodec.readUInt32(channel);
        owner = StreamCodec.readUtf16String(channel);
        mode = StreamCodec.readInt(channel);
        uid = StreamCodec.readUInt32(channel);
        gid = StreamCodec.readUInt32(channel);
        inode = StreamCodec.readUInt32(channel);
        blocks = StreamCodec.readUInt32(channel);
        tagIndex = StreamCodec.readInt(channel);
        // The 80 passed here is repeated in the size sum below and the two must change together.
        tag = StreamCodec.readUtf16Bounded(channel, 80);
        limit = StreamCodec.readInt(channel);
        maxLen = StreamCodec.readInt(channel);
        // After reading, adds one StreamCodec size per field in the same order as the reads, so
        // the result reflects the strings actually received.
        int available = 0;
        int countValue = count;
        available += StreamCodec.booleanSize();
        long recordIdValue = recordId;
        available += StreamCodec.intSize();
        available += StreamCodec.utf16FieldSize(path);
        long pathIdValue = pathId;
        available += StreamCodec.intSize();
        long ctimeValue = ctime;
        available += StreamCodec.intSize();
        available += StreamCodec.utf16FieldSize(owner);
        int modeValue = mode;
        available += StreamCodec.booleanSize();
        long uidValue = uid;
        available += StreamCodec.intSize();
        long gidValue = gid;
        available += StreamCodec.intSize();
        long inodeValue = inode;
        available += StreamCodec.intSize();
        long blocksValue = blocks;
        available += StreamCodec.intSize();
        int tagIndexValue = tagIndex;
        available += StreamCodec.booleanSize();
        available += StreamCodec.utf16FieldSizeBounded(tag, 80);
        int limitValue = limit;
        available += StreamCodec.booleanSize();
        int maxLenValue = maxLen;
        available += StreamCodec.booleanSize();
        return available;
    }

    @Override
    public final void send(final ByteChannel channel) throws IOException {
        // title goes before size, and receiveRequest reads them in that order.
        StreamCodec.writeUtf16String(channel, title);
        StreamCodec.writeUInt32(channel, size);
    }

    @Override
    public final int receiveRequest(final ByteChannel channel) throws IOException {
        title = StreamCodec.readUtf16String(channel);
        size = StreamCodec.readUInt32(channel);
        // Returns the size recomputed from the two values just read.
        return available();
    }

    @Override
    public final int getId() {
        // Fixed per class. The ids across these request classes are all different, whereas
        // getCommand values repeat between classes.
        return 4086;
    }

    @Override
    public final PacketIO createItem() {
        // Builds a new EventRecord on every call.
        return new EventRecord();
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    /**
     * The two constants differ only in their first argument, 0 and 1. Their four booleans are
     * identical.
     */
    public static final RequestFlags KIND_0 = new RequestFlags(0, true, true, false, true);

    public static final RequestFlags KIND_INFO = new RequestFlags(1, true, true, false, true);
}
