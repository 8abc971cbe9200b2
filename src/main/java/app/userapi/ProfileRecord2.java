package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Registration settings of the account. TYPE_BASIC also sends the addresses as TextTimeRecord items;
 * TYPE_FULL sends the stamp in score to test the connection. The reply is one int, created
 * (1 when the settings were taken).
 */
public final class ProfileRecord2 extends Request {
	
	public String phone;
	public String address;
	public String city;
	public String country;
	public String bio;
	public long xCoord;
	public long yCoord;
	public long zCoord;
	public long score;
	public byte[] avatar;
	public byte[] signature;
	public String email;
	public long userId;
	
	// response
	public int created;
	
	public static final RequestFlags TYPE_BASIC = new RequestFlags (0, true, true, true, false);
	public static final RequestFlags TYPE_FULL = new RequestFlags (1, true, true, false, false);
	
	@Override
	public final int available()
	{
		int avail = 0;
		avail += StreamCodec.utf16FieldSize(phone);
		avail += StreamCodec.utf16FieldSize(address);
		avail += StreamCodec.utf16FieldSize(city);
		avail += StreamCodec.utf16FieldSize(country);
		avail += StreamCodec.utf16FieldSize(bio);
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.byteArraySize(avatar);
		avail += StreamCodec.byteArraySize(signature);
		avail += StreamCodec.utf16FieldSize(email);
		avail += StreamCodec.uInt32Size();
		return avail;
	}
	
	@Override
	public final void send(ByteChannel channel) throws IOException
	{
		StreamCodec.writeUtf16String(channel, phone);
		StreamCodec.writeUtf16String(channel, address);
		StreamCodec.writeUtf16String(channel, city);
		StreamCodec.writeUtf16String(channel, country);
		StreamCodec.writeUtf16String(channel, bio);
		StreamCodec.writeUInt32(channel, xCoord);
		StreamCodec.writeUInt32(channel, yCoord);
		StreamCodec.writeUInt32(channel, zCoord);
		StreamCodec.writeUInt32(channel, score);
		StreamCodec.writeByteArray(channel, avatar);
		StreamCodec.writeByteArray(channel, signature);
		StreamCodec.writeUtf16String(channel, email);
		StreamCodec.writeUInt32(channel, userId);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		phone = StreamCodec.readUtf16String(channel);
		address = StreamCodec.readUtf16String(channel);
		city = StreamCodec.readUtf16String(channel);
		country = StreamCodec.readUtf16String(channel);
		bio = StreamCodec.readUtf16String(channel);
		xCoord = StreamCodec.readUInt32(channel);
		yCoord = StreamCodec.readUInt32(channel);
		zCoord = StreamCodec.readUInt32(channel);
		score = StreamCodec.readUInt32(channel);
		avatar = StreamCodec.readByteArray(channel);
		signature = StreamCodec.readByteArray(channel);
		email = StreamCodec.readUtf16String(channel);
		userId = StreamCodec.readUInt32(channel);
		return available();
	}
	
	/**
	 * Reads the reply body (created) and returns the sizes of the fields read,
	 * summed.
	 */
	@Override
	public final int receive(ByteChannel channel) throws IOException
	{
		created = StreamCodec.readInt(channel);
		int resultSize = 0;
		resultSize += StreamCodec.intSize();
		return resultSize;
	}
	
	@Override
	public final int getCommand() {
		return 1;
	}
	
	@Override
	public final int getId() {
		return 0x1824;
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new TextTimeRecord();
	}
	
}
