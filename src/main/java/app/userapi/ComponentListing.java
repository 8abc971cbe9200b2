/*
 * Request that serializes 29 fields in a fixed order, a contact block followed by connection and
 * listing settings, and names ConnectionSettings as the type of its response items. available sums
 * the field sizes, send writes the fields, and receiveRequest reads them back in the same order. A
 * field added, removed or moved in one of these three methods must change the same way in the
 * other two. receive works apart from them: it reads two private strings that send does not write.
 * getItem gives typed access to the parsed items.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class ComponentListing extends Request
{
/**
 * Across the class's RequestFlags constants, the first constructor argument runs 0 through 7 with
 * each value used once. ROLE_ADMIN is the only one with true as its third argument.
 */
public static final RequestFlags ROLE_GUEST = new RequestFlags(0,true,false,false,true);

public static final RequestFlags KIND_COMPONENTS = new RequestFlags(5, true, false, false, true);

public static final RequestFlags REQUEST_INIT = new RequestFlags(6, true, false, false, true);

public static final RequestFlags REQUEST_REFRESH = new RequestFlags(7, true, false, false, true);

/**
 * These nineteen fields go on the wire after the contact block, in the order declared here.
 * interval and maxResults are long, so the unsigned 32-bit values from readUInt32 fit.
 */
public int id;
public int type;
public String title;
public String path;
public String subtitle;
public String sourcePath;
public String owner;
public int pageCount;
public long interval;
public long maxResults;
public String server;
public String user;
public String domain;
public int port;
public int flags;
public int timeout;
public String password;
public boolean withKeys;
public String key;

public static final RequestFlags ROLE_ADMIN = new RequestFlags(1,true,true,false,true);
public static final RequestFlags ROLE_EDITOR = new RequestFlags(2,true,false,false,true);
public static final RequestFlags ROLE_VIEWER = new RequestFlags(3,true,false,false,true);
public static final RequestFlags ROLE_OWNER = new RequestFlags(4,true,false,false,true);

/**
 * Fields marked unsigned are long so the full unsigned 32-bit range fits; an int could not hold
 * its upper half.
 */
public long contactId = 0;            /* unsigned */
public String firstName = null;       /* string */
public String lastName = null;        /* string */
public String phone = null;           /* string */
public String email = null;           /* string */
public String fax = null;             /* string */
public long lastUpdated = 0;          /* unsigned */
public int priority = 0;              /* integer */
public long groupId = 0;              /* unsigned */
public String website = null;         /* string */

/**
 * Only receive assigns these two fields, and no method writes them to the stream.
 */
private String middleName = null;       /* string */
private String nickname = null;         /* string */

/**
 * Creates an empty component request.
 */
public ComponentListing() {}

/**
 * Returns the known record identifier.
 */
@Override
public final int getId() {
  return 5068;
}

/**
 * Returns the known command code.
 */
@Override
public final int getCommand() {
  return 6;
}

/**
 * Creates an empty connection settings record.
 */
@Override
public final PacketIO createItem() {
  // Each call returns a fresh, empty ConnectionSettings; getItem later casts collection elements
  // to this same type.
  return new ConnectionSettings();
}

@Override
public final int available() {
  int self = 0;

  self += StreamCodec.intSize();                             /* ID */
  self += StreamCodec.utf16FieldSize(firstName);             /* First name. */
  // lastName is sized by the fixed length 33, not by its content, to match writeFixedUtf16 and
  // readFixedUtf16. Its share of the total is therefore the same for a null, short or long name.
  self += StreamCodec.utf16Size(33);                          /* LastName */
  self += StreamCodec.utf16FieldSize(phone);                 /* Telephone */
  self += StreamCodec.utf16FieldSize(email);                 /* EMail */
  self += StreamCodec.utf16FieldSize(fax);                   /* Fax */
  self += StreamCodec.intSize();                             /* Last updated */
  self += StreamCodec.intSize();                             /* Priority. */
  self += StreamCodec.intSize();                             /* Group */
  self += StreamCodec.utf16FieldSize(website);               /* Website */

  // The appended terms follow send's order from id to key. The three intSize terms after owner
  // stand for pageCount, interval and maxResults, the three after domain for port, flags and
  // timeout, and booleanSize stands for withKeys.
  return self
          + StreamCodec.intSize()
          + StreamCodec.intSize()
          + StreamCodec.utf16FieldSize(title)
          + StreamCodec.utf16FieldSize(path)
          + StreamCodec.utf16FieldSize(subtitle)
          + StreamCodec.utf16FieldSize(sourcePath)
          + StreamCodec.utf16FieldSize(owner)
          + StreamCodec.intSize()
          + StreamCodec.intSize()
          + StreamCodec.intSize()
          + StreamCodec.utf16FieldSize(server)
          + StreamCodec.utf16FieldSize(user)
          + StreamCodec.utf16FieldSize(domain)
          + StreamCodec.intSize()
          + StreamCodec.intSize()
          + StreamCodec.intSize()
          + StreamCodec.utf16FieldSize(password)
          + StreamCodec.booleanSize()
          + StreamCodec.utf16FieldSize(key);
}

