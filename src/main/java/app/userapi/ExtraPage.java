/*
 * Describes one request message whose fields are written to a ByteChannel by send in a fixed
 * order, read back by receiveRequest in that same order, and sized by available in that order too,
 * so the three methods must change together. No response fields are decoded here: receive reads
 * nothing and returns 0. Each response item is built by createItem as a ComponentRecord and can be
 * fetched through getEntry.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class ExtraPage extends Request {
	
	public String code;
	public String label;
	public String description;
	public String owner;
	public int count;
	public String note;
	public int rating;
	public long amount;
	public int sequence;
	public long timestamp;
	
	public static final RequestFlags KIND_ONE = new RequestFlags (0, true, false, true, true);
	public static final RequestFlags KIND_TWO = new RequestFlags (1, true, false, false, true);
	
	public static final RequestFlags KIND_THREE = new RequestFlags (2, true, false, false, true);
	
	public static final RequestFlags KIND_FOUR = new RequestFlags (3, true, false, false, true);
	public static final RequestFlags KIND_FIVE = new RequestFlags (4, true, false, false, false);
	
	@Override
	public final int available()
	{
		int avail = 0;
		avail += StreamCodec.utf16FieldSize(code);
		// The label is counted at a fixed length of 33, not from its content, to match the
		// fixed-width write of label in send. The other strings are sized from their values, three
		// of them with the same bounds used when writing.
		avail += StreamCodec.utf16Size(33);
		avail += StreamCodec.utf16FieldSizeBounded(description, 80);
		avail += StreamCodec.utf16FieldSizeBounded(owner, 50);
		avail += StreamCodec.intSize();
		avail += StreamCodec.utf16FieldSizeBounded(note, 50);
		avail += StreamCodec.intSize();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.intSize();
		
		avail += StreamCodec.uInt32Size();
		return avail;
	}
	
	@Override
	public final void send(ByteChannel channel) throws IOException
	{
		StreamCodec.writeUtf16String(channel, code);
		StreamCodec.writeFixedUtf16(channel, label, 33);
		StreamCodec.writeUtf16Bounded(channel, description, 80);
		StreamCodec.writeUtf16Bounded(channel, owner, 50);
		StreamCodec.writeInt(channel, count);
		StreamCodec.writeUtf16Bounded(channel, note, 50);
		StreamCodec.writeInt(channel, rating);
		StreamCodec.writeUInt32(channel, amount);
		StreamCodec.writeInt(channel, sequence);
		StreamCodec.writeUInt32(channel, timestamp);
	}
		
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		code = StreamCodec.readUtf16String(channel);
		label = StreamCodec.readFixedUtf16(channel, 33);
		description = StreamCodec.readUtf16Bounded(channel, 80);
		owner = StreamCodec.readUtf16Bounded(channel, 50);
		count = StreamCodec.readInt(channel);
		note = StreamCodec.readUtf16Bounded(channel, 50);
		rating = StreamCodec.readInt(channel);
		amount =  StreamCodec.readUInt32(channel);
		sequence = StreamCodec.readInt(channel);
		timestamp =  StreamCodec.readUInt32(channel);
		
		// The count is recomputed from the fields just decoded, so it reports the size of those
		// values rather than a tally kept while reading.
		return available();
	}
	
	@Override
	public final int receive(ByteChannel channel) {
		return 0;
	}
	
	@Override
	public final int getCommand() {
		return 20;
	}
	
	public final ComponentRecord getEntry(int aammand)
	{
		// Returns the first response item cast to ComponentRecord whatever argument is passed,
		// since the argument does not pick an item.
		return (ComponentRecord)responseItems.get(0);
	}

	@Override
	public final int getId() {
		return 0x132;
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new ComponentRecord();
	}
	
}
