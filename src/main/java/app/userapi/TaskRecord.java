/*
 * Encodes a task packet through StreamCodec: a kind, three UTF-16 strings of which subject is
 * capped at 50, and nine numbers. send fixes the field order, receive reads in that order, and
 * available sums one size term per field in that order, so all three methods must change together.
 * The subject bound appears as the literal 50 in each of the three methods and has to stay the
 * same in each.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class TaskRecord implements PacketIO {
    public long kind;
    public String subject;
    public String body;
    public String sender;
    public long nodeType;
    public long nodeStatus;
    public long priority;
    public long ttl;
    /**
     * mode is the only int field here and goes through writeInt and readInt; the other numeric
     * fields are longs.
     */
    public int mode;
    public long retryCount;
    public long checksum;
    public long total;
    public long position;

    @Override
    public final int available() {
        int sz = 0;
        sz += StreamCodec.intSize();
        // Uses the bounded size call with the same limit of 50 that send passes to
        // writeUtf16Bounded and receive passes to readUtf16Bounded.
        sz += StreamCodec.utf16FieldSizeBounded(subject, 50);
        sz += StreamCodec.utf16FieldSize(body);
        sz += StreamCodec.utf16FieldSize(sender);
        sz += StreamCodec.intSize();
        sz += StreamCodec.intSize();
        sz += StreamCodec.intSize();
        sz += StreamCodec.intSize();
        // Sized with intSize since send writes mode with writeInt, so this term must match
        // whatever width writeInt uses.
        sz += StreamCodec.intSize();
        sz += StreamCodec.intSize();
        sz += StreamCodec.intSize();
        sz += StreamCodec.intSize();
        sz += StreamCodec.intSize();
        return sz;
    }

    @Override
    public final void send(ByteChannel stream) throws IOException {
        StreamCodec.writeUInt32(stream, kind);
        StreamCodec.writeUtf16Bounded(stream, subject, 50);
        StreamCodec.writeUtf16String(stream, body);
        StreamCodec.writeUtf16String(stream, sender);
        StreamCodec.writeUInt32(stream, nodeType);
        StreamCodec.writeUInt32(stream, nodeStatus);
        StreamCodec.writeUInt32(stream, priority);
        StreamCodec.writeUInt32(stream, ttl);
        StreamCodec.writeInt(stream, mode);
        StreamCodec.writeUInt32(stream, retryCount);
        StreamCodec.writeUInt32(stream, checksum);
        StreamCodec.writeUInt32(stream, total);
        StreamCodec.writeUInt32(stream, position);
        return;
    }

    @Override
    public final int receive(ByteChannel stream) throws IOException {
        this.kind = StreamCodec.readInt(stream);
        this.subject = StreamCodec.readUtf16Bounded(stream, 50);
        this.body = StreamCodec.readUtf16String(stream);
        this.sender = StreamCodec.readUtf16String(stream);
        this.nodeType = StreamCodec.readUInt32(stream);
        this.nodeStatus = StreamCodec.readUInt32(stream);
        this.priority = StreamCodec.readUInt32(stream);
        this.ttl = StreamCodec.readUInt32(stream);
        // mode sits between ttl and retryCount on the wire, so this read must stay in that slot.
        this.mode = StreamCodec.readInt(stream);
        this.retryCount = StreamCodec.readUInt32(stream);
        this.checksum = StreamCodec.readUInt32(stream);
        this.total = StreamCodec.readUInt32(stream);
        this.position = StreamCodec.readUInt32(stream);
        // The returned size is recomputed from the subject, body and sender just read.
        return available();
    }
}
