/*
 * Stand-in for the backup service (not part of the GUI): reads the stand-in's starting records
 * from its seed file (stubs/standin-seed.ini), a plain text file a user or a test may edit.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;

/**
 * The seed file: each section is one record, named by the request that lists it (a class of
 * app.userapi or wire.api, e.g. [BackupListRequest]; the full name, e.g. [wire.api.SessionRecord2],
 * where both packages have a class of that name); the record is that request's item
 * (createItem). A record of a list the stand-in keeps per backup set names the set's createdTicks
 * after the request ([UserScores 1001]); a list kept per kind names the kind's constant first, and
 * the record is that kind's item ([FileListRequest MODE_CHILDREN 1004 1]). Each line
 * "field=value" sets a field of the record: text as written, numbers, true/false, dates as
 * yyyy-MM-dd or yyyy-MM-dd HH:mm. Text fields not given are empty. Lines starting with ; or #
 * are comments.
 */
final class Seed
{
    private Seed() {}

    /** The records of the file, by list (the request id). */
    static Map read(File file)
        throws IOException
    {
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return read(in);
        }
    }

    static Map read(Reader reader)
        throws IOException
    {
        Map out = new LinkedHashMap();
        BufferedReader in = new BufferedReader(reader);
        PacketIO record = null;
        String line;
        int n = 0;
        while ((line = in.readLine()) != null) {
            n++;
            line = line.trim();
            if (line.length() == 0 || line.startsWith(";") || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                String[] header = line.substring(1, line.length() - 1).trim().split("\\s+", 2);
                Request request = request(header[0], n);
                request.replyFlags = header.length > 1 ? kind(request, header[1].split("\\s+")[0]) : null;
                record = request.createItem();
                if (record == null) {
                    throw new IOException("line " + n + ": " + request.getClass().getSimpleName() + " lists no records");
                }
                clearText(record);
                Object list = header.length > 1 ? Store.part(request.getId(), header[1]) : Integer.valueOf(request.getId());
                List l = (List) out.get(list);
                if (l == null) {
                    l = new ArrayList();
                    out.put(list, l);
                }
                l.add(record);
                continue;
            }
            int eq = line.indexOf('=');
            if (eq <= 0 || record == null) {
                throw new IOException("line " + n + ": neither [Request] nor field=value");
            }
            String name = line.substring(0, eq).trim();
            Field f = ReplyEncoder.field(record.getClass(), name);
            if (f == null || Modifier.isStatic(f.getModifiers())) {
                throw new IOException("line " + n + ": " + record.getClass().getSimpleName() + " has no field " + name);
            }
            try {
                set(record, f, line.substring(eq + 1).trim());
            }
            catch (IllegalArgumentException e) {
                throw new IOException("line " + n + ": " + e.getMessage());
            }
        }
        return out;
    }

    private static Request request(String name, int line)
        throws IOException
    {
        for (int i = 0; i < RequestRegistry.PACKAGES.length; i++) {
            try {
                Class c = Class.forName(name.indexOf('.') > 0 ? name : RequestRegistry.PACKAGES[i] + "." + name);
                if (Request.class.isAssignableFrom(c)) {
                    return ReplyEncoder.newInstance(c);
                }
            }
            catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        throw new IOException("line " + line + ": no request " + name);
    }

    /** The kind of the request whose constant has that name, or null. */
    private static RequestFlags kind(Request request, String name)
    {
        Field f = ReplyEncoder.field(request.getClass(), name);
        try {
            return f != null && f.getType() == RequestFlags.class ? (RequestFlags) f.get(null) : null;
        }
        catch (IllegalAccessException e) {
            return null;
        }
    }

    /** Text fields start empty rather than null. */
    private static void clearText(Object record)
    {
        for (Class c = record.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Field[] fields = c.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].getType() == String.class && !Modifier.isStatic(fields[i].getModifiers())
                    && !Modifier.isFinal(fields[i].getModifiers())) {
                    set(record, fields[i], "");
                }
            }
        }
    }

    /** Sets a field from its text. */
    static void set(Object o, Field f, String text)
    {
        Class t = f.getType();
        Object v;
        if (t == String.class) {
            v = text;
        }
        else if (t == long.class || t == Long.class) {
            v = Long.valueOf(Long.decode(text).longValue());
        }
        else if (t == int.class || t == Integer.class) {
            v = Integer.valueOf(Long.decode(text).intValue());
        }
        else if (t == short.class) {
            v = Short.valueOf(Long.decode(text).shortValue());
        }
        else if (t == byte.class) {
            v = Byte.valueOf(Long.decode(text).byteValue());
        }
        else if (t == boolean.class || t == Boolean.class) {
            v = Boolean.valueOf(text.equalsIgnoreCase("true") || text.equals("1"));
        }
        else if (t == double.class || t == Double.class) {
            v = Double.valueOf(text);
        }
        else if (t == float.class) {
            v = Float.valueOf(text);
        }
        else if (t == char.class) {
            v = Character.valueOf(text.length() == 0 ? '\0' : text.charAt(0));
        }
        else if (t == Date.class) {
            v = date(text);
        }
        else {
            throw new IllegalArgumentException("field " + f.getName() + " is a " + t.getSimpleName()
                                               + ", which the seed file cannot give");
        }
        try {
            f.setAccessible(true);
            f.set(o, v);
        }
        catch (IllegalAccessException e) {
            throw new IllegalArgumentException("field " + f.getName() + " cannot be set");
        }
    }

    private static Date date(String text)
    {
        String[] forms = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (int i = 0; i < forms.length; i++) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(forms[i]);
                f.setLenient(false);
                return f.parse(text);
            }
            catch (ParseException e) {
                // the next form
            }
        }
        throw new IllegalArgumentException("not a date: " + text);
    }
}
