/*
 * Moves three strings and one flags value across a ByteChannel through StreamCodec, with
 * available, send and receive each handling the fields in one shared order.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Three unbounded strings followed by an unsigned 32-bit fileTypeFlags (1 log, 2 data).
 */
public final class PersonName implements PacketIO {
    public String firstName;
    public String middleName;
    public String lastName;
    public long fileTypeFlags;

    // Encoded size of all fields.
    @Override
    public final int available() {
        // The three string terms depend on the current string values, so the total has to be
        // recomputed after any of them changes.
        int total = 0;
        total = total + StreamCodec.utf16FieldSize(firstName);
        total = total + StreamCodec.utf16FieldSize(middleName);
        total = total + StreamCodec.utf16FieldSize(lastName);
        total = total + StreamCodec.uint32Size();
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws java.io.IOException {
        // receive reads the fields back in exactly this order, so the position of each call is
        // what links the bytes to a field.
        StreamCodec.writeUtf16String(ch, firstName);
        StreamCodec.writeUtf16String(ch, middleName);
        StreamCodec.writeUtf16String(ch, lastName);
        StreamCodec.writeUInt32(ch, fileTypeFlags);
    }

    @Override
    public final int receive(ByteChannel ch) throws java.io.IOException {
        firstName = StreamCodec.readUtf16String(ch);
        middleName = StreamCodec.readUtf16String(ch);
        lastName = StreamCodec.readUtf16String(ch);
        fileTypeFlags = StreamCodec.readUInt32(ch);
        // Returns the size recomputed from the strings and flags just read.
        return available();
    }
}
