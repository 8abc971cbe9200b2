/*
 * Carries five strings as consecutive UTF-16 fields in the order street, city, state, zip,
 * country; available, send and receive each walk that order, which is not the declaration order.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class AddressRecord4 implements PacketIO {
    public String state;
    private String country;
    public String city;
    private String zip;
    private String street;

    @Override
    public final int available() {
        int total = 0;
        // Each string adds its own encoded size, so the total changes with the current text of
        // every field.
        total += StreamCodec.utf16FieldSize(street);
        total += StreamCodec.utf16FieldSize(city);
        total += StreamCodec.utf16FieldSize(state);
        total += StreamCodec.utf16FieldSize(zip);
        total += StreamCodec.utf16FieldSize(country);
        return total;
    }

    @Override
    public final void send(ByteChannel channels) throws IOException {
        StreamCodec.writeUtf16String(channels, street);
        StreamCodec.writeUtf16String(channels, city);
        StreamCodec.writeUtf16String(channels, state);
        StreamCodec.writeUtf16String(channels, zip);
        StreamCodec.writeUtf16String(channels, country);
    }

    @Override
    public final int receive(ByteChannel channels) throws IOException {
        // The read order must mirror send exactly; swapping two lines would put one field's text
        // into another without any error, since all five share one encoding.
        street = StreamCodec.readUtf16String(channels);
        city = StreamCodec.readUtf16String(channels);
        state = StreamCodec.readUtf16String(channels);
        zip = StreamCodec.readUtf16String(channels);
        country = StreamCodec.readUtf16String(channels);
        return available();
    }
}
