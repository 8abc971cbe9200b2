/*
 * Holds a profile record of thirteen fields, decoded by receive, encoded by send and sized by
 * available in one fixed order: strings, an int count, unsigned 32-bit timestamps and counters, a
 * boolean and a trailing string. Title is the only bounded string, with limit 80; the rest are
 * plain UTF-16 fields. extra is private, so only these three methods touch it. receive returns
 * available() computed on the decoded values.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class UserProfile8  implements PacketIO {

	public String title;
	public String summary;
	public int count;
	public String detail;
	public String note;
	public String tag;
    public long createdAt;
    public long updatedAt;
    public String label;
    public long version;
    public boolean enabled;
    public long size;
    private String extra;

    @Override
    public int available() {
		int length = 0;
		// Title uses the bounded size with 80 to match the bounded read and write; all three must
		// use the same limit.
		length += StreamCodec.utf16FieldSizeBounded(title, 80);
		length += StreamCodec.utf16FieldSize(summary);
		length += StreamCodec.intSize();
		length += StreamCodec.utf16FieldSize(detail);
		length += StreamCodec.utf16FieldSize(note);
		length += StreamCodec.utf16FieldSize(tag);
		length += StreamCodec.uInt32Size();
		length += StreamCodec.uInt32Size();
		length += StreamCodec.utf16FieldSize(label);
		length += StreamCodec.uInt32Size();
		length += StreamCodec.booleanSize();
		length += StreamCodec.uInt32Size();
		// extra is last on the wire; any new field must be added at the same position in
		// available, send and receive.
		length += StreamCodec.utf16FieldSize(extra);
		return length;
	}

    @Override
    public void send(final ByteChannel writer) throws IOException {
		StreamCodec.writeUtf16Bounded(writer, title, 80);
		StreamCodec.writeUtf16String(writer, summary);
		StreamCodec.writeInt(writer, count);
		StreamCodec.writeUtf16String(writer, detail);
		StreamCodec.writeUtf16String(writer, note);
		StreamCodec.writeUtf16String(writer, tag);
		StreamCodec.writeUInt32(writer, createdAt);
		StreamCodec.writeUInt32(writer, updatedAt);
		StreamCodec.writeUtf16String(writer, label);
		StreamCodec.writeUInt32(writer, version);
		StreamCodec.writeBoolean(writer, enabled);
		StreamCodec.writeUInt32(writer, size);
		StreamCodec.writeUtf16String(writer, extra);
	}

    @Override
    public int receive(final ByteChannel reader) throws IOException {
		title = StreamCodec.readUtf16Bounded(reader, 80);
		summary = StreamCodec.readUtf16String(reader);
		count = StreamCodec.readInt(reader);
		detail = StreamCodec.readUtf16String(reader);
		note = StreamCodec.readUtf16String(reader);
		tag = StreamCodec.readUtf16String(reader);
		createdAt = StreamCodec.readUInt32(reader);
		updatedAt = StreamCodec.readUInt32(reader);
		label = StreamCodec.readUtf16String(reader);
		version = StreamCodec.readUInt32(reader);
		enabled = StreamCodec.readBoolean(reader);
		size = StreamCodec.readUInt32(reader);
		extra = StreamCodec.readUtf16String(reader);
		// The byte count comes from the decoded values, so each string's length feeds the total.
		return available();
	}

};
