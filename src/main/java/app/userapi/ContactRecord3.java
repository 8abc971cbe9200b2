/*
 * Moves four name strings and a trailing unsigned 32-bit version through a ByteChannel. The
 * private suffix and version have no accessors, so only this encoding reads or sets them.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class ContactRecord3 implements PacketIO {
    private String suffix;
    public String middleName;
    public String lastName;
    private long version;
    public String firstName;

    @Override
    public final int available() {
        int total = 0;
        total += StreamCodec.utf16FieldSize(firstName);
        total += StreamCodec.utf16FieldSize(lastName);
        total += StreamCodec.utf16FieldSize(middleName);
        total += StreamCodec.utf16FieldSize(suffix);
        // version is the last slot in every pass, so it is sized, written and read after all four
        // strings.
        total += StreamCodec.uint32Size();
        return total;
    }

    @Override
    public final void send(ByteChannel channels) throws IOException {
        StreamCodec.writeUtf16String(channels, firstName);
        StreamCodec.writeUtf16String(channels, lastName);
        StreamCodec.writeUtf16String(channels, middleName);
        StreamCodec.writeUtf16String(channels, suffix);
        StreamCodec.writeUInt32(channels, version);
    }

    @Override
    public final int receive(ByteChannel channels) throws IOException {
        firstName = StreamCodec.readUtf16String(channels);
        lastName = StreamCodec.readUtf16String(channels);
        middleName = StreamCodec.readUtf16String(channels);
        suffix = StreamCodec.readUtf16String(channels);
        // readUInt32 yields a long, which is why version is a long even though it travels as 32
        // bits.
        version = StreamCodec.readUInt32(channels);
        return available();
    }
}
