/*
 * Carries a user profile of 68 fields and converts it to and from a ByteChannel with StreamCodec
 * helpers. send writes the fields in declaration order, receive reads them back into the same
 * fields in that order, and available adds one size term per field in the same sequence. receive
 * returns that sum, recomputed from the values it just decoded. The format has no field tags or
 * counts, so each read depends on every earlier read consuming the right bytes, and the three
 * methods must be edited in step.
 */
package app.userapi;

import static ds.api.abstractapi.StreamCodec.*;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;

public final class UserProfile6 implements PacketIO {

    /**
     * Dates here and below travel through writeDate and readDate; their size term in available
     * takes no argument, so a null date and a set one count the same.
     */
    public Date createdDate;
    public Date modifiedDate;
    /**
     * Sent with writeLong rather than writeUInt32 and counted with longSize(); version is the only
     * other field handled this way.
     */
    public long revision;
    public String firstName;
    public String lastName;
    /**
     * balance, quota and usage are long fields passed to writeUInt32, each counted as one
     * intSize() in available.
     */
    public long balance;
    public long quota;
    public long usage;
    /**
     * The private fields statusCode, tokenExpiry, tokenValue, lastLogin, passwordHash,
     * deletedDate, loginCount, failedAttempts, recoveryCode, sessionToken and salt have no setters
     * in this class, so only receive fills them; on a fresh instance the numeric ones are 0 and
     * the rest null, and send writes those defaults.
     */
    private int statusCode;
    private long tokenExpiry;
    private String tokenValue;
    public int level;
    public String email;
    private Date lastLogin;
    private String passwordHash;
    public String phone;
    public String addressLine;
    public String city;
    public Date birthDate;
    public String country;
    public String postalCode;
    public String region;
    public String avatarUrl;
    public String websiteUrl;
    private Date deletedDate;
    public String nickname;
    public String bio;
    public String title;
    public String department;
    public String company;
    public String jobTitle;
    public String gender;
    public String locale;
    public Date expiresDate;
    public Date verifiedDate;
    public String timezone;
    public String language;
    public String theme;
    public Date passwordChangedDate;
    public Date suspendedDate;
    public String middleName;
    public String maidenName;
    public String namePrefix;
    public String nameSuffix;
    public String taxId;
    public String accountNumber;
    /**
     * loginCount, failedAttempts and maxItems go out as three consecutive writeUInt32 calls and
     * are read back in that order.
     */
    private long loginCount;
    private long failedAttempts;
    public long maxItems;
    public String referralCode;
    public long version;
    public String externalRef;
    public String sourceName;
    public long score;
    public Date lastActiveDate;
    public String fingerprint;
    /**
     * The four flags are written back to back as booleans, between fingerprint and recoveryCode.
     */
    public boolean active;
    public boolean verified;
    public boolean subscribed;
    public boolean deleted;
    private String recoveryCode;
    private String sessionToken;
    private String salt;
    public String avatarHash;
    public String signature;
    public String tagLine;
    public String note;
    public String memo;

    public UserProfile6() {
    }

