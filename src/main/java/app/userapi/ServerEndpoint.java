package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Endpoint record. filter is the only bounded string, at 8, and all long fields are sent as unsigned
 * 32-bit.
 */
public final class ServerEndpoint implements PacketIO {
    public String path;
    public long sequence;
    public long window;
    public int kind;
    public long timeout;
    public String scheme;
    public String realm;
    public String token;
    public long nonce;
    public String filter;
    public String digest;
    public long issuedAt;

    // Encoded size of all fields.
    @Override
    public final int available() {
        // Mirrors send term for term. Only filter uses the bounded sizing call, with the same bound
        // of 8 that send and receive use.
        int total = 0;
        total = total + StreamCodec.utf16FieldSize(path);
        total = total + StreamCodec.uint32Size();
        total = total + StreamCodec.uint32Size();
        total = total + StreamCodec.intSize();
        total = total + StreamCodec.uint32Size();
        total = total + StreamCodec.utf16FieldSize(scheme);
        total = total + StreamCodec.utf16FieldSize(realm);
        total = total + StreamCodec.utf16FieldSize(token);
        total = total + StreamCodec.uint32Size();
        // Changing this bound of 8 without changing the matching write and read calls breaks the
        // layout.
        total = total + StreamCodec.utf16FieldSizeBounded(filter, 8);
        total = total + StreamCodec.utf16FieldSize(digest);
        total = total + StreamCodec.uint32Size();
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws java.io.IOException {
        // The write order is the wire layout. kind is the only signed int.
        StreamCodec.writeUtf16String(ch, path);
        StreamCodec.writeUInt32(ch, sequence);
        StreamCodec.writeUInt32(ch, window);
        StreamCodec.writeInt(ch, kind);
        StreamCodec.writeUInt32(ch, timeout);
        StreamCodec.writeUtf16String(ch, scheme);
        StreamCodec.writeUtf16String(ch, realm);
        StreamCodec.writeUtf16String(ch, token);
        StreamCodec.writeUInt32(ch, nonce);
        // Bounded to 8, matching the sizing and receive methods.
        StreamCodec.writeUtf16Bounded(ch, filter, 8);
        StreamCodec.writeUtf16String(ch, digest);
        StreamCodec.writeUInt32(ch, issuedAt);
    }

    @Override
    public final int receive(ByteChannel ch) throws java.io.IOException {
        // Reads back in the order written. A shift anywhere misaligns every later field, including
        // digest and issuedAt.
        path = StreamCodec.readUtf16String(ch);
        sequence = StreamCodec.readUInt32(ch);
        window = StreamCodec.readUInt32(ch);
        kind = StreamCodec.readInt(ch);
        timeout = StreamCodec.readUInt32(ch);
        scheme = StreamCodec.readUtf16String(ch);
        realm = StreamCodec.readUtf16String(ch);
        token = StreamCodec.readUtf16String(ch);
        nonce = StreamCodec.readUInt32(ch);
        filter = StreamCodec.readUtf16Bounded(ch, 8);
        digest = StreamCodec.readUtf16String(ch);
        issuedAt = StreamCodec.readUInt32(ch);
        // Returns the size derived from the decoded values.
        return available();
    }
}
