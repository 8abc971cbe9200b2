package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

import java.io.IOException;

/**
 * Wire record: send, receive and available must list fields in the same order, because inserting
 * or moving one shifts every later field for the peer.
 */
public final class BackupItem implements PacketIO {
	public int code;
	public boolean enabled;
	public int level;
	public int rank;
	public long timestamp;
	public String title;
	public String summary;
	public int count;
	public long createdAt;
	public long updatedAt;
	public long expiresAt;
	public String token;
	private long version;

	@Override
	public final int available() {
		int nbytes = 0;
		// leading fixed-size fields are included in the constant offset below
		StreamCodec.intSize();
		StreamCodec.booleanSize();
		StreamCodec.intSize();
		StreamCodec.intSize();
		StreamCodec.uint32Size();
		// The 20 stands for the five leading fixed fields sized above, so it must change if any of
		// them is added, removed or retyped. 42*2 = 84 is the same title bound passed to
		// writeUtf16Bounded and readUtf16Bounded.
		nbytes += 20 + StreamCodec.utf16FieldSizeBounded(title, 42*2);
		nbytes += StreamCodec.utf16FieldSize(summary);
		nbytes += StreamCodec.intSize();
		nbytes += StreamCodec.uint32Size();
		nbytes += StreamCodec.uint32Size();
		nbytes += StreamCodec.uint32Size();
		nbytes += StreamCodec.utf16FieldSize(token);
		nbytes += StreamCodec.uint32Size();
		return nbytes;
	}

	@Override
	public final void send(ByteChannel ch) throws IOException {
		StreamCodec.writeInt(ch, this.code);
		StreamCodec.writeBoolean(ch, this.enabled);
		StreamCodec.writeInt(ch, this.level);
		StreamCodec.writeInt(ch, this.rank);
		StreamCodec.writeUInt32(ch, this.timestamp);
		StreamCodec.writeUtf16Bounded(ch, this.title, 84);
		StreamCodec.writeUtf16String(ch, this.summary);
		StreamCodec.writeInt(ch, this.count);
		StreamCodec.writeUInt32(ch, this.createdAt);
		StreamCodec.writeUInt32(ch, this.updatedAt);
		StreamCodec.writeUInt32(ch, this.expiresAt);
		StreamCodec.writeUtf16String(ch, this.token);
		StreamCodec.writeUInt32(ch, this.version);
	}

	@Override
	public final int receive(ByteChannel ch) throws IOException {
		this.code = StreamCodec.readInt(ch);
		this.enabled = StreamCodec.readBoolean(ch);
		this.level = StreamCodec.readInt(ch);
		this.rank = StreamCodec.readInt(ch);
		this.timestamp = StreamCodec.readUInt32(ch);
		this.title = StreamCodec.readUtf16Bounded(ch, 84);
		this.summary = StreamCodec.readUtf16String(ch);
		this.count = StreamCodec.readInt(ch);
		this.createdAt = StreamCodec.readUInt32(ch);
		this.updatedAt = StreamCodec.readUInt32(ch);
		this.expiresAt = StreamCodec.readUInt32(ch);
		this.token = StreamCodec.readUtf16String(ch);
		this.version = StreamCodec.readUInt32(ch);
		// The size is recomputed from the strings just decoded, so this returns the encoded length
		// of this record.
		return this.available();
	}
}
