/*
 * Encodes a session record onto a ByteChannel and decodes it back through StreamCodec: send and
 * receive handle the eight fields in one fixed order, and available totals a size term per field.
 * receive returns that total, computed from the values it just read. Reads are positional, so the
 * three methods must change together.
 */
package app.userapi;

import static ds.api.abstractapi.StreamCodec.*;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;

public final class SessionRecord3 implements PacketIO {

    /**
     * Private and assigned only in receive, so a fresh instance sends 0.
     */
    private long batchId;
    public String keyName;
    public String valueText;
    public long ttl;
    public Date startDate;
    public Date endDate;
    public long amount;
    public boolean enabled;

    public SessionRecord3() {
    }

    @Override
    public final int available() {
        long longBatchId = batchId;
        int iAvailable = intSize();
        int iAvailable2 = iAvailable + utf16FieldSize(keyName);
        int iAvailable3 = iAvailable2 + utf16FieldSize(valueText);
        long longTtl = ttl;
        int iAvailable4 = iAvailable3 + longSize();
        Date dateStartDate = startDate;
        int iAvailable5 = iAvailable4 + floatSize();
        Date dateEndDate = endDate;
        int iAvailable6 = iAvailable5 + floatSize();
        long longAmount = amount;
        int iAvailable7 = iAvailable6 + intSize();
        boolean booleanIsEnabled = enabled;
        // Every term except the two string sizes comes from a no-argument helper, so the result
        // varies only with keyName and valueText.
        return iAvailable7 + dateSize();
    }

    @Override
    public final void send(ByteChannel channel) throws IOException {
        writeUInt32(channel, batchId);
        writeUtf16String(channel, keyName);
        writeUtf16String(channel, valueText);
        writeLong(channel, ttl);
        writeDate(channel, startDate);
        writeDate(channel, endDate);
        writeUInt32(channel, amount);
        writeBoolean(channel, enabled);
    }

    @Override
    public final int receive(ByteChannel channel) throws IOException {
        // Assignments happen as each read completes; if one throws, leading fields are already
        // replaced and trailing ones keep their old values.
        batchId = readUInt32(channel);
        keyName = readUtf16String(channel);
        valueText = readUtf16String(channel);
        ttl = readLong(channel);
        startDate = readDate(channel);
        endDate = readDate(channel);
        amount = readUInt32(channel);
        enabled = readBoolean(channel);
        return available();
    }

}
