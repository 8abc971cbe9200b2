/*
 * Encodes address lines, a town, a verified flag and a postcode as one packet. The wire order
 * comes from send and receive, not from the order in which the fields are declared. available sums
 * the same five parts.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class ContactDetails2 implements PacketIO {
    public String line1;
    /**
     * Declared second, but written and read fourth, after town.
     */
    public boolean verified;
    public String line2;
    public String town;
    /**
     * Private with no accessor here; within this class, only receive assigns it, so a fresh
     * instance sends whatever the codec writes for null.
     */
    private String postcode;

    @Override
    public final int available() {
        return StreamCodec.utf16FieldSize(this.line1) + StreamCodec.utf16FieldSize(this.line2) + StreamCodec.utf16FieldSize(this.town) + StreamCodec.booleanSize() + StreamCodec.utf16FieldSize(this.postcode);
    }

    @Override
    public final void send(final ByteChannel out) throws IOException {
        StreamCodec.writeUtf16String(out, this.line1);
        StreamCodec.writeUtf16String(out, this.line2);
        StreamCodec.writeUtf16String(out, this.town);
        StreamCodec.writeBoolean(out, this.verified);
        StreamCodec.writeUtf16String(out, this.postcode);
    }

    @Override
    public final int receive(final ByteChannel in) throws IOException {
        this.line1 = StreamCodec.readUtf16String(in);
        this.line2 = StreamCodec.readUtf16String(in);
        this.town = StreamCodec.readUtf16String(in);
        // Read in the same slot where send writes it, between town and postcode.
        this.verified = StreamCodec.readBoolean(in);
        this.postcode = StreamCodec.readUtf16String(in);
        return this.available();
    }
}
