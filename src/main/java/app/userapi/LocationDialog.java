/*
 * Encodes a large request record: send writes every request field in one fixed order,
 * receiveRequest reads them back in that order, and available adds up their encoded sizes in the
 * same sequence. The three lists must therefore stay aligned field by field. A separate, short
 * response is read by receive into checksum, flags and type, and the response items are built as
 * AuthToken2 by createItem. The four RequestFlags constants are numbered 0 to 3 in declaration
 * order.
 */
package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class LocationDialog extends Request {
	
	public long startTime;
	public long endTime;
	public String title;
	public Date createdDate;
	public Date updatedDate;
	public Date expiryDate;
	public long ownerId;
	public long quota;
	public int version;
	public String firstName;
	public String lastName;
	public String email;
	public String phone;
	public String address;
	public String city;
	public long score;
	public long optionFlags;
	public long level;
	public long balance;
	public long credits;
	public String region;
	public int status;
	public boolean active;
	public long hits;
	public long misses;
	/**
	 * Private, yet it is still sent and read like the public fields. Outside code cannot set it,
	 * so it holds whatever the last receiveRequest decoded, or 0 on a fresh object.
	 */
	private int retryCount;
	public int priority;
	public byte[] avatar;
	public byte[] thumbnail;
	/**
	 * Also private and round-tripped by send and receiveRequest; on a fresh object it is null.
	 */
	private String nickname;
	public long lastSeen;
	
	// response
	public long checksum;
	/**
	 * Read by receive after checksum and before type, which is declared further down among the
	 * request fields.
	 */
	public int flags;
	
	public static final RequestFlags KIND_FULL = new RequestFlags (0, true, true, true, false);
	public static final RequestFlags KIND_SHORT = new RequestFlags (1, true, false, false, false);
	public static final RequestFlags KIND_PARTIAL = new RequestFlags (2, true, true, false, false);
	

	public static final RequestFlags REQUEST_KIND = new RequestFlags(3, true, true, true, false);

	/**
	 * The fields from here down to jobData are written after lastSeen, at the end of the request
	 * body, in declaration order. The exception is type, which is never written and is filled only
	 * by receive.
	 */
	public String computerName;
	public long backupType;
	public long truncateLevel;
	public long profileId;
	public String truncatedPath;
	public String dumpLocation;
	public int type;

	public String location;
	public long jobType;
	public long jobOptions;
	public String jobData;

	@Override
	public final int available()
	{
		int avail = 0;
		avail += StreamCodec.uInt32Size(); // startTime
		avail += StreamCodec.uInt32Size(); // endTime
		avail += StreamCodec.utf16FieldSize(title);
		avail += StreamCodec.dateSize(); // createdDate;
        avail += StreamCodec.dateSize(); // updatedDate;
		avail += StreamCodec.dateSize(); // expiryDate;
		
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.intSize();
		avail += StreamCodec.utf16FieldSizeBounded(firstName, 50);
		avail += StreamCodec.utf16FieldSizeBounded(lastName, 50);
		avail += StreamCodec.utf16FieldSizeBounded(email, 80);
		avail += StreamCodec.utf16FieldSizeBounded(phone, 20);
		// The address is counted at a fixed 20 characters whatever its content, matching the
		// fixed-width write in send, while phone just above uses the same number as an upper
		// bound.
		avail += StreamCodec.utf16Size(20);
		avail += StreamCodec.utf16FieldSize(city);
		
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		// balance is the only 64-bit long in the body, so it is counted with longSize rather than
		// uInt32Size.
		avail += StreamCodec.longSize();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.utf16FieldSize(region);
		avail += StreamCodec.intSize();
		avail += StreamCodec.booleanSize();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.intSize();
		avail += StreamCodec.intSize();
		avail += StreamCodec.byteArraySize(avatar);
		avail += StreamCodec.byteArraySize(thumbnail);
		avail += StreamCodec.utf16FieldSize(nickname);
		avail += StreamCodec.uInt32Size();
		// The trailing fields are summed in the return expression in the order send writes them,
		// with the three numeric fields after computerName and the two after location each counted
		// by intSize.
		return avail
		        + StreamCodec.utf16FieldSize(computerName)
		        + StreamCodec.intSize()
		        + StreamCodec.intSize()
		        + StreamCodec.intSize()
		        + StreamCodec.utf16FieldSize(truncatedPath)
		        + StreamCodec.utf16FieldSize(dumpLocation)
		        + StreamCodec.utf16FieldSize(location)
		        + StreamCodec.intSize()
		        + StreamCodec.intSize()
		        + StreamCodec.utf16FieldSize(jobData);
	}
	
	@Override
	public final void send(ByteChannel channel) throws IOException
	{
		StreamCodec.writeUInt32(channel, startTime);
		StreamCodec.writeUInt32(channel, endTime);
		StreamCodec.writeUtf16String(channel, title);
		StreamCodec.writeDate(channel, createdDate);
		StreamCodec.writeDate(channel, updatedDate);
		StreamCodec.writeDate(channel, expiryDate);
		
		StreamCodec.writeUInt32(channel, ownerId);
		StreamCodec.writeUInt32(channel, quota);
		StreamCodec.writeInt(channel, version);
		StreamCodec.writeUtf16Bounded(channel, firstName, 50);
		StreamCodec.writeUtf16Bounded(channel, lastName, 50);
		StreamCodec.writeUtf16Bounded(channel, email, 80);
		StreamCodec.writeUtf16Bounded(channel, phone, 20);
		// address is written at a fixed width of 20, in step with utf16Size(20) in available and
		// readFixedUtf16 in receiveRequest.
		StreamCodec.writeFixedUtf16(channel, address, 20);
		StreamCodec.writeUtf16String(channel, city);
		
		StreamCodec.writeUInt32(channel, score);
		StreamCodec.writeUInt32(channel, optionFlags);
		StreamCodec.writeUInt32(channel, level);
		StreamCodec.writeLong(channel, balance);
		StreamCodec.writeUInt32(channel, credits);
		StreamCodec.writeUtf16String(channel, region);
		StreamCodec.writeInt(channel, status);
		StreamCodec.writeBoolean(channel, active);
		StreamCodec.writeUInt32(channel, hits);
		StreamCodec.writeUInt32(channel, misses);
		StreamCodec.writeInt(channel, retryCount);
		StreamCodec.writeInt(channel, priority);
		StreamCodec.writeByteArray(channel, avatar);
		StreamCodec.writeByteArray(channel, thumbnail);
		StreamCodec.writeUtf16String(channel, nickname);
		StreamCodec.writeUInt32(channel, lastSeen);
		StreamCodec.writeUtf16String(channel, computerName);
		StreamCodec.writeUInt32(channel, backupType);
		StreamCodec.writeUInt32(channel, truncateLevel);
		StreamCodec.writeUInt32(channel, profileId);
		StreamCodec.writeUtf16String(channel, truncatedPath);
		StreamCodec.writeUtf16String(channel, dumpLocation);
		StreamCodec.writeUtf16String(channel, location);
		StreamCodec.writeUInt32(channel, jobType);
		StreamCodec.writeUInt32(channel, jobOptions);
		StreamCodec.writeUtf16String(channel, jobData);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		startTime = StreamCodec.readUInt32(channel);
		endTime = StreamCodec.readUInt32(channel);
		title = StreamCodec.readUtf16String(channel);
		createdDate = StreamCodec.readDate(channel);
		updatedDate = StreamCodec.readDate(channel);
		expiryDate = StreamCodec.readDate(channel);
		
		ownerId = StreamCodec.readUInt32(channel);
		quota = StreamCodec.readUInt32(channel);
		version = StreamCodec.readInt(channel);
		firstName = StreamCodec.readUtf16Bounded(channel, 50);
		lastName = StreamCodec.readUtf16Bounded(channel, 50);
		email = StreamCodec.readUtf16Bounded(channel, 80);
		phone = StreamCodec.readUtf16Bounded(channel, 20);
		address = StreamCodec.readFixedUtf16(channel, 20);
		city = StreamCodec.readUtf16String(channel);
		
		score = StreamCodec.readUInt32(channel);
		optionFlags = StreamCodec.readUInt32(channel);
		level = StreamCodec.readUInt32(channel);
		balance = StreamCodec.readLong(channel);
		credits = StreamCodec.readUInt32(channel);
		region = StreamCodec.readUtf16String(channel);
		status = StreamCodec.readInt(channel);
		active = StreamCodec.readBoolean(channel);
		hits = StreamCodec.readUInt32(channel);
		misses = StreamCodec.readUInt32(channel);
		retryCount = StreamCodec.readInt(channel);
		priority = StreamCodec.readInt(channel);
		avatar = StreamCodec.readByteArray(channel);
		thumbnail = StreamCodec.readByteArray(channel);
		nickname = StreamCodec.readUtf16String(channel);
		lastSeen = StreamCodec.readUInt32(channel);
		computerName = StreamCodec.readUtf16String(channel);
		backupType = StreamCodec.readUInt32(channel);
		truncateLevel = StreamCodec.readUInt32(channel);
		profileId = StreamCodec.readUInt32(channel);
		truncatedPath = StreamCodec.readUtf16String(channel);
		dumpLocation = StreamCodec.readUtf16String(channel);
		location = StreamCodec.readUtf16String(channel);
		jobType = StreamCodec.readUInt32(channel);
		jobOptions = StreamCodec.readUInt32(channel);
		jobData = StreamCodec.readUtf16String(channel);
		// The result is recomputed from the decoded fields, so it reflects their sizes as
		// available computes them, not a count kept while reading.
		return available();
	}
	
	@Override
	public final int receive(ByteChannel channel) throws IOException
	{
		checksum = StreamCodec.readUInt32(channel);
		flags = StreamCodec.readInt(channel);
		// The returned size is built up alongside the reads: one uInt32Size for checksum and one
		// intSize for flags, then another intSize for type added in the return.
		int result = StreamCodec.uInt32Size();
		result += StreamCodec.intSize();
		// type is read last, so reordering these three reads would shift every value that follows
		// it in the response.
		type = StreamCodec.readInt(channel);
		return result + StreamCodec.intSize();
	}
	
	@Override
	public final int getCommand() {
		return 10;
	}

	@Override
	public final int getId() {
		return 0x1012;
	}
	
	/**
	 * Each item of this request is built as an AuthToken2.
	 */
	@Override
	public final PacketIO createItem()
	{
		return new AuthToken2();
	}

}
