/*
 * Carries three unsigned 32-bit times: send writes created, modified and expiry in that order, and
 * receiveRequest reads them back in the same order. available reports one intSize for each.
 * receive reads nothing and reports 0 bytes, and createItem supplies SessionInfo3 objects for
 * response items.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

import java.io.IOException;

public final class CounterRecord2 extends Request
{
    public static final RequestFlags KIND_A = new RequestFlags(0, true, false, true, false);
    public static final RequestFlags KIND_B = new RequestFlags(1, true, false, true, false);
    public static final RequestFlags KIND_C = new RequestFlags(2, true, false, false, true);
    public static final RequestFlags KIND_D = new RequestFlags(3, true, false, false, true);

    /**
     * Held as long so the full unsigned 32-bit range read by readUInt32, 0 to 4294967295, stays
     * non-negative.
     */
    public long createdTime;
    public long modifiedTime;
    public long expiryTime;

    @Override public final int getCommand() { return 2; }
    @Override public final int getId() { return 4632; }
    @Override public final PacketIO createItem() { return new SessionInfo3(); }

    @Override
    public final int receiveRequest(ByteChannel h) throws IOException
    {
        createdTime = StreamCodec.readUInt32(h);
        modifiedTime = StreamCodec.readUInt32(h);
        expiryTime = StreamCodec.readUInt32(h);

        return available();
    }

    @Override
    public final int available()
    {
        // Each unsigned 32-bit field counts as one intSize, so the total is 3 × intSize whatever
        // the values are.
        return StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.intSize();
    }

    @Override
    public final int receive(ByteChannel h) { return 0; }

    @Override
    public final void send(ByteChannel h) throws IOException
    {
        // The write order must match receiveRequest. All three fields have the same width, so
        // swapping two writes would swap the timestamps on decode without any error.
        StreamCodec.writeUInt32(h, createdTime);
        StreamCodec.writeUInt32(h, modifiedTime);
        StreamCodec.writeUInt32(h, expiryTime);
    }
}
