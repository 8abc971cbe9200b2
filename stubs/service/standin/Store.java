/*
 * Stand-in for the backup service (not part of the GUI): the service's own data, kept in memory.
 * It starts from the settings file stubs/standin.ini and holds what the GUI sends.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.userapi.UserRecord;

/**
 * The stand-in's state: its settings, its users and the records the GUI stored, by request id.
 *
 * The settings file has [Service] (Port, Name, Title, Type, DefaultUser) and one [User name]
 * section per user (Password, Access, Customer, Account, ClientNumber, Addresses). Access is the
 * user's access word (1 superuser, 2 officer, 0 read-only). The stand-in holds no licence, trial or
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

    /** Reads the settings file; a missing file leaves the defaults and one user "admin". */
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
                u.record.title = setting(us, "Customer", "");
                u.record.shortCode = setting(us, "Account", "");
                u.record.phone = setting(us, "ClientNumber", "");
                u.record.note1 = setting(us, "Addresses", "");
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
        users.put(name.toLowerCase(), u);
        return u;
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

    /** The records stored under a request id, in the order they were added. */
    public synchronized List list(int requestId)
    {
        return new ArrayList(records(requestId));
    }

    public synchronized void add(int requestId, Collection items)
    {
        records(requestId).addAll(items);
    }

    /** Replaces all records of a request id. */
    public synchronized void replace(int requestId, Collection items)
    {
        List l = records(requestId);
        l.clear();
        l.addAll(items);
    }

    private List records(int requestId)
    {
        Integer key = Integer.valueOf(requestId);
        List l = (List) records.get(key);
        if (l == null) {
            l = new ArrayList();
            records.put(key, l);
        }
        return l;
    }
}
