/*
 * Requests a batch with four unsigned 32-bit fields and receives a one-field header holding a
 * checksum, followed by items decoded as UserProfile8. Request fields are read, sized and written
 * in one order: id, start, event count, end. getItem exposes the stored response items typed as
 * UserProfile8, matching what createItem produces.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class EventBatch extends Request {

	public static final int TXT_COMMAND = 9;
    public static final int TXT_ID = 0x1B4;
    public static final RequestFlags KIND_HEAD = new RequestFlags(0, true, true, false,false);
    public static final RequestFlags KIND_BODY = new RequestFlags(1, false, false, true, false);
    public static final RequestFlags KIND_TAIL = new RequestFlags(2, false, false, false, true);

    public long batchId;
    public long batchStart;
    /**
     * Private, so it is set only by receiveRequest and written by send; no getter exposes it.
     */
    private long eventCount;
    public long batchEnd;
    private long checksum;

    @Override
	public int receiveRequest(final ByteChannel ch) throws IOException {
		batchId = StreamCodec.readUInt32(ch);
		batchStart = StreamCodec.readUInt32(ch);
        eventCount = StreamCodec.readUInt32(ch);
        batchEnd = StreamCodec.readUInt32(ch);
		return available();
	}

    @Override
	public int available() {
		// Fixed size of four uInt32 fields, independent of the field values.
		int length = 0;
		length += StreamCodec.uInt32Size();
		length += StreamCodec.uInt32Size();
        length += StreamCodec.uInt32Size();
        length += StreamCodec.uInt32Size();
		return length;
	}

	@Override
	public PacketIO createItem() {
		return new UserProfile8();
	}

	@Override
	public int receive(final ByteChannel ch) throws IOException {
        // The header is a single uInt32; the returned length counts just that field.
        checksum = StreamCodec.readUInt32(ch);
		int length = 0;
		length += StreamCodec.uInt32Size();
		return length;
	}
    
    @Override
	public void send(final ByteChannel ch) throws IOException {
		StreamCodec.writeUInt32(ch, batchId);
		StreamCodec.writeUInt32(ch, batchStart);
		StreamCodec.writeUInt32(ch, eventCount);
		StreamCodec.writeUInt32(ch, batchEnd);
	}

    @Override
    public int getCommand() {
        return TXT_COMMAND;
    }

    @Override
    public int getId() {
        return TXT_ID;
    }

    /**
     * The cast holds only while every entry in responseItems is a UserProfile8, as createItem
     * builds; index must refer to an item already stored.
     */
    public UserProfile8 getItem(final int index) {
        return (UserProfile8) responseItems.get(index);
    }

}
