package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Two uint32 header fields, a string kind, then uint32 flags and end.
 */
public final class SegmentRecord implements PacketIO {
    private long marker;
    public long commandType;
    public String kind;
    public long flags;
    public long end;

    @Override
    public final int available() {
        // the two leading uint32 fields are counted in the constant
        StreamCodec.uint32Size();
        StreamCodec.uint32Size();
        // The 8 is the two leading uint32 fields (2 x 4); kind is unbounded, and flags and end are
        // added after it.
        return 8 + StreamCodec.utf16FieldSize(this.kind) + StreamCodec.uint32Size() + StreamCodec.uint32Size();
    }

    @Override
    public final void send(final ByteChannel out) throws IOException {
        // marker and commandType come first, so kind's length is read only after 8 bytes.
        StreamCodec.writeUInt32(out, this.marker);
        StreamCodec.writeUInt32(out, this.commandType);
        StreamCodec.writeUtf16String(out, this.kind);
        StreamCodec.writeUInt32(out, this.flags);
        StreamCodec.writeUInt32(out, this.end);
    }

    @Override
    public final int receive(final ByteChannel in) throws IOException {
        // Reads mirror send; returns the size recomputed from the decoded kind.
        this.marker = StreamCodec.readUInt32(in);
        this.commandType = StreamCodec.readUInt32(in);
        this.kind = StreamCodec.readUtf16String(in);
        this.flags = StreamCodec.readUInt32(in);
        this.end = StreamCodec.readUInt32(in);
        return this.available();
    }
}
