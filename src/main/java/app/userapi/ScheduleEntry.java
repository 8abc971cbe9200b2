/*
 * Sends a schedule entry request of nine fields (an id, three dates, priority, duration, title,
 * recurrence and location) in the same order in receiveRequest, available and send. Dates pass
 * through StreamCodec's date codec, numbers through uInt32, and strings as UTF-16 fields whose
 * size depends on content. The response header is one unsigned 32-bit lastModified value, and
 * response items are StatusFlags2.
 */
package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class ScheduleEntry extends Request {

	public static final int TXT_COMMAND = 6;
    public static final int TXT_ID = 0x1014;
    public static final RequestFlags KIND_MAIN = new RequestFlags(0, true, true, true, false);

    public long id;
    public Date startDate;
    public Date endDate;
    public Date reminderDate;
    public long priority;
    public long duration;
    public String title;
    public long recurrence;
    public String location;
    public long lastModified;

    @Override
    public int receiveRequest(final ByteChannel ch) throws IOException {
        id = StreamCodec.readUInt32(ch);
        // Three dates are read back to back; swapping any two in one method but not the others
        // silently swaps their meanings.
        startDate = StreamCodec.readDate(ch);
        endDate = StreamCodec.readDate(ch);
        reminderDate = StreamCodec.readDate(ch);
        priority = StreamCodec.readUInt32(ch);
        duration = StreamCodec.readUInt32(ch);
        title = StreamCodec.readUtf16String(ch);
        recurrence = StreamCodec.readUInt32(ch);
        location = StreamCodec.readUtf16String(ch);
        return available();
    }

    @Override
	public int available() {
		int length = 0;
		length += StreamCodec.uInt32Size();
		length += StreamCodec.dateSize();
		length += StreamCodec.dateSize();
		length += StreamCodec.dateSize();
		length += StreamCodec.uInt32Size();
		length += StreamCodec.uInt32Size();
		// Only title and location vary in size; the other seven terms are fixed.
		length += StreamCodec.utf16FieldSize(title);
		length += StreamCodec.uInt32Size();
		length += StreamCodec.utf16FieldSize(location);
		return length;
	}

    @Override
	public PacketIO createItem() {
		return new StatusFlags2();
	}

    @Override
	public int receive(final ByteChannel ch) throws IOException {
		// lastModified is filled only here and is not part of the request.
		lastModified = StreamCodec.readUInt32(ch);
		int length = 0;
		length += StreamCodec.uInt32Size();
		return length;
	}

    @Override
    public void send(final ByteChannel ch) throws IOException {
        StreamCodec.writeUInt32(ch, id);
        StreamCodec.writeDate(ch, startDate);
        StreamCodec.writeDate(ch, endDate);
        StreamCodec.writeDate(ch, reminderDate);
        StreamCodec.writeUInt32(ch, priority);
        StreamCodec.writeUInt32(ch, duration);
        StreamCodec.writeUtf16String(ch, title);
        StreamCodec.writeUInt32(ch, recurrence);
        StreamCodec.writeUtf16String(ch, location);
    }

    @Override
    public int getCommand() {
        return TXT_COMMAND;
    }

    @Override
    public int getId() {
        return TXT_ID;
    }

}
