/*
 * Serializes an account request as three UTF-16 strings (user name, email and phone) and parses a
 * response header of one unsigned 32-bit sequence number followed by four UTF-16 address strings.
 * receiveRequest and send mirror each other field for field, so their order must stay identical.
 * available sizes only the request side, while receive adds up its own total for the response
 * header. createItem supplies a NullPayload for each response item.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class AccountRecord8 extends Request {

	public static final int TXT_COMMAND = 1;
    public static final int TXT_ID = 0x1628;

    // flag set 0 is constructed but not kept in a field
    static {
        new RequestFlags(0, true, true, false, false);
    }

	public static final RequestFlags KIND_PRIMARY = new RequestFlags(1, true, true, false, false);
	public static final RequestFlags KIND_SECONDARY = new RequestFlags(2, true, true, false, false);
    public static final RequestFlags KIND_TERTIARY = new RequestFlags(3, false, true, false, false);

	/**
	 * Request fields, filled by receiveRequest and written by send in this order.
	 */
	public String userName;
	public String email;
	public String phone;
	/**
	 * Response header fields, set only by receive; sequence holds an unsigned 32-bit value, hence
	 * a long.
	 */
	public long   sequence;
	public String city;
    public String street;
    public String zipCode;
    public String country;

	@Override
	public int receiveRequest(final ByteChannel ch) throws IOException {
		userName = StreamCodec.readUtf16String(ch);
		email = StreamCodec.readUtf16String(ch);
		phone = StreamCodec.readUtf16String(ch);
		// Returns the request size recomputed from the strings just read, so the count follows
		// their actual lengths.
		return available();
	}

    @Override
	public int available() {
		int length = 0;
		length += StreamCodec.utf16FieldSize(userName);
		length += StreamCodec.utf16FieldSize(email);
		length += StreamCodec.utf16FieldSize(phone);
		return length;
	}

    @Override
	public PacketIO createItem() {
		return new NullPayload();
	}

    @Override
    public void send(final ByteChannel ch) throws IOException {
        StreamCodec.writeUtf16String(ch, userName);
        StreamCodec.writeUtf16String(ch, email);
        StreamCodec.writeUtf16String(ch, phone);
    }
    
    @Override
	public int receive(final ByteChannel ch) throws IOException {
		sequence = StreamCodec.readUInt32(ch);
		city = StreamCodec.readUtf16String(ch);
		street = StreamCodec.readUtf16String(ch);
		zipCode = StreamCodec.readUtf16String(ch);
		country = StreamCodec.readUtf16String(ch);

		// The count must match what was read: one uInt32 plus four string fields, summed in the
		// same order they were decoded.
		int length = 0;
		length += StreamCodec.uInt32Size();
		length += StreamCodec.utf16FieldSize(city);
		length += StreamCodec.utf16FieldSize(street);
		length += StreamCodec.utf16FieldSize(zipCode);
		length += StreamCodec.utf16FieldSize(country);
		return length;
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
