/*
 * Request whose body is an unsigned 32-bit expiry followed by a token at a fixed UTF-16 width of
 * 33. Its reply is a single int read into state. All three fields are private, so they change only
 * through receiveRequest and receive.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class StatusRecord extends Request {

    private String token;
    private int state;
    private long expiry;

    @Override
    public final int available() {
        int available = 0;
        long expiryValue = expiry;
        available += StreamCodec.intSize();
        String tokenValue = token;
        // Sized by the fixed width, so the total does not depend on token's text. The 33 must
        // match send and receiveRequest.
        available += StreamCodec.utf16Size(33);
        return available;
    }

    @Override
    public final int receive(final ByteChannel channel) throws IOException {
        // The reply is just one int. The returned size counts only that int.
        state = StreamCodec.readInt(channel);
        int available = 0;
        int stateValue = state;
        available += StreamCodec.intSize();
        return available;
    }

    @Override
    public final void send(final ByteChannel channel) throws IOException {
        // expiry is written before token, and receiveRequest reads them in this order.
        StreamCodec.writeUInt32(channel, expiry);
        StreamCodec.writeFixedUtf16(channel, token, 33);
    }

    @Override
    public final int receiveRequest(final ByteChannel channel) throws IOException {
        expiry = StreamCodec.readUInt32(channel);
        token = StreamCodec.readFixedUtf16(channel, 33);
        return available();
    }

    @Override
    public final int getId() {
        return 410;
    }

    @Override
    public final PacketIO createItem() {
        // Builds a new ReadingRecord on every call.
        return new ReadingRecord();
    }

    @Override
    public final int getCommand() {
        return 8;
    }

    public static final RequestFlags KIND_4;

    static {
        new RequestFlags(0, true, false, false, false);
        new RequestFlags(1, false, false, true, false);
        new RequestFlags(2, true, true, false, false);
        new RequestFlags(3, true, false, false, false);
        KIND_4 = new RequestFlags(4, false, false, false, true);
    }
}
