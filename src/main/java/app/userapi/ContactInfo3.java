/*
 * Serializes three name/id pairs, each a UTF-16 string followed by an unsigned 32-bit id, written
 * and read as the first, second and third pair in turn. The declaration order does not matter: the
 * wire order lives in send and receive, and available sizes the same six slots.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class ContactInfo3 implements PacketIO {
    public long secondId;
    public String firstName;
    public String secondName;
    public long thirdId;
    public String thirdName;
    public long firstId;

    @Override
    public final int available() {
        int total = 0;
        total += StreamCodec.utf16FieldSize(firstName);
        // Each longUSize sizes the id that follows a name; the three calls pair up with the three
        // writeUInt32 calls in send.
        total += StreamCodec.longUSize();
        total += StreamCodec.utf16FieldSize(secondName);
        total += StreamCodec.longUSize();
        total += StreamCodec.utf16FieldSize(thirdName);
        total += StreamCodec.longUSize();
        return total;
    }

    @Override
    public final void send(ByteChannel channels) throws IOException {
        StreamCodec.writeUtf16String(channels, firstName);
        StreamCodec.writeUInt32(channels, firstId);
        StreamCodec.writeUtf16String(channels, secondName);
        StreamCodec.writeUInt32(channels, secondId);
        StreamCodec.writeUtf16String(channels, thirdName);
        StreamCodec.writeUInt32(channels, thirdId);
    }

    @Override
    public final int receive(ByteChannel channels) throws IOException {
        firstName = StreamCodec.readUtf16String(channels);
        firstId = StreamCodec.readUInt32(channels);
        secondName = StreamCodec.readUtf16String(channels);
        secondId = StreamCodec.readUInt32(channels);
        thirdName = StreamCodec.readUtf16String(channels);
        thirdId = StreamCodec.readUInt32(channels);
        // Returns the encoded size recomputed from the decoded values rather than counted from the
        // channel.
        return available();
    }
}
