package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Item record of nine serialized fields. available, send and receive must keep one order.
 */
public final class ComponentRecord implements PacketIO
{
public long id = 0;                   /* unsigned */
public long parentId = 0;             /* unsigned */
public String description = null;     /* string */
public long timestamp = 0;            /* unsigned */
public int status = 0;                /* integer */
public String region = null;          /* string */
public String owner = null;           /* string */
public long revision = 0;             /* unsigned */
public int kind = 0;                  /* integer */
/**
 * extraFlags never reaches the wire. It is not counted, sent or read, so receive leaves its value
 * unchanged.
 */
public int extraFlags = 0;              /* not serialized */

/**
 * Creates an empty component record.
 */
public ComponentRecord() {}

@Override
public final int available() {
  int self = 0;

  self += StreamCodec.intSize();                             /* id. */
  self += StreamCodec.intSize();                             /* parentId. */
  // The bound of 84 is repeated in send and receive. A change must touch all three places.
  self += StreamCodec.utf16FieldSizeBounded(description, 84);/* description. */
  self += StreamCodec.intSize();                             /* timestamp. */
  self += StreamCodec.booleanSize();                         /* status. */
  self += StreamCodec.utf16FieldSize(region);                /* region. */
  self += StreamCodec.utf16FieldSize(owner);                 /* owner. */
  self += StreamCodec.intSize();                             /* revision. */
  self += StreamCodec.booleanSize();                         /* kind. */

  return self;
}

@Override
public final void send(ByteChannel h) throws IOException {
  StreamCodec.writeUInt32(h, id);                          /* id. */
  StreamCodec.writeUInt32(h, parentId);                    /* parentId. */
  StreamCodec.writeUtf16Bounded(h, description, 84);       /* description. */
  StreamCodec.writeUInt32(h, timestamp);                   /* timestamp. */
  // status and kind go out with writeInt and come back with readInt at the same positions.
  StreamCodec.writeInt(h, status);                         /* status. */
  StreamCodec.writeUtf16String(h, region);                 /* region. */
  StreamCodec.writeUtf16String(h, owner);                  /* owner. */
  StreamCodec.writeUInt32(h, revision);                    /* revision. */
  StreamCodec.writeInt(h, kind);                           /* kind. */
}

@Override
public final int receive(ByteChannel h) throws IOException {
  id = StreamCodec.readUInt32(h);                 /* id. */
  parentId = StreamCodec.readUInt32(h);           /* parentId. */
  description = StreamCodec.readUtf16Bounded(h, 84);/* description. */
  timestamp = StreamCodec.readUInt32(h);          /* timestamp. */
  status = StreamCodec.readInt(h);              /* status. */
  region = StreamCodec.readUtf16String(h);      /* region. */
  owner = StreamCodec.readUtf16String(h);       /* owner. */
  revision = StreamCodec.readUInt32(h);           /* revision. */
  kind = StreamCodec.readInt(h);                /* kind. */

  // Returns the size recomputed after reading.
  return this.available();
}

} /* class ComponentRecord. */
