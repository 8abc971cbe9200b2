/*
 * Holds an account id followed by five strings for login and customer details as a PacketIO
 * packet. send writes them to a ByteChannel, receive reads them back in the same order, and
 * available sums their encoded sizes from the current values.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Wire order is accountId, username, password, token, customerName, note; send and receive must stay in step.
 */
public final class Credentials implements PacketIO {
    /**
     * Sent as an unsigned 32-bit value; within this class only receive sets it, and values outside
     * 0 to 4294967295 cannot round-trip.
     */
    private long accountId;
    public String username;
    public String password;
    public String token;

    public String customerName;
    public String note;

    @Override
    public final int available() {
        int c = 0;
        // This first slot is accountId, sized with intSize even though send writes it with
        // writeUInt32.
        c += (StreamCodec.intSize());
        // 用户名
        c += (StreamCodec.utf16FieldSize(username));
        c += (StreamCodec.utf16FieldSize(password));
        c += (StreamCodec.utf16FieldSize(token));
        return c
                + StreamCodec.utf16FieldSize(customerName)
                + StreamCodec.utf16FieldSize(note);
    }

    @Override
    public final void send(ByteChannel stream) throws IOException {
        StreamCodec.writeUInt32(stream, accountId);
        StreamCodec.writeUtf16String(stream, username);
        StreamCodec.writeUtf16String(stream, password);
        StreamCodec.writeUtf16String(stream, token);
        StreamCodec.writeUtf16String(stream, customerName);
        StreamCodec.writeUtf16String(stream, note);
    }

    @Override
    public final int receive(ByteChannel stream) throws IOException {
        accountId = StreamCodec.readUInt32(stream);
        username = StreamCodec.readUtf16String(stream);
        password = StreamCodec.readUtf16String(stream);
        token = StreamCodec.readUtf16String(stream);
        customerName = StreamCodec.readUtf16String(stream);
        note = StreamCodec.readUtf16String(stream);
        // Size recomputed from the strings just decoded, not counted from the stream.
        return available();
    }
}
