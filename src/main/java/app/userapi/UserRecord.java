/*
 * Encodes and decodes one user record as a flat sequence of typed values over a ByteChannel,
 * through the three PacketIO methods. available adds up the encoded size of every field, send
 * writes the fields one after another, and receive reads them back in the same sequence into this
 * instance. All three methods share one field list and its order as the wire layout: numbered
 * fields 0 to 103 come first, then accountKey and privateKey without numbers. Each string field
 * uses one of three encodings (bounded, fixed-width or unbounded), and that choice and its limit
 * must match across all three methods. receive ends by calling available, so its return value is
 * computed from the fields it has just read.
 */
package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Callers fill the public fields directly before send and read them after receive. Private fields
 * such as createdDate, token and balance are assigned only in receive in this class, and they
 * reach the wire only through send.
 */
public final class UserRecord implements PacketIO {

  /**
   * Date values are handled by writeDate and readDate at wire positions 0, 1, 8 and 10. lastLogin
   * and expiresAt are the other two.
   */
  private Date createdDate;
  private Date modifiedDate;
  /**
   * The length limits for bounded and fixed strings appear only in the codec calls, such as 10 for
   * shortCode. The declarations themselves enforce no length.
   */
  public String shortCode;
  public String title;
  public String phone;
  public boolean active;
  public int level;
  public int rank;
  public Date lastLogin;
  public int score;
  public Date expiresAt;
  public int status;
  public int type;
  private String token;
  public String address1;
  public String address2;
  public String city;
  public String region;
  public String country;
  public String postalCode;
  public String email;
  public String website;
  public String note1;
  public String note2;
  public String note3;
  public String note4;
  public String note5;
  public String note6;
  public String note7;
  public String note8;
  public int notificationFlags;
  public String nickname;
  public String alias;
  public String remark;
  public String comment;
  private int priority;
  public String description;
  private int sequence;
  public int encryptionFlags;
  /**
   * Every long field in this class is encoded as an unsigned 32-bit value. A Java int stops at
   * 2,147,483,647, so a value such as 3,000,000,000 fits only in a long. Only values from 0 to
   * 4,294,967,295 fit the unsigned 32-bit slot.
   */
  public long amount;
  private long balance;
  private String memo;
  public long quota;
  public int depth;
  public int count;
  /**
   * The ByteChannel parameter in send and receive has the same name as this field and shadows it,
   * so those methods must reach the field as this.channel.
   */
  public int channel;
  public long total;
  public int margin;
  public int tier;
  public long discount;
  public String label;
  public long bonus;
  private int flags;
  public long credit;
  public int mode;
  public int group;
  public int kind;
  public long offset;
  public String code;
  public String sessionKey;
  public String firstName;
  public String bio;
  public String lastName;
  public String hash;
  public String salt;
  public String middleName;
  public long startTime;
  public long endTime;
  public String url;
  public String iconUrl;
  public long createdTime;
  public long updatedTime;
  public long deletedTime;
  public boolean verified;
  public boolean locked;
  public boolean deleted;
  public String extra1;
  public String extra2;
  public String extra3;
  public long lastSeen;
  public boolean enabled;
  public boolean premium;
  public boolean banned;
  public boolean subscribed;
  /**
   * firstAttr, secondAttr, attr9 and attr10 are private, but they are encoded like the public
   * attr3 to attr8: as unbounded strings at fields 84 to 93.
   */
  private String firstAttr;
  private String secondAttr;
  public String attr3;
  public String attr4;
  public String attr5;
  public String attr6;
  public String attr7;
  public String attr8;
  private String attr9;
  private String attr10;
  public boolean optedIn;
  public long metricA;
  public long metricB;
  public long metricC;
  public String tagA;
  public String tagB;
  public long metricD;
  public boolean hidden;
  public String tagC;
  public boolean archived;

  /**
   * This trailing pair is encoded after field 103 and has no field number. It forms the last two
   * values of the layout in all three methods.
   */
  public String accountKey;
  public String privateKey;

