/*
 * Holds a record of personal profile data followed by message metadata, and moves it over a
 * ByteChannel through StreamCodec as a PacketIO. send writes the fields in a fixed sequence, and
 * receive reads them back into this object in that same sequence. available adds up the encoded
 * size of the current field values. Decoding is positional, so send and receive share one field
 * order and use one codec kind per field. receive ends by calling available, so its result
 * reflects the values it has just decoded.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

import java.io.IOException;
import java.util.Date;

public final class EmailItem implements PacketIO {
	public String firstName;
	public long birthStamp;
	public Date joinDate;
	public int gender;
	public String lastName;
	public String middleName;
	public String street;
	public String city;
	public int postalCode;
	public String country;
	/**
	 * status, lastActive, rowVersion and notes are private and this class has no accessor for
	 * them, so receive is the only code that sets them and send writes them out.
	 */
	private int status;
	private long lastActive;
	public long points;
	public String nickname;
	public String avatarUrl;
	public String bio;
	public Date lastUpdated;
	public Date expiryDate;
	private long rowVersion;
	private String notes;

	/**
	 * The message fields, subject through mailSize, form a second block that comes after notes in
	 * each of the three methods.
	 */
	public String subject;
	public String fromAddr;
	public String toAddr;
	public String ccAddr;
	public String bccAddr;
	public String displayName;
	public String fileName;
	public String attachNames;
	public long attachNumber;
	public String categories;
	public String companies;
	public Date createTime;
	public Date sendTime;
	public Date recvTime;
	public int flag;
	public int importance;
	public long mailSize;

	@Override
	public final int available() {
		// The sizes are summed in field order. Each string's share is computed from its current
		// value, so the total changes whenever a string field is reassigned.
		int nbytes = 0;
		nbytes += StreamCodec.utf16FieldSize(firstName);
		nbytes += StreamCodec.uint32Size();
		nbytes += StreamCodec.dateSize();
		nbytes += StreamCodec.intSize();
		nbytes += StreamCodec.utf16FieldSize(lastName);
		nbytes += StreamCodec.utf16FieldSize(middleName);
		nbytes += StreamCodec.utf16FieldSize(street);
		nbytes += StreamCodec.utf16FieldSize(city);
		nbytes += StreamCodec.intSize();
		nbytes += StreamCodec.utf16FieldSize(country);
		nbytes += StreamCodec.intSize();
		nbytes += StreamCodec.uint32Size();
		nbytes += StreamCodec.uint32Size();
		nbytes += StreamCodec.utf16FieldSize(nickname);
		nbytes += StreamCodec.utf16FieldSize(avatarUrl);
		// The bound 25*2 = 50 is the same 50 that send and receive pass for bio, which keeps the
		// three methods consistent for that field.
		nbytes += StreamCodec.utf16FieldSizeBounded(bio, 25*2);
		nbytes += StreamCodec.dateSize();
		nbytes += StreamCodec.dateSize();
		nbytes += StreamCodec.uint32Size();
		nbytes += StreamCodec.utf16FieldSize(notes);
		// The second block sizes the message fields in the order send writes them and ends with
		// longSize for mailSize.
		return nbytes
		        + StreamCodec.utf16FieldSize(subject)
		        + StreamCodec.utf16FieldSize(fromAddr)
		        + StreamCodec.utf16FieldSize(toAddr)
		        + StreamCodec.utf16FieldSize(ccAddr)
		        + StreamCodec.utf16FieldSize(bccAddr)
		        + StreamCodec.utf16FieldSize(displayName)
		        + StreamCodec.utf16FieldSize(fileName)
		        + StreamCodec.utf16FieldSize(attachNames)
		        + StreamCodec.intSize()
		        + StreamCodec.utf16FieldSize(categories)
		        + StreamCodec.utf16FieldSize(companies)
		        + StreamCodec.dateSize()
		        + StreamCodec.dateSize()
		        + StreamCodec.dateSize()
		        + StreamCodec.intSize()
		        + StreamCodec.intSize()
		        + StreamCodec.longSize();
	}

	@Override
	public final void send(ByteChannel ch) throws IOException {
		// Fields are written strictly in the order receive reads them. Inserting, removing or
		// reordering a line here without the same change in receive shifts every later field on
		// the reading side.
		StreamCodec.writeUtf16String(ch, this.firstName);
		StreamCodec.writeUInt32(ch, this.birthStamp);
		StreamCodec.writeDate(ch, this.joinDate);
		StreamCodec.writeInt(ch, this.gender);
		StreamCodec.writeUtf16String(ch, this.lastName);
		StreamCodec.writeUtf16String(ch, this.middleName);
		StreamCodec.writeUtf16String(ch, this.street);
		StreamCodec.writeUtf16String(ch, this.city);
		StreamCodec.writeInt(ch, this.postalCode);
		StreamCodec.writeUtf16String(ch, this.country);
		StreamCodec.writeInt(ch, this.status);
		StreamCodec.writeUInt32(ch, this.lastActive);
		StreamCodec.writeUInt32(ch, this.points);
		StreamCodec.writeUtf16String(ch, this.nickname);
		StreamCodec.writeUtf16String(ch, this.avatarUrl);
		// bio is the only string in this class that goes through the bounded writer, with limit
		// 50.
		StreamCodec.writeUtf16Bounded(ch, this.bio, 50);
		StreamCodec.writeDate(ch, this.lastUpdated);
		StreamCodec.writeDate(ch, this.expiryDate);
		StreamCodec.writeUInt32(ch, this.rowVersion);
		StreamCodec.writeUtf16String(ch, this.notes);
		StreamCodec.writeUtf16String(ch, subject);
		StreamCodec.writeUtf16String(ch, fromAddr);
		StreamCodec.writeUtf16String(ch, toAddr);
		StreamCodec.writeUtf16String(ch, ccAddr);
		StreamCodec.writeUtf16String(ch, bccAddr);
		StreamCodec.writeUtf16String(ch, displayName);
		StreamCodec.writeUtf16String(ch, fileName);
		StreamCodec.writeUtf16String(ch, attachNames);
		// attachNumber is declared long but goes through writeUInt32, as do birthStamp,
		// lastActive, points and rowVersion. mailSize, at the end, is the one field written with
		// writeLong.
		StreamCodec.writeUInt32(ch, attachNumber);
		StreamCodec.writeUtf16String(ch, categories);
		StreamCodec.writeUtf16String(ch, companies);
		StreamCodec.writeDate(ch, createTime);
		StreamCodec.writeDate(ch, sendTime);
		StreamCodec.writeDate(ch, recvTime);
		StreamCodec.writeInt(ch, flag);
		StreamCodec.writeInt(ch, importance);
		StreamCodec.writeLong(ch, mailSize);
	}

	@Override
	public final int receive(ByteChannel ch) throws IOException {
		// Every field is overwritten from the channel in send order. If a read throws, fields
		// already assigned keep their new values and the rest keep their old ones.
		this.firstName = StreamCodec.readUtf16String(ch);
		this.birthStamp = StreamCodec.readUInt32(ch);
		this.joinDate = StreamCodec.readDate(ch);
		this.gender = StreamCodec.readInt(ch);
		this.lastName = StreamCodec.readUtf16String(ch);
		this.middleName = StreamCodec.readUtf16String(ch);
		this.street = StreamCodec.readUtf16String(ch);
		this.city = StreamCodec.readUtf16String(ch);
		this.postalCode = StreamCodec.readInt(ch);
		this.country = StreamCodec.readUtf16String(ch);
		this.status = StreamCodec.readInt(ch);
		this.lastActive = StreamCodec.readUInt32(ch);
		this.points = StreamCodec.readUInt32(ch);
		this.nickname = StreamCodec.readUtf16String(ch);
		this.avatarUrl = StreamCodec.readUtf16String(ch);
		// This read must use the same bound of 50 that send used for bio, so that lastUpdated and
		// the fields after it are read from the right position.
		this.bio = StreamCodec.readUtf16Bounded(ch, 50);
		this.lastUpdated = StreamCodec.readDate(ch);
		this.expiryDate = StreamCodec.readDate(ch);
		this.rowVersion = StreamCodec.readUInt32(ch);
		this.notes = StreamCodec.readUtf16String(ch);
		subject = StreamCodec.readUtf16String(ch);
		fromAddr = StreamCodec.readUtf16String(ch);
		toAddr = StreamCodec.readUtf16String(ch);
		ccAddr = StreamCodec.readUtf16String(ch);
		bccAddr = StreamCodec.readUtf16String(ch);
		displayName = StreamCodec.readUtf16String(ch);
		fileName = StreamCodec.readUtf16String(ch);
		attachNames = StreamCodec.readUtf16String(ch);
		attachNumber = StreamCodec.readUInt32(ch);
		categories = StreamCodec.readUtf16String(ch);
		companies = StreamCodec.readUtf16String(ch);
		createTime = StreamCodec.readDate(ch);
		sendTime = StreamCodec.readDate(ch);
		recvTime = StreamCodec.readDate(ch);
		flag = StreamCodec.readInt(ch);
		importance = StreamCodec.readInt(ch);
		mailSize = StreamCodec.readLong(ch);
		// The result is the size computed from the decoded values, not a count of bytes taken from
		// the channel.
		return this.available();
	}
}
