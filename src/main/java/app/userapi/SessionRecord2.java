/*
 * Encodes a request with command 44 and id 176. send writes sixteen fields from level to limit,
 * receiveRequest reads them back in the same order and returns available(), and receive reads one
 * more unsigned 32-bit value into checksum. The methods sit in a different order than in the other
 * records, but the byte order depends only on the statement order inside send, receiveRequest and
 * available(). Eight RequestFlags objects are built, indices 0 to 7, and 2 to 7 are named.
 */
package app.userapi;

import java.io.IOException;
import java.util.Date;

public final class SessionRecord2 extends ds.api.abstractapi.Request {

    // Flag slots without a named constant are still created, in index order.
    static {
        new ds.api.abstractapi.RequestFlags(0, false, false, true, false);
        new ds.api.abstractapi.RequestFlags(1, false, false, true, false);
    }

    /**
     * Indices 2 to 6 share the pattern true, false, false, true. KIND_NARROW at 7 is the only slot
     * here that passes true as the second argument.
     */
    public static final ds.api.abstractapi.RequestFlags KIND_SMALL = new ds.api.abstractapi.RequestFlags(2, true, false, false, true);

    public static final ds.api.abstractapi.RequestFlags KIND_LARGE = new ds.api.abstractapi.RequestFlags(3, true, false, false, true);

    public static final ds.api.abstractapi.RequestFlags KIND_MEDIUM = new ds.api.abstractapi.RequestFlags(4, true, false, false, true);

    public static final ds.api.abstractapi.RequestFlags KIND_ACCOUNT = new ds.api.abstractapi.RequestFlags(5, true, false, false, true);

    public static final ds.api.abstractapi.RequestFlags KIND_WIDE = new ds.api.abstractapi.RequestFlags(6, true, false, false, true);

    public static final ds.api.abstractapi.RequestFlags KIND_NARROW = new ds.api.abstractapi.RequestFlags(7, true, true, false, false);

    /**
     * level and count are Java ints, written with writeInt and sized with signedIntSize(). The
     * long fields are unsigned 32-bit values, each sized by intSize().
     */
    public int level;
    /**
     * The two dates are each sized by dateSize() and moved with writeDate and readDate.
     */
    public Date createdAt;
    public Date expiresAt;
    public long sizeBytes;
    public String title;
    public int count;
    public String code;
    public long offset;
    public long length;
    public long position;
    public boolean enabled;
    public String label;
    /**
     * flags is private with no accessor here, so it is set only by receiveRequest and is otherwise
     * sent as its default 0.
     */
    private long flags;
    public long extra;
    public long weight;
    public long limit;
    /**
     * checksum is filled only by receive and is not part of send or available().
     */
    public long checksum;

    @Override
    public final int available() {
        // Terms follow send's order: signed int, two dates, int, title bounded at 100, signed int,
        // code bounded at 20, three ints, a boolean, label, then four ints. That gives eight
        // intSize() terms in all, one per long field except checksum.
        return ds.api.abstractapi.StreamCodec.signedIntSize() + ds.api.abstractapi.StreamCodec.dateSize() + ds.api.abstractapi.StreamCodec.dateSize() + ds.api.abstractapi.StreamCodec.intSize() + ds.api.abstractapi.StreamCodec.utf16FieldSizeBounded(title, 100)
                + ds.api.abstractapi.StreamCodec.signedIntSize() + ds.api.abstractapi.StreamCodec.utf16FieldSizeBounded(code, 20) + ds.api.abstractapi.StreamCodec.intSize() + ds.api.abstractapi.StreamCodec.intSize() + ds.api.abstractapi.StreamCodec.intSize() + ds.api.abstractapi.StreamCodec.booleanSize()
                + ds.api.abstractapi.StreamCodec.utf16FieldSize(label) + ds.api.abstractapi.StreamCodec.intSize() + ds.api.abstractapi.StreamCodec.intSize() + ds.api.abstractapi.StreamCodec.intSize() + ds.api.abstractapi.StreamCodec.intSize();
    }

    @Override
    public final ds.api.abstractapi.PacketIO createItem() {
        return new ProfileRecord5();
    }

    @Override
    public final int receiveRequest(ds.api.abstractapi.ByteChannel in) throws IOException {
        level = ds.api.abstractapi.StreamCodec.readInt(in);
        createdAt = ds.api.abstractapi.StreamCodec.readDate(in);
        expiresAt = ds.api.abstractapi.StreamCodec.readDate(in);
        sizeBytes = ds.api.abstractapi.StreamCodec.readUInt32(in);
        // title and code use bounds 100 and 20 here, matching send and available(); all three
        // places must change together.
        title = ds.api.abstractapi.StreamCodec.readUtf16Bounded(in, 100);
        count = ds.api.abstractapi.StreamCodec.readInt(in);
        code = ds.api.abstractapi.StreamCodec.readUtf16Bounded(in, 20);
        offset = ds.api.abstractapi.StreamCodec.readUInt32(in);
        length = ds.api.abstractapi.StreamCodec.readUInt32(in);
        position = ds.api.abstractapi.StreamCodec.readUInt32(in);
        enabled = ds.api.abstractapi.StreamCodec.readBoolean(in);
        label = ds.api.abstractapi.StreamCodec.readUtf16String(in);
        flags = ds.api.abstractapi.StreamCodec.readUInt32(in);
        extra = ds.api.abstractapi.StreamCodec.readUInt32(in);
        weight = ds.api.abstractapi.StreamCodec.readUInt32(in);
        limit = ds.api.abstractapi.StreamCodec.readUInt32(in);

        // Computed after the reads, so the title, code and label sizes reflect the values just
        // assigned.
        return available();
    }

    @Override
    public final int receive(ds.api.abstractapi.ByteChannel in) throws IOException {
        // Reads only checksum and reports one intSize() consumed.
        this.checksum = ds.api.abstractapi.StreamCodec.readUInt32(in);
        return ds.api.abstractapi.StreamCodec.intSize();
    }

    @Override
    public final void send(ds.api.abstractapi.ByteChannel out) throws IOException {
        ds.api.abstractapi.StreamCodec.writeInt(out, level);
        ds.api.abstractapi.StreamCodec.writeDate(out, createdAt);
        ds.api.abstractapi.StreamCodec.writeDate(out, expiresAt);
        ds.api.abstractapi.StreamCodec.writeUInt32(out, sizeBytes);
        ds.api.abstractapi.StreamCodec.writeUtf16Bounded(out, title, 100);
        ds.api.abstractapi.StreamCodec.writeInt(out, count);
        ds.api.abstractapi.StreamCodec.writeUtf16Bounded(out, code, 20);
        ds.api.abstractapi.StreamCodec.writeUInt32(out, offset);
        ds.api.abstractapi.StreamCodec.writeUInt32(out, length);
        ds.api.abstractapi.StreamCodec.writeUInt32(out, position);
        ds.api.abstractapi.StreamCodec.writeBoolean(out, enabled);
        ds.api.abstractapi.StreamCodec.writeUtf16String(out, label);
        ds.api.abstractapi.StreamCodec.writeUInt32(out, flags);
        ds.api.abstractapi.StreamCodec.writeUInt32(out, extra);
        ds.api.abstractapi.StreamCodec.writeUInt32(out, weight);
        ds.api.abstractapi.StreamCodec.writeUInt32(out, limit);
    }

    @Override
    public final int getCommand() {
        return 44;
    }

    @Override
    public final int getId() {
        return 176;
    }
}