  /**
   * Returns the encoded size by adding one helper result per field, in wire order. Bounded and
   * unbounded strings add a size that depends on the current value. Fixed strings (alias,
   * sessionKey, hash) add a size taken from the width alone, so their share never changes with the
   * string's contents. Any field added to send and receive needs a matching term here at the same
   * position.
   */
  @Override
  public final int available() {
    StreamCodec.floatSize();  // createdDate
    StreamCodec.floatSize();  // modifiedDate
    int size = 8;  // createdDate, modifiedDate
    // Bounded strings pass the same limit here as in send and receive, for example 10 for
    // shortCode and 50 for title. If one limit changes without the others, the computed size
    // disagrees with what is written.
    size += StreamCodec.utf16FieldSizeBounded(shortCode, 10);  // shortCode bounded(10)
    size += StreamCodec.utf16FieldSizeBounded(title, 50);  // title bounded(50)
    size += StreamCodec.utf16FieldSizeBounded(phone, 12);  // phone bounded(12)
    size += StreamCodec.booleanSize();  // active
    size += StreamCodec.int32Size();  // level
    size += StreamCodec.int32Size();  // rank
    size += StreamCodec.floatSize();  // lastLogin
    size += StreamCodec.int32Size();  // score
    size += StreamCodec.floatSize();  // expiresAt
    size += StreamCodec.int32Size();  // status
    size += StreamCodec.int32Size();  // type
    size += StreamCodec.utf16FieldSizeBounded(token, 30);  // token bounded(30)
    size += StreamCodec.utf16FieldSizeBounded(address1, 256);  // address1 bounded(256)
    size += StreamCodec.utf16FieldSizeBounded(address2, 256);  // address2 bounded(256)
    size += StreamCodec.utf16FieldSizeBounded(city, 256);  // city bounded(256)
    size += StreamCodec.utf16FieldSizeBounded(region, 256);  // region bounded(256)
    size += StreamCodec.utf16FieldSizeBounded(country, 256);  // country bounded(256)
    size += StreamCodec.utf16FieldSizeBounded(postalCode, 256);  // postalCode bounded(256)
    size += StreamCodec.utf16FieldSizeBounded(email, 256);  // email bounded(256)
    size += StreamCodec.utf16FieldSizeBounded(website, 256);  // website bounded(256)
    // note1 to note8 use the unbounded helper, so their size depends only on the current string,
    // with no cap applied here.
    size += StreamCodec.utf16FieldSize(note1);  // note1
    size += StreamCodec.utf16FieldSize(note2);  // note2
    size += StreamCodec.utf16FieldSize(note3);  // note3
    size += StreamCodec.utf16FieldSize(note4);  // note4
    size += StreamCodec.utf16FieldSize(note5);  // note5
    size += StreamCodec.utf16FieldSize(note6);  // note6
    size += StreamCodec.utf16FieldSize(note7);  // note7
    size += StreamCodec.utf16FieldSize(note8);  // note8
    size += StreamCodec.int32Size();  // notificationFlags
    size += StreamCodec.utf16FieldSizeBounded(nickname, 64);  // nickname(64)
    // This is a fixed-width term: it adds utf16Size(64) whatever alias holds. That matches
    // writeFixedUtf16 with width 64 in send.
    size += StreamCodec.utf16Size(64);  // alias fixed(64)
    size += StreamCodec.utf16FieldSizeBounded(remark, 255);  // remark(255)
    size += StreamCodec.utf16FieldSizeBounded(comment, 255);  // comment(255)
    size += StreamCodec.int32Size();  // priority
    size += StreamCodec.utf16FieldSizeBounded(description, 255);  // description(255)
    size += StreamCodec.int32Size();  // sequence
    size += StreamCodec.int32Size();  // encryptionFlags
    // Unsigned 32-bit fields are sized with intSize, while signed ones use int32Size. The pairing
    // follows the writeUInt32 and writeInt calls in send.
    size += StreamCodec.intSize();  // amount uint32
    size += StreamCodec.intSize();  // balance uint32
    size += StreamCodec.utf16FieldSizeBounded(memo, 255);  // memo(255)
    size += StreamCodec.intSize();  // quota uint32
    size += StreamCodec.int32Size();  // depth
    size += StreamCodec.int32Size();  // count
    size += StreamCodec.int32Size();  // channel
    size += StreamCodec.intSize();  // total uint32
    size += StreamCodec.int32Size();  // margin
    size += StreamCodec.int32Size();  // tier
    size += StreamCodec.intSize();  // discount uint32
    size += StreamCodec.utf16FieldSizeBounded(label, 50);  // label bounded(50)
    size += StreamCodec.intSize();  // bonus uint32
    size += StreamCodec.int32Size();  // flags
    size += StreamCodec.intSize();  // credit uint32
    size += StreamCodec.int32Size();  // mode
    size += StreamCodec.int32Size();  // group
    size += StreamCodec.int32Size();  // kind
    size += StreamCodec.intSize();  // offset uint32
    size += StreamCodec.utf16FieldSizeBounded(code, 64);  // code bounded(64)
    // sessionKey (33) and hash (65) are fixed-width like alias. The width here must equal the one
    // passed to writeFixedUtf16 and readFixedUtf16.
    size += StreamCodec.utf16Size(33);  // sessionKey fixed(33)
    size += StreamCodec.utf16FieldSizeBounded(firstName, 64);  // firstName bounded(64)
    size += StreamCodec.utf16FieldSizeBounded(bio, 256);  // bio bounded(256)
    size += StreamCodec.utf16FieldSizeBounded(lastName, 64);  // lastName bounded(64)
    size += StreamCodec.utf16Size(65);  // hash fixed(65)
    size += StreamCodec.utf16FieldSize(salt);  // salt
    size += StreamCodec.utf16FieldSizeBounded(middleName, 50);  // middleName bounded(50)
    size += StreamCodec.intSize();  // startTime uint32
    size += StreamCodec.intSize();  // endTime uint32
    size += StreamCodec.utf16FieldSize(url);  // url
    size += StreamCodec.utf16FieldSize(iconUrl);  // iconUrl
    size += StreamCodec.intSize();  // createdTime uint32
    size += StreamCodec.intSize();  // updatedTime uint32
    size += StreamCodec.intSize();  // deletedTime uint32
    size += StreamCodec.booleanSize();  // verified
    size += StreamCodec.booleanSize();  // locked
    size += StreamCodec.booleanSize();  // deleted
    size += StreamCodec.utf16FieldSize(extra1);  // extra1
    size += StreamCodec.utf16FieldSize(extra2);  // extra2
    size += StreamCodec.utf16FieldSize(extra3);  // extra3
    size += StreamCodec.intSize();  // lastSeen uint32
    size += StreamCodec.booleanSize();  // enabled
    size += StreamCodec.booleanSize();  // premium
    size += StreamCodec.booleanSize();  // banned
    size += StreamCodec.booleanSize();  // subscribed
    size += StreamCodec.utf16FieldSize(firstAttr);  // firstAttr
    size += StreamCodec.utf16FieldSize(secondAttr);  // secondAttr
    size += StreamCodec.utf16FieldSize(attr3);  // attr3
    size += StreamCodec.utf16FieldSize(attr4);  // attr4
    size += StreamCodec.utf16FieldSize(attr5);  // attr5
    size += StreamCodec.utf16FieldSize(attr6);  // attr6
    size += StreamCodec.utf16FieldSize(attr7);  // attr7
    size += StreamCodec.utf16FieldSize(attr8);  // attr8
    size += StreamCodec.utf16FieldSize(attr9);  // attr9
    size += StreamCodec.utf16FieldSize(attr10);  // attr10
    size += StreamCodec.booleanSize();  // optedIn
    size += StreamCodec.intSize();  // metricA uint32
    size += StreamCodec.intSize();  // metricB uint32
    size += StreamCodec.intSize();  // metricC uint32
    size += StreamCodec.utf16FieldSize(tagA);  // tagA
    size += StreamCodec.utf16FieldSize(tagB);  // tagB
    size += StreamCodec.intSize();  // metricD uint32
    size += StreamCodec.booleanSize();  // hidden
    size += StreamCodec.utf16FieldSize(tagC);  // tagC
    size += StreamCodec.booleanSize();  // archived
    // accountKey and privateKey are added in the return expression after all numbered fields,
    // matching their place at the end of send and receive.
    return size
            + StreamCodec.utf16FieldSize(accountKey)
            + StreamCodec.utf16FieldSize(privateKey);
  }

