/*
 * Moves a scheduling record over a ByteChannel as a PacketIO, as a first block from userId to
 * locale followed by a second block from id to excluded. send writes the fields in one fixed order
 * and receive reads them back in that order, so the two methods must change together. available
 * sums the encoded size of the current values and uses the literal 40 in place of the sizes of the
 * ten leading fixed-size fields. receive returns that sum after decoding.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

import java.io.IOException;
import java.util.Date;

public final class Schedule implements PacketIO {
	public long userId;
	public int age;
	public int height;
	public Date createdDate;
	public Date modifiedDate;
	public long sizeBytes;
	public int pageViews;
	public int loginCount;
	public int errorCount;
	public int retryCount;
	public String description;
	public Date startDate;
	public Date endDate;
	public int priority;
	public int weight;
	public int colorCode;
	public long quota;
	/**
	 * usedQuota, levelCount, groupId and roleId are private and this class has no accessor for
	 * them, so receive is the only code that sets them and send writes them out.
	 */
	private long usedQuota;
	private int levelCount;
	public int rank;
	private int groupId;
	private int roleId;
	public String region;
	public String locale;

	/**
	 * The second block, id through excluded, is encoded after locale in all three methods.
	 */
	public int id;
	public String name;
	public int kind;
	public int flags;
	public int state;
	public long lastRun;
	public int maxSets;
	public int periodType;
	public int index;
	public int timeout;
	public int excluded;

	@Override
	public final int available() {
		int nbytes = 0;
		// leading fixed-size fields are included in the constant offset below
		StreamCodec.uint32Size();
		StreamCodec.intSize();
		StreamCodec.intSize();
		StreamCodec.dateSize();
		StreamCodec.dateSize();
		StreamCodec.uint32Size();
		StreamCodec.intSize();
		StreamCodec.intSize();
		StreamCodec.intSize();
		StreamCodec.intSize();
		// The ten calls above discard their results, so userId through retryCount are counted only
		// through the literal 40. Adding, removing or retyping one of those fields means adjusting
		// 40 by hand. description is sized with the bound 40*2 = 80, the same bound that send and
		// receive pass.
		nbytes += 40 + StreamCodec.utf16FieldSizeBounded(description, 40*2);
		nbytes += StreamCodec.dateSize();
		nbytes += StreamCodec.dateSize();
		nbytes += StreamCodec.intSize();
		nbytes += StreamCodec.intSize();
		nbytes += StreamCodec.intSize();
		nbytes += StreamCodec.uint32Size();
		nbytes += StreamCodec.uint32Size();
		nbytes += StreamCodec.intSize();
		nbytes += StreamCodec.intSize();
		nbytes += StreamCodec.intSize();
		nbytes += StreamCodec.intSize();
		// region and locale use the unbounded size helper, so their share is computed from their
		// current values.
		nbytes += StreamCodec.utf16FieldSize(region);
		nbytes += StreamCodec.utf16FieldSize(locale);
		// In the second block, lastRun is the one field counted with longSize, matching writeLong
		// in send. Every other fixed-size field in that block is an int.
		return nbytes
		        + StreamCodec.intSize()
		        + StreamCodec.utf16FieldSize(name)
		        + StreamCodec.intSize()
		        + StreamCodec.intSize()
		        + StreamCodec.intSize()
		        + StreamCodec.longSize()
		        + StreamCodec.intSize()
		        + StreamCodec.intSize()
		        + StreamCodec.intSize()
		        + StreamCodec.intSize()
		        + StreamCodec.intSize();
	}

	@Override
	public final void send(ByteChannel ch) throws IOException {
		// This order is the contract with receive. Each line must keep its position and its write
		// method, or every later field is decoded from the wrong bytes.
		StreamCodec.writeUInt32(ch, this.userId);
		StreamCodec.writeInt(ch, this.age);
		StreamCodec.writeInt(ch, this.height);
		StreamCodec.writeDate(ch, this.createdDate);
		StreamCodec.writeDate(ch, this.modifiedDate);
		StreamCodec.writeUInt32(ch, this.sizeBytes);
		StreamCodec.writeInt(ch, this.pageViews);
		StreamCodec.writeInt(ch, this.loginCount);
		StreamCodec.writeInt(ch, this.errorCount);
		StreamCodec.writeInt(ch, this.retryCount);
		// description is the only string in this class that goes through the bounded writer, with
		// limit 80.
		StreamCodec.writeUtf16Bounded(ch, this.description, 80);
		StreamCodec.writeDate(ch, this.startDate);
		StreamCodec.writeDate(ch, this.endDate);
		StreamCodec.writeInt(ch, this.priority);
		StreamCodec.writeInt(ch, this.weight);
		StreamCodec.writeInt(ch, this.colorCode);
		// quota and usedQuota are long fields sent through writeUInt32, as are userId and
		// sizeBytes above.
		StreamCodec.writeUInt32(ch, this.quota);
		StreamCodec.writeUInt32(ch, this.usedQuota);
		StreamCodec.writeInt(ch, this.levelCount);
		StreamCodec.writeInt(ch, this.rank);
		StreamCodec.writeInt(ch, this.groupId);
		StreamCodec.writeInt(ch, this.roleId);
		StreamCodec.writeUtf16String(ch, this.region);
		StreamCodec.writeUtf16String(ch, this.locale);
		StreamCodec.writeInt(ch, id);
		StreamCodec.writeUtf16String(ch, name);
		StreamCodec.writeInt(ch, kind);
		StreamCodec.writeInt(ch, flags);
		StreamCodec.writeInt(ch, state);
		StreamCodec.writeLong(ch, lastRun);
		StreamCodec.writeInt(ch, maxSets);
		StreamCodec.writeInt(ch, periodType);
		StreamCodec.writeInt(ch, index);
		StreamCodec.writeInt(ch, timeout);
		StreamCodec.writeInt(ch, excluded);
	}

	@Override
	public final int receive(ByteChannel ch) throws IOException {
		// Fields are read in send order. If a read fails partway, the earlier fields stay updated
		// and the later ones stay unchanged.
		this.userId = StreamCodec.readUInt32(ch);
		this.age = StreamCodec.readInt(ch);
		this.height = StreamCodec.readInt(ch);
		this.createdDate = StreamCodec.readDate(ch);
		this.modifiedDate = StreamCodec.readDate(ch);
		this.sizeBytes = StreamCodec.readUInt32(ch);
		this.pageViews = StreamCodec.readInt(ch);
		this.loginCount = StreamCodec.readInt(ch);
		this.errorCount = StreamCodec.readInt(ch);
		this.retryCount = StreamCodec.readInt(ch);
		// This read must use the same bound of 80 that send used for description, so that
		// startDate and the fields after it are read from the right position.
		this.description = StreamCodec.readUtf16Bounded(ch, 80);
		this.startDate = StreamCodec.readDate(ch);
		this.endDate = StreamCodec.readDate(ch);
		this.priority = StreamCodec.readInt(ch);
		this.weight = StreamCodec.readInt(ch);
		this.colorCode = StreamCodec.readInt(ch);
		this.quota = StreamCodec.readUInt32(ch);
		this.usedQuota = StreamCodec.readUInt32(ch);
		this.levelCount = StreamCodec.readInt(ch);
		this.rank = StreamCodec.readInt(ch);
		this.groupId = StreamCodec.readInt(ch);
		this.roleId = StreamCodec.readInt(ch);
		this.region = StreamCodec.readUtf16String(ch);
		this.locale = StreamCodec.readUtf16String(ch);
		id = StreamCodec.readInt(ch);
		name = StreamCodec.readUtf16String(ch);
		kind = StreamCodec.readInt(ch);
		flags = StreamCodec.readInt(ch);
		state = StreamCodec.readInt(ch);
		lastRun = StreamCodec.readLong(ch);
		maxSets = StreamCodec.readInt(ch);
		periodType = StreamCodec.readInt(ch);
		index = StreamCodec.readInt(ch);
		timeout = StreamCodec.readInt(ch);
		excluded = StreamCodec.readInt(ch);
		// The result is the size derived from the values just read, not a byte count taken from
		// the channel.
		return this.available();
	}
}
