/*
 * Serializes a username and a password as two string fields, in that order. send and receive must
 * keep that order, and receive returns the size recomputed from the strings it read.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class UserCredentials implements PacketIO
{
public String username = null;         /* string */
public String password = null;         /* string */

/**
 * Creates an empty credentials record.
 */
public UserCredentials() {}

@Override
public final int available() {
  int self = 0;

  self += StreamCodec.utf16FieldSize(username);              /* Username. */
  self += StreamCodec.utf16FieldSize(password);              /* Password. */

  // Both terms depend on string length, so the result changes with the values held or received.
  return self;
}

@Override
public final void send(ByteChannel h) throws IOException {
  StreamCodec.writeUtf16String(h, username);               /* Username. */
  StreamCodec.writeUtf16String(h, password);               /* Password. */
}

@Override
public final int receive(ByteChannel h) throws IOException {
  username = StreamCodec.readUtf16String(h);    /* Username. */
  password = StreamCodec.readUtf16String(h);    /* Password. */

  return this.available();
}

} /* class UserCredentials. */
