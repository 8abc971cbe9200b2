/*
 * Stand-in for the backup service (not part of the GUI): the service's own data, kept in memory.
 * It starts from the settings file stubs/standin.ini and holds what the GUI sends.
 */
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.userapi.MetricRecord;
import app.userapi.UserRecord;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamChannel;

/**
 * The stand-in's state: its settings, its users and the records the GUI stored, by request id.
 *
 * The records are kept by list: a request id, or a part of one (Answers). The settings file has
 * [Service] (Port, Name, Title, Type, DefaultUser, Supports) and one [User name] section per user (Password, Access, Privileges, Level, Customer, Account, ClientNumber, Addresses). Access is the
 * user's access word (1 superuser, 2 officer, 0 read-only), Privileges the user's privileges word (the defaults record's offset). The stand-in holds no licence, trial or
 * edition data: every such answer is the unlicensed one.
 */
public final class Store
{
    /** A user of the service and the defaults record the GUI shows and saves for it. */
    public static final class User
    {
        public final String name;
        public String password = "";
        public long access;
        public UserRecord record = new UserRecord();
        public Date lastLogon;

        User(String name)
        {
            this.name = name;
        }
    }

    private final Map settings = new HashMap();
    private final Map users = new LinkedHashMap();
    private final Map records = new HashMap();
    public final Date started = new Date();

    /** The seed file, beside the settings file; the system property standin.seed names another. */
    public static final String SEED_FILE = "standin-seed.ini";

    /**
     * Reads the settings file; a missing file leaves the defaults and one user "admin". The seed
     * file's records are the starting records.
     */
    public static Store load(File ini)
        throws IOException
    {
        Store s = new Store();
        if (ini != null && ini.isFile()) {
            s.read(ini);
        }
        if (s.users.isEmpty()) {
            s.addUser("admin", "admin", 1L);
        }
        File seed = System.getProperty("standin.seed") != null ? new File(System.getProperty("standin.seed"))
            : ini == null ? null : new File(ini.getAbsoluteFile().getParentFile(), SEED_FILE);
        if (seed != null && seed.isFile()) {
            s.seed(seed);
        }
        return s;
    }

