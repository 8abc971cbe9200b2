/*
 * Decodes and encodes a request whose header is empty and whose body has fourteen strings. In this
 * layout the region slot is bounded to 80 and zipCode is unbounded. receiveRequest, writeBody and
 * bodySize list the fields in the same sequence, and that sequence is the wire format, so the
 * three must be edited together. createItem supplies AddressRecord4 for the response items.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

// Request with an empty header and a 14-field string body
public final class ContactRecord extends Request {
    /**
     * The constructor arguments are given meaning by RequestFlags, and the instance is shared by
     * the class.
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
    public String city;
    public String region;
    public String zipCode;
    public String token;
    public String comment;
    private String extra;

    public ContactRecord() { }

    @Override public final int getId() { return 5288; }
    @Override public final int getCommand() { return 2; }

    /**
     * No header is present, so the reported header length is zero.
     */
    @Override public final int readHeader(ByteChannel bc) {
        return 0;
    }
    /**
     * The encodings here match writeBody field for field. For example, region is read with a bound
     * of 80 and zipCode as a plain string, and swapping either one would shift every field after
     * it.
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
        city = StreamCodec.readUtf16String(bc);
        region = StreamCodec.readBoundedUtf16(bc, 80);
        zipCode = StreamCodec.readUtf16String(bc);
        token = StreamCodec.readFixedUtf16(bc, 64);
        comment = StreamCodec.readBoundedUtf16(bc, 50);
        extra = StreamCodec.readUtf16String(bc);
        // The caller receives bodySize() computed over what was just read.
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
        StreamCodec.writeUtf16String(bc, city);
        StreamCodec.writeBoundedUtf16(bc, region, 80);
        StreamCodec.writeUtf16String(bc, zipCode);
        StreamCodec.writeFixedUtf16(bc, token, 64);
        StreamCodec.writeBoundedUtf16(bc, comment, 50);
        StreamCodec.writeUtf16String(bc, extra);
    }
    /**
     * Terms appear in body order. The three fixed-width fields add 3 × fixedFieldSize(64)
     * regardless of content, while region uses the bounded size with limit 80 and zipCode the
     * unbounded one.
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
                + StreamCodec.utf16FieldSize(city)
                + StreamCodec.boundedFieldSize(region, 80)
                + StreamCodec.utf16FieldSize(zipCode)
                + StreamCodec.fixedFieldSize(64)
                + StreamCodec.boundedFieldSize(comment, 50)
                + StreamCodec.utf16FieldSize(extra);
    }
    /**
     * Response items decode into new AddressRecord4 instances.
     */
    @Override public final PacketIO createItem() { return new AddressRecord4(); }

}