    @Override
    public final int available() {
        // Each iAvailableN adds one field's size to the previous total in the order send writes,
        // so iAvailableN covers exactly the first N fields.
        Date dateCreatedDate = createdDate;
        int iAvailable = floatSize();
        Date dateModifiedDate = modifiedDate;
        int iAvailable2 = iAvailable + floatSize();
        long longRevision = revision;
        int iAvailable3 = iAvailable2 + longSize();
        // Only utf16FieldSize terms take a field value, so the 42 strings are the sole part of the
        // total that differs between instances; the other 26 terms are fixed.
        int iAvailable4 = iAvailable3 + utf16FieldSize(firstName);
        int iAvailable5 = iAvailable4 + utf16FieldSize(lastName);
        long longBalance = balance;
        int iAvailable6 = iAvailable5 + intSize();
        long longQuota = quota;
        int iAvailable7 = iAvailable6 + intSize();
        long longUsage = usage;
        int iAvailable8 = iAvailable7 + intSize();
        int numericStatus = statusCode;
        int iAvailable9 = iAvailable8 + booleanSize();
        long longRawTokenExpiry = tokenExpiry;
        int iAvailable10 = iAvailable9 + intSize();
        int iAvailable11 = iAvailable10 + utf16FieldSize(tokenValue);
        int intLevel = level;
        int iAvailable12 = iAvailable11 + booleanSize();
        int iAvailable13 = iAvailable12 + utf16FieldSize(email);
        Date dateLastLogin = lastLogin;
        int iAvailable14 = iAvailable13 + floatSize();
        int iAvailable15 = iAvailable14 + utf16FieldSize(passwordHash);
        int iAvailable16 = iAvailable15 + utf16FieldSize(phone);
        int iAvailable17 = iAvailable16 + utf16FieldSize(addressLine);
        int iAvailable18 = iAvailable17 + utf16FieldSize(city);
        Date dateBirthDate = birthDate;
        int iAvailable19 = iAvailable18 + floatSize();
        int iAvailable20 = iAvailable19 + utf16FieldSize(country);
        int iAvailable21 = iAvailable20 + utf16FieldSize(postalCode);
        int iAvailable22 = iAvailable21 + utf16FieldSize(region);
        int iAvailable23 = iAvailable22 + utf16FieldSize(avatarUrl);
        int iAvailable24 = iAvailable23 + utf16FieldSize(websiteUrl);
        Date dateDeletedDate = deletedDate;
        int iAvailable25 = iAvailable24 + floatSize();
        int iAvailable26 = iAvailable25 + utf16FieldSize(nickname);
        int iAvailable27 = iAvailable26 + utf16FieldSize(bio);
        int iAvailable28 = iAvailable27 + utf16FieldSize(title);
        int iAvailable29 = iAvailable28 + utf16FieldSize(department);
        int iAvailable30 = iAvailable29 + utf16FieldSize(company);
        int iAvailable31 = iAvailable30 + utf16FieldSize(jobTitle);
        int iAvailable32 = iAvailable31 + utf16FieldSize(gender);
        int iAvailable33 = iAvailable32 + utf16FieldSize(locale);
        Date dateExpiresDate = expiresDate;
        int iAvailable34 = iAvailable33 + floatSize();
        Date dateVerifiedDate = verifiedDate;
        int iAvailable35 = iAvailable34 + floatSize();
        int iAvailable36 = iAvailable35 + utf16FieldSize(timezone);
        int iAvailable37 = iAvailable36 + utf16FieldSize(language);
        int iAvailable38 = iAvailable37 + utf16FieldSize(theme);
        Date datePasswordChangedDate = passwordChangedDate;
        int iAvailable39 = iAvailable38 + floatSize();
        Date dateSuspendedDate = suspendedDate;
        int iAvailable40 = iAvailable39 + floatSize();
        int iAvailable41 = iAvailable40 + utf16FieldSize(middleName);
        int iAvailable42 = iAvailable41 + utf16FieldSize(maidenName);
        int iAvailable43 = iAvailable42 + utf16FieldSize(namePrefix);
        int iAvailable44 = iAvailable43 + utf16FieldSize(nameSuffix);
        int iAvailable45 = iAvailable44 + utf16FieldSize(taxId);
        int iAvailable46 = iAvailable45 + utf16FieldSize(accountNumber);
        long longLoginCount = loginCount;
        // Example: iAvailable46 covers createdDate through accountNumber; adding one intSize()
        // each for loginCount, failedAttempts and maxItems gives iAvailable49, covering the first
        // 49 fields.
        int iAvailable47 = iAvailable46 + intSize();
        long longFailedAttempts = failedAttempts;
        int iAvailable48 = iAvailable47 + intSize();
        long longMaxItems = maxItems;
        int iAvailable49 = iAvailable48 + intSize();
        int iAvailable50 = iAvailable49 + utf16FieldSize(referralCode);
        long longVersion = version;
        int iAvailable51 = iAvailable50 + longSize();
        int iAvailable52 = iAvailable51 + utf16FieldSize(externalRef);
        int iAvailable53 = iAvailable52 + utf16FieldSize(sourceName);
        long longScore = score;
        int iAvailable54 = iAvailable53 + intSize();
        Date dateLastActiveDate = lastActiveDate;
        int iAvailable55 = iAvailable54 + floatSize();
        int iAvailable56 = iAvailable55 + utf16FieldSize(fingerprint);
        boolean booleanIsActive = active;
        int iAvailable57 = iAvailable56 + dateSize();
        boolean booleanIsVerified = verified;
        int iAvailable58 = iAvailable57 + dateSize();
        boolean booleanIsSubscribed = subscribed;
        int iAvailable59 = iAvailable58 + dateSize();
        boolean booleanIsDeleted = deleted;
        int iAvailable60 = iAvailable59 + dateSize();
        int iAvailable61 = iAvailable60 + utf16FieldSize(recoveryCode);
        int iAvailable62 = iAvailable61 + utf16FieldSize(sessionToken);
        int iAvailable63 = iAvailable62 + utf16FieldSize(salt);
        int iAvailable64 = iAvailable63 + utf16FieldSize(avatarHash);
        int iAvailable65 = iAvailable64 + utf16FieldSize(signature);
        int iAvailable66 = iAvailable65 + utf16FieldSize(tagLine);
        int iAvailable67 = iAvailable66 + utf16FieldSize(note);
        // memo supplies the 68th and last term, matching the last write in send.
        return iAvailable67 + utf16FieldSize(memo);
    }

