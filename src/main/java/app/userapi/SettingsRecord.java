/*
 * Reads and writes one settings item whose fixed part is followed by a UTF-16 path. receive
 * returns available(), which includes the size of the path just read.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

import java.io.IOException;

/**
 * A fixed-layout item with two padded ASCII fields of 10 and 8 bytes, followed by one long and two
 * uint32 values, then the local storage path as a string.
 */
public final class SettingsRecord implements PacketIO {

    public String hostName;
    public String portName;
    /**
     * Declaration order is not wire order: on the wire timeoutA comes first, then selected, then
     * retryCount.
     */
    public long retryCount;
    public long timeoutA;
    public long selected;

    public String localStoragePath;

    @Override
    public int available() {
        int longbytes = 0;
        // The widths 10 and 8 must stay equal to the ones passed to readAsciiString and
        // writeAsciiString, or the computed size and the stream disagree.
        longbytes += StreamCodec.asciiFieldSize(hostName, 10);
        longbytes += StreamCodec.asciiFieldSize(portName, 8);
        longbytes += StreamCodec.longSize();
        longbytes += StreamCodec.intSize();
        longbytes += StreamCodec.intSize();
        return longbytes
                + StreamCodec.utf16FieldSize(localStoragePath);
    }

    @Override
    public int receive(ByteChannel in) throws IOException {
        hostName = StreamCodec.readAsciiString(in, 10);
        portName = StreamCodec.readAsciiString(in, 8);
        timeoutA = StreamCodec.readLong(in);
        selected = StreamCodec.readUInt32(in);
        retryCount = StreamCodec.readUInt32(in);
        // The path is read last, so its length shifts no other field.
        localStoragePath = StreamCodec.readUtf16String(in);
        return available();
    }

    @Override
    public void send(ByteChannel out) throws IOException {
        StreamCodec.writeAsciiString(out, hostName, 10);
        StreamCodec.writeAsciiString(out, portName, 8);
        StreamCodec.writeLong(out, timeoutA);
        StreamCodec.writeUInt32(out, selected);
        StreamCodec.writeUInt32(out, retryCount);
        StreamCodec.writeUtf16String(out, localStoragePath);
    }
}
