/*
 * Encodes and decodes a session record over a ByteChannel with StreamCodec, walking its fields in
 * one fixed order in available, send and receive. Strings come in three forms: unbounded,
 * length-bounded (deviceName and locale at 50, clientIp at 32) and one fixed slot of 33 for
 * region. The same limit must be passed in all three methods. receive returns available() over the
 * values it has just read.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class SessionInfo implements PacketIO {
    
    /**
     * startTime, endTime, lastAccess and expiry are private longs carried as unsigned 32-bit
     * values; only receive sets them.
     */
    private long startTime;

    private long endTime;

    public String sessionId;

    public String deviceName;

    private long lastAccess;

    private long expiry;

    public String clientIp;

    public String userAgent;

    public long sequence;

    public String locale;

    private String region;

    public String referrer;

    /**
     * flags and counter are private and, unlike the other numeric fields, go through
     * writeLong/readLong and longSize.
     */
    private long flags;

    private long counter;

    private String nonce;

    public long version;


    /**
     * serverName and shareName are the last two fields on the wire. available adds their sizes in
     * its return expression.
     */
    public String serverName;
    public String shareName;

    @Override
    public final int available() {
        int offset = 0;
        // sizes of startTime and endTime are counted as a fixed 8
        StreamCodec.uint32Size();
        StreamCodec.uint32Size();
        // The two uint32Size() calls above are discarded, and both time fields are counted as a
        // literal 8. That figure must equal twice the unsigned 32-bit size, or the total will not
        // match what send writes.
        offset += 8;
        offset += StreamCodec.utf16FieldSize(sessionId);
        offset += StreamCodec.utf16FieldSizeBounded(deviceName, 50);
        offset += StreamCodec.uint32Size();
        offset += StreamCodec.uint32Size();
        offset += StreamCodec.utf16FieldSizeBounded(clientIp, 32);
        offset += StreamCodec.utf16FieldSize(userAgent);
        offset += StreamCodec.uint32Size();
        offset += StreamCodec.utf16FieldSizeBounded(locale, 50);
        // Sized from the slot length 33, not from region's value, so this term does not change
        // with region's content.
        offset += StreamCodec.utf16Size(33); // fixed-size string
        offset += StreamCodec.utf16FieldSize(referrer);
        offset += StreamCodec.longSize();
        offset += StreamCodec.longSize();
        offset += StreamCodec.utf16FieldSize(nonce);
        offset += StreamCodec.uint32Size();
        return offset
                + StreamCodec.utf16FieldSize(serverName)
                + StreamCodec.utf16FieldSize(shareName);
    }

    @Override
    public final void send(ByteChannel channel) throws IOException  {
        StreamCodec.writeUInt32(channel, this.startTime);
        StreamCodec.writeUInt32(channel, this.endTime);
        StreamCodec.writeUtf16String(channel, this.sessionId);
        StreamCodec.writeUtf16Bounded(channel, this.deviceName, 50);
        StreamCodec.writeUInt32(channel, this.lastAccess);
        StreamCodec.writeUInt32(channel, this.expiry);
        StreamCodec.writeUtf16Bounded(channel, this.clientIp, 32);
        StreamCodec.writeUtf16String(channel, this.userAgent);
        StreamCodec.writeUInt32(channel, this.sequence);
        StreamCodec.writeUtf16Bounded(channel, this.locale, 50);
        // region is always written into the 33 slot, and readFixedUtf16 with the same 33 reads it
        // back.
        StreamCodec.writeFixedUtf16(channel, this.region, 33);
        StreamCodec.writeUtf16String(channel, this.referrer);
        StreamCodec.writeLong(channel, this.flags);
        StreamCodec.writeLong(channel, this.counter);
        StreamCodec.writeUtf16String(channel, this.nonce);
        StreamCodec.writeUInt32(channel, this.version);
        StreamCodec.writeUtf16String(channel, serverName);
        StreamCodec.writeUtf16String(channel, shareName);
    }

    @Override
    public final int receive(ByteChannel channel) throws IOException {
        this.startTime = StreamCodec.readUInt32(channel);
        this.endTime = StreamCodec.readUInt32(channel);
        this.sessionId = StreamCodec.readUtf16String(channel);
        this.deviceName = StreamCodec.readUtf16Bounded(channel, 50);
        this.lastAccess = StreamCodec.readUInt32(channel);
        this.expiry = StreamCodec.readUInt32(channel);
        this.clientIp = StreamCodec.readUtf16Bounded(channel, 32);
        this.userAgent = StreamCodec.readUtf16String(channel);
        this.sequence = StreamCodec.readUInt32(channel);
        this.locale = StreamCodec.readUtf16Bounded(channel, 50);
        this.region = StreamCodec.readFixedUtf16(channel, 33);
        this.referrer = StreamCodec.readUtf16String(channel);
        this.flags = StreamCodec.readLong(channel);
        this.counter = StreamCodec.readLong(channel);
        this.nonce = StreamCodec.readUtf16String(channel);
        this.version = StreamCodec.readUInt32(channel);
        serverName = StreamCodec.readUtf16String(channel);
        shareName = StreamCodec.readUtf16String(channel);
        // Example: changing only userAgent changes just its utf16FieldSize term. Every fixed and
        // slot term, including the 8 for the two times, stays the same.
        return available();
    }
}
