/*
 * Sends a transfer request of three unsigned 32-bit numbers (amount, fee, timestamp) and a UTF-16
 * reference, kept in the same order by receiveRequest, available and send. The response header is
 * empty, so receive consumes nothing and returns 0. Response items are SettingsRecord. The
 * RequestFlags built here take indexes 0 to 4.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class TransferRecord extends Request {

	public static final int TXT_COMMAND = 3;
    public static final int TXT_ID = 0xFFE;

	public static final RequestFlags KIND_ALPHA = new RequestFlags(0, true, false, true, false);

    public static final RequestFlags KIND_BETA = new RequestFlags(1, true, false, false, true);
	public static final RequestFlags KIND_GAMMA = new RequestFlags(2, true, false, false, true);

    static {
        new RequestFlags(3, true, false, false, true);
    }

    public static final RequestFlags KIND_EPSILON = new RequestFlags(4, true, false, false, true);

    /**
     * Held in long so the full unsigned 32-bit range read by readUInt32 fits.
     */
    public long amount;
    public long fee;
    public long timestamp;
    public String reference;

    @Override
	public int receiveRequest(final ByteChannel ch) throws IOException {
		amount = StreamCodec.readUInt32(ch);
		fee = StreamCodec.readUInt32(ch);
		timestamp = StreamCodec.readUInt32(ch);
		reference = StreamCodec.readUtf16String(ch);
        // Returns the size recomputed from the decoded values, so the reference's length drives
        // the total.
        return available();
	}

	@Override
	public int available() {
		int length = 0;
		length += StreamCodec.uInt32Size();
		length += StreamCodec.uInt32Size();
		length += StreamCodec.uInt32Size();
		length += StreamCodec.utf16FieldSize(reference);
		return length;
	}

	@Override
	public PacketIO createItem() {
		return new SettingsRecord();
	}

	@Override
	public int receive(final ByteChannel ch) {
		return 0;
	}
    
    @Override
	public void send(final ByteChannel ch) throws IOException {
		StreamCodec.writeUInt32(ch, amount);
		StreamCodec.writeUInt32(ch, fee);
		StreamCodec.writeUInt32(ch, timestamp);
		StreamCodec.writeUtf16String(ch, reference);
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
