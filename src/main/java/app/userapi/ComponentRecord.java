/*
 * Serializes a record of 38 fields, nine leading ones and then 29 more, whose size depends on the
 * lengths of its strings. available sizes the fields, send writes them, and receive reads them
 * back and returns the size recomputed from what it read. extraFlags is the only field none of the
 * three touches.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Item record of the serialized fields below. available, send and receive must keep one order.
 */
public final class ComponentRecord implements PacketIO
{
/**
 * Fields marked unsigned are long so a full unsigned 32-bit value from readUInt32 fits.
 */
public long id = 0;                   /* unsigned */
public long parentId = 0;             /* unsigned */
public String description = null;     /* string */
public long timestamp = 0;            /* unsigned */
public int status = 0;                /* integer */
public String region = null;          /* string */
public String owner = null;           /* string */
public long revision = 0;             /* unsigned */
public int kind = 0;                  /* integer */
public String name;
public String path;
public int type;
public String version;
public String label;
public String value;
public String key;
public int flags;
public String detail;
public String fileSystem;
/**
 * attributes and setId are long and go through writeUInt32 and readUInt32, unlike the int fields
 * around them. offset and created, by contrast, are full 64-bit values handled by writeLong and
 * readLong.
 */
public long attributes;
public int hostId;
public String hostName;
public long offset;
public long created;
public int category;
public int maxFilenameLength;
public int blockSize;
public int lowOffset;
public int highOffset;
public int lastSeen;
public int lastCheck;
public int position;
public int sequence;
public String separator;
public int metaSymbolCheck;
public String instance;
public long setId;
public String target;

/**
 * Left out of available, send and receive, so it keeps whatever a local caller sets and is never
 * transferred.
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
  // The bound 84 appears in available, send and receive alike. Changing it in only one place
  // leaves the three methods disagreeing about this field.
  self += StreamCodec.utf16FieldSizeBounded(description, 84);/* description. */
  self += StreamCodec.intSize();                             /* timestamp. */
  self += StreamCodec.intSize();                             /* status. */
  self += StreamCodec.utf16FieldSize(region);                /* region. */
  self += StreamCodec.utf16FieldSize(owner);                 /* owner. */
  self += StreamCodec.intSize();                             /* revision. */
  self += StreamCodec.intSize();                             /* kind. */

  // The 29 appended terms follow send from name to target. The nine consecutive intSize terms
  // cover category through sequence, and the two longSize terms cover offset and created.
  return self
          + StreamCodec.utf16FieldSize(name)
          + StreamCodec.utf16FieldSize(path)
          + StreamCodec.intSize()
          + StreamCodec.utf16FieldSize(version)
          + StreamCodec.utf16FieldSize(label)
          + StreamCodec.utf16FieldSize(value)
          + StreamCodec.utf16FieldSize(key)
          + StreamCodec.intSize()
          + StreamCodec.utf16FieldSize(detail)
          + StreamCodec.utf16FieldSize(fileSystem)
          + StreamCodec.intSize()
          + StreamCodec.intSize()
          + StreamCodec.utf16FieldSize(hostName)
          + StreamCodec.longSize()
          + StreamCodec.longSize()
          + StreamCodec.intSize()
          + StreamCodec.intSize()
          + StreamCodec.intSize()
          + StreamCodec.intSize()
          + StreamCodec.intSize()
          + StreamCodec.intSize()
          + StreamCodec.intSize()
          + StreamCodec.intSize()
          + StreamCodec.intSize()
          + StreamCodec.utf16FieldSize(separator)
          + StreamCodec.intSize()
          + StreamCodec.utf16FieldSize(instance)
          + StreamCodec.intSize()
          + StreamCodec.utf16FieldSize(target);
}

