/*
 * Decodes and encodes a request with an empty header and a body of three uint32 values followed by
 * one unbounded string. The read, write and size methods handle the fields in that same order. The
 * body size is therefore three intSize() terms plus the encoded size of label. createItem supplies
 * TextCounterRecord for response items.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

// Request with an empty header and a body of three uint32 values and a string
public final class DetailRecord extends Request {
    static {
        // created but not kept
        new RequestFlags(0, true, false, true, false);
    }

    /**
     * The three public flag sets differ only in their first argument (1, 2 or 3); the remaining
     * arguments are identical.
     */
    public static final RequestFlags INFO_ONE = new RequestFlags(1, true, false, false, true);
    public static final RequestFlags INFO_TWO = new RequestFlags(2, true, false, false, true);
    public static final RequestFlags INFO_THREE = new RequestFlags(3, true, false, false, true);

    public long first; // UInt32
    public long second; // UInt32
    public long third; // UInt32
    public String label;

    public DetailRecord() { }

    @Override public final int getId() { return 5280; }
    @Override public final int getCommand() { return 1; }

    /**
     * Nothing precedes the body, so the header length is zero.
     */
    @Override public final int readHeader(ByteChannel bc) { return 0; }
    /**
     * The three integers come first and the string last. writeBody keeps the same order, so the
     * variable-length label never shifts the integers.
     */
    @Override public final int receiveRequest(ByteChannel bc) throws IOException {
        first = StreamCodec.readUInt32(bc);
        second = StreamCodec.readUInt32(bc);
        third = StreamCodec.readUInt32(bc);
        label = StreamCodec.readUtf16String(bc);
        return bodySize();
    }
    @Override public final void writeBody(ByteChannel bc) throws IOException {
        StreamCodec.writeUInt32(bc, first);
        StreamCodec.writeUInt32(bc, second);
        StreamCodec.writeUInt32(bc, third);
        StreamCodec.writeUtf16String(bc, label);
    }
    /**
     * The size is 3 × intSize() plus utf16FieldSize(label), so only label can change the total.
     */
    @Override public final int bodySize() {
        return StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.utf16FieldSize(label);
    }
    @Override public final PacketIO createItem() { return new TextCounterRecord(); }

}
