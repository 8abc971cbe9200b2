/*
 * Carries a recipient, street and city as three consecutive encoded strings, written by send and
 * read back by receive in that fixed order.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class MailingAddress implements PacketIO {
	public String recipient;
	public String street;
	public String city;

	// Total encoded size of this record.
	@Override
	public final int available() {
		// Each term is computed from the string's current value, so the total changes whenever a
		// field is reassigned.
		int p = 0;
		p += StreamCodec.utf16FieldSize(this.recipient);
		p += StreamCodec.utf16FieldSize(this.street);
		p += StreamCodec.utf16FieldSize(this.city);
		return p;
	}

	@Override
	public final void send(final ByteChannel to) throws IOException {
		StreamCodec.writeUtf16String(to, this.recipient);
		StreamCodec.writeUtf16String(to, this.street);
		StreamCodec.writeUtf16String(to, this.city);
	}

	@Override
	public final int receive(final ByteChannel from) throws IOException {
		this.recipient = StreamCodec.readUtf16String(from);
		this.street = StreamCodec.readUtf16String(from);
		this.city = StreamCodec.readUtf16String(from);
		// Reports the size of the strings just decoded.
		return available();
	}
}
