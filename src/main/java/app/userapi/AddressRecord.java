/*
 * Decodes and encodes a request with an empty header and a body of thirteen strings. Bounded
 * fields carry limits of 80 or 50, fixed fields a width of 64, and the rest are unbounded. The
 * read, write and size methods list the fields in one shared order, which defines the body layout.
 * Response items are produced as ContactRecord3, and getItem returns them already cast to that
 * type.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

// Request with an empty header and a 13-field string body
public final class AddressRecord extends Request {
    /**
     * RequestFlags interprets these constructor arguments; they are kept as one shared static
     * instance for the class.
     */
    public static final RequestFlags INFO = new RequestFlags(0, true, false, false, true);

    public String name;
    public String title;
    public String key;
    public String code;
    public String tag;
    public String value;
    public String description;
    public String owner;
    public String address;
    public String region;
    public String token;
    public String comment;
    private String extra;

    public AddressRecord() { }

    @Override public final int getId() { return 5286; }
    @Override public final int getCommand() { return 5; }

    /**
     * There is no header, so nothing is read and the header length is zero.
     */
    @Override public final int readHeader(ByteChannel bc) { return 0; }
    /**
     * The address field is read bounded to 80 in this slot. writeBody and bodySize must use the
     * same encoding and limit at the same position, or the following fields become misaligned.
     */
    @Override public final int receiveRequest(ByteChannel bc) throws IOException {
        name = StreamCodec.readBoundedUtf16(bc, 80);
        title = StreamCodec.readUtf16String(bc);
        key = StreamCodec.readFixedUtf16(bc, 64);
        code = StreamCodec.readBoundedUtf16(bc, 50);
        tag = StreamCodec.readBoundedUtf16(bc, 50);
        value = StreamCodec.readFixedUtf16(bc, 64);
        description = StreamCodec.readUtf16String(bc);
        owner = StreamCodec.readUtf16String(bc);
        address = StreamCodec.readBoundedUtf16(bc, 80);
        region = StreamCodec.readUtf16String(bc);
        token = StreamCodec.readFixedUtf16(bc, 64);
        comment = StreamCodec.readBoundedUtf16(bc, 50);
        extra = StreamCodec.readUtf16String(bc);
        // The returned length comes from bodySize() applied to the freshly decoded values.
        return bodySize();
    }
    @Override public final void writeBody(ByteChannel bc) throws IOException {
        StreamCodec.writeBoundedUtf16(bc, name, 80);
        StreamCodec.writeUtf16String(bc, title);
        StreamCodec.writeFixedUtf16(bc, key, 64);
        StreamCodec.writeBoundedUtf16(bc, code, 50);
        StreamCodec.writeBoundedUtf16(bc, tag, 50);
        StreamCodec.writeFixedUtf16(bc, value, 64);
        StreamCodec.writeUtf16String(bc, description);
        StreamCodec.writeUtf16String(bc, owner);
        StreamCodec.writeBoundedUtf16(bc, address, 80);
        StreamCodec.writeUtf16String(bc, region);
        StreamCodec.writeFixedUtf16(bc, token, 64);
        StreamCodec.writeBoundedUtf16(bc, comment, 50);
        StreamCodec.writeUtf16String(bc, extra);
    }
    /**
     * The fixed fields key, value and token each pass only the width 64, so they add 3 ×
     * fixedFieldSize(64) whatever they hold. The other ten terms vary with their strings.
     */
    @Override public final int bodySize() {
        // fixed-width fields take the same size whatever their content
        return StreamCodec.boundedFieldSize(name, 80)
                + StreamCodec.utf16FieldSize(title)
                + StreamCodec.fixedFieldSize(64)
                + StreamCodec.boundedFieldSize(code, 50)
                + StreamCodec.boundedFieldSize(tag, 50)
                + StreamCodec.fixedFieldSize(64)
                + StreamCodec.utf16FieldSize(description)
                + StreamCodec.utf16FieldSize(owner)
                + StreamCodec.boundedFieldSize(address, 80)
                + StreamCodec.utf16FieldSize(region)
                + StreamCodec.fixedFieldSize(64)
                + StreamCodec.boundedFieldSize(comment, 50)
                + StreamCodec.utf16FieldSize(extra);
    }
    /**
     * Every response item is built as a ContactRecord3, which matches the cast in getItem.
     */
    @Override public final PacketIO createItem() { return new ContactRecord3(); }
    /**
     * The element at pos is cast to ContactRecord3, and an element of any other type throws
     * ClassCastException.
     */
    public final ContactRecord3 getItem(int pos) { return (ContactRecord3) responseItems.get(pos); }

}
