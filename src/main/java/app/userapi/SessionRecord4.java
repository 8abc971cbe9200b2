/*
 * Encodes a session record of four uint32 values, a title, two dates, a label and two trailing
 * uint32 values. The calls in send and receive define the wire order, and available adds a term
 * for each field in that order. Three fields are private with no accessor in this class. Within
 * this class, those three are assigned only by receive, so a fresh instance sends defaults for
 * them.
 */
package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class SessionRecord4 implements PacketIO {
    public long startTime;
    /**
     * Private; within this class only receive sets it, so it is 0 until a packet is read.
     */
    private long flags;
    public long offset;
    public long length;
    public String title;
    /**
     * Private; within this class, only receive assigns the two dates.
     */
    private Date createdDate;
    private Date modifiedDate;
    public String label;
    public long sizeLimit;
    public long checksum;

    @Override
    public final int available() {
        // the four leading uint32 fields are counted in the constant
        StreamCodec.uint32Size();
        StreamCodec.uint32Size();
        StreamCodec.uint32Size();
        StreamCodec.uint32Size();
        // The constant is four uint32 fields at 4 bytes each (4 × 4 = 16). The other terms follow
        // the send order: title, two dates, label, sizeLimit, checksum.
        return 16 + StreamCodec.utf16FieldSize(title) + StreamCodec.dateSize() + StreamCodec.dateSize() + StreamCodec.utf16FieldSize(label) + StreamCodec.uint32Size() + StreamCodec.uint32Size();
    }

    @Override
    public final void send(final ByteChannel out) throws IOException {
        StreamCodec.writeUInt32(out, startTime);
        StreamCodec.writeUInt32(out, flags);
        StreamCodec.writeUInt32(out, offset);
        StreamCodec.writeUInt32(out, length);
        StreamCodec.writeUtf16String(out, title);
        StreamCodec.writeDate(out, createdDate);
        StreamCodec.writeDate(out, modifiedDate);
        StreamCodec.writeUtf16String(out, label);
        StreamCodec.writeUInt32(out, sizeLimit);
        StreamCodec.writeUInt32(out, checksum);
    }

    @Override
    public final int receive(final ByteChannel in) throws IOException {
        this.startTime = StreamCodec.readUInt32(in);
        this.flags = StreamCodec.readUInt32(in);
        this.offset = StreamCodec.readUInt32(in);
        this.length = StreamCodec.readUInt32(in);
        this.title = StreamCodec.readUtf16String(in);
        this.createdDate = StreamCodec.readDate(in);
        this.modifiedDate = StreamCodec.readDate(in);
        this.label = StreamCodec.readUtf16String(in);
        this.sizeLimit = StreamCodec.readUInt32(in);
        this.checksum = StreamCodec.readUInt32(in);
        // Recomputed from the decoded strings plus fixed sizes, not counted from the channel.
        return this.available();
    }
}
