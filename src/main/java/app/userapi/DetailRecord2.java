/*
 * Serialises a record under command 19 and id 184. send writes eleven fields, from name to
 * checksum; receiveRequest reads them back in the same order, and available adds up their sizes in
 * that order. The dates use a fixed dateSize, and the unsigned 32-bit values are kept in longs.
 * name is bounded at 20 and comment at 32, while signature has no bound. The response is a single
 * unsigned 32-bit weight read by receive. One static block builds the flag sets, of which KIND_1,
 * KIND_3 and KIND_5 are kept, and createItem returns an AccountRecord6.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;
import java.util.Date;

public final class DetailRecord2 extends Request {

    public String name;

    public int priority;

    public int index;

    public long timestamp;

    public Date dueDate;

    public Date closeDate;

    public long elapsed;

    public long budget;

    public String signature;

    /**
     * comment and checksum are private but still round-trip: receiveRequest fills them and send
     * writes them back out.
     */
    private String comment;

    private long checksum;

    /**
     * Response-only field: set by receive, and left out of both send and available.
     */
    public long weight;

    @Override
    public final int available() {
        int result = 0;
        // The size of the bounded name depends on its value; most entries after it are fixed sizes
        // that add the same amount every time.
        result += StreamCodec.utf16FieldSizeBounded(name, 20);
        result += StreamCodec.intSize();
        result += StreamCodec.intSize();
        result += StreamCodec.uint32Size();
        // dateSize takes no argument, so each date adds the same amount whatever dueDate and
        // closeDate hold.
        result += StreamCodec.dateSize();
        result += StreamCodec.dateSize();
        result += StreamCodec.uint32Size();
        result += StreamCodec.uint32Size();
        result += StreamCodec.utf16FieldSize(signature);
        result += StreamCodec.utf16FieldSizeBounded(comment, 32);
        result += StreamCodec.uint32Size();
        return result;
    }

    @Override
    public final int getCommand() {
        return 19;
    }

    @Override
    public final int getId() {
        return 184;
    }

    @Override
    public final int receive(ByteChannel buffer) throws IOException {
        weight = StreamCodec.readUInt32(buffer);
        // Reports the size of the one uint32 just read into weight.
        return StreamCodec.uint32Size();
    }

    @Override
    public final int receiveRequest(ByteChannel buffer) throws IOException {
        name = StreamCodec.readUtf16Bounded(buffer, 20);
        priority = StreamCodec.readInt(buffer);
        index = StreamCodec.readInt(buffer);
        timestamp = StreamCodec.readUInt32(buffer);
        dueDate = StreamCodec.readDate(buffer);
        closeDate = StreamCodec.readDate(buffer);
        elapsed = StreamCodec.readUInt32(buffer);
        budget = StreamCodec.readUInt32(buffer);
        signature = StreamCodec.readUtf16String(buffer);
        comment = StreamCodec.readUtf16Bounded(buffer, 32);
        checksum = StreamCodec.readUInt32(buffer);
        // Every request field, including the private ones, is assigned before the size is
        // recomputed from them.
        return available();
    }

    @Override
    public final void send(ByteChannel buffer) throws IOException {
        StreamCodec.writeUtf16Bounded(buffer, name, 20);
        StreamCodec.writeInt(buffer, priority);
        StreamCodec.writeInt(buffer, index);
        StreamCodec.writeUInt32(buffer, timestamp);
        StreamCodec.writeDate(buffer, dueDate);
        StreamCodec.writeDate(buffer, closeDate);
        StreamCodec.writeUInt32(buffer, elapsed);
        StreamCodec.writeUInt32(buffer, budget);
        StreamCodec.writeUtf16String(buffer, signature);
        StreamCodec.writeUtf16Bounded(buffer, comment, 32);
        StreamCodec.writeUInt32(buffer, checksum);
    }

    @Override
    public final PacketIO createItem() {
        return new AccountRecord6();
    }

    /**
     * These are blank finals, so the static block must assign each of KIND_1, KIND_3 and KIND_5
     * exactly once, or the class will not compile.
     */
    public static final RequestFlags KIND_1;

    public static final RequestFlags KIND_3;

    public static final RequestFlags KIND_5;

    static {
        // even kinds are constructed but not kept
        new RequestFlags(
            0,
            true,
            false,
            false,
            false
        );
        // Each construction in this block runs once, in the order written, when the class is
        // initialised.
        KIND_1 = new RequestFlags(
            1,
            true,
            false,
            false,
            true
        );
        new RequestFlags(
            2,
            true,
            false,
            false,
            true
        );
        KIND_3 = new RequestFlags(
            3,
            true,
            false,
            false,
            true
        );
        new RequestFlags(
            4,
            true,
            false,
            false,
            true
        );
        // KIND_5 swaps the third and fifth arguments of KIND_1 and KIND_3 (true and false instead
        // of false and true).
        KIND_5 = new RequestFlags(
            5,
            true,
            true,
            false,
            false
        );
        new RequestFlags(
            6,
            true,
            true,
            false,
            false
        );
    }
}
