/*
 * Encodes a request of eight fields written by writeTo and read by receiveRequest in exactly this
 * order: an unsigned 32-bit sequence, title, description bounded to 10, author, editor, an
 * unsigned 32-bit updatedAt, note and source. computeSize adds the widths of the same eight
 * fields, and receiveRequest returns it as the bytes consumed. readFrom is separate: it reads only
 * the unsigned 32-bit stamp and returns 4. createItem returns a FlagRecord.
 */
package wire.api;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class ProfileRecord4 extends Request {

    public static final RequestFlags KIND_ZERO = new RequestFlags(0, true, false, false, true);
    public static final RequestFlags KIND_ONE = new RequestFlags(1, true, true, false, false);

    public long sequence;
    public String title;
    public String description;
    public String author;
    public String editor;
    public long updatedAt;
    public String note;
    /**
     * Only readFrom fills stamp, and writeTo never writes it.
     */
    public long stamp;
    public String source;

    @Override
    public final int readFrom(final ByteChannel channel) throws java.io.IOException {
        this.stamp = StreamCodec.readUInt32(channel);
        // size of the stamp field is folded into the constant
        StreamCodec.intSize();
        return 4;
    }

    @Override
    public final int receiveRequest(final ByteChannel channel) throws java.io.IOException {
        this.sequence = StreamCodec.readUInt32(channel);
        this.title = StreamCodec.readUtf16String(channel);
        // The bound of 10 must match writeTo and computeSize. A mismatch would shift every field
        // that follows.
        this.description = StreamCodec.readUtf16Bounded(channel, 10);
        this.author = StreamCodec.readUtf16String(channel);
        this.editor = StreamCodec.readUtf16String(channel);
        this.updatedAt = StreamCodec.readUInt32(channel);
        this.note = StreamCodec.readUtf16String(channel);
        this.source = StreamCodec.readUtf16String(channel);
        return this.computeSize();
    }

    @Override
    public final int computeSize() {
        // size of the leading sequence field is folded into the constant
        StreamCodec.intSize();
        // The terms follow the write order: 4 for sequence, then title, the bounded description,
        // author, editor, intSize() for updatedAt, note and source.
        return 4 + StreamCodec.utf16FieldSize(this.title) + StreamCodec.utf16FieldSizeBounded(this.description, 10) + StreamCodec.utf16FieldSize(this.author) + StreamCodec.utf16FieldSize(this.editor) + StreamCodec.intSize() + StreamCodec.utf16FieldSize(this.note) + StreamCodec.utf16FieldSize(this.source);
    }

    @Override
    public final PacketIO createItem() {
        return new FlagRecord();
    }

    @Override
    public final void writeTo(final ByteChannel channel) throws java.io.IOException {
        StreamCodec.writeUInt32(channel, this.sequence);
        StreamCodec.writeUtf16String(channel, this.title);
        StreamCodec.writeUtf16Bounded(channel, this.description, 10);
        StreamCodec.writeUtf16String(channel, this.author);
        StreamCodec.writeUtf16String(channel, this.editor);
        StreamCodec.writeUInt32(channel, this.updatedAt);
        StreamCodec.writeUtf16String(channel, this.note);
        StreamCodec.writeUtf16String(channel, this.source);
    }

    @Override
    public final int getCommand() {
        return 4;
    }

    @Override
    public final int getId() {
        return 4450;
    }

}