  /**
   * Writes every field to channel in field-number order, then accountKey and privateKey. This
   * method writes no record-level tag or count, so the reader depends entirely on using the same
   * order and encodings. An IOException from any write ends the method partway, leaving the
   * earlier fields already written.
   */
  @Override
  public final void send(ByteChannel channel) throws IOException {

    // Fields 0 and 1 are the private dates and are written first, so a reader must take two dates
    // before any string.
    StreamCodec.writeDate(channel, createdDate);  // Field 0

    StreamCodec.writeDate(channel, modifiedDate);  // Field 1

    // Each bounded write takes that field's limit: shortCode 10, title 50, phone 12. Each matches
    // the limit used in available and receive.
    StreamCodec.writeUtf16Bounded(channel, shortCode, 10);  // Field 2 bounded(10)

    StreamCodec.writeUtf16Bounded(channel, title, 50);  // Field 3 bounded(50)

    StreamCodec.writeUtf16Bounded(channel, phone, 12);  // Field 4 bounded(12)

    StreamCodec.writeBoolean(channel, active);  // Field 5

    StreamCodec.writeInt(channel, level);  // Field 6

    StreamCodec.writeInt(channel, rank);  // Field 7

    StreamCodec.writeDate(channel, lastLogin);  // Field 8

    StreamCodec.writeInt(channel, score);  // Field 9

    StreamCodec.writeDate(channel, expiresAt);  // Field 10

    StreamCodec.writeInt(channel, status);  // Field 11

    StreamCodec.writeInt(channel, type);  // Field 12

    StreamCodec.writeUtf16Bounded(channel, token, 30);  // Field 13 bounded(30)

    StreamCodec.writeUtf16Bounded(channel, address1, 256);  // Field 14 bounded(256)

    StreamCodec.writeUtf16Bounded(channel, address2, 256);  // Field 15 bounded(256)

    StreamCodec.writeUtf16Bounded(channel, city, 256);  // Field 16 bounded(256)

    StreamCodec.writeUtf16Bounded(channel, region, 256);  // Field 17 bounded(256)

    StreamCodec.writeUtf16Bounded(channel, country, 256);  // Field 18 bounded(256)

    StreamCodec.writeUtf16Bounded(channel, postalCode, 256);  // Field 19 bounded(256)

    StreamCodec.writeUtf16Bounded(channel, email, 256);  // Field 20 bounded(256)

    StreamCodec.writeUtf16Bounded(channel, website, 256);  // Field 21 bounded(256)

    // writeUtf16String takes no limit, matching utf16FieldSize and readUtf16String for the same
    // field.
    StreamCodec.writeUtf16String(channel, note1);  // Field 22

    StreamCodec.writeUtf16String(channel, note2);  // Field 23

    StreamCodec.writeUtf16String(channel, note3);  // Field 24

    StreamCodec.writeUtf16String(channel, note4);  // Field 25

    StreamCodec.writeUtf16String(channel, note5);  // Field 26

    StreamCodec.writeUtf16String(channel, note6);  // Field 27

    StreamCodec.writeUtf16String(channel, note7);  // Field 28

    StreamCodec.writeUtf16String(channel, note8);  // Field 29

    StreamCodec.writeInt(channel, notificationFlags);  // Field 30

    StreamCodec.writeUtf16Bounded(channel, nickname, 64);  // Field 31 bounded(64)

    // alias is written at a fixed width of 64 rather than as a bounded string, so available counts
    // its slot at the same size whatever the value.
    StreamCodec.writeFixedUtf16(channel, alias, 64);  // Field 32 fixed(64)

    StreamCodec.writeUtf16Bounded(channel, remark, 255);  // Field 33 bounded(255)

    StreamCodec.writeUtf16Bounded(channel, comment, 255);  // Field 34 bounded(255)

    StreamCodec.writeInt(channel, priority);  // Field 35

    StreamCodec.writeUtf16Bounded(channel, description, 255);  // Field 36 bounded(255)

    StreamCodec.writeInt(channel, sequence);  // Field 37

    StreamCodec.writeInt(channel, encryptionFlags);  // Field 38

    // Unsigned writes take the long field. For example, amount = 3,000,000,000 is beyond the int
    // range but inside the unsigned 32-bit range.
    StreamCodec.writeUInt32(channel, amount);  // Field 39

    StreamCodec.writeUInt32(channel, balance);  // Field 40

    StreamCodec.writeUtf16Bounded(channel, memo, 255);  // Field 41 bounded(255)

    StreamCodec.writeUInt32(channel, quota);  // Field 42

    StreamCodec.writeInt(channel, depth);  // Field 43

    StreamCodec.writeInt(channel, count);  // Field 44

    // this.channel is the int field. The bare name channel here is the ByteChannel parameter,
    // which shadows the field.
    StreamCodec.writeInt(channel, this.channel);  // Field 45

    StreamCodec.writeUInt32(channel, total);  // Field 46

    StreamCodec.writeInt(channel, margin);  // Field 47

    StreamCodec.writeInt(channel, tier);  // Field 48

    StreamCodec.writeUInt32(channel, discount);  // Field 49

    StreamCodec.writeUtf16Bounded(channel, label, 50);  // Field 50 bounded(50)

    StreamCodec.writeUInt32(channel, bonus);  // Field 51

    StreamCodec.writeInt(channel, flags);  // Field 52

    StreamCodec.writeUInt32(channel, credit);  // Field 53

    StreamCodec.writeInt(channel, mode);  // Field 54

    StreamCodec.writeInt(channel, group);  // Field 55

    StreamCodec.writeInt(channel, kind);  // Field 56

    StreamCodec.writeUInt32(channel, offset);  // Field 57

    StreamCodec.writeUtf16Bounded(channel, code, 64);  // Field 58 bounded(64)

    // Fields 59 and 63 are fixed-width, with widths 33 and 65. Field 64, salt, sits between them
    // and is unbounded.
    StreamCodec.writeFixedUtf16(channel, sessionKey, 33);  // Field 59 fixed(33)

    StreamCodec.writeUtf16Bounded(channel, firstName, 64);  // Field 60 bounded(64)

    StreamCodec.writeUtf16Bounded(channel, bio, 256);  // Field 61 bounded(256)

    StreamCodec.writeUtf16Bounded(channel, lastName, 64);  // Field 62 bounded(64)

    StreamCodec.writeFixedUtf16(channel, hash, 65);  // Field 63 fixed(65)

    StreamCodec.writeUtf16String(channel, salt);  // Field 64

    StreamCodec.writeUtf16Bounded(channel, middleName, 50);  // Field 65 bounded(50)

    StreamCodec.writeUInt32(channel, startTime);  // Field 66

    StreamCodec.writeUInt32(channel, endTime);  // Field 67

    StreamCodec.writeUtf16String(channel, url);  // Field 68

    StreamCodec.writeUtf16String(channel, iconUrl);  // Field 69

    StreamCodec.writeUInt32(channel, createdTime);  // Field 70

    StreamCodec.writeUInt32(channel, updatedTime);  // Field 71

    StreamCodec.writeUInt32(channel, deletedTime);  // Field 72

    StreamCodec.writeBoolean(channel, verified);  // Field 73

    StreamCodec.writeBoolean(channel, locked);  // Field 74

    StreamCodec.writeBoolean(channel, deleted);  // Field 75

    StreamCodec.writeUtf16String(channel, extra1);  // Field 76

    StreamCodec.writeUtf16String(channel, extra2);  // Field 77

    StreamCodec.writeUtf16String(channel, extra3);  // Field 78

    StreamCodec.writeUInt32(channel, lastSeen);  // Field 79

    StreamCodec.writeBoolean(channel, enabled);  // Field 80

    StreamCodec.writeBoolean(channel, premium);  // Field 81

    StreamCodec.writeBoolean(channel, banned);  // Field 82

    StreamCodec.writeBoolean(channel, subscribed);  // Field 83

    // The ten attribute strings, fields 84 to 93, are written one after another with no limit.
    // Private and public ones are treated alike.
    StreamCodec.writeUtf16String(channel, firstAttr);  // Field 84

    StreamCodec.writeUtf16String(channel, secondAttr);  // Field 85

    StreamCodec.writeUtf16String(channel, attr3);  // Field 86

    StreamCodec.writeUtf16String(channel, attr4);  // Field 87

    StreamCodec.writeUtf16String(channel, attr5);  // Field 88

    StreamCodec.writeUtf16String(channel, attr6);  // Field 89

    StreamCodec.writeUtf16String(channel, attr7);  // Field 90

    StreamCodec.writeUtf16String(channel, attr8);  // Field 91

    StreamCodec.writeUtf16String(channel, attr9);  // Field 92

    StreamCodec.writeUtf16String(channel, attr10);  // Field 93

    StreamCodec.writeBoolean(channel, optedIn);  // Field 94

    StreamCodec.writeUInt32(channel, metricA);  // Field 95

    StreamCodec.writeUInt32(channel, metricB);  // Field 96

    StreamCodec.writeUInt32(channel, metricC);  // Field 97

    StreamCodec.writeUtf16String(channel, tagA);  // Field 98

    StreamCodec.writeUtf16String(channel, tagB);  // Field 99

    StreamCodec.writeUInt32(channel, metricD);  // Field 100

    StreamCodec.writeBoolean(channel, hidden);  // Field 101

    StreamCodec.writeUtf16String(channel, tagC);  // Field 102

    StreamCodec.writeBoolean(channel, archived);  // Field 103
    // The two trailing strings follow field 103 and have no numbers. receive reads them in this
    // same order, after archived.
    StreamCodec.writeUtf16String(channel, accountKey);
    StreamCodec.writeUtf16String(channel, privateKey);
  }

