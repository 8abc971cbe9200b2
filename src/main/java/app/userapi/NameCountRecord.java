/*
 * Uses a header of label and size and a body of name and count, each part being an unbounded
 * string followed by a uint32. Because the header length depends on the decoded label, it is
 * computed after reading. Seven flag sets, indexed 0 through 6, are published. Response items are
 * TripleTextRecord, and getItem returns them already cast to that type.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

// Request with a header and a body, each of a string and a uint32
public final class NameCountRecord extends Request {
    /**
     * Only index 0 sets all four booleans; index 1 sets just the last one, and indexes 2–6 share
     * the pattern true, true, false, false.
     */
    public static final RequestFlags INFO_0 = new RequestFlags(0, true, true, true, true);
    public static final RequestFlags INFO_1 = new RequestFlags(1, false, false, false, true);
    public static final RequestFlags INFO_2 = new RequestFlags(2, true, true, false, false);
    public static final RequestFlags INFO_3 = new RequestFlags(3, true, true, false, false);
    public static final RequestFlags INFO_4 = new RequestFlags(4, true, true, false, false);
    public static final RequestFlags INFO_5 = new RequestFlags(5, true, true, false, false);
    public static final RequestFlags INFO_6 = new RequestFlags(6, true, true, false, false);

    public String label;
    public long size; // UInt32
    public String name;
    public long count; // UInt32

    public NameCountRecord() { }

    @Override public final int getId() { return 5692; }
    @Override public final int getCommand() { return 2; }

    /**
     * The string comes before the integer, so the integer's position depends on how many bytes the
     * label takes.
     */
    @Override public final int readHeader(ByteChannel bc) throws IOException {
        label = StreamCodec.readUtf16String(bc);
        size = StreamCodec.readUInt32(bc);
        // The header length is utf16FieldSize(label) + intSize(), and an empty label leaves
        // roughly the integer plus whatever the string encoding adds for an empty value.
        return StreamCodec.utf16FieldSize(label)
                + StreamCodec.intSize();
    }
    @Override public final int receiveRequest(ByteChannel bc) throws IOException {
        name = StreamCodec.readUtf16String(bc);
        count = StreamCodec.readUInt32(bc);
        return bodySize();
    }
    /**
     * The output order, name then count, must match receiveRequest and bodySize.
     */
    @Override public final void writeBody(ByteChannel bc) throws IOException {
        StreamCodec.writeUtf16String(bc, name);
        StreamCodec.writeUInt32(bc, count);
    }
    /**
     * This mirrors the header computation: the string's encoded size plus one intSize().
     */
    @Override public final int bodySize() {
        return StreamCodec.utf16FieldSize(name)
                + StreamCodec.intSize();
    }
    @Override public final PacketIO createItem() { return new TripleTextRecord(); }
    /**
     * The element at pos is cast to TripleTextRecord, and an element of another type throws
     * ClassCastException.
     */
    public final TripleTextRecord getItem(int pos) { return (TripleTextRecord) responseItems.get(pos); }

}
