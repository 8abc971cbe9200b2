package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request listing the entries of a network path (code, a pattern such as "\\server\share\*.*") with
 * the given account details; the entries come back as DirectoryEntry items.
 */
public final class DirectoryListing extends Request {

    public static final RequestFlags REQUEST_KIND = new RequestFlags(0, true, false, false, true);

    public String code;
    public String label;
    public String description;
    public String owner;
    public int rating;

    @Override
    public final int getId() {
        return 6415;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int available() {
        int length = 0;
        length += StreamCodec.utf16FieldSize(code);
        length += StreamCodec.utf16FieldSize(label);
        length += StreamCodec.utf16FieldSize(description);
        length += StreamCodec.utf16FieldSize(owner);
        length += StreamCodec.intSize();
        return length;
    }

    @Override
    public final void send(final ByteChannel ch) throws IOException {
        StreamCodec.writeUtf16String(ch, code);
        StreamCodec.writeUtf16String(ch, label);
        StreamCodec.writeUtf16String(ch, description);
        StreamCodec.writeUtf16String(ch, owner);
        StreamCodec.writeInt(ch, rating);
    }

    @Override
    public final int receiveRequest(final ByteChannel ch) throws IOException {
        code = StreamCodec.readUtf16String(ch);
        label = StreamCodec.readUtf16String(ch);
        description = StreamCodec.readUtf16String(ch);
        owner = StreamCodec.readUtf16String(ch);
        rating = StreamCodec.readInt(ch);
        return available();
    }

    @Override
    public final int receive(final ByteChannel ch) {
        return 0;
    }

    @Override
    public final PacketIO createItem() {
        return new DirectoryEntry();
    }

}
