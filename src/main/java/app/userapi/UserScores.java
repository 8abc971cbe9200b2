/*
 * Request carrying two unsigned 32-bit values, backupSetId then lossCount. send writes them,
 * receiveRequest reads them back in the same order, and available sizes them as two uInt32Size
 * terms. No response fields are decoded: receive returns 0, and response items are built as
 * BackupItem. Seven kinds, numbered 0 to 6, are kept as public constants.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class UserScores extends Request {
	
	public long backupSetId;
	public long lossCount;
	
	public static final RequestFlags KIND_ALPHA = new RequestFlags (0, true, false, true, false);
	public static final RequestFlags KIND_BETA = new RequestFlags (1, true, false, true, true);
	public static final RequestFlags KIND_GAMMA = new RequestFlags (2, true, false, true, false);
	public static final RequestFlags KIND_DELTA = new RequestFlags (3, true, false, true, false);
	public static final RequestFlags KIND_EPSILON = new RequestFlags (4, true, false, false, true);
	public static final RequestFlags KIND_ZETA = new RequestFlags (5, true, false, false, true);
	public static final RequestFlags KIND_ETA = new RequestFlags (6, true, false, false, true);
	
	// flags with index 7 are constructed but not kept
	static {
		// This constructor call runs once, when the class is initialised, after the seven
		// constants above have been built, because static initialisers run in textual order.
		new RequestFlags (7, true, false, true, false);
	}
	
	/**
	 * Two 32-bit unsigned values, in the order backupSetId then lossCount that send writes.
	 */
	@Override
	public final int available()
	{
		int avail = 0;
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		
		return avail;
	}
	
	@Override
	public final void send(ByteChannel channel) throws IOException {
		StreamCodec.writeUInt32(channel, backupSetId);
		StreamCodec.writeUInt32(channel, lossCount);
		
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		backupSetId = StreamCodec.readUInt32(channel);
		lossCount = StreamCodec.readUInt32(channel);
		
		// Returns the fixed total from available, which is the same whatever values were decoded.
		return available();
	}
	
	@Override
	public final int receive(ByteChannel channel) {
		return 0;
	}
	
	@Override
	public final int getCommand() {
		return 0x22;
	}
	
	@Override
	public final int getId() {
		return 0x84;
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new BackupItem();
	}
	
}