    @Override
    public final void send(ByteChannel channel) throws IOException {
        // Writes go straight to the channel in field order; if one throws, earlier values have
        // already been sent and nothing here undoes them.
        writeDate(channel, createdDate);
        writeDate(channel, modifiedDate);
        writeLong(channel, revision);
        writeUtf16String(channel, firstName);
        writeUtf16String(channel, lastName);
        // These long fields are handed to writeUInt32, and receive restores them into longs with
        // readUInt32.
        writeUInt32(channel, balance);
        writeUInt32(channel, quota);
        writeUInt32(channel, usage);
        writeInt(channel, statusCode);
        writeUInt32(channel, tokenExpiry);
        writeUtf16String(channel, tokenValue);
        writeInt(channel, level);
        writeUtf16String(channel, email);
        writeDate(channel, lastLogin);
        writeUtf16String(channel, passwordHash);
        writeUtf16String(channel, phone);
        writeUtf16String(channel, addressLine);
        writeUtf16String(channel, city);
        writeDate(channel, birthDate);
        writeUtf16String(channel, country);
        writeUtf16String(channel, postalCode);
        writeUtf16String(channel, region);
        writeUtf16String(channel, avatarUrl);
        writeUtf16String(channel, websiteUrl);
        writeDate(channel, deletedDate);
        writeUtf16String(channel, nickname);
        writeUtf16String(channel, bio);
        writeUtf16String(channel, title);
        writeUtf16String(channel, department);
        writeUtf16String(channel, company);
        writeUtf16String(channel, jobTitle);
        writeUtf16String(channel, gender);
        writeUtf16String(channel, locale);
        writeDate(channel, expiresDate);
        writeDate(channel, verifiedDate);
        writeUtf16String(channel, timezone);
        writeUtf16String(channel, language);
        writeUtf16String(channel, theme);
        writeDate(channel, passwordChangedDate);
        writeDate(channel, suspendedDate);
        writeUtf16String(channel, middleName);
        writeUtf16String(channel, maidenName);
        writeUtf16String(channel, namePrefix);
        writeUtf16String(channel, nameSuffix);
        writeUtf16String(channel, taxId);
        writeUtf16String(channel, accountNumber);
        writeUInt32(channel, loginCount);
        writeUInt32(channel, failedAttempts);
        writeUInt32(channel, maxItems);
        writeUtf16String(channel, referralCode);
        writeLong(channel, version);
        writeUtf16String(channel, externalRef);
        writeUtf16String(channel, sourceName);
        writeUInt32(channel, score);
        writeDate(channel, lastActiveDate);
        writeUtf16String(channel, fingerprint);
        // The four booleans sit together after fingerprint; receive must read them at this same
        // point in the sequence.
        writeBoolean(channel, active);
        writeBoolean(channel, verified);
        writeBoolean(channel, subscribed);
        writeBoolean(channel, deleted);
        writeUtf16String(channel, recoveryCode);
        writeUtf16String(channel, sessionToken);
        writeUtf16String(channel, salt);
        writeUtf16String(channel, avatarHash);
        writeUtf16String(channel, signature);
        writeUtf16String(channel, tagLine);
        writeUtf16String(channel, note);
        // memo is the last value sent; no length or end marker follows, so a reader relies on the
        // field order to know it has finished.
        writeUtf16String(channel, memo);
    }

