/*
 * Request carrying one unsigned 32-bit value: send writes it, receiveRequest reads it, and
 * available sizes it as a single intSize. Nine flag sets are declared with codes 0 to 8. receive
 * reports an empty reply body, and response items are AccountRecord7 objects.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

import java.io.IOException;

public final class KindRecord extends Request
{
    public static final RequestFlags KIND_A = new RequestFlags(0, false, false, true, true);
    public static final RequestFlags KIND_B = new RequestFlags(1, true, false, false, false);
    public static final RequestFlags KIND_C = new RequestFlags(2, false, false, true, false);
    public static final RequestFlags KIND_D = new RequestFlags(3, true, false, false, true);

    /**
     * Stored as long so the unsigned 32-bit range read by readUInt32 stays non-negative.
     */
    public long value;


    /**
     * This flag set and the four below it continue the codes from 4 to 8, so each flag set in this
     * class has a distinct code.
     */
    public static final RequestFlags COMMAND_GET = new RequestFlags(4, true, false, false, true);

    public static final RequestFlags KIND_ADD = new RequestFlags(5, true, false, true, false);

    public static final RequestFlags KIND_DELETE = new RequestFlags(6, true, false, false, false);

    public static final RequestFlags KIND_LIST = new RequestFlags(7, true, false, false, true);

    public static final RequestFlags KIND_UPDATE = new RequestFlags(8, true, false, true, false);

    @Override public final int getCommand() { return 4; }
    @Override public final int getId() { return 4256; }
    @Override public final PacketIO createItem() { return new AccountRecord7(); }

    @Override
    public final int receiveRequest(ByteChannel h) throws IOException
    {
        value = StreamCodec.readUInt32(h);

        // Returns the fixed size, one intSize, which is also the amount just read for this layout.
        return available();
    }

    @Override
    public final int available()
    {
        return StreamCodec.intSize();
    }


    @Override
    public final int receive(ByteChannel h) { return 0; }

    @Override
    public final void send(ByteChannel h) throws IOException
    {
        // The only field on the wire, so send, receiveRequest and available each deal with exactly
        // one intSize value.
        StreamCodec.writeUInt32(h, value);
    }
}
