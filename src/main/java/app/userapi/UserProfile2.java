package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Wire codec for a profile record. send, receive and available must list the fields in the same
 * order with the same encodings, because the stream has no field tags. Adding, removing or moving
 * a field in one method shifts every later field unless the other two change with it.
 */
public final class UserProfile2 implements StreamCodec
{
	/**
	 * Bounded string fields carry their limit (here 20) in all three methods. Change the limit in
	 * available, send and receive together.
	 */
	public String code;
	public String title;
	public String region;
	public String label;
	/**
	 * Fields declared long but encoded with the UInt32 helpers hold an unsigned 32-bit value on
	 * the wire. The long type leaves room for values above Integer.MAX_VALUE without going
	 * negative.
	 */
	public long createdTicks;
	public int priority;
	public Date expiryDate;
	public long sizeLimit;
	public long offset;
	public long balance;
	/**
	 * Private fields are set only by receive and written back by send, so a received record
	 * re-sends them unchanged.
	 */
	private long reserve;
	public long amount;
	private Date modifiedDate;
	public Date registeredDate;
	public long quota;
	public String description;
	public long revision;
	public long counter;
	public long total;
	public long maxItems;
	public String note;
	public long ratio;
	public int level;
	public int rank;
	public String category;
	public String nickname;
	public int status;
	public String token;
	public String secret;
	public String keyword;
	public int flags;
	public int version;
	public long lastSeen;
	public long deadline;
	public String summary;
	public long weight;
	public String owner;
	public long score;
	public String alias;
	public int retries;
	public int batchSize;
	public int pageSize;
	private boolean enabled;
	public long elapsed;
	public int channel;
	public long bytesSent;
	private Date startDate;
	public long limit;
	private long reserved;
	public String details;
	public Date updatedDate;
	public String zipCode;
	public Date closedDate;
	public long floor;
	public long ceiling;
	private int mode;
	public long minValue;
	public long maxValue;
	public long delta;
	public long margin;
	public long spread;
	public long interval;
	public long startOffset;
	public long minCount;
	public long maxCount;
	public long fee;
	public String country;
	public String province;
	public String street;
	public String tag;
	public int kind;
	private long checksum;

	// Total encoded size of this record.
	@Override
	public final int available() {
		// The running total mirrors send step by step. Each line sizes the field written at the
		// same position there.
		int p = 0;
		p += PacketIO.utf16FieldSizeBounded(this.code, 20);
		p += PacketIO.utf16FieldSizeBounded(this.title, 80);
		p += PacketIO.utf16FieldSizeBounded(this.region, 50);
		// label is a fixed-width field of 33 UTF-16 units. Its size does not depend on the string,
		// so no value is passed here, unlike the bounded fields.
		p += PacketIO.utf16Size(33);
		p += PacketIO.uint32Size();
		p += PacketIO.intSize();
		p += PacketIO.dateSize();
		p += PacketIO.uint32Size();
		p += PacketIO.uint32Size();
		p += PacketIO.longSize();
		p += PacketIO.longSize();
		p += PacketIO.uint32Size();
		p += PacketIO.dateSize();
		p += PacketIO.dateSize();
		p += PacketIO.uint32Size();
		p += PacketIO.utf16FieldSizeBounded(this.description, 80);
		p += PacketIO.uint32Size();
		p += PacketIO.uint32Size();
		p += PacketIO.uint32Size();
		p += PacketIO.uint32Size();
		p += PacketIO.utf16FieldSizeBounded(this.note, 80);
		p += PacketIO.uint32Size();
		p += PacketIO.intSize();
		p += PacketIO.intSize();
		p += PacketIO.utf16FieldSizeBounded(this.category, 50);
		// nickname, like label, uses the fixed 33-unit width.
		p += PacketIO.utf16Size(33);
		p += PacketIO.intSize();
		// token and secret use the unbounded UTF-16 form, so their size grows with the string
		// length.
		p += PacketIO.utf16FieldSize(this.token);
		p += PacketIO.utf16FieldSize(this.secret);
		p += PacketIO.utf16FieldSizeBounded(this.keyword, 50);
		p += PacketIO.intSize();
		p += PacketIO.intSize();
		p += PacketIO.uint32Size();
		p += PacketIO.uint32Size();
		p += PacketIO.utf16FieldSizeBounded(this.summary, 50);
		p += PacketIO.uint32Size();
		p += PacketIO.utf16FieldSizeBounded(this.owner, 80);
		p += PacketIO.uint32Size();
		p += PacketIO.utf16FieldSizeBounded(this.alias, 50);
		p += PacketIO.intSize();
		p += PacketIO.intSize();
		p += PacketIO.intSize();
		p += PacketIO.booleanSize();
		p += PacketIO.uint32Size();
		p += PacketIO.intSize();
		p += PacketIO.uint32Size();
		p += PacketIO.dateSize();
		p += PacketIO.uint32Size();
		p += PacketIO.uint32Size();
		p += PacketIO.utf16FieldSizeBounded(this.details, 255);
		p += PacketIO.dateSize();
		p += PacketIO.utf16FieldSizeBounded(this.zipCode, 20);
		p += PacketIO.dateSize();
		p += PacketIO.uint32Size();
		p += PacketIO.uint32Size();
		p += PacketIO.intSize();
		p += PacketIO.uint32Size();
		p += PacketIO.uint32Size();
		p += PacketIO.uint32Size();
		p += PacketIO.uint32Size();
		p += PacketIO.uint32Size();
		// This long is interval, the only 64-bit field in this stretch. The five uint32 entries
		// before it are minValue through spread.
		p += PacketIO.longSize();
		p += PacketIO.uint32Size();
		// country, province and street are written after startOffset and before minCount in send.
		// Their sizes sit at the matching position here.
		p += PacketIO.utf16FieldSize(this.country);
		p += PacketIO.utf16FieldSize(this.province);
		p += PacketIO.utf16FieldSize(this.street);
		p += PacketIO.uint32Size();
		p += PacketIO.uint32Size();
		p += PacketIO.uint32Size();
		p += PacketIO.utf16FieldSize(this.tag);
		p += PacketIO.intSize();
		// This final uint32 is checksum. It is the last field written and read.
		p += PacketIO.uint32Size();
		return p;
	}

