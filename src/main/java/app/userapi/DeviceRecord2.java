package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * The serial is bounded at 50 and the model fixed at 33; those numbers appear in all three methods
 * and must stay equal.
 */
public final class DeviceRecord2 implements PacketIO
{
	public long deviceId;
	public String serial;
	public String model;
	public String firmware;
	private String vendor;
	private long lastSeen;
	public long uptime;

	@Override
	public final int available()
	{
		int size =

		StreamCodec.intSize()
				+ StreamCodec.utf16FieldSizeBounded(this.serial, 50)
				+ StreamCodec.utf16Size(33)
				+ StreamCodec.utf16FieldSize(this.firmware)
				+ StreamCodec.utf16FieldSize(this.vendor)
				+ StreamCodec.intSize()
				+ StreamCodec.intSize();

		return size;
	}

	@Override
	public final void send(final ByteChannel c) throws IOException
	{
		StreamCodec.writeUInt32(c, this.deviceId);
		StreamCodec.writeUtf16Bounded(c, this.serial, 50);
		StreamCodec.writeFixedUtf16(c, this.model, 33);
		StreamCodec.writeUtf16String(c, this.firmware);
		StreamCodec.writeUtf16String(c, this.vendor);
		// Last-seen and uptime are unsigned 32-bit values.
		StreamCodec.writeUInt32(c, this.lastSeen);
		StreamCodec.writeUInt32(c, this.uptime);
	}

	@Override
	public final int receive(final ByteChannel c) throws IOException
	{
		this.deviceId = StreamCodec.readUInt32(c);
		this.serial = StreamCodec.readUtf16Bounded(c, 50);
		this.model = StreamCodec.readFixedUtf16(c, 33);
		this.firmware = StreamCodec.readUtf16String(c);
		this.vendor = StreamCodec.readUtf16String(c);
		this.lastSeen = StreamCodec.readUInt32(c);
		this.uptime = StreamCodec.readUInt32(c);

		return available();
	}
}
