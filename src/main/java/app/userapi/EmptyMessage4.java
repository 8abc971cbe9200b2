package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;

/**
 * A message with no payload.
 */
public final class EmptyMessage4 implements PacketIO
	{

	/**
	 * No payload, so the encoded size is always zero.
	 */
	@Override
	public final int     available() { return 0; }

	@Override
	public final void send(ByteChannel sink)
	{
			// no-op: zero fields to encode
		}

	@Override
	public final int receive(ByteChannel source)
	{
			// Reads nothing and reports zero bytes.
			return available();// no payload to read
	}

}