    @Override
    public final int receive(ByteChannel channel) throws IOException {
        // Each assignment overwrites a field as soon as its value is read, so if a read throws
        // partway the object mixes newly decoded leading fields with old trailing ones.
        createdDate = readDate(channel);
        modifiedDate = readDate(channel);
        revision = readLong(channel);
        firstName = readUtf16String(channel);
        lastName = readUtf16String(channel);
        balance = readUInt32(channel);
        quota = readUInt32(channel);
        usage = readUInt32(channel);
        // statusCode and level use readInt, pairing with their writeInt calls, whereas the long
        // counters pair writeUInt32 with readUInt32.
        statusCode = readInt(channel);
        tokenExpiry = readUInt32(channel);
        tokenValue = readUtf16String(channel);
        level = readInt(channel);
        email = readUtf16String(channel);
        lastLogin = readDate(channel);
        passwordHash = readUtf16String(channel);
        phone = readUtf16String(channel);
        addressLine = readUtf16String(channel);
        city = readUtf16String(channel);
        birthDate = readDate(channel);
        country = readUtf16String(channel);
        postalCode = readUtf16String(channel);
        region = readUtf16String(channel);
        avatarUrl = readUtf16String(channel);
        websiteUrl = readUtf16String(channel);
        deletedDate = readDate(channel);
        nickname = readUtf16String(channel);
        bio = readUtf16String(channel);
        title = readUtf16String(channel);
        department = readUtf16String(channel);
        company = readUtf16String(channel);
        jobTitle = readUtf16String(channel);
        gender = readUtf16String(channel);
        locale = readUtf16String(channel);
        expiresDate = readDate(channel);
        verifiedDate = readDate(channel);
        timezone = readUtf16String(channel);
        language = readUtf16String(channel);
        theme = readUtf16String(channel);
        passwordChangedDate = readDate(channel);
        suspendedDate = readDate(channel);
        middleName = readUtf16String(channel);
        maidenName = readUtf16String(channel);
        namePrefix = readUtf16String(channel);
        nameSuffix = readUtf16String(channel);
        taxId = readUtf16String(channel);
        accountNumber = readUtf16String(channel);
        loginCount = readUInt32(channel);
        failedAttempts = readUInt32(channel);
        maxItems = readUInt32(channel);
        referralCode = readUtf16String(channel);
        version = readLong(channel);
        externalRef = readUtf16String(channel);
        sourceName = readUtf16String(channel);
        score = readUInt32(channel);
        lastActiveDate = readDate(channel);
        fingerprint = readUtf16String(channel);
        active = readBoolean(channel);
        verified = readBoolean(channel);
        subscribed = readBoolean(channel);
        deleted = readBoolean(channel);
        recoveryCode = readUtf16String(channel);
        sessionToken = readUtf16String(channel);
        salt = readUtf16String(channel);
        avatarHash = readUtf16String(channel);
        signature = readUtf16String(channel);
        tagLine = readUtf16String(channel);
        note = readUtf16String(channel);
        memo = readUtf16String(channel);
        // The count returned comes from available() over the decoded values, not from tracking the
        // bytes the channel delivered.
        return available();
    }

}
