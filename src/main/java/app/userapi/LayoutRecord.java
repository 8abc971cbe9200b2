/*
 * Encodes a layout packet of two UTF-16 strings followed by six numbers through StreamCodec. send
 * and receive walk the fields in one fixed order, and available sums one size term per field in
 * that same order. Adding or moving a field means changing all three methods together.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class LayoutRecord implements PacketIO {
    public String title;
    public String caption;
    public long width;
    private long height;
    private long depth;
    private long xOffset;
    private long yOffset;
    private long zOffset;

    @Override
    public final int available() {
        int sz = 0;
        sz += StreamCodec.utf16FieldSize(title);
        sz += StreamCodec.utf16FieldSize(caption);
        // This term and the next four cover width, height, depth, xOffset and yOffset, each of
        // which send writes with writeUInt32.
        sz += StreamCodec.intSize();
        sz += StreamCodec.intSize();
        sz += StreamCodec.intSize();
        sz += StreamCodec.intSize();
        sz += StreamCodec.intSize();
        // zOffset is the one field written with writeLong, so its term is longSize rather than
        // intSize.
        sz += StreamCodec.longSize();
        return sz;
    }

    @Override
    public final void send(ByteChannel stream) throws IOException {
        StreamCodec.writeUtf16String(stream, title);
        StreamCodec.writeUtf16String(stream, caption);
        StreamCodec.writeUInt32(stream, width);
        StreamCodec.writeUInt32(stream, height);
        StreamCodec.writeUInt32(stream, depth);
        StreamCodec.writeUInt32(stream, xOffset);
        StreamCodec.writeUInt32(stream, yOffset);
        StreamCodec.writeLong(stream, zOffset);
        return;
    }

    @Override
    public final int receive(ByteChannel stream) throws IOException {
        this.title = StreamCodec.readUtf16String(stream);
        this.caption = StreamCodec.readUtf16String(stream);
        this.width = StreamCodec.readUInt32(stream);
        this.height = StreamCodec.readUInt32(stream);
        this.depth = StreamCodec.readUInt32(stream);
        this.xOffset = StreamCodec.readUInt32(stream);
        this.yOffset = StreamCodec.readUInt32(stream);
        // Uses readLong to mirror the writeLong call in send.
        this.zOffset = StreamCodec.readLong(stream);
        return available();
    }
}
