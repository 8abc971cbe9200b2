package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;

/**
 * Packet without body fields.
 */
public final class NullMessage2 implements PacketIO
{
/**
 * Creates an empty packet.
 */
public NullMessage2() {}

/**
 * Declares the empty packet body size.
 */
@Override
public final int available() {
  // Stays 0 to match send and receive, which touch no bytes.
  return 0;
}

/**
 * Sends no body fields for this packet.
 */
@Override
public final void send(ByteChannel h) {}

/**
 * Reads no body fields for this packet.
 */
@Override
public final int receive(ByteChannel h) {
  // Nothing is read. Returning 0 matches available, so the body is empty both ways.
  NullMessage2 self = this;

  return 0;
}

} /* class NullMessage2. */
