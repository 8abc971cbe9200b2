package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request listing a path: the folders of a computer or share (path with mode, kind, type, depth or
 * options) come back as UserLabel items; the files and versions of a backup source (sourceId, with
 * its object, filter, index range and dates) come back as FileObject items.
 */
public final class FileListRequest extends Request {

    public static final RequestFlags COMMAND = new RequestFlags(0, true, false, false, true);
    public static final RequestFlags KIND_0 = new RequestFlags(1, true, false, false, true);
    public static final RequestFlags KIND_A = new RequestFlags(2, true, false, false, false);
    public static final RequestFlags LIST_FILES = new RequestFlags(3, true, false, false, false);
    public static final RequestFlags MODE_CHILDREN = new RequestFlags(4, true, false, false, true);
    public static final RequestFlags MODE_FILES = new RequestFlags(5, true, false, false, true);
    public static final RequestFlags MODE_VERSIONS = new RequestFlags(6, true, false, false, true);
    public static final RequestFlags MODE_VOLUMES = new RequestFlags(7, true, false, false, true);
    public static final RequestFlags REQUEST_KIND = new RequestFlags(8, true, false, false, true);
    public static final RequestFlags REQUEST_LIST = new RequestFlags(9, true, false, false, true);
    public static final RequestFlags TYPE_ZERO = new RequestFlags(10, true, false, false, true);
    public static final RequestFlags descriptor = new RequestFlags(11, true, false, false, true);

    public String path;
    public long mode;
    public long kind;
    public long type;
    public int depth;
    public int options;
    public long nameId;
    public String displayName;
    public String mask;
    public long customerId;
    public long itemId;
    public Date startDate;
    public Date endDate;
    public Date cutoffDate;
    public int flags;
    public int status;
    public long sourceId;
    public int sourceKind;
    public String sourceName;
    public long objectId;
    public String filterPattern;
    public String filter;
    public int startIndex;
    public int endIndex;
    public Date fromDate;
    public Date toDate;
    public Date createdDate;
    public int displayIndex;
    public int sessionId;

    @Override
    public final int getId() {
        return 6423;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int available() {
        int length = 0;
        length += StreamCodec.utf16FieldSize(path);
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        length += StreamCodec.longSize();
        length += StreamCodec.utf16FieldSize(displayName);
        length += StreamCodec.utf16FieldSize(mask);
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.dateSize();
        length += StreamCodec.dateSize();
        length += StreamCodec.dateSize();
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        length += StreamCodec.longSize();
        length += StreamCodec.intSize();
        length += StreamCodec.utf16FieldSize(sourceName);
        length += StreamCodec.longSize();
        length += StreamCodec.utf16FieldSize(filterPattern);
        length += StreamCodec.utf16FieldSize(filter);
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        length += StreamCodec.dateSize();
        length += StreamCodec.dateSize();
        length += StreamCodec.dateSize();
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        return length;
    }

    @Override
    public final void send(final ByteChannel ch) throws IOException {
        StreamCodec.writeUtf16String(ch, path);
        StreamCodec.writeLong(ch, mode);
        StreamCodec.writeLong(ch, kind);
        StreamCodec.writeLong(ch, type);
        StreamCodec.writeInt(ch, depth);
        StreamCodec.writeInt(ch, options);
        StreamCodec.writeLong(ch, nameId);
        StreamCodec.writeUtf16String(ch, displayName);
        StreamCodec.writeUtf16String(ch, mask);
        StreamCodec.writeLong(ch, customerId);
        StreamCodec.writeLong(ch, itemId);
        StreamCodec.writeDate(ch, startDate);
        StreamCodec.writeDate(ch, endDate);
        StreamCodec.writeDate(ch, cutoffDate);
        StreamCodec.writeInt(ch, flags);
        StreamCodec.writeInt(ch, status);
        StreamCodec.writeLong(ch, sourceId);
        StreamCodec.writeInt(ch, sourceKind);
        StreamCodec.writeUtf16String(ch, sourceName);
        StreamCodec.writeLong(ch, objectId);
        StreamCodec.writeUtf16String(ch, filterPattern);
        StreamCodec.writeUtf16String(ch, filter);
        StreamCodec.writeInt(ch, startIndex);
        StreamCodec.writeInt(ch, endIndex);
        StreamCodec.writeDate(ch, fromDate);
        StreamCodec.writeDate(ch, toDate);
        StreamCodec.writeDate(ch, createdDate);
        StreamCodec.writeInt(ch, displayIndex);
        StreamCodec.writeInt(ch, sessionId);
    }

    @Override
    public final int receiveRequest(final ByteChannel ch) throws IOException {
        path = StreamCodec.readUtf16String(ch);
        mode = StreamCodec.readLong(ch);
        kind = StreamCodec.readLong(ch);
        type = StreamCodec.readLong(ch);
        depth = StreamCodec.readInt(ch);
        options = StreamCodec.readInt(ch);
        nameId = StreamCodec.readLong(ch);
        displayName = StreamCodec.readUtf16String(ch);
        mask = StreamCodec.readUtf16String(ch);
        customerId = StreamCodec.readLong(ch);
        itemId = StreamCodec.readLong(ch);
        startDate = StreamCodec.readDate(ch);
        endDate = StreamCodec.readDate(ch);
        cutoffDate = StreamCodec.readDate(ch);
        flags = StreamCodec.readInt(ch);
        status = StreamCodec.readInt(ch);
        sourceId = StreamCodec.readLong(ch);
        sourceKind = StreamCodec.readInt(ch);
        sourceName = StreamCodec.readUtf16String(ch);
        objectId = StreamCodec.readLong(ch);
        filterPattern = StreamCodec.readUtf16String(ch);
        filter = StreamCodec.readUtf16String(ch);
        startIndex = StreamCodec.readInt(ch);
        endIndex = StreamCodec.readInt(ch);
        fromDate = StreamCodec.readDate(ch);
        toDate = StreamCodec.readDate(ch);
        createdDate = StreamCodec.readDate(ch);
        displayIndex = StreamCodec.readInt(ch);
        sessionId = StreamCodec.readInt(ch);
        return available();
    }

    @Override
    public final int receive(final ByteChannel ch) {
        return 0;
    }

    /**
     * A listing of a backup source (sourceId set) returns FileObject items, its MODE_CHILDREN
     * kind the node's entries as FileGeneration items; a folder listing UserLabel items.
     */
    @Override
    public final PacketIO createItem() {
        return replyFlags == MODE_CHILDREN ? new FileGeneration() : sourceId != 0 ? new FileObject() : new UserLabel();
    }

    public final FileObject getFile(int index) {
        return (FileObject) responseItems.get(index);
    }

}
