/*
 * Encodes a request made of a byte array, a fixed 64-unit UTF-16 key, UTF-16 tag and token bounded
 * to 8 and 20, and an unbounded UTF-16 name. writeTo writes them and receiveRequest reads them in
 * that order. receiveRequest returns computeSize, which sums the same fields. readFrom separately
 * decodes a date, an unsigned 32-bit revision and an ASCII body of up to 8096 characters into its
 * own fields. createItem yields a TitleRecord.
 */
package wire.api;

import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class DocumentRecord extends Request {

    public static final RequestFlags KIND_ZERO = new RequestFlags(0, true, true, false, true);

    public byte[] payload;
    public String key;
    public String tag;
    public String token;
    /**
     * modified and body are private and no accessor is shown, so within this class only readFrom
     * sets them.
     */
    private Date modified;
    public long revision;
    private String body;

    public String name;

    @Override
    public final int readFrom(final ByteChannel channel) throws java.io.IOException {
        this.modified = StreamCodec.readDate(channel);
        this.revision = StreamCodec.readUInt32(channel);
        this.body = StreamCodec.readAsciiString(channel, 8096);
        // sizes of the fixed-width fields are folded into the constant
        StreamCodec.floatSize();
        StreamCodec.intSize();
        // The 8 covers the date and the revision. The body's size uses the same 8096 bound as the
        // read call.
        return 8 + StreamCodec.asciiFieldSize(this.body, 8096);
    }

    @Override
    public final int receiveRequest(final ByteChannel channel) throws java.io.IOException {
        this.payload = StreamCodec.readByteArray(channel);
        this.key = StreamCodec.readFixedUtf16(channel, 64);
        this.tag = StreamCodec.readUtf16Bounded(channel, 8);
        this.token = StreamCodec.readUtf16Bounded(channel, 20);
        name = StreamCodec.readUtf16String(channel);
        return this.computeSize();
    }

    @Override
    public final int computeSize() {
        // The key term is utf16Size(64) rather than a size taken from the key's content, so the
        // key counts as a fixed width whatever its length.
        return 0 + StreamCodec.byteArraySize(this.payload) + StreamCodec.utf16Size(64) + StreamCodec.utf16FieldSizeBounded(this.tag, 8) + StreamCodec.utf16FieldSizeBounded(this.token, 20)
                + StreamCodec.utf16FieldSize(name);
    }

    @Override
    public final void writeTo(final ByteChannel channel) throws java.io.IOException {
        StreamCodec.writeByteArray(channel, this.payload);
        StreamCodec.writeFixedBytes(channel, StreamCodec.encodeStringPadded(this.key, 128), 64);
        StreamCodec.writeUtf16Bounded(channel, this.tag, 8);
        StreamCodec.writeUtf16Bounded(channel, this.token, 20);
        StreamCodec.writeUtf16String(channel, name);
    }

    @Override
    public final PacketIO createItem() {
        return new TitleRecord();
    }

    @Override
    public final int getCommand() {
        return 2;
    }

    @Override
    public final int getId() {
        return 24;
    }

}
