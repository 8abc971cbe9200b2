package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request listing the entries of a path on a source: files and folders (firstTag) or the tables of a
 * database or cloud service (secondTag). The body names the path (street), the source (country), the
 * account and connection details (phone, city, note, postalCode) and floor (an index, or 1 to select every
 * table). The entries come back as TimedValue items.
 */
public final class AddressBlock extends Request {

    public static final RequestFlags firstTag = new RequestFlags(0, true, false, false, true);
    public static final RequestFlags secondTag = new RequestFlags(1, true, false, false, true);

    public long floor;
    public String phone;
    public String street;
    public String country;
    public String postalCode;
    public String city;
    public String note;

    @Override
    public final int getId() {
        return 6403;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int available() {
        int length = 0;
        length += StreamCodec.longSize();
        length += StreamCodec.utf16FieldSize(phone);
        length += StreamCodec.utf16FieldSize(street);
        length += StreamCodec.utf16FieldSize(country);
        length += StreamCodec.utf16FieldSize(postalCode);
        length += StreamCodec.utf16FieldSize(city);
        length += StreamCodec.utf16FieldSize(note);
        return length;
    }

    @Override
    public final void send(final ByteChannel ch) throws IOException {
        StreamCodec.writeLong(ch, floor);
        StreamCodec.writeUtf16String(ch, phone);
        StreamCodec.writeUtf16String(ch, street);
        StreamCodec.writeUtf16String(ch, country);
        StreamCodec.writeUtf16String(ch, postalCode);
        StreamCodec.writeUtf16String(ch, city);
        StreamCodec.writeUtf16String(ch, note);
    }

    @Override
    public final int receiveRequest(final ByteChannel ch) throws IOException {
        floor = StreamCodec.readLong(ch);
        phone = StreamCodec.readUtf16String(ch);
        street = StreamCodec.readUtf16String(ch);
        country = StreamCodec.readUtf16String(ch);
        postalCode = StreamCodec.readUtf16String(ch);
        city = StreamCodec.readUtf16String(ch);
        note = StreamCodec.readUtf16String(ch);
        return available();
    }

    @Override
    public final int receive(final ByteChannel ch) {
        return 0;
    }

    @Override
    public final PacketIO createItem() {
        return new TimedValue();
    }

    public final TimedValue getEntry(int index) {
        return (TimedValue) responseItems.get(index);
    }

}
