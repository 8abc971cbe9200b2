/*
 * Carries an account record as a request: write emits nine UTF-16 strings, five unsigned 32-bit
 * values and one boolean in a fixed order, receiveRequest reads them back in that same order, and
 * size adds up the matching field sizes. readSize reads a separate group of a date and two
 * unsigned 32-bit values into lastLogin, loginCount and lockedUntil, none of which write sends.
 * Reply items are built as CustomerRecord. A field added to one of write, receiveRequest or size
 * must be added at the same position in the other two, or the computed length and the byte order
 * fall out of step.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;
import java.util.Date;

public final class AccountMessage extends Request {

    public String userName;

    public String firstName;

    public String lastName;

    public long balance;

    public long credit;

    private long limit;

    public String email;

    public boolean active;

    public String phone;

    private String address;

    private String country;

    private Date lastLogin;

    public long loginCount;

    private long lockedUntil;

    /**
     * Five flag sets with first arguments 0 to 4; the first three share one boolean pattern and
     * the last two share another.
     */
    public static final RequestFlags DESCRIPTOR = new RequestFlags(0x00000000, true, false, false, true);
    public static final RequestFlags SECOND_DESCRIPTOR = new RequestFlags(0x00000001, true, false, false, true);
    public static final RequestFlags THIRD_DESCRIPTOR = new RequestFlags(0x00000002, true, false, false, true);
    public static final RequestFlags FOURTH_DESCRIPTOR = new RequestFlags(0x00000003, true, true, false, false);
    public static final RequestFlags FIFTH_DESCRIPTOR = new RequestFlags(0x00000004, true, true, false, false);

    public String name;
    public String region;
    public long size;
    public long version;

    @Override
    public final int readSize(ByteChannel buffer) throws IOException {
        // Reads a date and then two unsigned 32-bit values. The size helper calls below discard
        // their results, so the returned 12 stays fixed whatever those helpers report.
        lastLogin = StreamCodec.readDate(buffer);
        loginCount = StreamCodec.readUInt32(buffer);
        lockedUntil = StreamCodec.readUInt32(buffer);
        StreamCodec.floatSize();
        StreamCodec.intSize();
        StreamCodec.intSize();
        return 12;
    }

    @Override
    public final int receiveRequest(ByteChannel buffer) throws IOException {
        // Reads in exactly the order write uses; limit, address and country are private but still
        // travel both ways.
        userName = StreamCodec.readUtf16String(buffer);
        firstName = StreamCodec.readUtf16String(buffer);
        lastName = StreamCodec.readUtf16String(buffer);
        balance = StreamCodec.readUInt32(buffer);
        credit = StreamCodec.readUInt32(buffer);
        limit = StreamCodec.readUInt32(buffer);
        email = StreamCodec.readUtf16String(buffer);
        active = StreamCodec.readBoolean(buffer);
        phone = StreamCodec.readUtf16String(buffer);
        address = StreamCodec.readUtf16String(buffer);
        country = StreamCodec.readUtf16String(buffer);
        name = StreamCodec.readUtf16String(buffer);
        region = StreamCodec.readUtf16String(buffer);
        size = StreamCodec.readUInt32(buffer);
        version = StreamCodec.readUInt32(buffer);
        // The result is the length recomputed by size from the values just read, so it depends on
        // the decoded string contents.
        return size();
    }

    @Override
    public final int size() {
        // Counts one string size per string field, and one intSize each for balance, credit and
        // limit, before the return expression adds name, region, size and version; in all, nine
        // string terms, five intSize terms and one booleanSize term.
        var length = 0;
        length += StreamCodec.utf16FieldSize(userName);
        length += StreamCodec.utf16FieldSize(firstName);
        length += StreamCodec.utf16FieldSize(lastName);
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        length += StreamCodec.utf16FieldSize(email);
        length += StreamCodec.booleanSize();
        length += StreamCodec.utf16FieldSize(phone);
        length += StreamCodec.utf16FieldSize(address);
        length += StreamCodec.utf16FieldSize(country);
        return length
                + StreamCodec.utf16FieldSize(name)
                + StreamCodec.utf16FieldSize(region)
                + StreamCodec.intSize()
                + StreamCodec.intSize();
    }

    @Override
    public final PacketIO createItem() {
        return new CustomerRecord();
    }

    @Override
    public final void write(ByteChannel buffer) throws IOException {
        StreamCodec.writeUtf16String(buffer, userName);
        StreamCodec.writeUtf16String(buffer, firstName);
        StreamCodec.writeUtf16String(buffer, lastName);
        StreamCodec.writeUInt32(buffer, balance);
        StreamCodec.writeUInt32(buffer, credit);
        StreamCodec.writeUInt32(buffer, limit);
        StreamCodec.writeUtf16String(buffer, email);
        StreamCodec.writeBoolean(buffer, active);
        StreamCodec.writeUtf16String(buffer, phone);
        StreamCodec.writeUtf16String(buffer, address);
        StreamCodec.writeUtf16String(buffer, country);
        StreamCodec.writeUtf16String(buffer, name);
        StreamCodec.writeUtf16String(buffer, region);
        StreamCodec.writeUInt32(buffer, size);
        StreamCodec.writeUInt32(buffer, version);
    }

    @Override
    public final int getCommand() {
        // Command 14 and id 5474 are constants; no other message in this package returns either
        // value.
        return 14;
    }

    @Override
    public final int getId() {
        return 5474;
    }
}
