package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request with command 0x49 and id 0x94. The body is one long, flat record. send, receiveRequest
 * and available must list the fields in the same order with the same bounds, or every later field
 * is read from the wrong offset.
 */
public final class UserProfile extends Request {
	public static final RequestFlags TYPE_ZERO = new RequestFlags(0x0, true, true, true, false);
	public static final RequestFlags TYPE_ONE = new RequestFlags(0x1, true, true, false, false);
	public static final RequestFlags TYPE_TWO = new RequestFlags(0x2, true, true, true, false);
	public static final RequestFlags TYPE_THREE = new RequestFlags(0x3, true, false, false, false);
	
	public static final RequestFlags REQUEST_KIND = new RequestFlags(4, true, true, true, false);
	// flag sets that are constructed but not kept
	static {
		// These instances are not stored in any field, so the constructor call is the only effect
		// they have.
		new RequestFlags(0x5, true, false, false, false);
	}
	
	public long userId;
	public long quota;
	public long usage;
	public long accountId;
	public long backupSetId;
	public long updatedTime;
	public long optionFlags;
	public long score;
	public long level;
	public long points;
	public long orderCount;
	public long balance;
	public long loginCount;
	public long firstSeenTime;
	public long extraOptionFlags;
	public long deviceCount;
	public long storageUsed;
	public long storageLimit;
	public long pointsEarned;
	public long pointsSpent;
	public long version;
	public String displayName;
	public String firstName;
	private String middleName;
	public String lastName;
	public String email;
	public String phone;
	public String region;
	public String postalCode;
	public String city;
	public String street;
	public String company;
	public String website;
	public String fax;
	private String mobile;
	public String bio;
	public String signature;
	public String title;
	public String zipCode;
	public String department;
	public String nationality;
	public String avatarUrl;
	public String homepage;
	public String timezone;
	public String language;
	public String notes;
	public String remarks;
	public String hashA;
	public String hashB;
	public String addressLine;
	public String ipAddress;
	public String deviceId;
	public String userAgent;
	public String referrer;
	public String campaign;
	public String source;
	public String medium;
	public String term;
	public String comment;
	public int role;
	public int group;
	public int locale;
	public int status;
	private int rank;
	public int gender;
	public int tier;
	private int flagsA;
	private int flagsB;
	public boolean verified;
	public boolean active;
	public boolean subscribed;
	public boolean deleted;
	public String country;
	public String referralCode;
	public Date birthDate;
	public Date registeredDate;
	public Date expiryDate;
	private long lastActiveTime;
	private Date deletedAt;
	