    private void read(File ini)
        throws IOException
    {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(ini),
                                                                         StandardCharsets.UTF_8))) {
            String section = "";
            List userSections = new ArrayList();
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith(";") || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1).trim();
                    if (section.toLowerCase().startsWith("user ")) {
                        userSections.add(section);
                    }
                    continue;
                }
                int eq = line.indexOf('=');
                if (eq > 0) {
                    set(section, line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
            for (int i = 0; i < userSections.size(); i++) {
                String us = (String) userSections.get(i);
                String name = us.substring(5).trim();
                User u = addUser(name, setting(us, "Password", ""), number(setting(us, "Access", "0")));
                u.record.offset = number(setting(us, "Privileges", "0"));
                // the user's level word; never the edition bits 0x1000 and 0x200
                u.record.level = (int) number(setting(us, "Level", "1")) & ~0x1200;
                u.record.title = setting(us, "Customer", "");
                u.record.shortCode = setting(us, "Account", "");
                u.record.phone = setting(us, "ClientNumber", "");
                u.record.note1 = setting(us, "Addresses", "");
                // the account's description is the user's customer
                ((MetricRecord) records(ACCOUNTS).get(i)).bio = u.record.title;
            }
        }
    }

    /** A setting; section and key compare without case. */
    public synchronized String setting(String section, String key, String otherwise)
    {
        String v = (String) settings.get(section.toLowerCase() + "/" + key.toLowerCase());
        return v == null ? otherwise : v;
    }

    public synchronized void set(String section, String key, String value)
    {
        settings.put(section.toLowerCase() + "/" + key.toLowerCase(), value);
    }

    static long number(String s)
    {
        try {
            return Long.decode(s.trim()).longValue();
        }
        catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The computer name the service reports: the setting Name, else this machine's name. */
    public String computerName()
    {
        String name = setting("Service", "Name", "");
        if (name.length() > 0) {
            return name;
        }
        try {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (IOException e) {
            return "localhost";
        }
    }

    /* ---------------------------------------------------------------- users */

    public synchronized User addUser(String name, String password, long access)
    {
        User u = new User(name);
        u.password = password;
        u.access = access;
        u.record.title = "";
        u.record.shortCode = "";
        u.record.phone = "";
        u.record.note1 = "";
        // The configuration's Defaults page takes 1 at the least for the online count (level)
        // and offers compression types 3 (LZOP) and 2 (ZLIB) (startTime).
        u.record.level = 1;
        u.record.startTime = 3L;
        // The proxy ports (HTTP, HTTPS, IMAP) are numbers, as the Connections page reads them.
        u.record.attr4 = u.record.attr6 = u.record.attr8 = "0";
        // The user's number, as the lists of users give it (rank), from 1 in the order added.
        u.record.rank = users.size() + 1;
        users.put(name.toLowerCase(), u);
        MetricRecord account = new MetricRecord();
        account.rank = users.size();
        account.nickname = name;
        account.bio = "";
        account.slug = computerName();
        // visits 1: a user (the tables show 2 to 99 as a group)
        account.visits = 1;
        account.access = account.principalId = account.rightId = "";
        records(ACCOUNTS).add(account);
        return u;
    }

    /**
     * The list of the accounts (MetricRecord, key rank): one per user, numbered from 1 in the
     * order of the settings file; bio is the customer.
     */
    public static final String ACCOUNTS = "accounts";

    /** The users, in the order they were added. */
    public synchronized List users()
    {
        return new ArrayList(users.values());
    }

    /** The user of that name (case ignored), or null. */
    public synchronized User user(String name)
    {
        return name == null ? null : (User) users.get(name.toLowerCase());
    }

    /** The user a connection works as until it logs on: DefaultUser, else the first user. */
    public synchronized User defaultUser()
    {
        User u = user(setting("Service", "DefaultUser", ""));
        return u != null ? u : (User) users.values().iterator().next();
    }

    /* ---------------------------------------------------------------- records */

    /**
     * The field that tells records of an item class apart (with the further fields a row names,
     * where one field is not enough); a class not named here is told apart by a field "id" when it
     * has one, else by all it sends.
     */
    private static final String[][] KEYS = {
        {"app.userapi.UserProfile2", "createdTicks"},
        {"app.userapi.Schedule", "id"},
        {"app.userapi.NamedIdRecord", "recordId"},
        {"app.userapi.AccountRecord5", "recordId"},
        {"app.userapi.UserProfile8", "createdAt"},
        {"app.userapi.AccountRecord7", "createdAt"},
        {"app.userapi.MetricRecord", "rank"},
        // roles: the roles page reads a role of stamp 0 as not saved yet (and stamp 1 as built in)
        {"app.userapi.LimitRecord", "stamp"},
        // the users of customers (customer management): a mapping edited keeps the id it was listed with
        {"app.userapi.Credentials", "accountId"},
        // event filters: the event number within its category
        {"wire.api.NotificationRecord", "nonce", "retryCount"},
        // the components (shares, servers) of a set: the component's number within its set
        {"app.userapi.ComponentRecord", "id", "setId"},
    };

    /** The list that keeps the records of one part of a request (a backup set's items, say). */
    public static Object part(int id, Object part)
    {
        return id + " " + part;
    }

    private File seedFile;
    private long seedStamp;
    /** The records the seed file gave, by list, so that a changed seed replaces them. */
    private final Map seeded = new HashMap();

    /**
     * The records stored under a list (a request id, or a part of one), in the order they were
     * added.
     */
    public synchronized List list(Object list)
    {
        return new ArrayList(records(list));
    }

    /** Adds the items as new records, each given a key when it has none. Returns the items. */
    public synchronized List add(Object list, Collection items)
    {
        List l = records(list);
        for (Object item : items) {
            giveKey(l, item);
            l.add(item);
        }
        return new ArrayList(items);
    }

    /** Each item replaces the record of its key, or is added where there is none. */
    public synchronized List modify(Object list, Collection items)
    {
        List l = records(list);
        for (Object item : items) {
            int at = indexOf(l, item);
            if (at < 0) {
                giveKey(l, item);
                l.add(item);
            }
            else {
                l.set(at, item);
            }
        }
        return new ArrayList(items);
    }

    /**
     * Copies the named fields of each item into the stored record of its key; an item whose key
     * names no record changes nothing. Returns the records changed.
     */
    public synchronized List update(Object list, Collection items, String[] fields)
    {
        List l = records(list);
        List out = new ArrayList();
        for (Object item : items) {
            int at = indexOf(l, item);
            if (at >= 0) {
                for (int i = 0; i < fields.length; i++) {
                    Field f = ReplyEncoder.field(item.getClass(), fields[i]);
                    try {
                        f.set(l.get(at), f.get(item));
                    }
                    catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
                out.add(l.get(at));
            }
        }
        return out;
    }

    /** The stored records whose key field holds that number. */
    public synchronized List withKey(Object list, long key)
    {
        List out = new ArrayList();
        for (Object r : records(list)) {
            Field f = keyField(r.getClass());
            Object v = f == null ? null : value(r, f);
            if (v instanceof Number && ((Number) v).longValue() == key) {
                out.add(r);
            }
        }
        return out;
    }

    /** Removes the records of the items' keys; returns those removed. */
    public synchronized List delete(Object list, Collection items)
    {
        List l = records(list);
        List out = new ArrayList();
        for (Object item : items) {
            int at = indexOf(l, item);
            if (at >= 0) {
                out.add(l.remove(at));
            }
        }
        return out;
    }

    /** The stored records of the items' keys, in the order of the items. */
    public synchronized List find(Object list, Collection items)
    {
        List l = records(list);
        List out = new ArrayList();
        for (Object item : items) {
            int at = indexOf(l, item);
            if (at >= 0) {
                out.add(l.get(at));
            }
        }
        return out;
    }

    /** Replaces all records of a list. */
    public synchronized void replace(Object list, Collection items)
    {
        List l = records(list);
        l.clear();
        l.addAll(items);
    }

    private List records(Object list)
    {
        reseed();
        List l = (List) records.get(list);
        if (l == null) {
            l = new ArrayList();
            records.put(list, l);
        }
        return l;
    }

    private static int indexOf(List l, Object item)
    {
        Field key = keyField(item.getClass());
        for (int i = 0; i < l.size(); i++) {
            Object r = l.get(i);
            if (r.getClass() != item.getClass()) {
                continue;
            }
            if (key != null ? Objects.equals(value(r, key), value(item, key)) && sameFurtherKeys(r, item)
                : Arrays.equals(bytes(r), bytes(item))) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the further key fields that KEYS names for the item's class agree. */
    private static boolean sameFurtherKeys(Object r, Object item)
    {
        for (int i = 0; i < KEYS.length; i++) {
            for (int k = 2; KEYS[i][0].equals(item.getClass().getName()) && k < KEYS[i].length; k++) {
                Field f = ReplyEncoder.field(item.getClass(), KEYS[i][k]);
                if (!Objects.equals(value(r, f), value(item, f))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** A record whose numeric key is 0 gets the next free one of its list. */
    private static void giveKey(List l, Object item)
    {
        Field key = keyField(item.getClass());
        if (key == null || !(value(item, key) instanceof Number) || ((Number) value(item, key)).longValue() != 0L) {
            return;
        }
        long max = 0L;
        for (int i = 0; i < l.size(); i++) {
            Object v = l.get(i).getClass() == item.getClass() ? value(l.get(i), key) : null;
            if (v instanceof Number) {
                max = Math.max(max, ((Number) v).longValue());
            }
        }
        Seed.set(item, key, String.valueOf(max + 1));
    }

    static Field keyField(Class type)
    {
        for (int i = 0; i < KEYS.length; i++) {
            if (KEYS[i][0].equals(type.getName())) {
                return ReplyEncoder.field(type, KEYS[i][1]);
            }
        }
        Field id = ReplyEncoder.field(type, "id");
        return id != null && !Modifier.isStatic(id.getModifiers()) ? id : null;
    }

    private static Object value(Object o, Field f)
    {
        try {
            return f.get(o);
        }
        catch (IllegalAccessException e) {
            return null;
        }
    }

    /** What the record sends. */
    private static byte[] bytes(Object item)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            StreamChannel ch = ReplyEncoder.sink(out);
            ((PacketIO) item).send(ch);
            ch.flush();
        }
        catch (IOException e) {
            // compared as far as written
        }
        return out.toByteArray();
    }

    /* ---------------------------------------------------------------- seed */

    /**
     * Takes the starting records of a seed file (see Seed). The file is read again when it has
     * changed: the records it gave before are replaced by those it gives now, and the records the
     * GUI stored stay.
     */
    public synchronized void seed(File file)
    {
        seedFile = file;
        seedStamp = -1L;
        reseed();
    }

    private void reseed()
    {
        if (seedFile == null || seedFile.lastModified() == seedStamp) {
            return;
        }
        seedStamp = seedFile.lastModified();
        Map now;
        try {
            now = Seed.read(seedFile);
        }
        catch (IOException e) {
            System.err.println("stand-in: seed file " + seedFile + " not taken: " + e.getMessage());
            return;
        }
        for (Object o : seeded.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            List l = (List) records.get(e.getKey());
            if (l != null) {
                l.removeAll((List) e.getValue());
            }
        }
        seeded.clear();
        for (Object o : now.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            List l = (List) records.get(e.getKey());
            if (l == null) {
                l = new ArrayList();
                records.put(e.getKey(), l);
            }
            List items = (List) e.getValue();
            List taken = new ArrayList();
            for (int i = 0; i < items.size(); i++) {
                // a record the GUI already holds under that key stays as the GUI left it
                if (indexOf(l, items.get(i)) < 0 || keyField(items.get(i).getClass()) == null) {
                    giveKey(l, items.get(i));
                    l.add(items.get(i));
                    taken.add(items.get(i));
                }
            }
            seeded.put(e.getKey(), taken);
        }
    }
}
