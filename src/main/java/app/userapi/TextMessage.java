/*
 * Sends title and body as UTF-16 strings followed by the unsigned 32-bit optionFlags, decodes them
 * in the same order, and size sums those three fields. readSize reads a signed int into priority,
 * which write never sends, and returns 4. Reply items are built as AddressRecord3.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class TextMessage extends Request {

    public String title;

    public String body;

    public long optionFlags;

    public int priority;

    public static final RequestFlags DESCRIPTOR = new RequestFlags(0x00000000, true, true, false, false);

    @Override
    public final int readSize(ByteChannel buffer) throws IOException {
        // The booleanSize result is discarded; the returned 4 is fixed and does not follow it.
        priority = StreamCodec.readInt(buffer);
        StreamCodec.booleanSize();
        return 4;
    }

    @Override
    public final int receiveRequest(ByteChannel buffer) throws IOException {
        title = StreamCodec.readUtf16String(buffer);
        body = StreamCodec.readUtf16String(buffer);
        optionFlags = StreamCodec.readUInt32(buffer);
        return size();
    }

    @Override
    public final int size() {
        var length = 0;
        // Depends on the string contents, so the result changes whenever title or body changes;
        // optionFlags adds one intSize.
        length += StreamCodec.utf16FieldSize(title);
        length += StreamCodec.utf16FieldSize(body);
        length += StreamCodec.intSize();
        return length;
    }

    @Override
    public final PacketIO createItem() {
        return new AddressRecord3();
    }

    @Override
    public final void write(ByteChannel buffer) throws IOException {
        StreamCodec.writeUtf16String(buffer, title);
        StreamCodec.writeUtf16String(buffer, body);
        StreamCodec.writeUInt32(buffer, optionFlags);
    }

    @Override
    public final int getCommand() {
        return 3;
    }

    @Override
    public final int getId() {
        return 438;
    }
}
