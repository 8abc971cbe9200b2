/*
 * Moves an account record of balances, limits, dates, contact strings and one fixed-length ASCII
 * field over a ByteChannel as a PacketIO. send and receive handle the fields in one shared order.
 * available sums their encoded sizes, using the literal 40 for the eight leading fixed-size
 * fields. receive returns that sum after decoding.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

import java.io.IOException;
import java.util.Date;

public final class UserAccount implements PacketIO {
	public long accountId;
	public long balance;
	public Date openedDate;
	public Date closedDate;
	public long minBalance;
	public long maxBalance;
	public long dailyLimit;
	public long monthlyLimit;
	public String ownerName;
	public long failCount;
	public long sequence;
	/**
	 * lockedDate, phone, pinCode, nonce, suspendedDate and deletedDate are private and this class
	 * has no accessor for them. receive is the only code that sets them, and they are otherwise
	 * used only inside this class's three methods.
	 */
	private Date lockedDate;
	public Date reviewDate;
	public long flags;
	public String email;
	private String phone;
	public Date birthDate;
	public long score;
	private String pinCode;
	private long nonce;
	public String address;
	private Date suspendedDate;
	private Date deletedDate;

	@Override
	public final int available() {
		int nbytes = 0;
		// leading fixed-size fields are included in the constant offset below
		StreamCodec.uint32Size();
		StreamCodec.uint32Size();
		StreamCodec.dateSize();
		StreamCodec.dateSize();
		StreamCodec.longSize();
		StreamCodec.longSize();
		StreamCodec.uint32Size();
		StreamCodec.uint32Size();
		// The eight calls above discard their results, so accountId through monthlyLimit,
		// including the two longSize fields, are counted only through the literal 40. That literal
		// must be adjusted by hand if any of those fields changes.
		nbytes += 40 + StreamCodec.utf16FieldSize(ownerName);
		nbytes += StreamCodec.uint32Size();
		nbytes += StreamCodec.uint32Size();
		nbytes += StreamCodec.dateSize();
		nbytes += StreamCodec.dateSize();
		nbytes += StreamCodec.uint32Size();
		nbytes += StreamCodec.utf16FieldSize(email);
		nbytes += StreamCodec.utf16FieldSize(phone);
		nbytes += StreamCodec.dateSize();
		nbytes += StreamCodec.uint32Size();
		// pinCode is sized from the fixed length 16, the same length passed to writeFixedAscii and
		// readFixedAscii, not from the field's current value.
		nbytes += StreamCodec.align4(16);
		nbytes += StreamCodec.uint32Size();
		nbytes += StreamCodec.utf16FieldSize(address);
		nbytes += StreamCodec.dateSize();
		nbytes += StreamCodec.dateSize();
		return nbytes;
	}

	@Override
	public final void send(ByteChannel ch) throws IOException {
		// Write order is the decoding contract with receive. minBalance and maxBalance are the
		// only fields sent with writeLong; the other long fields go through writeUInt32.
		StreamCodec.writeUInt32(ch, this.accountId);
		StreamCodec.writeUInt32(ch, this.balance);
		StreamCodec.writeDate(ch, this.openedDate);
		StreamCodec.writeDate(ch, this.closedDate);
		StreamCodec.writeLong(ch, this.minBalance);
		StreamCodec.writeLong(ch, this.maxBalance);
		StreamCodec.writeUInt32(ch, this.dailyLimit);
		StreamCodec.writeUInt32(ch, this.monthlyLimit);
		StreamCodec.writeUtf16String(ch, this.ownerName);
		StreamCodec.writeUInt32(ch, this.failCount);
		StreamCodec.writeUInt32(ch, this.sequence);
		StreamCodec.writeDate(ch, this.lockedDate);
		StreamCodec.writeDate(ch, this.reviewDate);
		StreamCodec.writeUInt32(ch, this.flags);
		StreamCodec.writeUtf16String(ch, this.email);
		StreamCodec.writeUtf16String(ch, this.phone);
		StreamCodec.writeDate(ch, this.birthDate);
		StreamCodec.writeUInt32(ch, this.score);
		// pinCode is written as ASCII with length 16, matching readFixedAscii(ch, 16) in receive.
		StreamCodec.writeFixedAscii(ch, this.pinCode, 16);
		StreamCodec.writeUInt32(ch, this.nonce);
		StreamCodec.writeUtf16String(ch, this.address);
		StreamCodec.writeDate(ch, this.suspendedDate);
		StreamCodec.writeDate(ch, this.deletedDate);
	}

	@Override
	public final int receive(ByteChannel ch) throws IOException {
		// Every field is read in send order. If a read throws, the earlier fields keep their newly
		// read values and the later ones keep their old values.
		this.accountId = StreamCodec.readUInt32(ch);
		this.balance = StreamCodec.readUInt32(ch);
		this.openedDate = StreamCodec.readDate(ch);
		this.closedDate = StreamCodec.readDate(ch);
		this.minBalance = StreamCodec.readLong(ch);
		this.maxBalance = StreamCodec.readLong(ch);
		this.dailyLimit = StreamCodec.readUInt32(ch);
		this.monthlyLimit = StreamCodec.readUInt32(ch);
		this.ownerName = StreamCodec.readUtf16String(ch);
		this.failCount = StreamCodec.readUInt32(ch);
		this.sequence = StreamCodec.readUInt32(ch);
		this.lockedDate = StreamCodec.readDate(ch);
		this.reviewDate = StreamCodec.readDate(ch);
		this.flags = StreamCodec.readUInt32(ch);
		this.email = StreamCodec.readUtf16String(ch);
		this.phone = StreamCodec.readUtf16String(ch);
		this.birthDate = StreamCodec.readDate(ch);
		this.score = StreamCodec.readUInt32(ch);
		this.pinCode = StreamCodec.readFixedAscii(ch, 16);
		this.nonce = StreamCodec.readUInt32(ch);
		this.address = StreamCodec.readUtf16String(ch);
		this.suspendedDate = StreamCodec.readDate(ch);
		this.deletedDate = StreamCodec.readDate(ch);
		// The result is available computed over the decoded values, with pinCode counted at its
		// fixed length whatever string was read.
		return this.available();
	}
}
