package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Five fields in fixed order: date, bounded code, two ints, message, then operation, table and user.
 */
public final class AuditEntry implements PacketIO
{
public Date sentAt = null;            /* datetime */
public String code = null;            /* string */
public int severity = 0;              /* integer */
public int retryCount = 0;            /* integer */
public String message = null;         /* string */

public int operation;
public int table;
public String user;

/**
 * Creates an empty audit entry.
 */
public AuditEntry() {}

@Override
public final int available() {
  int self = 0;

  self += StreamCodec.dateSize();                            /* Sentat. */
  // The bound of 20 must match writeUtf16Bounded and readUtf16Bounded.
  self += StreamCodec.utf16FieldSizeBounded(code, 20);       /* Code. */
  self += StreamCodec.intSize();                             /* Severity. */
  self += StreamCodec.intSize();                             /* Retries */
  self += StreamCodec.utf16FieldSize(message);               /* Message text. */

  return self
          + StreamCodec.intSize()
          + StreamCodec.intSize()
          + StreamCodec.utf16FieldSize(user);
}

@Override
public final void send(ByteChannel h) throws IOException {
  StreamCodec.writeDate(h, sentAt);                        /* sentAt. */
  StreamCodec.writeUtf16Bounded(h, code, 20);              /* code. */
  StreamCodec.writeInt(h, severity);                       /* severity. */
  StreamCodec.writeInt(h, retryCount);                     /* retryCount. */
  StreamCodec.writeUtf16String(h, message);                /* message. */
  StreamCodec.writeInt(h, operation);
  StreamCodec.writeInt(h, table);
  StreamCodec.writeUtf16String(h, user);
}

@Override
public final int receive(ByteChannel h) throws IOException {
  sentAt = StreamCodec.readDate(h);               /* Sentat. */
  code = StreamCodec.readUtf16Bounded(h, 20);     /* Code. */
  // severity precedes retryCount. Both are ints, so a swap on one side alone mixes the two values
  // without any read error.
  severity = StreamCodec.readInt(h);            /* Severity. */
  retryCount = StreamCodec.readInt(h);          /* Retries */
  message = StreamCodec.readUtf16String(h);     /* Message text. */

  operation = StreamCodec.readInt(h);
  table = StreamCodec.readInt(h);
  user = StreamCodec.readUtf16String(h);
  // Returns the size recomputed from the decoded values.
  return this.available();
}

} /* class AuditEntry. */
