/*
 * Encodes a scheduled entry: three ints, a due date, an unbounded category, a tag capped at 30 and
 * a uint32 weight. The field order in send and receive is the wire layout. available folds the
 * fixed-size leading fields into one constant and adds the variable parts.
 */
package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class ScheduledEntry implements PacketIO {
    public int priority;
    public int retries;
    public int maxRetries;
    /**
     * java.util.Date, written with the codec's date encoding.
     */
    public Date dueDate;
    public String category;
    public String tag;
    /**
     * Held as a long but sent as uint32.
     */
    public long weight;

    @Override
    public final int available() {
        // the three ints and the date are counted in the constant
        StreamCodec.intSize();
        StreamCodec.intSize();
        StreamCodec.intSize();
        StreamCodec.dateSize();
        // The constant stays the same while category and tag vary with their text. The tag cap of
        // 30 must match the one in send and receive, and the last term is weight.
        return 16 + StreamCodec.utf16FieldSize(this.category) + StreamCodec.utf16FieldSizeBounded(this.tag, 30) + StreamCodec.uint32Size();
    }

    @Override
    public final void send(final ByteChannel out) throws IOException {
        StreamCodec.writeInt(out, this.priority);
        StreamCodec.writeInt(out, this.retries);
        StreamCodec.writeInt(out, this.maxRetries);
        StreamCodec.writeDate(out, this.dueDate);
        StreamCodec.writeUtf16String(out, this.category);
        StreamCodec.writeUtf16Bounded(out, this.tag, 30);
        StreamCodec.writeUInt32(out, this.weight);
    }

    @Override
    public final int receive(final ByteChannel in) throws IOException {
        this.priority = StreamCodec.readInt(in);
        this.retries = StreamCodec.readInt(in);
        this.maxRetries = StreamCodec.readInt(in);
        this.dueDate = StreamCodec.readDate(in);
        this.category = StreamCodec.readUtf16String(in);
        this.tag = StreamCodec.readUtf16Bounded(in, 30);
        this.weight = StreamCodec.readUInt32(in);
        // Recomputed from the decoded strings plus the fixed sizes.
        return this.available();
    }
}
