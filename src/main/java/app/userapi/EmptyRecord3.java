package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;

/**
 * A record with no fields.
 */
public final class EmptyRecord3 implements PacketIO
	{
		/**
		 * No fields, so the encoded size is always zero.
		 */
		@Override
		public final int available() { return 0; }

		@Override
		public final void send(ByteChannel sink)
		{
			// no-op
		}

		/**
		 * Consumes nothing from source and reports zero bytes.
		 */
		@Override
		public final int receive(ByteChannel source)
		{
			// no fields to read
			return available();
		}
	}
