/*
 * Sends one unsigned 32-bit sample value and receives a header holding one unsigned 32-bit time;
 * response items are SegmentRecord. available covers only the request value, so it is a constant
 * one-field size, while receive returns its own count for the header.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class MetricSample extends Request {

	public static final int TXT_COMMAND = 3;
    public static final int TXT_ID = 0x101C;
    public static final RequestFlags KIND_LOW = new RequestFlags(0, true, false, true, false);
	public static final RequestFlags KIND_MID = new RequestFlags(1, true, false, false, true);
	public static final RequestFlags KIND_HIGH = new RequestFlags(2, true, true, true, false);

	public long sampleValue;
	public long sampleTime;

    @Override
	public int receiveRequest(final ByteChannel ch) throws IOException {
		sampleValue = StreamCodec.readUInt32(ch);
        // The request is a single field, so the bytes read always equal available().
        return available();
	}

    @Override
	public int available() {
		int length = 0;
		length += StreamCodec.uInt32Size();
		return length;
	}

	@Override
	public PacketIO createItem() {
		return new SegmentRecord();
	}

    @Override
	public int receive(final ByteChannel ch) throws IOException {
		// sampleTime is set only here and is never sent by send.
		sampleTime = StreamCodec.readUInt32(ch);
		int length = 0;
		length += StreamCodec.uInt32Size();
		return length;
	}
    
    @Override
	public void send(final ByteChannel ch) throws IOException {
		StreamCodec.writeUInt32(ch, sampleValue);
	}

    @Override
    public int getCommand() {
        return TXT_COMMAND;
    }

    @Override
    public int getId() {
        return TXT_ID;
    }

}
