/*
 * Decodes and encodes a request that has no header and a body of fifteen strings in three
 * encodings: length-bounded, unbounded and fixed-width. receiveRequest fills the fields from the
 * channel, writeBody emits them, and bodySize adds up their sizes. All three walk the fields in
 * one shared sequence, so moving a field in one method means moving it in all three, or the layout
 * and the reported size stop matching. createItem supplies a MailEntry as the response item.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

// Request with no header and 15-field compound body
public final class AccountRecord2 extends Request {
    /**
     * The whole argument list goes to RequestFlags, whose constructor gives each position its
     * meaning, so edit these values only against that class.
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
    public String street;
    public String token;
    public String comment;
    private String extra;

    public AccountRecord2() { }

    @Override public final int getId() { return 5290; }
    @Override public final int getCommand() { return 3; }

    /**
     * With no header fields, nothing is consumed and zero is reported as the header length.
     */
    @Override public final int readHeader(ByteChannel bc) { return 0; }
    /**
     * Each read must match the write at the same position in writeBody, in both encoding and limit
     * (name bounded to 80, key fixed at 64, code bounded to 50, and so on), or every later field
     * is read from the wrong offset.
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
        region = StreamCodec.readUtf16String(bc);
        zipCode = StreamCodec.readBoundedUtf16(bc, 80);
        street = StreamCodec.readUtf16String(bc);
        token = StreamCodec.readFixedUtf16(bc, 64);
        comment = StreamCodec.readBoundedUtf16(bc, 50);
        extra = StreamCodec.readUtf16String(bc);
        // The byte count handed back is recomputed by bodySize() from the strings now held in the
        // fields, not counted while reading.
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
        StreamCodec.writeUtf16String(bc, region);
        StreamCodec.writeBoundedUtf16(bc, zipCode, 80);
        StreamCodec.writeUtf16String(bc, street);
        StreamCodec.writeFixedUtf16(bc, token, 64);
        StreamCodec.writeBoundedUtf16(bc, comment, 50);
        StreamCodec.writeUtf16String(bc, extra);
    }
    /**
     * There is one size term per field, in writeBody order. The three fixed fields pass only the
     * width 64, so key, value and token together add 3 × fixedFieldSize(64) even when they are
     * short or empty.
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
                + StreamCodec.utf16FieldSize(region)
                + StreamCodec.boundedFieldSize(zipCode, 80)
                + StreamCodec.utf16FieldSize(street)
                + StreamCodec.fixedFieldSize(64)
                + StreamCodec.boundedFieldSize(comment, 50)
                + StreamCodec.utf16FieldSize(extra);
    }
    /**
     * Each response item for this request is decoded into a new MailEntry.
     */
    @Override public final PacketIO createItem() { return new MailEntry(); }

}
