/*
 * Packs a profile's name, count, active flag, dimensions and three timestamps into one packet
 * record and unpacks it. The size, write and read methods list the eight fields in one shared
 * order, name first and expiresAt last, and must be edited together when a field is added or
 * moved.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class ProfileHeader implements PacketIO {
	public String name;
	public int count;
	public boolean active;
	public int width;
	public int height;
	public long createdAt;
	public long updatedAt;
	public long expiresAt;

	// Total encoded size of this record.
	@Override
	public final int available() {
		// Only the name term depends on the instance; the other seven helpers take no argument, so
		// their sizes are fixed.
		int p = 0;
		p += StreamCodec.utf16FieldSize(this.name);
		p += StreamCodec.intSize();
		p += StreamCodec.booleanSize();
		p += StreamCodec.intSize();
		p += StreamCodec.intSize();
		p += StreamCodec.uint32Size();
		p += StreamCodec.uint32Size();
		p += StreamCodec.uint32Size();
		return p;
	}

	@Override
	public final void send(final ByteChannel to) throws IOException {
		StreamCodec.writeUtf16String(to, this.name);
		StreamCodec.writeInt(to, this.count);
		StreamCodec.writeBoolean(to, this.active);
		StreamCodec.writeInt(to, this.width);
		StreamCodec.writeInt(to, this.height);
		// The three long timestamps are written with the UInt32 helper, matching the uint32Size
		// terms counted in available.
		StreamCodec.writeUInt32(to, this.createdAt);
		StreamCodec.writeUInt32(to, this.updatedAt);
		StreamCodec.writeUInt32(to, this.expiresAt);
	}

	@Override
	public final int receive(final ByteChannel from) throws IOException {
		this.name = StreamCodec.readUtf16String(from);
		this.count = StreamCodec.readInt(from);
		this.active = StreamCodec.readBoolean(from);
		this.width = StreamCodec.readInt(from);
		this.height = StreamCodec.readInt(from);
		this.createdAt = StreamCodec.readUInt32(from);
		this.updatedAt = StreamCodec.readUInt32(from);
		this.expiresAt = StreamCodec.readUInt32(from);
		return available();
	}
}