	/**
	 * Writes every field in the fixed wire order. The byte count matches available() only while
	 * both methods list the same encodings.
	 */
	@Override
	public final void send(final ByteChannel to) throws IOException {
		PacketIO.writeUtf16Bounded(to, this.code, 20);
		PacketIO.writeUtf16Bounded(to, this.title, 80);
		PacketIO.writeUtf16Bounded(to, this.region, 50);
		// Writes label at its fixed 33-unit width, matching readFixedUtf16 with the same width in
		// receive.
		PacketIO.writeFixedUtf16(to, this.label, 33);
		PacketIO.writeUInt32(to, this.createdTicks);
		PacketIO.writeInt(to, this.priority);
		PacketIO.writeDate(to, this.expiryDate);
		PacketIO.writeUInt32(to, this.sizeLimit);
		PacketIO.writeUInt32(to, this.offset);
		PacketIO.writeLong(to, this.balance);
		// reserve is a 64-bit field between balance and amount. It is written even though no
		// public member exposes it.
		PacketIO.writeLong(to, this.reserve);
		PacketIO.writeUInt32(to, this.amount);
		PacketIO.writeDate(to, this.modifiedDate);
		PacketIO.writeDate(to, this.registeredDate);
		PacketIO.writeUInt32(to, this.quota);
		PacketIO.writeUtf16Bounded(to, this.description, 80);
		PacketIO.writeUInt32(to, this.revision);
		PacketIO.writeUInt32(to, this.counter);
		PacketIO.writeUInt32(to, this.total);
		PacketIO.writeUInt32(to, this.maxItems);
		PacketIO.writeUtf16Bounded(to, this.note, 80);
		PacketIO.writeUInt32(to, this.ratio);
		PacketIO.writeInt(to, this.level);
		PacketIO.writeInt(to, this.rank);
		PacketIO.writeUtf16Bounded(to, this.category, 50);
		PacketIO.writeFixedUtf16(to, this.nickname, 33);
		PacketIO.writeInt(to, this.status);
		PacketIO.writeUtf16String(to, this.token);
		PacketIO.writeUtf16String(to, this.secret);
		PacketIO.writeUtf16Bounded(to, this.keyword, 50);
		PacketIO.writeInt(to, this.flags);
		PacketIO.writeInt(to, this.version);
		PacketIO.writeUInt32(to, this.lastSeen);
		PacketIO.writeUInt32(to, this.deadline);
		PacketIO.writeUtf16Bounded(to, this.summary, 50);
		PacketIO.writeUInt32(to, this.weight);
		PacketIO.writeUtf16Bounded(to, this.owner, 80);
		PacketIO.writeUInt32(to, this.score);
		PacketIO.writeUtf16Bounded(to, this.alias, 50);
		PacketIO.writeInt(to, this.retries);
		PacketIO.writeInt(to, this.batchSize);
		PacketIO.writeInt(to, this.pageSize);
		PacketIO.writeBoolean(to, this.enabled);
		PacketIO.writeUInt32(to, this.elapsed);
		PacketIO.writeInt(to, this.channel);
		PacketIO.writeUInt32(to, this.bytesSent);
		PacketIO.writeDate(to, this.startDate);
		PacketIO.writeUInt32(to, this.limit);
		PacketIO.writeUInt32(to, this.reserved);
		PacketIO.writeUtf16Bounded(to, this.details, 255);
		PacketIO.writeDate(to, this.updatedDate);
		PacketIO.writeUtf16Bounded(to, this.zipCode, 20);
		PacketIO.writeDate(to, this.closedDate);
		PacketIO.writeUInt32(to, this.floor);
		PacketIO.writeUInt32(to, this.ceiling);
		PacketIO.writeInt(to, this.mode);
		PacketIO.writeUInt32(to, this.minValue);
		PacketIO.writeUInt32(to, this.maxValue);
		PacketIO.writeUInt32(to, this.delta);
		PacketIO.writeUInt32(to, this.margin);
		PacketIO.writeUInt32(to, this.spread);
		PacketIO.writeLong(to, this.interval);
		PacketIO.writeUInt32(to, this.startOffset);
		PacketIO.writeUtf16String(to, this.country);
		PacketIO.writeUtf16String(to, this.province);
		PacketIO.writeUtf16String(to, this.street);
		PacketIO.writeUInt32(to, this.minCount);
		PacketIO.writeUInt32(to, this.maxCount);
		PacketIO.writeUInt32(to, this.fee);
		PacketIO.writeUtf16String(to, this.tag);
		PacketIO.writeInt(to, this.kind);
		PacketIO.writeUInt32(to, this.checksum);
	}