	public int setId;
	public String sourceName;
	public long counter;
	public String description;
	public long flag;
	public String keyword;
	public String label;
	public long sequence;
	public long subKey;
	public String user;
	public int valueType;
	public Date backupDate;
	public int grade;

@Override public final int getCommand() {return 0x49;}
@Override public final int getId() {return 0x94;}

@Override
public final int receiveRequest(final ByteChannel in) throws IOException {
	// The order of these reads is the wire layout. Adding, removing or reordering a field means
	// changing send and available in the same way.
	userId = StreamCodec.readLong(in);
	accountId = StreamCodec.readUInt32(in);
	// Fixed-width fields (readFixedUtf16) always take room for 33, 20 or 33 characters whatever
	// the text. Bounded fields carry their own limit, which must be the same number in all three
	// methods.
	displayName = StreamCodec.readFixedUtf16(in, 33);
	firstName = StreamCodec.readUtf16Bounded(in, 50);
	middleName = StreamCodec.readUtf16Bounded(in, 84);
	lastName = StreamCodec.readUtf16String(in);
	// Date fields sit between integer fields. Their size comes from dateSize, not intSize.
	birthDate = StreamCodec.readDate(in);
	backupSetId = StreamCodec.readUInt32(in);
	email = StreamCodec.readUtf16Bounded(in, 50);
	updatedTime = StreamCodec.readUInt32(in);
	phone = StreamCodec.readUtf16Bounded(in, 50);
	gender = StreamCodec.readInt(in);
	mobile = StreamCodec.readUtf16Bounded(in, 32);
	optionFlags = StreamCodec.readUInt32(in);
	registeredDate = StreamCodec.readDate(in);
	score = StreamCodec.readUInt32(in);
	level = StreamCodec.readUInt32(in);
	points = StreamCodec.readUInt32(in);
	country = StreamCodec.readUtf16String(in);
	region = StreamCodec.readUtf16Bounded(in, 50);
	postalCode = StreamCodec.readFixedUtf16(in, 33);
	locale = StreamCodec.readInt(in);
	city = StreamCodec.readUtf16Bounded(in, 32);
	street = StreamCodec.readUtf16Bounded(in, 50);
	expiryDate = StreamCodec.readDate(in);
	company = StreamCodec.readUtf16Bounded(in, 80);
	orderCount = StreamCodec.readUInt32(in);
	status = StreamCodec.readInt(in);
	website = StreamCodec.readUtf16String(in);
	fax = StreamCodec.readUtf16Bounded(in, 15);
	balance = StreamCodec.readUInt32(in);
	bio = StreamCodec.readUtf16Bounded(in, 255);
	signature = StreamCodec.readUtf16Bounded(in, 80);
	title = StreamCodec.readUtf16Bounded(in, 50);
	zipCode = StreamCodec.readFixedUtf16(in, 20);
	department = StreamCodec.readUtf16Bounded(in, 50);
	role = StreamCodec.readInt(in);
	nationality = StreamCodec.readUtf16Bounded(in, 50);
	avatarUrl = StreamCodec.readUtf16Bounded(in, 81);
	homepage = StreamCodec.readUtf16Bounded(in, 31);
	timezone = StreamCodec.readUtf16Bounded(in, 20);
	language = StreamCodec.readUtf16String(in);
	notes = StreamCodec.readUtf16Bounded(in, 255);
	remarks = StreamCodec.readUtf16Bounded(in, 121);
	verified = StreamCodec.readBoolean(in);
	tier = StreamCodec.readInt(in);
	quota = StreamCodec.readUInt32(in);
	usage = StreamCodec.readUInt32(in);
	flagsA = StreamCodec.readInt(in);
	flagsB = StreamCodec.readInt(in);
	hashA = StreamCodec.readFixedUtf16(in, 33);
	hashB = StreamCodec.readFixedUtf16(in, 33);
	active = StreamCodec.readBoolean(in);
	addressLine = StreamCodec.readUtf16String(in);
	loginCount = StreamCodec.readUInt32(in);
	lastActiveTime = StreamCodec.readUInt32(in);
	referralCode = StreamCodec.readUtf16String(in);
	rank = StreamCodec.readInt(in);
	group = StreamCodec.readInt(in);
	ipAddress = StreamCodec.readUtf16String(in);
	firstSeenTime = StreamCodec.readUInt32(in);
	extraOptionFlags = StreamCodec.readUInt32(in);
	deviceCount = StreamCodec.readUInt32(in);
	storageUsed = StreamCodec.readUInt32(in);
	storageLimit = StreamCodec.readUInt32(in);
	deviceId = StreamCodec.readUtf16String(in);
	userAgent = StreamCodec.readUtf16String(in);
	subscribed = StreamCodec.readBoolean(in);
	referrer = StreamCodec.readUtf16String(in);
	campaign = StreamCodec.readUtf16String(in);
	source = StreamCodec.readUtf16String(in);
	medium = StreamCodec.readUtf16String(in);
	term = StreamCodec.readUtf16String(in);
	pointsEarned = StreamCodec.readUInt32(in);
	pointsSpent = StreamCodec.readUInt32(in);
	comment = StreamCodec.readUtf16String(in);
	setId = StreamCodec.readInt(in);
	sourceName = StreamCodec.readUtf16String(in);
	counter = StreamCodec.readUInt32(in);
	description = StreamCodec.readUtf16String(in);
	flag = StreamCodec.readUInt32(in);
	keyword = StreamCodec.readUtf16String(in);
	label = StreamCodec.readUtf16String(in);
	sequence = StreamCodec.readUInt32(in);
	subKey = StreamCodec.readUInt32(in);
	user = StreamCodec.readUtf16String(in);
	valueType = StreamCodec.readInt(in);
	// The value returned is the computed body size, not a count of bytes taken from the channel.
	return available();
}

@Override
public final void send(final ByteChannel out) throws IOException {
	// Each write must mirror the read at the same position in receiveRequest, including the bound
	// passed to bounded and fixed strings.
	StreamCodec.writeLong(out, userId);
	StreamCodec.writeUInt32(out, accountId);
	// A fixed-width write takes the same number of bytes whatever the length of displayName, and
	// available counts it with utf16Size(33) rather than a per-value size.
	StreamCodec.writeFixedUtf16(out, displayName, 33);
	StreamCodec.writeUtf16Bounded(out, firstName, 50);
	StreamCodec.writeUtf16Bounded(out, middleName, 84);
	StreamCodec.writeUtf16String(out, lastName);
	StreamCodec.writeDate(out, birthDate);
	StreamCodec.writeUInt32(out, backupSetId);
	StreamCodec.writeUtf16Bounded(out, email, 50);
	StreamCodec.writeUInt32(out, updatedTime);
	StreamCodec.writeUtf16Bounded(out, phone, 50);
	StreamCodec.writeInt(out, gender);
	StreamCodec.writeUtf16Bounded(out, mobile, 32);
	StreamCodec.writeUInt32(out, optionFlags);
	StreamCodec.writeDate(out, registeredDate);
	StreamCodec.writeUInt32(out, score);
	StreamCodec.writeUInt32(out, level);
	StreamCodec.writeUInt32(out, points);
	StreamCodec.writeUtf16String(out, country);
	StreamCodec.writeUtf16Bounded(out, region, 50);
	StreamCodec.writeFixedUtf16(out, postalCode, 33);
	StreamCodec.writeInt(out, locale);
	StreamCodec.writeUtf16Bounded(out, city, 32);
	StreamCodec.writeUtf16Bounded(out, street, 50);
	StreamCodec.writeDate(out, expiryDate);
	StreamCodec.writeUtf16Bounded(out, company, 80);
	StreamCodec.writeUInt32(out, orderCount);
	StreamCodec.writeInt(out, status);
	StreamCodec.writeUtf16String(out, website);
	StreamCodec.writeUtf16Bounded(out, fax, 15);
	StreamCodec.writeUInt32(out, balance);
	StreamCodec.writeUtf16Bounded(out, bio, 255);
	StreamCodec.writeUtf16Bounded(out, signature, 80);
	StreamCodec.writeUtf16Bounded(out, title, 50);
	StreamCodec.writeFixedUtf16(out, zipCode, 20);
	StreamCodec.writeUtf16Bounded(out, department, 50);
	StreamCodec.writeInt(out, role);
	StreamCodec.writeUtf16Bounded(out, nationality, 50);
	StreamCodec.writeUtf16Bounded(out, avatarUrl, 81);
	StreamCodec.writeUtf16Bounded(out, homepage, 31);
	StreamCodec.writeUtf16Bounded(out, timezone, 20);
	StreamCodec.writeUtf16String(out, language);
	StreamCodec.writeUtf16Bounded(out, notes, 255);
	StreamCodec.writeUtf16Bounded(out, remarks, 121);
	StreamCodec.writeBoolean(out, verified);
	StreamCodec.writeInt(out, tier);
	StreamCodec.writeUInt32(out, quota);
	StreamCodec.writeUInt32(out, usage);
	StreamCodec.writeInt(out, flagsA);
	StreamCodec.writeInt(out, flagsB);
	StreamCodec.writeFixedUtf16(out, hashA, 33);
	StreamCodec.writeFixedUtf16(out, hashB, 33);
	StreamCodec.writeBoolean(out, active);
	StreamCodec.writeUtf16String(out, addressLine);
	StreamCodec.writeUInt32(out, loginCount);
	StreamCodec.writeUInt32(out, lastActiveTime);
	StreamCodec.writeUtf16String(out, referralCode);
	StreamCodec.writeInt(out, rank);
	StreamCodec.writeInt(out, group);
	StreamCodec.writeUtf16String(out, ipAddress);
	StreamCodec.writeUInt32(out, firstSeenTime);
	StreamCodec.writeUInt32(out, extraOptionFlags);
	StreamCodec.writeUInt32(out, deviceCount);
	StreamCodec.writeUInt32(out, storageUsed);
	StreamCodec.writeUInt32(out, storageLimit);
	StreamCodec.writeUtf16String(out, deviceId);
	StreamCodec.writeUtf16String(out, userAgent);
	StreamCodec.writeBoolean(out, subscribed);
	StreamCodec.writeUtf16String(out, referrer);
	StreamCodec.writeUtf16String(out, campaign);
	StreamCodec.writeUtf16String(out, source);
	StreamCodec.writeUtf16String(out, medium);
	StreamCodec.writeUtf16String(out, term);
	StreamCodec.writeUInt32(out, pointsEarned);
	StreamCodec.writeUInt32(out, pointsSpent);
	StreamCodec.writeUtf16String(out, comment);
	StreamCodec.writeInt(out, setId);
	StreamCodec.writeUtf16String(out, sourceName);
	StreamCodec.writeUInt32(out, counter);
	StreamCodec.writeUtf16String(out, description);
	StreamCodec.writeUInt32(out, flag);
	StreamCodec.writeUtf16String(out, keyword);
	StreamCodec.writeUtf16String(out, label);
	StreamCodec.writeUInt32(out, sequence);
	StreamCodec.writeUInt32(out, subKey);
	StreamCodec.writeUtf16String(out, user);
	StreamCodec.writeInt(out, valueType);
}

@Override
public final int available() {
	// The 12 covers the leading long userId (8 bytes) plus the uint32 accountId (4 bytes). After
	// that, one term is added per field in wire order.
	int base = 12;
	// Fixed-width strings are sized from their width alone: displayName and postalCode use 33,
	// zipCode uses 20, and hashA and hashB use 33 each.
	base += StreamCodec.utf16Size(33);
	// Bounded and plain strings are sized from their current values, so the total changes with
	// content and must be computed again after any field is set.
	base += StreamCodec.utf16FieldSizeBounded(firstName, 50);
	base += StreamCodec.utf16FieldSizeBounded(middleName, 84);
	base += StreamCodec.utf16FieldSize(lastName);
	base += StreamCodec.dateSize();
	// intSize is used for the uint32 fields and intFieldSize for the int fields. Each term has to
	// use the helper that matches the read at the same position.
	base += StreamCodec.intSize();
	base += StreamCodec.utf16FieldSizeBounded(email, 50);
	base += StreamCodec.intSize();
	base += StreamCodec.utf16FieldSizeBounded(phone, 50);
	base += StreamCodec.intFieldSize();
	base += StreamCodec.utf16FieldSizeBounded(mobile, 32);
	base += StreamCodec.intSize();
	base += StreamCodec.dateSize();
	base += StreamCodec.intSize();
	base += StreamCodec.intSize();
	base += StreamCodec.intSize();
	base += StreamCodec.utf16FieldSize(country);
	base += StreamCodec.utf16FieldSizeBounded(region, 50);
	base += StreamCodec.utf16Size(33);
	base += StreamCodec.intFieldSize();
	base += StreamCodec.utf16FieldSizeBounded(city, 32);
	base += StreamCodec.utf16FieldSizeBounded(street, 50);
	base += StreamCodec.dateSize();
	base += StreamCodec.utf16FieldSizeBounded(company, 80);
	base += StreamCodec.intSize();
	base += StreamCodec.intFieldSize();
	base += StreamCodec.utf16FieldSize(website);
	base += StreamCodec.utf16FieldSizeBounded(fax, 15);
	base += StreamCodec.intSize();
	base += StreamCodec.utf16FieldSizeBounded(bio, 255);
	base += StreamCodec.utf16FieldSizeBounded(signature, 80);
	base += StreamCodec.utf16FieldSizeBounded(title, 50);
	base += StreamCodec.utf16Size(20);
	base += StreamCodec.utf16FieldSizeBounded(department, 50);
	base += StreamCodec.intFieldSize();
	base += StreamCodec.utf16FieldSizeBounded(nationality, 50);
	base += StreamCodec.utf16FieldSizeBounded(avatarUrl, 81);
	base += StreamCodec.utf16FieldSizeBounded(homepage, 31);
	base += StreamCodec.utf16FieldSizeBounded(timezone, 20);
	base += StreamCodec.utf16FieldSize(language);
	base += StreamCodec.utf16FieldSizeBounded(notes, 255);
	base += StreamCodec.utf16FieldSizeBounded(remarks, 121);
	// booleanSize terms line up with verified, active and subscribed in the read order.
	base += StreamCodec.booleanSize();
	base += StreamCodec.intFieldSize();
	base += StreamCodec.intSize();
	base += StreamCodec.intSize();
	base += StreamCodec.intFieldSize();
	base += StreamCodec.intFieldSize();
	base += StreamCodec.utf16Size(33);
	base += StreamCodec.utf16Size(33);
	base += StreamCodec.booleanSize();
	base += StreamCodec.utf16FieldSize(addressLine);
	base += StreamCodec.intSize();
	base += StreamCodec.intSize();
	base += StreamCodec.utf16FieldSize(referralCode);
	base += StreamCodec.intFieldSize();
	base += StreamCodec.intFieldSize();
	base += StreamCodec.utf16FieldSize(ipAddress);
	base += StreamCodec.intSize();
	base += StreamCodec.intSize();
	base += StreamCodec.intSize();
	base += StreamCodec.intSize();
	base += StreamCodec.intSize();
	base += StreamCodec.utf16FieldSize(deviceId);
	base += StreamCodec.utf16FieldSize(userAgent);
	base += StreamCodec.booleanSize();
	base += StreamCodec.utf16FieldSize(referrer);
	base += StreamCodec.utf16FieldSize(campaign);
	base += StreamCodec.utf16FieldSize(source);
	base += StreamCodec.utf16FieldSize(medium);
	base += StreamCodec.utf16FieldSize(term);
	base += StreamCodec.intSize();
	base += StreamCodec.intSize();
	base += StreamCodec.utf16FieldSize(comment);
	return base
	        + StreamCodec.intSize()
	        + StreamCodec.utf16FieldSize(sourceName)
	        + StreamCodec.intSize()
	        + StreamCodec.utf16FieldSize(description)
	        + StreamCodec.intSize()
	        + StreamCodec.utf16FieldSize(keyword)
	        + StreamCodec.utf16FieldSize(label)
	        + StreamCodec.intSize()
	        + StreamCodec.intSize()
	        + StreamCodec.utf16FieldSize(user)
	        + StreamCodec.intSize();
}

@Override
public final int receive(final ByteChannel in) throws IOException {
	// The reply holds deletedAt, a uint32 version and a boolean. ServerEndpoint is the item type.
	deletedAt = StreamCodec.readDate(in);
	version = StreamCodec.readUInt32(in);
	deleted = StreamCodec.readBoolean(in);
	// deletedAtSize is computed but not used. The method returns the constant 12 instead.
	final int deletedAtSize = StreamCodec.dateSize() + StreamCodec.intSize() + StreamCodec.booleanSize();
	backupDate = StreamCodec.readDate(in);
	grade = StreamCodec.readInt(in);
	return 12 + StreamCodec.dateSize() + StreamCodec.intSize();
}

    /**
     * This cast assumes each element of items was made by createItem as a ServerEndpoint. An index
     * outside the list throws whatever exception the items list uses for that.
     */
    public final ServerEndpoint getEntry(final int i) { return (ServerEndpoint) responseItems.get(i);}

@Override
public final PacketIO createItem() {
	return new ServerEndpoint();
}



}
