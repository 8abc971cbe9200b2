package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request whose body is written by send and read by receiveRequest. The plain receive consumes
 * nothing and reports 0.
 */
public final class AccountDetails2 extends Request
{
/**
 * Flag codes 0, 2 and 3 are kept as public constants. The static block between them builds code 1
 * and keeps no reference to it.
 */
public static final RequestFlags TYPE_BASIC = new RequestFlags(0,true,false,false,true);

static {
  /* Flag 1 is created but not kept. */
  new RequestFlags(1,true,false,false,true);
}

public static final RequestFlags TYPE_PREMIUM = new RequestFlags(2,true,false,false,true);
public static final RequestFlags TYPE_CORPORATE = new RequestFlags(3,true,false,false,true);

public long accountId = 0;            /* unsigned */
public String accountName = null;     /* string */
public long balance = 0;              /* unsigned */
public Date openedDate = null;        /* datetime */
public String currency = null;        /* string */
public int status = 0;                /* integer */
public long updatedAt = 0;            /* unsigned */
public String ownerName = null;       /* string */
public String city = null;            /* string */
public String country = null;         /* string */
public int rank = 0;                  /* integer */

/**
 * Creates an empty account detail request.
 */
public AccountDetails2() {}

/**
 * Returns the known record identifier.
 */
@Override
public final int getId() {
  return 5488;
}

/**
 * Returns the operation code.
 */
@Override
public final int getCommand() {
  return 3;
}

/**
 * Creates an empty user profile record.
 */
@Override
public final PacketIO createItem() {
  // Each item built here is a UserProfile6.
  return new UserProfile6();
}

@Override
public final int available() {
  int self = 0;

  // Terms are summed in the order send writes them. Every field added to send needs a term here at
  // the same position.
  self += StreamCodec.intSize();                             /* AccountId */
  self += StreamCodec.utf16FieldSize(accountName);           /* AccountName */
  self += StreamCodec.intSize();                             /* Balance. */
  self += StreamCodec.dateSize();                            /* OpenedDate */
  self += StreamCodec.utf16FieldSize(currency);              /* Currency */
  self += StreamCodec.intSize();                             /* Status */
  self += StreamCodec.intSize();                             /* UpdatedAt. */
  self += StreamCodec.utf16FieldSize(ownerName);             /* OwnerName */
  self += StreamCodec.utf16FieldSize(city);                  /* City */
  self += StreamCodec.utf16FieldSize(country);               /* Country */
  self += StreamCodec.intSize();                             /* Rank */

  return self;
}

@Override
public final void send(ByteChannel h) throws IOException {
  StreamCodec.writeUInt32(h, accountId);                   /* accountId. */
  StreamCodec.writeUtf16String(h, accountName);            /* accountName. */
  StreamCodec.writeUInt32(h, balance);                     /* balance. */
  // The date sits between balance and currency, and receiveRequest reads it back at that same
  // position.
  StreamCodec.writeDate(h, openedDate);                    /* openedDate. */
  StreamCodec.writeUtf16String(h, currency);               /* currency. */
  StreamCodec.writeInt(h, status);                         /* status. */
  StreamCodec.writeUInt32(h, updatedAt);                   /* updatedAt. */
  StreamCodec.writeUtf16String(h, ownerName);              /* ownerName. */
  StreamCodec.writeUtf16String(h, city);                   /* city. */
  StreamCodec.writeUtf16String(h, country);                /* country. */
  StreamCodec.writeInt(h, rank);                           /* rank. */
}

/**
 * Consumes no bytes from the channel and reports a size of 0.
 */
@Override
public final int receive(ByteChannel h) {
  return 0;
}

/**
 * Reads the request fields from a stream.
 */
@Override
public final int receiveRequest(ByteChannel h) throws IOException {
  // Reads in exactly the order send writes. A field moved on one side must move on the other.
  accountId = StreamCodec.readUInt32(h);          /* AccountId */
  accountName = StreamCodec.readUtf16String(h); /* AccountName */
  balance = StreamCodec.readUInt32(h);            /* Balance. */
  openedDate = StreamCodec.readDate(h);           /* OpenedDate */
  currency = StreamCodec.readUtf16String(h);    /* Currency */
  status = StreamCodec.readInt(h);            /* Status */
  updatedAt = StreamCodec.readUInt32(h);          /* UpdatedAt. */
  ownerName = StreamCodec.readUtf16String(h);   /* OwnerName */
  city = StreamCodec.readUtf16String(h);        /* City */
  country = StreamCodec.readUtf16String(h);     /* Country */
  rank = StreamCodec.readInt(h);             /* Rank */

  // Returns the size recomputed from the decoded values.
  return this.available();
}

} /* class AccountDetails2. */
