/*
 * Carries a profile request: write emits nine UTF-16 strings, one signed int, four unsigned 32-bit
 * values and two booleans in a fixed order, receiveRequest reads them back in that order, and size
 * sums the matching field sizes. readSize reads a separate string tag and an unsigned 32-bit
 * serial, which write never sends, and returns their combined size. Reply items are built as
 * AccountDetails.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class ProfileMessage extends Request {

    public String name;

    public int level;

    public long score;

    public String email;

    public boolean active;

    public String city;

    public String country;

    public String street;

    public String zipCode;

    public String phone;

    public long createdAt;

    public long updatedAt;

    private long expiresAt;

    public String token;

    private boolean verified;

    private String remark;

    public static final RequestFlags DESCRIPTOR = new RequestFlags(0x00000000, true, true, false, true);

    @Override
    public final int readSize(ByteChannel buffer) throws IOException {
        // tag and serial are declared at the end of the class; they are filled only here and take
        // no part in write or size.
        tag = StreamCodec.readUtf16String(buffer);
        serial = StreamCodec.readUInt32(buffer);
        var length = 0;
        // The length depends on the tag just read: utf16FieldSize(tag) plus one intSize for
        // serial, so a longer tag gives a larger result.
        length += StreamCodec.utf16FieldSize(tag);
        length += StreamCodec.intSize();
        return length;
    }

    @Override
    public final int receiveRequest(ByteChannel buffer) throws IOException {
        name = StreamCodec.readUtf16String(buffer);
        // level is signed and uses readInt and writeInt, while the other numeric fields use the
        // unsigned 32-bit helpers.
        level = StreamCodec.readInt(buffer);
        score = StreamCodec.readUInt32(buffer);
        email = StreamCodec.readUtf16String(buffer);
        active = StreamCodec.readBoolean(buffer);
        city = StreamCodec.readUtf16String(buffer);
        country = StreamCodec.readUtf16String(buffer);
        street = StreamCodec.readUtf16String(buffer);
        zipCode = StreamCodec.readUtf16String(buffer);
        phone = StreamCodec.readUtf16String(buffer);
        createdAt = StreamCodec.readUInt32(buffer);
        updatedAt = StreamCodec.readUInt32(buffer);
        // expiresAt, verified and remark are private but are encoded and decoded like the public
        // fields.
        expiresAt = StreamCodec.readUInt32(buffer);
        token = StreamCodec.readUtf16String(buffer);
        verified = StreamCodec.readBoolean(buffer);
        remark = StreamCodec.readUtf16String(buffer);
        return size();
    }

    @Override
    public final int size() {
        var length = 0;
        length += StreamCodec.utf16FieldSize(name);
        // The first intSize covers level and the second covers score; the three later intSize
        // terms cover createdAt, updatedAt and expiresAt.
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        length += StreamCodec.utf16FieldSize(email);
        length += StreamCodec.booleanSize();
        length += StreamCodec.utf16FieldSize(city);
        length += StreamCodec.utf16FieldSize(country);
        length += StreamCodec.utf16FieldSize(street);
        length += StreamCodec.utf16FieldSize(zipCode);
        length += StreamCodec.utf16FieldSize(phone);
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        length += StreamCodec.utf16FieldSize(token);
        length += StreamCodec.booleanSize();
        length += StreamCodec.utf16FieldSize(remark);
        // Nine string terms, five intSize terms and two booleanSize terms, mirroring write field
        // by field.
        return length;
    }

    @Override
    public final PacketIO createItem() {
        return new AccountDetails();
    }

    @Override
    public final void write(ByteChannel buffer) throws IOException {
        StreamCodec.writeUtf16String(buffer, name);
        StreamCodec.writeInt(buffer, level);
        StreamCodec.writeUInt32(buffer, score);
        StreamCodec.writeUtf16String(buffer, email);
        StreamCodec.writeBoolean(buffer, active);
        StreamCodec.writeUtf16String(buffer, city);
        StreamCodec.writeUtf16String(buffer, country);
        StreamCodec.writeUtf16String(buffer, street);
        StreamCodec.writeUtf16String(buffer, zipCode);
        StreamCodec.writeUtf16String(buffer, phone);
        StreamCodec.writeUInt32(buffer, createdAt);
        StreamCodec.writeUInt32(buffer, updatedAt);
        StreamCodec.writeUInt32(buffer, expiresAt);
        StreamCodec.writeUtf16String(buffer, token);
        StreamCodec.writeBoolean(buffer, verified);
        StreamCodec.writeUtf16String(buffer, remark);
    }

    /**
     * Set only by readSize; no method in this class reads it.
     */
    private long serial;

    @Override
    public final int getCommand() {
        return 10;
    }

    @Override
    public final int getId() {
        return 5322;
    }

    public String tag;
}
