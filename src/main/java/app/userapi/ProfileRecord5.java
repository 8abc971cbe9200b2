/*
 * Encodes a wide profile record of dates, bounded and unbounded strings and many numbers to a byte
 * channel and back. send writes each field with a StreamCodec call chosen for it, and receive
 * reads each back with the matching call in the same order. available adds one size term per field
 * in that order, so the three methods must change together at the same position.
 */
package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class ProfileRecord5 implements PacketIO
	{
		public int type;

		public Date birthDate;

		public String fullName;

		public String email;

		public String phone;

		public Date joinDate;

		public Date leaveDate;

		public long createdMillis;

		public long updatedMillis;

		public long loginMillis;

		public long balance;

		public long credit;

		public long debit;

		public int rank;

		public long score;

		public long bonus;

		public long penalty;

		public long quota;

		public long usage;

		public long limit;

		public long reserve;

		/**
		 * signature, status and trailer are private, and within this class only receive assigns
		 * them, so an instance that has not received sends the default zero for each.
		 */
		private long signature;

		private int status;

		public long lastSeen;

		public long sessionCount;

		public long referralId;

		public String region;

		private long trailer; 
	
	@Override
	public final int available()
		{
			// There are 28 terms, one for each field that send writes, in write order. For
			// example, the fifth term is for phone and the last three are for referralId, region
			// and trailer.
			int total = 0;

			total += StreamCodec.intSize();
			total += StreamCodec.floatSize();
			// fullName and email are sized with the bound 20, the same bound that send and receive
			// pass for them, while phone and region use the unbounded string size.
			total += StreamCodec.utf16FieldSizeBounded(fullName, 20);
			total += StreamCodec.utf16FieldSizeBounded(email, 20);
			total += StreamCodec.utf16FieldSize(phone);

			total += StreamCodec.floatSize();
			total += StreamCodec.floatSize();
			total += StreamCodec.uint32Size();
			total += StreamCodec.longSize();
			total += StreamCodec.longSize();

			total += StreamCodec.longSize();
			total += StreamCodec.uint32Size();
			total += StreamCodec.longSize();
			total += StreamCodec.intSize();
			total += StreamCodec.longSize();

			total += StreamCodec.longSize();
			total += StreamCodec.uint32Size();
			total += StreamCodec.uint32Size();
			total += StreamCodec.longSize();
			total += StreamCodec.uint32Size();

			total += StreamCodec.uint32Size();
			total += StreamCodec.uint32Size();
			total += StreamCodec.intSize();
			total += StreamCodec.longSize();
			total += StreamCodec.uint32Size();

			total += StreamCodec.uint32Size();
			total += StreamCodec.utf16FieldSize(region);
			total += StreamCodec.uint32Size();
	
			return total;
		}
	
	@Override
	public final void send(ByteChannel sink) throws IOException
		{
			// The write order here is the wire format, since the record writes no markers between
			// values. receive must read the same types in the same sequence.
			StreamCodec.writeInt(sink, type);

			StreamCodec.writeDate(sink, birthDate);

			StreamCodec.writeUtf16Bounded(sink, fullName, 20);

			StreamCodec.writeUtf16Bounded(sink, email, 20);

			StreamCodec.writeUtf16String(sink, phone);

			StreamCodec.writeDate(sink, joinDate);

			StreamCodec.writeDate(sink, leaveDate);

			// Numbers do not share one encoding. createdMillis, credit, penalty, quota, limit,
			// reserve, signature, sessionCount, referralId and trailer go through the UInt32
			// calls, the other longs use the long calls, and receive mirrors each choice.
			StreamCodec.writeUInt32(sink, createdMillis);

			StreamCodec.writeLong(sink, updatedMillis);

			StreamCodec.writeLong(sink, loginMillis);

			StreamCodec.writeLong(sink, balance);

			StreamCodec.writeUInt32(sink, credit);

			StreamCodec.writeLong(sink, debit);

			StreamCodec.writeInt(sink, rank);

			StreamCodec.writeLong(sink, score);

			StreamCodec.writeLong(sink, bonus);

			StreamCodec.writeUInt32(sink, penalty);

			StreamCodec.writeUInt32(sink, quota);

			StreamCodec.writeLong(sink, usage);

			StreamCodec.writeUInt32(sink, limit);

			StreamCodec.writeUInt32(sink, reserve);

			StreamCodec.writeUInt32(sink, signature);

			StreamCodec.writeInt(sink, status);

			StreamCodec.writeLong(sink, lastSeen);

			StreamCodec.writeUInt32(sink, sessionCount);

			StreamCodec.writeUInt32(sink, referralId);

			StreamCodec.writeUtf16String(sink, region);

			StreamCodec.writeUInt32(sink, trailer);
		}
	
	@Override
	public final int receive(ByteChannel source) throws IOException
		{
			type   = StreamCodec.readInt(source);
			birthDate       = StreamCodec.readDate(source);
			fullName    = StreamCodec.readUtf16Bounded(source, 20);
			email    = StreamCodec.readUtf16Bounded(source, 20);
			phone    = StreamCodec.readUtf16String(source);

			joinDate   = StreamCodec.readDate(source);
			leaveDate   = StreamCodec.readDate(source);
			createdMillis    = StreamCodec.readUInt32(source);
			updatedMillis = StreamCodec.readLong(source);
			loginMillis = StreamCodec.readLong(source);

			balance  = StreamCodec.readLong(source);
			credit = StreamCodec.readUInt32(source);
			debit        = StreamCodec.readLong(source);
			rank  = StreamCodec.readInt(source);
			score = StreamCodec.readLong(source);

			bonus = StreamCodec.readLong(source);
			penalty = StreamCodec.readUInt32(source);
			quota   = StreamCodec.readUInt32(source);
			usage  = StreamCodec.readLong(source);
			limit    = StreamCodec.readUInt32(source);

			reserve  = StreamCodec.readUInt32(source);
			signature   = StreamCodec.readUInt32(source);
			status   = StreamCodec.readInt(source);
			lastSeen  = StreamCodec.readLong(source);
			sessionCount    = StreamCodec.readUInt32(source);

			referralId   = StreamCodec.readUInt32(source);
			region   = StreamCodec.readUtf16String(source);
			trailer     = StreamCodec.readUInt32(source);

			// Returns the size computed from the fields just decoded.
			return available();
		}
	}
