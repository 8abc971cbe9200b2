/*
 * Encodes a postal address as three unbounded UTF-16 strings and one uint32. zipCode sits between
 * street and city on the wire. send, receive and available all list the fields in that same order.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class AddressRecord5 implements PacketIO {
    public String street;
    /**
     * Held as a long so the full unsigned 32-bit range fits.
     */
    public long zipCode;
    public String city;
    public String country;

    @Override
    public final int available() {
        return StreamCodec.utf16FieldSize(this.street) + StreamCodec.uint32Size() + StreamCodec.utf16FieldSize(this.city) + StreamCodec.utf16FieldSize(this.country);
    }

    @Override
    public final void send(final ByteChannel out) throws IOException {
        StreamCodec.writeUtf16String(out, this.street);
        StreamCodec.writeUInt32(out, this.zipCode);
        StreamCodec.writeUtf16String(out, this.city);
        StreamCodec.writeUtf16String(out, this.country);
    }

    @Override
    public final int receive(final ByteChannel in) throws IOException {
        this.street = StreamCodec.readUtf16String(in);
        this.zipCode = StreamCodec.readUInt32(in);
        this.city = StreamCodec.readUtf16String(in);
        this.country = StreamCodec.readUtf16String(in);
        // The size is computed from the strings just read, so it depends on their decoded lengths.
        return this.available();
    }
}