@Override
public final void send(ByteChannel h) throws IOException {
  // Write order defines the wire layout; receive reads the same sequence, so a line moved here
  // must move there and in available too.
  StreamCodec.writeUInt32(h, id);                          /* id. */
  StreamCodec.writeUInt32(h, parentId);                    /* parentId. */
  StreamCodec.writeUtf16Bounded(h, description, 84);       /* description. */
  StreamCodec.writeUInt32(h, timestamp);                   /* timestamp. */
  StreamCodec.writeInt(h, status);                         /* status. */
  StreamCodec.writeUtf16String(h, region);                 /* region. */
  StreamCodec.writeUtf16String(h, owner);                  /* owner. */
  StreamCodec.writeUInt32(h, revision);                    /* revision. */
  StreamCodec.writeInt(h, kind);                           /* kind. */
  StreamCodec.writeUtf16String(h, name);
  StreamCodec.writeUtf16String(h, path);
  StreamCodec.writeInt(h, type);
  StreamCodec.writeUtf16String(h, version);
  StreamCodec.writeUtf16String(h, label);
  StreamCodec.writeUtf16String(h, value);
  StreamCodec.writeUtf16String(h, key);
  StreamCodec.writeInt(h, flags);
  StreamCodec.writeUtf16String(h, detail);
  StreamCodec.writeUtf16String(h, fileSystem);
  StreamCodec.writeUInt32(h, attributes);
  StreamCodec.writeInt(h, hostId);
  StreamCodec.writeUtf16String(h, hostName);
  StreamCodec.writeLong(h, offset);
  StreamCodec.writeLong(h, created);
  StreamCodec.writeInt(h, category);
  StreamCodec.writeInt(h, maxFilenameLength);
  StreamCodec.writeInt(h, blockSize);
  StreamCodec.writeInt(h, lowOffset);
  StreamCodec.writeInt(h, highOffset);
  StreamCodec.writeInt(h, lastSeen);
  StreamCodec.writeInt(h, lastCheck);
  StreamCodec.writeInt(h, position);
  StreamCodec.writeInt(h, sequence);
  StreamCodec.writeUtf16String(h, separator);
  StreamCodec.writeInt(h, metaSymbolCheck);
  StreamCodec.writeUtf16String(h, instance);
  StreamCodec.writeUInt32(h, setId);
  StreamCodec.writeUtf16String(h, target);
}

@Override
public final int receive(ByteChannel h) throws IOException {
  // Each field is read with the codec method that matches its write, such as readUInt32 for
  // writeUInt32 and readLong for writeLong. A mismatch shifts every later field.
  id = StreamCodec.readUInt32(h);                 /* id. */
  parentId = StreamCodec.readUInt32(h);           /* parentId. */
  description = StreamCodec.readUtf16Bounded(h, 84);/* description. */
  timestamp = StreamCodec.readUInt32(h);          /* timestamp. */
  status = StreamCodec.readInt(h);              /* status. */
  region = StreamCodec.readUtf16String(h);      /* region. */
  owner = StreamCodec.readUtf16String(h);       /* owner. */
  revision = StreamCodec.readUInt32(h);           /* revision. */
  kind = StreamCodec.readInt(h);                /* kind. */

  name = StreamCodec.readUtf16String(h);
  path = StreamCodec.readUtf16String(h);
  type = StreamCodec.readInt(h);
  version = StreamCodec.readUtf16String(h);
  label = StreamCodec.readUtf16String(h);
  value = StreamCodec.readUtf16String(h);
  key = StreamCodec.readUtf16String(h);
  flags = StreamCodec.readInt(h);
  detail = StreamCodec.readUtf16String(h);
  fileSystem = StreamCodec.readUtf16String(h);
  attributes = StreamCodec.readUInt32(h);
  hostId = StreamCodec.readInt(h);
  hostName = StreamCodec.readUtf16String(h);
  offset = StreamCodec.readLong(h);
  created = StreamCodec.readLong(h);
  category = StreamCodec.readInt(h);
  maxFilenameLength = StreamCodec.readInt(h);
  blockSize = StreamCodec.readInt(h);
  lowOffset = StreamCodec.readInt(h);
  highOffset = StreamCodec.readInt(h);
  lastSeen = StreamCodec.readInt(h);
  lastCheck = StreamCodec.readInt(h);
  position = StreamCodec.readInt(h);
  sequence = StreamCodec.readInt(h);
  separator = StreamCodec.readUtf16String(h);
  metaSymbolCheck = StreamCodec.readInt(h);
  instance = StreamCodec.readUtf16String(h);
  setId = StreamCodec.readUInt32(h);
  target = StreamCodec.readUtf16String(h);
  // Size is recomputed from the values just read, so the strings count at their received lengths.
  return this.available();
}

} /* class ComponentRecord. */
