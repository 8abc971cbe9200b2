/*
 * Holds connection fields and moves them to and from a ByteChannel with StreamCodec helpers: send
 * writes each field in declaration order, receive reads them back in that same order, and
 * available adds one size term per field. Fields carry no tags, so the sequences must stay
 * aligned; a reordered or extra call shifts every later read.
 */
package app.userapi;

import static ds.api.abstractapi.StreamCodec.*;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;

public final class ConnectionSettings implements PacketIO {

    /**
     * Private with no setter, so a new instance sends 0 and otherwise resends whatever the last
     * receive stored.
     */
    private int flags;
    public String host;
    public String path;
    public String query;
    public String fragment;
    public long timeoutMillis;
    public boolean secure;

    public ConnectionSettings() {
    }

    @Override
    public final int available() {
        int intFlags = flags;
        int iAvailable = intSize();
        int iAvailable2 = iAvailable + utf16FieldSize(host);
        int iAvailable3 = iAvailable2 + utf16FieldSize(path);
        int iAvailable4 = iAvailable3 + utf16FieldSize(query);
        int iAvailable5 = iAvailable4 + utf16FieldSize(fragment);
        long longTimeoutMillis = timeoutMillis;
        int iAvailable6 = iAvailable5 + intSize();
        boolean booleanIsSecure = secure;
        return iAvailable6 + booleanSize();
    }

    @Override
    public final void send(ByteChannel channel) throws IOException {
        writeInt(channel, flags);
        writeUtf16String(channel, host);
        writeUtf16String(channel, path);
        writeUtf16String(channel, query);
        writeUtf16String(channel, fragment);
        writeUInt32(channel, timeoutMillis);
        writeBoolean(channel, secure);
    }

    @Override
    public final int receive(ByteChannel channel) throws IOException {
        flags = readInt(channel);
        host = readUtf16String(channel);
        path = readUtf16String(channel);
        query = readUtf16String(channel);
        fragment = readUtf16String(channel);
        timeoutMillis = readUInt32(channel);
        secure = readBoolean(channel);
        // The count is recomputed from the decoded fields, not measured from bytes taken off the
        // channel.
        return available();
    }

}
