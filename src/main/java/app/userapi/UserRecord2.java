/*
 * Encodes a large user packet through StreamCodec, mixing UTF-16 strings, numbers written with
 * writeUInt32, one Date, one int field and one long field. send defines the wire order, receive
 * reads every field back in exactly that order, and available sums one size term per field in that
 * order. The last eleven fields, from itemName to createdTicks, form a trailing block in each
 * method. Any change to a field's type, position or writer has to be mirrored in all three
 * methods, or every later field is read from the wrong place.
 */
package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class UserRecord2 implements PacketIO {
    /**
     * First field on the wire, written with writeUInt32.
     */
    public long version;
    /**
     * name and title are the first two strings, written right after version.
     */
    public String name;
    public String title;
    public long size;
    public String author;
    /**
     * flags and the other private fields are serialized in the same way as the public ones; their
     * access level does not change the wire format.
     */
    private long flags;
    public String summary;
    public long count;
    private String tag;
    public long rank;
    private String label;
    private long offset;
    private String note;
    private long limit;
    private String region;
    private long score;
    private String category;
    private long weight;
    public long startTime;
    public long endTime;
    public String host;
    public long port;
    public long retries;
    public String path;
    public String query;
    public String agent;
    public String locale;
    public String zone;
    public String device;
    public String platform;
    public String model;
    public long sequence;
    public String owner;
    public String group;
    public String role;
    public String token;
    public String session;
    public String address;
    public String email;
    public String phone;
    public String street;
    public String city;
    public String country;
    public String postcode;
    private String comment;
    /**
     * The only Date field; receive sets it with readDate, and send passes it to writeDate between
     * comment and lastSeen.
     */
    public Date updatedAt;
    private long lastSeen;
    private long lastLogin;
    public long expiry;
    public String nickname;
    public long visits;
    private String avatarUrl;
    private String bio;
    public long pointsEarned;
    public long orderNumber;
    public long level;
    public String signature;
    public long optionFlags;
    public String extra;

    /**
     * Start of the trailing block, which send writes after extra and available adds in its return
     * expression instead of to sz.
     */
    public String itemName;
    public String oldName;
    public String oldPath;
    public String parentGroup;
    public String bridgeAddress;
    public String authMode;
    public String criteria;
    public String kind;
    public long status;
    /**
     * usage is an int written with writeInt and read with readInt, while status just before it
     * uses the unsigned 32-bit calls.
     */
    public int usage;
    /**
     * createdTicks is the final field and the only one in this class written with writeLong.
     */
    public long createdTicks;

    @Override
    public final int available() {
        // Starts the running total; each term that follows matches, in order, one write in send.
        int sz = 0;
        // version; each number written with writeUInt32 contributes one intSize term.
        sz += StreamCodec.intSize();
        sz += StreamCodec.utf16FieldSize(name);
        sz += StreamCodec.utf16FieldSize(title);
        sz += StreamCodec.intSize();
        sz += StreamCodec.utf16FieldSize(author);
        sz += StreamCodec.intSize();
        // From summary to weight the fields alternate string then number: summary and count, tag
        // and rank, label and offset, note and limit, region and score, category and weight.
        sz += StreamCodec.utf16FieldSize(summary);
        sz += StreamCodec.intSize();
        sz += StreamCodec.utf16FieldSize(tag);
        sz += StreamCodec.intSize();
        sz += StreamCodec.utf16FieldSize(label);
        sz += StreamCodec.intSize();
        sz += StreamCodec.utf16FieldSize(note);
        sz += StreamCodec.intSize();
        sz += StreamCodec.utf16FieldSize(region);
        sz += StreamCodec.intSize();
        sz += StreamCodec.utf16FieldSize(category);
        sz += StreamCodec.intSize();
        // This term and the next are startTime and endTime; the one before is weight.
        sz += StreamCodec.intSize();
        sz += StreamCodec.intSize();
        sz += StreamCodec.utf16FieldSize(host);
        // port and retries, the two numbers that follow the host string.
        sz += StreamCodec.intSize();
        sz += StreamCodec.intSize();
        // Eight strings in a row, from path through model.
        sz += StreamCodec.utf16FieldSize(path);
        sz += StreamCodec.utf16FieldSize(query);
        sz += StreamCodec.utf16FieldSize(agent);
        sz += StreamCodec.utf16FieldSize(locale);
        sz += StreamCodec.utf16FieldSize(zone);
        sz += StreamCodec.utf16FieldSize(device);
        sz += StreamCodec.utf16FieldSize(platform);
        sz += StreamCodec.utf16FieldSize(model);
        // sequence, the only number between the model and owner strings.
        sz += StreamCodec.intSize();
        // Thirteen strings in a row, from owner through comment, with no numbers between them.
        sz += StreamCodec.utf16FieldSize(owner);
        sz += StreamCodec.utf16FieldSize(group);
        sz += StreamCodec.utf16FieldSize(role);
        sz += StreamCodec.utf16FieldSize(token);
        sz += StreamCodec.utf16FieldSize(session);
        sz += StreamCodec.utf16FieldSize(address);
        sz += StreamCodec.utf16FieldSize(email);
        sz += StreamCodec.utf16FieldSize(phone);
        sz += StreamCodec.utf16FieldSize(street);
        sz += StreamCodec.utf16FieldSize(city);
        sz += StreamCodec.utf16FieldSize(country);
        sz += StreamCodec.utf16FieldSize(postcode);
        sz += StreamCodec.utf16FieldSize(comment);
        // The updatedAt term, in the slot where send calls writeDate.
        sz += StreamCodec.floatSize();
        // lastSeen, lastLogin and expiry, in that order.
        sz += StreamCodec.intSize();
        sz += StreamCodec.intSize();
        sz += StreamCodec.intSize();
        // nickname, then visits, then the avatarUrl and bio strings.
        sz += StreamCodec.utf16FieldSize(nickname);
        sz += StreamCodec.intSize();
        sz += StreamCodec.utf16FieldSize(avatarUrl);
        sz += StreamCodec.utf16FieldSize(bio);
        // pointsEarned, orderNumber and level.
        sz += StreamCodec.intSize();
        sz += StreamCodec.intSize();
        sz += StreamCodec.intSize();
        sz += StreamCodec.utf16FieldSize(signature);
        // optionFlags, the last number before extra closes the running total.
        sz += StreamCodec.intSize();
        sz += StreamCodec.utf16FieldSize(extra);
        // The trailing block is added in the return expression rather than to sz: its eight string
        // terms come first, then two int terms for status and usage, then longSize for
        // createdTicks.
        return sz
                + StreamCodec.utf16FieldSize(itemName)
                + StreamCodec.utf16FieldSize(oldName)
                + StreamCodec.utf16FieldSize(oldPath)
                + StreamCodec.utf16FieldSize(parentGroup)
                + StreamCodec.utf16FieldSize(bridgeAddress)
                + StreamCodec.utf16FieldSize(authMode)
                + StreamCodec.utf16FieldSize(criteria)
                + StreamCodec.utf16FieldSize(kind)
                + StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.longSize();
    }

    @Override
    public final void send(ByteChannel stream) throws IOException {
        // Writes every field in wire order; receive and available follow this sequence one for
        // one.
        StreamCodec.writeUInt32(stream, version);
        StreamCodec.writeUtf16String(stream, name);
        StreamCodec.writeUtf16String(stream, title);
        StreamCodec.writeUInt32(stream, size);
        StreamCodec.writeUtf16String(stream, author);
        StreamCodec.writeUInt32(stream, flags);
        StreamCodec.writeUtf16String(stream, summary);
        StreamCodec.writeUInt32(stream, count);
        StreamCodec.writeUtf16String(stream, tag);
        StreamCodec.writeUInt32(stream, rank);
        StreamCodec.writeUtf16String(stream, label);
        StreamCodec.writeUInt32(stream, offset);
        StreamCodec.writeUtf16String(stream, note);
        StreamCodec.writeUInt32(stream, limit);
        StreamCodec.writeUtf16String(stream, region);
        StreamCodec.writeUInt32(stream, score);
        StreamCodec.writeUtf16String(stream, category);
        StreamCodec.writeUInt32(stream, weight);
        StreamCodec.writeUInt32(stream, startTime);
        StreamCodec.writeUInt32(stream, endTime);
        StreamCodec.writeUtf16String(stream, host);
        // port and retries, two numbers between the host and path strings.
        StreamCodec.writeUInt32(stream, port);
        StreamCodec.writeUInt32(stream, retries);
        StreamCodec.writeUtf16String(stream, path);
        StreamCodec.writeUtf16String(stream, query);
        StreamCodec.writeUtf16String(stream, agent);
        StreamCodec.writeUtf16String(stream, locale);
        StreamCodec.writeUtf16String(stream, zone);
        StreamCodec.writeUtf16String(stream, device);
        StreamCodec.writeUtf16String(stream, platform);
        StreamCodec.writeUtf16String(stream, model);
        StreamCodec.writeUInt32(stream, sequence);
        StreamCodec.writeUtf16String(stream, owner);
        StreamCodec.writeUtf16String(stream, group);
        StreamCodec.writeUtf16String(stream, role);
        StreamCodec.writeUtf16String(stream, token);
        StreamCodec.writeUtf16String(stream, session);
        StreamCodec.writeUtf16String(stream, address);
        StreamCodec.writeUtf16String(stream, email);
        StreamCodec.writeUtf16String(stream, phone);
        StreamCodec.writeUtf16String(stream, street);
        StreamCodec.writeUtf16String(stream, city);
        StreamCodec.writeUtf16String(stream, country);
        StreamCodec.writeUtf16String(stream, postcode);
        StreamCodec.writeUtf16String(stream, comment);
        // Sits between comment and lastSeen; readDate in receive takes the same slot.
        StreamCodec.writeDate(stream, updatedAt);
        StreamCodec.writeUInt32(stream, lastSeen);
        StreamCodec.writeUInt32(stream, lastLogin);
        StreamCodec.writeUInt32(stream, expiry);
        StreamCodec.writeUtf16String(stream, nickname);
        StreamCodec.writeUInt32(stream, visits);
        StreamCodec.writeUtf16String(stream, avatarUrl);
        StreamCodec.writeUtf16String(stream, bio);
        StreamCodec.writeUInt32(stream, pointsEarned);
        StreamCodec.writeUInt32(stream, orderNumber);
        StreamCodec.writeUInt32(stream, level);
        StreamCodec.writeUtf16String(stream, signature);
        StreamCodec.writeUInt32(stream, optionFlags);
        StreamCodec.writeUtf16String(stream, extra);
        // Trailing block: eight strings, then status, usage and createdTicks, each with its own
        // writer.
        StreamCodec.writeUtf16String(stream, itemName);
        StreamCodec.writeUtf16String(stream, oldName);
        StreamCodec.writeUtf16String(stream, oldPath);
        StreamCodec.writeUtf16String(stream, parentGroup);
        StreamCodec.writeUtf16String(stream, bridgeAddress);
        StreamCodec.writeUtf16String(stream, authMode);
        StreamCodec.writeUtf16String(stream, criteria);
        StreamCodec.writeUtf16String(stream, kind);
        StreamCodec.writeUInt32(stream, status);
        // usage goes through writeInt, not writeUInt32, and receive reads it back with readInt.
        StreamCodec.writeInt(stream, usage);
        // Last write; a field appended after it must also be read after createdTicks and added to
        // the return expression of available.
        StreamCodec.writeLong(stream, createdTicks);
        return;
    }

    @Override
    public final int receive(ByteChannel stream) throws IOException {
        // Reads fields in exactly the order send wrote them; a skipped or reordered read shifts
        // every later field onto the wrong bytes.
        this.version = StreamCodec.readUInt32(stream);
        this.name = StreamCodec.readUtf16String(stream);
        this.title = StreamCodec.readUtf16String(stream);
        this.size = StreamCodec.readUInt32(stream);
        this.author = StreamCodec.readUtf16String(stream);
        this.flags = StreamCodec.readUInt32(stream);
        this.summary = StreamCodec.readUtf16String(stream);
        this.count = StreamCodec.readUInt32(stream);
        this.tag = StreamCodec.readUtf16String(stream);
        this.rank = StreamCodec.readUInt32(stream);
        this.label = StreamCodec.readUtf16String(stream);
        this.offset = StreamCodec.readUInt32(stream);
        this.note = StreamCodec.readUtf16String(stream);
        this.limit = StreamCodec.readUInt32(stream);
        this.region = StreamCodec.readUtf16String(stream);
        this.score = StreamCodec.readUInt32(stream);
        this.category = StreamCodec.readUtf16String(stream);
        this.weight = StreamCodec.readUInt32(stream);
        this.startTime = StreamCodec.readUInt32(stream);
        this.endTime = StreamCodec.readUInt32(stream);
        this.host = StreamCodec.readUtf16String(stream);
        this.port = StreamCodec.readUInt32(stream);
        this.retries = StreamCodec.readUInt32(stream);
        this.path = StreamCodec.readUtf16String(stream);
        this.query = StreamCodec.readUtf16String(stream);
        this.agent = StreamCodec.readUtf16String(stream);
        this.locale = StreamCodec.readUtf16String(stream);
        this.zone = StreamCodec.readUtf16String(stream);
        this.device = StreamCodec.readUtf16String(stream);
        this.platform = StreamCodec.readUtf16String(stream);
        this.model = StreamCodec.readUtf16String(stream);
        // sequence separates the model string from the run of thirteen strings that starts at
        // owner.
        this.sequence = StreamCodec.readUInt32(stream);
        this.owner = StreamCodec.readUtf16String(stream);
        this.group = StreamCodec.readUtf16String(stream);
        this.role = StreamCodec.readUtf16String(stream);
        this.token = StreamCodec.readUtf16String(stream);
        this.session = StreamCodec.readUtf16String(stream);
        this.address = StreamCodec.readUtf16String(stream);
        this.email = StreamCodec.readUtf16String(stream);
        this.phone = StreamCodec.readUtf16String(stream);
        this.street = StreamCodec.readUtf16String(stream);
        this.city = StreamCodec.readUtf16String(stream);
        this.country = StreamCodec.readUtf16String(stream);
        this.postcode = StreamCodec.readUtf16String(stream);
        this.comment = StreamCodec.readUtf16String(stream);
        // Restores updatedAt with readDate at the same position where send used writeDate.
        this.updatedAt = StreamCodec.readDate(stream);
        this.lastSeen = StreamCodec.readUInt32(stream);
        this.lastLogin = StreamCodec.readUInt32(stream);
        this.expiry = StreamCodec.readUInt32(stream);
        this.nickname = StreamCodec.readUtf16String(stream);
        this.visits = StreamCodec.readUInt32(stream);
        this.avatarUrl = StreamCodec.readUtf16String(stream);
        this.bio = StreamCodec.readUtf16String(stream);
        this.pointsEarned = StreamCodec.readUInt32(stream);
        this.orderNumber = StreamCodec.readUInt32(stream);
        this.level = StreamCodec.readUInt32(stream);
        this.signature = StreamCodec.readUtf16String(stream);
        // optionFlags is read just before extra, the last field ahead of the trailing block.
        this.optionFlags = StreamCodec.readUInt32(stream);
        this.extra = StreamCodec.readUtf16String(stream);
        // The trailing block is assigned without the this prefix; these are the same fields, since
        // no local variables shadow them.
        itemName = StreamCodec.readUtf16String(stream);
        oldName = StreamCodec.readUtf16String(stream);
        oldPath = StreamCodec.readUtf16String(stream);
        parentGroup = StreamCodec.readUtf16String(stream);
        bridgeAddress = StreamCodec.readUtf16String(stream);
        authMode = StreamCodec.readUtf16String(stream);
        criteria = StreamCodec.readUtf16String(stream);
        // kind is the last string; the numeric status, usage and createdTicks follow it.
        kind = StreamCodec.readUtf16String(stream);
        status = StreamCodec.readUInt32(stream);
        // readInt matches the writeInt that send uses for usage.
        usage = StreamCodec.readInt(stream);
        // readLong for createdTicks mirrors the writeLong in send.
        createdTicks = StreamCodec.readLong(stream);
        // Returns the size recomputed from the strings just decoded, not a count of bytes taken
        // from the stream.
        return available();
    }
}
