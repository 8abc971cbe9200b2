/*
 * Request with no body in either direction: every size method returns 0 and send writes nothing,
 * so only the command, id and item type set it apart. Response items come back as DeviceRecord3
 * objects, reached through getItem.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;

public final class EmptyListRecord extends Request
{
    /**
     * The only flag set declared for this request, with code 0.
     */
    public static final RequestFlags KIND_EMPTY = new RequestFlags(0, false, false, false, true);

    @Override public final int getCommand() { return 3; }
    @Override public final int getId() { return 4938; }
    @Override public final PacketIO createItem() { return new DeviceRecord3(); }

    @Override
    public final int receiveRequest(ByteChannel h)
    {
        return 0;
    }

    @Override
    public final int receive(ByteChannel h) { return 0; }

    @Override
    public final int available()
    {
        return 0;
    }

    @Override
    public final void send(ByteChannel h)
    {
    }

    /**
     * Returns the response item at index i, so this throws if the index is outside the
     * response list.
     */
    public final DeviceRecord3 getItem(int i) { return (DeviceRecord3)responseItems.get(i); }
}
