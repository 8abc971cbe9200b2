/*
 * Carries one account record across a ByteChannel through the PacketIO contract. available sums
 * the encoded sizes of the fields, send writes them one after another with StreamCodec, and
 * receive reads them back in that same order into this object's fields. The three methods share no
 * state beyond the fields themselves. They agree only because each one walks the fields in one
 * fixed sequence with the same encoding for each field. receive ends by calling available, so its
 * return value is computed over the values it has just decoded.
 */
package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class AccountDetails implements PacketIO {
    
    /**
     * First field on the wire. send, receive and available all start with it, and the byte
     * position of every later field depends on the sizes of the fields before it.
     */
    public String code;

    public int level;

    /**
     * Held as a long but sized with uint32Size, sent with writeUInt32 and read with readUInt32.
     * All three methods must keep treating it as an unsigned 32-bit value; switching only one of
     * them to writeLong would shift every field that follows.
     */
    public long recordKey;

    public String title;

    public int priority;

    public String description;

    /**
     * Dates go through writeDate/readDate and are sized with dateSize, which takes no argument.
     * Each date field therefore adds the same amount to available whatever its value.
     */
    public Date createdDate;

    public String street;

    public String city;

    public String state;

    public String zipCode;

    public Date modifiedDate;

    public String country;

    public String phone;

    public String mobile;

    public String email;

    public String fax;

    public Date birthDate;

    public String firstName;

    public String lastName;

    public String middleName;

    public String nickname;

    public String prefix;

    public String suffix;

    public String occupation;

    public String employer;

    public Date hireDate;

    public Date expiryDate;

    public String bankName;

    public String accountNumber;

    public String routingNumber;

    public Date startDate;

    public Date endDate;

    public String noteOne;

    public String noteTwo;

    public String noteThree;

    public String referenceA;

    public String referenceB;

    public String referenceC;

    /**
     * balance, credit and debit are longs carried as unsigned 32-bit values, unlike rating, which
     * uses writeLong/readLong and longSize. Keep each field's encoding identical across the three
     * methods.
     */
    public long balance;

    public long credit;

    public long debit;

    public String taxCode;

    public long rating;

    public String languageCode;

    public String timezone;

    public long score;

    public Date lastLogin;

    public String website;

    /**
     * The four flags are written as single booleans in the order active, verified, subscribed,
     * deleted, and receive reads them back in that order.
     */
    public boolean active;

    public boolean verified;

    public boolean subscribed;

    public boolean deleted;

    /**
     * salt, hash and iv are private and have no accessors here. receive fills them and send writes
     * them back out, so they round-trip with the record even though other classes cannot read
     * them.
     */
    private String salt;

    private String hash;

    private String iv;

    public String comment;

    /**
     * sequenceNumber and revision are private longs carried as unsigned 32-bit values, like the
     * public counters above.
     */
    private long sequenceNumber;

    private long revision;

    /**
     * token, signature and certificate are private strings that, like salt, hash and iv, only the
     * codec methods touch.
     */
    private String token;

    private String signature;

    private String certificate;

    /**
     * Last field on the wire. A field appended after it in all three methods leaves the positions
     * of the existing fields unchanged.
     */
    public String remark;


    /**
     * Returns the byte count of the record as currently filled in. Ints, unsigned 32-bit values,
     * the long, dates and booleans each add a fixed term, and each string adds a term from
     * utf16FieldSize that depends on its value. The result therefore changes whenever a string
     * field changes and must be recomputed after edits.
     */
    @Override
    public final int available() {
        // Running total. Each step below adds the size of one field in the same order send writes
        // them, so this method can be checked against send line by line.
        int offset = 0;
        offset += StreamCodec.utf16FieldSize(code);
        offset += StreamCodec.intSize();
        offset += StreamCodec.uint32Size();
        offset += StreamCodec.utf16FieldSize(title);
        offset += StreamCodec.intSize();
        offset += StreamCodec.utf16FieldSize(description);
        offset += StreamCodec.dateSize();
        offset += StreamCodec.utf16FieldSize(street);
        offset += StreamCodec.utf16FieldSize(city);
        offset += StreamCodec.utf16FieldSize(state);
        offset += StreamCodec.utf16FieldSize(zipCode);
        offset += StreamCodec.dateSize();
        offset += StreamCodec.utf16FieldSize(country);
        offset += StreamCodec.utf16FieldSize(phone);
        offset += StreamCodec.utf16FieldSize(mobile);
        offset += StreamCodec.utf16FieldSize(email);
        offset += StreamCodec.utf16FieldSize(fax);
        offset += StreamCodec.dateSize();
        offset += StreamCodec.utf16FieldSize(firstName);
        offset += StreamCodec.utf16FieldSize(lastName);
        offset += StreamCodec.utf16FieldSize(middleName);
        offset += StreamCodec.utf16FieldSize(nickname);
        offset += StreamCodec.utf16FieldSize(prefix);
        offset += StreamCodec.utf16FieldSize(suffix);
        offset += StreamCodec.utf16FieldSize(occupation);
        offset += StreamCodec.utf16FieldSize(employer);
        offset += StreamCodec.dateSize();
        offset += StreamCodec.dateSize();
        offset += StreamCodec.utf16FieldSize(bankName);
        offset += StreamCodec.utf16FieldSize(accountNumber);
        offset += StreamCodec.utf16FieldSize(routingNumber);
        offset += StreamCodec.dateSize();
        offset += StreamCodec.dateSize();
        offset += StreamCodec.utf16FieldSize(noteOne);
        offset += StreamCodec.utf16FieldSize(noteTwo);
        offset += StreamCodec.utf16FieldSize(noteThree);
        offset += StreamCodec.utf16FieldSize(referenceA);
        offset += StreamCodec.utf16FieldSize(referenceB);
        offset += StreamCodec.utf16FieldSize(referenceC);
        offset += StreamCodec.uint32Size();
        offset += StreamCodec.uint32Size();
        offset += StreamCodec.uint32Size();
        offset += StreamCodec.utf16FieldSize(taxCode);
        // rating is the only field in this class sized with longSize, matching writeLong in send
        // and readLong in receive.
        offset += StreamCodec.longSize();
        offset += StreamCodec.utf16FieldSize(languageCode);
        offset += StreamCodec.utf16FieldSize(timezone);
        offset += StreamCodec.uint32Size();
        offset += StreamCodec.dateSize();
        offset += StreamCodec.utf16FieldSize(website);
        offset += StreamCodec.booleanSize();
        offset += StreamCodec.booleanSize();
        offset += StreamCodec.booleanSize();
        offset += StreamCodec.booleanSize();
        // The private string fields are sized the same way as the public ones. Leaving them out
        // here would make available smaller than what send writes.
        offset += StreamCodec.utf16FieldSize(salt);
        offset += StreamCodec.utf16FieldSize(hash);
        offset += StreamCodec.utf16FieldSize(iv);
        offset += StreamCodec.utf16FieldSize(comment);
        offset += StreamCodec.uint32Size();
        offset += StreamCodec.uint32Size();
        offset += StreamCodec.utf16FieldSize(token);
        offset += StreamCodec.utf16FieldSize(signature);
        offset += StreamCodec.utf16FieldSize(certificate);
        offset += StreamCodec.utf16FieldSize(remark);
        // Worked total: 2 intSize + 7 uint32Size + 1 longSize + 8 dateSize + 4 booleanSize, plus
        // one utf16FieldSize term for each of the 41 string fields.
        return offset;
    }

    /**
     * Writes the fields in a fixed order and writes nothing of its own between them, so a reader
     * must know this exact sequence. receive mirrors it call for call.
     */
    @Override
    public final void send(ByteChannel channel) throws IOException  {
        StreamCodec.writeUtf16String(channel, this.code);
        StreamCodec.writeInt(channel, this.level);
        StreamCodec.writeUInt32(channel, this.recordKey);
        StreamCodec.writeUtf16String(channel, this.title);
        StreamCodec.writeInt(channel, this.priority);
        StreamCodec.writeUtf16String(channel, this.description);
        StreamCodec.writeDate(channel, this.createdDate);
        StreamCodec.writeUtf16String(channel, this.street);
        StreamCodec.writeUtf16String(channel, this.city);
        StreamCodec.writeUtf16String(channel, this.state);
        StreamCodec.writeUtf16String(channel, this.zipCode);
        StreamCodec.writeDate(channel, this.modifiedDate);
        StreamCodec.writeUtf16String(channel, this.country);
        StreamCodec.writeUtf16String(channel, this.phone);
        StreamCodec.writeUtf16String(channel, this.mobile);
        StreamCodec.writeUtf16String(channel, this.email);
        StreamCodec.writeUtf16String(channel, this.fax);
        StreamCodec.writeDate(channel, this.birthDate);
        StreamCodec.writeUtf16String(channel, this.firstName);
        StreamCodec.writeUtf16String(channel, this.lastName);
        StreamCodec.writeUtf16String(channel, this.middleName);
        StreamCodec.writeUtf16String(channel, this.nickname);
        StreamCodec.writeUtf16String(channel, this.prefix);
        StreamCodec.writeUtf16String(channel, this.suffix);
        StreamCodec.writeUtf16String(channel, this.occupation);
        StreamCodec.writeUtf16String(channel, this.employer);
        StreamCodec.writeDate(channel, this.hireDate);
        StreamCodec.writeDate(channel, this.expiryDate);
        StreamCodec.writeUtf16String(channel, this.bankName);
        StreamCodec.writeUtf16String(channel, this.accountNumber);
        StreamCodec.writeUtf16String(channel, this.routingNumber);
        StreamCodec.writeDate(channel, this.startDate);
        StreamCodec.writeDate(channel, this.endDate);
        StreamCodec.writeUtf16String(channel, this.noteOne);
        StreamCodec.writeUtf16String(channel, this.noteTwo);
        StreamCodec.writeUtf16String(channel, this.noteThree);
        StreamCodec.writeUtf16String(channel, this.referenceA);
        StreamCodec.writeUtf16String(channel, this.referenceB);
        StreamCodec.writeUtf16String(channel, this.referenceC);
        // These three longs go out as unsigned 32-bit values; receive reads them with readUInt32
        // at the same position.
        StreamCodec.writeUInt32(channel, this.balance);
        StreamCodec.writeUInt32(channel, this.credit);
        StreamCodec.writeUInt32(channel, this.debit);
        StreamCodec.writeUtf16String(channel, this.taxCode);
        // rating alone is written as a full long, and readLong must read it back at the same step.
        StreamCodec.writeLong(channel, this.rating);
        StreamCodec.writeUtf16String(channel, this.languageCode);
        StreamCodec.writeUtf16String(channel, this.timezone);
        StreamCodec.writeUInt32(channel, this.score);
        StreamCodec.writeDate(channel, this.lastLogin);
        StreamCodec.writeUtf16String(channel, this.website);
        StreamCodec.writeBoolean(channel, this.active);
        StreamCodec.writeBoolean(channel, this.verified);
        StreamCodec.writeBoolean(channel, this.subscribed);
        StreamCodec.writeBoolean(channel, this.deleted);
        // The private credential strings are written between deleted and comment. Their position
        // here fixes where receive expects them.
        StreamCodec.writeUtf16String(channel, this.salt);
        StreamCodec.writeUtf16String(channel, this.hash);
        StreamCodec.writeUtf16String(channel, this.iv);
        StreamCodec.writeUtf16String(channel, this.comment);
        StreamCodec.writeUInt32(channel, this.sequenceNumber);
        StreamCodec.writeUInt32(channel, this.revision);
        StreamCodec.writeUtf16String(channel, this.token);
        StreamCodec.writeUtf16String(channel, this.signature);
        StreamCodec.writeUtf16String(channel, this.certificate);
        // remark is the final write; nothing follows it in the record.
        StreamCodec.writeUtf16String(channel, this.remark);
    }

    /**
     * Overwrites each field from the channel in send's order and returns available() over the new
     * values. If a read throws IOException partway, the fields read before it already hold new
     * values while the rest keep their old ones. The object is then a mix of two records.
     */
    @Override
    public final int receive(ByteChannel channel) throws IOException {
        this.code = StreamCodec.readUtf16String(channel);
        this.level = StreamCodec.readInt(channel);
        this.recordKey = StreamCodec.readUInt32(channel);
        this.title = StreamCodec.readUtf16String(channel);
        this.priority = StreamCodec.readInt(channel);
        this.description = StreamCodec.readUtf16String(channel);
        this.createdDate = StreamCodec.readDate(channel);
        this.street = StreamCodec.readUtf16String(channel);
        this.city = StreamCodec.readUtf16String(channel);
        this.state = StreamCodec.readUtf16String(channel);
        this.zipCode = StreamCodec.readUtf16String(channel);
        this.modifiedDate = StreamCodec.readDate(channel);
        this.country = StreamCodec.readUtf16String(channel);
        this.phone = StreamCodec.readUtf16String(channel);
        this.mobile = StreamCodec.readUtf16String(channel);
        this.email = StreamCodec.readUtf16String(channel);
        this.fax = StreamCodec.readUtf16String(channel);
        this.birthDate = StreamCodec.readDate(channel);
        this.firstName = StreamCodec.readUtf16String(channel);
        this.lastName = StreamCodec.readUtf16String(channel);
        this.middleName = StreamCodec.readUtf16String(channel);
        this.nickname = StreamCodec.readUtf16String(channel);
        this.prefix = StreamCodec.readUtf16String(channel);
        this.suffix = StreamCodec.readUtf16String(channel);
        this.occupation = StreamCodec.readUtf16String(channel);
        this.employer = StreamCodec.readUtf16String(channel);
        this.hireDate = StreamCodec.readDate(channel);
        this.expiryDate = StreamCodec.readDate(channel);
        this.bankName = StreamCodec.readUtf16String(channel);
        this.accountNumber = StreamCodec.readUtf16String(channel);
        this.routingNumber = StreamCodec.readUtf16String(channel);
        this.startDate = StreamCodec.readDate(channel);
        this.endDate = StreamCodec.readDate(channel);
        this.noteOne = StreamCodec.readUtf16String(channel);
        this.noteTwo = StreamCodec.readUtf16String(channel);
        this.noteThree = StreamCodec.readUtf16String(channel);
        this.referenceA = StreamCodec.readUtf16String(channel);
        this.referenceB = StreamCodec.readUtf16String(channel);
        this.referenceC = StreamCodec.readUtf16String(channel);
        // readUInt32 returns a long, which is why these counters are declared long even though
        // they are carried as unsigned 32-bit values.
        this.balance = StreamCodec.readUInt32(channel);
        this.credit = StreamCodec.readUInt32(channel);
        this.debit = StreamCodec.readUInt32(channel);
        this.taxCode = StreamCodec.readUtf16String(channel);
        this.rating = StreamCodec.readLong(channel);
        this.languageCode = StreamCodec.readUtf16String(channel);
        this.timezone = StreamCodec.readUtf16String(channel);
        this.score = StreamCodec.readUInt32(channel);
        this.lastLogin = StreamCodec.readDate(channel);
        this.website = StreamCodec.readUtf16String(channel);
        this.active = StreamCodec.readBoolean(channel);
        this.verified = StreamCodec.readBoolean(channel);
        this.subscribed = StreamCodec.readBoolean(channel);
        this.deleted = StreamCodec.readBoolean(channel);
        // The private fields are assigned here and nowhere else in this class.
        this.salt = StreamCodec.readUtf16String(channel);
        this.hash = StreamCodec.readUtf16String(channel);
        this.iv = StreamCodec.readUtf16String(channel);
        this.comment = StreamCodec.readUtf16String(channel);
        this.sequenceNumber = StreamCodec.readUInt32(channel);
        this.revision = StreamCodec.readUInt32(channel);
        this.token = StreamCodec.readUtf16String(channel);
        this.signature = StreamCodec.readUtf16String(channel);
        this.certificate = StreamCodec.readUtf16String(channel);
        this.remark = StreamCodec.readUtf16String(channel);
        // The returned size is computed from the decoded values, not counted from the channel. It
        // equals the bytes consumed only while available mirrors the encodings used above.
        return available();
    }
}
