package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Header codec. The name string comes first, followed by fixed-size numeric fields in the same
 * order in all three methods.
 */
public final class ProfileHeader implements StreamCodec {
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
		// Only name varies in size. The rest is a constant sum of int, boolean and uint32 sizes.
		int p = 0;
		p += PacketIO.utf16FieldSize(this.name);
		p += PacketIO.intSize();
		p += PacketIO.booleanSize();
		p += PacketIO.intSize();
		p += PacketIO.intSize();
		p += PacketIO.uint32Size();
		p += PacketIO.uint32Size();
		p += PacketIO.uint32Size();
		return p;
	}

	@Override
	public final void send(final ByteChannel to) throws IOException {
		PacketIO.writeUtf16String(to, this.name);
		PacketIO.writeInt(to, this.count);
		PacketIO.writeBoolean(to, this.active);
		PacketIO.writeInt(to, this.width);
		PacketIO.writeInt(to, this.height);
		// The timestamps use the unsigned 32-bit encoding while being held in long fields. receive
		// reads them back the same way.
		PacketIO.writeUInt32(to, this.createdAt);
		PacketIO.writeUInt32(to, this.updatedAt);
		PacketIO.writeUInt32(to, this.expiresAt);
	}

	@Override
	public final int receive(final ByteChannel from) throws IOException {
		this.name = PacketIO.readUtf16String(from);
		this.count = PacketIO.readInt(from);
		this.active = PacketIO.readBoolean(from);
		this.width = PacketIO.readInt(from);
		this.height = PacketIO.readInt(from);
		this.createdAt = PacketIO.readUInt32(from);
		this.updatedAt = PacketIO.readUInt32(from);
		this.expiresAt = PacketIO.readUInt32(from);
		// Returns the size implied by the decoded name plus the fixed fields.
		return available();
	}
}