  /**
   * Reads each field in exactly the order send writes it and assigns it straight into this
   * instance. If a read fails partway, earlier fields are already updated and later ones keep
   * their previous values. The method returns available() computed from the values just read, not
   * a count taken from the channel.
   */
  @Override
  public final int receive(ByteChannel channel) throws IOException {
    // The first two values read are dates, matching Field 0 and Field 1 in send.
    createdDate = StreamCodec.readDate(channel);  // Field 0

    modifiedDate = StreamCodec.readDate(channel);  // Field 1

    // Bounded reads pass the same limit as the writer: 10 here, then 50 for title and 12 for
    // phone.
    shortCode = StreamCodec.readUtf16Bounded(channel, 10);  // Field 2 bounded(10)

    title = StreamCodec.readUtf16Bounded(channel, 50);  // Field 3 bounded(50)

    phone = StreamCodec.readUtf16Bounded(channel, 12);  // Field 4 bounded(12)

    active = StreamCodec.readBoolean(channel);  // Field 5

    level = StreamCodec.readInt(channel);  // Field 6

    rank = StreamCodec.readInt(channel);  // Field 7

    lastLogin = StreamCodec.readDate(channel);  // Field 8

    score = StreamCodec.readInt(channel);  // Field 9

    expiresAt = StreamCodec.readDate(channel);  // Field 10

    status = StreamCodec.readInt(channel);  // Field 11

    type = StreamCodec.readInt(channel);  // Field 12

    token = StreamCodec.readUtf16Bounded(channel, 30);  // Field 13 bounded(30)

    address1 = StreamCodec.readUtf16Bounded(channel, 256);  // Field 14 bounded(256)

    address2 = StreamCodec.readUtf16Bounded(channel, 256);  // Field 15 bounded(256)

    city = StreamCodec.readUtf16Bounded(channel, 256);  // Field 16 bounded(256)

    region = StreamCodec.readUtf16Bounded(channel, 256);  // Field 17 bounded(256)

    country = StreamCodec.readUtf16Bounded(channel, 256);  // Field 18 bounded(256)

    postalCode = StreamCodec.readUtf16Bounded(channel, 256);  // Field 19 bounded(256)

    email = StreamCodec.readUtf16Bounded(channel, 256);  // Field 20 bounded(256)

    website = StreamCodec.readUtf16Bounded(channel, 256);  // Field 21 bounded(256)

    // The reads for note1 to note8 take no limit from this class, just as their writes do.
    note1 = StreamCodec.readUtf16String(channel);  // Field 22

    note2 = StreamCodec.readUtf16String(channel);  // Field 23

    note3 = StreamCodec.readUtf16String(channel);  // Field 24

    note4 = StreamCodec.readUtf16String(channel);  // Field 25

    note5 = StreamCodec.readUtf16String(channel);  // Field 26

    note6 = StreamCodec.readUtf16String(channel);  // Field 27

    note7 = StreamCodec.readUtf16String(channel);  // Field 28

    note8 = StreamCodec.readUtf16String(channel);  // Field 29

    notificationFlags = StreamCodec.readInt(channel);  // Field 30

    nickname = StreamCodec.readUtf16Bounded(channel, 64);  // Field 31 bounded(64)

    // Width 64 must match writeFixedUtf16 in send. A different width would shift every field read
    // after this one.
    alias = StreamCodec.readFixedUtf16(channel, 64);  // Field 32 fixed(64)

    remark = StreamCodec.readUtf16Bounded(channel, 255);  // Field 33 bounded(255)

    comment = StreamCodec.readUtf16Bounded(channel, 255);  // Field 34 bounded(255)

    priority = StreamCodec.readInt(channel);  // Field 35

    description = StreamCodec.readUtf16Bounded(channel, 255);  // Field 36 bounded(255)

    sequence = StreamCodec.readInt(channel);  // Field 37

    encryptionFlags = StreamCodec.readInt(channel);  // Field 38

    // readUInt32 returns into a long, which can hold unsigned values above 2,147,483,647 that an
    // int could not.
    amount = StreamCodec.readUInt32(channel);  // Field 39

    balance = StreamCodec.readUInt32(channel);  // Field 40

    memo = StreamCodec.readUtf16Bounded(channel, 255);  // Field 41 bounded(255)

    quota = StreamCodec.readUInt32(channel);  // Field 42

    depth = StreamCodec.readInt(channel);  // Field 43

    count = StreamCodec.readInt(channel);  // Field 44

    // Assigns the int field. The argument channel is the ByteChannel parameter that shadows it.
    this.channel = StreamCodec.readInt(channel);  // Field 45

    total = StreamCodec.readUInt32(channel);  // Field 46

    margin = StreamCodec.readInt(channel);  // Field 47

    tier = StreamCodec.readInt(channel);  // Field 48

    discount = StreamCodec.readUInt32(channel);  // Field 49

    label = StreamCodec.readUtf16Bounded(channel, 50);  // Field 50 bounded(50)

    bonus = StreamCodec.readUInt32(channel);  // Field 51

    flags = StreamCodec.readInt(channel);  // Field 52

    credit = StreamCodec.readUInt32(channel);  // Field 53

    mode = StreamCodec.readInt(channel);  // Field 54

    group = StreamCodec.readInt(channel);  // Field 55

    kind = StreamCodec.readInt(channel);  // Field 56

    offset = StreamCodec.readUInt32(channel);  // Field 57

    code = StreamCodec.readUtf16Bounded(channel, 64);  // Field 58 bounded(64)

    // sessionKey's width of 33 here, and hash's width of 65 below, mirror the widths in send and
    // available.
    sessionKey = StreamCodec.readFixedUtf16(channel, 33);  // Field 59 fixed(33)

    firstName = StreamCodec.readUtf16Bounded(channel, 64);  // Field 60 bounded(64)

    bio = StreamCodec.readUtf16Bounded(channel, 256);  // Field 61 bounded(256)

    lastName = StreamCodec.readUtf16Bounded(channel, 64);  // Field 62 bounded(64)

    hash = StreamCodec.readFixedUtf16(channel, 65);  // Field 63 fixed(65)

    salt = StreamCodec.readUtf16String(channel);  // Field 64

    middleName = StreamCodec.readUtf16Bounded(channel, 50);  // Field 65 bounded(50)

    startTime = StreamCodec.readUInt32(channel);  // Field 66

    endTime = StreamCodec.readUInt32(channel);  // Field 67

    url = StreamCodec.readUtf16String(channel);  // Field 68

    iconUrl = StreamCodec.readUtf16String(channel);  // Field 69

    createdTime = StreamCodec.readUInt32(channel);  // Field 70

    updatedTime = StreamCodec.readUInt32(channel);  // Field 71

    deletedTime = StreamCodec.readUInt32(channel);  // Field 72

    verified = StreamCodec.readBoolean(channel);  // Field 73

    locked = StreamCodec.readBoolean(channel);  // Field 74

    deleted = StreamCodec.readBoolean(channel);  // Field 75

    extra1 = StreamCodec.readUtf16String(channel);  // Field 76

    extra2 = StreamCodec.readUtf16String(channel);  // Field 77

    extra3 = StreamCodec.readUtf16String(channel);  // Field 78

    lastSeen = StreamCodec.readUInt32(channel);  // Field 79

    enabled = StreamCodec.readBoolean(channel);  // Field 80

    premium = StreamCodec.readBoolean(channel);  // Field 81

    banned = StreamCodec.readBoolean(channel);  // Field 82

    subscribed = StreamCodec.readBoolean(channel);  // Field 83

    firstAttr = StreamCodec.readUtf16String(channel);  // Field 84

    secondAttr = StreamCodec.readUtf16String(channel);  // Field 85

    attr3 = StreamCodec.readUtf16String(channel);  // Field 86

    attr4 = StreamCodec.readUtf16String(channel);  // Field 87

    attr5 = StreamCodec.readUtf16String(channel);  // Field 88

    attr6 = StreamCodec.readUtf16String(channel);  // Field 89

    attr7 = StreamCodec.readUtf16String(channel);  // Field 90

    attr8 = StreamCodec.readUtf16String(channel);  // Field 91

    attr9 = StreamCodec.readUtf16String(channel);  // Field 92

    attr10 = StreamCodec.readUtf16String(channel);  // Field 93

    optedIn = StreamCodec.readBoolean(channel);  // Field 94

    metricA = StreamCodec.readUInt32(channel);  // Field 95

    metricB = StreamCodec.readUInt32(channel);  // Field 96

    metricC = StreamCodec.readUInt32(channel);  // Field 97

    tagA = StreamCodec.readUtf16String(channel);  // Field 98

    tagB = StreamCodec.readUtf16String(channel);  // Field 99

    metricD = StreamCodec.readUInt32(channel);  // Field 100

    hidden = StreamCodec.readBoolean(channel);  // Field 101

    tagC = StreamCodec.readUtf16String(channel);  // Field 102

    archived = StreamCodec.readBoolean(channel);  // Field 103

    // Read last, after archived, in the same order send writes them.
    accountKey = StreamCodec.readUtf16String(channel);
    privateKey = StreamCodec.readUtf16String(channel);
    // Recomputes the encoded size from the fields just read. For fixed-width fields this uses the
    // width, not the string that was read.
    return available();
  }
}