	/**
	 * Reads fields in exactly the order send writes them. It returns available() computed after
	 * all fields are assigned, so the result reflects the decoded string lengths.
	 */
	@Override
	public final int receive(final ByteChannel from) throws IOException {
		this.code = PacketIO.readUtf16Bounded(from, 20);
		this.title = PacketIO.readUtf16Bounded(from, 80);
		this.region = PacketIO.readUtf16Bounded(from, 50);
		this.label = PacketIO.readFixedUtf16(from, 33);
		this.createdTicks = PacketIO.readUInt32(from);
		this.priority = PacketIO.readInt(from);
		this.expiryDate = PacketIO.readDate(from);
		this.sizeLimit = PacketIO.readUInt32(from);
		this.offset = PacketIO.readUInt32(from);
		this.balance = PacketIO.readLong(from);
		this.reserve = PacketIO.readLong(from);
		this.amount = PacketIO.readUInt32(from);
		this.modifiedDate = PacketIO.readDate(from);
		this.registeredDate = PacketIO.readDate(from);
		this.quota = PacketIO.readUInt32(from);
		this.description = PacketIO.readUtf16Bounded(from, 80);
		this.revision = PacketIO.readUInt32(from);
		this.counter = PacketIO.readUInt32(from);
		this.total = PacketIO.readUInt32(from);
		this.maxItems = PacketIO.readUInt32(from);
		this.note = PacketIO.readUtf16Bounded(from, 80);
		this.ratio = PacketIO.readUInt32(from);
		this.level = PacketIO.readInt(from);
		this.rank = PacketIO.readInt(from);
		this.category = PacketIO.readUtf16Bounded(from, 50);
		this.nickname = PacketIO.readFixedUtf16(from, 33);
		this.status = PacketIO.readInt(from);
		this.token = PacketIO.readUtf16String(from);
		this.secret = PacketIO.readUtf16String(from);
		this.keyword = PacketIO.readUtf16Bounded(from, 50);
		this.flags = PacketIO.readInt(from);
		this.version = PacketIO.readInt(from);
		this.lastSeen = PacketIO.readUInt32(from);
		this.deadline = PacketIO.readUInt32(from);
		this.summary = PacketIO.readUtf16Bounded(from, 50);
		this.weight = PacketIO.readUInt32(from);
		this.owner = PacketIO.readUtf16Bounded(from, 80);
		this.score = PacketIO.readUInt32(from);
		this.alias = PacketIO.readUtf16Bounded(from, 50);
		this.retries = PacketIO.readInt(from);
		this.batchSize = PacketIO.readInt(from);
		this.pageSize = PacketIO.readInt(from);
		this.enabled = PacketIO.readBoolean(from);
		this.elapsed = PacketIO.readUInt32(from);
		this.channel = PacketIO.readInt(from);
		this.bytesSent = PacketIO.readUInt32(from);
		this.startDate = PacketIO.readDate(from);
		this.limit = PacketIO.readUInt32(from);
		this.reserved = PacketIO.readUInt32(from);
		this.details = PacketIO.readUtf16Bounded(from, 255);
		this.updatedDate = PacketIO.readDate(from);
		this.zipCode = PacketIO.readUtf16Bounded(from, 20);
		this.closedDate = PacketIO.readDate(from);
		this.floor = PacketIO.readUInt32(from);
		this.ceiling = PacketIO.readUInt32(from);
		this.mode = PacketIO.readInt(from);
		this.minValue = PacketIO.readUInt32(from);
		this.maxValue = PacketIO.readUInt32(from);
		this.delta = PacketIO.readUInt32(from);
		this.margin = PacketIO.readUInt32(from);
		this.spread = PacketIO.readUInt32(from);
		this.interval = PacketIO.readLong(from);
		this.startOffset = PacketIO.readUInt32(from);
		this.country = PacketIO.readUtf16String(from);
		this.province = PacketIO.readUtf16String(from);
		this.street = PacketIO.readUtf16String(from);
		this.minCount = PacketIO.readUInt32(from);
		this.maxCount = PacketIO.readUInt32(from);
		this.fee = PacketIO.readUInt32(from);
		this.tag = PacketIO.readUtf16String(from);
		this.kind = PacketIO.readInt(from);
		this.checksum = PacketIO.readUInt32(from);
		// Recomputed from the decoded values rather than counted from the channel.
		return available();
	}
}
