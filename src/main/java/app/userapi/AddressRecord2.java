/*
 * Encodes one request and decodes its reply. The request body is street, city and a fixed 64-unit
 * postalCode: send writes them, receiveRequest reads them back in the same order, and available
 * sums their sizes. The reply body has the same string, string, fixed-64 shape, and receive
 * decodes it into region, country and phone. The two halves share no fields, so street, city and
 * postalCode hold request data and region, country and phone hold reply data.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

import java.io.IOException;

public final class AddressRecord2 extends Request
{
    /**
     * Flag sets with codes 0 through 6 in sequence; KIND_E and KIND_F share the same boolean
     * pattern.
     */
    public static final RequestFlags KIND_A = new RequestFlags(0, true, false, false, false);
    public static final RequestFlags KIND_B = new RequestFlags(1, true, false, false, false);
    public static final RequestFlags KIND_C = new RequestFlags(2, false, true, false, false);
    public static final RequestFlags KIND_D = new RequestFlags(3, true, false, false, false);
    public static final RequestFlags KIND_E = new RequestFlags(4, true, true, false, false);
    public static final RequestFlags KIND_F = new RequestFlags(5, true, true, false, false);
    public static final RequestFlags KIND_G = new RequestFlags(6, false, true, false, false);

    public String street;
    public String city;
    public String postalCode;
    public String region;
    public String country;
    /**
     * phone is read as a fixed 64-unit field in receive, while the 64-unit field that send writes
     * is postalCode.
     */
    public String phone; // fixedLength

    static
    {
        new RequestFlags(7, true, false, false, false);
    }

    @Override public final int getCommand() { return 5; }
    @Override public final int getId() { return 5248; }
    /**
     * Each response item is created as a VoidRecord.
     */
    @Override public final PacketIO createItem() { return new VoidRecord(); }

    @Override
    public final int receive(ByteChannel h) throws IOException
    {
        region = StreamCodec.readUtf16String(h);
        country = StreamCodec.readUtf16String(h);
        phone = StreamCodec.readFixedUtf16(h, 64);

        // The sum follows the read order above. The fixed field counts as utf16Size(64) whatever
        // text phone holds, so only region and country change the total.
        return StreamCodec.utf16FieldSize(region)
                + StreamCodec.utf16FieldSize(country)
                + StreamCodec.utf16Size(64);
    }

    @Override
    public final int available()
    {
        // Two terms vary with the current street and city strings and one is constant for the
        // 64-unit postal code, so the result changes only when street or city change.
        return StreamCodec.utf16FieldSize(street)
                + StreamCodec.utf16FieldSize(city)
                + StreamCodec.utf16Size(64);
    }

    @Override
    public final int receiveRequest(ByteChannel h) throws IOException
    {
        street = StreamCodec.readUtf16String(h);
        city = StreamCodec.readUtf16String(h);
        postalCode = StreamCodec.readFixedUtf16(h, 64);

        // Returning available() after the three reads makes the reported size match what send
        // would write for the same values.
        return available();
    }

    @Override
    public final void send(ByteChannel h) throws IOException
    {
        StreamCodec.writeUtf16String(h, street);
        StreamCodec.writeUtf16String(h, city);
        // The width 64 must match the 64 passed to readFixedUtf16 in receiveRequest, or the two
        // sides would disagree on where the field ends.
        StreamCodec.writeFixedUtf16(h, postalCode, 64);
    }
}