@Override
public final void send(ByteChannel h) throws IOException {
  // Write order is the wire layout; receiveRequest reads the same 29 values in this sequence.
  StreamCodec.writeUInt32(h, contactId);                   /* contactId. */
  StreamCodec.writeUtf16String(h, firstName);              /* firstName. */
  // The length 33 is passed here, in available and in receiveRequest; all three must stay equal.
  StreamCodec.writeFixedUtf16(h, lastName, 33);            /* lastName. */
  StreamCodec.writeUtf16String(h, phone);                  /* phone. */
  StreamCodec.writeUtf16String(h, email);                  /* email. */
  StreamCodec.writeUtf16String(h, fax);                    /* fax. */
  StreamCodec.writeUInt32(h, lastUpdated);                 /* lastUpdated. */
  StreamCodec.writeInt(h, priority);                       /* priority. */
  StreamCodec.writeUInt32(h, groupId);                     /* groupId. */
  StreamCodec.writeUtf16String(h, website);                /* website. */
  StreamCodec.writeInt(h, id);
  StreamCodec.writeInt(h, type);
  StreamCodec.writeUtf16String(h, title);
  StreamCodec.writeUtf16String(h, path);
  StreamCodec.writeUtf16String(h, subtitle);
  StreamCodec.writeUtf16String(h, sourcePath);
  StreamCodec.writeUtf16String(h, owner);
  StreamCodec.writeInt(h, pageCount);
  StreamCodec.writeUInt32(h, interval);
  StreamCodec.writeUInt32(h, maxResults);
  StreamCodec.writeUtf16String(h, server);
  StreamCodec.writeUtf16String(h, user);
  StreamCodec.writeUtf16String(h, domain);
  StreamCodec.writeInt(h, port);
  StreamCodec.writeInt(h, flags);
  StreamCodec.writeInt(h, timeout);
  StreamCodec.writeUtf16String(h, password);
  StreamCodec.writeBoolean(h, withKeys);
  StreamCodec.writeUtf16String(h, key);
}

@Override
public final int receive(ByteChannel h) throws IOException {
  // Reads only two strings and returns their summed field sizes. The sum is computed here rather
  // than through available, so the result covers just these two fields.
  middleName = StreamCodec.readUtf16String(h); /* Middle name. */
  nickname = StreamCodec.readUtf16String(h);   /* Nickname. */

  int self = 0;

  self += StreamCodec.utf16FieldSize(middleName);            /* Middle name. */
  self += StreamCodec.utf16FieldSize(nickname);              /* Nickname. */

  return self;
}

/**
 * Reads the component fields from a stream.
 */
@Override
public final int receiveRequest(ByteChannel h) throws IOException {
  // Mirrors send field for field, each read taking what the matching write produced. One skipped
  // or reordered read shifts every later field.
  contactId = StreamCodec.readUInt32(h);          /* ID */
  firstName = StreamCodec.readUtf16String(h);   /* First name. */
  lastName = StreamCodec.readFixedUtf16(h, 33);   /* LastName */
  phone = StreamCodec.readUtf16String(h);       /* Telephone */
  email = StreamCodec.readUtf16String(h);       /* EMail */
  fax = StreamCodec.readUtf16String(h);         /* Fax */
  lastUpdated = StreamCodec.readUInt32(h);        /* Last updated */
  priority = StreamCodec.readInt(h);             /* Priority. */
  groupId = StreamCodec.readUInt32(h);            /* Group */
  website = StreamCodec.readUtf16String(h);     /* Website */

  id = StreamCodec.readInt(h);
  type = StreamCodec.readInt(h);
  title = StreamCodec.readUtf16String(h);
  path = StreamCodec.readUtf16String(h);
  subtitle = StreamCodec.readUtf16String(h);
  sourcePath = StreamCodec.readUtf16String(h);
  owner = StreamCodec.readUtf16String(h);
  pageCount = StreamCodec.readInt(h);
  interval = StreamCodec.readUInt32(h);
  maxResults = StreamCodec.readUInt32(h);
  server = StreamCodec.readUtf16String(h);
  user = StreamCodec.readUtf16String(h);
  domain = StreamCodec.readUtf16String(h);
  port = StreamCodec.readInt(h);
  flags = StreamCodec.readInt(h);
  timeout = StreamCodec.readInt(h);
  password = StreamCodec.readUtf16String(h);
  withKeys = StreamCodec.readBoolean(h);
  key = StreamCodec.readUtf16String(h);
  // Recomputed from the freshly read values, so each string field counts at its received length.
  return this.available();
}

/**
 * Gets a parsed item from the response collection.
 */
public final ConnectionSettings getItem(int index) {
  // The cast assumes the element is a ConnectionSettings, the type createItem builds; any other
  // type throws ClassCastException.
  return (ConnectionSettings)this.responseItems.get(index);
}

} /* class ComponentListing. */
