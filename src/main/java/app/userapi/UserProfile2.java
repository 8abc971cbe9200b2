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
public final class UserProfile2 implements PacketIO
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
		p += StreamCodec.utf16FieldSizeBounded(this.code, 20);
		p += StreamCodec.utf16FieldSizeBounded(this.title, 80);
		p += StreamCodec.utf16FieldSizeBounded(this.region, 50);
		// label is a fixed-width field of 33 UTF-16 units. Its size does not depend on the string,
		// so no value is passed here, unlike the bounded fields.
		p += StreamCodec.utf16Size(33);
		p += StreamCodec.uint32Size();
		p += StreamCodec.intSize();
		p += StreamCodec.dateSize();
		p += StreamCodec.uint32Size();
		p += StreamCodec.uint32Size();
		p += StreamCodec.longSize();
		p += StreamCodec.longSize();
		p += StreamCodec.uint32Size();
		p += StreamCodec.dateSize();
		p += StreamCodec.dateSize();
		p += StreamCodec.uint32Size();
		p += StreamCodec.utf16FieldSizeBounded(this.description, 80);
		p += StreamCodec.uint32Size();
		p += StreamCodec.uint32Size();
		p += StreamCodec.uint32Size();
		p += StreamCodec.uint32Size();
		p += StreamCodec.utf16FieldSizeBounded(this.note, 80);
		p += StreamCodec.uint32Size();
		p += StreamCodec.intSize();
		p += StreamCodec.intSize();
		p += StreamCodec.utf16FieldSizeBounded(this.category, 50);
		// nickname, like label, uses the fixed 33-unit width.
		p += StreamCodec.utf16Size(33);
		p += StreamCodec.intSize();
		// token and secret use the unbounded UTF-16 form, so their size grows with the string
		// length.
		p += StreamCodec.utf16FieldSize(this.token);
		p += StreamCodec.utf16FieldSize(this.secret);
		p += StreamCodec.utf16FieldSizeBounded(this.keyword, 50);
		p += StreamCodec.intSize();
		p += StreamCodec.intSize();
		p += StreamCodec.uint32Size();
		p += StreamCodec.uint32Size();
		p += StreamCodec.utf16FieldSizeBounded(this.summary, 50);
		p += StreamCodec.uint32Size();
		p += StreamCodec.utf16FieldSizeBounded(this.owner, 80);
		p += StreamCodec.uint32Size();
		p += StreamCodec.utf16FieldSizeBounded(this.alias, 50);
		p += StreamCodec.intSize();
		p += StreamCodec.intSize();
		p += StreamCodec.intSize();
		p += StreamCodec.booleanSize();
		p += StreamCodec.uint32Size();
		p += StreamCodec.intSize();
		p += StreamCodec.uint32Size();
		p += StreamCodec.dateSize();
		p += StreamCodec.uint32Size();
		p += StreamCodec.uint32Size();
		p += StreamCodec.utf16FieldSizeBounded(this.details, 255);
		p += StreamCodec.dateSize();
		p += StreamCodec.utf16FieldSizeBounded(this.zipCode, 20);
		p += StreamCodec.dateSize();
		p += StreamCodec.uint32Size();
		p += StreamCodec.uint32Size();
		p += StreamCodec.intSize();
		p += StreamCodec.uint32Size();
		p += StreamCodec.uint32Size();
		p += StreamCodec.uint32Size();
		p += StreamCodec.uint32Size();
		p += StreamCodec.uint32Size();
		// This long is interval, the only 64-bit field in this stretch. The five uint32 entries
		// before it are minValue through spread.
		p += StreamCodec.longSize();
		p += StreamCodec.uint32Size();
		// country, province and street are written after startOffset and before minCount in send.
		// Their sizes sit at the matching position here.
		p += StreamCodec.utf16FieldSize(this.country);
		p += StreamCodec.utf16FieldSize(this.province);
		p += StreamCodec.utf16FieldSize(this.street);
		p += StreamCodec.uint32Size();
		p += StreamCodec.uint32Size();
		p += StreamCodec.uint32Size();
		p += StreamCodec.utf16FieldSize(this.tag);
		p += StreamCodec.intSize();
		// This final uint32 is checksum. It is the last field written and read.
		p += StreamCodec.uint32Size();
		return p;
	}

	/**
	 * Writes every field in the fixed wire order. The byte count matches available() only while
	 * both methods list the same encodings.
	 */
	@Override
	public final void send(final ByteChannel to) throws IOException {
		StreamCodec.writeUtf16Bounded(to, this.code, 20);
		StreamCodec.writeUtf16Bounded(to, this.title, 80);
		StreamCodec.writeUtf16Bounded(to, this.region, 50);
		// Writes label at its fixed 33-unit width, matching readFixedUtf16 with the same width in
		// receive.
		StreamCodec.writeFixedUtf16(to, this.label, 33);
		StreamCodec.writeUInt32(to, this.createdTicks);
		StreamCodec.writeInt(to, this.priority);
		StreamCodec.writeDate(to, this.expiryDate);
		StreamCodec.writeUInt32(to, this.sizeLimit);
		StreamCodec.writeUInt32(to, this.offset);
		StreamCodec.writeLong(to, this.balance);
		// reserve is a 64-bit field between balance and amount. It is written even though no
		// public member exposes it.
		StreamCodec.writeLong(to, this.reserve);
		StreamCodec.writeUInt32(to, this.amount);
		StreamCodec.writeDate(to, this.modifiedDate);
		StreamCodec.writeDate(to, this.registeredDate);
		StreamCodec.writeUInt32(to, this.quota);
		StreamCodec.writeUtf16Bounded(to, this.description, 80);
		StreamCodec.writeUInt32(to, this.revision);
		StreamCodec.writeUInt32(to, this.counter);
		StreamCodec.writeUInt32(to, this.total);
		StreamCodec.writeUInt32(to, this.maxItems);
		StreamCodec.writeUtf16Bounded(to, this.note, 80);
		StreamCodec.writeUInt32(to, this.ratio);
		StreamCodec.writeInt(to, this.level);
		StreamCodec.writeInt(to, this.rank);
		StreamCodec.writeUtf16Bounded(to, this.category, 50);
		StreamCodec.writeFixedUtf16(to, this.nickname, 33);
		StreamCodec.writeInt(to, this.status);
		StreamCodec.writeUtf16String(to, this.token);
		StreamCodec.writeUtf16String(to, this.secret);
		StreamCodec.writeUtf16Bounded(to, this.keyword, 50);
		StreamCodec.writeInt(to, this.flags);
		StreamCodec.writeInt(to, this.version);
		StreamCodec.writeUInt32(to, this.lastSeen);
		StreamCodec.writeUInt32(to, this.deadline);
		StreamCodec.writeUtf16Bounded(to, this.summary, 50);
		StreamCodec.writeUInt32(to, this.weight);
		StreamCodec.writeUtf16Bounded(to, this.owner, 80);
		StreamCodec.writeUInt32(to, this.score);
		StreamCodec.writeUtf16Bounded(to, this.alias, 50);
		StreamCodec.writeInt(to, this.retries);
		StreamCodec.writeInt(to, this.batchSize);
		StreamCodec.writeInt(to, this.pageSize);
		StreamCodec.writeBoolean(to, this.enabled);
		StreamCodec.writeUInt32(to, this.elapsed);
		StreamCodec.writeInt(to, this.channel);
		StreamCodec.writeUInt32(to, this.bytesSent);
		StreamCodec.writeDate(to, this.startDate);
		StreamCodec.writeUInt32(to, this.limit);
		StreamCodec.writeUInt32(to, this.reserved);
		StreamCodec.writeUtf16Bounded(to, this.details, 255);
		StreamCodec.writeDate(to, this.updatedDate);
		StreamCodec.writeUtf16Bounded(to, this.zipCode, 20);
		StreamCodec.writeDate(to, this.closedDate);
		StreamCodec.writeUInt32(to, this.floor);
		StreamCodec.writeUInt32(to, this.ceiling);
		StreamCodec.writeInt(to, this.mode);
		StreamCodec.writeUInt32(to, this.minValue);
		StreamCodec.writeUInt32(to, this.maxValue);
		StreamCodec.writeUInt32(to, this.delta);
		StreamCodec.writeUInt32(to, this.margin);
		StreamCodec.writeUInt32(to, this.spread);
		StreamCodec.writeLong(to, this.interval);
		StreamCodec.writeUInt32(to, this.startOffset);
		StreamCodec.writeUtf16String(to, this.country);
		StreamCodec.writeUtf16String(to, this.province);
		StreamCodec.writeUtf16String(to, this.street);
		StreamCodec.writeUInt32(to, this.minCount);
		StreamCodec.writeUInt32(to, this.maxCount);
		StreamCodec.writeUInt32(to, this.fee);
		StreamCodec.writeUtf16String(to, this.tag);
		StreamCodec.writeInt(to, this.kind);
		StreamCodec.writeUInt32(to, this.checksum);
	}

	/**
	 * Reads fields in exactly the order send writes them. It returns available() computed after
	 * all fields are assigned, so the result reflects the decoded string lengths.
	 */
	@Override
	public final int receive(final ByteChannel from) throws IOException {
		this.code = StreamCodec.readUtf16Bounded(from, 20);
		this.title = StreamCodec.readUtf16Bounded(from, 80);
		this.region = StreamCodec.readUtf16Bounded(from, 50);
		this.label = StreamCodec.readFixedUtf16(from, 33);
		this.createdTicks = StreamCodec.readUInt32(from);
		this.priority = StreamCodec.readInt(from);
		this.expiryDate = StreamCodec.readDate(from);
		this.sizeLimit = StreamCodec.readUInt32(from);
		this.offset = StreamCodec.readUInt32(from);
		this.balance = StreamCodec.readLong(from);
		this.reserve = StreamCodec.readLong(from);
		this.amount = StreamCodec.readUInt32(from);
		this.modifiedDate = StreamCodec.readDate(from);
		this.registeredDate = StreamCodec.readDate(from);
		this.quota = StreamCodec.readUInt32(from);
		this.description = StreamCodec.readUtf16Bounded(from, 80);
		this.revision = StreamCodec.readUInt32(from);
		this.counter = StreamCodec.readUInt32(from);
		this.total = StreamCodec.readUInt32(from);
		this.maxItems = StreamCodec.readUInt32(from);
		this.note = StreamCodec.readUtf16Bounded(from, 80);
		this.ratio = StreamCodec.readUInt32(from);
		this.level = StreamCodec.readInt(from);
		this.rank = StreamCodec.readInt(from);
		this.category = StreamCodec.readUtf16Bounded(from, 50);
		this.nickname = StreamCodec.readFixedUtf16(from, 33);
		this.status = StreamCodec.readInt(from);
		this.token = StreamCodec.readUtf16String(from);
		this.secret = StreamCodec.readUtf16String(from);
		this.keyword = StreamCodec.readUtf16Bounded(from, 50);
		this.flags = StreamCodec.readInt(from);
		this.version = StreamCodec.readInt(from);
		this.lastSeen = StreamCodec.readUInt32(from);
		this.deadline = StreamCodec.readUInt32(from);
		this.summary = StreamCodec.readUtf16Bounded(from, 50);
		this.weight = StreamCodec.readUInt32(from);
		this.owner = StreamCodec.readUtf16Bounded(from, 80);
		this.score = StreamCodec.readUInt32(from);
		this.alias = StreamCodec.readUtf16Bounded(from, 50);
		this.retries = StreamCodec.readInt(from);
		this.batchSize = StreamCodec.readInt(from);
		this.pageSize = StreamCodec.readInt(from);
		this.enabled = StreamCodec.readBoolean(from);
		this.elapsed = StreamCodec.readUInt32(from);
		this.channel = StreamCodec.readInt(from);
		this.bytesSent = StreamCodec.readUInt32(from);
		this.startDate = StreamCodec.readDate(from);
		this.limit = StreamCodec.readUInt32(from);
		this.reserved = StreamCodec.readUInt32(from);
		this.details = StreamCodec.readUtf16Bounded(from, 255);
		this.updatedDate = StreamCodec.readDate(from);
		this.zipCode = StreamCodec.readUtf16Bounded(from, 20);
		this.closedDate = StreamCodec.readDate(from);
		this.floor = StreamCodec.readUInt32(from);
		this.ceiling = StreamCodec.readUInt32(from);
		this.mode = StreamCodec.readInt(from);
		this.minValue = StreamCodec.readUInt32(from);
		this.maxValue = StreamCodec.readUInt32(from);
		this.delta = StreamCodec.readUInt32(from);
		this.margin = StreamCodec.readUInt32(from);
		this.spread = StreamCodec.readUInt32(from);
		this.interval = StreamCodec.readLong(from);
		this.startOffset = StreamCodec.readUInt32(from);
		this.country = StreamCodec.readUtf16String(from);
		this.province = StreamCodec.readUtf16String(from);
		this.street = StreamCodec.readUtf16String(from);
		this.minCount = StreamCodec.readUInt32(from);
		this.maxCount = StreamCodec.readUInt32(from);
		this.fee = StreamCodec.readUInt32(from);
		this.tag = StreamCodec.readUtf16String(from);
		this.kind = StreamCodec.readInt(from);
		this.checksum = StreamCodec.readUInt32(from);
		// Recomputed from the decoded values rather than counted from the channel.
		return available();
	}
}
