package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Endpoint record. salt is the only bounded string, at 8, and all long fields are sent as unsigned
 * 32-bit.
 */
public final class ServerEndpoint implements PacketIO {
    public String hostName;
    public long sequence;
    public long window;
    public int retryCount;
    public long timeout;
    public String scheme;
    public String realm;
    public String token;
    public long nonce;
    public String salt;
    public String digest;
    public long issuedAt;

    // Encoded size of all fields.
    @Override
    public final int available() {
        // Mirrors send term for term. Only salt uses the bounded sizing call, with the same bound
        // of 8 that send and receive use.
        int total = 0;
        total = total + StreamCodec.utf16FieldSize(hostName);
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
        total = total + StreamCodec.utf16FieldSizeBounded(salt, 8);
        total = total + StreamCodec.utf16FieldSize(digest);
        total = total + StreamCodec.uint32Size();
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws java.io.IOException {
        // The write order is the wire layout. retryCount is the only signed int.
        StreamCodec.writeUtf16String(ch, hostName);
        StreamCodec.writeUInt32(ch, sequence);
        StreamCodec.writeUInt32(ch, window);
        StreamCodec.writeInt(ch, retryCount);
        StreamCodec.writeUInt32(ch, timeout);
        StreamCodec.writeUtf16String(ch, scheme);
        StreamCodec.writeUtf16String(ch, realm);
        StreamCodec.writeUtf16String(ch, token);
        StreamCodec.writeUInt32(ch, nonce);
        // Bounded to 8, matching the sizing and receive methods.
        StreamCodec.writeUtf16Bounded(ch, salt, 8);
        StreamCodec.writeUtf16String(ch, digest);
        StreamCodec.writeUInt32(ch, issuedAt);
    }

    @Override
    public final int receive(ByteChannel ch) throws java.io.IOException {
        // Reads back in the order written. A shift anywhere misaligns every later field, including
        // digest and issuedAt.
        hostName = StreamCodec.readUtf16String(ch);
        sequence = StreamCodec.readUInt32(ch);
        window = StreamCodec.readUInt32(ch);
        retryCount = StreamCodec.readInt(ch);
        timeout = StreamCodec.readUInt32(ch);
        scheme = StreamCodec.readUtf16String(ch);
        realm = StreamCodec.readUtf16String(ch);
        token = StreamCodec.readUtf16String(ch);
        nonce = StreamCodec.readUInt32(ch);
        salt = StreamCodec.readUtf16Bounded(ch, 8);
        digest = StreamCodec.readUtf16String(ch);
        issuedAt = StreamCodec.readUInt32(ch);
        // Returns the size derived from the decoded values.
        return available();
    }
}
