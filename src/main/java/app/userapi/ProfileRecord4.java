/*
 * Handles command 23 and id 134, whose request and response carry different fields. send writes
 * fourteen request fields, from title to type; receiveRequest reads the same fourteen in the same
 * order, and available sums their sizes. The response has fourteen other fields, category through
 * hidden plus verified, which receive reads and then sizes itself, because available covers only
 * the request side. Of the flag sets, MODE, REQUEST, REQUEST_CONNECT and SAVE use first arguments
 * 7 to 10. KIND_0 to KIND_6 skip kind 4, which a static block builds but does not keep. createItem
 * returns a CountedRecord.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class ProfileRecord4 extends Request {

    /**
     * The request fields, in wire order, run from title through version and end with type, which
     * is declared further down next to verified.
     */
    public String title;

    public String summary;

    public String path;

    public String author;

    public int pageCount;

    public String owner;

    public int width;

    public int optionFlags;

    public long createdAt;

    public long updatedAt;

    public long size;

    public boolean published;

    public long version;

    /**
     * The response fields start here: category through hidden, plus verified below, are filled
     * only by receive.
     */
    public String category;

    /**
     * label, sequence, quality and tag are private response fields, set by receive and reachable
     * only inside this class.
     */
    private String label;

    private long sequence;

    public long startTime;

    public long endTime;

    public long interval;

    public long deadline;

    public String language;

    public String mimeType;

    private int quality;

    private String tag;

    public int rating;

    public boolean hidden;


    /**
     * These four named sets take first arguments 7 to 10, after the KIND_ numbers. SAVE differs
     * from the other three in its third argument.
     */
    public static final RequestFlags MODE = new RequestFlags(7, true, true, false, false);

    public static final RequestFlags REQUEST = new RequestFlags(8, true, true, false, false);

    public static final RequestFlags REQUEST_CONNECT = new RequestFlags(9, true, true, false, false);

    public static final RequestFlags SAVE = new RequestFlags(10, true, false, false, false);

    /**
     * type is the last request field written and read, and verified is the last response field
     * read.
     */
    public int type;
    public boolean verified;

    @Override
    public final int available() {
        int result = 0;
        result += StreamCodec.utf16FieldSizeBounded(title, 80);
        result += StreamCodec.utf16FieldSize(summary);
        // The fixed 33-unit path counts the same whatever it holds.
        result += StreamCodec.utf16Size(33);
        result += StreamCodec.utf16FieldSizeBounded(author, 50);
        result += StreamCodec.intSize();
        result += StreamCodec.utf16FieldSizeBounded(owner, 50);
        result += StreamCodec.intSize();
        result += StreamCodec.intSize();
        result += StreamCodec.uint32Size();
        result += StreamCodec.uint32Size();
        result += StreamCodec.uint32Size();
        result += StreamCodec.booleanSize();
        result += StreamCodec.uint32Size();
        // This trailing int size accounts for type, the last field written by send.
        return result
                + StreamCodec.intSize();
    }

    @Override
    public final int getCommand() {
        return 23;
    }

    @Override
    public final int getId() {
        return 134;
    }

    @Override
    public final int receive(ByteChannel buffer) throws IOException {
        // Response fields are read in this order, which is separate from the request order used by
        // send and receiveRequest.
        category = StreamCodec.readUtf16Bounded(buffer, 80);
        label = StreamCodec.readUtf16Bounded(buffer, 32);
        sequence = StreamCodec.readUInt32(buffer);
        startTime = StreamCodec.readUInt32(buffer);
        endTime = StreamCodec.readUInt32(buffer);
        interval = StreamCodec.readUInt32(buffer);
        deadline = StreamCodec.readUInt32(buffer);
        language = StreamCodec.readUtf16Bounded(buffer, 80);
        mimeType = StreamCodec.readUtf16String(buffer);
        quality = StreamCodec.readInt(buffer);
        tag = StreamCodec.readUtf16Bounded(buffer, 50);
        rating = StreamCodec.readInt(buffer);
        hidden = StreamCodec.readBoolean(buffer);
        // encoded size of the response fields just read
        int result = 0;
        // The sizes of the bounded texts depend on the values decoded above, so this sum comes
        // after those reads.
        result += StreamCodec.utf16FieldSizeBounded(category, 80);
        result += StreamCodec.utf16FieldSizeBounded(label, 32);
        result += StreamCodec.uint32Size();
        result += StreamCodec.uint32Size();
        result += StreamCodec.uint32Size();
        result += StreamCodec.uint32Size();
        result += StreamCodec.uint32Size();
        result += StreamCodec.utf16FieldSizeBounded(language, 80);
        result += StreamCodec.utf16FieldSize(mimeType);
        result += StreamCodec.intSize();
        result += StreamCodec.utf16FieldSizeBounded(tag, 50);
        result += StreamCodec.intSize();
        result += StreamCodec.booleanSize();
        // verified is read after the sum is taken, and its boolean size is added at the return, so
        // it is still counted exactly once.
        verified = StreamCodec.readBoolean(buffer);
        return result + StreamCodec.booleanSize();
    }

    @Override
    public final int receiveRequest(ByteChannel buffer) throws IOException {
        title = StreamCodec.readUtf16Bounded(buffer, 80);
        summary = StreamCodec.readUtf16String(buffer);
        path = StreamCodec.readFixedUtf16(buffer, 33);
        author = StreamCodec.readUtf16Bounded(buffer, 50);
        pageCount = StreamCodec.readInt(buffer);
        owner = StreamCodec.readUtf16Bounded(buffer, 50);
        width = StreamCodec.readInt(buffer);
        optionFlags = StreamCodec.readInt(buffer);
        createdAt = StreamCodec.readUInt32(buffer);
        updatedAt = StreamCodec.readUInt32(buffer);
        size = StreamCodec.readUInt32(buffer);
        published = StreamCodec.readBoolean(buffer);
        version = StreamCodec.readUInt32(buffer);
        type = StreamCodec.readInt(buffer);
        // All fourteen request fields are assigned before available recomputes the size from them.
        return available();
    }

    @Override
    public final void send(ByteChannel buffer) throws IOException {
        StreamCodec.writeUtf16Bounded(buffer, title, 80);
        StreamCodec.writeUtf16String(buffer, summary);
        StreamCodec.writeFixedUtf16(buffer, path, 33);
        StreamCodec.writeUtf16Bounded(buffer, author, 50);
        StreamCodec.writeInt(buffer, pageCount);
        StreamCodec.writeUtf16Bounded(buffer, owner, 50);
        StreamCodec.writeInt(buffer, width);
        StreamCodec.writeInt(buffer, optionFlags);
        StreamCodec.writeUInt32(buffer, createdAt);
        StreamCodec.writeUInt32(buffer, updatedAt);
        StreamCodec.writeUInt32(buffer, size);
        StreamCodec.writeBoolean(buffer, published);
        StreamCodec.writeUInt32(buffer, version);
        StreamCodec.writeInt(buffer, type);
    }

    @Override
    public final PacketIO createItem() {
        return new CountedRecord();
    }

    public static final RequestFlags KIND_0 = new RequestFlags(
        0,
        true,
        false,
        false,
        true
    );

    public static final RequestFlags KIND_1 = new RequestFlags(
        1,
        true,
        true,
        true,
        true
    );

    public static final RequestFlags KIND_2 = new RequestFlags(
        2,
        true,
        true,
        false,
        true
    );

    public static final RequestFlags KIND_3 = new RequestFlags(
        3,
        true,
        false,
        false,
        true
    );

    /**
     * These are blank finals, so the static block must assign KIND_5 and KIND_6 once each.
     */
    public static final RequestFlags KIND_5;

    public static final RequestFlags KIND_6;

    static {
        // kind 4 flags are constructed but not kept
        new RequestFlags(
            4,
            true,
            false,
            false,
            true
        );
        // KIND_5 and KIND_6 share every argument except the first.
        KIND_5 = new RequestFlags(
            5,
            true,
            true,
            true,
            true
        );
        KIND_6 = new RequestFlags(
            6,
            true,
            true,
            true,
            true
        );
    }
}
