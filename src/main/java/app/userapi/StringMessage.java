package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request sending one UTF-16 string; the reply has no payload and counts zero bytes.
 */
public final class StringMessage extends Request {

    public static final RequestFlags FLAGS = new RequestFlags(0, true, false, false, true);
    private String text;

    public StringMessage() {
    }

    @Override
    public final int receive(ByteChannel channel) {
        return 0;
    }

    @Override
    public final int receiveRequest(ByteChannel channel) throws IOException {
        // The text is private, so it is set only here when decoding.
        text = StreamCodec.readUtf16String(channel);
        return encodedSize();
    }

    @Override
    public final int encodedSize() {
        // The size depends on the current text, so it changes after each receiveRequest.
        return StreamCodec.utf16FieldSize(text);
    }

    @Override
    public final PacketIO createItem() {
        return new ProfileDetails2();
    }

    @Override
    public final void write(ByteChannel channel) throws IOException {
        StreamCodec.writeUtf16String(channel, text);
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int getId() {
        return 4388;
    }
}
