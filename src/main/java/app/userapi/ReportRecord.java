package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Every field is private and set only by receive; the wire order is code, two dates, amounts and
 * counts, owner, status and priority level, total.
 */
public final class ReportRecord implements PacketIO
{
	private String code;
	private Date openedDate;
	private Date closedDate;
	private long amount;
	private String owner;
	private long quantity;
	private long discount;
	private long shipping;
	private int status;
	private int priorityLevel;
	private long total;

	@Override
	public final int available()
	{
		int size =

		StreamCodec.utf16FieldSize(this.code)
				+ StreamCodec.floatSize()
				+ StreamCodec.floatSize()
				+ StreamCodec.intSize()
				+ StreamCodec.utf16FieldSize(this.owner)
				+ StreamCodec.intSize()
				+ StreamCodec.intSize()
				+ StreamCodec.intSize()
				+ StreamCodec.signedIntSize()
				+ StreamCodec.signedIntSize()
				+ StreamCodec.intSize();

		return size;
	}

	@Override
	public final void send(final ByteChannel c) throws IOException
	{
		StreamCodec.writeUtf16String(c, this.code);
		StreamCodec.writeDate(c, this.openedDate);
		StreamCodec.writeDate(c, this.closedDate);
		// Amount, quantity, discount, shipping and total are unsigned 32-bit, so negatives or
		// values over 32 bits do not round-trip.
		StreamCodec.writeUInt32(c, this.amount);
		StreamCodec.writeUtf16String(c, this.owner);
		StreamCodec.writeUInt32(c, this.quantity);
		StreamCodec.writeUInt32(c, this.discount);
		StreamCodec.writeUInt32(c, this.shipping);
		// Status and priority level are the signed values.
		StreamCodec.writeInt(c, this.status);
		StreamCodec.writeInt(c, this.priorityLevel);
		StreamCodec.writeUInt32(c, this.total);
	}

	@Override
	public final int receive(final ByteChannel c) throws IOException
	{
		this.code = StreamCodec.readUtf16String(c);
		this.openedDate = StreamCodec.readDate(c);
		this.closedDate = StreamCodec.readDate(c);
		this.amount = StreamCodec.readUInt32(c);
		this.owner = StreamCodec.readUtf16String(c);
		this.quantity = StreamCodec.readUInt32(c);
		this.discount = StreamCodec.readUInt32(c);
		this.shipping = StreamCodec.readUInt32(c);
		this.status = StreamCodec.readInt(c);
		this.priorityLevel = StreamCodec.readInt(c);
		this.total = StreamCodec.readUInt32(c);

		// The size depends on the code and owner strings just read.
		return available();
	}
}
